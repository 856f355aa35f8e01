/*
 * Creates, shows and returns a progress dialog in four forms that differ only in which of icon,
 * title and message the caller supplies. Each is made non-cancelable, so the back key does not
 * close it and the caller must keep the returned dialog and dismiss it.
 */
package cn.melvoto.zlshop.view.pgd;

import android.app.ProgressDialog;
import android.content.Context;

import cn.melvoto.zlshop.R;

public class ProgressDialogUtils {
	/**
	 * Uses the bundled loading icon and a fixed Chinese message asking the user to wait while
	 * loading.
	 */
	public ProgressDialog show(Context context) {
		ProgressDialog dialog=new ProgressDialog(context);
		dialog.setIcon(R.drawable.loading_rings_white);
		dialog.setMessage("正在加载中，请稍候……");
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	
	public ProgressDialog show(Context context, String message) {
		ProgressDialog dialog=new ProgressDialog(context);
		dialog.setIcon(R.drawable.loading_rings_white);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	
	/**
	 * icon is a drawable resource id passed straight to setIcon.
	 */
	public ProgressDialog show(Context context, int icon, String message) {
		ProgressDialog dialog=new ProgressDialog(context);
		dialog.setIcon(icon);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	
	public ProgressDialog show(Context context, int icon,String title, String message) {
		ProgressDialog dialog=new ProgressDialog(context);
		dialog.setIcon(icon);
		dialog.setMessage(message);
		dialog.setTitle(title);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
}
