/*
 * Draws one outlined or filled circle per real image of the attached ViewFlow, then one active
 * circle whose x follows the flow's scroll. ViewFlow pushes state in through setViewFlow,
 * onScrolled and onSwitched; each stores a pixel offset and invalidates. onDraw divides that
 * offset by the flow's width to place the active circle between dots. Nothing is drawn until a
 * ViewFlow is set.
 */
package cn.melvoto.zlshop.view.autoviewpager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.melvoto.zlshop.R;

/**
 * ViewFlow 的圆点指示器: 每张实际图片一个点, 实心点随 ViewFlow 的滚动移动.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    /**
     * Attribute value 0 picks a stroked circle; any other value fills it.
     */
    private static final int STYLE_STROKE = 0;

    private ViewFlow mViewFlow;
    /**
     * Offset across the real images in pixels, as supplied by ViewFlow.
     */
    private int mCurrentScroll;
    private float mRadius;
    private float mActiveRadius;
    private float mCircleSeparation;
    private boolean mCentered;
    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        mPaintActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
        mPaintInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF));
        mPaintActive.setStyle(a.getInt(R.styleable.CircleFlowIndicator_activeType, 1) == STYLE_STROKE
                ? Paint.Style.STROKE : Paint.Style.FILL);
        mPaintInactive.setStyle(a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE) == STYLE_STROKE
                ? Paint.Style.STROKE : Paint.Style.FILL);
        mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
        mActiveRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, mRadius);
        // Default gap is one diameter plus 4dp: at density 2, radius 8px gives 16 + 8 = 24px
        // between centres.
        mCircleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 2 * mRadius + 4 * density);
        mCentered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
        a.recycle();
        mPaintActive.setStrokeWidth(density);
        mPaintInactive.setStrokeWidth(density);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        mCurrentScroll = h;
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        if (mViewFlow != null) {
            // Maps a page to its real image: with 3 images and width 1080, page 4 gives 4 % 3 *
            // 1080 = 1080, the second dot. getViewsCount is at least 1, so this never divides by
            // zero.
            mCurrentScroll = position % mViewFlow.getViewsCount() * mViewFlow.getWidth();
        }
        invalidate();
    }

    private int count() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float maxRadius = Math.max(mRadius, mActiveRadius);
        float left = getPaddingLeft() + maxRadius;
        if (mCentered) {
            // Centring example: width 200, no padding, 3 dots, gap 24, radius 8: content is 2*24 +
            // 16 = 64, so left moves by (200 - 64) / 2 = 68.
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth(count)) / 2f;
        }
        float cy = getPaddingTop() + maxRadius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * mCircleSeparation, cy, mRadius, mPaintInactive);
        }
        int flowWidth = mViewFlow.getWidth();
        // A zero width, before the flow is laid out, keeps the active dot on the first circle;
        // otherwise scroll 1620 over width 1080 gives 1.5, halfway between the second and third
        // dots.
        float active = flowWidth == 0 ? 0 : (float) mCurrentScroll / flowWidth;
        canvas.drawCircle(left + active * mCircleSeparation, cy, mActiveRadius, mPaintActive);
    }

    private float contentWidth(int count) {
        return (count - 1) * mCircleSeparation + 2 * Math.max(mRadius, mActiveRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reserves room for at least one dot, so the view keeps a size before a ViewFlow is
        // attached.
        int width = (int) Math.ceil(contentWidth(Math.max(1, count()))) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * Math.max(mRadius, mActiveRadius)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
