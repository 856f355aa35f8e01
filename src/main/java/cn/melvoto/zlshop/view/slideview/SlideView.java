/*
 * A list row whose content can be dragged left to reveal a hidden area mHolderWidth wide, done by
 * scrolling the whole LinearLayout horizontally. It takes no touches itself: the owning list
 * passes each event to onRequireTouchEvent. That method decides once per gesture whether the
 * gesture is a horizontal slide, scrolls within 0..mHolderWidth while it is, and on release snaps
 * open or shut and tells the OnSlideListener. shrink closes the row without any callback.
 */
package cn.melvoto.zlshop.view.slideview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import cn.melvoto.zlshop.R;

/**
 * 可横向滑动的列表行: 左边是内容(view_content), 右边藏着删除区(holder, 宽 slidewidth).
 * 所在列表(ListViewCompat / CartListView)把触摸事件交给 onRequireTouchEvent; 向左滑过一半删除区即展开.
 */
public class SlideView extends LinearLayout {

    public interface OnSlideListener {
        /** status: 0 收起, 1 开始滑动, 2 展开 */
        void onSlide(View view, int status);
    }

    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    private static final int UNDECIDED = 0;
    private static final int SLIDING = 1;
    private static final int NOT_SLIDING = 2;

    private LinearLayout mViewContent;
    private int mHolderWidth;
    private int mTouchSlop;
    private int mMode;
    private float mDownX;
    private float mDownY;
    private int mDownScrollX;
    private OnSlideListener mOnSlideListener;

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Inflates the merge layout directly into this view, giving it the view_content container
        // and the hidden area.
        inflate(context, R.layout.slide_view_merge, this);
        mViewContent = (LinearLayout) findViewById(R.id.view_content);
        mHolderWidth = getResources().getDimensionPixelSize(R.dimen.slidewidth);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentView(View view) {
        mViewContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    /** 收起删除区 */
    public void shrink() {
        scrollTo(0, 0);
    }

    /**
     * 列表交来的触摸事件. 返回 true 表示这次手势是本行的横向滑动, 列表不应再处理它.
     */
    public boolean onRequireTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mMode = UNDECIDED;
            mDownX = x;
            mDownY = y;
            // Recording the scroll at the down lets a drag start from a row that is already open.
            mDownScrollX = getScrollX();
            return false;
        case MotionEvent.ACTION_MOVE:
            if (mMode == UNDECIDED) {
                float dx = Math.abs(x - mDownX);
                float dy = Math.abs(y - mDownY);
                // The first axis to pass the touch slop decides the gesture, and a tie goes to
                // vertical. For example, with slop 8, dx 10 and dy 10 the mode becomes NOT_SLIDING
                // and the list scrolls instead.
                if (dy > mTouchSlop && dy >= dx) {
                    mMode = NOT_SLIDING;
                } else if (dx > mTouchSlop && dx > dy) {
                    mMode = SLIDING;
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                }
            }
            if (mMode == SLIDING) {
                // Moving the finger left raises scrollX. With a 200px holder, a closed row and the
                // finger 60px left, scrollX is 60; a finger moved right on a closed row gives a
                // negative value that is clamped to 0.
                int scrollX = mDownScrollX - (int) (x - mDownX);
                scrollTo(Math.max(0, Math.min(mHolderWidth, scrollX)), 0);
                return true;
            }
            return false;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mMode == SLIDING) {
                mMode = UNDECIDED;
                // Snaps to the nearer end: with a 200px holder, a release at 101 opens the row and
                // a release at 100 closes it.
                boolean open = getScrollX() > mHolderWidth / 2;
                scrollTo(open ? mHolderWidth : 0, 0);
                notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                return true;
            }
            return false;
        }
        // Reached only for other actions, such as a second pointer, and reports whether a slide is
        // under way.
        return mMode == SLIDING;
    }

    private void notifySlide(int status) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }
}
