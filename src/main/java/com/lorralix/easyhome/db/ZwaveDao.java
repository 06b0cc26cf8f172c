/*
 * Stores and reads Z-Wave device rows in one SQLite table through SqliteDBHelper, converting
 * between table columns and ZwaveInfo objects. Every method asks the shared helper for a database,
 * does one insert, update, delete or query, then closes the cursor and the database before
 * returning, so no connection stays open between calls and the methods can be called in any order.
 * Rows are found in three ways: by the row id that ZwaveInfo carries as its lamp id, by room id,
 * or by node id, sometimes combined with the room held in Constents.currentRoomId. The six read
 * methods repeat the same column-to-setter mapping, so adding a column means changing insert, the
 * node update and every one of those mappings together.
 */
package com.lorralix.easyhome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.ZwaveInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps no state except the helper, so a new instance can be made wherever a Context is available,
 * and each method works on its own.
 */
public class ZwaveDao {

	/**
	 * Created once per DAO and reused by every method to get a database handle. Only those handles
	 * are closed after each operation, never the helper, so later calls on the same DAO still
	 * work.
	 */
	private SqliteDBHelper helper;

	/**
	 * Only builds the helper. Each method requests the readable or writable database itself when
	 * it runs.
	 */
	public ZwaveDao(Context context) {
		helper = new SqliteDBHelper(context);
	}
	/**
	 * Copies the object's fields into a new row and returns the row id SQLite assigned, or -1 if
	 * the insert failed. The argument's lamp id is not read, so the caller learns the new row's id
	 * only from the return value. For example, if this returns 7, then 7 is what later goes to
	 * queryBylampId(7), deleteLamp("7") or the lamp-id updates.
	 */
	public long insert(ZwaveInfo Zwaveinfo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		// Room, name and picture are written only here and by the key/value updates. The node
		// update further down leaves them as they were.
		values.put(SqliteDBHelper.ZWAVE_ROOMID, Zwaveinfo.getRoomId());
		values.put(SqliteDBHelper.ZWAVE_NAME, Zwaveinfo.getName());
		values.put(SqliteDBHelper.ZWAVE_LAMPPIC, Zwaveinfo.getLamp_picurl());
		values.put(SqliteDBHelper.ZWAVE_BASIC, Zwaveinfo.getBasic());
		values.put(SqliteDBHelper.ZWAVE_DEVICETYPE, Zwaveinfo.getDevicetype());
		values.put(SqliteDBHelper.ZWAVE_TYPE, Zwaveinfo.getType());
		values.put(SqliteDBHelper.ZWAVE_RELATEDNUM, Zwaveinfo.getRelated());
		values.put(SqliteDBHelper.ZWAVE_SUPCHANNEL, Zwaveinfo.getSupchannel());
		values.put(SqliteDBHelper.ZWAVE_NODEID, Zwaveinfo.getNodeId());
		values.put(SqliteDBHelper.ZWAVE_MAXNODES, Zwaveinfo.getMax_nodes());
		
		// The colour and run values written from here to run_model are not touched by
		// update(ZwaveInfo, int). After the insert they change only through the single-column
		// key/value updates.
		values.put(SqliteDBHelper.ZWAVE_COLOR, Zwaveinfo.getColor());
		values.put(SqliteDBHelper.ZWAVE_CCT, Zwaveinfo.getCct());
		values.put(SqliteDBHelper.ZWAVE_W, Zwaveinfo.getW());
		values.put(SqliteDBHelper.ZWAVE_BR, Zwaveinfo.getBr());
		values.put(SqliteDBHelper.ZWAVE_R, Zwaveinfo.getR());
		values.put(SqliteDBHelper.ZWAVE_G, Zwaveinfo.getG());
		values.put(SqliteDBHelper.ZWAVE_B, Zwaveinfo.getB());
		values.put(SqliteDBHelper.ZWAVE_SPEED, Zwaveinfo.getSpeed());
		values.put(SqliteDBHelper.ZWAVE_RUN, Zwaveinfo.getRun());
		values.put(SqliteDBHelper.ZWAVE_RUNMODEL, Zwaveinfo.getRun_model());
		// The product, hint, manufacturer, product type and battery columns are written both here
		// and by the node update, so the two methods must list the same columns if these change.
		values.put(SqliteDBHelper.ZWAVE_PRODUCTID, Zwaveinfo.getProductId());
		values.put(SqliteDBHelper.ZWAVE_HINT, Zwaveinfo.getHint());
		values.put(SqliteDBHelper.ZWAVE_MANUFACTURERID, Zwaveinfo.getManufacturerId());
		values.put(SqliteDBHelper.ZWAVE_PRODUCTTYPEID, Zwaveinfo.getProducttypeid());
		values.put(SqliteDBHelper.ZWAVE_BATTERY, Zwaveinfo.getBattery());
		
		// SQLiteDatabase.insert reports a failure by returning -1 instead of throwing, so a caller
		// that ignores the result cannot tell a failed insert from a good one.
		long insert = db.insert(SqliteDBHelper.ZWAVE_TABLE, null, values);
		// Closing here hands the connection back after every insert. The helper opens it again on
		// the next call.
		db.close();
		return insert;
	}
	/**
	 * Writes one column, named by key, with a text value into the row whose id equals the object's
	 * lamp id. No other field of the object is used. key is used directly as a column name, so it
	 * must match one of the SqliteDBHelper column constants or SQLite rejects the update. Returns
	 * the number of rows changed, which is 0 when no row has that id.
	 */
	public int update(ZwaveInfo Zwaveinfo ,String key ,String value) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(key,value );
		int lampId = Zwaveinfo.getLampId();
		// The int id is turned into a string for the selection argument. For example, lamp id 12
		// becomes "12" and fills the ? in the id=? condition.
		int update = db.update(SqliteDBHelper.ZWAVE_TABLE, values, SqliteDBHelper.ZWAVE_ID+"=?", new String[] { lampId + "" });
		db.close();
		return update;
	}

	/**
	 * Does the same single-column text update as the overload above, but takes the row id
	 * directly, so a caller can change one field without building a ZwaveInfo first.
	 */
	public int update(int lampId ,String key ,String value) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(key,value );
		int update = db.update(SqliteDBHelper.ZWAVE_TABLE, values, SqliteDBHelper.ZWAVE_ID+"=?", new String[] { lampId + "" });
		db.close();
		return update;
	}

	/**
	 * Refreshes the node fields of the row whose id is the lampId argument: basic, device type,
	 * type, related count, supported channels, node id, node limit, product, hint, manufacturer,
	 * product type and battery. The object's own lamp id is ignored. Room, name, picture, colour
	 * and run values are not in the ContentValues, so their stored values survive this update
	 * unchanged.
	 */
	public int update(ZwaveInfo Zwaveinfo,int lampId) {//更新节点信息
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqliteDBHelper.ZWAVE_BASIC, Zwaveinfo.getBasic());
		values.put(SqliteDBHelper.ZWAVE_DEVICETYPE, Zwaveinfo.getDevicetype());
		values.put(SqliteDBHelper.ZWAVE_TYPE, Zwaveinfo.getType());
		values.put(SqliteDBHelper.ZWAVE_RELATEDNUM, Zwaveinfo.getRelated());
		values.put(SqliteDBHelper.ZWAVE_SUPCHANNEL, Zwaveinfo.getSupchannel());
		values.put(SqliteDBHelper.ZWAVE_NODEID, Zwaveinfo.getNodeId());
		values.put(SqliteDBHelper.ZWAVE_MAXNODES, Zwaveinfo.getMax_nodes());
		values.put(SqliteDBHelper.ZWAVE_PRODUCTID, Zwaveinfo.getProductId());
		values.put(SqliteDBHelper.ZWAVE_HINT, Zwaveinfo.getHint());
		values.put(SqliteDBHelper.ZWAVE_MANUFACTURERID, Zwaveinfo.getManufacturerId());
		values.put(SqliteDBHelper.ZWAVE_PRODUCTTYPEID, Zwaveinfo.getProducttypeid());
		values.put(SqliteDBHelper.ZWAVE_BATTERY, Zwaveinfo.getBattery());
		// Returns how many rows matched the id; 0 means no row with that id exists and nothing was
		// written.
		int update = db.update(SqliteDBHelper.ZWAVE_TABLE, values, SqliteDBHelper.ZWAVE_ID
				+ "=?", new String[] { lampId + "" });
		db.close();
		return update;
	}

	/**
	 * Integer version of the key/value update: the value is put into ContentValues as an Integer
	 * instead of a String. Like the text version, it reads only the lamp id from the object to
	 * pick the row.
	 */
	public int update(ZwaveInfo Zwaveinfo ,String key ,int value) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(key,value );
		int lampId = Zwaveinfo.getLampId();
		int update = db.update(SqliteDBHelper.ZWAVE_TABLE, values, SqliteDBHelper.ZWAVE_ID
				+ "=?", new String[] { lampId + "" });
		db.close();
		return update;
	}

	/**
	 * Deletes the row whose id column equals the given string. Returns how many rows were removed,
	 * 0 when nothing matched.
	 */
	public int deleteLamp(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int delete = db.delete(SqliteDBHelper.ZWAVE_TABLE, SqliteDBHelper.ZWAVE_ID + "=? ", new String[]{id});
		db.close();
		return delete;
	}
	/**
	 * The condition names only the node id, so every row with that node is removed in every room.
	 * For example, node "5" stored in rooms 1 and 2 loses both rows.
	 */
	public int deleteLampbynodeid(String nodeid) { //删除节点下的所有数据
		SQLiteDatabase db = helper.getWritableDatabase();
		int delete = db.delete(SqliteDBHelper.ZWAVE_TABLE, SqliteDBHelper.ZWAVE_NODEID + "=? ", new String[]{nodeid});
		db.close();
		return delete;
	}
	/**
	 * Removes all devices of one room. Rows in other rooms are kept, even when they share node ids
	 * with the removed ones.
	 */
	public int deleteLampByRoomId(String id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int delete = db.delete(SqliteDBHelper.ZWAVE_TABLE, SqliteDBHelper.ZWAVE_ROOMID + "=? ", new String[]{id});
		db.close();
		return delete;
	}
	/**
	 * Returns every row of the given room as new ZwaveInfo objects, in the order the cursor yields
	 * them. When the room has no rows the result is an empty list, never null.
	 */
	public ArrayList<ZwaveInfo> query(int roomId) {//查询房间下的所有数据
		ArrayList<ZwaveInfo> list = new ArrayList<>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The null projection fetches every column, which the getColumnIndex lookups in the loop
		// rely on.
		Cursor cursor = db.query(SqliteDBHelper.ZWAVE_TABLE, null,
				SqliteDBHelper.ZWAVE_ROOMID + "=?", new String[] { roomId + "" },
				null, null, null);
		// Each pass maps one row. The local variable read from each column must reach the setter
		// of the same field, because nothing else ties a column to a property.
		while (cursor.moveToNext()) {
			ZwaveInfo Zwaveinfo = new ZwaveInfo();
			// Columns read with getString (name, picture, basic, type, supported channels,
			// product, manufacturer, product type) go to String setters. The rest go through
			// getInt, so their setters take ints.
			int lampId = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ID));
			int roomId1 = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ROOMID));
			String name = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NAME));
			String lamppic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_LAMPPIC));
			String basic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BASIC));
			String type = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_TYPE));
			int devicetype = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_DEVICETYPE));
			int related = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RELATEDNUM));
			String supchannel = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SUPCHANNEL));
			int maxnodes = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MAXNODES));
			int nodeid = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NODEID));
			
			// The colour and run columns are read back here exactly as insert and the key/value
			// updates stored them; the node update never changes them.
			int color = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_COLOR));
			int cct = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_CCT));
			int w = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_W));
			int br = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BR));
			int r = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_R));
			int g = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_G));
			int b = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_B));
			int speed = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SPEED));
			int run = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUN));
			int run_model = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUNMODEL));
			String productid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTID));
			int hint = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_HINT));
			String manufacturerid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MANUFACTURERID));
			String producttypeid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTTYPEID));
			int battery = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BATTERY));

			// The row id goes into the object's lamp id. That is the value the key/value updates
			// later read back through getLampId to find this row again.
			Zwaveinfo.setLampId(lampId);
			Zwaveinfo.setRoomId(roomId1);
			Zwaveinfo.setName(name);
			Zwaveinfo.setLamp_picurl(lamppic);
			Zwaveinfo.setBasic(basic);
			Zwaveinfo.setType(type);
			Zwaveinfo.setDevicetype(devicetype);
			Zwaveinfo.setRelated(related);
			Zwaveinfo.setSupchannel(supchannel);
			Zwaveinfo.setMax_nodes(maxnodes);
			Zwaveinfo.setNodeId(nodeid);
			
			Zwaveinfo.setColor(color);
			Zwaveinfo.setCct(cct);
			Zwaveinfo.setW(w);
			Zwaveinfo.setBr(br);
			Zwaveinfo.setR(r);
			Zwaveinfo.setG(g);
			Zwaveinfo.setB(b);
			Zwaveinfo.setSpeed(speed);
			Zwaveinfo.setRun(run);
			Zwaveinfo.setRun_model(run_model);
			Zwaveinfo.setProductId(productid);
			Zwaveinfo.setHint(hint);
			Zwaveinfo.setManufacturerId(manufacturerid);
			Zwaveinfo.setProducttypeid(producttypeid);
			Zwaveinfo.setBattery(battery);
			// Each row gets its own new object, so changing one element does not affect another.
			list.add(Zwaveinfo);
		}
		// The cursor is closed before the database it came from, and both close before the list is
		// returned, so the list does not depend on either.
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Uses the same mapping as query but with no condition, so rows of every room come back. Their
	 * order is whatever SQLite returns, since no ORDER BY is given.
	 */
	public ArrayList<ZwaveInfo> queryAll() {//查询所有数据
		ArrayList<ZwaveInfo> list = new ArrayList<>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(SqliteDBHelper.ZWAVE_TABLE, null,null,null, null, null, null);
		while (cursor.moveToNext()) {
			ZwaveInfo Zwaveinfo = new ZwaveInfo();
			int lampId = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ID));
			int roomId1 = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ROOMID));
			String name = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NAME));
			String lamppic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_LAMPPIC));
			String basic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BASIC));
			String type = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_TYPE));
			int devicetype = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_DEVICETYPE));
			int related = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RELATEDNUM));
			String supchannel = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SUPCHANNEL));
			int maxnodes = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MAXNODES));
			int nodeid = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NODEID));

			int color = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_COLOR));
			int cct = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_CCT));
			int w = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_W));
			int br = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BR));
			int r = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_R));
			int g = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_G));
			int b = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_B));
			int speed = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SPEED));
			int run = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUN));
			int run_model = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUNMODEL));
			String productid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTID));
			int hint = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_HINT));
			String manufacturerid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MANUFACTURERID));
			String producttypeid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTTYPEID));
			int battery = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BATTERY));

			Zwaveinfo.setLampId(lampId);
			Zwaveinfo.setRoomId(roomId1);
			Zwaveinfo.setName(name);
			Zwaveinfo.setLamp_picurl(lamppic);
			Zwaveinfo.setBasic(basic);
			Zwaveinfo.setType(type);
			Zwaveinfo.setDevicetype(devicetype);
			Zwaveinfo.setRelated(related);
			Zwaveinfo.setSupchannel(supchannel);
			Zwaveinfo.setMax_nodes(maxnodes);
			Zwaveinfo.setNodeId(nodeid);

			Zwaveinfo.setColor(color);
			Zwaveinfo.setCct(cct);
			Zwaveinfo.setW(w);
			Zwaveinfo.setBr(br);
			Zwaveinfo.setR(r);
			Zwaveinfo.setG(g);
			Zwaveinfo.setB(b);
			Zwaveinfo.setSpeed(speed);
			Zwaveinfo.setRun(run);
			Zwaveinfo.setRun_model(run_model);
			Zwaveinfo.setProductId(productid);
			Zwaveinfo.setHint(hint);
			Zwaveinfo.setManufacturerId(manufacturerid);
			Zwaveinfo.setProducttypeid(producttypeid);
			Zwaveinfo.setBattery(battery);
			// Rows from all rooms share one list; a caller needing one room filters with getRoomId
			// or uses query(roomId) instead.
			list.add(Zwaveinfo);
		}

		cursor.close();
		db.close();
		return list;
	}
	/**
	 * Looks up one row by its id column. The result stays null when no row matches. If more than
	 * one row matched, each pass would replace the object and the last row read would be returned.
	 */
	public ZwaveInfo queryBylampId(int lampId) {
		ZwaveInfo Zwaveinfo = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(SqliteDBHelper.ZWAVE_TABLE, null,
				SqliteDBHelper.ZWAVE_ID + "=?", new String[] { lampId + "" },
				null, null, null);
		// With a while loop, a missing row just skips the body, so the method returns the initial
		// null without a separate empty check.
		while (cursor.moveToNext()) {
			Zwaveinfo = new ZwaveInfo();
			int lampId1 = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ID));
			int roomId = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ROOMID));
			String name = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NAME));
			String lamppic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_LAMPPIC));
			String basic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BASIC));
			String type = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_TYPE));
			int devicetype = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_DEVICETYPE));
			int related = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RELATEDNUM));
			String supchannel = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SUPCHANNEL));
			int maxnodes = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MAXNODES));
			int nodeid = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NODEID));
			
			int color = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_COLOR));
			int cct = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_CCT));
			int w = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_W));
			int br = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BR));
			int r = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_R));
			int g = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_G));
			int b = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_B));
			int speed = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SPEED));
			int run = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUN));
			int run_model = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUNMODEL));
			String productid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTID));
			int hint = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_HINT));
			String manufacturerid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MANUFACTURERID));
			String producttypeid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTTYPEID));
			int battery = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BATTERY));

			Zwaveinfo.setLampId(lampId1);
			Zwaveinfo.setRoomId(roomId);
			Zwaveinfo.setName(name);
			Zwaveinfo.setLamp_picurl(lamppic);
			Zwaveinfo.setBasic(basic);
			Zwaveinfo.setType(type);
			Zwaveinfo.setDevicetype(devicetype);
			Zwaveinfo.setRelated(related);
			Zwaveinfo.setSupchannel(supchannel);
			Zwaveinfo.setMax_nodes(maxnodes);
			Zwaveinfo.setNodeId(nodeid);
			
			Zwaveinfo.setColor(color);
			Zwaveinfo.setCct(cct);
			Zwaveinfo.setW(w);
			Zwaveinfo.setBr(br);
			Zwaveinfo.setR(r);
			Zwaveinfo.setG(g);
			Zwaveinfo.setB(b);
			Zwaveinfo.setSpeed(speed);
			Zwaveinfo.setRun(run);
			Zwaveinfo.setRun_model(run_model);
			Zwaveinfo.setProductId(productid);
			Zwaveinfo.setHint(hint);
			Zwaveinfo.setManufacturerId(manufacturerid);
			Zwaveinfo.setProducttypeid(producttypeid);
			Zwaveinfo.setBattery(battery);
		}
		cursor.close();
		db.close();
		// Callers must check for null before using the result.
		return Zwaveinfo;
	}
	/**
	 * Finds the device with the given node id in the room stored in Constents.currentRoomId, not a
	 * room passed in, so the same call can give different answers after that shared value changes.
	 * Although the parameter is named id, it is compared with the node id column. Returns null
	 * when nothing matches; if several rows share the room and node, the last one read is
	 * returned.
	 */
	public ZwaveInfo queryById(int id) {//同房间同nodeid只存在一个
		ZwaveInfo Zwaveinfo = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// An empty projection array is treated like null by SQLiteDatabase.query and selects every
		// column. The two arguments fill the two ? marks in order, room first and node second. For
		// example, current room 3 and id 5 give the arguments "3" and "5".
		Cursor cursor = db.query(SqliteDBHelper.ZWAVE_TABLE, new String[]{}, SqliteDBHelper.ZWAVE_ROOMID + "=? and "+SqliteDBHelper.ZWAVE_NODEID +"=?",
				new String[] { Constents.currentRoomId + "",id + "" }, null, null, null);
		while (cursor.moveToNext()) {
			Zwaveinfo = new ZwaveInfo();
			int lampId1 = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ID));
			int roomId = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ROOMID));
			String name = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NAME));
			String lamppic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_LAMPPIC));
			String basic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BASIC));
			String type = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_TYPE));
			int devicetype = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_DEVICETYPE));
			int related = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RELATEDNUM));
			String supchannel = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SUPCHANNEL));
			int maxnodes = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MAXNODES));
			int nodeid = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NODEID));
			
			int color = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_COLOR));
			int cct = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_CCT));
			int w = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_W));
			int br = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BR));
			int r = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_R));
			int g = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_G));
			int b = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_B));
			int speed = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SPEED));
			int run = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUN));
			int run_model = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUNMODEL));
			String productid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTID));
			int hint = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_HINT));
			String manufacturerid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MANUFACTURERID));
			String producttypeid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTTYPEID));
			int battery = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BATTERY));

			Zwaveinfo.setLampId(lampId1);
			Zwaveinfo.setRoomId(roomId);
			Zwaveinfo.setName(name);
			Zwaveinfo.setLamp_picurl(lamppic);
			Zwaveinfo.setBasic(basic);
			Zwaveinfo.setType(type);
			Zwaveinfo.setDevicetype(devicetype);
			Zwaveinfo.setRelated(related);
			Zwaveinfo.setSupchannel(supchannel);
			Zwaveinfo.setMax_nodes(maxnodes);
			Zwaveinfo.setNodeId(nodeid);
			
			Zwaveinfo.setColor(color);
			Zwaveinfo.setCct(cct);
			Zwaveinfo.setW(w);
			Zwaveinfo.setBr(br);
			Zwaveinfo.setR(r);
			Zwaveinfo.setG(g);
			Zwaveinfo.setB(b);
			Zwaveinfo.setSpeed(speed);
			Zwaveinfo.setRun(run);
			Zwaveinfo.setRun_model(run_model);
			Zwaveinfo.setProductId(productid);
			Zwaveinfo.setHint(hint);
			Zwaveinfo.setManufacturerId(manufacturerid);
			Zwaveinfo.setProducttypeid(producttypeid);
			Zwaveinfo.setBattery(battery);
		}
		cursor.close();
		db.close();
		// A null result means the current room has no row for that node.
		return Zwaveinfo;
	}
	/**
	 * Looks up by node id alone, across all rooms. If the same node is stored in several rooms,
	 * the last row the cursor yields is returned; with no ORDER BY, which row that is is not
	 * fixed. Returns null when no row matches.
	 */
	public ZwaveInfo queryBynodeId(int id) {
		ZwaveInfo Zwaveinfo = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// This also uses an empty projection array, so all columns come back, which the column
		// reads below need.
		Cursor cursor = db.query(SqliteDBHelper.ZWAVE_TABLE, new String[]{}, SqliteDBHelper.ZWAVE_NODEID +"=?",
				new String[] { id + "" }, null, null, null);
		while (cursor.moveToNext()) {
			Zwaveinfo = new ZwaveInfo();
			int lampId1 = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ID));
			int roomId = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ROOMID));
			String name = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NAME));
			String lamppic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_LAMPPIC));
			String basic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BASIC));
			String type = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_TYPE));
			int devicetype = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_DEVICETYPE));
			int related = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RELATEDNUM));
			String supchannel = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SUPCHANNEL));
			int maxnodes = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MAXNODES));
			int nodeid = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NODEID));

			int color = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_COLOR));
			int cct = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_CCT));
			int w = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_W));
			int br = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BR));
			int r = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_R));
			int g = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_G));
			int b = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_B));
			int speed = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SPEED));
			int run = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUN));
			int run_model = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUNMODEL));
			String productid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTID));
			int hint = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_HINT));
			String manufacturerid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MANUFACTURERID));
			String producttypeid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTTYPEID));
			int battery = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BATTERY));

			Zwaveinfo.setLampId(lampId1);
			Zwaveinfo.setRoomId(roomId);
			Zwaveinfo.setName(name);
			Zwaveinfo.setLamp_picurl(lamppic);
			Zwaveinfo.setBasic(basic);
			Zwaveinfo.setType(type);
			Zwaveinfo.setDevicetype(devicetype);
			Zwaveinfo.setRelated(related);
			Zwaveinfo.setSupchannel(supchannel);
			Zwaveinfo.setMax_nodes(maxnodes);
			Zwaveinfo.setNodeId(nodeid);

			Zwaveinfo.setColor(color);
			Zwaveinfo.setCct(cct);
			Zwaveinfo.setW(w);
			Zwaveinfo.setBr(br);
			Zwaveinfo.setR(r);
			Zwaveinfo.setG(g);
			Zwaveinfo.setB(b);
			Zwaveinfo.setSpeed(speed);
			Zwaveinfo.setRun(run);
			Zwaveinfo.setRun_model(run_model);
			Zwaveinfo.setProductId(productid);
			Zwaveinfo.setHint(hint);
			Zwaveinfo.setManufacturerId(manufacturerid);
			Zwaveinfo.setProducttypeid(producttypeid);
			Zwaveinfo.setBattery(battery);
		}
		cursor.close();
		db.close();
		return Zwaveinfo;
	}
	/**
	 * Loads every row, like queryAll, but keys the results by node id instead of collecting them
	 * in a list.
	 */
	public HashMap<Integer,ZwaveInfo> queryAllmap() {//查询所有数据
		HashMap<Integer,ZwaveInfo> map = new HashMap<>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(SqliteDBHelper.ZWAVE_TABLE, null,null,null, null, null, null);
		while (cursor.moveToNext()) {
			ZwaveInfo Zwaveinfo = new ZwaveInfo();
			int lampId = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ID));
			int roomId1 = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_ROOMID));
			String name = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NAME));
			String lamppic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_LAMPPIC));
			String basic = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BASIC));
			String type = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_TYPE));
			int devicetype = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_DEVICETYPE));
			int related = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RELATEDNUM));
			String supchannel = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SUPCHANNEL));
			int maxnodes = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MAXNODES));
			int nodeid = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_NODEID));

			int color = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_COLOR));
			int cct = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_CCT));
			int w = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_W));
			int br = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BR));
			int r = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_R));
			int g = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_G));
			int b = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_B));
			int speed = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_SPEED));
			int run = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUN));
			int run_model = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_RUNMODEL));
			String productid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTID));
			int hint = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_HINT));
			String manufacturerid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_MANUFACTURERID));
			String producttypeid = cursor.getString(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_PRODUCTTYPEID));
			int battery = cursor.getInt(cursor
					.getColumnIndex(SqliteDBHelper.ZWAVE_BATTERY));

			Zwaveinfo.setLampId(lampId);
			Zwaveinfo.setRoomId(roomId1);
			Zwaveinfo.setName(name);
			Zwaveinfo.setLamp_picurl(lamppic);
			Zwaveinfo.setBasic(basic);
			Zwaveinfo.setType(type);
			Zwaveinfo.setDevicetype(devicetype);
			Zwaveinfo.setRelated(related);
			Zwaveinfo.setSupchannel(supchannel);
			Zwaveinfo.setMax_nodes(maxnodes);
			Zwaveinfo.setNodeId(nodeid);

			Zwaveinfo.setColor(color);
			Zwaveinfo.setCct(cct);
			Zwaveinfo.setW(w);
			Zwaveinfo.setBr(br);
			Zwaveinfo.setR(r);
			Zwaveinfo.setG(g);
			Zwaveinfo.setB(b);
			Zwaveinfo.setSpeed(speed);
			Zwaveinfo.setRun(run);
			Zwaveinfo.setRun_model(run_model);
			Zwaveinfo.setProductId(productid);
			Zwaveinfo.setHint(hint);
			Zwaveinfo.setManufacturerId(manufacturerid);
			Zwaveinfo.setProducttypeid(producttypeid);
			Zwaveinfo.setBattery(battery);
			// put replaces any earlier entry with the same key. If rows (room 1, node 5) and then
			// (room 2, node 5) are read, only one entry remains, 5 mapped to the room 2 object. So
			// the map can hold fewer entries than the table has rows.
			map.put(nodeid,Zwaveinfo);
		}

		// The cursor and the database are closed only after the whole map is built, so the
		// returned objects stay usable after the connection is gone.
		cursor.close();
		db.close();
		return map;
	}
}
