/*
 * Shows one product's details and lets the user buy it, add it to the cart, collect it, collect
 * its shop or share it. onCreate binds the views and starts postGoodsData. Its worker thread posts
 * the goods id and session to the server and hands the raw reply back to the main thread, which
 * fills the texts, image carousel, related-brand links and specification list and records a
 * scan-history row. The quantity buttons, the default specification surcharges and the shop price
 * combine into the payable total. Every network action has the same shape: show a progress dialog,
 * post JSON off the main thread, then parse a status object on the main thread and dismiss the
 * dialog.
 */
package cn.melvoto.zlshop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.main.GoodsDetailImageADAdapter;
import cn.melvoto.zlshop.adapter.main.SpecificationAdapter;
import cn.melvoto.zlshop.bean.SpecificationBean;
import cn.melvoto.zlshop.bean.SpecificationChildBean;
import cn.melvoto.zlshop.bean.request.AccountRequest;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.AccountResult;
import cn.melvoto.zlshop.dao.ScanHistoryDao;
import cn.melvoto.zlshop.dao.ScanHistoryModel;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.fragment.shop.GoodDetailFragment;
import cn.melvoto.zlshop.fragment.shop.GoodsEvaluationFragment;
import cn.melvoto.zlshop.fragment.shop.HotGoodsFragment;
import cn.melvoto.zlshop.model.goodsdetail.GoodsDetail;
import cn.melvoto.zlshop.model.goodsdetail.Img;
import cn.melvoto.zlshop.model.goodsdetail.RelationBrand;
import cn.melvoto.zlshop.model.goodsdetail.Specification;
import cn.melvoto.zlshop.model.goodsdetail.Value;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.cart.CartCreate;
import cn.melvoto.zlshop.model.net.cart.CartCreateRequest;
import cn.melvoto.zlshop.model.net.collectgoodsdelete.UserCollectGoodsDelete;
import cn.melvoto.zlshop.model.net.collectgoodsdelete.UserCollectGoodsDeleteRequest;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreate;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreateRequest;
import cn.melvoto.zlshop.model.net.createcollect.UserCollectGoodsCreate;
import cn.melvoto.zlshop.model.net.createcollect.UserCollectGoodsCreateRequest;
import cn.melvoto.zlshop.model.net.goods.Goods;
import cn.melvoto.zlshop.model.net.goods.GoodsRequest;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.LogUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.utils.share.ShareModel;
import cn.melvoto.zlshop.utils.share.ShareUtils;
import cn.melvoto.zlshop.view.autoviewpager.CircleFlowIndicator;
import cn.melvoto.zlshop.view.autoviewpager.ViewFlow;
import cn.melvoto.zlshop.view.lsv.LsvNoScroll;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects an intent extra "GOODS_ID". Every server call reads the session id and user id from the
 * "sp_user" preferences, falling back to empty strings when nobody is signed in.
 */
public class GoodsDetailActivity extends FragmentActivity {
       private static final String TAG = "GoodsDetailActivity";
       private ViewFlow viewflow;
       private CircleFlowIndicator viewflowindic;
       private ImageView imv_back;
       private TextView  add_cart,just_pay;
		private TextView txv_good_name;
		private TextView txv_descript;
		/** 品牌*/
		private TextView txv_brand;
		/** 会员价*/
		private TextView txv_vip_price;
		/** 价格*/
		private TextView txv_price;
		/** 销量*/
		private TextView txv_sale_count;
		/** 商家名称*/
		private TextView txv_shop_name;
		/** 商家地址*/
		private TextView txv_shop_add;
		/**品牌下面的商家名*/
		private TextView txv_seller_name;
		/**关联品牌1*/
		private TextView brand_txv_1;
		/**关联品牌2*/
		private TextView brand_txv_2;
		/**关联品牌3*/
		private TextView brand_txv_3;
		/**关联品牌4*/
		private TextView brand_txv_4;
		/**关联品牌5*/
		private TextView brand_txv_5;
		
		/**
		 * Quantity label. posAddcart sends this label's text as the number, not the count field,
		 * so the two must be kept in step.
		 */
		private TextView txv_count;
		/**
		 * Stays null until the goods reply is parsed. The more button refuses to open the menu
		 * while it is null, which is what lets the collect and share handlers dereference it.
		 */
		private GoodsDetail goodsDetail;
		private Button btn_reduce,btn_increase;
		private LsvNoScroll lsv;
		private GoodDetailFragment goodDetailFragment;
		private GoodsEvaluationFragment goodsEvaluationFragment;
		private HotGoodsFragment  hotGoodsFragmentl;
		private GoodsEvaluationFragment fragment;
		// fragment
		private FrameLayout frl_goods_detail,frl_evaluation,frl_hot;
		private LinearLayout lin_shop;
		private TextView txv_tab_goods_detail,txv_tab_goods_evaluation,txv_tab_hot_goods;
		public int currentPosition;
		private TextView txv_count_pay;
		
