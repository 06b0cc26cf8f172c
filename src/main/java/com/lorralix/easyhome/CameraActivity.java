/*
 * Takes one photo through the system camera app and hands a file Uri back to the caller. onCreate
 * launches the capture intent, onActivityResult passes the returned bitmap to savePic, and the
 * activity finishes in every case. savePic is static, so the crop screen writes to the same file
 * name.
 */
package com.lorralix.easyhome;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lorralix.easyhome.bean.Constents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照：用相机拍一张照片，存成 Constents.pic_name.jpg，返回图片的 Uri（data.getData()）
 */
public class CameraActivity extends Activity {

	private static final int REQUESTCODE_CAPTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only launch on a fresh start, because after a recreation the capture request is already
		// pending and a second launch would open another camera.
		if (savedInstanceState == null) {
			try {
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUESTCODE_CAPTURE);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				// With no camera app there is nothing to wait for, so the caller gets the default
				// canceled result.
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With ACTION_IMAGE_CAPTURE and no output file given, the camera returns a small bitmap
		// under the "data" extra.
		if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			Uri uri = savePic(this, (Bitmap) data.getExtras().get("data"));
			if (uri != null) {
				setResult(RESULT_OK, new Intent().setData(uri));
			}
		}
		// Finishing without setResult leaves RESULT_CANCELED, which the caller sees on cancel, on
		// missing extras or on a failed save.
		finish();
	}

	// 图片存到应用的 files 目录，文件名 Constents.pic_name
	public static Uri savePic(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Each save overwrites the same file in the app's private files directory.
		File file = new File(context.getFilesDir(), Constents.pic_name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 90 of 100.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
