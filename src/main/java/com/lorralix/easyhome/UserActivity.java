/*
 * Shows the stored login email and logs out by blanking the saved token and email, then closing
 * the screen.
 */
package com.lorralix.easyhome;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorralix.easyhome.utils.PreferenceUtils;

/**
 * 用户页面：显示登录的邮箱，退出登录
 */
public class UserActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);
		findViewById(R.id.user_iv_back).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		TextView tv_email = (TextView) findViewById(R.id.user_tv_email);
		// Shows an empty string when no email has been stored.
		tv_email.setText(PreferenceUtils.getString(this, "email", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logout:
			// Logout overwrites both values with empty strings, the same default this screen shows
			// when nothing is stored.
			PreferenceUtils.putString(this, "token", "");
			PreferenceUtils.putString(this, "email", "");
			finish();
			break;
		case R.id.user_iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
