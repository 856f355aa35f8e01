/*
 * Personal-center screen: it binds the profile and order-count views, fetches the signed-in user's
 * profile on every start, and sends taps on to other screens. onStart builds a session from the
 * sid and uid stored in shared preferences and calls postUserData. That method's worker thread
 * posts the session, then moves to the UI thread to parse the reply, cache the user through
 * BaseApplication and fill the views through setUserData. The user field is the shared login gate:
 * while it is null, onClick sends most taps to LoginActivity. Profile edits come back through
 * onActivityResult and are posted by postUserEditData in the same way.
 */
package cn.melvoto.zlshop.fragment.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.BaseApplication;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.AboutActivity;
import cn.melvoto.zlshop.activity.BonusListActivity;
import cn.melvoto.zlshop.activity.CollectActivity;
import cn.melvoto.zlshop.activity.CollectShopActivity;
import cn.melvoto.zlshop.activity.ContactActivity;
import cn.melvoto.zlshop.activity.FeedbackActivity;
import cn.melvoto.zlshop.activity.HistoryActivity;
import cn.melvoto.zlshop.activity.IntegralCityActivity;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.activity.ManagerActivity;
import cn.melvoto.zlshop.activity.MyOrderActivity;
import cn.melvoto.zlshop.bean.SessionBean;
import cn.melvoto.zlshop.bean.User;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.request.UserEditRequest;
import cn.melvoto.zlshop.bean.request.UserInfoRequest;
import cn.melvoto.zlshop.bean.result.UserEditResult;
import cn.melvoto.zlshop.bean.result.UserInfoResult;
import cn.melvoto.zlshop.dao.ScanHistoryDao;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.fragment.main.ShopCollectFragment;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.FragmentManegerUtil;
import cn.melvoto.zlshop.utils.LoginUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.circle.CircularImage;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Implements OnClickListener itself so that one switch in onClick handles every view registered in
 * onCreateView.
 */
