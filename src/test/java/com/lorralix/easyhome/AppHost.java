package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.crop.CropImageActivity;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.stubs.GatewayStub;
import com.lorralix.easyhome.stubs.GatewayStub.ZigbeeDevice;
import com.lorralix.easyhome.stubs.GatewayStub.ZwaveDevice;
import com.lorralix.easyhome.stubs.WebServiceStub;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.utils.RoomIdUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/**
 * The host's part: a phone on this machine's Wi-Fi (127.0.0.1, so the app broadcasts to 127.0.0.255),
 * the stand-in gateway and web service, and the app started from its launcher as a user starts it.
 * Below: what the job tests do on the app's common screens and how they read what the gateway got.
 */
public abstract class AppHost {
	/** The Z-Wave node list request the app sends to learn the network (Serial API function F1). */
	protected static final String SCAN = "010400F1000A";

	protected final Application app = RuntimeEnvironment.getApplication();
	protected GatewayStub gateway;
	protected WebServiceStub web;
	protected ControlTypeActivity launcher;
	/** HomeActivity, once started, and its lifecycle, for a return to it from another screen (pause, resume). */
	protected HomeActivity home;
	protected ActivityController<HomeActivity> homeController;

	@Before
	public void startHost() throws Exception {
		gateway = new GatewayStub().start();
		web = new WebServiceStub();
		Field preferences = PreferenceUtils.class.getDeclaredField("mPreferences"); // a fresh install: the app's
		preferences.setAccessible(true); // cached settings belong to the last test's application
		preferences.set(null, null);
		// the app's statics outlive a test in this sandbox: each test starts as a freshly started app
		Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
		Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
		Constents.currentOpenedIndex = -1;
		HomeActivity.isScan = true;
		phoneIp("127.0.0.1");
		PreferenceUtils.putString(app, "service_url", web.getUrl());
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
		home = homeController.get();
		for (String name : new String[] {"mZigbeeAdapter", "mZwaveAdapter"}) { // AllZigbeeFragment keeps its lists in statics
			Field adapter = AllZigbeeFragment.class.getDeclaredField(name); // for the next visit: a new app has none (its class
			adapter.setAccessible(true); // needs a fragment's context first, so here, not in startHost)
			adapter.set(null, null);
		}
		waitFor(() -> gateway.connections() > 0 && !PreferenceUtils.getBoolean(home, "addGroup", true) && overlayGone());
		return home;
	}

	/** The phone's address on its Wi-Fi. */
	protected void phoneIp(String ip) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	// ---- screens ----

