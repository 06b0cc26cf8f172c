/*
 * Shows the installed app version, read from the package manager and placed into a formatted
 * string, with a back button that closes the screen.
 */
package com.lorralix.easyhome;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 版本信息页面
 */
public class VersionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version);
		findViewById(R.id.version_iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_version = (TextView) findViewById(R.id.version_tv_version);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// version_name is a format string, and versionName fills its placeholder.
			tv_version.setText(getString(R.string.version_name, info.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the text view keeps whatever the layout gives it.
			e.printStackTrace();
		}
	}
}
