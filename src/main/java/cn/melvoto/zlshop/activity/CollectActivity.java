/*
 * Hosts CollectFragment, the goods collection list, in the frl_goods container of
 * activity_collect.
 */
package cn.melvoto.zlshop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.fragment.main.CollectFragment;

/**
 * 商品收藏: 收藏列表 CollectFragment
 */
public class CollectActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // replace swaps out whatever frl_goods held, so the container ends with a single fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frl_goods, new CollectFragment()).commit();
    }
}
