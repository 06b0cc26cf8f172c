/*
 * Shows the fixed fragment_info screen and removes it from the fragment back stack when the
 * info_iv_lamps view is tapped or back() is called.
 */
package com.lorralix.easyhome.fragment;

import android.view.View;

import com.lorralix.easyhome.R;

public class InfoFragment extends BaseFragment {

	private View view;

	@Override
	public View initView() {
		view = View.inflate(context, R.layout.fragment_info, null);
		return view;
	}

	@Override
	public void initEvent() {
		super.initEvent();
		view.findViewById(R.id.info_iv_lamps).setOnClickListener(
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
