/*
 * Shows a paged, sortable and filterable goods list for the category, keyword, brand or shop
 * passed in the launching Intent, plus a share and collect menu for one chosen item. Every list
 * load goes through postSelectData. On a worker thread it builds a JSON request from the shared
 * SelectFilter and pagination and posts it. Back on the UI thread it parses a SelectResult, fills
 * mGoods and its adapter, and rebuilds all filter popups from that response's filter lists. Sort
 * headers and filter popups only edit filter and the selection indexes, and a request for page "1"
 * then reloads. A generation counter drops replies to superseded first-page requests.
 */
package cn.melvoto.zlshop.fragment.categore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.adapter.category.BrandsAdapter;
import cn.melvoto.zlshop.adapter.category.ExtAdapter;
import cn.melvoto.zlshop.adapter.category.PriceAdapter;
import cn.melvoto.zlshop.adapter.main.Selectadapter;
import cn.melvoto.zlshop.bean.Goods;
import cn.melvoto.zlshop.bean.GoodsBean;
import cn.melvoto.zlshop.bean.PriceRange;
import cn.melvoto.zlshop.bean.SelectFilter;
import cn.melvoto.zlshop.bean.SelectReq;
import cn.melvoto.zlshop.bean.filter.AttrBean;
import cn.melvoto.zlshop.bean.filter.FilterBrands;
import cn.melvoto.zlshop.bean.filter.FilterExt;
import cn.melvoto.zlshop.bean.filter.FilterPrice;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.SelectResult;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.model.net.collectgoodsdelete.UserCollectGoodsDelete;
import cn.melvoto.zlshop.model.net.collectgoodsdelete.UserCollectGoodsDeleteRequest;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreate;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreateRequest;
import cn.melvoto.zlshop.model.net.createcollect.UserCollectGoodsCreate;
import cn.melvoto.zlshop.model.net.createcollect.UserCollectGoodsCreateRequest;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.LogUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.utils.share.ShareModel;
import cn.melvoto.zlshop.utils.share.ShareUtils;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;
import cn.melvoto.zlshop.view.pulllsv.PullAndLoadListView;
import cn.melvoto.zlshop.view.pulllsv.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All list, filter and popup state lives in fields; filter and selectResult are also used by the
 * request worker thread, which writes into filter before serializing it.
 */
public class CategoreActivity extends Activity implements View.OnClickListener {
	/**
	 * Launch parameters read by getData; each one left null is skipped when postSelectData fills
	 * the filter, and typeName null also selects the search title.
	 */
	private String typeId;
	private String typeName;
	private String keyWord;
	private String brandid; //品牌编号
	private String shellerId; // 店铺编号
	
	
	private ImageView mImvHome;
	private TextView mTxvTitle;

	private static final String TAG = "CategoreActivity";
	/**
	 * Raw body of the latest accepted list reply, handed to Gson in the UI callback.
	 */
	private String mCategoreSelectDataResult = null;
	private int mSelectRequest = 0; // 从第一页重新请求的次数, 之前请求的结果不再显示
	/**
	 * Reassigned by every network method just before start(), so it only ever refers to the most
	 * recently started worker.
	 */
	private TerminableThreadPool mTerminableThreadPool = null;
	private PullAndLoadListView lvCategoreSelect;

	private LinearLayout linearLayoutSaleCount;
	private LinearLayout linearLayoutComments;
	private LinearLayout linearLayoutPrice;
	private LinearLayout linearLayoutShaixuan;

	private TextView tvSaleCount;
	private TextView tvComments;
	private TextView tvPrice;

	private Selectadapter selectadapter;
	/**
	 * One filter object is reused for every list request, so sort, brand, price, outstock and attr
	 * choices persist across reloads and popup rebuilds until something overwrites them.
	 */
	private SelectFilter filter = new SelectFilter();
	/**
	 * Sort toggles; after onClick at most one is true, and true means ascending order with an up
	 * arrow.
	 */
	private boolean isSelectSale = false;
	private boolean isSelectComments = false;
	private boolean isSelectPrice = false;

	private PopupWindow mPopupWindowSelect;
	/**
	 * Last parsed list reply, stored even when its status is not available; brand, price and ext
	 * selection indexes point into its filter lists.
	 */
	private SelectResult selectResult = null;

