/*
 * Lists shopping-centre group goods fetched from the server in a ListView. initData starts
 * postShopCenter for page 1 with up to 100 items. The request carries the session sid and uid read
 * from shared preferences and is posted from a worker started by TerminableThreadPool. Back on the
 * UI thread the succeed flag decides the outcome: failure shows the server's error text as a
 * toast, while success replaces mShopCenterModels and sets a new ShopCenterAdapter. The home
 * button pops back to the MAIN module.
 */
package cn.melvoto.zlshop.fragment.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.main.ShopCenterAdapter;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.main.shopcenter.GroupGoodsList;
import cn.melvoto.zlshop.model.main.shopcenter.GroupGoodsListRequest;
import cn.melvoto.zlshop.model.main.shopcenter.ShopCenterData;
import cn.melvoto.zlshop.model.main.shopcenter.ShopCenterResult;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.FragmentManegerUtil;
import cn.melvoto.zlshop.utils.LogUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物中心
 *
 */
public class ShopCenterFragment extends Fragment
{
	private static final String TAG = "ShopCenterFragment";
	
	/**
	 * 控件集合
	 */
	private TextView mTxvTitle;
	private ImageView mImvHome;
	private ListView mLsvShopCenter;
	
	/**
	 * 数据集合
	 */
	private List<ShopCenterData> mShopCenterModels = new ArrayList<ShopCenterData>();
	/**
	 * Rebuilt with the new list on every successful response rather than updated in place.
	 */
	private ShopCenterAdapter mShopCenterAdapter = null;
	
	/**
	 * 请求结果与线程
	 */
	private String mShopCenterResult = "";
	private TerminableThreadPool mTerminableThreadPool = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		/**
		 * 加载布局
		 */
		View view = inflater.inflate(R.layout.fragment_shop_center, null);
		
		/**
		 * 初始化控件
		 */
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
		mLsvShopCenter = (ListView) view.findViewById(R.id.lsv_shop_center);
		
		/**
		 * 点击事件
		 */
		mImvHome.setOnClickListener(backOnClickListener);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// postShopCenter only starts a worker, and its result reaches the UI thread as a posted
		// runnable. The clear below therefore always runs before the list is replaced with
		// response data.
		mTxvTitle.setText("购物中心");
		
		/**
		 * 网络请求
		 */
		postShopCenter("1", "100");
		
		/**
		 * 清除原来的数据
		 */
		mShopCenterModels.clear();
	}

	/**
	 * 网络请求
	 */
	public void postShopCenter(final String page, final String count)
	{
		// Shown before the worker starts and dismissed at the end of the UI runnable once the
		// response has been handled.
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
					String url = "https://api.shop.example/app/?url=/group_goods/list";
					
					/**
					 * 请求参数request
					 */
					GroupGoodsListRequest request = new GroupGoodsListRequest();
					GroupGoodsList groupGoodsList = new GroupGoodsList();
					Session session = new Session();
					// Both values come from the "sp_user" preferences with "" as the default, so a
					// user with nothing stored sends an empty session.
					session.setSid(String.valueOf(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", "")));
					session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
					Pagination pagination = new Pagination();
					// Page and count travel as strings; initData asks for page "1" with count
					// "100".
					pagination.setCount(count);
					pagination.setPage(page);
					groupGoodsList.setPagination(pagination);
					groupGoodsList.setSession(session);
					String json = new Gson().toJson(groupGoodsList);
					request.setJson(json);
					
					/**
					 * post请求服务器
					 */
					PostUtils postUtils = new PostUtils();
					// On failure the exception is logged and mShopCenterResult keeps its earlier
					// value ("" on first use), so the UI step shows nothing but still dismisses
					// the dialog.
					mShopCenterResult = postUtils.sendPost(url, request);
				} catch (Exception e)
				{
					LogUtil.e(TAG, "error:" + e.getMessage());
				}
				
				Activity activity = getActivity();
				// Without an activity the fragment is detached and nothing can be posted to the UI
				// thread.
				if (activity == null)
				{
					return;
				}
				activity.runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						// Checked again because the fragment can detach before the posted runnable
						// runs.
						if (getActivity() == null)
						{
							return;
						}
						LogUtil.d(TAG, "mShopCenterResult:" + mShopCenterResult);
						if (!TextUtils.isEmpty(mShopCenterResult))
						{
							try
							{
								JSONObject jsonObject = new JSONObject(mShopCenterResult);
								// status is read as text and parsed again as an object. A missing
								// status gives "", which throws JSONException and skips both
								// branches.
								String status = jsonObject.optString("status", "");
								JSONObject json_status = new JSONObject(status);
								int succeed = json_status.optInt("succeed", 0);
								// A missing succeed counts as 0, so a malformed status shows the
								// possibly empty error_desc as a toast.
								if (succeed == 0)
								{
									String error_desc = json_status.optString("error_desc", "");
									Toast.makeText(getActivity(), error_desc, Toast.LENGTH_SHORT).show();
								}else
								{
									Gson gson = new Gson();
									ShopCenterResult result = gson.fromJson(mShopCenterResult, ShopCenterResult.class);
									// The parsed list replaces the field rather than being
									// appended to it, so repeated calls never duplicate rows.
									mShopCenterModels = result.getData();
									// The adapter receives the fragment itself along with the
									// list.
									mShopCenterAdapter = new ShopCenterAdapter(ShopCenterFragment.this, mShopCenterModels);
									mLsvShopCenter.setAdapter(mShopCenterAdapter);
								}
								
							} catch (JSONException e)
							{
							}
						}
						// Runs after success, a server-reported failure or an unparsable response.
						progressDialog.dismiss();
					}
				});
			}
		};
		
		/**
		 * 开启子线程
		 */
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	/**
	 * 返回按钮
	 */
	private View.OnClickListener backOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			// The home button returns to the MAIN module.
			FragmentManegerUtil.getInstance().popBackStack(MudelEnum.MAIN);
		}
	};
}
