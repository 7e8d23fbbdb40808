/*
 * Stand-in for com.github.barteksc.pdfviewer.listener.OnErrorListener (android-pdf-viewer, not
 * served): told when a document cannot be read.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
