/*
 * Exercises the order list screen against the stub server's orders for the logged-in user. The
 * screen opens on the tab given by the "current_tab" extra, either as the my tab sets it or
 * directly. Each ViewPager page is a fragment found by FragmentPagerAdapter's "android:switcher"
 * tag, and rows are drawn from its list adapter. The tests cover which orders each tab lists,
 * cancelling and its refusals, failed requests, leaving mid-load, the pay and tracking buttons,
 * and what a lost session shows.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.PayActivity;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.alipay.PayDemoActivity;
import stub.server.Json;

public class MyOrderActivityTest extends ShopTestCase {

    /** Opens the orders as MyFragment does, on the given tab. */
    private MyOrderActivity open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class);
        intent.putExtra("current_tab", tab);
        return open(intent);
    }

    private MyOrderActivity open(Intent intent) {
        MyOrderActivity activity = Robolectric.buildActivity(MyOrderActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Taps an order entry of the my tab; returns what it starts. */
    private static Intent tapInMyTab(int id) {
        // The main screen is opened and switched to tab 4 (the my tab) first, because the order
        // entries live in that tab's container.
        MainActivity main = MainActivityTest.openMain();
        main.menuView.getChildAt(4).performClick();
        click(main, id);
        return shadowOf(main).getNextStartedActivity();
    }

    /** The order list of a tab. */
    private static ListView list(MyOrderActivity activity, int tab) {
        // The fragment exists only once the pager has created that page, so the tests open or
        // click the tab before reading its list.
        return (ListView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView().findViewById(R.id.lvOrder);
    }

    /** Row i of a tab as the list draws it. */
    private static View row(MyOrderActivity activity, int tab, int i) {
        ListView list = list(activity, tab);
        // A null convertView makes the adapter inflate a fresh row, so the texts come from the
        // adapter's current data rather than from a view on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String orderStatus(int id) {
        // Order ids start at 1 while the server list is indexed from 0, so order 4 is
        // orders.get(3).
        return Json.str(server.orders.orders.get(id - 1), "order_status");
    }

    @Test
    public void eachTabListsItsKindOfOrders() {
        logIn();
        // The waiting-for-goods entry selects page 3, whose first row is the one shipped order.
        MyOrderActivity activity = open(tapInMyTab(R.id.relativeLayWaitGet));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getCurrentItem());
        View row = row(activity, 3, 0);
        assertEquals("声悦生活馆 已发货 声悦蓝牙耳机 ¥ 199.00 ×1 共1件商品 ¥ 199.00", text(row, R.id.tvOrderShopName) + " "
                + text(row, R.id.tvOrderShipState) + " " + text(row, R.id.tvOrderGoodName) + " "
                + text(row, R.id.tvOrderGoodPrice) + " " + text(row, R.id.tvOrderGoodNum) + " "
                + text(row, R.id.tvOrderGoodTotal) + " " + text(row, R.id.tvOrderGoodRealPayContent));

        String[] names = new String[5];
        int[] tabs = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 };
        // Clicking the header texts 1 to 5 selects pages 0 to 4 in turn and ends on page 4. names
        // joins each page's goods names with ";", so both order and count matter: page 0 holds all
        // five orders, and the other pages split them.
        for (int tab = 0; tab < 5; tab++) {
            click(activity, tabs[tab]);
            ListView list = list(activity, tab);
            names[tab] = "";
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names[tab] += text(row(activity, tab, i), R.id.tvOrderGoodName) + ";";
            }
        }
        assertEquals(4, pager.getCurrentItem());
        assertEquals("明前绿茶;米果Note 手机;每日坚果礼盒;声悦蓝牙耳机;雅衣圆领T恤;", names[0]);
        assertEquals("明前绿茶;米果Note 手机;", names[1]);
        assertEquals("每日坚果礼盒;", names[2]);
        assertEquals("声悦蓝牙耳机;", names[3]);
        assertEquals("雅衣圆领T恤;", names[4]);
    }

    @Test
    public void cancellingAnUnpaidOrderTakesItOffTheUnpaidList() {
        logIn();
        MyOrderActivity activity = open(1);
        // Row 1 of the unpaid tab is order 4, as the pay test's ORDER_ID shows. Cancelling it sets
        // its server status to "2", and the reloaded list keeps one row.
        row(activity, 1, 1).findViewById(R.id.btnOrderDelete).performClick();
        settle();

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", orderStatus(4));
        assertEquals(1, list(activity, 1).getAdapter().getCount());
        assertEquals("明前绿茶", text(row(activity, 1, 0), R.id.tvOrderGoodName));
    }

    @Test
    public void ordersThatCannotBeCancelledAreRefused() {
        logIn();
        MyOrderActivity activity = open(0);
        // confirmed (paid) order: refused before any request
        row(activity, 0, 2).findViewById(R.id.btnOrderDelete).performClick();
        settle();
        assertEquals("订单已经确认无法取消", ShadowToast.getTextOfLatestToast());
        assertEquals("1", orderStatus(3));

        // cancelled in the all tab, the unpaid tab still shows it as it was: the server refuses
        row(activity, 0, 1).findViewById(R.id.btnOrderDelete).performClick();
        settle();
        click(activity, R.id.text2);
        row(activity, 1, 1).findViewById(R.id.btnOrderDelete).performClick();
        settle();
        // The status stays "2" from the first cancel; the refusal changes nothing.
        assertEquals("该订单不能取消", ShadowToast.getTextOfLatestToast());
        assertEquals("2", orderStatus(4));
    }

    @Test
    public void aFailedRequestReusesNoEarlierReply() {
        logIn();
        MyOrderActivity activity = open(1);
        // the list's reload after a cancel fails: it says so instead of showing the earlier list as new
        failCalls("order/list");
        row(activity, 1, 1).findViewById(R.id.btnOrderDelete).performClick();
        settle();
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals("2", orderStatus(4));

        // a cancel that fails after one that succeeded is not told as a success
        failCalls("order/cancel");
        // The failed reload left the unpaid list as it was, so row 0 is still order 5. The
        // expected toast is "可以取消订单", not the "删除成功" that the earlier success showed, and order 5
        // keeps status "0".
        row(activity, 1, 0).findViewById(R.id.btnOrderDelete).performClick();
        settle();
        assertEquals("可以取消订单", ShadowToast.getTextOfLatestToast());
        assertEquals("0", orderStatus(5));
    }

    @Test
    public void leavingWhileTheListLoadsCrashesNothing() {
        logIn();
        // The list reply is held until after destroy and then released. workerCrashes must stay
        // empty.
        CountDownLatch release = holdCalls("order/list");
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        controller.pause().stop().destroy();
        release.countDown();
        settle();
        assertEquals(0, workerCrashes.size());
    }

    @Test
    public void payingOpensWeChatOrAlipayAndPaidOrdersHaveNoPayButton() {
        logIn();
        MyOrderActivity activity = open(1);
        // Row 1 of the unpaid tab (order 4) starts PayActivity. Row 0 (order 5) toasts and starts
        // PayDemoActivity, and each intent carries its order id.
        row(activity, 1, 1).findViewById(R.id.btnOrderPay).performClick();
        Intent weixin = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), weixin.getComponent().getClassName());
        assertEquals(4, weixin.getIntExtra("ORDER_ID", 0));

        row(activity, 1, 0).findViewById(R.id.btnOrderPay).performClick();
        assertEquals("阿里可以去支付", ShadowToast.getTextOfLatestToast());
        Intent alipay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayDemoActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals(5, alipay.getIntExtra("ORDER_ID", 0));
        // Row 2 of the all tab is the confirmed order 3, and its pay button is hidden.
        assertEquals(View.GONE, row(activity, 0, 2).findViewById(R.id.btnOrderPay).getVisibility());
    }

    @Test
    public void trackingAShippedOrderOpensTheTrackingPage() {
        logIn();
        MyOrderActivity activity = open(3);
        // The shipped order's row shows the tracking button. Its click starts OrderSearchActivity,
        // whose WebView loads the tracking page.
        View wuliu = row(activity, 3, 0).findViewById(R.id.btnOrderWuliu);
        assertEquals(View.VISIBLE, wuliu.getVisibility());
        wuliu.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderSearchActivity.class.getName(), intent.getComponent().getClassName());

        OrderSearchActivity search = Robolectric.buildActivity(OrderSearchActivity.class, intent).setup().get();
        WebView web = (WebView) search.findViewById(R.id.wView);
        assertEquals("http://m.kuaidi100.com/index_all.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLostSessionLeadsToLogInFromTheMyTabAndEmptyListsHere() {
        logIn();
        // With the sessions cleared, the my tab's order entry starts LoginActivity. Opening the
        // orders directly toasts "请先登录" and leaves the list with no adapter.
        server.users.sessions.clear();
        assertEquals(LoginActivity.class.getName(), tapInMyTab(R.id.relativeLayWaitPay).getComponent().getClassName());

        MyOrderActivity activity = open(1);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(null, list(activity, 1).getAdapter());
    }
}
