/*
 * Carries a list of regions together with a more value, both stored and returned as given.
 */
package cn.melvoto.zlshop.bean;

import java.util.ArrayList;

public class RegionDataBean {
	
	private String more;
	private ArrayList<RegionBean> regions;
	
	public String getMore() {
		return more;
	}
	public void setMore(String more) {
		this.more = more;
	}
	public ArrayList<RegionBean> getRegions() {
		return regions;
	}
	public void setRegions(ArrayList<RegionBean> regions) {
		this.regions = regions;
	}

}
