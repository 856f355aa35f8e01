/*
 * Tests the cart tab of MainActivity against the stub server's cart, using the row, tap and text
 * helpers from CartActivityTest. Before each test the server cart is filled with two lines, the
 * user logs in and the tab is opened, leaving main and tab set for the test. The tests cover
 * reloading without duplicate rows, quantity changes, deleting lines, ticking lines before
 * checkout, opening goods, and checkout without an address. Others check that failed or unparsable
 * replies change nothing and that removing the fragment mid-load logs no worker crash.
 */
package cn.melvoto.zlshop.fragment.shop;

import static cn.melvoto.zlshop.activity.CartActivityTest.pull;
import static cn.melvoto.zlshop.activity.CartActivityTest.row;
import static cn.melvoto.zlshop.activity.CartActivityTest.rows;
import static cn.melvoto.zlshop.activity.CartActivityTest.started;
import static cn.melvoto.zlshop.activity.CartActivityTest.tap;
import static cn.melvoto.zlshop.activity.CartActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.AddressListActivity;
import cn.melvoto.zlshop.activity.CartActivityTest;
import cn.melvoto.zlshop.activity.CheckOrderActivity;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.activity.MainActivityTest;
import stub.server.Json;
import stub.server.ShopServer;

/** The cart tab of MainActivity. */
public class CartFragmentTest extends ShopTestCase {

    private MainActivity main;
    /**
     * The frl_shop container view, holding the cart list and its totals.
     */
    private View tab;

    @Before
    public void openCartTab() {
        // The server cart is filled before the tab opens, so the first load already sees both
        // lines.
        CartActivityTest.fillCart(server);
        logIn();
        main = MainActivityTest.openMain();
        showTab();
        settle();
        tab = main.findViewById(R.id.frl_shop);
    }

    private void showTab() {
        // The fourth menu item shows the cart tab.
        main.menuView.getChildAt(3).performClick();
    }

    private ListView list() {
        return (ListView) tab.findViewById(R.id.list);
    }

    @Test
    public void listsTheLinesAndReloadsWithoutDoublingThem() {
        // Both lines are ticked at first and together cost 237.0.
        assertEquals(2, rows(list()));
        assertEquals("合计：237.0元", text(tab, R.id.txv_count_pay));

        // Adds a third line on the server only; the two pulls that follow must replace the rows,
        // not append to them, so three rows remain.
        server.carts.lines.add(Json.obj("rec_id", "3", "user_id", "1", "goods_id", "16", "spec", "", "goods_number", 1));
        pull(list());
        pull(list());
        assertEquals(3, rows(list()));
        // Leaving the tab and showing it twice must not double the rows either.
        main.menuView.getChildAt(0).performClick();
        showTab();
        showTab();
        settle();
        assertEquals(3, rows(list()));
        assertEquals("结算(3)", text(tab, R.id.txv_pay));
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndALostSessionOpensLogin() {
        tap(row(list(), 0).findViewById(R.id.btn_increase));
        assertEquals("X3", text(row(list(), 0), R.id.txv_sum));
        assertEquals("合计：326.0元", text(tab, R.id.txv_count_pay));
        tap(row(list(), 0).findViewById(R.id.btn_reduce));
        // After one plus and one minus the server holds 2 again.
        assertEquals(2, server.carts.lines.get(0).get("goods_number").getAsInt());

        // With all server sessions cleared, the next update is refused: a login toast,
        // LoginActivity started and the quantity unchanged.
        server.users.sessions.clear();
        tap(row(list(), 0).findViewById(R.id.btn_increase));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(main));
        assertEquals(2, server.carts.lines.get(0).get("goods_number").getAsInt());
    }

    @Test
    public void aDeletedLineLeavesTheTabAndTheServer() {
        tap(row(list(), 1).findViewById(R.id.holder));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list()));
        assertEquals(1, server.carts.lines.size());
        assertEquals("合计：178.0元", text(tab, R.id.txv_count_pay));
    }

    @Test
    public void tickingSetsTheCountAndTotalAndWhatCheckoutSends() {
        tap(row(list(), 1).findViewById(R.id.imv_check));
        assertEquals("结算(1)", text(tab, R.id.txv_pay));
        assertEquals("合计：178.0元", text(tab, R.id.txv_count_pay));
        tap(tab.findViewById(R.id.txv_pay));
        assertEquals(CheckOrderActivity.class.getName(), started(main));
        // Checkout sends only rec_id "1" as user "1"'s chosen lines.
        assertEquals(Arrays.asList("1"), server.flows.chosen.get("1"));

        // Two taps on select all leave no line ticked, so checkout is refused with an empty-cart
        // toast.
        tap(tab.findViewById(R.id.lin_select_all));
        tap(tab.findViewById(R.id.lin_select_all));
        tap(tab.findViewById(R.id.txv_pay));
        assertEquals("购物车中无商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLineOpensItsGoodsAndCheckoutWithoutAnAddressOpensTheAddressList() {
        // Clicking row 0 opens the goods page for goods "11".
        list().performItemClick(row(list(), 0), 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("GOODS_ID"));

        // With no address on the server, checkout warns and opens the address list instead.
        server.addresses.addresses.clear();
        tap(tab.findViewById(R.id.txv_pay));
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(AddressListActivity.class.getName(), started(main));
    }

    @Test
    public void aLostOrGarbledReplyAfterASuccessfulOneChangesNothing() {
        // A successful plus to X3 comes first, so the failed second plus must leave X3 in place.
        tap(row(list(), 0).findViewById(R.id.btn_increase));
        failCalls("cart/update");
        tap(row(list(), 0).findViewById(R.id.btn_increase));
        assertEquals("X3", text(row(list(), 0), R.id.txv_sum));

        // A successful delete leaves one row, which a failed delete must not remove.
        tap(row(list(), 1).findViewById(R.id.holder));
        failCalls("cart/delete");
        tap(row(list(), 0).findViewById(R.id.holder));
        assertEquals(1, rows(list()));

        // Checkout works once; after that, both a failing and an unparsable checkout reply start
        // nothing.
        tap(tab.findViewById(R.id.txv_pay));
        assertEquals(CheckOrderActivity.class.getName(), started(main));
        failCalls("flow/checkOrder");
        tap(tab.findViewById(R.id.txv_pay));
        assertNull(shadowOf(main).getNextStartedActivity());
        server.route("flow/checkOrder", call -> new ShopServer.Raw("text/html", "<html>".getBytes()));
        tap(tab.findViewById(R.id.txv_pay));
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingWhileTheCartLoadsDoesNotCrash() {
        FragmentManager fragments = main.getSupportFragmentManager();
        // Holds the cart request, so the reload caused by switching tabs is still pending when the
        // fragment is removed.
        CountDownLatch cart = holdCalls("cart/list");
        main.menuView.getChildAt(0).performClick();
        showTab();
        // The cart fragment is found by its class name tag and removed at once through
        // executePendingTransactions, before the held reply is released.
        fragments.beginTransaction().remove(fragments.findFragmentByTag(CartFragment.class.getName())).commit();
        fragments.executePendingTransactions();
        cart.countDown();
        settle();
        assertTrue(workerCrashes.isEmpty());
    }
}
