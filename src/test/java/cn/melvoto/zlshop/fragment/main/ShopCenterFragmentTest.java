/*
 * Tests the group-goods list opened from the home tile lin_shop_center. It checks that the
 * fragment pages through the server until every group goods item is listed, and that each item's
 * image path is built from its goods id. It also checks that destroying the activity while the
 * list request is held logs no worker crash.
 */
package cn.melvoto.zlshop.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.model.main.shopcenter.ShopCenterData;

public class ShopCenterFragmentTest extends ShopTestCase {

    @Test
    public void listsTheGroupGoods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(activity, R.id.lin_shop_center);

        // more than a page of the server's default size: the fragment's own paging must reach it
        ListAdapter list = ((ListView) activity.findViewById(R.id.lsv_shop_center)).getAdapter();
        // The list count must equal the full group-goods count, not just the first page.
        assertEquals(server.catalog.groupGoods.size(), list.getCount());
        // The first item's image path is built from the first group goods id plus ".png".
        assertEquals("http://www.shop.example/images/goods/" + server.catalog.groupGoods.get(0) + ".png",
                ((ShopCenterData) list.getItem(0)).getGoods_img());
    }

    @Test
    public void leavingWhileTheListLoadsCrashesNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Holds the list request, then opens the page and idles the looper so the request is in
        // flight before the activity is destroyed.
        CountDownLatch held = holdCalls("group_goods/list");
        controller.get().findViewById(R.id.lin_shop_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        held.countDown();
        settle();
        assertTrue(workerCrashes.isEmpty());
    }
}
