/*
 * Reply listing a user's gateways, with the manager and online flags sent as ints rather than
 * booleans.
 */
package com.lorralix.easyhome.domain;

import java.util.List;

/**
 * 用户的网关列表：{"status":200,"gateways":[{"mac":"...","is_manager":1,"is_online":1}]}
 */
public class UserGateway {
	public int status;
	public List<Gateways> gateways;

	public static class Gateways {
		public String mac;
		public int is_manager;
		public int is_online;
	}
}
