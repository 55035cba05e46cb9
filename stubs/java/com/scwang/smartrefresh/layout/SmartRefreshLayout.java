/*
 * Replacement for SmartRefreshLayout (com.scwang.smartrefresh), written for this app on top of the
 * support SwipeRefreshLayout: pulling the content down shows the Material spinner and calls the
 * OnRefreshListener; dragging up when the content cannot scroll further down, or scrolling a list to
 * its end, shows the footer and calls the OnLoadMoreListener once until finishLoadMore. The content
 * is the one child given in the layout; the scrolling view that is checked is the outermost
 * vertically scrolling view under the finger (a RecyclerView, ListView, ScrollView ...), else the
 * first one inside the content, else the content itself. The content is never moved (no header
 * translation).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ScrollingView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private final int mTouchSlop;
    /** SwipeRefreshLayout's own spinner view (it moves it to the front, so it is kept by reference). */
    private final View mSpinnerView;
    // Spelled out in full: inside a SwipeRefreshLayout the short name means its own listener type.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private ClassicsFooter mFooter;
    private boolean mLoadingMore;
    /** The scrolling view the current gesture is on, found at ACTION_DOWN. */
    private View mGestureTarget;
    private float mDownY;
    /** RecyclerViews that already report their scrolling to this layout. */
    private final Set<RecyclerView> mWatchedLists =
            Collections.newSetFromMap(new WeakHashMap<RecyclerView, Boolean>());

    private final RecyclerView.OnScrollListener mListScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                loadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The only child at this point is SwipeRefreshLayout's own spinner.
        mSpinnerView = getChildAt(0);
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                View target = mGestureTarget != null ? mGestureTarget : defaultScrollTarget();
                return target != null && target.canScrollVertically(-1);
            }
        });
    }

    public void setRefreshHeader(MaterialHeader header) {
        // The Material circle of SwipeRefreshLayout is this header; nothing else to install.
    }

    public void setRefreshFooter(ClassicsFooter footer) {
        if (mFooter != null) {
            removeView(mFooter);
        }
        mFooter = footer;
        footer.setVisibility(mLoadingMore ? VISIBLE : GONE);
        // Added after the content, so SwipeRefreshLayout keeps taking the content as its target.
        addView(footer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setEnableHeaderTranslationContent(boolean enabled) {
        // The content is never translated here: the spinner floats over it (the value the app sets).
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoadingMore = false;
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
        }
        return this;
    }

    private void loadMore() {
        if (mLoadMoreListener == null || mLoadingMore || isRefreshing() || !isEnabled()) {
            return;
        }
        mLoadingMore = true;
        if (mFooter != null) {
            mFooter.setVisibility(VISIBLE);
        }
        mLoadMoreListener.onLoadMore(this);
    }

    /**
     * Watches the user's gestures. A pull-down released far enough puts SwipeRefreshLayout into its
     * refreshing state while it handles the event; the OnRefreshListener is called right then, as the
     * spinner settles. An upward drag on content that cannot scroll further down loads more.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mGestureTarget = scrollTargetAt(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownY - ev.getY() > mTouchSlop) {
                    View target = mGestureTarget != null ? mGestureTarget : defaultScrollTarget();
                    if (target == null || !target.canScrollVertically(1)) {
                        loadMore();
                    }
                }
                break;
            default:
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (!wasRefreshing && isRefreshing() && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return handled;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mFooter != null && mFooter.getVisibility() != GONE) {
            mFooter.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mFooter != null && mFooter.getVisibility() != GONE) {
            int height = bottom - top;
            mFooter.layout(0, height - mFooter.getMeasuredHeight(), right - left, height);
        }
        watchLists(content());
    }

    /** The content child from the layout file: the child that is neither the spinner nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mSpinnerView && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private void watchLists(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            if (mWatchedLists.add(list)) {
                list.addOnScrollListener(mListScrollListener);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchLists(group.getChildAt(i));
            }
        }
    }

    private static boolean scrollsVertically(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager lm = ((RecyclerView) view).getLayoutManager();
            return lm != null && lm.canScrollVertically();
        }
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView;
    }

    /** The outermost vertically scrolling view under the point, or null. */
    private View scrollTargetAt(float x, float y) {
        View view = content();
        float px = x;
        float py = y;
        while (view != null) {
            if (px < view.getLeft() || px >= view.getRight() || py < view.getTop() || py >= view.getBottom()
                    || view.getVisibility() != VISIBLE) {
                return null;
            }
            if (scrollsVertically(view)) {
                return view;
            }
            if (!(view instanceof ViewGroup)) {
                return null;
            }
            ViewGroup group = (ViewGroup) view;
            px = px - view.getLeft() + view.getScrollX();
            py = py - view.getTop() + view.getScrollY();
            View next = null;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && px >= child.getLeft() && px < child.getRight()
                        && py >= child.getTop() && py < child.getBottom()) {
                    next = child;
                    break;
                }
            }
            view = next;
        }
        return null;
    }

    /** The first vertically scrolling view inside the content, else the content itself. */
    private View defaultScrollTarget() {
        View content = content();
        View found = firstScrolling(content);
        return found != null ? found : content;
    }

    private static View firstScrolling(View view) {
        if (view == null) {
            return null;
        }
        if (scrollsVertically(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstScrolling(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
