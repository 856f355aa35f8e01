/*
 * Shows a Baidu map centred on the device, asks the server once for shops near the first location
 * fix and pins each shop as a marker. onCreateView finds the views and starts the location client.
 * MyLocationListenner updates the location layer on every fix, but only the first fix centres the
 * map and calls initOverlay, which passes the coordinates to postHomeData. postHomeData posts them
 * from a worker started through TerminableThreadPool. Back on the UI thread it turns each returned
 * shop into a marker whose extra Bundle carries that shop as JSON. Tapping a marker decodes that
 * JSON into an info window that opens CategoreActivity for the shop's seller, and the fragment's
 * pause, resume and destroy callbacks drive the map view.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.model.main.nearshop.NearShopModel;
import cn.melvoto.zlshop.model.main.nearshop.NearShopModels;
import cn.melvoto.zlshop.model.net.othershopposition.OtherShopPosition;
import cn.melvoto.zlshop.model.net.othershopposition.OtherShopPositionRequest;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.FragmentManegerUtil;
import cn.melvoto.zlshop.utils.LogUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 附近的商家Fragment
 *
 */
public class NearShopFragment extends Fragment
{
	/**
	 * Bundle key under which each marker stores its shop's JSON; postHomeData writes it and the
	 * marker click listener reads it back.
	 */
	private static final String TAG_MSG = "msg";
	private static final String TAG = "NearShopFragment";

