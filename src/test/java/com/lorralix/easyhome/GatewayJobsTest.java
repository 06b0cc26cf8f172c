/*
 * Drives the app from its launcher through the gateway, settings and account screens, against the
 * GatewayStub and WebServiceStub. It checks what the gateway received (broadcast datagrams, AT
 * commands, Zigbee and Z-Wave frames), what the web service recorded, and the app's database,
 * preferences, dialogs and toasts. Each test opens its own session through start. The private
 * helpers at the end move between screens: settings opens the settings page, click taps a view and
 * runs the main looper, and next builds the activity that the last one started. restore and
 * restored walk through the factory-reset dialogs.
 */
package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.UdpClient;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.fragment.DeviceFragment;
import com.lorralix.easyhome.fragment.DeviceNameFragment;
import com.lorralix.easyhome.fragment.HomeFragment;
import com.lorralix.easyhome.fragment.NetWorkFragment;
import com.lorralix.easyhome.fragment.SettingFragment;
import com.lorralix.easyhome.fragment.WiFiSettingFragment;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.view.RfDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/**
 * The gateway and connection, and the settings and account, driven from the launcher through the
 * app's screens against the stand-in gateway and web service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class GatewayJobsTest extends AppHost {

	/**
	 * The MAC the discovered gateway is expected to report. a2 checks that it is sent to the
	 * gateway split over two 9A frames.
	 */
	private static final String MAC = "ACCF23A1B2C3";

	@Test
	public void a1_discoverTheGatewayAndOpenTheSession() throws Exception {
		start("zigbee");
		// The discovery probe must have been broadcast exactly 30 times by the time the session
		// settles.
		assertEquals(30, Collections.frequency(gateway.datagrams(), "HF-A11ASSISTHREAD"));
		assertEquals("[127.0.0.1," + MAC + ",HF-LPB100]", UdpClient.selected_device_list.toString());
		assertEquals(1, gateway.connections());
		// A working session leaves no dialog open, such as the no-device one.
		assertNull(dialog());

		// The gateway is switched off; "change gateway" in the settings searches again and finds nothing.
		gateway.stop();
		settings();
		click(R.id.setting_changewifi);
		// The search runs on the app's threads, so waitFor keeps the main looper going until the
		// no-device dialog appears.
		waitFor(() -> dialog() != null);
		assertEquals(text(R.string.nodevice), title(dialog()));
		// The search overlay is already down while the dialog is up.
		assertEquals(View.GONE, HomeActivity.home_progress.getVisibility());
		close(dialog());
		assertTrue(shown(home) instanceof DeviceFragment);
		// No gateway was found, so the list has no device_info row and findViewById returns null.
		assertNull(home.findViewById(R.id.device_info)); // no gateway to choose
		click(R.id.device_iv_back);
		assertTrue(shown(home) instanceof SettingFragment);
	}

	@Test
	public void a2_chooseRenameBindAndUnbindTheGateway() throws Exception {
		// addAccount returns the token a sign-in would give. Storing it in the preferences below
		// stands for being signed in, without the login screens.
		String token = web.addAccount("anna@example.com", "secret12");
		start("zigbee");
		PreferenceUtils.putString(home, "token", token); // signed in
		PreferenceUtils.putString(home, "email", "anna@example.com");
		settings();
		click(R.id.setting_changewifi);
		// Change gateway starts a new search. Waiting for its overlay lets the delayed messages
		// run, so the list is filled before the rows are read.
		waitOverlayGone();
		assertTrue(shown(home) instanceof DeviceFragment);
		assertEquals(MAC, rowText(R.id.device_mac));
		// With no saved name, the row shows the app name.
		assertEquals(text(R.string.app_name), rowText(R.id.device_name));
		assertTrue(home.findViewById(R.id.device_selected).isSelected());

		// Rename: an empty name keeps the old one; then a name.
		click(R.id.device_edit);
		assertTrue(shown(home) instanceof DeviceNameFragment);
		// An empty name returns to the list without storing anything under the MAC key.
		assertTrue(enterName("") instanceof DeviceFragment);
		assertNull(PreferenceUtils.getString(home, MAC, null));
		click(R.id.device_edit);
		enterName("Hall gateway");
		assertEquals("Hall gateway", rowText(R.id.device_name));

		// Bind to the account: the MAC goes to the gateway, the web service records it.
		click(R.id.device_bind);
		waitFor(() -> text(R.string.bindsuccess).equals(ShadowToast.getTextOfLatestToast()));
		// The MAC's first five bytes AC CF 23 A1 B2 go out as p1 to p5 of a 9A frame: mode 3,
		// target FFFFFF, class 6, command 03, markid 21. The last byte C3 follows with markid 22.
		waitForFrame(zig("9A", 3, 0xFFFFFF, 6, 0x03, 0x21, 0xAC, 0xCF, 0x23, 0xA1, 0xB2));
		waitForFrame(zig("9A", 3, 0xFFFFFF, 6, 0x03, 0x22, 0xC3));
		// The web service keys the gateway by its MAC, with the name given in the rename step.
		assertEquals("{" + MAC + "=Hall gateway}", web.getGateways("anna@example.com").toString());
		assertEquals(text(R.string.unbind), rowText(R.id.device_bind));

		// Unbind: the web service forgets it and the app searches again.
		click(R.id.device_bind);
		waitFor(() -> text(R.string.unbindsuccess).equals(ShadowToast.getTextOfLatestToast()));
		// Unbinding starts a search, whose overlay must be gone before the bind button is read
		// again.
		waitOverlayGone();
		assertTrue(web.getGateways("anna@example.com").isEmpty());
		assertEquals(text(R.string.bind), rowText(R.id.device_bind));

		// Done: the chosen gateway is kept and the session reopened.
		int sessions = gateway.connections();
		click(R.id.device_tv_done);
		assertTrue(shown(home) instanceof SettingFragment);
		assertEquals(MAC, PreferenceUtils.getString(home, "devicemac", null));
		waitFor(() -> gateway.connections() > sessions);
	}

	@Test
	public void a3_changeTheGatewaysAccessPoint() throws Exception {
		start("zigbee");
		settings();
		click(R.id.setting_wifiset); // the phone is on the home network, not on the gateway's
		// Only the dialog appears, and the WiFiSettingFragment does not open.
		assertEquals(text(R.string.notdirectly), title(dialog()));
		close(dialog());

		phoneIp("10.10.100.100"); // the phone joins the gateway's access point
		click(R.id.setting_wifiset);
		assertTrue(shown(home) instanceof WiFiSettingFragment);
		phoneIp("127.0.0.1"); // on this machine the stand-in's access point is the loopback network

		((EditText) home.findViewById(R.id.wifisetting_ssid)).setText("EasyHomeAP");
		((EditText) home.findViewById(R.id.wifisetting_pwd)).setText("1234567");
		click(R.id.wifisettingbtn_yes);
		// Seven characters are refused with the pwdlength dialog, before any AT+WAP command goes
		// out. The next try, with eight characters, is accepted.
		assertEquals(text(R.string.pwdlength), title(dialog()));
		close(dialog());
		assertFalse(gateway.datagrams().contains("AT+WAP=11BGN,EasyHomeAP,auto\r"));

		((EditText) home.findViewById(R.id.wifisetting_pwd)).setText("12345678");
		click(R.id.wifisettingbtn_yes);
		waitFor(() -> dialog() != null);
		assertEquals(text(R.string.wifi_success), title(dialog()));
		List<String> sent = gateway.datagrams();
		assertTrue(sent.contains("AT+WAP=11BGN,EasyHomeAP,auto\r"));
		assertTrue(sent.contains("AT+WAKEY=WPA2PSK,AES,12345678\r"));
		// AT+Z must come after the key command.
		assertTrue(sent.indexOf("AT+Z\r") > sent.indexOf("AT+WAKEY=WPA2PSK,AES,12345678\r"));
	}

	@Test
	public void a4_joinTheGatewayToTheHomeRouter() throws Exception {
		// Two scan results, which the list must show by SSID in this order.
		gateway.networks.add("1,HomeNet,AABBCCDDEEFF,WPA2PSK/AES,80");
		gateway.networks.add("6,Guest,112233445566,NONE,40");
		start("zigbee");
		settings();
		click(R.id.setting_connect);
		// Two dialogs come in turn, warntitle and then router_remind, before the network list
		// opens.
		assertEquals(text(R.string.warntitle), title(dialog()));
		close(dialog());
		assertEquals(text(R.string.router_remind), title(dialog()));
		close(dialog());
		assertTrue(shown(home) instanceof NetWorkFragment);
		ListView list = (ListView) home.findViewById(R.id.network_lv_wifi);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("HomeNet", list.getAdapter().getItem(0));
		assertEquals("Guest", list.getAdapter().getItem(1));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("HomeNet", title(dialog()));
		((EditText) dialog().getDialog().findViewById(R.id.dialog_edit)).setText("router-pass");
		close(dialog());
		// 20 s instead of waitFor's default 10 s, for the join to report success.
		waitFor(() -> dialog() != null, 20000);
		assertEquals(text(R.string.connect_success), title(dialog()));
		List<String> sent = gateway.datagrams();
		assertTrue(sent.contains("AT+WSCAN\r"));
		assertTrue(sent.contains("AT+WSSSID=HomeNet\r"));
		assertTrue(sent.contains("AT+WSKEY=WPA2PSK,AES,router-pass\r"));
		assertTrue(sent.contains("AT+WMODE=STA\r"));
		// lastIndexOf is used because AT+Z may be sent more than once, and the last one must come
		// after STA mode is set.
		assertTrue(sent.lastIndexOf("AT+Z\r") > sent.indexOf("AT+WMODE=STA\r"));
		// A second network asks for its password again, so the turn below has a dialog to drop.
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("Guest", title(dialog()));
		assertNull(dialogAfterTurn()); // the phone turns while the password is asked: it is not asked again
	}

	@Test
	public void a5_factoryRestoreRfZigbeeAndZwave() throws Exception {
		storedLamp(1, 0, 0, "Lamp", 0x1234); // a Zigbee lamp
		storedLamp(2, 1, 0, "Lamp", 0); // an RF lamp
		// A Z-Wave node row, so the Z-Wave restore has something to delete.
		ZwaveInfo zwave = new ZwaveInfo();
		zwave.setNodeId(5);
		new ZwaveDao(app).insert(zwave);
		start("zigbee");

		restore(R.id.edit_camera); // Zigbee
		// The Zigbee reset is a broadcast to FFFFFF: mode 3, class 0, command 11, markid 11.
		waitForFrame(zig(3, 0xFFFFFF, 0, 0x11, 0x11));
		// Only lamps of type 0 are deleted, and the RF lamp stays until the RF restore.
		assertEquals(0, count("select count(*) from lamp_table where lamp_type=0"));
		assertEquals(1, count("select count(*) from lamp_table where lamp_type=1"));
		restored();

		restore(R.id.edit_name); // RF
		restored();
		// The RF restore sends AT+RELD as a datagram and then leaves the lamp table empty.
		assertTrue(gateway.datagrams().contains("AT+RELD\r"));
		assertEquals(0, count("select count(*) from lamp_table"));

		restore(R.id.edit_album); // Z-Wave
		// The Z-Wave restore must send exactly this frame, after which zwave_table is empty.
		waitForFrame("010400428831");
		assertEquals(0, count("select count(*) from zwave_table"));
		restored();
	}

	@Test
	public void a6_heartbeatAndFirstConnectGroupAssignment() throws Exception {
		RoomInfo room = new RoomInfo(); // rooms and lamps from a version that had no groups
		room.setRoomName("Kitchen");
		room.setType(Constents.zigbee_type);
		// insertRoom returns the new row id, which the stored lamps point at.
		int roomId = (int) new RoomDao(app).insertRoom(room);
		storedLamp(roomId, 0, 0, "Lamp", 0x1234); // a Zigbee lamp
		storedLamp(roomId, 0, 11, "Lamp", 0x5678); // a Zigbee outlet: not a lamp

		start("zigbee"); // the first session: the room gets a group, the lamp joins it
		assertFalse(PreferenceUtils.getBoolean(home, "addGroup", true));
		// count reads the group id of the room's row. If there is no row it returns -1, which
		// fails the check below.
		int group = count("select group_groupid from group_table where group_roomid=" + roomId);
		assertTrue(group > 0);
		for (int mark = 0x41; mark <= 0x44; mark++) { // AddGroupID, four frames, to the lamp
			// Mode 1 to node 0x1234, class 7, command 01. The group id is split into its high byte
			// (p1) and low byte (p2), each masked to one byte by zig.
			waitForFrame(zig(1, 0x1234, 7, 0x01, mark, group >> 8, group));
		}
		for (String f : gateway.frames()) {
			// A5, the serial, 000000 and the mode take 12 characters, so the target 005678 would
			// put 5678 at index 14. No frame may address the outlet.
			assertFalse(f, f.startsWith("5678", 14));
		}

		// The heartbeat: a single FF every 30 s on the open session.
		waitFor(() -> gateway.frames().contains("FF"), 32000);
	}

	@Test
	public void h1_chooseTheControlTypeFromTheSettings() throws Exception {
		start("zigbee");
		addRoomOnHome(); // a Zigbee room
		// getCount includes the + footer, so one room remains after subtracting it.
		assertEquals(1, roomList().getAdapter().getCount() - 1);
		settings();
		click(R.id.setting_controltype);
		// From the settings, control type starts ControlTypeActivity. Home is paused while it
		// shows, as on the phone.
		ControlTypeActivity types = next(home, ControlTypeActivity.class);
		homeController.pause();
		assertEquals(View.VISIBLE, types.findViewById(R.id.type_back).getVisibility());
		// Index 2 is the end drawable, which marks the current type, zigbee.
		assertNotNull(((TextView) types.findViewById(R.id.type_zigbee)).getCompoundDrawablesRelative()[2]);
		types.findViewById(R.id.type_zwave).performClick();
		// Choosing zwave from the settings only saves type 2 and starts no new activity.
		assertEquals(2, PreferenceUtils.getInt(home, "current_type"));
		assertNull(shadowOf(types).getNextStartedActivity());
		types.findViewById(R.id.type_back).performClick();
		assertTrue(types.isFinishing());

		// Datagrams are counted before resume, so any new discovery probe would raise the count.
		int probes = gateway.datagrams().size();
		homeController.resume(); // back in the settings: no new search
		assertEquals(View.GONE, HomeActivity.home_progress.getVisibility());
		assertEquals(probes, gateway.datagrams().size());
		click(R.id.setting_iv_back);
		assertTrue(shown(home) instanceof HomeFragment);
		// Only the footer remains, because the zwave type has no rooms yet.
		assertEquals(0, roomList().getAdapter().getCount() - 1); // the Z-Wave rooms
	}

	@Test
	public void h2_signInAndOut() throws Exception {
		String token = web.addAccount("anna@example.com", "secret12");
		start("zigbee");
		settings();
		assertEquals(text(R.string.settinglogin), text(home.getWindow().getDecorView(), R.id.setting_login));
		click(R.id.setting_login);
		LoginActivity login = next(home, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_mail)).setText("anna@example");
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret12");
		login.findViewById(R.id.btn_login).performClick();
		// The address is refused before any request: the tip is shown and the progress stays
		// hidden.
		assertEquals(text(R.string.emailformat), ((TextView) login.findViewById(R.id.tv_logintip)).getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());

		((EditText) login.findViewById(R.id.et_login_mail)).setText("anna@example.com");
		login.findViewById(R.id.btn_login).performClick();
		// LoginActivity finishes once the web service accepts, and the returned token is then
		// saved.
		waitFor(login::isFinishing);
		assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(token, PreferenceUtils.getString(home, "token", null));
		backTo();
		assertEquals("anna@example.com", text(home.getWindow().getDecorView(), R.id.setting_login));

		click(R.id.setting_login);
		UserActivity user = next(home, UserActivity.class);
		assertEquals("anna@example.com", ((TextView) user.findViewById(R.id.user_tv_email)).getText().toString());
		user.findViewById(R.id.btn_logout).performClick();
		assertTrue(user.isFinishing());
		// Logging out leaves an empty token rather than removing the key.
		assertEquals("", PreferenceUtils.getString(home, "token", null));
		backTo();
		assertEquals(text(R.string.settinglogin), text(home.getWindow().getDecorView(), R.id.setting_login));
	}

	@Test
	public void h3_forgottenPassword() throws Exception {
		web.addAccount("anna@example.com", "secret12");
		start("zigbee");
		settings();
		click(R.id.setting_login);
		LoginActivity login = next(home, LoginActivity.class);
		login.findViewById(R.id.tv_login_forget).performClick();
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		((EditText) forget.findViewById(R.id.et_forget_mail)).setText("anna.example.com");
		forget.findViewById(R.id.btn_forget).performClick();
		// Same local check as the login screen: the tip is shown and no progress appears.
		assertEquals(text(R.string.emailformat), ((TextView) forget.findViewById(R.id.tv_emailtip)).getText().toString());
		assertEquals(View.GONE, forget.findViewById(R.id.forget_progress).getVisibility());

		((EditText) forget.findViewById(R.id.et_forget_mail)).setText("anna@example.com");
		forget.findViewById(R.id.btn_forget).performClick();
		// ForgetPwdActivity finishes once the web service accepts the address.
		waitFor(forget::isFinishing);
		assertEquals(text(R.string.forgetsuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void h4_version() throws Exception {
		start("zigbee");
		settings();
		click(R.id.setting_info);
		VersionActivity version = next(home, VersionActivity.class);
		assertEquals("Version 1.0", ((TextView) version.findViewById(R.id.version_tv_version)).getText().toString());
		version.findViewById(R.id.version_iv_back).performClick();
		assertTrue(version.isFinishing());
	}

	@Test
	public void h5_privacyPage() throws Exception {
		start("zigbee");
		settings();
		click(R.id.setting_privacy);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.app-privacy.example/p/policy", intent.getDataString());
	}

	@Test
	public void h6_rfHelpDialog() throws Exception {
		start("wifi");
		addRoomOnHome(); // an RF room
		openRoomOnHome(0);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof RfDialog && help.isShowing()); // shown on entering an RF room
		help.findViewById(R.id.rfdialog_tip).performClick();
		Intent video = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("https://youtu.be/97c6zL7Ka9Y", video.getDataString());
		help.findViewById(R.id.rfdialog_cancel).performClick(); // don't show again
		assertFalse(help.isShowing());
		// The don't-show choice is kept in the preferences, so later visits to the room skip the
		// dialog.
		assertFalse(PreferenceUtils.getBoolean(home, "show_rf_dialog_53", true));

		click(R.id.room_iv_info); // the info icon still shows it
		help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof RfDialog && help.isShowing());
		help.findViewById(R.id.rfdialog_ok).performClick();
		assertFalse(help.isShowing());

		click(R.id.room_iv_back);
		openRoomOnHome(0);
		// getLatestDialog still returns the dialog opened from the info icon, so entering the room
		// made no new one.
		assertTrue(ShadowDialog.getLatestDialog() == help); // not shown again on entering
	}

	@Test
	public void h7_exitWithBackTwice() throws Exception {
		start("zigbee");
		home.onBackPressed();
		assertEquals(text(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// 1600 ms goes past the window for a second back, so this press only warns again. The
		// press right after it exits.
		Thread.sleep(1600); // the user waits too long: asked again
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	// ---------------------------------------------------------------------------------------------

	private void settings() {
		// The menu icon opens the settings.
		click(R.id.home_iv_memu);
		assertTrue(shown(home) instanceof SettingFragment);
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		// Running the main looper carries out the posted fragment transactions and handlers, so
		// the result is on screen before the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Back to HomeActivity from another activity: it resumes (and searches for the gateway again). */
	private void backTo() throws Exception {
		homeController.pause().resume();
		// Resuming starts a search, so its overlay has to go before the settings are read again.
		waitOverlayGone();
	}

	/**
	 * Reads the intent that from last started, checks that it targets type, and builds that
	 * activity through create, start and resume.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private String text(int id) {
		return app.getString(id);
	}

	private String rowText(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		// Reads a field of the gateway row. The looper runs first, so a rename or bind just made
		// is drawn.
		return text(home.findViewById(R.id.device_info), id);
	}

	private int count(String sql) {
		SQLiteDatabase db = new SqliteDBHelper(app).getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		// -1 when the query returns no row.
		int n = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		db.close();
		return n;
	}

	/** Settings → restore → one of the three kinds → confirm. */
	private void restore(int kind) {
		settings();
		click(R.id.setting_restore);
		// The restore choice is a dialog reached through ShadowDialog. In the tests, kind is
		// edit_camera for Zigbee, edit_name for RF and edit_album for Z-Wave.
		ShadowDialog.getLatestDialog().findViewById(kind).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(R.string.restore_remind), title(dialog()));
		close(dialog());
	}

	private void restored() throws Exception {
		// Waits up to 5 s for a dialog whose title is restore_success, not just any dialog.
		waitFor(() -> dialog() != null && title(dialog()).equals(text(R.string.restore_success)), 5000);
		close(dialog());
		waitOverlayGone();
		// Returns to home, so the next restore can open the settings again.
		click(R.id.setting_iv_back);
	}
}
