/*
 * Requests the first page of 15 goods with the "is_new" filter and the stored session as soon as
 * the screen opens. The request is built and posted on a TerminableThreadPool worker, and the
 * reply string is kept in a field for the UI callback. On success each good is printed to standard
 * output; on a rejected status the server's error text is shown as a toast. The home button is
 * hidden and the title is set to "test".
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.Goods;
import cn.melvoto.zlshop.bean.GoodsBean;
import cn.melvoto.zlshop.bean.SelectFilter;
import cn.melvoto.zlshop.bean.SelectReq;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.SelectResult;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.collect.Pagination;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TestActivity extends Activity {

    private static final String TAG = "TestActivity";

    /** 网络结果 */
    private String mDataResult = null;

    /**
     * Replaced by each call to postSelectData.
     */
    private TerminableThreadPool mTerminableThreadPool = null;

    private ImageView imv_home;
    private TextView mTxvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initView();

        // The page and the count are sent as strings: page "1" with 15 items.
        postSelectData("1", "15");

    }

    private void initView() {
        imv_home = (ImageView) findViewById(R.id.imv_home);
        // The home button is hidden, so this screen offers no back button of its own.
        imv_home.setVisibility(View.GONE);

        mTxvTitle = (TextView) findViewById(R.id.txv_title);
        mTxvTitle.setText("test");

    }

    /**
     * 请求列表的信息,可以根据条件 分页查询默认 多少个
     */
    public void postSelectData(final String page, final String count) {
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(this);

        Runnable runnable= new Runnable() {
            public void run() {
                try {
                    SelectFilter filter = new SelectFilter();
                    Request request = new Request();
                    SelectReq req = new SelectReq();
                    Session session = new Session();
                    // The sid and uid come from the same "sp_user" preferences keys used by the
                    // other screens.
                    session.setSid(SharedPreferenceManager.read(TestActivity.this, "sp_user", "pref_key_sid", ""));
                    session.setUid(SharedPreferenceManager.read(TestActivity.this, "sp_user", "pref_key_uid", ""));
                    Pagination pagination = new Pagination();
                    pagination.setCount(count);
                    pagination.setPage(page);

                    // The value "1" for is_new asks for the newest goods only.
                    filter.setIs_new("1");// 搜索 最新数据
                    req.setSession(session);
                    req.setPagination(pagination);
                    req.setFilter(filter);

                    String json = new Gson().toJson(req);

                    request.setJson(json);

                    // Exceptions are caught and ignored, leaving the field as it was before.
                    mDataResult = new PostUtils().sendPost("https://www.shopserver.example/app/?url=/goods/goods_list", request);
                } catch (Exception e) {

                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // An empty or null reply skips all parsing and shows no toast; only the
                        // dialog is dismissed.
                        if (!TextUtils.isEmpty(mDataResult)) {

                            Log.d(TAG, "cmd:" + mDataResult);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<SelectResult>() {
                            }.getType();
                            SelectResult selectResult = gson.fromJson(mDataResult, listType);
                            // An available status leads to reading the goods list; any other
                            // status shows the server's error_desc.
                            if (selectResult.getStatus().isAvailable()) {
                                GoodsBean gb = selectResult.getData();
                                ArrayList<Goods> g = gb.getGoods_list();

                                // Each good's toString() is printed on its own line to standard
                                // output; the screen itself is not updated.
                                for (int i = 0; i < g.size(); i++) {
                                    System.out.println("new data is " + g.get(i).toString());

                                }
                            } else {
                                Toast.makeText(TestActivity.this, selectResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Reached after both branches and after an empty reply, so the dialog
                        // always closes.
                        progressDialog.dismiss();
                    }
                });
            }
        };

        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }
}
