/*
 * Loads the points-exchange goods into a pull-to-refresh list and runs a share/collect menu that
 * acts on one item of that list. Every server call has the same shape: build a Session from the
 * stored uid and sid, serialize a model with Gson into its request, POST it on a new
 * TerminableThreadPool worker, keep the raw reply in a field, then parse it on the UI thread
 * through runOnUiThread. The list call refills mIntegralModels and builds a fresh adapter. The
 * collect calls and share listeners all read that list at currentPosition. Each reply holds a
 * status object whose succeed value picks the success or error branch.
 */
package cn.melvoto.zlshop.fragment.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.adapter.main.IntegralCityAdapter;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.main.IntegralModel;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.model.net.collectgoodsdelete.UserCollectGoodsDelete;
import cn.melvoto.zlshop.model.net.collectgoodsdelete.UserCollectGoodsDeleteRequest;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreate;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreateRequest;
import cn.melvoto.zlshop.model.net.createcollect.UserCollectGoodsCreate;
import cn.melvoto.zlshop.model.net.createcollect.UserCollectGoodsCreateRequest;
import cn.melvoto.zlshop.model.net.integralcity.CartExchangeList;
import cn.melvoto.zlshop.model.net.integralcity.CartExchangeListRequest;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.FragmentManegerUtil;
import cn.melvoto.zlshop.utils.LogUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.utils.share.ShareModel;
import cn.melvoto.zlshop.utils.share.ShareUtils;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;
import cn.melvoto.zlshop.view.pulllsv.PullAndLoadListView;
import cn.melvoto.zlshop.view.pulllsv.PullToRefreshListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 *
 */
public class IntegralCityFragment extends Fragment {

    /**
     * Log tag used for every raw reply dump written by LogUtil.d below.
     */
    private static final String TAG = "IntegralCityFragment";

    /* 控件 */
    private ImageView mImvHome;
    private TextView mTxvTitle;
    /**
     * Supports both pull-to-refresh and load-more, and both indicators are cleared after every
     * list reply that reaches the UI thread.
     */
    private PullAndLoadListView mLsvIntegralCity;


    /* 数据 */
    private IntegralCityAdapter mIntegralCityAdapter = null;
    /**
     * Backing rows for the adapter built in the list callback. Collect callbacks change items in
     * place, and those changes appear after notifyDataSetInvalidated. The list is cleared and
     * refilled only when a list reply succeeds.
     */
    private List<IntegralModel> mIntegralModels = new ArrayList<>();
    /**
     * These reply strings are written on the worker thread and read later on the UI thread by the
     * posted Runnable. An empty or null value means the request failed, and the parse is then
     * skipped.
     */
    private String mCartExchange = "";//积分商城返回的数据
    private String mCreateCollect = "";
    private String mDeleteCollect = "";
    protected String mCollectListResult;
    private String mCollectDelectReslut;
    private String mUserCollectShopResult = "";

    /* 线程管理 */
    private TerminableThreadPool mTerminableThreadPool = null;

