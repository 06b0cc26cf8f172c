package com.lorralix.easyhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorralix.easyhome.bean.*;
import com.lorralix.easyhome.db.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The DAOs over SqliteDBHelper, used as the screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealSleep.class)
public class DaoTest {
	/**
	 * Every table is reached through its own DAO, and no DAO deletes rows of another table, so
	 * each test makes every delete call itself, as the screens do.
	 */
	private RoomDao rooms;
	private GroupDao groups;
	private LampsDao lamps;
	private EventDao events;
	private BindNewDao binds;
	private SceneDao scenes;
	private ZwaveDao devices;
	private ZwaveEventsDao zevents;
	private ZwaveStatusDao status;

	@Before
	public void setUp() {
		// Each test relies on empty tables. deletingARoomTakesAllItsRows expects the room and lamp
		// ids to be 1 and 2.
		Context context = RuntimeEnvironment.getApplication();
		rooms = new RoomDao(context);
		groups = new GroupDao(context);
		lamps = new LampsDao(context);
		events = new EventDao(context);
		binds = new BindNewDao(context);
		scenes = new SceneDao(context);
		devices = new ZwaveDao(context);
		zevents = new ZwaveEventsDao(context);
		status = new ZwaveStatusDao(context);
	}

	@Test
	public void roomsAreListedByControlTypeWithTheirGroupAndKeepTheirEdits() {
		int zigbee = (int) rooms.insertRoom(room("Living", Constents.zigbee_type));
		rooms.insertRoom(room("Kitchen", Constents.rf_type));
		groups.insert(zigbee, 0x1234); // a Zigbee room gets a group id of its own (HomeFragment)
		List<RoomInfo> list = rooms.queryRoombyType(Constents.zigbee_type);
		assertEquals(1, list.size());
		assertEquals("Living", list.get(0).getRoomName());
		// queryAll maps a room id to its group id.
		assertEquals(Integer.valueOf(0x1234), groups.queryAll().get(zigbee));
		assertEquals(0x1234, groups.queryByRoomId(zigbee));
		// rename and switch off from the home list; the room screen reads the open room
		RoomInfo r = list.get(0);
		r.setRoomName("Lounge");
		r.setOn(false);
		assertEquals(1, rooms.updateRoom(r));
		// queryById() with no argument reads Constents.currentRoomId, so the id must be set first.
		Constents.currentRoomId = zigbee;
		assertEquals("Lounge", rooms.queryById().getRoomName());
		assertFalse(rooms.queryById().isOn());
		// A room id with no row gives null, not an empty RoomInfo.
		assertNull(rooms.queryById(99));
	}

	@Test
	public void lampsOfTheOpenRoomByRoomIdAndNodeId() {
		LampsInfo stored = lamp(1, 0x1A2B);
		stored.setLamp_rf_type(2);
		stored.setLamp_zigbee_mac("00124B0001020304");
		int a = (int) lamps.insert(stored);
		int b = (int) lamps.insert(lamp(1, 0x0C0D));
		int c = (int) lamps.insert(lamp(2, 0x1A2B));
		// query() with no argument also reads Constents.currentRoomId and lists in insertion
		// order.
		Constents.currentRoomId = 1;
		assertEquals(Arrays.asList(a, b), ids(lamps.query()));
		assertEquals(Arrays.asList(c), ids(lamps.query(2)));
		assertEquals(3, lamps.queryAll().size());
		// a status report names the node: it is looked up in the open room only
		LampsInfo la = lamps.queryById(0x1A2B);
		assertEquals(a, la.getLamp_id());
		assertEquals(2, la.getLamp_rf_type());
		assertEquals("00124B0001020304", la.getLamp_zigbee_mac());
		// queryById(nodeId) only searches the open room, so the same node in room 3 is not found.
		Constents.currentRoomId = 3;
		assertNull(lamps.queryById(0x1A2B));
		Constents.currentRoomId = 1;
		// one field of one lamp changes (on/off), and "remove from room" sets room_id to -1
		assertEquals(1, lamps.update(la, SqliteDBHelper.LAMP_STATUS, 0));
		assertFalse(lamps.queryBylampId(a).isLamp_status());
		assertTrue(lamps.queryBylampId(b).isLamp_status());
		// With room_id -1 the lamp stays in the table but drops out of every room's list.
		lamps.update(la, SqliteDBHelper.ROOM_ID, -1);
		assertEquals(Arrays.asList(b), ids(lamps.query()));
	}