	/** The screen shown in HomeActivity's contents. */
	protected static Fragment shown(HomeActivity home) {
		shadowOf(Looper.getMainLooper()).idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.contents);
	}

	/** HomeActivity's overlay (its progress) is gone: a search, a request or a send is over. */
	protected static boolean overlayGone() {
		return HomeActivity.home_progress.getVisibility() == View.GONE;
	}

	/** Waits, the phone's clock running along, until the overlay is gone. */
	protected static void waitOverlayGone() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // an overlay about to show comes up first
		waitLive(AppHost::overlayGone);
	}

	/** The dialog fragment showing on top, or null. */
	protected DialogFragment dialog() {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment top = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
				top = (DialogFragment) f;
			}
		}
		return top;
	}

	/** The phone turns: HomeActivity is made again from its saved state; the dialog it then holds, or null. */
	protected DialogFragment dialogAfterTurn() {
		Bundle saved = new Bundle();
		homeController.saveInstanceState(saved);
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).create(saved).get();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : again.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment) {
				return (DialogFragment) f;
			}
		}
		return null;
	}

	protected static String title(DialogFragment dialog) {
		return ((TextView) dialog.getDialog().findViewById(R.id.dialog_title)).getText().toString();
	}

	/** The dialog's "yes". */
	protected static void close(DialogFragment dialog) {
		dialog.getDialog().findViewById(R.id.dialog_yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A row's "edit" (revealed by a swipe) opens the edit dialog; an item of it is tapped; returns the screen then shown. */
	protected Fragment chooseFromEditDialog(View editButton, int item) {
		editButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(item).performClick();
		return shown(home);
	}

	/** On a name screen (NameFragment, DeviceNameFragment): types the name and taps "done"; returns the screen then shown. */
	protected Fragment enterName(String name) {
		View page = shown(home).getView();
		((EditText) page.findViewById(R.id.edit_et_name)).setText(name);
		page.findViewById(R.id.edit_tv_done).performClick();
		return shown(home);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The width x height of the picture the view shows. */
	protected static String pictureSize(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	/** HomeActivity hands over to the activity it started (paused and stopped, as the phone does). */
	protected Intent leaveHome() {
		Intent next = shadowOf(home).getNextStartedActivity();
		homeController.pause().stop();
		return next;
	}

	/** Back to HomeActivity with the started activity's result. */
	protected void backHome(Intent request, int resultCode, Intent result) {
		homeController.restart().start();
		shadowOf(home).receiveResult(request, resultCode, result);
		homeController.resume();
		shown(home);
	}

	/**
	 * After "album" in an edit dialog: the album (another app) answers with a width x height picture, then the app's
	 * own CropImageActivity cuts it; each result goes back to HomeActivity as the phone hands it over.
	 */
	protected void pickAndCropPicture(int width, int height) throws Exception {
		File picture = new File(app.getCacheDir(), "album.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent pick = leaveHome();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		backHome(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent toCrop = leaveHome();
		assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
		assertEquals(Uri.fromFile(picture), toCrop.getData());
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		backHome(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	// ---- Home and a room ----

	/** Home's list of rooms (the last row is the "+" footer). */
	protected ListView roomList() {
		shown(home);
		return (ListView) home.findViewById(R.id.home_lv_homes);
	}

	/** Taps Home's list footer "+": a room of the chosen type is added. */
	protected void addRoomOnHome() {
		ListView rooms = roomList();
		rooms.performItemClick(rooms.getChildAt(rooms.getChildCount() - 1), rooms.getCount() - 1, 0);
		shown(home);
	}

	/** Taps the right half of a room's row on Home: the room opens. */
	protected RoomFragment openRoomOnHome(int row) {
		View srv = roomList().getChildAt(row).findViewById(R.id.srv_test);
		tap(srv, srv.getWidth() * 0.75f, srv.getHeight() / 2f);
		Fragment room = shown(home);
		assertTrue(String.valueOf(room), room instanceof RoomFragment);
		return (RoomFragment) room;
	}

	/** The open room's list footer "+" (below the rows, scrolled to or not). */
	protected View roomFooter() {
		ExpandableListView list = (ExpandableListView) shown(home).getView().findViewById(R.id.room_exlv_rf);
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** The open room's list footer "+" and a type in AddRfFragment's list; returns the room shown again. */
	protected RoomFragment addRfLamp(int type) {
		roomFooter().performClick();
		ListView types = (ListView) shown(home).getView().findViewById(R.id.addrf_lv_types);
		types.performItemClick(types.getChildAt(type), type, 0);
		return (RoomFragment) shown(home);
	}

	/** A lamp (or other device) stored in a room as pairing or adding stores it. */
	protected LampsInfo storedLamp(int roomId, int type, int rfType, String name, int node) {
		LampsInfo lamp = new LampsInfo();
		lamp.setRoom_id(roomId);
		lamp.setLamp_type(type);
		lamp.setLamp_rf_type(rfType);
		lamp.setLamp_name(name);
		lamp.setLamp_status(true);
		lamp.setLamp_rgbw_r(-1);
		lamp.setLamp_zigbee_nodeid(node);
		lamp.setLamp_zigbee_sourceid(node);
		lamp.setLamp_zigbee_modleid(name);
		lamp.setLamp_id((int) new LampsDao(app).insert(lamp));
		return lamp;
	}

	/** A Zigbee device paired earlier: in the gateway's network and stored in the room. */
	protected LampsInfo pairedZigbeeDevice(int roomId, ZigbeeDevice device, int rfType) {
		gateway.addZigbee(device);
		return storedLamp(roomId, 0, rfType, device.model, device.node);
	}

	/** A Z-Wave device of one maker (0330): basic and generic class, association groups (5 nodes each), product type and id. */
	protected static ZwaveDevice zwaveDevice(int node, int basic, int generic, int groups, int productType, int product) {
		ZwaveDevice d = new ZwaveDevice(node, basic, generic, 0x01);
		d.groups = groups;
		d.maxNodes = 5;
		d.manufacturer = 0x0330;
		d.productType = productType;
		d.product = product;
		return d;
	}

	/** A Z-Wave RGBW lamp (multilevel switch, colour channels 0x1D). */
	protected static ZwaveDevice zwaveLamp(int node) {
		ZwaveDevice d = zwaveDevice(node, 0x04, 0x11, 1, 0x0200, 0xD002);
		d.channels = 0x001D;
		return d;
	}

	/** Adds a Z-Wave device to the open room as E1 does: the list footer, the device joins, back; then the room's node list. */
	protected void addZwaveDevice(ZwaveDevice device) throws Exception {
		gateway.pairZwave(device);
		roomFooter().performClick();
		ListView found = (ListView) shown(home).getView().findViewById(R.id.zwave_lv_lamps);
		waitLive(() -> found.getAdapter().getCount() == 1);
		backFromAddZwave();
	}

	/**
	 * AddZwaveFragment's back, once the app is done with the device it found (its reader thread resets the Z-Wave state
	 * 50 ms after handing the device on; a user's tap comes later), then the room's node list.
	 */
	protected void backFromAddZwave() throws Exception {
		waitLive(() -> Constents.zwave_enum == GetEnums.zwaveEnums.zwave_default);
		int scans = timesSent(SCAN);
		shown(home).getView().findViewById(R.id.zwave_iv_back).performClick();
		scanned(scans);
	}

	/** Waits until the app has sent one more node list request than before, acknowledged the answer and dropped its overlay. */
	protected void scanned(int before) throws Exception {
		waitLive(() -> {
			List<String> f = gateway.frames();
			return timesSent(SCAN) > before && f.subList(f.lastIndexOf(SCAN), f.size()).contains("06") && overlayGone();
		});
	}

	// ---- a finger ----

	/** A finger's tap at (x, y) of the view, as the sliding rows read it. */
	protected static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap in a zone of a device row in a room: 0 left (picture), 1 right (power), 2 middle (its page). */
	protected static void tapZone(View row, int zone) {
		View slider = row.findViewById(R.id.exzigsrv_test) != null ? row.findViewById(R.id.exzigsrv_test) : row.findViewById(R.id.srv_test);
		float x = zone == 0 ? 10 : zone == 1 ? slider.getWidth() - 10 : slider.getWidth() / 2f;
		tap(slider, x, slider.getHeight() / 2f);
	}

	/** A tap on a ring control (progress ring, colour-temperature ring) at the angle, clockwise from 3 o'clock. */
	protected static void tapRing(View ring, double degrees) {
		float r = Math.min(ring.getWidth(), ring.getHeight()) / 2f * 0.85f;
		tap(ring, ring.getWidth() / 2f + (float) Math.round(r * Math.cos(Math.toRadians(degrees))),
				ring.getHeight() / 2f + (float) Math.round(r * Math.sin(Math.toRadians(degrees))));
	}

	/** A finger's tap on the seek bar at this fraction of its track. */
	protected static void slide(SeekBar bar, float fraction) {
		shadowOf(Looper.getMainLooper()).idle();
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		tap(bar, x, bar.getHeight() / 2f);
	}

	// ---- waiting ----

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		waitUntil(condition, 10000, false);
	}

	protected static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		waitUntil(condition, millis, false);
	}

	/** Like waitFor, with the phone's clock following the real one, so that the app's delayed messages come due. */
	protected static void waitLive(Callable<Boolean> condition) throws Exception {
		waitUntil(condition, 10000, true);
	}

	private static void waitUntil(Callable<Boolean> condition, long millis, boolean clockRuns) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20); // what came meanwhile (a reply, a message from the app's threads) is handled before the next look
			if (clockRuns) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			} else {
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- what the gateway got ----

	/** How many times the gateway got this frame. */
	protected int timesSent(String frame) {
		return Collections.frequency(gateway.frames(), frame);
	}

	/** Waits (the phone's clock running along) until the gateway has got a frame matching the pattern (hex); returns it, its checksum verified. */
	protected String waitForFrame(String pattern) throws Exception {
		String[] found = new String[1];
		try {
			waitLive(() -> {
				for (String frame : gateway.frames()) {
					if (frame.matches(pattern)) {
						found[0] = frame;
						return true;
					}
				}
				return false;
			});
		} catch (AssertionError e) {
			throw new AssertionError("no frame " + pattern + " in " + gateway.frames());
		}
		masked(found[0]);
		return found[0];
	}

	/** A 21-byte Zigbee frame with its checksum verified, the serial and the checksum read ".." as {@link #zig} writes them; null for other frames. */
	private static String masked(String f) {
		if (f.length() != 42 || !(f.startsWith("A5") || f.startsWith("9A"))) {
			return null;
		}
		int sum = 0;
		for (int i = 1; i < 19; i++) {
			sum += Integer.parseInt(f.substring(2 * i, 2 * i + 2), 16);
		}
		assertEquals("checksum of " + f, String.format("%02X", sum & 0xff), f.substring(38, 40));
		return f.substring(0, 2) + ".." + f.substring(4, 38) + ".." + f.substring(40);
	}

	/** The frames the gateway got after the first n (heartbeats left out), Zigbee checksums verified, serials masked. */
	protected List<String> framesAfter(int n) {
		List<String> all = gateway.frames();
		List<String> r = new ArrayList<String>();
		for (String f : all.subList(n, all.size())) {
			if (!f.equals("FF")) {
				r.add(masked(f) != null ? masked(f) : f);
			}
		}
		return r;
	}

	/** The Zigbee frames (A5) of {@link #framesAfter}. */
	protected List<String> zigbeeSent(int n) {
		return framesAfter(n).stream().filter(f -> f.startsWith("A5")).collect(Collectors.toList());
	}

	/** The RF frames (55, 66, E1, E2, E6: 12 bytes, not Z-Wave) the gateway got after the first n. */
	protected List<String> rfSent(int n) {
		return framesAfter(n).stream().filter(f -> f.length() == 24 && !f.startsWith("01")).collect(Collectors.toList());
	}

	// ---- frames as the protocol fixes them ----

	/**
	 * A 21-byte Zigbee frame: A5, serial, source 000000, mode, target, 00, class, 00, command, markid, p1-p5,
	 * checksum, AA. The serial is the app's running count, so it and the checksum read ".." (as {@link #framesAfter}
	 * masks them; as a pattern they match any).
	 */
	protected static String zig(int mode, int target, int cls, int cmd, int mark, int... p) {
		return zig("A5", mode, target, cls, cmd, mark, p);
	}

	/** The same with another start byte (9A: the gateway's own settings). */
	protected static String zig(String start, int mode, int target, int cls, int cmd, int mark, int... p) {
		int[] q = Arrays.copyOf(p, 5);
		return String.format("%s..000000%02X%06X00%02X00%02X%02X%02X%02X%02X%02X%02X..AA", start, mode, target & 0xFFFFFF, cls, cmd,
				mark, q[0] & 0xff, q[1] & 0xff, q[2] & 0xff, q[3] & 0xff, q[4] & 0xff);
	}

	/** An RF frame of a room: 55 R1 R2 R3 mode machine D0 D1 D2 sum(4..8) AA AA. */
	protected String rf(int roomId, int mode, int machine, int d0, int d1, int d2) throws Exception {
		// the room's bytes come from a seed the app makes with its first RF frame: wait for one
		waitFor(() -> !rfSent(0).isEmpty());
		byte[] r = RoomIdUtils.getRoomID((byte) roomId);
		return hex(0x55, r[0], r[1], r[2], mode, machine, d0, d1, d2, (mode + machine + d0 + d1 + d2) & 0xff, 0xAA, 0xAA);
	}

	/** A Z-Wave frame: 01, the bytes from LEN on, checksum FF xor those bytes. */
	protected static String zwave(int... b) {
		int cs = 0xFF;
		for (int x : b) {
			cs ^= x & 0xFF;
		}
		return "01" + hex(b) + hex(cs);
	}

	/** The bytes in upper-case hex, as the gateway records them. */
	protected static String hex(int... bytes) {
		StringBuilder hex = new StringBuilder();
		for (int b : bytes) {
			hex.append(String.format("%02X", b & 0xFF));
		}
		return hex.toString();
	}
}
