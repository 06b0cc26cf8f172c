/*
 * Crops the image given as the intent data to its centered square and saves it through
 * CameraActivity.savePic, returning the file Uri; it finishes at once without showing any UI.
 */
package com.lorralix.easyhome.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.lorralix.easyhome.CameraActivity;
import com.lorralix.easyhome.utils.UriToBitmap;

/**
 * 裁剪图片：取传入图片（intent data）中间的正方形，存成 Constents.pic_name.jpg，返回图片的 Uri（data.getData()）
 */
public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap bitmap = UriToBitmap.decodeUriAsBitmap(getIntent().getData(), this);
		if (bitmap != null) {
			// Example: 400x300 gives a size of 300 and offsets (50, 0). If decoding yields null,
			// nothing is set and the caller sees RESULT_CANCELED.
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap crop = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size);
			Uri uri = CameraActivity.savePic(this, crop);
			if (uri != null) {
				setResult(RESULT_OK, new Intent().setData(uri));
			}
		}
		finish();
	}
}
