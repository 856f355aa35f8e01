/*
 * Tests the category tab of MainActivity, reached by clicking entry 1 of menuView. The checks
 * cover the left list of top categories, the pager page each one turns to, the sub-category grid
 * that opens the goods list, and the advert carousel. Other tests wrap or replace the server's
 * category route. They check what the two post helpers send, that empty and null replies leave the
 * list empty, and that leaving while a reply is held back causes no worker-thread crash.
 */
package cn.melvoto.zlshop.fragment.categore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.bean.request.UserInfoRequest;
import cn.melvoto.zlshop.presenter.post.PostUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.view.autoviewpager.ViewFlow;

import stub.server.ShopServer;

public class CategoreFramentTest extends ShopTestCase {

    private static MainActivity openCategoryTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Entry 1 of the bottom menu is the category tab.
        main.menuView.getChildAt(1).performClick();
        settle();
        return main;
    }

    @Test
    public void thePostHelpersSendChineseTextAndLeaveOutUnsetFields() throws Exception {
        // A copy-on-write list, since the route handler may be called from a thread other than the
        // test's.
        List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
        // The original handler is kept so the wrapper can record each form and still answer as
        // before.
        ShopServer.Handler categories = server.handler("category");
        server.route("category", call -> {
            forms.add(call.form);
            return categories.handle(call);
        });
        // PostUtil sends the JSON text as the body field; the check shows the Chinese keyword
        // arrives unchanged.
        new PostUtil().post("https://shop.example/app/?url=/category", "{\"keywords\":\"耳机\"}");
        assertEquals("{\"keywords\":\"耳机\"}", forms.get(0).get("body"));
        new PostUtils().sendPost("https://shop.example/app/?url=/category", new UserInfoRequest());
        // Forms are recorded in order, so index 1 is the second helper's call. An empty
        // UserInfoRequest sends no json field at all.
        assertFalse(forms.get(1).containsKey("json"));
    }

    @Test
    public void topCategoriesTurnThePagerAndASubCategoryOpensItsGoods() {
        MainActivity main = openCategoryTab();
        LinearLayout left = (LinearLayout) main.findViewById(R.id.linearlayoutClassify);
        // The stub has three top categories; entry 1 is checked by its text.
        assertEquals(3, left.getChildCount());
        assertEquals("服装鞋包", ((TextView) left.getChildAt(1).findViewById(R.id.text)).getText().toString());

        left.getChildAt(1).performClick();
        settle();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpClassify);
        assertEquals(1, pager.getCurrentItem());
        TextView entry = (TextView) left.getChildAt(1).findViewById(R.id.text);
        // The selected entry is marked by a green_dark colour background.
        assertEquals(main.getResources().getColor(R.color.green_dark), ((ColorDrawable) entry.getBackground()).getColor());

        View page = pager.getChildAt(pager.getCurrentItem()); // pages are added in order, the first two at once
        assertEquals("服装鞋包", ((TextView) page.findViewById(R.id.toptype)).getText().toString());
        GridView grid = (GridView) page.findViewById(R.id.gvClassify);
        // The first grid item is sub-category 21. Its id and name are passed as typeId and
        // typeName.
        grid.performItemClick(null, 0, 0);
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoreActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("21", goods.getStringExtra("typeId"));
        assertEquals("男装", goods.getStringExtra("typeName"));
    }

    @Test
    public void carouselShowsTheCategoryAdverts() {
        MainActivity main = openCategoryTab();
        ViewFlow flow = (ViewFlow) main.findViewById(R.id.lin_category).findViewById(R.id.viewflow);
        flow.getSelectedView().performClick(); // the carousel starts on an odd position: the second advert
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), ad.getComponent().getClassName());
        // That advert links to goods 16.
        assertEquals("16", ad.getExtras().getString("GOODS_ID"));
    }

    @Test
    public void anEmptyCategoryListShowsNoEntries() {
        // An empty array, like the null reply in the next test, must leave no entries instead of
        // failing.
        server.route("category", call -> new ArrayList<Object>());
        assertEquals(0, ((LinearLayout) openCategoryTab().findViewById(R.id.linearlayoutClassify)).getChildCount());
    }

    @Test
    public void aMissingCategoryListShowsNoEntries() {
        server.route("category", call -> null);
        assertEquals(0, ((LinearLayout) openCategoryTab().findViewById(R.id.linearlayoutClassify)).getChildCount());
    }

    @Test
    public void leavingBeforeTheCategoriesArriveDoesNotCrash() {
        // The category reply is held until the latch is counted down, so the activity is destroyed
        // before the reply arrives.
        CountDownLatch categories = holdCalls("category");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        categories.countDown();
        settle();
        // Failures on worker threads collect in workerCrashes, which must stay empty.
        assertTrue(workerCrashes.isEmpty());
    }
}
