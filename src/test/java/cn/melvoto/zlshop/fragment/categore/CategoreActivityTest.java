/*
 * Exercises the goods list screen against the stub server. The screen can be opened by category
 * (typeId), keyword, brand or shop. Helpers read the goods ids shown between header and footer
 * rows, build or click single rows, scroll to the end to load the next page, drag down to reload,
 * and reach the sort and filter popups. Most helpers call settle after acting, so server replies
 * are applied before the next assertion. The last test deliberately skips settle to check that two
 * queued replies each keep their own page.
 */
package cn.melvoto.zlshop.fragment.categore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.bean.Goods;
import cn.melvoto.zlshop.view.pulllsv.PullAndLoadListView;
import cn.sharesdk.framework.ShareSDK;
import stub.server.Json;

public class CategoreActivityTest extends ShopTestCase {

    private static CategoreActivity open(String key, String value) {
        // Only one extra is set, keyed by how the list was entered; for example, open("brandid",
        // "3") lists the goods of brand 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoreActivity.class).putExtra(key, value);
        CategoreActivity activity = Robolectric.buildActivity(CategoreActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static PullAndLoadListView list(Activity activity) {
        return (PullAndLoadListView) activity.findViewById(R.id.lvCategoreSelect);
    }

    /** The goods ids the list shows, top down. */
    private static List<String> shown(Activity activity) {
        ListView lv = list(activity);
        List<String> ids = new ArrayList<String>();
        // Positions before the headers and after count minus footers belong to the pull header and
        // the load-more footer, so only goods rows are read. For example, one header and one
        // footer around five goods give a count of 7, and positions 1 to 5 are read.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            ids.add(((Goods) lv.getItemAtPosition(i)).getGoods_id());
        }
        return ids;
    }

    private static View row(Activity activity, int position) {
        ListView lv = list(activity);
        // Builds a fresh row view from the adapter instead of using an attached child, so rows
        // scrolled out of view work too. Position counts from the first goods, because the header
        // offset is added here.
        return lv.getAdapter().getView(position + lv.getHeaderViewsCount(), null, lv);
    }

    private static void clickRow(Activity activity, int position, int id) {
        // The row is not attached to the list, but clicks still reach the listeners set on its
        // views while it was built.
        row(activity, position).findViewById(id).performClick();
        settle();
    }

    /** Scrolls to the last row and keeps dragging. */
    private static void pullUp(Activity activity) {
        PullAndLoadListView lv = list(activity);
        // Makes at most ten half-height scrolls and stops once the last row is visible, so a short
        // list or a list that does not move cannot loop forever.
        for (int i = 0; i < 10 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
        }
        // Reporting a touch scroll while at the end is what these tests use to start loading the
        // next page.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        settle();
    }

    /** Drags the top of the list down and lets go. */
    private static void pullDown(Activity activity) {
        PullAndLoadListView lv = list(activity);
        // Returns to the top first, so the drag starts from the first row.
        for (int i = 0; i < 10 && lv.getFirstVisiblePosition() > 0; i++) {
            lv.scrollListBy(-lv.getHeight() / 2);
        }
        // A press, a 790-pixel downward move and a release at the same x form the pull gesture;
        // every event uses time 0.
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 800, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 800, 0));
        settle();
    }

    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test if the latest popup is closed, so callers always get the popup that the
        // last click opened.
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** In the 筛选 popup: taps filter row n, then the value at position in the list it opens. */
    private static void choose(View select, int n, int position) {
        ((LinearLayout) select.findViewById(R.id.linearLayoutPopupMain)).getChildAt(n).performClick();
        View values = popup();
        ((ListView) values.findViewById(R.id.lvBrands)).performItemClick(null, position, position);
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void categoryListPagesByFiveUntilNoMoreAndPullDownReloads() {
        CategoreActivity activity = open("typeId", "11");
        // The first page holds five goods of category 11.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), shown(activity));

        pullUp(activity);
        // The second page adds only goods 6, so the category has six goods.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), shown(activity));
        pullUp(activity);
        // A further load finds nothing: the footer text changes and the list stays the same.
        assertEquals("没有更多商品", ((TextView) activity.findViewById(R.id.listview_foot_more)).getText().toString());

        pullDown(activity);
        // Reloading returns to page one and drops goods 6.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), shown(activity));
    }

    @Test
    public void keywordBrandAndShopListTheirGoods() {
        CategoreActivity search = open("keyWord", "米果");
        assertEquals(Arrays.asList("3", "4", "5", "9"), shown(search));
        // The keyword screen shows the search title instead of a category name.
        assertEquals("搜索", ((TextView) search.findViewById(R.id.txv_title)).getText().toString());
        assertEquals(Arrays.asList("7", "8"), shown(open("brandid", "3")));
        // The shop lists goods 13 besides the brand's 7 and 8.
        assertEquals(Arrays.asList("7", "8", "13"), shown(open("shellerid", "3")));
    }

    @Test
    public void sortShowsTheServersOrderAndASecondTapReversesIt() {
        CategoreActivity activity = open("typeId", "11");
        // Two pages are loaded first. The sort replies with a first page only, so six goods shrink
        // to five.
        pullUp(activity);

        click(activity, R.id.linearLayoutSaleCount);
        // The order is exactly as the server returned it, not re-sorted on the device.
        assertEquals(Arrays.asList("5", "2", "4", "1", "6"), shown(activity));
        click(activity, R.id.linearLayoutSaleCount);
        // The full sorted order is 5,2,4,1,6,3; its reverse is 3,6,1,4,2,5, and the first page of
        // that drops goods 5.
        assertEquals(Arrays.asList("3", "6", "1", "4", "2"), shown(activity));
    }

    @Test
    public void filterShowsOnlyMatchingGoodsAndCancelKeepsTheList() {
        CategoreActivity activity = open("typeId", "1");

        click(activity, R.id.linearLayoutShaixuan);
        ((CheckBox) popup().findViewById(R.id.checkedBoxOutstock)).setChecked(true);
        tap(popup(), R.id.btnOk);
        assertEquals(Arrays.asList("1", "3", "4", "5", "6"), shown(activity));

        click(activity, R.id.linearLayoutShaixuan);
        View select = popup();
        // Reopening the popup keeps the earlier choice.
        assertTrue(((CheckBox) select.findViewById(R.id.checkedBoxOutstock)).isChecked());
        choose(select, 0, 2); // 品牌: 米果
        choose(select, 1, 3); // 价格: 1000-1999元
        choose(select, 2, 2); // 颜色: 白色
        tap(select, R.id.btnOk);
        // Together with the kept box, the brand, price and colour choices leave only goods 9.
        assertEquals(Arrays.asList("9"), shown(activity));

        click(activity, R.id.linearLayoutShaixuan);
        select = popup();
        // Picks another brand but cancels, so the list stays filtered as before.
        choose(select, 0, 0);
        tap(select, R.id.btnCancel);
        assertEquals(Arrays.asList("9"), shown(activity));
    }

    @Test
    public void favouriteAGoodsAndRemoveItByItsRecordId() {
        logIn();
        CategoreActivity activity = open("typeId", "11");

        // Favouriting goods 1 and 2 stores two records on the server; only the second toast is
        // checked.
        clickRow(activity, 0, R.id.imv_collect);
        clickRow(activity, 1, R.id.imv_collect);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.collects.goods.size());

        // Tapping a goods that is already a favourite asks for confirmation, and the positive
        // button sends the delete.
        clickRow(activity, 1, R.id.imv_collect);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.collects.goods.size());
        // The record left is goods 1's, so the delete removed goods 2's own record and not simply
        // the first one.
        assertEquals("1", Json.str(server.collects.goods.get(0), "goods_id"));
        // getItemAtPosition counts the header, so position 2 is the row clicked as 1 above, goods
        // 2. Its local flag is now 0.
        assertEquals("0", ((Goods) list(activity).getItemAtPosition(2)).getGoods_collected());
    }

    @Test
    public void aLostUnfavouriteAfterASuccessfulOneKeepsTheFavourite() {
        logIn();
        CategoreActivity activity = open("typeId", "11");
        clickRow(activity, 0, R.id.imv_collect);
        clickRow(activity, 1, R.id.imv_collect);
        // Removes goods 1 successfully, so goods 2 is the only favourite left.
        clickRow(activity, 0, R.id.imv_collect);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        // From here deletes fail, so removing goods 2 must leave both the server record and the
        // row's flag unchanged.
        failCalls("user/collect_goods/delete");
        clickRow(activity, 1, R.id.imv_collect);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(1, server.collects.goods.size());
        // Any value other than 0 counts as still favourited, so only that is checked.
        assertTrue(!"0".equals(((Goods) list(activity).getItemAtPosition(2)).getGoods_collected()));
    }

    @Test
    public void shareMenuFavouritesTheShopAndSharesTheGoods() {
        logIn();
        CategoreActivity activity = open("typeId", "11");

        // Favourites goods 3 (row 2), then opens its share menu. The menu's favourite entry then
        // offers to cancel.
        clickRow(activity, 2, R.id.imv_collect);
        clickRow(activity, 2, R.id.imv_collect_bottom);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_share_menu).getVisibility());
        assertEquals("取消收藏", ((TextView) activity.findViewById(R.id.txv_share_collect)).getText().toString());
        // The menu entry removes the favourite without the confirmation dialog that the row button
        // uses.
        click(activity, R.id.lin_collect);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.collects.goods.isEmpty());

        clickRow(activity, 2, R.id.imv_collect_bottom);
        // Favouriting the shop stores the goods' seller, 2, among the shop records.
        click(activity, R.id.lin_share_shop);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", Json.str(server.collects.shops.get(0), "seller_id"));

        click(activity, R.id.lin_share);
        click(activity, R.id.imv_share_weixin);
        // The newest entry in the recorded shares is the one just made; its url must end with the
        // page of goods 3.
        ShareSDK.Shared shared = ShareSDK.getShared().get(ShareSDK.getShared().size() - 1);
        assertEquals("wechat", shared.platform);
        assertEquals("米果Note 手机", shared.text);
        assertTrue(shared.url.endsWith("goods.php?id=3"));
    }

    @Test
    public void rowOpensTheGoodsDetail() {
        CategoreActivity activity = open("typeId", "11");
        // Row 3 is goods 4. Clicking the row itself opens the detail screen with that id.
        row(activity, 3).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getExtras().getString("GOODS_ID"));
    }

    @Test
    public void loggedOutFavouriteOpensLogin() {
        CategoreActivity activity = open("typeId", "11");
        // When logged out, favouriting opens the login screen and stores nothing.
        clickRow(activity, 0, R.id.imv_collect);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.collects.goods.isEmpty());
    }

    @Test
    public void aFailedLoadLeavesTheFilterButtonInert() {
        // With the list request failing, there is nothing to filter, so tapping the filter opens
        // no popup at all.
        failCalls("goods/goods_list");
        CategoreActivity activity = open("typeId", "11");
        click(activity, R.id.linearLayoutShaixuan);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    /** Waits for the request threads without running what they hand to the main thread. */
    private static void awaitThreads() throws InterruptedException {
        // The short sleep lets worker threads start before polling. The loop then waits until no
        // thread named TerminableThreadPool remains, while their results stay queued on the main
        // thread.
        Thread.sleep(100);
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("TerminableThreadPool"))) {
            Thread.sleep(10);
        }
    }

    @Test
    public void eachReplyOfASortThenLoadMoreKeepsItsOwnPage() throws InterruptedException {
        CategoreActivity activity = open("typeId", "11");
        // A plain performClick with no settle: the sort reply is fetched but not yet applied.
        activity.findViewById(R.id.linearLayoutSaleCount).performClick();
        awaitThreads();
        PullAndLoadListView lv = list(activity);
        for (int i = 0; i < 10 && lv.getLastVisiblePosition() < lv.getCount() - 1; i++) {
            lv.scrollListBy(lv.getHeight() / 2);
        }
        // The load-more request starts while the sort reply is still unapplied, so the footer
        // shows the loading text.
        lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        assertEquals("正在加载...", ((TextView) activity.findViewById(R.id.listview_foot_more)).getText().toString());
        awaitThreads();
        // settle now applies both queued replies. The sorted first page must be followed by its
        // own second page, goods 3, not mixed with the unsorted list.
        settle();
        assertEquals(Arrays.asList("5", "2", "4", "1", "6", "3"), shown(activity));
    }
}
