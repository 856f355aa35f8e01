/*
 * Adds a pull-down header to a ListView. The header starts hidden by a negative top padding equal
 * to its measured height, and dispatchTouchEvent reveals it by shrinking that padding as the
 * finger moves down from the top. setState is the one place that changes mState together with the
 * arrow, spinner, tips and padding, moving through DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and
 * REFRESHING. A release in RELEASE_TO_REFRESH enters REFRESHING and calls the listener, and the
 * header stays open until the caller calls onRefreshComplete, which stamps the time and returns to
 * DONE. isPulling lets subclasses hold back other actions while mState is not DONE.
 */
package cn.melvoto.zlshop.view.pulllsv;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;

/**
 * 下拉刷新列表: 头部(widget_pull_to_refresh_head)是列表的第一个header, 平时藏在顶部之上.
 * 列表在最顶端时下拉露出头部, 拉过头部高度后松手即刷新, 调用者刷新完调用 onRefreshComplete().
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    // 手指移动距离与头部露出距离之比
    private static final int RATIO = 2;

    private View mHeadView;
    private ImageView mArrowImageView;
    private View mProgressBar;
    private TextView mTipsTextView;
    private TextView mLastUpdatedTextView;
    private int mHeadHeight;
    private int mState = DONE;
    private boolean mRecording;
    private float mStartY;
    private OnRefreshListener mRefreshListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeadView = LayoutInflater.from(context).inflate(R.layout.widget_pull_to_refresh_head, this, false);
        mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
        mProgressBar = mHeadView.findViewById(R.id.head_progressBar);
        mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
        mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
        // Measured with UNSPECIFIED in both directions before it is attached, because mHeadHeight
        // is needed for the hiding padding before any layout pass.
        mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeadHeight = mHeadView.getMeasuredHeight();
        // Added in the constructor, so it comes before any header a caller adds later.
        addHeaderView(mHeadView, null, false);
        // Applies the -mHeadHeight top padding that hides the header.
        setState(DONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /** 刷新结束: 收起头部, 记下更新时间 */
    public void onRefreshComplete() {
        // The new time becomes visible through the setState call that follows, which shows the
        // last-updated line only once it has text.
        mLastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        setState(DONE);
    }

    /** 是否正在下拉或刷新(此时不加载更多) */
    protected boolean isPulling() {
        return mState != DONE;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Pull tracking starts only when the touch begins with the first position (the header)
            // visible and no refresh running; otherwise the moves just scroll the list.
            mRecording = mState != REFRESHING && getFirstVisiblePosition() == 0;
            mStartY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (mRecording) {
                // The cast applies to the distance before the division. For example, with a 120px
                // header and a finger 250px down, offset is 125 ≥ 120, so the state becomes
                // RELEASE_TO_REFRESH and the top padding becomes 5.
                int offset = (int) (ev.getY() - mStartY) / RATIO;
                if (offset > 0) {
                    setState(offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                    mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
                } else {
                    // Moving back up to or above the start point collapses the header and returns
                    // to DONE.
                    setState(DONE);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mRecording) {
                mRecording = false;
                // Any release short of the header height drops back to DONE, which hides the
                // header again.
                if (mState == RELEASE_TO_REFRESH) {
                    setState(REFRESHING);
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                } else {
                    setState(DONE);
                }
            }
            break;
        }
        // The event always reaches ListView as well, so the list still scrolls and handles presses
        // during a pull.
        return super.dispatchTouchEvent(ev);
    }

    private void setState(int state) {
        mState = state;
        mArrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
        mArrowImageView.setRotation(state == RELEASE_TO_REFRESH ? 180 : 0);
        mProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
        mTipsTextView.setText(state == RELEASE_TO_REFRESH ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
        // Keeps the last-updated line hidden until onRefreshComplete first gives it text.
        mLastUpdatedTextView.setVisibility(mLastUpdatedTextView.length() > 0 ? View.VISIBLE : View.GONE);
        // The two pulling states leave the padding to dispatchTouchEvent, which sets it from the
        // finger position; DONE hides the header, and REFRESHING shows it at full height.
        if (state == DONE) {
            mHeadView.setPadding(0, -mHeadHeight, 0, 0);
        } else if (state == REFRESHING) {
            mHeadView.setPadding(0, 0, 0, 0);
        }
    }
}
