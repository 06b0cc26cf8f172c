package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the XXPermissions library (old API: with(Activity).permission(..).request(OnPermission),
 * isHasPermission(Context, ..)), which no registry here serves. Checks with ContextCompat, asks for the
 * missing ones through a headless fragment and reports back through OnPermission.
 */
public final class XXPermissions {

	private final Activity mActivity;
	private String[] mPermissions = new String[0];

	private XXPermissions(Activity activity) {
		mActivity = activity;
	}

	public static XXPermissions with(Activity activity) {
		return new XXPermissions(activity);
	}

	public XXPermissions permission(String... permissions) {
		mPermissions = permissions;
		return this;
	}

	public void request(OnPermission call) {
		if (isHasPermission(mActivity, mPermissions)) {
			call.hasPermission(Arrays.asList(mPermissions), true);
			return;
		}
		PermissionFragment fragment = new PermissionFragment();
		fragment.mPermissions = mPermissions;
		fragment.mCall = call;
		mActivity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
	}

	public static boolean isHasPermission(Context context, String... permissions) {
		for (String permission : permissions) {
			// Every permission goes through checkSelfPermission here, special ones such as
			// SYSTEM_ALERT_WINDOW included; the XXPermissions library checks those through their
			// own system settings instead.
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** Asks for the permissions and receives the answer (Activity.requestPermissions on its behalf). */
	public static final class PermissionFragment extends Fragment {

		String[] mPermissions;
		OnPermission mCall;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setRetainInstance(true);
			requestPermissions(mPermissions, 1);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			List<String> granted = new ArrayList<String>();
			List<String> denied = new ArrayList<String>();
			boolean quick = false;
			for (String permission : mPermissions) {
				if (isHasPermission(getActivity(), permission)) {
					granted.add(permission);
				} else {
					denied.add(permission);
					quick |= !shouldShowRequestPermissionRationale(permission);
				}
			}
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			if (!granted.isEmpty()) {
				mCall.hasPermission(granted, denied.isEmpty());
			}
			if (!denied.isEmpty()) {
				mCall.noPermission(denied, quick);
			}
		}
	}
}
