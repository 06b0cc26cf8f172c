/*
 * Edits the display name of a device passed under "device", storing it in preferences under the
 * device's mac, which is the key DeviceFragment reads names from on resume. On start the field is
 * filled with the current name, focused, and the soft keyboard is shown. Done saves a non-empty
 * name and pops back, while an empty name pops without saving. Back hides the keyboard and pops
 * without saving.
 */
package com.lorralix.easyhome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.DeviceInfo;
import com.lorralix.easyhome.utils.PreferenceUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceNameFragment extends BaseFragment implements OnClickListener {

	View mView;
	private EditText mEv_name;
	private ImageView mIv_x;
	private DeviceInfo mSerializable;
	private InputMethodManager mInputManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Read once here; init() needs it for the current name.
			mSerializable = (DeviceInfo) arguments.getSerializable("device");
		}
	}

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_name, null);
		return mView;
	}
	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		init();
		initEvents();
	}
	private void init() {
		mView.findViewById(R.id.edit_iv_back).setOnClickListener(this);
		mView.findViewById(R.id.edit_tv_done).setOnClickListener(this);
		mEv_name = (EditText) mView.findViewById(R.id.edit_et_name);
		mIv_x = (ImageView) mView.findViewById(R.id.edit_iv_x);
		// This is the name DeviceFragment set, either the stored one or the app name.
		String name = mSerializable.getName();
		mEv_name.setText(name);
	}
	private void initEvents() {
		mIv_x.setOnClickListener(this);
		mEv_name.setFocusable(true);
		mEv_name.setFocusableInTouchMode(true);
		mEv_name.requestFocus();
		// Show the soft keyboard for the name field
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEv_name, 0);
		// A second showSoftInput, sent from the Timer's own thread. The task also sets
		// mInputManager, which doDone and doBack use to hide the keyboard, so both rely on this
		// task having already run.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {

				mInputManager = (InputMethodManager) mEv_name
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);

				mInputManager.showSoftInput(mEv_name, 0);
				
			}
		}, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_iv_back:
			back();
			break;
		case R.id.edit_iv_x:
			// Clearing the field means that Done then keeps the previously stored name.
			mEv_name.setText("");
			break;
		case R.id.edit_tv_done:
			doDone();
			break;

		}
	}
	private void doDone() {

		mInputManager.hideSoftInputFromWindow(mEv_name.getWindowToken(), 0);
		String name = mEv_name.getText().toString();
		// An empty name leaves the stored name unchanged.
		if (TextUtils.isEmpty(name)) {
			getActivity().getSupportFragmentManager().popBackStack();
		} else {
			int islocal = mSerializable.getIslocal();
			// Local and remote devices both store their name under the mac key.
			if (islocal == 0) {
				PreferenceUtils.putString(context, mSerializable.getMac(),
						name);
			} else {
				PreferenceUtils.putString(context, mSerializable.getMac(),
						name);
			}
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	private void doBack() {
		mInputManager.hideSoftInputFromWindow(mEv_name.getWindowToken(), 0);
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void back() {
		doBack();
	}

}
