/*
 * Collects a new shipping address through four popup editors, then posts it to the shop server.
 * Name, phone and detail text are each typed into their own two-button popup, which copies the
 * text into a row label on confirm. The location popup holds three cascading wheels filled from
 * region lookups. onCreate requests the top-level regions, and each province or city reply fills
 * its wheel and at once requests the next level for its first entry, so the wheels fill in as a
 * chain. Confirming the location stores three region ids in fields, and the save button reads them
 * later when it builds the request.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.RegionBean;
import cn.melvoto.zlshop.bean.detailbean.AddAddressBean;
import cn.melvoto.zlshop.bean.request.AddAddressRequest;
import cn.melvoto.zlshop.bean.request.RegionRequest;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.RegionResult;
import cn.melvoto.zlshop.bean.result.Result;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;
import cn.melvoto.zlshop.widget.ArrayWheelAdapter;
import cn.melvoto.zlshop.widget.OnWheelScrollListener;
import cn.melvoto.zlshop.widget.WheelView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AddAddressActivity extends Activity implements OnClickListener {
	private static final String TAG = "AddAddressActivity";
	private Button btnSave;
	private ImageView imv_home;
	private TextView mTxvTitle;

	/**
	 * One popup per editable row. Each is built once in onCreate and reused, so its EditText keeps
	 * whatever was typed the last time it was open.
	 */
	private PopupWindow mPopupWindowName;
	private PopupWindow mPopupWindowPhone;
	private PopupWindow mPopupWindowAddress;
	private PopupWindow mPopupWindowLocation;

	private RelativeLayout relativeConsignee;
	private RelativeLayout relativeContactWay;
	private RelativeLayout relativeLocation;
	private RelativeLayout relativeAddressDesc;

	/**
	 * Labels that hold the confirmed value of each row. The save button validates these texts, not
	 * the popup inputs, so a row counts as filled only after its popup has been confirmed.
	 */
	private TextView tvConsigneeContent;
	private TextView tvContactWayContent;
	private TextView tvLocationContent;
	private TextView tvAddressDescContent;

	// 实例化省份管理wheelView
	private WheelView wvProvince;
	// 实例化市管理wheelView
	private WheelView wvCity;
	// 实例化县管理wheelView
	private WheelView wvArea;

	/**
	 * Raw JSON replies, written on the worker thread and read in the runOnUiThread callback. Null
	 * or empty means the request failed, and each new request overwrites the previous value.
	 */
	private String myAddDataResult = null;
	private String regionDataResult = null;
	/**
	 * Reassigned on every request, so it only refers to the most recently started worker.
	 */
	private TerminableThreadPool mTerminableThreadPool = null;

	/**
	 * Region lists in wheel order: a wheel's current item index picks the entry here. They stay
	 * null until the matching lookup succeeds and are replaced whole by each later reply.
	 */
	private ArrayList<RegionBean> provinceList = null;
	private ArrayList<RegionBean> cityList = null;
	private ArrayList<RegionBean> areaList = null;
	/**
	 * Set only by the location popup's OK button. tvLocationContent is filled in that same
	 * handler, so the save check on that label means these were assigned before they are sent.
	 * areaId may be an empty string when the chosen city has no areas.
	 */
	private String provinceId = null;
	private String cityId = null;
	private String areaId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		initView();
		initPopupWindowName();
		initPopupWindowPhone();
		initPopupWindowAddress();
		// The wheels are looked up while building this popup, and the region reply requested below
		// writes into them.
		initPopupWindowLocation();

		// 初始化 调用接口 获得省数据
		postRegionData(REGION_PROVINCE, "1");
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The home icon is made visible here and acts as a back button that finishes the activity.
		imv_home = (ImageView) this.findViewById(R.id.imv_home);
		imv_home.setVisibility(View.VISIBLE);
		imv_home.setOnClickListener(this);
		mTxvTitle = (TextView) this.findViewById(R.id.txv_title);
		mTxvTitle.setText("新增地址");

		relativeConsignee = (RelativeLayout) findViewById(R.id.relativeConsignee);
		relativeConsignee.setOnClickListener(this);
		relativeContactWay = (RelativeLayout) findViewById(R.id.relativeContactWay);
		relativeContactWay.setOnClickListener(this);
		relativeLocation = (RelativeLayout) findViewById(R.id.relativeLocation);
		relativeLocation.setOnClickListener(this);
		relativeAddressDesc = (RelativeLayout) findViewById(R.id.relativeAddressDesc);
		relativeAddressDesc.setOnClickListener(this);

		tvConsigneeContent = (TextView) findViewById(R.id.tvConsigneeContent);
		tvContactWayContent = (TextView) findViewById(R.id.tvContactWayContent);
		tvLocationContent = (TextView) findViewById(R.id.tvLocationContent);
		tvAddressDescContent = (TextView) findViewById(R.id.tvAddressDescContent);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A row opens its popup only if that popup is not already showing. Every popup is anchored
		// to the consignee row's view, and its position comes from the gravity with zero offsets.
		switch (v.getId()) {
		case R.id.relativeConsignee:
			if (!mPopupWindowName.isShowing()) {
				mPopupWindowName.showAtLocation((View) findViewById(R.id.relativeConsignee), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.relativeContactWay:
			if (!mPopupWindowPhone.isShowing()) {
				mPopupWindowPhone.showAtLocation((View) findViewById(R.id.relativeConsignee), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.relativeLocation:
			if (!mPopupWindowLocation.isShowing()) {
				// The location wheels appear at the bottom of the screen, while the text editors
				// are centered.
				mPopupWindowLocation.showAtLocation((View) findViewById(R.id.relativeConsignee), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.relativeAddressDesc:
			if (!mPopupWindowAddress.isShowing()) {
				mPopupWindowAddress.showAtLocation((View) findViewById(R.id.relativeConsignee), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.btnSave:
			// Checks run in row order and stop at the first empty label, so one tap shows only one
			// toast. For example, with a name but no phone, only the contact prompt appears.
			if (tvConsigneeContent.getText().toString().equals("")) {
				Toast.makeText(this, "请填写收货人信息", Toast.LENGTH_SHORT).show();
			} else if (tvContactWayContent.getText().toString().equals("")) {
				Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
			} else if (tvLocationContent.getText().toString().equals("")) {
				Toast.makeText(this, "请选择所在地", Toast.LENGTH_SHORT).show();
			} else if (tvAddressDescContent.getText().toString().equals("")) {
				Toast.makeText(this, "请填写详细信息", Toast.LENGTH_SHORT).show();
			} else {
				// Every value comes from the labels and the ids saved by the location popup, not
				// from the wheels' live positions. Scrolling the wheels without pressing OK
				// therefore does not change what is sent.
				AddAddressBean addAddressBean = new AddAddressBean();

				addAddressBean.setConsignee(tvConsigneeContent.getText().toString());
				addAddressBean.setTel(tvContactWayContent.getText().toString());
				System.out.println("上传省id" + provinceId);
				System.out.println("上传市庙id" + cityId);
				System.out.println("上传区id" + areaId);

				addAddressBean.setProvince(provinceId);
				addAddressBean.setCity(cityId);
				addAddressBean.setDistrict(areaId);
				
				addAddressBean.setAddress(tvAddressDescContent.getText().toString());
				addAddressBean.setCountry("1");
				postAddAddressData(addAddressBean);
			}
			break;
		case R.id.imv_home:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改收货人名字
	 */
	private void initPopupWindowName() {
		/** 获得LayoutInflater实例 */
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once with no parent, so this popup keeps the view for the activity's life. The
		// same two-button layout serves all three text editors, with the title and prompt set
		// below.
		View view = mLayoutInflater.inflate(R.layout.dialog_double_btn, null);
		/** 创建PopupWindow实例 */
		mPopupWindowName = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		/** 设置背景颜色 */
		mPopupWindowName.setBackgroundDrawable(getResources().getDrawable(R.color.gray_dark));

		/** 设置点击窗口外边窗口消失 */
		mPopupWindowName.setOutsideTouchable(true);

		mPopupWindowName.setAnimationStyle(android.R.style.Animation_Dialog);// 设置动画出现效果
		/** 刷新状态 */
		mPopupWindowName.update();

		// 设置PopupWindow的View点击事件
		mPopupWindowName.setTouchable(true);
		// Focusable lets the EditText inside the popup take keyboard input.
		mPopupWindowName.setFocusable(true);

		((TextView) view.findViewById(R.id.tvDialogTitle)).setText("收货人修改");
		((TextView) view.findViewById(R.id.tvDialogContent)).setText("请输入要修改的收货人名");
		// Declared final so the confirm handler below can read it when clicked.
		final EditText et = (EditText) view.findViewById(R.id.etContent);
		// The left button cancels and leaves the label unchanged.
		Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindowName.dismiss();
			}
		});
		Button btnRight = (Button) view.findViewById(R.id.btnRight);
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the text even when it is empty. Confirming a blank field therefore clears
				// the label, and the save check will then ask for it again.
				tvConsigneeContent.setText(et.getText().toString());
				mPopupWindowName.dismiss();
			}
		});
	}

	/**
	 * 修改收货人联系方式
	 */
	private void initPopupWindowPhone() {
		/** 获得LayoutInflater实例 */
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built the same way as the name editor, but its confirm writes the contact label.
		View view = mLayoutInflater.inflate(R.layout.dialog_double_btn, null);
		/** 创建PopupWindow实例 */
		mPopupWindowPhone = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		/** 设置背景颜色 */
		mPopupWindowPhone.setBackgroundDrawable(getResources().getDrawable(R.color.gray_dark));

		/** 设置点击窗口外边窗口消失 */
		mPopupWindowPhone.setOutsideTouchable(true);

		mPopupWindowPhone.setAnimationStyle(android.R.style.Animation_Dialog);// 设置动画出现效果
		/** 刷新状态 */
		mPopupWindowPhone.update();

		// 设置PopupWindow的View点击事件
		mPopupWindowPhone.setTouchable(true);
		mPopupWindowPhone.setFocusable(true);

		((TextView) view.findViewById(R.id.tvDialogTitle)).setText("联系方式修改");
		((TextView) view.findViewById(R.id.tvDialogContent)).setText("请输入要修改的联系方式");
		final EditText et = (EditText) view.findViewById(R.id.etContent);
		Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindowPhone.dismiss();
			}
		});
		Button btnRight = (Button) view.findViewById(R.id.btnRight);
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is not checked for format; any text, including empty, is stored.
				tvContactWayContent.setText(et.getText().toString());
				mPopupWindowPhone.dismiss();
			}
		});
	}

	/**
	 * 修改详细地址
	 */
	private void initPopupWindowAddress() {
		/** 获得LayoutInflater实例 */
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built the same way again, with the confirm writing the detail-address label.
		View view = mLayoutInflater.inflate(R.layout.dialog_double_btn, null);
		/** 创建PopupWindow实例 */
		mPopupWindowAddress = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		/** 设置背景颜色 */
		mPopupWindowAddress.setBackgroundDrawable(getResources().getDrawable(R.color.gray_dark));

		/** 设置点击窗口外边窗口消失 */
		mPopupWindowAddress.setOutsideTouchable(true);

		mPopupWindowAddress.setAnimationStyle(android.R.style.Animation_Dialog);// 设置动画出现效果
		/** 刷新状态 */
		mPopupWindowAddress.update();

		mPopupWindowAddress.setTouchable(true);
		mPopupWindowAddress.setFocusable(true);

		((TextView) view.findViewById(R.id.tvDialogTitle)).setText("详细信息修改");
		((TextView) view.findViewById(R.id.tvDialogContent)).setText("请输入要修改的详细信息");
		final EditText et = (EditText) view.findViewById(R.id.etContent);
		Button btnLeft = (Button) view.findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindowAddress.dismiss();
			}
		});
		Button btnRight = (Button) view.findViewById(R.id.btnRight);
		btnRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tvAddressDescContent.setText(et.getText().toString());
				mPopupWindowAddress.dismiss();
			}
		});
	}

	/**
	 * 修改所在地
	 */
	private void initPopupWindowLocation() {
		/** 获得LayoutInflater实例 */
		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses its own layout, which holds the three wheels and the OK and Cancel buttons.
		View view = mLayoutInflater.inflate(R.layout.popup_location, null);
		/** 创建PopupWindow实例 */
		mPopupWindowLocation = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		/** 设置背景颜色 */
		mPopupWindowLocation.setBackgroundDrawable(getResources().getDrawable(R.color.gray_dark));

		/** 设置点击窗口外边窗口消失 */
		mPopupWindowLocation.setOutsideTouchable(true);

		mPopupWindowLocation.setAnimationStyle(android.R.style.Animation_Dialog);// 设置动画出现效果
		/** 刷新状态 */
		mPopupWindowLocation.update();

		mPopupWindowLocation.setTouchable(true);
		mPopupWindowLocation.setFocusable(true);

		wvProvince = (WheelView) view.findViewById(R.id.wvProvince);
		wvProvince.TEXT_SIZE = 60;
		wvProvince.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// When the province wheel stops, the cities of the selected province are
				// requested. That reply in turn requests the areas of its first city, so both
				// lower wheels reset to the new province. The wheel only has items after the
				// province reply set its adapter, so provinceList is loaded by then.
				System.out.println("发送"+provinceList.get(wheel.getCurrentItem()).toString());
				postRegionData(REGION_CITY, provinceList.get(wheel.getCurrentItem()).getId());
			}
		});
		wvCity = (WheelView) view.findViewById(R.id.wvCity);
		wvCity.TEXT_SIZE = 60;
		wvCity.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Stopping the city wheel reloads only the area wheel, using the selected city's
				// id.
				System.out.println("发送"+cityList.get(wheel.getCurrentItem()).toString());
				postRegionData(REGION_AREA, cityList.get(wheel.getCurrentItem()).getId());
			}
		});
		wvArea = (WheelView) view.findViewById(R.id.wvArea);
		wvArea.TEXT_SIZE = 60;
		wvArea.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The area wheel starts no request; its selection is read only when OK is pressed.
				System.out.println("选择的"+areaList.get(wheel.getCurrentItem()).toString());
			}
		});

		// 设置“确定”按钮点击事件
		Button btn_sure = (Button) view.findViewById(R.id.btnOk);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 省、市未加载（或省下无市）、区未加载时不改所在地
				if (provinceList == null || provinceList.isEmpty() || cityList == null || cityList.isEmpty() || areaList == null) {
					// Closing here leaves the ids and the label untouched, so any location
					// confirmed earlier stays in place.
					mPopupWindowLocation.dismiss();
					return;
				}
				// A wheel's current item matches its list index because every adapter is built
				// from its list in order. For example, wheels at 2, 0 and 1 pick provinceList[2],
				// cityList[0] and areaList[1].
				provinceId = provinceList.get(wvProvince.getCurrentItem()).getId();
				cityId = cityList.get(wvCity.getCurrentItem()).getId();
				// An empty area list is accepted: areaId becomes an empty string and the label
				// shows only the province and city names.
				areaId = areaList.isEmpty() ? "" : areaList.get(wvArea.getCurrentItem()).getId();
				
				
				System.out.println("省" + provinceList.get(wvProvince.getCurrentItem()).toString());
				System.out.println("市" + cityList.get(wvCity.getCurrentItem()).toString());
				System.out.println("区" + areaId);
				// The names are joined with no separator. This label being non-empty is what the
				// save check uses to tell that a location was chosen.
				tvLocationContent.setText(provinceList.get(wvProvince.getCurrentItem()).getName() + cityList.get(wvCity.getCurrentItem()).getName() + (areaList.isEmpty() ? "" : areaList.get(wvArea.getCurrentItem()).getName()));
				mPopupWindowLocation.dismiss();
			}
		});

		// 设置“取消”按钮点击事件
		Button btn_cancel = (Button) view.findViewById(R.id.btnCancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindowLocation.dismiss();
			}
		});
	}

	/**
	 * 新增地址:address "/app/?url=/address/add"
	 */
	public void postAddAddressData(final AddAddressBean bean) {
		// The dialog is dismissed only in the UI callback, after success and failure alike.
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				/** 连接网络 */
				try {
					Request request = new Request();
					// 新建Session对象，并赋值
					Session s = new Session();
					// The session id and user id are read from the sp_user preferences, with empty
					// strings as the default when nothing is stored.
					s.setSid(SharedPreferenceManager.read(AddAddressActivity.this, "sp_user", "pref_key_sid", ""));
					s.setUid(SharedPreferenceManager.read(AddAddressActivity.this, "sp_user", "pref_key_uid", ""));

					AddAddressRequest addAddressRequest = new AddAddressRequest();
					addAddressRequest.setSession(s);
					addAddressRequest.setAddress(bean);

					// 配置JSON数据
					String js = new Gson().toJson(addAddressRequest);
					// The session and the address bean travel together as one JSON string inside
					// the request.
					request.setJson(js);
					myAddDataResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/address/add", request);

				} catch (Exception e) {
					// Any failure while building or sending becomes a null reply, so the UI
					// callback shows the network-failure toast.
					myAddDataResult = null;
				}

				// Toasts, finishing and dismissing the dialog must happen on the UI thread, so the
				// reply is handled back there.
				AddAddressActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						/** 成功，依次解析json串 */
						if (!TextUtils.isEmpty(myAddDataResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<Result>() {
							}.getType();
							Result addResult = gson.fromJson(myAddDataResult, listType);
							// Only the status is read from the reply. A failing status shows the
							// server's error text and keeps the activity open, so the user can try
							// again.
							if (addResult.getStatus().isAvailable()) {
								Toast.makeText(AddAddressActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
								// Returns result code 100 with an empty intent, then finishes.
								Intent mIntent = new Intent();
								// 设置结果，并进行传送
								AddAddressActivity.this.setResult(100, mIntent);
								AddAddressActivity.this.finish();
							} else {
								Toast.makeText(AddAddressActivity.this, addResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(AddAddressActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();
					}
				});
			}
		};
		// Each call creates and starts a new worker; the field keeps only the latest one.
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	/**
	 * 地区信息
	 * 
	 */

	private final static int REGION_PROVINCE = 0;
	/**
	 * REGION_PROVINCE, REGION_CITY and REGION_AREA choose which list and wheel a region reply
	 * fills.
	 */
	private final static int REGION_CITY = 1;
	private final static int REGION_AREA = 2;

	/**
	 * Looks up the children of parent_id and fills the wheel chosen by type. Each call opens its
	 * own progress dialog until its reply is handled, so a province reply that chains city and
	 * area requests opens three dialogs in turn.
	 */
	public void postRegionData(final int type, final String parent_id) {
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				/** 连接网络 */
				try {
					Request request = new Request();
					RegionRequest regionRequest = new RegionRequest();
					// Only the parent id is sent; region lookups carry no session.
					regionRequest.setParent_id(parent_id);

					// 配置JSON数据
					String js = new Gson().toJson(regionRequest);
					request.setJson(js);

					regionDataResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/region", request);
				} catch (Exception e) {
					// On failure the reply is null, and the callback skips parsing entirely. The
					// wheels stay as they were, and only the dialog is dismissed.
					regionDataResult = null;
				}

				AddAddressActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						/** 成功，依次解析json串 */
						if (!TextUtils.isEmpty(regionDataResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<RegionResult>() {
							}.getType();
							RegionResult regionResult = gson.fromJson(regionDataResult, listType);
							// A failing status shows the server's message and leaves all three
							// lists unchanged.
							if (regionResult.getStatus().isAvailable()) {
								switch (type) {
								case REGION_PROVINCE:
									provinceList = regionResult.getData().getRegions();
									if (provinceList != null) {
										// The names array is filled in list order, so wheel index
										// i always maps to regions[i].
										String[] provinceData = new String[provinceList.size()];
										for (int i = 0; i < provinceList.size(); i++) {
											provinceData[i] = provinceList.get(i).getName();
										}
										wvProvince.setAdapter(new ArrayWheelAdapter<String>(provinceData));
										// 加载默认数据
										if (!provinceList.isEmpty() && provinceList.get(0).getId() != null) {
											// Requests the first province's cities at once, so the
											// lower wheels match the province wheel reset to item
											// 0 just below. This is skipped when the list is empty
											// or the first id is null, leaving the lower wheels as
											// they were.
											postRegionData(REGION_CITY, provinceList.get(0).getId());
										}
										wvProvince.setCurrentItem(0);
									}
									break;
								case REGION_CITY:
									cityList = regionResult.getData().getRegions();
									if (cityList != null) {
										String[] cityData = new String[cityList.size()];
										for (int i = 0; i < cityList.size(); i++) {
											cityData[i] = cityList.get(i).getName();
										}
										wvCity.setAdapter(new ArrayWheelAdapter<String>(cityData));
										// 加载默认数据
										if (!cityList.isEmpty() && cityList.get(0).getId() != null) {
											// The same chain one level down: the first city's
											// areas are requested, so a province change ends with
											// all three wheels on item 0.
											postRegionData(REGION_AREA, cityList.get(0).getId());
										}
										wvCity.setCurrentItem(0);
									}
									break;
								case REGION_AREA:
									areaList = regionResult.getData().getRegions();
									if (areaList != null) {
										String[] areaData = new String[areaList.size()];
										for (int i = 0; i < areaList.size(); i++) {
											areaData[i] = areaList.get(i).getName();
										}
										wvArea.setAdapter(new ArrayWheelAdapter<String>(areaData));
										// The area level ends the chain. An empty list gives an
										// empty wheel, which the OK handler accepts.
										wvArea.setCurrentItem(0);
									}
									break;
								default:
									break;
								}
							} else {
								Toast.makeText(AddAddressActivity.this, regionResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
							}
						}
						// Dismissed on every path, including an empty reply and a failing status.
						progressDialog.dismiss();
					}
				});
			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}
}
