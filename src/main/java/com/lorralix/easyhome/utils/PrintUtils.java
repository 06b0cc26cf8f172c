/*
 * Prints a line to standard output only while flag is true.
 */
package com.lorralix.easyhome.utils;

public class PrintUtils {

	static boolean flag=true;
	public static void print(String str){
		if (flag) {
			System.out.println(str);
		}
	}
}
