/*
 * Shows a layout given by resource id and pops the fragment back stack when its back view is
 * clicked.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.View;

import com.lorralix.easyhome.R;

public class InfosFragment extends BaseFragment {

	private View mView;
	int layout;

	public InfosFragment() {
	}

	/**
	 * The arguments keep the id when the system recreates the fragment through the empty
	 * constructor.
	 */
	public InfosFragment(int layout) {
		this.layout = layout;
		Bundle bundle = new Bundle();
		bundle.putInt("layout", layout);
		setArguments(bundle);
	}

	@Override
	public View initView() {
		layout = getArguments().getInt("layout");
		mView = View.inflate(context, layout, null);
		return mView;
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// The inflated layout must contain a view with id back.
		mView.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						back();
					}
				});
	}

	@Override
	public void back() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

}
