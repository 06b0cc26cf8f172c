/*
 * Wrapper for the zwave receive modes; Constents.zwave_enum holds the current one.
 */
package com.lorralix.easyhome.enums;

/**
 * zwave 当前的接收模式
 */
public class GetEnums {
	public enum zwaveEnums {
		zwave_default, zwave_add, zwave_scan, zwave_reset, zwave_bind, zwave_scene, zwave_allonoff, zwave_onoff
	}
}
