package cn.melvoto.zlshop.alipay;

import static cn.melvoto.zlshop.activity.CartActivityTest.row;
import static cn.melvoto.zlshop.activity.CartActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.activity.MyOrderActivity;

public class PayDemoActivityTest extends ShopTestCase {

    @Test
    public void payingAnAlipayOrderFromTheOrderListEndsUnpaid() {
        logIn();
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent().putExtra("current_tab", 1)).setup().get();
        settle();
        ListView awaitPay = (ListView) orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView().findViewById(R.id.lvOrder);
        tap(row(awaitPay, 0).findViewById(R.id.btnOrderPay));
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(5, intent.getIntExtra("ORDER_ID", 0));

        PayDemoActivity activity = Robolectric.buildActivity(PayDemoActivity.class, intent).setup().get();
        settle();
        assertEquals("金额：￥90.00", ((TextView) activity.findViewById(R.id.product_price)).getText().toString());
        click(activity, R.id.btnPay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("0", server.orders.orders.get(4).get("pay_status").getAsString());
    }
}
