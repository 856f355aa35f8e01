/*
 * Shows the user's delivery addresses in a list whose rows slide open to reveal a delete control,
 * and lets the user tick one to become the default. Every server call follows one pattern: build a
 * request from the sid and uid stored in the sp_user preferences, post it inside a runnable
 * started by TerminableThreadPool, keep the raw reply in a field, then parse it and update views
 * inside runOnUiThread. A successful delete, a successful set-default, and a result code of 100
 * from the add or edit screens all reload the list through postAddressData. The adapter reads
 * addressList, messageCommons and currentAdrress directly from the activity, so these three are
 * refreshed together.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.SessionBean;
import cn.melvoto.zlshop.bean.detailbean.AddressBean;
import cn.melvoto.zlshop.bean.request.DelectAddressRequest;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.AddressListResult;
import cn.melvoto.zlshop.bean.result.Result;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;
import cn.melvoto.zlshop.view.slideview.ListViewCompat;
import cn.melvoto.zlshop.view.slideview.MessageCommon;
import cn.melvoto.zlshop.view.slideview.SlideView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AddressListActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, SlideView.OnSlideListener {

	private static final String TAG = "AddressListActivity";
	private ImageView imv_home;// 返回
	private TextView mTxvTitle;// 标题
	/**
	 * Raw reply text is kept in fields so the request runnable can hand it to the runOnUiThread
	 * block that parses it; each is set to null when its request throws.
	 */
	private String myAddressDataResult = null;// 获取地址列表
	private String myDelectAddressResult = null;// 删除地址
	private String myDefaulAddressResult = null;// 设置默认地址
	private ListViewCompat lvAddress;
	private ImageView ivAddAddress;
	private TerminableThreadPool mTerminableThreadPool = null;
	private Button btnAddressSetDefaul;// 默认按钮

	private AddressAdapter addressAdapter = null;
	private ArrayList<AddressBean> addressList = null;
	/**
	 * One MessageCommon per address, at the same index as addressList; getView stores each row's
	 * SlideView in its entry.
	 */
	private ArrayList<MessageCommon> messageCommons = new ArrayList<MessageCommon>();

	/**
	 * Index in addressList of the address the server marks as default, or -1 when none is; it is
	 * compared with the adapter's selection to decide whether a default change is needed.
	 */
	private int currentAdrress = -1;

	/**
	 * The row currently slid open, so onSlide can close it when another row opens.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		initView();
		postAddressData();
	}

	private void initView() {
		imv_home = (ImageView) findViewById(R.id.imv_home);
		imv_home.setVisibility(View.VISIBLE);
		imv_home.setOnClickListener(this);
		mTxvTitle = (TextView) findViewById(R.id.txv_title);
		mTxvTitle.setText("收货地址");
		lvAddress = (ListViewCompat) findViewById(R.id.lvAddress);
		ivAddAddress = (ImageView) findViewById(R.id.ivAddAddress);
		ivAddAddress.setOnClickListener(this);
		btnAddressSetDefaul = (Button) findViewById(R.id.btnAddressSetDefaul);
		btnAddressSetDefaul.setOnClickListener(this);

	}

	/**
	 * Fetches the address list and rebuilds the adapter; the progress dialog shown first is
	 * dismissed at the end of the UI block, including when the reply is empty or failed.
	 */
	public void postAddressData() {
		final ProgressDialog progressDialog = new ProgressDialogUtils()
				.show(this);
		Runnable mRunnable = new Runnable() {
			public void run() {
				try {
					Gson gson = null;
					SessionBean ss = new SessionBean();
					Session s = new Session();
					s.setSid(SharedPreferenceManager.read(
							AddressListActivity.this, "sp_user", "pref_key_sid",
							""));
					s.setUid(SharedPreferenceManager.read(
							AddressListActivity.this, "sp_user", "pref_key_uid",
							""));
					ss.setSession(s);
					Request request = new Request();
					gson = new Gson();
					String js = gson.toJson(ss);
					request.setJson(js);
					myAddressDataResult = new PostUtils().sendPost(
							"https://shop.example/app/?url=/address/list", request);
				} catch (Exception e) {
					myAddressDataResult = null;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						// An empty or null reply changes nothing on screen and only dismisses the
						// dialog.
						if (!TextUtils.isEmpty(myAddressDataResult)) {
							Gson gson = new Gson();
							java.lang.reflect.Type listType = new TypeToken<AddressListResult>() {
							}.getType();
							AddressListResult addResult = gson.fromJson(
									myAddressDataResult, listType);
							if (addResult.getStatus().isAvailable()) {
								addressList = addResult.getData();
								if (addressList != null) {
									// Clearing and resetting before the loop keeps row state and
									// the default index from an earlier load out of this one.
									messageCommons.clear();
									currentAdrress = -1;
									for (int i = 0; i < addressList.size(); i++) {
										messageCommons
												.add(new MessageCommon());
										// If several addresses have default_address 1, the later
										// one wins; for example flags 0,1,0 give currentAdrress 1,
										// and all zeros leave it at -1.
										if (addressList.get(i)
												.getDefault_address() == 1) {
											currentAdrress = i;
										}
									}
									if (addressList.size() > 0) {
										// A fresh adapter starts with its selection on the default
										// address, so the ticked checkbox and the [默认] label begin
										// on the same row.
										addressAdapter = new AddressAdapter(
												AddressListActivity.this,
												currentAdrress);
										lvAddress.setAdapter(addressAdapter);
										lvAddress
												.setOnItemClickListener(AddressListActivity.this);
									} else {
										// With no adapter, the set-default button in onClick does
										// nothing.
										addressAdapter = null;
									}
								}
							} else {
								Toast.makeText(AddressListActivity.this,
										addResult.getStatus().getError_desc(),
										Toast.LENGTH_SHORT).show();
							}
						}
						progressDialog.dismiss();
					}
				});
			}

		};
		mTerminableThreadPool = new TerminableThreadPool(mRunnable);
		mTerminableThreadPool.start();
	}

	/**
	 * 删除收货地址
	 */
	public void postDelectAddressData(final String addressId,
			final int removeId) {
		// addressId is the server id sent in the request, while removeId is the row position in
		// addressList used to drop the row locally.
		final ProgressDialog progressDialog = new ProgressDialogUtils()
				.show(this);
		Runnable mRunnable = new Runnable() {
			public void run() {
				try {
					Gson gson = null;
					Request request = new Request();
					Session s = new Session();
					s.setSid(SharedPreferenceManager.read(
							AddressListActivity.this, "sp_user", "pref_key_sid",
							""));
					s.setUid(SharedPreferenceManager.read(
							AddressListActivity.this, "sp_user", "pref_key_uid",
							""));
					// The delete body is the session plus address_id, serialized to JSON and
					// wrapped in a Request.
					DelectAddressRequest addAddressRequest = new DelectAddressRequest();
					addAddressRequest.setSession(s);
					addAddressRequest.setAddress_id(addressId);
					gson = new Gson();
					String js = gson.toJson(addAddressRequest);
					request.setJson(js);
					myDelectAddressResult = new PostUtils().sendPost(
							"https://shop.example/app/?url=/address/delete", request);
				} catch (Exception e) {
					myDelectAddressResult = null;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						if (!TextUtils.isEmpty(myDelectAddressResult)) {
							Gson gson = new Gson();
							java.lang.reflect.Type listType = new TypeToken<Result>() {
							}.getType();
							Result addResult = gson.fromJson(
									myDelectAddressResult, listType);
							if (addResult.getStatus().isAvailable()) {
								Toast.makeText(AddressListActivity.this,
										"删除成功", Toast.LENGTH_SHORT).show();
								// The row is removed locally and the list redrawn at once, then
								// postAddressData reloads from the server so indices,
								// messageCommons and the default marker line up again.
								addressList.remove(removeId);
								addressAdapter.notifyDataSetChanged();
								postAddressData();
							} else {
								Toast.makeText(AddressListActivity.this,
										addResult.getStatus().getError_desc(),
										Toast.LENGTH_SHORT).show();
							}
						}
						progressDialog.dismiss();
					}
				});
			}

		};
		mTerminableThreadPool = new TerminableThreadPool(mRunnable);
		mTerminableThreadPool.start();
	}

	/**
	 * 设置默认收货地址
	 */
	public void postDefaulAddressData(final String addressId) {
		final ProgressDialog progressDialog = new ProgressDialogUtils()
				.show(this);
		Runnable mRunnable = new Runnable() {
			public void run() {
				try {
					Gson gson = null;
					Request request = new Request();
					Session s = new Session();
					s.setSid(SharedPreferenceManager.read(
							AddressListActivity.this, "sp_user", "pref_key_sid",
							""));
					s.setUid(SharedPreferenceManager.read(
							AddressListActivity.this, "sp_user", "pref_key_uid",
							""));
					// Setting a default sends the same session-plus-address_id body as delete,
					// only to a different endpoint.
					DelectAddressRequest addAddressRequest = new DelectAddressRequest();
					addAddressRequest.setSession(s);
					addAddressRequest.setAddress_id(addressId);
					gson = new Gson();
					String js = gson.toJson(addAddressRequest);
					request.setJson(js);
					myDefaulAddressResult = new PostUtils().sendPost(
							"https://shop.example/app/?url=/address/setDefault", request);
				} catch (Exception e) {
					myDefaulAddressResult = null;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						if (!TextUtils.isEmpty(myDefaulAddressResult)) {
							Gson gson = new Gson();
							java.lang.reflect.Type listType = new TypeToken<Result>() {
							}.getType();
							Result result = gson.fromJson(
									myDefaulAddressResult, listType);
							if (result.getStatus().isAvailable()) {
								Toast.makeText(AddressListActivity.this,
										"设置成功", Toast.LENGTH_SHORT).show();
								// On success the list is reloaded so currentAdrress and the [默认]
								// label move to the new default.
								postAddressData();
							} else {
								Toast.makeText(AddressListActivity.this,
										result.getStatus().getError_desc(),
										Toast.LENGTH_SHORT).show();
							}
						}
						progressDialog.dismiss();
					}
				});
			}

		};
		mTerminableThreadPool = new TerminableThreadPool(mRunnable);
		mTerminableThreadPool.start();
	}

	/**
	 * Opens the edit screen with the tapped address; request code 20 is shared with the add
	 * screen, and onActivityResult acts only on the result code.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Intent in = new Intent(AddressListActivity.this,
				AddressManagerActivity.class);
		in.putExtra("ADDRESS", addressList.get(position));
		startActivityForResult(in, 20);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_home:
			finish();
			break;
		case R.id.ivAddAddress:
			Intent in = new Intent(AddressListActivity.this,
					AddAddressActivity.class);
			startActivityForResult(in, 20);
			break;
		case R.id.btnAddressSetDefaul:
			if (addressAdapter != null) {
				// A request is sent only when the ticked row differs from the current default; for
				// example, with the default at 0 and row 2 ticked, the id of addressList entry 2
				// is posted.
				if (addressAdapter.getmSelect() != currentAdrress) {
					postDefaulAddressData(addressList
							.get(addressAdapter.getmSelect()).getId());
				} else {
					Toast.makeText(AddressListActivity.this, "已经是默认的",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 100 from a child screen triggers a reload; any other code leaves the
		// list as it is.
		switch (resultCode) {
		case 100:
			postAddressData();
			break;

		default:
			break;
		}
	}

	/**
	 * Keeps at most one row slid open: when a different row reports a slide, the previously open
	 * one is shrunk, and a row reaching SLIDE_STATUS_ON becomes the new open row.
	 */
	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 滑动展开状态
		if(status == SlideView.SLIDE_STATUS_ON){
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Caches a row's child views so recycled rows skip repeated findViewById lookups; the views
	 * are found through the SlideView because the inflated item layout is its content.
	 */
	private static class ViewHolder {
		public TextView tvAddress;
		public ViewGroup deleteHolder;
		public TextView tvIsDefaul;
		public ImageView ivDefaulAddress;

		ViewHolder(View view) {
			tvAddress = (TextView) view.findViewById(R.id.tvAddress);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
			tvIsDefaul = (TextView) view.findViewById(R.id.tvIsDefaul);
			ivDefaulAddress = (ImageView) view.findViewById(R.id.ivDefaulAddress);
		}
	}

	/**
	 * Adapter over the activity's addressList; mSelect is the row whose checkbox is ticked, kept
	 * apart from currentAdrress, which is the server's default.
	 */
	public class AddressAdapter extends BaseAdapter {
		private Context context;
		private int mSelect;

		public AddressAdapter(Context mContext, int select) {
			context = mContext;
			mSelect = select;
		}

		@Override
		public int getCount() {
			// Row count follows addressList, so messageCommons needs at least as many entries for
			// getView to find each row's MessageCommon.
			return addressList.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the row's MessageCommon rather than its AddressBean.
			return messageCommons.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// convertView only ever comes from this method, which always returns a SlideView, so
			// the cast holds for recycled rows.
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder;
			if (slideView == null) {
				View itemView = LayoutInflater.from(context).inflate(
						R.layout.item_address, null);
				slideView = new SlideView(context);
				slideView.setContentView(itemView);
				holder = new ViewHolder(slideView);
				slideView.setOnSlideListener(AddressListActivity.this);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			// A recycled row may have been left slid open for another position, so each bound row
			// is shrunk back.
			MessageCommon item = messageCommons.get(position);
			item.slideView = slideView;
			item.slideView.shrink();

			holder.tvAddress.setText(addressList.get(position)
					.getAddress_desc());
			System.out.println(addressList.get(position).getDefault_address()
					+ "????");
			// The [默认] label marks the server default, while the checkbox below marks the local
			// selection; the two differ after the user ticks another row, until a successful
			// set-default reload rebuilds the adapter.
			if (currentAdrress != -1 && currentAdrress == position) {
				holder.tvIsDefaul.setVisibility(View.VISIBLE);
				holder.tvIsDefaul.setTextColor(getResources().getColor(
						R.color.red));
				holder.tvIsDefaul.setText("[默认]");
			} else {
				holder.tvIsDefaul.setVisibility(View.GONE);
			}
			if (mSelect == position) {
				holder.ivDefaulAddress
						.setBackgroundResource(R.drawable.cb_red_select);
			} else {
				holder.ivDefaulAddress
						.setBackgroundResource(R.drawable.cb_red_unselect);
			}
			// 设置选中图标点击事件
			holder.ivDefaulAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setmSelect(position);
					notifyDataSetChanged();
				}
			});
			// position is captured per bind, so the listener deletes the address bound to this row
			// when it was last drawn.
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					System.out.println("删除"
							+ addressList.get(position).toString());
					postDelectAddressData(
							addressList.get(position).getId(), position);
				}
			});

			return slideView;
		}

		public int getmSelect() {
			return mSelect;
		}

		public void setmSelect(int mSelect) {
			this.mSelect = mSelect;
		}
	}
}
