/*
 * Lets the user read a goods item's comments page by page, pick a one-to-five rating, and post a
 * comment guarded by a captcha image. postCommentsList and postCommentpost each build a Gson
 * request on a TerminableThreadPool thread and store the raw reply in the shared
 * mCommentsListResult field. They then parse that reply on the UI thread. A finished post calls
 * initData, which clears the form, reloads the current page and fetches a new captcha. The captcha
 * runnable fills picByte on its own thread, and a Handler message makes the UI thread decode it.
 */
package cn.melvoto.zlshop.fragment.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.main.CommentsAdapter;
import cn.melvoto.zlshop.model.main.comments.CommentsModel;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.model.net.comments.CommentsList;
import cn.melvoto.zlshop.model.net.comments.CommentsListRequest;
import cn.melvoto.zlshop.model.net.commentspost.CommentsPost;
import cn.melvoto.zlshop.model.net.commentspost.CommentsPostRequest;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.LogUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.lsv.LsvNoScroll;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsEvaluationFragment extends Fragment {

	private static final String TAG = "GoodsEvaluationFragment";

	private EditText edt_email,edt_content,edt_capcha;
	private LsvNoScroll lsvNoScroll;
	private TextView txv_total,txv_current_page,txv_pre_page,txv_next_page,txv_my_name;
	/**
	 * Holds the raw reply of whichever request finished last; both the list thread and the post
	 * thread write it before posting their UI callback.
	 */
	private String mCommentsListResult;
	private List<CommentsModel> mCommentsModels=new ArrayList<CommentsModel>();
	private TerminableThreadPool mTerminableThreadPool = null;
	/**
	 * Shown in the page label only until the first list reply replaces it.
	 */
	private int currentPage=0;
	private Button btn_submit;
	private LinearLayout lin_level_1,lin_level_2,lin_level_3,lin_level_4,lin_level_5;
	/**
	 * Zero-based index of the chosen rating box, from 0 to 4. It is sent as rank evaluationLevel +
	 * 1, so the default 0 posts rank 1.
	 */
	private int evaluationLevel=0;
	/**
	 * One-based page number sent in the list request; the paging listeners keep it at 1 or above.
	 */
	private int page=1;
	/**
	 * Copied from the more field of the last successful list reply. It stays 0 until then, so the
	 * next-page button does nothing before the first page loads.
	 */
	private int more;
	private String goodsId;
	private ImageView imv_level_1,imv_level_2,imv_level_3,imv_level_4,imv_level_5,imv_checkCode;
	/**
	 * Captcha image bytes, written by the download thread before it sends message 1 and decoded by
	 * the handler.
	 */
	private byte[] picByte;
	private WebView webv_checkCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_evaluation, null);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view){
		edt_email=(EditText) view.findViewById(R.id.edt_email);
		edt_content=(EditText) view.findViewById(R.id.edt_content);
		edt_capcha=(EditText) view.findViewById(R.id.edt_capcha);
		lsvNoScroll=(LsvNoScroll) view.findViewById(R.id.lsv_evaluation);
		txv_total=(TextView) view.findViewById(R.id.txv_total);
		txv_current_page=(TextView) view.findViewById(R.id.txv_current_page);
		txv_pre_page=(TextView) view.findViewById(R.id.txv_pre_page);
		txv_next_page=(TextView) view.findViewById(R.id.txv_next_page);
		txv_my_name=(TextView) view.findViewById(R.id.txv_my_name);
		webv_checkCode=(WebView) view.findViewById(R.id.webv_checkCode);
		imv_checkCode=(ImageView) view.findViewById(R.id.imv_checkCode);
		btn_submit=(Button) view.findViewById(R.id.btn_submit);
		lin_level_1=(LinearLayout) view.findViewById(R.id.lin_level_1);
		lin_level_2=(LinearLayout) view.findViewById(R.id.lin_level_2);
		lin_level_3=(LinearLayout) view.findViewById(R.id.lin_level_3);
		lin_level_4=(LinearLayout) view.findViewById(R.id.lin_level_4);
		lin_level_5=(LinearLayout) view.findViewById(R.id.lin_level_5);
		imv_level_1=(ImageView) view.findViewById(R.id.imv_level_1);
		imv_level_2=(ImageView) view.findViewById(R.id.imv_level_2);
		imv_level_3=(ImageView) view.findViewById(R.id.imv_level_3);
		imv_level_4=(ImageView) view.findViewById(R.id.imv_level_4);
		imv_level_5=(ImageView) view.findViewById(R.id.imv_level_5);

		// Each box carries its own zero-based index, so box n selects level n - 1.
		lin_level_1.setOnClickListener(new selectEvaluationOnClickListener(0));
		lin_level_2.setOnClickListener(new selectEvaluationOnClickListener(1));
		lin_level_3.setOnClickListener(new selectEvaluationOnClickListener(2));
		lin_level_4.setOnClickListener(new selectEvaluationOnClickListener(3));
		lin_level_5.setOnClickListener(new selectEvaluationOnClickListener(4));

		btn_submit.setOnClickListener(submitOnClickListener);
		txv_pre_page.setOnClickListener(prePageOnclickListener);
		txv_next_page.setOnClickListener(nextPageOnclickListener);
		imv_checkCode.setOnClickListener(refreshCodeOnclickListener);

	}

	private void setunSelect(){
		imv_level_1.setImageResource(R.drawable.goods_evaluation_select);
		imv_level_2.setImageResource(R.drawable.goods_evaluation_select);
		imv_level_3.setImageResource(R.drawable.goods_evaluation_select);
		imv_level_4.setImageResource(R.drawable.goods_evaluation_select);
		imv_level_5.setImageResource(R.drawable.goods_evaluation_select);
	}

	private void initData() {
		// Also runs after every submit, so the form is emptied and a new captcha fetched each
		// time. page is not reset, so the same comment page is reloaded.
		edt_content.setText("");
		edt_capcha.setText("");
		edt_email.setText("");
		Bundle bundle=getArguments();
		goodsId=bundle.getString("GOODS_ID");
		txv_current_page.setText(String.valueOf(currentPage));
		String name= SharedPreferenceManager.read(getActivity(), "sp_user", "pref_key_user_nick_name","");
		txv_my_name.setText(name);
		mCommentsModels.clear();
		postCommentsList();
		// This is the captcha-download runnable field, not the local runnables of the same name
		// inside the two request methods.
		new Thread(runnable).start();
	}

	private void postCommentpost() {
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					String email = SharedPreferenceManager.read(getActivity(),
							"sp_user", "pref_key_user_email", "");
					CommentsPostRequest commentslist = new CommentsPostRequest();
					CommentsPost cL = new CommentsPost();
					// The typed captcha is always sent in upper case, whatever case the user
					// entered.
					cL.setCaptcha(edt_capcha.getText().toString().toUpperCase());
					cL.setContent(edt_content.getText().toString());
					cL.setEmail(email);
					cL.setEnabled_captcha("1");
					cL.setGoods_id(goodsId);
					// Example: tapping the third box sets level 2, so rank "3" is sent.
					cL.setRank(String.valueOf(evaluationLevel + 1));
					cL.setType("0");
					Gson gson = new Gson();
					String json = gson.toJson(cL);
					LogUtil.d(TAG,"json:"+ json);
					commentslist.setJson(json);
					LogUtil.e(TAG, "json:" + commentslist.getJson());
					LogUtil.e(TAG,"URL:https://www.shop.example/app/?url=/comments/post");
					mCommentsListResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/comments/post", commentslist);

				} catch (Exception e) {
					// Any failure while building or sending leaves a null reply, which takes the
					// network-failure toast branch below.
					mCommentsListResult = null;
				}

				// The fragment may have detached during the request. With no activity there is no
				// UI thread to post to, so the reply is dropped.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again because the fragment can detach between posting this
						// runnable and its running.
						if (getActivity() == null) {
							return;
						}
						LogUtil.d(TAG, "1GoodsEvaluationFragment:" + mCommentsListResult);
						if (!TextUtils.isEmpty(mCommentsListResult)) {
							JSONObject resultJSON;
							try {
								resultJSON = new JSONObject(mCommentsListResult);
								// status is a nested object; optString returns its JSON text,
								// which is parsed again. If status is missing, the default empty
								// object gives succeed 0 and the error branch.
								String status = resultJSON.optString("status", "{}");
								JSONObject json_status = new JSONObject(status);
								int succeed = json_status.optInt("succeed",0);
								if (succeed == 1){
									Toast.makeText(getActivity(),"评论已成功，待审核",Toast.LENGTH_SHORT).show();
								}else {
									// The server's error text is shown, and it is empty when the
									// reply carries none.
									String error_desc = json_status.optString("error_desc","");
									Toast.makeText(getActivity(),error_desc,Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {

							}
						} else {
							Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();
						// Runs on both outcomes, so even a failed post clears the typed content
						// and captcha and loads a new captcha image.
						initData();
					}
				});
			}
		};
		// Every request gets its own pool; the field keeps only the latest one.
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	private View.OnClickListener prePageOnclickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Keeps the page number from dropping below 1.
			if (page>1){
				page--;
				postCommentsList();
			}

		}
	};


	private View.OnClickListener nextPageOnclickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Moves forward only when the last reply said more pages exist.
			if (more>0){
				page++;
				postCommentsList();
			}

		}
	};
	private View.OnClickListener submitOnClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			postCommentpost();
		}
	};
	private void postCommentsList() {
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					CommentsListRequest commentslist = new CommentsListRequest();
					CommentsList cL = new CommentsList();
					cL.setGoods_id(goodsId);
					Pagination pagination=new Pagination();
					// Requests five comments per page.
					pagination.setCount("5");
					pagination.setPage(String.valueOf(page));
					cL.setPagination(pagination);;
					Gson gson = new Gson();
					String json = gson.toJson(cL);
					commentslist.setJson(json);
					mCommentsListResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/comments/list", commentslist);

				} catch (Exception e) {
					mCommentsListResult = null;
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
						LogUtil.d(TAG, "1GoodsEvaluationFragment:" + mCommentsListResult);
						if (!TextUtils.isEmpty(mCommentsListResult)){
							JSONObject resultJSON = null;
							try {
								resultJSON = new JSONObject(mCommentsListResult);
								String status = resultJSON.optString("status", "{}");
								JSONObject json_status = new JSONObject(status);
								int succeed = json_status.optInt("succeed", 0);
								if (succeed == 1){
									String data = resultJSON.optString("data", "");
									LogUtil.d(TAG, "data:" + data);
									JSONArray json_data = new JSONArray(data);
									// Cleared first so a new page replaces the shown comments
									// instead of adding to them.
									mCommentsModels.clear();
									for (int i = 0; i < json_data.length(); i++) {
										CommentsModel cModel = new Gson().fromJson(json_data.get(i).toString(),
												CommentsModel.class);
										mCommentsModels.add(cModel);
									}
									// A fresh adapter is built on every reply over the same shared
									// list.
									CommentsAdapter adapter = new CommentsAdapter(GoodsEvaluationFragment.this,mCommentsModels);
									lsvNoScroll.setAdapter(adapter);
									lsvNoScroll.refresh();
									// paginated holds the paging data. Its total field fills the
									// current-page label and its count field fills the total
									// label. The local page here shadows the field, so the reply
									// never changes the requested page number.
									String pagination = resultJSON.optString("paginated", "");
									JSONObject json_pagination = new JSONObject(pagination);
									String page = json_pagination.optString("total","");
									int total = json_pagination.optInt("count",0);
									more = json_pagination.optInt("more",0);
									txv_total.setText(String.valueOf(total));
									txv_current_page.setText(page);
								}

							} catch (JSONException e) {

							}
							// When the reply cannot be parsed or succeed is not 1, the dialog
							// closes and the previous list stays.
							progressDialog.dismiss();
						}else{
							progressDialog.dismiss();
						}
					}
				});


			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	/**
	 * One listener per rating box. A click stores its level, resets all five icons to the
	 * unselected image and then marks only the clicked one, so exactly one icon shows as selected.
	 */
	class selectEvaluationOnClickListener implements View.OnClickListener {
		int level;

		public selectEvaluationOnClickListener(int level){
			this.level=level;
		}
		@Override
		public void onClick(View v) {
			evaluationLevel =level;
			setunSelect();
			switch (level){
				case 0:
					imv_level_1.setImageResource(R.drawable.goods_evaluation_selected);
					break;
				case 1:
					imv_level_2.setImageResource(R.drawable.goods_evaluation_selected);
					break;
				case 2:
					imv_level_3.setImageResource(R.drawable.goods_evaluation_selected);
					break;
				case 3:
					imv_level_4.setImageResource(R.drawable.goods_evaluation_selected);
					break;
				case 4:
					imv_level_5.setImageResource(R.drawable.goods_evaluation_selected);
					break;


			}
		}
	}

	/**
	 * Tapping the captcha image downloads a new one on a fresh thread.
	 */
	private View.OnClickListener refreshCodeOnclickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new Thread(runnable).start();
		}
	};

	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the fragment,
	 * normally the main thread, where the image view can be updated.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is the only one sent, by the download runnable after picByte is filled.
			if (msg.what == 1) {
				if (picByte != null){
					// decodeByteArray returns null for bytes it cannot decode, which leaves the
					// image view empty.
					Bitmap bitmap = BitmapFactory.decodeByteArray(picByte, 0, picByte.length);
					imv_checkCode.setImageBitmap(bitmap);
				}
			}
		}
	};

	// Downloads the captcha image and hands it to the UI thread
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL("https://www.shop.example/app/?url=captcha");
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				// Ten-second read timeout; a timeout throws an IOException, which the catch below
				// handles.
				conn.setReadTimeout(10000);
				// Any status other than 200 leaves the current captcha image in place.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream fis = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					int length = 0;
					byte[] bytes = new byte[1024];
					// Reads 1024-byte chunks until read returns -1 at the end of the stream.
					while ((length = fis.read(bytes)) != -1) {
						bos.write(bytes, 0, length);
					}
					// Assigned before the message is sent, so the handler sees the complete image.
					picByte = bos.toByteArray();
					bos.close();
					fis.close();
					Message msg = new Message();
					msg.what = 1;
					handle.sendMessage(msg);
				}
			} catch (IOException e) {
				// On failure no message is sent and the previous image stays.
				e.printStackTrace();
			}
		}
	};
}
