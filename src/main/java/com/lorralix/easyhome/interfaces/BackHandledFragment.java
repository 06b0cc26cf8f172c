/*
 * On every start the fragment registers itself with its host activity, which must implement
 * IBackHandled or the cast throws.
 */
package com.lorralix.easyhome.interfaces;

import androidx.fragment.app.Fragment;

/**
 * 处理回退键的fragment: 显示时把自己交给activity(IBackHandled), activity的onBackPressed再交给它
 */
public abstract class BackHandledFragment extends Fragment {

	public abstract boolean onBackPressed();

	public abstract void back();

	@Override
	public void onStart() {
		super.onStart();
		// 告诉activity当前显示的是哪个fragment
		((IBackHandled) getActivity()).setSelectedFragment(this);
	}
}
