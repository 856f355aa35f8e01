/*
 * Shows one row per specification group, with the group's title and a nested list of its options
 * that a tap on the row opens or closes. The open flag lives on each SpecificationBean, so a
 * rebuilt row takes its visibility from the bean. Each row gets its own SpecificationChildAdapter,
 * which is given the group's children, the nested list and the group bean.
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
import cn.melvoto.zlshop.view.lsv.LsvNoScroll;

import java.util.ArrayList;

public class SpecificationAdapter extends BaseAdapter {

    private GoodsDetailActivity mActivity;
    private ArrayList<SpecificationBean> mSpecifications = new ArrayList<>();


    /**
     * The list is kept by reference, not copied, so getCount and getView read whatever the
     * caller's list holds at that moment.
     */
    public SpecificationAdapter(GoodsDetailActivity activity,ArrayList<SpecificationBean> specifications) {
        mActivity = activity;
        mSpecifications = specifications;
    }

    @Override
    public int getCount() {
        return mSpecifications.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mSpecifications.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The item id is just the position.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // A fresh holder and row are built on every call and convertView is ignored, so this
        // holder only has to outlive the call through the click listener below.
        final ViewHolder holder = new ViewHolder ();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.adapter_specification, null);

        holder.txv_title = (TextView) view.findViewById(R.id.txv_title);
        holder.lsv = (LsvNoScroll) view.findViewById(R.id.lsv);
        // Visibility comes from the bean's open flag rather than from the view, so a rebuilt row
        // comes back expanded or collapsed as before.
        if(mSpecifications.get(position).isOpen()){
            holder.lsv.setVisibility(View.VISIBLE);
        }else{
            holder.lsv.setVisibility(View.GONE);
        }

        holder.txv_title.setText(mSpecifications.get(position).getTitle());

        // A new child adapter is made per call, and it is given the group bean so that picking an
        // option can record the chosen child's id on the group.
        SpecificationChildAdapter adapter = new SpecificationChildAdapter(mActivity, mSpecifications.get(position).getSpecificationChildBeans(), holder.lsv,mSpecifications.get(position));
        holder.lsv.setAdapter(adapter);

        // A click flips the bean's flag and the nested list's visibility together, which keeps the
        // two in step without rebuilding the row.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mSpecifications.get(position).isOpen()) {
                    mSpecifications.get(position).setOpen(false);
                    holder.lsv.setVisibility(View.GONE);
                } else {
                    mSpecifications.get(position).setOpen(true);
                    holder.lsv.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView txv_title;
        LsvNoScroll lsv;
    }

}
