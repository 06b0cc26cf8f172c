package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.UdpClient;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.fragment.DeviceFragment;
import com.lorralix.easyhome.fragment.DeviceNameFragment;
import com.lorralix.easyhome.fragment.HomeFragment;
import com.lorralix.easyhome.fragment.NetWorkFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.fragment.SettingFragment;
import com.lorralix.easyhome.fragment.WiFiSettingFragment;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.view.RfDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Jobs A (gateway and connection) and H (settings and account), driven from the launcher through the
 * app's screens against the stand-in gateway and web service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class GatewayJobsTest extends AppHost {

	private static final String MAC = "ACCF23A1B2C3";

	@Test
	public void a1_discoverTheGatewayAndOpenTheSession() throws Exception {
		final HomeActivity home = start("zigbee");
		assertEquals(30, count(gateway.datagrams(), "HF-A11ASSISTHREAD"));
		assertEquals("[127.0.0.1," + MAC + ",HF-LPB100]", UdpClient.selected_device_list.toString());
		assertEquals(1, gateway.connections());
		assertNull(dialog(home));

		// The gateway is switched off; "change gateway" in the settings searches again and finds nothing.
		gateway.stop();
		settings(home);
		click(home, R.id.setting_changewifi);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog(home) != null;
			}
		});
		assertEquals(text(R.string.nodevice), title(dialog(home)));
		assertEquals(View.GONE, HomeActivity.home_progress.getVisibility());
		close(dialog(home));
		assertTrue(shown(home) instanceof DeviceFragment);
		assertNull(home.findViewById(R.id.device_info)); // no gateway to choose
		click(home, R.id.device_iv_back);
		assertTrue(shown(home) instanceof SettingFragment);
	}

	@Test
	public void a2_chooseRenameBindAndUnbindTheGateway() throws Exception {
		String token = web.addAccount("anna@example.com", "secret12");
		final HomeActivity home = start("zigbee");
		PreferenceUtils.putString(home, "token", token); // signed in (H2)
		PreferenceUtils.putString(home, "email", "anna@example.com");
		settings(home);
		click(home, R.id.setting_changewifi);
		settle(home);
		assertTrue(shown(home) instanceof DeviceFragment);
		assertEquals(MAC, ((TextView) home.findViewById(R.id.device_info).findViewById(R.id.device_mac)).getText().toString());
		assertEquals(text(R.string.app_name), rowText(home, R.id.device_name));
		assertTrue(home.findViewById(R.id.device_selected).isSelected());

		// Rename: an empty name keeps the old one; then a name.
		click(home, R.id.device_edit);
		assertTrue(shown(home) instanceof DeviceNameFragment);
		((EditText) home.findViewById(R.id.edit_et_name)).setText("");
		click(home, R.id.edit_tv_done);
		assertTrue(shown(home) instanceof DeviceFragment);
		assertNull(PreferenceUtils.getString(home, MAC, null));
		click(home, R.id.device_edit);
		((EditText) home.findViewById(R.id.edit_et_name)).setText("Hall gateway");
		click(home, R.id.edit_tv_done);
		assertEquals("Hall gateway", rowText(home, R.id.device_name));

		// Bind to the account: the MAC goes to the gateway, the web service records it.
		click(home, R.id.device_bind);
		waitFor(toast(R.string.bindsuccess));
		assertTrue(gateway.frames().contains(zig("9A", "00000003FFFFFF0006000321ACCF23A1B2")));
		assertTrue(gateway.frames().contains(zig("9A", "00000003FFFFFF0006000322C300000000")));
		assertEquals("{" + MAC + "=Hall gateway}", web.getGateways("anna@example.com").toString());
		assertEquals(text(R.string.unbind), rowText(home, R.id.device_bind));

		// Unbind: the web service forgets it and the app searches again.
		click(home, R.id.device_bind);
		waitFor(toast(R.string.unbindsuccess));
		settle(home);
		assertTrue(web.getGateways("anna@example.com").isEmpty());
		assertEquals(text(R.string.bind), rowText(home, R.id.device_bind));

		// Done: the chosen gateway is kept and the session reopened.
		final int sessions = gateway.connections();
		click(home, R.id.device_tv_done);
		assertTrue(shown(home) instanceof SettingFragment);
		assertEquals(MAC, PreferenceUtils.getString(home, "devicemac", null));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return gateway.connections() > sessions;
			}
		});
	}

	@Test
	public void a3_changeTheGatewaysAccessPoint() throws Exception {
		final HomeActivity home = start("zigbee");
		settings(home);
		click(home, R.id.setting_wifiset); // the phone is on the home network, not on the gateway's
		assertEquals(text(R.string.notdirectly), title(dialog(home)));
		close(dialog(home));

		phoneIp("10.10.100.100"); // the phone joins the gateway's access point
		click(home, R.id.setting_wifiset);
		assertTrue(shown(home) instanceof WiFiSettingFragment);
		phoneIp("127.0.0.1"); // on this machine the stand-in's access point is the loopback network

		((EditText) home.findViewById(R.id.wifisetting_ssid)).setText("EasyHomeAP");
		((EditText) home.findViewById(R.id.wifisetting_pwd)).setText("1234567");
		click(home, R.id.wifisettingbtn_yes);
		assertEquals(text(R.string.pwdlength), title(dialog(home)));
		close(dialog(home));
		assertEquals(0, count(gateway.datagrams(), "AT+WAP=11BGN,EasyHomeAP,auto\r"));

		((EditText) home.findViewById(R.id.wifisetting_pwd)).setText("12345678");
		click(home, R.id.wifisettingbtn_yes);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog(home) != null;
			}
		});
		assertEquals(text(R.string.wifi_success), title(dialog(home)));
		List<String> sent = gateway.datagrams();
		assertTrue(count(sent, "AT+WAP=11BGN,EasyHomeAP,auto\r") > 0);
		assertTrue(count(sent, "AT+WAKEY=WPA2PSK,AES,12345678\r") > 0);
		assertTrue(sent.indexOf("AT+Z\r") > sent.indexOf("AT+WAKEY=WPA2PSK,AES,12345678\r"));
	}

	@Test
	public void a4_joinTheGatewayToTheHomeRouter() throws Exception {
		gateway.networks.add("1,HomeNet,AABBCCDDEEFF,WPA2PSK/AES,80");
		gateway.networks.add("6,Guest,112233445566,NONE,40");
		final HomeActivity home = start("zigbee");
		settings(home);
		click(home, R.id.setting_connect);
		assertEquals(text(R.string.warntitle), title(dialog(home)));
		click(dialog(home).getDialog().findViewById(R.id.dialog_yes));
		assertEquals(text(R.string.router_remind), title(dialog(home)));
		click(dialog(home).getDialog().findViewById(R.id.dialog_yes));
		assertTrue(shown(home) instanceof NetWorkFragment);
		final ListView list = (ListView) home.findViewById(R.id.network_lv_wifi);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		assertEquals("HomeNet", list.getAdapter().getItem(0));
		assertEquals("Guest", list.getAdapter().getItem(1));

		list.performItemClick(list.getChildAt(0), 0, 0);
		shown(home);
		assertEquals("HomeNet", title(dialog(home)));
		((EditText) dialog(home).getDialog().findViewById(R.id.dialog_edit)).setText("router-pass");
		click(dialog(home).getDialog().findViewById(R.id.dialog_yes));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog(home) != null;
			}
		}, 20000);
		assertEquals(text(R.string.connect_success), title(dialog(home)));
		List<String> sent = gateway.datagrams();
		assertTrue(sent.contains("AT+WSCAN\r"));
		assertTrue(sent.contains("AT+WSSSID=HomeNet\r"));
		assertTrue(sent.contains("AT+WSKEY=WPA2PSK,AES,router-pass\r"));
		assertTrue(sent.contains("AT+WMODE=STA\r"));
		assertTrue(sent.lastIndexOf("AT+Z\r") > sent.indexOf("AT+WMODE=STA\r"));
	}

	@Test
	public void a5_factoryRestoreRfZigbeeAndZwave() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		lamp(context, 1, 0, 0, 0x1234); // a Zigbee lamp
		lamp(context, 2, 1, 0, 0); // an RF lamp
		ZwaveInfo zwave = new ZwaveInfo();
		zwave.setNodeId(5);
		new ZwaveDao(context).insert(zwave);
		final HomeActivity home = start("zigbee");

		restore(home, R.id.edit_camera); // Zigbee
		waitFor(sent("A5", "00000003FFFFFF0000001111" + "0000000000"));
		assertEquals(0, count(context, "select count(*) from lamp_table where lamp_type=0"));
		assertEquals(1, count(context, "select count(*) from lamp_table where lamp_type=1"));
		restored(home);

		restore(home, R.id.edit_name); // RF
		restored(home);
		assertTrue(gateway.datagrams().contains("AT+RELD\r"));
		assertEquals(0, count(context, "select count(*) from lamp_table"));

		restore(home, R.id.edit_album); // Z-Wave
		waitFor(frame("010400428831"));
		assertEquals(0, count(context, "select count(*) from zwave_table"));
		restored(home);
	}

	@Test
	public void a6_heartbeatAndFirstConnectGroupAssignment() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		RoomInfo room = new RoomInfo(); // rooms and lamps from a version that had no groups
		room.setRoomName("Kitchen");
		room.setType(Constents.zigbee_type);
		final int roomId = (int) new RoomDao(context).insertRoom(room);
		lamp(context, roomId, 0, 0, 0x1234); // a Zigbee lamp
		lamp(context, roomId, 0, 11, 0x5678); // a Zigbee outlet: not a lamp

		HomeActivity home = start("zigbee"); // the first session: the room gets a group, the lamp joins it
		assertFalse(PreferenceUtils.getBoolean(home, "addGroup", true));
		int group = count(context, "select group_groupid from group_table where group_roomid=" + roomId);
		assertTrue(group > 0);
		for (int mark = 0x41; mark <= 0x44; mark++) { // AddGroupID, four frames, to the lamp
			waitFor(sent("A5", String.format("0000000100123400070001%02X%04X000000", mark, group)));
		}
		for (String f : gateway.frames()) {
			assertFalse(f, f.startsWith("5678", 14));
		}

		// The heartbeat: a single FF every 30 s on the open session.
		waitFor(frame("FF"), 32000);
	}

	@Test
	public void h1_chooseTheControlTypeFromTheSettings() throws Exception {
		final HomeActivity home = start("zigbee");
		ListView rooms = (ListView) home.findViewById(R.id.home_lv_homes);
		rooms.performItemClick(null, rooms.getAdapter().getCount() - 1, 0); // add a Zigbee room
		shown(home);
		assertEquals(1, rooms.getAdapter().getCount() - 1);
		settings(home);
		click(home, R.id.setting_controltype);
		ControlTypeActivity types = next(home, ControlTypeActivity.class);
		homeController.pause();
		assertEquals(View.VISIBLE, types.findViewById(R.id.type_back).getVisibility());
		assertNotNull(((TextView) types.findViewById(R.id.type_zigbee)).getCompoundDrawablesRelative()[2]);
		types.findViewById(R.id.type_zwave).performClick();
		assertEquals(2, PreferenceUtils.getInt(home, "current_type"));
		assertNull(shadowOf(types).getNextStartedActivity());
		types.findViewById(R.id.type_back).performClick();
		assertTrue(types.isFinishing());

		int probes = gateway.datagrams().size();
		homeController.resume(); // back in the settings: no new search
		assertEquals(View.GONE, HomeActivity.home_progress.getVisibility());
		assertEquals(probes, gateway.datagrams().size());
		click(home, R.id.setting_iv_back);
		assertTrue(shown(home) instanceof HomeFragment);
		rooms = (ListView) home.findViewById(R.id.home_lv_homes);
		assertEquals(0, rooms.getAdapter().getCount() - 1); // the Z-Wave rooms
	}

	@Test
	public void h2_signInAndOut() throws Exception {
		String token = web.addAccount("anna@example.com", "secret12");
		HomeActivity home = start("zigbee");
		settings(home);
		assertEquals(text(R.string.settinglogin), ((TextView) home.findViewById(R.id.setting_login)).getText().toString());
		click(home, R.id.setting_login);
		final LoginActivity login = next(home, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_login_mail)).setText("anna@example");
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret12");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(text(R.string.emailformat), ((TextView) login.findViewById(R.id.tv_logintip)).getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());

		((EditText) login.findViewById(R.id.et_login_mail)).setText("anna@example.com");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals(text(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals(token, PreferenceUtils.getString(home, "token", null));
		backTo(home);
		assertEquals("anna@example.com", ((TextView) home.findViewById(R.id.setting_login)).getText().toString());

		click(home, R.id.setting_login);
		UserActivity user = next(home, UserActivity.class);
		assertEquals("anna@example.com", ((TextView) user.findViewById(R.id.user_tv_email)).getText().toString());
		user.findViewById(R.id.btn_logout).performClick();
		assertTrue(user.isFinishing());
		assertEquals("", PreferenceUtils.getString(home, "token", null));
		backTo(home);
		assertEquals(text(R.string.settinglogin), ((TextView) home.findViewById(R.id.setting_login)).getText().toString());
	}

	@Test
	public void h3_forgottenPassword() throws Exception {
		web.addAccount("anna@example.com", "secret12");
		HomeActivity home = start("zigbee");
		settings(home);
		click(home, R.id.setting_login);
		LoginActivity login = next(home, LoginActivity.class);
		login.findViewById(R.id.tv_login_forget).performClick();
		final ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		((EditText) forget.findViewById(R.id.et_forget_mail)).setText("anna.example.com");
		forget.findViewById(R.id.btn_forget).performClick();
		assertEquals(text(R.string.emailformat), ((TextView) forget.findViewById(R.id.tv_emailtip)).getText().toString());
		assertEquals(View.GONE, forget.findViewById(R.id.forget_progress).getVisibility());

		((EditText) forget.findViewById(R.id.et_forget_mail)).setText("anna@example.com");
		forget.findViewById(R.id.btn_forget).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return forget.isFinishing();
			}
		});
		assertEquals(text(R.string.forgetsuccess), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void h4_version() throws Exception {
		HomeActivity home = start("zigbee");
		settings(home);
		click(home, R.id.setting_info);
		VersionActivity version = next(home, VersionActivity.class);
		assertEquals("Version 1.0", ((TextView) version.findViewById(R.id.version_tv_version)).getText().toString());
		version.findViewById(R.id.version_iv_back).performClick();
		assertTrue(version.isFinishing());
	}

	@Test
	public void h5_privacyPage() throws Exception {
		HomeActivity home = start("zigbee");
		settings(home);
		click(home, R.id.setting_privacy);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://www.app-privacy.example/p/policy", intent.getDataString());
	}

	@Test
	public void h6_rfHelpDialog() throws Exception {
		HomeActivity home = start("wifi");
		ListView rooms = (ListView) home.findViewById(R.id.home_lv_homes);
		rooms.performItemClick(null, rooms.getAdapter().getCount() - 1, 0); // add an RF room
		openRoom(home);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof RfDialog && help.isShowing()); // shown on entering an RF room
		help.findViewById(R.id.rfdialog_tip).performClick();
		Intent video = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("https://youtu.be/97c6zL7Ka9Y", video.getDataString());
		help.findViewById(R.id.rfdialog_cancel).performClick(); // don't show again
		assertFalse(help.isShowing());
		assertFalse(PreferenceUtils.getBoolean(home, "show_rf_dialog_53", true));

		click(home, R.id.room_iv_info); // the info icon still shows it
		help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof RfDialog && help.isShowing());
		help.findViewById(R.id.rfdialog_ok).performClick();
		assertFalse(help.isShowing());

		click(home, R.id.room_iv_back);
		openRoom(home);
		assertTrue(ShadowDialog.getLatestDialog() == help); // not shown again on entering
	}

	@Test
	public void h7_exitWithBackTwice() throws Exception {
		HomeActivity home = start("zigbee");
		home.onBackPressed();
		assertEquals(text(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		Thread.sleep(1600); // the user waits too long: asked again
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	// ---------------------------------------------------------------------------------------------

	private static void settings(HomeActivity home) {
		click(home, R.id.home_iv_memu);
		assertTrue(shown(home) instanceof SettingFragment);
	}

	private static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the overlay is gone (a search, a request or a send is over). */
	private static void settle(HomeActivity home) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return HomeActivity.home_progress.getVisibility() == View.GONE;
			}
		});
	}

	/** Back to HomeActivity from another activity: it resumes (and searches for the gateway again). */
	private void backTo(HomeActivity home) throws Exception {
		homeController.pause().resume();
		settle(home);
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The dialog fragment showing on top, or null. */
	private static DialogFragment dialog(HomeActivity home) {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment top = null;
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
					&& ((DialogFragment) f).getDialog().isShowing()) {
				top = (DialogFragment) f;
			}
		}
		return top;
	}

	private static String title(DialogFragment dialog) {
		return ((TextView) dialog.getDialog().findViewById(R.id.dialog_title)).getText().toString();
	}

	private static void close(DialogFragment dialog) {
		click(dialog.getDialog().findViewById(R.id.dialog_yes));
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static String rowText(HomeActivity home, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) home.findViewById(R.id.device_info).findViewById(id)).getText().toString();
	}

	private static Callable<Boolean> toast(final int id) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text(id).equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** A frame the stand-in received, by its hex. */
	private Callable<Boolean> frame(final String regex) {
		return new Callable<Boolean>() {
			public Boolean call() {
				for (String f : gateway.frames()) {
					if (f.matches(regex)) {
						return true;
					}
				}
				return false;
			}
		};
	}

	private Callable<Boolean> sent(final String start, final String bytes2to18) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return gateway.frames().contains(zig(start, bytes2to18));
			}
		};
	}

	/** A 21-byte Zigbee frame: start, the serial the app gave it, then bytes 2-18, its checksum and AA. */
	private String zig(String start, String bytes2to18) {
		for (String f : gateway.frames()) {
			if (f.length() == 42 && f.startsWith(start) && f.substring(4, 38).equals(bytes2to18)) {
				int sum = 0;
				for (int i = 1; i < 19; i++) {
					sum += Integer.parseInt(f.substring(2 * i, 2 * i + 2), 16);
				}
				return f.substring(38).equals(String.format("%02XAA", sum & 0xff)) ? f : "bad checksum " + f;
			}
		}
		return "no frame " + start + ".." + bytes2to18;
	}

	private static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int count(List<String> list, String item) {
		int n = 0;
		for (String s : list) {
			if (s.equals(item)) {
				n++;
			}
		}
		return n;
	}

	private static int count(Context context, String sql) {
		SQLiteDatabase db = new SqliteDBHelper(context).getReadableDatabase();
		Cursor c = db.rawQuery(sql, null);
		int n = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		db.close();
		return n;
	}

	private static LampsInfo lamp(Context context, int room, int type, int rfType, int node) {
		LampsInfo lamp = new LampsInfo();
		lamp.setRoom_id(room);
		lamp.setLamp_type(type);
		lamp.setLamp_rf_type(rfType);
		lamp.setLamp_name("Lamp");
		lamp.setLamp_zigbee_nodeid(node);
		lamp.setLamp_id((int) new LampsDao(context).insert(lamp));
		return lamp;
	}

	private static void phoneIp(String ip) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	/** Settings → restore → one of the three kinds → confirm. */
	private static void restore(HomeActivity home, int kind) {
		settings(home);
		click(home, R.id.setting_restore);
		Dialog choice = ShadowDialog.getLatestDialog();
		click(choice.findViewById(kind));
		assertEquals(text(R.string.restore_remind), title(dialog(home)));
		click(dialog(home).getDialog().findViewById(R.id.dialog_yes));
	}

	private static void restored(final HomeActivity home) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog(home) != null && title(dialog(home)).equals(text(R.string.restore_success));
			}
		}, 5000);
		close(dialog(home));
		settle(home);
		click(home, R.id.setting_iv_back);
	}

	/** Taps the right half of the first room row: the room opens. */
	private static void openRoom(HomeActivity home) {
		shown(home);
		ListView rooms = (ListView) home.findViewById(R.id.home_lv_homes);
		View row = rooms.getChildAt(0).findViewById(R.id.srv_test);
		tap(row, row.getWidth() * 3 / 4f, row.getHeight() / 2f);
		assertTrue(shown(home) instanceof RoomFragment);
	}
}