	/**
	 * 控件集合
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView mTxvTitle;
	private ImageView mImvHome;
	private Button btn_zoomIn, btn_zoomOut;

	/**
	 * One icon is shared by every shop marker and is recycled in onDestroy, so markers must not be
	 * added after that.
	 */
	BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.map_point_logo); //经纬度更换图标
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Registered with the location client in initLocationData; it reads isFirstLoc and mMapView
	 * from this fragment.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	LocationClient mLocClient;
	BitmapDescriptor mCurrentMarker;

	/**
	 * Cleared on the first fix so the map is centred and the shop request sent only once, even
	 * though fixes keep arriving every second.
	 */
	boolean isFirstLoc = true;// 是否首次定位

	/**
	 * 网络请求参数结果集合
	 */
	private String mCartExchange = "";
	private InfoWindow mInfoWindow;
	/**
	 * The worker thread writes the raw response here and the UI runnable reads it. It starts null
	 * and is only overwritten by a completed send, so a failed first request leaves it empty and
	 * no markers are drawn.
	 */
	private String mOtherShopPositionResult;
	private TerminableThreadPool mTerminableThreadPool = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		/**
		 * 初始化加载控件
		 */
		View view = inflater.inflate(R.layout.fragment_near_shop, null);
		// initView must run first, because initData uses mTxvTitle and mMapView found there.
		initView(view);

		/**
		 * 初始化数据
		 */
		initData();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view)
	{
		mImvHome = (ImageView) view.findViewById(R.id.imv_home);
		mTxvTitle = (TextView) view.findViewById(R.id.txv_title);
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		mImvHome.setOnClickListener(mBackOnClickListener);
		btn_zoomIn = (Button) view.findViewById(R.id.btn_zoomIn);
		btn_zoomOut = (Button) view.findViewById(R.id.btn_zoomout);
		btn_zoomIn.setOnClickListener(zoomInOnClickListener);
		btn_zoomOut.setOnClickListener(zoomOutOnClickListener);
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		mTxvTitle.setText("附近商家");
		/**
		 * 获取地图实例
		 */
		mBaiduMap = mMapView.getMap();


		/**
		 * 地图状态设置（缩放比例或地图位置）
		 */
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
		// The map starts at zoom 14, and the zoom buttons step from here one level at a time.
		mBaiduMap.setMapStatus(msu);

		/**
		 * 地图图钉点击监听
		 */
		mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);

		/**
		 * 隐藏缩放控件
		 */
		mMapView.showZoomControls(false);

		/**
		 *  初始化地图定位
		 */
		initLocationData();
	}

	/**
	 *  初始化地图定位
	 */
	private  void initLocationData(){
		//定位初始化
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = null;
		// Passing null for the custom icon keeps the map's default location marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		// 开启定位图层
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);

		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms; each fix refreshes the location layer but not the shop
		// list.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// Fixes arrive asynchronously in MyLocationListenner.onReceiveLocation.
		mLocClient.start();
	}

	/**
	 * 首次定位完成后调用
	 */
	public void initOverlay(double latitude, double longitude) {
		postHomeData(latitude, longitude);
	}

	/**
	 * 定位监听：位置更新时设置定位数据，首次定位时移动地图中心
	 */
	public class MyLocationListenner implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// onDestroy sets mMapView to null, so a fix that arrives after the fragment is
			// destroyed is dropped here.
			if (location == null || mMapView == null)
				return;
			// Accuracy comes from the fix radius, while direction is fixed at 100 rather than read
			// from a sensor.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// Only the first fix reaches this branch. For fixes at 0 s, 1 s and 2 s, the map is
			// centred and shops are requested once, at 0 s.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				// Coordinates are passed as latitude then longitude; postHomeData puts them into
				// pos_y and pos_x respectively.
				initOverlay(location.getLatitude(), location.getLongitude());
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/**
	 * 清除覆盖物
	 */
	public void clearOverlay(View view) {
		// Removes every overlay, including the shop markers; the view argument is not used.
		mBaiduMap.clear();
	}

	/**
	 * 放大地图zoomIn点击事件
	 */
	private View.OnClickListener zoomInOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			float zoom = mBaiduMap.getMapStatus().zoom;
			// Only steps up while below the maximum: at zoom 14 one tap sets 15, and at the
			// maximum a tap does nothing.
			if (zoom < mBaiduMap.getMaxZoomLevel())
			{
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom + 1);
				mBaiduMap.setMapStatus(msu);
			}
		}
	};

	/**
	 * 缩小地图zoomOut点击事件
	 */
	private View.OnClickListener zoomOutOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			float zoom = mBaiduMap.getMapStatus().zoom;
			// Mirrors zoom in: 14 becomes 13, and nothing happens at the minimum level.
			if (zoom > mBaiduMap.getMinZoomLevel())
			{
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom - 1);
				mBaiduMap.setMapStatus(msu);
			}
		}
	};

	/**
	 * 地图图钉点击事件
	 */
	private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener()
	{
		@Override
		public boolean onMarkerClick(final Marker marker)
		{
			// Markers carry the shop JSON written in postHomeData. A missing entry falls back to
			// "{}", which Gson turns into a model with no fields set.
			String msg = marker.getExtraInfo().getString(TAG_MSG, "{}");
			final NearShopModel nearShopModel = new Gson().fromJson(msg, NearShopModel.class);
			// A new view is inflated on each click. It is rendered to a bitmap for the window and
			// also keeps its own click listener, set below.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_info_window, null);
			TextView txv_title = (TextView) view.findViewById(R.id.txv_title);
			TextView txv_desc = (TextView) view.findViewById(R.id.txv_desc);
			TextView txv_enter = (TextView) view.findViewById(R.id.txv_enter);
			txv_title.setText( nearShopModel.getShop_title());
			txv_desc.setText(nearShopModel.getNotice());

			/**
			 * 信息窗口点击监听
			 */
			InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener()
			{
				@Override
				public void onInfoWindowClick()
				{
					// 位图窗口不把点击交给视图: 由视图的点击监听打开店铺
					view.performClick();
					mBaiduMap.hideInfoWindow();
				}
			};

			/**
			 * 显示小窗口
			 */
			LatLng ll = marker.getPosition();
			// The window shows a bitmap snapshot of view anchored at the marker position; showing
			// a new window replaces the previous one.
			mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), ll, -47, listener);
			mBaiduMap.showInfoWindow(mInfoWindow);

			/**
			 * 显示小窗口点击事件
			 */
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Opens the shop page for this marker's seller under the "shellerid" extra; it
					// is reached through performClick in the info window listener.
					Intent in = new Intent(getActivity(), CategoreActivity.class);
					in.putExtra("shellerid", nearShopModel.getSeller_id());
					getActivity().startActivity(in);
				}
			});
			// Returning true consumes the tap, so the map does not run its own marker handling.
			return true;
		}
	};

	/**
	 * 返回键点击事件
	 */
	private View.OnClickListener mBackOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			// Leaves this screen by popping back to the MAIN module.
			FragmentManegerUtil.getInstance().popBackStack(MudelEnum.MAIN);
		}
	};

	/****************************************************************
	 ***************生命周期*****************************************
	 *****************************************************************/

	@Override
	public void onPause()
	{
		// The MapView must follow the fragment lifecycle, so pause and resume are forwarded to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume()
	{
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		// Fixes are stopped before the map is torn down so no further callbacks draw on it.
		// mMapView is then nulled, which the listener checks.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		// bdA is released last, after the map that displayed the markers using it has been
		// destroyed.
		bdA.recycle();
	}

	/**
	 * 网络请求：设备位置附近的商家信息坐标
	 */
	public void postHomeData(final double latitude, final double longitude)
	{
		// The dialog is shown on the calling UI thread and dismissed at the end of the UI
		// runnable, whether or not markers were added.
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					/**
					 * 服务器地址
					 */
					String url = "https://api.shop.example/app/?url=/other/shop_position";

					/**
					 * 请求参数
					 */
					OtherShopPositionRequest request = new OtherShopPositionRequest();
					OtherShopPosition otherShopPosition = new OtherShopPosition();
					// The server takes x as longitude and y as latitude.
					otherShopPosition.setPos_x(String.valueOf(longitude));
					otherShopPosition.setPos_y(String.valueOf(latitude));
					String json = new Gson().toJson(otherShopPosition);
					request.setJson(json);

					/**
					 * post请求服务器
					 */
					PostUtils postUtils = new PostUtils();
					// Any exception above is swallowed, leaving the previous result in place.
					mOtherShopPositionResult = postUtils.sendPost(url, request);
				} catch (Exception e)
				{

				}

				/**
				 * 显示UI
				 */
				Activity activity = getActivity();
				// The fragment may have been detached while the request ran; without an activity
				// there is no UI thread to post to.
				if (activity == null)
				{
					return;
				}
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Checked again because the fragment can detach between posting and
						// running.
						if (getActivity() == null)
						{
							return;
						}
						if (!TextUtils.isEmpty(mOtherShopPositionResult))
						{
							LogUtil.d(TAG, mOtherShopPositionResult);
							try {
								// The status field is read as text and parsed a second time as an
								// object. A missing succeed makes getInt throw, which skips the
								// markers.
								JSONObject jsonObject = new JSONObject(mOtherShopPositionResult);
								String status = jsonObject.optString("status", "");
								JSONObject json_status = new JSONObject(status);
								int succeed = json_status.getInt("succeed");
								if (succeed == 1) {
									/**
									 * 添加覆盖物
									 */
									NearShopModels nearShopModels = new Gson().fromJson(mOtherShopPositionResult, NearShopModels.class);
									// Each shop becomes one marker, with map_api_y as latitude and
									// map_api_x as longitude: y "39.9" and x "116.4" give
									// LatLng(39.9, 116.4). A value that fails to parse throws and
									// stops the loop, leaving earlier markers in place.
									for (int i = 0; i < nearShopModels.getData().size(); i++)
									{
										// 添加锚点
										LatLng latlng = new LatLng(Double.parseDouble(nearShopModels.getData().get(i).getMap_api_y()),
												Double.parseDouble(nearShopModels.getData().get(i).getMap_api_x()));
										OverlayOptions ooA = new MarkerOptions().position(latlng).icon(bdA)
												.zIndex(9).draggable(true);
										Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
										// The shop is serialized back to JSON and stored on its
										// marker, so the click listener can rebuild it without
										// keeping the list.
										String msg = new Gson().toJson(nearShopModels.getData().get(i));
										Bundle bundle = new Bundle();
										bundle.putString(TAG_MSG, msg);
										mMarkerA.setExtraInfo(bundle);
									}
									LogUtil.d(TAG, "nearShopModels.getData().size():" + nearShopModels.getData().size());

									// Markers are added as draggable, and this listener only
									// reports where a dragged marker ends up; the stored shop data
									// does not change.
									mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener()
									{
										@Override
										public void onMarkerDrag(Marker marker)
										{
										}

										@Override
										public void onMarkerDragEnd(Marker marker)
										{
											Toast.makeText(getActivity(), "拖拽结束，新位置：" + marker.getPosition().latitude + ", " + marker.getPosition().longitude, Toast.LENGTH_LONG).show();
										}

										@Override
										public void onMarkerDragStart(Marker marker)
										{
										}
									});
								}
							}catch (Exception e){

							}
						}
						// Runs whether the response was empty, failed to parse or succeeded.
						progressDialog.dismiss();
					}
				});
			}
		};
		// The runnable is handed to a new pool on every call, replacing the field's previous pool.
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}
}
