/*
 * Tests PayActivity against the server's seed orders. Paying an unpaid order starts the
 * WXPayEntryActivity result screen, whose message and whether it finishes depend on the answer
 * from WXAPIFactory. An already paid order or a lost session is refused. open is package-visible
 * so other tests can open the pay screen for an order id.
 */
package cn.melvoto.zlshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.wxapi.WXPayEntryActivity;

public class PayActivityTest extends ShopTestCase {

    static PayActivity open(int orderId) {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class,
                new Intent().putExtra("ORDER_ID", orderId)).setup().get();
        settle();
        return activity;
    }

    /** Pays order 4 (unpaid, WeChat) and opens the result screen WeChat answers to. */
    private WXPayEntryActivity pay() {
        logIn();
        PayActivity activity = open(4);
        // Checks that the screen has loaded order 4 before paying.
        assertEquals("金额：￥1299.00", ((TextView) activity.findViewById(R.id.product_price)).getText().toString());
        click(activity, R.id.btnPay);
        // The result screen is built from the intent PayActivity started, since the shadow only
        // records that intent.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }

    @Test
    public void weChatAnswersUnpaidAndTheResultScreenSaysSo() {
        WXPayEntryActivity result = pay();

        String text = "支付结果：用户取消支付;code=-2";
        assertEquals(text, ((TextView) result.findViewById(R.id.tvPayResult)).getText().toString());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text, shadowOf(dialog).getMessage().toString());
        // An unpaid answer leaves the result screen open, showing its dialog.
        assertFalse(result.isFinishing());
    }

    @Test
    public void aPaidAnswerClosesTheResultScreen() {
        // Set before pay so that the answer to the next payment is a paid one.
        WXAPIFactory.setNextPayPaid(true);
        assertTrue(pay().isFinishing());
    }

    @Test
    public void paidOrdersAndLostSessionsAreRefused() {
        logIn();
        PayActivity paid = open(2);
        assertEquals("该订单已支付", ShadowToast.getTextOfLatestToast());
        assertFalse(paid.findViewById(R.id.btnPay).isEnabled());

        // With every server session dropped, opening an unpaid order must send the user to
        // LoginActivity.
        server.users.sessions.clear();
        PayActivity lost = open(4);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(lost).getNextStartedActivity().getComponent().getClassName());
    }
}
