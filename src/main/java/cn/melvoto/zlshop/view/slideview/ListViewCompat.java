/*
 * Routes each touch to the SlideView row under the finger before the list sees it. While that row
 * claims the gesture as a slide, the list gets one ACTION_CANCEL and then nothing more, so it
 * stops scrolling or pressing; otherwise the list handles the event normally.
 */
package cn.melvoto.zlshop.view.slideview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行是 SlideView 的列表: 把触摸事件交给手指下的那一行, 行横向滑动时列表本身不滚动也不响应点击.
 */
public class ListViewCompat extends ListView {

    private SlideView mFocusedItemView;
    private boolean mCancelled;

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The row is chosen only at ACTION_DOWN and kept for the rest of the gesture, even if
            // the finger leaves it.
            mFocusedItemView = slideViewAt(this, ev);
            mCancelled = false;
        }
        if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(ev)) {
            // mCancelled limits the cancel to once per gesture.
            if (!mCancelled) {
                mCancelled = true;
                cancel(ev);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void cancel(MotionEvent ev) {
        // The cancel is sent as a copy so the caller's event is left unchanged, and the copy is
        // recycled after dispatch.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    /** 手指下的行(若是 SlideView) */
    public static SlideView slideViewAt(ListView list, MotionEvent ev) {
        int position = list.pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition returns an adapter position while getChildAt takes an index among the
        // visible children, hence the subtraction.
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        return child instanceof SlideView ? (SlideView) child : null;
    }
}
