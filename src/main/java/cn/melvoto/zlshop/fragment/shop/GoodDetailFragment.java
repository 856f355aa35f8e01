/*
 * Shows a goods item's web detail page. The goods id comes from the fragment arguments and is
 * appended to a fixed detail endpoint. initWebView then configures the view and installs
 * MyWebViewClient. That client keeps http and file links inside the WebView and sends every other
 * scheme to the system as a view intent.
 */
package cn.melvoto.zlshop.fragment.shop;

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

public class GoodDetailFragment extends Fragment {

	private String TAG = GoodDetailFragment.class.getSimpleName();
	private WebView webView;
	private String goodsId;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_good_detail, null);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view){
		webView= (WebView) view.findViewById(R.id.webView);
	}

	private void  initData(){
		Bundle bundle=getArguments();
		// The fragment needs an arguments bundle, and without one this line throws. A missing key
		// leaves goodsId null, which the concatenation below turns into the text "null".
		goodsId=bundle.getString("GOODS_ID");
		String url="https://www.shop.example/app/?url=/goods/goods_web_info&goods_id=";
		webView.loadUrl(url+goodsId);
		initWebView(webView);
	}

	private void initWebView(WebView webv) {
		webv.getSettings().setLoadsImagesAutomatically(true);
		webv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webv.getSettings().setBuiltInZoomControls(true);
		// With the wide viewport below, pages are laid out at their declared width and then zoomed
		// out to fit the screen.
		webv.getSettings().setLoadWithOverviewMode(true);
		webv.getSettings().setUseWideViewPort(true);
		// Every load goes to the network, so the detail page is never served from cache.
		webv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webv.getSettings().setJavaScriptEnabled(true);
		webv.getSettings().setSupportZoom(true);
		webv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webv.requestFocus();
		webv.setWebViewClient(new MyWebViewClient());
		webv.setWebChromeClient(new WebChromeClient());
	}

	class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Web and local pages stay in the WebView; other schemes are handed to the system
			if (url.startsWith("http") || url.startsWith("file"))
			{
				view.loadUrl(url);
			}
			else
			{
				try
				{
					// If no installed app handles the scheme, the exception is dropped and the tap
					// does nothing.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				catch (Exception e)
				{
				}
			}
			// Returning true marks every navigation as handled here, so the WebView never follows
			// a link on its own.
			return true;
		}
	}
}
