/*
 * Reply body for binding or unbinding a gateway, holding only a status code.
 */
package com.lorralix.easyhome.domain;

/**
 * 绑定/解绑网关返回：{"status":200}
 */
public class Gateway {
	public int status;
}
