/*
 * Shows one embedded web page inside a fragment: onCreateView inflates the layout, initView finds
 * the WebView, and initData configures it through initWebView before loading the start page.
 * MyWebViewClient intercepts link navigation. It keeps http and https links in the same WebView,
 * drops scheme-less, file, content and intent links, and hands any other scheme to the system as a
 * view intent. initWebView must run before loadUrl so that the settings and the client already
 * apply to the first load.
 */
package cn.melvoto.zlshop.fragment.find;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melvoto.zlshop.R;

public class BBSFragment extends Fragment{

	/**
	 * Assigned in initView; initData uses it right away, so initView must run first.
	 */
	private WebView webview;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_bbs, null);
		initView(view);
		initData();
		return view;
	}
	
	private void initView(View view){
		webview=(WebView) view.findViewById(R.id.webview);
	}
	
	private void initData(){
		initWebView(webview);
		webview.loadUrl("http://www.baidu.com");
	}
	
	  private void initWebView(WebView webv) {
	        webv.getSettings().setLoadsImagesAutomatically(true); 
	        webv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	        webv.getSettings().setBuiltInZoomControls(true);  
	        webv.getSettings().setLoadWithOverviewMode(true);
	        webv.getSettings().setUseWideViewPort(true);  
	        webv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); 
	        webv.getSettings().setJavaScriptEnabled(true); 
	        webv.getSettings().setAllowFileAccess(false);
	        webv.getSettings().setSupportZoom(true); 
	        webv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	        webv.requestFocus();
	        webv.setWebViewClient(new MyWebViewClient());
	        webv.setWebChromeClient(new WebChromeClient()); 
	    }
	    
	    class MyWebViewClient extends WebViewClient {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url_) {
	            // Uri.getScheme returns null for a string without a scheme, which falls into the
	            // ignored branch below; a link such as "tel:123" has scheme "tel" and goes to the
	            // intent branch.
	            String scheme = Uri.parse(url_).getScheme();
	            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
	                view.loadUrl(url_);
	            } else if (scheme == null || "file".equalsIgnoreCase(scheme)
	                    || "content".equalsIgnoreCase(scheme)
	                    || "intent".equalsIgnoreCase(scheme)) {
	                // Local files and intent links are not opened from page links
	            } else {
	                // Hand non-web schemes to another app
	                try {
	                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_));
	                    // startActivity throws when no app handles the scheme; the empty catch
	                    // swallows it, so the tap simply does nothing.
	                    startActivity(intent);
	                } catch (Exception e) {
	                }
	            }
	            // Returning true on every branch tells WebView that the URL was handled here, so
	            // WebView never loads it by itself; web links load only through the explicit
	            // loadUrl above.
	            return true;
	        }
	    }
}