		/**
		 * Sum of the format_price of the selected value in every specification group, which is the
		 * first value of each group as built here. It is added to price for each unit in the
		 * total.
		 */
		private double formatPrice;
		/**
		 * Raw goods reply, written by the worker thread and read in the main-thread callback. The
		 * other result strings below play the same role for their own requests.
		 */
		private String mGoodsResult;
		/**
		 * Replaced by every request this screen starts, so it only refers to the most recently
		 * started one.
		 */
		private TerminableThreadPool mTerminableThreadPool = null;
		/**
		 * Quantity to buy. It starts at 1 and the minus button never takes it below 1.
		 */
		private int count = 1;
		/**
		 * Holds one bean per specification group. setSpecification rebuilds it, and it is handed
		 * by reference to the list adapter.
		 */
		private ArrayList<SpecificationBean> specificationBeans = new ArrayList<SpecificationBean>();
		/**
		 * Unit shop price parsed from the goods reply; it stays 0 until that reply arrives.
		 */
		private double price;
		private LinearLayout lin_more;
	    public View share_outside;
	    public TextView txv_share_collect,txv_share_cancel;
	    public LinearLayout lin_share_menu;
	    public ImageView imv_share_qq,imv_share_weixin,imv_share_sina,imv_share_pengyouquan;
	    public LinearLayout lin_share,lin_collect,lin_share_shop,lin_share_item;
		private String mGoodsId;
		private String mCreateCollect;
		private String mCollectListResult;
		private String mCartCreate;
		private String mPayResult;
		protected String mDeleteCollect;
		private String mUserCollectShopResult;
       @Override
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.activity_goods_detail);
    		// initView and initShareView bind the views that the click listeners and the goods
    		// callback touch.
    		initView();
    		initShareView();
    		// postGoodsData starts before initAutoViewPager and initFragment look up viewflow and
    		// txv_count_pay. This works because the worker delivers the reply with runOnUiThread,
    		// which queues it on the main thread until onCreate has returned.
    		initData();
    		initAutoViewPager();
    		initFragment();
    	}


		/**
		 * Finds the tab strip and the three fragment containers, and wires the tabs, back button
		 * and more button. Only the detail container starts visible.
		 */
		private void initFragment() {
			lin_shop   =(LinearLayout)findViewById(R.id.lin_shop);
			frl_goods_detail = (FrameLayout)findViewById(R.id.frl_goods_detail);
			frl_evaluation = (FrameLayout)findViewById(R.id.frl_evaluation);
			frl_hot = (FrameLayout)findViewById(R.id.frl_hot);
			txv_tab_goods_detail = (TextView)findViewById(R.id.txv_tab_goods_detail);
			txv_tab_goods_evaluation = (TextView)findViewById(R.id.txv_tab_goods_evaluation);
			txv_tab_hot_goods = (TextView)findViewById(R.id.txv_tab_hot_goods);
			
			txv_tab_goods_detail .setOnClickListener(goodsDeatilOnClickListener);
			txv_tab_goods_evaluation.setOnClickListener(goodsEvaluationOnClickListener);
			txv_tab_hot_goods.setOnClickListener(hotGoodsOnClickListener);
			
			frl_evaluation.setVisibility(View.GONE);
			frl_hot.setVisibility(View.GONE);
			txv_count_pay = (TextView)findViewById(R.id.txv_count_pay);
			imv_back = (ImageView)findViewById(R.id.imv_back);
			imv_back.setOnClickListener(backOncClickListener);
			lin_more = (LinearLayout)findViewById(R.id.lin_more);
			lin_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Returning early keeps the menu shut until the goods is loaded.
					if (goodsDetail == null) {// 商品未加载
						return;
					}
					// collected is 0 when the goods is not in the user's collection. Otherwise it
					// holds the collection record id, so the label offers either adding or
					// cancelling.
					if(goodsDetail.getCollected()==0){
						txv_share_collect.setText("收藏商品");
					}else{
						txv_share_collect.setText("取消收藏");
					}
					lin_share_menu .setVisibility(View.VISIBLE);
				}
			});
		}
		
		/**
		 * Only finds the carousel and its indicator; setViewFolow configures them once the
		 * pictures arrive.
		 */
		private void initAutoViewPager() {
			viewflow=(ViewFlow)findViewById(R.id.viewflow);
			viewflowindic=(CircleFlowIndicator)findViewById(R.id.viewflowindic);
		}

       /**
        * Binds the product text views, the quantity buttons, the cart and buy buttons and the
        * specification list.
        */
       private void initView() {
    	add_cart = (TextView)findViewById(R.id.add_cart);
  		just_pay = (TextView)findViewById(R.id.just_pay);
  		add_cart.setOnClickListener(mAddCartOnClickListener);
  		just_pay.setOnClickListener(mJustPaytOnClickListener);
  		
  		txv_good_name= (TextView)findViewById(R.id.txv_good_name);
  		txv_descript= (TextView)findViewById(R.id.txv_descript);
  		txv_brand= (TextView)findViewById(R.id.txv_brand);
  		txv_price= (TextView)findViewById(R.id.txv_price);
  		txv_vip_price= (TextView)findViewById(R.id.txv_vip_price);
  		txv_sale_count= (TextView)findViewById(R.id.txv_sale_count);
  		txv_shop_name= (TextView)findViewById(R.id.txv_shop_name);
  		txv_shop_add= (TextView)findViewById(R.id.txv_shop_add);
  		txv_seller_name= (TextView)findViewById(R.id.txv_seller_name);
  		txv_count= (TextView)findViewById(R.id.txv_count);
  		btn_reduce= (Button)findViewById(R.id.btn_reduce);
  		btn_increase= (Button)findViewById(R.id.btn_increase);
  	
		brand_txv_1= (TextView)findViewById(R.id.brand_txv_1);
		brand_txv_2= (TextView)findViewById(R.id.brand_txv_2);
		brand_txv_3= (TextView)findViewById(R.id.brand_txv_3);
		brand_txv_4= (TextView)findViewById(R.id.brand_txv_4);
		brand_txv_5= (TextView)findViewById(R.id.brand_txv_5);
  		
  		btn_reduce.setOnClickListener(reduceCountOnClickListener);
  		btn_increase.setOnClickListener(increaseCountOnClickListener);
  		lsv = (LsvNoScroll)findViewById(R.id.lsv);
		}


    	
    	/**
    	 * Binds the popup menu. Tapping outside or cancel hides the whole menu, and the share row
    	 * toggles the row of share icons. The collect row adds or removes the goods, and the shop
    	 * row collects the seller's shop.
    	 */
    	private void initShareView() {
    		share_outside = findViewById(R.id.share_outside);
    		imv_share_qq = (ImageView)findViewById(R.id.imv_share_qq);
    		imv_share_weixin = (ImageView)findViewById(R.id.imv_share_weixin);
    		imv_share_pengyouquan = (ImageView)findViewById(R.id.imv_share_pengyouquan);
    		imv_share_sina = (ImageView)findViewById(R.id.imv_share_sina);
    		lin_share = (LinearLayout)findViewById(R.id.lin_share);
    		lin_share_shop = (LinearLayout)findViewById(R.id.lin_share_shop);
    		lin_share_item = (LinearLayout)findViewById(R.id.lin_share_item);
    		lin_collect = (LinearLayout)findViewById(R.id.lin_collect);
    		txv_share_cancel = (TextView)findViewById(R.id.txv_share_cancel);
    		txv_share_collect = (TextView)findViewById(R.id.txv_share_collect);
    		lin_share_menu = (LinearLayout)findViewById(R.id.lin_share_menu);
    		share_outside .setOnClickListener(outsideOnClickListener);
    		lin_share.setOnClickListener(shareOnClickListener);
    		txv_share_cancel.setOnClickListener(cancelOnClickListener);
    		lin_collect.setOnClickListener(collectOnClickListener);
    		lin_share_shop.setOnClickListener(shareshopOnClickListener);
    		imv_share_qq.setOnClickListener(shareQQOnClickListener);
    		imv_share_pengyouquan.setOnClickListener(sharePengyouquanOnClickListener);
    		imv_share_sina.setOnClickListener(shareSinaOnClickListener);
    		imv_share_weixin.setOnClickListener(shareWeixinOnClickListener);
    	}
    	
		/**
		 * Reads the goods id from the intent extras, builds the three tab fragments with it, then
		 * requests the goods data.
		 */
		private void initData() {
    		Bundle bundle = getIntent().getExtras();
    		mGoodsId = bundle.getString("GOODS_ID");
    	    LogUtil.d(TAG,"mGoodsId:"+mGoodsId);
			setFragmentData();
			postGoodsData();
		 }

		/**
		 * The detail and evaluation fragments share one Bundle carrying GOODS_ID, and the
		 * hot-goods fragment gets no arguments. All three go into their containers in one
		 * transaction. After that, the tabs switch by container visibility instead of replacing
		 * fragments.
		 */
		private void setFragmentData() {
			goodDetailFragment = new GoodDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("GOODS_ID", mGoodsId);
			LogUtil.d(TAG, "rec_id:"+mGoodsId);
			goodDetailFragment.setArguments(bundle);
			goodsEvaluationFragment = new GoodsEvaluationFragment();
			goodsEvaluationFragment.setArguments(bundle);
			hotGoodsFragmentl = new HotGoodsFragment();
		 	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.frl_goods_detail, goodDetailFragment);
			ft.replace(R.id.frl_evaluation, goodsEvaluationFragment);
			ft.replace(R.id.frl_hot, hotGoodsFragmentl);
			ft.commit();
		
		}

		/**
		 * Fetches the goods record. A reply with succeed 1 fills the screen. Any other status
		 * shows error_desc and closes the activity, first opening the login screen when error_code
		 * is 100. An empty reply gives a network-failure toast. A JSONException is swallowed, and
		 * the dialog is dismissed in every case because the dismiss follows the try.
		 */
		public void postGoodsData() {
			final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						GoodsRequest goodsrequest = new GoodsRequest();
						Goods goods = new Goods();
						Session session = new Session();
						session.setSid(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_sid", ""));
						session.setUid(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_uid", ""));
						goods.setSession(session);
						goods.setGoods_id(mGoodsId);
						Gson gson = new Gson();
						String json = gson.toJson(goods);
						goodsrequest.setJson(json);
						// An exception while building or sending sets the result to null, which
						// the callback treats like an empty reply.
						mGoodsResult = new PostUtils().sendPost("https://www.shop-host.example/app/?url=/goods/goods_info", goodsrequest);
					} catch (Exception e) {
						mGoodsResult = null;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogUtil.d(TAG, "mGoodsResult:" + mGoodsResult);
							if (!TextUtils.isEmpty(mGoodsResult)) {
								try {
									JSONObject json_result = new JSONObject(mGoodsResult);
									// A missing status falls back to "{}". Its succeed then
									// defaults to 0, so the reply takes the failure branch.
									String status = json_result.optString("status","{}");
									JSONObject json_status = new JSONObject(status);
									int succeed = json_status.optInt("succeed", 0);
									if (succeed == 1) {
										String data = json_result.optString("data", "");
										LogUtil.d(TAG, "data:" + data);
										Gson gson = new Gson();
										goodsDetail = gson.fromJson(data, GoodsDetail.class);
										
										txv_good_name.setText(goodsDetail.getGoods_name());
										txv_brand.setText(goodsDetail.getGoods_brand());
										txv_descript.setText(goodsDetail.getGoods_desc());
										txv_price.setText("￥"+goodsDetail.getShop_price()+"元");
										txv_count_pay.setText("￥"+goodsDetail.getShop_price()+"元");
										// price must be set before setSpecification runs, because
										// that method folds price into the total label.
										price = Double.parseDouble(goodsDetail.getShop_price());
										// The vip label shows the parsed double, so a shop price
										// of "99" appears as "￥99.0元" here while txv_price keeps
										// the server text "￥99元".
										txv_vip_price.setText("￥"+price+"元");
										txv_sale_count.setText(goodsDetail.getSale_count()+"件");
										txv_shop_name.setText(goodsDetail.getShop_info().getShop_name());
										txv_shop_add.setText(goodsDetail.getShop_info().getShop_address());
										txv_seller_name.setText(goodsDetail.getShop_info().getShop_name());
										setViewFolow(goodsDetail.getPictures());
										setRelationBrand(goodsDetail.getRelation_brand());
										setSpecification(goodsDetail.getSpecification());
										insertDatabase(goodsDetail);
										// A seller id of "0" hides the shop-collect row, so the
										// shop handler can only be reached for goods with another
										// seller id.
										if(goodsDetail.getShop_info().getSeller_id().equals("0")){
											lin_share_shop.setVisibility(View.GONE);
										}
									}else{
										String error_desc = json_status.optString("error_desc", "");
										Toast.makeText(GoodsDetailActivity.this, error_desc, Toast.LENGTH_SHORT).show();
										if (json_status.optInt("error_code") == 100) {// 登录过期
											Intent loginIn = new Intent(GoodsDetailActivity.this, LoginActivity.class);
											startActivity(loginIn);
										}
										finish();
									}
								} catch (JSONException e) {
									
								}
							} else {
								Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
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
		 * Saves a scan-history row through ScanHistoryDao with the goods id, name, description and
		 * thumbnail, tagged with the current user id, which is empty when signed out.
		 */
		private void insertDatabase(GoodsDetail goodsDetail) {
			String userId = SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_uid", "");
			ScanHistoryDao dao = new ScanHistoryDao(GoodsDetailActivity.this);
			ScanHistoryModel model = new ScanHistoryModel();
			model.setGoods_brief(goodsDetail.getGoods_desc());
			model.setGoods_id(mGoodsId);
			model.setGoods_img(goodsDetail.getImg().getThumb());
			model.setUser_id(userId);
			model.setGoods_name(goodsDetail.getGoods_name());
			dao.insertData(model);
		}
		
		 
		/**
		 * Adds the goods to the cart. type 0, from the add-cart button, only shows a toast on
		 * success. type 1, from the buy-now button, also opens CartActivity and closes this
		 * screen. On failure error_desc is shown, and error_code 100 opens login and closes this
		 * screen. An empty reply only dismisses the dialog, with no toast.
		 */
		public void posAddcart(final int type) {
			final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						CartCreateRequest request = new CartCreateRequest();
						CartCreate cartCreate = new CartCreate();
						Session session = new Session();
						session.setSid(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_sid", ""));
						session.setUid(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_uid", ""));
						cartCreate.setGoods_id(String.valueOf(mGoodsId));
						// The quantity sent is the label text, which the minus and plus buttons
						// keep equal to count.
						cartCreate.setNumber(txv_count.getText().toString());
						cartCreate.setSession(session);
						String spec = "";
						// Joins the selected value id of every specification group with commas, in
						// list order. For example, groups selecting 12 and 34 give "12,34", and no
						// groups give an empty string.
						for (SpecificationBean bean : specificationBeans) spec += (spec.isEmpty() ? "" : ",") + bean.getSelectID();
						cartCreate.setSpec(spec);
						Gson gson = new Gson();
						String json = gson.toJson(cartCreate);
						request.setJson(json);
						mCartCreate = new PostUtils().sendPost("https://www.shop-host.example/app/?url=/cart/create", request);
					} catch (Exception e) {
						mCartCreate = null;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogUtil.d(TAG, "mCartCreate:" + mCartCreate);
							if (!TextUtils.isEmpty(mCartCreate)) {
								try {
									JSONObject json_result = new JSONObject(mCartCreate);
									String status = json_result.optString("status","{}");
									JSONObject json_status = new JSONObject(status);
									int succeed = json_status.optInt("succeed", 0);
									if (succeed == 1) {
										Toast.makeText(GoodsDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
										if(type==1){
											startActivity(new Intent().setClass(GoodsDetailActivity.this, CartActivity.class));
											finish();
										}
										
									}else{
										String error_desc = json_status.optString("error_desc", "");
										Toast.makeText(GoodsDetailActivity.this, error_desc, Toast.LENGTH_SHORT).show();
										int error_code = json_status.optInt("error_code");
										if (error_code == 100) {
										Intent loginIn = new Intent(GoodsDetailActivity.this, LoginActivity.class);
										startActivity(loginIn);
										finish();
										}
									}
								} catch (JSONException e) {
									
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
		 * Does nothing when the picture list is null. Otherwise it sets the side buffer to the
		 * number of pictures and attaches the indicator before starting the automatic flow timer.
		 */
		private void setViewFolow(List<Img> list) {
			if(list!=null){
				viewflow.setAdapter(new GoodsDetailImageADAdapter(GoodsDetailActivity.this, list));	
				viewflow.setmSideBuffer(list.size());
				viewflow.setFlowIndicator(viewflowindic);
				viewflow.setTimeSpan(4500);
				viewflow.setSelection(Integer.MAX_VALUE / 2);
				viewflow.startAutoFlowTimer();
			}
		}
		/**
		 * Shows up to five related brands. Every slot is first made invisible, which keeps its
		 * space. Then each slot whose index is below the list size is made visible, labelled and
		 * linked, so a list of 3 fills slots 1 to 3 and leaves 4 and 5 blank. Brands past the
		 * fifth are ignored. Tapping a slot opens CategoreActivity with that brand's id under
		 * "brandid".
		 */
		private void setRelationBrand(final   List<RelationBrand> relation_brand) {
			int size = relation_brand.size();
			brand_txv_1.setVisibility(View.INVISIBLE);
			brand_txv_2.setVisibility(View.INVISIBLE);
			brand_txv_3.setVisibility(View.INVISIBLE);
			brand_txv_4.setVisibility(View.INVISIBLE);
			brand_txv_5.setVisibility(View.INVISIBLE);
			if(size>0){
				brand_txv_1.setVisibility(View.VISIBLE);
				brand_txv_1.setText(relation_brand.get(0).getBrand_name());
				brand_txv_1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(GoodsDetailActivity.this,CategoreActivity.class);
						in.putExtra("brandid", relation_brand.get(0).getBrand_id());
						startActivity(in);
					}
				});
			}
			if(size>1){
				brand_txv_2.setVisibility(View.VISIBLE);
				brand_txv_2.setText(relation_brand.get(1).getBrand_name());
				brand_txv_2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(GoodsDetailActivity.this,CategoreActivity.class);
						in.putExtra("brandid", relation_brand.get(1).getBrand_id());
						startActivity(in);
					}
				});	
			}	
			if(size>2){
				brand_txv_3.setVisibility(View.VISIBLE);
				brand_txv_3.setText(relation_brand.get(2).getBrand_name());
				brand_txv_3.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(GoodsDetailActivity.this,CategoreActivity.class);
						in.putExtra("brandid", relation_brand.get(2).getBrand_id());
						startActivity(in);
					}
				});
			}	
			if(size>3){
				brand_txv_4.setVisibility(View.VISIBLE);
				brand_txv_4.setText(relation_brand.get(3).getBrand_name()
						);
				brand_txv_4.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(GoodsDetailActivity.this,CategoreActivity.class);
						in.putExtra("brandid", relation_brand.get(3).getBrand_id());
						startActivity(in);
					}
				});
			}	
			if(size>4){
				brand_txv_5.setVisibility(View.VISIBLE);
				brand_txv_5.setText(relation_brand.get(4).getBrand_name()
						);
				brand_txv_5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent(GoodsDetailActivity.this,CategoreActivity.class);
						in.putExtra("brandid", relation_brand.get(4).getBrand_id());
						startActivity(in);
					}
				});		
			}	
			
		}
		
		/**
		 * Turns the server specifications into beans for the list. In each group the first value
		 * is marked selected, its id becomes the group's selectID, and its format_price is added
		 * to formatPrice; the other values start unselected. Example: price 100, two groups whose
		 * first values cost 5 and 10, and count 1 give the label "￥115.0元". An empty list leaves
		 * the total label at the plain shop price set earlier.
		 */
		private void setSpecification(List<Specification> specification) {
			SpecificationBean specificationBean; 
			SpecificationChildBean specificationChildBean;
			// Clearing the list and zeroing formatPrice let a repeated call start fresh instead of
			// adding to the previous totals.
			specificationBeans.clear();
			formatPrice = 0;
			for(int i=0;i<specification.size();i++){
				 specificationBean = new SpecificationBean();
				 specificationBean.setOpen(false);
				 specificationBean.setTitle(specification.get(i).getName());
				 ArrayList<SpecificationChildBean> specificationChildBeans = new ArrayList<SpecificationChildBean>();
				List<Value> values = specification.get(i).getValue();
				 for(int j=0;j<values.size();j++){
					 specificationChildBean = new SpecificationChildBean();
					 specificationChildBean.setId(values.get(j).getId());
					 specificationChildBean.setLabel(values.get(j).getLabel());
					 specificationChildBean.setPrice(values.get(j).getFormat_price());
					 if(j==0){
						 specificationBean.setSelectID(values.get(j).getId());
						 specificationChildBean.setSelected(true);
						 formatPrice= formatPrice + Double.parseDouble(values.get(j).getFormat_price());
					 }else{
					 specificationChildBean.setSelected(false);
					 }
					 // Runs for every value, so the label shows the full total once both loops
					 // finish. A group with no values adds nothing and leaves its selectID unset.
					 txv_count_pay.setText("￥"+(formatPrice+price)*count+"元");
					 specificationChildBeans.add(specificationChildBean);
				 }
				 specificationBean.setSpecificationChildBeans(specificationChildBeans);
				 specificationBeans.add(specificationBean);
			}
			
			SpecificationAdapter adapter =new SpecificationAdapter(GoodsDetailActivity.this, specificationBeans);
			lsv.setAdapter(adapter);
		 
		}
		
		
		
      private	View.OnClickListener backOncClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		
	 /**
	  * Each tab listener gives its own tab white text on black and the other two black text on
	  * white, and shows only its own container.
	  */
	 private View.OnClickListener goodsDeatilOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txv_tab_goods_detail.setTextColor(Color.WHITE);
				txv_tab_goods_evaluation.setTextColor(Color.BLACK);
				txv_tab_hot_goods.setTextColor(Color.BLACK);
				txv_tab_goods_detail.setBackgroundColor(Color.BLACK);
				txv_tab_goods_evaluation.setBackgroundColor(Color.WHITE);
				txv_tab_hot_goods.setBackgroundColor(Color.WHITE);
				
				frl_goods_detail.setVisibility(View.VISIBLE);
				frl_evaluation.setVisibility(View.GONE);
				frl_hot.setVisibility(View.GONE);
			}
		};
		
     private	View.OnClickListener goodsEvaluationOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txv_tab_goods_detail.setTextColor(Color.BLACK);
				txv_tab_goods_evaluation.setTextColor(Color.WHITE);
				txv_tab_hot_goods.setTextColor(Color.BLACK);
				
				txv_tab_goods_detail.setBackgroundColor(Color.WHITE);
				txv_tab_goods_evaluation.setBackgroundColor(Color.BLACK);
				txv_tab_hot_goods.setBackgroundColor(Color.WHITE);
				frl_goods_detail.setVisibility(View.GONE);
				frl_evaluation.setVisibility(View.VISIBLE);
				frl_hot.setVisibility(View.GONE);
			}
		};
		
		private View.OnClickListener hotGoodsOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				txv_tab_goods_detail.setTextColor(Color.BLACK);
				txv_tab_goods_evaluation.setTextColor(Color.BLACK);
				txv_tab_hot_goods.setTextColor(Color.WHITE);
				
				txv_tab_goods_detail.setBackgroundColor(Color.WHITE);
				txv_tab_goods_evaluation.setBackgroundColor(Color.WHITE);
				txv_tab_hot_goods.setBackgroundColor(Color.BLACK);
				frl_goods_detail.setVisibility(View.GONE);
				frl_evaluation.setVisibility(View.GONE);
				frl_hot.setVisibility(View.VISIBLE);
				
			}
		};
		
		/**
		 * Keeps count at 1 or more and recomputes the total as (price + formatPrice) * count. For
		 * example, price 100, formatPrice 15 and count going from 3 to 2 give "￥230.0元".
		 */
		private View.OnClickListener reduceCountOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(count>1)count--;
				txv_count.setText(String.valueOf(count));
				txv_count_pay.setText("￥"+(price+(formatPrice))*count+"元");
			}
		};
		
		 
		/**
		 * There is no upper bound on count; the total uses the same formula as the minus button.
		 */
		private View.OnClickListener increaseCountOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				count++;
				txv_count.setText(String.valueOf(count));
				txv_count_pay.setText("￥"+(price+(formatPrice))*count+"元");
				
			}
		};
		 /**
		  * Passing 0 keeps the user on this page after the goods is added.
		  */
		 private View.OnClickListener mAddCartOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					posAddcart(0);
				}
			};
		 /**
		  * Passing 1 opens the cart and closes this page after the goods is added.
		  */
		 private View.OnClickListener mJustPaytOnClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					posAddcart(1);
				}
			};		
		 private OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		 
			@Override
			public void onItemClick(  AdapterView<?> parent,   View view,  int position, long id) {
			
			}
		};

			/**
			 * Builds a share model from the goods page address with mGoodsId, a fixed title, the
			 * goods name and the thumbnail, then passes 1 to ShareUtils.share. This handler also
			 * stops ShareSDK afterwards, which the other share handlers do not.
			 */
			private OnClickListener shareQQOnClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareSDK.initSDK(GoodsDetailActivity.this);
					ShareModel model = new ShareModel();
					model.setUrl("http://www.shop-host.example//mobile/goods.php?id="+mGoodsId);
					model.setTitle("示例店铺");
					model.setText(goodsDetail.getGoods_name());
					model.setImageUrl(goodsDetail.getImg().getThumb());
					ShareUtils shareUtils= ShareUtils.getInstance();
					shareUtils.initShareParams(model);
					shareUtils.share(1);
					ShareSDK.stopSDK(GoodsDetailActivity.this);
				}
			};
			private OnClickListener shareQzoneOnClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			};
		/**
		 * Same model as the QQ handler, but the page id comes from goodsDetail.getId() and 0 is
		 * passed to share. goodsDetail is set by then, because the menu only opens once the goods
		 * has loaded.
		 */
		private OnClickListener shareWeixinOnClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareSDK.initSDK(GoodsDetailActivity.this);
					ShareModel model = new ShareModel();
					model.setUrl("http://www.shop-host.example//mobile/goods.php?id="+goodsDetail.getId());
					model.setTitle("样例优选");
					model.setText(goodsDetail.getGoods_name());
					model.setImageUrl(goodsDetail.getImg().getThumb());
					ShareUtils shareUtils= ShareUtils.getInstance();
					shareUtils.initShareParams(model);
					shareUtils.share(0);
				}
			};
		 /**
		  * Same as the handler above, but passes 3 to share.
		  */
		 private OnClickListener sharePengyouquanOnClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareSDK.initSDK(GoodsDetailActivity.this);
					ShareModel model = new ShareModel();
					model.setUrl("http://www.shop-host.example//mobile/goods.php?id="+goodsDetail.getId());
					model.setTitle("样例优选");
					model.setText(goodsDetail.getGoods_name());
					model.setImageUrl(goodsDetail.getImg().getThumb());
					ShareUtils shareUtils= ShareUtils.getInstance();
					shareUtils.initShareParams(model);
					shareUtils.share(3);
				}
			};
		/**
		 * Same as the handler above, but passes 2 to share.
		 */
		private OnClickListener shareSinaOnClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareSDK.initSDK(GoodsDetailActivity.this);
					ShareModel model = new ShareModel();
					model.setUrl("http://www.shop-host.example//mobile/goods.php?id="+goodsDetail.getId());
					model.setTitle("样例优选");
					model.setText(goodsDetail.getGoods_name());
					model.setImageUrl(goodsDetail.getImg().getThumb());
					ShareUtils shareUtils= ShareUtils.getInstance();
					shareUtils.initShareParams(model);
					shareUtils.share(2);
				}
			};
			private OnClickListener shareQqweiboOnClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			};
			/**
			 * A collected value of 0 creates a collection record. Any other value is the record id
			 * to delete. The menu hides at once, before the reply arrives.
			 */
			private OnClickListener collectOnClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(goodsDetail.getCollected()==0){
						collectGoods(mGoodsId);
					}else{
						postCollectDeleteData(String.valueOf(goodsDetail.getCollected()));
					}
					lin_share_menu.setVisibility(View.GONE);
				}
			};
			private OnClickListener cancelOnClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					lin_share_menu.setVisibility(View.GONE);
				}
			};
			/**
			 * Toggles the share icon row. isShown is true only when the row and all its ancestors
			 * are visible.
			 */
			private OnClickListener shareOnClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(lin_share_item.isShown()){
						lin_share_item.setVisibility(View.GONE);
					}else{
						lin_share_item.setVisibility(View.VISIBLE);
					}
					
				}
			};
		    private OnClickListener outsideOnClickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					lin_share_menu.setVisibility(View.GONE);
					
				}
			};
			 /**
			  * Collects the seller's shop. This row is hidden when the seller id is "0".
			  */
			 private OnClickListener shareshopOnClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					postCollectShopData(goodsDetail.getShop_info().getSeller_id()); 
				}
			};	
		/**
		 * These public accessors let other classes read or replace the price label, quantity,
		 * specification beans, unit price, total label and specification surcharge. Changing
		 * count, price or formatPrice through them does not refresh any label.
		 */
		public TextView getTxv_price() {
			return txv_price;
		}
		public void setTxv_price(TextView txv_price) {
			this.txv_price = txv_price;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}


		public ArrayList<SpecificationBean> getSpecificationBeans() {
			return specificationBeans;
		}


		public void setSpecificationBeans(ArrayList<SpecificationBean> specificationBeans) {
			this.specificationBeans = specificationBeans;
		}


		public double getPrice() {
			return price;
		}


		public void setPrice(double price) {
			this.price = price;
		}


		public TextView getTxv_count_pay() {
			return txv_count_pay;
		}


		public void setTxv_count_pay(TextView txv_count_pay) {
			this.txv_count_pay = txv_count_pay;
		}


		public double getFormatPrice() {
			return formatPrice;
		}


		public void setFormatPrice(double formatPrice) {
			this.formatPrice = formatPrice;
		}
		
		
		/**
		 * Posts the given goods ids to the check-order endpoint. Gson parses the reply into
		 * AccountResult. A reply that is not JSON, or has no status, gives a network-failure
		 * toast. An available status opens CheckOrderActivity with the data under "BIGDATA".
		 * Otherwise error_desc is shown, and error_code 10001 opens AddressListActivity. An empty
		 * reply only dismisses the dialog.
		 */
		public void postPayData(final String[] goods) {
			final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						AccountRequest accountRequest = new AccountRequest();
						Session session = new Session();
						session.setSid(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_sid", ""));
						session.setUid(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_uid", ""));
						accountRequest.setSession(session);
						accountRequest.setGoods_ids(goods);
						Request request = new Request();
						Gson gson = new Gson();
						String js = gson.toJson(accountRequest);
						request.setJson(js);
						String url = "https://www.shop-host.example/app/?url=/flow/checkOrder";
						mPayResult = new PostUtils().sendPost(url, request);
					} catch (Exception e) {
						mPayResult = null;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogUtil.d(TAG, "mPayResult:" + mPayResult);
							if (!TextUtils.isEmpty(mPayResult)) {
								Gson gson = new Gson();
								// Gson resolves the target class from the TypeToken's captured
								// type.
								Type listType = new TypeToken<AccountResult>() {
								}.getType();
								AccountResult accountResult = null;
								try {
									accountResult = gson.fromJson(mPayResult, listType);
								} catch (JsonSyntaxException e) {
									// 不是 JSON 的回复, 下面按请求失败提示
								}
								if (accountResult == null || accountResult.getStatus() == null) {
									Toast.makeText(GoodsDetailActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
								} else if(accountResult.getStatus().isAvailable()){
									Intent in = new Intent(GoodsDetailActivity.this, CheckOrderActivity.class);
									in.putExtra("BIGDATA", accountResult.getData());
									startActivity(in);
								}else{
									Toast.makeText(GoodsDetailActivity.this, accountResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
									if(accountResult.getStatus().getError_code()==10001){
										Intent in = new Intent(GoodsDetailActivity.this, AddressListActivity.class);
										startActivity(in);
									}
									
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
		 * Deletes the collection record recId. On succeed 1 it sets collected back to 0, so the
		 * menu offers collecting again. Other statuses and parse errors change nothing and show
		 * nothing.
		 */
		public void postCollectDeleteData(final String recId) {
			final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						UserCollectGoodsDeleteRequest request = new UserCollectGoodsDeleteRequest();
						UserCollectGoodsDelete userCollectGoodsDelete = new UserCollectGoodsDelete();
						Session session = new Session();
						session.setSid(String.valueOf(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_sid", "")));
						session.setUid(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_uid", ""));
						userCollectGoodsDelete.setRec_id(recId);
						userCollectGoodsDelete.setSession(session);
						Gson gson = new Gson();
						String json = gson.toJson(userCollectGoodsDelete);
						request.setJson(json);
						mCollectListResult = new PostUtils().sendPost("https://www.shop-host.example/app/?url=/user/collect_goods/delete", request);
					} catch (Exception e) {
						mCollectListResult = null;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogUtil.d(TAG, "mCollectListResult:" + mCollectListResult);
							if (!TextUtils.isEmpty(mCollectListResult)) {
								try {
									JSONObject json_result = new JSONObject(mCollectListResult);
									String status = json_result.optString("status","{}");
									JSONObject json_status = new JSONObject(status);
									int succeed = json_status.optInt("succeed", 0);
									if (succeed == 1) {
										// Resetting to 0 keeps collected consistent with the
										// server, so the next collect tap sends a create request.
										goodsDetail.setCollected(0);
										Toast.makeText(GoodsDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									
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
		 * Creates a collection record for goodsId. succeed 0 shows error_desc. Any other value
		 * stores data.rec_id in collected, so a later tap deletes that record.
		 */
		public void collectGoods(final String goodsId) {
			final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						UserCollectGoodsCreateRequest request = new UserCollectGoodsCreateRequest();
						UserCollectGoodsCreate userCollectGoodsCreate = new UserCollectGoodsCreate();
						Session session = new Session();
						session.setSid(String.valueOf(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_sid", "")));
						session.setUid(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_uid", ""));
						userCollectGoodsCreate.setSession(session);
						userCollectGoodsCreate .setGoods_id(goodsId);
						Gson gson = new Gson();
						String json = gson.toJson(userCollectGoodsCreate);
						request.setJson(json);
						mCreateCollect = new PostUtils().sendPost("https://www.shop-host.example/app/?url=/user/collect_goods/create", request);
					} catch (Exception e) {
						mCreateCollect = null;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogUtil.d(TAG, "mCreateCollect:" + mCreateCollect);
							if (!TextUtils.isEmpty(mCreateCollect)) {
								try {
									JSONObject json_result = new JSONObject(mCreateCollect);
									// The default here is "", not "{}". A missing status therefore
									// makes the next JSONObject constructor throw, the catch
									// swallows it, and only the dialog is dismissed.
									String status = json_result.optString("status","");
									JSONObject json_status = new JSONObject(status);
									int succeed = json_status.optInt("succeed", 0);
									if (succeed == 0) {
										String error_desc = json_status.optString("error_desc", "");
										Toast.makeText(GoodsDetailActivity.this, error_desc, Toast.LENGTH_SHORT).show();
									}else{
										// getJSONObject and getInt throw when data or rec_id is
										// absent. The throw is caught, so collected keeps its old
										// value and no toast appears.
										goodsDetail.setCollected(json_result.getJSONObject("data").getInt("rec_id"));
										Toast.makeText(GoodsDetailActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									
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
		 * Collects the seller's shop and shows either a success toast or error_desc. No local
		 * state records the result, so tapping again sends another create request.
		 */
		public void postCollectShopData(final String seller_id) {
			final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						UserCollectShopCreateRequest request = new UserCollectShopCreateRequest();
						UserCollectShopCreate userCollectShopCreate = new UserCollectShopCreate();
						Session session = new Session();
						session.setSid(String.valueOf(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_sid", "")));
						session.setUid(SharedPreferenceManager.read(GoodsDetailActivity.this, "sp_user", "pref_key_uid", ""));
						
						userCollectShopCreate.setSeller_id(seller_id);
						userCollectShopCreate.setSession(session);
						Gson gson = new Gson();
						String json = gson.toJson(userCollectShopCreate);
						request.setJson(json);
						mUserCollectShopResult = new PostUtils().sendPost("https://www.shop-host.example/app/?url=/user/collect_shop/create", request);
					} catch (Exception e) {
						mUserCollectShopResult = null;
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LogUtil.d(TAG, "mUserCollectShopResult:" + mUserCollectShopResult);
							if (!TextUtils.isEmpty(mUserCollectShopResult)) {
								try {
									JSONObject json_result = new JSONObject(mUserCollectShopResult);
									String status = json_result.optString("status","{}");
									JSONObject json_status = new JSONObject(status);
									int succeed = json_status.optInt("succeed", 0);
									if (succeed == 1) {
									
										Toast.makeText(GoodsDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
									}else{
										String error_desc = json_status.optString("error_desc", "");
										Toast.makeText(GoodsDetailActivity.this, error_desc, Toast.LENGTH_SHORT).show();
										
									}
								} catch (JSONException e) {
									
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
