/*
 * Tests the find tab of MainActivity. `findTab` starts the activity and taps the bottom-menu view
 * tagged MudelEnum.FIND. `findView` reads the view of the fragment in frl_find, so lookups do not
 * reach home-tab views that share the same ids. The tests cover the keyword search, the advert
 * carousel, the forum entry that puts a web page fragment into the same container, and an advert
 * request that is still held when the activity is destroyed.
 */
package cn.melvoto.zlshop.fragment.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.view.autoviewpager.ViewFlow;

public class FindFragmentTest extends ShopTestCase {

    /** MainActivity as FlashActivity opens it, on the find tab. */
    public static MainActivity findTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ((ViewGroup) activity.findViewById(R.id.view_bottom_menu)).findViewWithTag(MudelEnum.FIND).performClick();
        settle();
        return activity;
    }

    /** The find tab's own view (the home tab has a search bar and a carousel too). */
    private static View findView(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frl_find).getView();
    }

    @Test
    public void keywordSearchOpensTheGoodsList() {
        MainActivity activity = findTab();
        View search = findView(activity).findViewById(R.id.ivSearch);
        search.performClick();
        // An empty search box shows a prompt and starts nothing.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ((TextView) findView(activity).findViewById(R.id.edt_search)).setText(" 耳机 ");
        search.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("耳机", next.getStringExtra("keyWord"));
    }

    @Test
    public void carouselShowsTheFindAdverts() {
        MainActivity activity = findTab();
        ViewFlow viewflow = (ViewFlow) findView(activity).findViewById(R.id.viewflow);
        // The carousel has one view per advert of type 7 on the server.
        assertEquals(server.ads.ofType("7").size(), viewflow.getViewsCount());

        // the carousel starts on the second advert, whose link is a goods id
        viewflow.getSelectedView().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("GOODS_ID"));
    }

    @Test
    public void leavingBeforeTheAdvertsArriveDoesNotCrash() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Holding starts only after setup has settled, so the first load completes normally and
        // only the repeated request is held back.
        CountDownLatch release = holdCalls("other/ad_list");
        // the find tab asks for its adverts again (as when its view is made), then the user leaves
        ((FindFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.frl_find)).postHomeData(7);
        controller.pause().stop().destroy();
        release.countDown();
        settle();
        // Failures on worker threads would be collected in workerCrashes after the held reply is
        // released.
        assertTrue(workerCrashes.isEmpty());
    }

    @Test
    public void forumOpensItsPage() {
        MainActivity activity = findTab();
        click(activity, R.id.txv_bbs);
        // After the tap, the frl_find container holds a BBSFragment in place of the find fragment.
        BBSFragment bbs = (BBSFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frl_find);
        WebView webview = (WebView) bbs.getView().findViewById(R.id.webview);
        // The web view's last requested url is read from its shadow; nothing is fetched.
        assertEquals("http://www.baidu.com", shadowOf(webview).getLastLoadedUrl());
    }
}
