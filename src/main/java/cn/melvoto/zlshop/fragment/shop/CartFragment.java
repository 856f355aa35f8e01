/*
 * Shows the signed-in user's shopping cart as a pull-to-refresh list and keeps it in step with the
 * server through form posts for list, update, delete and checkout-check. Every request reads the
 * sid and uid saved under "sp_user", runs on a TerminableThreadPool worker, stores the raw reply
 * in a field, and then parses it in a Runnable posted to the UI thread. The lists mCartGoods and
 * mMessageItems are parallel: index i in one always refers to the same cart row in the other, and
 * both are rebuilt together and shrunk together. showCount recomputes the footer totals and the
 * select-all icon from the checked flags whenever any of these change.
 */
package cn.melvoto.zlshop.fragment.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.AddressListActivity;
import cn.melvoto.zlshop.activity.CheckOrderActivity;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.bean.request.AccountRequest;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.AccountResult;
import cn.melvoto.zlshop.model.cart.CartGoods;
import cn.melvoto.zlshop.model.cart.CartListItem;
import cn.melvoto.zlshop.model.cart.CartListResult;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.cartdelete.CartDelete;
import cn.melvoto.zlshop.model.net.cartdelete.CartDeleteRequest;
import cn.melvoto.zlshop.model.net.cartlist.CartList;
import cn.melvoto.zlshop.model.net.cartlist.CartListRequest;
import cn.melvoto.zlshop.model.net.cartupdate.CartUpdateRequest;
import cn.melvoto.zlshop.model.net.cartupdate.CartUpdateResult;
import cn.melvoto.zlshop.model.net.cartupdate.Cartupdate;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.LogUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.utils.StringUtils;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;
import cn.melvoto.zlshop.view.pulllsv.CartListView;
import cn.melvoto.zlshop.view.pulllsv.PullToRefreshListView;
import cn.melvoto.zlshop.view.slideview.MessageCommon;
import cn.melvoto.zlshop.view.slideview.SlideView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own list click listener and its own slide listener, so row taps and row
 * swipes both land here and share the fragment's state.
 */
public class CartFragment extends Fragment implements AdapterView.OnItemClickListener, SlideView.OnSlideListener {
    private final static String TAG = "CartFragment";
    private CartListView mListView;
    /**
     * One MessageCommon per cart row, at the same index as in mCartGoods; it only carries the
     * row's SlideView so the row can be collapsed.
     */
    private List<MessageCommon> mMessageItems = new ArrayList<>();
    /**
     * Cart rows with their checked flag; this is the data behind the adapter, the totals and the
     * checkout request.
     */
    private List<CartListItem> mCartGoods = new ArrayList<>();
    /**
     * The row whose slide menu is currently open, kept so that opening another row can collapse it
     * first.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private SlideAdapter adapter;
    /**
     * Replaced by each new request, so it only refers to the most recently started worker.
     */
    private TerminableThreadPool mTerminableThreadPool = null;
    /**
     * Raw reply of the last list request; null when the post threw, which the UI step treats like
     * an empty reply.
     */
    private String mCartListResult = null;
    private TextView txv_title, txv_count_pay, txv_transport, txv_pay;
    /**
     * Starts true so that taps and pull-to-refresh are ignored until the first list reply has been
     * handled.
     */
    private boolean isLoading = true;
    private ImageView imv_select_all;
    /**
     * Raw replies of the update and checkout-check requests; set to "" when the post throws, so
     * the UI step skips parsing.
     */
    private String mCartUpdateResult = "", mAcountResult = "";
    /**
     * Mirrors whether every row is checked; showCount resets it from the data, so the click
     * handler's flip only matters until that call.
     */
    private boolean isSelectAll = true;

