/*
 * Handles password recovery for an email address. doforget() hides the keyboard and shows an
 * inline tip when the field is empty or fails checkEmail(). Otherwise it shows the progress
 * overlay and sends a Volley request with the email and flag 1. RListener parses the JSON reply
 * into ForgetInfo and maps status 200, 404, 409 and 500 to handler messages 0 to 3; RerrorListener
 * posts -1 on any Volley error. mHandler hides the overlay and toasts, and closes the page only on
 * message 0. Any other status posts no message.
 */
package com.lorralix.easyhome;

import android.app.Activity;
import android.content.Context;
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
import com.lorralix.easyhome.domain.ForgetInfo;
import com.lorralix.easyhome.utils.ToastUtils;
import com.lorralix.easyhome.utils.VolleyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码页面
 * 
 */

public class ForgetPwdActivity extends Activity implements View.OnClickListener {

	private EditText mEt_mail;
	private TextView mTv_tip;
	private Button mBtn_forget;
	private RelativeLayout mRl_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		initView();
	}

	private void initView() {
		findViewById(R.id.forget_iv_back).setOnClickListener(this);
		mRl_progress = (RelativeLayout) findViewById(R.id.forget_progress);
		mEt_mail = (EditText) findViewById(R.id.et_forget_mail);
		mTv_tip = (TextView) findViewById(R.id.tv_emailtip);
		mBtn_forget = (Button) findViewById(R.id.btn_forget);
		mBtn_forget.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_forget:
			doforget();
			break;
		case R.id.forget_iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the soft keyboard first so the tip or overlay is not covered.
	 */
	private void doforget() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
		String email = mEt_mail.getText().toString();
		if (TextUtils.isEmpty(email)) {
			mTv_tip.setVisibility(View.VISIBLE);
			mTv_tip.setText(R.string.enteremail);

		} else {
			// The tip is hidden before format checking so a stale "enter email" text never shows
			// with a valid address.
			mTv_tip.setVisibility(View.GONE);
			if (!checkEmail(email)) {
				mTv_tip.setText(R.string.emailformat);
				mTv_tip.setVisibility(View.VISIBLE);
			} else {
				mTv_tip.setVisibility(View.GONE);
				mRl_progress.setVisibility(View.VISIBLE);

				Map<String, String> forgetmap = new HashMap<String, String>();
				forgetmap.put("email", email);
				forgetmap.put("flag", 1 + "");
				// With a 20000 ms timeout, 1 retry and backoff multiplier 1.0, Volley grows the
				// timeout by 20000 × 1.0 on the retry, so the second attempt waits up to 40000 ms
				// before the error listener fires.
				VolleyUtils.getRequest(forgetmap,
						"https://service.example/easyhome/user/forgot",
						new RListener(), new RerrorListener())
						.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));

			}

		}

	}

	/* 验证邮箱的合法性 */
	public boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
			System.out.println("  dui  a  ");
		} catch (Exception e) {
			flag = false;
			System.out.println("  ex  ");
		}
		return flag;
	}

	/**
	 * Covers timeouts after the retry, connection failures and server error responses by posting
	 * -1.
	 */
	class RerrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			mHandler.sendEmptyMessage(-1);
		}

	}

	class RListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println("forget---->" + response.toString());

			// Only the status field of the reply drives the outcome; the rest of ForgetInfo is not
			// read here.
			int code =new Gson().fromJson(response.toString(), ForgetInfo.class).status;
			switch (code) {
			case 200:
				mHandler.sendEmptyMessage(0);
				break;
			case 404:
				mHandler.sendEmptyMessage(1);
				break;
			case 409:
				mHandler.sendEmptyMessage(2);
				break;
			case 500:
				mHandler.sendEmptyMessage(3);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * what: -1、網絡錯誤 0.成功 1.邮箱不存在 2、發郵件失敗 3.系統錯誤
	 */

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mRl_progress.setVisibility(View.GONE);
				ToastUtils.toast(ForgetPwdActivity.this,
						getString(R.string.forgetsuccess));
				finish();
				break;
			case 1:
				mRl_progress.setVisibility(View.GONE);
				ToastUtils.toast(ForgetPwdActivity.this,
						getString(R.string.emailnotexit));
				break;
			case 2:
				mRl_progress.setVisibility(View.GONE);
				ToastUtils.toast(ForgetPwdActivity.this,
						getString(R.string.emailfailed));
				break;

			// A system error shows the same text as a failed email send.
			case 3:
				mRl_progress.setVisibility(View.GONE);
				ToastUtils.toast(ForgetPwdActivity.this,
						getString(R.string.emailfailed));
				break;
			case -1:
				mRl_progress.setVisibility(View.GONE);
				ToastUtils.toast(ForgetPwdActivity.this,
						getString(R.string.neterror));
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes the page; the overlay is hidden so it does not
		// stay shown while the page closes.
		super.onBackPressed();
		mRl_progress.setVisibility(View.GONE);
	}
}
