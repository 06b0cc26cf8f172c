/*
 * Lets the user pick one of three control types (wifi, zigbee, zwave). It marks the chosen row
 * with a drawable and saves the choice to both Constents.current_type and the "current_type"
 * preference. The static fromsetting flag picks the mode: when false, the back arrow is hidden and
 * a choice opens HomeActivity and closes this page. When true, the saved choice is marked on open
 * and the page stays up after a new pick. Leaving by the back arrow or the back key resets
 * fromsetting to false and clears HomeActivity.isScan.
 */
package com.lorralix.easyhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.utils.ProductUtils;

/**
 * 控制类型选择页
 * 
 */

public class ControlTypeActivity extends Activity implements
		android.view.View.OnClickListener {
	private TextView mTv_wifi;
	private TextView mTv_zigbee;
	private TextView mTv_zwave;
	private ImageView mIv_back;
	/**
	 * Set by other code before this page is started, and read in init() and onClick(); it stays
	 * set across instances until the user leaves by back.
	 */
	public static boolean fromsetting;
	private Drawable mNav_up;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control_type);
		init();
	}

	private void init() {
		LinearLayout mll_zwave = (LinearLayout) findViewById(R.id.ll_zwave);
		// On product 1 the whole zwave row is hidden, so only two choices remain.
		if (ProductUtils.getProduct() == 1) {
			mll_zwave.setVisibility(View.GONE);
		}
		// setCompoundDrawablesRelative does not size the drawable itself, so its bounds must be
		// set here or the mark would draw with empty bounds.
		mNav_up = getResources().getDrawable(R.drawable.color_choose);
		mNav_up.setBounds(0, 0, mNav_up.getMinimumWidth(),
				mNav_up.getMinimumHeight());
		mTv_wifi = (TextView) findViewById(R.id.type_wifi);
		mTv_zigbee = (TextView) findViewById(R.id.type_zigbee);
		mTv_zwave = (TextView) findViewById(R.id.type_zwave);
		mIv_back = (ImageView) findViewById(R.id.type_back);
		mIv_back.setOnClickListener(this);
		mTv_wifi.setOnClickListener(this);
		mTv_zigbee.setOnClickListener(this);
		mTv_zwave.setOnClickListener(this);
		if (fromsetting == false) {
			mIv_back.setVisibility(View.GONE);
		} else {
			// The saved int maps 0 to zigbee, 1 to wifi and 2 to zwave; any other value marks no
			// row.
			switch (PreferenceUtils.getInt(this, "current_type")) {
			case 0:
				mTv_zigbee.setCompoundDrawablesRelative(null, null, mNav_up,
						null);
				break;

			case 1:
				mTv_wifi.setCompoundDrawablesRelative(null, null, mNav_up,
						null);
				break;

			case 2:
				mTv_zwave.setCompoundDrawablesRelative(null, null, mNav_up,
						null);
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.type_back:
			HomeActivity.isScan = false;
			fromsetting = false;
			finish();
			break;
		case R.id.type_wifi:
			// The other two rows are cleared so exactly one row carries the mark after each tap.
			mTv_wifi.setCompoundDrawablesRelative(null, null, mNav_up, null);
			mTv_zigbee.setCompoundDrawablesRelative(null, null, null, null);
			mTv_zwave.setCompoundDrawablesRelative(null, null, null, null);
			Constents.current_type = Constents.rf_type;
			PreferenceUtils.putInt(this, "current_type",
					Constents.current_type);
			// In setting mode the page stays open, so the user sees the new mark and leaves by
			// back.
			if (fromsetting == false) {
				startActivity(new Intent(getApplicationContext(),
						HomeActivity.class));
				finish();
			}

			break;
		case R.id.type_zigbee:
			mTv_zigbee.setCompoundDrawablesRelative(null, null, mNav_up, null);
			mTv_wifi.setCompoundDrawablesRelative(null, null, null, null);
			mTv_zwave.setCompoundDrawablesRelative(null, null, null, null);
			Constents.current_type = Constents.zigbee_type;
			PreferenceUtils.putInt(this, "current_type",
					Constents.current_type);
			if (fromsetting == false) {
				startActivity(new Intent(getApplicationContext(),
						HomeActivity.class));
				finish();
			}

			break;
		case R.id.type_zwave:
			mTv_zwave.setCompoundDrawablesRelative(null, null, mNav_up, null);
			mTv_wifi.setCompoundDrawablesRelative(null, null, null, null);
			mTv_zigbee.setCompoundDrawablesRelative(null, null, null, null);
			Constents.current_type = Constents.zwave_type;
			PreferenceUtils.putInt(this, "current_type",
					Constents.current_type);
			if (fromsetting == false) {
				startActivity(new Intent(getApplicationContext(),
						HomeActivity.class));
				finish();
			}

			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		if (fromsetting) {
			HomeActivity.isScan = false;

		}
		fromsetting = false;
		finish();
	}

}
