/*
 * Holds one checkout summary as a serializable data holder: the goods being bought, the consignee
 * address, the shipping and payment choices on offer, and the bonus and points limits. Each setter
 * stores the reference it is given and each getter returns it unchanged, with no checks or
 * copying. Callers therefore share the lists they pass in.
 */
package cn.melvoto.zlshop.bean;

import cn.melvoto.zlshop.bean.detailbean.AddAddressBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AccountBean implements Serializable
{
	private ArrayList<AccountGood> goods_list;
	private AddAddressBean consignee;
	private ArrayList<ExpressWayBean> shipping_list;
	private ArrayList<PaymentBean> payment_list;
	/**
	 * Kept as an int flag rather than a boolean, so any value a caller sets is stored as is;
	 * nothing in this class interprets it.
	 */
	private int allow_use_bonus;//是否使用红包
	/**
	 * The points balance is a String while the maximum below is an int, so comparing the two needs
	 * a parse by the caller.
	 */
	private String your_integral;//可用积分
	private int order_max_integral;//最大可用积分
	
	public ArrayList<AccountGood> getGoods_list()
	{
		return goods_list;
	}
	public void setGoods_list(ArrayList<AccountGood> goods_list)
	{
		this.goods_list = goods_list;
	}
	public AddAddressBean getConsignee()
	{
		return consignee;
	}
	public void setConsignee(AddAddressBean consignee)
	{
		this.consignee = consignee;
	}
	public ArrayList<ExpressWayBean> getShipping_list()
	{
		return shipping_list;
	}
	public void setShipping_list(ArrayList<ExpressWayBean> shipping_list)
	{
		this.shipping_list = shipping_list;
	}
	public ArrayList<PaymentBean> getPayment_list()
	{
		return payment_list;
	}
	public void setPayment_list(ArrayList<PaymentBean> payment_list)
	{
		this.payment_list = payment_list;
	}
	public int getAllow_use_bonus()
	{
		return allow_use_bonus;
	}
	public void setAllow_use_bonus(int allow_use_bonus)
	{
		this.allow_use_bonus = allow_use_bonus;
	}
	public String getYour_integral()
	{
		return your_integral;
	}
	public void setYour_integral(String your_integral)
	{
		this.your_integral = your_integral;
	}
	public int getOrder_max_integral()
	{
		return order_max_integral;
	}
	public void setOrder_max_integral(int order_max_integral)
	{
		this.order_max_integral = order_max_integral;
	}
	@Override
	public String toString()
	{
		// Builds a debug string from every field; list fields print through each element's own
		// toString, and an unset field prints as null.
		return "AccountBean [goods_list=" + goods_list + ", consignee="
				+ consignee + ", shipping_list=" + shipping_list
				+ ", payment_list=" + payment_list + ", allow_use_bonus="
				+ allow_use_bonus + ", your_integral=" + your_integral
				+ ", order_max_integral=" + order_max_integral + "]";
	}

}
