/*
 * Reads and writes boolean, string and int values in one private SharedPreferences file named
 * easyhome. The file is fetched from the first Context passed and then cached in a static field.
 * Writes use commit(), which stores synchronously on the calling thread, and its success flag is
 * discarded.
 */
package com.lorralix.easyhome.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	private static SharedPreferences mPreferences;
	
	private static SharedPreferences getPreferences(Context cxt) {
		if (mPreferences == null) {
			mPreferences = cxt.getSharedPreferences("easyhome",
					Context.MODE_PRIVATE);
		}
		return mPreferences;
	}
	
	
	public static boolean getBoolean(Context cxt, String key) {
		// A missing key reads as false.
		return getBoolean(cxt, key, false);
	}
	
	public static boolean getBoolean(Context cxt, String key, boolean def) {
		return getPreferences(cxt).getBoolean(key, def);
	}
	
	public static void putBoolean(Context cxt, String key, boolean value) {
		SharedPreferences.Editor _edit = getPreferences(cxt).edit();
		_edit.putBoolean(key, value);
		_edit.commit();
	}
	
	
	public static String getString(Context cxt, String key) {
		// A missing key reads as null.
		return getString(cxt, key, null);
	}
	
	public static String getString(Context cxt, String key, String def) {
		return getPreferences(cxt).getString(key, def);
	}
	
	public static void putString(Context cxt, String key, String value) {
		SharedPreferences.Editor _edit = getPreferences(cxt).edit();
		_edit.putString(key, value);
		_edit.commit();
	}
	
	
	public static int getInt(Context cxt, String key) {
		// A missing key reads as -1, so a stored -1 cannot be told apart from no value.
		return getInt(cxt, key, -1);
	}
	
	public static int getInt(Context cxt, String key, int def) {
		return getPreferences(cxt).getInt(key, def);
	}
	
	public static void putInt(Context cxt, String key, int value) {
		SharedPreferences.Editor _edit = getPreferences(cxt).edit();
		_edit.putInt(key, value);
		_edit.commit();
	}
}
