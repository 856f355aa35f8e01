/*
 * Builds the shop's home screen and fills it from three server requests that run one after
 * another. onCreateView puts the main layout inside a pull-to-refresh scroll view and looks up
 * every widget, then postHomeData fetches the ad sets (carousel, today-life strip, street shops,
 * hot goods, brands, new goods). Its UI callback then calls postArticlelist, whose callback calls
 * postSelectData for the first page of goods. Each request runs its network call on a
 * TerminableThreadPool and stores the reply in a field. A runOnUiThread callback reads that field
 * and bails out if the fragment has lost its activity. Pulling the scroll view asks for the next
 * page, and the goods are appended to goodList. The inner listener classes turn taps on images
 * into fragment switches or activity starts.
 */
package cn.melvoto.zlshop.fragment.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.activity.WebViewActivity;
import cn.melvoto.zlshop.adapter.main.MainBrandAdapter;
import cn.melvoto.zlshop.adapter.main.MainBrandLsvAdapter;
import cn.melvoto.zlshop.adapter.main.MainImageADAdapter;
import cn.melvoto.zlshop.bean.Goods;
import cn.melvoto.zlshop.bean.GoodsBean;
import cn.melvoto.zlshop.bean.SelectFilter;
import cn.melvoto.zlshop.bean.SelectReq;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.SelectResult;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.main.ArticleListBean;
import cn.melvoto.zlshop.model.main.adlist.ADModel;
import cn.melvoto.zlshop.model.main.adlist.ADs;
import cn.melvoto.zlshop.model.main.adlist.BrandModel;
import cn.melvoto.zlshop.model.main.adlist.ShopModel;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.FragmentManegerUtil;
import cn.melvoto.zlshop.utils.LogUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.utils.StringUtils;
import cn.melvoto.zlshop.view.autoviewpager.CircleFlowIndicator;
import cn.melvoto.zlshop.view.autoviewpager.ViewFlow;
import cn.melvoto.zlshop.view.grv.MyGridViewNoScroll;
import cn.melvoto.zlshop.view.lsv.LsvNoScroll;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;
import cn.melvoto.zlshop.view.text.VerticalScrollTextView;

