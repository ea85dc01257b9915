/*
 * Stand-in for pdfium-android's PdfDocument: the served library's native code is Android's and
 * cannot load on this JVM. It holds the PDFBox document that the PdfiumCore stand-in opened.
 */
package com.shockwave.pdfium;

import org.apache.pdfbox.pdmodel.PDDocument;

public class PdfDocument {
    final PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }
}
