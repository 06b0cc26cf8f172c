package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.SceneInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.crop.CropImageActivity;
import com.lorralix.easyhome.db.GroupDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SceneDao;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveStatusDao;
import com.lorralix.easyhome.fragment.HomeFragment;
import com.lorralix.easyhome.fragment.NameFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.stubs.GatewayStub.ZigbeeDevice;
import com.lorralix.easyhome.stubs.GatewayStub.ZwaveDevice;
import com.lorralix.easyhome.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

/** Jobs B1-B7: the rooms on the first screen (HomeFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class RoomJobsTest extends AppHost {

	private final Application app = RuntimeEnvironment.getApplication();
	private HomeActivity home;

	@Test
	public void b1_listTheRoomsOfTheChosenType() throws Exception {
		RoomDao rooms = new RoomDao(app);
		rooms.insertRoom(room("Kitchen", true, 0));
		rooms.insertRoom(room("Bedroom", false, 0));
		rooms.insertRoom(room("Garage", true, 1));
		home = start("zigbee");
		assertTrue(shown(home) instanceof HomeFragment);
		ListView list = roomList();
		assertEquals(2 + 1, list.getCount()); // two Zigbee rooms and the "+" footer
		assertEquals("Kitchen", name(0));
		assertFalse(list.getChildAt(0).findViewById(R.id.item_home_power).isSelected());
		assertEquals("Bedroom", name(1));
		assertTrue(list.getChildAt(1).findViewById(R.id.item_home_power).isSelected());
	}

	@Test
	public void b2_addARoom() throws Exception {
		home = start("zigbee");
		addRoom();
		assertEquals(1 + 1, roomList().getCount());
		assertEquals(app.getString(R.string.defaultRoomName), name(0));
		List<RoomInfo> stored = new RoomDao(app).queryRoombyType(0);
		assertEquals(1, stored.size());
		RoomInfo room = stored.get(0);
		assertEquals(app.getString(R.string.defaultRoomName), room.getRoomName());
		assertTrue(room.isOn());
		assertNull(room.getPic_url());
		int group = new GroupDao(app).queryByRoomId(room.getRoom_id());
		assertTrue(group >= 1 && group <= 65534);
		int[] scenes = new int[3]; // Zigbee, RF, Z-Wave scenes of the new room
		for (SceneInfo scene : new SceneDao(app).queryScene()) {
			assertEquals(room.getRoom_id(), scene.getRoom_id());
			scenes[scene.getScene_type()]++;
		}
		assertEquals("[12, 8, 12]", Arrays.toString(scenes));
		for (String frame : gateway.frames()) {
			assertFalse(frame, frame.startsWith("A5"));
		}
	}

	@Test
	public void b3_renameARoom() throws Exception {
		home = start("zigbee");
		addRoom();
		int id = new RoomDao(app).queryRoombyType(0).get(0).getRoom_id();
		String before = app.getString(R.string.defaultRoomName);

		// a mistake: the name emptied and "done" tapped; the room keeps its name
		editDialog(0).findViewById(R.id.edit_name).performClick();
		NameFragment name = (NameFragment) shown(home);
		EditText field = (EditText) name.getView().findViewById(R.id.edit_et_name);
		assertEquals(before, field.getText().toString());
		name.getView().findViewById(R.id.edit_iv_x).performClick();
		name.getView().findViewById(R.id.edit_tv_done).performClick();
		assertTrue(shown(home) instanceof HomeFragment);
		assertEquals(before, new RoomDao(app).queryById(id).getRoomName());
		assertEquals(before, name(0));

		editDialog(0).findViewById(R.id.edit_name).performClick();
		name = (NameFragment) shown(home);
		((EditText) name.getView().findViewById(R.id.edit_et_name)).setText("Living room");
		name.getView().findViewById(R.id.edit_tv_done).performClick();
		assertTrue(shown(home) instanceof HomeFragment);
		assertEquals("Living room", new RoomDao(app).queryById(id).getRoomName());
		assertEquals("Living room", name(0));
	}

	@Test
	public void b4_aRoomsPictureFromTheCameraAndFromTheAlbum() throws Exception {
		home = start("zigbee");
		addRoom();
		int id = new RoomDao(app).queryRoombyType(0).get(0).getRoom_id();
		String stored = Uri.fromFile(new File(app.getFilesDir(), "room" + id + ".jpg")).toString();

		// camera: the permission is granted, CameraActivity takes an 80x60 photo
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		editDialog(0).findViewById(R.id.edit_camera).performClick();
		Intent toCamera = leaveHome();
		assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
		assertTrue(camera.isFinishing());
		backHome(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		assertEquals(stored, new RoomDao(app).queryById(id).getPic_url());
		assertEquals("80x60", size(picture(0)));

		// album: a 90x60 picture is picked, CropImageActivity cuts its middle square
		File garden = new File(app.getCacheDir(), "garden.png");
		FileOutputStream out = new FileOutputStream(garden);
		Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		editDialog(0).findViewById(R.id.edit_album).performClick();
		Intent pick = leaveHome();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		backHome(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(garden)));
		Intent toCrop = leaveHome();
		assertEquals(CropImageActivity.class.getName(), toCrop.getComponent().getClassName());
		assertEquals(Uri.fromFile(garden), toCrop.getData());
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		backHome(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		assertEquals(stored, new RoomDao(app).queryById(id).getPic_url());
		assertEquals("60x60", size(picture(0)));
	}

	@Test
	public void b5_deleteARoomWithItsDevices() throws Exception {
		home = start("zigbee");
		addRoom();
		int id = new RoomDao(app).queryRoombyType(0).get(0).getRoom_id();
		int group = new GroupDao(app).queryByRoomId(id);
		new LampsDao(app).insert(lamp(id, 0x1A2B, 0, "Desk lamp"));

		roomList().getChildAt(0).findViewById(R.id.delete).performClick();
		shown(home);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.deleteroom) + " " + app.getString(R.string.defaultRoomName),
				((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
		confirm.findViewById(R.id.dialog_yes).performClick();
		shown(home);

		assertEquals(1, roomList().getCount()); // only the "+" footer
		assertNull(new RoomDao(app).queryById(id));
		assertEquals(0, new GroupDao(app).queryByRoomId(id));
		assertTrue(new LampsDao(app).query(id).isEmpty());
		assertTrue(new SceneDao(app).queryScene().isEmpty());
		// the gateway tells every device to leave the room's group: broadcast 07 02, p1 01, p2p3 the group
		waitForFrame(zigbee(0x03, 0xFFFFFF, 0x07, 0x02, 0x01, group >> 8, group, 0, 0));
	}

	@Test
	public void b6_zigbeeRoomAllOffAndOn() throws Exception {
		home = start("zigbee");
		addRoom();
		int id = new RoomDao(app).queryRoombyType(0).get(0).getRoom_id();
		int group = new GroupDao(app).queryByRoomId(id);

		View power = roomList().getChildAt(0).findViewById(R.id.item_home_power);
		tapLeftHalf(0);
		assertTrue(power.isSelected());
		assertFalse(new RoomDao(app).queryById(id).isOn());
		waitForFrame(zigbee(0x02, group, 0x01, 0x02, 0, 0, 0, 0, 0)); // group off
		waitLive(overlayGone());

		tapLeftHalf(0);
		assertFalse(power.isSelected());
		assertTrue(new RoomDao(app).queryById(id).isOn());
		waitForFrame(zigbee(0x02, group, 0x01, 0x01, 0, 0, 0, 0, 0)); // group on
		waitLive(overlayGone());
	}

	@Test
	public void b6_rfRoomAllOffAndOn() throws Exception {
		home = start("wifi");
		addRoom();
		int id = new RoomDao(app).queryRoombyType(1).get(0).getRoom_id();

		tapLeftHalf(0);
		assertFalse(new RoomDao(app).queryById(id).isOn());
		waitLive(rfFrames(3));
		tapLeftHalf(0);
		assertTrue(new RoomDao(app).queryById(id).isOn());
		waitLive(rfFrames(6));
		// each RF frame goes three times: all lamps (FF) off 02 0A 90, then on 02 0A 8F
		String off = rf(id, 0x90), on = rf(id, 0x8F);
		assertEquals(Arrays.asList(off, off, off, on, on, on), rfFrames());
	}

	@Test
	public void b6_zwaveRoomAllOffAndOn() throws Exception {
		home = start("zwave");
		addRoom();
		int id = new RoomDao(app).queryRoombyType(2).get(0).getRoom_id();
		// two Z-Wave lamps already added to this room (nodes 2 and 3)
		ZwaveDao zwave = new ZwaveDao(app);
		ZwaveStatusDao status = new ZwaveStatusDao(app);
		int[] lampIds = new int[2];
		for (int i = 0; i < 2; i++) {
			ZwaveInfo info = new ZwaveInfo();
			info.setRoomId(id);
			info.setNodeId(2 + i);
			info.setName("Lamp " + (2 + i));
			info.setHint(1);
			info.setDevicetype(0);
			lampIds[i] = (int) zwave.insert(info);
			status.insert(id, lampIds[i], 1);
			gateway.addZwave(new ZwaveDevice(2 + i, 0x04, 0x11, 0x01));
		}

		tapLeftHalf(0);
		assertFalse(new RoomDao(app).queryById(id).isOn());
		// Basic Set 00 to node 2; the gateway's 06 brings the command for node 3
		waitForFrame(zwaveSet(2, 0x00));
		waitForFrame(zwaveSet(3, 0x00));
		waitLive(overlayGone());
		assertEquals(0, status.queryStatus(lampIds[0]));
		assertEquals(0, status.queryStatus(lampIds[1]));

		tapLeftHalf(0);
		assertTrue(new RoomDao(app).queryById(id).isOn());
		waitForFrame(zwaveSet(2, 0xFF));
		waitForFrame(zwaveSet(3, 0xFF));
		waitLive(overlayGone());
		assertEquals(1, status.queryStatus(lampIds[0]));
		assertEquals(1, status.queryStatus(lampIds[1]));
	}

	@Test
	public void b7_openAZigbeeRoomListsTheDevicesTheGatewayReports() throws Exception {
		gateway.addZigbee(new ZigbeeDevice(0x1A2B, 0x0210, 0xC05E, "RGBW-LAMP"));
		gateway.addZigbee(new ZigbeeDevice(0x3C4D, 0x0820, 0xC05E, "REMOTE"));
		home = start("zigbee");
		addRoom();
		RoomInfo room = new RoomDao(app).queryRoombyType(0).get(0);
		LampsDao lamps = new LampsDao(app);
		lamps.insert(lamp(room.getRoom_id(), 0x1A2B, 0, "Desk lamp"));
		lamps.insert(lamp(room.getRoom_id(), 0x3C4D, 10, "Remote"));
		lamps.insert(lamp(room.getRoom_id(), 0x5E6F, 0, "Gone lamp")); // no longer on the gateway

		View row = roomList().getChildAt(0).findViewById(R.id.srv_test);
		tap(row, row.getWidth() * 0.75f, row.getHeight() / 2f);
		RoomFragment shownRoom = (RoomFragment) shown(home);
		assertEquals(room.getRoomName(),
				((TextView) shownRoom.getView().findViewById(R.id.room_tv_roomname)).getText().toString());
		waitForFrame(zigbee(0x03, 0xFFFFFF, 0x00, 0x05, 0, 0, 0, 0, 0)); // get all devices
		final ExpandableListAdapter devices =
				((ExpandableListView) shownRoom.getView().findViewById(R.id.room_exlv_rf)).getExpandableListAdapter();
		waitLive(new Callable<Boolean>() {
			public Boolean call() {
				return names(devices).size() == 2;
			}
		});
		assertEquals("[Desk lamp, Remote]", names(devices).toString());
		waitLive(overlayGone());
	}

	private static RoomInfo room(String name, boolean on, int type) {
		RoomInfo room = new RoomInfo();
		room.setRoomName(name);
		room.setOn(on);
		room.setType(type);
		return room;
	}

	private static LampsInfo lamp(int room, int node, int rfType, String name) {
		LampsInfo lamp = new LampsInfo();
		lamp.setRoom_id(room);
		lamp.setLamp_type(0);
		lamp.setLamp_rf_type(rfType);
		lamp.setLamp_name(name);
		lamp.setLamp_zigbee_nodeid(node);
		lamp.setLamp_zigbee_sourceid(node);
		return lamp;
	}

	private static List<String> names(ExpandableListAdapter devices) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < devices.getGroupCount(); i++) {
			if (devices.getGroup(i) instanceof LampsInfo) {
				names.add(((LampsInfo) devices.getGroup(i)).getLamp_name());
			}
		}
		return names;
	}

	/** A finger on the left half of the room's row: the room's power. */
	private void tapLeftHalf(int row) {
		View srv = roomList().getChildAt(row).findViewById(R.id.srv_test);
		tap(srv, srv.getWidth() * 0.25f, srv.getHeight() / 2f);
	}

	/** Like waitFor, with the phone's clock running along, so that the app's delayed messages come due. */
	private static void waitLive(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Callable<Boolean> overlayGone() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return HomeActivity.home_progress.getVisibility() == View.GONE;
			}
		};
	}

	/** Waits until the gateway has received a frame matching the pattern (hex); returns it. */
	private String waitForFrame(final String pattern) throws Exception {
		final String[] found = new String[1];
		try {
			waitLive(new Callable<Boolean>() {
				public Boolean call() {
					for (String frame : gateway.frames()) {
						if (frame.matches(pattern)) {
							found[0] = frame;
							return true;
						}
					}
					return false;
				}
			});
		} catch (AssertionError e) {
			throw new AssertionError("no frame " + pattern + " in " + gateway.frames());
		}
		if (found[0].startsWith("A5")) { // Zigbee checksum: the low byte of the sum of bytes 1-18
			int sum = 0;
			for (int i = 1; i < 19; i++) {
				sum += Integer.parseInt(found[0].substring(2 * i, 2 * i + 2), 16);
			}
			assertEquals(found[0], String.format("%02X", sum & 0xff), found[0].substring(38, 40));
		}
		return found[0];
	}

	/** A 21-byte Zigbee frame: A5, a serial, source 000000, mode, target, 00, cls 00 cmd 11, p1-p5, checksum, AA. */
	private static String zigbee(int mode, int target, int cls, int cmd, int... p) {
		return String.format("A5..000000%02X%06X00%02X00%02X11%02X%02X%02X%02X%02X..AA", mode, target & 0xFFFFFF, cls, cmd,
				p[0] & 0xff, p[1] & 0xff, p[2] & 0xff, p[3] & 0xff, p[4] & 0xff);
	}

	/** The RF frames the gateway received (the heartbeat's lone FF left out). */
	private List<String> rfFrames() {
		List<String> rf = new ArrayList<String>();
		for (String frame : gateway.frames()) {
			if (frame.startsWith("55")) {
				rf.add(frame);
			}
		}
		return rf;
	}

	private Callable<Boolean> rfFrames(final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return rfFrames().size() >= count;
			}
		};
	}

	/** The 12-byte RF frame 55 R1 R2 R3 01 FF 02 0A cmd CS AA AA, the room id hashed with the phone's "random" seed. */
	private String rf(int room, int cmd) {
		Random rand = new Random(PreferenceUtils.getInt(app, "random", 0));
		int r = room * rand.nextInt(0x80) * rand.nextInt(0x80) * rand.nextInt(0x80) % 16777215;
		int[] b = {0x55, r >> 16 & 0xff, r >> 8 & 0xff, r & 0xff, 0x01, 0xFF, 0x02, 0x0A, cmd, 0, 0xAA, 0xAA};
		b[9] = (0x01 + 0xFF + 0x02 + 0x0A + cmd) & 0xff;
		StringBuilder hex = new StringBuilder();
		for (int x : b) {
			hex.append(String.format("%02X", x));
		}
		return hex.toString();
	}

	/** Z-Wave Basic Set: 01 0A 00 13 node 03 20 01 value 25 88 checksum. */
	private static String zwaveSet(int node, int value) {
		int[] b = {0x01, 0x0A, 0x00, 0x13, node, 0x03, 0x20, 0x01, value, 0x25, 0x88, 0};
		int cs = 0xFF;
		for (int i = 1; i < 11; i++) {
			cs ^= b[i];
		}
		b[11] = cs;
		StringBuilder hex = new StringBuilder();
		for (int x : b) {
			hex.append(String.format("%02X", x));
		}
		return hex.toString();
	}

	/** HomeActivity hands over to the activity it started (paused and stopped, as the phone does). */
	private Intent leaveHome() {
		Intent next = shadowOf(home).getNextStartedActivity();
		homeController.pause().stop();
		return next;
	}

	/** Back to HomeActivity with the started activity's result. */
	private void backHome(Intent request, int resultCode, Intent result) {
		homeController.restart().start();
		shadowOf(home).receiveResult(request, resultCode, result);
		homeController.resume();
		shown(home);
	}

	private ImageView picture(int row) {
		return (ImageView) roomList().getChildAt(row).findViewById(R.id.item_home_pic);
	}

	private static String size(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	private ListView roomList() {
		shown(home);
		return (ListView) home.findViewById(R.id.home_lv_homes);
	}

	private String name(int row) {
		return ((TextView) roomList().getChildAt(row).findViewById(R.id.item_home_name)).getText().toString();
	}

	/** Taps the list's "+" footer. */
	private void addRoom() {
		ListView list = roomList();
		list.performItemClick(list.getChildAt(list.getChildCount() - 1), list.getCount() - 1, 0);
		shown(home);
	}

	/** The row's "edit" (revealed by a swipe) opens the edit dialog. */
	private Dialog editDialog(int row) {
		roomList().getChildAt(row).findViewById(R.id.edit).performClick();
		shown(home);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}
}
