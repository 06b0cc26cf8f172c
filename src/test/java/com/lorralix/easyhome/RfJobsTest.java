package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.fragment.AddRfFragment;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.HomeFragment;
import com.lorralix.easyhome.fragment.LampControlFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.fragment.TwoSelectDialog;
import com.lorralix.easyhome.utils.RoomIdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs D1-D5: RF ("Wi-Fi") lamps in an RF room. RF frames need no replies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class RfJobsTest extends AppHost {

	private HomeActivity home;
	private int roomId;

	@Test
	public void d1d2_addAnRfLampAndSwitchItOffAndOn() throws Exception {
		RoomFragment room = openNewRoomWithLamp(1);
		LampsInfo lamp = new LampsDao(home).query(roomId).get(0);
		assertEquals(1, new LampsDao(home).query(roomId).size());
		assertEquals(1, lamp.getLamp_type());
		assertEquals(LampsInfo.RGB, lamp.getLamp_rf_type());
		assertEquals(0, lamp.getLamp_zigbee_nodeid());
		View row = row(room, 0);
		assertEquals("RGB 1", ((TextView) row.findViewById(R.id.group_tv_lampsname)).getText().toString());
		View power = row.findViewById(R.id.group_iv_kaiguan);
		assertFalse(power.isSelected());

		View srv = row.findViewById(R.id.srv_test);
		tap(srv, srv.getWidth() - 10, srv.getHeight() / 2f);
		String off = rf(0x01, 0x01, 0x02, 0x0A, 0x92);
		waitForFrame(off, 3);
		assertTrue(power.isSelected());
		assertFalse(new LampsDao(home).query(roomId).get(0).isLamp_status());

		tap(srv, srv.getWidth() - 10, srv.getHeight() / 2f);
		String on = rf(0x01, 0x01, 0x02, 0x0A, 0x93);
		waitForFrame(on, 3);
		assertFalse(power.isSelected());
		assertTrue(new LampsDao(home).query(roomId).get(0).isLamp_status());
	}

	@Test
	public void d3_controlAnRfLampOnItsPageAndInTheRoomList() throws Exception {
		RoomFragment room = openNewRoomWithLamp(0);
		View srv = row(room, 0).findViewById(R.id.srv_test);
		tap(srv, srv.getWidth() / 2f, srv.getHeight() / 2f);
		LampControlFragment control = (LampControlFragment) shown(home);
		View page = control.getView();
		// colour by sliders (the lamp's are 255, 255, 255): red to the middle
		page.findViewById(R.id.iv_colorSb).performClick();
		SeekBar red = (SeekBar) page.findViewById(R.id.sb_r);
		slide(red, 0.5f);
		assertTrue(red.getProgress() > 100 && red.getProgress() < 155);
		waitForFrame(rf(0xF2, 0x01, red.getProgress(), 0xFF, 0xFF), 1);
		// run: custom modes, start (jump), next (fade), speed half
		page.findViewById(R.id.iv_run).performClick();
		page.findViewById(R.id.iv_runMode).performClick();
		page.findViewById(R.id.iv_start).performClick();
		waitForFrame(rf(0x01, 0x01, 0x02, 0x93, 0x20), 3);
		page.findViewById(R.id.iv_next).performClick();
		waitForFrame(rf(0x01, 0x01, 0x02, 0x95, 0x20), 3);
		assertEquals("Fade", ((TextView) page.findViewById(R.id.tv_mode)).getText().toString());
		SeekBar speed = (SeekBar) page.findViewById(R.id.sb_speed);
		slide(speed, 0.5f);
		waitForFrame(rf(0x01, 0x01, 0x08, 0x22, Math.round(speed.getProgress() / 10f)), 3);
		LampsInfo lamp = new LampsDao(home).query(roomId).get(0);
		assertEquals(red.getProgress(), lamp.getLamp_rgbw_r());
		assertEquals(1, lamp.getLamp_rgbw_run());
		assertEquals(1, lamp.getLamp_rgbw_runmode());
		assertEquals(1, lamp.getLamp_rgbw_mode());
		assertEquals(speed.getProgress(), lamp.getLamp_rgbw_speed());

		// back in the room list, the lamp's picture opens its panel: brightness, then the strobe mode
		page.findViewById(R.id.imageView).performClick();
		room = (RoomFragment) shown(home);
		srv = row(room, 0).findViewById(R.id.srv_test);
		tap(srv, 10, srv.getHeight() / 2f);
		View panel = row(room, 1);
		assertTrue(((RadioButton) panel.findViewById(R.id.fade)).isChecked());
		SeekBar br = (SeekBar) panel.findViewById(R.id.RGBW_br);
		slide(br, 0.5f);
		waitForFrame(rf(0x01, 0x01, 0x08, 0x4C, Math.round(br.getProgress() / 100f * 64)), 3);
		panel.findViewById(R.id.strobe).performClick();
		waitForFrame(rf(0x01, 0x01, 0x02, 0x94, 0x20), 3);
		lamp = new LampsDao(home).query(roomId).get(0);
		assertEquals(br.getProgress(), lamp.getLamp_rgbw_br());
		assertEquals(3, lamp.getLamp_rgbw_mode());
	}

	@Test
	public void d4_teachAnRfLampItsCodesThenDeleteAnother() throws Exception {
		RoomFragment room = openNewRoomWithLamp(2);
		room = addLamp(room, 3);
		assertEquals("Dimmer 2", ((TextView) row(room, 1).findViewById(R.id.group_tv_lampsname)).getText().toString());
		// "learn" on the second lamp (node 1, machine 02): its off and on codes, three times in turn
		row(room, 1).findViewById(R.id.group_learning).performClick();
		final String off = rf(0x01, 0x02, 0x02, 0x0A, 0x95);
		final String on = rf(0x01, 0x02, 0x02, 0x0A, 0x96);
		waitForFrame(on, 3);
		List<String> frames = gateway.frames();
		int first = frames.indexOf(off);
		assertEquals(Arrays.asList(off, on, off, on, off, on), frames.subList(first, first + 6));

		// "delete" on the first lamp, confirmed: only the database changes
		row(room, 0).findViewById(R.id.group_delete).performClick();
		View confirm = dialog(home);
		assertEquals("Delete ", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
		confirm.findViewById(R.id.dialog_yes).performClick();
		shown(home);
		List<LampsInfo> left = new LampsDao(home).query(roomId);
		assertEquals(1, left.size());
		assertEquals("Dimmer 2", left.get(0).getLamp_name());
		ExpandableListView list = (ExpandableListView) room.getView().findViewById(R.id.room_exlv_rf);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Dimmer 2", ((TextView) row(room, 0).findViewById(R.id.group_tv_lampsname)).getText().toString());
		frames.removeAll(Collections.singleton("FF")); // heartbeats aside, nothing more was sent
		List<String> now = gateway.frames();
		now.removeAll(Collections.singleton("FF"));
		assertEquals(frames, now);
	}

	@Test
	public void d5_listAllRfLampsOfAllRooms() throws Exception {
		RoomFragment room = openNewRoomWithLamp(0);
		room.getView().findViewById(R.id.room_iv_back).performClick();
		shown(home);
		openRoom(1);
		addLamp((RoomFragment) shown(home), 2);
		((RoomFragment) shown(home)).getView().findViewById(R.id.room_iv_back).performClick();
		HomeFragment homeFragment = (HomeFragment) shown(home);
		homeFragment.getView().findViewById(R.id.home_iv_lamps).performClick();
		AllZigbeeFragment all = (AllZigbeeFragment) shown(home);
		assertEquals("Wi-Fi", ((TextView) all.getView().findViewById(R.id.all_tv_rf)).getText().toString());
		ListView lamps = (ListView) all.getView().findViewById(R.id.all_lv_zigbee);
		assertEquals(2, lamps.getAdapter().getCount() - lamps.getFooterViewsCount() - lamps.getHeaderViewsCount());
		View first = lamps.getChildAt(lamps.getHeaderViewsCount());
		View second = lamps.getChildAt(lamps.getHeaderViewsCount() + 1);
		assertEquals("RGBW 1", ((TextView) first.findViewById(R.id.z_tv_lampsname)).getText().toString());
		assertEquals("RGBW", ((TextView) first.findViewById(R.id.z_tv_name)).getText().toString());
		assertEquals("CCT 1", ((TextView) second.findViewById(R.id.z_tv_lampsname)).getText().toString());
		assertEquals("New Room", ((TextView) second.findViewById(R.id.z_tv_room)).getText().toString());
	}

	/** From the start as "Wi-Fi": adds a room on Home, opens it and adds a lamp of this type (AddRfFragment's list). */
	private RoomFragment openNewRoomWithLamp(int type) throws Exception {
		home = start("wifi");
		shown(home);
		return addLamp(openRoom(0), type);
	}

	/** Adds a room on Home (list footer) and opens the room in this row (right half). */
	private RoomFragment openRoom(int position) throws Exception {
		ListView rooms = (ListView) home.findViewById(R.id.home_lv_homes);
		rooms.performItemClick(rooms.getChildAt(rooms.getChildCount() - 1), rooms.getCount() - 1, 0);
		shown(home);
		View srv = rooms.getChildAt(position).findViewById(R.id.srv_test);
		tap(srv, srv.getWidth() * 0.75f, srv.getHeight() / 2f);
		RoomFragment room = (RoomFragment) shown(home);
		roomId = Constents.currentRoomId;
		return room;
	}

	/** The room list's footer "+" and a type in AddRfFragment's list. */
	private RoomFragment addLamp(RoomFragment room, int type) {
		ExpandableListView list = (ExpandableListView) room.getView().findViewById(R.id.room_exlv_rf);
		list.getChildAt(list.getChildCount() - 1).performClick();
		AddRfFragment add = (AddRfFragment) shown(home);
		ListView types = (ListView) add.getView().findViewById(R.id.addrf_lv_types);
		types.performItemClick(types.getChildAt(type), type, 0);
		return (RoomFragment) shown(home);
	}

	/** The view of the two-button dialog shown (TwoSelectDialog). */
	private static View dialog(HomeActivity home) {
		shown(home);
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof TwoSelectDialog) {
				return f.getView();
			}
		}
		throw new AssertionError("no dialog");
	}

	private static View row(RoomFragment room, int position) {
		ExpandableListView list = (ExpandableListView) room.getView().findViewById(R.id.room_exlv_rf);
		return list.getChildAt(position);
	}

	/** A finger's tap on the seek bar at this fraction of its track. */
	private static void slide(SeekBar bar, float fraction) {
		shadowOf(Looper.getMainLooper()).idle();
		float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
		tap(bar, x, bar.getHeight() / 2f);
	}

	/** An RF frame of this room: 55 R1 R2 R3 mode machine D0 D1 D2 sum(4..8) AA AA. */
	private String rf(int mode, int machine, int d0, int d1, int d2) throws Exception {
		// the room's bytes come from a seed the app makes with its first RF frame: wait for one
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String f : gateway.frames()) {
					if (f.length() == 24 && !f.startsWith("01")) {
						return true;
					}
				}
				return false;
			}
		});
		byte[] r = RoomIdUtils.getRoomID((byte) roomId);
		int[] f = {0x55, r[0] & 0xff, r[1] & 0xff, r[2] & 0xff, mode, machine, d0, d1, d2, (mode + machine + d0 + d1 + d2) & 0xff,
				0xAA, 0xAA};
		StringBuilder sb = new StringBuilder();
		for (int b : f) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	private void waitForFrame(final String frame, final int times) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Collections.frequency(gateway.frames(), frame) >= times;
			}
		});
		assertEquals(gateway.frames().toString(), times, Collections.frequency(gateway.frames(), frame));
	}
}
