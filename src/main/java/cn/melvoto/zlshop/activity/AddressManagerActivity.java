/*
 * Lets the user edit a delivery address: the id from the "ADDRESS" extra is fetched from the
 * server, its consignee, phone, region and detail text fill four rows, and each row opens its own
 * popup. Text popups copy input straight into the rows, while the region popup drives three wheels
 * filled by a cascade of postRegionData calls: provinces, then cities, then areas. provinceId,
 * cityId and areaId start from the fetched address and change only when the region popup is
 * confirmed. Each request runs on a worker, stores its raw reply in a field and is parsed on the
 * UI thread; a successful save returns result 100.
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
import cn.melvoto.zlshop.bean.detailbean.AddressBean;
import cn.melvoto.zlshop.bean.detailbean.AddressBean2;
import cn.melvoto.zlshop.bean.request.GetAddressRequest;
import cn.melvoto.zlshop.bean.request.RegionRequest;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.request.UpdateAddressRequest;
import cn.melvoto.zlshop.bean.result.GetAddressResult;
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

/**
 * 修改地址页面
 */
public class AddressManagerActivity extends Activity implements OnClickListener {
	private static final String TAG = "AddressManagerActivity";

	// //////////////////////数据请求相关/////////////////////////
	private String myAddressDataResult = null;
	/**
	 * Raw reply of the update request, written on the worker thread and read in the UI callback;
	 * set to null when the request throws, which the callback reports as a network failure.
	 */
	private String myUpdateDataResult = null;
	/**
	 * Shared by all three region levels: each postRegionData call overwrites it before its own UI
	 * callback reads it.
	 */
	private String regionDataResult = null;
	/**
	 * Replaced by every new request, so it only refers to the most recently started worker.
	 */
	private TerminableThreadPool mTerminableThreadPool = null;// 处理线程池

	// //////////////////////控件相关////////////////////////
	private ImageView imv_home;// 首页按钮
	private TextView mTxvTitle;// 标题
	private RelativeLayout relativeConsignee;// 收货人Layout
	private RelativeLayout relativeContactWay;// 联系方式Layout
	private RelativeLayout relativeLocation;// 所在地区Layout
	private RelativeLayout relativeAddressDesc;// 详细地址Layout
	private TextView tvConsigneeContent;// 收货人右边显示
	private TextView tvContactWayContent;// 联系方式右边显示
	private TextView tvLocationContent;// 所在地区右边显示
	private TextView tvAddressDescContent;// 详细地址右边显示
	private Button btnSave;// 保存按钮
	/**
	 * Each popup is built once in onCreate and reused, so its EditText keeps the last typed text
	 * between openings and is never pre-filled with the current row value.
	 */
	private PopupWindow mPopupWindowName;// 收货人修改
	private PopupWindow mPopupWindowPhone;// 联系方式修改
	private PopupWindow mPopupWindowLocation;// 所在地区修改
	private WheelView wvProvince;// 省份滚轮
	private WheelView wvCity;// 城市滚轮
	private WheelView wvArea;// 地区滚轮
	private PopupWindow mPopupWindowAddress;// 详细地址修改

