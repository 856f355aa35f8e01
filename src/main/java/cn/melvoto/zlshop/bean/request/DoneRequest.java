/*
 * Carries the fields submitted when an order is finished: the login session, the chosen payment
 * and shipping ids, the bonus and points to use, the invoice type, content and payee, and a buyer
 * note. It is serializable, and every value except the session is a string set by the caller
 * without checks.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.model.login.data.Session;

import java.io.Serializable;

public class DoneRequest implements Serializable
{
	/**
	 * When non-null, the Session must itself be Serializable for this request to serialize;
	 * otherwise writing it throws NotSerializableException.
	 */
	private Session session;
	private String pay_id;
	private String shipping_id;
	private String bonus;
	private String integral;
	private String inv_type;
	private String inv_content;
	private String inv_payee;
	private String postscript;
	public Session getSession()
	{
		return session;
	}
	public void setSession(Session session)
	{
		this.session = session;
	}
	public String getPay_id()
	{
		return pay_id;
	}
	public void setPay_id(String pay_id)
	{
		this.pay_id = pay_id;
	}
	public String getShipping_id()
	{
		return shipping_id;
	}
	public void setShipping_id(String shipping_id)
	{
		this.shipping_id = shipping_id;
	}
	public String getBonus()
	{
		return bonus;
	}
	public void setBonus(String bonus)
	{
		this.bonus = bonus;
	}
	public String getIntegral()
	{
		return integral;
	}
	public void setIntegral(String integral)
	{
		this.integral = integral;
	}
	public String getInv_type()
	{
		return inv_type;
	}
	public void setInv_type(String inv_type)
	{
		this.inv_type = inv_type;
	}
	public String getInv_content()
	{
		return inv_content;
	}
	public void setInv_content(String inv_content)
	{
		this.inv_content = inv_content;
	}
	public String getInv_payee()
	{
		return inv_payee;
	}
	public void setInv_payee(String inv_payee)
	{
		this.inv_payee = inv_payee;
	}
	public String getPostscript()
	{
		return postscript;
	}
	public void setPostscript(String postscript)
	{
		this.postscript = postscript;
	}
	@Override
	public String toString()
	{
		// postscript is left out of this debug string, so the buyer note never appears in text
		// built from it.
		return "DoneRequest [session=" + session + ", pay_id=" + pay_id
				+ ", shipping_id=" + shipping_id + ", bonus=" + bonus
				+ ", integral=" + integral + ", inv_type=" + inv_type
				+ ", inv_content=" + inv_content + ", inv_payee=" + inv_payee
				+ "]";
	}

	

}
