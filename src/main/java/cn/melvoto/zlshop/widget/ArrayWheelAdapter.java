/*
 * Adapts an array for WheelView, showing each element through its toString.
 */
package cn.melvoto.zlshop.widget;

/**
 * 以数组为数据的滚轮 adapter, 每项显示 toString().
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // Out-of-range indexes and null entries give null, which WheelView skips when drawing.
        if (index >= 0 && index < items.length && items[index] != null) {
            return items[index].toString();
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        // Returns the longest string length in characters, which WheelView multiplies by TEXT_SIZE
        // for its width; it is 0 for an empty or all-null array.
        int max = 0;
        for (T item : items) {
            if (item != null) {
                max = Math.max(max, item.toString().length());
            }
        }
        return max;
    }
}
