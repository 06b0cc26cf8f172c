/*
 * Form that sends a new Wi-Fi network name and password to the device over UDP. The confirm button
 * runs dowifisetting, which checks the input, opens the UDP socket and calls UdpClient.changeWiFI
 * with mHandler. mHandler then turns the reply codes into result dialogs after hiding
 * HomeActivity's indicator.
 */
package com.lorralix.easyhome.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.client.UdpClient;
import com.lorralix.easyhome.utils.ToastUtils;

public class WiFiSettingFragment extends BaseFragment implements View.OnClickListener {
	private View mView;
	private EditText mEt_pwd, mEt_ssid;

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_wifisetting, null);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		mView.findViewById(R.id.wifisetting_iv_back).setOnClickListener(this);
		mEt_pwd = mView.findViewById(R.id.wifisetting_pwd);
		mEt_ssid = mView.findViewById(R.id.wifisetting_ssid);
		// The visible-password variation keeps the typed password readable, not masked.
		mEt_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		mView.findViewById(R.id.wifisettingbtn_yes).setOnClickListener(this);
		mView.findViewById(R.id.wifisetting_tv_done).setOnClickListener(this);
	}

	@Override
	public void back() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/**
	 * Each reply code first dismisses the indicator that dowifisetting started. 1793 then shows
	 * success, 1794 shows failure and 1792 shows the nodevice message.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1793:
					System.out.println("修改成功！！！");
					HomeActivity.dismiss();
					ToastUtils.toastOneSelectDialog((HomeActivity) homeActivity, R.string.wifi_success);
					break;
				case 1794:
					HomeActivity.dismiss();
					ToastUtils.toastOneSelectDialog((HomeActivity) homeActivity, R.string.wifi_failed);
					break;
				case 1792:
					HomeActivity.dismiss();
					ToastUtils.toastOneSelectDialog((HomeActivity) homeActivity, R.string.nodevice);
					break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.wifisetting_iv_back:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
			case R.id.wifisettingbtn_yes:
				dowifisetting();
				break;
		}
	}


	/**
	 * An empty password is accepted only with a non-empty SSID, and if both are empty nothing
	 * happens. A non-empty password needs at least 8 characters: "abc123" (6) shows the pwdlength
	 * dialog, while "abcd1234" is sent. When a password is given, the SSID is not checked.
	 */
	private void dowifisetting() {
		InputMethodManager methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before any dialog or progress indicator appears.
		methodManager.hideSoftInputFromWindow(homeActivity.getWindow().getDecorView().getWindowToken(), 0);
		String pwd = mEt_pwd.getText().toString().trim();
		String ssid = mEt_ssid.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			if (!TextUtils.isEmpty(ssid)) {
				HomeActivity.show();
				UdpClient.initDatagramSocket3();
				UdpClient.changeWiFI(mHandler, ssid, pwd);
			}
		} else {
			if (pwd.length() < 8) {
				ToastUtils.toastOneSelectDialog((HomeActivity) homeActivity, R.string.pwdlength);
			} else {
				HomeActivity.show();
				UdpClient.initDatagramSocket3();
				UdpClient.changeWiFI(mHandler, ssid, pwd);
			}
		}
	}
}
