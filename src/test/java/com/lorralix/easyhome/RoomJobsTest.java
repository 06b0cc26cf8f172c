/*
 * Robolectric tests for the Home screen's room list: listing by type, adding, renaming, setting a
 * picture, deleting, switching a room off and on, and opening a Zigbee room. Rooms are created in
 * one of two ways. Some are stored through RoomDao before start. Others are added through the UI
 * by newRoom, which reads back the first room whose type index matches (zigbee 0, wifi 1, zwave
 * 2). Each test checks the DAOs' stored rows and the frames the gateway stub received, which are
 * built with zig, rf and zwave.
 */
package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.SceneInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.db.EventDao;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The rooms on the first screen (HomeFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class RoomJobsTest extends AppHost {

	@Test
	public void b1_listTheRoomsOfTheChosenType() throws Exception {
		// Rooms are stored before start, so Home lists them on its first show; type 0 is Zigbee,
		// and the Garage of type 1 must stay out of the list.
		RoomDao rooms = new RoomDao(app);
		rooms.insertRoom(room("Kitchen", true, 0));
		rooms.insertRoom(room("Bedroom", false, 0));
		rooms.insertRoom(room("Garage", true, 1));
		start("zigbee");
		assertTrue(shown(home) instanceof HomeFragment);
		ListView list = roomList();
		assertEquals(2 + 1, list.getCount()); // two Zigbee rooms and the "+" footer
		assertEquals("Kitchen", name(0));
		// A room stored as on shows an unselected power icon, and an off room a selected one.
		assertFalse(list.getChildAt(0).findViewById(R.id.item_home_power).isSelected());
		assertEquals("Bedroom", name(1));
		assertTrue(list.getChildAt(1).findViewById(R.id.item_home_power).isSelected());
	}

	@Test
	public void b2_addARoom() throws Exception {
		start("zigbee");
		addRoomOnHome();
		assertEquals(1 + 1, roomList().getCount());
		assertEquals(app.getString(R.string.defaultRoomName), name(0));
		List<RoomInfo> stored = new RoomDao(app).queryRoombyType(0);
		assertEquals(1, stored.size());
		RoomInfo room = stored.get(0);
		assertEquals(app.getString(R.string.defaultRoomName), room.getRoomName());
		// A new room starts on, without a picture.
		assertTrue(room.isOn());
		assertNull(room.getPic_url());
		int group = new GroupDao(app).queryByRoomId(room.getRoom_id());
		// The room's group id lies in 1..65534.
		assertTrue(group >= 1 && group <= 65534);
		int[] scenes = new int[3]; // Zigbee, RF, Z-Wave scenes of the new room
		for (SceneInfo scene : new SceneDao(app).queryScene()) {
			assertEquals(room.getRoom_id(), scene.getRoom_id());
			// scene_type indexes the array, giving the count per type.
			scenes[scene.getScene_type()]++;
		}
		assertEquals("[12, 8, 12]", Arrays.toString(scenes));
		for (String frame : gateway.frames()) {
			// Adding a room sends no frame with the A5 head.
			assertFalse(frame, frame.startsWith("A5"));
		}
	}

	@Test
	public void b3_renameARoom() throws Exception {
		int id = newRoom("zigbee");
		String before = app.getString(R.string.defaultRoomName);

		// a mistake: the name emptied and "done" tapped; the room keeps its name
		NameFragment name = (NameFragment) chooseFromEditDialog(editButton(0), R.id.edit_name);
		assertEquals(before, ((EditText) name.getView().findViewById(R.id.edit_et_name)).getText().toString());
		name.getView().findViewById(R.id.edit_iv_x).performClick();
		name.getView().findViewById(R.id.edit_tv_done).performClick();
		assertTrue(shown(home) instanceof HomeFragment);
		assertEquals(before, new RoomDao(app).queryById(id).getRoomName());
		assertEquals(before, name(0));

		chooseFromEditDialog(editButton(0), R.id.edit_name);
		// enterName returns the screen shown after done, which must be Home again.
		assertTrue(enterName("Living room") instanceof HomeFragment);
		assertEquals("Living room", new RoomDao(app).queryById(id).getRoomName());
		assertEquals("Living room", name(0));
	}

	@Test
	public void b4_aRoomsPictureFromTheCameraAndFromTheAlbum() throws Exception {
		int id = newRoom("zigbee");
		// The camera and the album both write the same file, room<id>.jpg in the app's files
		// directory, stored as a file URI.
		String stored = Uri.fromFile(new File(app.getFilesDir(), "room" + id + ".jpg")).toString();

		// camera: the permission is granted, CameraActivity takes an 80x60 photo
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		chooseFromEditDialog(editButton(0), R.id.edit_camera);
		Intent toCamera = leaveHome();
		assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
		Intent capture = shadowOf(camera).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera result carries its bitmap in the "data" extra.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
		assertTrue(camera.isFinishing());
		// The camera activity's result code and intent are handed back to Home, which stores the
		// picture's URI.
		backHome(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		assertEquals(stored, new RoomDao(app).queryById(id).getPic_url());
		assertEquals("80x60", pictureSize(picture(0)));

		// album: a 90x60 picture is picked, CropImageActivity cuts its middle square
		chooseFromEditDialog(editButton(0), R.id.edit_album);
		pickAndCropPicture(90, 60);
		assertEquals(stored, new RoomDao(app).queryById(id).getPic_url());
		// A 90x60 picture cropped to its middle square gives 60x60, the shorter side.
		assertEquals("60x60", pictureSize(picture(0)));
	}

	@Test
	public void b5_deleteARoomWithItsDevices() throws Exception {
		int id = newRoom("zigbee");
		int group = new GroupDao(app).queryByRoomId(id);
		storedLamp(id, 0, 0, "Desk lamp", 0x1A2B);

		roomList().getChildAt(0).findViewById(R.id.delete).performClick();
		// The dialog title is the delete-room string, a space and the room's name.
		assertEquals(app.getString(R.string.deleteroom) + " " + app.getString(R.string.defaultRoomName), title(dialog()));
		close(dialog());

		assertEquals(1, roomList().getCount()); // only the "+" footer
		assertNull(new RoomDao(app).queryById(id));
		// queryByRoomId gives 0 once the room's group is gone.
		assertEquals(0, new GroupDao(app).queryByRoomId(id));
		assertTrue(new LampsDao(app).query(id).isEmpty());
		// The room's scenes are deleted with it; it was the only room, so none are left.
		assertTrue(new SceneDao(app).queryScene().isEmpty());
		// the gateway tells every device to leave the room's group: broadcast 07 02, p1 01, p2p3 the group
		waitForFrame(zig(0x03, 0xFFFFFF, 0x07, 0x02, 0x11, 0x01, group >> 8, group));
		addRoomOnHome();
		roomList().getChildAt(0).findViewById(R.id.delete).performClick();
		assertNull(dialogAfterTurn()); // the phone turns while the question shows: it is not asked again
	}

	@Test
	public void b5_deleteAnRfRoomTheGatewayForgetsItsTimers() throws Exception {
		int id = newRoom("wifi");
		addRoomOnHome();
		openRoomOnHome(1).getView().findViewById(R.id.room_iv_back).performClick(); // the other room, opened last
		EventInfo timer = new EventInfo(); // the first room's RF timer, serial 3
		timer.setRoom_id(id);
		timer.setEvent_type(1);
		timer.setEvent_serial_number(3);
		new EventDao(app).insert(timer);
		// Frame count before the delete, so rfSent(mark) holds only what the delete caused.
		int mark = gateway.frames().size();
		roomList().getChildAt(0).findViewById(R.id.delete).performClick();
		close(dialog());
		assertNull(new RoomDao(app).queryById(id));
		waitLive(() -> !rfSent(mark).isEmpty());
		// Characters 2 to 7 of an rf frame for this room are the room's three id bytes; they are
		// followed here by serial 03.
		assertEquals("E6" + rf(id, 0, 0, 0, 0, 0).substring(2, 8) + "030000000000AAAA", rfSent(mark).get(0)); // E6: the room's serial 3
	}

	@Test
	public void b6_zigbeeRoomAllOffAndOn() throws Exception {
		int id = newRoom("zigbee");
		int group = new GroupDao(app).queryByRoomId(id);
		View power = roomList().getChildAt(0).findViewById(R.id.item_home_power);
		for (int on : new int[] {0, 1}) { // off, then on again
			tapLeftHalf(0);
			assertEquals(on == 0, power.isSelected());
			assertEquals(on == 1, new RoomDao(app).queryById(id).isOn());
			waitForFrame(zig(0x02, group, 0x01, 2 - on, 0x11)); // group off 02, on 01
			// The next tap waits until the overlay has gone.
			waitOverlayGone();
		}
	}

	@Test
	public void b6_rfRoomAllOffAndOn() throws Exception {
		int id = newRoom("wifi");
		tapLeftHalf(0);
		assertFalse(new RoomDao(app).queryById(id).isOn());
		// Each switch sends its frame three times, so counts of 3 and then 6 mark each step as
		// done.
		waitLive(() -> rfSent(0).size() >= 3);
		tapLeftHalf(0);
		assertTrue(new RoomDao(app).queryById(id).isOn());
		waitLive(() -> rfSent(0).size() >= 6);
		// each RF frame goes three times: all lamps (FF) off 02 0A 8F, then on 02 0A 90
		String off = rf(id, 0x01, 0xFF, 0x02, 0x0A, 0x8F), on = rf(id, 0x01, 0xFF, 0x02, 0x0A, 0x90);
		// rfSent(0) is compared whole, so no other RF frame may have been sent.
		assertEquals(Arrays.asList(off, off, off, on, on, on), rfSent(0));
	}

	@Test
	public void b6_zwaveRoomAllOffAndOn() throws Exception {
		int id = newRoom("zwave");
		for (int i = 0; i < 2; i++) { // off, then on: no lamp yet, nothing to send, the overlay goes again
			tapLeftHalf(0);
			waitOverlayGone();
		}
		// two Z-Wave lamps already added to this room (nodes 2 and 3)
		ZwaveStatusDao status = new ZwaveStatusDao(app);
		int[] lampIds = new int[2];
		for (int i = 0; i < 2; i++) {
			ZwaveInfo info = new ZwaveInfo();
			info.setRoomId(id);
			info.setNodeId(2 + i);
			info.setName("Lamp " + (2 + i));
			info.setHint(1);
			info.setDevicetype(0);
			// The inserted row id is the lamp id that the status table keys on.
			lampIds[i] = (int) new ZwaveDao(app).insert(info);
			// Status 1 stores each lamp as on before the loop.
			status.insert(id, lampIds[i], 1);
			gateway.addZwave(new ZwaveDevice(2 + i, 0x04, 0x11, 0x01));
		}
		for (int on : new int[] {0, 1}) { // off, then on again
			tapLeftHalf(0);
			assertEquals(on == 1, new RoomDao(app).queryById(id).isOn());
			// Basic Set 00 (FF) to node 2; the gateway's 06 brings the command for node 3
			waitForFrame(zwave(0x0A, 0x00, 0x13, 2, 0x03, 0x20, 0x01, on * 0xFF, 0x25, 0x88));
			waitForFrame(zwave(0x0A, 0x00, 0x13, 3, 0x03, 0x20, 0x01, on * 0xFF, 0x25, 0x88));
			waitOverlayGone();
			// Both lamps' stored statuses follow the room: 0 after off, 1 after on.
			assertEquals(on, status.queryStatus(lampIds[0]));
			assertEquals(on, status.queryStatus(lampIds[1]));
		}
	}

	@Test
	public void b7_openAZigbeeRoomListsTheDevicesTheGatewayReports() throws Exception {
		gateway.addZigbee(new ZigbeeDevice(0x1A2B, 0x0210, 0xC05E, "RGBW-LAMP"));
		gateway.addZigbee(new ZigbeeDevice(0x3C4D, 0x0820, 0xC05E, "REMOTE"));
		int id = newRoom("zigbee");
		storedLamp(id, 0, 0, "Desk lamp", 0x1A2B);
		storedLamp(id, 0, 10, "Remote", 0x3C4D);
		storedLamp(id, 0, 0, "Gone lamp", 0x5E6F); // no longer on the gateway

		RoomFragment shownRoom = openRoomOnHome(0);
		// The room page shows the stored room name as its title.
		assertEquals(new RoomDao(app).queryById(id).getRoomName(), text(shownRoom.getView(), R.id.room_tv_roomname));
		waitForFrame(zig(0x03, 0xFFFFFF, 0x00, 0x05, 0x11)); // get all devices
		ExpandableListAdapter devices =
				((ExpandableListView) shownRoom.getView().findViewById(R.id.room_exlv_rf)).getExpandableListAdapter();
		// Only lamps that are both stored and reported by the gateway are listed, so the count
		// settles at 2 without "Gone lamp".
		waitLive(() -> names(devices).size() == 2);
		assertEquals("[Desk lamp, Remote]", names(devices).toString());
		waitOverlayGone();
	}

	/** From the start, adds a room of the type on Home; returns its id. */
	private int newRoom(String type) throws Exception {
		start(type);
		addRoomOnHome();
		// The type string's index in this list is the room type number, and the test's new room is
		// the only one of that type.
		return new RoomDao(app).queryRoombyType(Arrays.asList("zigbee", "wifi", "zwave").indexOf(type)).get(0).getRoom_id();
	}

	/**
	 * Builds an unsaved room for RoomDao.insertRoom; type 0 is Zigbee, 1 is RF.
	 */
	private static RoomInfo room(String name, boolean on, int type) {
		RoomInfo room = new RoomInfo();
		room.setRoomName(name);
		room.setOn(on);
		room.setType(type);
		return room;
	}

	/** The names of the lamps the room lists. */
	private static List<String> names(ExpandableListAdapter devices) {
		// Groups that are not LampsInfo are skipped, so only lamp names are returned.
		return IntStream.range(0, devices.getGroupCount()).mapToObj(devices::getGroup).filter(g -> g instanceof LampsInfo)
				.map(g -> ((LampsInfo) g).getLamp_name()).collect(Collectors.toList());
	}

	/** A finger on the left half of the room's row: the room's power. */
	private void tapLeftHalf(int row) {
		View srv = roomList().getChildAt(row).findViewById(R.id.srv_test);
		// A quarter of the width at half the height lands in the row's left half.
		tap(srv, srv.getWidth() * 0.25f, srv.getHeight() / 2f);
	}

	private ImageView picture(int row) {
		return (ImageView) roomList().getChildAt(row).findViewById(R.id.item_home_pic);
	}

	private String name(int row) {
		return text(roomList().getChildAt(row), R.id.item_home_name);
	}

	/** The row's "edit" (revealed by a swipe). */
	private View editButton(int row) {
		return roomList().getChildAt(row).findViewById(R.id.edit);
	}
}
