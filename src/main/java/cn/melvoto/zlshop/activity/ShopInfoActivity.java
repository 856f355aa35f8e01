/*
 * Shows one shop, identified by the "shellerid" intent extra. The seller id and the stored session
 * sid and uid are posted on a worker thread, and the reply is parsed into a ShopResult on the UI
 * thread. The first good fills the header views and its id is kept for the detail button, the full
 * goods list goes into an adapter, and the shop advert image is loaded when the shop has one. The
 * request starts in onCreate before the views are found; this works because the reply callback is
 * queued on the UI thread and cannot run until onCreate has returned.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.main.ShopGoodLsvAdapter;
import cn.melvoto.zlshop.bean.Goods;
import cn.melvoto.zlshop.bean.Shop;
import cn.melvoto.zlshop.bean.result.ShopResult;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreate;
import cn.melvoto.zlshop.model.net.collectshop.UserCollectShopCreateRequest;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.lsv.LsvNoScroll;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺的信息 商铺ID
 */

public class ShopInfoActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "CategoreActivity";

    private TextView mTxvTitle;
    private ImageView mImvHome;
    private LsvNoScroll mLvGoods;

    public View share_outside;
    public ImageView imv_share_qq, imv_share_weixin, imv_share_pengyouquan, imv_share_sina;
    public LinearLayout lin_share, lin_share_shop, lin_share_item, lin_collect;
    public TextView txv_share_cancel, txv_share_collect;
    public LinearLayout lin_share_menu;

    private ImageView mFirstImv, shopAdvert;
    private TextView mFirstName, mFirstDesc, mFirstMoney, mFirstMoney2;//显示的第一个商品的内容

    /**
     * Replaced by each call to postShopData.
     */
    private TerminableThreadPool mTerminableThreadPool = null;

    /**
     * Set only inside the reply callback and read by upViewData right after, so it is non-null
     * whenever upViewData runs.
     */
    private Shop mShop;

    /** 接口返回结果 */
    private String mShopInfoResult = "";
    /** 店铺的ID */
    private String shellerId;
    /**
     * Replaced only when the loaded shop has at least one good; until then the detail button shows
     * a toast instead of opening a screen.
     */
    private String mFirstGoodId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);

        //获取传递过来的 店铺信息
        getData();

        // initView runs after the request has started; the views it finds are first used by the
        // queued reply callback.
        initView();

    }

    /** 获取传递进来的数据 商铺的ID */
    private void getData() {
        // The shop id is read under the key "shellerid" and passed straight on to the request.
        shellerId = getIntent().getStringExtra("shellerid");
        postShopData(shellerId);

    }

    private void initView() {
        mImvHome = (ImageView) findViewById(R.id.imv_home);
        mTxvTitle = (TextView) findViewById(R.id.txv_title);
        mTxvTitle.setText("店铺");
        mImvHome.setOnClickListener(this);
        mLvGoods = (LsvNoScroll) findViewById(R.id.lsv_goods);
        mFirstImv = (ImageView) findViewById(R.id.imv_good_img);
        mFirstName = (TextView) findViewById(R.id.tvGoodName);
        mFirstDesc = (TextView) findViewById(R.id.tvGoodDesc);
        mFirstMoney = (TextView) findViewById(R.id.tvGoodMoney);
        mFirstMoney2 = (TextView) findViewById(R.id.tvGoodMoney2);

        shopAdvert = (ImageView) findViewById(R.id.ivAdvert);

        // The gps view gets this listener, but onClick has no case for its id, so tapping it does
        // nothing.
        findViewById(R.id.btnGoodInfo).setOnClickListener(this);
        findViewById(R.id.imv_gps).setOnClickListener(this);// 定位
    }

    private void initShareView() {   // 没用到
        share_outside = findViewById(R.id.share_outside);

        imv_share_qq = (ImageView) findViewById(R.id.imv_share_qq);
        imv_share_weixin = (ImageView) findViewById(R.id.imv_share_weixin);
        imv_share_pengyouquan = (ImageView) findViewById(R.id.imv_share_pengyouquan);
        imv_share_sina = (ImageView) findViewById(R.id.imv_share_sina);

        lin_share = (LinearLayout) findViewById(R.id.lin_share);
        lin_share_shop = (LinearLayout) findViewById(R.id.lin_share_shop);
        lin_share_item = (LinearLayout) findViewById(R.id.lin_share_item);

        lin_collect = (LinearLayout) findViewById(R.id.lin_collect);
        txv_share_cancel = (TextView) findViewById(R.id.txv_share_cancel);
        txv_share_collect = (TextView) findViewById(R.id.txv_share_collect);

        lin_share_menu = (LinearLayout) findViewById(R.id.lin_share_menu);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGoodInfo:
                /** 跳转到第一个商品详情的界面 */
                if (mFirstGoodId.equals("")) {
                    Toast.makeText(this, "当前商品不存在", Toast.LENGTH_SHORT).show();
                } else {
                    Intent in = new Intent(this, GoodsDetailActivity.class);
                    // The detail screen receives the first good's id under the key "GOODS_ID".
                    in.putExtra("GOODS_ID", mFirstGoodId);
                    startActivity(in);
                }

                break;
            case R.id.imv_home:
                /** 返回上一个界面 */
                finish();
                break;
        }
    }

    /**
     * 刷新界面展示数据
     */
    private void upViewData() {
        // Both the header and the list depend on the list being non-null and non-empty; otherwise
        // only the advert check below runs.
        ArrayList<Goods> goodsList = mShop.getGoodList();
        if (goodsList != null && !goodsList.isEmpty()) {
            // The first good is shown in the header views; it also stays in the full list handed
            // to the adapter below.
            Goods firstGood = goodsList.get(0);
            ImageLoader.getInstance().displayImage(firstGood.getGoods_thumb(), mFirstImv);
            mFirstGoodId = firstGood.getGoods_id();
            mFirstName.setText(firstGood.getGoods_name());
            mFirstMoney.setText(firstGood.getPrice_str());
            // Both price views show the same price string.
            mFirstMoney2.setText(firstGood.getPrice_str());
            // The brief is trimmed before the test, so a brief made only of spaces also shows the
            // placeholder text.
            if (firstGood.getGoods_brief().trim().equals("")) {
                mFirstDesc.setText("暂无描述信息");
            } else {
                mFirstDesc.setText(firstGood.getGoods_brief());
            }

            setLvGoods(goodsList);
        }

        // The advert is optional; with no advert the image view is left as it was.
        if (mShop.getShopAdvert() !=  null) {
            ImageLoader.getInstance().displayImage(mShop.getShopAdvert().getAd_img(), shopAdvert);
        }
    }

    /**
     * 展示商品信息
     *
     * @param goodsList
     */
    private void setLvGoods(List<Goods> goodsList) {
        // A new adapter is built on every refresh rather than updating an existing one.
        ShopGoodLsvAdapter adapter = new ShopGoodLsvAdapter(goodsList, this);
        mLvGoods.setAdapter(adapter);
    }

    /**
     * 获取店铺的信息
     */
    public void postShopData(final String seller_id) {
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    UserCollectShopCreateRequest request = new UserCollectShopCreateRequest();
                    UserCollectShopCreate userCollectShopCreate = new UserCollectShopCreate();
                    Session session = new Session();


                    // The session is read from the "sp_user" preferences under the sid and uid
                    // keys and sent along with the seller id.
                    session.setSid(String.valueOf(SharedPreferenceManager.read(ShopInfoActivity.this, "sp_user", "pref_key_sid", "")));
                    session.setUid(SharedPreferenceManager.read(ShopInfoActivity.this, "sp_user", "pref_key_uid", ""));
                    userCollectShopCreate.setSeller_id(seller_id);
                    userCollectShopCreate.setSession(session);

                    Gson gson = new Gson();
                    String json = gson.toJson(userCollectShopCreate);
                    request.setJson(json);

                    // Any exception while building or sending is caught and ignored, so the field
                    // keeps whatever value it held before.
                    mShopInfoResult = new PostUtils().sendPost("https://www.shopserver.example/app/?url=/shop/info", request);

                } catch (Exception e) {

                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ShopResult>() {
                        }.getType();

                        // Any exception from parsing, from a missing result object or while
                        // filling the views is caught here, so the dismissal below still runs.
                        try {
                            ShopResult shopResult = gson.fromJson(mShopInfoResult, listType);
                            /** 店铺信息 */
                            mShop = shopResult.getData();

                            upViewData();
                        } catch (Exception e) {
                        }


                        // Always reached, so the dialog closes even when nothing could be shown.
                        progressDialog.dismiss();
                    }
                });
            }
        };
        // The reply handling above runs later on the UI thread, after this method has returned.
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }
}
