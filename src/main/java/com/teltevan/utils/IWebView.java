package com.teltevan.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * A WebView that reports whether a touch uses one pointer or several, so a scrolling parent can
 * let pinch-zoom through.
 */
public class IWebView extends WebView {

    private ITouch iTouch;

    public IWebView(Context context) {
        super(context);
    }

    public IWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ITouch {
        void onTouchPointerSingle();

        void onTouchPointerMult();
    }

    public void setITouch(ITouch iTouch) {
        this.iTouch = iTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (iTouch != null) {
            if (event.getPointerCount() > 1) {
                iTouch.onTouchPointerMult();
            } else {
                iTouch.onTouchPointerSingle();
            }
        }
        return super.onTouchEvent(event);
    }
}
