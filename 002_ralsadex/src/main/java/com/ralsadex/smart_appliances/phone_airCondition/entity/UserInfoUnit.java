/*
 * Holds one user's name, password and logged-in flag; the flag's setter is named setLogin and its
 * getter getIsLogin.
 */
package com.ralsadex.smart_appliances.phone_airCondition.entity;

/**
 * 用户名、密码和是否登录
 */
public class UserInfoUnit {
	private String userName;
	private String password;
	/**
	 * False until setLogin(true) is called.
	 */
	private boolean isLogin;

	public UserInfoUnit() {
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean getIsLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
