/*
 * Reply body for a forgotten password, holding only its status code.
 */
package com.lorralix.easyhome.domain;

/**
 * 忘记密码返回：{"status":200}
 */
public class ForgetInfo {
	public int status;
}
