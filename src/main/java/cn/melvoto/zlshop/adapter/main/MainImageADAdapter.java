/*
 * Backs an endlessly scrolling ad banner: it reports Integer.MAX_VALUE items and maps every
 * position back into the ad list by modulo, so the same ads repeat. Each view shows the ad image.
 * On click it opens either a goods detail page or a web page, depending on the ad link.
 */
package cn.melvoto.zlshop.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.activity.WebViewActivity;
import cn.melvoto.zlshop.model.main.adlist.ADModel;
import cn.melvoto.zlshop.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: MainImageADAdapter
 */
public class MainImageADAdapter extends BaseAdapter
{
    private List<ADModel> mAdImageModels = null;
    private Fragment mFragment = null;
    private LayoutInflater mInflater;
    public MainImageADAdapter(Fragment fragment,List<ADModel> adImageModels)
    {
        super();
        this.mFragment = fragment;
        this.mAdImageModels = adImageModels;
        // Uses the fragment's activity, so the fragment must be attached when the adapter is
        // built.
        mInflater = (LayoutInflater) fragment.getActivity().getSystemService(  
                Context.LAYOUT_INFLATER_SERVICE);  
    }
    
    @Override
    public int getCount()
    {
        // Effectively unbounded count; getView picks the real ad by position % size, so the ad
        // list must hold at least one item.
        return Integer.MAX_VALUE;
    }
    
    @Override
    public Object getItem(int position)
    {
        // Returns the raw position, not an ADModel.
        return position;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.adapter_image_item, null);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgView);
        // Positions wrap onto the list: with 3 ads, position 7 shows ad 7 % 3 = 1. Backslashes are
        // stripped from the image URL before it is loaded.
        ImageLoader.getInstance().displayImage(mAdImageModels.get(position %mAdImageModels.size()).getAd_img().replace("\\", ""), imageView);
        // The listener is set again on each bind so a recycled view opens the ad for its current
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String adLink = mAdImageModels.get(position %mAdImageModels.size()).getAd_link();
				String adTitle = mAdImageModels.get(position %mAdImageModels.size()).getAd_name();
				// A link that StringUtils.isNumeric accepts is treated as a goods id and opens
				// GoodsDetailActivity under "GOODS_ID"; any other link opens WebViewActivity with
				// the link as "URL" and the ad name as "TITLE".
				if(StringUtils.isNumeric(adLink))
				{
					Intent intent=new Intent(mFragment.getActivity(), GoodsDetailActivity.class);
					Bundle bundle=new Bundle();  
					bundle.putString("GOODS_ID", adLink);
					
					intent.putExtras(bundle);	//添加数据，将要启动的Activity，会获得这些数据
					mFragment.getActivity().startActivity(intent);
				}else
				{
					Intent intent=new Intent(mFragment.getActivity(), WebViewActivity.class);
					Bundle bundle=new Bundle();  
					bundle.putString("URL", adLink);
					bundle.putString("TITLE", adTitle);
					intent.putExtras(bundle);	//添加数据，将要启动的Activity，会获得这些数据
					mFragment.getActivity().startActivity(intent);
				}
			}
		});
        
        return convertView;
    }
}
