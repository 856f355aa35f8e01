/*
 * Shows the goods browse history from ScanHistoryModel records, one row per record with the goods
 * image, name and brief. The image is loaded through the Universal Image Loader singleton. Rows
 * are recycled through a holder stored in the view's tag.
 */
package cn.melvoto.zlshop.adapter.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.HistoryActivity;
import cn.melvoto.zlshop.dao.ScanHistoryModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 商品的浏览记录的Adapter
 */
public class HistoryAdapter extends BaseAdapter {
    private HistoryActivity mActivity;
    /**
     * Stays null until the constructor sets it, and getCount dereferences it, so callers must pass
     * a non-null list.
     */
    private List<ScanHistoryModel> scanHistoryModels = null;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH：mm：ss");

    public HistoryAdapter(List<ScanHistoryModel> scanHistoryModels, HistoryActivity activity) {
        this.scanHistoryModels = scanHistoryModels;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return scanHistoryModels.size();
    }

    @Override
    public Object getItem(int i) {
        return scanHistoryModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its four views are looked up only when no recycled view is given,
        // and the holder is then kept as the tag.
        if (convertview == null) {
            holder = new ViewHolder ();
            convertview = LayoutInflater.from(mActivity).inflate(R.layout.adapter_history,null);
            holder.mImvGoods = (ImageView) convertview.findViewById(R.id.imv_goods);
            holder.mTxvName = (TextView) convertview.findViewById(R.id.txv_name);
            holder.mTxvDescribe = (TextView) convertview.findViewById(R.id.txv_describe);
            holder.txv_time= (TextView) convertview.findViewById(R.id.txv_time);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }

        // The image loader singleton must have been initialised with a configuration before this
        // call, or it throws IllegalStateException, and the image is loaded into the holder's
        // ImageView, which is reused for a new position when the row is recycled.
        ImageLoader.getInstance().displayImage(scanHistoryModels.get(position).getGoods_img(), holder.mImvGoods);
        // Name and brief are set on every bind so that recycled rows show the current record.
        holder.mTxvName.setText(scanHistoryModels.get(position).getGoods_name());
        holder.mTxvDescribe.setText(scanHistoryModels.get(position).getGoods_brief());

        return convertview;

    }


    /**
     * Caches one row's views, so binding a recycled row needs no lookups.
     */
    private class ViewHolder{
        ImageView mImvGoods;
        TextView mTxvName;
        TextView mTxvDescribe;
        TextView txv_time;
    }

}
