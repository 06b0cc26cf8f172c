/*
 * Robolectric tests that drive the app's Wi-Fi room screens through clicks, zone taps and slider
 * moves. Each test then checks two things: the frames the stub gateway received, and the lamp rows
 * LampsDao returns for the room. Every test begins with openNewRoomWithLamp, which starts the app
 * as "wifi", adds and opens a room and stores its id in roomId. Every expected frame is built by
 * rf(roomId, ...), so roomId has to be set before the first rf call. waitForFrame waits for a
 * frame's repetitions and then asserts the exact count, so an extra resend fails the test.
 */
package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.HomeFragment;
import com.lorralix.easyhome.fragment.LampControlFragment;
import com.lorralix.easyhome.fragment.RoomFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** RF ("Wi-Fi") lamps in an RF room. RF frames need no replies. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class RfJobsTest extends AppHost {

	/**
	 * Id of the room opened by openNewRoomWithLamp. The expected frames and the LampsDao queries
	 * all key on it, so it only holds a valid value after that call.
	 */
	private int roomId;

	@Test
	public void d1d2_addAnRfLampAndSwitchItOffAndOn() throws Exception {
		RoomFragment room = openNewRoomWithLamp(1);
		LampsInfo lamp = new LampsDao(home).query(roomId).get(0);
		assertEquals(1, new LampsDao(home).query(roomId).size());
		// The type 1 chosen when adding comes back as lamp type 1 with the RGB rf type and no
		// Zigbee node id.
		assertEquals(1, lamp.getLamp_type());
		assertEquals(LampsInfo.RGB, lamp.getLamp_rf_type());
		assertEquals(0, lamp.getLamp_zigbee_nodeid());
		View row = row(room, 0);
		assertEquals("RGB 1", text(row, R.id.group_tv_lampsname));
		View power = row.findViewById(R.id.group_iv_kaiguan);
		// A freshly added lamp shows an unselected power icon; in the loop below, selected means
		// off, so unselected is the on state.
		assertFalse(power.isSelected());

		for (int on : new int[] {0, 1}) { // the power: off, then on again
			tapZone(row, 1);
			// Zone 1 of the row is the power; the frame's last byte is 0x92 + on, so 0x92 for off
			// and 0x93 for on, and each goes out three times.
			waitForFrame(rf(roomId, 0x01, 0x01, 0x02, 0x0A, 0x92 + on), 3);
			assertEquals(on == 0, power.isSelected());
			// The stored status follows the screen: false after the first tap, true after the
			// second.
			assertEquals(on == 1, new LampsDao(home).query(roomId).get(0).isLamp_status());
		}
	}

	@Test
	public void d3_controlAnRfLampOnItsPageAndInTheRoomList() throws Exception {
		RoomFragment room = openNewRoomWithLamp(0);
		// Zone 2 of the first row opens the lamp's control page.
		tapZone(row(room, 0), 2);
		LampControlFragment control = (LampControlFragment) shown(home);
		View page = control.getView();
		// colour by sliders (the lamp's are 255, 255, 255): red to the middle
		page.findViewById(R.id.iv_colorSb).performClick();
		SeekBar red = (SeekBar) page.findViewById(R.id.sb_r);
		slide(red, 0.5f);
		// Half the bar lands between 100 and 155; the exact progress is then the red byte of the
		// colour frame, which goes out once, unlike the triple command frames.
		assertTrue(red.getProgress() > 100 && red.getProgress() < 155);
		waitForFrame(rf(roomId, 0xF2, 0x01, red.getProgress(), 0xFF, 0xFF), 1);
		// run: custom modes, start (jump), next (fade), speed half
		page.findViewById(R.id.iv_run).performClick();
		page.findViewById(R.id.iv_runMode).performClick();
		page.findViewById(R.id.iv_start).performClick();
		waitForFrame(rf(roomId, 0x01, 0x01, 0x02, 0x93, 0x20), 3);
		page.findViewById(R.id.iv_next).performClick();
		waitForFrame(rf(roomId, 0x01, 0x01, 0x02, 0x95, 0x20), 3);
		assertEquals("Fade", text(page, R.id.tv_mode));
		SeekBar speed = (SeekBar) page.findViewById(R.id.sb_speed);
		slide(speed, 0.5f);
		// The speed frame carries the progress divided by 10 and rounded, so a progress of 50
		// sends 5.
		waitForFrame(rf(roomId, 0x01, 0x01, 0x08, 0x22, Math.round(speed.getProgress() / 10f)), 3);
		LampsInfo lamp = new LampsDao(home).query(roomId).get(0);
		// Everything set on the page is stored: red, run on, run mode 1, mode 1 (Fade after Next)
		// and the raw speed progress, not the divided one.
		assertEquals(red.getProgress(), lamp.getLamp_rgbw_r());
		assertEquals(1, lamp.getLamp_rgbw_run());
		assertEquals(1, lamp.getLamp_rgbw_runmode());
		assertEquals(1, lamp.getLamp_rgbw_mode());
		assertEquals(speed.getProgress(), lamp.getLamp_rgbw_speed());

		// back in the room list, the lamp's picture opens its panel: brightness, then the strobe mode
		page.findViewById(R.id.imageView).performClick();
		room = (RoomFragment) shown(home);
		// Zone 0, the picture, expands the lamp's group, so its panel becomes the next visible
		// child, row 1.
		tapZone(row(room, 0), 0);
		View panel = row(room, 1);
		// The panel starts on the mode chosen on the page, Fade.
		assertTrue(((RadioButton) panel.findViewById(R.id.fade)).isChecked());
		SeekBar br = (SeekBar) panel.findViewById(R.id.RGBW_br);
		slide(br, 0.5f);
		// Brightness is scaled to 0..64: a progress of 50 sends round(0.5 * 64) = 32.
		waitForFrame(rf(roomId, 0x01, 0x01, 0x08, 0x4C, Math.round(br.getProgress() / 100f * 64)), 3);
		panel.findViewById(R.id.strobe).performClick();
		waitForFrame(rf(roomId, 0x01, 0x01, 0x02, 0x94, 0x20), 3);
		lamp = new LampsDao(home).query(roomId).get(0);
		assertEquals(br.getProgress(), lamp.getLamp_rgbw_br());
		// Choosing strobe stores mode 3.
		assertEquals(3, lamp.getLamp_rgbw_mode());

		// the panel's palette: a colour, then back; the screen answers while the colour and the run mode go out
		panel.findViewById(R.id.tv_custom).performClick();
		View palette = shown(home).getView();
		GridView colours = (GridView) palette.findViewById(R.id.color_gv);
		colours.performItemClick(colours.getChildAt(0), 0, 0);
		// The time is taken after the colour tap, so the check below measures only the back press
		// and the looper's idle.
		long pressed = System.currentTimeMillis();
		palette.findViewById(R.id.color_iv_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(System.currentTimeMillis() - pressed < 1000);
		// The expected colour is the first palette entry, split into its red, green and blue
		// bytes.
		int c = Color.parseColor(Constents.COLORS[0]);
		waitForFrame(rf(roomId, 0xF2, 0x01, Color.red(c), Color.green(c), Color.blue(c)), 1);
		waitLive(() -> shown(home) instanceof RoomFragment); // 2 s after the last frame
		// The stored colour string is the colour int followed by four zero fields.
		assertEquals(c + ",0,0,0,0", new LampsDao(home).query(roomId).get(0).getLamp_rgbw_color());
	}

	@Test
	public void d4_teachAnRfLampItsCodesThenDeleteAnother() throws Exception {
		// Two lamps of different types, so the second one gets its own name, "Dimmer 2".
		openNewRoomWithLamp(2);
		RoomFragment room = addRfLamp(3);
		assertEquals("Dimmer 2", text(row(room, 1), R.id.group_tv_lampsname));
		// "learn" on the second lamp (node 1, machine 02): its off and on codes, three times in turn
		row(room, 1).findViewById(R.id.group_learning).performClick();
		String off = rf(roomId, 0x01, 0x02, 0x02, 0x0A, 0x95);
		String on = rf(roomId, 0x01, 0x02, 0x02, 0x0A, 0x96);
		waitForFrame(on, 3);
		List<String> frames = framesAfter(0); // heartbeats aside
		// The window starts at the first off code, so the six frames must alternate strictly,
		// whatever was sent before.
		int first = frames.indexOf(off);
		assertEquals(Arrays.asList(off, on, off, on, off, on), frames.subList(first, first + 6));

		// "delete" on the first lamp, confirmed: only the database changes
		row(room, 0).findViewById(R.id.group_delete).performClick();
		assertEquals("Delete ", title(dialog()));
		// Closing the dialog confirms the delete.
		close(dialog());
		List<LampsInfo> left = new LampsDao(home).query(roomId);
		assertEquals(1, left.size());
		assertEquals("Dimmer 2", left.get(0).getLamp_name());
		ExpandableListView list = (ExpandableListView) room.getView().findViewById(R.id.room_exlv_rf);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("Dimmer 2", text(row(room, 0), R.id.group_tv_lampsname));
		// The frame list captured before the delete is unchanged, so the delete sent nothing.
		assertEquals(frames, framesAfter(0)); // nothing more was sent
	}

	@Test
	public void d5_listAllRfLampsOfAllRooms() throws Exception {
		RoomFragment room = openNewRoomWithLamp(0);
		room.getView().findViewById(R.id.room_iv_back).performClick();
		addRoomOnHome();
		openRoomOnHome(1);
		addRfLamp(2);
		shown(home).getView().findViewById(R.id.room_iv_back).performClick();
		HomeFragment homeFragment = (HomeFragment) shown(home);
		homeFragment.getView().findViewById(R.id.home_iv_lamps).performClick();
		AllZigbeeFragment all = (AllZigbeeFragment) shown(home);
		assertEquals("Wi-Fi", text(all.getView(), R.id.all_tv_rf));
		ListView lamps = (ListView) all.getView().findViewById(R.id.all_lv_zigbee);
		// Header and footer views are subtracted so that only lamp rows are counted.
		assertEquals(2, lamps.getAdapter().getCount() - lamps.getFooterViewsCount() - lamps.getHeaderViewsCount());
		View first = lamps.getChildAt(lamps.getHeaderViewsCount());
		View second = lamps.getChildAt(lamps.getHeaderViewsCount() + 1);
		assertEquals("RGBW 1", text(first, R.id.z_tv_lampsname));
		assertEquals("RGBW", text(first, R.id.z_tv_name));
		assertEquals("CCT 1", text(second, R.id.z_tv_lampsname));
		assertEquals("New Room", text(second, R.id.z_tv_room));
	}

	/** From the start as "Wi-Fi": adds a room on Home, opens it and adds a lamp of this type (AddRfFragment's list). */
	private RoomFragment openNewRoomWithLamp(int type) throws Exception {
		start("wifi");
		addRoomOnHome();
		openRoomOnHome(0);
		// The id is read from Constents.currentRoomId, which only names this room once
		// openRoomOnHome has run.
		roomId = Constents.currentRoomId;
		return addRfLamp(type);
	}

	private static View row(RoomFragment room, int position) {
		// Visible child at that position; an expanded group's panel takes the next position and
		// moves later lamps down.
		return ((ExpandableListView) room.getView().findViewById(R.id.room_exlv_rf)).getChildAt(position);
	}

	/** Waits until the gateway has got the frame so many times; no more. */
	private void waitForFrame(String frame, int times) throws Exception {
		// waitFor returns once the count reaches times; the assert then fails on any surplus, with
		// the full frame list as its message.
		waitFor(() -> timesSent(frame) >= times);
		assertEquals(gateway.frames().toString(), times, timesSent(frame));
	}
}
