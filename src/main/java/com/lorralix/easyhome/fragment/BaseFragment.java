/*
 * Base for screens that build themselves in a fixed order. onCreate stores the activity in static
 * fields shared by every subclass, onCreateView calls initData and then initView, and
 * onViewCreated calls initEvent once the view exists.
 */
package com.lorralix.easyhome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.lorralix.easyhome.interfaces.BackHandledFragment;

public abstract class BaseFragment extends BackHandledFragment {
	/**
	 * Static, so it holds the activity of whichever fragment was created most recently.
	 */
	static Context context;
	static FragmentActivity homeActivity;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		homeActivity= getActivity();

	}

	public abstract View initView();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initData();
		return initView();
	}
	public void initData(){}
	public void initEvent(){};
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		System.out.println("$value onViewCreated");
		initEvent();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("$value onActivityCreated");
	}
	
	/**
	 * Back is always consumed here, and each subclass handles it in back().
	 */
	@Override
	public boolean onBackPressed() {
		back();//默认back
		return true;
	}
	@Override
	public abstract void back();
}
