/*
 * Opens the shop page for a seller id, passed as the "shellerid" extra, and checks what it shows
 * from the stub server. The checks cover the featured goods texts, the goods list laid out two to
 * a row, the advert image, and where the goods button leads. `open` settles pending work before
 * returning, so assertions see loaded data. Image loading is asynchronous, so the advert check
 * waits through `shows` instead of reading the view at once.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.view.lsv.LsvNoScroll;

public class ShopInfoActivityTest extends ShopTestCase {

    private static ShopInfoActivity open(String sellerId) {
        // The extra key is "shellerid", spelled as it stands. An id with no shop, such as "99",
        // still opens the screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
                .putExtra("shellerid", sellerId);
        ShopInfoActivity activity = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** Waits until the image loader has put the picture of that address into the view. */
    private static boolean shows(ImageView view, String url) {
        // Both conditions must hold: the view has a bitmap, and the memory cache has an entry for
        // this exact url. A placeholder or a picture from another address therefore does not pass.
        return await(() -> view.getDrawable() instanceof BitmapDrawable && !MemoryCacheUtils
                .findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty());
    }

    @Test
    public void showsTheShopsGoodsAndAdvertAndOpensTheFirstGoods() {
        ShopInfoActivity activity = open("2");

        assertEquals("米果Note 手机", ((TextView) activity.findViewById(R.id.tvGoodName)).getText().toString());
        assertEquals("千元大屏, 双卡双待", ((TextView) activity.findViewById(R.id.tvGoodDesc)).getText().toString());
        assertEquals("￥1299.00", ((TextView) activity.findViewById(R.id.tvGoodMoney)).getText().toString());
        // seller 2 has four goods, two to a row
        assertEquals(2, ((LsvNoScroll) activity.findViewById(R.id.lsv_goods)).getChildCount());
        // The advert loads asynchronously, so this waits rather than checking the view directly.
        assertTrue(shows((ImageView) activity.findViewById(R.id.ivAdvert), "http://www.shop.example/images/shop/2_ad.png"));

        click(activity, R.id.btnGoodInfo);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first goods of seller 2 has id 3, which the detail screen receives as GOODS_ID.
        assertEquals("3", next.getStringExtra("GOODS_ID"));
    }

    @Test
    public void aReusedRowWithOneGoodsLeavesTheSecondSlotEmpty() {
        ShopInfoActivity activity = open("3");
        LsvNoScroll goods = (LsvNoScroll) activity.findViewById(R.id.lsv_goods);
        BaseAdapter adapter = goods.getAdpater();
        // seller 3 has three goods: the second row holds one
        assertEquals(2, adapter.getCount());
        // Row 0 is built first and then reused for row 1, which holds only one goods. Reuse is
        // what could leave the second slot still bound to row 0's second goods.
        View row = adapter.getView(0, null, goods);
        adapter.getView(1, row, goods);
        // performClick returns false when no click listener is attached, so the emptied slot must
        // have lost its listener and starts nothing.
        assertFalse(row.findViewById(R.id.imv_2).performClick());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anUnknownShopHasNoGoodsToOpen() {
        ShopInfoActivity activity = open("99");

        // With no goods loaded, the button shows a toast and starts no activity.
        click(activity, R.id.btnGoodInfo);
        assertEquals("当前商品不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
