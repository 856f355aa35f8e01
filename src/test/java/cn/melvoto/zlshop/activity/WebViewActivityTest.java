/*
 * Starts WebViewActivity with a bundle holding the URL and TITLE extras. It checks that the title
 * bar shows the title and that the web view was asked to load the url, read from the Robolectric
 * shadow because nothing is actually fetched.
 */
package cn.melvoto.zlshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.ShopTestCase;

public class WebViewActivityTest extends ShopTestCase {

    @Test
    public void showsTheUrlUnderItsTitle() {
        Bundle bundle = new Bundle();
        bundle.putString("URL", "http://www.shop.example/topic/shops.html");
        bundle.putString("TITLE", "发现好店");
        // putExtras adds the bundle's entries as ordinary top-level extras of the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtras(bundle);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("发现好店", ((TextView) activity.findViewById(R.id.txv_title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The shadow records the last url passed to the web view, which is what is compared here.
        assertEquals("http://www.shop.example/topic/shops.html", shadowOf(webView).getLastLoadedUrl());
    }
}
