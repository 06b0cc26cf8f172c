/*
 * Drives the app's Zigbee room screens under Robolectric and, after each user action, checks three
 * things: the frames the gateway object recorded, what the DAOs stored and what the views show.
 * Each test first calls addRoom, which starts the app once and creates the lamps DAO. The test
 * then pairs or adds devices through the gateway and opens a page. Before an action a test records
 * the gateway's frame count as mark; waitSent polls until enough frames follow that mark and
 * traffic has gone quiet, and framesAfter(mark) is compared with the expected list built by zig.
 * The row, allRow and waitShown helpers poll or scroll the real list views, because those lists
 * fill only after the gateway has answered.
 */
package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorralix.easyhome.bean.BindInfo;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.db.BindNewDao;
import com.lorralix.easyhome.db.GroupDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.fragment.AddZigbeeFragment;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.BindFragment;
import com.lorralix.easyhome.fragment.ControlFragment;
import com.lorralix.easyhome.fragment.HomeFragment;
import com.lorralix.easyhome.fragment.LampControlFragment;
import com.lorralix.easyhome.fragment.LampZigbeeGroupControlFragment;
import com.lorralix.easyhome.fragment.MotorControlFragment;
import com.lorralix.easyhome.fragment.MoveToFragment;
import com.lorralix.easyhome.fragment.NameFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.stubs.GatewayStub.ZigbeeDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Zigbee devices in a Zigbee room, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class ZigbeeJobsTest extends AppHost {

	/**
	 * Colour lamp shared by most tests. Its node id 0x1A2B is the address in every frame sent to
	 * it, and pairing stores it as both node id and source id.
	 */
	private static final ZigbeeDevice RGB = new ZigbeeDevice(0x1A2B, 0x0210, 0xC05E, "RGB-CCT-LAMP"); // ZLL colour lamp: type 1

	/**
	 * Created by addRoom on its first call in a test; every test calls addRoom before anything
	 * reads this field.
	 */
	private LampsDao lamps;

	/**
	 * Pairs two devices, keeps only the first from the search page, then checks the stored lamp,
	 * the whole frame sequence and the room's list. The mark is taken after pairing but before the
	 * footer tap, so the permit-join frame sent when the search page opens is the first one
	 * expected.
	 */
	@Test
	public void c1_pairAZigbeeDevice() throws Exception {
		openRoom(addRoom());
		gateway.pairZigbee(RGB);
		gateway.pairZigbee(new ZigbeeDevice(0x3C4D, 0x0100, 0xC05E, "DIM-LAMP"));
		int mark = gateway.frames().size();
		roomFooter().performClick();
		AddZigbeeFragment add = (AddZigbeeFragment) shown(home);
		ListView found = (ListView) add.getView().findViewById(R.id.addz_lv_lamps);
		// Both counts are needed: the adapter can hold two items before the ListView has laid out
		// both child rows, and getChildAt would return null until then.
		waitFor(() -> found.getAdapter().getCount() == 2 && found.getChildCount() == 2);
		assertEquals("RGB-CCT-LAMP", text(found.getChildAt(0), R.id.addz_tv_lampsname));
		assertEquals("DIM-LAMP", text(found.getChildAt(1), R.id.addz_tv_lampsname));
		ShadowDialog.getLatestDialog().findViewById(R.id.progress_stop).performClick(); // "stop searching"
		View first = found.getChildAt(0).findViewById(R.id.addsrv_test);
		tap(first, 20, first.getHeight() / 2f); // select the first one
		assertTrue(found.getChildAt(0).findViewById(R.id.addz_iv_select).isSelected());
		// Leaving the page commits the choice: only now is the selected device stored and the
		// unselected one sent away, as the frames below show.
		add.getView().findViewById(R.id.addz_iv_back).performClick();
		RoomFragment back = waitShown(RoomFragment.class);

		// Exactly one stored lamp proves the unselected DIM-LAMP never reached the database.
		List<LampsInfo> stored = lamps.queryAll();
		assertEquals(1, stored.size());
		LampsInfo lamp = stored.get(0);
		assertEquals(Constents.currentRoomId, lamp.getRoom_id());
		assertEquals(0, lamp.getLamp_type());
		assertEquals(1, lamp.getLamp_rf_type());
		assertEquals(0x1A2B, lamp.getLamp_zigbee_nodeid());
		assertEquals(0x1A2B, lamp.getLamp_zigbee_sourceid());
		assertEquals("RGB-CCT-LAMP", lamp.getLamp_name());
		assertEquals("RGB-CCT-LAMP", lamp.getLamp_zigbee_modleid());
		// The join frames carry this group id split into its high byte and then its low byte.
		int group = Constents.currentRoomGroupId;
		waitSent(mark, 9); // the stop frame comes 12 s after "stop searching"
		assertEquals(Arrays.asList(
				zig(3, 0xFFFFFF, 0, 0x01, 0x11), // permit join
				zig(3, 0xFFFFFF, 0, 0x09, 0x11), // back: stop searching
				zig(1, 0x1A2B, 7, 0x01, 0x41, group >> 8, group), // the chosen lamp joins the room's group
				zig(1, 0x1A2B, 7, 0x01, 0x42, group >> 8, group),
				zig(1, 0x1A2B, 7, 0x01, 0x43, group >> 8, group),
				zig(1, 0x1A2B, 7, 0x01, 0x44, group >> 8, group),
				zig(1, 0x3C4D, 0, 0x02, 0x11), // the other one is told to leave
				zig(3, 0xFFFFFF, 0, 0x05, 0x11), // the room, shown again, asks for its devices
				zig(3, 0xFFFFFF, 0, 0x09, 0x11)), // 12 s after "stop searching"
				framesAfter(mark));
		waitFor(() -> row(back, "RGB-CCT-LAMP") != null);
		// The device told to leave must not appear, even after the room asked the gateway for its
		// devices again.
		assertNull(row(back, "DIM-LAMP"));
	}

	/**
	 * The identify button on the all-devices list sends off and then on to the device's own
	 * address. The mark is taken after the list has loaded, so the list's query frame is not
	 * counted.
	 */
	@Test
	public void c2_identifyADevice() throws Exception {
		RoomInfo room = addRoom();
		pairedZigbeeDevice(room.getRoom_id(), RGB, 1);
		ListView list = openAllDevices(1);
		// The row's room column shows the name of the room the lamp was paired into.
		assertEquals(room.getRoomName(), text(allRow(list, "RGB-CCT-LAMP"), R.id.z_tv_room));
		int mark = gateway.frames().size();
		allRow(list, "RGB-CCT-LAMP").findViewById(R.id.allzig_check).performClick(); // off, 1 s, on: the lamp blinks
		waitSent(mark, 2);
		assertEquals(Arrays.asList(zig(1, 0x1A2B, 1, 0x02, 0x11), zig(1, 0x1A2B, 1, 0x01, 0x11)), framesAfter(mark));
	}

	/**
	 * Two taps on the row's power zone toggle the lamp. After each tap the sent frame, the stored
	 * status and the button's selected state must agree, and selected means off.
	 */
	@Test
	public void c3_lampOnAndOffFromTheRoomList() throws Exception {
		RoomInfo info = addRoom();
		LampsInfo lamp = pairedZigbeeDevice(info.getRoom_id(), RGB, 1);
		RoomFragment room = openRoomWith(info, "RGB-CCT-LAMP");
		int mark = gateway.frames().size();
		tapZone(row(room, "RGB-CCT-LAMP"), 1); // right: the power button
		waitSent(mark, 1);
		assertEquals(Arrays.asList(zig(1, 0x1A2B, 1, 0x02, 0x11)), framesAfter(mark));
		// The first tap sends the off frame and stores status false.
		assertFalse(lamps.queryBylampId(lamp.getLamp_id()).isLamp_status());
		assertTrue(row(room, "RGB-CCT-LAMP").findViewById(R.id.group_iv_kaiguan).isSelected()); // shown off
		tapZone(row(room, "RGB-CCT-LAMP"), 1);
		waitSent(mark, 2);
		assertEquals(zig(1, 0x1A2B, 1, 0x01, 0x11), framesAfter(mark).get(1));
		assertTrue(lamps.queryBylampId(lamp.getLamp_id()).isLamp_status());
		assertFalse(row(room, "RGB-CCT-LAMP").findViewById(R.id.group_iv_kaiguan).isSelected());
	}

	/**
	 * Walks every tab of the lamp's control page: brightness ring, colour disc, colour temperature
	 * ring, RGB sliders and colour loop. After each gesture it checks the frame and the stored
	 * field, and a fresh mark is taken before every gesture so framesAfter holds only that
	 * gesture's frames.
	 */
	@Test
	public void c4_lampControl() throws Exception {
		RoomInfo info = addRoom();
		LampsInfo lamp = pairedZigbeeDevice(info.getRoom_id(), RGB, 1);
		RoomFragment room = openRoomWith(info, "RGB-CCT-LAMP");
		tapZone(row(room, "RGB-CCT-LAMP"), 2); // middle: the lamp's control page
		LampControlFragment control = waitShown(LampControlFragment.class);
		View page = control.getView();
		assertEquals("RGB-CCT-LAMP", text(page, R.id.tv_name));

		int mark = gateway.frames().size(); // brightness: a tap on the ring at 3 o'clock = 25 %
		tapRing(page.findViewById(R.id.dim_cpb), 0);
		waitSent(mark, 2);
		// A ring tap may send the same frame more than once, so assertRepeats accepts one or more
		// identical rounds.
		assertRepeats(framesAfter(mark), zig(1, 0x1A2B, 2, 0x01, 0x11, 63));
		assertEquals(25, lamps.queryBylampId(lamp.getLamp_id()).getLamp_rgbw_br());
		assertEquals("25%", text(page, R.id.tv_value));

		click(page, R.id.iv_rgb); // colour disc: hue 0, saturation 0.6
		// The mark follows the tab click, so only the disc tap's frame is compared.
		mark = gateway.frames().size();
		tapColourDisc(page, 0.6f);
		waitSent(mark, 1);
		assertEquals(Arrays.asList(zig(1, 0x1A2B, 3, 0x0A, 0x11, 0, 152)), framesAfter(mark));
		float[] hsv = new float[3];
		// The stored colour is compared through HSV with tolerances (hue within 1 degree,
		// saturation within 0.01), because the tap position maps to a float.
		Color.colorToHSV(lamps.queryBylampId(lamp.getLamp_id()).getLamp_rgbw(), hsv);
		assertEquals(0, hsv[0], 1);
		assertEquals(0.6, hsv[1], 0.01);

		click(page, R.id.iv_cct); // colour temperature: 9 o'clock on the ring = half warm = 231 mired
		mark = gateway.frames().size();
		tapRing(page.findViewById(R.id.cctPick), 180);
		waitSent(mark, 1);
		assertEquals(Arrays.asList(zig(1, 0x1A2B, 3, 0x01, 0x11, 0x00, 0xE7)), framesAfter(mark));
		// The colour temperature is stored as the ring angle, 180 for the 9 o'clock tap, not as
		// the value sent in the frame.
		assertEquals(180, lamps.queryBylampId(lamp.getLamp_id()).getLamp_rgbw_mode());

		click(page, R.id.iv_rgb); // RGB sliders (stored 0, 255, 255): green all the way down = blue
		click(page, R.id.iv_colorSb);
		mark = gateway.frames().size();
		slide((SeekBar) page.findViewById(R.id.sb_g), 0);
		waitSent(mark, 2);
		// Moving the green bar sends a brightness frame and a colour frame together, so each round
		// has two frames.
		assertRepeats(framesAfter(mark), zig(1, 0x1A2B, 2, 0x01, 0x11, 0xFF), zig(1, 0x1A2B, 3, 0x0A, 0x11, 169, 254));
		assertEquals(0, lamps.queryBylampId(lamp.getLamp_id()).getLamp_rgbw_g());

		click(page, R.id.iv_run); // colour loop: start, fastest, stop
		mark = gateway.frames().size();
		click(page, R.id.iv_start);
		waitSent(mark, 1);
		assertEquals(Arrays.asList(zig(1, 0x1A2B, 3, 0x07, 0x11, 1, 1)), framesAfter(mark));
		assertEquals(1, lamps.queryBylampId(lamp.getLamp_id()).getLamp_rgbw_run());
		mark = gateway.frames().size();
		slide((SeekBar) page.findViewById(R.id.sb_speed), 1);
		waitSent(mark, 2);
		assertRepeats(framesAfter(mark), zig(1, 0x1A2B, 3, 0x07, 0x11, 1, 254));
		// The slider at its right end stores speed 100.
		assertEquals(100, lamps.queryBylampId(lamp.getLamp_id()).getLamp_rgbw_speed());
		mark = gateway.frames().size();
		click(page, R.id.iv_start);
		waitSent(mark, 1);
		assertEquals(Arrays.asList(zig(1, 0x1A2B, 3, 0x07, 0x11, 3, 254)), framesAfter(mark));
		// The second tap on start stops the loop, and the stored run state goes back to 0.
		assertEquals(0, lamps.queryBylampId(lamp.getLamp_id()).getLamp_rgbw_run());
		mark = gateway.frames().size(); // stopped, the speed is only kept: the start sends it (x 255, where the bar's x 254)
		slide((SeekBar) page.findViewById(R.id.sb_speed), 0.6f);
		click(page, R.id.iv_start);
		waitSent(mark, 1);
		// The expected byte is derived from the stored percentage: a stored 60 gives 60 / 100f *
		// 255 = 153, truncated by the int cast.
		int speed = (int) (lamps.queryBylampId(lamp.getLamp_id()).getLamp_rgbw_speed() / 100f * 255);
		assertEquals(Arrays.asList(zig(1, 0x1A2B, 3, 0x07, 0x11, 1, speed)), framesAfter(mark));
	}

	/**
	 * Repeats the lamp gestures on the room's group page. Every frame is addressed in mode 2 to
	 * the room's group id instead of a node id.
	 */
	@Test
	public void c5_roomGroupControl() throws Exception {
		RoomInfo info = addRoom();
		pairedZigbeeDevice(info.getRoom_id(), RGB, 1);
		RoomFragment room = openRoomWith(info, "RGB-CCT-LAMP");
		int group = info.getGroupId();
		room.getView().findViewById(R.id.room_tv_rf).performClick(); // the "Zigbee" tab: the whole room
		View page = waitShown(LampZigbeeGroupControlFragment.class).getView();
		int mark = gateway.frames().size();
		tapRing(page.findViewById(R.id.dim_cpb), 0); // 25 %
		// The brightness tap shows an overlay for one second of looper time. idleFor advances the
		// main looper's clock by that second so the overlay can hide.
		assertFalse(overlayGone()); // the overlay, for a second
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(overlayGone());
		click(page, R.id.iv_timer); // power off, then on
		click(page, R.id.iv_timer);
		click(page, R.id.iv_rgb);
		tapColourDisc(page, 0.6f);
		click(page, R.id.iv_cct);
		tapRing(page.findViewById(R.id.cctPick), 180);
		// Waits for the first five frames before switching to the loop tab, so the loop frame is
		// compared after them in order.
		waitSent(mark, 5);
		click(page, R.id.iv_run);
		SeekBar speed = (SeekBar) page.findViewById(R.id.sb_speed);
		slide(speed, 0.6f); // stopped: the speed is kept for the start (x 255, where the bar's x 254), nothing is sent
		click(page, R.id.iv_start);
		waitSent(mark, 6);
		assertEquals(Arrays.asList( // all to the room's group (mode 02)
				zig(2, group, 2, 0x01, 0x11, 63),
				zig(2, group, 1, 0x02, 0x11),
				zig(2, group, 1, 0x01, 0x11),
				zig(2, group, 3, 0x0A, 0x11, 0, 152),
				zig(2, group, 3, 0x01, 0x11, 0x00, 0xE7),
				zig(2, group, 3, 0x07, 0x11, 1, (int) (speed.getProgress() / 100f * 255))), framesAfter(mark));
	}

	/**
	 * The curtain is paired as type 12. Lift and tilt share one ring, and the rgbw fields hold its
	 * state: r is 0 for lift or 1 for tilt, g holds the lift percentage and b the tilt percentage.
	 */
	@Test
	public void c6_curtainControl() throws Exception {
		RoomInfo info = addRoom();
		LampsInfo curtain = pairedZigbeeDevice(info.getRoom_id(), new ZigbeeDevice(0x5E6F, 0x0203, 0x0104, "ZB-CURTAIN"), 12);
		RoomFragment room = openRoomWith(info, "ZB-CURTAIN");
		tapZone(row(room, "ZB-CURTAIN"), 2);
		View page = waitShown(MotorControlFragment.class).getView();
		int mark = gateway.frames().size();
		click(page, R.id.iv_curtain_lift);
		tapRing(page.findViewById(R.id.motor_cpb), 0); // lift to 25 %
		// The stored fields are checked right after each tap, before any frames are awaited.
		assertEquals(0, lamps.queryBylampId(curtain.getLamp_id()).getLamp_rgbw_r());
		assertEquals(25, lamps.queryBylampId(curtain.getLamp_id()).getLamp_rgbw_g());
		click(page, R.id.iv_curtain_tilt);
		tapRing(page.findViewById(R.id.motor_cpb), 90); // tilt to 50 %
		assertEquals(1, lamps.queryBylampId(curtain.getLamp_id()).getLamp_rgbw_r());
		assertEquals(50, lamps.queryBylampId(curtain.getLamp_id()).getLamp_rgbw_b());
		assertEquals("50%", text(page, R.id.tv_motorvalue));
		click(page, R.id.iv_stop);
		// Three frames are expected: lift 25, tilt 50, then stop.
		waitSent(mark, 3);
		assertEquals(Arrays.asList(
				zig(1, 0x5E6F, 8, 0x01, 0x11, 25),
				zig(1, 0x5E6F, 8, 0x02, 0x11, 50),
				zig(1, 0x5E6F, 8, 0x03, 0x11)), framesAfter(mark));
	}

	/**
	 * The plug is paired as type 11. Its power zone toggles it exactly as a lamp's does, with the
	 * same off and on frames to its own address.
	 */
	@Test
	public void c7_outletOnAndOff() throws Exception {
		RoomInfo info = addRoom();
		LampsInfo plug = pairedZigbeeDevice(info.getRoom_id(), new ZigbeeDevice(0x7A8B, 0x0051, 0x0104, "ZB-PLUG"), 11);
		RoomFragment room = openRoomWith(info, "ZB-PLUG");
		int mark = gateway.frames().size();
		tapZone(row(room, "ZB-PLUG"), 1);
		waitSent(mark, 1);
		assertFalse(lamps.queryBylampId(plug.getLamp_id()).isLamp_status());
		assertTrue(row(room, "ZB-PLUG").findViewById(R.id.group_iv_kaiguan).isSelected());
		tapZone(row(room, "ZB-PLUG"), 1);
		waitSent(mark, 2);
		assertEquals(Arrays.asList(zig(1, 0x7A8B, 1, 0x02, 0x11), zig(1, 0x7A8B, 1, 0x01, 0x11)), framesAfter(mark));
		assertTrue(lamps.queryBylampId(plug.getLamp_id()).isLamp_status());
		assertFalse(row(room, "ZB-PLUG").findViewById(R.id.group_iv_kaiguan).isSelected());
	}

	/**
	 * Binds the lamp to group 2 of a type-10 remote and then undoes the binding. It checks the
	 * stored bindings, group 3's page and exactly two frames.
	 */
	@Test
	public void c8_bindARemoteControlToLamps() throws Exception {
		RoomInfo info = addRoom();
		pairedZigbeeDevice(info.getRoom_id(), RGB, 1);
		LampsInfo remote = pairedZigbeeDevice(info.getRoom_id(), new ZigbeeDevice(0x2233, 0x0810, 0xC05E, "ZGRC-KEY-012"), 10);
		RoomFragment room = openRoomWith(info, "ZGRC-KEY-012", "RGB-CCT-LAMP");
		tapZone(row(room, "ZGRC-KEY-012"), 2); // the remote's page: its 5 groups
		ListView list = bindPage(2);
		assertEquals(2, list.getAdapter().getCount()); // "unbound", the lamp
		int mark = gateway.frames().size();
		// Set before the tap, so the reply the app must join from two reads is the one to the bind
		// frame.
		gateway.cut = 10; // the remote's answer comes in two reads
		// Item 0 is the "unbound" entry, so position 1 is the lamp.
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.bind_iv_select).isSelected());
		// Bindings are looked up by the remote's lamp id and the group number.
		List<BindInfo> bound = new BindNewDao(app).queryById(remote.getLamp_id(), 2);
		assertEquals(1, bound.size());
		assertEquals(0x1A2B, bound.get(0).getBind_lamp_nodeid());
		assertEquals(info.getRoom_id(), bound.get(0).getRoom_id());
		shown(home).getView().findViewById(R.id.bind_iv_back).performClick();
		ListView other = bindPage(3); // the lamp is bound to group 2 only
		// Group 3's page must not show the lamp selected, because the binding is stored per group.
		assertFalse(other.getChildAt(1).findViewById(R.id.bind_iv_select).isSelected());
		shown(home).getView().findViewById(R.id.bind_iv_back).performClick();
		ListView again = bindPage(2);
		again.performItemClick(again.getChildAt(1), 1, 0); // and undo it
		waitFor(() -> again.getChildCount() == 2 && !again.getChildAt(1).findViewById(R.id.bind_iv_select).isSelected());
		assertEquals(0, new BindNewDao(app).queryById(remote.getLamp_id(), 2).size());
		// The lamp's node id 0x1A2B appears split into the bytes 0x1A and 0x2B, followed by group
		// 2. The two frames differ only in their fourth argument.
		assertEquals(Arrays.asList(zig(1, 0x2233, 0, 0x07, 0x11, 0x1A, 0x2B, 2), zig(1, 0x2233, 0, 0x08, 0x11, 0x1A, 0x2B, 2)),
				framesAfter(mark));
	}

	/**
	 * A blank name is rejected and a real one is stored. Then a picture is picked from the album,
	 * cropped and saved under the app's files directory.
	 */
	@Test
	public void c9_renameADeviceAndSetItsPicture() throws Exception {
		RoomInfo info = addRoom();
		LampsInfo lamp = pairedZigbeeDevice(info.getRoom_id(), RGB, 1);
		RoomFragment room = openRoomWith(info, "RGB-CCT-LAMP");
		rename(room, "RGB-CCT-LAMP", ""); // a blank name is not taken
		// Closing the name page shows the room again, so it is looked up afresh rather than
		// reused.
		room = openedAgain("RGB-CCT-LAMP");
		assertEquals("RGB-CCT-LAMP", lamps.queryBylampId(lamp.getLamp_id()).getLamp_name());
		rename(room, "RGB-CCT-LAMP", "Desk lamp");
		room = openedAgain("Desk lamp");
		assertEquals("Desk lamp", lamps.queryBylampId(lamp.getLamp_id()).getLamp_name());

		chooseFromEditDialog(row(room, "Desk lamp").findViewById(R.id.groupzig_edit), R.id.edit_album); // picture from the album
		pickAndCropPicture(40, 30);
		// The expected stored value is a file Uri in the files directory named from "zigbee" and
		// the lamp id; for lamp id 7 that is zigbee7.jpg.
		String picture = Uri.fromFile(new File(app.getFilesDir(), "zigbee" + lamp.getLamp_id() + ".jpg")).toString();
		assertEquals(picture, lamps.queryBylampId(lamp.getLamp_id()).getLamp_picurl());
		// A non-empty file shows the crop was actually written, not only its path stored.
		assertTrue(new File(Uri.parse(picture).getPath()).length() > 0);
	}

	/**
	 * Moves the lamp from the first room to the second through the all-devices list. The group
	 * frames must name both rooms' groups.
	 */
	@Test
	public void c10_moveADeviceToAnotherRoom() throws Exception {
		RoomInfo kitchen = addRoom();
		RoomInfo hall = addRoom();
		LampsInfo lamp = pairedZigbeeDevice(kitchen.getRoom_id(), RGB, 1);
		ListView all = openAllDevices(1);
		allRow(all, "RGB-CCT-LAMP").findViewById(R.id.allzig_move).performClick();
		View page = waitShown(MoveToFragment.class).getView();
		ListView rooms = (ListView) page.findViewById(R.id.move_lv);
		// Both Zigbee rooms are offered as targets, including the lamp's current room.
		assertEquals(2, rooms.getAdapter().getCount());
		rooms.performItemClick(rooms.getChildAt(1), 1, 0); // the second room
		assertTrue(rooms.getChildAt(1).findViewById(R.id.move_select).isSelected());
		int mark = gateway.frames().size();
		page.findViewById(R.id.move_iv_done).performClick();
		// The stored room changes at the done tap, before the one-second return to the list.
		assertEquals(hall.getRoom_id(), lamps.queryBylampId(lamp.getLamp_id()).getRoom_id());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitShown(AllZigbeeFragment.class); // back to the list after a second
		waitSent(mark, 6);
		// The leave frame carries the old group and the join frames the new one, each split into
		// high and low byte.
		int from = kitchen.getGroupId(), to = hall.getGroupId();
		assertEquals(Arrays.asList(
				zig(1, 0x1A2B, 7, 0x02, 0x11, 1, from >> 8, from), // leaves the old room's group
				zig(1, 0x1A2B, 7, 0x01, 0x41, to >> 8, to), // joins the new one's
				zig(1, 0x1A2B, 7, 0x01, 0x42, to >> 8, to),
				zig(1, 0x1A2B, 7, 0x01, 0x43, to >> 8, to),
				zig(1, 0x1A2B, 7, 0x01, 0x44, to >> 8, to),
				zig(3, 0xFFFFFF, 0, 0x05, 0x11)), framesAfter(mark)); // the list, shown again, asks the gateway again
	}

	/**
	 * Reset removes the row and the stored lamp at once, then sends three frames to the lamp's
	 * node.
	 */
	@Test
	public void c11_resetADevice() throws Exception {
		RoomInfo info = addRoom();
		LampsInfo lamp = pairedZigbeeDevice(info.getRoom_id(), RGB, 1);
		RoomFragment room = openRoomWith(info, "RGB-CCT-LAMP");
		int mark = gateway.frames().size();
		row(room, "RGB-CCT-LAMP").findViewById(R.id.groupzig_reset).performClick();
		// Lets the room list refresh after the removal before it is searched.
		settle();
		assertNull(row(room, "RGB-CCT-LAMP"));
		assertTrue(lamps.queryAll().isEmpty());
		waitSent(mark, 3);
		int group = info.getGroupId();
		assertEquals(Arrays.asList(
				zig(1, 0x1A2B, 5, 0x05, 0x11, 0xFF), // delete all its timers
				zig(1, 0x1A2B, 7, 0x02, 0x11, 0xFF, group >> 8, group), // leave all groups
				zig(1, 0x1A2B, 0, 0x02, 0x11)), framesAfter(mark)); // leave the network
	}

	/**
	 * Lists two devices stored in a room and one that exists only in the gateway's network.
	 * Pressing back must restore the default Zigbee mode and show Home.
	 */
	@Test
	public void c12_theListOfAllDevices() throws Exception {
		RoomInfo info = addRoom();
		pairedZigbeeDevice(info.getRoom_id(), RGB, 1);
		pairedZigbeeDevice(info.getRoom_id(), new ZigbeeDevice(0x5E6F, 0x0203, 0x0104, "ZB-CURTAIN"), 12);
		// addZigbee puts the device in the gateway's network without storing it in any room, so
		// its room column stays empty.
		gateway.addZigbee(new ZigbeeDevice(0x3C4D, 0x0100, 0xC05E, "DIM-LAMP")); // in the network, in no room
		int mark = gateway.frames().size();
		ListView all = openAllDevices(3);
		// The mark precedes opening the list, so the single frame expected is the list's query.
		assertEquals(Arrays.asList(zig(3, 0xFFFFFF, 0, 0x05, 0x11)), framesAfter(mark));
		assertEquals(5, all.getAdapter().getCount()); // lamps, their heading; controls, their heading
		assertEquals(info.getRoomName(), text(allRow(all, "RGB-CCT-LAMP"), R.id.z_tv_room));
		assertEquals("", text(allRow(all, "DIM-LAMP"), R.id.z_tv_room));
		assertEquals(info.getRoomName(), text(allRow(all, "ZB-CURTAIN"), R.id.z_tv_room));
		// Back from the all-devices list must reset the shared zigbee_enum as well as return to
		// Home.
		home.onBackPressed();
		settle();
		assertEquals(ZigbeeEnums.zigbee_default, Constents.zigbee_enum);
		assertTrue(shown(home) instanceof HomeFragment);
	}

	// ---- fixture and helpers ----

	/** From the start, adds a room on Home (list footer); returns it as stored. */
	private RoomInfo addRoom() throws Exception {
		// The app starts only on the first call in a test; a second call, as in c10, just adds
		// another room.
		if (home == null) {
			start("zigbee");
			lamps = new LampsDao(app);
		}
		addRoomOnHome();
		settle();
		List<RoomInfo> all = new RoomDao(app).queryRoombyType(Constents.zigbee_type);
		// The new room is taken as the last one of Zigbee type, so this relies on the DAO
		// returning rooms in creation order.
		RoomInfo room = all.get(all.size() - 1);
		// The group id is looked up from GroupDao and set on the returned object, so tests can
		// build group-addressed frames from it.
		room.setGroupId(new GroupDao(app).queryByRoomId(room.getRoom_id()));
		return room;
	}

	/** Opens the room from Home (right half of its row) and waits for its overlay, while it asks the gateway (2 s). */
	private RoomFragment openRoom(RoomInfo info) throws Exception {
		List<RoomInfo> all = new RoomDao(app).queryRoombyType(Constents.zigbee_type);
		int index = 0;
		// Finds the room's position in the Zigbee-type list, which openRoomOnHome takes as its
		// index. If the room is absent the loop runs off the end and get throws.
		while (all.get(index).getRoom_id() != info.getRoom_id()) {
			index++;
		}
		RoomFragment room = openRoomOnHome(index);
		waitOverlayGone();
		return room;
	}

	/** Adds the room's devices and opens it: the room lists what the gateway reports of them. */
	private RoomFragment openRoomWith(RoomInfo info, String... names) throws Exception {
		RoomFragment room = openRoom(info);
		// Polls until every given name has a row; with no names it returns at once.
		waitFor(() -> Arrays.stream(names).allMatch(name -> row(room, name) != null));
		return room;
	}

	/** The room shown again after a page over it closed, once it lists the device. */
	private RoomFragment openedAgain(String name) throws Exception {
		RoomFragment room = waitShown(RoomFragment.class);
		waitFor(() -> row(room, name) != null);
		return room;
	}

	/** Home's "lamps" icon: all devices (AllZigbeeFragment), once the gateway's list has come. */
	private ListView openAllDevices(int devices) throws Exception {
		home.findViewById(R.id.home_iv_lamps).performClick();
		ListView list = (ListView) waitShown(AllZigbeeFragment.class).getView().findViewById(R.id.all_lv_zigbee);
		waitFor(() -> {
			int rows = 0;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Items that are null are not counted as devices; in c12, five items hold three
				// devices.
				rows += list.getAdapter().getItem(i) != null ? 1 : 0;
			}
			return rows == devices && overlayGone();
		});
		return list;
	}

	/** The row of all devices whose name (or model id) reads so, scrolled into view. */
	private static View allRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows outside the visible range have no child view, so the list is scrolled to the
			// row and settled until it is laid out.
			if (i < list.getFirstVisiblePosition() || i > list.getLastVisiblePosition()) {
				list.setSelection(i);
				settle();
			}
			// Child views are indexed from the first visible position: with position 3 first
			// visible, item 5 is child 2.
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			TextView t = row == null ? null : (TextView) row.findViewById(R.id.z_tv_lampsname);
			if (t != null && name.equals(t.getText().toString())) {
				return row;
			}
		}
		// Unlike row, this throws, because callers expect the device to be listed.
		throw new AssertionError("no row " + name);
	}

	/** On the remote's page (ControlFragment), its group's button: the lamps to bind to it (BindFragment). */
	private ListView bindPage(int group) throws Exception {
		// The remote's page shows five group buttons; group n is child n - 1.
		RecyclerView groups = (RecyclerView) waitShown(ControlFragment.class).getView().findViewById(R.id.rcv);
		waitFor(() -> groups.getChildCount() == 5);
		groups.getChildAt(group - 1).performClick();
		return (ListView) waitShown(BindFragment.class).getView().findViewById(R.id.bind_lv);
	}

	/** Swipe, "edit", "name" (NameFragment): types the name and taps "done". */
	private void rename(RoomFragment room, String name, String typed) throws Exception {
		// The name field must open holding the current name before the new one is typed.
		View page = chooseFromEditDialog(row(room, name).findViewById(R.id.groupzig_edit), R.id.edit_name).getView();
		assertEquals(name, ((EditText) page.findViewById(R.id.edit_et_name)).getText().toString());
		enterName(typed);
		settle();
	}

	/** A tap on the page's colour disc right of its centre: hue 0, this saturation. */
	private static void tapColourDisc(View page, float saturation) {
		View disc = page.findViewById(R.id.colorPick);
		// The usable radius is half the disc's shorter side minus a 12 dp margin. For a 300 px
		// disc at density 2 this is 150 - 24 = 126, so saturation 0.6 taps 75.6 px right of the
		// centre.
		float radius = Math.min(disc.getWidth(), disc.getHeight()) / 2f - 12 * disc.getResources().getDisplayMetrics().density;
		tap(disc, disc.getWidth() / 2f + saturation * radius, disc.getHeight() / 2f);
	}

	/**
	 * Settles after the click so the page's handlers and the layout finish before the next step.
	 */
	private static void click(View page, int id) {
		page.findViewById(id).performClick();
		settle();
	}

	/** The frames are one or more rounds of the expected ones (the app sends at most one round per 200 ms). */
	private static void assertRepeats(List<String> sent, String... round) {
		// The count must be a whole multiple of the round: with a two-frame round, four frames
		// pass if they alternate as given, and three fail.
		assertTrue("sent " + sent, sent.size() > 0 && sent.size() % round.length == 0);
		for (int i = 0; i < sent.size(); i++) {
			assertEquals(round[i % round.length], sent.get(i));
		}
	}

	/** The room list's row of the device named so (scrolled into view), or null. */
	private static View row(RoomFragment room, String name) {
		// Searches the adapter's groups, where each device is one group item. Returns null instead
		// of throwing so waitFor can poll it.
		ExpandableListView list = (ExpandableListView) room.getView().findViewById(R.id.room_exlv_rf);
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			LampsInfo lamp = (LampsInfo) list.getExpandableListAdapter().getGroup(g);
			if (lamp != null && name.equals(lamp.getLamp_name())) {
				// Group index and flat list position differ once any group is expanded, so the
				// packed position is converted first.
				int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
				if (flat < list.getFirstVisiblePosition() || flat > list.getLastVisiblePosition()) {
					list.setSelection(flat);
					settle();
				}
				View row = list.getChildAt(flat - list.getFirstVisiblePosition());
				TextView t = row == null ? null : (TextView) row.findViewById(R.id.group_tv_lampsname);
				// The row is returned only if its shown name matches too; a row that is not yet
				// laid out or has been recycled yields null.
				return t != null && name.equals(t.getText().toString()) ? row : null;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private <T> T waitShown(Class<T> type) throws Exception {
		// A fragment of the right type can be shown before its view exists, so both conditions are
		// polled.
		waitFor(() -> type.isInstance(shown(home)) && shown(home).getView() != null);
		settle();
		return (T) shown(home);
	}

	/** Lets the main looper's near tasks (layout passes, short delays) run. */
	private static void settle() {
		// Runs 50 ms of main-looper time only; real background threads are not waited for here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Waits until the gateway has got at least count frames after the first n, and then nothing for 400 ms. */
	private void waitSent(int n, int count) throws Exception {
		// Gives up after 15 s of wall-clock time and reports the frames received.
		long end = System.currentTimeMillis() + 15000;
		// Starting at -1 makes the first pass count as a change, which opens the first quiet
		// window.
		int seen = -1;
		long quiet = 0;
		while (true) {
			int now = framesAfter(n).size();
			if (now != seen) {
				seen = now;
				// Every new frame restarts the 400 ms quiet window, so frames that are late but
				// still due are also collected.
				quiet = System.currentTimeMillis() + 400;
			}
			if (now >= count && System.currentTimeMillis() > quiet) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("sent " + framesAfter(n));
			}
			settle();
			// Looper time is advanced and real time passes, so both main-thread work and other
			// threads can send.
			Thread.sleep(20);
		}
	}
}