	/**
	 * Null until postGetAddressData succeeds; its id is the address the update request targets.
	 */
	private AddressBean2 addressBean2;// 从服务器获取的地址对象
	/**
	 * Filled by region replies of type 0, 1 and 2 respectively; wheel positions index into these
	 * lists, which works because each list and its wheel adapter are always set together from the
	 * same reply.
	 */
	private ArrayList<RegionBean> provinceList = null;// 省集合
	private ArrayList<RegionBean> cityList = null;// 市集合
	private ArrayList<RegionBean> areaList = null;// 区集合
	/**
	 * Ids sent on save: first taken from the fetched address, then overwritten only when the
	 * region popup is confirmed, so scrolling the wheels and then cancelling keeps the old ids.
	 */
	private String provinceId = null;// 选择的地址id
	private String cityId = null;// 选择的地址id
	private String areaId = null;// 选择的地址id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manager);
		// initView must run before initData because the fetch callback writes into the row
		// TextViews; the popups can be built afterwards since that callback is only posted to the
		// UI thread and cannot run until onCreate returns, by which time the wheels exist.
		initView();
		initData();
		initPopupWindowName();
		initPopupWindowPhone();
		initPopupWindowAddress();
		initPopupWindowLocation();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		imv_home = (ImageView) findViewById(R.id.imv_home);
		// The home icon acts as a back button here: clicking it only finishes the activity.
		imv_home.setVisibility(View.VISIBLE);
		imv_home.setOnClickListener(this);
		mTxvTitle = (TextView) findViewById(R.id.txv_title);
		mTxvTitle.setText("地址信息修改");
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

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The incoming bean is used only for its id; all displayed values come from the server
		// reply. Without this extra nothing is loaded, the rows stay blank and addressBean2 stays
		// null.
		AddressBean addressBean = (AddressBean) getIntent().getSerializableExtra("ADDRESS");
		if (addressBean != null)
			postGetAddressData(addressBean.getId());// 获取收货人地址数据
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativeConsignee:// 收货人修改
			// The isShowing check keeps a second tap from showing the same popup twice; every
			// popup passes the consignee row only as the anchor view for showAtLocation, with
			// placement fixed by the gravity argument.
			if (!mPopupWindowName.isShowing()) {
				mPopupWindowName.showAtLocation((View) findViewById(R.id.relativeConsignee), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.relativeContactWay:// 联系方式修改
			if (!mPopupWindowPhone.isShowing()) {
				mPopupWindowPhone.showAtLocation((View) findViewById(R.id.relativeConsignee), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.relativeLocation:// 所在地区修改
			if (!mPopupWindowLocation.isShowing()) {
				// The region popup is placed at the bottom of the screen, unlike the centred text
				// popups.
				mPopupWindowLocation.showAtLocation((View) findViewById(R.id.relativeConsignee), Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.relativeAddressDesc:// 详细地址修改
			if (!mPopupWindowAddress.isShowing()) {
				mPopupWindowAddress.showAtLocation((View) findViewById(R.id.relativeConsignee), Gravity.CENTER, 0, 0);
			}
			break;
		case R.id.btnSave:// 保存按钮
			// Rows are checked in display order and only the first empty one is reported; an empty
			// string confirmed in a text popup counts as missing here.
			if (tvConsigneeContent.getText().toString().equals("")) {
				Toast.makeText(this, "请填写收货人信息", Toast.LENGTH_SHORT).show();
			} else if (tvContactWayContent.getText().toString().equals("")) {
				Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
			} else if (tvLocationContent.getText().toString().equals("")) {
				Toast.makeText(this, "请选择所在地", Toast.LENGTH_SHORT).show();
			} else if (tvAddressDescContent.getText().toString().equals("")) {
				Toast.makeText(this, "请填写详细信息", Toast.LENGTH_SHORT).show();
			} else {
				// 提交到服务器修改
				AddAddressBean addAddressBean = new AddAddressBean();
				addAddressBean.setConsignee(tvConsigneeContent.getText().toString());
				addAddressBean.setTel(tvContactWayContent.getText().toString());
				// The ids are whatever the last fetch or region confirmation left; they are not
				// re-derived from the region text shown in the row.
				System.out.println("上传省id" + provinceId);
				System.out.println("上传市id" + cityId);
				System.out.println("上传区id" + areaId);
				addAddressBean.setProvince(provinceId);
				addAddressBean.setCity(cityId);
				addAddressBean.setDistrict(areaId);
				addAddressBean.setAddress(tvAddressDescContent.getText().toString());
				// The page closes only if the server accepts the update; otherwise it stays open
				// with the entered values.
				postUpdateAddressData(addAddressBean);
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
	 * 初始化收货人修改弹窗
	 */
	private void initPopupWindowName() {
		// All four popups share this setup: full width, wrap-content height, a background drawable
		// together with outside-touchable so a touch outside dismisses it, and focusable so the
		// EditText can take keyboard input.
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.dialog_double_btn, null);
		mPopupWindowName = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowName.setBackgroundDrawable(getResources().getDrawable(R.color.gray_dark));
		mPopupWindowName.setOutsideTouchable(true);// 设置点击窗口外边窗口消失
		mPopupWindowName.setAnimationStyle(android.R.style.Animation_Dialog);// 设置popup出现的动画
		mPopupWindowName.update();
		mPopupWindowName.setTouchable(true);
		mPopupWindowName.setFocusable(true);
		((TextView) view.findViewById(R.id.tvDialogTitle)).setText("收货人修改");
		((TextView) view.findViewById(R.id.tvDialogContent)).setText("请输入要修改的收货人名");
		final EditText et = (EditText) view.findViewById(R.id.etContent);
		// Cancel closes the popup without touching the row.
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
				// Confirm copies the text as typed, even when empty, into the row; nothing reaches
				// the server until Save.
				tvConsigneeContent.setText(et.getText().toString());
				mPopupWindowName.dismiss();
			}
		});
	}

	/**
	 * 初始化联系方式修改弹窗
	 */
	private void initPopupWindowPhone() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.dialog_double_btn, null);
		mPopupWindowPhone = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowPhone.setBackgroundDrawable(getResources().getDrawable(R.color.gray_dark));
		mPopupWindowPhone.setOutsideTouchable(true);// 设置点击窗口外边窗口消失
		mPopupWindowPhone.setAnimationStyle(android.R.style.Animation_Dialog);// 设置popup出现的动画
		mPopupWindowPhone.update();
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
				// Any text is accepted; no format check is made before it is shown and later
				// submitted.
				tvContactWayContent.setText(et.getText().toString());
				mPopupWindowPhone.dismiss();
			}
		});
	}

	/**
	 * 初始化详细地址修改弹窗
	 */
	private void initPopupWindowAddress() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.dialog_double_btn, null);
		mPopupWindowAddress = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowAddress.setBackgroundDrawable(getResources().getDrawable(R.color.gray_dark));
		mPopupWindowAddress.setOutsideTouchable(true);// 设置点击窗口外边窗口消失
		mPopupWindowAddress.setAnimationStyle(android.R.style.Animation_Dialog);// 设置popup出现的动画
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
				// Same confirm behaviour as the other text popups: the typed text replaces the
				// detail row verbatim.
				tvAddressDescContent.setText(et.getText().toString());
				mPopupWindowAddress.dismiss();
			}
		});
	}

	/**
	 * 初始化所在地区修改弹窗
	 */
	private void initPopupWindowLocation() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Uses its own layout holding the three wheels and the OK and Cancel buttons, but the same
		// window settings as the text popups.
		View view = mLayoutInflater.inflate(R.layout.popup_location, null);
		mPopupWindowLocation = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindowLocation.setBackgroundDrawable(getResources().getDrawable(R.color.gray_dark));
		mPopupWindowLocation.setOutsideTouchable(true);// 设置点击窗口外边窗口消失
		mPopupWindowLocation.setAnimationStyle(android.R.style.Animation_Dialog);// 设置popup出现的动画
		mPopupWindowLocation.update();
		mPopupWindowLocation.setTouchable(true);
		mPopupWindowLocation.setFocusable(true);

		// 滚动属性初始化
		wvProvince = (WheelView) view.findViewById(R.id.wvProvince);
		// TEXT_SIZE is set directly on each wheel before any adapter is attached.
		wvProvince.TEXT_SIZE = 60;// 控制wheelview字体大小
		wvProvince.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				System.out.println("发送" + provinceList.get(wheel.getCurrentItem()).toString());
				// When the province wheel stops, the cities of the selected province are fetched
				// as type 1; that reply resets the city wheel to its first item and in turn
				// fetches its areas, so the lower wheels always follow the province.
				postRegionData(1, provinceList.get(wheel.getCurrentItem()).getId());
			}
		});
		wvCity = (WheelView) view.findViewById(R.id.wvCity);
		wvCity.TEXT_SIZE = 60;// 控制wheelview字体大小
		wvCity.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				System.out.println("发送" + cityList.get(wheel.getCurrentItem()).toString());
				// Stopping the city wheel reloads only the area wheel and leaves the province
				// untouched.
				postRegionData(2, cityList.get(wheel.getCurrentItem()).getId());
			}
		});
		wvArea = (WheelView) view.findViewById(R.id.wvArea);
		wvArea.TEXT_SIZE = 60;// 控制wheelview字体大小
		wvArea.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The area wheel only logs; its position is read when OK is pressed.
				System.out.println("选择的" + areaList.get(wheel.getCurrentItem()).toString());
			}
		});
		Button btn_sure = (Button) view.findViewById(R.id.btnOk);
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 省、市未加载（或省下无市）、区未加载时不改所在地区
				if (provinceList == null || provinceList.isEmpty() || cityList == null || cityList.isEmpty() || areaList == null) {
					mPopupWindowLocation.dismiss();
					return;
				}
				// 设置id
				provinceId = provinceList.get(wvProvince.getCurrentItem()).getId();
				cityId = cityList.get(wvCity.getCurrentItem()).getId();
				// An empty area list gives an empty district id and adds no area name to the text;
				// for example province "A", city "B" and no areas show "AB" with areaId "".
				areaId = areaList.isEmpty() ? "" : areaList.get(wvArea.getCurrentItem()).getId();
				// 控制台输出地址
				System.out.println("省" + provinceList.get(wvProvince.getCurrentItem()).toString());
				System.out.println("市" + cityList.get(wvCity.getCurrentItem()).toString());
				System.out.println("区" + areaId);
				// 所在地区显示
				tvLocationContent.setText(provinceList.get(wvProvince.getCurrentItem()).getName()
						+ cityList.get(wvCity.getCurrentItem()).getName()
						+ (areaList.isEmpty() ? "" : areaList.get(wvArea.getCurrentItem()).getName()));
				mPopupWindowLocation.dismiss();
			}
		});
		Button btn_cancel = (Button) view.findViewById(R.id.btnCancel);
		// Cancel leaves both the shown region text and the stored ids unchanged.
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPopupWindowLocation.dismiss();
			}
		});
	}

	// ***********************************数据请求处理部分************************************************
	/**
	 * 提交地址修改
	 */
	public void postUpdateAddressData(final AddAddressBean bean) {
		final Context context = this;
		// The dialog is shown on the calling UI thread and dismissed in the callback below on
		// every outcome, including failure.
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(context);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					Request request = new Request();
					// 组装session
					Session s = new Session();
					// Session sid and uid are read from the "sp_user" preferences, defaulting to
					// empty strings when absent.
					s.setSid(SharedPreferenceManager.read(AddressManagerActivity.this, "sp_user",
							"pref_key_sid", ""));
					s.setUid(SharedPreferenceManager.read(AddressManagerActivity.this, "sp_user",
							"pref_key_uid", ""));
					// 组装json字符串
					UpdateAddressRequest updateAddressRequest = new UpdateAddressRequest();
					updateAddressRequest.setSession(s);
					updateAddressRequest.setAddress(bean);
					// If no address was loaded, addressBean2 is null, this call throws inside the
					// try, the reply becomes null and the user sees the network-failure toast.
					updateAddressRequest.setAddress_id(addressBean2.getId());
					Gson gson = new Gson();
					// The whole typed request is serialised to JSON and carried as the json field
					// of a generic Request.
					String js = gson.toJson(updateAddressRequest);
					request.setJson(js);
					myUpdateDataResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/address/update", request);
				} catch (Exception e) {
					myUpdateDataResult = null;
				}
				// 对返回结果进行处理线程向主线程发送
				AddressManagerActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Null or empty means the post threw or returned nothing; only that case
						// gives the network-failure toast.
						if (!TextUtils.isEmpty(myUpdateDataResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<Result>() {
							}.getType();
							Result addResult = gson.fromJson(myUpdateDataResult, listType);
							if (addResult.getStatus().isAvailable()) {
								Toast.makeText(AddressManagerActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								// ******************************数据传回页面*********************************************//
								Intent mIntent = new Intent();
								// 设置结果，并进行传送
								setResult(100, mIntent);
								finish();
								// ******************************数据传回页面*********************************************//
							} else {
								Toast.makeText(AddressManagerActivity.this, addResult.getStatus().getError_desc(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(AddressManagerActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();
					}
				});
			}
		};
		// Each call starts its own worker; the field keeps only the latest.
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	/**
	 * 地区数据获取
	 */
	public void postRegionData(final int type, final String parent_id) {
		// type selects which level the reply fills (0 provinces, 1 cities, 2 areas) and parent_id
		// is the region whose children are requested; unlike the address calls, no session is
		// sent.
		final Context context = this;
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(context);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					Request request = new Request();
					
					// 组装json字符串
					RegionRequest regionRequest = new RegionRequest();
					regionRequest.setParent_id(parent_id);
					Gson gson = new Gson();
					String js = gson.toJson(regionRequest);
					request.setJson(js);
					regionDataResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/region", request);
				} catch (Exception e) {
					regionDataResult = null;
				}
				// 对返回结果进行处理线程向主线程发送
				AddressManagerActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On a failed post no toast is shown; the wheels keep their previous
						// contents and only the dialog is closed.
						if (!TextUtils.isEmpty(regionDataResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<RegionResult>() {
							}.getType();
							RegionResult regionResult = gson.fromJson(regionDataResult, listType);
							if (regionResult.getStatus().isAvailable()) {
								switch (type) {
								case 0:
									// A level clears nothing below it directly; instead the first
									// entry's id starts the next level's request, so one type-0
									// call ends in three requests.
									provinceList = regionResult.getData().getRegions();
									if (provinceList != null) {
										String[] provinceData = new String[provinceList.size()];
										for (int i = 0; i < provinceList.size(); i++) {
											provinceData[i] = provinceList.get(i).getName();
										}
										wvProvince.setAdapter(new ArrayWheelAdapter<>(provinceData));
										// The chain stops if the list is empty or its first id is
										// null, leaving the lower wheels and lists as they were.
										if (!provinceList.isEmpty() && provinceList.get(0).getId() != null)
											postRegionData(1, provinceList.get(0).getId());
										// The position goes back to the first item to match the
										// child list just requested for that item; the request is
										// asynchronous, so this runs before its reply arrives.
										wvProvince.setCurrentItem(0);
									}
									break;
								case 1:
									cityList = regionResult.getData().getRegions();
									if (cityList != null) {
										String[] cityData = new String[cityList.size()];
										for (int i = 0; i < cityList.size(); i++) {
											cityData[i] = cityList.get(i).getName();
										}
										wvCity.setAdapter(new ArrayWheelAdapter<>(cityData));
										if (!cityList.isEmpty() && cityList.get(0).getId() != null)
											postRegionData(2, cityList.get(0).getId());
										wvCity.setCurrentItem(0);
									}
									break;
								case 2:
									// Type 2 ends the chain; no further request follows.
									areaList = regionResult.getData().getRegions();
									if (areaList != null) {
										String[] areaData = new String[areaList.size()];
										for (int i = 0; i < areaList.size(); i++) {
											areaData[i] = areaList.get(i).getName();
										}
										wvArea.setAdapter(new ArrayWheelAdapter<>(areaData));
										wvArea.setCurrentItem(0);
									}
									break;

								default:
									break;
								}
							} else {
								Toast.makeText(AddressManagerActivity.this, regionResult.getStatus().getError_desc(),
										Toast.LENGTH_SHORT).show();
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
	 * 地址数据
	 */
	public void postGetAddressData(final String id) {
		final Context context = this;
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(context);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					Request request = new Request();
					// 组装session
					Session s = new Session();
					s.setSid(SharedPreferenceManager.read(AddressManagerActivity.this, "sp_user",
							"pref_key_sid", ""));
					s.setUid(SharedPreferenceManager.read(AddressManagerActivity.this, "sp_user",
							"pref_key_uid", ""));
					// 组装json字符串
					GetAddressRequest getAddressRequest = new GetAddressRequest();
					getAddressRequest.setSession(s);
					getAddressRequest.setAddress_id(id);
					Gson gson = new Gson();
					String js = gson.toJson(getAddressRequest);
					request.setJson(js);
					// If the post throws, the catch leaves this field at its earlier value, which
					// is null on first load, so the callback then does nothing but close the
					// dialog.
					myAddressDataResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/address/info", request);
				} catch (Exception e) {

				}
				// 对返回结果进行处理线程向主线程发送
				AddressManagerActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!TextUtils.isEmpty(myAddressDataResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<GetAddressResult>() {
							}.getType();
							GetAddressResult getAddressResult = gson.fromJson(myAddressDataResult, listType);
							if (getAddressResult.getStatus().isAvailable()) {
								// The server's copy becomes the source of the update id and of the
								// initial region ids, so saving without touching the region popup
								// resends them unchanged.
								addressBean2 = getAddressResult.getData();
								tvConsigneeContent.setText(addressBean2.getConsignee());
								tvContactWayContent.setText(addressBean2.getTel());
								// Region names are joined without separators, the same way the
								// region popup builds its text.
								tvLocationContent.setText(addressBean2.getProvince_name() + addressBean2.getCity_name()
										+ addressBean2.getDistrict_name());
								tvAddressDescContent.setText(addressBean2.getAddress());
								provinceId = addressBean2.getProvince();
								cityId = addressBean2.getCity();
								areaId = addressBean2.getDistrict();
								// Starts the wheel cascade: provinces, then the first province's
								// cities, then the first city's areas. The wheels are filled only
								// after the address loads and start at their first entries, not at
								// the saved region.
								postRegionData(0, "1");
							} else {
								Toast.makeText(AddressManagerActivity.this, getAddressResult.getStatus().getError_desc(),
										Toast.LENGTH_SHORT).show();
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
