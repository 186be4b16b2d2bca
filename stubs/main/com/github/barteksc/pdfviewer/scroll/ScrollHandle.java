// Stand-in for android-pdf-viewer (com.github.barteksc:android-pdf-viewer), whose served build
// needs pdfium's Android native code: the scroll handle type that PDFView.Configurator names.
package com.github.barteksc.pdfviewer.scroll;

/**
 * A handle beside a PDFView for scrolling through the pages; the app passes none.
 */
public interface ScrollHandle {
}
