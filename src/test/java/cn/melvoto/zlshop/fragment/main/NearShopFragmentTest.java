/*
 * Tests the nearby-shops map page, opened from the find tab, with the map library's LocationClient
 * given a settable device position. The first test wraps the server's shop_position handler to
 * capture the coordinates sent. It checks that the map centres on the device with one overlay per
 * shop, that a marker shows the shop's title and notice, and that tapping its info window opens
 * the shop page. Other tests cover the zoom buttons and leaving the page while shops load.
 */
package cn.melvoto.zlshop.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.fragment.find.FindFragmentTest;

import stub.server.ShopServer;

public class NearShopFragmentTest extends ShopTestCase {

    /**
     * Set by nearby, so tests can tap views on the activity and read the intents it starts.
     */
    private MainActivity activity;

    /** "Nearby" on the find tab; the map of the page it opens. */
    private BaiduMap nearby() {
        // Opens the find tab, taps "nearby", finds the fragment placed in frl_find and returns the
        // map held by its MapView.
        activity = FindFragmentTest.findTab();
        click(activity, R.id.txv_near_shop);
        NearShopFragment fragment = (NearShopFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frl_find);
        return ((MapView) fragment.getView().findViewById(R.id.bmapView)).getMap();
    }

    @After
    public void deviceBackHome() {
        // The device position is set statically, so each test restores the same point to keep its
        // position out of later tests.
        LocationClient.setDevicePosition(39.915, 116.404);
    }

    @Test
    public void mapCentresOnTheDeviceAndMarksEveryShop() {
        LocationClient.setDevicePosition(39.95, 116.35);
        String[] asked = new String[2];
        // Keeps the default handler so the wrapper below can record the request's parameters and
        // then delegate to it.
        ShopServer.Handler shops = server.handler("other/shop_position");
        server.route("other/shop_position", call -> {
            // Latitude is expected in pos_y and longitude in pos_x, as the assertions below check.
            asked[0] = call.str("pos_y");
            asked[1] = call.str("pos_x");
            return shops.handle(call);
        });
        BaiduMap map = nearby();
        assertEquals("39.95", asked[0]);
        assertEquals("116.35", asked[1]);
        assertEquals(39.95, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.35, map.getMapStatus().target.longitude, 1e-9);
        // The map holds exactly one overlay per shop in the catalog.
        assertEquals(server.catalog.shops.size(), map.getOverlays().size());

        JsonObject shop = server.catalog.shops.get("2");
        // The overlay at index 2 is expected to be shop "2"'s marker; the position checks below
        // confirm the pairing.
        Marker marker = (Marker) map.getOverlays().get(2);
        // map_api_y supplies the marker's latitude and map_api_x its longitude.
        assertEquals(shop.get("map_api_y").getAsDouble(), marker.getPosition().latitude, 1e-9);
        assertEquals(shop.get("map_api_x").getAsDouble(), marker.getPosition().longitude, 1e-9);
        map.clickMarker(marker);
        assertEquals(shop.get("shop_title").getAsString(),
                ((TextView) map.getInfoWindow().getView().findViewById(R.id.txv_title)).getText().toString());
        assertEquals(shop.get("notice").getAsString(),
                ((TextView) map.getInfoWindow().getView().findViewById(R.id.txv_desc)).getText().toString());
        map.clickInfoWindow();
        Intent shopPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoreActivity.class.getName(), shopPage.getComponent().getClassName());
        // The shop page receives the seller id "2" in the "shellerid" extra.
        assertEquals("2", shopPage.getStringExtra("shellerid"));
        // Clicking the marker and its window leaves the marker's position unchanged.
        assertEquals(shop.get("map_api_y").getAsDouble(), marker.getPosition().latitude, 1e-9);
    }

    @Test
    public void leavingWhileTheShopsLoadCrashesNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // Holds the shop request, so the page is still waiting when the activity is destroyed.
        CountDownLatch held = holdCalls("other/shop_position");
        // The home tile lin_near_merchants opens the same page; idling the looper lets its request
        // start.
        controller.get().findViewById(R.id.lin_near_merchants).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        held.countDown();
        settle();
        assertTrue(workerCrashes.isEmpty());
    }

    @Test
    public void zoomButtonsZoomInAndOut() {
        BaiduMap map = nearby();
        // The map starts at zoom 14; one zoom in gives 15, and two zoom outs then give 13.
        assertEquals(14f, map.getMapStatus().zoom, 0f);
        click(activity, R.id.btn_zoomIn);
        assertEquals(15f, map.getMapStatus().zoom, 0f);
        click(activity, R.id.btn_zoomout);
        click(activity, R.id.btn_zoomout);
        assertEquals(13f, map.getMapStatus().zoom, 0f);
    }
}
