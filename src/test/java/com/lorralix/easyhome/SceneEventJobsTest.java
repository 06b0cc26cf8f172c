package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.SceneInfo;
import com.lorralix.easyhome.bean.ZwaveEventInfo;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.GroupDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SceneDao;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveEventsDao;
import com.lorralix.easyhome.fragment.EventColorsFragment;
import com.lorralix.easyhome.fragment.EventFragment;
import com.lorralix.easyhome.fragment.NameFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.fragment.SceneFragment;
import com.lorralix.easyhome.fragment.ZwaveEventFragment;
import com.lorralix.easyhome.stubs.GatewayStub.ZigbeeDevice;
import com.lorralix.easyhome.view.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Scenes of a room and timed events of a lamp, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class SceneEventJobsTest extends AppHost {

	private int roomId;

	@Test
	public void f1_runAndSaveAZigbeeScene() throws Exception {
		SceneFragment scenes = openScenes("zigbee");
		ListView list = (ListView) scenes.getView().findViewById(R.id.secene_lv);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("Zigbee Scene3", text(list.getChildAt(2), R.id.scene_tv_name));
		int group = new GroupDao(home).queryByRoomId(roomId);
		int mark = gateway.frames().size();
		View srv = list.getChildAt(2).findViewById(R.id.srv_test);
		tap(srv, srv.getWidth() / 4f, srv.getHeight() / 2f); // run scene 3
		waitOverlayGone();
		list.getChildAt(2).findViewById(R.id.scene_save).performClick(); // store the room's lamps as scene 3
		waitOverlayGone();
		// group mode (02) to the room's group; class 04, command 02 recall / 01 store, p1 = scene index
		assertEquals(Arrays.asList(zig(2, group, 4, 0x02, 0x11, 2), zig(2, group, 4, 0x01, 0x11, 2)), zigbeeSent(mark));
	}

	@Test
	public void f2_runAndSaveAnRfScene() throws Exception {
		SceneFragment scenes = openScenes("wifi");
		ListView list = (ListView) scenes.getView().findViewById(R.id.secene_lv);
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("Wi-Fi Scene4", text(list.getChildAt(3), R.id.scene_tv_name));
		int mark = gateway.frames().size();
		View srv = list.getChildAt(3).findViewById(R.id.srv_test);
		tap(srv, srv.getWidth() * 0.75f, srv.getHeight() / 2f); // run scene 4
		String scene4 = rf(roomId, 0x01, 0xFF, 0x02, 0x0D, 0x9A);
		waitFor(() -> rfSent(mark).size() >= 6);
		list.getChildAt(3).findViewById(R.id.scene_save).performClick(); // store scene 4
		waitFor(() -> rfSent(mark).size() >= 12);
		String run = rf(roomId, 0x01, 0xFF, 0x02, 0x14, 0xB0), save = rf(roomId, 0x01, 0xFF, 0x02, 0x14, 0xB1);
		assertEquals(Arrays.asList(run, run, run, scene4, scene4, scene4, save, save, save, scene4, scene4, scene4),
				rfSent(mark));
	}

	@Test
	public void f3_runAndSaveAZwaveScene() throws Exception {
		openRoom("zwave");
		addZwaveDevice(zwaveLamp(5));
		addZwaveDevice(zwaveLamp(6));
		shown(home).getView().findViewById(R.id.room_tv_scene).performClick();
		SceneFragment scenes = (SceneFragment) shown(home);
		ListView list = sceneList(scenes);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("Z-Wave Scene2", text(list.getChildAt(1), R.id.scene_tv_name));
		int mark = gateway.frames().size();
		View srv = list.getChildAt(1).findViewById(R.id.srv_test);
		tap(srv, srv.getWidth() * 0.75f, srv.getHeight() / 2f); // run scene 2: lamp after lamp, each on the gateway's 06
		waitOverlayGone();
		list.getChildAt(1).findViewById(R.id.scene_save).performClick(); // store scene 2 in each lamp
		waitOverlayGone();
		assertEquals(Arrays.asList(
				zwave(0x0B, 0x00, 0x13, 5, 0x04, 0x2B, 0x01, 2, 0x00, 0x25, 0x88), // Scene Activation Set, scene 2
				zwave(0x0B, 0x00, 0x13, 6, 0x04, 0x2B, 0x01, 2, 0x00, 0x25, 0x88),
				zwave(0x0D, 0x00, 0x13, 5, 0x06, 0x2C, 0x01, 2, 0x00, 0x00, 0x00, 0x25, 0x88), // Scene Actuator Conf Set
				zwave(0x0D, 0x00, 0x13, 6, 0x06, 0x2C, 0x01, 2, 0x00, 0x00, 0x00, 0x25, 0x88)), zwaveSent(mark));
		// a new picture for scene 2: the Z-Wave list shows it
		editScene(scenes, 1, R.id.edit_album);
		pickAndCropPicture(90, 60);
		assertEquals("60x60", pictureSize((ImageView) sceneList(scenes).getChildAt(1).findViewById(R.id.scene_iv_pic)));
	}

	@Test
	public void f4_nameAndPictureOfAScene() throws Exception {
		SceneFragment scenes = openScenes("wifi");
		SceneInfo scene = sceneRow(scenes, 1);
		// name: a new one is stored; an empty one (the "x" clears the field) leaves the name as it was
		NameFragment name = (NameFragment) editScene(scenes, 1, R.id.edit_name);
		assertEquals("Wi-Fi Scene2", ((EditText) name.getView().findViewById(R.id.edit_et_name)).getText().toString());
		scenes = (SceneFragment) enterName("Dinner");
		assertEquals("Dinner", stored(scene).getScene_name());
		assertEquals("Dinner", text(sceneList(scenes).getChildAt(1), R.id.scene_tv_name));
		name = (NameFragment) editScene(scenes, 1, R.id.edit_name);
		name.getView().findViewById(R.id.edit_iv_x).performClick();
		name.getView().findViewById(R.id.edit_tv_done).performClick();
		scenes = (SceneFragment) shown(home);
		assertEquals("Dinner", stored(scene).getScene_name());

		// picture from the album: a 90x60 picture is picked, CropImageActivity cuts its middle square
		editScene(scenes, 1, R.id.edit_album);
		pickAndCropPicture(90, 60);
		File file = new File(app.getFilesDir(), "rf_scene" + scene.getScene_id() + ".jpg");
		assertEquals(Uri.fromFile(file).toString(), stored(scene).getScene_picurl());
		scenes = (SceneFragment) shown(home);
		assertEquals("60x60", pictureSize((ImageView) sceneList(scenes).getChildAt(1).findViewById(R.id.scene_iv_pic)));
	}

	@Test
	public void g1_timerOfAZigbeeLamp() throws Exception {
		start("zigbee");
		addRoomOnHome();
		roomId = new RoomDao(home).queryRoombyType(Constents.zigbee_type).get(0).getRoom_id();
		int node = 0x1A2B; // an RGB lamp paired earlier (C1): in the gateway's network and in the room
		int lampId = pairedZigbeeDevice(roomId, new ZigbeeDevice(node, 0x0210, 0xC05E, "RGB-CCT-LAMP"), 1).getLamp_id();
		openRoomOnHome(0);
		waitOverlayGone();
		ExpandableListView devices = (ExpandableListView) shown(home).getView().findViewById(R.id.room_exlv_rf);
		waitFor(() -> devices.getExpandableListAdapter().getGroupCount() > 1 && devices.getChildCount() > 2); // header, lamp
		tapZone(devices.getChildAt(1), 2); // the lamp's page
		int mark = gateway.frames().size();
		shown(home).getView().findViewById(R.id.iv_timer).performClick(); // its timers
		EventFragment events = (EventFragment) shown(home);
		// on entry the gateway's clock is set: broadcast, class 05 command 01, p1-p5 = year-2000, month, day, hour, minute
		waitFor(() -> zigbeeSent(mark).size() >= 1);
		assertTrue(zigbeeSent(mark).get(0).matches("A5\\.\\.00000003FFFFFF0005000111.{10}\\.\\.AA"));

		// add: serial 1 of 64; time 7:30 PM, Monday and Wednesday, label; brightness to the middle
		addEvent(events);
		setTime(events, 1, 7, 30, new int[] {1, 3}, "Wake up");
		events = (EventFragment) shown(home);
		eventZone(eventRow(events, 0), 2);
		EventColorsFragment colours = (EventColorsFragment) shown(home);
		SeekBar br = (SeekBar) colours.getView().findViewById(R.id.ecolor_br);
		slide(br, 0.5f);
		int level = br.getProgress();
		colours.getView().findViewById(R.id.ecolor_tv_done).performClick();
		events = (EventFragment) shown(home);
		EventInfo event = new EventDao(home).query(lampId).get(0);
		assertEquals(Arrays.asList(1, 0, 1, 7, 30, level), Arrays.asList(event.getEvent_serial_number(), event.getEvent_type(),
				event.getEvent_ampm(), event.getEvent_hour(), event.getEvent_minute(), event.getEvent_rgbw_br()));
		assertEquals("1,3,", event.getEvent_week());
		assertEquals("Wake up", event.getEvent_name());
		View row = eventRow(events, 0);
		assertEquals("7:30 PM Wake up Mon, Wed", eventRowText(row));
		assertEquals(Collections.emptyList(), timerFrames(zigbeeSent(mark))); // an event off duty is not sent (the clock is set on each return)

		// enable: the weekly timer, 84 bytes in one write: week head, on, colour (hue, saturation), brightness
		eventZone(row, 1);
		assertTrue(eventRow(events, 0).findViewById(R.id.event_iv_toggle).isSelected());
		assertEquals(true, new EventDao(home).query(lampId).get(0).isEvent_iswork());
		waitFor(() -> timerFrames(zigbeeSent(mark)).size() >= 4);
		assertEquals(Arrays.asList(
				zig(1, node, 5, 0x03, 0x41, 1, 0x01, 0x80 | 0x05, 19, 30), // serial 1, on duty, Mon+Wed, 19:30
				zig(1, node, 1, 0x01, 0x42),
				zig(1, node, 3, 0x0A, 0x43, 0, 254), // the lamp's red: hue 0, full saturation
				zig(1, node, 2, 0x01, 0x44, (int) (255 * (level / 100f)))), timerFrames(zigbeeSent(mark)));

		// delete: the lamp forgets timer 1
		eventRow(events, 0).findViewById(R.id.event_delete).performClick();
		shown(home);
		assertEquals(0, new EventDao(home).query(lampId).size());
		waitFor(() -> timerFrames(zigbeeSent(mark)).size() >= 5);
		assertEquals(zig(1, node, 5, 0x05, 0x11, 1), timerFrames(zigbeeSent(mark)).get(4));

		// a one-time timer of the lamp running its colour loop at 60 %: the run frames (53 on, 54, 55) carry the speed as 1-254
		events.getView().findViewById(R.id.event_iv_back).performClick();
		View lampPage = shown(home).getView();
		lampPage.findViewById(R.id.iv_run).performClick();
		lampPage.findViewById(R.id.iv_start).performClick();
		SeekBar speed = (SeekBar) lampPage.findViewById(R.id.sb_speed);
		slide(speed, 0.6f);
		lampPage.findViewById(R.id.iv_timer).performClick();
		events = (EventFragment) shown(home);
		addEvent(events);
		eventZone(eventRow(events, 0), 1);
		waitForFrame(zig(1, node, 3, 0x07, 0x55, 1, (int) (speed.getProgress() / 100f * 254)));
	}

	@Test
	public void g2_timerOfAnRfLamp() throws Exception {
		openRoom("wifi");
		RoomFragment room = addRfLamp(1); // an RGB lamp, node 0, on
		ExpandableListView list = (ExpandableListView) room.getView().findViewById(R.id.room_exlv_rf);
		tapZone(list.getChildAt(0), 0); // its picture opens its panel; the panel's second row: timers
		int entry = gateway.frames().size();
		list.setSelectedChild(0, 1, true); // scrolled down to it
		shown(home);
		View timers = null;
		for (int i = 0; i < list.getChildCount() && timers == null; i++) {
			timers = list.getChildAt(i).findViewById(R.id.room_event);
		}
		timers.performClick();
		EventFragment events = (EventFragment) shown(home);
		String on = rf(roomId, 0x01, 0x01, 0x02, 0x0A, 0x93);
		waitFor(() -> rfSent(entry).size() >= 9); // on entry the lamp's state: on, colour, brightness, three times each
		assertEquals(Arrays.asList(on, on, on), rfSent(entry).subList(0, 3));
		int lampId = new LampsDao(home).query(roomId).get(0).getLamp_id();

		// add (the list's "+"): serial 1 of 16; time 7:30 PM, once, label; brightness to the middle (shown as it goes)
		addEvent(events);
		int mark = gateway.frames().size();
		setTime(events, 1, 7, 30, null, "Wake up");
		events = (EventFragment) shown(home);
		eventZone(eventRow(events, 0), 2);
		EventColorsFragment colours = (EventColorsFragment) shown(home);
		SeekBar br = (SeekBar) colours.getView().findViewById(R.id.ecolor_br);
		slide(br, 0.5f);
		int level = br.getProgress();
		waitForFrame(rf(roomId, 0x01, 0x01, 0x08, 0x4C, Math.round(level / 100f * 64)));
		colours.getView().findViewById(R.id.ecolor_tv_done).performClick();
		events = (EventFragment) shown(home);
		EventInfo event = new EventDao(home).query(lampId).get(0);
		assertEquals(Arrays.asList(1, 1, 1, 7, 30, level), Arrays.asList(event.getEvent_serial_number(), event.getEvent_type(),
				event.getEvent_ampm(), event.getEvent_hour(), event.getEvent_minute(), event.getEvent_rgbw_br()));
		assertEquals("", event.getEvent_week());
		assertEquals("7:30 PM Wake up No repeat", eventRowText(eventRow(events, 0)));
		assertTrue(!heads(rfSent(mark)).contains("E1")); // an event off duty is not sent

		// enable: a one-time timer, 7 frames of 12 bytes in one write, three times (the day it falls on is stored)
		eventZone(eventRow(events, 0), 1);
		assertTrue(eventRow(events, 0).findViewById(R.id.event_iv_toggle).isSelected());
		String r = roomBytes();
		int red = Color.red(Color.HSVToColor(new float[] {0, 1, level / 100f}));
		int b = Math.round(level / 100f * 64);
		String colour = String.format("66%sF201%02X0000%02XAAAA", r, red, (0xF3 + red) & 0xff); // colour at that brightness
		String bright = String.format("66%s0101084C%02X%02XAAAA", r, b, (0x56 + b) & 0xff);
		List<String> day = Arrays.asList("E1" + r + "............AAAA", // the time now
				"E2" + r + "01010200....AAAA", // serial 1, on duty, type 2, no week days (the time is in E3)
				"E3" + r + "......131E..AAAA", // the day it falls on, 19:30
				"66" + r + "0101020A93A1AAAA", colour, bright, bright); // on, colour, brightness
		List<String> sent = timerFrames(mark, 21);
		for (int i = 0; i < 21; i++) {
			assertTrue(sent.get(i), sent.get(i).matches(day.get(i % 7)));
		}
		assertTrue(new EventDao(home).query(lampId).get(0).getEvent_day() > 0);

		// repeat on Monday and Wednesday: the weekly timer (6 frames), sent once as the time screen closes
		mark = gateway.frames().size();
		setTime(events, 1, 7, 30, new int[] {1, 3}, null);
		events = (EventFragment) shown(home);
		assertEquals("1,3,", new EventDao(home).query(lampId).get(0).getEvent_week());
		sent = timerFrames(mark, 6);
		List<String> week = Arrays.asList("E1" + r + "............AAAA", "E2" + r + "01010205131EAAAA", // Mon+Wed = 05
				"66" + r + "0101020A93A1AAAA", colour, bright, bright);
		for (int i = 0; i < 6; i++) {
			assertTrue(sent.get(i), sent.get(i).matches(week.get(i)));
		}
		assertEquals(1, Collections.frequency(heads(rfSent(mark)), "E2"));

		// delete (revealed by a swipe): the gateway forgets serial 1
		int deleted = gateway.frames().size();
		eventRow(events, 0).findViewById(R.id.event_delete).performClick();
		shown(home);
		assertEquals(0, new EventDao(home).query(lampId).size());
		waitFor(() -> Collections.frequency(heads(rfSent(deleted)), "E6") >= 3);
		String delete = "E6" + r + "0100000000" + "00AAAA";
		assertEquals(3, Collections.frequency(rfSent(deleted), delete));
	}

	@Test
	public void g3_timerOfAZwaveLamp() throws Exception {
		openRoom("zwave");
		addZwaveDevice(zwaveLamp(5)); // an RGBW lamp
		ExpandableListView devices = (ExpandableListView) shown(home).getView().findViewById(R.id.room_exlv_rf);
		tapZone(devices.getChildAt(1), 2); // the lamp's page
		int mark = gateway.frames().size();
		shown(home).getView().findViewById(R.id.iv_timer).performClick(); // its timers
		ZwaveEventFragment events = (ZwaveEventFragment) shown(home);
		waitFor(() -> timers(mark).size() >= 1); // on entry the gateway's clock: 01 0A 00 F2 01 05 year-2000 month day hour minute
		assertTrue(timers(mark).get(0).matches("010A00F20105.{10}.."));
		int lampId = new ZwaveDao(home).query(roomId).get(0).getLampId();

		// add: serial 1 of 64; time 7:30 PM, Monday and Wednesday, label; brightness to the middle
		addEvent(events);
		setTime(events, 1, 7, 30, new int[] {1, 3}, "Wake up");
		events = (ZwaveEventFragment) shown(home);
		eventZone(eventRow(events, 0), 2);
		View colours = shown(home).getView(); // ZwaveEventColorsFragment
		SeekBar br = (SeekBar) colours.findViewById(R.id.zwave_br);
		slide(br, 0.5f);
		int level = br.getProgress();
		colours.findViewById(R.id.zwave_run).performClick(); // the colour loop's panel: its speed to three quarters
		SeekBar speed = (SeekBar) colours.findViewById(R.id.zwave_speed);
		slide(speed, 0.75f);
		assertTrue(speed.getProgress() > 50);
		assertEquals(speed.getProgress(), new ZwaveEventsDao(home).query(lampId).get(0).getZevent_speed()); // stored as it moves
		colours.findViewById(R.id.zwave_run).performClick(); // the loop off again: a steady colour
		colours.findViewById(R.id.zcolor_tv_done).performClick();
		events = (ZwaveEventFragment) shown(home);
		ZwaveEventInfo event = new ZwaveEventsDao(home).query(lampId).get(0);
		assertEquals(Arrays.asList(1, 2, 1, 7, 30, level), Arrays.asList(event.getZevent_serial_number(), event.getZevent_mode(),
				event.getZevent_ampm(), event.getZevent_hour(), event.getZevent_minute(), event.getZevent_br()));
		assertEquals("1,3,", event.getZevent_week());
		assertEquals("Wake up", event.getZevent_name());
		View row = eventRow(events, 0);
		assertEquals("7:30 PM Wake up Mon, Wed", eventRowText(row));
		assertEquals(3, timers(mark).size()); // only the clock, on each return: an event off duty is not sent

		// enable: the weekly timer in one frame: 01 LL 00 F2 03 NN, the week, the actions (on, brightness, colour)
		eventZone(row, 1);
		assertTrue(eventRow(events, 0).findViewById(R.id.event_iv_toggle).isSelected());
		assertEquals(true, new ZwaveEventsDao(home).query(lampId).get(0).isZevent_iswork());
		waitFor(() -> timers(mark).size() >= 4);
		int colour = event.getZevent_sendcolor(), w = (int) (event.getZevent_w() / 100f * 255);
		assertEquals(zwave(0x2E, 0x00, 0xF2, 0x03, 0x29,
				0x01, 0x01, 0x80 | 0x05, 19, 30, // serial 1, on duty, Mon+Wed, 19:30
				0x07, 0x13, 5, 0x03, 0x20, 0x01, 0xFF, 0x25, // Basic Set on
				0x08, 0x13, 5, 0x04, 0x26, 0x01, (int) (level / 100f * 99), 0xFF, 0x25, // Multilevel Set
				0x12, 0x13, 5, 0x0E, 0x33, 0x05, 0x05, 0x00, w, 0x01, 255 - w, 0x02, Color.red(colour), 0x03, Color.green(colour),
				0x04, Color.blue(colour), 0xFF, 0x25), timers(mark).get(3)); // Color Set, 5 components

		// delete: the gateway forgets timer 1
		eventRow(events, 0).findViewById(R.id.event_delete).performClick();
		shown(home);
		assertEquals(0, new ZwaveEventsDao(home).query(lampId).size());
		waitFor(() -> timers(mark).size() >= 5);
		assertEquals(zwave(0x06, 0x00, 0xF2, 0x05, 0x01, 0x01), timers(mark).get(4));
	}

	// ---- fixture and helpers ----

	/** From the start, adds a room on Home (list footer), opens it (right half of its row) and its scenes. */
	private SceneFragment openScenes(String type) throws Exception {
		openRoom(type);
		shown(home).getView().findViewById(R.id.room_tv_scene).performClick();
		return (SceneFragment) shown(home);
	}

	/** From the start, adds a room on Home and opens it; waits for the room's overlay to go. */
	private RoomFragment openRoom(String type) throws Exception {
		start(type);
		addRoomOnHome();
		RoomFragment room = openRoomOnHome(0);
		roomId = Constents.currentRoomId;
		waitOverlayGone();
		return room;
	}

	private static ListView sceneList(SceneFragment scenes) {
		return (ListView) scenes.getView().findViewById(R.id.secene_lv);
	}

	/** The scene shown in this row, as stored. */
	private SceneInfo sceneRow(SceneFragment scenes, int row) {
		String name = text(sceneList(scenes).getChildAt(row), R.id.scene_tv_name);
		for (SceneInfo s : new SceneDao(home).queryById()) {
			if (s.getScene_name().equals(name)) {
				return s;
			}
		}
		throw new AssertionError(name);
	}

	private SceneInfo stored(SceneInfo scene) {
		for (SceneInfo s : new SceneDao(home).queryById()) {
			if (s.getScene_id() == scene.getScene_id()) {
				return s;
			}
		}
		return null;
	}

	/** The row's "edit" (revealed by a swipe), then an item of the edit dialog; returns the screen then shown. */
	private Fragment editScene(SceneFragment scenes, int row, int item) {
		return chooseFromEditDialog(sceneList(scenes).getChildAt(row).findViewById(R.id.scene_edit), item);
	}

	/** The timer list's "+" footer. */
	private void addEvent(Fragment events) {
		ListView list = (ListView) events.getView().findViewById(R.id.event_lv);
		int plus = list.getAdapter().getCount() - 2; // footers: "+", "clear all"
		list.performItemClick(list.getAdapter().getView(plus, null, list), plus, 0);
		shown(home);
	}

	private View eventRow(Fragment events, int position) {
		shown(home);
		return ((ListView) events.getView().findViewById(R.id.event_lv)).getChildAt(position);
	}

	/** What a timer row reads: the time, AM or PM, the label, the repeat days. */
	private static String eventRowText(View row) {
		return text(row, R.id.tv_time) + " " + text(row, R.id.tv_am_pm) + " " + text(row, R.id.tv_name) + " " + text(row, R.id.tv_repeat);
	}

	/** A tap in a timer row's zone: 0 left (time), 1 right (on duty), 2 between (colour). */
	private void eventZone(View row, int zone) {
		View srv = row.findViewById(R.id.srv_test);
		float dp = srv.getResources().getDisplayMetrics().density;
		float x = zone == 0 ? 10 : zone == 1 ? srv.getWidth() - 10 : srv.getWidth() - 95 * dp;
		tap(srv, x, srv.getHeight() / 2f);
		shown(home);
	}

	/** On the time screen of the first timer: the wheels, the repeat days and the label, then "done". */
	private void setTime(Fragment events, int ampm, int hour, int minute, int[] days, String label) {
		eventZone(eventRow(events, 0), 0);
		View page = shown(home).getView();
		turn((WheelView) page.findViewById(R.id.time_ampm_week), ampm);
		turn((WheelView) page.findViewById(R.id.time_hour_week), hour - 1);
		turn((WheelView) page.findViewById(R.id.time_min_week), minute);
		if (days != null) {
			page.findViewById(R.id.time_rl_repeat).performClick();
			ListView week = (ListView) shown(home).getView().findViewById(R.id.week_lv);
			for (int day : days) {
				week.performItemClick(week.getChildAt(day), day, 0);
			}
			shown(home).getView().findViewById(R.id.week_iv_back).performClick();
		}
		if (label != null) {
			shown(home).getView().findViewById(R.id.time_rl_lable).performClick();
			((EditText) shown(home).getView().findViewById(R.id.label_et_name)).setText(label);
			shown(home).getView().findViewById(R.id.label_tv_done).performClick();
		}
		shown(home).getView().findViewById(R.id.time_tv_done).performClick();
	}

	/** A finger drags the wheel up or down until the item wanted is in the middle, then lets go. */
	private static void turn(WheelView wheel, int item) {
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		while (wheel.getCurrentItem() != item) {
			y += wheel.getCurrentItem() < item ? -4 : 4;
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The Z-Wave frames the gateway got after the first n, without the node list requests. */
	private List<String> zwaveSent(int n) {
		return framesAfter(n).stream().filter(f -> f.startsWith("01") && !f.equals(SCAN)).collect(Collectors.toList());
	}

	/** The Z-Wave timer frames (function F2: clock, timers, delete) the gateway got after the first n. */
	private List<String> timers(int n) {
		return zwaveSent(n).stream().filter(f -> f.substring(4, 8).equals("00F2")).collect(Collectors.toList());
	}

	/** The room's three RF id bytes (RoomIdUtils), as hex. */
	private String roomBytes() throws Exception {
		return rf(roomId, 0, 0, 0, 0, 0).substring(2, 8);
	}

	/** Waits for this many RF frames after the first n, from the first timer head (E1) on, and returns them. */
	private List<String> timerFrames(int n, int count) throws Exception {
		waitFor(() -> heads(rfSent(n)).contains("E1") && rfSent(n).size() - heads(rfSent(n)).indexOf("E1") >= count);
		List<String> rf = rfSent(n);
		int at = heads(rf).indexOf("E1");
		return rf.subList(at, at + count);
	}

	/** The first bytes of the frames. */
	private static List<String> heads(List<String> frames) {
		return frames.stream().map(f -> f.substring(0, 2)).collect(Collectors.toList());
	}

	/** The Zigbee frames other than the clock's (class 05 command 01). */
	private static List<String> timerFrames(List<String> zigbee) {
		return zigbee.stream().filter(f -> !f.substring(20, 26).equals("050001")).collect(Collectors.toList());
	}
}
