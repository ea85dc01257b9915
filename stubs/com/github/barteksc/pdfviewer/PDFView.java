/*
 * Stand-in for android-pdf-viewer's PDFView, which is not served here: a plain viewer. load()
 * opens the Uri's document through the PdfiumCore stand-in with the given password, keeps its page
 * count, and shows the default page as an image, with "Page n of m" as its content description.
 * Any failure goes to the OnErrorListener. Swipe, double tap, spacing and the scroll handle are
 * taken and ignored.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

/**
 * Extends ImageView and shows one rendered page, whereas the library's PDFView is a RelativeLayout
 * that renders pages as the user scrolls.
 */
public class PDFView extends ImageView {
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    public class Configurator {
        private Uri uri;
        private int defaultPage;
        private String password;
        private OnErrorListener onErrorListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        /**
         * Here the flag is dropped; the library applies swipe, double tap, horizontal mode, scroll
         * handle and spacing.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        /**
         * Loads synchronously and sets a "Page n of m" description, unlike the library, which
         * loads in the background and sets no such label.
         */
        public void load() {
            try {
                PdfiumCore pdfiumCore = new PdfiumCore(getContext());
                PdfDocument document = pdfiumCore.newDocument(getContext().getContentResolver().openFileDescriptor(uri, "r"), password);
                pageCount = pdfiumCore.getPageCount(document);
                int page = Math.max(0, Math.min(defaultPage, pageCount - 1));
                pdfiumCore.openPage(document, page);
                int width = pdfiumCore.getPageWidthPoint(document, page);
                int height = pdfiumCore.getPageHeightPoint(document, page);
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                pdfiumCore.renderPageBitmap(document, bitmap, page, 0, 0, width, height);
                pdfiumCore.closeDocument(document);
                setImageBitmap(bitmap);
                setContentDescription("Page " + (page + 1) + " of " + pageCount);
            } catch (Exception e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
            }
        }
    }
}
