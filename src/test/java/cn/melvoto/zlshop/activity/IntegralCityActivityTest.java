/*
 * Drives the points mall list against the stub shop server. A logged-in IntegralCityActivity is
 * opened, and the favourite icons on its rows are clicked. Each click is checked against both the
 * toast and the favourites the server then records. Other tests make chosen server paths fail or
 * wait, to see four things: that the row marks follow what the server holds, that leaving mid-load
 * causes no worker crash, that sharing and opening a goods use that row's data, and that a lost
 * session leads to login.
 */
package cn.melvoto.zlshop.activity;

import static cn.melvoto.zlshop.Lists.row;
import static cn.melvoto.zlshop.Lists.rows;
import static cn.melvoto.zlshop.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.sharesdk.framework.ShareSDK;

import stub.server.Json;

public class IntegralCityActivityTest extends ShopTestCase {

    private static IntegralCityActivity open() {
        // setupActivity brings the activity up to resumed. settle() follows so that the list reply
        // is applied before any rows are read.
        IntegralCityActivity activity = Robolectric.setupActivity(IntegralCityActivity.class);
        settle();
        return activity;
    }

    private static ListView list(IntegralCityActivity activity) {
        return (ListView) activity.findViewById(R.id.lsv_integral_city);
    }

    private String favourites() {
        // Lists the goods ids the server holds as favourites, joined by commas in the server's own
        // order. For example, "14,7" means goods 14 was added before goods 7.
        return server.collects.goods.stream().map(r -> Json.str(r, "goods_id")).collect(Collectors.joining(","));
    }

    @Test
    public void listsPointsGoodsAndUnfavouritesWithTheRecordTheServerGave() {
        logIn();
        ListView list = list(open());
        assertEquals(4, rows(list));
        assertEquals("声悦蓝牙耳机", text(row(list, 0), R.id.txv_name));
        assertEquals("2000积分", text(row(list, 0), R.id.txv_integral));

        // Row 1 is clicked before row 0, and the result is "14,7", so row 1 holds goods 14 and row
        // 0 holds goods 7.
        row(list, 1).findViewById(R.id.imv_collect).performClick();
        settle();
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("14,7", favourites());

        // Clicking a row that is already marked opens a confirm dialog, and only its positive
        // button sends the delete. Afterwards goods 7 is gone and goods 14 stays.
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("14", favourites());
    }

    /** The share menu's favourite entry for the row: 取消收藏 when the row is marked a favourite. */
    private static String favouriteEntry(ListView list, int i) {
        // Opening a row's bottom menu fills the one shared share menu, so its favourite label is
        // read right after the click, for that same row.
        row(list, i).findViewById(R.id.imv_collect_bottom).performClick();
        return text(((IntegralCityActivity) list.getContext()).findViewById(R.id.lin_share_menu), R.id.txv_share_collect);
    }

    @Test
    public void failedFavouriteCallsLeaveTheMarksAsTheServerHasThem() {
        logIn();
        ListView list = list(open());
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        settle();
        row(list, 1).findViewById(R.id.imv_collect).performClick();
        settle();
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("14", favourites());

        // While the delete path fails, row 1 must keep its mark, so its menu still offers 取消收藏.
        // Likewise, a failing create below leaves row 0 unmarked and the server list at "14".
        failCalls("user/collect_goods/delete");
        row(list, 1).findViewById(R.id.imv_collect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("取消收藏", favouriteEntry(list, 1));
        failCalls("user/collect_goods/create");
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        settle();
        assertEquals("添加收藏", favouriteEntry(list, 0));
        assertEquals("14", favourites());
    }

    @Test
    public void leavingWhileTheListLoadsCrashesNothing() {
        logIn();
        // The exchange list reply is held until the latch is counted down, which only happens
        // after the activity is destroyed. The answer therefore reaches a dead activity, and
        // workerCrashes must stay empty.
        CountDownLatch held = holdCalls("cart/exchangeList");
        Robolectric.buildActivity(IntegralCityActivity.class).setup().pause().stop().destroy();
        held.countDown();
        settle();
        assertTrue(workerCrashes.isEmpty());
    }

    @Test
    public void aGoodsIsSharedAndOpenedAndBackClosesTheMall() {
        logIn();
        IntegralCityActivity activity = open();
        ListView list = list(activity);

        // Row 2 holds goods 15, as both the shared URL and the GOODS_ID of the started intent
        // show.
        row(list, 2).findViewById(R.id.imv_collect_bottom).performClick();
        assertEquals("添加收藏", text(activity.findViewById(R.id.lin_share_menu), R.id.txv_share_collect));
        click(activity, R.id.lin_share);
        click(activity, R.id.imv_share_qq);
        // The share goes through the share menu and then the QQ entry. The last entry ShareSDK
        // recorded is the one just made.
        ShareSDK.Shared shared = ShareSDK.getShared().get(ShareSDK.getShared().size() - 1);
        assertEquals("http://shop.example//mobile/goods.php?id=15", shared.url);
        assertEquals("手撕牛肉干", shared.text);

        row(list, 2).performClick();
        assertEquals("15", shadowOf(activity).getNextStartedActivity().getStringExtra("GOODS_ID"));
        View mall = activity.findViewById(R.id.frl_integral);
        // The home icon sits inside the frl_integral frame, and clicking it finishes the activity.
        mall.findViewById(R.id.imv_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anExpiredSessionOpensLoginAndClosesTheMall() {
        logIn();
        // Clearing the server's sessions makes the saved session id unknown to it. The first list
        // request then ends in the "请先登录" toast, a LoginActivity start and a finishing activity.
        server.users.sessions.clear();
        IntegralCityActivity activity = open();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
