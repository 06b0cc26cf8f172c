package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveStatusDao;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorralix.easyhome.crop.CropImageActivity;
import com.lorralix.easyhome.fragment.AddZwaveFragment;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.LampZwaveControlFragment;
import com.lorralix.easyhome.fragment.MoveToZwaveFragment;
import com.lorralix.easyhome.fragment.NameFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.fragment.ZwaveControlFragment;
import com.lorralix.easyhome.stubs.GatewayStub.ZwaveDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Jobs E1-E8: Z-Wave devices in a Z-Wave room, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class ZwaveJobsTest extends AppHost {
	private static final String SCAN = "010400F1000A";
	private static final String GET_GROUP_2 = "010A001307038502022588CA"; // association get: controller 7, group 2

	private HomeActivity home;

	@Test
	public void e1_addAZwaveDevice() throws Exception {
		openNewRoom();
		gateway.pairZwave(new ZwaveDevice(5, 0x04, 0x11, 0x01));
		footer().performClick();
		AddZwaveFragment add = (AddZwaveFragment) shown(home);
		final ListView found = (ListView) add.getView().findViewById(R.id.zwave_lv_lamps);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return found.getChildCount() == 1;
			}
		});
		assertEquals("DIM", text(found.getChildAt(0), R.id.addzwave_tv_lampsname));
		int scans = count(SCAN);
		add.getView().findViewById(R.id.zwave_iv_back).performClick();
		scanned(scans);
		List<String> frames = gateway.frames();
		assertTrue(frames.indexOf("0105004A0500B5") > frames.indexOf("0105004A8188B9"));
		List<ZwaveInfo> rows = stored();
		assertEquals(1, rows.size());
		assertEquals(5, rows.get(0).getNodeId());
		assertEquals("1101", rows.get(0).getType());
		assertEquals(0, rows.get(0).getDevicetype());
		assertEquals(1, new ZwaveStatusDao(app()).queryStatus(rows.get(0).getLampId()));
		assertEquals("DIM", text(row(1), R.id.group_tv_lampsname));
	}

	@Test
	public void e2_roomListAndRefresh() throws Exception {
		openNewRoom();
		ZwaveDevice lamp = lamp(5);
		ZwaveDevice remote = remote(7);
		addDevice(lamp);
		addDevice(remote);
		// header, lamp, header, remote, end
		assertEquals(5, list().getExpandableListAdapter().getGroupCount());
		assertEquals(View.VISIBLE, row(3).findViewById(R.id.group_iv_kaiguan).getVisibility());
		assertEquals(0, storedNode(7).getBattery());
		assertEquals("A101", storedNode(7).getProductId());
		assertEquals("1D00", storedNode(5).getSupchannel());
		remote.battery = 0x10;
		int scans = count(SCAN);
		pull((View) list().getParent());
		scanned(scans);
		assertEquals(1, storedNode(7).getBattery());
		assertEquals(5, list().getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void e3_onAndOff() throws Exception {
		openNewRoom();
		addDevice(lamp(5));
		final ZwaveInfo lamp = storedNode(5);
		View power = row(1).findViewById(R.id.group_iv_kaiguan);
		assertFalse(power.isSelected());
		tapZone(row(1), 1);
		settled();
		assertTrue(gateway.frames().contains("010A0013050320010025886C"));
		assertEquals(0, new ZwaveStatusDao(app()).queryStatus(lamp.getLampId()));
		assertTrue(row(1).findViewById(R.id.group_iv_kaiguan).isSelected());
		tapZone(row(1), 1);
		settled();
		assertTrue(gateway.frames().contains("010A001305032001FF258893"));
		assertEquals(1, new ZwaveStatusDao(app()).queryStatus(lamp.getLampId()));
		assertFalse(row(1).findViewById(R.id.group_iv_kaiguan).isSelected());
	}

	@Test
	public void e4_lampControl() throws Exception {
		openNewRoom();
		addDevice(lamp(5));
		tapZone(row(1), 2);
		LampZwaveControlFragment control = (LampZwaveControlFragment) shown(home);
		View ring = control.getView().findViewById(R.id.dim_cpb);
		float r = Math.min(ring.getWidth(), ring.getHeight()) / 2f * 0.9f;
		long t = SystemClock.uptimeMillis();
		// a finger on the brightness ring at three o'clock (a quarter of the way round) and off again
		ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, ring.getWidth() / 2f + r, ring.getHeight() / 2f, 0));
		ring.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, ring.getWidth() / 2f + r, ring.getHeight() / 2f, 0));
		assertEquals("25%", text(control.getView(), R.id.tv_value));
		until(sent("010B00130504260118FF25888B")); // multilevel set 24 (= 25 % * 0.99)
		assertEquals(25, storedNode(5).getBr());
		control.getView().findViewById(R.id.imageView).performClick();
		assertTrue(shown(home) instanceof RoomFragment);

		// the room list's panel: the lamp's picture opens it, its brightness bar is tapped at 80 %
		tapZone(row(1), 0);
		SeekBar bar = (SeekBar) row(2).findViewById(R.id.zwave_br);
		tap(bar, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.8f, bar.getHeight() / 2f);
		int br = bar.getProgress();
		assertTrue(br > 70 && br < 90);
		until(sent(zw(0x0B, 0x00, 0x13, 5, 0x04, 0x26, 0x01, (int) (br * 0.99f), 0xFF, 0x25, 0x88)));
		assertEquals(br, storedNode(5).getBr());
	}

	@Test
	public void e5_controllerAssociation() throws Exception {
		openNewRoom();
		addDevice(lamp(5));
		addDevice(remote(7));
		tapZone(row(3), 2);
		ZwaveControlFragment control = (ZwaveControlFragment) shown(home);
		final RecyclerView groups = (RecyclerView) control.getView().findViewById(R.id.rcv);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return groups.getChildCount() == 3; // 4 association groups, the lifeline not offered
			}
		});
		groups.getChildAt(0).performClick();
		final ListView lamps = (ListView) shown(home).getView().findViewById(R.id.bind_lv);
		until(bound(lamps, false));
		assertTrue(gateway.frames().contains(GET_GROUP_2));
		quiet(); // the user reads the list; the app has stopped asking
		lamps.performItemClick(lamps.getChildAt(1), 1, 0);
		until(sent("010B00130704850102052588CA")); // association set: group 2, node 5
		until(bound(lamps, true));
		assertEquals(app().getString(R.string.bind), ((TextView) lamps.getChildAt(0)).getText().toString());
		quiet(); // the app has read the group back
		shown(home).getView().findViewById(R.id.bind_iv_back).performClick();
		shown(home).getView().findViewById(R.id.iv_controlBg).performClick();
		assertTrue(shown(home) instanceof RoomFragment);

		// the room list's panel: the controller's picture opens it, its first group button reads group 2 again
		tapZone(row(3), 0);
		assertEquals(View.GONE, row(4).findViewById(R.id.con_group_4).getVisibility());
		int reads = count(GET_GROUP_2);
		row(4).findViewById(R.id.con_group_1).performClick();
		ListView again = (ListView) shown(home).getView().findViewById(R.id.bind_lv);
		until(bound(again, true));
		assertTrue(count(GET_GROUP_2) > reads);
		shown(home).getView().findViewById(R.id.bind_iv_back).performClick();
		assertTrue(shown(home) instanceof RoomFragment);
	}

	@Test
	public void e6_removeANodeAndMoveADevice() throws Exception {
		openNewRoom();
		addDevice(lamp(5));
		addDevice(lamp(9));
		int roomId = Constents.currentRoomId;
		row(1).findViewById(R.id.groupzig_reset).performClick();
		until(sent("0106003F810588CA")); // remove node 5
		settled();
		assertEquals(null, storedNode(5));
		assertEquals(3, list().getExpandableListAdapter().getGroupCount()); // header, lamp 9, end
		row(1).findViewById(R.id.groupzig_move).performClick();
		assertEquals(0, stored().size());
		assertEquals(1, list().getExpandableListAdapter().getGroupCount());

		// the lamp is still in the network: all devices → move → the room → done
		StickyListHeadersListView all = allDevices();
		View lamp9 = all.getWrappedList().getChildAt(0);
		lamp9.findViewById(R.id.allzwave_move).performClick();
		MoveToZwaveFragment move = (MoveToZwaveFragment) shown(home);
		ListView rooms = (ListView) move.getView().findViewById(R.id.move_lv);
		rooms.performItemClick(rooms.getChildAt(0), 0, 0);
		move.getView().findViewById(R.id.move_iv_done).performClick();
		Fragment back = shown(home);
		assertTrue(back instanceof AllZigbeeFragment);
		assertEquals(9, storedNode(9).getNodeId());
		assertEquals(roomId, storedNode(9).getRoomId());
		assertEquals(1, new ZwaveStatusDao(app()).queryStatus(storedNode(9).getLampId()));
		ListView again = ((StickyListHeadersListView) back.getView().findViewById(R.id.all_zwavelist)).getWrappedList();
		assertEquals(app().getString(R.string.defaultRoomName), text(again.getChildAt(0), R.id.z_tv_room));
	}

	@Test
	public void e7_allDevicesShownAndHidden() throws Exception {
		openNewRoom();
		addDevice(lamp(5));
		gateway.addZwave(remote(7)); // in the network, in no room
		final StickyListHeadersListView all = allDevices();
		final ListView rows = all.getWrappedList();
		assertEquals(2, all.getAdapter().getCount());
		assertEquals("DIM", text(rows.getChildAt(0), R.id.z_tv_lampsname)); // the lamp's stored name
		assertEquals("RemoteController", text(rows.getChildAt(1), R.id.z_tv_lampsname));
		// hide both: the lamp (first row), then the remote (first row now)
		rows.getChildAt(0).findViewById(R.id.allzwave_hint).performClick();
		shown(home);
		rows.getChildAt(0).findViewById(R.id.allzwave_hint).performClick();
		shown(home);
		assertEquals(0, storedNode(5).getHint());
		assertEquals(0, new ZwaveDao(app()).queryBynodeId(7).getHint());
		// still hidden when listed again
		all.getRootView().findViewById(R.id.all_iv_refersh).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return all.getAdapter().getCount() == 2 && rows.getChildCount() == 2
						&& rows.getChildAt(0).findViewById(R.id.allzwave_display) != null
						&& rows.getChildAt(1).findViewById(R.id.allzwave_display) != null;
			}
		});
		// show the lamp again
		View lamp = text(rows.getChildAt(0), R.id.z_tv_lampsname).equals("DIM") ? rows.getChildAt(0) : rows.getChildAt(1);
		lamp.findViewById(R.id.allzwave_display).performClick();
		shown(home);
		assertEquals(1, storedNode(5).getHint());
		assertEquals("DIM", text(rows.getChildAt(0), R.id.z_tv_lampsname));
		assertTrue(rows.getChildAt(0).findViewById(R.id.allzwave_hint) != null);
	}

	@Test
	public void e8_renameAndPicture() throws Exception {
		openNewRoom();
		addDevice(lamp(5));
		// the mistake: an empty name is not taken
		rename("");
		assertEquals("DIM", storedNode(5).getName());
		assertEquals("DIM", text(row(1), R.id.group_tv_lampsname));
		rename("Desk lamp");
		assertEquals("Desk lamp", storedNode(5).getName());
		assertEquals("Desk lamp", text(row(1), R.id.group_tv_lampsname));

		// a picture from the album (another app: its answer is a photo), then the app's own cropping screen
		row(1).findViewById(R.id.groupzig_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_album).performClick();
		IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = new File(app().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		homeController.pause().stop();
		homeController.restart().start();
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		homeController.resume();
		IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		homeController.pause().stop();
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		homeController.restart().start();
		shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		homeController.resume();
		shown(home);
		String picture = storedNode(5).getLamp_picurl();
		assertTrue(picture, picture.endsWith("zwave" + storedNode(5).getLampId() + ".jpg"));
		assertTrue(new File(Uri.parse(picture).getPath()).exists());
		ImageView shownPicture = (ImageView) row(1).findViewById(R.id.group_iv_lamppic);
		assertTrue(((BitmapDrawable) shownPicture.getDrawable()).getBitmap() != HomeActivity.defaultLampBitmap);
	}

	// ---------------------------------------------------------------------------------------------

	/** The room's row "edit" → name → the name typed → done, back in the room. */
	private void rename(String name) throws Exception {
		row(1).findViewById(R.id.groupzig_edit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_name).performClick();
		NameFragment names = (NameFragment) shown(home);
		((EditText) names.getView().findViewById(R.id.edit_et_name)).setText(name);
		int scans = count(SCAN);
		names.getView().findViewById(R.id.edit_tv_done).performClick();
		scanned(scans);
	}

	/** Back to Home from the room, then Home's "all devices", its list once answered. */
	private StickyListHeadersListView allDevices() throws Exception {
		shown(home).getView().findViewById(R.id.room_iv_back).performClick();
		shown(home);
		int scans = count(SCAN);
		home.findViewById(R.id.home_iv_lamps).performClick();
		AllZigbeeFragment all = (AllZigbeeFragment) shown(home);
		scanned(scans);
		// the refresh button: the list from this answer alone
		scans = count(SCAN);
		all.getView().findViewById(R.id.all_iv_refersh).performClick();
		scanned(scans);
		return (StickyListHeadersListView) all.getView().findViewById(R.id.all_zwavelist);
	}

	/** The association list shows the lamp (header + row), bound or not. */
	private static Callable<Boolean> bound(final ListView lamps, final boolean bound) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return lamps.getChildCount() == 2 && lamps.getChildAt(1).findViewById(R.id.bind_iv_select) != null
						&& lamps.getChildAt(1).findViewById(R.id.bind_iv_select).isSelected() == bound;
			}
		};
	}

	/** Waits until the gateway has had no frame for 2 s (the app's repeating requests have stopped). */
	private void quiet() throws Exception {
		final long[] last = {gateway.frames().size(), System.currentTimeMillis()};
		until(new Callable<Boolean>() {
			public Boolean call() {
				int n = gateway.frames().size();
				if (n != last[0]) {
					last[0] = n;
					last[1] = System.currentTimeMillis();
				}
				return System.currentTimeMillis() - last[1] > 2000;
			}
		});
	}

	private Callable<Boolean> sent(final String frame) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return gateway.frames().contains(frame);
			}
		};
	}

	/** A Z-Wave frame 01 LEN … checksum as jobs.md §2.4.3 lays it out, in hex. */
	private static String zw(int... b) {
		StringBuilder hex = new StringBuilder("01");
		int cs = 0xFF;
		for (int x : b) {
			hex.append(String.format("%02X", x & 0xFF));
			cs ^= x & 0xFF;
		}
		return hex.append(String.format("%02X", cs)).toString();
	}

	private static ZwaveDevice lamp(int node) {
		ZwaveDevice d = new ZwaveDevice(node, 0x04, 0x11, 0x01);
		d.channels = 0x001D;
		d.groups = 1;
		d.maxNodes = 5;
		d.manufacturer = 0x0330;
		d.productType = 0x0200;
		d.product = 0xD002;
		return d;
	}

	private static ZwaveDevice remote(int node) {
		ZwaveDevice d = new ZwaveDevice(node, 0x01, 0x01, 0x01);
		d.groups = 4;
		d.maxNodes = 5;
		d.manufacturer = 0x0330;
		d.productType = 0x0300;
		d.product = 0xA101;
		d.battery = 0x64;
		return d;
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** On a tall phone (the room's rows and panels fit on it), from the start, adds a room on Home (list footer), opens it (right half of its row) and waits for its node list. */
	private void openNewRoom() throws Exception {
		RuntimeEnvironment.setQualifiers("+h1400dp");
		home = start("zwave");
		ListView rooms = (ListView) home.findViewById(R.id.home_lv_homes);
		rooms.performItemClick(rooms.getChildAt(rooms.getChildCount() - 1), rooms.getCount() - 1, 0);
		shown(home);
		View row = rooms.getChildAt(0).findViewById(R.id.srv_test);
		int scans = count(SCAN);
		tap(row, row.getWidth() * 0.75f, row.getHeight() / 2f);
		assertTrue(shown(home) instanceof RoomFragment);
		scanned(scans);
	}

	/** Adds a device to the open room as E1 does: the list footer, the device joins, back. */
	private void addDevice(ZwaveDevice device) throws Exception {
		gateway.pairZwave(device);
		footer().performClick();
		final ListView found = (ListView) shown(home).getView().findViewById(R.id.zwave_lv_lamps);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter().getCount() == 1;
			}
		});
		int scans = count(SCAN);
		shown(home).getView().findViewById(R.id.zwave_iv_back).performClick();
		scanned(scans);
	}

	private ExpandableListView list() {
		return (ExpandableListView) shown(home).getView().findViewById(R.id.room_exlv_rf);
	}

	private View footer() {
		ExpandableListView list = list();
		return list.getChildAt(list.getChildCount() - 1);
	}

	/** The list row at a flat position (all of the room's rows fit on the screen). */
	private View row(int position) {
		ExpandableListView list = list();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A tap in a device row's zone: 0 left (picture), 1 right (power), 2 middle. */
	private static void tapZone(View row, int zone) {
		View slider = row.findViewById(R.id.exzigsrv_test);
		float x = zone == 0 ? 10 : zone == 1 ? slider.getWidth() - 10 : slider.getWidth() / 2f;
		tap(slider, x, slider.getHeight() / 2f);
	}

	/** A finger pulling the view down (pull to refresh), then the spinner's animation: its frames drawn as the screen would. */
	private static void pull(View view) throws Exception {
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, 20 + 40 * i, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 420, 0));
		Canvas screen = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		frame(view, screen);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		frame(view, screen);
		frame(view, screen); // an ended animation asks for one more frame
	}

	/** Draws the view at the clock's time (under Robolectric no frames are drawn, so view animations never end by themselves). */
	private static void frame(View view, Canvas canvas) throws Exception {
		Field attachInfo = View.class.getDeclaredField("mAttachInfo");
		attachInfo.setAccessible(true);
		Object info = attachInfo.get(view);
		Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		drawingTime.setLong(info, SystemClock.uptimeMillis());
		view.draw(canvas);
	}

	private List<ZwaveInfo> stored() {
		return new ZwaveDao(app()).query(Constents.currentRoomId);
	}

	private ZwaveInfo storedNode(int node) {
		for (ZwaveInfo info : stored()) {
			if (info.getNodeId() == node) {
				return info;
			}
		}
		return null;
	}

	private int count(String frame) {
		int n = 0;
		for (String f : gateway.frames()) {
			if (f.equals(frame)) {
				n++;
			}
		}
		return n;
	}

	/** Runs the main looper, its clock following the real one, until the condition holds (10 s at most): the app's delayed messages come due. */
	private static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the overlay to go (the gateway's answer handled). */
	private void settled() throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				return HomeActivity.home_progress.getVisibility() == View.GONE;
			}
		});
	}

	/** Waits until the app has sent one more node list request than before, acknowledged the answer and dropped its overlay. */
	private void scanned(final int before) throws Exception {
		until(new Callable<Boolean>() {
			public Boolean call() {
				List<String> f = gateway.frames();
				int at = f.lastIndexOf(SCAN);
				return count(SCAN) > before && f.subList(at, f.size()).contains("06")
						&& HomeActivity.home_progress.getVisibility() == View.GONE;
			}
		});
	}
}
