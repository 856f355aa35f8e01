/*
 * Collects feedback text and an optional contact address, and hands them to a mail app addressed
 * to SERVICE_EMAIL. Nothing is sent over the network here.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;

/**
 * 意见反馈: 填写内容和联系邮箱, 以邮件发给客服
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {

	private static final String SERVICE_EMAIL = "service@shop.example";
	private EditText etContent, etEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		((TextView) findViewById(R.id.txv_title)).setText("意见反馈");
		findViewById(R.id.imv_home).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.etContent);
		etEmail = (EditText) findViewById(R.id.etEmail);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imv_home) {
			finish();
			return;
		}
		String content = etContent.getText().toString().trim();
		// Only the content is required. It is trimmed first, so whitespace alone is rejected.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// ACTION_SENDTO with a mailto URI limits the handlers to email apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SERVICE_EMAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
		// The contact address follows a blank line, even when it was left empty.
		intent.putExtra(Intent.EXTRA_TEXT, content + "\n\n联系邮箱: " + etEmail.getText().toString().trim());
		try {
			startActivity(intent);
			// The screen closes only once a mail app has started; otherwise it stays with its
			// input.
			finish();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到邮件应用", Toast.LENGTH_SHORT).show();
		}
	}
}
