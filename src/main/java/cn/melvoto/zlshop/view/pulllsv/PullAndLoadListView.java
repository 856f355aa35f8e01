/*
 * Extends the pull-to-refresh list with a footer that starts a load-more request when a user
 * scroll reaches the last row. Both scroll callbacks lead into loadMoreIfAtEnd, which checks the
 * flags and, when it fires, sets mLoadingMore, shows the spinner and calls the listener. The
 * caller must then call one of the onLoadMoreComplete overloads, or onRefreshComplete, to clear
 * that flag; until then no further load starts. mNoMore stays set from onLoadMoreComplete(String)
 * until the no-argument overload clears it.
 */
package cn.melvoto.zlshop.view.pulllsv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;

/**
 * 下拉刷新 + 上拉加载更多: 用户滑动列表到底部(看到footer)时调用 onLoadMore(), footer 显示加载中,
 * 直到 onLoadMoreComplete(). onLoadMoreComplete(String) 在 footer 显示这句话, 之后不再加载更多,
 * 直到下一次 onLoadMoreComplete().
 */
public class PullAndLoadListView extends PullToRefreshListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private View mProgressBar;
    private TextView mMoreTextView;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadingMore;
    private boolean mNoMore;
    private int mScrollState = SCROLL_STATE_IDLE;

    public PullAndLoadListView(Context context) {
        super(context);
        init(context);
    }

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View footer = LayoutInflater.from(context).inflate(R.layout.widget_load_more_footer, this, false);
        mProgressBar = footer.findViewById(R.id.listview_foot_progress);
        mMoreTextView = (TextView) footer.findViewById(R.id.listview_foot_more);
        // The footer is added as not selectable, and it counts in getFooterViewsCount, which
        // loadMoreIfAtEnd subtracts to tell an empty list from one with data rows.
        addFooterView(footer, null, false);
        // AbsListView keeps a single scroll listener, so a later outside call to
        // setOnScrollListener would replace this one and stop load-more from firing.
        super.setOnScrollListener(this);
        // The footer starts with both its spinner and its text gone.
        showFooter(false, null);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /** 加载更多结束, 可以再次加载 */
    public void onLoadMoreComplete() {
        mLoadingMore = false;
        mNoMore = false;
        showFooter(false, null);
    }

    /** 加载更多结束, footer 显示 text(如"没有更多商品"), 不再加载更多 */
    public void onLoadMoreComplete(String text) {
        mLoadingMore = false;
        mNoMore = true;
        showFooter(false, text);
    }

    /** 刷新结束时, 未完成的加载更多也一并结束 */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        if (mLoadingMore) {
            mLoadingMore = false;
            showFooter(false, null);
        }
    }

    private void showFooter(boolean loading, String text) {
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mMoreTextView.setText(loading ? "正在加载..." : text);
        // The text shows while loading or when a message is given; with loading false and text
        // null, both children are gone.
        mMoreTextView.setVisibility(loading || text != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The recorded state lets loadMoreIfAtEnd ignore onScroll calls that arrive while the list
        // is idle, so only a finger or fling movement can start a load.
        mScrollState = scrollState;
        loadMoreIfAtEnd();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadMoreIfAtEnd();
    }

    // 用户滑动中且已看到最后一项(footer)时加载更多
    private void loadMoreIfAtEnd() {
        // Returns when there is no listener, a load is running, there is no more data, a pull or
        // refresh is in progress, the list is idle, there are no data rows, or the last position
        // (the footer) is not yet visible. For example, 1 header + 10 rows + 1 footer gives
        // getCount 12, so the load starts once getLastVisiblePosition reaches 11.
        if (mLoadMoreListener == null || mLoadingMore || mNoMore || isPulling()
                || mScrollState == SCROLL_STATE_IDLE
                || getCount() <= getHeaderViewsCount() + getFooterViewsCount()
                || getLastVisiblePosition() < getCount() - 1) {
            return;
        }
        // Set before calling the listener so that scroll callbacks arriving during onLoadMore
        // cannot start a second load.
        mLoadingMore = true;
        showFooter(true, null);
        mLoadMoreListener.onLoadMore();
    }
}
