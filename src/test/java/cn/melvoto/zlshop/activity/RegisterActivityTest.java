/*
 * Drives the registration screen under Robolectric against the stub shop server. `fill` builds a
 * fresh RegisterActivity and types every field. `sendCode` taps the code icon and reads back the
 * code the server stored for that phone, so no test depends on a fixed code value. Each test then
 * taps register and checks the latest toast. The tests cover a full sign-up followed by a login,
 * server-side rejections, failed or unparseable replies, and the local checks that stop a request
 * before it is sent.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

import stub.server.ShopServer;

public class RegisterActivityTest extends ShopTestCase {

    private RegisterActivity fill(String name, String phone, String code) {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        type(activity, R.id.etUserName, name);
        type(activity, R.id.etUserPassword, "secret1");
        type(activity, R.id.etUserPasswordAgain, "secret1");
        type(activity, R.id.etUserPhone, phone);
        type(activity, R.id.etUserValidCode, code);
        type(activity, R.id.etUserEmail, name + "@mail.example");
        return activity;
    }

    /**
     * Name and code are left empty because only the phone is needed to request a code. The result
     * is null when the server stored nothing for that phone.
     */
    private String sendCode(String phone) {
        RegisterActivity activity = fill("", phone, "");
        click(activity, R.id.ivValidlyIco);
        return server.users.smsCodes.get(phone);
    }

    @Test
    public void registerWithTheSentCodeThenLogIn() {
        String code = sendCode("13912345678");
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(code);

        // Registers with the code just sent, then logs in with the same name and the password
        // `fill` always types, which shows the server kept the new account.
        RegisterActivity activity = fill("newbie", "13912345678", code);
        click(activity, R.id.btnRegister);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A successful registration closes the screen.
        assertTrue(activity.isFinishing());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.etUserName, "newbie");
        type(login, R.id.etUserPassword, "secret1");
        click(login, R.id.btnLogin);
        assertEquals("newbie登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenNameAndWrongCodeShowTheServersError() {
        String code = sendCode("13912345678");
        // The name demo already exists on the server, so even the correct code ends in the
        // server's duplicate-name message.
        click(fill("demo", "13912345678", code), R.id.btnRegister);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

        // Chooses a code that surely differs from the sent one: if the server happened to send
        // 000000, then 111111 is used instead.
        click(fill("other", "13912345678", code.equals("000000") ? "111111" : "000000"), R.id.btnRegister);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The rejected sign-up must not create the user.
        assertNull(server.users.byName("other"));
    }

    @Test
    public void aFailedOrUnreadableAnswerShowsTheFailureNotAnEarlierResult() {
        // One activity is reused for every step, and this first attempt leaves an earlier server
        // result behind. The later failures must not show that earlier result.
        RegisterActivity activity = fill("demo", "13912345678", "");
        click(activity, R.id.ivValidlyIco);
        type(activity, R.id.etUserValidCode, server.users.smsCodes.get("13912345678"));
        click(activity, R.id.btnRegister);
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

        // With both routes failing, each action must show the network failure toast.
        failCalls("user/other/send_msg_code");
        failCalls("user/signup");
        click(activity, R.id.ivValidlyIco);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.btnRegister);
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());

        // Neither body is a usable reply: "<html>" is not JSON, and "{}" is JSON without the
        // expected fields. Both must still end in the failure toast.
        for (String body : new String[]{"<html>", "{}"}) {
            server.route("user/other/send_msg_code", call -> new ShopServer.Raw("text/html", body.getBytes()));
            server.route("user/signup", call -> new ShopServer.Raw("text/html", body.getBytes()));
            // Clearing toasts before each tap ensures the asserted toast comes from this tap, not
            // from the previous one that had the same text.
            ShadowToast.reset();
            click(activity, R.id.ivValidlyIco);
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            click(activity, R.id.btnRegister);
            assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        }
        // No failure in this sequence may close the screen.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void phoneAndPasswordsAreCheckedBeforeAnyRequest() {
        // A seven-digit phone is refused on the device before any code request.
        RegisterActivity activity = fill("a", "1391234", "");
        click(activity, R.id.ivValidlyIco);
        assertEquals("请输入11位的手机号码", ShadowToast.getTextOfLatestToast());

        activity = fill("a", "13912345678", "123456");
        // Only the repeated password differs, so the mismatch message is the check that fires.
        type(activity, R.id.etUserPasswordAgain, "other");
        click(activity, R.id.btnRegister);
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // No code was ever stored, which shows neither check reached the server.
        assertTrue(server.users.smsCodes.isEmpty());
    }
}
