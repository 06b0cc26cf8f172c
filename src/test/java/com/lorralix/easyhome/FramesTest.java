package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.*;

import com.lorralix.easyhome.bean.*;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.BaseFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.utils.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.*;

/** The frames the app builds and the parsers of what the gateway sends. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class FramesTest {
	/**
	 * SEED must be the value stored under "random", so that the room id computed here matches the
	 * app's.
	 */
	private static final int ROOM = 3, SEED = 4242;
	private Context context;
	private String room; // the RF room id R1 R2 R3 of ROOM

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// set(null, …) writes a static field.
		Field shown = BaseFragment.class.getDeclaredField("context"); // a screen is open, as always in the app:
		shown.setAccessible(true); // AllZigbeeFragment, whose refresh flag the Z-Wave parser sets, makes its handler from it
		shown.set(null, context);
		PreferenceUtils.putInt(context, "random", SEED); // the seed of RoomIdUtils (HomeActivity.getImei)
		Constents.currentRoomId = ROOM;
		// The three draws must come in the order RoomIdUtils makes them. With ROOM 3 and draws 2,
		// 3, 4 the id would be 72, formatted "000048".
		Random r = new Random(SEED); // room * b4 * b5 * b6 mod 0xFFFFFF
		// The modulus is 0xFFFFFF, not 0x1000000, and %06X pads the id to three bytes.
		room = String.format("%06X", ROOM * r.nextInt(0x80) * r.nextInt(0x80) * r.nextInt(0x80) % 16777215);
	}

	@After
	public void tearDown() { // the Z-Wave parser's state is static: leave none for the job tests
		// Both refresh flags are static and are reset too.
		HandleZwaveDataUtils.mZwaveReceivemap.clear();
		RoomFragment.refreshable = AllZigbeeFragment.refreshable = false;
	}

	@Test
	public void zigbee_frameLayoutChecksumAndSerial() {
		// Each frame takes the next serial, so the three frames below carry F0, F1 and F2.
		Constents.currentSerial_number = 0xF0;
		// start serial | source | mode | target | hold | class 00 command mark | p1-p5 | Σ bytes 1-18 | end
		assertEquals(x("A5 F0 000000 01 001234 00 01 00 01 11 0000000000 4A AA"), hex(ZigbeeData.getOnData(0x1234, false)));
		assertEquals(x("A5 F1 000000 02 001234 00 01 00 02 11 0000000000 4D AA"), hex(ZigbeeData.getOffData(0x1234, true)));
		assertEquals(x("A5 F2 000000 03 FFFFFF 00 00 00 05 11 0000000000 08 AA"), hex(new ZigbeeData().getAllData()));
		Constents.currentSerial_number = 0xFF; // the serial wraps after FF
		// Characters 2-4 of the hex are byte 1, the serial.
		assertEquals("FF", hex(ZigbeeData.getResetData(1)).substring(2, 4));
		assertEquals("00", hex(ZigbeeData.getResetData(1)).substring(2, 4));
		// bind: the remote is the target, the lamp's node in p1 p2, the button group in p3
		assertEquals(x("01 000102 00 00 00 07 11 0A0B 03 0000"), body(ZigbeeData.getBindData(0x0102, 0x0A0B, 3)));
		// a lamp joins the room's group: four frames 07 01 marked 41..44, one write of 84 bytes
		byte[] group = ZigbeeData.getAddGroupID(0x1234, 0xABCD);
		// 84 bytes is 4 frames of 21.
		assertEquals(84, group.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(x("01 001234 00 07 00 01 4" + (i + 1) + " ABCD 000000"), body(Arrays.copyOfRange(group, 21 * i, 21 * i + 21)));
		}
		// the gateway's MAC goes in two frames starting 9A: bytes 0-4, then byte 5
		byte[] mac = ZigbeeData.sendMac("ACCF23000001");
		// Byte 21 is the first byte of the second frame.
		assertEquals((byte) 0x9A, mac[21]);
		assertEquals(x("03 FFFFFF 00 06 00 03 21 ACCF230000"), body(Arrays.copyOfRange(mac, 0, 21)));
		assertEquals(x("03 FFFFFF 00 06 00 03 22 01 00000000"), body(Arrays.copyOfRange(mac, 21, 42)));
	}

	@Test
	public void zigbee_timerFrames() {
		// p1 serial, p2 01 on / 02 off, p3 80 | week mask (Sunday bit 6, Monday..Saturday bits 0..5), p4 hour (24 h), p5 minute
		EventInfo e = event(5, true, "0,1,6", 1, 7, 30);
		assertEquals(x("01 001234 00 05 00 03 41 05 01 E1 13 1E"), body(ZigbeeData.getWeek1(0x1234, e, 5)));
		e = event(5, false, "", 0, 12, 30); // 12 am is hour 0
		// An empty week leaves only the 80 bit set.
		assertEquals(x("01 001234 00 05 00 03 41 05 02 80 00 1E"), body(ZigbeeData.getWeek1(0x1234, e, 5)));
		assertEquals(x("01 001234 00 05 00 04 51 05 02 00 00 00"), body(ZigbeeData.getDay1(0x1234, e, 5)));
		assertEquals(x("01 001234 00 05 00 05 11 09 00000000"), body(SendZigbeeDataUtils.getZigDeleteData(0x1234, 9)));
		assertEquals(x("03 FFFFFF 00 05 00 05 11 FF 00000000"), body(SendZigbeeDataUtils.getZigDeleteDataAll()));
	}

	@Test
	public void rf_frameLayoutAndChecksum() {
		byte lamp = MachineUtils.getMachineId(2); // lamp index 2 → mask 04
		// 55 | room | 01 (F2 for RGB) | machine | D0 D1 D2 | Σ bytes 4-8 | AA AA
		assertEquals(x("55" + room + "01 04 084B80 D8 AAAA"), hex(TcpClient.getSend_data(ROOM, lamp, new byte[]{8, 0x4B, (byte) 0x80})));
		assertEquals(x("55" + room + "01 04 029520 BC AAAA"), hex(TcpClient.get_data_modle((byte) ROOM, lamp, 1)));
		assertEquals(x("55" + room + "01 04 024E17 6C AAAA"), hex(RfStandarData.getStandar(ROOM, lamp, 3)));
		// F2+04+FF+00+80 = 0x275, so the checksum is 75.
		assertEquals(x("55" + room + "F2 04 FF0080 75 AAAA"), hex(TcpClient.get_rgbData(ROOM, lamp, new byte[]{(byte) 0xFF, 0, (byte) 0x80})));
		// The delete frame carries no checksum byte.
		assertEquals(x("E6" + room + "05 0000000000 AAAA"), hex(SendWeekDataUtils.getDeleteData(ROOM, 5)));
	}

	@Test
	public void rf_weeklyTimerIsSixFrames() {
		LampsInfo lamp = new LampsInfo(); // an RGBW lamp in its standard (built-in) run mode 3
		lamp.setLamp_rgbw_standermode(3);
		EventInfo e = event(5, true, "0,1", 1, 7, 30);
		e.setLamp_id((int) new LampsDao(context).insert(lamp));
		e.setEvent_mode(1); // run
		e.setEvent_rf_type(0);
		e.setEvent_rgbw(Color.RED);
		e.setEvent_rgbw_w(50);
		e.setEvent_rgbw_br(50);
		byte[] f = SendWeekDataUtils.getWeekData(1, e, 0, context); // lamp index 1
		// 72 bytes is six 12-byte frames.
		assertEquals(72, f.length);
		// Frame 0 carries the current clock, so only its start is checked.
		assertTrue(frame(f, 0).startsWith("E1" + room)); // the time now
		// Unlike the Zigbee timer, the RF week mask has no 80 bit: Sunday 40 | Monday 01 = 41.
		assertEquals(x("E2" + room + "05 01 02 41 13 1E AAAA"), frame(f, 1)); // serial, on, 02, week mask, 19:30
		// Lamp index 1 gives machine mask 02. Timer frames start with 66, where direct frames
		// start with 55.
		String lamp1 = "66" + room + "01" + "02"; // 66 | room | 01 | machine mask | D0 D1 D2 | Σ bytes 4-8 | AA AA
		// 01+02+02+0A+96 = 0xA5.
		assertEquals(x(lamp1 + "020A96 A5 AAAA"), frame(f, 2)); // on
		assertEquals(x(lamp1 + "024E17 6A AAAA"), frame(f, 3)); // standard mode 3, as RfStandarData sends it
		assertEquals(x(lamp1 + "084B80 D6 AAAA"), frame(f, 4)); // white 50 % of 255
		assertEquals(x(lamp1 + "084C20 77 AAAA"), frame(f, 5)); // brightness 50 % of 64
	}

	@Test
	public void rf_oneTimeTimerIsSevenFramesForTomorrowWhenThePastHourIsSet() throws Exception {
		EventDao events = new EventDao(context);
		EventInfo e = event(6, true, "", 0, 12, 0); // 00:00 has always passed today
		e.setEvent_mode(2); // colour
		e.setEvent_rf_type(3); // dimmer
		e.setEvent_rgbw_br(100);
		e.setEvent_id((int) events.insert(e));
		byte[] f = SendDayDataUtils.getDayDate(1, e, 0, context); // lamp index 1
		// 84 bytes is seven 12-byte frames; the extra frame carries the date.
		assertEquals(84, f.length);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// The date is three bytes: the year less 2000, the 1-based month (Calendar months start at
		// 0), and the day.
		String date = String.format("%02X%02X%02X", tomorrow.get(Calendar.YEAR) - 2000, tomorrow.get(Calendar.MONTH) + 1,
				tomorrow.get(Calendar.DAY_OF_MONTH));
		assertEquals(x("E2" + room + "06 01 02 00 00 00 AAAA"), frame(f, 1)); // serial, on, 02, no week, 00:00
		// 18 hex characters cover E3, the room, the date, the hour and the minute; the rest of the
		// frame is not checked.
		assertEquals(x("E3" + room + date + "00 00"), frame(f, 2).substring(0, 18)); // tomorrow 00:00
		String lamp1 = "66" + room + "01" + "02";
		assertEquals(x(lamp1 + "020A96 A5 AAAA"), frame(f, 3)); // on
		for (int i = 4; i < 7; i++) {
			// 01+02+08+38+FF = 0x142, so the checksum is 42.
			assertEquals(x(lamp1 + "0838FF 42 AAAA"), frame(f, i)); // brightness 100 % of 255
		}
		// the date is written back to the event
		Constents.currentEventId = e.getEvent_id();
		// The date is written back some time after getDayDate returns, so the test polls for up to
		// 5 s.
		long end = System.currentTimeMillis() + 5000;
		while (events.queryById().getEvent_day() == 0 && System.currentTimeMillis() < end) Thread.sleep(20);
		assertEquals(tomorrow.get(Calendar.DAY_OF_MONTH), events.queryById().getEvent_day());
	}

	@Test
	public void zwave_serialApiFramesAndTimerPayload() {
		// 01 LEN 00 FUNC … CS, LEN = size − 2, CS = FF xor bytes 1..n-2
		assertEquals("0105004A8188B9", hex(ZwaveSendDataUtils.open_zwave(0x88)));
		assertEquals("010A001305032001FF258893", hex(ZwaveSendDataUtils.send_on(5, 0x88)));
		assertEquals("010600F20501FFF0", hex(ZwaveSendDataUtils.getzwave_deleteAll()));
		for (byte[] f : Arrays.asList(ZwaveSendDataUtils.close_Zwave(), ZwaveSendDataUtils.zwave_in(5, 0x88),
				ZwaveSendDataUtils.zwave_reset(0x88), ZwaveSendDataUtils.zwave_scanDevice(), ZwaveSendDataUtils.send_off(5, 0x88),
				ZwaveSendDataUtils.send_br(5, 0x88, 40), ZwaveSendDataUtils.send_color(5, 0x88, 1, 2, 3, 4, 5),
				ZwaveSendDataUtils.send_cct(5, 0x88, 1, 2), ZwaveSendDataUtils.start_run(5, 0x88, 2),
				ZwaveSendDataUtils.start_runSpeed(5, 0x88, 2), ZwaveSendDataUtils.save_scene(5, 0x88, 1),
				ZwaveSendDataUtils.use_scene(5, 0x88, 1), ZwaveSendDataUtils.bind(1, 5, 1, 0x88),
				ZwaveSendDataUtils.unbind(1, 5, 1, 0x88), ZwaveSendDataUtils.readbind(1, 1, 0x88), ZwaveSendDataUtils.setTime())) {
			// The message is the frame in hex, so a failure shows which builder broke.
			assertEquals(hex(f), 1, f[0]);
			assertEquals(hex(f), f.length - 2, f[1]);
			byte cs = (byte) 0xFF;
			for (int i = 1; i < f.length - 1; i++) cs ^= f[i];
			assertEquals(hex(f), cs, f[f.length - 1]);
		}
		assertEquals(x("01 0B 00 13 05 04 2B 01 02 00 25 88 63"), hex(ZwaveSendDataUtils.use_scene(5, 0x88, 2)));
		// timer payload: serial, 01 on / 02 off, 80 | week mask (Sunday bit 6), hour (24 h), minute; actions len 13 node …
		ZwaveEventInfo z = new ZwaveEventInfo();
		z.setZevent_serial_number(7); z.setZevent_week("0,3"); z.setZevent_ampm(1); z.setZevent_hour(12); z.setZevent_minute(5);
		// Week "0,3" gives Sunday 40 | Wednesday 04 | 80 = C4. Hour 12 with the pm flag stays
		// 0x0C. No on flag is set, so the action byte is 02.
		assertEquals(x("07 02 C4 0C 05"), hex(ZwaveSendDataUtils.getWeek(z)));
		// The first byte counts the bytes after it: 07 is followed by seven.
		assertEquals(x("07 13 05 03 20 01 FF 25"), hex(ZwaveSendDataUtils.geton(5)));
		// 50 % of 99 gives 0x31, which is 49.
		assertEquals(x("08 13 05 04 26 01 31 FF 25"), hex(ZwaveSendDataUtils.getbr(5, 50))); // 50 % of 99
	}

	@Test
	public void zigbee_deviceRecordBecomesALamp() {
		ArrayList<Message> got = new ArrayList<>();
		// The message is copied because the main looper recycles it after dispatch.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> got.add(Message.obtain(msg)));
		byte[] record = record(0x1A2B);
		// pairing: the record may arrive cut in two reads
		HandleZigbeeDataUtils2.addZigebee.clear();
		HandleZigbeeDataUtils2.temp = new byte[0];
		// Offset 30 falls inside the second 21-byte frame.
		HandleZigbeeDataUtils2.handleEveryAddZigbeeReceive(Arrays.copyOfRange(record, 0, 30), handler);
		HandleZigbeeDataUtils2.handleEveryAddZigbeeReceive(Arrays.copyOfRange(record, 30, record.length), handler);
		// the device list: a stray byte before the record is skipped; the record may come cut in two reads here too
		HandleZigbeeDataUtils2.handleEveryScanZigbeeReceive(ZwaveSendDataUtils.concatAll(new byte[]{6}, Arrays.copyOfRange(record, 0, 30)), handler);
		HandleZigbeeDataUtils2.handleEveryScanZigbeeReceive(Arrays.copyOfRange(record, 30, record.length), handler);
		// Posted messages are only delivered once the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(258, 514), Arrays.asList(got.get(0).what, got.get(1).what)); // one message each
		assertEquals(0x1A2B, ((ZigbeeReceiveInfo) got.get(1).getData().getSerializable("zigbee_scan")).getSrouceid());
		LampsInfo lamp = HandleZigbeeDataUtils2.getInfo((ZigbeeReceiveInfo) got.get(0).getData().getSerializable("zigbee_new"));
		assertEquals(0, lamp.getLamp_type());
		assertEquals(1, lamp.getLamp_rf_type()); // HA 0x0102 with "CCT" and "RGB" in the model id
		assertEquals(0x1A2B, lamp.getLamp_zigbee_nodeid());
		assertEquals("00124B0001020304", lamp.getLamp_zigbee_mac());
		assertEquals("RGB CCT lamp", lamp.getLamp_zigbee_modleid());
		assertEquals("Lorralix", lamp.getLamp_zigbee_factoryname());
		assertEquals(0x0010, lamp.getLamp_zigbee_version());
		assertEquals(0x1234, lamp.getLamp_zigbee_factorynumber());
		assertTrue(lamp.isLamp_status());
	}

	@Test
	public void zigbee_lampTypeCodes() {
		// profile, device id, model id → lamp_rf_type
		Object[][] cases = {
				{0xC05E, 0x0000, "x", 4}, {0xC05E, 0x0100, "x", 3}, {0xC05E, 0x0210, "x", 1}, {0xC05E, 0x0220, "x", 2},
				{0xC05E, 0x0830, "x", 10}, {0xC05E, 0x0555, "RGBW", 0}, {0xC05E, 0x0555, "ZGRC-KEY-012", 10},
				{0x0104, 0x0051, "x", 11}, {0x0104, 0x0203, "x", 12}, {0x0104, 0x0101, "x", 3}, {0x0104, 0x0100, "x", 4},
				{0x0104, 0x0102, "Tunable white", 2}, {0x0104, 0x010D, "x", 1}, {0x0104, 0x0104, "x", 10}};
		for (Object[] c : cases) {
			ZigbeeReceiveInfo info = new ZigbeeReceiveInfo();
			info.setPrefile((Integer) c[0]); info.setType((Integer) c[1]); info.setModleid((String) c[2]);
			// The message names the failing case.
			assertEquals(Arrays.toString(c), c[3], info.getLampType());
		}
	}

	@Test
	public void zwave_nodeInfoBecomesADevice() {
		// node added: 01 LL 00 4A 88 03 node n basic generic specific command classes… cs (a lone 06 before is dropped)
		ZwaveInfo lamp = HandleZwaveDataUtils.addZwave(
				new ArrayList<>(List.of("06", x("01 0F 00 4A 88 03 0C 08 04 11 01 26 33 27 72 86 E7"))));
		assertEquals(12, lamp.getNodeId());
		assertEquals("04", lamp.getBasic());
		assertEquals("1101", lamp.getType()); // a colour lamp
		ZwaveInfo remote = HandleZwaveDataUtils.addZwave(
				new ArrayList<>(List.of(x("01 0F 00 4A 88 03 0D 08 04 01 01 26 80 72 86 20 42"))));
		assertEquals(1, remote.getDevicetype()); // a controller
		// node list: 01 LL 01 F1 node basic generic specific 00 sub-type …, a stray 06 first, the end frame last
		HandleZwaveDataUtils.mZwaveReceivemap.clear();
		Map<Integer, ZwaveInfo> nodes = HandleZwaveDataUtils.handleEveryScan(DataUtils.getBytesByString(x("06"
				+ "01 0B 01 F1 05 04 11 01 00 01 03 05 12" // 01: associations 3, max nodes 5
				+ "01 0B 01 F1 05 04 11 01 00 02 1D 00 0A" // 02: colour channels 1D00 = RGBW
				+ "01 0F 01 F1 05 04 11 01 00 03 01 2C 00 04 00 05 3E" // 03: manufacturer, product type, product
				+ "01 0B 01 F1 06 04 01 01 00 01 01 05 03"
				+ "01 0A 01 F1 06 04 01 01 00 04 10 13" // 04: battery 10 = low
				+ "01 04 01 F1 00 0B")));
		// Five node-list frames collapse into two devices, one per node (5 and 6); the end frame
		// adds none.
		assertEquals(2, nodes.size());
		ZwaveInfo n5 = nodes.get(5);
		assertEquals(3, n5.getRelated());
		assertEquals(5, n5.getMax_nodes());
		assertEquals("1D00", n5.getSupchannel());
		assertEquals("RGBW", n5.getName());
		assertEquals("012C", n5.getManufacturerId());
		assertEquals("0004", n5.getProducttypeid());
		assertEquals("0005", n5.getProductId());
		assertEquals(1, nodes.get(6).getBattery());
		// a read that ends inside a frame: the parsers stop there
		HandleZwaveDataUtils.handleEveryScan(DataUtils.getBytesByString(x("01 0B 01 F1 07 04 11 01 00 01 03")));
		assertEquals(null, HandleZwaveDataUtils.handleEvery(DataUtils.getBytesByString(x("01 10 00 04 00 07 0A 32 01"))));
		assertEquals(null, HandleZwaveDataUtils.handleEveryforbind(DataUtils.getBytesByString(x("01 10 00 04 00 07 0A 32 01"))));
	}

	/** A device record: 12 frames from the node, markid 0x21-0x2C (as GatewayStub sends it). */
	private static byte[] record(int node) {
		// 21: HA 0x0102, profile 0x0104, on; 22-23: IEEE, version 0x0010; 24-27: model; 28-2B: maker; 2C: maker code
		byte[] p = Arrays.copyOf(DataUtils.getBytesByString(x("0102010401 00124B0001 0203040010")), 60);
		System.arraycopy("RGB CCT lamp".getBytes(), 0, p, 15, 12);
		System.arraycopy("Lorralix".getBytes(), 0, p, 35, 8);
		p[55] = 0x12;
		p[56] = 0x34;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < 12; i++) {
			// Bytes 3-4 carry the node, high byte first. Byte 13 is the mark, bytes 14-18 are
			// p1-p5, byte 19 is the checksum and byte 20 is the end.
			byte[] f = {(byte) 0xA5, 0, 0, (byte) (node >> 8), (byte) node, 1, 0, 0, 0, 0, 0, 0, 5, (byte) (0x21 + i),
					p[5 * i], p[5 * i + 1], p[5 * i + 2], p[5 * i + 3], p[5 * i + 4], 0, (byte) 0xAA};
			// The byte sum wraps, which leaves the low 8 bits as in the app's frames.
			for (int j = 1; j < 19; j++) f[19] += f[j];
			out.write(f, 0, 21);
		}
		return out.toByteArray();
	}

	/** Checks a Zigbee frame's start, length, checksum and end, and returns bytes 5-18 (mode … p5) in hex. */
	private static String body(byte[] f) {
		assertEquals(21, f.length);
		// 9A frames carry the gateway MAC.
		assertTrue(f[0] == (byte) 0xA5 || f[0] == (byte) 0x9A);
		int sum = 0;
		// The & 0xFF keeps negative bytes from reducing the sum; only the low byte is compared.
		for (int i = 1; i < 19; i++) sum += f[i] & 0xFF;
		assertEquals(hex(f), (byte) sum, f[19]);
		assertEquals((byte) 0xAA, f[20]);
		return hex(Arrays.copyOfRange(f, 5, 19));
	}

	private static EventInfo event(int serial, boolean on, String week, int ampm, int hour, int minute) {
		EventInfo e = new EventInfo();
		e.setEvent_serial_number(serial); e.setEvent_iswork(on); e.setEvent_week(week);
		e.setEvent_ampm(ampm); e.setEvent_hour(hour); e.setEvent_minute(minute);
		return e;
	}

	/** Frame i of an RF timer (12 bytes each) in hex. */
	private static String frame(byte[] f, int i) {
		return hex(Arrays.copyOfRange(f, 12 * i, 12 * i + 12));
	}

	/** A frame written with spaces between its fields. */
	private static String x(String s) {
		return s.replace(" ", "");
	}

	private static String hex(byte[] b) {
		return TcpClient.getStringByBytes(b);
	}
}
