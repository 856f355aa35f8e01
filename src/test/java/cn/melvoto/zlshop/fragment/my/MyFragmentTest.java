/*
 * Tests the "my" tab of MainActivity, logged out and logged in. Logged out, every entry that needs
 * a user must open LoginActivity. Logged in, the account figures must come from the stub server
 * and local scan history, and each entry must open its screen. editNickName feeds a profile change
 * into onActivityResult so the tab sends it to the server; the tests then check its success or
 * failure toast and the server's stored nick name.
 */
package cn.melvoto.zlshop.fragment.my;

import static cn.melvoto.zlshop.Lists.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.AboutActivity;
import cn.melvoto.zlshop.activity.BonusListActivity;
import cn.melvoto.zlshop.activity.CollectActivity;
import cn.melvoto.zlshop.activity.ContactActivity;
import cn.melvoto.zlshop.activity.FeedbackActivity;
import cn.melvoto.zlshop.activity.IntegralCityActivity;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.activity.MainActivityTest;
import cn.melvoto.zlshop.bean.request.UserEditRequest;
import cn.melvoto.zlshop.dao.ScanHistoryDao;
import cn.melvoto.zlshop.dao.ScanHistoryModel;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;

import stub.server.Json;
import stub.server.ShopServer;

public class MyFragmentTest extends ShopTestCase {

    /**
     * Opens the home page, taps the fifth menu item and settles its loading.
     */
    private static MainActivity myTab() {
        MainActivity main = MainActivityTest.openMain();
        main.menuView.getChildAt(4).performClick();
        settle();
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps a view; returns the name of the activity it starts. */
    private static String opens(MainActivity main, int id) {
        click(main, id);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Returns null when the tap started nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Account management (opened from the side menu) returns a changed nick name; the my page sends it. */
    private static void editNickName(MainActivity main, String nickName) {
        // The session is built from the sid and uid stored under "sp_user", so the edit is sent as
        // the logged-in user.
        Session session = new Session();
        session.setSid(SharedPreferenceManager.read(main, "sp_user", "pref_key_sid", ""));
        session.setUid(SharedPreferenceManager.read(main, "sp_user", "pref_key_uid", ""));
        UserEditRequest request = new UserEditRequest();
        request.setSession(session);
        request.setNick_name(nickName);
        // Clears earlier toasts so the next assertion sees only this edit's toast.
        ShadowToast.reset();
        // Delivers the change as an activity result; the edit request travels in the
        // CHANGE_MESSAGE extra.
        main.onActivityResult(20, 100, new Intent().putExtra("CHANGE_MESSAGE", request));
    }

    @Test
    public void aProfileEditThatFailsSaysSo() {
        logIn();
        MainActivity main = myTab();
        editNickName(main, "小红");
        settle();
        assertEquals("用户信息修改成功", ShadowToast.getTextOfLatestToast());

        // A failing edit request must give the network failure toast.
        failCalls("user/other/edit_profile");
        editNickName(main, "小刚");
        settle();
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());

        // An HTML reply cannot be parsed and gives the same toast.
        server.route("user/other/edit_profile", call -> new ShopServer.Raw("text/html", "<html>".getBytes()));
        editNickName(main, "小刚");
        settle();
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        // User "1" keeps the first nick name, so neither later edit reached the stored profile.
        assertEquals("小红", Json.str(server.users.users.get("1"), "nick_name"));
    }

    @Test
    public void leavingWhileAProfileEditIsSentDoesNotCrash() {
        logIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Holds the edit request so the activity is destroyed before the reply arrives.
        CountDownLatch release = holdCalls("user/other/edit_profile");
        editNickName(controller.get(), "小红");
        controller.pause().stop().destroy();
        release.countDown();
        settle();
        assertTrue(workerCrashes.isEmpty());
        // The held edit is still applied on the server after the activity is gone.
        assertEquals("小红", Json.str(server.users.users.get("1"), "nick_name"));
    }

    @Test
    public void loggedOutEveryEntryThatNeedsAUserOpensLogin() {
        // No logIn call here, so the tab is shown without a user.
        MainActivity main = myTab();
        int[] entries = {R.id.ivHead, R.id.linearLayoutManager, R.id.relativeLayCollect, R.id.tvHistoryRecord,
                R.id.relativeLayMyPoint, R.id.relativeLayHongbao, R.id.rel_CollectShops, R.id.ivLeftCollect, R.id.ivLeftPoint};
        // Each entry must open LoginActivity and push no fragment onto the back stack.
        for (int id : entries) {
            assertEquals(LoginActivity.class.getName(), opens(main, id));
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void loggedInTheTabShowsTheAccountAndOpensItsScreens() {
        // Seeds one collected goods and one collected shop for user "1" on the server, so each
        // count reads "1".
        server.collects.goods.add(Json.obj("rec_id", "91", "user_id", "1", "goods_id", "3"));
        server.collects.shops.add(Json.obj("rec_id", "92", "user_id", "1", "seller_id", "2"));
        ScanHistoryModel opened = new ScanHistoryModel();
        opened.setUser_id("1");
        opened.setGoods_id("3");
        // Scan history is stored locally through ScanHistoryDao, not on the server, and is what
        // tvHistoryRecord counts.
        new ScanHistoryDao(RuntimeEnvironment.getApplication()).insertData(opened);
        logIn();
        MainActivity main = myTab();

        assertEquals("demo@shop.example", text(main, R.id.tvUserEmail));
        assertEquals("1", text(main, R.id.tvCollectGoods));
        assertEquals("1", text(main, R.id.tvCollectShops));
        assertEquals("1", text(main, R.id.tvHistoryRecord));
        assertEquals("300", text(main, R.id.tvMyPoint));
        assertEquals("128.50", text(main, R.id.tvMyAcount));
        assertEquals("1", text(main, R.id.tvMyHongBao));

        // Each pair is a view id and the activity its tap must start.
        Object[][] entries = {{R.id.relativeLayCollect, CollectActivity.class}, {R.id.relativeLayMyPoint, IntegralCityActivity.class},
                {R.id.relativeLayHongbao, BonusListActivity.class}, {R.id.linearLayoutFeekback, FeedbackActivity.class},
                {R.id.imv_about, AboutActivity.class}, {R.id.imv_contact, ContactActivity.class}};
        for (Object[] entry : entries) {
            assertEquals(((Class<?>) entry[1]).getName(), opens(main, (Integer) entry[0]));
        }
        click(main, R.id.tvHistoryRecord);
        // The history screen receives the user's id in its USER_ID extra.
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("USER_ID"));

        click(main, R.id.rel_CollectShops);
        // Collected shops open as a fragment in frl_my rather than as an activity.
        View shops = main.getSupportFragmentManager().findFragmentById(R.id.frl_my).getView();
        assertEquals(1, rows((ListView) shops.findViewById(R.id.lsv_collect)));
        shops.findViewById(R.id.imv_home).performClick();
        settle();
        // The home button pops that fragment, leaving the back stack empty.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }
}
