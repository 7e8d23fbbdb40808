/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, not served): a list of
 * the document's pages, one below the other, each drawn at the width of the view. It hands opening
 * and drawing on to Apache PDFBox (org.apache.pdfbox:pdfbox): Loader.loadPDF opens the document,
 * PDFRenderer.renderImage draws a page, whose pixels go into an ARGB_8888 Bitmap. load() copies
 * the stream to a file in the cache directory and opens it off the main thread, then reports the
 * page count, or the error, on the main thread.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

public class PDFView extends ListView {
    private PDDocument document;
    private PDFRenderer renderer;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    private synchronized void close() {
        try {
            if (document != null) document.close();
        } catch (IOException ignored) {
            // the document is dropped either way
        }
        document = null;
        renderer = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setAdapter(null);
        close();
    }

    private synchronized void open(InputStream stream) throws IOException {
        File copy = new File(getContext().getCacheDir(), "pdfview-" + System.identityHashCode(this) + ".pdf");
        try (InputStream in = stream; OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        document = Loader.loadPDF(copy);
        renderer = new PDFRenderer(document);
    }

    public class Configurator {
        private final InputStream stream;
        private OnErrorListener onError;
        private OnLoadCompleteListener onLoad;
        private int spacing;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /** The gap between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            setAdapter(null);
            close();
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    open(stream);
                    main.post(this::loaded);
                } catch (Throwable e) {
                    main.post(() -> {
                        if (onError != null) onError.onError(e);
                    });
                }
            }, "PDFView-load").start();
        }

        private void loaded() {
            setDividerHeight(Math.round(spacing * getResources().getDisplayMetrics().density));
            setAdapter(new Pages());
            if (onLoad != null) onLoad.loadComplete(document.getNumberOfPages());
        }
    }

    /** One ImageView per page, drawn when the list shows it. */
    private class Pages extends BaseAdapter {
        @Override
        public int getCount() {
            return document == null ? 0 : document.getNumberOfPages();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
            view.setAdjustViewBounds(true);
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            synchronized (PDFView.this) {
                try {
                    float scale = width / document.getPage(position).getCropBox().getWidth();
                    BufferedImage image = renderer.renderImage(position, scale);
                    int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
                    view.setImageBitmap(Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(),
                            Bitmap.Config.ARGB_8888));
                } catch (IOException e) {
                    // a page that cannot be drawn stays blank
                    view.setImageBitmap(null);
                }
            }
            return view;
        }
    }
}
