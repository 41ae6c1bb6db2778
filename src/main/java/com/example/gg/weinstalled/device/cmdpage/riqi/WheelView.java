package com.example.gg.weinstalled.device.cmdpage.riqi;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.example.gg.weinstalled.device.cmdpage.riqi.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件。
 * Shows the current item of its adapter in the middle, between two lines, with up to two items
 * above and below it. A vertical drag moves the current item by one for every item height the
 * finger travels: dragging down goes back towards the first item, dragging up goes on towards the
 * last. Scrolling listeners hear when such a drag starts and when the finger is lifted.
 */
public class WheelView extends View {

    /** Rows drawn: the current item in the middle and two on each side. */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;

    /** One item view, filled by the adapter again for each row drawn. */
    private View itemView;
    /**
     * Never shown: the parent handed to the adapter, so inflated items get layout params (a
     * TextView without them fails in setText once it has been laid out).
     */
    private final FrameLayout itemParent;
    private int itemHeight;

    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    private final int touchSlop;
    private float downY;
    private int downItem;
    private boolean scrolling;
    /** How far the rows are drawn from their settled place while the finger is down. */
    private float scrollOffset;

    private final Paint linePaint = new Paint();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }

        @Override
        public void onInvalidated() {
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        itemParent = new FrameLayout(context);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Several wheels may share one adapter; each keeps its own current item.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        this.viewAdapter.registerDataSetObserver(dataObserver);
        itemView = null;
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * An index outside the adapter's items is ignored. Scrolling listeners are not called.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        currentItem = index;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Natural height of one item: that of the adapter's first item view.
     */
    private int getItemHeight() {
        if (itemHeight == 0) {
            itemView = viewAdapter.getItem(0, itemView, itemParent);
            itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = itemView.getMeasuredHeight();
        }
        return itemHeight;
    }

    /**
     * Height of one row: once laid out, the rows share the view's height evenly (the layout may fix
     * it); before that, the natural item height.
     */
    private int getRowHeight() {
        if (getHeight() > 0) {
            return (getHeight() - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEMS;
        }
        return getItemHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int width = itemView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rowHeight = getRowHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - rowHeight) / 2;

        // One extra row on each side, so rows sliding in during a drag are drawn too.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= viewAdapter.getItemsCount()) {
                continue;
            }
            itemView = viewAdapter.getItem(i, itemView, itemParent);
            itemView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            itemView.layout(0, 0, width, rowHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + (i - currentItem) * rowHeight + scrollOffset);
            itemView.draw(canvas);
            canvas.restore();
        }

        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + rowHeight, getWidth(), centerTop + rowHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(dy) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    int rowHeight = getRowHeight();
                    // Whole item heights travelled, towards zero: 2.9 rows down moves back 2 items.
                    int steps = (int) (dy / rowHeight);
                    int item = Math.max(0, Math.min(downItem - steps, viewAdapter.getItemsCount() - 1));
                    currentItem = item;
                    // What is left over follows the finger, but not past the first or last item.
                    scrollOffset = item == downItem - steps ? dy - steps * rowHeight : 0;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    scrollOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
        }
        return true;
    }
}
