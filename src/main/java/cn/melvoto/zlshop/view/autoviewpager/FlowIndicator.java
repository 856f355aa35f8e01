package cn.melvoto.zlshop.view.autoviewpager;

/**
 * Extends ViewSwitchListener, so an implementation also gets the view-switch callbacks besides raw
 * scroll offsets.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Bind FlowIndicator to a ViewFlow.
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);
	
	/**
	 * ViewFlow has been scrolled horizontally.
	 * 
	 * @param h
	 *            current horizontal scroll origin
	 * @param oldh
	 *            previous horizontal scroll origin
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);
}
