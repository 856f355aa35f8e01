/*
 * Wraps the user login details in a single json field so they can be sent as a request.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.bean.UserBean;

/**
 * 登录请求bean类
 */
public class LoginRequest {
	
	private UserBean json;

	public UserBean getJson() {
		return json;
	}

	public void setJson(UserBean json) {
		this.json = json;
	}

}
