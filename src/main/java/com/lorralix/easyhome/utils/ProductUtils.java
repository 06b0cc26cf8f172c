/*
 * getProduct always returns EASYHOME, which is 0; EVN, which is 1, is never returned.
 */
package com.lorralix.easyhome.utils;

public class ProductUtils {

	public static final int EASYHOME = 0;
	public static final int EVN = 1;

	public static int getProduct() {
		return EASYHOME;
	}
}
