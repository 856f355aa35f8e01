/*
 * Routes each gesture first to the SlideView row under the finger; once that row takes the
 * gesture, the list gets a single cancel event and then nothing until the next down.
 */
package cn.melvoto.zlshop.view.pulllsv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.melvoto.zlshop.view.slideview.ListViewCompat;
import cn.melvoto.zlshop.view.slideview.SlideView;

/**
 * 购物车列表: 下拉刷新 + 加载更多, 行是 SlideView(横向滑出删除区), 触摸事件先交给手指下的那一行.
 */
public class CartListView extends PullAndLoadListView {

    private SlideView mFocusedItemView;
    private boolean mCancelled;

    public CartListView(Context context) {
        super(context);
    }

    public CartListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A fresh down picks the row, possibly null, and clears the cancel flag for the new
            // gesture.
            mFocusedItemView = ListViewCompat.slideViewAt(this, ev);
            mCancelled = false;
        }
        if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(ev)) {
            if (!mCancelled) {
                // 行开始横向滑动: 取消列表(下拉/滚动/点击)对这次手势的处理
                mCancelled = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                // The obtained copy is recycled after dispatch, since obtain draws from a shared
                // pool.
                cancel.recycle();
            }
            // The row keeps consuming the gesture, so the list never sees these events.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
