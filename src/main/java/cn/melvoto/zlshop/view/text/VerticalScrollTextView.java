/*
 * Draws one entry of mTextList at a time and, while attached to a window, scrolls it up to show
 * the next every SHOW_TIME ms, cycling back to the first. Two Runnables on the view's message
 * queue share the timing state. mTicker waits SHOW_TIME and then starts mScroller, which advances
 * mProgress once per FRAME over SCROLL_TIME ms, then moves mIndex on and hands back to mTicker.
 * onDraw reads mIndex and mProgress; callers fill the list through getTextList.
 */
package cn.melvoto.zlshop.view.text;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 竖向滚动的一行文字(首页头条): 调用者往 getTextList() 里加标题, 每隔几秒向上滚出下一条, 循环播放.
 */
public class VerticalScrollTextView extends TextView {

    private static final long SHOW_TIME = 3000;
    private static final long SCROLL_TIME = 500;
    private static final long FRAME = 16;

    private final List<String> mTextList = new ArrayList<String>();
    private int mIndex;
    private float mProgress;  // 0..1, 当前条向上滚出的进度
    private long mScrollStart;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // With zero or one entry there is nothing to scroll to, so it checks again after
            // another SHOW_TIME.
            if (mTextList.size() > 1) {
                mScrollStart = SystemClock.uptimeMillis();
                post(mScroller);
            } else {
                postDelayed(this, SHOW_TIME);
            }
        }
    };

    private final Runnable mScroller = new Runnable() {
        @Override
        public void run() {
            // For example, 250 ms after mScrollStart, mProgress is 0.5 and each of the two entries
            // is half visible.
            mProgress = Math.min(1f, (SystemClock.uptimeMillis() - mScrollStart) / (float) SCROLL_TIME);
            if (mProgress >= 1f) {
                mProgress = 0;
                mIndex = (mIndex + 1) % mTextList.size();
                // setText keeps the TextView's own text in step with the entry now shown.
                setText(mTextList.get(mIndex));
                postDelayed(mTicker, SHOW_TIME);
            } else {
                postDelayed(this, FRAME);
            }
            invalidate();
        }
    };

    public VerticalScrollTextView(Context context) {
        super(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<String> getTextList() {
        return mTextList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTextList.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        // Guards against the list shrinking below mIndex between ticks.
        if (mIndex >= mTextList.size()) {
            mIndex = 0;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = getHeight();
        // Centers the text vertically from its font metrics, then lifts it by mProgress of the
        // view height. The next entry is drawn one height lower, so at progress 1 it sits where
        // the current one was.
        float baseline = (height - fm.ascent - fm.descent) / 2 - mProgress * height;
        canvas.drawText(mTextList.get(mIndex), getPaddingLeft(), baseline, paint);
        if (mProgress > 0) {
            canvas.drawText(mTextList.get((mIndex + 1) % mTextList.size()), getPaddingLeft(), baseline + height, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(mTicker, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing both callbacks ends the loop after detach; onAttachedToWindow starts it again.
        removeCallbacks(mTicker);
        removeCallbacks(mScroller);
        super.onDetachedFromWindow();
    }
}
