/*
 * Edits one timed event: three wheels set the hour, minute and AM/PM, and two rows open
 * EventLabelFragment and EventRepeatFragment. The event comes from the "time" argument, or from
 * EventDao.queryById when there are no arguments. Pending edits survive the child screens through
 * static Constents fields: currentWeeks and currentLabel hold the child results, time_ampm,
 * time_hour and time_mimute mirror the wheels, and flag tells initData to restore them. Done
 * writes the event to the database and, if the event is active, sends it to the device through
 * SendZigbeeDataUtils or as bytes over TcpClient.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.ProductUtils;
import com.lorralix.easyhome.utils.SendDayDataUtils;
import com.lorralix.easyhome.utils.SendWeekDataUtils;
import com.lorralix.easyhome.utils.SendZigbeeDataUtils;
import com.lorralix.easyhome.view.wheel.OnWheelScrollListener;
import com.lorralix.easyhome.view.wheel.WheelView;
import com.lorralix.easyhome.view.wheel.adapter.ArrayWheelAdapter;
import com.lorralix.easyhome.view.wheel.adapter.NumericWheelAdapter;

public class EventTimeFragment extends BaseFragment implements
		View.OnClickListener, OnWheelScrollListener {

	private WheelView mWv_hour, mWv_min, mWv_ampm;
	private RelativeLayout mRl_repeat, mRl_lable;

	private View mView;
	private TextView mTv_lable, mTv_repeat;
	private String[] mShortWeeks;
	private EventInfo mEventInfo;
	LampsInfo mLampsInfo;

	EventDao eventDao;
	String[] am_pm;
	/**
	 * The label and repeat screens set this to true when they close; while it is true, initData
	 * overwrites the event time with the values mirrored in Constents.
	 */
	public static boolean flag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private void initdatas() {
		mShortWeeks = context.getResources().getStringArray(R.array.shortweeks);
		eventDao = new EventDao(context);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mEventInfo = (EventInfo) bundle.getSerializable("time");
			// Records in shared state which event is being edited.
			Constents.currentEventId = mEventInfo.getEvent_id();
			mLampsInfo = (LampsInfo) bundle.getSerializable("ecolorslamp");
		}

		if (mEventInfo == null) {
			mEventInfo = eventDao.queryById();
		}
		// Child results are applied on top of the loaded event, so the screen shows edits made in
		// the repeat or label screen. Done nulls both, and back clears currentWeeks.
		if (Constents.currentWeeks != null) {
			mEventInfo.setEvent_week(Constents.currentWeeks);
		}
		if (Constents.currentLabel != null) {
			mEventInfo.setEvent_name(Constents.currentLabel);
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
		am_pm = getResources().getStringArray(R.array.time_state);
		// initdatas has to run first because it creates the mEventInfo these setters write to.
		if (flag) {
			mEventInfo.setEvent_ampm(Constents.time_ampm);
			mEventInfo.setEvent_hour(Constents.time_hour);
			mEventInfo.setEvent_minute(Constents.time_mimute);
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

		mTv_lable.setText(mEventInfo.getEvent_name());
		mTv_repeat.setText(getRepeatWeeks());

		mWv_ampm.setViewAdapter(new ArrayWheelAdapter<String>(context, am_pm));

		// Product 1 uses a single 0 to 23 hour wheel and hides the AM/PM wheel; other products use
		// a 1 to 12 wheel together with the AM/PM wheel.
		if (ProductUtils.getProduct() == 1) {
			mWv_ampm.setVisibility(View.GONE);

			mWv_hour.setViewAdapter(new NumericWheelAdapter(context, 0, 23));
		} else {
			mWv_hour.setViewAdapter(new NumericWheelAdapter(context, 1, 12));

		}

		// Minute items run from 0 to 59, so the wheel index equals the minute.
		mWv_min.setViewAdapter(new NumericWheelAdapter(context, 0, 59, "00"));

		if (ProductUtils.getProduct() == 1) {
			mWv_hour.setCurrentItem(get24Hour(mEventInfo));
		} else {
			// On the 12-hour wheel the index is the hour minus one, so 12 o'clock sits at index
			// 11.
			mWv_hour.setCurrentItem(mEventInfo.getEvent_hour() - 1);
		}

		mWv_min.setCurrentItem(mEventInfo.getEvent_minute());
		mWv_ampm.setCurrentItem(mEventInfo.getEvent_ampm());

		// Seeds the mirrored time from the event, so the values are correct even if the user opens
		// a child screen without scrolling any wheel.
		Constents.time_ampm = mEventInfo.getEvent_ampm();
		Constents.time_hour = mEventInfo.getEvent_hour();
		Constents.time_mimute = mEventInfo.getEvent_minute();
	}

	private void initEvents() {
		mRl_repeat.setOnClickListener(this);
		mRl_lable.setOnClickListener(this);
		mWv_hour.addScrollingListener(this);
		mWv_min.addScrollingListener(this);
		mWv_ampm.addScrollingListener(this);
	}

	/**
	 * Converts the stored 12-hour time (ampm 0 for the first half, hour 1 to 12) into a 0 to 23
	 * wheel index: 12 with ampm 0 gives 0, 7 gives 7, 12 with ampm 1 stays 12, and 7 gives 19.
	 */
	private int get24Hour(EventInfo eventInfo) {
		int ampm = eventInfo.getEvent_ampm();
		int hour = eventInfo.getEvent_hour();

		if (ampm == 0) {
			if (hour == 12) {
				hour = 0;
			}
		} else {
			if (hour == 12) {
				hour = 12;
			} else {
				hour = hour + 12;
			}
		}

		return hour;
	}

	/**
	 * Empty gives the none string and all seven days give everyday; otherwise "1,3," becomes the
	 * short names at indexes 1 and 3 joined by ", ".
	 */
	private String getRepeatWeeks() {
		String weeks = mEventInfo.getEvent_week();
		if (TextUtils.isEmpty(weeks)) {
			return getString(R.string.none);
		} else if (weeks.equals("0,1,2,3,4,5,6,")) {
			return getString(R.string.everyday);
		}
		String[] sss = weeks.split(",");
		String str = "";
		for (int i = 0; i < sss.length; i++) {
			if (i == sss.length - 1) {
				str = str + mShortWeeks[Integer.parseInt(sss[i])];
			} else {
				str = str + mShortWeeks[Integer.parseInt(sss[i])] + ", ";
			}
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_iv_back:
			// The back button clears currentLabel here, and back clears currentWeeks, so neither
			// pending result carries over to the next opening.
			Constents.currentLabel = null;
			back();
			break;
		case R.id.time_rl_lable:
			EventLabelFragment lable = new EventLabelFragment();
			Bundle lableBundle = new Bundle();
			String name = mEventInfo.getEvent_name();
			// Arguments are attached only when there is a value, so the child screen starts empty
			// otherwise.
			if (!TextUtils.isEmpty(name)) {
				lableBundle.putString("weekslable", name);
				lable.setArguments(lableBundle);
			}
			NextOrPreUtil.setNext(this, lable, R.id.contents);
			break;
		case R.id.time_rl_repeat:
			EventRepeatFragment ef = new EventRepeatFragment();
			Bundle bundle = new Bundle();
			String weeks = mEventInfo.getEvent_week();
			if (!TextUtils.isEmpty(weeks)) {
				bundle.putString("weeksrepeat", weeks);
				ef.setArguments(bundle);
			}
			NextOrPreUtil.setNext(this, ef, R.id.contents);
			break;
		case R.id.time_tv_done:
			System.out.println("Done");
			doDone();
			break;
		default:
			break;
		}
	}

	private void doDone() {
		// Pending child results are cleared before saving, because mEventInfo already holds them.
		Constents.currentWeeks = null;
		Constents.currentLabel = null;

		// The database is updated whether or not the event is active; only the device send depends
		// on isEvent_iswork.
		eventDao.update(mEventInfo);

		if (mEventInfo.isEvent_iswork()) {
			System.out.println("11111111");
			String weekString = mEventInfo.getEvent_week();
			// Type 0 events go through SendZigbeeDataUtils with the current node and position.
			// Other types build a byte packet for the lamp in mLampsInfo and send it with
			// TcpClient. In both cases an empty day string selects the one-day message and any
			// other string selects the weekly one.
			if (mEventInfo.getEvent_type() == 0) {
				if (TextUtils.isEmpty(weekString)) {
					SendZigbeeDataUtils.sendZigbeeDayData(
							Constents.currentNodeId, mEventInfo,
							Constents.currentEventPosition, context);
				} else {
					SendZigbeeDataUtils.sendZigbeeWeekData(
							Constents.currentNodeId, mEventInfo,
							Constents.currentEventPosition);
				}
			} else {
				// The formula is equal to (openedIndex - 1) * 8 + item: openedIndex 2 and item 3
				// give 16 - 5 = 11.
				int eventslot = (Constents.currentOpenedIndex * 8)
						- (8 - Constents.currentEventItem);

				byte[] dayData;
				if (TextUtils.isEmpty(weekString)) {
					dayData = SendDayDataUtils.getDayDate(
							mLampsInfo.getLamp_zigbee_nodeid(), mEventInfo,
							eventslot, context);
				} else {
					dayData = SendWeekDataUtils.getWeekData(
							mLampsInfo.getLamp_zigbee_nodeid(), mEventInfo,
							eventslot, context);
				}
				TcpClient.send_data(dayData);
			}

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
		int n_index = wheel.getCurrentItem();

		switch (wheel.getId()) {
		case R.id.time_ampm_week:
			mEventInfo.setEvent_ampm(n_index);
			Constents.time_ampm = n_index;
			break;
		case R.id.time_hour_week:

			if (ProductUtils.getProduct() == 1) {
				// On the 24-hour wheel, indexes 0 to 11 become ampm 0 and indexes 12 to 23 become
				// ampm 1, stored as 12-hour times: 0 becomes 12/0, 9 becomes 9/0, 12 becomes 12/1
				// and 15 becomes 3/1. This is the inverse of get24Hour.
				if (n_index < 12) {
					mEventInfo.setEvent_ampm(0);
					Constents.time_ampm = mEventInfo.getEvent_ampm();

					if (n_index == 0) {
						mEventInfo.setEvent_hour(12);
					} else {
						mEventInfo.setEvent_hour(n_index);
					}

					Constents.time_hour = mEventInfo.getEvent_hour();
				} else {
					mEventInfo.setEvent_ampm(1);
					Constents.time_ampm = mEventInfo.getEvent_ampm();

					if (n_index == 12) {
						mEventInfo.setEvent_hour(12);
					} else {
						mEventInfo.setEvent_hour(n_index - 12);
					}
					Constents.time_hour = mEventInfo.getEvent_hour();
				}
			} else {
				// On the 12-hour wheel index 0 is hour 1, so the stored hour is the index plus
				// one.
				mEventInfo.setEvent_hour(n_index + 1);
				Constents.time_hour = n_index + 1;
			}
			break;
		case R.id.time_min_week:
			mEventInfo.setEvent_minute(n_index);
			Constents.time_mimute = n_index;
			break;

		default:
			break;
		}
	}

	@Override
	public void back() {
		// Drops the pending day string; the back button clears currentLabel before calling this.
		Constents.currentWeeks = null;
		getActivity().getSupportFragmentManager().popBackStack();
	}

}
