/*
 * Checks that the scan history screen lists the goods opened by the user whose id comes in the
 * "USER_ID" extra, each goods once and the newest first. Rows are written through ScanHistoryDao
 * on the application context before the activity is built, so the screen reads what the test put
 * there.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.dao.ScanHistoryDao;
import cn.melvoto.zlshop.dao.ScanHistoryModel;

public class HistoryActivityTest extends ShopTestCase {

    /**
     * Inserts one history row named "商品" followed by the goods id, so the assertions can tell rows
     * apart by their names.
     */
    private static void opened(String userId, String goodsId) {
        ScanHistoryModel model = new ScanHistoryModel();
        model.setUser_id(userId);
        model.setGoods_id(goodsId);
        model.setGoods_name("商品" + goodsId);
        new ScanHistoryDao(RuntimeEnvironment.getApplication()).insertData(model);
    }

    @Test
    public void listsTheGoodsThisUserOpenedNewestFirst() {
        opened("1", "3");
        opened("1", "5");
        opened("2", "7");
        // Goods 5 is opened again after goods 3, which makes it the newest. A count of 2 shows
        // that the repeated goods is listed once and that user 2's row is left out.
        opened("1", "5");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class,
                new Intent().putExtra("USER_ID", "1")).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.lsv);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("商品5", ((TextView) adapter.getView(0, null, list).findViewById(R.id.txv_name)).getText().toString());
        assertEquals("商品3", ((TextView) adapter.getView(1, null, list).findViewById(R.id.txv_name)).getText().toString());
    }
}
