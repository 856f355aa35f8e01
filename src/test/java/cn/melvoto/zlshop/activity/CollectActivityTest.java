/*
 * Tests of the goods-favourites list against the stub server: paging, pull-to-refresh, removal,
 * failure handling, leaving mid-request, and the share menu of a row. Each test seeds the server's
 * favourites, opens the screen through open(), then drives the ListView by dragging or clicking.
 * The list shows favourites newest first, so goods 16 heads the list and goods 1 ends it.
 */
package cn.melvoto.zlshop.activity;

import static cn.melvoto.zlshop.Lists.drag;
import static cn.melvoto.zlshop.Lists.row;
import static cn.melvoto.zlshop.Lists.rows;
import static cn.melvoto.zlshop.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.sharesdk.framework.ShareSDK;

import stub.server.Json;
import stub.server.ShopServer;

public class CollectActivityTest extends ShopTestCase {

    /**
     * Adds one favourite for user 1 straight to the server; its rec_id is "9" followed by the
     * goods id, so goods 7 gets "97".
     */
    private void favourite(int goodsId) {
        server.collects.goods.add(Json.obj("rec_id", "9" + goodsId, "user_id", "1", "goods_id", String.valueOf(goodsId)));
    }

    /**
     * Starts the screen and lets its first list request finish, returning the list the tests
     * inspect.
     */
    private static ListView open() {
        CollectActivity activity = Robolectric.setupActivity(CollectActivity.class);
        settle();
        return (ListView) activity.findViewById(R.id.lsv_collect);
    }

    @Test
    public void listsLoadsMoreRefreshesAndRemovesGoodsFavourites() {
        logIn();
        // Sixteen favourites is one more than the first page holds, so the last one only appears
        // after loading more.
        for (int id = 1; id <= 16; id++) {
            favourite(id);
        }
        ListView list = open();
        assertEquals(15, rows(list));
        assertEquals("明前绿茶", text(row(list, 0), R.id.txv_name));

        // Dragging upward by 3000 pixels scrolls to the end and triggers the next page: 15 rows
        // grow to 16.
        drag(list, 400, -3000);
        assertEquals(16, rows(list));
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertEquals("华星X1 智能手机", text(row(list, 15), R.id.txv_name));

        // Keeps only the first seeded entry, goods 1, and then adds goods 7, so a refresh must
        // show exactly two rows with goods 7 first.
        server.collects.goods.subList(1, 16).clear();
        favourite(7);
        row(list, 0);
        // Two downward drags pull the list to refresh it from the server.
        drag(list, 10, 3000);
        drag(list, 10, 2000);
        assertEquals(2, rows(list));
        assertEquals("声悦蓝牙耳机", text(row(list, 0), R.id.txv_name));

        // Removing asks for confirmation; only the positive button sends the delete.
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list));
        // After goods 7 is removed, goods 1 is the only row left, and the server holds a single
        // favourite too.
        assertEquals("华星X1 智能手机", text(row(list, 0), R.id.txv_name));
        assertEquals(1, server.collects.goods.size());
    }

    @Test
    public void aFailedRefreshShowsNoStaleRowsAndAFailedDeleteKeepsTheRow() {
        logIn();
        favourite(3);
        ListView list = open();
        // The real list handler is kept so it can be routed back after the failure.
        ShopServer.Handler listing = server.handler("user/collect_goods/list");
        failCalls("user/collect_goods/list");
        drag(list, 10, 3000);
        // A failed refresh leaves the list empty instead of keeping the row it showed before.
        assertEquals(0, rows(list));

        server.route("user/collect_goods/list", listing);
        drag(list, 10, 3000);
        assertEquals(1, rows(list));
        failCalls("user/collect_goods/delete");
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The failed delete must show something other than the success toast, and the row stays.
        assertNotEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(list));
    }

    @Test
    public void leavingWhileTheListLoadsCrashesNothing() {
        logIn();
        // The latch blocks the list request on the server until it is counted down.
        CountDownLatch held = holdCalls("user/collect_goods/list");
        // The screen is destroyed while its request is still blocked, so the answer arrives after
        // the activity is gone.
        Robolectric.buildActivity(CollectActivity.class).setup().pause().stop().destroy();
        held.countDown();
        settle();
        // A late answer must not crash the worker that delivers it.
        assertTrue(workerCrashes.isEmpty());
    }

    @Test
    public void aFavouriteIsSharedItsShopFavouritedAndItsGoodsOpened() {
        logIn();
        favourite(3);
        ListView list = open();
        CollectActivity activity = (CollectActivity) list.getContext();

        // The lower icon of a row opens the share menu for that favourite.
        row(list, 0).findViewById(R.id.imv_collect_bottom).performClick();
        assertTrue(activity.findViewById(R.id.lin_share_menu).isShown());
        click(activity, R.id.lin_share);
        click(activity, R.id.imv_share_weixin);
        ShareSDK.Shared shared = ShareSDK.getShared().get(ShareSDK.getShared().size() - 1);
        // Goods 3 is shared with its mobile goods page and its name.
        assertEquals("http://www.shop.example//mobile/goods.php?id=3", shared.url);
        assertEquals("米果Note 手机", shared.text);

        click(activity, R.id.lin_share_shop);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Favouriting the shop of goods 3 stores seller 2 on the server.
        assertEquals("2", Json.str(server.collects.shops.get(0), "seller_id"));

        row(list, 0).performClick();
        // Tapping the row itself opens the goods, passed by id as a string extra.
        assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("GOODS_ID"));
        click(activity, R.id.imv_home);
        assertTrue(activity.isFinishing());
    }
}
