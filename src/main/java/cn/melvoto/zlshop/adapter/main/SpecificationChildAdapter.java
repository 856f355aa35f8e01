/*
 * Lists the options of one specification group as labels and marks the selected one with a
 * background. A tap makes that option the group's only selection and then rebuilds the goods total
 * on GoodsDetailActivity. The option sum runs over every group the activity returns, so selections
 * held by other instances of this adapter count as well. Rows are recycled through a holder stored
 * in the view's tag.
 */
package cn.melvoto.zlshop.adapter.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.bean.SpecificationBean;
import cn.melvoto.zlshop.bean.SpecificationChildBean;
import cn.melvoto.zlshop.view.lsv.LsvNoScroll;

import java.util.ArrayList;

public class SpecificationChildAdapter extends BaseAdapter {
    private GoodsDetailActivity mActivity;
    private ArrayList<SpecificationChildBean> mSpecificationChildBeans = new ArrayList<>();
    private LsvNoScroll mLsv;
    /**
     * The owning group, whose select ID is set to the id of the tapped child.
     */
    private SpecificationBean specificationBean;

    public SpecificationChildAdapter(GoodsDetailActivity activity, ArrayList<SpecificationChildBean> specificationChildBeans, LsvNoScroll lsv, SpecificationBean specificationBean) {
        this.mActivity = activity;
        this.mSpecificationChildBeans = specificationChildBeans;
        this.mLsv = lsv;
        this.specificationBean = specificationBean;
    }

    @Override
    public int getCount() {
        return mSpecificationChildBeans.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mSpecificationChildBeans.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHoder hoder;
        // The label is inflated and looked up only when no recycled view is passed in; otherwise
        // the holder is taken back from the tag.
        if (convertview == null) {
            hoder = new ViewHoder();
            convertview = LayoutInflater.from(mActivity).inflate(
                    R.layout.adapter_specification_child, null);
            hoder.txv_label = (TextView) convertview
                    .findViewById(R.id.txv_label);
            convertview.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertview.getTag();
        }

        hoder.txv_label.setText(mSpecificationChildBeans.get(position)
                .getLabel());

        // Both branches set the background because a recycled view may still carry another row's
        // selected background.
        if (mSpecificationChildBeans.get(position).isSelected()) {
            hoder.txv_label
                    .setBackgroundResource(R.drawable.spectification_selected);
        } else {
            hoder.txv_label.setBackgroundDrawable(null);
        }

        // The listener is attached again on every bind so that it captures this row's position
        // rather than the one the recycled view last showed.
        hoder.txv_label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Every child is cleared and only the tapped one is set, so after a tap exactly
                // one child in the group is selected, and tapping the selected one keeps it
                // selected.
                for (int i = 0; i < mSpecificationChildBeans.size(); i++) {
                    mSpecificationChildBeans.get(i).setSelected(false);
                    if (i == position) {
                        specificationBean.setSelectID(mSpecificationChildBeans.get(i).getId());
                        mSpecificationChildBeans.get(i).setSelected(true);
                    }
                }
                //首先将价格设置为0.0
                mActivity.setFormatPrice(0.0);
                //规格的价格设置
                for (int j = 0; j < mActivity.getSpecificationBeans().size(); j++) {
                    // The price of each selected child across all groups is added onto the format
                    // price, which was reset to 0.0 just before, and each price string must parse
                    // as a double or the tap throws NumberFormatException.
                    for (SpecificationChildBean child : mActivity.getSpecificationBeans().get(j).getSpecificationChildBeans()) {
                        if (child.isSelected()) {
                            mActivity.setFormatPrice(mActivity.getFormatPrice() + Double.parseDouble(child.getPrice()));
                        }
                    }
                }
                // The total is (base price + option prices) × count: with price 10, selected
                // options "2" and "3" and count 2, this gives (10+5)*2 = 30.0, shown as ￥30.0元.
                mActivity.getTxv_count_pay().setText("￥" + ((mActivity.getPrice()+mActivity.getFormatPrice())*mActivity.getCount()) + "元");
                // refresh runs last, once every flag and the total have been updated.
                mLsv.refresh();
            }
        });
        return convertview;
    }

    private class ViewHoder {
        TextView txv_label;
    }

}
