/*
 * Reuses MainBrandAdapter unchanged for the hot-goods grid, so cells look and respond to taps the
 * same; it only forwards the fragment and list.
 */
package cn.melvoto.zlshop.adapter.find;

import android.support.v4.app.Fragment;

import cn.melvoto.zlshop.adapter.main.MainBrandAdapter;
import cn.melvoto.zlshop.bean.Goods;

import java.util.List;

/**
 * 热销商品网格适配器: 与 MainBrandAdapter 是同一个商品网格
 */
public class HotGoodsAdapter extends MainBrandAdapter {

	public HotGoodsAdapter(Fragment fragment, List<Goods> goods) {
		super(fragment, goods);
	}
}
