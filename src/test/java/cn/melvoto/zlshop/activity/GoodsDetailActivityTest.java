/*
 * Tests of the goods detail screen against the stub server: its texts and tabs, comment paging and
 * posting with a captcha, hot goods, the price total from quantity and spec choices, adding to the
 * cart and buying now, favourites, sharing, brands, and behaviour when logged out, on unknown
 * goods and on failed requests. Screens are opened through open(), which waits for the first
 * requests. captcha() waits for each fresh captcha image and clears it, so every call waits for
 * the next one. cart() reads user 1's server cart.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.sharesdk.framework.ShareSDK;
import stub.server.ShopServer;


public class GoodsDetailActivityTest extends ShopTestCase {

    /**
     * Opens the goods by id and lets its loads finish, so tests see a filled screen.
     */
    private static GoodsDetailActivity open(String goodsId) {
        GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("GOODS_ID", goodsId)).setup().get();
        settle();
        return activity;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps choice `value` of spec group `group` (the group's row opens its choices first). */
    private static void chooseSpec(GoodsDetailActivity activity, int group, int value) {
        // The rows of the spec list are the spec groups; each row holds its own nested list of
        // choices under the same id.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.lsv)).getChildAt(group);
        // Clicking the group row first makes its choices available to tap.
        row.performClick();
        ViewGroup choices = (ViewGroup) row.findViewById(R.id.lsv);
        choices.getChildAt(value).findViewById(R.id.txv_label).performClick();
    }

    /** Waits for the captcha image that the comment form loads on its own thread; the server's code. */
    private String captcha(GoodsDetailActivity activity) {
        // The form fetches the image on its own thread, so the test waits for it.
        ImageView image = (ImageView) activity.findViewById(R.id.imv_checkCode);
        assertTrue(await(() -> image.getDrawable() != null));
        // Clearing the drawable makes the next call wait for a new image; after a submit the form
        // reloads the captcha.
        image.setImageDrawable(null);
        // The stub server keeps the code it last issued; that is the right answer.
        return server.comments.captcha;
    }

    private List<JsonObject> cart() {
        // The cart of user 1, the account logIn uses.
        return server.carts.of(server.users.users.get("1"));
    }

    @Test
    public void openingAGoodsShowsItAndHistoryListsIt() {
        logIn();
        GoodsDetailActivity activity = open("1");

        assertEquals("华星X1 智能手机", text(activity.findViewById(R.id.txv_good_name)));
        assertEquals("￥1999.00元", text(activity.findViewById(R.id.txv_price)));
        assertEquals("华星数码专营店", text(activity.findViewById(R.id.txv_shop_name)));
        // Goods 1 has two spec groups.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.lsv)).getChildCount());
        // Viewing a goods while logged in records it in user 1's history.
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent().putExtra("USER_ID", "1")).setup().get();
        ListView list = (ListView) history.findViewById(R.id.lsv);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("华星X1 智能手机", text(list.getAdapter().getView(0, null, list).findViewById(R.id.txv_name)));
    }

    @Test
    public void tabsSwitchPanesAndTheDetailPaneLoadsTheGoodsPage() {
        GoodsDetailActivity activity = open("1");
        click(activity, R.id.txv_tab_goods_evaluation);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frl_evaluation).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frl_goods_detail).getVisibility());
        click(activity, R.id.txv_tab_hot_goods);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frl_hot).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frl_evaluation).getVisibility());
        click(activity, R.id.txv_tab_goods_detail);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frl_goods_detail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frl_hot).getVisibility());

        WebView web = (WebView) activity.findViewById(R.id.webView);
        // The detail pane loads the goods' web page with the goods id in the query.
        assertEquals("https://www.shop.example/app/?url=/goods/goods_web_info&goods_id=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void commentsPageByFiveAndAPostedCommentIsListed() {
        logIn();
        GoodsDetailActivity activity = open("1");
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.lsv_evaluation);
        // Goods 1 has seven comments, shown five per page: five, then the remaining two.
        assertEquals(5, list.getChildCount());
        assertEquals("7", text(activity.findViewById(R.id.txv_current_page)));
        click(activity, R.id.txv_next_page);
        assertEquals(2, list.getChildCount());
        click(activity, R.id.txv_pre_page);
        assertEquals(5, list.getChildCount());

        type(activity, R.id.edt_content, "手机很好用");
        type(activity, R.id.edt_capcha, captcha(activity));
        click(activity, R.id.btn_submit);
        // Waits for the captcha that reloads after submitting, so the posted result is in place
        // before asserting.
        captcha(activity);

        assertEquals("评论已成功，待审核", ShadowToast.getTextOfLatestToast());
        // Seven comments become eight, and the new one heads the list under the logged-in user's
        // name.
        assertEquals(8, server.comments.ofGoods("1").size());
        assertEquals("小明", text(list.getChildAt(0).findViewById(R.id.txv_name)));
        assertEquals("手机很好用", text(list.getChildAt(0).findViewById(R.id.txv_comments)));
    }

    @Test
    public void aWrongCaptchaIsRefused() {
        GoodsDetailActivity activity = open("1");
        captcha(activity);
        type(activity, R.id.edt_content, "手机很好用");
        type(activity, R.id.edt_capcha, "abcd");
        click(activity, R.id.btn_submit);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the seven comments unchanged.
        assertEquals(7, server.comments.ofGoods("1").size());
    }

    @Test
    public void aCommentCarriesItsStarsAndALostPostSaysSo() {
        List<String> ranks = new ArrayList<>();
        ShopServer.Handler post = server.handler("comments/post");
        // Wraps the real handler to record each posted rank, then answers as before.
        server.route("comments/post", call -> {
            ranks.add(call.str("rank"));
            return post.handle(call);
        });
        GoodsDetailActivity activity = open("1");
        type(activity, R.id.edt_content, "手机很好用");
        type(activity, R.id.edt_capcha, captcha(activity));
        // The fourth star level sends rank "4".
        click(activity, R.id.lin_level_4);
        click(activity, R.id.btn_submit);
        assertEquals(Arrays.asList("4"), ranks);

        failCalls("comments/post");
        type(activity, R.id.edt_content, "手机很好用");
        type(activity, R.id.edt_capcha, captcha(activity));
        click(activity, R.id.btn_submit);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        // The failed post adds nothing, so the count stays at eight from the first post.
        assertEquals(8, server.comments.ofGoods("1").size());
    }

    @Test
    public void hotGoodsShowsNewGoodsAndATapOpensOne() {
        GoodsDetailActivity activity = open("1");
        GridView grid = (GridView) activity.findViewById(R.id.grv);
        // Hot goods lists every catalog goods marked new.
        long newGoods = server.catalog.goods.values().stream().filter(g -> g.get("is_new").getAsInt() == 1).count();
        assertEquals(newGoods, grid.getAdapter().getCount());

        // The second tile is goods 2 and opens another detail screen for it.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("GOODS_ID"));
    }

    @Test
    public void hotGoodsSaysSoWhenTheReplyIsNoJson() {
        // An HTML reply to the hot goods request cannot be read as JSON.
        server.route("goods/goods_list", call -> new ShopServer.Raw("text/html", "<html>".getBytes()));
        open("1");
        assertTrue(ShadowToast.showedToast("网络请求失败"));
    }

    @Test
    public void leavingWhileTheCommentsAndHotGoodsLoadDoesNotCrash() {
        ActivityController<GoodsDetailActivity> posting = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("GOODS_ID", "1")).setup();
        settle();
        // First case: a comment post is held while the screen closes.
        CountDownLatch post = holdCalls("comments/post");
        posting.get().findViewById(R.id.btn_submit).performClick();
        posting.pause().stop().destroy();
        post.countDown();
        settle();

        // Second case: both loads of a new screen are held and released only after it is
        // destroyed.
        CountDownLatch list = holdCalls("comments/list");
        CountDownLatch hot = holdCalls("goods/goods_list");
        ActivityController<GoodsDetailActivity> opening = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("GOODS_ID", "1")).setup();
        opening.pause().stop().destroy();
        list.countDown();
        hot.countDown();
        settle();
        assertTrue(workerCrashes.isEmpty());
    }

    @Test
    public void quantityAndEachSpecGroupMakeTheTotal() {
        GoodsDetailActivity activity = open("1");
        // The base price of 1999 with quantity 1.
        assertEquals("￥1999.0元", text(activity.findViewById(R.id.txv_count_pay)));
        chooseSpec(activity, 1, 1);
        // Choice 1 of group 1 adds 300 and choice 1 of group 0 adds nothing, so one unit costs
        // 2299.
        chooseSpec(activity, 0, 1);
        assertEquals("￥2299.0元", text(activity.findViewById(R.id.txv_count_pay)));
        click(activity, R.id.btn_increase);
        // Two units: 2 × 2299 = 4598.
        assertEquals("￥4598.0元", text(activity.findViewById(R.id.txv_count_pay)));
        chooseSpec(activity, 1, 0);
        // Back to choice 0 of group 1, two units cost 2 × 1999 = 3998.
        assertEquals("￥3998.0元", text(activity.findViewById(R.id.txv_count_pay)));
        click(activity, R.id.btn_reduce);
        // Two reductions from 2 stop at 1; quantity never drops below one, and the total returns
        // to 1999.
        click(activity, R.id.btn_reduce);
        assertEquals("1", text(activity.findViewById(R.id.txv_count)));
        assertEquals("￥1999.0元", text(activity.findViewById(R.id.txv_count_pay)));
    }

    @Test
    public void addToCartSendsTheQuantityAndTheChosenSpec() {
        logIn();
        GoodsDetailActivity activity = open("1");
        chooseSpec(activity, 1, 1);
        click(activity, R.id.btn_increase);
        click(activity, R.id.add_cart);

        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart().size());
        // The cart line carries the spec ids of both groups, comma-joined, and quantity 2.
        assertEquals("101,104", cart().get(0).get("spec").getAsString());
        assertEquals(2, cart().get(0).get("goods_number").getAsInt());
    }

    @Test
    public void buyNowAddsToCartAndOpensTheCart() {
        logIn();
        GoodsDetailActivity activity = open("7");
        // Buy now adds goods 7 to the cart, opens the cart and closes this screen.
        click(activity, R.id.just_pay);

        assertEquals("7", cart().get(0).get("goods_id").getAsString());
        assertEquals(CartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favouriteTheShopThenTheGoodsAndUnfavouriteTheGoods() {
        logIn();
        GoodsDetailActivity activity = open("1");
        click(activity, R.id.lin_more);
        click(activity, R.id.lin_share_shop);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.collects.shops.get(0).get("seller_id").getAsString());

        click(activity, R.id.lin_more);
        // The menu's label tells whether the goods is already a favourite, so it flips after
        // adding.
        assertEquals("收藏商品", text(activity.findViewById(R.id.txv_share_collect)));
        click(activity, R.id.lin_collect);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.collects.goods.get(0).get("goods_id").getAsString());

        click(activity, R.id.lin_more);
        assertEquals("取消收藏", text(activity.findViewById(R.id.txv_share_collect)));
        click(activity, R.id.lin_collect);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.collects.goods.isEmpty());
    }

    @Test
    public void shareHandsTheGoodsToEachPlatform() {
        GoodsDetailActivity activity = open("1");
        click(activity, R.id.lin_more);
        click(activity, R.id.lin_share);
        // Shares made earlier in the run are skipped by starting from the current count.
        int before = ShareSDK.getShared().size();
        for (int id : new int[] {R.id.imv_share_qq, R.id.imv_share_weixin, R.id.imv_share_pengyouquan, R.id.imv_share_sina}) {
            click(activity, id);
        }

        List<ShareSDK.Shared> shared = ShareSDK.getShared().subList(before, before + 4);
        // Each icon maps to its platform, in the order tapped.
        String[] platforms = {"qq", "wechat", "wechatmoments", "sinaweibo"};
        for (int i = 0; i < 4; i++) {
            assertEquals(platforms[i], shared.get(i).platform);
            assertEquals("http://www.shop-host.example//mobile/goods.php?id=1", shared.get(i).url);
            assertEquals("华星X1 智能手机", shared.get(i).text);
            assertEquals("http://www.shop.example/images/goods/1.png", shared.get(i).imageUrl);
        }
    }

    @Test
    public void aRelatedBrandOpensItsGoodsList() {
        GoodsDetailActivity activity = open("1");
        click(activity, R.id.brand_txv_1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoreActivity.class.getName(), next.getComponent().getClassName());
        // The brand named on the button is the one whose id the goods list receives.
        String brand = server.catalog.brands.get(next.getStringExtra("brandid")).get("brand_name").getAsString();
        assertEquals(brand, text(activity.findViewById(R.id.brand_txv_1)));
    }

    @Test
    public void loggedOutFavouriteIsRefusedAndAddToCartGoesToLogin() {
        GoodsDetailActivity activity = open("1");
        click(activity, R.id.lin_more);
        click(activity, R.id.lin_collect);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(server.collects.goods.isEmpty());

        // Add to cart while logged out toasts and opens login, and nothing reaches the server
        // cart.
        click(activity, R.id.add_cart);

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cart().isEmpty());
    }

    @Test
    public void anUnknownGoodsShowsTheErrorAndClosesWithoutOpeningLogin() {
        // Goods 999 is not in the stub catalog.
        GoodsDetailActivity activity = open("999");
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aFailedRequestShowsTheFailureNotAnEarlierResult() {
        logIn();
        ShopServer.Handler info = server.handler("goods/goods_info");
        failCalls("goods/goods_info");
        GoodsDetailActivity activity = open("1");
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.lin_more);
        // Without goods info the share menu stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lin_share_menu).getVisibility());

        server.route("goods/goods_info", info);
        activity = open("1");
        click(activity, R.id.add_cart);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        failCalls("cart/create");
        // Resetting the toasts means null below shows that the failed add showed no toast, in
        // particular not the earlier success again.
        ShadowToast.reset();
        click(activity, R.id.add_cart);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // The failed add leaves the earlier line at quantity 1.
        assertEquals(1, cart().get(0).get("goods_number").getAsInt());
    }
}
