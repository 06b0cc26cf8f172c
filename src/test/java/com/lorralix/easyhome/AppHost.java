package com.lorralix.easyhome;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorralix.easyhome.stubs.GatewayStub;
import com.lorralix.easyhome.stubs.WebServiceStub;
import com.lorralix.easyhome.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.concurrent.Callable;

/**
 * The host's part: a phone on this machine's Wi-Fi (127.0.0.1, so the app broadcasts to 127.0.0.255),
 * the stand-in gateway and web service, and the app started from its launcher as a user starts it.
 */
public abstract class AppHost {
	protected GatewayStub gateway;
	protected WebServiceStub web;
	protected ControlTypeActivity launcher;
	/** HomeActivity's lifecycle, for a return to it from another screen (pause, resume). */
	protected ActivityController<HomeActivity> homeController;

	@Before
	public void startHost() throws Exception {
		gateway = new GatewayStub().start();
		web = new WebServiceStub();
		Context context = RuntimeEnvironment.getApplication();
		Field preferences = PreferenceUtils.class.getDeclaredField("mPreferences"); // a fresh install: the app's
		preferences.setAccessible(true); // cached settings belong to the last test's application
		preferences.set(null, null);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		PreferenceUtils.putString(context, "service_url", web.getUrl());
	}

	@After
	public void stopHost() {
		gateway.stop();
		web.stop();
	}

	/** Opens the launcher, taps the control type ("zigbee", "wifi" or "zwave") and waits for the gateway's session to settle. */
	protected HomeActivity start(String type) throws Exception {
		launcher = Robolectric.buildActivity(ControlTypeActivity.class).setup().get();
		int id = type.equals("wifi") ? R.id.type_wifi : type.equals("zwave") ? R.id.type_zwave : R.id.type_zigbee;
		launcher.findViewById(id).performClick();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		homeController = Robolectric.buildActivity(HomeActivity.class, next).setup();
		HomeActivity home = homeController.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return gateway.connections() > 0 && !PreferenceUtils.getBoolean(home, "addGroup", true)
						&& HomeActivity.home_progress.getVisibility() == View.GONE;
			}
		});
		return home;
	}

	/** The screen shown in HomeActivity's contents. */
	protected static Fragment shown(HomeActivity home) {
		shadowOf(Looper.getMainLooper()).idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.contents);
	}

	/** A finger's tap at (x, y) of the view, as the sliding rows read it. */
	protected static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
