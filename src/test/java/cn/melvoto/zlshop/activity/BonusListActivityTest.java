/*
 * Checks the red-packet list: a logged-in user's packets are shown with name, amount and state,
 * and an answer the app cannot read ends in the failure toast with the dialog closed.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

import stub.server.ShopServer;

public class BonusListActivityTest extends ShopTestCase {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheUsersRedPacketsWithTheirState() {
        logIn();
        BonusListActivity activity = Robolectric.setupActivity(BonusListActivity.class);
        settle();

        ListView list = (ListView) activity.findViewById(R.id.lvBonus);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, adapter.getCount());
        // Rows come straight from the adapter's getView with no recycled view, so no layout pass
        // is needed to read them.
        View row = adapter.getView(0, null, list);
        assertEquals("新人红包", text(row, R.id.tvBonusNameContent));
        assertEquals("20.00", text(row, R.id.tvBonusMoneyContent));
        assertEquals("未使用", text(row, R.id.tvBonusStateContent));
        assertEquals("已使用", text(adapter.getView(1, null, list), R.id.tvBonusStateContent));
        assertEquals("已过期", text(adapter.getView(2, null, list), R.id.tvBonusStateContent));
    }

    @Test
    public void anUnreadableAnswerShowsTheFailureAndClosesTheDialog() {
        // One body is not JSON and the other is JSON without the expected fields; both are served
        // as a raw text/html reply, so the failure comes from reading the answer and not from the
        // connection.
        for (String body : new String[]{"<html>", "{}"}) {
            server.route("user/bonus/list", call -> new ShopServer.Raw("text/html", body.getBytes()));
            // Resetting toasts each round stops the first body's toast from satisfying the check
            // for the second.
            ShadowToast.reset();
            Robolectric.setupActivity(BonusListActivity.class);
            settle();
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
