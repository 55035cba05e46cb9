/*
 * Builder gathers the content view, the size, the dim level, the animation and the outside-touch
 * choice, and create() applies them to a focusable PopupWindow. The activity window's alpha is the
 * only shared state. showAtLocation and the four-argument showAsDropDown set it to the stored
 * level, and dismiss sets it back to 1. The activity is kept only when the builder's context is an
 * Activity; otherwise no alpha is changed. The default level of 1 also clears FLAG_DIM_BEHIND, so
 * a popup shown without a level leaves the window unchanged.
 */
package com.teltevan.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built by its Builder. A background level below 1 dims the activity's window while
 * the popup is shown; dismissing it restores the window.
 */
public class CommonPopupWindow extends PopupWindow {

    private Activity activity;
    private float backGroundLevel = 1.0f;

    private CommonPopupWindow(View view, int width, int height) {
        // Passing true makes the popup focusable, so it receives the back key and takes key input
        // away from the activity while shown.
        super(view, width, height, true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The level is applied after the popup appears; e.g. 0.5 leaves the activity window half
        // transparent until dismiss.
        setWindowAlpha(backGroundLevel);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(backGroundLevel);
    }

    /**
     * Outside touches and the back key also end here, so the window is always restored.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1.0f);
    }

    private void setWindowAlpha(float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The alpha and flags set below take effect only once setAttributes hands the attributes
        // back to the window.
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        if (alpha < 1.0f) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(params);
    }

    public static class Builder {
        private Context context;
        private View view;
        /**
         * Defaults are wrap-content size, level 1 (no dimming), the popup's own animation, and
         * dismissal by outside touches.
         */
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private float backGroundLevel = 1.0f;
        /**
         * -1 means no style was chosen, so create leaves the popup's default animation.
         */
        private int animationStyle = -1;
        private boolean outsideTouchable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, width, height);
            if (context instanceof Activity) {
                // With any other context, such as an application context, activity stays null and
                // setWindowAlpha does nothing.
                popupWindow.activity = (Activity) context;
            }
            popupWindow.backGroundLevel = backGroundLevel;
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            // A background is needed for outside touches and the back key to dismiss the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(outsideTouchable);
            if (!outsideTouchable) {
                // Touches outside the content are swallowed, so they do not dismiss the popup.
                popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Coordinates are relative to the popup's content, so a point below 0 or
                        // at or past its width or height lies outside it.
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Inside touches return false and are handled normally; ACTION_OUTSIDE,
                        // and a down that lands outside the bounds, return true.
                        return event.getAction() == MotionEvent.ACTION_OUTSIDE
                                || (event.getAction() == MotionEvent.ACTION_DOWN
                                && (x < 0 || x >= v.getWidth() || y < 0 || y >= v.getHeight()));
                    }
                });
            }
            return popupWindow;
        }
    }
}
