/*
 * Hosts IntegralCityFragment in the frl_integral container and supplies the shared title bar,
 * whose home icon closes the activity.
 */
package cn.melvoto.zlshop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.fragment.main.IntegralCityFragment;

/**
 * 积分商城
 */
public class IntegralCityActivity extends FragmentActivity {
    private ImageView imv_home;
    private TextView txv_title;
    private IntegralCityFragment integralCityFragment;
    private FrameLayout frl_integral;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integralcity);
        // initView must run first, because initData writes to txv_title, which is only assigned
        // there.
        initView(); // 加载框架组件
        initData();

    }

    private void initData() {
        integralCityFragment = new IntegralCityFragment();
        txv_title.setText("积分商城");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment is already in frl_integral, so the container holds
        // only this fragment after the commit.
        ft.replace(R.id.frl_integral, integralCityFragment);
        ft.commit();
    }

    private View.OnClickListener backOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void initView() {
        frl_integral = (FrameLayout) findViewById(R.id.frl_integral);
        imv_home = (ImageView) findViewById(R.id.imv_home);
        txv_title = (TextView) findViewById(R.id.txv_title);
        imv_home.setOnClickListener(backOnClickListener);

    }
}
