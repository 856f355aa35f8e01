package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the SlidingMenu library (no registry serves it): a small working replacement written
 * from this app's callers, left menu only. The menu lies behind the content; a swipe to the right
 * that starts at the content's left edge, or showMenu(), slides the content aside (leaving
 * behindOffset of it in sight) and shows the menu; a tap on the content's strip, a swipe back to
 * the left, or showContent() hides it again. While the content moves, the menu is darkened by the
 * fade degree and the shadow drawable is drawn along the content's left edge.
 */
public class SlidingMenu extends ViewGroup {

    public static final int LEFT = 0;

    private View mAbove;
    private View mBehind;
    private Drawable mShadow;
    private float mFadeDegree;
    private int mBehindOffset;
    // 内容当前右移的像素
    private int mOffset;
    private boolean mShowing;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;
    private final int mEdge;
    private final Paint mFadePaint = new Paint();

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdge = (int) (32 * getResources().getDisplayMetrics().density);
        mFadePaint.setColor(Color.BLACK);
    }

    /** 设置内容（上层）视图 */
    public void setContent(View view) {
        if (mAbove != null) {
            removeView(mAbove);
        }
        mAbove = view;
        addView(view);
    }

    /** 设置菜单（下层）视图 */
    public void setMenu(View view) {
        if (mBehind != null) {
            removeView(mBehind);
        }
        mBehind = view;
        addView(view, 0);
        slideTo(mOffset);
    }

    /** Only LEFT is used by the app, and it is the only mode this stand-in has. */
    public void setMode(int mode) {
    }

    public void setShadowDrawable(int resId) {
        mShadow = getResources().getDrawable(resId);
        invalidate();
    }

    /** The right-hand menu's shadow; this stand-in has no right-hand menu. */
    public void setSecondaryShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void showMenu() {
        mShowing = true;
        // Jumps to the open position at once, while the SlidingMenu library slides the content
        // over with an animation.
        slideTo(menuWidth());
    }

    public void showContent() {
        mShowing = false;
        // Jumps closed at once, unlike the library's animated slide back.
        slideTo(0);
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void slideTo(int offset) {
        mOffset = Math.max(0, Math.min(offset, menuWidth()));
        if (mBehind != null) {
            mBehind.setVisibility(mShowing || mOffset > 0 ? VISIBLE : INVISIBLE);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mAbove != null) {
            mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
        }
        if (mBehind != null) {
            mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY), h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mShowing && !mDragging) {
            mOffset = menuWidth();
        }
        int height = b - t;
        if (mBehind != null) {
            mBehind.layout(0, 0, menuWidth(), height);
        }
        if (mAbove != null) {
            mAbove.layout(mOffset, 0, mOffset + (r - l), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // 菜单打开时，点在内容上的触摸归菜单处理（关闭）
                return mShowing && mDownX >= mOffset;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                        && (mShowing ? dx < 0 : dx > 0 && mDownX < mEdge)) {
                    mDragging = true;
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return mShowing || mDownX < mEdge;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    slideTo((mShowing ? menuWidth() : 0) + (int) dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the distance dragged decides here, while the library also opens or closes
                // the menu on a quick fling.
                if (mDragging && mOffset > menuWidth() / 2) {
                    showMenu();
                } else {
                    showContent();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mOffset <= 0) {
            return;
        }
        int width = menuWidth();
        if (mFadeDegree > 0 && width > 0) {
            mFadePaint.setAlpha((int) (255 * mFadeDegree * (width - mOffset) / width));
            canvas.drawRect(0, 0, mOffset, getHeight(), mFadePaint);
        }
        if (mShadow != null) {
            mShadow.setBounds(mOffset - mShadow.getIntrinsicWidth(), 0, mOffset, getHeight());
            mShadow.draw(canvas);
        }
    }
}
