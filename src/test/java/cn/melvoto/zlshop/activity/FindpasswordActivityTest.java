/*
 * Tests that the password-recovery form asks the server to mail the user only when name and email
 * match, showing the server's answer either way.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

public class FindpasswordActivityTest extends ShopTestCase {

    /**
     * Fills both fields of a new recovery screen and sends them.
     */
    private void send(String name, String email) {
        FindpasswordActivity activity = Robolectric.setupActivity(FindpasswordActivity.class);
        type(activity, R.id.etUserName, name);
        type(activity, R.id.etEmail, email);
        click(activity, R.id.btnSend);
    }

    @Test
    public void theServerMailsTheUserWhoseEmailMatches() {
        send("demo", "demo@shop.example");
        assertEquals("找回密码邮件已发送, 请查收", ShadowToast.getTextOfLatestToast());
        // The stub server records one mail per accepted request.
        assertEquals(1, server.users.mails.size());
    }

    @Test
    public void aWrongEmailShowsTheServersAnswer() {
        send("demo", "else@shop.example");
        assertEquals("用户名与邮箱不匹配", ShadowToast.getTextOfLatestToast());
        // A mismatch mails nobody.
        assertEquals(0, server.users.mails.size());
    }
}
