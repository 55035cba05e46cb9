package com.teltevan.utils;

import android.view.View;

public class CommonUtil {

    /**
     * Measures the view at its wrapped size, so getMeasuredWidth()/getMeasuredHeight() are valid
     * before it is shown.
     */
    public static void measureWidthAndHeight(View view) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }
}
