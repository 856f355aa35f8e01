/*
 * Shows the signed-in user's collected goods in a list that supports pull-to-refresh and
 * load-more, with a pop-up menu for sharing, un-collecting or collecting the seller's shop. Each
 * network call builds a JSON body from the session sid and uid kept in the "sp_user" preferences
 * and posts it on a TerminableThreadPool worker. The worker then hands the raw response to the UI
 * thread, which parses a nested "status" object and updates mGoodsModels, the same list the
 * CollectAdapter draws. Every menu action works on mGoodsModels.get(currentPosition), a public
 * index this class reads but never assigns.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.adapter.main.CollectAdapter;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.main.collect.GoodsCollectModel;
import cn.melvoto.zlshop.model.main.collect.UserCollectListResult;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.model.net.collect.UserCollectList;
import cn.melvoto.zlshop.model.net.collect.UserCollectListResquest;
import cn.melvoto.zlshop.model.net.collectgoodsdelete.UserCollectGoodsDelete;
import cn.melvoto.zlshop.model.net.collectgoodsdelete.UserCollectGoodsDeleteRequest;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreate;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreateRequest;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CollectFragment extends Fragment {
    private static final String TAG = "CollectFragment";
    private ImageView mImvHome;
    private TextView mTxvTitle;
    private PullAndLoadListView mLsv;
    /**
     * Backing list for the adapter, shared by reference: the list fetch appends a page, refresh
     * clears it, and a successful delete removes one entry, each followed by notifyDataSetChanged.
     */
    private List<GoodsCollectModel> mGoodsModels = new ArrayList<>();
    private CollectAdapter mCollectAdapter;
    /**
     * Raw response text, written on the worker thread and read on the UI thread; the list fetch
     * and the delete request both store their responses here.
     */
    private String mCollectListResult;
    private String mUserCollectShopResult;
    /**
     * Replaced by a new pool on every request, so it only ever refers to the most recently started
     * call.
     */
    private TerminableThreadPool mTerminableThreadPool = null;
    /**
     * Set true before each list fetch and false once its response is handled; nothing in this
     * class reads it.
     */
    private boolean isLoading = true;
    /**
     * One-based page number sent with each list request; load-more increments it and refresh
     * resets it to 1.
     */
    private int page = 1;
    private int pageSize = 15;


    protected String mDeleteCollect;
    /**
     * Share-menu views bound in initShareView, so they stay null until onCreateView has run.
     */
    public ImageView imv_share_qq;
    public ImageView imv_share_weixin;
    public ImageView imv_share_pengyouquan;
    public ImageView imv_share_sina;

    public TextView txv_share_cancel;
    public TextView txv_share_collect;
    public LinearLayout lin_share_menu;
    public LinearLayout lin_collect;
    public LinearLayout lin_share_shop;
    public LinearLayout lin_share_item;
    public LinearLayout lin_share;
    public View share_outside;
    /**
     * Index into mGoodsModels used by every menu action; it defaults to 0, and it must be a valid
     * index when a menu action runs or get/remove throws IndexOutOfBoundsException.
     */
    public int currentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout is inflated without a parent, so its root layout params are
        // not resolved against container.
        View view = inflater.inflate(R.layout.fragment_collect, null);
        // initView must run before initData, because initData sets mTxvTitle and starts a fetch
        // whose callback uses mLsv and mCollectAdapter.
        initView(view);
        initShareView(view);
        initData();
        return view;
    }

    private void initShareView(View view) {
        share_outside = view.findViewById(R.id.share_outside);
        imv_share_qq = (ImageView) view.findViewById(R.id.imv_share_qq);
        imv_share_weixin = (ImageView) view.findViewById(R.id.imv_share_weixin);
        imv_share_pengyouquan = (ImageView) view.findViewById(R.id.imv_share_pengyouquan);
        imv_share_sina = (ImageView) view.findViewById(R.id.imv_share_sina);
        lin_share = (LinearLayout) view.findViewById(R.id.lin_share);
        lin_share_shop = (LinearLayout) view.findViewById(R.id.lin_share_shop);
        lin_share_item = (LinearLayout) view.findViewById(R.id.lin_share_item);
        lin_collect = (LinearLayout) view.findViewById(R.id.lin_collect);
        txv_share_cancel = (TextView) view.findViewById(R.id.txv_share_cancel);
        txv_share_collect = (TextView) view.findViewById(R.id.txv_share_collect);
        lin_share_menu = (LinearLayout) view.findViewById(R.id.lin_share_menu);

        // A tap on the dimmed outside area, the cancel text or the collect row hides the whole
        // menu, while lin_share only toggles the row of share icons.
        share_outside.setOnClickListener(outsideOnClickListener);
        lin_share.setOnClickListener(shareOnClickListener);
        txv_share_cancel.setOnClickListener(cancelOnClickListener);
        lin_collect.setOnClickListener(collectOnClickListener);
        lin_share_shop.setOnClickListener(shareshopOnClickListener);
        imv_share_qq.setOnClickListener(shareQQOnClickListener);
        imv_share_pengyouquan.setOnClickListener(sharePengyouquanOnClickListener);
        imv_share_sina.setOnClickListener(shareSinaOnClickListener);
        imv_share_weixin.setOnClickListener(shareWeixinOnClickListener);
    }


    private void initView(View view) {
        mImvHome = (ImageView) view.findViewById(R.id.imv_home);
        mTxvTitle = (TextView) view.findViewById(R.id.txv_title);
        mLsv = (PullAndLoadListView) view.findViewById(R.id.lsv_collect);
        // The adapter holds the very list instance in mGoodsModels, so changes to that list show
        // up after notifyDataSetChanged.
        mCollectAdapter = new CollectAdapter(CollectFragment.this, mGoodsModels);
        mLsv.setAdapter(mCollectAdapter);
        mImvHome.setOnClickListener(mBackHomeOnClickListener);

        mLsv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the next page, and its results are appended below the rows
                // already shown.
                page++;
                isLoading = true;

                postCollectListData();
            }
        });

        mLsv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 1 and empties the list before fetching, so the old
                // rows disappear and the new first page is not appended after them.
                page = 1;
                mGoodsModels.clear();
                mCollectAdapter.notifyDataSetChanged();
                isLoading = true;
                postCollectListData();
            }
        });

    }

    private void initData() {
        mTxvTitle.setText("我的收藏");

        // onCreateView runs on the UI thread and the fetch delivers its result through
        // runOnUiThread, so the clear below always runs before the first page is added.
        postCollectListData();

        mGoodsModels.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the share SDK when the fragment leaves its activity; the share handlers start
        // it again on each tap.
        ShareSDK.stopSDK(getActivity());
    }

    /**
     * Requests page number page holding pageSize items and appends the result; it is called at
     * startup, on refresh and on load-more.
     */
    public void postCollectListData() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    UserCollectListResquest resquest = new UserCollectListResquest();
                    UserCollectList userCollectList = new UserCollectList();
                    Session session = new Session();
                    // A missing preference falls back to an empty string, so the request is still
                    // sent, carrying an empty sid or uid.
                    session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", "")));
                    session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
                    Pagination pagination = new Pagination();
                    // Both pagination values go out as strings; on the third load-more after
                    // startup, for example, page is 4 and the body carries count "15" and page
                    // "4".
                    pagination.setCount(String.valueOf(pageSize));
                    pagination.setPage(String.valueOf(page));
                    userCollectList.setSession(session);
                    userCollectList.setPagination(pagination);
                    Gson gson = new Gson();
                    String json = gson.toJson(userCollectList);
                    resquest.setJson(json);
                    mCollectListResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/user/collect_goods/list", resquest);
                } catch (Exception e) {
                    mCollectListResult = null;
                }
                // A null activity means the fragment was detached while the request ran, so
                // nothing is posted to the UI thread.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment can be detached between posting this
                        // runnable and running it.
                        if (getActivity() == null) {
                            return;
                        }
                        LogUtil.d(TAG, "mCollectListResult:" + mCollectListResult);
                        if (!TextUtils.isEmpty(mCollectListResult)) {
                            try {
                                JSONObject jobj_msg = new JSONObject(mCollectListResult);
                                // "status" is a nested object read back as JSON text. The default
                                // "{}" makes a missing status parse as an empty object, so succeed
                                // becomes 0 and the error branch shows an empty message.
                                String status = jobj_msg.optString("status", "{}");
                                JSONObject json_status = new JSONObject(status);
                                int succeed = json_status.optInt("succeed", 0);
                                if (succeed == 1) {//成功
                                    UserCollectListResult userCollectListResult = new Gson().fromJson(mCollectListResult, UserCollectListResult.class);
                                    // Results are appended, not replaced, so pages build up until
                                    // a refresh clears the list.
                                    mGoodsModels.addAll(userCollectListResult.getData());
                                    mCollectAdapter.notifyDataSetChanged();
                                    // With 20 collected items and pageSize 15, page 1 returns 15
                                    // and page 2 returns 5, so both end normally. Page 3 comes
                                    // back empty, and the footer then shows "no more goods".
                                    if (userCollectListResult.getData().isEmpty()) {
                                        mLsv.onLoadMoreComplete("没有更多商品");
                                    } else {
                                        mLsv.onLoadMoreComplete();
                                    }
                                } else {
                                    String error_desc = json_status.optString("error_desc", "");
                                    Toast.makeText(getActivity(), error_desc, Toast.LENGTH_SHORT).show();
                                    int error_code = json_status.optInt("error_code");
                                    // Error code 100 opens LoginActivity and sends this fragment
                                    // back to the MAIN module.
                                    if (error_code == 100) {
                                        Intent loginIn = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(loginIn);
                                        FragmentManegerUtil.getInstance().back(CollectFragment.this, MudelEnum.MAIN);
                                    }
                                }

                            } catch (JSONException e) {

                            }
                        }
                        // Reached whether the body was empty, parsed as a success or error, or
                        // threw JSONException, so the refresh indicator always closes once this
                        // step runs.
                        isLoading = false;
                        mLsv.onRefreshComplete();
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }

    /**
     * Deletes the collected goods entry recId on the server and, on success, removes the row at
     * currentPosition; the progress dialog is shown on the calling thread, so this must be called
     * from the UI thread.
     */
    public void postCollectDeleteData(final String recId) {
        ProgressDialogUtils progressDialogUtils = new ProgressDialogUtils();
        final ProgressDialog progressDialog = progressDialogUtils.show(getActivity());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    UserCollectGoodsDeleteRequest request = new UserCollectGoodsDeleteRequest();
                    UserCollectGoodsDelete userCollectGoodsDelete = new UserCollectGoodsDelete();
                    Session session = new Session();
                    session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", "")));
                    session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
                    userCollectGoodsDelete.setRec_id(recId);
                    userCollectGoodsDelete.setSession(session);
                    Gson gson = new Gson();
                    String json = gson.toJson(userCollectGoodsDelete);
                    request.setJson(json);
                    // Writes to the same field as the list fetch, and the UI step below reads it
                    // back from there.
                    mCollectListResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/user/collect_goods/delete", request);
                } catch (Exception e) {
                    mCollectListResult = null;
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
                        LogUtil.d(TAG, "mCollectListResult:" + mCollectListResult);
                        if (!TextUtils.isEmpty(mCollectListResult)) {
                            try {
                                JSONObject jobj_msg = new JSONObject(mCollectListResult);
                                String status = jobj_msg.optString("status", "{}");
                                JSONObject json_status = new JSONObject(status);
                                int succeed = json_status.optInt("succeed", 0);
                                if (succeed == 1) {//成功
                                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                    // Uses currentPosition as it is when the response arrives, not
                                    // when the tap happened, so the index must still point at the
                                    // deleted row.
                                    mGoodsModels.remove(currentPosition);
                                    mCollectAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {

                            }
                        }
                        // The dialog is dismissed only here, once the UI step has passed the
                        // activity checks.
                        progressDialog.dismiss();
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }

    /**
     * Asks the server to add seller_id's shop to the user's collection, then shows "collected" or
     * the server's error_desc; the goods list is left as it is.
     */
    public void postCollectShopData(final String seller_id) {
        ProgressDialogUtils progressDialogUtils = new ProgressDialogUtils();
        final ProgressDialog progressDialog = progressDialogUtils.show(getActivity());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    UserCollectShopCreateRequest request = new UserCollectShopCreateRequest();
                    UserCollectShopCreate userCollectShopCreate = new UserCollectShopCreate();
                    Session session = new Session();
                    session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", "")));
                    session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
                    userCollectShopCreate.setSeller_id(seller_id);
                    userCollectShopCreate.setSession(session);
                    Gson gson = new Gson();
                    String json = gson.toJson(userCollectShopCreate);
                    request.setJson(json);
                    mUserCollectShopResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/user/collect_shop/create", request);
                } catch (Exception e) {
                    mUserCollectShopResult = null;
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
                        // A null result, from a failed send, skips both toasts, and the dialog is
                        // still dismissed.
                        LogUtil.d(TAG, "mUserCollectShopResult:" + mUserCollectShopResult);
                        if (!TextUtils.isEmpty(mUserCollectShopResult)) {
                            try {
                                JSONObject jobj_msg = new JSONObject(mUserCollectShopResult);
                                String status = jobj_msg.optString("status", "{}");
                                JSONObject json_status = new JSONObject(status);
                                int succeed = json_status.optInt("succeed", 0);
                                if (succeed == 1) {//成功
                                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    String error_desc = json_status.optString("error_desc", "");
                                    Toast.makeText(getActivity(), error_desc, Toast.LENGTH_SHORT).show();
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

    private View.OnClickListener mBackHomeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaves this screen for the MAIN module through the shared fragment manager helper.
            FragmentManegerUtil.getInstance().back(CollectFragment.this, MudelEnum.MAIN);
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Returns the list typed as a plain ListView.
     */
    public ListView getmLsv() {
        return mLsv;
    }

    public void setmLsv(PullAndLoadListView mLsv) {
        this.mLsv = mLsv;
    }

    /**
     * Builds a share payload from the entry at currentPosition: a goods page URL carrying
     * goods_id, a fixed title, the goods name as text and its thumbnail image. The payload is sent
     * with share code 1.
     */
    private View.OnClickListener shareQQOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareSDK.initSDK(getActivity());
            ShareModel model = new ShareModel();
            model.setUrl("http://www.shop.example//mobile/goods.php?id=" + mGoodsModels.get(currentPosition).getGoods_id());
            model.setTitle("示例商店");
            model.setText(mGoodsModels.get(currentPosition).getName());
            model.setImageUrl(mGoodsModels.get(currentPosition).getImg().getThumb());

            ShareUtils shareUtils = ShareUtils.getInstance();
            shareUtils.initShareParams(model);

            shareUtils.share(1);
            // Only this share handler stops the SDK right after sharing; the others leave it
            // running until onDetach.
            ShareSDK.stopSDK(getActivity());
        }
    };
    private View.OnClickListener shareQzoneOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    /**
     * Same payload as the QQ handler, sent with share code 0.
     */
    private View.OnClickListener shareWeixinOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareSDK.initSDK(getActivity());
            ShareModel model = new ShareModel();
            model.setUrl("http://www.shop.example//mobile/goods.php?id=" + mGoodsModels.get(currentPosition).getGoods_id());
            model.setTitle("示例商店");
            model.setText(mGoodsModels.get(currentPosition).getName());
            model.setImageUrl(mGoodsModels.get(currentPosition).getImg().getThumb());

            ShareUtils shareUtils = ShareUtils.getInstance();
            shareUtils.initShareParams(model);

            shareUtils.share(0);
        }
    };
    /**
     * Same payload, sent with share code 3.
     */
    private View.OnClickListener sharePengyouquanOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareSDK.initSDK(getActivity());
            ShareModel model = new ShareModel();
            model.setUrl("http://www.shop.example//mobile/goods.php?id=" + mGoodsModels.get(currentPosition).getGoods_id());
            model.setTitle("示例商店");
            model.setText(mGoodsModels.get(currentPosition).getName());
            model.setImageUrl(mGoodsModels.get(currentPosition).getImg().getThumb());

            ShareUtils shareUtils = ShareUtils.getInstance();
            shareUtils.initShareParams(model);

            shareUtils.share(3);
        }
    };
    /**
     * Same payload, sent with share code 2.
     */
    private View.OnClickListener shareSinaOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareSDK.initSDK(getActivity());
            ShareModel model = new ShareModel();
            model.setUrl("http://www.shop.example//mobile/goods.php?id=" + mGoodsModels.get(currentPosition).getGoods_id());
            model.setTitle("示例商店");
            model.setText(mGoodsModels.get(currentPosition).getName());
            model.setImageUrl(mGoodsModels.get(currentPosition).getImg().getThumb());

            ShareUtils shareUtils = ShareUtils.getInstance();
            shareUtils.initShareParams(model);

            shareUtils.share(2);
        }
    };
    private View.OnClickListener shareQqweiboOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    private View.OnClickListener collectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Deletes only when the label reads "取消收藏" (remove from collection); with any other
            // label the tap just closes the menu.
            if ("取消收藏".equals(txv_share_collect.getText().toString())) {
                postCollectDeleteData(mGoodsModels.get(currentPosition).getRec_id());
            }
            lin_share_menu.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lin_share_menu.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener shareOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isShown is also false when an ancestor is hidden, so in that case this branch makes
            // the row visible.
            if (lin_share_item.isShown()) {
                lin_share_item.setVisibility(View.GONE);
            } else {
                lin_share_item.setVisibility(View.VISIBLE);
            }
        }
    };


    private View.OnClickListener outsideOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            lin_share_menu.setVisibility(View.GONE);
        }
    };
    private View.OnClickListener shareshopOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // String.valueOf turns seller_id into the string the request needs, whatever its type
            // in GoodsCollectModel; unlike the collect row, this tap leaves the menu open.
            postCollectShopData(String.valueOf(mGoodsModels.get(currentPosition).getSeller_id()));
        }
    };
}