	@Test
	public void deletingALampTakesItsEventsAndBindsAlong() {
		int a = (int) lamps.insert(lamp(1, 0x1A2B));
		int b = (int) lamps.insert(lamp(1, 0x0C0D));
		events.insert(event(a, 1, 0));
		events.insert(event(b, 2, 0));
		binds.insertBind(bind(a, 0x0C0D, 1));
		binds.insertBind(bind(b, 0x1A2B, 1));
		assertEquals(0x0C0D, binds.queryById(a, 1).get(0).getBind_lamp_nodeid()); // a remote's binds by button group
		// RoomFragment's delete
		assertEquals(1, lamps.deleteLamp(a + ""));
		events.deleteEventByLampId(a + "");
		binds.deleteBindByLampId(a + "");
		// A missing lamp gives an empty LampsInfo with id 0, not null, unlike queryById.
		assertEquals(0, lamps.queryBylampId(a).getLamp_id());
		assertEquals(0, events.query(a).size());
		assertEquals(0, binds.queryById(a, 1).size());
		assertEquals(1, events.query(b).size());
		assertEquals(1, binds.queryById(b, 1).size());
	}

	@Test
	public void eventsGetTheLowestFreeSerialOfTheirKindAndKeepTheirEdits() {
		// Serials 1, 2 and 4 leave 3 as the lowest free Zigbee serial.
		for (int serial : new int[]{1, 2, 4}) events.insert(event(1, serial, 0)); // Zigbee events
		// Serial 3 is taken by an RF event (type 1), yet it stays free for Zigbee.
		events.insert(event(2, 3, 1)); // an RF event: its serials are counted apart
		// EventFragment.getUnusedNumber: 1..64 less the serials of the Zigbee events
		ArrayList<Integer> free = new ArrayList<>();
		// Serials run from 1 to 64.
		for (int i = 1; i < 65; i++) free.add(i);
		// The cast makes remove take the value; remove(int) would drop the element at that index
		// instead.
		for (EventInfo e : events.queryAll()) if (e.getEvent_type() == 0) free.remove((Integer) e.getEvent_serial_number());
		assertEquals(3, (int) free.get(0));
		// the time screen reads the event by Constents.currentEventId and saves it whole
		Constents.currentEventId = events.query(1).get(2).getEvent_id();
		EventInfo e = events.queryById();
		assertEquals(4, e.getEvent_serial_number());
		e.setEvent_week("1,3");
		e.setEvent_iswork(true);
		assertEquals(1, events.update(e));
		assertEquals("1,3", events.queryById().getEvent_week());
		// A column value of 0 reads back as false.
		events.update(e, SqliteDBHelper.EVENT_ISWORK, 0); // the on/off switch of the event row
		assertFalse(events.queryById().isEvent_iswork());
	}

	@Test
	public void zwaveDevicesOfARoomWithStatusAndEvents() {
		int d12 = (int) devices.insert(zwave(12, 1));
		status.insert(1, d12, 1);
		int d13 = (int) devices.insert(zwave(13, 2));
		Constents.currentRoomId = 1;
		assertEquals(1, devices.query(1).size());
		assertEquals("1D00", devices.query(1).get(0).getSupchannel());
		// AddZwaveFragment replaces a node only within the open room; the device list finds it anywhere
		assertNotNull(devices.queryById(12));
		assertNull(devices.queryById(13));
		assertEquals(2, devices.queryBynodeId(13).getRoomId());
		// a control value is saved per field
		devices.update(devices.query(1).get(0), SqliteDBHelper.ZWAVE_BR, 40);
		assertEquals(40, devices.queryBylampId(d12).getBr());
		// online status: set by the all on/off, online when unknown
		status.updateStatus(d12, 0);
		assertEquals(0, status.queryStatus(d12));
		// d13 has no status row and still reads as online (1).
		assertEquals(1, status.queryStatus(d13));
		// events by device
		zevents.insert(zevent(d12, 1));
		zevents.insert(zevent(d13, 2));
		assertEquals(1, zevents.query(d12).size());
		// removing the device (RoomFragment)
		assertEquals(1, devices.deleteLamp(d12 + ""));
		zevents.deleteEventByLampId(d12 + "");
		assertEquals(0, devices.query(1).size());
		assertEquals(1, zevents.queryAll().size());
	}

