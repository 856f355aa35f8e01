/*
 * Makes the grid report the height of all its rows, whatever height its parent offers.
 */
package cn.melvoto.zlshop.view.grv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ScrollView 里的 GridView: 高度撑开到能显示所有项, 自己不滚动.
 */
public class MyGridViewNoScroll extends GridView {

    public MyGridViewNoScroll(Context context) {
        super(context);
    }

    public MyGridViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is a huge size that still fits the size bits of a MeasureSpec,
        // and AT_MOST lets the grid report its full content height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
