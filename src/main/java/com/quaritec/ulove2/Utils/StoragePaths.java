/*
 * Builds paths under the external storage root and creates the app's Android/data folder there
 * when it is absent.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StoragePaths {
    Context context = null;

    public StoragePaths(Context context) {
        this.context = context;
    }

    /**
     * Creates /Android/data and then /Android/data/<package> under the storage root, skipping each
     * one that already exists as a directory.
     */
    public void ensureDataDirectories(Context context) {
        String androidDataPath = "/Android/data";
        String appPackageName = "/Android/data/" + context.getPackageName();
        if (!directoryExists(context, getExternalStorageRoot() + androidDataPath)) {
            createDirectory(getExternalStorageRoot() + androidDataPath);
        }

        if (!directoryExists(context, getExternalStorageRoot() + appPackageName)) {
            createDirectory(getExternalStorageRoot() + appPackageName);
        }
    }

    /**
     * Returns the package folder path with a trailing slash, such as root +
     * "/Android/data/<package>/", so a file name can be appended directly; it creates nothing.
     */
    public String getDataDirectory(Context context) {
        return getExternalStorageRoot() + "/Android/data/"+context.getPackageName()+"/";
    }

    /**
     * True only when the path exists and is a directory; a regular file at that path gives false.
     * The context argument is not consulted.
     */
    public static boolean directoryExists(Context context, String path) {
        File f = new File(path);
        return f.exists() && f.isDirectory();
    }

    public void createDirectory(String path){
        File file = new File(path);
        // mkdirs also creates any missing parent folders along the path.
        file.mkdirs();
    }

    public String getExternalStorageRoot(){
        return Environment.getExternalStorageDirectory().toString();
    }
}
