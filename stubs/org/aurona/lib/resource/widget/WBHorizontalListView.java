// Stand-in for the maker's base library class org.aurona.lib.resource.widget.WBHorizontalListView,
// written from its callers: a horizontal list that lays out the visible rows left to right,
// recycles rows that scroll off, rebinds rows on notifyDataSetChanged, scrolls by drag, fling and
// scrollTo(int), and reports taps as item clicks.
package org.aurona.lib.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

public class WBHorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private int mFirst;
    private int[] mWidths = new int[0];
    private final ArrayList<View> mPool = new ArrayList<View>();
    private final Scroller mScroller;
    private final GestureDetector mGesture;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = mAdapter.getCount();
            if (mWidths.length != count) mWidths = java.util.Arrays.copyOf(mWidths, count);
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                int pos = mFirst + i;
                View v = pos < count ? mAdapter.getView(pos, child, WBHorizontalListView.this) : null;
                if (v == child) continue;
                removeViewInLayout(child);
                mPool.add(child);
                if (v != null) addViewInLayout(v, i, params(v), true);
            }
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            removeAllViewsInLayout();
            mPool.clear();
            requestLayout();
        }
    };

    public WBHorizontalListView(Context context) {
        this(context, null);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollTo(getScrollX() + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, maxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        int pos = mFirst + i;
                        performItemClick(child, pos, mAdapter.getItemId(pos));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        removeAllViewsInLayout();
        mPool.clear();
        mFirst = 0;
        mAdapter = adapter;
        mWidths = new int[adapter == null ? 0 : adapter.getCount()];
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        super.scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /** Scrolls so that content pixel x is at the left edge. */
    public void scrollTo(int x) {
        super.scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mGesture.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int h = MeasureSpec.getSize(heightSpec);
        int mode = MeasureSpec.getMode(heightSpec);
        if (mode != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
            View v = getChildCount() > 0 ? getChildAt(0) : null;
            if (v == null) {
                v = obtain(0);
                mPool.add(v);
            }
            measureRow(v, mode == MeasureSpec.AT_MOST ? h : 0);
            h = mode == MeasureSpec.AT_MOST ? Math.min(h, v.getMeasuredHeight()) : v.getMeasuredHeight();
        }
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getScrollX() > maxScroll()) super.scrollTo(maxScroll(), 0);
        fill();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        fill();
    }

    private int widthOf(int pos) {
        if (mWidths[pos] > 0) return mWidths[pos];
        for (int w : mWidths) if (w > 0) return w;
        return Math.max(1, getHeight());
    }

    private int maxScroll() {
        int total = 0;
        for (int p = 0; p < mWidths.length; p++) total += widthOf(p);
        return Math.max(0, total - getWidth());
    }

    private LayoutParams params(View v) {
        LayoutParams lp = v.getLayoutParams();
        return lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    private View obtain(int pos) {
        View convert = mPool.isEmpty() ? null : mPool.remove(mPool.size() - 1);
        return mAdapter.getView(pos, convert, this);
    }

    private void measureRow(View v, int h) {
        LayoutParams lp = params(v);
        int ws = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int hs = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : h <= 0 ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(h, lp.height == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        v.measure(ws, hs);
    }

    /** Attaches the rows that cross the visible window, at their content positions. */
    private void fill() {
        if (mAdapter == null || getWidth() == 0) return;
        SparseArray<View> old = new SparseArray<View>();
        for (int i = 0; i < getChildCount(); i++) old.put(mFirst + i, getChildAt(i));
        detachAllViewsFromParent();
        int left = getScrollX(), right = left + getWidth();
        int x = 0, idx = 0, first = -1;
        for (int p = 0; p < mWidths.length && x < right; p++) {
            int w = widthOf(p);
            if (x + w > left) {
                View v = old.get(p);
                if (v != null) {
                    old.remove(p);
                    attachViewToParent(v, idx, params(v));
                } else {
                    v = obtain(p);
                    if (v == null) {
                        x += w;
                        continue;
                    }
                    addViewInLayout(v, idx, params(v), true);
                }
                measureRow(v, getHeight());
                w = v.getMeasuredWidth();
                mWidths[p] = w;
                v.layout(x, 0, x + w, v.getMeasuredHeight());
                if (first < 0) first = p;
                idx++;
            }
            x += w;
        }
        for (int i = 0; i < old.size(); i++) {
            removeDetachedView(old.valueAt(i), false);
            mPool.add(old.valueAt(i));
        }
        mFirst = Math.max(first, 0);
        invalidate();
    }
}
