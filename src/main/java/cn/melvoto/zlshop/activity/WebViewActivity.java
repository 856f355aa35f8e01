/*
 * Displays any page chosen by the caller. The intent extras must carry a TITLE string for the
 * header and a URL string to load, and WebViewUtils sets up the WebView first.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.utils.WebViewUtils;

/**
 * 网页: 打开传入的 URL, 标题为 TITLE
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // getExtras returns null for an intent without extras, so callers must always pass both
        // TITLE and URL.
        Bundle bundle = getIntent().getExtras();

        TextView txv_title = (TextView) findViewById(R.id.txv_title);
        txv_title.setText(bundle.getString("TITLE"));
        findViewById(R.id.imv_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = (WebView) findViewById(R.id.webview);
        // Runs before loadUrl so its setup applies to the first page loaded.
        new WebViewUtils().init(webView, this);
        webView.loadUrl(bundle.getString("URL"));
    }
}
