// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout):
// a small pull-to-refresh container with only the members the app calls, written for this project.
// It draws no header or footer; the content just follows the finger while it is pulled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view (e.g. a ListView). Pulling the content down while it is at its top, by at
 * least {@link #TRIGGER_DP} dp, calls onRefresh; pulling it up while it is at its bottom calls
 * onLoadMore, if a load-more listener is set. Until closeHeaderOrFooter() is called, a running
 * refresh or load-more ignores further pulls and auto calls.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** How far the finger must travel, in dp, for a pull to count on release. */
    public static final int TRIGGER_DP = 60;

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    /** Kept only so the static call is accepted: this stand-in makes no footer. May be null. */
    private static DefaultRefreshFooterCreator sFooterCreator;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private int mState = STATE_NONE;

    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mDownY;
    /** 1 while pulling down (refresh), -1 while pulling up (load more), 0 otherwise. */
    private int mDrag;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        mState = STATE_NONE;
        return this;
    }

    /**
     * Calls onRefresh at once, on the calling thread.
     */
    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE || mRefreshListener == null) {
            return false;
        }
        mState = STATE_REFRESHING;
        mRefreshListener.onRefresh(this);
        return true;
    }

    /**
     * Calls onLoadMore at once, on the calling thread.
     */
    @Override
    public boolean autoLoadMore() {
        if (mState != STATE_NONE || mLoadMoreListener == null) {
            return false;
        }
        mState = STATE_LOADING;
        mLoadMoreListener.onLoadMore(this);
        return true;
    }

    private View getContent() {
        return getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(getPaddingLeft(), getPaddingTop(),
                        getPaddingLeft() + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
    }

    /**
     * Takes the gesture over from the content once the finger has moved past the touch slop in a
     * direction the content cannot scroll any further.
     */
    private void startDrag(float dy) {
        if (mState != STATE_NONE) {
            return;
        }
        if (dy > mTouchSlop && mRefreshListener != null && !getContent().canScrollVertically(-1)) {
            mDrag = 1;
        } else if (dy < -mTouchSlop && mLoadMoreListener != null && !getContent().canScrollVertically(1)) {
            mDrag = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == 0) {
                    startDrag(ev.getY() - mDownY);
                }
                break;
        }
        return mDrag != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch, e.g. an empty or hidden content view.
                mDownY = ev.getY();
                mDrag = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == 0) {
                    startDrag(dy);
                }
                if (mDrag != 0) {
                    // The content follows the finger at half speed, and only in the pull direction.
                    getContent().setTranslationY(mDrag > 0 ? Math.max(dy, 0) / 2 : Math.min(dy, 0) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                getContent().setTranslationY(0);
                if (mDrag > 0 && dy >= mTriggerDistance) {
                    autoRefresh();
                } else if (mDrag < 0 && -dy >= mTriggerDistance) {
                    autoLoadMore();
                }
                mDrag = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                getContent().setTranslationY(0);
                mDrag = 0;
                break;
        }
        return true;
    }
}