	/**
	 * One popup per extended attribute group, indexed like filter_ext and like the ids given to
	 * the panel rows in views.
	 */
	private PopupWindow[] mPopup;
	private PopupWindow mPopupWindowPrice;
	private PopupWindow mPopupWindowBrand;
	private View viewPrice;
	private View viewBrands;
	private View viewSelect;
	/**
	 * Panel rows for the ext groups, indexed like mPopup; an ext popup's item click writes the
	 * chosen value into views[id].
	 */
	private View[] views;
	/**
	 * selectBrands and selectPrice are indexes into the brand and price lists of selectResult;
	 * selectExt holds one chosen attr_list index per filter_ext group.
	 */
	private int selectBrands;
	private int selectPrice;
	private int []selectExt;

	
	/**
	 * Bodies of the collect requests, written on the worker thread and read by the runOnUiThread
	 * callback that follows; an exception resets them to empty so parsing is skipped.
	 */
	private String mUserCollectShopResult = "";
	private String mCollectListResult = "";
	private String mDeleteCollect = "";
	private String mCreateCollect = "";

	
	/**
	 * Goods on screen; a first-page reply replaces this field with the reply's own list, which is
	 * why the adapter is rebuilt then.
	 */
	private ArrayList<Goods> mGoods = new ArrayList<Goods>();
	private boolean isLoading = true;
	/**
	 * currentPage is the last requested page, currentPageSize is sent as count, and more copies
	 * paginated.more from the last reply; load-more only sends a request while more is positive.
	 */
	private int currentPage = 1;
	private int currentPageSize = 5;
	private int more = 1;
	
/**
 * Index into mGoods used by every share and collect handler; this class never assigns it, so it
 * has to be set before the share menu is used.
 */
public int currentPosition;

	

//分享
public View share_outside;
/**
 * Share menu overlay views bound in initShareView; lin_share_menu is the whole menu, hidden after
 * collect, cancel or an outside tap.
 */
public ImageView imv_share_qq,imv_share_weixin,imv_share_pengyouquan,imv_share_sina;
public LinearLayout lin_share, lin_share_shop,lin_share_item,lin_collect;
public TextView txv_share_cancel,txv_share_collect;
public LinearLayout lin_share_menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: Intent extras must be read before initView picks the title, and views
		// must be bound before the first reply's callback touches lvCategoreSelect.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_categore_select);
		getData();
		initView();
		initShareView();
		postSelectData(String.valueOf(currentPage),String.valueOf(currentPageSize));
	}
	
	/**
	 * 获取Intent参数
	 */
	private void getData(){
		// Any extra may be absent and then stays null.
		typeId = getIntent().getStringExtra("typeId");
		typeName = getIntent().getStringExtra("typeName");
		keyWord = getIntent().getStringExtra("keyWord");
		brandid = getIntent().getStringExtra("brandid");
		shellerId = getIntent().getStringExtra("shellerid");

		
		System.out.println("typeId is " + typeId);
		System.out.println("typeName is " + typeName);
		System.out.println("keyWord is " + keyWord);
		System.out.println("brandid is " + brandid);
		System.out.println("shellerId is " + shellerId);
		
	}

	private void initView() {
		mImvHome = (ImageView) findViewById(R.id.imv_home);
		mTxvTitle = (TextView) findViewById(R.id.txv_title);
		
		// The title is the name followed by the id, e.g. name "Shoes" with id "12" shows
		// "Shoes12".
		if (typeName != null) {
			mTxvTitle.setText(typeName+typeId);
		}else {
			mTxvTitle.setText("搜索");
		}
		
		mImvHome.setOnClickListener(this);

		linearLayoutSaleCount = (LinearLayout) findViewById(R.id.linearLayoutSaleCount);
		linearLayoutSaleCount.setOnClickListener(this);
		linearLayoutComments = (LinearLayout) findViewById(R.id.linearLayoutComments);
		linearLayoutComments.setOnClickListener(this);
		linearLayoutPrice = (LinearLayout) findViewById(R.id.linearLayoutPrice);
		linearLayoutPrice.setOnClickListener(this);
		linearLayoutShaixuan = (LinearLayout) findViewById(R.id.linearLayoutShaixuan);
		linearLayoutShaixuan.setOnClickListener(this);

		tvSaleCount = (TextView) findViewById(R.id.tvSaleCount);
		tvComments = (TextView) findViewById(R.id.tvComments);
		tvPrice = (TextView) findViewById(R.id.tvPrice);

		lvCategoreSelect = (PullAndLoadListView) findViewById(R.id.lvCategoreSelect);
		lvCategoreSelect
				.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						// more comes from the last reply; zero or less ends paging with a message
						// instead of sending a request.
						if (more > 0) {
							// The page advances before the request, so a list showing page 1 asks
							// for page 2.
							currentPage++;
							isLoading = true;
							postSelectData(String.valueOf(currentPage),String.valueOf(currentPageSize));
						} else {
							lvCategoreSelect.onLoadMoreComplete("没有更多商品");
						}
					}
				});
		lvCategoreSelect
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Refresh empties the rows and drops the adapter so the first-page
						// callback builds a new one; requesting "1" also bumps mSelectRequest, so
						// any reply still pending is ignored.
						currentPage = 1;
						mGoods.clear();
						if (selectadapter != null) {
							selectadapter.notifyDataSetChanged();
						}
						selectadapter = null;
						isLoading = true;
						postSelectData(String.valueOf(currentPage),String.valueOf(currentPageSize));
					}
				});

	}

	private void initShareView() {
		share_outside = findViewById(R.id.share_outside);

		imv_share_qq = (ImageView)findViewById(R.id.imv_share_qq);
		imv_share_weixin = (ImageView)findViewById(R.id.imv_share_weixin);
		imv_share_pengyouquan = (ImageView)findViewById(R.id.imv_share_pengyouquan);
		imv_share_sina = (ImageView)findViewById(R.id.imv_share_sina);
		
		lin_share = (LinearLayout) findViewById(R.id.lin_share);
		lin_share_shop = (LinearLayout) findViewById(R.id.lin_share_shop);
		lin_share_item = (LinearLayout) findViewById(R.id.lin_share_item);
		lin_collect = (LinearLayout)findViewById(R.id.lin_collect);
		
		txv_share_cancel = (TextView) findViewById(R.id.txv_share_cancel);
		txv_share_collect = (TextView)findViewById(R.id.txv_share_collect);
		lin_share_menu = (LinearLayout) findViewById(R.id.lin_share_menu);


		
		
		// Outside taps, cancel and collect all hide lin_share_menu, while lin_share only toggles
		// the row of share icons.
		share_outside.setOnClickListener(outsideOnClickListener);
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
	 * 发送商品请求
	 */
	public void postSelectData(final String page,final String count) {
		System.out.println("page is " + page + "count is " + count);
		// A first-page request starts a new generation. Load-more pages reuse the current one, so
		// they are also discarded once a newer first-page request begins.
		if ("1".equals(page)) {
			currentPage = 1; // 排序、筛选从第一页重新开始
			mSelectRequest++;
		}
		// The callback compares this captured value with mSelectRequest and ignores the reply if
		// another first-page request started meanwhile, e.g. a sort tap while the old order's page
		// 1 is still loading.
		final int selectRequest = mSelectRequest;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				String result = null;
				try {

					// 準備要執行的網路行為
					Request request = new Request();
					SelectReq req = new SelectReq();
					Session session = new Session();
					// Session ids come from the sp_user preferences; missing keys are sent as
					// empty strings.
					session.setSid(SharedPreferenceManager.read(
							CategoreActivity.this, "sp_user", "pref_key_sid",
							""));
					session.setUid(SharedPreferenceManager.read(
							CategoreActivity.this, "sp_user", "pref_key_uid",
							""));
					Pagination pagination = new Pagination();
					pagination.setCount(count);
					pagination.setPage(page);
					

					// Non-null launch values are written on every request, so a non-null brandid
					// is sent again each time and replaces any brand id picked in the brand popup.
					if (keyWord != null) {
						filter.setKeywords(keyWord);
					}
					if (typeId != null) {
						filter.setCategory_id(typeId);
					}
					if (brandid != null) {
						filter.setBrand_id(brandid);
					}
					if (shellerId != null) {
						filter.setSeller_id(shellerId);
					}
					// Joins the chosen goods_attr_id of each ext group with dots, using the
					// previous reply's lists. E.g. selectExt {2,0}, with id "15" at index 2 of
					// group 0 and "40" at index 0 of group 1, gives "15.40." and then "15.40" once
					// the last character is cut. An empty selectExt leaves attr empty and filter's
					// attr unchanged.
					if (selectResult != null && selectExt != null) {
						String attr = "";
						for (int i = 0; i < selectExt.length; i++) {
							 attr = attr +selectResult.getData().getFilter_ext().get(i).getAttr_list().get(selectExt[i]).getGoods_attr_id()+".";
						}
						if (!TextUtils.isEmpty(attr)) {
							attr = attr.substring(0, attr.length() - 1);
							filter.setAttr(attr);
						}
						
					}
					
					
					req.setSession(session);
					req.setPagination(pagination);
					req.setFilter(filter);
					// The whole SelectReq is serialized and posted; any exception is caught and
					// leaves result null.
					Gson gson = new Gson();
					String json = gson.toJson(req);
					request.setJson(json);
					result = new PostUtils().sendPost(
							"https://www.store.example/app/?url=/goods/goods_list",
							request);

				} catch (Exception e) {

				}

				// A null or empty reply skips parsing but still reaches the indicator reset at the
				// end of the callback.
				final String selectDataResult = result;
				CategoreActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// An early return also skips the indicator reset, which is left to the
						// newer request's callback.
						if (selectRequest != mSelectRequest) {
							return;
						}
						mCategoreSelectDataResult = selectDataResult;
						if (!TextUtils.isEmpty(mCategoreSelectDataResult)) {
							Log.d(TAG, "cmd:" + mCategoreSelectDataResult);
							// 解析Json檔
							Gson gson = new Gson();
							Type listType = new TypeToken<SelectResult>() {
							}.getType();
							selectResult = gson
									.fromJson(mCategoreSelectDataResult,
											listType);
							if (selectResult.getStatus().isAvailable()) {
								GoodsBean goodsBean = selectResult.getData();

								// Page 1 replaces the list and forces a new adapter; later pages
								// append to the list the adapter already holds, so
								// notifyDataSetChanged is enough.
								if ("1".equals(page)) {
									mGoods = goodsBean.getGoods_list();
									selectadapter = null; // 新的列表要换新的适配器
								} else {
									mGoods.addAll(goodsBean.getGoods_list());
								}

								if (mGoods.size() != 0) {
									if (selectadapter == null) {
										selectadapter = new Selectadapter(
												CategoreActivity.this, mGoods);
										lvCategoreSelect.setAdapter(selectadapter);
									}
									selectadapter.notifyDataSetChanged();
								} else {
									Toast.makeText(CategoreActivity.this,
											"暂时没有数据", Toast.LENGTH_SHORT)
											.show();

									// On an empty first page the adapter is built over that empty
									// list, so previous rows disappear.
									if (selectadapter == null) {
										selectadapter = new Selectadapter(
												CategoreActivity.this,
												goodsBean.getGoods_list());
										lvCategoreSelect.setAdapter(selectadapter);
									}
									selectadapter.notifyDataSetChanged();
								}

								System.out.println("getFilter_brands is "
										+ selectResult.getData()
												.getFilter_brands().size());
								System.out.println("getFilter_price is "
										+ selectResult.getData()
												.getFilter_price().size());
								System.out.println("getFilter_ext is "
										+ selectResult.getData().getFilter_ext()
												.size());
								
								// Every accepted reply rebuilds all popups, so the server's
								// selected flags decide the initial marks. The panel must be built
								// first because brand, price and ext clicks write into the rows it
								// creates. selectExt and mPopup must be sized before
								// initPopupWindowExt indexes them.
								initPopupWindowSelect(selectResult.getData()); // 筛选
								initPopupWindowBrands();
								initPopupWindowPrice();
								ArrayList<FilterExt> extList = selectResult
										.getData().getFilter_ext();
								selectExt = new int[extList.size()];
								mPopup = new PopupWindow[extList.size()];
								for (int i = 0; i < extList.size(); i++) {
									initPopupWindowExt(extList.get(i), i);
								}
								// Gates the next load-more.
								more = selectResult.getPaginated().getMore();

							} else {
								Toast.makeText(CategoreActivity.this,
										selectResult.getStatus()
												.getError_desc(),
										Toast.LENGTH_SHORT).show();
							}
						}
						// Runs for every reply of the current generation, whether it succeeded or
						// not, to stop both loading indicators.
						isLoading = false;
						lvCategoreSelect.onRefreshComplete();
						lvCategoreSelect.onLoadMoreComplete();
					}
				});
			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLayoutSaleCount:
			// A sort tap flips its own flag and clears the others, then clearSortBy redraws the
			// arrows and page 1 reloads. E.g. a first tap on sales gives true, an up arrow and
			// sales_count asc; a second tap gives false, a down arrow and desc.
			if (isSelectSale) {
				isSelectSale = false;
			} else {
				isSelectSale = true;
			}
			isSelectComments = false;
			isSelectPrice = false;
			clearSortBy();
			filter.setSort_by("sales_count");
			if (isSelectSale) {
				filter.setOrder("asc");
			} else {
				filter.setOrder("desc");
			}
			postSelectData("1",String.valueOf(currentPageSize));
			break;
		// Same toggle as sales, sorting by comments_number.
		case R.id.linearLayoutComments:
			if (isSelectComments) {
				isSelectComments = false;
			} else {
				isSelectComments = true;
			}
			isSelectSale = false;
			isSelectPrice = false;
			clearSortBy();
			filter.setSort_by("comments_number");
			if (isSelectComments) {
				filter.setOrder("asc");

			} else {
				filter.setOrder("desc");

			}
			postSelectData("1",String.valueOf(currentPageSize));
			break;
		// Same toggle, sorting by shop_price.
		case R.id.linearLayoutPrice:
			if (isSelectPrice) {
				isSelectPrice = false;
			} else {
				isSelectPrice = true;
			}
			isSelectSale = false;
			isSelectComments = false;
			clearSortBy();
			filter.setSort_by("shop_price");
			if (isSelectPrice) {
				filter.setOrder("asc");

			} else {
				filter.setOrder("desc");

			}
			postSelectData("1",String.valueOf(currentPageSize));
			break;
		case R.id.linearLayoutShaixuan:
			// The panel exists only after a reply has been parsed; before that the tap does
			// nothing.
			if (mPopupWindowSelect != null && !mPopupWindowSelect.isShowing()) {
				mPopupWindowSelect.showAsDropDown(linearLayoutShaixuan, -20, 0);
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
	 * Sets each header's right drawable from the flags, so it must run after the flags change: up
	 * for the single ascending header, down for the rest.
	 */
	private void clearSortBy() {
		if (isSelectSale) {
			tvSaleCount.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(R.drawable.icon_up_arrow), null);
		} else {
			tvSaleCount
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.icon_down_arrow), null);
		}
		if (isSelectComments) {
			tvComments.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(R.drawable.icon_up_arrow), null);
		} else {
			tvComments
					.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.icon_down_arrow), null);
		}
		if (isSelectPrice) {
			tvPrice.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(R.drawable.icon_up_arrow), null);
		} else {
			tvPrice.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					getResources().getDrawable(R.drawable.icon_down_arrow), null);
		}

	}

	/**
	 * Builds the filter panel: a brand row, a price row and one row per ext group, each showing
	 * the last entry whose selected flag is non-zero, plus the outstock checkbox and Cancel and OK
	 * buttons. Rows open their own list popups, and nothing is sent until OK.
	 */
	private void initPopupWindowSelect(GoodsBean goodsBean) {
		LayoutInflater mLayoutInflater = (LayoutInflater) CategoreActivity.this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		viewSelect = mLayoutInflater.inflate(R.layout.popup_select, null);
		// Width wraps content and height fills the parent; with a background, outside touch and
		// focus set, a tap outside closes it.
		mPopupWindowSelect = new PopupWindow(viewSelect,
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mPopupWindowSelect.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_dark));
		mPopupWindowSelect.setOutsideTouchable(true);
		mPopupWindowSelect
				.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindowSelect.update();
		mPopupWindowSelect.setTouchable(true);
		mPopupWindowSelect.setFocusable(true);

		LinearLayout lin = (LinearLayout) viewSelect
				.findViewById(R.id.linearLayoutPopupMain);

		ArrayList<FilterBrands> brandsList = goodsBean.getFilter_brands();
		if (brandsList != null) {
			viewBrands = LayoutInflater.from(this).inflate(
					R.layout.item_shaixuan, null);

			viewBrands.setOnClickListener(brandsListener);
			TextView tvFilterTitle = (TextView) viewBrands
					.findViewById(R.id.tvFilterTitle);
			tvFilterTitle.setText("品牌");
			TextView tvFilterValue = (TextView) viewBrands
					.findViewById(R.id.tvFilterValue);
			String select = "";
			// Later flagged entries overwrite earlier ones, so the last flagged brand is shown; if
			// none is flagged the value stays blank.
			for (int i = 0; i < brandsList.size(); i++) {
				if (brandsList.get(i).getSelected() != 0) {
					select = brandsList.get(i).getBrand_name();
				}
			}
			tvFilterValue.setText(select);
			lin.addView(viewBrands);

		}

		ArrayList<FilterPrice> priceList = goodsBean.getFilter_price();
		if (priceList != null) {
			viewPrice = LayoutInflater.from(this).inflate(R.layout.item_shaixuan, null);
			
			viewPrice.setOnClickListener(priceListener);
			TextView textView = (TextView) viewPrice.findViewById(R.id.tvFilterTitle);
			textView.setText("价格");
			TextView tvFilterValue = (TextView) viewPrice.findViewById(R.id.tvFilterValue);
			String select = "";
			for (int i = 0; i < priceList.size(); i++) {
				if (priceList.get(i).getSelected() != 0) {
					 select = priceList.get(i).getPrice_range();
				}
			}
			tvFilterValue.setText(select);
			lin.addView(viewPrice);	
		}
	
		ArrayList<FilterExt> extList = goodsBean.getFilter_ext();
		if (extList != null) {
			TextView[] classifyTextViews = new TextView[extList.size()];
			views = new View[extList.size()];
			for (int i = 0; i < extList.size(); i++) {
				
				View view = LayoutInflater.from(this).inflate(R.layout.item_shaixuan,null);
				// The row id is the group index, which extListener uses to pick mPopup[id].
				view.setId(i);
				view.setOnClickListener(extListener);
				TextView textView = (TextView) view.findViewById(R.id.tvFilterTitle);
				textView.setText(extList.get(i).getFilter_attr_name().toString());
				
				TextView tvFilterValue = (TextView) view.findViewById(R.id.tvFilterValue);
				
				 ArrayList<AttrBean> attrBeans = extList.get(i).getAttr_list();
				 String select = "";
				 
				 for (int j = 0; j < attrBeans.size(); j++) {
					 if (attrBeans.get(j).getSelected() != 0) {
						select = attrBeans.get(j).getAttr_value();
					 }
				}
				 tvFilterValue.setText(select);
				 
				lin.addView(view);
				classifyTextViews[i] = textView;
				views[i] = view;
			}
		}

		Button btnLeft = (Button) viewSelect.findViewById(R.id.btnCancel);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopupWindowSelect.dismiss();
			}
		});
		Button btnRight = (Button) viewSelect.findViewById(R.id.btnOk);
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPopupWindowSelect.dismiss();
				System.out.println("selectBrands is" + selectBrands);
				System.out.println("selectPrice is" + selectPrice);
				// selectExt is allocated in the same callback that builds this panel, so it exists
				// by the time OK can be pressed.
				for (int i = 0; i < selectExt.length; i++) {
					System.out.println("selectExt is " + selectExt[i]);
				}
								
				// Rows are cleared first so the list is empty while the filtered first page loads;
				// requesting "1" also starts a new generation.
				currentPage = 1;
				mGoods.clear();
				if (selectadapter != null) {
					selectadapter.notifyDataSetChanged();
				}
				isLoading = true;
				postSelectData("1",String.valueOf(currentPageSize));
			}
		});

		CheckBox cb = (CheckBox) viewSelect
				.findViewById(R.id.checkedBoxOutstock);
		// Mirrors filter's current outstock, which survives panel rebuilds; toggling only edits
		// filter and takes effect with the next request.
		cb.setChecked("1".equals(filter.getOutstock()));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					filter.setOutstock("1");
				} else {
					filter.setOutstock("0");
				}

			}
		});

	}
	
	/**
	 * 商品分类属性筛选
	 */
	protected void initPopupWindowExt(final FilterExt filterExt, final int id) {
		System.out.println("filterExt" +filterExt.getFilter_attr_name().toString());
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Reuses the brands popup layout and its lvBrands list for one attribute group.
		View view = layoutInflater.inflate(R.layout.popup_brands, null);
		mPopup[id] = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		mPopup[id].setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_dark));
		mPopup[id].setOutsideTouchable(true);
		mPopup[id].setAnimationStyle(android.R.style.Animation_Dialog);
		mPopup[id].update();
		mPopup[id].setTouchable(true);
		mPopup[id].setFocusable(true);
		TextView title = (TextView) view
				.findViewById(R.id.tvCategoryPopupTitle);
		title.setText(filterExt.getFilter_attr_name());
		// Starts at the first attribute, then the server's selected flags move it to the last
		// flagged one; an empty list keeps 0 and attaches no list.
		selectExt[id] = 0;
		final ArrayList<AttrBean> list = filterExt.getAttr_list();
		if (list != null && list.size() > 0) {
			// 取最后一个已选中的项
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSelected() != 0) {
					selectExt[id] = i;
				}
			}

			// 给ListView设置item
			ListView lvExt = (ListView) view.findViewById(R.id.lvBrands);
			final ExtAdapter extAdapter = new ExtAdapter(this, list,
					selectExt[id]);
			lvExt.setAdapter(extAdapter);

			// 给ListView的item添加点击监听
			lvExt.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// A pick only stores the index and updates the panel row; the attr string is
					// built from selectExt at the next request.
					extAdapter.setmSelect(position);
					selectExt[id] = position;
					extAdapter.notifyDataSetChanged();
					// 点击时，设置为上级选择
					TextView tvFilterValue = (TextView) views[id]
							.findViewById(R.id.tvFilterValue);
					tvFilterValue.setText(list.get(position)
							.getAttr_value());
					
					mPopup[id].dismiss();
				}
			});
		}
	}
	

	/**
	 * Builds the brand list popup from selectResult's filter_brands. selectBrands keeps its
	 * previous value unless some entry is flagged selected.
	 */
	protected void initPopupWindowBrands() {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.popup_brands, null);
		mPopupWindowBrand = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		mPopupWindowBrand.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_dark));
		mPopupWindowBrand.setOutsideTouchable(true);
		mPopupWindowBrand.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindowBrand.update();
		mPopupWindowBrand.setTouchable(true);
		mPopupWindowBrand.setFocusable(true);
		TextView title = (TextView) view
				.findViewById(R.id.tvCategoryPopupTitle);
		title.setText("品牌");
		final ArrayList<FilterBrands> list = selectResult.getData()
				.getFilter_brands();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSelected() != 0) {
					selectBrands = i;
				}
			}

			// 给ListView设置item
			ListView lvBrands = (ListView) view.findViewById(R.id.lvBrands);
			final BrandsAdapter brandsAdapter = new BrandsAdapter(this, list,
					selectBrands);
			lvBrands.setAdapter(brandsAdapter);

			// 给ListView的item添加点击监听
			lvBrands.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Unlike ext picks, the brand id goes into filter at once and is sent when OK
					// reloads.
					brandsAdapter.setmSelect(position);
					selectBrands = position;
					filter.setBrand_id(String.valueOf(list.get(position)
							.getBrand_id()));
					brandsAdapter.notifyDataSetChanged();
					System.out.println("select "
							+ selectResult.getData().getFilter_brands()
									.get(position).toString());
					// 点击时，设置为上级选择
					TextView tvFilterValue = (TextView) viewBrands
							.findViewById(R.id.tvFilterValue);
					tvFilterValue.setText(list.get(position)
							.getBrand_name());
					mPopupWindowBrand.dismiss();
				}
			});
		}
	}

	/**
	 * Builds the price range popup the same way as the brand popup, from filter_price and
	 * selectPrice.
	 */
	protected void initPopupWindowPrice() {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.popup_brands, null);
		mPopupWindowPrice = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		mPopupWindowPrice.setBackgroundDrawable(getResources().getDrawable(
				R.color.gray_dark));
		mPopupWindowPrice.setOutsideTouchable(true);
		mPopupWindowPrice
				.setAnimationStyle(android.R.style.Animation_Dialog);
		mPopupWindowPrice.update();
		mPopupWindowPrice.setTouchable(true);
		mPopupWindowPrice.setFocusable(true);
		TextView title = (TextView) view
				.findViewById(R.id.tvCategoryPopupTitle);
		title.setText("价格");
		final ArrayList<FilterPrice> list = selectResult.getData()
				.getFilter_price();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getSelected() != 0) {
					selectPrice = i;
				}
			}
			// 给ListView设置item
			ListView lvBrands = (ListView) view.findViewById(R.id.lvBrands);
			final PriceAdapter priceAdapter = new PriceAdapter(this,
					list, selectPrice);
			lvBrands.setAdapter(priceAdapter);

			// 给ListView的item添加点击监听
			lvBrands.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					priceAdapter.setmSelect(position);
					selectPrice = position;
					PriceRange priceRange = new PriceRange();
					
					// start and end must be whole-number strings, or parseInt throws
					// NumberFormatException before filter changes. E.g. start "100" and end "200"
					// send price_min 100 and price_max 200.
					int priceLow = Integer.parseInt(list.get(position).getStart());
					int priceHigh = Integer.parseInt(list.get(position).getEnd());
					priceRange.setPrice_min(priceLow);
					priceRange.setPrice_max(priceHigh);	
					filter.setPrice_range(priceRange);
					priceAdapter.notifyDataSetChanged();
					System.out.println("select "
							+ list.get(position).toString());
					// 点击时，设置为上级选择
					TextView tvFilterValue = (TextView) viewPrice
							.findViewById(R.id.tvFilterValue);
					tvFilterValue.setText(list.get(position).getPrice_range());
					mPopupWindowPrice.dismiss();
				}
			});
		}
	}
	
	//收藏店铺
	public void postCollectShopData(final String seller_id) {
		// The progress dialog stays up until the UI callback dismisses it, which happens on every
		// outcome.
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					UserCollectShopCreateRequest request = new UserCollectShopCreateRequest();
					UserCollectShopCreate userCollectShopCreate = new UserCollectShopCreate();
					Session session = new Session();
					session.setSid(String.valueOf(SharedPreferenceManager.read(
							CategoreActivity.this, "sp_user",
							"pref_key_sid", "")));
					session.setUid(SharedPreferenceManager.read(
							CategoreActivity.this, "sp_user",
							"pref_key_uid", ""));
					userCollectShopCreate.setSeller_id(seller_id);
					userCollectShopCreate.setSession(session);

					Gson gson = new Gson();
					String json = gson.toJson(userCollectShopCreate);
					request.setJson(json);
					mUserCollectShopResult = new PostUtils()
							.sendPost(
									"https://www.store.example/app/?url=/user/collect_shop/create",
									request);

				} catch (Exception e) {
					mUserCollectShopResult = "";
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						LogUtil.d(TAG, "mUserCollectShopResult:"
								+ mUserCollectShopResult);
						if (!TextUtils.isEmpty(mUserCollectShopResult)) {

							try {

								JSONObject jsonObject = new JSONObject(
										mUserCollectShopResult);
								// status is a nested object, and optString returns its JSON text,
								// which is parsed again. A missing status becomes "{}", giving
								// succeed 0 and a toast with empty error text.
								String status = jsonObject.optString("status",
										"{}");
								JSONObject json_status = new JSONObject(status);
								int succeed = json_status.optInt("succeed", 0);

								if (succeed == 1) {
									Toast.makeText(CategoreActivity.this,
											"收藏成功", Toast.LENGTH_SHORT).show();
								} else {
									String error_desc = json_status.optString(
											"error_desc", "");
									Toast.makeText(CategoreActivity.this,
											error_desc, Toast.LENGTH_SHORT)
											.show();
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
	
	//取消收藏商品
	public void deleteCollectGoods(final String recId) {
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					UserCollectGoodsDeleteRequest request = new UserCollectGoodsDeleteRequest();
					UserCollectGoodsDelete userCollectGoodsDelete = new UserCollectGoodsDelete();
					Session session = new Session();
					session.setSid(String.valueOf(SharedPreferenceManager.read(
							CategoreActivity.this, "sp_user",
							"pref_key_sid", "")));
					session.setUid(SharedPreferenceManager.read(
							CategoreActivity.this, "sp_user",
							"pref_key_uid", ""));
					// recId is the value collectGoods stored in goods_collected after a successful
					// create.
					userCollectGoodsDelete.setRec_id(recId);
					userCollectGoodsDelete.setSession(session);

					Gson gson = new Gson();
					String json = gson.toJson(userCollectGoodsDelete);
					request.setJson(json);
					mCollectListResult = new PostUtils()
							.sendPost(
									"https://www.store.example/app/?url=/user/collect_goods/delete",
									request);

				} catch (Exception e) {
					mCollectListResult = "";
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LogUtil.d(TAG, "mCollectListResult:"
								+ mCollectListResult);
						if (!TextUtils.isEmpty(mCollectListResult)) {

							try {

								JSONObject jsonObject = new JSONObject(
										mCollectListResult);
								String status = jsonObject.optString("status",
										"{}");
								JSONObject json_status = new JSONObject(status);
								int succeed = json_status.optInt("succeed", 0);

								if (succeed == 1) {
									// "0" marks the current item as not collected, and the adapter
									// is invalidated below to redraw it.
									mGoods.get(currentPosition).setGoods_collected("0");
									Toast.makeText(CategoreActivity.this, "删除成功",
											Toast.LENGTH_SHORT).show();
								}
								

							} catch (JSONException e) {
							}

						}
						
						
						selectadapter.notifyDataSetInvalidated();
						progressDialog.dismiss();
					}
				});
			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}
	
	//添加商品到收藏
	public void collectGoods(final String goodsId) {
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					UserCollectGoodsCreateRequest request = new UserCollectGoodsCreateRequest();
					UserCollectGoodsCreate userCollectGoodsCreate = new UserCollectGoodsCreate();
					Session session = new Session();

					session.setSid(String.valueOf(SharedPreferenceManager.read(
							CategoreActivity.this, "sp_user",
							"pref_key_sid", "")));
					session.setUid(SharedPreferenceManager.read(
							CategoreActivity.this, "sp_user",
							"pref_key_uid", ""));
					userCollectGoodsCreate.setSession(session);
					userCollectGoodsCreate.setGoods_id(goodsId);

					Gson gson = new Gson();
					String json = gson.toJson(userCollectGoodsCreate);
					request.setJson(json);
					mCreateCollect = new PostUtils()
							.sendPost(
									"https://www.store.example/app/?url=/user/collect_goods/create",
									request);

				} catch (Exception e) {
					mCreateCollect = "";
				}

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LogUtil.d(TAG, "mCreateCollect:" + mCreateCollect);
						if (!TextUtils.isEmpty(mCreateCollect)) {
							try {
								JSONObject jsonObject = new JSONObject(
										mCreateCollect);
								// Here a missing status defaults to "", which makes new JSONObject
								// throw; the catch swallows it and only the dialog is dismissed.
								String status = jsonObject.optString("status",
										"");
								JSONObject json_status = new JSONObject(status);
								int succeed = json_status.optInt("succeed", 0);
								if (succeed == 0) {
									int error_code = json_status.optInt(
											"error_code", 0);
									// error_code 100 opens LoginActivity instead of showing the
									// error text.
									if (error_code == 100) {
										Intent loginIn = new Intent(
												CategoreActivity.this,
												LoginActivity.class);
										startActivity(loginIn);
									}else {
										String error_desc = json_status.optString(
												"error_desc", "");
										Toast.makeText(CategoreActivity.this,
												error_desc, Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									// Stores the returned rec_id in goods_collected, which
									// deleteCollectGoods later sends back. getJSONObject and
									// getString throw if data or rec_id is absent, which skips the
									// refresh and the toast.
									mGoods.get(currentPosition).setGoods_collected(jsonObject.getJSONObject("data").getString("rec_id"));
									selectadapter.notifyDataSetInvalidated();
									Toast.makeText(CategoreActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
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
	
	private View.OnClickListener brandsListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The brand and price rows exist only after a reply has also built these popups, so
			// the fields are set by the time these handlers run.
			if (!mPopupWindowBrand.isShowing()) {
				mPopupWindowBrand
						.showAsDropDown(linearLayoutShaixuan, -20, 0);
			}
		}
	};
	
	private View.OnClickListener priceListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (!mPopupWindowPrice.isShowing()) {
				mPopupWindowPrice
						.showAsDropDown(linearLayoutShaixuan, -20, 0);
			}
		}
	};
	
	private View.OnClickListener extListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The view id was set to the group index in initPopupWindowSelect.
			int id = v.getId();
		
			if (!mPopup[id].isShowing()) {
				mPopup[id].showAsDropDown(linearLayoutShaixuan, -20, 0);
			}
		}
	};
	
	private View.OnClickListener shareshopOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Collects the shop of the item at currentPosition.
			postCollectShopData(mGoods.get(currentPosition).getSeller_id());
		}
	};
	
	private View.OnClickListener collectOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Chooses delete or create from the label of txv_share_collect, which this class never
			// writes; delete passes the stored rec_id and create passes the goods id.
			if ("取消收藏".equals(txv_share_collect.getText().toString())) {
				deleteCollectGoods(mGoods.get(currentPosition).getGoods_collected());
			}else {
				collectGoods(mGoods.get(currentPosition)
						.getGoods_id());
			}
			lin_share_menu.setVisibility(View.GONE);
		}
	};
	
	private View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			lin_share_menu.setVisibility(View.GONE);
		}
	};
	
	private View.OnClickListener shareOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// isShown also needs every parent to be visible, so a row under a hidden menu counts
			// as not shown and is made visible.
			if (lin_share_item.isShown()) {
				lin_share_item.setVisibility(View.GONE);
			}else {
				lin_share_item.setVisibility(View.VISIBLE);
			}
		}
	};
	
	private View.OnClickListener outsideOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			lin_share_menu.setVisibility(View.GONE);
		}
	};
	
	private View.OnClickListener shareQQOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		// Each share button initializes the SDK and fills a ShareModel with the item's page link,
		// the shop title, the goods name and the thumbnail. It then passes its own target code to
		// share; onDestroy stops the SDK again.
		ShareSDK.initSDK(CategoreActivity.this);

		ShareModel model = new ShareModel();

		/** 分享的链接 */
		model.setUrl("http://www.store.example//mobile/goods.php?id="
				+ mGoods.get(currentPosition)
						.getGoods_id());
		/** 分享的标题 */
		model.setTitle("示例店铺");
		/** 分享的描述 */
		model.setText(mGoods
				.get(currentPosition).getGoods_name());
		/** 分享封面图片网络地址 */
		model.setImageUrl(mGoods.get(currentPosition)
				.getGoods_thumb());

		ShareUtils shareUtils = ShareUtils.getInstance();// 获得分享实例
		shareUtils.initShareParams(model);// 取得并设置shareSDK的参数

		shareUtils.share(1);

		}
	};
	
	private View.OnClickListener shareQzoneOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
		}
	};
	
	private View.OnClickListener shareWeixinOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {

		// Same model as the QQ button; only the share code differs.
		ShareSDK.initSDK(CategoreActivity.this);

		ShareModel model = new ShareModel();

		/** 分享的链接 */
		model.setUrl("http://www.store.example//mobile/goods.php?id="
				+ mGoods.get(currentPosition)
						.getGoods_id());
		/** 分享的标题 */
		model.setTitle("示例店铺");
		/** 分享的描述 */
		model.setText(mGoods
				.get(currentPosition).getGoods_name());
		/** 分享封面图片网络地址 */
		model.setImageUrl(mGoods.get(currentPosition)
				.getGoods_thumb());

		ShareUtils shareUtils = ShareUtils.getInstance();// 获得分享实例
		shareUtils.initShareParams(model);// 取得并设置shareSDK的参数

		shareUtils.share(0);

		}
	};
	
	private View.OnClickListener sharePengyouquanOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		// Same model as the QQ button; only the share code differs.
		ShareSDK.initSDK(CategoreActivity.this);

		ShareModel model = new ShareModel();

		/** 分享的链接 */
		model.setUrl("http://www.store.example//mobile/goods.php?id="
				+ mGoods.get(currentPosition)
						.getGoods_id());
		/** 分享的标题 */
		model.setTitle("示例店铺");
		/** 分享的描述 */
		model.setText(mGoods
				.get(currentPosition).getGoods_name());
		/** 分享封面图片网络地址 */
		model.setImageUrl(mGoods.get(currentPosition)
				.getGoods_thumb());

		ShareUtils shareUtils = ShareUtils.getInstance();// 获得分享实例
		shareUtils.initShareParams(model);// 取得并设置shareSDK的参数

		shareUtils.share(3);
		
		}
	};
	
	private View.OnClickListener shareSinaOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
		// Same model as the QQ button; only the share code differs.
		ShareSDK.initSDK(CategoreActivity.this);

		ShareModel model = new ShareModel();

		/** 分享的链接 */
		model.setUrl("http://www.store.example//mobile/goods.php?id="
				+ mGoods.get(currentPosition)
						.getGoods_id());
		/** 分享的标题 */
		model.setTitle("示例店铺");
		/** 分享的描述 */
		model.setText(mGoods
				.get(currentPosition).getGoods_name());
		/** 分享封面图片网络地址 */
		model.setImageUrl(mGoods.get(currentPosition)
				.getGoods_thumb());

		ShareUtils shareUtils = ShareUtils.getInstance();// 获得分享实例
		shareUtils.initShareParams(model);// 取得并设置shareSDK的参数

		shareUtils.share(2);

		}
	};
	
	private View.OnClickListener shareQqweiboOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			
		}
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the initSDK calls made by the share handlers.
		ShareSDK.stopSDK(this);
	}

}
