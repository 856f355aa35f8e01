/*
 * Covers the edit screen that the address list opens on a row tap: it must load the tapped address
 * into the form, save changes through the update call and return a result that reloads the list.
 * Screens are opened and driven with the AddAddressActivityTest helpers, and the region failure
 * cases use breakRegionsOf to show that a failed or empty region lookup leaves the loaded location
 * in place.
 */
package cn.melvoto.zlshop.activity;

import static cn.melvoto.zlshop.activity.AddAddressActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

import com.google.gson.JsonObject;

import stub.server.Json;

public class AddressManagerActivityTest extends ShopTestCase {

    @Test
    public void aTappedRowIsLoadedEditedAndSaved() {
        logIn();
        AddressListActivity list = AddressListActivityTest.openList();
        ListView lv = (ListView) list.findViewById(R.id.lvAddress);
        AddressListActivityTest.rows(list);
        // This list has no header, so child 1, position 1 and id 1 all refer to the second
        // address.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        AddressManagerActivity edit = AddAddressActivityTest.open(list, AddressManagerActivity.class);
        assertEquals("小红 13800000002 广东省广州市天河区 天河路385号", text(edit, R.id.tvConsigneeContent) + " "
                + text(edit, R.id.tvContactWayContent) + " " + text(edit, R.id.tvLocationContent) + " "
                + text(edit, R.id.tvAddressDescContent));

        AddAddressActivityTest.edit(edit, R.id.relativeConsignee, "小刚");
        click(edit, R.id.relativeLocation);
        // OK without spinning takes the wheels' first entries, which replaces the loaded location
        // with the one the ids 2/20/200 below name; phone and detail stay as loaded.
        AddAddressActivityTest.pickOk();
        click(edit, R.id.btnSave);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        AddAddressActivityTest.back(list, edit);
        assertEquals("[默认]小明 13800000001 北京北京市朝阳区 建国路88号\n小刚 13800000002 北京北京市东城区 天河路385号\n",
                AddressListActivityTest.rows(list));
        JsonObject stored = server.addresses.addresses.get(1);
        assertEquals("2/20/200", Json.str(stored, "province") + "/" + Json.str(stored, "city") + "/"
                + Json.str(stored, "district"));
    }

    /** Opens the list and taps the second row (小红, 广东省广州市天河区). */
    private static AddressManagerActivity openSecondRow() {
        AddressListActivity list = AddressListActivityTest.openList();
        ListView lv = (ListView) list.findViewById(R.id.lvAddress);
        AddressListActivityTest.rows(list);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        return AddAddressActivityTest.open(list, AddressManagerActivity.class);
    }

    @Test
    public void aProvinceWithoutCitiesIsNotPicked() {
        // The add screen leaves the location blank in this case, but the edit screen keeps the
        // location it loaded when the first province has no cities.
        AddAddressActivityTest.breakRegionsOf(server, "2", false);
        logIn();
        AddressManagerActivity edit = openSecondRow();
        click(edit, R.id.relativeLocation);
        AddAddressActivityTest.pickOk();
        assertEquals("广东省广州市天河区", text(edit, R.id.tvLocationContent));
    }

    @Test
    public void districtsThatFailedToLoadAreNotTakenFromTheLastReply() {
        AddAddressActivityTest.breakRegionsOf(server, "20", true);
        logIn();
        AddressManagerActivity edit = openSecondRow();
        click(edit, R.id.relativeLocation);
        AddAddressActivityTest.pickOk();
        assertEquals("广东省广州市天河区", text(edit, R.id.tvLocationContent));
    }

    @Test
    public void aSaveLostOnTheNetworkIsReported() {
        logIn();
        AddressManagerActivity edit = openSecondRow();
        // Nothing is edited, so the save sends the loaded values and only the failure of the
        // update call decides the outcome.
        failCalls("address/update");
        click(edit, R.id.btnSave);

        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
