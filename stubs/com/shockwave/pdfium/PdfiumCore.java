/*
 * Stand-in for pdfium-android's PdfiumCore: the served library's native code is Android's and
 * cannot load on this JVM. It hands on to PDFBox to open (with a password), measure and render
 * pages, one pixel a point at scale 1, into an android.graphics.Bitmap.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PdfiumCore {
    /**
     * The context is ignored here; the library reads the screen density from it.
     */
    public PdfiumCore(Context context) {
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(fd);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new PdfDocument(Loader.loadPDF(bytes.toByteArray(), password == null ? "" : password));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /**
     * Returns the index itself, where the library returns a native page pointer.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return (int) doc.document.getPage(index).getCropBox().getWidth();
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return (int) doc.document.getPage(index).getCropBox().getHeight();
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY, int drawSizeX, int drawSizeY) throws IOException {
        BufferedImage image = new PDFRenderer(doc.document).renderImage(pageIndex, (float) drawSizeX / getPageWidthPoint(doc, pageIndex));
        int width = Math.min(Math.min(drawSizeX, image.getWidth()), bitmap.getWidth() - startX);
        int height = Math.min(Math.min(drawSizeY, image.getHeight()), bitmap.getHeight() - startY);
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        bitmap.setPixels(pixels, 0, width, startX, startY, width, height);
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
