/*
 * Checks the address list screen against the stub server's seed addresses: how rows and the
 * default mark are shown, deleting by sliding a row, and moving the default with the tick and the
 * set-default button. The helpers read rows from the ListView's laid-out children, not from its
 * adapter, so only rows the list has drawn are seen. Several tests make one server call fail with
 * failCalls and check that the screen neither toasts success nor keeps data from the call before
 * it.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

import stub.server.Json;

public class AddressListActivityTest extends ShopTestCase {

    static AddressListActivity openList() {
        AddressListActivity list = Robolectric.setupActivity(AddressListActivity.class);
        settle();
        return list;
    }

    /** The rows the list shows: each address text, prefixed with the mark when it is shown. */
    static String rows(AddressListActivity list) {
        ListView lv = (ListView) list.findViewById(R.id.lvAddress);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView mark = (TextView) lv.getChildAt(i).findViewById(R.id.tvIsDefaul);
            // The mark only counts when it is visible, so a row without the default shows just its
            // address text; each row ends with a newline, and an empty list gives an empty string.
            text.append(mark.getVisibility() == View.VISIBLE ? mark.getText() : "")
                    .append(((TextView) lv.getChildAt(i).findViewById(R.id.tvAddress)).getText()).append("\n");
        }
        return text.toString();
    }

    private static View row(AddressListActivity list, int position) {
        rows(list);
        return ((ListView) list.findViewById(R.id.lvAddress)).getChildAt(position);
    }

    /** Slides a row to the left across the list, then taps the delete area it shows. */
    private static void slideAndDelete(AddressListActivity list, int position) {
        View row = row(list, position);
        View lv = list.findViewById(R.id.lvAddress);
        // The swipe runs along the row's vertical middle, from 90% to 30% of the list's width, so
        // it stays on that one row and moves left.
        float y = row.getTop() + row.getHeight() / 2f;
        float w = lv.getWidth();
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * .9f, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * .8f, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w * .3f, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, w * .3f, y, 0));
        // A positive scrollX means the row's content moved left to show the delete area, which is
        // the holder view tapped next.
        assertTrue(row.getScrollX() > 0);
        row.findViewById(R.id.holder).performClick();
        settle();
    }

    @Test
    public void listMarksTheDefaultAddress() {
        logIn();
        assertEquals("[默认]小明 13800000001 北京北京市朝阳区 建国路88号\n小红 13800000002 广东省广州市天河区 天河路385号\n",
                rows(openList()));
    }

    @Test
    public void aBadSessionShowsTheServersError() {
        AddressListActivity list = openList();
        // Without logIn the server refuses the list; its message reaches the toast and no row is
        // drawn.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows(list));
    }

    @Test
    public void deletingRemovesTheRowDownToTheLastAndTheDefaultPassesThenSetDefaultDoesNothing() {
        logIn();
        AddressListActivity list = openList();
        // Deleting the default first row leaves the other address carrying the default mark after
        // the reload.
        slideAndDelete(list, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[默认]小红 13800000002 广东省广州市天河区 天河路385号\n", rows(list));

        slideAndDelete(list, 0);
        assertEquals("", rows(list));
        assertTrue(server.addresses.addresses.isEmpty());

        // With no rows left, set-default must show no toast at all, so the test compares toast
        // counts rather than the latest text.
        int toasts = ShadowToast.shownToastCount();
        click(list, R.id.btnAddressSetDefaul);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void settingTheTickedRowDefaultMovesTheMark() {
        logIn();
        AddressListActivity list = openList();
        // Ticking the second row chooses it; the button then sends it, the mark moves on the
        // reload, and the server record holds 1 as its flag.
        row(list, 1).findViewById(R.id.ivDefaulAddress).performClick();
        click(list, R.id.btnAddressSetDefaul);

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明 13800000001 北京北京市朝阳区 建国路88号\n[默认]小红 13800000002 广东省广州市天河区 天河路385号\n",
                rows(list));
        assertEquals("1", Json.str(server.addresses.addresses.get(1), "default_address"));
    }

    @Test
    public void theDefaultRowTickedIsAlreadyDefault() {
        logIn();
        AddressListActivity list = openList();
        row(list, 1).findViewById(R.id.ivDefaulAddress).performClick();
        // The later tick on the default row replaces the earlier one, so the button finds that row
        // already default and the flag stays on the first record.
        row(list, 0).findViewById(R.id.ivDefaulAddress).performClick();
        click(list, R.id.btnAddressSetDefaul);

        assertEquals("已经是默认的", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Json.str(server.addresses.addresses.get(0), "default_address"));
    }

    @Test
    public void withNoDefaultTheTickedRowIsSetAndAFailedSetIsNotReportedAsSet() {
        // Clearing the flag on the server before login means the seed has no default, so the list
        // opens with no row marked.
        server.addresses.addresses.get(0).addProperty("default_address", 0);
        logIn();
        AddressListActivity list = openList();
        row(list, 1).findViewById(R.id.ivDefaulAddress).performClick();
        click(list, R.id.btnAddressSetDefaul);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小明 13800000001 北京北京市朝阳区 建国路88号\n[默认]小红 13800000002 广东省广州市天河区 天河路385号\n",
                rows(list));

        // The failed call must not reuse the previous success reply, which would show the success
        // toast a second time.
        failCalls("address/setDefault");
        int toasts = ShadowToast.shownToastCount();
        row(list, 0).findViewById(R.id.ivDefaulAddress).performClick();
        click(list, R.id.btnAddressSetDefaul);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("1", Json.str(server.addresses.addresses.get(1), "default_address"));
    }

    @Test
    public void aReloadWithoutADefaultMarksNoRow() {
        logIn();
        AddressListActivity list = openList();
        // The flag is cleared after the list has loaded, so only the reload that follows the
        // delete can show the row unmarked.
        server.addresses.addresses.get(0).addProperty("default_address", 0);
        slideAndDelete(list, 1);
        assertEquals("小明 13800000001 北京北京市朝阳区 建国路88号\n", rows(list));
    }

    @Test
    public void failedCallsDoNotReuseTheLastReply() {
        logIn();
        AddressListActivity list = openList();
        failCalls("address/list");
        // With the reload failing, the delete still reports success and the removed row leaves the
        // screen, while the remaining row keeps its mark from before.
        slideAndDelete(list, 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[默认]小明 13800000001 北京北京市朝阳区 建国路88号\n", rows(list));

        failCalls("address/delete");
        int toasts = ShadowToast.shownToastCount();
        slideAndDelete(list, 0);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("[默认]小明 13800000001 北京北京市朝阳区 建国路88号\n", rows(list));
        assertEquals(1, server.addresses.addresses.size());
    }
}
