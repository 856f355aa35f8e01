package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;
import cn.melvoto.zlshop.widget.WheelView;

public class ManagerActivityTest extends ShopTestCase {

    private static String text(ManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void anEditGoesBackToTheCallerAsChangeMessage() {
        logIn();
        ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        assertEquals("小明", text(activity, R.id.tvUserNickName));
        assertEquals("男", text(activity, R.id.tvUserSex));
        assertEquals("1990-01-01", text(activity, R.id.tvUserBirthday));

        click(activity, R.id.relativeNickName);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小红");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.relativeSex);
        popup().findViewById(R.id.btnSexWoman).performClick();
        click(activity, R.id.relativeBirthday);
        ((WheelView) popup().findViewById(R.id.year)).setCurrentItem(1988 - Calendar.getInstance().get(Calendar.YEAR) + 99);
        ((WheelView) popup().findViewById(R.id.month)).setCurrentItem(1);
        ((WheelView) popup().findViewById(R.id.day)).setCurrentItem(30);
        popup().findViewById(R.id.btnOk).performClick();
        assertEquals("女", text(activity, R.id.tvUserSex));
        assertEquals("1988-02-29", text(activity, R.id.tvUserBirthday));

        click(activity, R.id.imv_home);
        assertEquals(100, shadowOf(activity).getResultCode());
        JsonObject edit = new Gson().toJsonTree(shadowOf(activity).getResultIntent().getSerializableExtra("CHANGE_MESSAGE")).getAsJsonObject();
        assertEquals("小红", edit.get("nick_name").getAsString());
        assertEquals("2", edit.get("sex").getAsString());
        assertEquals("1988-02-29", edit.get("birthday").getAsString());
        assertEquals("1", edit.getAsJsonObject("session").get("uid").getAsString());
    }

    @Test
    public void loggingOutClearsTheSavedUserAndSession() {
        logIn();
        ManagerActivity activity = Robolectric.setupActivity(ManagerActivity.class);
        click(activity, R.id.btnLogout);

        assertEquals(101, shadowOf(activity).getResultCode());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sp_user", Context.MODE_PRIVATE);
        assertEquals("", prefs.getString("pref_key_sid", ""));
        assertEquals("", prefs.getString("pref_key_user_nick_name", ""));
    }
}
