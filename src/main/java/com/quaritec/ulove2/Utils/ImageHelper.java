package com.quaritec.ulove2.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Profile picture work for a screen: the camera and crop requests (results come back to the
 * activity as request 1 and 99), EXIF rotation, and copying the buffer picture over the saved one.
 * Files live in <filesDir>/Profile/<user>/ and are shared with the camera through
 * GenericFileProvider under the authority <package>.fileprovider.
 */
public class ImageHelper {
    private final Activity activity;

    public ImageHelper(Activity activity) {
        this.activity = activity;
    }

    private Uri shareUri(File file) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }

    /**
     * Opens the camera to take a picture into <filesDir>/Profile/<userName>/<fileName>.
     */
    public void captureImage(String userName, String fileName) {
        File folder = new File(activity.getFilesDir(), "Profile/" + userName);
        folder.mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(new File(folder, fileName)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }

    public void saveFile(String userName, String fileName) {
        captureImage(userName, fileName);
    }

    /**
     * Asks the system crop screen for a square crop of the picture, written back over it.
     */
    public void cropImage(String path) {
        Uri uri = shareUri(new File(path));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 99);
    }

    /**
     * Turns the bitmap upright for an EXIF orientation value; other values return it as it is.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(270);
                break;
            default:
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Copies the buffer picture over the saved picture; nothing happens when there is no buffer.
     */
    public void saveImage(String picPath, String bufPath) {
        File buffer = new File(bufPath);
        if (!buffer.exists()) {
            return;
        }
        File temp = new File(picPath + ".tmp");
        try (InputStream in = new FileInputStream(buffer); OutputStream out = new FileOutputStream(temp)) {
            byte[] chunk = new byte[8192];
            int count;
            while ((count = in.read(chunk)) != -1) {
                out.write(chunk, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return;
        }
        if (!temp.renameTo(new File(picPath))) {
            temp.delete();
        }
    }

    /**
     * Decodes a picture scaled down by a power of two so that neither side exceeds 1024 pixels.
     */
    public static class SampledBitmapLoader {
        public Bitmap decodeSampledBitmap(Uri uri, Context context) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > 1024 || options.outHeight / options.inSampleSize > 1024) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
