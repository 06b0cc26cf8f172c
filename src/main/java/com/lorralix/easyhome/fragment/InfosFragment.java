/*
 * Shows whichever layout resource the constructor receives, and removes itself from the back stack
 * when back() is called or the view with id back is tapped, so that layout must contain such a
 * view.
 */
package com.lorralix.easyhome.fragment;

import android.view.View;

import com.lorralix.easyhome.R;

public class InfosFragment extends BaseFragment {

	private View mView;
	int layout;

	public InfosFragment(int layout) {
		this.layout = layout;
	}

	@Override
	public View initView() {
		mView = View.inflate(context, layout, null);
		return mView;
	}

	@Override
	public void initEvent() {
		super.initEvent();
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
