/*
 * Opens the payment screen for order 5 as a logged-in user. It checks that the amount comes from
 * the server's order, and that a pay attempt which fails reports the failure and keeps the screen
 * open.
 */
package cn.melvoto.zlshop.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

public class PayDemoActivityTest extends ShopTestCase {

    /** The order list opens this screen with the order's id (MyOrderActivityTest follows that path). */
    @Test
    public void alipayAnswersUnpaidAndTheScreenStays() {
        logIn();
        // ORDER_ID is put as an int, not a string.
        PayDemoActivity activity = Robolectric.buildActivity(PayDemoActivity.class,
                new Intent().putExtra("ORDER_ID", 5)).setup().get();
        // settle lets the order request finish before the price label is read.
        settle();
        assertEquals("金额：￥90.00", ((TextView) activity.findViewById(R.id.product_price)).getText().toString());
        click(activity, R.id.btnPay);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment must leave the activity running so the user can try again.
        assertFalse(activity.isFinishing());
    }
}