public class MyFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = "MyFragment";
	private ImageView imv_home;
	private TextView mTxvTitle;
	private LinearLayout linearLayoutManager, linearLayoutFeekback;
	private TextView tvUserEmail, tvCollectGoods, tvCollectShops, tvHistoryRecord, tvMyPoint;
	private TextView tvUserWaitPay, tvUserWaitGet, tvUserWaitComment, tvUserWaitBack;
	private TextView tvMyAcount, tvMyCoupon, tvMyHongBao, tvAllOrder;
	private RelativeLayout relativeLayHongbao, relativeLayCollect, relativeLayMyPoint;
	private RelativeLayout relativeLayWaitPay, relativeLayWaitGet, relativeLayWaitComment, relativeLayWaitBack;
	private RelativeLayout rel_CollectShops;
	private CircularImage ivHead;
	private Button imv_openstore, imv_about, imv_contact;
	/**
	 * Profile from the last successful info request, and the gate onClick checks. It becomes null
	 * through result code 101, error code 100 or setUser.
	 */
	private User user;
	/**
	 * Raw reply of the edit-profile post, written on the worker thread and read back in its
	 * runOnUiThread callback. It is null when the post threw.
	 */
	private String myDataResult = null;
	/**
	 * Raw reply of the user-info post, shared between the worker thread and its UI callback in the
	 * same way as myDataResult.
	 */
	private String myUserDataResult = null;
	/**
	 * Holds only the pool of the most recent request, because both post methods overwrite it.
	 */
	private TerminableThreadPool mTerminableThreadPool = null;
	/**
	 * Inflates fragment_my, hides the home icon, sets the title and registers this fragment as the
	 * click listener for every tappable row and button, so each tap ends up in onClick keyed by
	 * view id.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG,"onCreateViewonCreateViewonCreateViewonCreateViewonCreateView");
		View view = inflater.inflate(R.layout.fragment_my, null);
		rel_CollectShops = (RelativeLayout) view.findViewById(R.id.rel_CollectShops);
		imv_home = (ImageView) view.findViewById(R.id.imv_home);
		imv_home.setVisibility(View.GONE);
		mTxvTitle = (TextView) view.findViewById(R.id.txv_title);
		mTxvTitle.setText("个人中心");
		ivHead=(CircularImage) view.findViewById(R.id.ivHead);
		ivHead.setOnClickListener(this);
		tvUserEmail=(TextView) view.findViewById(R.id.tvUserEmail);
		linearLayoutManager=(LinearLayout) view.findViewById(R.id.linearLayoutManager);
		linearLayoutManager.setOnClickListener(this);
		linearLayoutFeekback=(LinearLayout) view.findViewById(R.id.linearLayoutFeekback);
		linearLayoutFeekback.setOnClickListener(this);
		tvCollectGoods=(TextView) view.findViewById(R.id.tvCollectGoods);
		tvCollectShops=(TextView) view.findViewById(R.id.tvCollectShops);
		tvHistoryRecord=(TextView) view.findViewById(R.id.tvHistoryRecord);
		tvMyPoint=(TextView) view.findViewById(R.id.tvMyPoint);
		tvUserWaitPay=(TextView) view.findViewById(R.id.tvUserWaitPay);
		tvUserWaitGet=(TextView) view.findViewById(R.id.tvUserWaitGet);
		tvUserWaitComment=(TextView) view.findViewById(R.id.tvUserWaitComment);
		tvUserWaitBack=(TextView) view.findViewById(R.id.tvUserWaitBack);
		tvMyAcount=(TextView) view.findViewById(R.id.tvMyAcount);
		tvMyCoupon=(TextView) view.findViewById(R.id.tvMyCoupon);
		relativeLayHongbao=(RelativeLayout) view.findViewById(R.id.relativeLayHongbao);
		relativeLayHongbao.setOnClickListener(this);
		relativeLayCollect=(RelativeLayout) view.findViewById(R.id.relativeLayCollect);
		relativeLayCollect.setOnClickListener(this);
		relativeLayMyPoint=(RelativeLayout) view.findViewById(R.id.relativeLayMyPoint);
		relativeLayMyPoint.setOnClickListener(this);
		tvMyHongBao=(TextView) view.findViewById(R.id.tvMyHongBao);
        imv_openstore=(Button) view.findViewById(R.id.imv_openstore);
        imv_about=(Button) view.findViewById(R.id.imv_about);
        imv_contact=(Button) view.findViewById(R.id.imv_contact);
        imv_openstore.setOnClickListener(this);
        imv_about.setOnClickListener(this);
        imv_contact.setOnClickListener(this);
        tvHistoryRecord.setOnClickListener(this);
        relativeLayWaitPay=(RelativeLayout) view.findViewById(R.id.relativeLayWaitPay);
        relativeLayWaitGet=(RelativeLayout) view.findViewById(R.id.relativeLayWaitGet);
        relativeLayWaitComment=(RelativeLayout) view.findViewById(R.id.relativeLayWaitComment);
        relativeLayWaitBack=(RelativeLayout) view.findViewById(R.id.relativeLayWaitBack);
        relativeLayWaitPay.setOnClickListener(this);
        relativeLayWaitGet.setOnClickListener(this);
        relativeLayWaitComment.setOnClickListener(this);
        relativeLayWaitBack.setOnClickListener(this);
        tvAllOrder=(TextView)view.findViewById(R.id.tvAllOrder);
        tvAllOrder.setOnClickListener(this);
        rel_CollectShops.setOnClickListener(this);
		return view;
	}
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			Log.d(TAG,"onCreateonCreateonCreateonCreateonCreateonCreate");
			super.onCreate(savedInstanceState);
		}
	/**
	 * Refreshes the profile only when LoginUtil reports a login. The avatar is reloaded every
	 * time, logged in or not.
	 */
	@Override
	public void onStart() {
		Log.d(TAG,"onStartonStartonStartonStartonStartonStart");
		if(LoginUtil.isLogin(getActivity())){
			SessionBean sb=new SessionBean();
			Session s=new Session();
			// Sid and uid come from the sp_user preferences and default to empty strings when
			// absent.
			s.setSid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", ""));
			s.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));
			sb.setSession(s);
			postUserData(sb);
		}
		// The avatar path is <external storage>/zhiliao/<uid>.jpg. With no stored uid the default
		// "head" makes it zhiliao/head.jpg. decodeFile returns null for a missing or undecodable
		// file, which falls back to icon_head.
		String uid = SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", "head");
		Bitmap bmp=BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/zhiliao/"+uid+".jpg");
		if(bmp!=null){
			ivHead.setImageBitmap(bmp);
		}else{
			ivHead.setImageResource(R.drawable.icon_head);
		}
		super.onStart();
	}
	 @Override
		public void onResume() {
			Log.d(TAG,"onResumeonResumeonResumeonResumeonResume");
			super.onResume();
		}
	 /**
	  * Shows a progress dialog and runs the request on a TerminableThreadPool thread. The session
	  * bean is serialized with Gson into the request's JSON, and the reply text lands in
	  * myUserDataResult. Any exception during the post leaves it null, which the UI callback
	  * treats like an empty reply: no toast, only the dialog dismissal.
	  */
	 public void postUserData(final SessionBean sessionBean){
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					UserInfoRequest request = new UserInfoRequest();
					Gson gson = new Gson();
					String js = gson.toJson(sessionBean);
					request.setJson(js);
					myUserDataResult = new PostUtils().sendPost("https://api.example/app/?url=/user/info", request);
				} catch (Exception e) {
					myUserDataResult = null;
				}
				// getActivity() is null once the fragment is detached, and returning here skips
				// the UI callback entirely.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// Checked again because the fragment can detach between posting this
						// runnable and its running.
						if (getActivity() == null) {
							return;
						}
						if (!TextUtils.isEmpty(myUserDataResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<UserInfoResult>() {
							}.getType();
							UserInfoResult userResult = null;
							// Malformed JSON leaves userResult null, which leads to the
							// request-failed toast below.
							try {
								userResult = gson.fromJson(myUserDataResult, listType);
							} catch (JsonSyntaxException e) {
							}
							// Three outcomes: a missing result or status shows the failure toast;
							// an available status caches and displays the profile; any other
							// status shows the server's error_desc.
							if (userResult == null || userResult.getStatus() == null) {
								Toast.makeText(getActivity().getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
							} else if (userResult.getStatus().isAvailable()) {
								// The profile is stored in memory for onClick and in preferences
								// through BaseApplication, then drawn by setUserData.
								user = userResult.getData();
								BaseApplication.savaUserPre(getActivity(), user);
								setUserData(userResult.getData());
								Log.d("MyFragment", "cmd:" + userResult.getData().toString());
							}else{
								Toast.makeText(getActivity().getApplicationContext(), userResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
								// Error code 100 also clears user, so later taps go to
								// LoginActivity. Other error codes keep any profile loaded
								// earlier.
								if(userResult.getStatus().getError_code() == 100){
									user = null;
								}
							}
						}
                        // Reached on every path that gets to the UI thread, including an empty
                        // reply.
                        progressDialog.dismiss();
					}
				});
			}
		};
		// Each call stores a new pool in the shared field, so only the latest request's pool stays
		// reachable from this fragment.
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}
	 @Override
		public void onPause() {
			Log.d(TAG,"onPauseonPauseonPauseonPauseonPause");
			super.onPause();
		}
	/**
	 * The avatar and manager row open ManagerActivity for a result with request code 20 when user
	 * is set, otherwise LoginActivity. Feedback, about, contact and the shop-collection row open
	 * with no login check. The remaining rows require a non-null user.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivHead:
			if(user!=null){
				Intent managerIn=new Intent(getActivity(),ManagerActivity.class); 
				startActivityForResult(managerIn,20);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}	
			break;
		case R.id.linearLayoutManager:
			if(user!=null){
				Intent managerIn=new Intent(getActivity(),ManagerActivity.class); 
				startActivityForResult(managerIn,20);
			}else{
				Intent gotoLoginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(gotoLoginIn);
			}			
			break;
		case R.id.linearLayoutFeekback:
			Intent feekbackIn=new Intent(getActivity(),FeedbackActivity.class);
			startActivity(feekbackIn);
			break;
		case R.id.relativeLayCollect:
			if(user !=null){
				Intent collectIntent = new Intent();
				collectIntent.setClass(getActivity(), CollectActivity.class);
				getActivity().startActivity(collectIntent);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}
			break;
		//添加收藏店铺
		case R.id.rel_CollectShops:

			//添加无论登陆与 没登陆都 跳转fragment
			ShopCollectFragment fragment = new ShopCollectFragment();
			// Adds ShopCollectFragment through FragmentManegerUtil under MudelEnum.MY, tagged with
			// its class name.
			FragmentManegerUtil.getInstance().addFragment(fragment,MudelEnum.MY,fragment.getClass().getName());
			break;

		case R.id.tvCollectShops:
			Intent shopCollectIntent = new Intent();
			shopCollectIntent.setClass(getActivity(), CollectShopActivity.class);
			getActivity().startActivity(shopCollectIntent);
			break;
		case R.id.tvHistoryRecord:
			if(user!=null){
				Intent historyIntent = new Intent();
				// HistoryActivity receives the loaded user's id under USER_ID.
				historyIntent.putExtra("USER_ID", user.getId());
				historyIntent.setClass(getActivity(), HistoryActivity.class);
				startActivity(historyIntent);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}
			break;
		case R.id.relativeLayMyPoint:
			if(user !=null) {
				Intent integralCityIntent=new Intent(getActivity(),IntegralCityActivity.class);
				startActivity(integralCityIntent);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}
			break;
		case R.id.tvAllOrder:
			if(user !=null) {
				Intent orderIn=new Intent(getActivity(),MyOrderActivity.class);
				startActivity(orderIn);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}
			break;
		case R.id.relativeLayWaitPay:
			if(user !=null) {
				Intent waitPayIn=new Intent(getActivity(),MyOrderActivity.class);
				// MyOrderActivity gets current_tab 1 here, 3 for wait-get and 4 for wait-comment.
				// The all-orders and wait-back rows pass no tab extra.
				waitPayIn.putExtra("current_tab", 1);
				startActivity(waitPayIn);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}
			break;
		case R.id.relativeLayWaitGet:
			if(user !=null) {
				Intent waitGetIn=new Intent(getActivity(),MyOrderActivity.class);
				waitGetIn.putExtra("current_tab", 3);
				startActivity(waitGetIn);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}
			break;
		case R.id.relativeLayWaitComment:
			if(user !=null) {
				Intent waitCommentIn=new Intent(getActivity(),MyOrderActivity.class);
				waitCommentIn.putExtra("current_tab", 4);
				startActivity(waitCommentIn);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}
			break;
		case R.id.relativeLayWaitBack:
			if(user !=null) {
				Intent waitBackIn=new Intent(getActivity(),MyOrderActivity.class);
				startActivity(waitBackIn);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}
			break;
		case R.id.relativeLayHongbao:
			if(user !=null) {
				Intent in=new Intent(getActivity(),BonusListActivity.class);
				startActivity(in);
			}else{
				Intent loginIn=new Intent(getActivity(),LoginActivity.class);
				startActivity(loginIn);
			}
			break;
		case R.id.imv_about:
			Intent aboutIn=new Intent(getActivity(),AboutActivity.class);
			startActivity(aboutIn);		
			break;
		case R.id.imv_contact:
			Intent contactIn=new Intent(getActivity(),ContactActivity.class);
			startActivity(contactIn);	
			break;
		default:
			break;
		}
	}
	/**
	 * Branches on resultCode only; requestCode is printed but not checked, so any child result
	 * carrying these codes is handled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("resultCode is "+resultCode);
		System.out.println("requestCode is "+requestCode);
		switch (resultCode) {
		// Code 100 expects a non-null Intent holding a UserEditRequest serialized under
		// CHANGE_MESSAGE, and posts it.
		case 100:
			UserEditRequest userEditRequest=(UserEditRequest) data.getSerializableExtra("CHANGE_MESSAGE");
			postUserEditData(userEditRequest);
			break;
		// Code 101 resets every field to blanks and zeros and clears user, so taps route to login
		// again.
		case 101: 
			setUserData(null);
			user=null;
			break;
		default:
			break;
		}
	}
	/**
	 * Follows the same thread-and-callback pattern as postUserData, but wraps the edit request in
	 * a plain Request for the edit_profile endpoint. On success the returned user is written only
	 * to preferences; the user field and the views are left as they are until onStart fetches the
	 * profile again.
	 */
	public void postUserEditData(final UserEditRequest userEditRequest){
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					Request request = new Request();
					Gson gson = new Gson();
					String js = gson.toJson(userEditRequest);
					request.setJson(js);
					myDataResult = new PostUtils().sendPost("https://api.example/app/?url=/user/other/edit_profile", request);
				} catch (Exception e) {
					myDataResult = null;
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
						// Declared outside the emptiness check, so an empty or null reply also
						// reaches the failure toast here, unlike in postUserData.
						UserEditResult userEditResult = null;
						if (!TextUtils.isEmpty(myDataResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<UserEditResult>() {
							}.getType();
							try {
								userEditResult = gson.fromJson(myDataResult, listType);
							} catch (JsonSyntaxException e) {
							}
						}
						if (userEditResult == null || userEditResult.getStatus() == null) {
							Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
						} else {
							if (userEditResult.getStatus().isAvailable()) {
								BaseApplication.savaUserPre(getActivity(), userEditResult.getData());
								Toast.makeText(getActivity(), "用户信息修改成功", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(getActivity(), userEditResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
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
	 * Fills the profile views from user, or with an empty email and zeros when user is null. The
	 * four order-count labels are hidden in both branches even though their text is set. Every
	 * count comes from the server except history, which ScanHistoryDao counts locally for the
	 * user's id. The non-null branch expects getOrder_num() to be non-null.
	 */
	public void setUserData(User user){
		if(user!=null){
			tvUserEmail.setText(user.getEmail());
			tvCollectGoods.setText(user.getCollection_goods_num());
			tvCollectShops.setText(user.getCollection_shop_num());
			ScanHistoryDao scanHistoryDao = new ScanHistoryDao(getActivity());
			int count = scanHistoryDao.getCount(user.getId());
			tvHistoryRecord.setText(String.valueOf(count));
			tvMyPoint.setText(user.getPay_points());
			tvUserWaitPay.setVisibility(View.GONE);
			tvUserWaitGet.setVisibility(View.GONE);
			tvUserWaitComment.setVisibility(View.GONE);
			tvUserWaitBack.setVisibility(View.GONE);
			tvUserWaitPay.setText(user.getOrder_num().getAwait_pay());
			tvUserWaitGet.setText(user.getOrder_num().getAwait_ship());
			tvUserWaitComment.setText(user.getOrder_num().getShipped());
			tvUserWaitBack.setText(user.getOrder_num().getFinished());
			tvMyAcount.setText(user.getUser_money());
			// The coupon count is always shown as 0, whatever the user data holds.
			tvMyCoupon.setText("0");
			tvMyHongBao.setText(user.getBonus_num());	
		}else{
			tvUserEmail.setText("");
			tvCollectGoods.setText("0");
			tvCollectShops.setText("0");
			tvHistoryRecord.setText("0");
			tvMyPoint.setText("0");
			tvUserWaitPay.setVisibility(View.GONE);
			tvUserWaitGet.setVisibility(View.GONE);
			tvUserWaitComment.setVisibility(View.GONE);
			tvUserWaitBack.setVisibility(View.GONE);
			tvUserWaitPay.setText("0");
			tvUserWaitGet.setText("0");
			tvUserWaitComment.setText("0");
			tvUserWaitBack.setText("0");
			tvMyAcount.setText("0");
			tvMyCoupon.setText("0");
			tvMyHongBao.setText("0");	
		}
	}
	/**
	 * Sets the login gate directly, without changing any view.
	 */
	public void setUser(User user){
		this.user=user;
	}
}
