/*
 * Fetches goods flagged as new from the goods-list endpoint, using the stored session, and shows
 * them in a non-scrolling grid. postSelectData builds the request on a TerminableThreadPool thread
 * and keeps the raw reply in mDataResult. It then parses that reply into a SelectResult on the UI
 * thread. On success the goods are bound through MainBrandAdapter; otherwise a toast shows the
 * failure.
 */
package cn.melvoto.zlshop.fragment.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.find.HotGoodsAdapter;
import cn.melvoto.zlshop.adapter.main.MainBrandAdapter;
import cn.melvoto.zlshop.bean.Goods;
import cn.melvoto.zlshop.bean.GoodsBean;
import cn.melvoto.zlshop.bean.SelectFilter;
import cn.melvoto.zlshop.bean.SelectReq;
import cn.melvoto.zlshop.bean.result.SelectResult;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.grv.MyGridViewNoScroll;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HotGoodsFragment extends Fragment {

	private MyGridViewNoScroll grv;
	private HotGoodsAdapter adapter;
	private String mDataResult;
	private static final String TAG = "HotGoodsFragment";

	private TerminableThreadPool mTerminableThreadPool = null;
	private String mSearchResult;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hot_goods, null);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view){
		grv=(MyGridViewNoScroll) view.findViewById(R.id.grv);
	}

	private void initData() {
		// A single request for the first page of up to 100 goods; no further page is ever asked
		// for.
		String page="1";
		String count="100";
		postSelectData(page,count);
	}
	public void postSelectData(final String page,final String count) {
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					SelectFilter filter=new SelectFilter();
					cn.melvoto.zlshop.bean.request.Request request=new cn.melvoto.zlshop.bean.request.Request();
					SelectReq select=new SelectReq();
					Session session=new Session();
					// Session values come from stored preferences and are empty strings when none
					// are saved.
					session.setSid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_sid", ""));
					session.setUid(SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_uid", ""));

					Pagination pagination=new Pagination();
					pagination.setCount(count);
					pagination.setPage(page);
					// Restricts the list to goods flagged as new.
					filter.setIs_new("1");
					select.setSession(session);
					select.setPagination(pagination);
					select.setFilter(filter);
					Gson gson=new Gson();
					String json=gson.toJson(select);
					System.out.println("json is:"+json);
					request.setJson(json);
					// The catch below leaves mDataResult unchanged. After a failure the UI step
					// therefore sees the earlier reply, or null on the first call, in which case
					// it only closes the dialog.
					mDataResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/goods/goods_list", request);

				} catch (Exception e) {
				}

				// The reply is dropped if the fragment detached during the request.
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
						if (!TextUtils.isEmpty(mDataResult)) {
							Log.d(TAG, "cmd:" + mDataResult);
							Gson gson = new Gson();
							Type listType = new TypeToken<SelectResult>() {
							}.getType();
							SelectResult selectResult = null;
							// Malformed JSON leaves selectResult null, which takes the failure
							// toast below.
							try {
								selectResult = gson.fromJson(mDataResult, listType);
							} catch (JsonSyntaxException e) {
							}
							if (selectResult == null || selectResult.getStatus() == null) {
								Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
							} else if (selectResult.getStatus().isAvailable()){
								GoodsBean gb=selectResult.getData();
								ArrayList<Goods> goodList=gb.getGoods_list();
								MainBrandAdapter adapter=new MainBrandAdapter(HotGoodsFragment.this,goodList);
								grv.setAdapter(adapter);
							}else{
								Toast.makeText(getActivity(), selectResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
							}

						}

						// Reached on every path once the activity is present, so the dialog closes
						// whether or not anything was shown.
						progressDialog.dismiss();
					}
				});
			}
		};
		// Each call starts its own pool; the field keeps only the latest one.
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

}