    private LinearLayout lin_select_all;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not taken
        // from the container.
        View view = inflater.inflate(R.layout.activity_basket, null);
        initView(view);
        return view;
    }

    /**
     * Binds the footer and list views, wires the select-all, refresh and load-more handlers, and
     * starts the first list request, which also clears isLoading when its reply arrives.
     */
    private void initView(View view) {
        lin_select_all = (LinearLayout) view.findViewById(R.id.lin_select_all);
        imv_select_all = (ImageView) view.findViewById(R.id.imv_select_all);
        lin_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Flips the flag first and then copies it to every row, so one tap checks or
                // unchecks the whole cart at once.
                isSelectAll = !isSelectAll;
                if (isSelectAll) {
                    imv_select_all.setImageResource(R.drawable.goods_evaluation_selected);
                } else {
                    imv_select_all.setImageResource(R.drawable.goods_evaluation_select);
                }
                for (CartListItem item : mCartGoods) {
                    item.setChecked(isSelectAll);
                }
                // Recomputes the total from the new checked flags; with an empty cart the row
                // count 0 equals the size 0, so the icon shows selected again.
                showCount();
                if (null != adapter) {
                    // Invalidating makes the list rebuild every row, so each checkbox icon and
                    // background colour is redrawn from the new flags.
                    adapter.notifyDataSetInvalidated();
                }
            }
        });
        txv_count_pay = (TextView) view.findViewById(R.id.txv_count_pay);
        txv_transport = (TextView) view.findViewById(R.id.txv_transport);
        txv_pay = (TextView) view.findViewById(R.id.txv_pay);
        txv_pay.setOnClickListener(payOnClickListener);
        txv_title = (TextView) view.findViewById(R.id.txv_title);
        txv_title.setText("购物车");


        mListView = (CartListView) view.findViewById(R.id.list);
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while a request is still pending; isLoading is cleared again in
                // the list reply's UI step.
                if (!isLoading) {
                    isLoading = true;
                    postCartListData();
                }
            }
        });
        mListView.setOnLoadMoreListener(new CartListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The cart is always loaded in one request, so load-more only closes the footer
                // spinner.
                mListView.onLoadMoreComplete();
            }
        });
        // Loads the cart as soon as the views exist; onHiddenChanged loads it again each time the
        // fragment is shown.
        postCartListData();
    }

    /**
     * Opens the tapped item's detail screen, passing both its goods id and its cart record id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        Log.e(TAG, "onItemClick position=" + position);
        if (!isLoading) {
            // The list position is one ahead of the cart index, so row 1 maps to mCartGoods index
            // 0; the same offset is applied to both lists.
            MessageCommon item = mMessageItems.get(position - 1);
            CartGoods cartGoods = mCartGoods.get((position - 1)).getCartGoods();
            Intent intent = new Intent();
            intent.putExtra("GOODS_ID", cartGoods.getGoods_id());
            intent.putExtra("REC_ID", cartGoods.getRec_id());
            LogUtil.d(TAG, "getRec_id:" + cartGoods.getRec_id());
            intent.setClass(getActivity(), GoodsDetailActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onSlide(View view, int status) {
        // Collapses the previously opened row when a different row slides, so at most one delete
        // menu is open at a time.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 侧滑菜单处于展开状态
        if (status == SlideView.SLIDE_STATUS_ON) {
            // Only a slide to the open state is remembered; closing a row leaves the stored
            // reference unchanged.
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * 购物车商品数量的增加与删减上传函数
     *
     * @param txv        文本框对象
     * @param position   点击购物车的位置
     * @param new_number 商品修改后的数量
     */
    public void postCartUpdate(final TextView txv, final int position, final String new_number) {
        // The dialog is shown on the calling thread before the worker starts and is dismissed at
        // the end of the UI step, which runs even when the reply is empty.
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
        final Runnable runnable = new Runnable() {
            public void run() {
                try {

                    CartUpdateRequest request = new CartUpdateRequest();
                    Cartupdate cartupdate = new Cartupdate();
                    Session session = new Session();
                    session.setSid(SharedPreferenceManager.read(getActivity(),
                            "sp_user", "pref_key_sid", ""));//获取本地数据sid
                    session.setUid(SharedPreferenceManager.read(getActivity(),
                            "sp_user", "pref_key_uid", ""));//获取本地数据uid
                    cartupdate.setSession(session);
                    // position is read on the worker thread, so the row must still be at that
                    // index when the request is built.
                    cartupdate.setRec_id(mCartGoods.get(position).getCartGoods().getRec_id());
                    cartupdate.setNew_number(new_number);
                    Gson gson = new Gson();
                    String json = gson.toJson(cartupdate);
                    request.setJson(json);

                    // The reply is parsed later on the UI thread; only the field carries it
                    // between the two threads.
                    mCartUpdateResult = new PostUtils().sendPost("https://shop.example/app/?url=/cart/update", request);

                } catch (Exception e) {
                    // An empty string makes the UI step skip parsing but still dismiss the dialog
                    // and clear isLoading.
                    mCartUpdateResult = "";
                }

                // If the fragment has been detached by now there is no activity to post to, so the
                // reply is dropped and the dialog is left as it is.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Checked again because the fragment can detach between posting this
                        // Runnable and running it.
                        if (getActivity() == null) {
                            return;
                        }
                        LogUtil.d(TAG, "mCartUpdateResult:" + mCartUpdateResult);

                        if (!TextUtils.isEmpty(mCartUpdateResult)) {
                            JSONObject json_result = null;
                            try {
                                json_result = new JSONObject(mCartUpdateResult);
                                // optString on the nested object returns its JSON text, which is
                                // parsed again; a missing "status" gives "{}" and so succeed 0.
                                String status = json_result.optString("status", "{}");
                                JSONObject json_status = new JSONObject(status);
                                int succeed = json_status.optInt("succeed", 0);
                                // Only on success are the quantity label and the local quantity
                                // changed, so a failed update leaves the row showing the old
                                // number.
                                if (succeed == 1) {
                                    // 购物车操作成功，对数据进行处理
                                    String data = json_result.optString("data", "{}");
                                    Gson gson = new Gson();
                                    CartUpdateResult cartUpdateResult = gson.fromJson(data, CartUpdateResult.class);
                                    // 显示修改后的商品的数量
                                    txv.setText("X" + new_number);
                                    // 更新本地记录的商品数量
                                    mCartGoods.get(position).getCartGoods().setGoods_number(new_number);
                                    LogUtil.d(TAG, "getGoods_price:" + cartUpdateResult.getGoods_price());
                                    LogUtil.d(TAG, "getGoods_amount:" + cartUpdateResult.getGoods_amount());
                                    // These server totals are shown at once, but the showCount
                                    // call below overwrites the total and the item count with the
                                    // sum over checked rows.
                                    txv_count_pay.setText("合计：" + cartUpdateResult.getGoods_price() + "元");
                                    txv_transport.setText("含运费：" + 0 + "元");
                                    txv_pay.setText("结算(" + cartUpdateResult.getGoods_count() + ")");
                                    // 当点击修改商品数量之后，没有对商品进行删除，修改选中商品的价格和合计付款信息
                                    showCount();
                                } else {
                                    String error_desc = json_status.optString("error_desc", "");
                                    Toast.makeText(getActivity(), error_desc, Toast.LENGTH_SHORT).show();
                                    // Error code 100 also sends the user to the login screen after
                                    // the toast.
                                    int error_code = json_status.optInt("error_code");
                                    if (error_code == 100) {
                                        // 跳转到登陆界面
                                        Intent loginIn = new Intent(getActivity(), LoginActivity.class);
                                        getActivity().startActivity(loginIn);
                                    }
                                }
                            } catch (JSONException e) {
                            }

                        }
                        // Cleared whether or not the update succeeded or parsed, so refresh and
                        // row taps work again afterwards.
                        isLoading = false;
                        progressDialog.dismiss();
                    }
                });

            }
        };

        // Each call starts its own worker; a second tap before the first reply arrives starts a
        // second, independent request.
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }


    /**
     * Fetches the whole cart and, on success, rebuilds both lists with every row checked, installs
     * a new adapter and recomputes the footer.
     */
    public void postCartListData() {
        final Runnable runnable = new Runnable() {
            public void run() {
                try {
                    CartListRequest request = new CartListRequest();
                    CartList cartList = new CartList();
                    Session session = new Session();
                    session.setSid(SharedPreferenceManager.read(getActivity(),
                            "sp_user", "pref_key_sid", ""));//获取本地数据sid
                    session.setUid(SharedPreferenceManager.read(getActivity(),
                            "sp_user", "pref_key_uid", ""));//获取本地数据uid
                    cartList.setSession(session);
                    Gson gson = new Gson();
                    String json = gson.toJson(cartList);
                    request.setJson(json);
                    // The request body is only the session, so the reply lists the cart of
                    // whichever uid is stored.
                    mCartListResult = new PostUtils().sendPost("https://shop.example/app/?url=/cart/list", request);

                } catch (Exception e) {
                    // A thrown post leaves null, which TextUtils.isEmpty treats the same as an
                    // empty reply.
                    mCartListResult = null;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // The loading state and spinners are reset before the reply is checked, so
                        // a failed or empty reply still ends the refresh.
                        isLoading = false;
                        mListView.onRefreshComplete();
                        mListView.onLoadMoreComplete();
                        LogUtil.d(TAG, "mCartListResult:" + mCartListResult);
                        // With no reply the previous rows and totals stay on screen unchanged.
                        if (TextUtils.isEmpty(mCartListResult)) {
                            return;
                        }
                        JSONObject json_result = null;
                        try {
                            json_result = new JSONObject(mCartListResult);
                            String status = json_result.optString("status", "{}");
                            JSONObject json_status = new JSONObject(status);
                            int succeed = json_status.optInt("succeed", 0);
                            if (succeed == 1) {
                                // 得到商品数据，处理数据
                                String data = json_result.optString("data", "{}");
                                Gson gson = new Gson();
                                // The "data" text is mapped onto CartListResult; a JSON mismatch
                                // here throws a Gson exception, which the JSONException handler
                                // below does not catch.
                                CartListResult cartListResult = gson.fromJson(data, CartListResult.class);
                                LogUtil.d(TAG, "getGoods_list size :" + cartListResult.getGoods_list().size());
                                // Both lists are cleared together and refilled to the same length,
                                // which keeps their indexes aligned for the adapter and for
                                // deletion.
                                mCartGoods.clear();
                                mMessageItems.clear();
                                for (int i = 0; i < cartListResult.getGoods_list().size(); i++) {
                                    CartListItem item = new CartListItem();
                                    item.setCartGoods(cartListResult.getGoods_list().get(i));
                                    // Every freshly loaded row starts checked, so the footer shows
                                    // the full cart until the user unchecks items.
                                    item.setChecked(true);
                                    mCartGoods.add(item);
                                }

                                // One MessageCommon is added per cart row only to hold that row's
                                // SlideView.
                                for (int i = 0; i < mCartGoods.size(); i++) {
                                    MessageCommon item = new MessageCommon();
                                    mMessageItems.add(item);
                                }
                                // A new adapter is installed on every successful load instead of
                                // notifying the old one, so the list starts again from its first
                                // row.
                                adapter = new SlideAdapter();
                                mListView.setAdapter(adapter);
                                mListView.setOnItemClickListener(CartFragment.this);
                                mListView.onRefreshComplete();
                                mListView.onLoadMoreComplete("已无更多商品");
                                LogUtil.d(TAG, "getGoods_price:" + cartListResult.getTotal().getGoods_price());
                                LogUtil.d(TAG, "getGoods_amount:" + cartListResult.getTotal().getGoods_amount());
                                // Overwritten at once by showCount below, which sums price times
                                // quantity over the checked rows; for example, rows priced 12.5 ×
                                // 2 and 3.333 × 1 show 合计：28.33元.
                                txv_count_pay.setText("合计：" + cartListResult.getTotal().getGoods_price() + "元");
                                txv_transport.setText("含运费：" + 0 + "元");
                                txv_pay.setText("结算(" + cartListResult.getTotal().getReal_goods_count() + ")");
                                showCount();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });

            }
        };

        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }

    /**
     * Reloads the cart each time the fragment becomes visible again, so changes made on other
     * screens are picked up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isLoading = true;
            postCartListData();
        }
    }

    /**
     * Collects the goods ids of the checked rows and asks the server to check them out, or shows a
     * toast when nothing is checked.
     */
    private View.OnClickListener payOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Goods ids are collected here, not the cart record ids that the update and delete
            // requests use.
            ArrayList<String> goodIds = new ArrayList<>();
            for (int i = 0; i < mCartGoods.size(); i++) {
                if (mCartGoods.get(i).isChecked()) {
                    goodIds.add(mCartGoods.get(i).getCartGoods().getGoods_id());
                }
            }
            String[] array = new String[goodIds.size()];
            for (int i = 0; i < goodIds.size(); i++) {
                array[i] = goodIds.get(i).toString();
            }
            if (array.length > 0) {
                // 请求服务器结算，返回信息传递给下一个Activity
                if (array.length == mCartGoods.size()) {
                    postAccountData(null);
                } else {
                    postAccountData(array);
                }

            } else {
                Toast.makeText(getActivity(), "购物车中无商品", Toast.LENGTH_SHORT).show();
            }
        }
    };

    // 提交订单前订单结算，跳转到确认订单界面前验证
    public void postAccountData(final String[] goods) {
        // Same thread pattern as the other requests: dialog on the calling thread, post on a
        // worker, parse and dismiss on the UI thread.
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
        final Runnable runnable = new Runnable() {
            public void run() {
                try {

                    AccountRequest accountRequest = new AccountRequest();
                    Session s = new Session();
                    s.setSid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", ""));
                    s.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
                    accountRequest.setSession(s);
                    // With null no goods_ids are set, so the request carries only the session.
                    if (null != goods) {
                        accountRequest.setGoods_ids(goods);
                    }
                    Request request = new Request();
                    Gson gson = new Gson();
                    String js = gson.toJson(accountRequest);
                    // The whole AccountRequest is serialised into the request's json field and
                    // then posted to the checkOrder URL.
                    request.setJson(js);
                    // 提交请求并接收返回结果
                    mAcountResult = new PostUtils().sendPost("https://shop.example/app/?url=/flow/checkOrder", request);


                } catch (Exception e) {
                    mAcountResult = "";
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        LogUtil.d(TAG, "mAcountResult:" + mAcountResult);
                        // An empty reply skips every branch and only dismisses the dialog, so the
                        // user gets no toast in that case.
                        if (!TextUtils.isEmpty(mAcountResult)) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<AccountResult>() {
                            }.getType();
                            AccountResult accountResult = null;
                            try {
                                // A malformed reply leaves accountResult null, which the next
                                // check turns into the generic network-failure toast.
                                accountResult = gson.fromJson(mAcountResult, listType);
                            } catch (JsonSyntaxException e) {
                            }
                            // A null status is treated the same as no reply, so the isAvailable
                            // call below never runs on null.
                            if (accountResult == null || accountResult.getStatus() == null) {
                                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                            } else if (accountResult.getStatus().isAvailable()) {
                                Intent in = new Intent(getActivity(), CheckOrderActivity.class);
                                in.putExtra("BIGDATA", accountResult.getData());
                                startActivity(in);
                            } else {
                                Toast.makeText(getActivity(), accountResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
                                // Besides the toast, error code 10001 also opens the address list
                                // screen.
                                if (accountResult.getStatus().getError_code() == 10001) {
                                    Intent in = new Intent(getActivity(), AddressListActivity.class);
                                    startActivity(in);
                                }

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
     * Adapter over mCartGoods; every row gets a new SlideView whose handlers capture that row's
     * position, its holder and its MessageCommon.
     */
    private class SlideAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private String mCartDeleteResult;

        SlideAdapter() {
            super();
            mInflater = getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The row count comes from mCartGoods, while getItem reads mMessageItems, so the two
            // lists must stay the same length.
            return mCartGoods.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The recycled view is not reused; a new SlideView is built below on every call, so
            // each holder and listener belongs to this position only.
            SlideView slideView = (SlideView) convertView;
            final ViewHolder holder;
            View itemView = mInflater.inflate(R.layout.list_item, null);

            slideView = new SlideView(getActivity());
            slideView.setContentView(itemView);
            // 设置删除控件属性
            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(CartFragment.this);
            slideView.setTag(holder);


            // Storing the new SlideView on the row's MessageCommon and shrinking it makes every
            // redrawn row start with its delete menu closed.
            final MessageCommon item = mMessageItems.get(position);
            item.slideView = slideView;
            item.slideView.shrink();
            final CartGoods cartGoods = mCartGoods.get(position).getCartGoods();
            ImageLoader.getInstance().displayImage(cartGoods.getImg().getThumb(), holder.icon);
            holder.title.setText(StringUtils.ToDBC(cartGoods.getGoods_name()));
            holder.msg.setText(StringUtils.ToDBC(cartGoods.getGoods_attr()));
            holder.time.setText("X" + cartGoods.getGoods_number());
            holder.txv_price.setText("￥" + cartGoods.getGoods_price() + "元");
            // The checkbox icon and the background colour both follow the checked flag, and
            // showCount runs for each row drawn, so the footer is recalculated on every redraw.
            if (mCartGoods.get(position).isChecked()) {
                holder.imv_check.setImageResource(R.drawable.icon_check);
                item.slideView.setBackgroundColor(getResources().getColor(R.color.cart_list_select_bg));
                showCount();
            } else {
                // Set false for an unchecked row, but the showCount call right after recomputes it
                // from all rows anyway.
                isSelectAll = false;
                holder.imv_check.setImageResource(R.drawable.icon_check_unselect);
                item.slideView.setBackgroundColor(getResources().getColor(R.color.white));
                showCount();
            }
            // Toggles only this row's flag and repaints it in place, without notifying the
            // adapter, and then recomputes the footer.
            holder.imv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    boolean isChecked = mCartGoods.get(position).isChecked();
                    mCartGoods.get(position).setChecked(!isChecked);
                    if (mCartGoods.get(position).isChecked()) {
                        holder.imv_check.setImageResource(R.drawable.icon_check);
                        item.slideView.setBackgroundColor(getResources().getColor(R.color.cart_list_select_bg));
                    } else {
                        holder.imv_check.setImageResource(R.drawable.icon_check_unselect);
                        item.slideView.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    showCount();
                }
            });
            // Deletes by this row's cart record id; the captured position is the index removed
            // from both lists on success.
            holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    postDeleteData(cartGoods.getRec_id(), position);
                }
            });
            holder.btn_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The quantity never goes below 1 here: at 1 the tap does nothing, and at 3 it
                    // requests 2. A non-numeric quantity makes parseInt throw.
                    int number = Integer.parseInt(mCartGoods.get(position).getCartGoods().getGoods_number());
                    if (number > 1) {
                        number--;
                        postCartUpdate(holder.time, position, String.valueOf(number));
                    } else {
                        return;
                    }
                }
            });
            holder.btn_increase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // No upper bound is checked locally, so the server reply decides whether, for
                    // example, 5 becomes 6.
                    int number = Integer.parseInt(mCartGoods.get(position).getCartGoods().getGoods_number());
                    number++;
                    postCartUpdate(holder.time, position, String.valueOf(number));
                }
            });
            return slideView;
        }

        /**
         * 购物车删除上传函数
         *
         * @param id       商品的rec_id
         * @param position 删除商品的位置
         */
        private void postDeleteData(final String id, final int position) {
            // Posts a delete for one cart record and, on success, removes the row at the captured
            // position from both lists and refreshes the list and footer.
            final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
            final Runnable runnable = new Runnable() {
                public void run() {
                    try {

                        CartDeleteRequest request = new CartDeleteRequest();
                        CartDelete cartDelete = new CartDelete();
                        Session session = new Session();
                        // The sid is read exactly as in the other requests; String.valueOf only
                        // turns the read value into a String.
                        session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(),
                                "sp_user", "pref_key_sid", "")));
                        session.setUid(SharedPreferenceManager.read(getActivity(),
                                "sp_user", "pref_key_uid", ""));
                        cartDelete.setSession(session);
                        cartDelete.setRec_id(id);
                        Gson gson = new Gson();
                        String json = gson.toJson(cartDelete);
                        request.setJson(json);
                        mCartDeleteResult = new PostUtils().sendPost("https://shop.example/app/?url=/cart/delete", request);

                    } catch (Exception e) {
                        // A thrown post leaves null, so the UI step only dismisses the dialog.
                        mCartDeleteResult = null;
                    }
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            LogUtil.d(TAG, "1GoodsEvaluationFragment:" + mCartDeleteResult);
                            if (!TextUtils.isEmpty(mCartDeleteResult)) {
                                JSONObject json_result = null;
                                try {
                                    json_result = new JSONObject(mCartDeleteResult);
                                    String status = json_result.optString("status", "{}");
                                    JSONObject json_status = new JSONObject(status);
                                    int succeed = json_status.optInt("succeed", 0);
                                    if (succeed == 1) {
                                        String data = json_result.optString("data", "");
                                        // Removing the same index from both lists keeps them
                                        // aligned; this relies on the list not having been
                                        // reloaded since the row was drawn.
                                        mMessageItems.remove(position);
                                        mCartGoods.remove(position);
                                        // Redraws the rows so the remaining items take their new
                                        // positions and handlers.
                                        notifyDataSetChanged();
                                        LogUtil.d(TAG, "data:" + data);
                                        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                                        // The footer is recomputed over the remaining rows;
                                        // deleting the last row makes both counts 0, so select-all
                                        // shows as selected.
                                        showCount();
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
    }

    /**
     * Holds the views of one row layout, looked up once when the row is built; time is the label
     * showing "X" plus the quantity, which postCartUpdate rewrites.
     */
    private static class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView msg;
        public TextView time;
        private TextView txv_price;
        public Button btn_reduce, btn_increase;
        public ViewGroup deleteHolder;
        public ImageView imv_check;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.txv_goods_name);
            msg = (TextView) view.findViewById(R.id.txv_desc);
            time = (TextView) view.findViewById(R.id.txv_sum);
            txv_price = (TextView) view.findViewById(R.id.txv_price);
            btn_reduce = (Button) view.findViewById(R.id.btn_reduce);
            btn_increase = (Button) view.findViewById(R.id.btn_increase);
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
            imv_check = (ImageView) view.findViewById(R.id.imv_check);
        }
    }

    /**
     * 当进行商品的数量删除与增加后，重新刷新数据
     */
    private void showCount() {
        // Both values are rebuilt from scratch on each call, so the footer always reflects the
        // current checked flags and quantities.
        double countpay = 0;
        int sum = 0;
        for (int i = 0; i < mCartGoods.size(); i++) {
            // The price and quantity are parsed for every row, checked or not, so one non-numeric
            // value in any row throws here.
            double price = Double.parseDouble(mCartGoods.get(i).getCartGoods().getGoods_price());
            int count = Integer.parseInt(mCartGoods.get(i).getCartGoods().getGoods_number());
            // Only checked rows add to the total, and each one counts as 1 in the item count,
            // whatever its quantity.
            if (mCartGoods.get(i).isChecked()) {
                countpay = countpay + (count * price);
                sum++;
            }
        }
        // For example, 12.5 × 2 + 3.333 × 1 gives 28.333, which rounds to 28.33 and is shown as
        // 合计：28.33元.
        countpay = roundDouble(countpay, 2);
        txv_count_pay.setText("合计：" + countpay + "元");
        txv_pay.setText("结算(" + sum + ")");
        // The flag and the icon are both derived from the same comparison, so they always agree
        // after this call.
        isSelectAll = sum == mCartGoods.size();
        if (sum == mCartGoods.size()) {
            imv_select_all.setImageResource(R.drawable.goods_evaluation_selected);
        } else {
            imv_select_all.setImageResource(R.drawable.goods_evaluation_select);
        }
    }

    /**
     * Rounds half upward to the given number of decimal places and returns the result boxed.
     */
    public static Double roundDouble(double val, int precision) {
        Double ret = null;
        try {
            double factor = Math.pow(10, precision);
            // Scales, adds 0.5, floors and scales back: 28.333 at precision 2 becomes floor(2833.3
            // + 0.5) / 100 = 28.33, and -1.235 becomes floor(-123.0) / 100 = -1.23.
            ret = Math.floor(val * factor + 0.5) / factor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
