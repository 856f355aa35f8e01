/*
 * Checks the main screen against the stub server's user info: its five bottom tabs, the sliding
 * side menu, and the home pages the side menu items open. openMain builds the activity and lets
 * its first requests answer. MyOrderActivityTest reuses it, along with opensHomePages, which
 * checks the page stack. Other tests cover a user info reply that is not JSON or is held until
 * after destroy, the quit dialog, and what the side menu head opens when logged out, logged in, or
 * with an expired session.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.fragment.main.CollectFragment;
import cn.melvoto.zlshop.fragment.main.IntegralCityFragment;
import cn.melvoto.zlshop.fragment.main.MainFragment;
import cn.melvoto.zlshop.fragment.main.NearShopFragment;
import cn.melvoto.zlshop.fragment.main.OrderSearchFragment;
import cn.melvoto.zlshop.fragment.main.ShopCenterFragment;

import stub.server.Json;
import stub.server.ShopServer;

public class MainActivityTest extends ShopTestCase {

    /** MainActivity as FlashActivity opens it, its first requests answered. */
    public static MainActivity openMain() {
        // setup() runs create, start and resume with no extras, and settle() then lets the startup
        // requests answer.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Clicks each view: the home tab shows the page it opens, stacked once, until Back pops it. */
    public static void opensHomePages(MainActivity main, int[] views) {
        // Pages are matched to views by position, so the views must come in this order: collect,
        // points, shop centre, order search, nearby.
        Class<?>[] pages = {CollectFragment.class, IntegralCityFragment.class, ShopCenterFragment.class,
                OrderSearchFragment.class, NearShopFragment.class};
        for (int i = 0; i < views.length; i++) {
            click(main, views[i]);
            assertEquals(pages[i], main.getSupportFragmentManager().findFragmentById(R.id.frl_main).getClass());
            // Each click must push exactly one back stack entry and show lin_main, even when
            // another tab was selected. Back then pops to MainFragment.
            assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
            assertEquals(View.VISIBLE, main.findViewById(R.id.lin_main).getVisibility());
            main.onBackPressed();
            settle();
            assertEquals(MainFragment.class, main.getSupportFragmentManager().findFragmentById(R.id.frl_main).getClass());
        }
    }

    @Test
    public void eachBottomTabShowsItsContainerAndItsSelectedIcon() {
        MainActivity main = openMain();
        int[] containers = {R.id.lin_main, R.id.lin_category, R.id.lin_find, R.id.lin_shop, R.id.lin_my};
        int[] icons = {R.drawable.bottom_menu_main, R.drawable.bottom_menu_category, R.drawable.bottom_menu_find,
                R.drawable.bottom_menu_shop, R.drawable.bottom_menu_my};
        int[] selected = {R.drawable.bottom_menu_main_selected, R.drawable.bottom_menu_category_selected,
                R.drawable.bottom_menu_find_selected, R.drawable.bottom_menu_shop_selected,
                R.drawable.bottom_menu_my_selected};
        // Clicking from tab 4 down to tab 0 changes the selection on every pass. Each pass checks
        // all five tabs, so a container or icon left over from the previous tab would fail.
        for (int tab = 4; tab >= 0; tab--) {
            main.menuView.getChildAt(tab).performClick();
            settle();
            for (int i = 0; i < 5; i++) {
                assertEquals(i == tab ? View.VISIBLE : View.GONE, main.findViewById(containers[i]).getVisibility());
                ImageView icon = (ImageView) main.menuView.getChildAt(i);
                // getCreatedFromResId tells which drawable resource the icon was loaded from, so
                // selected and plain icons can be told apart.
                assertEquals(i == tab ? selected[i] : icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void aMainScreenOpenedAgainShowsItsOwnBottomMenu() {
        // A first main screen is created and destroyed before the one under test, which must still
        // show five menu items and switch to the my tab.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        settle();
        MainActivity main = openMain();
        assertEquals(5, main.menuView.getChildCount());
        main.menuView.getChildAt(4).performClick();
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_my).getVisibility());
    }

    @Test
    public void aUserInfoReplyThatIsNotJsonShowsTheFailure() {
        logIn();
        // user/info answers with HTML. The toast must report the failure, and the user name must
        // stay empty.
        server.route("user/info", call -> new ShopServer.Raw("text/html", "<html>".getBytes()));
        MainActivity main = openMain();
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
    }

    @Test
    public void leavingWhileTheUserInfoLoadsDoesNotCrash() {
        logIn();
        // The screen is set up and settled, then stopped. Only after that is user/info held, so
        // the request that comes with the restart waits until after destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        controller.pause().stop();
        CountDownLatch release = holdCalls("user/info");
        controller.start().resume().pause().stop().destroy();
        release.countDown();
        settle();
        assertTrue(workerCrashes.isEmpty());
    }

    @Test
    public void backWithNothingStackedAsksWhetherToQuit() {
        MainActivity main = openMain();
        main.onBackPressed();
        assertEquals("是否确定退出程序?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sideMenuHeadOpensLoginWhenLoggedOut() {
        MainActivity main = openMain();
        // The side menu is opened first, to check that clicking its head also closes it while
        // starting login.
        main.getSlidingMenu().showMenu();
        click(main, R.id.ivLeftHeadImg);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sideMenuShowsTheUserAndItsHeadOpensAccountManagement() {
        logIn();
        // Setting user_money on the server's user record shows that the side menu takes the
        // balance from the user info reply.
        server.users.users.get("1").addProperty("user_money", "99.00");
        MainActivity main = openMain();
        assertEquals("小明", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("99.00", ((TextView) main.findViewById(R.id.tvUserNum)).getText().toString());

        click(main, R.id.ivLeftHeadImg);
        assertEquals(ManagerActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void sideMenuAsksToLogInAgainWhenTheSessionHasExpired() {
        logIn();
        // With no sessions on the server, the startup reply brings the expired-session toast, and
        // the head then leads to login.
        server.users.sessions.clear();
        MainActivity main = openMain();
        assertTrue(ShadowToast.showedToast("账号过期请重新登录"));
        click(main, R.id.ivLeftHeadImg);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sideMenuItemsOpenTheirPagesOnTheHomeTab() {
        logIn();
        MainActivity main = openMain();
        // Switching to the my tab first checks that the side menu items bring the home tab back.
        main.menuView.getChildAt(4).performClick();
        settle();
        opensHomePages(main, new int[]{R.id.ivLeftCollect, R.id.ivLeftPoint, R.id.ivLeftShopCenter,
                R.id.ivLeftTransfer, R.id.ivLeftNearBy});
    }
}
