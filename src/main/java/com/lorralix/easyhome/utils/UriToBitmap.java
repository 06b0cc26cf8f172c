/*
 * Decodes the image behind a content Uri into a Bitmap through the context's ContentResolver.
 */
package com.lorralix.easyhome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;

/**
 * uri 转 bitmap，打不开返回 null
 */
public class UriToBitmap {
	public static Bitmap decodeUriAsBitmap(Uri uri, Context context) {
		Bitmap bitmap = null;
		try {
			// decodeStream also returns null when the stream is not a decodable image, so callers
			// must check for null either way.
			bitmap = BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
}
