/*
 * Shows the signed-in user's favorited shops in a pull-to-refresh list, and lets the user open a
 * shop, share it, favorite it again or remove it from favorites. Each network action follows the
 * same path: show a progress dialog, build a Session from the stored sid and uid, serialize the
 * request with Gson, post it on a TerminableThreadPool worker, keep the raw reply in a field, then
 * switch to the UI thread to parse its "status" object and dismiss the dialog. The list, the share
 * menu and the delete, share and favorite actions all share mCollectShopModels and
 * currentPosition. onCreateView must bind the views before any callback can touch them.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.adapter.main.ShopCollectAdapter;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.main.collectshop.CollectShopListResult;
import cn.melvoto.zlshop.model.main.collectshop.CollectShopModel;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.model.net.collect.UserCollectList;
import cn.melvoto.zlshop.model.net.collect.UserCollectListResquest;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreate;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreateRequest;
import cn.melvoto.zlshop.model.net.delcollectshop.UserCollectShopDelete;
import cn.melvoto.zlshop.model.net.delcollectshop.UserCollectShopDeleteRequest;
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

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCollectFragment extends Fragment {

    private static final String TAG = "ShopCollectFragment";

    private ImageView mImvHome;
    private TextView mTxvTitle;

    private PullAndLoadListView mLsv;

    private ShopCollectAdapter mCollectAdapter;

    /**
     * Raw reply bodies, one per action. The worker thread writes each one and the UI runnable it
     * posts reads it, so each holds only the latest reply for its action, or null after any
     * exception.
     */
    private String mCollectShopListResult;
    private String mCollectShopDeleteResult;
    private String mUserCollectShopResult;

    /**
     * Rows behind the list. A successful list reply replaces this list, so its contents always
     * come from the most recent successful response.
     */
    private List<CollectShopModel> mCollectShopModels = new ArrayList<>();

    /**
     * Holds only the most recently started worker, because every post method overwrites it.
     */
    private TerminableThreadPool mTerminableThreadPool = null;

    /**
     * Set to true just before a list request starts and back to false once the reply has been
     * handled on the UI thread.
     */
    private boolean isLoading = true;
    /**
     * Starts at 1, goes up by one on each load-more and goes back to 1 on refresh.
     */
    private int page = 1;
    private int pageSize = 15;


    public LinearLayout lin_share;

    public LinearLayout lin_share_shop;


    public LinearLayout lin_share_item;

    public LinearLayout lin_collect;

    public LinearLayout lin_share_menu;

    public View share_outside;

    public ImageView imv_share_qq;

    public ImageView imv_share_weixin;

    public ImageView imv_share_pengyouquan;

    public ImageView imv_share_sina;

    public TextView txv_share_cancel;

    public TextView txv_share_collect;

    /**
     * Index into mCollectShopModels used by sharing, favoriting and deleting. Nothing in this
     * class assigns it, so whatever sets it must keep it inside the list's bounds before the menu
     * is used.
     */
    public int currentPosition;


    private View.OnClickListener shareQQOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            shareShop(1);
        }
    };

    private View.OnClickListener shareQzoneOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener shareWeixinOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            shareShop(0);
        }
    };

    private View.OnClickListener sharePengyouquanOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            shareShop(3);
        }
    };

    private View.OnClickListener shareSinaOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            shareShop(2);
        }
    };


    private View.OnClickListener shareQqweiboOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Favorites the current row's shop again by sending its seller id to the create endpoint.
     */
    private View.OnClickListener shareshopOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            postCollectShopData(mCollectShopModels.get(currentPosition).getSeller_id());
        }
    };


    private View.OnClickListener shareOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // isShown() is also false when an ancestor is hidden, so in that case the row is made
            // visible rather than hidden.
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
            // Tapping the area outside the menu closes the whole share menu.
            lin_share_menu.setVisibility(View.GONE);
        }
    };


    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent in = new Intent(getActivity(), CategoreActivity.class);
            // Row positions are shifted down by one before indexing, so a click at position 3
            // opens model 2. The seller id is passed under the "shellerid" extra key.
            in.putExtra("shellerid", mCollectShopModels.get(position - 1).getSeller_id());
            startActivity(in);
        }
    };

    /**
     * Shares the shop of the current row on platform (0 WeChat, 1 QQ, 2 Sina, 3 Moments).
     */
    private void shareShop(int platform) {
        // The SDK is initialised on every share, before the share parameters are built.
        ShareSDK.initSDK(getActivity());
        ShareModel model = new ShareModel();
        // The current row's seller id goes in as the id query parameter. The title is fixed, while
        // the text and image come from the same row.
        model.setUrl("http://www.shop.example//mobile/shop.php?id=" + mCollectShopModels.get(currentPosition).getSeller_id());
        model.setTitle("示例商店");
        model.setText(mCollectShopModels.get(currentPosition).getShop_title());
        model.setImageUrl(mCollectShopModels.get(currentPosition).getShop_logo());

        // ShareUtils is a single shared instance. initShareParams must run before share(), so that
        // the share call uses this row's model.
        ShareUtils shareUtils = ShareUtils.getInstance();
        shareUtils.initShareParams(model);

        shareUtils.share(platform);
    }

    private View.OnClickListener mBackHomeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaves this screen and returns to the MY module.
            FragmentManegerUtil.getInstance().back(ShopCollectFragment.this, MudelEnum.MY);
        }
    };

    private View.OnClickListener cancelOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Cancel only closes the menu and sends no request.
            lin_share_menu.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener collectOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // A delete request is sent only when the label matches this exact literal. For any
            // other label the tap just closes the menu.
            if ("取消收藏".equals(txv_share_collect.getText().toString())) {
                postDeleteCollectListData();
            }
            lin_share_menu.setVisibility(View.GONE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view gets no layout params from the container.
        View view = inflater.inflate(R.layout.fragment_collect, null);
        // The order matters: initView and initShareView bind the fields that initData and every
        // listener rely on.
        initView(view);
        initShareView(view);
        initData();
        return view;
    }


    private void initView(View view) {
        // title item
        mImvHome = (ImageView) view.findViewById(R.id.imv_home);
        mTxvTitle = (TextView) view.findViewById(R.id.txv_title);

        mLsv = (PullAndLoadListView) view.findViewById(R.id.lsv_collect);


        // The home icon runs the same back navigation that the list request uses when error code
        // 100 is returned.
        mImvHome.setOnClickListener(mBackHomeOnClickListener);

        mLsv.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Load-more moves page forward before requesting, for example from 1 to 2.
                page = page + 1;
                isLoading = true;
                postCollectListData();
            }
        });

        mLsv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Refresh clears the rows and notifies the adapter first, so the list empties at
                // once. The adapter is null until the first successful load, which is why it is
                // checked.
                page = 1;
                mCollectShopModels.clear();
                if (mCollectAdapter != null) {
                    mCollectAdapter.notifyDataSetChanged();
                }
                isLoading = true;
                postCollectListData();
            }
        });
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


        // Binds the menu listeners. Sharing and favoriting read currentPosition when the user
        // taps, not when the listeners are attached.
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

    private void initData() {
        // title item
        mTxvTitle.setText("我的收藏");
        // The first load starts here, while the view is being created. The item listener is
        // attached afterwards, because no click can arrive before this method returns.
        postCollectListData();
        // list item
        mLsv.setOnItemClickListener(mOnItemClickListener);
    }

    public void postCollectListData() {
        // The dialog is created on the calling UI thread and is dismissed only inside the UI
        // runnable below.
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    UserCollectListResquest resquest = new UserCollectListResquest();
                    UserCollectList userCollectList = new UserCollectList();
                    Session session = new Session();
                    // The sid and uid come from the "sp_user" preferences, with an empty string as
                    // the default when nothing is stored.
                    session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", "")));
                    session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
                    Pagination pagination = new Pagination();
                    // The request always asks for page "1" with a count of "100", whatever the
                    // value of the page field.
                    pagination.setCount("100");
                    pagination.setPage("1");

                    userCollectList.setSession(session);
                    userCollectList.setPagination(pagination);

                    Gson gson = new Gson();
                    String json = gson.toJson(userCollectList);
                    resquest.setJson(json);

                    // Any exception here, from the network or from serialization, is turned into
                    // null below, and null is then handled the same way as an empty reply.
                    mCollectShopListResult = new PostUtils().sendPost("https://api.example/app/?url=/user/collect_shop/list", resquest);
                } catch (Exception e) {
                    mCollectShopListResult = null;
                }
                // If the fragment has detached, the reply is dropped. The check is repeated inside
                // the UI runnable, because the fragment can detach between posting the runnable
                // and running it.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        LogUtil.d(TAG, "mCollectListResult:" + mCollectShopListResult);
                        if (!TextUtils.isEmpty(mCollectShopListResult)) {
                            try {
                                JSONObject jo = new JSONObject(mCollectShopListResult);
                                String status = jo.optString("status", "");
                                // "status" holds a JSON object stored as a string and is parsed a
                                // second time here. If it is missing, the default "" makes this
                                // throw a JSONException, which is caught and ignored.
                                JSONObject json_status = new JSONObject(status);
                                // succeed defaults to 0, so a status without that key counts as a
                                // failure.
                                if (json_status.optInt("succeed", 0) == 1) {
                                    CollectShopListResult collectShopListResult = new Gson().fromJson(mCollectShopListResult, CollectShopListResult.class);
                                    // Each successful reply replaces the rows and sets a new
                                    // adapter, so the list shows only the latest response rather
                                    // than adding to what was there.
                                    mCollectShopModels = collectShopListResult.getData();
                                    mCollectAdapter = new ShopCollectAdapter(ShopCollectFragment.this, collectShopListResult.getData());
                                    mLsv.setAdapter(mCollectAdapter);
                                } else {
                                    String error_desc = json_status.optString("error_desc", "");
                                    Toast.makeText(getActivity(), error_desc, Toast.LENGTH_SHORT).show();
                                    // Only error_code 100 opens the login screen and leaves this
                                    // fragment. Any other failure just shows error_desc as a
                                    // toast.
                                    if(json_status.optInt("error_code") == 100){
                                        Intent loginIn = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(loginIn);
                                        FragmentManegerUtil.getInstance().back(ShopCollectFragment.this, MudelEnum.MY);
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                        // Runs after success, failure, an empty reply and a parse error alike, so
                        // the dialog closes and the pull header resets in every case that reaches
                        // the UI thread.
                        progressDialog.dismiss();
                        isLoading = false;
                        mLsv.onRefreshComplete();
                    }
                });
            }
        };
        // A new worker is started for every request, and this field is repointed to it.
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }


    /**
     * Removes the favorite at currentPosition on the server, and on success removes it from the
     * local list as well.
     */
    public void postDeleteCollectListData() {
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    UserCollectShopDeleteRequest resquest = new UserCollectShopDeleteRequest();
                    UserCollectShopDelete userCollectShopDelete = new UserCollectShopDelete();
                    Session session = new Session();
                    session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", "")));
                    session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
                    Pagination pagination = new Pagination();
                    pagination.setCount("100");
                    pagination.setPage("1");

                    userCollectShopDelete.setSession(session);
                    // rec_id is read on the worker thread, so the value of currentPosition when
                    // the worker runs decides which favorite is deleted.
                    userCollectShopDelete.setRec_id(mCollectShopModels.get(ShopCollectFragment.this.currentPosition).getRec_id());


                    Gson gson = new Gson();
                    String json = gson.toJson(userCollectShopDelete);
                    resquest.setJson(json);

                    mCollectShopDeleteResult = new PostUtils().sendPost("https://api.example/app/?url=user/collect_shop/delete", resquest);
                } catch (Exception e) {
                    mCollectShopDeleteResult = null;
                }
                // The same detach guard as the list request: a reply that arrives after detaching
                // is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        LogUtil.d(TAG, "mCollectShopDeleteResult:" + mCollectShopDeleteResult);
                        if (!TextUtils.isEmpty(mCollectShopDeleteResult)) {
                            try {
                                JSONObject jo = new JSONObject(mCollectShopDeleteResult);
                                String status = jo.optString("status", "");
                                JSONObject json_status = new JSONObject(status);
                                if (json_status.optInt("succeed", 0) == 1) {
                                    // Removes by index. With currentPosition 2 the third row goes
                                    // and later rows shift up by one. The list changes only when
                                    // succeed is 1, so a failed delete leaves the rows as they
                                    // were.
                                    mCollectShopModels.remove(currentPosition);
                                    // Notifying the adapter after the removal makes the list
                                    // redraw without the deleted row.
                                    mCollectAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                            }
                        }
                        // The dialog closes whatever the outcome, but no error text is shown when
                        // a delete fails.
                        progressDialog.dismiss();
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }

    /**
     * seller_id is final so the worker runnable can capture it. It is read when the worker is
     * built, not when it runs.
     */
    public void postCollectShopData(final String seller_id) {
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    UserCollectShopCreateRequest request = new UserCollectShopCreateRequest();
                    UserCollectShopCreate userCollectShopCreate = new UserCollectShopCreate();
                    Session session = new Session();
                    session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", "")));
                    session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
                    // Only the seller id and the session are sent. No pagination is attached to
                    // this request.
                    userCollectShopCreate.setSeller_id(seller_id);
                    userCollectShopCreate.setSession(session);
                    request.setJson(new Gson().toJson(userCollectShopCreate));
                    // The raw reply is stored for the UI runnable, which parses it the same way
                    // the other requests do.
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
                        LogUtil.d(TAG, "mUserCollectShopResult:" + mUserCollectShopResult);
                        if (!TextUtils.isEmpty(mUserCollectShopResult)) {
                            try {
                                // Here a missing "status" falls back to "{}", which parses to an
                                // empty object. optInt then returns 0, so the failure toast is
                                // shown with empty text instead of throwing.
                                JSONObject json_status = new JSONObject(new JSONObject(mUserCollectShopResult).optString("status", "{}"));
                                if (json_status.optInt("succeed", 0) == 1) {
                                    Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), json_status.optString("error_desc", ""), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                            }
                        }
                        // The dialog closes whether favoriting succeeded, failed or produced no
                        // reply.
                        progressDialog.dismiss();
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }
}
