/*
 * Sets up a WebView with JavaScript, zoom, wide viewport and no caching, and installs a client
 * that decides where each clicked link goes.
 */
package cn.melvoto.zlshop.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {

    public void init(WebView webv, Context context) {
        WebSettings webSettings = webv.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // LOAD_NO_CACHE makes every page load go to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webv.requestFocus();
        webv.setWebViewClient(new MyWebViewClient(context));
        webv.setWebChromeClient(new WebChromeClient());
    }

    // http 链接在当前WebView中加载，file 链接仅在本地页面中加载，其他协议交给系统处理
    private class MyWebViewClient extends WebViewClient {
        private Context mContext;
        public MyWebViewClient(Context context){
            mContext = context;
        }

        /**
         * Always returns true, so the WebView never follows a link by itself. The "http" prefix
         * also matches https links.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http")) {
                view.loadUrl(url);
            } else if (url.startsWith("file")) {
                // A file link is followed only when the current page is also a file page.
                // Otherwise the click is ignored.
                if (isLocalPage(view)) {
                    view.loadUrl(url);
                }
            } else {
                try{
                    // Any other scheme is handed to the system as ACTION_VIEW. If that fails, for
                    // example when no app handles the link, the exception is swallowed and nothing
                    // happens.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                }catch(Exception e){}
            }
            return true;
        }

        private boolean isLocalPage(WebView view) {
            String current = view.getUrl();
            return current != null && current.startsWith("file");
        }
    }
}
