/*
 * Zigbee receive modes; Constents.zigbee_enum holds the current one.
 */
package com.lorralix.easyhome.enums;

/**
 * zigbee 当前的接收模式
 */
public enum ZigbeeEnums {
	zigbee_default, zigbee_add, zigbee_scan
}
