/*
 * Stand-in for android-pdfview's PDFView (com.joanzapata.pdfview, not served): a plain view, as
 * the app only places it in a layout and hides it.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PDFView extends View {
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
