/*
 * Stand-in for android-pdf-viewer's OnErrorListener (the library is not served here): told of any
 * failure to load the document, a wrong or missing password among them.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
