package com.boryou.pubClass;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvoto.zlshop.R;

/**
 * Stand-in for the pull-to-refresh library the app used as com.boryou.pubClass (not in its sources,
 * no registry serves it): a small working replacement written from its callers. A vertical layout
 * holds a header, the refreshable view and a footer (both R.layout.pull_header), header and footer
 * out of sight. Pulling the view down at its top or up at its end, as the modepull attribute allows,
 * brings the header or the footer in; letting go past its height keeps it in sight and calls
 * OnRefreshListener.onRefresh() until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    // modepull 的取值（values/attrs.xml）
    static final int MODE_PULL_DOWN = 0x1;
    static final int MODE_PULL_UP = 0x2;

    protected final T mRefreshableView;
    private final View mHeader;
    private final View mFooter;
    private final int mMode;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private boolean mEnabled = true;
    private boolean mRefreshing;
    private boolean mPulling;
    // 1：上拉（显示 footer），-1：下拉（显示 header）
    private int mDirection;
    private float mDownY;
    private OnRefreshListener mListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mMode = a.getInteger(R.styleable.PullToRefresh_modepull, MODE_PULL_DOWN);
        mRefreshableView = createRefreshableView(context, attrs);
        mHeader = LayoutInflater.from(context).inflate(R.layout.pull_header, this, false);
        mFooter = LayoutInflater.from(context).inflate(R.layout.pull_header, this, false);
        ((ImageView) mFooter.findViewById(R.id.pull_to_refresh_image)).setImageResource(R.drawable.pulltorefresh_up_arrow);
        for (View v : new View[]{mHeader, mFooter}) {
            if (a.hasValue(R.styleable.PullToRefresh_headerBackground)) {
                v.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_headerBackground));
            }
            if (a.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
                ((TextView) v.findViewById(R.id.pull_to_refresh_text)).setTextColor(a.getColorStateList(R.styleable.PullToRefresh_headerTextColor));
            }
        }
        if (a.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
            mRefreshableView.setBackgroundDrawable(a.getDrawable(R.styleable.PullToRefresh_adapterViewBackground));
        }
        a.recycle();

        addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // header 与 footer 放在可见区域之外
        mHeader.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mHeaderHeight = mHeader.getMeasuredHeight();
        setPadding(0, -mHeaderHeight, 0, -mHeaderHeight);
        showState(R.string.pull_to_refresh_pull_label, false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图已在顶部，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    /** 可刷新视图已在底部，可以上拉 */
    protected abstract boolean isReadyForPullUp();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        scrollTo(0, 0);
        showState(R.string.pull_to_refresh_pull_label, false);
    }

    private void showState(int label, boolean refreshing) {
        for (View v : new View[]{mHeader, mFooter}) {
            ((TextView) v.findViewById(R.id.pull_to_refresh_text)).setText(label);
            v.findViewById(R.id.pull_to_refresh_image).setVisibility(refreshing ? GONE : VISIBLE);
            v.findViewById(R.id.pull_to_refresh_progress).setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnabled || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && (mMode & MODE_PULL_DOWN) != 0 && isReadyForPullDown()) {
                mDirection = -1;
                mPulling = true;
            } else if (dy < -mTouchSlop && (mMode & MODE_PULL_UP) != 0 && isReadyForPullUp()) {
                mDirection = 1;
                mPulling = true;
            }
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPulling) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 拉动距离减半，显得有阻力
                int pull = (int) Math.max(0, (mDownY - ev.getY()) * mDirection / 2);
                scrollTo(0, pull * mDirection);
                showState(pull > mHeaderHeight ? R.string.pull_to_refresh_release_label
                        : R.string.pull_to_refresh_pull_label, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                if (Math.abs(getScrollY()) > mHeaderHeight) {
                    mRefreshing = true;
                    scrollTo(0, mHeaderHeight * mDirection);
                    showState(R.string.pull_to_refresh_refreshing_label, true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    scrollTo(0, 0);
                }
                return true;
            default:
                return true;
        }
    }
}
