/*
 * Robolectric tests of the order-confirmation screen, reached the way a user reaches it: the cart
 * is filled on the stub server and the cart's pay button is tapped. The intent the cart starts is
 * handed to CheckOrderActivity, so the screen sees exactly what the cart passed. One test changes
 * delivery, payment and note, then follows the order into payment, the server's order list and the
 * "await pay" tab. The other drops the session before confirming.
 */
package cn.melvoto.zlshop.activity;

import static cn.melvoto.zlshop.activity.CartActivityTest.tap;
import static cn.melvoto.zlshop.activity.CartActivityTest.row;
import static cn.melvoto.zlshop.activity.CartActivityTest.started;
import static cn.melvoto.zlshop.activity.CartActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.alipay.PayDemoActivity;

public class CheckOrderActivityTest extends ShopTestCase {

    /**
     * Built fresh by checkOut before every test; both tests read and tap this same instance.
     */
    private CheckOrderActivity check;
    /**
     * Decor view of the order screen, used to read texts that lie outside the activity's content
     * lists.
     */
    private View screen;

    /** Checks the whole cart out from CartActivity. */
    @Before
    public void checkOut() {
        // The cart must be on the server and the user logged in before CartActivity starts, or
        // there are no lines to check out.
        CartActivityTest.fillCart(server);
        logIn();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The cart's lines arrive asynchronously; the pay tap below expects them to be shown
        // already.
        settle();
        tap(cart.findViewById(R.id.txv_pay));
        // The next started activity of the cart is the checkout intent; building the order screen
        // from it keeps whatever extras the cart put there.
        check = Robolectric.buildActivity(CheckOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        screen = check.getWindow().getDecorView();
    }

    @Test
    public void showsTheOrderAndConfirmingMakesItFromTheCart() {
        ViewGroup goods = (ViewGroup) check.findViewById(R.id.linearGoods);
        // The filled cart holds two lines, so the goods area shows two rows, and the second is the
        // beef jerky.
        assertEquals(2, goods.getChildCount());
        assertEquals("手撕牛肉干", text(goods.getChildAt(1), R.id.tvGoodName));
        assertEquals("收货人：小明", text(screen, R.id.tvNameContent));
        assertEquals("合计：247.00元", text(screen, R.id.txv_count_pay));

        // Choosing the second express option moves the total from 247.00 to 237.00, so the shown
        // sum follows the delivery choice, and the same 237.00 must reach the server below.
        tap(((ViewGroup) check.findViewById(R.id.lvExpressWay)).getChildAt(1));
        assertEquals("合计：237.00元", text(screen, R.id.txv_count_pay));
        tap(((ViewGroup) check.findViewById(R.id.lvPayment)).getChildAt(1));
        type(check, R.id.etTalk, "请尽快发货");
        click(check, R.id.btnDone);

        assertEquals("订单提交成功", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(check).getNextStartedActivity();
        assertEquals(PayDemoActivity.class.getName(), pay.getComponent().getClassName());
        // The newest order on the stub server is the one just submitted; the payment intent must
        // carry its id.
        JsonObject order = server.orders.orders.get(server.orders.orders.size() - 1);
        assertEquals(order.get("order_id").getAsInt(), pay.getIntExtra("ORDER_ID", 0));
        assertEquals("237.00", order.get("order_amount").getAsString());
        assertEquals("请尽快发货", order.get("postscript").getAsString());
        // Confirming empties the server-side cart, so the order is taken from the cart and not
        // just shown.
        assertTrue(server.carts.lines.isEmpty());

        // Tab 1 of the order history is opened directly so the new unpaid order can be read from
        // its list.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("current_tab", 1)).setup().get();
        settle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", which is
        // how the fragment of tab 1 is found.
        ListView awaitPay = (ListView) orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView().findViewById(R.id.lvOrder);
        assertEquals("¥ 237.00", text(row(awaitPay, 0), R.id.tvOrderGoodRealPayContent));
    }

    @Test
    public void aLostSessionOpensLogin() {
        // Clearing all server sessions makes the client's stored login stale without the client
        // knowing.
        server.users.sessions.clear();
        click(check, R.id.btnDone);
        assertEquals(LoginActivity.class.getName(), started(check));
        // Both cart lines stay on the server, so a refused confirmation creates no order and
        // removes nothing.
        assertEquals(2, server.carts.lines.size());
    }
}
