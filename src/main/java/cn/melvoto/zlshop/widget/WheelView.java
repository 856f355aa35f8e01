/*
 * A vertical picker drawn entirely in onDraw from a WheelAdapter. The current item sits in the
 * center band, with two items above and below it, plus one more on each side to fill the gap while
 * dragging. Touches past the slop move the content through drag, which keeps mOffset within half
 * an item by changing mCurrentItem as the drag crosses item boundaries; release resets mOffset to
 * 0. Listeners added with addScrollingListener hear when a drag starts and ends, and read the
 * result through getCurrentItem.
 */
package cn.melvoto.zlshop.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.melvoto.zlshop.R;

/**
 * 滚轮选择器: 竖排显示 adapter 的几项, 中间一项(wheel_val 底色)是当前项. 上下拖动换项,
 * 松手后停在最近的一项, 开始/结束拖动时通知 OnWheelScrollListener.
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;
    private static final int CURRENT_COLOR = 0xFF000000;
    private static final int OTHER_COLOR = 0xFF888888;

    /** 文字大小(px), 可直接修改 */
    public int TEXT_SIZE;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private float mOffset;     // 拖动中内容相对当前项的位移, 向下为正
    private float mDownY;
    private float mLastY;
    private boolean mScrolling;
    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable mBackground;
    private final Drawable mCenter;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TEXT_SIZE = getResources().getDimensionPixelSize(R.dimen.wheelview_text_size);
        mBackground = getResources().getDrawable(R.drawable.wheel_bg);
        mCenter = getResources().getDrawable(R.drawable.wheel_val);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Keeps the current index in range for the new adapter; with an empty or null adapter
        // count is 0, and the index becomes 0.
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, count() - 1));
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        if (count() == 0) {
            return;
        }
        // Clamps the index into range, and no scrolling listener is told of the change.
        mCurrentItem = Math.max(0, Math.min(index, count() - 1));
        mOffset = 0;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int itemHeight() {
        // For example, TEXT_SIZE 40 gives 60px per item and 300px for the five visible items.
        return TEXT_SIZE * 3 / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = mAdapter == null ? 0 : mAdapter.getMaximumLength();
        // Allows one TEXT_SIZE per character of the longest item, with a minimum of two. For
        // example, 4 characters at 40px give 160 plus padding, which resolveSize then fits to the
        // parent's spec.
        int width = Math.max(maxLength, 2) * TEXT_SIZE + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int itemHeight = itemHeight();
        mBackground.setBounds(0, 0, width, height);
        mBackground.draw(canvas);
        int centerTop = (height - itemHeight) / 2;
        mCenter.setBounds(0, centerTop, width, centerTop + itemHeight);
        mCenter.draw(canvas);

        mPaint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // i runs from -3 to 3: the five visible items plus one on each side, which come into view
        // while mOffset is nonzero.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentItem + i;
            String text = index >= 0 && index < count() ? mAdapter.getItem(index) : null;
            if (text == null) {
                continue;
            }
            // For example, with height 300, itemHeight 60, i = -1 and offset 20, centerY is 150 -
            // 60 + 20 = 110.
            float centerY = height / 2f + i * itemHeight + mOffset;
            mPaint.setColor(i == 0 ? CURRENT_COLOR : OTHER_COLOR);
            // Subtracting half of ascent plus descent places the baseline so the glyphs are
            // centered on centerY.
            canvas.drawText(text, width / 2f, centerY - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the wheel refuses the gesture, so the touch goes back to the parent.
        if (count() == 0) {
            return false;
        }
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = y;
            mLastY = y;
            if (getParent() != null) {
                // Stops a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mScrolling && Math.abs(y - mDownY) > mTouchSlop) {
                mScrolling = true;
                // Resetting mLastY where the slop is crossed keeps the first slop pixels from
                // jumping the content.
                mLastY = y;
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    listener.onScrollingStarted(this);
                }
            }
            if (mScrolling) {
                drag(y - mLastY);
                mLastY = y;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mScrolling) {
                // 停在最近的一项
                mScrolling = false;
                // drag has already switched to the nearest item whenever the offset passed half an
                // item, so clearing the leftover offset lands on that item.
                mOffset = 0;
                invalidate();
                for (OnWheelScrollListener listener : mScrollingListeners) {
                    listener.onScrollingFinished(this);
                }
            }
            break;
        }
        return true;
    }

    // 内容下移 dy(px); 越过半项即换当前项, 两端最多再拖半项
    private void drag(float dy) {
        int itemHeight = itemHeight();
        mOffset += dy;
        // For example, with itemHeight 60, an offset of 25 plus dy 10 gives 35 > 30, so the
        // current item goes up by one and the offset becomes -25. At either end the loops stop,
        // and the final clamp lets the content go at most half an item past the first or last
        // item.
        while (mOffset > itemHeight / 2f && mCurrentItem > 0) {
            mCurrentItem--;
            mOffset -= itemHeight;
        }
        while (mOffset < -itemHeight / 2f && mCurrentItem < count() - 1) {
            mCurrentItem++;
            mOffset += itemHeight;
        }
        mOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mOffset));
        invalidate();
    }
}
