/*
 * Extends OrderinfoBase with an order's quantity and its order, payment and shipping status codes,
 * all kept as strings. The constants give the code values for each status kind. The three kinds
 * reuse the same digit strings, so a code only has meaning next to the field it came from.
 * stateString turns a shipping code into a display label.
 */
package cn.melvoto.zlshop.bean;

/**
 * 订单info基类
 */
public class OrderinfoBase2 extends OrderinfoBase{

	public final static String ORDER_STATUE_UNCHECK = "0";
	public final static String ORDER_STATUE_CHECK = "1";
	public final static String ORDER_STATUE_CANCEL = "2";
	public final static String ORDER_STATUE_OUT = "3";
	public final static String ORDER_STATUE_BACK = "4";
	public final static String ORDER_STATUE_PART = "5";
	public final static String ORDER_STATUE_SOMEPART = "6";
	public final static String PAY_STATUE_NO = "0";
	public final static String PAY_STATUE_ING = "1";
	public final static String PAY_STATUE_YET = "2";
	public final static String SHIP_STATE_NOSEND = "0";
	public final static String SHIP_STATE_SEND = "1";
	public final static String SHIP_STATE_GET = "2";
	public final static String SHIP_STATE_READY = "3";
	public final static String SHIP_STATE_SENDSOME = "4";
	public final static String SHIP_STATE_SENDING = "5";
	public final static String SHIP_STATE_SENDSOMEONE = "6";
	
	
	
	/**
	 * Quantity is a String, so any arithmetic on it needs a parse by the caller.
	 */
	private String goods_number;//购买商品的数量
	private String order_status;//订单状态
	private String pay_status;//支付状态
	private String shipping_status;//发货状态
	
	public String getGoods_number() {
		return goods_number;
	}
	public void setGoods_number(String goods_number) {
		this.goods_number = goods_number;
	}
	public String getOrder_status() {
		return order_status;
	}
	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
	public String getShipping_status() {
		return shipping_status;
	}
	public void setShipping_status(String shipping_status) {
		this.shipping_status = shipping_status;
	}
	@Override
	public String toString() {
		return "OrderinfoBase2 [goods_number=" + goods_number + ", order_status=" + order_status + ", pay_status=" + pay_status + ", shipping_status="
				+ shipping_status + "]";
	}
	/**
	 * Compares the argument with the shipping constants in turn and returns the first match's
	 * label. Any code not matched falls into the last branch and reads as partly shipped,
	 * including "4", "6" or an unknown value. For example, stateString("3") returns the
	 * stock-preparing label and stateString("9") returns the partial label. A null argument throws
	 * NullPointerException, since equals is called on it.
	 */
	public String stateString(String state){
		if(state.equals(SHIP_STATE_NOSEND))
			return "未发货";
    	else if(state.equals(SHIP_STATE_SEND))
    		return "已发货";
    	else if(state.equals(SHIP_STATE_GET))
    		return "已收货";
    	else if(state.equals(SHIP_STATE_READY))
    		return "备货中";
    	else if(state.equals(SHIP_STATE_SENDING))
    		return "发货中(处理分单)";
    	else
    		return "已发货(部分商品)";
	}
	
}
