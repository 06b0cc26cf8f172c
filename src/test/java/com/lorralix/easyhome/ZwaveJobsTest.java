package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveStatusDao;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorralix.easyhome.fragment.AddZwaveFragment;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.LampZwaveControlFragment;
import com.lorralix.easyhome.fragment.MoveToZwaveFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.fragment.ZwaveControlFragment;
import com.lorralix.easyhome.stubs.GatewayStub.ZwaveDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Z-Wave devices in a Z-Wave room, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class ZwaveJobsTest extends AppHost {
	private static final String GET_GROUP_2 = "010A001307038502022588CA"; // association get: controller 7, group 2

	@Test
	public void e1_addAZwaveDevice() throws Exception {
		openNewRoom();
		gateway.pairZwave(new ZwaveDevice(5, 0x04, 0x11, 0x01));
		roomFooter().performClick();
		AddZwaveFragment add = (AddZwaveFragment) shown(home);
		ListView found = (ListView) add.getView().findViewById(R.id.zwave_lv_lamps);
		waitLive(() -> found.getChildCount() == 1);
		assertEquals("DIM", text(found.getChildAt(0), R.id.addzwave_tv_lampsname));
		// its check blinks it: off at once, on 2 s later; the check waits meanwhile and the screen answers
		View check = found.getChildAt(0).findViewById(R.id.addzwave_tv_check);
		String off = zwave(0x0A, 0x00, 0x13, 5, 0x03, 0x20, 0x01, 0x00, 0x25, 0x88), on = zwave(0x0A, 0x00, 0x13, 5, 0x03, 0x20, 0x01, 0xFF, 0x25, 0x88);
		int mark = gateway.frames().size();
		check.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(check.isClickable());
		waitLive(() -> check.isClickable() && timesSent(on) == 1);
		List<String> blink = gateway.frames().subList(mark, gateway.frames().size());
		assertTrue(blink.indexOf(off) >= 0 && blink.indexOf(off) < blink.indexOf(on));
		backFromAddZwave();
		List<String> frames = gateway.frames();
		assertTrue(frames.indexOf("0105004A0500B5") > frames.indexOf("0105004A8188B9"));
		List<ZwaveInfo> rows = stored();
		assertEquals(1, rows.size());
		assertEquals(5, rows.get(0).getNodeId());
		assertEquals("1101", rows.get(0).getType());
		assertEquals(0, rows.get(0).getDevicetype());
		assertEquals(1, new ZwaveStatusDao(app).queryStatus(rows.get(0).getLampId()));
		assertEquals("DIM", text(row(1), R.id.group_tv_lampsname));
	}

	@Test
	public void e2_roomListAndRefresh() throws Exception {
		openNewRoom();
		addZwaveDevice(zwaveLamp(5));
		ZwaveDevice remote = remote(7);
		addZwaveDevice(remote);
		// header, lamp, header, remote, end
		assertEquals(5, list().getExpandableListAdapter().getGroupCount());
		assertEquals(View.VISIBLE, row(3).findViewById(R.id.group_iv_kaiguan).getVisibility());
		assertEquals(0, storedNode(7).getBattery());
		assertEquals("A101", storedNode(7).getProductId());
		assertEquals("1D00", storedNode(5).getSupchannel());
		remote.battery = 0x10;
		int scans = timesSent(SCAN);
		pull((View) list().getParent());
		scanned(scans);
		assertEquals(1, storedNode(7).getBattery());
		assertEquals(5, list().getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void e3_onAndOff() throws Exception {
		openNewRoom();
		addZwaveDevice(zwaveLamp(5));
		ZwaveInfo lamp = storedNode(5);
		View power = row(1).findViewById(R.id.group_iv_kaiguan);
		assertFalse(power.isSelected());
		for (int on : new int[] {0, 1}) { // off, then on again: Basic Set 00, then FF, to node 5
			tapZone(row(1), 1);
			waitOverlayGone();
			assertTrue(gateway.frames().contains(zwave(0x0A, 0x00, 0x13, 5, 0x03, 0x20, 0x01, on * 0xFF, 0x25, 0x88)));
			assertEquals(on, new ZwaveStatusDao(app).queryStatus(lamp.getLampId()));
			assertEquals(on == 0, row(1).findViewById(R.id.group_iv_kaiguan).isSelected());
		}
		gateway.cut = 2; // off once more, the reply read in two parts: 06 01 | 04 01 13 01 E8 …
		tapZone(row(1), 1);
		waitOverlayGone();
		assertEquals(0, new ZwaveStatusDao(app).queryStatus(lamp.getLampId()));
		// each send and each acknowledged reply, a cut one too, leaves the session with its one reader
		waitFor(() -> sessionReaders() == 1);
	}

	@Test
	public void e4_lampControl() throws Exception {
		openNewRoom();
		addZwaveDevice(zwaveLamp(5));
		tapZone(row(1), 2);
		LampZwaveControlFragment control = (LampZwaveControlFragment) shown(home);
		tapRing(control.getView().findViewById(R.id.dim_cpb), 0); // the brightness ring at three o'clock: a quarter of the way round
		assertEquals("25%", text(control.getView(), R.id.tv_value));
		waitForFrame("010B00130504260118FF25888B"); // multilevel set 24 (= 25 % * 0.99)
		assertEquals(25, storedNode(5).getBr());
		control.getView().findViewById(R.id.imageView).performClick();
		assertTrue(shown(home) instanceof RoomFragment);

		// the room list's panel: the lamp's picture opens it, its brightness bar is tapped at 80 %
		tapZone(row(1), 0);
		SeekBar bar = (SeekBar) row(2).findViewById(R.id.zwave_br);
		slide(bar, 0.8f);
		int br = bar.getProgress();
		assertTrue(br > 70 && br < 90);
		waitForFrame(zwave(0x0B, 0x00, 0x13, 5, 0x04, 0x26, 0x01, (int) (br * 0.99f), 0xFF, 0x25, 0x88));
		assertEquals(br, storedNode(5).getBr());
	}

	@Test
	public void e5_controllerAssociation() throws Exception {
		openNewRoom();
		addZwaveDevice(zwaveLamp(5));
		ZwaveDevice controller = remote(7);
		addZwaveDevice(controller);
		tapZone(row(3), 2);
		ZwaveControlFragment control = (ZwaveControlFragment) shown(home);
		RecyclerView groups = (RecyclerView) control.getView().findViewById(R.id.rcv);
		waitLive(() -> groups.getChildCount() == 3); // 4 association groups, the lifeline not offered
		groups.getChildAt(0).performClick();
		ListView lamps = (ListView) shown(home).getView().findViewById(R.id.bind_lv);
		waitLive(bound(lamps, false));
		assertTrue(gateway.frames().contains(GET_GROUP_2));
		quiet(); // the user reads the list; the app has stopped asking
		lamps.performItemClick(lamps.getChildAt(1), 1, 0);
		waitForFrame("010B00130704850102052588CA"); // association set: group 2, node 5
		waitLive(bound(lamps, true));
		assertEquals(app.getString(R.string.bind), ((TextView) lamps.getChildAt(0)).getText().toString());
		quiet(); // the app has read the group back
		shown(home).getView().findViewById(R.id.bind_iv_back).performClick();

		// the controller out of range: the gateway reports each request not delivered, so the app asks again until back
		controller.reachable = false;
		int asked = timesSent(GET_GROUP_2);
		RecyclerView buttons = (RecyclerView) shown(home).getView().findViewById(R.id.rcv);
		waitLive(() -> buttons.getChildCount() == 3);
		buttons.getChildAt(0).performClick();
		waitLive(() -> timesSent(GET_GROUP_2) >= asked + 2);
		shown(home).getView().findViewById(R.id.bind_iv_back).performClick();
		quiet();
		controller.reachable = true;
		shown(home).getView().findViewById(R.id.iv_controlBg).performClick();
		assertTrue(shown(home) instanceof RoomFragment);

		// the room list's panel: the controller's picture opens it, its first group button reads group 2 again
		tapZone(row(3), 0);
		assertEquals(View.GONE, row(4).findViewById(R.id.con_group_4).getVisibility());
		int reads = timesSent(GET_GROUP_2);
		row(4).findViewById(R.id.con_group_1).performClick();
		ListView again = (ListView) shown(home).getView().findViewById(R.id.bind_lv);
		waitLive(bound(again, true));
		assertTrue(timesSent(GET_GROUP_2) > reads);
		shown(home).getView().findViewById(R.id.bind_iv_back).performClick();
		assertTrue(shown(home) instanceof RoomFragment);
	}

	@Test
	public void e6_removeANodeAndMoveADevice() throws Exception {
		openNewRoom();
		addZwaveDevice(zwaveLamp(5));
		addZwaveDevice(zwaveLamp(9));
		int roomId = Constents.currentRoomId;
		row(1).findViewById(R.id.groupzig_reset).performClick();
		waitForFrame("0106003F810588CA"); // remove node 5
		waitOverlayGone();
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
		assertEquals(1, new ZwaveStatusDao(app).queryStatus(storedNode(9).getLampId()));
		ListView again = ((StickyListHeadersListView) back.getView().findViewById(R.id.all_zwavelist)).getWrappedList();
		assertEquals(app.getString(R.string.defaultRoomName), text(again.getChildAt(0), R.id.z_tv_room));
	}

	@Test
	public void e7_allDevicesShownAndHidden() throws Exception {
		openNewRoom();
		addZwaveDevice(zwaveLamp(5));
		gateway.addZwave(remote(7)); // in the network, in no room
		StickyListHeadersListView all = allDevices();
		ListView rows = all.getWrappedList();
		assertEquals(2, all.getAdapter().getCount());
		assertEquals("DIM", text(rows.getChildAt(0), R.id.z_tv_lampsname)); // the lamp's stored name
		assertEquals("RemoteController", text(rows.getChildAt(1), R.id.z_tv_lampsname));
		// hide both: the lamp (first row), then the remote (first row now)
		rows.getChildAt(0).findViewById(R.id.allzwave_hint).performClick();
		shown(home);
		rows.getChildAt(0).findViewById(R.id.allzwave_hint).performClick();
		shown(home);
		assertEquals(0, storedNode(5).getHint());
		assertEquals(0, new ZwaveDao(app).queryBynodeId(7).getHint());
		// still hidden when listed again
		all.getRootView().findViewById(R.id.all_iv_refersh).performClick();
		waitLive(() -> all.getAdapter().getCount() == 2 && rows.getChildCount() == 2
				&& rows.getChildAt(0).findViewById(R.id.allzwave_display) != null
				&& rows.getChildAt(1).findViewById(R.id.allzwave_display) != null);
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
		addZwaveDevice(zwaveLamp(5));
		// the mistake: an empty name is not taken
		rename("");
		assertEquals("DIM", storedNode(5).getName());
		assertEquals("DIM", text(row(1), R.id.group_tv_lampsname));
		rename("Desk lamp");
		assertEquals("Desk lamp", storedNode(5).getName());
		assertEquals("Desk lamp", text(row(1), R.id.group_tv_lampsname));

		// a picture from the album (another app: its answer is a photo), then the app's own cropping screen
		chooseFromEditDialog(row(1).findViewById(R.id.groupzig_edit), R.id.edit_album);
		pickAndCropPicture(120, 80);
		String picture = storedNode(5).getLamp_picurl();
		assertTrue(picture, picture.endsWith("zwave" + storedNode(5).getLampId() + ".jpg"));
		assertTrue(new File(Uri.parse(picture).getPath()).exists());
		ImageView shownPicture = (ImageView) row(1).findViewById(R.id.group_iv_lamppic);
		assertTrue(((BitmapDrawable) shownPicture.getDrawable()).getBitmap() != HomeActivity.defaultLampBitmap);
	}

	// ---------------------------------------------------------------------------------------------

	/** The room's row "edit" → name → the name typed → done, back in the room. */
	private void rename(String name) throws Exception {
		chooseFromEditDialog(row(1).findViewById(R.id.groupzig_edit), R.id.edit_name);
		int scans = timesSent(SCAN);
		enterName(name);
		scanned(scans);
	}

	/** Back to Home from the room, then Home's "all devices", its list once answered. */
	private StickyListHeadersListView allDevices() throws Exception {
		shown(home).getView().findViewById(R.id.room_iv_back).performClick();
		shown(home);
		int scans = timesSent(SCAN);
		home.findViewById(R.id.home_iv_lamps).performClick();
		AllZigbeeFragment all = (AllZigbeeFragment) shown(home);
		scanned(scans);
		// the refresh button: the list from this answer alone
		scans = timesSent(SCAN);
		all.getView().findViewById(R.id.all_iv_refersh).performClick();
		scanned(scans);
		return (StickyListHeadersListView) all.getView().findViewById(R.id.all_zwavelist);
	}

	/** The association list shows the lamp (header + row), bound or not. */
	private static Callable<Boolean> bound(ListView lamps, boolean bound) {
		return () -> lamps.getChildCount() == 2 && lamps.getChildAt(1).findViewById(R.id.bind_iv_select) != null
				&& lamps.getChildAt(1).findViewById(R.id.bind_iv_select).isSelected() == bound;
	}

	/** Waits until the gateway has had no frame for 2 s (the app's repeating requests have stopped). */
	private void quiet() throws Exception {
		long[] last = {gateway.frames().size(), System.currentTimeMillis()};
		waitLive(() -> {
			int n = gateway.frames().size();
			if (n != last[0]) {
				last[0] = n;
				last[1] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - last[1] > 2000;
		});
	}

	/** A battery remote control (a portable controller) with 4 association groups. */
	private static ZwaveDevice remote(int node) {
		ZwaveDevice d = zwaveDevice(node, 0x01, 0x01, 4, 0x0300, 0xA101);
		d.battery = 0x64;
		return d;
	}

	/** On a tall phone (the room's rows and panels fit on it), from the start, adds a room on Home (list footer), opens it (right half of its row) and waits for its node list. */
	private void openNewRoom() throws Exception {
		RuntimeEnvironment.setQualifiers("+h1400dp");
		start("zwave");
		addRoomOnHome();
		int scans = timesSent(SCAN);
		openRoomOnHome(0);
		scanned(scans);
	}

	private ExpandableListView list() {
		return (ExpandableListView) shown(home).getView().findViewById(R.id.room_exlv_rf);
	}

	/** The list row at a flat position (all of the room's rows fit on the screen). */
	private View row(int position) {
		ExpandableListView list = list();
		return list.getChildAt(position - list.getFirstVisiblePosition());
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
		return new ZwaveDao(app).query(Constents.currentRoomId);
	}

	private ZwaveInfo storedNode(int node) {
		for (ZwaveInfo info : stored()) {
			if (info.getNodeId() == node) {
				return info;
			}
		}
		return null;
	}

	/** The threads waiting in a read of the gateway's session (TcpClient's reader). */
	private static long sessionReaders() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getMethodName().equals("read"))
				&& Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(TcpClient.class.getName() + "$"))).count();
	}
}
