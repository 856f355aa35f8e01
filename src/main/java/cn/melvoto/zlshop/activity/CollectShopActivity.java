/*
 * Hosts ShopCollectFragment, the collected shops list, in the same activity_collect layout and
 * frl_goods container that the goods collection screen uses.
 */
package cn.melvoto.zlshop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.fragment.main.ShopCollectFragment;

/**
 * 店铺收藏: 收藏列表 ShopCollectFragment
 */
public class CollectShopActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        // replace swaps out whatever frl_goods held, so the container ends with one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.frl_goods, new ShopCollectFragment()).commit();
    }
}
