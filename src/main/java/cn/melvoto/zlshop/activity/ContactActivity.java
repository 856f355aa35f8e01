/*
 * Shows the contact details, opens the dialer with the number displayed in tvPhone, and closes on
 * the home icon.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvoto.zlshop.R;

/**
 * 联系我们: 客服电话(点击拨打)和地址
 */
public class ContactActivity extends Activity implements View.OnClickListener {

	private TextView tvPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		((TextView) findViewById(R.id.txv_title)).setText("联系我们");
		findViewById(R.id.imv_home).setOnClickListener(this);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvPhone) {
			// ACTION_DIAL only fills the dialer with the number, and the user still places the
			// call. The number is whatever text tvPhone currently shows.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText())));
		} else {
			// The home icon is the only other view with this listener.
			finish();
		}
	}
}
