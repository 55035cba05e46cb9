/*
 * Replacement for Banner (com.youth.banner), written for this app: a FrameLayout holding a support
 * ViewPager with one ImageView per image (filled by the ImageLoader). start() (re)builds the pages
 * and advances them every 2 s, wrapping to the first; the timer pauses while the banner is touched
 * and stops when it leaves the window. Styles: NOT_INDICATOR shows nothing over the images,
 * CIRCLE_INDICATOR shows dots, CIRCLE_INDICATOR_TITLE_INSIDE a title strip with the dots inside.
 * A click reports the page's index in the image list.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * start() copies the image list into a fresh adapter and rebuilds the dot strip; page changes
 * repaint the dots and the title through showPosition. mTicking allows only one pending tick, so
 * touch, attach and start() cannot stack timers.
 */
public class Banner extends FrameLayout {

    /**
     * The delay is fixed here; the library also starts at 2 s but lets callers change it with
     * setDelayTime and turn autoplay off.
     */
    private static final long DELAY_MS = 2000;

    private final ViewPager mPager;
    private final LinearLayout mBar;
    private final TextView mTitle;
    private final LinearLayout mDots;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final float mDensity;

    private ImageLoader mImageLoader;
    private final List<Object> mImages = new ArrayList<Object>();
    private final List<String> mTitles = new ArrayList<String>();
    private int mStyle = BannerConfig.CIRCLE_INDICATOR;
    private int mIndicatorGravity = BannerConfig.CENTER;
    private OnBannerListener mListener;
    private boolean mStarted;
    private boolean mTicking;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = (mPager.getCurrentItem() + 1) % count;
                // Wrapping jumps straight back to page 0 without a scroll, and a swipe past the
                // last page does not wrap. The library instead pads the pager with extra pages so
                // that it loops seamlessly.
                mPager.setCurrentItem(next, next != 0);
                mHandler.postDelayed(this, DELAY_MS);
            } else {
                mTicking = false;
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;

        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });

        mBar = new LinearLayout(context);
        mBar.setOrientation(LinearLayout.HORIZONTAL);
        mBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        mBar.setPadding(pad, pad / 2, pad, pad / 2);
        addView(mBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(14);
        mTitle.setSingleLine(true);
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mBar.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        mBar.addView(mDots, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mBar.setVisibility(GONE);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        if (imageUrls != null) {
            mImages.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        mIndicatorGravity = type;
        return this;
    }

    /** May be set before or after start(); it is read when a page is clicked. */
    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Rebuilds the pages from the current images and restarts the timer from the first page. */
    public Banner start() {
        stopTicking();
        mStarted = true;
        mPager.setAdapter(new ImagesAdapter(new ArrayList<Object>(mImages)));
        buildIndicator();
        showPosition(0);
        startTicking();
        return this;
    }

    private void buildIndicator() {
        mDots.removeAllViews();
        int count = mImages.size();
        boolean dots = mStyle == BannerConfig.CIRCLE_INDICATOR || mStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean title = mStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
        // Any other style value, such as the library's number indicators, hides the whole strip
        // here instead of showing a page counter.
        if (count == 0 || !(dots || title)) {
            mBar.setVisibility(GONE);
            return;
        }
        mBar.setVisibility(VISIBLE);
        mTitle.setVisibility(title ? VISIBLE : GONE);
        mBar.setBackgroundColor(title ? Color.parseColor("#44000000") : Color.TRANSPARENT);
        LinearLayout.LayoutParams dotsLp = (LinearLayout.LayoutParams) mDots.getLayoutParams();
        if (title) {
            dotsLp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            dotsLp.weight = 0;
            mDots.setGravity(Gravity.END);
        } else {
            // Only the dots: they take the whole strip, centred for CENTER.
            dotsLp.width = 0;
            dotsLp.weight = 1;
            // Any gravity other than CENTER left-aligns the dots here, so RIGHT, which in the
            // library puts them at the right, also ends up at the start.
            mDots.setGravity(mIndicatorGravity == BannerConfig.CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        }
        mDots.setLayoutParams(dotsLp);
        mDots.setVisibility(dots ? VISIBLE : GONE);
        int size = dp(8);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mDots.addView(dot, lp);
        }
    }

    private void showPosition(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            mDots.getChildAt(i).setBackground(shape);
        }
        mTitle.setText(position >= 0 && position < mTitles.size() ? mTitles.get(position) : "");
    }

    private void startTicking() {
        if (mStarted && !mTicking && mImages.size() > 1) {
            mTicking = true;
            mHandler.postDelayed(mTick, DELAY_MS);
        }
    }

    private void stopTicking() {
        mTicking = false;
        mHandler.removeCallbacks(mTick);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopTicking();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startTicking();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTicking();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTicking();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * mDensity + 0.5f);
    }

    private class ImagesAdapter extends PagerAdapter {
        private final List<Object> mItems;

        ImagesAdapter(List<Object> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Context context = getContext();
            ImageView image = mImageLoader != null ? mImageLoader.createImageView(context) : new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayImage(context, mItems.get(position), image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
