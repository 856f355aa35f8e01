/*
 * Presents the checkout data passed in as AccountBean under BIGDATA, and submits the order.
 * onCreate fills in the consignee, the goods rows and two single-choice lists, shipping and
 * payment, each driven by a WayAdapter. Each adapter's selected index feeds both the total in
 * showCount and the ids sent by postDoneData. Submitting posts the session, both ids and the note
 * on a worker. Back on the UI thread, it opens the payment screen for the returned order and
 * closes this one.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.PayActivity;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.alipay.PayDemoActivity;
import cn.melvoto.zlshop.bean.AccountBean;
import cn.melvoto.zlshop.bean.AccountGood;
import cn.melvoto.zlshop.bean.ExpressWayBean;
import cn.melvoto.zlshop.bean.OrderinfoBean;
import cn.melvoto.zlshop.bean.PaymentBean;
import cn.melvoto.zlshop.bean.request.DoneRequest;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.DoneResult;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.lsv.LsvNoScroll;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单: 显示结算的商品、收货地址、配送和支付方式及合计, 提交订单 (/flow/done) 后去支付
 */
public class CheckOrderActivity extends Activity {
    /**
     * Must be present in the intent with a consignee, goods, shipping and payment lists. onCreate
     * dereferences each one without checks.
     */
    private AccountBean mAccount;
    private WayAdapter mExpressAdapter, mPaymentAdapter;
    private TextView txv_count_pay, txv_transport;
    private EditText etTalk;
    /**
     * Set on the worker and read in the UI runnable that the worker posts.
     */
    private String mDoneResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_order);
        mAccount = (AccountBean) getIntent().getSerializableExtra("BIGDATA");
        ImageView imv_home = (ImageView) findViewById(R.id.imv_home);
        imv_home.setVisibility(View.VISIBLE);
        imv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txv_title)).setText("确认订单");
        ((TextView) findViewById(R.id.tvNameContent)).setText("收货人：" + mAccount.getConsignee().getConsignee());
        ((TextView) findViewById(R.id.tvPhoneContent)).setText("电话：" + mAccount.getConsignee().getTel());
        ((TextView) findViewById(R.id.tvGetAddressContent)).setText("地址：" + mAccount.getConsignee().getAddress());
        LinearLayout linearGoods = (LinearLayout) findViewById(R.id.linearGoods);
        // One inflated row per good, attached with addView rather than through an adapter.
        for (AccountGood good : mAccount.getGoods_list()) {
            View v = getLayoutInflater().inflate(R.layout.item_check_good, linearGoods, false);
            ((TextView) v.findViewById(R.id.tvShopName)).setText(good.getShop_name());
            // The thumbnail is loaded asynchronously by the ImageLoader singleton.
            ImageLoader.getInstance().displayImage(good.getGoods_thumb(), (ImageView) v.findViewById(R.id.ivGoodImg));
            ((TextView) v.findViewById(R.id.tvGoodName)).setText(good.getGoods_name());
            ((TextView) v.findViewById(R.id.tvGoodSize)).setText(good.getGoods_attr());
            ((TextView) v.findViewById(R.id.tvGoodMoney)).setText("￥" + good.getGoods_price());
            ((TextView) v.findViewById(R.id.tvGoodCount)).setText("X" + good.getGoods_number());
            linearGoods.addView(v);
        }
        List<String[]> ways = new ArrayList<String[]>();
        for (ExpressWayBean way : mAccount.getShipping_list()) {
            // Shipping rows show the name and ￥fee. Payment rows below get an empty second column.
            ways.add(new String[]{way.getShipping_name(), "￥" + way.getShipping_fee()});
        }
        // Each WayAdapter attaches itself to its list in the constructor. Both adapters must exist
        // before showCount, which reads mExpressAdapter.mSelect.
        mExpressAdapter = new WayAdapter((LsvNoScroll) findViewById(R.id.lvExpressWay), ways);
        ways = new ArrayList<String[]>();
        for (PaymentBean way : mAccount.getPayment_list()) {
            ways.add(new String[]{way.getPay_name(), ""});
        }
        mPaymentAdapter = new WayAdapter((LsvNoScroll) findViewById(R.id.lvPayment), ways);
        etTalk = (EditText) findViewById(R.id.etTalk);
        txv_count_pay = (TextView) findViewById(R.id.txv_count_pay);
        txv_transport = (TextView) findViewById(R.id.txv_transport);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDoneData();
            }
        });
        // Computed here for the default first shipping choice, and again whenever a row in either
        // list is tapped.
        showCount();
    }

    /** 合计 = 商品小计之和 + 所选配送方式的运费 */
    private void showCount() {
        // The fee and subtotals are strings parsed as doubles; an empty shipping list or an
        // unparsable value throws. For example, fee 10 with subtotals 25.5 and 30 gives 合计：65.50元
        // and 含运费：10.00元.
        double fee = Double.parseDouble(mAccount.getShipping_list().get(mExpressAdapter.mSelect).getShipping_fee());
        double count = fee;
        for (AccountGood good : mAccount.getGoods_list()) {
            count += Double.parseDouble(good.getSubtotal());
        }
        txv_count_pay.setText("合计：" + String.format("%.2f", count) + "元");
        txv_transport.setText("含运费：" + String.format("%.2f", fee) + "元");
    }

    private void postDoneData() {
        final ProgressDialog pgd = new ProgressDialogUtils().show(this);
        final DoneRequest done = new DoneRequest();
        Session session = new Session();
        session.setSid(SharedPreferenceManager.read(this, "sp_user", "pref_key_sid", ""));
        session.setUid(SharedPreferenceManager.read(this, "sp_user", "pref_key_uid", ""));
        done.setSession(session);
        // The ids are picked by the adapters' selected positions, which index the same lists the
        // rows were built from.
        done.setShipping_id(mAccount.getShipping_list().get(mExpressAdapter.mSelect).getShipping_id());
        done.setPay_id(mAccount.getPayment_list().get(mPaymentAdapter.mSelect).getPay_id());
        // The note is sent as postscript and may be empty.
        done.setPostscript(etTalk.getText().toString());
        new TerminableThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request();
                    request.setJson(new Gson().toJson(done));
                    mDoneResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/flow/done", request);
                } catch (Exception e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pgd.dismiss();
                        // No response, including a failed request, only closes the dialog.
                        if (TextUtils.isEmpty(mDoneResult)) {
                            return;
                        }
                        // Gson maps the response. status, and data on success, must be present for
                        // the following lines.
                        DoneResult result = new Gson().fromJson(mDoneResult, DoneResult.class);
                        if (result.getStatus().isAvailable()) {
                            Toast.makeText(CheckOrderActivity.this, "订单提交成功", Toast.LENGTH_SHORT).show();
                            OrderinfoBean order = result.getData();
                            Intent in = new Intent(CheckOrderActivity.this,
                                    "alipay".equals(order.getPay_code()) ? PayDemoActivity.class : PayActivity.class);
                            in.putExtra("ORDER_ID", order.getOrder_id());
                            startActivity(in);
                            // Closing here keeps back navigation from returning to an order that
                            // was already submitted.
                            finish();
                        } else {
                            Toast.makeText(CheckOrderActivity.this, result.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
                            // error_code 100 also opens LoginActivity.
                            if (result.getStatus().getError_code() == 100) {
                                startActivity(new Intent(CheckOrderActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** 配送方式/支付方式列表, 单选, 默认第一项 */
    private class WayAdapter extends BaseAdapter {
        /**
         * Rows of two strings: the title and the secondary text.
         */
        private final List<String[]> mWays;
        private final LsvNoScroll mList;
        /**
         * Index into mWays of the chosen row. It starts at the first row, so showCount and
         * postDoneData always have a choice as long as the list is not empty.
         */
        private int mSelect = 0;

        WayAdapter(LsvNoScroll list, List<String[]> ways) {
            mWays = ways;
            mList = list;
            list.setOnItemclickLinstener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row's position among the list's children becomes the selection.
                    // refresh redraws the check icons, and showCount updates the total even when
                    // the payment list is tapped.
                    mSelect = mList.indexOfChild(v);
                    mList.refresh();
                    showCount();
                }
            });
            // Registering here means constructing a WayAdapter is enough to populate its list.
            list.setAdapter(this);
        }

        @Override
        public int getCount() {
            return mWays.size();
        }

        @Override
        public Object getItem(int position) {
            return mWays.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is not reused. The icon
            // reflects mSelect at drawing time.
            View v = getLayoutInflater().inflate(R.layout.item_expressway, null);
            ((TextView) v.findViewById(R.id.tvWithTitle)).setText(mWays.get(position)[0]);
            ((TextView) v.findViewById(R.id.tvWithText)).setText(mWays.get(position)[1]);
            ((ImageView) v.findViewById(R.id.ivWithSelect)).setImageResource(
                    position == mSelect ? R.drawable.icon_check : R.drawable.icon_check_unselect);
            return v;
        }
    }
}
