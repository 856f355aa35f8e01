/*
 * Feeds an endlessly scrolling image carousel on the goods detail screen. It reports
 * Integer.MAX_VALUE items and maps each position back onto the image list by modulo. Each image
 * URL is loaded through Universal Image Loader.
 */
package cn.melvoto.zlshop.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.model.goodsdetail.Img;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品详情——商品图片轮播适配器
 */
public class GoodsDetailImageADAdapter extends BaseAdapter
{
    private List<Img> mImgs = null;
    private LayoutInflater mInflater;

    public GoodsDetailImageADAdapter(Context context, List<Img> imgs)
    {
        super();
        this.mImgs = imgs;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // 无限轮播, 位置按 position % size 折回图片列表
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the raw position, not an Img, so a caller that needs the image must apply
        // position % size itself.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.adapter_image_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
        // Keeps the modulo from dividing by zero on an empty list; the cell then keeps whatever
        // image it already had. With 3 images, position 7 shows image 7 % 3 = 1.
        if (mImgs.size() > 0)
        {
            ImageLoader.getInstance().displayImage(mImgs.get(position % mImgs.size()).getUrl(), imageView);
        }
        return convertView;
    }
}
