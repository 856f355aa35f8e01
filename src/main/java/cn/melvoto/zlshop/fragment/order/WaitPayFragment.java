/*
 * Shows the signed-in user's orders of type "await_pay" in a list and lets each row be cancelled
 * or paid. postOrderData fetches the first page on a worker thread, parses the reply on the UI
 * thread into orderBeans and attaches a new WaitSendAdapter, which reads orderBeans directly to
 * build each row. The cancel button calls postCancelOrderData, which posts a cancel request and,
 * on success, calls postOrderData again so the list is rebuilt from the server. Both requests send
 * the sid and uid stored in shared preferences.
 */
package cn.melvoto.zlshop.fragment.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.PayActivity;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.OrderSearchActivity;
import cn.melvoto.zlshop.alipay.PayDemoActivity;
import cn.melvoto.zlshop.bean.OrderBean;
import cn.melvoto.zlshop.bean.OrderGoodBean;
import cn.melvoto.zlshop.bean.OrderinfoBase2;
import cn.melvoto.zlshop.bean.request.CancelOrderRequest;
import cn.melvoto.zlshop.bean.request.OrderRequest;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.OrderResult;
import cn.melvoto.zlshop.bean.result.Result;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class WaitPayFragment extends Fragment {

	private ListView lv;
	private WaitSendAdapter sendAdapter;
	/**
	 * Shared by the network callback and the adapter; stays null until a load succeeds and is
	 * replaced, not merged, on every successful load.
	 */
	private ArrayList<OrderBean> orderBeans;
	/**
	 * Written on the worker thread and read in the UI-thread callback that the same run posts
	 * afterwards.
	 */
	private String myAllResult = null;
	private String delectOrderResult = null;
	/**
	 * Each request overwrites this reference with a new pool, so it only ever points at the most
	 * recent request.
	 */
	private TerminableThreadPool mTerminableThreadPool = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_order, null);
		initView(view);
		// Asks for page "1" with a count of "15", so only the first 15 awaiting-payment orders are
		// shown; there is no later page request here.
		postOrderData("await_pay", "1", "15");
		return view;
	}

	private void initView(View view) {
		lv = (ListView) view.findViewById(R.id.lvOrder);
	}

	/**
	 * Inner class so it can read the fragment's orderBeans; it is only constructed after
	 * orderBeans has been checked non-null, which getCount relies on.
	 */
	public class WaitSendAdapter extends BaseAdapter {

		private Context context;

		public WaitSendAdapter(Context mContext) {
			this.context = mContext;
		}

		@Override
		public int getCount() {
			return orderBeans.size();
		}

		@Override
		public Object getItem(int arg0) {
			return orderBeans.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position serves as the id, so ids are not stable across reloads.
			return arg0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run only
			// once per inflated row.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.item_waitsend, null);
				holder = new ViewHolder();
				holder.tvOrderShopName = (TextView) view
						.findViewById(R.id.tvOrderShopName);
				holder.tvOrderShipState = (TextView) view
						.findViewById(R.id.tvOrderShipState);
				holder.tvOrderGoodName = (TextView) view
						.findViewById(R.id.tvOrderGoodName);
				holder.tvOrderGoodCha = (TextView) view
						.findViewById(R.id.tvOrderGoodCha);
				holder.tvOrderGoodPrice = (TextView) view
						.findViewById(R.id.tvOrderGoodPrice);
				holder.tvOrderGoodNum = (TextView) view
						.findViewById(R.id.tvOrderGoodNum);
				holder.tvOrderGoodTotal = (TextView) view
						.findViewById(R.id.tvOrderGoodTotal);
				holder.tvOrderGoodRealPayContent = (TextView) view
						.findViewById(R.id.tvOrderGoodRealPayContent);
				holder.ivOrderImg = (ImageView) view
						.findViewById(R.id.ivOrderImg);
				holder.btnOrderComment = (Button) view
						.findViewById(R.id.btnOrderComment);
				holder.btnOrderWuliu = (Button) view
						.findViewById(R.id.btnOrderWuliu);
				holder.btnOrderDelete = (Button) view
						.findViewById(R.id.btnOrderDelete);
				holder.btnOrderPay = (Button) view
						.findViewById(R.id.btnOrderPay);
				holder.btnOrderGetGood = (Button) view
						.findViewById(R.id.btnOrderGetGood);
				holder.btnOrderBack = (Button) view
						.findViewById(R.id.btnOrderBack);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Only the first goods entry of each order is shown, so every order must have at least
			// one item in goods_list or get(0) throws.
			final OrderGoodBean bean = orderBeans.get(position).getGoods_list()
					.get(0);
			final OrderinfoBase2 bean2 = orderBeans.get(position)
					.getOrder_info();
			holder.tvOrderShopName.setText(bean.getShop_name());
			ImageLoader.getInstance().displayImage(bean.getImg().getThumb(),
					holder.ivOrderImg);
			String statue = bean2.getShipping_status();
			holder.tvOrderShipState.setText(bean2.stateString(statue));
			// Listeners are set again on every bind so a recycled row acts on the order now at
			// this position, not the one it showed before.
			holder.btnOrderDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancelling is only requested when order_status equals ORDER_STATUE_UNCHECK;
					// any other status just shows a toast and sends nothing.
					if (bean2.getOrder_status().equals(OrderinfoBase2.ORDER_STATUE_UNCHECK)) {
						Toast.makeText(getActivity(), "可以取消订单",
								Toast.LENGTH_SHORT).show();
						int id = bean2.getOrder_id();
						postCancelOrderData(String.valueOf(id));
					} else {
						Toast.makeText(getActivity(), "订单已经确认无法取消",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			holder.btnOrderPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picks the payment screen from pay_code and passes the numeric order id as
					// "ORDER_ID"; a pay_code other than "weixin" or "alipay" does nothing.
					if (bean2.getPay_status().equals(OrderinfoBase2.PAY_STATUE_NO)) {
						if (bean2.getPay_code().equals("weixin")) {
							Intent in = new Intent(getActivity(),
									PayActivity.class);
							in.putExtra("ORDER_ID", bean2.getOrder_id());
							startActivity(in);
						} else if (bean2.getPay_code().equals("alipay")) {
							Toast.makeText(getActivity(), "阿里可以去支付",
									Toast.LENGTH_SHORT).show();
							Intent in = new Intent(getActivity(),
									PayDemoActivity.class);
							in.putExtra("ORDER_ID", bean2.getOrder_id());
							startActivity(in);
						}
					} else {
						Toast.makeText(getActivity(), "已经支付过了",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			// Visibility has to be set in both branches because a recycled row may still carry the
			// previous order's state.
			if (bean2.getPay_status().equals(OrderinfoBase2.PAY_STATUE_NO)) {
				holder.btnOrderPay.setVisibility(View.VISIBLE);
			} else {
				holder.btnOrderPay.setVisibility(View.GONE);
			}

			// Ship status picks the buttons: SHIP_STATE_SEND shows Wuliu and GetGood,
			// SHIP_STATE_READY shows only Wuliu, SHIP_STATE_GET shows only Back, and any other
			// value hides all three. The comment and delete buttons are never hidden here.
			if (statue.equals(OrderinfoBase2.SHIP_STATE_SEND)) {
				System.out.println("可以查物流可以确认收货");
				holder.btnOrderWuliu.setVisibility(View.VISIBLE);
				holder.btnOrderGetGood.setVisibility(View.VISIBLE);
				holder.btnOrderBack.setVisibility(View.GONE);
			} else if (statue.equals(OrderinfoBase2.SHIP_STATE_READY)) {
				System.out.println("可以查物流不可以确认收货");
				holder.btnOrderWuliu.setVisibility(View.VISIBLE);
				holder.btnOrderGetGood.setVisibility(View.GONE);
				holder.btnOrderBack.setVisibility(View.GONE);
			} else if (statue.equals(OrderinfoBase2.SHIP_STATE_GET)) {
				holder.btnOrderWuliu.setVisibility(View.GONE);
				holder.btnOrderGetGood.setVisibility(View.GONE);
				holder.btnOrderBack.setVisibility(View.VISIBLE);
			} else {
				System.out.println("不可查物流不可确认收货");
				holder.btnOrderWuliu.setVisibility(View.GONE);
				holder.btnOrderGetGood.setVisibility(View.GONE);
				holder.btnOrderBack.setVisibility(View.GONE);
			}
			holder.btnOrderWuliu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens OrderSearchActivity with no extras, so the order id is not passed
					// along.
					Intent in = new Intent(context, OrderSearchActivity.class);
					startActivity(in);
				}
			});
			// Only prints to the console; no request is sent.
			holder.btnOrderGetGood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("确认收货");
				}
			});
			holder.tvOrderGoodName.setText(bean.getName());
			holder.tvOrderGoodCha.setVisibility(View.GONE);
			holder.tvOrderGoodPrice.setText("¥ " + bean.getFormated_shop_price());
			holder.tvOrderGoodNum.setText("×" + bean.getGoods_number());
			// Uses the order-wide goods count from order info, while tvOrderGoodNum shows the
			// first item's own quantity.
			holder.tvOrderGoodTotal.setText("共" + bean2.getGoods_number()
					+ "件商品");
			holder.tvOrderGoodRealPayContent.setText("¥ " + bean2.getOrder_amount());
			return view;
		}

		class ViewHolder {
			private TextView tvOrderShopName;
			private TextView tvOrderShipState;
			private TextView tvOrderGoodName;
			private TextView tvOrderGoodCha;
			private TextView tvOrderGoodPrice;
			private TextView tvOrderGoodNum;
			private TextView tvOrderGoodTotal;
			private TextView tvOrderGoodRealPayContent;
			private ImageView ivOrderImg;
			private Button btnOrderComment;
			private Button btnOrderWuliu;
			private Button btnOrderDelete;
			private Button btnOrderPay;
			private Button btnOrderGetGood;
			private Button btnOrderBack;

		}
	}

	// 获取订单列表
	public void postOrderData(final String type, final String page,
			final String count) {
		// Created on the calling thread before the worker starts; it is dismissed only in the UI
		// callback once the response has been handled.
		final ProgressDialog progressDialog = new ProgressDialogUtils()
				.show(getActivity());
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					OrderRequest res = new OrderRequest();
					Session s = new Session();
					// Session fields fall back to "" when nothing is stored, and the request is
					// still sent.
					s.setSid(SharedPreferenceManager.read(getActivity(),
							"sp_user", "pref_key_sid", ""));
					s.setUid(SharedPreferenceManager.read(getActivity(),
							"sp_user", "pref_key_uid", ""));
					Pagination pagination = new Pagination();
					pagination.setCount(count);
					pagination.setPage(page);
					res.setSession(s);
					res.setPagination(pagination);
					res.setType(type);
					Request request = new Request();
					Gson gson = new Gson();
					// The typed request is turned into a JSON string and placed inside the generic
					// Request that PostUtils posts.
					String js = gson.toJson(res);
					request.setJson(js);
					// sendPost blocks, which is why this runs on the worker thread rather than the
					// UI thread.
					myAllResult = new PostUtils().sendPost(
							"https://www.shop.example/app/?url=/order/list", request);
				} catch (Exception e) {
					// Any failure, whether building, sending or reading, leaves null, which the UI
					// callback reports as a failed request.
					myAllResult = null;
				}
				// The fragment may have been detached while the request ran; runOnUiThread needs a
				// live activity.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Checked again because the fragment can detach between posting this
						// runnable and its run.
						if (getActivity() == null) {
							return;
						}
						// isEmpty treats both null and "" as a failed request.
						if (!TextUtils.isEmpty(myAllResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<OrderResult>() {
							}.getType();
							OrderResult orderResult = gson
									.fromJson(myAllResult, listType);
							// A reply that parses but reports an unavailable status shows the
							// server's error_desc instead of changing the list.
							if (orderResult.getStatus().isAvailable()) {
								orderBeans = orderResult.getData();
								if (orderBeans != null) {
									// A fresh adapter each time means a reload replaces the whole
									// list rather than appending to it.
									sendAdapter = new WaitSendAdapter(getActivity());
									lv.setAdapter(sendAdapter);
								}
							} else {

								Toast.makeText(
										getActivity(),
										orderResult.getStatus()
												.getError_desc(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
						}
						// Reached on success, server error and network failure alike, so the
						// dialog closes in all three cases.
						progressDialog.dismiss();
					}

				});
			}
		};
		// The new pool runs the runnable; the fragment does not wait for it to finish.
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	// 取消订单
	public void postCancelOrderData(final String orderId) {
		// Runs without a progress dialog, and an empty or failed reply produces no message at all.
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				try {
					Request request = new Request();
					Session s = new Session();
					s.setSid(SharedPreferenceManager.read(getActivity(),
							"sp_user", "pref_key_sid", ""));
					s.setUid(SharedPreferenceManager.read(getActivity(),
							"sp_user", "pref_key_uid", ""));

					CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
					cancelOrderRequest.setSession(s);
					// The id arrives as a string, converted by the delete button's listener from
					// the int order id.
					cancelOrderRequest.setOrder_id(orderId);

					Gson gson = new Gson();
					String js = gson.toJson(cancelOrderRequest);
					request.setJson(js);
					delectOrderResult = new PostUtils().sendPost(
							"https://www.shop.example/app/?url=/order/cancel", request);
				} catch (Exception e) {
					delectOrderResult = null;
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
						if (!TextUtils.isEmpty(delectOrderResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<Result>() {
							}.getType();
							Result addResult = gson.fromJson(delectOrderResult,
									listType);
							// On success the list is fetched again from page 1, so a cancelled
							// order disappears only if the server no longer returns it as awaiting
							// payment.
							if (addResult.getStatus().isAvailable()) {
								Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
								postOrderData("await_pay", "1", "15");
							} else {
								Toast.makeText(getActivity(), addResult.getStatus()
										.getError_desc(), Toast.LENGTH_SHORT)
										.show();
							}
						}

					}
				});
			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}
}
