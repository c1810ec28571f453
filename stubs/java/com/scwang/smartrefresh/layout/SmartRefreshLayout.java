// Stand-in for SmartRefreshLayout 1.x (not served): holds one scrolling child and reports a pull down at its top as refresh and a pull up at its end as load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshContent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library, no header or footer is drawn and nothing animates; a pull only flips the
 * refreshing or loading flag and calls the listener.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    protected RefreshContent mRefreshContent;
    protected OnRefreshListener mRefreshListener;
    protected OnLoadMoreListener mLoadMoreListener;
    protected boolean mRefreshing;
    protected boolean mLoading;
    private final int touchSlop;
    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            final View content = getChildAt(0);
            mRefreshContent = new RefreshContent() {
                @Override
                public View getView() {
                    return content;
                }
            };
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Starts a refresh as if the user had pulled; false when one is already running. */
    public boolean autoRefresh() {
        // The listener runs at once within this call, with no header animation before it as in the
        // library.
        if (mRefreshing || mLoading) return false;
        mRefreshing = true;
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as if the user had pulled up; false when one is already running. */
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading) return false;
        mLoading = true;
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        // This only clears the loading flag, either at once or after the delay; no footer is
        // animated away.
        if (delayed <= 0) {
            mLoading = false;
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoading = false;
                }
            }, delayed);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    private View content() {
        return mRefreshContent != null ? mRefreshContent.getView() : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content != null && ((dy > touchSlop && !content.canScrollVertically(-1))
                        || (dy < -touchSlop && !content.canScrollVertically(1)))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                // A release 4 touch slops past the press starts the action, e.g. with a slop of 8
                // px a 40 px pull down triggers a refresh, while the library measures the drag
                // against its header or footer height.
                int threshold = touchSlop * 4;
                if (dy > threshold) {
                    autoRefresh();
                } else if (dy < -threshold) {
                    autoLoadMore();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
