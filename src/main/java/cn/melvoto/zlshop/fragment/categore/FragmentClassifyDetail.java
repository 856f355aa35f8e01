/*
 * Shows the subcategories of one category in a grid. The category arrives as a serialized
 * ClassifyBean argument under "ClassifyBean", the key CategoreFrament's ShopAdapter uses. Its name
 * fills the top label and its children fill the grid. Tapping a child opens CategoreActivity with
 * that child's id and name as "typeId" and "typeName" extras.
 */
package cn.melvoto.zlshop.fragment.categore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.main.ClassifyDetailadapter;
import cn.melvoto.zlshop.bean.ClassifyBean;
import cn.melvoto.zlshop.bean.ClassifyDetailBean;

import java.util.ArrayList;

/**
 * 分类详情
 */
public class FragmentClassifyDetail extends Fragment {
    private GridView gvClassify;
    private ArrayList<ClassifyDetailBean> detailBeans = null;
    private ClassifyBean classifyBean;
    private ClassifyDetailadapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify, null);
        gvClassify = (GridView) view.findViewById(R.id.gvClassify);
        // Requires arguments carrying a ClassifyBean; without a Bundle, getArguments() returns
        // null and this line throws.
        classifyBean = (ClassifyBean) getArguments().getSerializable("ClassifyBean");
        TextView toptype = (TextView) view.findViewById(R.id.toptype);
        toptype.setText(classifyBean.getName());
        detailBeans = classifyBean.getChildren();
        // With no children the grid gets no adapter or click listener and stays empty.
        if (detailBeans != null) {
            adapter = new ClassifyDetailadapter(getActivity(), detailBeans);
            gvClassify.setAdapter(adapter);
            gvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
System.out.println("!!!!!!!!!!!!!!!"+detailBeans.get(position).getId());
                    Intent in = new Intent(getActivity(), CategoreActivity.class);
                    // position indexes detailBeans directly because the adapter was built from
                    // this same list.
                    in.putExtra("typeId", detailBeans.get(position).getId());
                    in.putExtra("typeName",detailBeans.get(position).getName()) ;
                    startActivity(in);

                }
            });
        }
        return view;
    }


}
