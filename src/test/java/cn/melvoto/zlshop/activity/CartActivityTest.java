/*
 * Exercises the cart screen against the stub server's cart lines: listing with totals,
 * pull-to-refresh, changing quantities, deleting, ticking lines for checkout and opening a line's
 * goods. Each test starts logged in with the two lines fillCart adds and the first load settled.
 * The public static helpers lay out and read lists that have a header and are shared with other
 * tests; row and rows both allow for the header, so callers count lines from zero.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import stub.server.Json;
import stub.server.ShopServer;

public class CartActivityTest extends ShopTestCase {

    private CartActivity cart;

    /** The seed user's cart (the user has a default address): 2 × goods 11 at 89.00 and 1 × goods 15 at 59.00. */
    public static void fillCart(ShopServer server) {
        // These two lines give 2 × 89.00 + 59.00 = 237.0, the total every test starts from.
        server.carts.lines.add(Json.obj("rec_id", "1", "user_id", "1", "goods_id", "11", "spec", "", "goods_number", 2));
        server.carts.lines.add(Json.obj("rec_id", "2", "user_id", "1", "goods_id", "15", "spec", "", "goods_number", 1));
    }

    @Before
    public void openCart() {
        fillCart(server);
        logIn();
        cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        settle();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Row i of a cart list (after its pull-to-refresh header). */
    public static View row(ListView list, int i) {
        // A fixed 480 by 2000 measure and layout makes the ListView create its child views, which
        // it only does in a layout pass; laying out on each call lets rows reflect the latest
        // data.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Subtracting the first visible position keeps line i mapped to its view even when the
        // list has scrolled.
        return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    public static int rows(ListView list) {
        // The adapter count includes the header and footer views wrapped around the cart adapter,
        // so they are taken off to get the number of lines.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Pulls the list down from its top and lets go. */
    public static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        // Down near the top at y 5, a move to y 600 and the release there make a 595-pixel pull;
        // each event is recycled once it has been dispatched.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            MotionEvent event = MotionEvent.obtain(t, t, e[0], 100, e[1], 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    public static void tap(View view) {
        view.performClick();
        settle();
    }

    public static String started(Activity activity) {
        // If nothing was started this throws a NullPointerException, so a tap that opens no screen
        // fails the test here.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private View screen() {
        return cart.getWindow().getDecorView();
    }

    private ListView list() {
        return (ListView) cart.findViewById(R.id.list);
    }

    @Test
    public void listsTheLinesWithTheirTotalsAndPullingDownReloads() {
        assertEquals(2, rows(list()));
        assertEquals("雅衣圆领T恤", text(row(list(), 0), R.id.txv_goods_name));
        assertEquals("X2", text(row(list(), 0), R.id.txv_sum));
        assertEquals("合计：237.0元", text(screen(), R.id.txv_count_pay));
        assertEquals("结算(2)", text(screen(), R.id.txv_pay));

        // A third line at 45.00 raises the total to 237 + 45 = 282 once the pull reloads the list.
        server.carts.lines.add(Json.obj("rec_id", "3", "user_id", "1", "goods_id", "16", "spec", "", "goods_number", 1));
        pull(list());
        assertEquals(3, rows(list()));
        assertEquals("合计：282.0元", text(screen(), R.id.txv_count_pay));
    }

    @Test
    public void plusAndMinusChangeTheQuantity() {
        tap(row(list(), 0).findViewById(R.id.btn_increase));
        assertEquals(3, server.carts.lines.get(0).get("goods_number").getAsInt());
        assertEquals("X3", text(row(list(), 0), R.id.txv_sum));
        // One more of goods 11 gives 3 × 89 + 59 = 326.
        assertEquals("合计：326.0元", text(screen(), R.id.txv_count_pay));

        tap(row(list(), 0).findViewById(R.id.btn_reduce));
        assertEquals(2, server.carts.lines.get(0).get("goods_number").getAsInt());
        assertEquals("合计：237.0元", text(screen(), R.id.txv_count_pay));
    }

    @Test
    public void aDeletedLineLeavesTheScreenAndTheServer() {
        tap(row(list(), 0).findViewById(R.id.holder));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list()));
        assertEquals("手撕牛肉干", text(row(list(), 0), R.id.txv_goods_name));
        assertEquals(1, server.carts.lines.size());
        assertEquals("合计：59.0元", text(screen(), R.id.txv_count_pay));
    }

    @Test
    public void tickingSetsTheCountAndTotalAndWhatCheckoutSends() {
        // Lines load ticked, so tapping the first unticks it and leaves only the 59.0 of goods 15
        // in the total.
        tap(row(list(), 0).findViewById(R.id.imv_check));
        assertEquals("结算(1)", text(screen(), R.id.txv_pay));
        assertEquals("合计：59.0元", text(screen(), R.id.txv_count_pay));

        // Select-all toggles: the first tap ticks both lines and the second unticks both, so
        // checkout then has nothing to send.
        tap(cart.findViewById(R.id.lin_select_all));
        assertEquals("结算(2)", text(screen(), R.id.txv_pay));
        tap(cart.findViewById(R.id.lin_select_all));
        assertEquals("结算(0)", text(screen(), R.id.txv_pay));
        tap(cart.findViewById(R.id.txv_pay));
        assertEquals("购物车中无商品", ShadowToast.getTextOfLatestToast());

        tap(row(list(), 1).findViewById(R.id.imv_check));
        tap(cart.findViewById(R.id.txv_pay));
        assertEquals(CheckOrderActivity.class.getName(), started(cart));
        // Only rec_id 2, the second line, is recorded as chosen for user 1 when the order check
        // opens.
        assertEquals(Arrays.asList("2"), server.flows.chosen.get("1"));
    }

    @Test
    public void aLineOpensItsGoods() {
        ListView list = list();
        list.performItemClick(row(list, 1), 2, 2);
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("15", intent.getStringExtra("GOODS_ID"));
    }

    @Test
    public void checkoutWithoutAnAddressOpensTheAddressList() {
        // With the user's addresses gone, checkout sends the user to the address list instead of
        // opening the order check.
        server.addresses.addresses.clear();
        tap(cart.findViewById(R.id.txv_pay));
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(AddressListActivity.class.getName(), started(cart));
    }

    @Test
    public void aFailedUpdateOrDeleteAfterASuccessfulOneChangesNothing() {
        tap(row(list(), 0).findViewById(R.id.btn_increase));
        // After the increase reached 3, a failed decrease must keep X3 and 326.0 and must not
        // reuse the earlier success.
        failCalls("cart/update");
        tap(row(list(), 0).findViewById(R.id.btn_reduce));
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals("X3", text(row(list(), 0), R.id.txv_sum));
        assertEquals("合计：326.0元", text(screen(), R.id.txv_count_pay));

        // The first delete succeeds and removes a line; the second one fails and must leave the
        // remaining line both on screen and on the server.
        tap(row(list(), 0).findViewById(R.id.holder));
        failCalls("cart/delete");
        tap(row(list(), 0).findViewById(R.id.holder));
        assertEquals(1, rows(list()));
        assertEquals(1, server.carts.lines.size());
    }

    @Test
    public void anUnreadableCheckoutAnswerShowsTheFailureAndClosesTheDialog() {
        for (String body : new String[]{"<html>", "{}"}) {
            server.route("flow/checkOrder", call -> new ShopServer.Raw("text/html", body.getBytes()));
            ShadowToast.reset();
            tap(cart.findViewById(R.id.txv_pay));
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
