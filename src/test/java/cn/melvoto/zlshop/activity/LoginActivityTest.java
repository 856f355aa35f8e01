/*
 * Exercises the login screen against the stub server, reading the "sp_user" preferences to see
 * what a login stores. Each attempt types a name and a password and clicks the button. On success
 * the screen must toast, finish, and save the session id, the user id and the nickname. Wrong
 * passwords, empty fields, failed calls and unusable replies must leave the session id unsaved.
 * The remember box and the register and find-password links are covered too.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

import stub.server.ShopServer;

public class LoginActivityTest extends ShopTestCase {

    private SharedPreferences user() {
        // The preferences file where the app keeps the session and user fields. Keys that are
        // absent read as "" here.
        return RuntimeEnvironment.getApplication().getSharedPreferences("sp_user", Context.MODE_PRIVATE);
    }

    private LoginActivity logIn(String name, String password) {
        // Every call builds a fresh activity, so nothing typed earlier carries over. No settle()
        // follows the click: the tests read the toast straight after it.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        type(activity, R.id.etUserName, name);
        type(activity, R.id.etUserPassword, password);
        click(activity, R.id.btnLogin);
        return activity;
    }

    @Test
    public void logInSavesTheSessionAndTheUser() {
        LoginActivity activity = logIn("demo", "123456");

        assertEquals("demo登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        String sid = user().getString("pref_key_sid", "");
        // The saved session id must be one the server issued for user "1".
        assertEquals("1", server.users.sessions.get(sid));
        assertEquals("1", user().getString("pref_key_uid", ""));
        assertEquals("小明", user().getString("pref_key_user_nick_name", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndSavesNothing() {
        LoginActivity activity = logIn("demo", "wrong");

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        assertEquals("", user().getString("pref_key_sid", ""));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // An empty name is refused first and an empty password second. The sessions map staying
        // empty shows that neither attempt reached sign-in.
        logIn("", "123456");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        logIn("demo", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.users.sessions.isEmpty());
    }

    @Test
    public void rememberedLoginFillsTheNameNotThePasswordUnlessUnticked() {
        logIn("demo", "123456");
        // After a remembered login, "save_password" stays empty, and the next screen fills in only
        // the name.
        assertEquals("", user().getString("save_password", ""));
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("demo", ((EditText) next.findViewById(R.id.etUserName)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.etUserPassword)).getText().toString());

        ((CheckBox) next.findViewById(R.id.cbRemember)).setChecked(false);
        type(next, R.id.etUserPassword, "123456");
        click(next, R.id.btnLogin);
        // Because remember was unticked before this login, the third screen starts with an empty
        // name.
        LoginActivity third = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("", ((EditText) third.findViewById(R.id.etUserName)).getText().toString());
    }

    @Test
    public void aFailedOrUnreadableAnswerShowsTheFailureNotAnEarlierResult() {
        // A wrong-password reply comes first, so the failure toasts that follow must differ from
        // that earlier message rather than repeat it.
        logIn("demo", "wrong");
        failCalls("user/signin");
        LoginActivity activity = logIn("demo", "123456");
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());

        // A reply in HTML and an empty JSON object are both reported as "网络请求失败", and no session
        // id is saved.
        server.route("user/signin", call -> new ShopServer.Raw("text/html", "<html>".getBytes()));
        logIn("demo", "123456");
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        server.route("user/signin", call -> new ShopServer.Raw("application/json", "{}".getBytes()));
        logIn("demo", "123456");
        assertEquals("网络请求失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", user().getString("pref_key_sid", ""));
    }

    @Test
    public void linksOpenRegisterAndFindPassword() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // getNextStartedActivity takes one started intent at a time, so the second assertion sees
        // only the find-password start.
        click(activity, R.id.tvRegister);
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.tvForgetPwd);
        assertEquals(FindpasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
