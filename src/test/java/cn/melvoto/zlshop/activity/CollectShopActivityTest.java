/*
 * Tests of the shop-favourites list: listing and removing a shop, failures of delete and refresh,
 * leaving while the list loads, and opening or sharing a shop from a row. Shops are seeded
 * straight into the stub server; the list shows them newest first, so seller 2 (rec 82) is row 0
 * and seller 1 (rec 81) follows.
 */
package cn.melvoto.zlshop.activity;

import static cn.melvoto.zlshop.Lists.drag;
import static cn.melvoto.zlshop.Lists.row;
import static cn.melvoto.zlshop.Lists.rows;
import static cn.melvoto.zlshop.Lists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.sharesdk.framework.ShareSDK;

import stub.server.Json;

public class CollectShopActivityTest extends ShopTestCase {

    @Test
    public void listsTheShopFavouritesAndRemovesOne() {
        logIn();
        // Seeded in this order, rec 82 is newest and therefore listed first.
        server.collects.shops.add(Json.obj("rec_id", "81", "user_id", "1", "seller_id", "1"));
        server.collects.shops.add(Json.obj("rec_id", "82", "user_id", "1", "seller_id", "2"));
        CollectShopActivity activity = Robolectric.setupActivity(CollectShopActivity.class);
        settle();
        ListView list = (ListView) activity.findViewById(R.id.lsv_collect);
        assertEquals(2, rows(list));
        assertEquals("米果官方旗舰店", text(row(list, 0), R.id.txv_name));

        // Removing row 0 deletes seller 2; the server keeps rec 81, whose shop is then the only
        // row.
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, rows(list));
        assertEquals("华星数码专营店", text(row(list, 0), R.id.txv_name));
        assertEquals("81", Json.str(server.collects.shops.get(0), "rec_id"));
        assertEquals(1, server.collects.shops.size());
    }

    @Test
    public void failedCallsRemoveNoRowAndShowNoStaleList() {
        logIn();
        server.collects.shops.add(Json.obj("rec_id", "81", "user_id", "1", "seller_id", "1"));
        server.collects.shops.add(Json.obj("rec_id", "82", "user_id", "1", "seller_id", "2"));
        CollectShopActivity activity = Robolectric.setupActivity(CollectShopActivity.class);
        settle();
        ListView list = (ListView) activity.findViewById(R.id.lsv_collect);
        // The first delete succeeds and leaves one row; only the second one is made to fail.
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        failCalls("user/collect_shop/delete");
        row(list, 0).findViewById(R.id.imv_collect).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The failed delete keeps the remaining row.
        assertEquals(1, rows(list));

        failCalls("user/collect_shop/list");
        // A failed pull-to-refresh clears the list instead of showing the earlier row.
        drag(list, 10, 3000);
        assertEquals(0, rows(list));
    }

    @Test
    public void leavingWhileTheListLoadsCrashesNothing() {
        logIn();
        // The list request is held on the server until the activity has been destroyed, then
        // released.
        CountDownLatch held = holdCalls("user/collect_shop/list");
        Robolectric.buildActivity(CollectShopActivity.class).setup().pause().stop().destroy();
        held.countDown();
        settle();
        assertTrue(workerCrashes.isEmpty());
    }

    @Test
    public void aRowOpensTheShopsGoodsAndItsShareMenuSharesTheShop() {
        logIn();
        server.collects.shops.add(Json.obj("rec_id", "82", "user_id", "1", "seller_id", "2"));
        CollectShopActivity activity = Robolectric.setupActivity(CollectShopActivity.class);
        settle();
        ListView list = (ListView) activity.findViewById(R.id.lsv_collect);
        View row = row(list, 0);
        // Uses the header count as position so the click hits the first data row, whether or not
        // the list has header views.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoreActivity.class.getName(), goods.getComponent().getClassName());
        // The shop's goods open in CategoreActivity, which receives the seller id under the extra
        // "shellerid".
        assertEquals("2", goods.getStringExtra("shellerid"));

        row.findViewById(R.id.imv_collect_bottom).performClick();
        click(activity, R.id.lin_share);
        // The share menu of the same row shares the shop: its name and its mobile shop page.
        click(activity, R.id.imv_share_qq);
        ShareSDK.Shared shared = ShareSDK.getShared().get(ShareSDK.getShared().size() - 1);
        assertEquals("米果官方旗舰店", shared.text);
        assertEquals("http://www.shop.example//mobile/shop.php?id=2", shared.url);
    }
}
