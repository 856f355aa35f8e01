/*
 * Shows the installed version name and opens this package's page in an app market. Both clickable
 * views share one listener.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;

/**
 * 关于我们: 版本号, 下载二维码, 去应用市场评分
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.txv_title)).setText("关于我们");
		findViewById(R.id.imv_home).setOnClickListener(this);
		findViewById(R.id.relativeLayPointForme).setOnClickListener(this);
		try {
			// If the package lookup fails, the version text stays as the layout set it.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tvAppVersion)).setText(getString(R.string.app_version, version));
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imv_home) {
			finish();
			return;
		}
		// Every click other than the home icon lands here. Without a market app the intent fails
		// and a toast appears instead.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到应用市场", Toast.LENGTH_SHORT).show();
		}
	}
}
