/*
 * Pages horizontally through an adapter while keeping at most three children loaded, the current
 * page and its neighbours, laid side by side and shown by scrolling. showPosition rebuilds that
 * window around a page, reusing views that stay in it and handing the rest to the adapter as
 * convert views. snapToScreen animates toward a neighbour with a Scroller stepped by mScrollStep,
 * which calls showPosition when done. Drags scroll the window directly, release snaps by a
 * quarter-width rule, and the indicator receives offsets folded modulo mSideBuffer.
 */
package cn.melvoto.zlshop.view.autoviewpager;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import cn.melvoto.zlshop.R;

/**
 * 横向翻页的广告条: 每页是 adapter 的一项, 只加载当前页和左右各一页. 手指左右拖动翻页,
 * startAutoFlowTimer() 后每 timeSpan 毫秒自动翻到下一页. adapter 的数目可以是 Integer.MAX_VALUE
 * (循环播放), 这时 setmSideBuffer 给出实际图片张数, 指示器按它画点.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /** 翻到新的一页时回调 */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private static final int SNAP_DURATION = 400;

    private Adapter mAdapter;
    /**
     * Children for adapter positions starting at mFirstLoaded, in order, at most three; it mirrors
     * this group's child views.
     */
    private final List<View> mLoadedViews = new ArrayList<View>();
    private int mFirstLoaded;      // mLoadedViews 第一个的 adapter 位置
    private int mCurrent;          // 当前页的 adapter 位置
    private int mNextScreen = -1;  // 正在滚向的页
    private int mSideBuffer = 1;   // 实际图片张数
    private FlowIndicator mIndicator;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastMotionX;
    private boolean mDragging;

    /**
     * Any data change rebuilds the window around the same page and offers the old views to the
     * adapter for reuse.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reload();
        }

        @Override
        public void onInvalidated() {
            reload();
        }
    };

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // Steps the animation about every 16 ms; when it finishes, the target becomes current
            // and its neighbours are loaded, notifying the indicator only if the page changed.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                postDelayed(this, 16);
            } else if (mNextScreen >= 0) {
                int next = mNextScreen;
                // Cleared before showPosition so the following onLayout may re-align the scroll.
                mNextScreen = -1;
                showPosition(next, false);
            }
        }
    };

    private final Runnable mAutoFlowStep = new Runnable() {
        @Override
        public void run() {
            // Past the last page snapToScreen jumps to page 0, so the cycle restarts; the step
            // keeps reposting itself until removed.
            snapToScreen(mCurrent + 1);
            postDelayed(this, mTimeSpan);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        // Values below 1 become 1, so flowScroll never takes a modulo by zero.
        mSideBuffer = Math.max(1, a.getInt(R.styleable.ViewFlow_sidebuffer, 1));
        a.recycle();
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mLoadedViews.clear();
        removeAllViewsInLayout();
        // Always restarts at page 0 and notifies the indicator even when page 0 was already
        // current.
        showPosition(0, true);
    }

    /** 实际图片张数(指示器的点数) */
    public void setmSideBuffer(int sideBuffer) {
        // Re-notifying lets the indicator recompute the active dot with the new count.
        mSideBuffer = Math.max(1, sideBuffer);
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrent);
        }
    }

    public int getViewsCount() {
        return mSideBuffer;
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // The indicator must be non-null; it first gets this view, then the current page.
        mIndicator.setViewFlow(this);
        mIndicator.onSwitched(getSelectedView(), mCurrent);
    }

    /** 自动翻页的间隔(毫秒) */
    public void setTimeSpan(long timeSpan) {
        // A step already posted keeps its old delay; the new span applies from the next repost.
        mTimeSpan = timeSpan;
    }

    @Override
    public void setSelection(int position) {
        // Stopping the scroller and clearing the target keep a pending mScrollStep from loading
        // another page after this jump.
        mScroller.forceFinished(true);
        mNextScreen = -1;
        showPosition(position, true);
    }

    @Override
    public View getSelectedView() {
        int index = mCurrent - mFirstLoaded;
        return index >= 0 && index < mLoadedViews.size() ? mLoadedViews.get(index) : null;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing first keeps repeated calls from queuing several timers.
        removeCallbacks(mAutoFlowStep);
        postDelayed(mAutoFlowStep, mTimeSpan);
    }

    private void reload() {
        List<View> old = new ArrayList<View>(mLoadedViews);
        mLoadedViews.clear();
        removeAllViewsInLayout();
        showPosition(mCurrent, true, old);
    }

    private void showPosition(int position, boolean notifyAlways) {
        showPosition(position, notifyAlways, new ArrayList<View>());
    }

    /** 以 position 为当前页重新装载左右各一页, 已装载的页尽量复用 */
    private void showPosition(int position, boolean notifyAlways, List<View> spare) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // With an empty adapter the position clamps to 0 and last to -1, so nothing is loaded.
        position = Math.max(0, Math.min(position, count - 1));
        int first = Math.max(0, position - 1);
        int last = count == 0 ? -1 : Math.min(count - 1, position + 1);
        View[] keep = new View[3];
        for (int i = 0; i < mLoadedViews.size(); i++) {
            // Example: old window 2-4, new position 4 gives first 3; the view for 3 moves to slot
            // 0, the view for 4 to slot 1, and the view for 2 becomes a spare reused for page 5.
            int slot = mFirstLoaded + i - first;
            if (slot >= 0 && slot <= last - first) {
                keep[slot] = mLoadedViews.get(i);
            } else {
                spare.add(mLoadedViews.get(i));
            }
        }
        boolean changed = position != mCurrent;
        removeAllViewsInLayout();
        mLoadedViews.clear();
        mFirstLoaded = first;
        mCurrent = position;
        for (int p = first; p <= last; p++) {
            View child = keep[p - first];
            if (child == null) {
                child = mAdapter.getView(p, spare.isEmpty() ? null : spare.remove(0), this);
            }
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
            mLoadedViews.add(child);
        }
        requestLayout();
        // Shows the current page; before the first layout the width is 0, and onLayout re-applies
        // this offset.
        scrollTo((mCurrent - mFirstLoaded) * getWidth(), 0);
        if ((changed || notifyAlways) && mIndicator != null && count > 0) {
            mIndicator.onSwitched(getSelectedView(), mCurrent);
        }
    }

    /** 平滑滚到 position 页, 滚完后装载它的左右页 */
    private void snapToScreen(int position) {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        // With no adapter items or no width yet, auto and touch snaps do nothing.
        if (count == 0 || getWidth() == 0) {
            return;
        }
        if (position >= count) {
            // Running off the end jumps back to page 0 without animation.
            setSelection(0);
            return;
        }
        // Clamped to the loaded window, so a snap moves at most one page; asking for page -1 while
        // on page 0 settles back on 0.
        position = Math.max(mFirstLoaded, Math.min(position, mFirstLoaded + mLoadedViews.size() - 1));
        mNextScreen = position;
        // Example: width 1080, window starting at 4, target 6, scrollX 1080: dx = 2*1080 - 1080 =
        // 1080.
        int dx = (position - mFirstLoaded) * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
        // Only one step loop may drive the scroller at a time.
        removeCallbacks(mScrollStep);
        post(mScrollStep);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
                : MeasureSpec.makeMeasureSpec(height, heightMode);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Exact height is kept; AT_MOST 600 with a 400px tallest child gives 400; UNSPECIFIED
        // takes the tallest child.
        setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? height
                : heightMode == MeasureSpec.AT_MOST ? Math.min(height, maxHeight) : maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        // Re-aligning during a drag or an animation would make the page jump.
        if (!mDragging && mNextScreen < 0) {
            scrollTo((mCurrent - mFirstLoaded) * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            mIndicator.onScrolled(flowScroll(h), v, flowScroll(oldh), oldv);
        }
    }

    /** 换算成在实际图片里的横向位置(0 到 张数*宽度) */
    private int flowScroll(int scrollX) {
        int total = mSideBuffer * getWidth();
        if (total == 0) {
            return 0;
        }
        // Example: 3 images, width 1080, first loaded 4, scrollX 1080: 1080 + 1080 = 2160, the
        // third dot, matching page 5 % 3; the double modulo keeps the result between 0 and total.
        int scroll = (mFirstLoaded % mSideBuffer) * getWidth() + scrollX;
        return (scroll % total + total) % total;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDown(ev.getX());
            break;
        case MotionEvent.ACTION_MOVE:
            startDragIfNeeded(ev.getX());
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchUp();
            break;
        }
        // Once a drag starts, the rest of the gesture is taken from the children.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDown(ev.getX());
            break;
        case MotionEvent.ACTION_MOVE:
            startDragIfNeeded(ev.getX());
            if (mDragging) {
                int max = (mLoadedViews.size() - 1) * getWidth();
                int scrollX = getScrollX() + (int) (mLastMotionX - ev.getX());
                // Scroll is clamped to the loaded pages; moving the finger left increases scrollX.
                scrollTo(Math.max(0, Math.min(max, scrollX)), 0);
                mLastMotionX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                int offset = getScrollX() - (mCurrent - mFirstLoaded) * getWidth();
                // At width 1080 an offset beyond 270 goes forward, below -270 goes back, and
                // anything else springs back to the current page.
                int next = offset > getWidth() / 4 ? mCurrent + 1 : offset < -getWidth() / 4 ? mCurrent - 1 : mCurrent;
                // Dragging must end here, or onLayout would never re-align the scroll again.
                mDragging = false;
                snapToScreen(next);
            }
            touchUp();
            break;
        }
        // Consuming every event, including the down, keeps the rest of the gesture coming here.
        return true;
    }

    private void touchDown(float x) {
        mDownX = x;
        mLastMotionX = x;
        // A finger on the view pauses auto-flow until touchUp reschedules it.
        removeCallbacks(mAutoFlowStep);
        if (!mScroller.isFinished()) {
            // 接住正在进行的翻页
            mScroller.forceFinished(true);
            removeCallbacks(mScrollStep);
            // Marking a drag makes onInterceptTouchEvent claim the gesture from this very down
            // event.
            mDragging = true;
        }
    }

    private void startDragIfNeeded(float x) {
        if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
            mDragging = true;
            // Resetting the last x keeps the page from jumping by the slop distance.
            mLastMotionX = x;
            if (getParent() != null) {
                // Stops ancestors from intercepting the rest of this horizontal gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void touchUp() {
        if (mAutoFlow) {
            removeCallbacks(mAutoFlowStep);
            // Each release restarts the full interval before the next automatic page.
            postDelayed(mAutoFlowStep, mTimeSpan);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both posted loops are dropped so neither runs while detached; mAutoFlow stays set, so
        // reattaching restarts the timer.
        removeCallbacks(mAutoFlowStep);
        removeCallbacks(mScrollStep);
        super.onDetachedFromWindow();
    }
}
