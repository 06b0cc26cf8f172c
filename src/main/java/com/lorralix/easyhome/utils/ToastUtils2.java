/*
 * Shows a short or long Toast with the given text on the given context.
 */
package com.lorralix.easyhome.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 普通的 Toast 提示（短 / 长）
 */
public class ToastUtils2 {

	public static void showToast(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context context, String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
}
