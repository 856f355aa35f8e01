/*
 * Tests how the parcel-tracking web page handles the back key. A link tapped on the page loads
 * inside the same web view. The first back press then steps back through the web history while the
 * fragment stays, and a second press leaves for MainFragment.
 */
package cn.melvoto.zlshop.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.MainActivity;

public class OrderSearchFragmentTest extends ShopTestCase {

    /**
     * Sends a full press, down then up, and settles any resulting fragment change.
     */
    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    @Test
    public void trackingPageGoesBackInsideItselfFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(activity, R.id.lin_logistics_search);
        OrderSearchFragment page = (OrderSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frl_main);
        WebView web = (WebView) page.getView().findViewById(R.id.wView);
        // Opening the tile loads OrderSearchFragment.URL first.
        assertEquals(OrderSearchFragment.URL, shadowOf(web).getLastLoadedUrl());

        // a link on the page opens in place; the web engine's history holds both pages
        String result = "http://m.kuaidi100.com/result.jsp?nu=1";
        // The web history is filled by hand, so that going back has two entries to move between.
        shadowOf(web).pushEntryToHistory(OrderSearchFragment.URL);
        // Calls the client as the web engine would for a tapped link; the client must load the
        // result page in the same view.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, result);
        assertEquals(result, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(result);
        pressBack(activity);
        // The first back press returns to the start page and keeps the tracking fragment in
        // frl_main.
        assertEquals(OrderSearchFragment.URL, web.getUrl());
        assertEquals(page, activity.getSupportFragmentManager().findFragmentById(R.id.frl_main));

        pressBack(activity);
        // With only one history entry left, back leaves the page and MainFragment is shown again.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frl_main) instanceof MainFragment);
    }
}
