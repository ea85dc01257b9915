/*
 * Stand-in for android-pdf-viewer's DefaultScrollHandle (the library is not served here). The
 * plain viewer stand-in scrolls nothing, so the handle holds nothing.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    /**
     * Builds nothing here, unlike the library's handle view.
     */
    public DefaultScrollHandle(Context context, boolean inverted) {
    }
}
