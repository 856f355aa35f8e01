/*
 * Lists a user's browsing history from local storage. It reads USER_ID from the launching intent,
 * asks ScanHistoryDao for one page of records for that user, and binds them to the ListView
 * through HistoryAdapter. The home icon closes the screen.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.my.HistoryAdapter;
import cn.melvoto.zlshop.dao.ScanHistoryDao;
import cn.melvoto.zlshop.dao.ScanHistoryModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends Activity {
	private TextView txv_title;
	private ImageView imv_home;
	private ListView lsv;
	private List<ScanHistoryModel> mHistoryModels = new ArrayList<ScanHistoryModel>();
	/**
	 * The page number and size are fixed, so only the first page of up to 100 records is ever
	 * loaded.
	 */
	private int index = 1;
	private int pagesize = 100;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_history);
		initView();
		initData();

	}

	private void initView() {
		lsv = (ListView) findViewById(R.id.lsv);
		imv_home = (ImageView) findViewById(R.id.imv_home);
		txv_title = (TextView) findViewById(R.id.txv_title);
		imv_home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}

		});

	}

	private void initData() {
		txv_title.setText("浏览记录");
		// The caller must supply extras containing USER_ID, because getExtras() returns null when
		// the intent carries none.
		String userId = getIntent().getExtras().getString("USER_ID");
		ScanHistoryDao scanHistoryDao = new ScanHistoryDao(this);
		mHistoryModels = scanHistoryDao.getHistory(index, pagesize, userId);
		HistoryAdapter adapter = new HistoryAdapter(mHistoryModels, this);
		lsv.setAdapter(adapter);

	}
}