import com.boryou.pubClass.PullToRefreshBase;
import com.boryou.pubClass.PullToRefreshScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is there because the class also declares a constructor that takes an
 * argument; the no-argument constructor still exists for the system to use.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends Fragment {
    /**
     * 文章列表
     */
    private VerticalScrollTextView vstxv;

    /**
     * 关键字
     */
    private EditText edt_search;

    /**
     * 搜索按钮
     */
    private ImageView ivSearch;

    /**
     * 收藏夹
     */
    private LinearLayout lin_collect;

    /**
     * 积分城市
     */
    private LinearLayout lin_integral;

    /**
     * 商城中心
     */
    private LinearLayout lin_shop_center;

    /**
     * 物流查询
     */
    private LinearLayout lin_logistics_search;

    /**
     * 附近的商户
     */
    private LinearLayout lin_near_merchants;

    /**
     * 图片自动平移
     */
    private ViewFlow viewFlow = null;

    /**
     * 自动平移的小圆点
     */
    private CircleFlowIndicator indic = null;

    /**
     * 今日生活的布局
     */
    private LinearLayout lin_today_life;

    /**
     * 今日生活左侧的图片
     */
    private ImageView imv_today_left;

    /**
     * 商业街商标
     */
    private ImageView shop_street_imv;

    /**
     * 商业街商标
     */
    private ImageView shop_street_imv_1;

    /**
     * Slots one to six for street shops, filled in list order by setShopStreet; shop_street_imv
     * above shows only the single street logo ad.
     */
    private ImageView shop_street_imv_2;
    private ImageView shop_street_imv_3;
    private ImageView shop_street_imv_4;
    private ImageView shop_street_imv_5;
    private ImageView shop_street_imv_6;

    /**
     * 热门产品标志
     */
    private ImageView hot_goods_logo;

    /**
     * 热门产品图片动
     */
    private ImageView hot_goods_imv1;
    /**
     * Filled by setHotGoods from list entries 1 to 3; entry 0 goes to hot_goods_logo.
     */
    private ImageView hot_goods_imv2;
    private ImageView hot_goods_imv3;

    /**
     * 新品优惠
     */
    private ImageView new_goods_logo;

    /**
     * 新品优惠
     */
    private ImageView new_goods_imv_1;
    /**
     * Filled by setNewGoods from entry 2; entry 0 goes to new_goods_logo and entry 1 to
     * new_goods_imv_1.
     */
    private ImageView new_goods_imv_2;

    /**
     * 置顶
     */
    private ImageView imv_top;

    /**
     * 返回服务器的JSON字符串
     */
    private String mHomeDataResult = null;
    private String mArticeListResult = null;

    private String mOtherADList = null;

    // 品牌列表项
    private LsvNoScroll brandLsv;

    LayoutInflater inflater;

    /**
     * 多线程请求服务器
     */
    private TerminableThreadPool mTerminableThreadPool = null;
    Thread mThread;

    /**
     * Holds the goods-list reply, or null when the request threw, so the UI callback skips parsing
     * for a failed call.
     */
    private String mDataResult;

    /**
     * The page number sent to the goods list starts at 1 and is raised by one before each pull, so
     * the first pull asks for page 2; pagesize asks for six items per page.
     */
    private int pageIndex = 1;
    private int pagesize = 6;

    /**
     * Grid showing every goods item loaded so far; postSelectData gives it a new adapter over the
     * whole list after each page.
     */
    private MyGridViewNoScroll grv;


    /**
     * Shown once the server reports no more pages, and hidden while more remain.
     */
    private TextView txv_no_more;


    /**
     * 上下滚动的scrollView
     */
    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Inner scroll view of the pull-to-refresh widget; the fragment_main layout is added to it as
     * its only child.
     */
    ScrollView mScrollView;


    /**
     * 单独ScrollView
     */
    private ScrollView srv;

    /**
     * Copied from the paginated block of each goods reply, and decides whether pulling stays
     * enabled. It starts at 0, so if the first goods request brings no usable reply, the no-more
     * text is shown and pulling is turned off.
     */
    private int more = 0;


    /**
     * Goods accumulated across all loaded pages; each successful page is appended, never replaced.
     */
    private ArrayList<Goods> goodList = new ArrayList<Goods>();

    /**
     * Switches the host activity to the FIND module and moves the bottom-menu selection from item
     * 0 to item 2. updateView must come after the two setSelected calls so the menu redraws with
     * the new state.
     */
    private OnClickListener todaylifeOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // 重建后由无参构造创建: 取当前所在的界面
            activity = (MainActivity) getActivity();
            // 发现界面
            activity.hiddeAllFrl();
            activity.swichMudel(MudelEnum.FIND);
            activity.mBottomMenuModels.get(0).setSelected(false);
            activity.mBottomMenuModels.get(2).setSelected(true);
            activity.mBottomMenuManager.updateView();

        }
    };


    /**
     * Only set by the one-argument constructor or lazily by the today-life click handler; it is
     * null after the system recreates the fragment until that click happens.
     */
    private MainActivity activity;

    /**
     * Used when the system recreates the fragment, so no activity is passed in and the activity
     * field stays null here.
     */
    public MainFragment() {
    }

    /**
     * Stores the host activity directly; the today-life handler overwrites it from getActivity
     * anyway.
     */
    public MainFragment(MainActivity activity) {
        this.activity = activity;
    }


    /**
     * 收藏夹的事件
     */
    private OnClickListener mCollectOncClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // A new fragment is created on every tap and handed to FragmentManegerUtil under the
            // MAIN module with a fixed tag; the other module entries below follow the same
            // pattern.
            CollectFragment collectFragment = new CollectFragment();
            FragmentManegerUtil.getInstance().addFragment(collectFragment, MudelEnum.MAIN, "CollectFragment");

        }
    };


    /**
     * 积分城市的事件
     */
    private OnClickListener mIntegralCityOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            IntegralCityFragment integralCityFragment = new IntegralCityFragment();
            FragmentManegerUtil.getInstance().addFragment(integralCityFragment, MudelEnum.MAIN, "IntegralCityFragment");
        }
    };

    /**
     * 商城中心的事件
     */
    private OnClickListener mShopCenterOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            ShopCenterFragment shopCenterFragment = new ShopCenterFragment();
            FragmentManegerUtil.getInstance().addFragment(shopCenterFragment, MudelEnum.MAIN, "ShopCenterFragment");
        }
    };

    /**
     * 物流查询的事件
     */
    private OnClickListener mLogisticsSearchOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            OrderSearchFragment orderSearchFragment = new OrderSearchFragment();
            FragmentManegerUtil.getInstance().addFragment(orderSearchFragment, MudelEnum.MAIN, "OrderSearchFragment");
        }
    };

    /**
     * 附近的商户事件
     */
    private OnClickListener mNearShopOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            NearShopFragment nearShopFragment = new NearShopFragment();
            FragmentManegerUtil.getInstance().addFragment(nearShopFragment, MudelEnum.MAIN, "NearShopFragment");
        }
    };


    /**
     * Tag
     */
    protected static final String TAG = "MainFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden when the home screen opens, even though the search box is
        // on it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View view = inflater.inflate(R.layout.pull_scrollview, null);
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        mPullRefreshScrollView = (PullToRefreshScrollView) view
                .findViewById(R.id.pull_refresh_scrollview);
        mScrollView = mPullRefreshScrollView.getRefreshableView();
        // fragment_main must be added to the inner scroll view before initView runs, because
        // initView searches the outer view and only finds these widgets once they are its
        // descendants.
        View view2 = inflater1.inflate(R.layout.fragment_main, null);
        mScrollView.addView(view2);
        mScrollView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // A pull loads the next page and appends it rather than reloading the
                        // screen; for example, after the first load (page 1), the first pull asks
                        // for page 2 with six items.
                        pageIndex++;
                        postSelectData(String.valueOf(pageIndex), String.valueOf(pagesize));
                    }
                });

        // Starts a freshly created view with an empty goods list, so pages already in memory are
        // not shown twice in the new grid.
        goodList.clear();

        initView(view);
        initData();


        return view;
    }


    /**
     * 初始化View
     */
    private void initView(View view) {

        edt_search = (EditText) view.findViewById(R.id.edt_search);
        edt_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Reacts either to the keyboard's search action or to an Enter key event; event can be
        // null for IME actions, hence the null check.
        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Trims the keyword, so input made only of spaces counts as empty and shows
                    // the prompt toast instead of opening the search.
                    if (edt_search.getText().toString().trim().length() > 0) {
                        Intent in = new Intent(getActivity(), CategoreActivity.class);
                        in.putExtra("keyWord", edt_search.getText().toString().trim());
                        startActivity(in);
                    } else {
                        Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_LONG).show();
                    }
                    // Returning true consumes only the search or Enter action; any other editor
                    // action returns false and is left to the default handling.
                    result = true;
                }
                return result;
            }
        });


        ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same keyword rule as the keyboard search: trimmed text must be non-empty before
                // CategoreActivity is started with it as the keyWord extra.
                if (edt_search.getText().toString().trim().length() > 0) {
                    Intent in = new Intent(getActivity(), CategoreActivity.class);
                    in.putExtra("keyWord", edt_search.getText().toString().trim());
                    startActivity(in);
                } else {
                    Toast.makeText(getActivity(), "请输入关键字", Toast.LENGTH_LONG).show();
                }


            }
        });

        initTitleView(view);
        // 初始化自动轮播的广告图
        initAutoViewPager(view);
        // 初始化功能模块入口的view
        initMudelView(view);
        // 今日生活的view
        initTodayLifeView(view);
        // 收到的信息的view
        initMessageView(view);
        // 购物商城的view
        initShopStreetView(view);
        // 热销产品的view
        initHotGoodsView(view);
        // 新品优惠的view
        initnewPreferentialView(view);
        // 置顶的view
        initSetTopView(view);

        // 站内品牌
        initBrandView(view);

        // 其他
        initOther(view);

        // 初始化文章展示
        initInformation(view);

        // Looked up last, but used only in the postSelectData callback, which runs after initView
        // has finished.
        txv_no_more = (TextView) view.findViewById(R.id.txv_no_more);

    }

    /**
     * 初始化文章标题
     *
     * @param view
     */
    private void initInformation(View view) {
        vstxv = (VerticalScrollTextView) view.findViewById(R.id.vstxv);


    }

    private void initOther(View view) {
        srv = (ScrollView) view.findViewById(R.id.srv);
        imv_top = (ImageView) view.findViewById(R.id.imv_top);
        imv_top.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Jumps the scroll view with id srv back to its top; setScrollY moves it
                // immediately, without animation.
                srv.setScrollY(0);
            }
        });

    }

    private void initBrandView(View view) {
        grv = (MyGridViewNoScroll) view.findViewById(R.id.grv);
        brandLsv = (LsvNoScroll) view.findViewById(R.id.lsv_brand);
    }


    /**
     * 初始化图片动
     *
     * @param view
     */
    private void initAutoViewPager(View view) {
        viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
    }

    /**
     * A null list leaves the carousel untouched. Otherwise the side buffer is set to the real
     * number of ads, and the start position is Integer.MAX_VALUE / 2, which is 1073741823, a point
     * far from both ends. The time span is set before the timer starts.
     */
    private void setViewFolow(List<ADModel> list) {
        if (list != null) {
            MainImageADAdapter adapter = new MainImageADAdapter(this, list);
            viewFlow.setAdapter(adapter);
            viewFlow.setmSideBuffer(list.size()); // 实际图片张数
            viewFlow.setFlowIndicator(indic);
            viewFlow.setTimeSpan(4500L);
            viewFlow.setSelection(Integer.MAX_VALUE / 2); // 设置初始位置
            viewFlow.startAutoFlowTimer(); // 启动自动播放
        }

    }

    /**
     * 初始化标题
     *
     * @param view
     */
    private void initTitleView(View view) {

    }

    /**
     * 初始化功能模块入口的view
     *
     * @param view view
     */
    private void initMudelView(View view) {
        lin_collect = (LinearLayout) view.findViewById(R.id.lin_collect);
        lin_integral = (LinearLayout) view.findViewById(R.id.lin_integral);
        lin_shop_center = (LinearLayout) view.findViewById(R.id.lin_shop_center);
        lin_logistics_search = (LinearLayout) view.findViewById(R.id.lin_logistics_search);
        lin_near_merchants = (LinearLayout) view.findViewById(R.id.lin_near_merchants);

        lin_collect.setOnClickListener(mCollectOncClickListener);
        lin_integral.setOnClickListener(mIntegralCityOnClickListener);
        lin_logistics_search.setOnClickListener(mLogisticsSearchOnClickListener);
        lin_near_merchants.setOnClickListener(mNearShopOnClickListener);
        lin_shop_center.setOnClickListener(mShopCenterOnClickListener);
    }

    /**
     * 初始化今日生活的view
     *
     * @param view view
     */
    private void initTodayLifeView(View view) {
        lin_today_life = (LinearLayout) view.findViewById(R.id.lin_today_life);
        imv_today_left = (ImageView) view.findViewById(R.id.imv_today_left);
        // 设置点击事件
        imv_today_left.setOnClickListener(todaylifeOnClickListener);

    }

    /**
     * 初始化收到信息的view
     *
     * @param view view
     */
    private void initMessageView(View view) {

    }

    /**
     * 初始化商业街的view
     *
     * @param view view
     */
    private void initShopStreetView(View view) {
        shop_street_imv = (ImageView) view.findViewById(R.id.shop_street_imv);
        shop_street_imv_1 = (ImageView) view
                .findViewById(R.id.shop_street_imv_1);
        shop_street_imv_2 = (ImageView) view
                .findViewById(R.id.shop_street_imv_2);
        shop_street_imv_3 = (ImageView) view
                .findViewById(R.id.shop_street_imv_3);
        shop_street_imv_4 = (ImageView) view
                .findViewById(R.id.shop_street_imv_4);
        shop_street_imv_5 = (ImageView) view
                .findViewById(R.id.shop_street_imv_5);
        shop_street_imv_6 = (ImageView) view
                .findViewById(R.id.shop_street_imv_6);
    }

    /**
     * 初始化热销产品的view
     *
     * @param view view
     */
    private void initHotGoodsView(View view) {
        hot_goods_logo = (ImageView) view.findViewById(R.id.hot_goods_logo);
        hot_goods_imv1 = (ImageView) view.findViewById(R.id.hot_goods_imv1);
        hot_goods_imv2 = (ImageView) view.findViewById(R.id.hot_goods_imv2);
        hot_goods_imv3 = (ImageView) view.findViewById(R.id.hot_goods_imv3);
    }

    /**
     * 初始化新品优惠的view
     */
    private void initnewPreferentialView(View view) {
        new_goods_logo = (ImageView) view.findViewById(R.id.new_goods_logo);
        new_goods_imv_1 = (ImageView) view.findViewById(R.id.new_goods_imv_1);
        new_goods_imv_2 = (ImageView) view.findViewById(R.id.new_goods_imv_2);

    }

    /**
     * 初始化置顶返回按钮
     *
     * @param view view
     */
    private void initSetTopView(View view) {

    }

    private void initData() {
        postHomeData();
    }

    /**
     * 请求首页数据
     */
    public void postHomeData() {

        // The progress dialog is shown on the calling thread before the worker starts, and it is
        // dismissed only at the end of the UI callback.
        final ProgressDialog dialog = new ProgressDialogUtils().show(getActivity());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    PostUtils p = new PostUtils();
                    mHomeDataResult = p.sendPost("https://shop.example/app/?url=/other/ad_list_all", new Object());
                } catch (Exception e) {

                }
                // If the fragment has been detached by the time the reply arrives, nothing is
                // posted, and the article and goods requests that would follow are never started.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread because the fragment can detach between
                        // posting the callback and running it.
                        if (getActivity() == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(mHomeDataResult)) {
                            LogUtil.d(TAG, mHomeDataResult);
                            try {
                                JSONObject json_result = new JSONObject(mHomeDataResult);
                                // The status field is read as a string and parsed a second time as
                                // its own object. A missing status gives an empty string, whose
                                // parse throws JSONException, so the whole update is skipped; a
                                // missing succeed key throws in the same way.
                                String status = json_result.optString("status", "");
                                JSONObject json_status = new JSONObject(status);
                                int succeed = json_status.getInt("succeed");
                                if (succeed == 1) {
                                    String data = json_result.optString("data", "");

                                    Gson gson = new Gson();
                                    Type listType = new TypeToken<ADs>() {
                                    }.getType();
                                    // Gson maps the data object onto ADs; each setter below reads
                                    // one of its lists or models in turn.
                                    ADs ads = gson.fromJson(data, listType);

                                    setViewFolow(ads.getAd_home());

                                    setTodayLife(ads.getToday_life());

                                    setShopStreetLogo(ads.getAd_street());

                                    setShopStreet(ads.getStreet_list());

                                    setHotGoods(ads.getAd_hot_goods());

                                    setBrand(ads.getBrand_list());

                                    setNewGoods(ads.getAd_new_goods());

                                }

                            } catch (JSONException e) {

                            }
                        }
                        // Runs whether or not the home data parsed, so the article list and the
                        // goods list are still requested after a failed or empty home reply.
                        postArticlelist();
                        dialog.dismiss();
                    }
                });
            }
        };
        // The pool field is replaced on each request, so it refers only to the most recently
        // started request.
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }

    /**
     * Second step of the startup chain: fetches article titles for the vertical scroller, then
     * starts the first goods page request.
     */
    private void postArticlelist() {
        final ProgressDialog dialog = new ProgressDialogUtils().show(getActivity());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    PostUtils p = new PostUtils();
                    mArticeListResult = p.sendPost("https://shop.example/app/?url=/article/list", new Object());
                } catch (Exception e) {

                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(mArticeListResult)) {
                            LogUtil.d(TAG, mArticeListResult);
                            try {
                                JSONObject json_result = new JSONObject(mArticeListResult);
                                String status = json_result.optString("status", "");
                                JSONObject json_status = new JSONObject(status);
                                int succeed = json_status.getInt("succeed");
                                if (succeed == 1) {
                                    String data = json_result.optString("data", "");
                                    LogUtil.d(TAG, "data:" + data);

                                    Type listType = new TypeToken<LinkedList<ArticleListBean>>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    LinkedList<ArticleListBean> articles = gson.fromJson(data, listType);
                                    // Each title is appended to the scroller's existing list, so a
                                    // second call adds the titles again after the first set;
                                    // invalidate then makes the view redraw with the new entries.
                                    for (Iterator iterator = articles.iterator(); iterator.hasNext(); ) {
                                        ArticleListBean one = (ArticleListBean) iterator.next();
                                        vstxv.getTextList().add(one.getTitle());
                                    }
                                    vstxv.invalidate();
                                }

                            } catch (JSONException e) {

                            }
                        }
                        // Uses the current pageIndex, which is 1 on the first load, so the goods
                        // grid starts with the first page.
                        postSelectData(String.valueOf(pageIndex), String.valueOf(pagesize));
                        dialog.dismiss();
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();

    }

    /**
     * 设置商业街logo
     *
     * @param ad_street ad_street
     */
    private void setShopStreetLogo(ADModel ad_street) {
        // A null street ad leaves the logo image as it was.
        if (ad_street != null) {
            ImageLoader.getInstance().displayImage(ad_street.getAd_img(), shop_street_imv);
        }

    }

    /**
     * 设置新品优惠
     *
     * @param ad_new_goods ad_new_goods
     */
    private void setNewGoods(List<ADModel> ad_new_goods) {
        // Fills up to three images in order. For example, with two entries the logo gets entry 0,
        // new_goods_imv_1 gets entry 1 and new_goods_imv_2 is cleared. With one entry only the
        // logo changes, and an empty list changes nothing.
        int size = ad_new_goods.size();
        if (size >= 1) {
            setNewGoodsImv(new_goods_logo, ad_new_goods.get(0));
            if (size >= 2) {
                setNewGoodsImv(new_goods_imv_1, ad_new_goods.get(1));
                if (size < 3) {
                    setNewGoodsImv(new_goods_imv_2, null);
                } else {
                    setNewGoodsImv(new_goods_imv_2, ad_new_goods.get(2));
                }
            }
        }
    }

    private void setNewGoodsImv(ImageView imv, ADModel model) {
        if (model == null) {
            // A null model clears the image by loading an empty URI; any click listener set
            // earlier stays on the view.
            ImageLoader.getInstance().displayImage("", imv);
        } else {
            imv.setOnClickListener(new NewGoodsOnclickListener(model));
            // Strips every backslash first and then folds "/./" to "/", so a value such as
            // x\/./y.png becomes x/./y.png and then x/y.png.
            String url = model.getAd_img().replace("\\", "").replace("/./", "/");
            ImageLoader.getInstance().displayImage(url, imv);
        }
    }

    /**
     * 设置今天生活
     *
     * @param adModels adModels
     */
    private void setTodayLife(List<ADModel> adModels) {
        // Clearing first keeps repeated calls from stacking old images in front of the new ones;
        // the strip then holds exactly one image per model, in list order.
        lin_today_life.removeAllViews();
        for (int i = 0; i < adModels.size(); i++) {
            ImageView imageView = todayImv(adModels.get(i));
            lin_today_life.addView(imageView);
        }
    }

    /**
     * 根据ADModel设置ImageView
     *
     * @param model model
     */
    private ImageView todayImv(ADModel model) {
        ImageView imageView = new ImageView(getActivity());
        // Width and height both come from the same dimension, so every today-life image is square;
        // the right margin of 3 is in pixels and separates neighbouring images.
        int with = (int) getResources().getDimension(R.dimen.main_today_life_imv_height);
        int hegiht = (int) getResources().getDimension(R.dimen.main_today_life_imv_height);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with,
                hegiht);
        params.setMargins(0, 0, 3, 0);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(model.getAd_img(), imageView);
        // The ad link decides the target on click: a numeric link opens goods detail, and anything
        // else opens a web view titled with the ad name.
        imageView.setOnClickListener(new GoodsDetailOnClickListener(model.getAd_link(), model.getAd_name()));
        return imageView;
    }

    /**
     * 设置商业街
     */
    private void setShopStreet(List<ShopModel> shopModels) {

        // Fills slots one to six in list order. Entries past the sixth are ignored, and with fewer
        // than six entries the remaining slots keep whatever they showed before.
        int size = shopModels.size();
        if (size >= 1) {
            setShopStreetData(shop_street_imv_1, shopModels.get(0));

            if (size >= 2) {
                setShopStreetData(shop_street_imv_2, shopModels.get(1));

                if (size >= 3) {
                    setShopStreetData(shop_street_imv_3, shopModels.get(2));

                    if (size >= 4) {
                        setShopStreetData(shop_street_imv_4, shopModels.get(3));

                        if (size >= 5) {
                            setShopStreetData(shop_street_imv_5, shopModels.get(4));

                            if (size >= 6) {
                                setShopStreetData(shop_street_imv_6, shopModels.get(5));
                            }
                        }
                    }
                }
            }
        }


    }

    private void setShopStreetData(ImageView imv, ShopModel model) {
        // Strips backslashes, then removes every "/." pair entirely, so x\/./y.png becomes
        // x/./y.png and then x/y.png. Unlike setNewGoodsImv, the removal applies to any slash
        // followed by a dot, not only "/./".
        String url = model.getStreet_logo().replace("\\", "").replace("/.", "");
        LogUtil.d(TAG, "setShopStreet  url:" + url);
        ImageLoader.getInstance().displayImage(url, imv);
        if (imv != null) {
            imv.setOnClickListener(new ShopOnClickListener(model));
        }
    }


    /**
     * 设置热门产品
     *
     * @param ad_hot_goods ad_hot_goods
     */
    private void setHotGoods(List<ADModel> ad_hot_goods) {
        // The fourth slot is only touched once at least three entries exist. With exactly three
        // entries, hot_goods_imv3 is cleared; with four or more, it shows entry 3; with one or two
        // entries, the later slots keep their old content.
        int size = ad_hot_goods.size();
        if (size >= 1) {
            setHotGoodsImv(hot_goods_logo, ad_hot_goods.get(0));
            if (size >= 2) {

                setHotGoodsImv(hot_goods_imv1, ad_hot_goods.get(1));

                if (size >= 3) {
                    setHotGoodsImv(hot_goods_imv2, ad_hot_goods.get(2));

                    if (size < 4) {
                        setHotGoodsImv(hot_goods_imv3, null);

                    } else {
                        setHotGoodsImv(hot_goods_imv3, ad_hot_goods.get(3));
                    }
                }
            }
        }
    }

    /**
     * 热销产品imv
     */
    private void setHotGoodsImv(ImageView imv, ADModel model) {

        // Clearing works as in setNewGoodsImv: an empty URI is loaded and the previous click
        // listener is kept.
        if (model == null) {
            ImageLoader.getInstance().displayImage("", imv);
        } else {
            // Uses the same backslash and "/." cleanup as the street logos before loading the
            // image.
            ImageLoader.getInstance().displayImage(model.getAd_img().replace("\\", "").replace("/.", ""), imv);
            if (imv != null) {
                // 点击的处理事件
                imv.setOnClickListener(new GoodsOnClickListener(model));
            }
        }
    }

    /**
     * 设置品牌
     */
    private void setBrand(List<BrandModel> brand_list) {

        // The adapter receives the fragment itself along with the brand list.
        MainBrandLsvAdapter adapter = new MainBrandLsvAdapter(brand_list,
                this);
        brandLsv.setAdapter(adapter);
    }


    /**
     * post
     */
    public void postSelectData(final String page, final String count) {

        // Also serves as the pull-to-refresh loader, so every page shows and dismisses its own
        // progress dialog.
        final ProgressDialog dialog = new ProgressDialogUtils().show(getActivity());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                try {
                    SelectFilter selectFilter = new SelectFilter();
                    Request request = new Request();
                    SelectReq selectCondition = new SelectReq();
                    Session session = new Session();

                    // Session id and user id are read from the sp_user preferences, with an empty
                    // string when they are absent, and sent with every page request.
                    session.setSid(SharedPreferenceManager.read(getActivity(),
                            "sp_user", "pref_key_sid", ""));
                    session.setUid(SharedPreferenceManager.read(getActivity(),
                            "sp_user", "pref_key_uid", ""));

                    // Page and count travel as strings; for the first load they are "1" and "6".
                    Pagination pagination = new Pagination();
                    pagination.setCount(count);
                    pagination.setPage(page);

                    selectFilter.setIs_new("1");

                    selectCondition.setSession(session);
                    selectCondition.setPagination(pagination);
                    selectCondition.setFilter(selectFilter);


                    Gson g = new Gson();
                    // The request body is the whole SelectReq (session, pagination and filter)
                    // serialized by Gson into one JSON string and wrapped in a Request.
                    String json = g.toJson(selectCondition);

                    request.setJson(json);

                    PostUtils p = new PostUtils();
                    mDataResult = p.sendPost("https://shop.example/app/?url=/goods/goods_list", request);
                } catch (Exception e) {
                    mDataResult = null;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }

                        if (!TextUtils.isEmpty(mDataResult)) {
                            Log.d(TAG, "cmd:" + mDataResult);
                             /* 将返回的fromgson转成selectResult结果，通过泛型化获取返回的各种属性 */
                            Gson gson = new Gson();
                            Type listType = new TypeToken<SelectResult>() {
                            }.getType();
                            SelectResult selectResult = null;
                            try {
                                // Malformed JSON leaves selectResult null and falls through to the
                                // failure toast, the same as a reply with no status.
                                selectResult = gson.fromJson(mDataResult, listType);
                            } catch (JsonSyntaxException e) {
                            }
                            if (selectResult == null || selectResult.getStatus() == null) {
                                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                            } else if (selectResult.getStatus().isAvailable()) {
                                GoodsBean gb = selectResult.getData();
                                // The new page is appended to the pages already loaded, and a
                                // fresh adapter over the full list is set on the grid. For
                                // example, after two pages of six items the grid holds twelve.
                                goodList.addAll(gb.getGoods_list());

                                MainBrandAdapter mb = new MainBrandAdapter(MainFragment.this, goodList);
                                grv.setAdapter(mb);
                                more = selectResult.getPaginated().getMore();
                            } else {
                                Toast.makeText(getActivity(), selectResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();

                            }
                        }
                        // Runs after every reply, including empty and failed ones, so the dialog
                        // always closes and the pull indicator always resets.
                        dialog.dismiss();
                        //结束刷新
                        mPullRefreshScrollView.onRefreshComplete();
                        //设置显示没有更多的提示
                        if (more <= 0) {
                            mPullRefreshScrollView.setPullToRefreshEnabled(false);
                            txv_no_more.setVisibility(View.VISIBLE);
                        } else {
                            txv_no_more.setVisibility(View.GONE);
                        }
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }


    /**
     * 新品优惠点击事件
     */

    class NewGoodsOnclickListener implements OnClickListener {
        private ADModel model;

        public NewGoodsOnclickListener(ADModel model) {
            super();
            this.model = model;
        }

        @Override
        public void onClick(View arg0) {
            new GoodsDetailOnClickListener(model.getAd_link(), model.getAd_name()).onClick(arg0);
        }
    }


    /**
     * Opens goods detail for a hot-goods ad whose link must parse as an int.
     */
    class GoodsOnClickListener implements OnClickListener {
        ADModel adModel;

        public GoodsOnClickListener(ADModel adModel) {
            this.adModel = adModel;
        }
        @Override
        public void onClick(View arg0) {

            try {
                // Parsing and re-formatting normalizes the id, so "007" is sent as "7". A link
                // that is not an integer throws and is caught, and the tap then does nothing.
                int goods_id = Integer.parseInt(adModel.getAd_link());
                Intent intent = new Intent();
                intent.putExtra("GOODS_ID", String.valueOf(goods_id));
                // The ad's own id is passed alongside the goods id under REC_ID.
                intent.putExtra("REC_ID", adModel.getAd_id());
                intent.setClass(getActivity(), GoodsDetailActivity.class);
                startActivity(intent);
            } catch (Exception e) {
            }


        }
    }

    /**
     * Opens the same activity used for keyword search, but with the shop's id under the shellerid
     * extra instead of a keyword.
     */
    class ShopOnClickListener implements OnClickListener {
        ShopModel model;

        public ShopOnClickListener(ShopModel model) {
            super();
            this.model = model;
        }

        @Override
        public void onClick(View arg0) {

            //点击跳转到商品列表
            Intent in = new Intent(getActivity(), CategoreActivity.class);
            in.putExtra("shellerid", model.getId());
            getActivity().startActivity(in);


        }
    }


    /**
     * 今日生活图片点击事件
     */

    private class GoodsDetailOnClickListener implements OnClickListener {
        private String link;
        private String title;

        public GoodsDetailOnClickListener(String link, String title) {
            this.link = link;
            this.title = title;
        }

        @Override
        public void onClick(View arg0) {

            // For example, a link of "123" opens GoodsDetailActivity with GOODS_ID "123". A
            // non-numeric link opens WebViewActivity with the link as URL and the ad name as
            // TITLE.
            if (StringUtils.isNumeric(link)) {
                // 直接跳转到商品详情界面
                Intent intent = new Intent(getActivity(),
                        GoodsDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("GOODS_ID", link);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            } else {

                Intent intent = new Intent(getActivity(),
                        WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", link);
                bundle.putString("TITLE", title);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);


            }
        }
    }


}
