/*
 * Shows a titled screen with a back button and loads OrderSearchFragment.URL into a WebView,
 * reusing the fragment's layout.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.fragment.main.OrderSearchFragment;

/**
 * 物流查询: 在 WebView 中打开快递查询页
 */
public class OrderSearchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_order_search);
		((TextView) findViewById(R.id.txv_title)).setText("物流查询");
		ImageView imv_home = (ImageView) findViewById(R.id.imv_home);
		imv_home.setVisibility(View.VISIBLE);
		imv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.wView);
		// JavaScript is enabled before the load, so the query page's scripts can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());// 页面中的链接在当前WebView内打开
		webView.loadUrl(OrderSearchFragment.URL);
	}
}
