/*
 * Gson target for login replies; LoginActivity switches on status and stores the token on 200.
 */
package com.lorralix.easyhome.domain;

/**
 * 登录返回：{"status":200,"token":"..."}
 */
public class LoginInfo {
	public int status;
	public String token;
}
