/*
 * Tests the account management screen as it is reached from a logged-in main screen. manage()
 * clicks a view on MainActivity and runs the started ManagerActivity separately. A lambda then
 * acts inside it, and the result is handed back to the main screen as Android would. The tests
 * then check the server's user record, the "sp_user" preferences and the main screen. Edited
 * nickname, sex, birthday and head image must all be saved, and logging out must clear the session
 * and the user fields.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.widget.WheelView;

import stub.server.Json;

public class ManagerActivityTest extends ShopTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View popup() {
        // The sex and birthday pickers are popup windows. getLatestPopupWindow returns whichever
        // opened last, so each lookup follows the click that opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static ActivityController<MainActivity> loggedInMain() {
        logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main;
    }

    /** Taps a view of the main screen, lets the user act in the ManagerActivity it starts, and comes back. */
    private static void manage(ActivityController<MainActivity> controller, int id, Action action) {
        MainActivity main = controller.get();
        click(main, id);
        // The intent the click started is used both to build ManagerActivity and in receiveResult,
        // which ties the result to the main screen's own request.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The main screen is paused and stopped while the manager runs. It is restarted before the
        // result arrives and resumed after, keeping the usual order of onActivityResult before
        // onResume.
        controller.pause().stop();
        ManagerActivity manager = Robolectric.buildActivity(ManagerActivity.class, intent).setup().get();
        action.run(manager);
        controller.restart();
        // The result code and data are whatever ManagerActivity set. settle() then lets the
        // requests that the result starts answer before any assertions.
        shadowOf(main).receiveResult(intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        controller.resume();
        settle();
    }

    /**
     * Lets each test pass its steps inside the manager as a lambda.
     */
    private interface Action {
        void run(ManagerActivity manager);
    }

    @Test
    public void anEditFromTheTabIsSavedAndTheNewHeadShown() {
        ActivityController<MainActivity> main = loggedInMain();
        manage(main, R.id.linearLayoutManager, manager -> {
            click(manager, R.id.relativeHeadImg);
            // The photo is a content Uri whose registered stream is an 8 by 8 PNG. The main
            // screen's head must later be 8 pixels wide.
            Uri photo = Uri.parse("content://media/external/images/media/7");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(manager.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
            // The click on relativeHeadImg started a picker, which is answered here with RESULT_OK
            // and the photo Uri.
            shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));

            assertEquals("小明", text(manager, R.id.tvUserNickName));
            assertEquals("男", text(manager, R.id.tvUserSex));
            assertEquals("1990-01-01", text(manager, R.id.tvUserBirthday));
            click(manager, R.id.relativeNickName);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText("小红");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            click(manager, R.id.relativeSex);
            popup().findViewById(R.id.btnSexWoman).performClick();
            click(manager, R.id.relativeBirthday);
            ((WheelView) popup().findViewById(R.id.year)).setCurrentItem(1988 - Calendar.getInstance().get(Calendar.YEAR) + 99);
            ((WheelView) popup().findViewById(R.id.month)).setCurrentItem(1);
            ((WheelView) popup().findViewById(R.id.day)).setCurrentItem(30);
            popup().findViewById(R.id.btnOk).performClick();
            assertEquals("女", text(manager, R.id.tvUserSex));
            assertEquals("1988-02-29", text(manager, R.id.tvUserBirthday));
            // Leaving through the home icon returns the edits. The side menu test leaves with Back
            // instead and still saves.
            click(manager, R.id.imv_home);
        });

        assertEquals("用户信息修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = server.users.users.get("1");
        assertEquals("小红", Json.str(user, "nick_name"));
        // Sex is stored as a code: the woman button gives "2", and the secret button in the next
        // test gives "0".
        assertEquals("2", Json.str(user, "sex"));
        assertEquals("1988-02-29", Json.str(user, "birthday"));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sp_user", Context.MODE_PRIVATE);
        assertEquals("小红", prefs.getString("pref_key_user_nick_name", ""));
        ImageView head = (ImageView) main.get().findViewById(R.id.ivHead);
        assertEquals(8, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void anEditFromTheSideMenuIsSavedToo() {
        ActivityController<MainActivity> main = loggedInMain();
        manage(main, R.id.ivLeftHeadImg, manager -> {
            click(manager, R.id.relativeSex);
            popup().findViewById(R.id.btnSexSecret).performClick();
            manager.onBackPressed();
        });

        assertEquals("用户信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", Json.str(server.users.users.get("1"), "sex"));
    }

    @Test
    public void loggingOutClearsTheUserTheTabAndTheSideMenu() {
        ActivityController<MainActivity> controller = loggedInMain();
        MainActivity main = controller.get();
        assertEquals("demo@shop.example", text(main, R.id.tvUserEmail));
        // Logging out inside the manager must, once the result is back, clear the saved session
        // and nickname and empty the main screen's fields, with points shown as "0".
        manage(controller, R.id.ivHead, manager -> click(manager, R.id.btnLogout));

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sp_user", Context.MODE_PRIVATE);
        assertEquals("", prefs.getString("pref_key_sid", ""));
        assertEquals("", prefs.getString("pref_key_user_nick_name", ""));
        assertEquals("", text(main, R.id.tvUserEmail));
        assertEquals("0", text(main, R.id.tvMyPoint));
        assertEquals("", text(main, R.id.tvUserName));
        // With no session left, the head opens login again.
        click(main, R.id.ivLeftHeadImg);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
