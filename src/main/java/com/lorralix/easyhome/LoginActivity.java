/*
 * Checks an email and password, posts them to the login service with Volley and stores the
 * returned token. dologin validates the fields and starts the request. RListener parses the JSON
 * into LoginInfo, saves the token and email on status 200, and turns the status into a code for
 * mHandler; RerrorListener sends -1. mHandler hides the progress overlay, shows a toast for the
 * code and closes the screen only on success. mEmail carries the submitted address from dologin to
 * the response callback.
 */
package com.lorralix.easyhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorralix.easyhome.domain.LoginInfo;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.utils.ToastUtils;
import com.lorralix.easyhome.utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录页面
 * 
 */

public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText mEt_mail;
	private EditText mEt_pwd;
	private TextView mTv_tip;
	private Button mBtn_login;
	private RelativeLayout mRl_progress;
	/**
	 * Set just before the request, so the success branch stores the address that was sent rather
	 * than whatever the field holds when the reply arrives.
	 */
	private String mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		findViewById(R.id.login_iv_back).setOnClickListener(this);
		findViewById(R.id.tv_login_forget).setOnClickListener(this);
		mRl_progress = (RelativeLayout) findViewById(R.id.login_progress);
		mEt_mail = (EditText) findViewById(R.id.et_login_mail);
		mEt_pwd = (EditText) findViewById(R.id.et_login_pwd);
		mTv_tip = (TextView) findViewById(R.id.tv_logintip);
		mBtn_login = (Button) findViewById(R.id.btn_login);
		mBtn_login.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			dologin();
			break;
		case R.id.tv_login_forget:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
		case R.id.login_iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void dologin() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
		// The keyboard is hidden first so the tip text and the progress overlay can be seen.
		// Checks run in order (empty email, email format, empty password), and the first failure
		// shows its tip without sending anything.
		String email = mEt_mail.getText().toString();
		String pwd = mEt_pwd.getText().toString();
		if (TextUtils.isEmpty(email)) {
			mTv_tip.setVisibility(View.VISIBLE);
			mTv_tip.setText(R.string.enteremail);
		} else if (!checkEmail(email)) {
			mTv_tip.setVisibility(View.VISIBLE);
			mTv_tip.setText(R.string.emailformat);
		} else if (TextUtils.isEmpty(pwd)) {
			mTv_tip.setVisibility(View.VISIBLE);
			mTv_tip.setText(R.string.login_enterpwd);
		} else {
			mTv_tip.setVisibility(View.GONE);
			mRl_progress.setVisibility(View.VISIBLE);
			mEmail = email;

			Map<String, String> loginmap = new HashMap<String, String>();
			loginmap.put("email", email);
			loginmap.put("password", pwd);
			// 20000 ms timeout, one retry and a backoff multiplier of 1.0, so a slow server gets
			// at most two attempts before the error listener runs.
			VolleyUtils.getRequest(loginmap,
					"https://service.example/easyhome/user/login",
					new RListener(), new RerrorListener())
					.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		}

	}

	/* 验证邮箱的合法性 */
	public boolean checkEmail(String email) {
		String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Matcher matcher = Pattern.compile(check).matcher(email);
		return matcher.matches();
	}

	class RerrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Any Volley failure, including a timeout after the retry, becomes code -1.
			mHandler.sendEmptyMessage(-1);
		}

	}

	class RListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println("login---->" + response);

			LoginInfo info = new Gson().fromJson(response, LoginInfo.class);
			// Server status maps to a handler code: 200 to 0, 404 to 1, 401 to 2, and anything
			// else to 3.
			switch (info.status) {
			case 200:
				// Token and email are written before the success message is sent, so they are
				// already stored when the screen closes.
				PreferenceUtils.putString(LoginActivity.this, "token", info.token);
				PreferenceUtils.putString(LoginActivity.this, "email", mEmail);
				mHandler.sendEmptyMessage(0);
				break;
			case 404:
				mHandler.sendEmptyMessage(1);
				break;
			case 401:
				mHandler.sendEmptyMessage(2);
				break;
			default:
				mHandler.sendEmptyMessage(3);
				break;
			}

		}
	}

	/**
	 * what: -1、網絡錯誤 0.成功 1.邮箱不存在 2、密码错误 3.系統錯誤
	 */

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			mRl_progress.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				ToastUtils.toast(LoginActivity.this,
						getString(R.string.login_success));
				// Only success closes the screen; the other codes leave the form open for another
				// try.
				finish();
				break;
			case 1:
				ToastUtils.toast(LoginActivity.this,
						getString(R.string.emailnotexit));
				break;
			case 2:
				ToastUtils.toast(LoginActivity.this,
						getString(R.string.login_pwderror));
				break;
			case 3:
				ToastUtils.toast(LoginActivity.this,
						getString(R.string.login_failed));
				break;
			case -1:
				ToastUtils.toast(LoginActivity.this,
						getString(R.string.neterror));
				break;
			default:
				break;
			}
		}
	};
}
