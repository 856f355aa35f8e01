/*
 * Edits the signed-in user's profile locally and returns the edits to the caller instead of
 * submitting them. The nickname, sex and birthday are loaded from the sp_user preferences and
 * edited through a dialog and two bottom popups, and each edit sets changed. The head image works
 * differently: a picked picture is written straight to the head file in onActivityResult and does
 * not set changed. Leaving through back or the home icon always passes through onBackPressed.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.BaseApplication;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.request.UserEditRequest;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.widget.ArrayWheelAdapter;
import cn.melvoto.zlshop.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/**
 * 账户管理: 头像, 昵称, 性别, 生日, 收货地址, 退出登录.
 * 返回时若资料有修改, 以 resultCode 100 带回 CHANGE_MESSAGE (UserEditRequest) 由调用者提交;
 * 退出登录清除保存的用户和会话后以 resultCode 101 返回.
 */
public class ManagerActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code for the gallery pick; onActivityResult ignores any other code.
	 */
	private static final int REQUEST_HEAD = 1;
	private ImageView ivHeadview;
	private TextView tvUserNickName, tvUserSex, tvUserBirthday;
	private PopupWindow mPopupWindowSex, mPopupWindowBirthday;
	private WheelView wvYear, wvMonth, wvDay;
	private String sex;// 0 保密, 1 男, 2 女
	/**
	 * Set only by nickname, sex and birthday edits. It decides whether onBackPressed returns a
	 * result.
	 */
	private boolean changed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manager);
		((TextView) findViewById(R.id.txv_title)).setText("账户管理");
		ivHeadview = (ImageView) findViewById(R.id.ivHeadview);
		tvUserNickName = (TextView) findViewById(R.id.tvUserNickName);
		tvUserSex = (TextView) findViewById(R.id.tvUserSex);
		tvUserBirthday = (TextView) findViewById(R.id.tvUserBirthday);
		// One listener serves every row. The popup buttons registered later route to the same
		// onClick.
		int[] ids = { R.id.imv_home, R.id.relativeHeadImg, R.id.relativeNickName, R.id.relativeSex,
				R.id.relativeBirthday, R.id.relativeLayoutAddressManager, R.id.btnLogout };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		tvUserNickName.setText(read("pref_key_user_nick_name"));
		// The stored value is kept as read, so an empty one shows as secret but is returned as
		// empty unless a button replaces it.
		setSex(read("pref_key_user_sex"));
		tvUserBirthday.setText(read("pref_key_user_birthday"));
		// decodeFile gives null when no head file exists, leaving the layout's image in place.
		Bitmap bmp = BitmapFactory.decodeFile(headFile().getPath());
		if (bmp != null) {
			ivHeadview.setImageBitmap(bmp);
		}
		// Built after the texts are set, because the birthday wheels start from the displayed
		// birthday.
		initPopupWindowSex();
		initPopupWindowBirthday();
	}

	private String read(String key) {
		return SharedPreferenceManager.read(this, "sp_user", key, "");
	}

	/** 头像文件, 与侧滑菜单和"我的"页读取的相同 */
	private File headFile() {
		// Uses head as the file name when no uid is stored. The file sits in a zhiliao folder on
		// external storage.
		String uid = SharedPreferenceManager.read(this, "sp_user", "pref_key_uid", "head");
		return new File(Environment.getExternalStorageDirectory() + "/zhiliao/" + uid + ".jpg");
	}

	private void setSex(String sex) {
		this.sex = sex;
		// 1 shows man and 2 shows woman. Anything else, including empty, shows secret.
		tvUserSex.setText("1".equals(sex) ? R.string.man : "2".equals(sex) ? R.string.woman : R.string.secret);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imv_home:
			// Routed through onBackPressed so that the home icon also hands back edits.
			onBackPressed();
			break;
		case R.id.relativeHeadImg:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_HEAD);
			break;
		case R.id.relativeNickName:
			editNickName();
			break;
		case R.id.relativeSex:
			mPopupWindowSex.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.relativeBirthday:
			mPopupWindowBirthday.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.relativeLayoutAddressManager:
			startActivity(new Intent(this, AddressListActivity.class));
			break;
		case R.id.btnLogout:
			BaseApplication.loginOutClear(this);
			// Finishes without passing through onBackPressed, so pending edits are not returned.
			setResult(101);
			finish();
			break;
		case R.id.btnSexMan:
		case R.id.btnSexWoman:
		case R.id.btnSexSecret:
			// The three popup buttons map to codes 1, 2 and 0 before the popup closes.
			setSex(v.getId() == R.id.btnSexMan ? "1" : v.getId() == R.id.btnSexWoman ? "2" : "0");
			changed = true;
			mPopupWindowSex.dismiss();
			break;
		}
	}

	/**
	 * 有修改时把资料交给调用者提交
	 */
	@Override
	public void onBackPressed() {
		// Without edits, no result is set here, so the caller gets the platform default,
		// RESULT_CANCELED.
		if (changed) {
			Session session = new Session();
			session.setSid(read("pref_key_sid"));
			session.setUid(read("pref_key_uid"));
			UserEditRequest request = new UserEditRequest();
			request.setSession(session);
			request.setNick_name(tvUserNickName.getText().toString());
			request.setSex(sex);
			request.setBirthday(tvUserBirthday.getText().toString());
			// The request carries the stored session ids and the values as displayed, with sex as
			// its code.
			setResult(100, new Intent().putExtra("CHANGE_MESSAGE", request));
		}
		finish();
	}

	private void editNickName() {
		final EditText et = new EditText(this);
		et.setText(tvUserNickName.getText());
		new AlertDialog.Builder(this).setTitle("修改昵称").setView(et)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String nickName = et.getText().toString().trim();
						// The positive button has already closed the dialog, so an empty name only
						// shows the toast and keeps the old nickname.
						if (TextUtils.isEmpty(nickName)) {
							Toast.makeText(ManagerActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						tvUserNickName.setText(nickName);
						changed = true;
					}
				}).setNegativeButton("取消", null).show();
	}

	private PopupWindow popupWindow(View view) {
		// Full width and content height. It is dismissed by outside touches and is focusable, so
		// it takes input while shown.
		PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.gray_dark));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.setFocusable(true);
		return popupWindow;
	}

	private void initPopupWindowSex() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_sex, null);
		mPopupWindowSex = popupWindow(view);
		view.findViewById(R.id.btnSexMan).setOnClickListener(this);
		view.findViewById(R.id.btnSexWoman).setOnClickListener(this);
		view.findViewById(R.id.btnSexSecret).setOnClickListener(this);
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindowSex.dismiss();
			}
		});
	}

	private void initPopupWindowBirthday() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_birthday, null);
		mPopupWindowBirthday = popupWindow(view);
		final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
		// 100 years ending at the current one: index i holds thisYear - 99 + i, so index 99 is
		// this year.
		String[] years = new String[100];
		for (int i = 0; i < years.length; i++) {
			years[i] = String.valueOf(thisYear - 99 + i);
		}
		String[] months = new String[12];
		String[] days = new String[31];
		// One loop fills both arrays: months take the first twelve passes and days all 31,
		// zero-padded.
		for (int i = 0; i < days.length; i++) {
			if (i < months.length) {
				months[i] = String.format("%02d", i + 1);
			}
			days[i] = String.format("%02d", i + 1);
		}
		wvYear = wheel(view, R.id.year, years);
		wvMonth = wheel(view, R.id.month, months);
		wvDay = wheel(view, R.id.day, days);
		// 当前生日所在的位置, 没有时为1990-01-01
		String[] birthday = (tvUserBirthday.getText() + "--").split("-", -1);
		// Appending two dashes guarantees at least three parts. Text Y-03-07 gives Y, 03 and 07,
		// and empty text gives empty strings that parse replaces with defaults. A year 30 before
		// the current one lands at index 69, and a year older than the wheel clamps to 0.
		wvYear.setCurrentItem(Math.max(0, 99 - thisYear + parse(birthday[0], 1990)));
		wvMonth.setCurrentItem(parse(birthday[1], 1) - 1);
		wvDay.setCurrentItem(parse(birthday[2], 1) - 1);
		view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				// The month index is zero-based, like Calendar's month field. Day 1 keeps the date
				// inside the chosen month while its maximum is read.
				calendar.set(thisYear - 99 + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
				// Days past the month's end are clamped: 31 in a 30-day month stores 30, and 29 in
				// a non-leap February stores 28.
				int day = Math.min(wvDay.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
				// Stored as year-MM-dd, the shape that the wheel setup above splits on dashes.
				tvUserBirthday.setText(String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), wvMonth.getCurrentItem() + 1, day));
				changed = true;
				mPopupWindowBirthday.dismiss();
			}
		});
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindowBirthday.dismiss();
			}
		});
	}

	/**
	 * Empty or non-numeric text yields the default.
	 */
	private static int parse(String text, int defValue) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	private WheelView wheel(View view, int id, String[] items) {
		WheelView wheelView = (WheelView) view.findViewById(id);
		wheelView.TEXT_SIZE = 60;
		wheelView.setAdapter(new ArrayWheelAdapter<String>(items));
		return wheelView;
	}

	/**
	 * 选中的图片存为头像文件
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick for REQUEST_HEAD that carries data is handled.
		if (requestCode != REQUEST_HEAD || resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			// An image that cannot be decoded gives a null bitmap, so compress throws and the
			// failure toast is shown.
			Bitmap bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			File file = headFile();
			// Creates the folder on first use; an existing head file is overwritten.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// Written as JPEG at quality 90 under the .jpg name that onCreate reads back.
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			ivHeadview.setImageBitmap(bmp);
		} catch (Exception e) {
			Toast.makeText(this, "头像设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
