/*
 * Screen titled 我要晒单 with a goods image and name, three rating bars, a text field and an add-image
 * control. onCreateView inflates fragment_showlist, binds the views in initView and then sets the
 * title in initData.
 */
package cn.melvoto.zlshop.fragment.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.melvoto.zlshop.R;

public class ShowListFragment extends Fragment {

	private ImageView imv_home;
	private TextView txv_title, txv_goods;
	private Button btn_send;
	private ImageView imv_goods, imv_add;
	private RatingBar ratingBar1, ratingBar2, ratingBar3;
	private EditText edt_content;

	
	/**
	 * initView has to run before initData, because initData writes to txv_title, which only
	 * initView looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_showlist, null);
		initView(view);
		initData();
		return view;
	} 
	
	/**
	 * Looks up every view in the inflated layout; only btn_send and imv_home get click listeners.
	 */
	private void initView(View view){
		imv_home = (ImageView) view.findViewById(R.id.imv_home);
		txv_title = (TextView) view.findViewById(R.id.txv_title);
		imv_goods = (ImageView) view.findViewById(R.id.imv_goods);
		txv_goods = (TextView) view.findViewById(R.id.txv_goods);
		ratingBar1 = (RatingBar) view.findViewById(R.id.ratingBar1);
		ratingBar2 = (RatingBar) view.findViewById(R.id.ratingBar2);
		ratingBar3 = (RatingBar) view.findViewById(R.id.ratingBar3);
		edt_content = (EditText) view.findViewById(R.id.edt_content);
		imv_add = (ImageView) view.findViewById(R.id.imv_add);
		btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(sendOnClickListener);
		imv_home.setOnClickListener(backOnClickListener);
	}
	
	private void initData(){
		txv_title.setText("我要晒单");
	}
	
	private View.OnClickListener sendOnClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {

		}
	};

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {

			
		}
	};
	
}
