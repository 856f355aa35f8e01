/*
 * Describes one product specification group: its title, the child options under it, whether the
 * group is shown open, and which option is currently selected.
 */
package cn.melvoto.zlshop.bean;

import java.util.ArrayList;

/**
 * 商品规格
 */
public class SpecificationBean {
	
	/**
	 * 规格Title
	 */
	private String title;
	/**
	 * 种类集合
	 */
	private ArrayList<SpecificationChildBean> specificationChildBeans;
	
	/**
	 * Display expansion state; it starts false and changes only through setOpen.
	 */
	private boolean isOpen;
	
	/**
	 * 被选中的ID
	 */
	private String selectID;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ArrayList<SpecificationChildBean> getSpecificationChildBeans()
	{
		return specificationChildBeans;
	}
	public void setSpecificationChildBeans(
			ArrayList<SpecificationChildBean> specificationChildBeans)
	{
		this.specificationChildBeans = specificationChildBeans;
	}
	public boolean isOpen()
	{
		return isOpen;
	}
	public void setOpen(boolean isOpen)
	{
		this.isOpen = isOpen;
	}
	public String getSelectID()
	{
		return selectID;
	}
	public void setSelectID(String selectID)
	{
		this.selectID = selectID;
	}
	

}
