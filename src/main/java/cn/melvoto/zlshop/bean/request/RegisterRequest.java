/*
 * Wraps registration details in a single json field, in the same shape as the login request.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.bean.RegisterBean;

/**
 * 注册请求bean类
 */
public class RegisterRequest {
	
	private RegisterBean json;

	public RegisterBean getJson() {
		return json;
	}

	public void setJson(RegisterBean json) {
		this.json = json;
	}

}
