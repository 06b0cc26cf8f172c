/*
 * Edits one event's time, repeat days and label with three wheels and two rows, then saves it.
 * initData loads the event from the "time" argument, or else from ZwaveEventsDao by
 * Constents.currentEventId, and lays any pending weeks and label held in Constents over it.
 * initEvent then binds the views, so initData must have run first. Each finished wheel scroll
 * writes the new value into the event and mirrors it in Constents.time_ampm, time_hour and
 * time_mimute. Done clears the pending values, updates the stored event, sends it to
 * Constents.currentNodeId only when it is marked as working, and pops the back stack.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.ZwaveEventInfo;
import com.lorralix.easyhome.db.ZwaveEventsDao;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.ProductUtils;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.view.wheel.OnWheelScrollListener;
import com.lorralix.easyhome.view.wheel.WheelView;
import com.lorralix.easyhome.view.wheel.adapter.ArrayWheelAdapter;
import com.lorralix.easyhome.view.wheel.adapter.NumericWheelAdapter;

public class ZwaveEventTimeFragment extends BaseFragment implements View.OnClickListener, OnWheelScrollListener {
	private View mView;
	private WheelView mWv_ampm;
	private WheelView mWv_hour;
	private WheelView mWv_min;
	private RelativeLayout mRl_repeat,mRl_lable;
	private TextView mTv_lable;
	ZwaveEventsDao ZwaveEventsDao;
	private String[] mShortWeeks;
	String[] am_pm;
	/**
	 * When true, initData replaces the loaded time with Constents.time_*, which init and
	 * onScrollingFinished keep current.
	 */
	public static boolean flag = false;
	/**
	 * The event being edited; every handler writes into it, and doDone persists it.
	 */
	private ZwaveEventInfo mZwaveEventInfo;
	private TextView mTv_repeat;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	private void initdatas() {
		ZwaveEventsDao = new ZwaveEventsDao(context);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mZwaveEventInfo = (ZwaveEventInfo) bundle.getSerializable("time");
			// Kept so that a later instance without arguments can reload the same event from the
			// database below.
			Constents.currentEventId = mZwaveEventInfo.getZevent_id();
		}
		if (mZwaveEventInfo == null) {
			mZwaveEventInfo = ZwaveEventsDao.querybyId(Constents.currentEventId);
		}
		// Pending weeks and label kept in Constents win over the stored ones; doDone clears both,
		// back clears only the weeks, and the back icon clears only the label.
		if (Constents.currentWeeks != null) {
			mZwaveEventInfo.setZevent_week(Constents.currentWeeks);
		}
		if (Constents.currentLabel != null) {
			mZwaveEventInfo.setZevent_name(Constents.currentLabel);
		}
	}
	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_eventtime, null);
		return mView;
	}
	@Override
	public void initData() {
		initdatas();
		mShortWeeks = context.getResources().getStringArray(R.array.shortweeks);
		am_pm = getResources().getStringArray(R.array.time_state);
		// Runs after loading, so the remembered wheel values replace the stored time rather than
		// the other way round.
		if(flag) {
			mZwaveEventInfo.setZevent_ampm(Constents.time_ampm);
			mZwaveEventInfo.setZevent_hour(Constents.time_hour);
			mZwaveEventInfo.setZevent_minute(Constents.time_mimute);
		}
		super.initData();
	}
	@Override
	public void initEvent() {
		super.initEvent();
		init();
		initEvents();
	}
	private void init() {
		mView.findViewById(R.id.time_iv_back).setOnClickListener(this);
		mView.findViewById(R.id.time_tv_done).setOnClickListener(this);
		mWv_ampm = (WheelView) mView.findViewById(R.id.time_ampm_week);
		mWv_hour = (WheelView) mView.findViewById(R.id.time_hour_week);
		mWv_min = (WheelView) mView.findViewById(R.id.time_min_week);
		mRl_repeat = (RelativeLayout) mView.findViewById(R.id.time_rl_repeat);
		mRl_lable = (RelativeLayout) mView.findViewById(R.id.time_rl_lable);
		mTv_lable = (TextView) mView.findViewById(R.id.time_tv_lable);
		mTv_repeat = (TextView) mView.findViewById(R.id.time_tv_repeat);
		
		mTv_lable.setText(mZwaveEventInfo.getZevent_name());
		mTv_repeat.setText(getRepeatWeeks());
		mWv_ampm.setViewAdapter(new ArrayWheelAdapter<String>(context, am_pm));
		// Product 1 uses a 24-hour wheel without AM/PM
		if (ProductUtils.getProduct() == 1) {
			mWv_ampm.setVisibility(android.view.View.GONE);
			mWv_hour.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
		} else {
			mWv_hour.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
		}
		mWv_min.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "00"));
		// In 24-hour mode the stored 12-hour time is converted to a wheel index from 0 to 23.
		// Otherwise hours 1 to 12 sit at index hour minus 1, so hour 7 shows at index 6.
		if (ProductUtils.getProduct() == 1) {
			mWv_hour.setCurrentItem(getHour(mZwaveEventInfo));
		} else {
			mWv_hour.setCurrentItem(mZwaveEventInfo.getZevent_hour() - 1);
		}
		// The minute wheel starts at 0, so the minute is its own index.
		mWv_min.setCurrentItem(mZwaveEventInfo.getZevent_minute());
		mWv_ampm.setCurrentItem(mZwaveEventInfo.getZevent_ampm());
		// Seeds the remembered values with what the wheels show, so a restore under flag
		// reproduces them even if no wheel is scrolled.
		Constents.time_ampm = mZwaveEventInfo.getZevent_ampm();
		Constents.time_hour = mZwaveEventInfo.getZevent_hour();
		Constents.time_mimute = mZwaveEventInfo.getZevent_minute();
	}
	private void initEvents() {
		mRl_repeat.setOnClickListener(this);
		mRl_lable.setOnClickListener(this);
		mWv_hour.addScrollingListener(this);
		mWv_min.addScrollingListener(this);
		mWv_ampm.addScrollingListener(this);
	}
	/**
	 * Turns the stored comma-separated day indexes into short day names from the shortweeks array,
	 * or "none" when empty.
	 */
	private String getRepeatWeeks() {
		String weeks = mZwaveEventInfo.getZevent_week();
		if (TextUtils.isEmpty(weeks)) {
			return getString(R.string.none);
		}
		// Only this exact string, in this order and with the trailing comma, reads as every day;
		// the same seven days in another order fall through to the joined list.
		if (weeks.equals("0,1,2,3,4,5,6,")) {
			return getString(R.string.everyday);
		}
		// split drops the trailing empty piece, so "1,3," gives two entries and the result
		// mShortWeeks[1] + ", " + mShortWeeks[3].
		String[] str = weeks.split(",");
		String result = "";
		for (int i = 0; i < str.length; i++) {
			if (i == str.length - 1) {
				result += mShortWeeks[Integer.parseInt(str[i])];
			} else {
				result += mShortWeeks[Integer.parseInt(str[i])] + ", ";
			}
		}
		return result;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_iv_back:
			Constents.currentLabel = null;
			back();
			break;
		case R.id.time_rl_lable:
			EventLabelFragment eventLabelFragment = new EventLabelFragment();
			Bundle lableBundle = new Bundle();
			String label = mZwaveEventInfo.getZevent_name();
			// The label is passed only when it is non-empty; otherwise the label screen gets no
			// arguments at all.
			if (!TextUtils.isEmpty(label)) {
				lableBundle.putString("weekslable", label);
				eventLabelFragment.setArguments(lableBundle);
			}
			NextOrPreUtil.setNext(this, eventLabelFragment, R.id.contents);
			break;
		case R.id.time_rl_repeat:
			EventRepeatFragment eventRepeatFragment = new EventRepeatFragment();
			Bundle bundle = new Bundle();
			String weeks = mZwaveEventInfo.getZevent_week();
			// Same rule as the label: an empty weeks string leaves the repeat screen without
			// arguments.
			if (!TextUtils.isEmpty(weeks)) {
				bundle.putString("weeksrepeat", weeks);
				eventRepeatFragment.setArguments(bundle);
			}
			NextOrPreUtil.setNext(this, eventRepeatFragment, R.id.contents);
			break;
		case R.id.time_tv_done:
			System.out.println("Done");
			doDone();
			break;
		default:
			break;
		}
	}
	/**
	 * Clears the pending overlay before saving, so a later opening of this screen does not apply
	 * it again.
	 */
	private void doDone() {
		Constents.currentWeeks = null;
		Constents.currentLabel = null;
		ZwaveEventsDao.update(mZwaveEventInfo);
		if (mZwaveEventInfo.isZevent_iswork()) {
			System.out.println("11111111");
			ZwaveSendDataUtils.sendZwave(Constents.currentNodeId, mZwaveEventInfo, context);
		} else {
			System.out.println("22222");
		}
		getActivity().getSupportFragmentManager().popBackStack();
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
		
	}
	@Override
	public void onScrollingFinished(WheelView wheel) {
		int currentItem = wheel.getCurrentItem();
		switch (wheel.getId()) {
		case R.id.time_ampm_week:
			mZwaveEventInfo.setZevent_ampm(currentItem);
			Constents.time_ampm = currentItem;
			break;
		case R.id.time_hour_week:
			if (ProductUtils.getProduct() == 1) {
				// Convert the 24-hour wheel position to a 12-hour value with AM/PM
				if (currentItem < 12) {
					mZwaveEventInfo.setZevent_ampm(0);
					Constents.time_ampm = mZwaveEventInfo.getZevent_ampm();
					// Position 0 means 12 AM; likewise 12 stays hour 12 PM and 13 becomes hour 1
					// PM.
					if (currentItem == 0) {
						mZwaveEventInfo.setZevent_hour(12);
					} else {
						mZwaveEventInfo.setZevent_hour(currentItem);
					}
					Constents.time_hour = mZwaveEventInfo.getZevent_hour();
				} else {
					mZwaveEventInfo.setZevent_ampm(1);
					Constents.time_ampm = mZwaveEventInfo.getZevent_ampm();
					if (currentItem == 12) {
						mZwaveEventInfo.setZevent_hour(12);
					} else {
						mZwaveEventInfo.setZevent_hour(currentItem - 12);
					}
					Constents.time_hour = mZwaveEventInfo.getZevent_hour();
				}
			} else {
				// The 12-hour wheel starts at 1, so index 6 stores hour 7.
				mZwaveEventInfo.setZevent_hour(currentItem + 1);
				Constents.time_hour = currentItem + 1;
			}
			break;
		case R.id.time_min_week:
			mZwaveEventInfo.setZevent_minute(currentItem);
			Constents.time_mimute = currentItem;
			break;
		default:
			break;
		}
	}
	@Override
	public void back() {
		Constents.currentWeeks = null;
		getActivity().getSupportFragmentManager().popBackStack();
	}
	/**
	 * Inverse of the scroll conversion: 12 AM gives 0, 5 PM gives 17, and 12 PM gives 12. Any ampm
	 * value other than 0 is treated as PM.
	 */
	private int getHour(ZwaveEventInfo eventInfo) {
		int hour = 0;
		int eventAmpm = eventInfo.getZevent_ampm();
		int eventHour = eventInfo.getZevent_hour();
		if (eventAmpm == 0) {
			if (eventHour == 12) {
				hour = 0;
			} else {
				hour = eventHour;
			}
		} else {
			if (eventHour == 12) {
				hour = eventHour;
			} else {
				hour = eventHour + 12;
			}
		}
		return hour;
	}
}
