/*
 * Exercises the add-address screen opened from the address list: filling each form row through its
 * pop-up editor, picking a region on three linked wheels, saving, and handing the result back to
 * the list. The static helpers are shared with the list and edit-screen tests and follow one
 * order: open a screen from the list's Intent, edit rows, pick a region, save, then back to reload
 * the list. breakRegionsOf wraps the stub server's region route so that one parent id answers
 * empty or fails, while every other id keeps the seed data.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import stub.server.Json;
import stub.server.ShopServer;

public class AddAddressActivityTest extends ShopTestCase {

    /** Starts the screen the list's tap starts, with the list's Intent, and lets its first requests finish. */
    static <T extends Activity> T open(AddressListActivity list, Class<T> screen) {
        // Reading the next started Intent also checks that the list's tap went to this screen, and
        // building with that Intent passes along whatever extras the list set.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Hands the finished screen's result back to the list, as the system does. */
    static void back(AddressListActivity list, Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        // The request Intent is built fresh for the screen's class, and receiveResult finds the
        // request code by matching it to the Intent the list started, so the list's result handler
        // sees the code and data the screen set.
        shadowOf(list).receiveResult(new Intent(list, screen.getClass()), shadow.getResultCode(),
                shadow.getResultIntent());
        settle();
    }

    /** What the pop-up shown last holds. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps a form row and types into the pop-up editor it shows, then its OK. */
    static void edit(Activity activity, int row, String text) {
        click(activity, row);
        ((EditText) popup().findViewById(R.id.etContent)).setText(text);
        popup().findViewById(R.id.btnRight).performClick();
    }

    /** Drags one wheel of the shown region picker up by the given number of items, and lets it load what follows. */
    static void spin(int wheelId, int items) {
        View wheel = popup().findViewById(wheelId);
        // Integer arithmetic makes 60 * 3 / 2 equal 90 pixels, so one item drags from 480 to 390
        // and two items drag to 300.
        float step = 60 * 3 / 2; // the screens set TEXT_SIZE 60; an item is 1.5 text heights
        long t = SystemClock.uptimeMillis();
        // All four events share one timestamp, and a short 20-pixel move comes before the long
        // one; the lift happens where the long move ended.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 480, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 480 - items * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 480 - items * step, 0));
        settle();
    }

    static void pickOk() {
        popup().findViewById(R.id.btnOk).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Makes the server drop the region call for one parent (as a lost network does), or answer it with no regions. */
    static void breakRegionsOf(ShopServer server, String parentId, boolean drop) {
        ShopServer.Handler regions = server.handler("region");
        // The existing handler is captured before route replaces it, so every other parent id
        // still gets the seed regions.
        server.route("region", call -> {
            if (!call.str("parent_id").equals(parentId)) {
                return regions.handle(call);
            }
            if (drop) {
                // A thrown exception makes this region request fail outright, while the reply
                // below succeeds with zero regions and no further page.
                throw new IllegalStateException("connection lost");
            }
            return Json.obj("regions", Json.array(new ArrayList<JsonObject>()), "more", 0);
        });
    }

    private AddAddressActivity openAdd(AddressListActivity list) {
        click(list, R.id.ivAddAddress);
        return open(list, AddAddressActivity.class);
    }

    @Test
    public void aFirstAddressIsAddedAsTheDefault() {
        // Clearing the seed addresses makes this the user's first address, which the list then
        // shows with the default mark.
        server.addresses.addresses.clear();
        logIn();
        AddressListActivity list = AddressListActivityTest.openList();
        AddAddressActivity add = openAdd(list);
        edit(add, R.id.relativeConsignee, "小刚");
        edit(add, R.id.relativeContactWay, "13900000003");
        edit(add, R.id.relativeAddressDesc, "科技园1号");
        click(add, R.id.relativeLocation);
        // One item on from the first entry of each wheel gives the names asserted below, and the
        // stored record holds the region ids 3/31/311 rather than the names.
        spin(R.id.wvProvince, 1);
        spin(R.id.wvCity, 1);
        spin(R.id.wvArea, 1);
        pickOk();
        assertEquals("广东省深圳市南山区", text(add, R.id.tvLocationContent));
        click(add, R.id.btnSave);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        back(list, add);
        assertEquals("[默认]小刚 13900000003 广东省深圳市南山区 科技园1号\n", AddressListActivityTest.rows(list));
        JsonObject stored = server.addresses.addresses.get(0);
        assertEquals("3/31/311", Json.str(stored, "province") + "/" + Json.str(stored, "city") + "/"
                + Json.str(stored, "district"));
    }

    @Test
    public void eachEmptyFieldIsNamedAndNothingIsSent() {
        logIn();
        AddAddressActivity add = openAdd(AddressListActivityTest.openList());
        // Each save with a field missing names the first empty field in form order: consignee,
        // contact, location, then detail.
        click(add, R.id.btnSave);
        assertEquals("请填写收货人信息", ShadowToast.getTextOfLatestToast());
        edit(add, R.id.relativeConsignee, "小刚");
        click(add, R.id.btnSave);
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast());
        edit(add, R.id.relativeContactWay, "13900000003");
        click(add, R.id.btnSave);
        assertEquals("请选择所在地", ShadowToast.getTextOfLatestToast());
        click(add, R.id.relativeLocation);
        // OK without spinning takes the wheels' first entries, which fills the location so the
        // next save reaches the detail check.
        pickOk();
        click(add, R.id.btnSave);
        assertEquals("请填写详细信息", ShadowToast.getTextOfLatestToast());
        // The seed user's two addresses are still all the server holds, so none of the four
        // refused saves added one.
        assertEquals(2, server.addresses.addresses.size());
    }

    @Test
    public void aCityWithoutDistrictsCanBePickedAndSaved() {
        logIn();
        AddAddressActivity add = openAdd(AddressListActivityTest.openList());
        edit(add, R.id.relativeConsignee, "小刚");
        edit(add, R.id.relativeContactWay, "13900000003");
        edit(add, R.id.relativeAddressDesc, "东城大道2号");
        click(add, R.id.relativeLocation);
        spin(R.id.wvProvince, 1);
        // Two items on the city wheel reach a city with no districts, so the location ends at the
        // city and the stored district is empty, which gives 32/.
        spin(R.id.wvCity, 2);
        pickOk();
        assertEquals("广东省东莞市", text(add, R.id.tvLocationContent));
        click(add, R.id.btnSave);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = server.addresses.addresses.get(2);
        assertEquals("32/", Json.str(stored, "city") + "/" + Json.str(stored, "district"));
    }

    @Test
    public void aProvinceWithoutCitiesIsNotPickedAndTheNextOneIs() {
        // Parent 2 is the province the wheel starts on, so with its city list empty OK picks
        // nothing; moving one province on then gives a full location.
        breakRegionsOf(server, "2", false);
        logIn();
        AddAddressActivity add = openAdd(AddressListActivityTest.openList());
        click(add, R.id.relativeLocation);
        pickOk();
        assertEquals("", text(add, R.id.tvLocationContent));

        click(add, R.id.relativeLocation);
        spin(R.id.wvProvince, 1);
        pickOk();
        assertEquals("广东省广州市天河区", text(add, R.id.tvLocationContent));
    }

    @Test
    public void districtsThatFailedToLoadAreNotTakenFromTheLastReply() {
        // Parent 20 is the first city of the starting province, and its district call fails; the
        // blank location shows the districts from an earlier reply were not reused.
        breakRegionsOf(server, "20", true);
        logIn();
        AddAddressActivity add = openAdd(AddressListActivityTest.openList());
        click(add, R.id.relativeLocation);
        pickOk();
        assertEquals("", text(add, R.id.tvLocationContent));
    }

    @Test
    public void aSaveLostOnTheNetworkIsReported() {
        logIn();
        AddAddressActivity add = openAdd(AddressListActivityTest.openList());
        edit(add, R.id.relativeConsignee, "小刚");
        edit(add, R.id.relativeContactWay, "13900000003");
        edit(add, R.id.relativeAddressDesc, "科技园1号");
        click(add, R.id.relativeLocation);
        pickOk();
        // Only the save call fails: the region calls above have already answered, so the location
        // is filled and the form passes every check.
        failCalls("address/add");
        click(add, R.id.btnSave);

        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        // A failed save leaves the screen open, so it hands no result back to the list.
        assertFalse(add.isFinishing());
    }
}
