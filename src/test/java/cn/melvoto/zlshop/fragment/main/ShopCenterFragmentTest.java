package cn.melvoto.zlshop.fragment.main;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.MainActivity;
import cn.melvoto.zlshop.model.main.shopcenter.ShopCenterData;

public class ShopCenterFragmentTest extends ShopTestCase {

    @Test
    public void listsTheGroupGoods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(activity, R.id.lin_shop_center);

        // more than a page of the server's default size: the fragment's own paging must reach it
        ListAdapter list = ((ListView) activity.findViewById(R.id.lsv_shop_center)).getAdapter();
        assertEquals(server.catalog.groupGoods.size(), list.getCount());
        assertEquals("http://www.shop.example/images/goods/" + server.catalog.groupGoods.get(0) + ".png",
                ((ShopCenterData) list.getItem(0)).getGoods_img());
    }
}
