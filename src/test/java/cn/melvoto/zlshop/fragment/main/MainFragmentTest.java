/*
 * Robolectric tests for the home page inside MainActivity, run against the stub ShopServer that
 * ShopTestCase provides. Each test opens the activity through MainActivityTest.openMain. It then
 * checks that the adverts, ticker, brand rows and new-goods grid match the server's data, and that
 * taps start the expected activity, which next reads back. Other tests check that failed,
 * unparsable or abandoned requests leave the page as it was and log no worker crashes. pullUp
 * sends the gesture that asks for the next page of new goods and settles the background work
 * before the caller asserts.
 */
package cn.melvoto.zlshop.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.activity.MainActivityTest;
import cn.melvoto.zlshop.activity.WebViewActivity;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.view.autoviewpager.ViewFlow;
import cn.melvoto.zlshop.view.lsv.LsvNoScroll;
import cn.melvoto.zlshop.view.text.VerticalScrollTextView;

import com.boryou.pubClass.PullToRefreshScrollView;

import stub.server.Json;
import stub.server.ShopServer;

public class MainFragmentTest extends ShopTestCase {

    /**
     * Takes the next intent recorded by Robolectric's shadow activity; the tests compare it with
     * null to show that a tap started nothing.
     */
    private static Intent next(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    /** Scrolls the home page to its end and pulls it up, as a user does to see more. */
    private static void pullUp(MainActivity main) {
        PullToRefreshScrollView pull = (PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview);
        ScrollView scroll = pull.getRefreshableView();
        // Scrolling the inner scroll view by its child's full height leaves it at its end, the
        // position from which the pull-up gesture below starts.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // The touch starts at the horizontal centre, 10 px above the bottom edge, so every event
        // lands inside the view.
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        // All four events share the timestamp t: a press, two moves 40 px and then 400 px upward,
        // and a release at the far point.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y - 400, 0));
        // Waits for the page request and the adapter update, so callers can assert the new count
        // straight after.
        settle();
    }

    @Test
    public void homeShowsTheAdvertsTickerAndNewGoodsAndPullingUpLoadsTheNextPage() {
        MainActivity main = MainActivityTest.openMain();
        // The row holds one child view for each advert of type "3".
        assertEquals(server.ads.ofType("3").size(), ((LinearLayout) main.findViewById(R.id.lin_today_life)).getChildCount());
        // The ticker's lines must be the article titles in the server's order.
        assertEquals(server.ads.articles.stream().map(a -> Json.str(a, "title")).collect(Collectors.toList()),
                ((VerticalScrollTextView) main.findViewById(R.id.vstxv)).getTextList());
        // Brands are laid out two per row, so the row count is n/2 rounded up: 5 brands give
        // (5+1)/2 = 3 rows.
        assertEquals((server.catalog.brands.size() + 1) / 2,
                ((LinearLayout) main.findViewById(R.id.lsv_brand)).getChildCount());

        // Collects the ids of goods whose is_new is "1"; only the size of this list is used.
        List<String> isNew = server.catalog.goods.values().stream().filter(g -> Json.str(g, "is_new").equals("1"))
                .map(g -> Json.str(g, "goods_id")).collect(Collectors.toList());
        GridView grid = (GridView) main.findViewById(R.id.grv);
        // At least one pull-up must load more, so there has to be more than one page of six.
        assertTrue(isNew.size() > 6);
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.txv_no_more).getVisibility());
        // Each pull-up adds at most six goods. With 14 new goods the loop runs for shown = 12
        // (expects 12) and shown = 18 (expects min(18, 14) = 14), then stops at 24, which is not
        // below 20.
        for (int shown = 12; shown < isNew.size() + 6; shown += 6) {
            pullUp(main);
            assertEquals(Math.min(shown, isNew.size()), grid.getAdapter().getCount());
        }
        // The no-more label appears only after the final, partial page has been loaded.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txv_no_more).getVisibility());
    }

    @Test
    public void aReusedBrandRowWithOneBrandLeavesTheSecondSlotEmpty() {
        MainActivity main = MainActivityTest.openMain();
        LsvNoScroll brands = (LsvNoScroll) main.findViewById(R.id.lsv_brand);
        BaseAdapter adapter = brands.getAdpater();
        // The test needs an odd brand count so that the last row holds a single brand.
        assertEquals(1, server.catalog.brands.size() % 2);
        // With no convertView the first row is inflated fresh, and both of its slots are bound
        // whenever there are at least two brands.
        View row = adapter.getView(0, null, brands);
        // Passing that row as the convertView makes the adapter rebind it for the last, one-brand
        // row.
        adapter.getView(adapter.getCount() - 1, row, brands);
        // performClick returns false when no click listener runs, so the reused second slot must
        // have lost its listener and started nothing.
        assertFalse(row.findViewById(R.id.imv_brand2).performClick());
        assertEquals(null, next(main));
    }

    @Test
    public void aFailedOrUnreadablePageAddsNoGoods() {
        MainActivity main = MainActivityTest.openMain();
        GridView grid = (GridView) main.findViewById(R.id.grv);
        // With the list request failing, a pull-up must keep the first six goods.
        failCalls("goods/goods_list");
        pullUp(main);
        assertEquals(6, grid.getAdapter().getCount());

        // An HTML body cannot be parsed as the expected reply; the page must show the generic
        // network toast and still add no goods.
        server.route("goods/goods_list", call -> new ShopServer.Raw("text/html", "<html>".getBytes()));
        pullUp(main);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void leavingWhileHomeLoadsCrashesNothing() {
        // holdCalls blocks the advert request until the latch is counted down, so the reply
        // arrives only after the activity is destroyed.
        CountDownLatch held = holdCalls("other/ad_list_all");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Releasing the request lets the worker finish against a destroyed activity; any exception
        // it throws would be collected in workerCrashes.
        held.countDown();
        settle();
        assertTrue(workerCrashes.isEmpty());
    }

    @Test
    public void homeComesBackWhenTheActivityIsRecreated() {
        // The first instance is set up and settled so it loads fully before it is recreated.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Holds the advert request of the recreated instance only.
        CountDownLatch held = holdCalls("other/ad_list_all");
        MainActivity main = controller.recreate().get();
        // Running the main looper lets the new instance start its requests while the advert call
        // is still held.
        shadowOf(Looper.getMainLooper()).idle();
        held.countDown();
        settle();
        // After the held reply is released, tapping the left image must show lin_find, proving the
        // recreated page's views are wired again.
        click(main, R.id.imv_today_left);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_find).getVisibility());
    }

    @Test
    public void theShopStreetKeepsItsAdvertAndListsTheShopsFromItsFirstSlot() {
        MainActivity main = MainActivityTest.openMain();
        // Tapping the street's advert image starts no activity.
        click(main, R.id.shop_street_imv);
        assertEquals(null, next(main));
        click(main, R.id.shop_street_imv_1);
        // The first shop slot passes the seller_id of the first shop in the catalog's iteration
        // order, in the "shellerid" extra.
        assertEquals(Json.str(server.catalog.shops.values().iterator().next(), "seller_id"), next(main).getStringExtra("shellerid"));
    }

    @Test
    public void homeWithoutAStreetAdvertStillShowsTheShops() {
        // Removes every type "6" advert before the page loads.
        server.ads.ads.removeIf(a -> Json.str(a, "type").equals("6"));
        MainActivity main = MainActivityTest.openMain();
        click(main, R.id.shop_street_imv_1);
        // Even without that advert, the first shop slot still opens CategoreActivity.
        assertEquals(CategoreActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void searchOpensTheGoodsListWithTheKeyword() {
        MainActivity main = MainActivityTest.openMain();
        click(main, R.id.ivSearch);
        // An empty search box gives a prompt toast and starts nothing.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next(main));

        // The keyword is typed with surrounding spaces, and the extra below must hold it trimmed.
        type(main, R.id.edt_search, " 耳机 ");
        click(main, R.id.ivSearch);
        Intent list = next(main);
        assertEquals(CategoreActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("耳机", list.getStringExtra("keyWord"));
    }

    @Test
    public void theFiveTilesOpenTheirPages() {
        // Runs logged in; opensHomePages taps each listed tile in turn and checks the page it
        // opens.
        logIn();
        MainActivityTest.opensHomePages(MainActivityTest.openMain(), new int[]{R.id.lin_collect, R.id.lin_integral,
                R.id.lin_shop_center, R.id.lin_logistics_search, R.id.lin_near_merchants});
    }

    @Test
    public void advertsWithANumberOpenThatGoodsAndOthersTheirPage() {
        MainActivity main = MainActivityTest.openMain();
        ViewFlow carousel = (ViewFlow) main.findViewById(R.id.viewflow);
        // Clicks the carousel's current view, which is the item at its starting position.
        carousel.getSelectedView().performClick();
        // 轮播从位置 Integer.MAX_VALUE / 2 开始（MainFragment.setViewFolow）
        String link = Json.str(server.ads.ofType("1").get(Integer.MAX_VALUE / 2 % server.ads.ofType("1").size()), "ad_link");
        Intent detail = next(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The advert's ad_link is passed on as the GOODS_ID extra.
        assertEquals(link, detail.getExtras().getString("GOODS_ID"));

        click(main, R.id.hot_goods_logo);
        // The hot-goods logo opens the goods linked by the first type "4" advert.
        assertEquals(Json.str(server.ads.ofType("4").get(0), "ad_link"), next(main).getExtras().getString("GOODS_ID"));

        ((LinearLayout) main.findViewById(R.id.lin_today_life)).getChildAt(1).performClick();
        // The second type "3" item opens WebViewActivity, with its link as URL and its name as
        // TITLE.
        Intent web = next(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Json.str(server.ads.ofType("3").get(1), "ad_link"), web.getStringExtra("URL"));
        assertEquals(Json.str(server.ads.ofType("3").get(1), "ad_name"), web.getStringExtra("TITLE"));
    }

    @Test
    public void aNewGoodsAdvertOpensItsGoods() {
        MainActivity main = MainActivityTest.openMain();
        // The slot new_goods_imv_1 maps to the type "5" advert at index 1, not index 0.
        click(main, R.id.new_goods_imv_1);
        Intent detail = next(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(Json.str(server.ads.ofType("5").get(1), "ad_link"), detail.getStringExtra("GOODS_ID"));
    }
}
