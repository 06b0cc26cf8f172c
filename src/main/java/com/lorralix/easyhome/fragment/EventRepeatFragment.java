/*
 * Lets the user pick which weekdays an event repeats on, as seven checkable list rows backed by
 * the states array. The incoming "weeksrepeat" string of day indexes, such as "1,3,", marks the
 * starting days. Row taps and the select-all toggle change states and redraw through WeekAdapter,
 * which reads states in getView. Going back turns states into that same string format in
 * Constents.currentWeeks and sets the flags on the two event-time fragments.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;

public class EventRepeatFragment extends BaseFragment implements
		View.OnClickListener {

	private View mView;
	private ListView mLv_week;
	private WeekAdapter mAdapter;
	String[] weeks;
	private TextView mTv_select;
	/**
	 * Holds one entry per weekday, indexes 0 to 6, matching both the rows of the weeks array and
	 * the numbers in the saved string.
	 */
	boolean[] states = new boolean[7];

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_eventrepeat, null);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		// The length of weeks also sets the row count in WeekAdapter.getCount.
		weeks = context.getResources().getStringArray(R.array.weeks);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		init();
		initEvents();
	}

	private void init() {
		mView.findViewById(R.id.week_iv_back).setOnClickListener(this);
		mTv_select = (TextView) mView.findViewById(R.id.week_tv_select);
		mLv_week = (ListView) mView.findViewById(R.id.week_lv);
		Bundle bundle = getArguments();
		if (bundle != null) {
			String str = bundle.getString("weeksrepeat");
			// split drops the trailing comma, so "1,3," gives {"1","3"} and states[1] and
			// states[3] become true; each number must lie between 0 and 6.
			String[] weeks = str.split(",");
			for (int i = 0; i < weeks.length; i++) {
				int temp = Integer.parseInt(weeks[i]);
				states[temp] = true;
			}

			// Only the full ascending list with a trailing comma counts as all selected, which is
			// exactly what doBack builds when all seven days are on.
			if (str.equals("0,1,2,3,4,5,6,")) {
				mTv_select.setText(R.string.deselectall);
			} else {
				mTv_select.setText(R.string.selectall);
			}

		}
	}

	private void initEvents() {
		mTv_select.setOnClickListener(this);
		mAdapter = new WeekAdapter();
		mLv_week.setAdapter(mAdapter);
		mLv_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				ImageView cb = ((RepeatHolder) itemView.getTag()).cb;
				// Any row tap resets the toggle text to select all, even when the tap turns on the
				// last unchecked day.
				mTv_select.setText(R.string.selectall);
				if (cb.isSelected()) {
					cb.setSelected(false);
					states[position] = false;
				} else {
					cb.setSelected(true);
					states[position] = true;
				}

				int temp = 0;
				for (temp = 0; temp < states.length; temp++) {
					if (!states[temp]) {
						break;
					}
				}

				// getView sets every check icon from states, so states, not the icons, holds the
				// selection.
				mAdapter.notifyDataSetChanged();

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.week_iv_back:
			back();
			break;
		case R.id.week_tv_select:
			// The toggle's action is chosen by comparing its current text with the localized
			// select-all and deselect-all strings.
			String temp = mTv_select.getText().toString();
			if (temp.equals(getString(R.string.selectall))) {
				mTv_select.setText(R.string.deselectall);
				// A new array replaces the field; WeekAdapter reads the field on each getView, so
				// it sees the replacement.
				states = new boolean[] { true, true, true, true, true, true,
						true };
				mAdapter.notifyDataSetChanged();
			} else if (temp.equals(getString(R.string.deselectall))) {
				mTv_select.setText(R.string.selectall);
				states = new boolean[] { false, false, false, false, false,
						false, false };
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	private void doBack() {
		String str = "";
		for (int i = 0; i < states.length; i++) {
			if (states[i]) {
				// Days 0, 2 and 4 give "0,2,4,". No days give an empty string, which
				// EventTimeFragment shows as none and sends as a one-day event.
				str += i + ",";
			}
		}
		System.out.println("weeks==>" + str);
		Constents.currentWeeks = str;
		EventTimeFragment.flag = true;
		ZwaveEventTimeFragment.flag = true;

		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void back() {
		doBack();
	}

	class WeekAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return weeks.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			RepeatHolder holder = null;
			// Rows are recycled, and the holder is kept as the view tag so onItemClick can reach
			// the check icon.
			if (view == null) {
				holder = new RepeatHolder();
				view = View.inflate(context, R.layout.item_repeat, null);
				holder.title = (TextView) view
						.findViewById(R.id.item_repeat_title);
				holder.cb = (ImageView) view.findViewById(R.id.item_preat_cb);
				view.setTag(holder);
			} else {
				holder = (RepeatHolder) view.getTag();
			}

			holder.title.setText(weeks[position]);
			if (states[position]) {
				holder.cb.setSelected(true);
			} else {
				holder.cb.setSelected(false);
			}
			return view;
		}

	}

	public static class RepeatHolder {
		public TextView title;
		public ImageView cb;
	}
}
