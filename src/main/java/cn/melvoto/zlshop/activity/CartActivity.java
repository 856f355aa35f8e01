/*
 * Shows the cart of the user whose sid and uid are stored in the sp_user preferences, and lets
 * them tick rows, change quantities, delete rows and go on to checkout. Every server call follows
 * one pattern: show a progress dialog, post a JSON-wrapped request on a TerminableThreadPool
 * thread, store the raw reply in a field, then parse it and update views inside runOnUiThread.
 * mCartGoods and mMessageItems are parallel lists indexed by the same position; postCartListData
 * fills them together, a delete shrinks them together, and SlideAdapter reads both. showCount
 * recomputes the footer total, the checked count and the select-all icon from mCartGoods after
 * each change.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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
 * Acts as its own item click and slide listener, so every row SlideAdapter builds reports back
 * here.
 */
public class CartActivity extends Activity implements AdapterView.OnItemClickListener, SlideView.OnSlideListener {
	private static final String TAG = "CartFragment";
	private CartListView mListView;
	private LinearLayout lin_select_all;
	private ImageView imv_select_all;
	private TextView txv_count_pay;
	private TextView txv_transport;
	private TextView txv_pay;
	private TextView txv_title;
	private ImageView imv_home;
	private SlideAdapter adapter;
	/**
	 * The one row currently slid open, if any; onSlide closes it when a different row opens.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * One MessageCommon per cart row, holding only that row's SlideView; it must keep the same
	 * size and order as mCartGoods.
	 */
	private List<MessageCommon> mMessageItems = new ArrayList<MessageCommon>();
	/**
	 * Cart rows with their checked flag; the source for totals, checkout ids and quantity updates.
	 */
	private List<CartListItem> mCartGoods = new ArrayList<CartListItem>();
	/**
	 * Replaced by every request method, so it refers only to the most recently started request.
	 */
	private TerminableThreadPool mTerminableThreadPool = null;
	/**
	 * Raw replies are written on the worker thread and read back in the posted UI runnable; null
	 * or empty means the request failed.
	 */
	private String mCartListResult = null;
	/**
	 * Stays true until a cart list or quantity reply has been handled; row clicks are ignored
	 * meanwhile, and a pull-to-refresh sets it again.
	 */
	private boolean isLoading = true;
	private String mCartUpdateResult = "";
	private String mAcountResult = "";
	/**
	 * showCount keeps this in step with the rows; the select-all click flips it and applies it to
	 * every row.
	 */
	private boolean isSelectAll = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basket);
		initView();
	}

	private void initView() {
		imv_home = (ImageView) findViewById(R.id.imv_home);
		imv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CartActivity.this.finish();
			}
		});
		lin_select_all = (LinearLayout) findViewById(R.id.lin_select_all);
		imv_select_all = (ImageView) findViewById(R.id.imv_select_all);
		lin_select_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With one of three rows unchecked, showCount has left the flag false, so a click
				// checks all three; with all checked, a click unchecks all.
				isSelectAll = !isSelectAll;
				if(isSelectAll){
					imv_select_all.setImageResource(R.drawable.goods_evaluation_selected);
				}else{
					imv_select_all.setImageResource(R.drawable.goods_evaluation_select);
				}
				for (CartListItem item :mCartGoods) {
					item.setChecked(isSelectAll);
				}
				if(adapter!=null){
					// Invalidating makes the list rebuild every row, so the check icons and
					// backgrounds redraw from the new flags.
					adapter.notifyDataSetInvalidated();
				}
				showCount();
			}
		});
		txv_count_pay = (TextView) findViewById(R.id.txv_count_pay);
		txv_transport = (TextView) findViewById(R.id.txv_transport);
		txv_pay = (TextView) findViewById(R.id.txv_pay);
		txv_pay.setOnClickListener(payOnClickListener);
		txv_title = (TextView) findViewById(R.id.txv_title);
		txv_title.setText("购物车");

		mListView = (CartListView) findViewById(R.id.list);
		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-down reloads the whole cart, and clicks stay blocked until that reply is
				// handled.
				isLoading = true;
				postCartListData();
			}
		});

		// Loading more does nothing, because the whole cart arrives in one reply.
		mListView.setOnLoadMoreListener(new CartListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
			}
		});
		postCartListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e(TAG, "onItemClick position=" + position);
		if (!isLoading) {
			// The click position is one higher than the cart index, so position 1 opens the first
			// entry of mCartGoods.
			MessageCommon messageCommon = mMessageItems.get(position - 1);
			CartGoods cartGoods = mCartGoods.get(position - 1).getCartGoods();
			Intent intent = new Intent();
			intent.putExtra("GOODS_ID", cartGoods.getGoods_id());
			intent.putExtra("REC_ID", cartGoods.getRec_id());
			intent.putExtra("SELLER_ID", cartGoods.getSeller_id());
			LogUtil.d(TAG, "getRec_id:" + cartGoods.getRec_id());
			intent.setClass(CartActivity.this, GoodsDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onSlide(View view, int status) {
		// Only one row stays slid open: opening another row shrinks the previous one first.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// the slide view has been opened
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Sets the quantity of the cart row at position to new_number on the server; txv is that row's
	 * quantity label and changes only on success.
	 */
	public void postCartUpdate(final TextView txv, final int position, final String new_number) {
		ProgressDialog pgd = new ProgressDialogUtils().show(this);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					CartUpdateRequest request = new CartUpdateRequest();
					Cartupdate cartupdate = new Cartupdate();
					Session session = new Session();
					session.setSid(SharedPreferenceManager.read(CartActivity.this, "sp_user", "pref_key_sid", ""));
					session.setUid(SharedPreferenceManager.read(CartActivity.this, "sp_user", "pref_key_uid", ""));
					cartupdate.setSession(session);
					// The rec_id is read on the worker thread from the current list, so position
					// must still point at the same row when this runs.
					cartupdate.setRec_id(mCartGoods.get(position).getCartGoods().getRec_id());
					cartupdate.setNew_number(new_number);
					Gson gson = new Gson();
					String js = gson.toJson(cartupdate);
					request.setJson(js);

					PostUtils pu = new PostUtils();
					mCartUpdateResult = pu.sendPost("https://www.shop.example/app/?url=/cart/update", request);
				} catch (Exception e) {
					// Any exception while building or sending leaves an empty reply, which the UI
					// step reports with a failure toast.
					mCartUpdateResult = "";
				}
				CartActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LogUtil.d(TAG, "mCartUpdateResult:" + mCartUpdateResult);
						if (!TextUtils.isEmpty(mCartUpdateResult)) {
							try {
								JSONObject json_result;

								json_result = new JSONObject(mCartUpdateResult);

								// The reply is an object with a status object holding succeed,
								// plus a data object; optString returns the nested object as text,
								// which is parsed again. A missing status yields "{}", so succeed
								// falls to 0 and nothing changes.
								String status = json_result.optString("status", "{}");
								JSONObject job = new JSONObject(status);
								int succeed = job.optInt("succeed", 0);
								if (succeed == 1) {
									String data = json_result.optString("data", "{}");
									Gson gson = new Gson();
									CartUpdateResult result = gson.fromJson(data, CartUpdateResult.class);
									txv.setText("X" + new_number);
									// The model quantity is updated too, so showCount and later
									// reduce or increase clicks start from the new number.
									mCartGoods.get(position).getCartGoods().setGoods_number(new_number);
									LogUtil.d(TAG, "getGoods_price:" + result.getGoods_price());
									LogUtil.d(TAG, "getGoods_amount:" + result.getGoods_amount());
									txv_count_pay.setText("合计：" + result.getGoods_price() + "元");
									txv_transport.setText("含运费：0元");
									txv_pay.setText("结算(" + result.getGoods_count() + ")");
									// showCount runs last and rewrites the total and the checked
									// count from the local rows, replacing the server values set
									// just above.
									showCount();
								}
							} catch (JSONException e) {
							}
						} else {
							Toast.makeText(CartActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						}

						// Runs after every handled outcome, including an empty reply or unparsable
						// JSON, so clicks are re-enabled and the dialog closes.
						isLoading = false;
						pgd.dismiss();
					}
				});
			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	/**
	 * Fetches the full cart and rebuilds both row lists and a fresh adapter from it.
	 */
	public void postCartListData() {
		ProgressDialog pgd = new ProgressDialogUtils().show(this);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					CartListRequest request = new CartListRequest();
					CartList cartList = new CartList();
					Session session = new Session();
					session.setSid(SharedPreferenceManager.read(CartActivity.this, "sp_user", "pref_key_sid", ""));
					session.setUid(SharedPreferenceManager.read(CartActivity.this, "sp_user", "pref_key_uid", ""));
					cartList.setSession(session);
					Gson gson = new Gson();
					String js = gson.toJson(cartList);
					request.setJson(js);

					PostUtils pu = new PostUtils();
					mCartListResult = pu.sendPost("https://www.shop.example/app/?url=/cart/list", request);
				} catch (Exception e) {
					mCartListResult = null;
				}
				CartActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LogUtil.d(TAG, "mCartListResult:" + mCartListResult);
						if (!TextUtils.isEmpty(mCartListResult)) {
							try {
								JSONObject json_result;

								json_result = new JSONObject(mCartListResult);

								String status = json_result.optString("status", "{}");
								JSONObject job = new JSONObject(status);
								int succeed = job.optInt("succeed", 0);
								if (succeed == 1) {
									String data = json_result.optString("data", "{}");
									Gson gson = new Gson();
									CartListResult result = gson.fromJson(data, CartListResult.class);
									LogUtil.d(TAG, "getGoods_list size :" + result.getGoods_list().size());
									// Both lists are emptied before refilling so they end with
									// equal length; every fetched row starts checked.
									mCartGoods.clear();
									mMessageItems.clear();
									mCartGoods.clear();
									for (int i = 0; i < result.getGoods_list().size(); i++) {
										CartListItem item = new CartListItem();
										item.setCartGoods(result.getGoods_list().get(i));
										item.setChecked(true);
										mCartGoods.add(item);
									}
									for (int i = 0; i < mCartGoods.size(); i++) {
										MessageCommon item = new MessageCommon();
										mMessageItems.add(item);
									}
									// A new adapter is created for each load, and the item click
									// listener is attached only here, so rows are not clickable
									// before the first successful load.
									adapter = new SlideAdapter();
									mListView.setAdapter(adapter);
									mListView.setOnItemClickListener(CartActivity.this);
									mListView.onRefreshComplete();
									// Marks load-more as finished at once, since the whole cart
									// came in this reply.
									mListView.onLoadMoreComplete("已无更多商品");
									LogUtil.d(TAG, "getGoods_price:" + result.getTotal().getGoods_price());
									LogUtil.d(TAG, "getGoods_amount:" + result.getTotal().getGoods_amount());
									txv_count_pay.setText("合计：" + result.getTotal().getGoods_price() + "元");
									txv_transport.setText("含运费：0元");
									txv_pay.setText("结算(" + result.getTotal().getReal_goods_count() + ")");
									showCount();
								}
							} catch (JSONException e) {
							}
						}
						// On failure the old rows stay, but isLoading is cleared and the dialog
						// dismissed.
						isLoading = false;
						pgd.dismiss();
					}
				});
			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	/**
	 * Requests checkout for the given goods ids; payOnClickListener passes null when every row is
	 * checked.
	 */
	public void postAccountData(final String[] goods) {
		ProgressDialog pgd = new ProgressDialogUtils().show(this);
		Runnable runnable = new Runnable() {

			@Override
			public void run() {

				try {
					AccountRequest accountRequest = new AccountRequest();
					Session s = new Session();
					s.setSid(SharedPreferenceManager.read(CartActivity.this, "sp_user", "pref_key_sid", ""));
					s.setUid(SharedPreferenceManager.read(CartActivity.this, "sp_user", "pref_key_uid", ""));
					accountRequest.setSession(s);
					// With null goods the ids field is left unset on the request.
					if (goods != null) {
						accountRequest.setGoods_ids(goods);
					}

					Gson gson = new Gson();
					Request request = new Request();
					String js = gson.toJson(accountRequest);
					request.setJson(js);

					PostUtils pu = new PostUtils();
					mAcountResult = pu.sendPost("https://www.shop.example/app/?url=/flow/checkOrder", request);
				} catch (Exception e) {
					mAcountResult = "";
				}
				CartActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LogUtil.d(TAG, "mAcountResult:" + mAcountResult);
						if (!TextUtils.isEmpty(mAcountResult)) {
							Gson gson = new Gson();
							// Unlike the other calls, the whole reply is mapped by Gson into
							// AccountResult instead of walking JSONObjects.
							Type listType = new TypeToken<AccountResult>() {
							}.getType();
							AccountResult result = null;
							try {
								result = gson.fromJson(mAcountResult, listType);
							} catch (JsonSyntaxException e) {
								// 不是 JSON 的回复, 下面按请求失败提示
							}
							// A null result or a missing status, including a non-JSON reply, is
							// reported as a failed request.
							if (result == null || result.getStatus() == null) {
								Toast.makeText(CartActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().isAvailable()) {
								Intent in = new Intent(CartActivity.this, CheckOrderActivity.class);
								in.putExtra("BIGDATA", result.getData());
								startActivity(in);
								finish();
							} else {
								Toast.makeText(CartActivity.this, result.getStatus().getError_desc(), Toast.LENGTH_SHORT)
										.show();
								// Error code 10001 also opens the address list after the error
								// text is shown.
								if(result.getStatus().getError_code()==10001){
									Intent in = new Intent(CartActivity.this, AddressListActivity.class);
									startActivity(in);
								}
							}
						}

						// An empty reply shows no message; only the dialog is dismissed.
						pgd.dismiss();
						
					}
				});

			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	/**
	 * Builds one sliding row per cart entry from the parallel lists and runs the delete request
	 * for a row.
	 */
	private class SlideAdapter extends BaseAdapter {
		private LayoutInflater mInflater = getLayoutInflater();

		@Override
		public int getCount() {
			// Counts mMessageItems, which postCartListData fills to the same length as mCartGoods.
			return mMessageItems.size();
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
			// A new row view and SlideView are built on every call; the SlideView is stored on the
			// row's MessageCommon and starts closed.
			SlideView slideView = (SlideView) convertView;
			View itemView = mInflater.inflate(R.layout.list_item, null);
			slideView = new SlideView(CartActivity.this);
			slideView.setContentView(itemView);

			final ViewHolder holder = new ViewHolder(slideView);
			slideView.setOnSlideListener(CartActivity.this);
			slideView.setTag(holder);
			final MessageCommon item = mMessageItems.get(position);
			item.slideView = slideView;
			item.slideView.shrink();
			final CartGoods cartGoods = mCartGoods.get(position).getCartGoods();
			ImageLoader.getInstance().displayImage(cartGoods.getImg().getThumb(), holder.icon);
			holder.title.setText(cartGoods.getGoods_name());
			holder.msg.setText(cartGoods.getGoods_attr());
			holder.time.setText("X" + cartGoods.getGoods_number());
			holder.txv_price.setText("￥" + cartGoods.getGoods_price() + "元");
			// An unchecked row clears isSelectAll, and showCount runs for each drawn row to
			// refresh the footer.
			if (mCartGoods.get(position).isChecked()) {
				holder.imv_check.setImageResource(R.drawable.icon_check);
				item.slideView.setBackgroundColor(getResources().getColor(R.color.cart_list_select_bg));
				showCount();
			} else {
				isSelectAll = false;
				holder.imv_check.setImageResource(R.drawable.icon_check_unselect);
				item.slideView.setBackgroundColor(getResources().getColor(R.color.white));
				showCount();
			}
			// Toggles this row's flag and redraws only this row's icon and background, then
			// recounts.
			holder.imv_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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

			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position and rec_id are captured when the row is drawn, and the delete
					// removes the list entries at that position.
					postDeleteData(cartGoods.getRec_id(), position);
				}
			});
			holder.btn_reduce.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Quantities are stored as strings and parsed here; reduce stops at zero, so
					// from "1" it sends "0" and from "0" nothing is sent.
					int number = Integer.parseInt(mCartGoods.get(position).getCartGoods().getGoods_number());
					if(number>0){
						number--;
					}else{
						return;
					}
					postCartUpdate(holder.time, position, String.valueOf(number));
				}
			});
			holder.btn_increase.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No upper limit is applied here; "3" is sent as "4".
					int number = Integer.parseInt(mCartGoods.get(position).getCartGoods().getGoods_number());
					number++;
					postCartUpdate(holder.time, position, String.valueOf(number));
				}
			});
			return slideView;
		}

		/**
		 * Reply of the latest delete request, shared between worker and UI thread like the
		 * activity's result fields.
		 */
		private String mCartDeleteResult;

		private void postDeleteData(final String id, final int position) {
			ProgressDialog pgd = new ProgressDialogUtils().show(CartActivity.this);
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						CartDeleteRequest request = new CartDeleteRequest();
						CartDelete cartDelete = new CartDelete();
						Session session = new Session();
						session.setSid(String.valueOf(
								SharedPreferenceManager.read(CartActivity.this, "sp_user", "pref_key_sid", "")));
						session.setUid(SharedPreferenceManager.read(CartActivity.this, "sp_user", "pref_key_uid", ""));
						cartDelete.setSession(session);
						cartDelete.setRec_id(id);
						Gson gson = new Gson();
						String js = gson.toJson(cartDelete);
						request.setJson(js);
						PostUtils pu = new PostUtils();
						mCartDeleteResult = pu.sendPost("https://www.shop.example/app/?url=/cart/delete", request);
					} catch (Exception e) {
						mCartDeleteResult = null;
					}
					CartActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogUtil.d(TAG, "1GoodsEvaluationFragment:" + mCartDeleteResult);
							if (!TextUtils.isEmpty(mCartDeleteResult)) {
								try {
									JSONObject json_result;

									json_result = new JSONObject(mCartDeleteResult);
									String status = json_result.optString("status", "{}");
									JSONObject job = new JSONObject(status);
									int succeed = job.optInt("succeed", 0);
									if (succeed == 1) {
										String data = json_result.optString("data", "");
										// Both lists drop the same index so they stay aligned, and
										// notifyDataSetChanged redraws the rows with their new
										// positions.
										mMessageItems.remove(position);
										mCartGoods.remove(position);
										SlideAdapter.this.notifyDataSetChanged();
										LogUtil.d(TAG, "data:" + data);
										Toast.makeText(CartActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
										showCount();
									}
								} catch (JSONException e) {
								}
							}

							pgd.dismiss();
						}
					});
				}
			};
			mTerminableThreadPool = new TerminableThreadPool(runnable);
			mTerminableThreadPool.start();
		}
	}

	/**
	 * Finds a row's child views once; time shows the quantity as "X" plus the number, and a click
	 * on deleteHolder deletes the row.
	 */
	private static class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView msg;
		public TextView time;
		private TextView txv_price;
		public ViewGroup deleteHolder;
		public ImageView imv_check;
		public Button btn_reduce;
		public Button btn_increase;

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

	private View.OnClickListener payOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Collects the goods ids of checked rows. With three rows and two checked, those two
			// ids go to postAccountData; with all three checked, null is sent instead; with none
			// checked a toast is shown and no request is made.
			ArrayList<String> goodIds = new ArrayList<String>();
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
				if (array.length == mCartGoods.size()) {
					postAccountData(null);
				} else {
					postAccountData(array);
				}

			} else {
				Toast.makeText(CartActivity.this, "购物车中无商品", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Sums price times quantity over checked rows; for example, price "12.5" with quantity "2"
	 * plus price "3" with quantity "1" gives 28.0. The button count is the number of checked rows,
	 * not of units. Both strings are parsed for every row, checked or not, so one unparsable value
	 * throws NumberFormatException.
	 */
	private void showCount() {
		float countpay = 0;
		int sum = 0;
		float price = 0;
		int count = 0;
		for (int i = 0; i < mCartGoods.size(); i++) {
			price = Float.parseFloat(mCartGoods.get(i).getCartGoods().getGoods_price());
			count = Integer.parseInt(mCartGoods.get(i).getCartGoods().getGoods_number());
			if (mCartGoods.get(i).isChecked()) {
				countpay += price * count;
				sum++;
			}
		}
		txv_count_pay.setText("合计：" + countpay + "元");
		txv_pay.setText("结算(" + sum + ")");
		// With an empty cart, sum and size are both 0, so select-all shows as selected.
		isSelectAll = sum == mCartGoods.size();
		if(sum==mCartGoods.size()){
			imv_select_all.setImageResource(R.drawable.goods_evaluation_selected);
			
		}else{
			imv_select_all.setImageResource(R.drawable.goods_evaluation_select);
		}
	}
}
