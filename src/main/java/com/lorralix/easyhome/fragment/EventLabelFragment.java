/*
 * Edits an event's label: the text box is filled from the "weekslable" argument, the keyboard is
 * shown when the screen opens, and Done copies the text into Constents.currentLabel before popping
 * the back stack. Both Done and back set the static flag on EventTimeFragment and
 * ZwaveEventTimeFragment. EventTimeFragment reads that flag when it rebuilds, so it restores the
 * time held in Constents instead of the stored event time.
 */
package com.lorralix.easyhome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;

import java.util.Timer;
import java.util.TimerTask;

public class EventLabelFragment extends BaseFragment implements View.OnClickListener {
	private EditText mEv_name;
	private ImageView mIv_x;
	private View mView;
	private InputMethodManager mInputManager;

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_eventlabel, null);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// init must run before initEvents, because initEvents uses mEv_name and mIv_x, which are
		// looked up in init.
		init();
		initEvents();
	}

	private void init() {
		mView.findViewById(R.id.label_iv_back).setOnClickListener(this);
		mView.findViewById(R.id.label_tv_done).setOnClickListener(this);

		mEv_name = (EditText) mView.findViewById(R.id.label_et_name);
		mIv_x = (ImageView) mView.findViewById(R.id.label_iv_x);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// EventTimeFragment only attaches this argument when the name is non-empty, so a blank
			// label leaves the box empty.
			String str = bundle.getString("weekslable");
			mEv_name.setText(str);
		}
	}

	private void initEvents() {
		mIv_x.setOnClickListener(this);
		mEv_name.setFocusable(true);
		mEv_name.setFocusableInTouchMode(true);
		// Focus is requested before the keyboard is asked for, since showSoftInput works on the
		// focused view.
		mEv_name.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mEv_name, 0);

		// A second keyboard request is scheduled through a Timer; this run also stores the manager
		// in mInputManager, which doDone and doBack use to hide the keyboard.
		new Timer().schedule(new TimerTask() {
			public void run() {
				mInputManager = (InputMethodManager) mEv_name.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				mInputManager.showSoftInput(mEv_name, 0);
			}

		}, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.label_iv_back:
			back();
			break;
		case R.id.label_iv_x:
			// The x icon only clears the box; nothing is saved until Done.
			mEv_name.setText("");
			break;
		case R.id.label_tv_done:
			doDone();
		default:
			break;
		}
	}

	private void doDone() {
		EventTimeFragment.flag = true;
		ZwaveEventTimeFragment.flag = true;
		mInputManager.hideSoftInputFromWindow(mEv_name.getWindowToken(), 0); // 强制隐藏键盘
		String label = mEv_name.getText().toString();
		if (label == null) {
			label = "";
		}
		// EventTimeFragment.initdatas applies this value to its event the next time that screen is
		// built.
		Constents.currentLabel = label;
		getActivity().getSupportFragmentManager().popBackStack();
	}

	private void doBack() {
		EventTimeFragment.flag = true;
		ZwaveEventTimeFragment.flag = true;
		mInputManager.hideSoftInputFromWindow(mEv_name.getWindowToken(), 0); // 强制隐藏键盘
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void back() {
		doBack();
	}

}