    /**
     * Page size for refresh. page is never changed in this class, so every refresh asks for page 1
     * of up to 100 items, the same request that initData sends.
     */
    private static final int count = 100;
    private int page = 1;
    /**
     * 分享弹出框
     */
    public LinearLayout lin_share, lin_collect;
    /**
     * The text of txv_share_collect decides whether collectOnClickListener creates or deletes a
     * collect record. Nothing in this class sets that text.
     */
    public TextView txv_share_cancel, txv_share_collect;
    public LinearLayout lin_share_menu;
    /**
     * The share menu views are public and bound in initShareView, so they stay null until
     * onCreateView has run.
     */
    public View share_outside;
    //回调函数中使用参数
    public int currentPosition;
    public ImageView imv_share_sina, imv_share_pengyouquan, imv_share_weixin,
            imv_share_qq;
    public LinearLayout lin_share_item, lin_share_shop;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root layout params from the XML are not
        // resolved against container.
        View view = inflater.inflate(R.layout.fragment_integral_city, null);
        // initView must run before initData, because initData and the list callback use mTxvTitle
        // and mLsvIntegralCity, which initView binds.
        initView(view);
        initShareView(view);
        initData();
        return view;
    }

    /**
     * Binds the share menu views and attaches the listener fields declared below. Those fields get
     * their values when the fragment is constructed, so they are already non-null here.
     */
    private void initShareView(View view) {
        share_outside = view.findViewById(R.id.share_outside);
        imv_share_qq = (ImageView) view.findViewById(R.id.imv_share_qq);
        imv_share_weixin = (ImageView) view.findViewById(R.id.imv_share_weixin);
        imv_share_pengyouquan = (ImageView) view
                .findViewById(R.id.imv_share_pengyouquan);
        imv_share_sina = (ImageView) view.findViewById(R.id.imv_share_sina);
        lin_share = (LinearLayout) view.findViewById(R.id.lin_share);
        lin_share_shop = (LinearLayout) view.findViewById(R.id.lin_share_shop);
        lin_share_item = (LinearLayout) view.findViewById(R.id.lin_share_item);
        lin_collect = (LinearLayout) view.findViewById(R.id.lin_collect);
        txv_share_cancel = (TextView) view.findViewById(R.id.txv_share_cancel);
        txv_share_collect = (TextView) view
                .findViewById(R.id.txv_share_collect);
        lin_share_menu = (LinearLayout) view.findViewById(R.id.lin_share_menu);
        // 点击空白处消失
        share_outside.setOnClickListener(outsideOnClickListener);
        lin_share.setOnClickListener(shareOnClickListener);
        txv_share_cancel.setOnClickListener(cancelOnClickListener);
        lin_collect.setOnClickListener(collectOnClickListener);
        lin_share_shop.setOnClickListener(shareshopOnClickListener);
        imv_share_qq.setOnClickListener(shareQQOnClickListener);
        imv_share_pengyouquan
                .setOnClickListener(sharePengyouquanOnClickListener);
        imv_share_sina.setOnClickListener(shareSinaOnClickListener);
        imv_share_weixin.setOnClickListener(shareWeixinOnClickListener);
    }

    /**
     * 控件初始化
     *
     * @param view
     */
    private void initView(View view) {
        mImvHome = (ImageView) view.findViewById(R.id.imv_home);
        mTxvTitle = (TextView) view.findViewById(R.id.txv_title);
        mLsvIntegralCity = (PullAndLoadListView) view.findViewById(R.id.lsv_integral_city);
        /* 事件 */
        mImvHome.setOnClickListener(mBackClickListener);//返回按钮监听
        // A pull-down sends the list request again with the page and count fields. The callback
        // then calls onRefreshComplete to hide the pull indicator.
        mLsvIntegralCity.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                postCartExchangeData(String.valueOf(page),String.valueOf(count));
            }
        });
        mLsvIntegralCity.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        mTxvTitle.setText("积分商城");
        // The first load passes the literal values "1" and "100", which match the page and count
        // fields.
        postCartExchangeData("1","100");
    }

    /**
     * 积分商城列表
     *
     * @param page
     * @param count
     */
    public void postCartExchangeData(final String page,final String count) {
        // The worker part builds the CartExchangeList body from the Session and a Pagination,
        // posts it, and keeps the raw reply in mCartExchange. Any exception, including a network
        // failure, leaves mCartExchange empty, so the UI part only stops the indicators.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    //请求实体类
                    CartExchangeListRequest cartExchangeListRequest = new CartExchangeListRequest();
                    //商品列表请求实体类
                    CartExchangeList cartExchangeList = new CartExchangeList();
                    //session实体类(需要uid、sid)
                    Session session = new Session();
                    // uid and sid are read from the sp_user preferences with empty-string
                    // defaults, so the request is still sent when nothing is stored.
                    session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(),"sp_user","pref_key_sid","")));
                    session.setUid(SharedPreferenceManager.read(getActivity(),"sp_user","pref_key_uid",""));
                    //分页实体类
                    Pagination pagination = new Pagination();
                    pagination.setCount(count);
                    pagination.setPage(page);
                    cartExchangeList.setPagination(pagination);
                    cartExchangeList.setSession(session);
                    // Gson turns the model into a JSON string, the request object carries that
                    // string as its json value, and PostUtils posts that request object.
                    String json = new Gson().toJson(cartExchangeList);
                    cartExchangeListRequest.setJson(json);
                    mCartExchange = new PostUtils().sendPost("https://shop.example/app/?url=/cart/exchangeList", cartExchangeListRequest);
                } catch (Exception e) {
                    mCartExchange = "";
                }
                // Both this check and the one inside the UI Runnable are needed. The fragment can
                // detach while the POST runs or while the Runnable waits in the queue, and
                // getActivity() then returns null. Returning early also skips the indicator reset.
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
                        LogUtil.d(TAG, "IntegralCityFragment:" + mCartExchange);
                        if (!TextUtils.isEmpty(mCartExchange)) {
                            try {
                                // The status value is itself an object: optString returns its JSON
                                // text, which is then parsed again. If status is missing, the
                                // empty default makes new JSONObject throw, and the empty catch
                                // drops the reply.
                                JSONObject jsonObject = new JSONObject(mCartExchange);
                                // 获取status的json串
                                String status = jsonObject.optString("status", "");
                                LogUtil.d(TAG, "status:" + status);
                                JSONObject json_status = new JSONObject(status);
                                // 判断操作是否执行成功
                                int succeed = json_status.optInt("succeed", 0);
                                LogUtil.d(TAG, "succeed:" + succeed);
                                // Any nonzero succeed counts as success here. The create call uses
                                // the same test, while delete and shop collect require exactly 1.
                                if (succeed != 0) {//成功的返回结果
                                    // 获取data的json串
                                    String data = jsonObject.optString("data", "[]");
                                    JSONArray array = new JSONArray(data);
                                    // The clear comes after the array has parsed, so a data value
                                    // that is not an array throws first and the old rows stay.
                                    mIntegralModels.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        // 创建一个Gson对象
                                        Gson gson = new Gson();
                                        // 通过Gson解析
                                        IntegralModel integralModel = gson.fromJson(array.get(i).toString(), IntegralModel.class);
                                        // 依次添加到mIntegralModels集合中
                                        mIntegralModels.add(integralModel);
                                    }
                                    // A new adapter is built on each successful reply instead of
                                    // notifying the old one. The collect and delete callbacks call
                                    // methods on this field, so they need at least one successful
                                    // list load first.
                                    mIntegralCityAdapter = new IntegralCityAdapter(IntegralCityFragment.this, mIntegralModels);
                                    mLsvIntegralCity.setAdapter(mIntegralCityAdapter);
                                    
                                } else {//失败的返回结果
                                    String error_desc = json_status.optString("error_desc", "");
                                    Toast.makeText(getActivity(), error_desc, Toast.LENGTH_SHORT).show();
                                    // With error_code 100, after the error toast, the code opens
                                    // LoginActivity and also leaves this fragment through
                                    // FragmentManegerUtil.back with MudelEnum.MAIN.
                                    if (json_status.optInt("error_code") == 100) {
                                        Intent loginIn = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(loginIn);
                                        FragmentManegerUtil.getInstance().back(IntegralCityFragment.this, MudelEnum.MAIN);
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                        // This runs for every outcome that gets here (success, server error, parse
                        // failure or empty reply), so the pull and load-more indicators never stay
                        // active. Load-more always ends with the no-more-goods text.
                        mLsvIntegralCity.onRefreshComplete();
                        mLsvIntegralCity.onLoadMoreComplete("没有更多商品");
                    }
                });
            }
        };
        // Each request method replaces this field with a new pool wrapping its own Runnable and
        // starts it. The same field is shared by all four request methods.
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }

    /**
     * 删除商品收藏
     *
     * @param recId
     */
    public void deleteCollectGoods(final String recId) {
        // The dialog is shown on the calling UI thread before the worker starts and is dismissed
        // in the UI callback. recId is the collect record id that collectGoods stored in the
        // item's goods_collected, not a goods id.
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // 实体类
                    UserCollectGoodsDeleteRequest request = new UserCollectGoodsDeleteRequest();
                    // 商品Json
                    UserCollectGoodsDelete userCollectGoodsDelete = new UserCollectGoodsDelete();
                    // session实体类(需要uid sid)
                    Session session = new Session();
                    session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", "")));
                    session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
                    //实体类赋值
                    userCollectGoodsDelete.setRec_id(recId);
                    userCollectGoodsDelete.setSession(session);
                    Gson gson = new Gson();
                    String json = gson.toJson(userCollectGoodsDelete);
                    request.setJson(json);
                    mCollectDelectReslut = new PostUtils().sendPost("https://shop.example/app/?url=/user/collect_goods/delete", request);
                } catch (Exception e) {
                    // A failure leaves null here rather than an empty string. TextUtils.isEmpty
                    // treats both the same way.
                    mCollectDelectReslut = null;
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
                        LogUtil.d(TAG, "mCollectDelectReslut:" + mCollectDelectReslut);
                        if (!TextUtils.isEmpty(mCollectDelectReslut)) {
                            try {
                                JSONObject json = new JSONObject(mCollectDelectReslut);
                                String status = json.optString("status", "{}");
                                JSONObject json_status = new JSONObject(status);
                                int succeed = json_status.optInt("succeed", 0);
                                // Only succeed equal to 1 updates the item and shows the toast.
                                // Any other value, including a missing status that defaults to an
                                // empty object, changes nothing and shows no message.
                                if (succeed == 1) {
                                    // For example, an item whose goods_collected is "57" is
                                    // deleted with rec_id 57 and then holds "0", the same value
                                    // the item has before any collect.
                                    mIntegralModels.get(currentPosition).setGoods_collected("0");
                                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                            }
                        }
                        // The adapter is invalidated after every reply that reaches here, success
                        // or not, and this happens before the dialog is dismissed.
                        mIntegralCityAdapter.notifyDataSetInvalidated();
                        progressDialog.dismiss();
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }

    /**
     * 商品添加收藏
     *
     * @param goods_id 商品id
     */
    public void collectGoods(final String goods_id) {
        // Works like deleteCollectGoods but sends goods_id to the create endpoint. On success it
        // stores the returned rec_id in the item, so a later delete can send that id.
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // 实体类
                    UserCollectGoodsCreateRequest collectGoodsCreateRequest = new UserCollectGoodsCreateRequest();
                    // 商品Json
                    UserCollectGoodsCreate userCollectGoodsCreate = new UserCollectGoodsCreate();
                    // session实体类(需要uid sid)
                    Session session = new Session();
                    session.setSid(String.valueOf((SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", ""))));
                    session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
                    //实体类赋值
                    userCollectGoodsCreate.setSession(session);
                    userCollectGoodsCreate.setGoods_id(goods_id);
                    String json = new Gson().toJson(userCollectGoodsCreate);
                    collectGoodsCreateRequest.setJson(json);
                    mCreateCollect = new PostUtils().sendPost("https://shop.example/app/?url=/user/collect_goods/create", collectGoodsCreateRequest);
                } catch (Exception e) {
                    mCreateCollect = "";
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
                        LogUtil.d(TAG, "mCreateCollect:" + mCreateCollect);
                        if (!TextUtils.isEmpty(mCreateCollect)) {
                            try {
                                JSONObject json = new JSONObject(mCreateCollect);
                                String status = json.optString("status", "");
                                JSONObject json_status = new JSONObject(status);
                                int succeed = json_status.optInt("succeed", 0);
                                // Here succeed 0 is the error branch and any other value is
                                // success. That is the reverse test of the delete and shop calls,
                                // which check for exactly 1.
                                if (succeed == 0) {
                                    String error_desc = json_status.optString("error_desc", "");
                                    Toast.makeText(getActivity(), error_desc, Toast.LENGTH_SHORT).show();
                                } else {
                                    // getJSONObject and getString throw when data or rec_id is
                                    // missing. The catch then skips both the update and the toast,
                                    // but the dialog is still dismissed.
                                    mIntegralModels.get(currentPosition).setGoods_collected(json.getJSONObject("data").getString("rec_id"));
                                    mIntegralCityAdapter.notifyDataSetInvalidated();
                                    Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {

                            }
                        }
                        progressDialog.dismiss();
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }

    /**
     * 添加店铺收藏
     *
     * @param seller_id
     */
    public void postCollectShopData(final String seller_id) {
        // Collects the seller's shop. It only shows a toast and changes no model state, so no
        // adapter refresh follows.
        final ProgressDialog progressDialog = new ProgressDialogUtils()
                .show(getActivity());
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // 实体类
                    UserCollectShopCreateRequest request = new UserCollectShopCreateRequest();
                    // 店铺Json
                    UserCollectShopCreate userCollectShopCreate = new UserCollectShopCreate();
                    // session实体类(需要uid sid)
                    Session session = new Session();
                    session.setSid(String.valueOf(SharedPreferenceManager.read(
                            getActivity(), "sp_user", "pref_key_sid", "")));
                    session.setUid(SharedPreferenceManager.read(getActivity(),
                            "sp_user", "pref_key_uid", ""));
                    //实体类赋值
                    userCollectShopCreate
                            .setSeller_id(seller_id);
                    userCollectShopCreate.setSession(session);
                    Gson gson = new Gson();
                    String json = gson.toJson(userCollectShopCreate);
                    request.setJson(json);
                    mUserCollectShopResult = new PostUtils().sendPost(
                            "https://shop.example/app/?url=/user/collect_shop/create", request);
                } catch (Exception e) {
                    mUserCollectShopResult = "";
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
                        LogUtil.d(TAG, "mUserCollectShopResult:"
                                + mUserCollectShopResult);
                        if (!TextUtils.isEmpty(mUserCollectShopResult)) {
                            try {
                                JSONObject json = new JSONObject(
                                        mUserCollectShopResult);
                                // The "{}" default makes a missing status parse as an empty
                                // object. That gives succeed 0, which leads to the error toast
                                // with an empty error_desc.
                                String status = json.optString("status", "{}");
                                JSONObject json_status = new JSONObject(status);
                                int succeed = json_status.optInt("succeed", 0);
                                if (succeed == 1) {
                                    Toast.makeText(getActivity(), "收藏成功",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    String error_desc = json_status.optString(
                                            "error_desc", "");
                                    Toast.makeText(getActivity(), error_desc,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                            }
                        }
                        progressDialog.dismiss();
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }
    /**
     * 分享给qq好友
     */
    private View.OnClickListener shareQQOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each share listener starts the SDK, fills a ShareModel from the current item
            // (goods_id added to the goods page address, goods_name as text, goods_thumb as image)
            // and passes it to the ShareUtils singleton. The listeners differ only in the number
            // passed to share.
            ShareSDK.initSDK(getActivity());
            final ShareModel shareModel = new ShareModel();
            //此处修改分享的链接
            shareModel.setUrl("http://shop.example//mobile/goods.php?id="
                    + mIntegralModels.get(currentPosition).getGoods_id());
            shareModel.setTitle("示例网店");
            shareModel.setText(mIntegralModels.get(currentPosition)
                    .getGoods_name());
            shareModel.setImageUrl(mIntegralModels.get(currentPosition)
                    .getGoods_thumb());
            // The parameters are stored on the singleton first, and share is then called on that
            // same instance.
            ShareUtils shareUtils = ShareUtils.getInstance();
            shareUtils.initShareParams(shareModel);
            shareUtils.share(1);
        }
    };
    /**
     * 分享给qq空间好友
     */
    private View.OnClickListener shareQzoneOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * 分享给微信好友
     */
    private View.OnClickListener shareWeixinOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 初始化ShareSDK
            ShareSDK.initSDK(getActivity());
            // This has the same flow as shareQQOnClickListener, with a different number passed to
            // share.
            final ShareModel shareModel = new ShareModel();
            shareModel.setUrl("http://shop.example//mobile/goods.php?id="
                    + mIntegralModels.get(currentPosition).getGoods_id());
            shareModel.setTitle("示例网店");
            shareModel.setText(mIntegralModels.get(currentPosition)
                    .getGoods_name());
            shareModel.setImageUrl(mIntegralModels.get(currentPosition)
                    .getGoods_thumb());
            ShareUtils shareUtils = ShareUtils.getInstance();
            shareUtils.initShareParams(shareModel);
            shareUtils.share(0);
        }
    };
    /**
     * 分享给朋友圈好友
     */
    private View.OnClickListener sharePengyouquanOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareSDK.initSDK(getActivity());
            // This has the same flow as shareQQOnClickListener, with a different number passed to
            // share.
            final ShareModel shareModel = new ShareModel();
            //此处修改分享的链接
            shareModel.setUrl("http://shop.example//mobile/goods.php?id="
                    + mIntegralModels.get(currentPosition).getGoods_id());
            shareModel.setTitle("示例网店");
            shareModel.setText(mIntegralModels.get(currentPosition)
                    .getGoods_name());
            shareModel.setImageUrl(mIntegralModels.get(currentPosition)
                    .getGoods_thumb());
            ShareUtils shareUtils = ShareUtils.getInstance();
            shareUtils.initShareParams(shareModel);
            shareUtils.share(3);
        }
    };
    /**
     * 分享给新浪好友
     */
    private View.OnClickListener shareSinaOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ShareSDK.initSDK(getActivity());
            // This has the same flow as shareQQOnClickListener, with a different number passed to
            // share.
            final ShareModel shareModel = new ShareModel();
            // 此处修改分享的链接
            shareModel.setUrl("http://shop.example//mobile/goods.php?id="
                    + mIntegralModels.get(currentPosition).getGoods_id());
            shareModel.setTitle("示例网店");
            shareModel.setText(mIntegralModels.get(currentPosition)
                    .getGoods_name());
            shareModel.setImageUrl(mIntegralModels.get(currentPosition)
                    .getGoods_thumb());
            ShareUtils shareUtils = ShareUtils.getInstance();
            shareUtils.initShareParams(shareModel);
            shareUtils.share(2);
        }
    };
    /**
     * 分享给腾讯微博好友
     */
    private View.OnClickListener shareQqweiboOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * 分享按钮
     */
    private View.OnClickListener shareOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isShown is false when the row or any ancestor is hidden, so in that case this click
            // makes the row VISIBLE rather than hiding it.
            if (lin_share_item.isShown()) {
                lin_share_item.setVisibility(View.GONE);
            } else {
                lin_share_item.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * 收藏按钮的监听
     */
    private View.OnClickListener collectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button label chooses the action, not the model. The 取消收藏 label sends the item's
            // goods_collected as rec_id to delete, and any other label sends goods_id to create.
            if ("取消收藏".equals(txv_share_collect.getText().toString())) {
                deleteCollectGoods(mIntegralModels.get(
                        currentPosition).getGoods_collected());
            } else {
                collectGoods(mIntegralModels.get(currentPosition)
                        .getGoods_id());
            }
            // The menu hides at once, before the reply arrives. The progress dialog shown by the
            // request method covers the wait.
            lin_share_menu.setVisibility(View.GONE);
        }
    };
    /**
     * 取消按钮监听
     */
    private View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lin_share_menu.setVisibility(View.GONE);
        }
    };
    /**
     * 点击空白处隐藏分享框
     */
    private View.OnClickListener outsideOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lin_share_menu.setVisibility(View.GONE);
        }
    };
    /**
     * 收藏店铺监听
     */
    private View.OnClickListener shareshopOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // String.valueOf converts seller_id into the string that the shop request model takes.
            postCollectShopData(String.valueOf(mIntegralModels.get(
                    currentPosition).getSeller_id()));
        }
    };
    /**
     * 返回按钮监听
     */
    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManegerUtil.getInstance().back(IntegralCityFragment.this, MudelEnum.MAIN);
        }
    };
    @Override
    public void onDetach() {
        super.onDetach();
        // Stops ShareSDK when the fragment leaves its activity, which pairs with the initSDK calls
        // made in each share listener.
        ShareSDK.stopSDK(getActivity());
    }
}
