/*
 * Replacement for SmartRefreshLayout's ClassicsFooter (com.scwang.smartrefresh), written for this
 * app: a small spinner with a "loading" text that SmartRefreshLayout shows at the bottom of the
 * content while a load-more runs, and hides again on finishLoadMore.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends LinearLayout {

    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Scale;

    public ClassicsFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(Color.parseColor("#F2F2F2"));
        int size = (int) (20 * density);
        ProgressBar progress = new ProgressBar(context);
        addView(progress, new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setTextColor(Color.parseColor("#666666"));
        text.setTextSize(14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = pad;
        addView(text, lp);
        setVisibility(GONE);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean appearing = visibility == VISIBLE && getVisibility() != VISIBLE;
        super.setVisibility(visibility);
        if (appearing && mSpinnerStyle == SpinnerStyle.Scale) {
            // Scale: the footer grows up from the bottom edge.
            setPivotY(getHeight());
            setScaleY(0f);
            animate().scaleY(1f).setDuration(150).start();
        }
    }
}
