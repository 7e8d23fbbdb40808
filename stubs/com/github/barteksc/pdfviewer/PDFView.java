/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, not served): a list of
 * the document's pages, drawn with the platform's PdfRenderer at the width of the view, one below
 * the other. load() copies the stream to a file in the cache directory and opens it off the main
 * thread, then reports the page count, or the error, on the main thread.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends ListView {
    private PdfRenderer renderer;
    private ParcelFileDescriptor file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    private synchronized void close() {
        try {
            if (renderer != null) renderer.close();
            if (file != null) file.close();
        } catch (IOException ignored) {
            // the file is gone with the renderer either way
        }
        renderer = null;
        file = null;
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
        ParcelFileDescriptor opened = ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            renderer = new PdfRenderer(opened);
        } catch (Throwable e) {
            opened.close();
            throw e;
        }
        file = opened;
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
                    // also a LinkageError, where the platform has no PDF renderer (Robolectric)
                    main.post(() -> {
                        if (onError != null) onError.onError(e);
                    });
                }
            }, "PDFView-load").start();
        }

        private void loaded() {
            setDividerHeight(Math.round(spacing * getResources().getDisplayMetrics().density));
            setAdapter(new Pages());
            if (onLoad != null) onLoad.loadComplete(renderer.getPageCount());
        }
    }

    /** One ImageView per page, drawn when the list shows it. */
    private class Pages extends BaseAdapter {
        @Override
        public int getCount() {
            return renderer == null ? 0 : renderer.getPageCount();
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
                try (PdfRenderer.Page page = renderer.openPage(position)) {
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                            Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    view.setImageBitmap(bitmap);
                }
            }
            return view;
        }
    }
}