	@Test
	public void scenesOfTheOpenRoom() {
		for (int type = 0; type < 3; type++) scenes.insertScene(scene(1, type)); // Zigbee, RF, Z-Wave
		scenes.insertScene(scene(2, 0));
		Constents.currentRoomId = 1;
		// SceneDao.queryById() takes no id and lists the scenes of Constents.currentRoomId in
		// insertion order.
		List<SceneInfo> list = scenes.queryById();
		assertEquals(3, list.size());
		assertEquals(2, list.get(2).getScene_type());
		SceneInfo s = list.get(0);
		s.setScene_picurl("content://pictures/1");
		assertEquals(1, scenes.updateScene(s));
		assertEquals("content://pictures/1", scenes.queryById().get(0).getScene_picurl());
	}

	@Test
	public void deletingARoomTakesAllItsRows() {
		// The helpers set room_id to the lamp id, so lamp r, its event, bind and Z-Wave event all
		// belong to room r. Room r gets group 100 + r.
		for (int r = 1; r <= 2; r++) {
			rooms.insertRoom(room("Room " + r, Constents.zigbee_type));
			groups.insert(r, 100 + r);
			lamps.insert(lamp(r, r));
			events.insert(event(r, r, 0));
			scenes.insertScene(scene(r, 0));
			binds.insertBind(bind(r, 5, 1));
			devices.insert(zwave(10 + r, r));
			zevents.insert(zevent(r, r));
		}
		// HomeFragment's delete of room 1
		assertEquals(1, rooms.deleteRoom("1"));
		groups.delete(1);
		lamps.deleteLampByRoomId("1");
		events.deleteEventByRoomId("1");
		scenes.deleteSceneByRoomId("1");
		binds.deleteBindByRoomId("1");
		devices.deleteLampByRoomId("1");
		zevents.deleteEventByRoomId("1");
		assertEquals(Arrays.asList(2), ids(rooms.queryRoom()));
		assertEquals(Arrays.asList(102), groups.queryAllGroupiId());
		// Both must be empty; a sum of 0 covers the two at once.
		assertEquals(0, binds.queryById(1, 1).size() + events.querybyroomid(1).size());
		// room 2 keeps its lamp, event, scene, bind, Z-Wave device and Z-Wave event
		assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1), Arrays.asList(lamps.queryAll().size(), events.queryAll().size(),
				scenes.queryScene().size(), binds.queryById(2, 1).size(), devices.queryAll().size(), zevents.queryAll().size()));
	}

	private static RoomInfo room(String name, int type) {
		RoomInfo r = new RoomInfo();
		r.setRoomName(name); r.setOn(true); r.setType(type);
		return r;
	}

	private static LampsInfo lamp(int room, int node) {
		LampsInfo l = new LampsInfo();
		l.setRoom_id(room); l.setLamp_zigbee_nodeid(node); l.setLamp_zigbee_sourceid(node);
		return l;
	}

	/**
	 * The room id is set equal to the lamp id.
	 */
	private static EventInfo event(int lamp, int serial, int type) {
		EventInfo e = new EventInfo();
		e.setLamp_id(lamp); e.setRoom_id(lamp); e.setEvent_serial_number(serial); e.setEvent_type(type);
		return e;
	}

	private static BindInfo bind(int lamp, int node, int group) {
		BindInfo b = new BindInfo();
		b.setLamp_id(lamp); b.setRoom_id(lamp); b.setBind_lamp_nodeid(node); b.setGroup(group);
		return b;
	}

	private static ZwaveInfo zwave(int node, int room) {
		ZwaveInfo z = new ZwaveInfo();
		z.setNodeId(node); z.setRoomId(room); z.setType("1101"); z.setSupchannel("1D00");
		return z;
	}

	private static ZwaveEventInfo zevent(int device, int serial) {
		ZwaveEventInfo z = new ZwaveEventInfo();
		z.setLamp_id(device); z.setRoom_id(device); z.setZevent_serial_number(serial);
		return z;
	}

	private static SceneInfo scene(int room, int type) {
		SceneInfo s = new SceneInfo();
		s.setRoom_id(room); s.setScene_type(type);
		return s;
	}

	/**
	 * Only RoomInfo and LampsInfo rows are accepted; any other type fails the cast.
	 */
	private static List<Integer> ids(List<?> rows) {
		List<Integer> ids = new ArrayList<>();
		for (Object o : rows) ids.add(o instanceof RoomInfo ? ((RoomInfo) o).getRoom_id() : ((LampsInfo) o).getLamp_id());
		return ids;
	}
}
