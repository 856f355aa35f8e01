/*
 * Shows the web page at URL in a WebView under the title 订单查询. initData configures the WebView and
 * loads URL, and MyWebViewClient keeps http and file links inside the same WebView while handing
 * any other scheme to the system. Back navigation first walks the WebView history through
 * onKeyDown, then returns to the MAIN module through FragmentManegerUtil.
 */
package cn.melvoto.zlshop.fragment.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.utils.FragmentManegerUtil;

/**
 * 订单查询Fragment
 *
 */
public class OrderSearchFragment extends Fragment
{
	/**
	 * WebView实例
	 */
	private WebView webView;
	public static final String URL = "http://m.kuaidi100.com/index_all.html";
	
	/**
	 * 控件集合
	 */
	private TextView mTxvTitle;
	private ImageView mImvHome;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		/**
		 * 加载布局
		 */
		View view = inflater.inflate(R.layout.fragment_order_search, null);
		
		/**
		 * 初始化控件
		 */
		initView(view);
		
		/**
		 * 初始化数据
		 */
		initData();
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) 
	{
		mImvHome = (ImageView) view.findViewById(R.id.imv_home);
		mTxvTitle = (TextView) view.findViewById(R.id.txv_title);
		webView = (WebView) view.findViewById(R.id.wView);
		
		/**
		 * 点击事件
		 */
		mImvHome.setOnClickListener(backOnClickListener);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		mTxvTitle.setText("订单查询");
		// Settings and clients must be set before loadUrl so the first page already uses them.
		setWebStyle();
		webView.loadUrl(URL);
	}
	
	/**
	 * 设置WebView样式
	 */
	private void setWebStyle() 
	{
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(false);			//不显示内置缩放控件
		webView.getSettings().setLoadWithOverviewMode(true); 			//页面缩放至屏幕大小
		webView.getSettings().setUseWideViewPort(true); 				//支持viewport属性
		// JavaScript is enabled for the loaded pages, which may also open windows without a user
		// gesture.
		webView.getSettings().setJavaScriptEnabled(true);				//设置WebView是否支持Javascript
		webView.getSettings().setSupportZoom(false);				 	//不支持缩放
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);	// 滚动条在WebView外侧覆盖显示

		// 页面中的链接在当前WebView内打开
		webView.requestFocus();
 		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
	}
	
	/**
	 *  返回键事件监听
	 */
	public boolean onKeyDown(int keyCoder, KeyEvent event)
	{
		// Back with WebView history goes back one page and consumes the key. After following two
		// links, two presses walk back before the third press leaves.
		if (webView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK)
		{
			webView.goBack();
			return true;
		} else
		{
			// Without history, only the key-down of back leaves the screen. False is returned in
			// that case, so the caller sees the key as unhandled.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			{
				FragmentManegerUtil.getInstance().popBackStack(MudelEnum.MAIN);
			}
		}
		return false;
	}
	
	/**
	 * 返回键点击事件
	 */
	private View.OnClickListener backOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			FragmentManegerUtil.getInstance().popBackStack(MudelEnum.MAIN);
		}
	};

	class MyWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url_)
		{
			Log.i("Demo", "url:" + url_);
			// Any URL starting with "http" (so https too) or "file" is loaded here instead of in
			// an external app.
			if (url_.startsWith("http") || url_.startsWith("file")) 
			{ 
			    view.loadUrl(url_);  
			    return true; 
			} else 
			{ 
			    try { 
			        // 非http/file链接交给系统处理
			        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_)); 
			        // Failures such as no app for the scheme are swallowed, so the tap does
			        // nothing.
			        startActivity(intent); 
			    } catch (Exception e) {} 
			}
			// Returning true in every case means the WebView never loads a non-http, non-file link
			// itself.
			return true;
		}
	}
}
