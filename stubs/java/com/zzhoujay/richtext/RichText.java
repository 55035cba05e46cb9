/*
 * Replacement for RichText (com.zzhoujay.richtext), written for this app: RichText.from(html)
 * .size(w, h).into(textView) puts the HTML into the TextView with android.text.Html. <img> images
 * are loaded with Glide and, for size(Integer.MAX_VALUE, Integer.MIN_VALUE), fill the TextView's
 * width with the height in proportion; the text is set again as each image arrives.
 * clear(tag) cancels the image loads still pending for TextViews in that Context.
 */
package com.zzhoujay.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RichText {

    /** Pending image loads by the Context of the TextView they go into. */
    private static final Map<Object, List<SimpleTarget<Bitmap>>> PENDING =
            new WeakHashMap<Object, List<SimpleTarget<Bitmap>>>();

    private final String mHtml;
    private int mWidth = Integer.MAX_VALUE;
    private int mHeight = Integer.MIN_VALUE;

    private RichText(String html) {
        mHtml = html == null ? "" : html;
    }

    /** Images are cached by Glide in its own cache directory, so there is nothing to set up here. */
    public static void initCacheDir(Context context) {
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    /**
     * Image size: Integer.MAX_VALUE as width means the TextView's width, Integer.MIN_VALUE as height
     * means in proportion to the width; other positive values are pixels.
     */
    public RichText size(int width, int height) {
        mWidth = width;
        mHeight = height;
        return this;
    }

    public RichText into(final TextView textView) {
        final Context context = textView.getContext();
        textView.setText(Html.fromHtml(mHtml, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                ImageSlot slot = new ImageSlot();
                load(context, textView, source, slot);
                return slot;
            }
        }, null));
        return this;
    }

    /** Cancels the pending image loads of the TextViews in the given Context. */
    public static void clear(Object tag) {
        List<SimpleTarget<Bitmap>> targets;
        synchronized (PENDING) {
            targets = PENDING.remove(tag);
        }
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.clear(target);
            }
        }
    }

    private void load(final Context context, final TextView textView, String source, final ImageSlot slot) {
        if (source == null || source.length() == 0) {
            return;
        }
        final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                forget(context, this);
                int width = mWidth == Integer.MAX_VALUE ? availableWidth(textView)
                        : (mWidth > 0 ? mWidth : bitmap.getWidth());
                int height = mHeight > 0 ? mHeight
                        : (bitmap.getWidth() > 0 ? (int) ((long) bitmap.getHeight() * width / bitmap.getWidth()) : 0);
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                drawable.setBounds(0, 0, width, height);
                slot.mInner = drawable;
                slot.setBounds(0, 0, width, height);
                // Setting the text again makes the TextView measure the image's new size.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                forget(context, this);
            }
        };
        synchronized (PENDING) {
            List<SimpleTarget<Bitmap>> list = PENDING.get(context);
            if (list == null) {
                list = new ArrayList<SimpleTarget<Bitmap>>();
                PENDING.put(context, list);
            }
            list.add(target);
        }
        Glide.with(context.getApplicationContext()).load(source).asBitmap().into(target);
    }

    private static void forget(Context context, SimpleTarget<Bitmap> target) {
        synchronized (PENDING) {
            List<SimpleTarget<Bitmap>> list = PENDING.get(context);
            if (list != null) {
                list.remove(target);
            }
        }
    }

    private static int availableWidth(TextView textView) {
        int width = textView.getWidth();
        if (width <= 0) {
            width = textView.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.max(1, width - textView.getPaddingLeft() - textView.getPaddingRight());
    }

    /** The drawable Html puts in the text for an <img>: empty until the image has loaded. */
    private static class ImageSlot extends Drawable {
        Drawable mInner;

        @Override
        public void draw(Canvas canvas) {
            if (mInner != null) {
                mInner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
