/*
 * Stores, changes, deletes and reads EventInfo records in the event table of the SQLite database
 * that SqliteDBHelper provides. Every method takes its own database from the helper, runs one
 * query, insert, update or delete (the list delete runs several inside one transaction), and
 * closes the database before it returns, so no connection stays open between calls. Writes copy
 * EventInfo getters into ContentValues and store the two boolean flags as 1 or 0. Reads copy each
 * cursor row into a new EventInfo and turn those flags back into booleans. getCount and queryById
 * filter on static values in Constents rather than on arguments, so callers must set those values
 * before calling either one.
 */
package com.lorralix.easyhome.db;

import static com.lorralix.easyhome.db.SqliteDBHelper.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.EventInfo;

import java.util.ArrayList;

public class EventDao {

	/**
	 * Built once in the constructor and shared by every method; each method asks it for a readable
	 * or writable database and closes that database itself.
	 */
	private SqliteDBHelper helper = null;

    /**
     * 构造方法
     * @param context 上下文
     */
    public EventDao (Context context) {
    	// Each EventDao instance gets its own helper, so two DAOs built from the same Context do
    	// not share a helper object.
    	helper = new SqliteDBHelper(context);
    }


    /**
     * Counts the events of the current room: the room id comes from Constents.currentRoomId, not
     * from an argument, so a caller that has not set it counts the rows for whatever value it
     * holds. Returns 0 when no row matches.
     */
    public int getCount (){
    	SQLiteDatabase db= helper.getReadableDatabase();
    	// The room id is turned into a string with +"" because selection arguments are strings, so
    	// room 3 becomes the argument "3". All columns are selected even though only the row count
    	// is used.
    	Cursor cursor = db.query(SqliteDBHelper.EVENT_TABLE,
				null,
				SqliteDBHelper.ROOM_ID + "=?", new String[]{Constents.currentRoomId+""},
				null,
				null,
				null);
    	// The count must be read before the cursor is closed on the next line.
    	int count = cursor.getCount();
    	cursor.close();
    	db.close();
    	return count;
    }

    
    /** 增
     * @param insertEventInfo 要添加的对象
     */
    public long insert (EventInfo insertEventInfo) {
		// Adds one event row and returns the value of SQLiteDatabase.insert, which is the new row
		// id or -1 if the insert fails. EVENT_ID is never put into the values, so the stored id is
		// left to the table definition; the id field of the passed object is ignored.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(LAMP_ID, insertEventInfo.getLamp_id());
		values.put(ROOM_ID, insertEventInfo.getRoom_id());
		values.put(LAMP_RGBW_MODE, insertEventInfo.getLamp_rgbw_mode());
		values.put(EVENT_SERIAL_NUMBER, insertEventInfo.getEvent_serial_number());
		values.put(EVENT_NAME, insertEventInfo.getEvent_name());
		values.put(EVENT_TYPE, insertEventInfo.getEvent_type());
		values.put(EVENT_RF_TYPE, insertEventInfo.getEvent_rf_type());
		values.put(EVENT_MODE, insertEventInfo.getEvent_mode());
		// SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
		// query methods read it back as true only when the stored value equals 1.
		values.put(EVENT_ISWORK, (insertEventInfo.isEvent_iswork()==true?1:0));
		values.put(EVENT_AMPM, insertEventInfo.getEvent_ampm());
		values.put(EVENT_WEEK, insertEventInfo.getEvent_week());
		values.put(EVENT_YEAR, insertEventInfo.getEvent_year());
		values.put(EVENT_MONTH, insertEventInfo.getEvent_month());
		values.put(EVENT_DAY, insertEventInfo.getEvent_day());
		values.put(EVENT_HOUR, insertEventInfo.getEvent_hour());
		values.put(EVENT_MINUTE, insertEventInfo.getEvent_minute());
		values.put(EVENT_SECOND, insertEventInfo.getEvent_second());
		// Stored as 1 or 0 for the same reason as the iswork flag.
		values.put(EVENT_ONOFF, (insertEventInfo.isEvent_onoff()==true?1:0));
		values.put(EVENT_RGBW, insertEventInfo.getEvent_rgbw());
		values.put(EVENT_RGBW_W, insertEventInfo.getEvent_rgbw_w());
		values.put(EVENT_RGBW_BR, insertEventInfo.getEvent_rgbw_br());
		values.put(EVENT_RGBW_RUN, insertEventInfo.getEvent_rgbw_run());
		values.put(EVENT_RGBW_SPEED, insertEventInfo.getEvent_rgbw_speed());

		long row = db.insert(SqliteDBHelper.EVENT_TABLE, null, values);
		db.close();
		return row;

	}

    /** 改
     * @param updateEventInfo 要修改的对象
     */
    public int update (EventInfo updateEventInfo) {
    	// Rewrites an existing event, found by its event id, and returns the number of rows
    	// changed, which is 0 if no row has that id. Only the name, mode, iswork flag, date and
    	// time fields, on/off flag and RGBW fields are written. The lamp id, room id, lamp RGBW
    	// mode, serial number, event type and RF type keep their stored values even if the object
    	// holds different ones.
    	SQLiteDatabase db = helper.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put(EVENT_NAME, updateEventInfo.getEvent_name());
		values.put(EVENT_MODE, updateEventInfo.getEvent_mode());
		values.put(EVENT_ISWORK, (updateEventInfo.isEvent_iswork()==true?1:0));
		values.put(EVENT_AMPM, updateEventInfo.getEvent_ampm());
		values.put(EVENT_WEEK, updateEventInfo.getEvent_week());
		values.put(EVENT_YEAR, updateEventInfo.getEvent_year());
		values.put(EVENT_MONTH, updateEventInfo.getEvent_month());
		values.put(EVENT_DAY, updateEventInfo.getEvent_day());
		values.put(EVENT_HOUR, updateEventInfo.getEvent_hour());
		values.put(EVENT_MINUTE, updateEventInfo.getEvent_minute());
		values.put(EVENT_SECOND, updateEventInfo.getEvent_second());
		values.put(EVENT_ONOFF, (updateEventInfo.isEvent_onoff()==true?1:0));
		values.put(EVENT_RGBW, updateEventInfo.getEvent_rgbw());
		values.put(EVENT_RGBW_W, updateEventInfo.getEvent_rgbw_w());
		values.put(EVENT_RGBW_BR, updateEventInfo.getEvent_rgbw_br());
		values.put(EVENT_RGBW_RUN, updateEventInfo.getEvent_rgbw_run());
		values.put(EVENT_RGBW_SPEED, updateEventInfo.getEvent_rgbw_speed());

    	// The id selects the row and is not itself written. The object therefore needs the id read
    	// back from the table, for example by one of the query methods, and not a default value.
    	int eventid = updateEventInfo.getEvent_id();//获取参数
    	int row = db.update(SqliteDBHelper.EVENT_TABLE,
    						values,
    						EVENT_ID + "=?",
    						new String[]{eventid + ""});       //更新
    	db.close();
    	return row;
	}


    /**
     * Sets one column of one event to a string value, where key must be the name of a column of
     * the event table. The row is chosen by info's event id, and no other field of info is used.
     * Returns the number of rows changed.
     */
    public int update (EventInfo info,String key,String value) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put(key, value);
    	int eventid = info.getEvent_id();//获取参数
    	int row = db.update(SqliteDBHelper.EVENT_TABLE,
    						values,
    						EVENT_ID + "=?",
    						new String[]{eventid + ""});       //更新
    	db.close();
    	return row;
	}


    /**
     * Same as the string overload but stores an int. For the iswork and on/off columns, pass 1 or
     * 0, because the readers treat only 1 as true.
     */
    public int update (EventInfo info,String key,int value) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	values.put(key, value);
    	int eventid = info.getEvent_id();//获取参数
    	int row = db.update(SqliteDBHelper.EVENT_TABLE,
    						values,
    						EVENT_ID + "=?",
    						new String[]{eventid + ""});       //更新
    	db.close();
    	return row;
	}

    /** 删
     * @param eventid 要删除的事件id
     */
    public int deleteEvent (String eventid) {
    	// The id is matched as the given string, so a caller holding an int id must convert it
    	// first. Returns the number of rows deleted, 0 when the id is absent.
    	SQLiteDatabase db = helper.getWritableDatabase();
    	int row = db.delete(SqliteDBHelper.EVENT_TABLE,
    						EVENT_ID + "=? ",
    						new String[]{eventid});
    	db.close();
    	return row;
		
	}

	/**
	 * Deletes the event of each EventInfo in the list, matched by its event id, all inside one
	 * transaction. If any delete throws, the transaction is never marked successful, so every
	 * delete from this call is rolled back and the method returns false. An empty list, or ids
	 * that match no row, still commit and return true. A null list throws inside the try, so the
	 * method also returns false.
	 */
	public boolean deleteALLEventByid(ArrayList<EventInfo> EventInfoLists) {
		SQLiteDatabase db = helper.getWritableDatabase();
		boolean flag = false;
		// The transaction makes the whole batch of deletes succeed or fail together, and it writes
		// them in one commit instead of one commit per row.
		db.beginTransaction();
		try{
			for(EventInfo info : EventInfoLists){
				db.delete(SqliteDBHelper.EVENT_TABLE,
						EVENT_ID + "=? ",
						new String[]{info.getEvent_id() + ""});
			}
			// This is reached only if every delete in the loop completed without an exception.
			// Without it, endTransaction would roll everything back.
			db.setTransactionSuccessful();
			flag = true;
		}catch(Exception e){
			flag = false;
			e.printStackTrace();
		}finally{
			// endTransaction runs in finally on both paths: it commits when the transaction was
			// marked successful and rolls back otherwise. It must come before close.
			db.endTransaction();
		}
		db.close();
		return flag;
	}


	/**
	 * Removes every event whose type column equals the given string and returns how many rows were
	 * deleted.
	 */
	public int deleteEventbytype (String type) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	int row = db.delete(SqliteDBHelper.EVENT_TABLE,
    						EVENT_TYPE + "=? ",
    						new String[]{type});
    	db.close();
    	return row;
		
	}

	/**
	 * Removes every event whose room id equals room_id and returns the count. No transaction is
	 * needed because this is a single delete statement.
	 */
	public int deleteEventByRoomId (String room_id) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	int row = db.delete(SqliteDBHelper.EVENT_TABLE,
    						ROOM_ID + "=? ",
    						new String[]{room_id});
    	db.close();
    	return row;
		
	}

	/**
	 * The argument is compared against the LAMP_ID column, so the value passed must be the lamp id
	 * that insert stored. Returns the number of rows deleted.
	 */
	public int deleteEventByLampId (String groupId) {
    	SQLiteDatabase db = helper.getWritableDatabase();
    	int row = db.delete(SqliteDBHelper.EVENT_TABLE,
    						LAMP_ID + "=? ",
    						new String[]{groupId});
    	db.close();
    	return row;
		
	}





    /**
     * 查寻
     * @param deviceGroupid 设备组id
     * @return ArrayList<EventInfo> 数据的集合
     */
    public ArrayList<EventInfo> query(int deviceGroupid){
		// Returns the events whose lamp id equals deviceGroupid, in the order SQLite returns them,
		// because no ORDER BY is given. The list is created first, so a lookup with no match
		// returns an empty list, not null.
		ArrayList<EventInfo> EventInfoLists = new ArrayList<EventInfo>();

		SQLiteDatabase db = helper.getReadableDatabase();
		//查询数据的游标,如果没查到则游标指向0
		Cursor cursor = db.query(SqliteDBHelper.EVENT_TABLE,
				null,
				SqliteDBHelper.LAMP_ID + "=?",
				new String[]{deviceGroupid+""},
				null,
				null,
				null);
		// moveToNext starts before the first row and returns false once past the last row. That
		// means each row is visited exactly once, and an empty result skips the loop.
		while (cursor.moveToNext()) {              //遍历游标 cursor，每移一项 进行循环
			//查询到的每一项数据放到eventInfo中
			EventInfo EventInfoList = new EventInfo();

			// Columns are located by name on every row, so the mapping does not depend on the
			// column order in the table.
			int  event_id= cursor.getInt(cursor.getColumnIndex(EVENT_ID));
			int  lampid= cursor.getInt(cursor.getColumnIndex(LAMP_ID));
			int  roomid= cursor.getInt(cursor.getColumnIndex(ROOM_ID));
			int  lamp_rgbw_mode= cursor.getInt(cursor.getColumnIndex(LAMP_RGBW_MODE));
			int  event_serial_number= cursor.getInt(cursor.getColumnIndex(EVENT_SERIAL_NUMBER));
			String  event_name= cursor.getString(cursor.getColumnIndex(EVENT_NAME));
			int  event_type= cursor.getInt(cursor.getColumnIndex(EVENT_TYPE));
			int  event_rf_type = cursor.getInt(cursor.getColumnIndex(EVENT_RF_TYPE));
			int  event_mode= cursor.getInt(cursor.getColumnIndex(EVENT_MODE));
			// True only when the stored value is exactly 1, which matches the 1/0 encoding written
			// by insert and update.
			boolean  event_iswork= (cursor.getInt(cursor.getColumnIndex(EVENT_ISWORK))==1);
			int  event_ampm= cursor.getInt(cursor.getColumnIndex(EVENT_AMPM));
			// The week field is read as text, while the other date and time fields are read as
			// ints.
			String  event_week= cursor.getString(cursor.getColumnIndex(EVENT_WEEK));
			int  event_year= cursor.getInt(cursor.getColumnIndex(EVENT_YEAR));
			int  event_month= cursor.getInt(cursor.getColumnIndex(EVENT_MONTH));
			int  event_day= cursor.getInt(cursor.getColumnIndex(EVENT_DAY));
			int  event_hour= cursor.getInt(cursor.getColumnIndex(EVENT_HOUR));
			int  event_minute= cursor.getInt(cursor.getColumnIndex(EVENT_MINUTE));
			int  event_second= cursor.getInt(cursor.getColumnIndex(EVENT_SECOND));
			boolean  event_onoff= (cursor.getInt(cursor.getColumnIndex(EVENT_ONOFF))==1);
			int  event_rgbw= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW));
			int  event_rgbw_w= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_W));
			int  event_rgbw_br= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_BR));
			int  event_rgbw_run= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_RUN));
			int  event_rgbw_speed= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_SPEED));

			// Every column is copied, including those the full update method never changes. This
			// lets the returned object be passed back to update or deleteALLEventByid with its
			// real event id.
			EventInfoList.setEvent_id(event_id);
			EventInfoList.setLamp_id(lampid);
			EventInfoList.setRoom_id(roomid);
			EventInfoList.setLamp_rgbw_mode(lamp_rgbw_mode);
			EventInfoList.setEvent_serial_number(event_serial_number);
			EventInfoList.setEvent_name(event_name);
			EventInfoList.setEvent_type(event_type);
			EventInfoList.setEvent_rf_type(event_rf_type);
			EventInfoList.setEvent_mode(event_mode);
			EventInfoList.setEvent_iswork(event_iswork);
			EventInfoList.setEvent_ampm(event_ampm);
			EventInfoList.setEvent_week(event_week);
			EventInfoList.setEvent_year(event_year);
			EventInfoList.setEvent_month(event_month);
			EventInfoList.setEvent_day(event_day);
			EventInfoList.setEvent_second(event_second);
			EventInfoList.setEvent_hour(event_hour);
			EventInfoList.setEvent_minute(event_minute);
			EventInfoList.setEvent_onoff(event_onoff);
			EventInfoList.setEvent_rgbw(event_rgbw);
			EventInfoList.setEvent_rgbw_w(event_rgbw_w);
			EventInfoList.setEvent_rgbw_br(event_rgbw_br);
			EventInfoList.setEvent_rgbw_run(event_rgbw_run);
			EventInfoList.setEvent_rgbw_speed(event_rgbw_speed);
			//将每次查询到的内容加入到集合中
			EventInfoLists.add(EventInfoList);
		}
		// The cursor is closed before the database it was read from.
		cursor.close();
		db.close();
		return EventInfoLists;
	}

    /**
     * Maps rows exactly as query does, but filters on the room id passed in. getCount, by
     * contrast, reads the room id from Constents.
     */
    public ArrayList<EventInfo> querybyroomid(int currentroomid){
		ArrayList<EventInfo> EventInfoLists = new ArrayList<EventInfo>();

		SQLiteDatabase db = helper.getReadableDatabase();
		//查询数据的游标,如果没查到则游标指向0
		Cursor cursor = db.query(SqliteDBHelper.EVENT_TABLE,
				null,
				SqliteDBHelper.ROOM_ID + "=?",
				new String[]{currentroomid+""},
				null,
				null,
				null);
		// An empty result skips the loop and returns an empty list.
		while (cursor.moveToNext()) {              //遍历游标 cursor，每移一项 进行循环
			//查询到的每一项数据放到eventInfo中
			EventInfo EventInfoList = new EventInfo();

			int  event_id= cursor.getInt(cursor.getColumnIndex(EVENT_ID));
			int  lampid= cursor.getInt(cursor.getColumnIndex(LAMP_ID));
			int  roomid= cursor.getInt(cursor.getColumnIndex(ROOM_ID));
			int  lamp_rgbw_mode= cursor.getInt(cursor.getColumnIndex(LAMP_RGBW_MODE));
			int  event_serial_number= cursor.getInt(cursor.getColumnIndex(EVENT_SERIAL_NUMBER));
			String  event_name= cursor.getString(cursor.getColumnIndex(EVENT_NAME));
			int  event_type= cursor.getInt(cursor.getColumnIndex(EVENT_TYPE));
			int  event_rf_type = cursor.getInt(cursor.getColumnIndex(EVENT_RF_TYPE));
			int  event_mode= cursor.getInt(cursor.getColumnIndex(EVENT_MODE));
			boolean  event_iswork= (cursor.getInt(cursor.getColumnIndex(EVENT_ISWORK))==1);
			int  event_ampm= cursor.getInt(cursor.getColumnIndex(EVENT_AMPM));
			String  event_week= cursor.getString(cursor.getColumnIndex(EVENT_WEEK));
			int  event_year= cursor.getInt(cursor.getColumnIndex(EVENT_YEAR));
			int  event_month= cursor.getInt(cursor.getColumnIndex(EVENT_MONTH));
			int  event_day= cursor.getInt(cursor.getColumnIndex(EVENT_DAY));
			int  event_hour= cursor.getInt(cursor.getColumnIndex(EVENT_HOUR));
			int  event_minute= cursor.getInt(cursor.getColumnIndex(EVENT_MINUTE));
			int  event_second= cursor.getInt(cursor.getColumnIndex(EVENT_SECOND));
			boolean  event_onoff= (cursor.getInt(cursor.getColumnIndex(EVENT_ONOFF))==1);
			int  event_rgbw= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW));
			int  event_rgbw_w= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_W));
			int  event_rgbw_br= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_BR));
			int  event_rgbw_run= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_RUN));
			int  event_rgbw_speed= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_SPEED));

			EventInfoList.setEvent_id(event_id);
			EventInfoList.setLamp_id(lampid);
			EventInfoList.setRoom_id(roomid);
			EventInfoList.setLamp_rgbw_mode(lamp_rgbw_mode);
			EventInfoList.setEvent_serial_number(event_serial_number);
			EventInfoList.setEvent_name(event_name);
			EventInfoList.setEvent_type(event_type);
			EventInfoList.setEvent_rf_type(event_rf_type);
			EventInfoList.setEvent_mode(event_mode);
			EventInfoList.setEvent_iswork(event_iswork);
			EventInfoList.setEvent_ampm(event_ampm);
			EventInfoList.setEvent_week(event_week);
			EventInfoList.setEvent_year(event_year);
			EventInfoList.setEvent_month(event_month);
			EventInfoList.setEvent_day(event_day);
			EventInfoList.setEvent_second(event_second);
			EventInfoList.setEvent_hour(event_hour);
			EventInfoList.setEvent_minute(event_minute);
			EventInfoList.setEvent_onoff(event_onoff);
			EventInfoList.setEvent_rgbw(event_rgbw);
			EventInfoList.setEvent_rgbw_w(event_rgbw_w);
			EventInfoList.setEvent_rgbw_br(event_rgbw_br);
			EventInfoList.setEvent_rgbw_run(event_rgbw_run);
			EventInfoList.setEvent_rgbw_speed(event_rgbw_speed);
			//将每次查询到的内容加入到集合中
			EventInfoLists.add(EventInfoList);

		}
		cursor.close();
		db.close();
			return EventInfoLists;
    }

    /**
     * 查寻
     * @return ArrayList<EventInfo> 数据的集合
     */
    public ArrayList<EventInfo> queryAll(){
		// No selection is given, so this returns every event in the table regardless of room or
		// lamp. The list is empty when the table has no rows.
		ArrayList<EventInfo> EventInfoLists = new ArrayList<EventInfo>();

		SQLiteDatabase db = helper.getReadableDatabase();
		//查询数据的游标,如果没查到则游标指向0
		Cursor cursor = db.query(SqliteDBHelper.EVENT_TABLE,
				null,
				null,
				null,
				null,
				null,
				null);
		// Each row gets its own EventInfo, so later rows never overwrite earlier ones in the list.
		while (cursor.moveToNext()) {              //遍历游标 cursor，每移一项 进行循环
			//查询到的每一项数据放到eventInfo中
			EventInfo EventInfoList = new EventInfo();

			int  event_id= cursor.getInt(cursor.getColumnIndex(EVENT_ID));
			int  lampid= cursor.getInt(cursor.getColumnIndex(LAMP_ID));
			int  roomid= cursor.getInt(cursor.getColumnIndex(ROOM_ID));
			int  lamp_rgbw_mode= cursor.getInt(cursor.getColumnIndex(LAMP_RGBW_MODE));
			int  event_serial_number= cursor.getInt(cursor.getColumnIndex(EVENT_SERIAL_NUMBER));
			String  event_name= cursor.getString(cursor.getColumnIndex(EVENT_NAME));
			int  event_type= cursor.getInt(cursor.getColumnIndex(EVENT_TYPE));
			int  event_rf_type = cursor.getInt(cursor.getColumnIndex(EVENT_RF_TYPE));
			int  event_mode= cursor.getInt(cursor.getColumnIndex(EVENT_MODE));
			boolean  event_iswork= (cursor.getInt(cursor.getColumnIndex(EVENT_ISWORK))==1);
			int  event_ampm= cursor.getInt(cursor.getColumnIndex(EVENT_AMPM));
			String  event_week= cursor.getString(cursor.getColumnIndex(EVENT_WEEK));
			int  event_year= cursor.getInt(cursor.getColumnIndex(EVENT_YEAR));
			int  event_month= cursor.getInt(cursor.getColumnIndex(EVENT_MONTH));
			int  event_day= cursor.getInt(cursor.getColumnIndex(EVENT_DAY));
			int  event_hour= cursor.getInt(cursor.getColumnIndex(EVENT_HOUR));
			int  event_minute= cursor.getInt(cursor.getColumnIndex(EVENT_MINUTE));
			int  event_second= cursor.getInt(cursor.getColumnIndex(EVENT_SECOND));
			boolean  event_onoff= (cursor.getInt(cursor.getColumnIndex(EVENT_ONOFF))==1);
			int  event_rgbw= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW));
			int  event_rgbw_w= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_W));
			int  event_rgbw_br= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_BR));
			int  event_rgbw_run= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_RUN));
			int  event_rgbw_speed= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_SPEED));

			EventInfoList.setEvent_id(event_id);
			EventInfoList.setLamp_id(lampid);
			EventInfoList.setRoom_id(roomid);
			EventInfoList.setLamp_rgbw_mode(lamp_rgbw_mode);
			EventInfoList.setEvent_serial_number(event_serial_number);
			EventInfoList.setEvent_name(event_name);
			EventInfoList.setEvent_type(event_type);
			EventInfoList.setEvent_rf_type(event_rf_type);
			EventInfoList.setEvent_mode(event_mode);
			EventInfoList.setEvent_iswork(event_iswork);
			EventInfoList.setEvent_ampm(event_ampm);
			EventInfoList.setEvent_week(event_week);
			EventInfoList.setEvent_year(event_year);
			EventInfoList.setEvent_month(event_month);
			EventInfoList.setEvent_day(event_day);
			EventInfoList.setEvent_second(event_second);
			EventInfoList.setEvent_hour(event_hour);
			EventInfoList.setEvent_minute(event_minute);
			EventInfoList.setEvent_onoff(event_onoff);
			EventInfoList.setEvent_rgbw(event_rgbw);
			EventInfoList.setEvent_rgbw_w(event_rgbw_w);
			EventInfoList.setEvent_rgbw_br(event_rgbw_br);
			EventInfoList.setEvent_rgbw_run(event_rgbw_run);
			EventInfoList.setEvent_rgbw_speed(event_rgbw_speed);
			//将每次查询到的内容加入到集合中
			EventInfoLists.add(EventInfoList);

		}
		cursor.close();
		db.close();
			return EventInfoLists;
    }



    /**
     * Looks up the event whose id equals Constents.currentEventId, so that value must be set
     * before calling. Always returns an object, never null: when no row matches, it is a freshly
     * constructed EventInfo with no fields set from the table.
     */
    public EventInfo queryById(){

		SQLiteDatabase db = helper.getReadableDatabase();
		//查询数据的游标,如果没查到则游标指向0
		Cursor cursor = db.query(SqliteDBHelper.EVENT_TABLE,
				null,
				SqliteDBHelper.EVENT_ID + "=?",
				new String[]{Constents.currentEventId+""},
				null,
				null,
				null);
		// Created before the loop so that a lookup with no match still has something to return. A
		// caller can compare the returned event id with the one it asked for to tell a miss from a
		// hit.
		EventInfo EventInfoList = new EventInfo();
		// All rows are written into the same object. If more than one row matched, the last row's
		// values would remain.
		while (cursor.moveToNext()) {              //遍历游标 cursor，每移一项 进行循环
			//查询到的每一项数据放到eventInfo中

			int  event_id= cursor.getInt(cursor.getColumnIndex(EVENT_ID));
			int  lampid= cursor.getInt(cursor.getColumnIndex(LAMP_ID));
			int  roomid= cursor.getInt(cursor.getColumnIndex(ROOM_ID));
			int  lamp_rgbw_mode= cursor.getInt(cursor.getColumnIndex(LAMP_RGBW_MODE));
			int  event_serial_number= cursor.getInt(cursor.getColumnIndex(EVENT_SERIAL_NUMBER));
			String  event_name= cursor.getString(cursor.getColumnIndex(EVENT_NAME));
			int  event_type= cursor.getInt(cursor.getColumnIndex(EVENT_TYPE));
			int  event_rf_type = cursor.getInt(cursor.getColumnIndex(EVENT_RF_TYPE));
			int  event_mode= cursor.getInt(cursor.getColumnIndex(EVENT_MODE));
			boolean  event_iswork= (cursor.getInt(cursor.getColumnIndex(EVENT_ISWORK))==1);
			int  event_ampm= cursor.getInt(cursor.getColumnIndex(EVENT_AMPM));
			String  event_week= cursor.getString(cursor.getColumnIndex(EVENT_WEEK));
			int  event_year= cursor.getInt(cursor.getColumnIndex(EVENT_YEAR));
			int  event_month= cursor.getInt(cursor.getColumnIndex(EVENT_MONTH));
			int  event_day= cursor.getInt(cursor.getColumnIndex(EVENT_DAY));
			int  event_hour= cursor.getInt(cursor.getColumnIndex(EVENT_HOUR));
			int  event_minute= cursor.getInt(cursor.getColumnIndex(EVENT_MINUTE));
			int  event_second= cursor.getInt(cursor.getColumnIndex(EVENT_SECOND));
			boolean  event_onoff= (cursor.getInt(cursor.getColumnIndex(EVENT_ONOFF))==1);
			int  event_rgbw= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW));
			int  event_rgbw_w= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_W));
			int  event_rgbw_br= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_BR));
			int  event_rgbw_run= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_RUN));
			int  event_rgbw_speed= cursor.getInt(cursor.getColumnIndex(EVENT_RGBW_SPEED));

			EventInfoList.setEvent_id(event_id);
			EventInfoList.setLamp_id(lampid);
			EventInfoList.setRoom_id(roomid);
			EventInfoList.setLamp_rgbw_mode(lamp_rgbw_mode);
			EventInfoList.setEvent_serial_number(event_serial_number);
			EventInfoList.setEvent_name(event_name);
			EventInfoList.setEvent_type(event_type);
			EventInfoList.setEvent_rf_type(event_rf_type);
			EventInfoList.setEvent_mode(event_mode);
			EventInfoList.setEvent_iswork(event_iswork);
			EventInfoList.setEvent_ampm(event_ampm);
			EventInfoList.setEvent_week(event_week);
			EventInfoList.setEvent_year(event_year);
			EventInfoList.setEvent_month(event_month);
			EventInfoList.setEvent_day(event_day);
			EventInfoList.setEvent_second(event_second);
			EventInfoList.setEvent_hour(event_hour);
			EventInfoList.setEvent_minute(event_minute);
			EventInfoList.setEvent_onoff(event_onoff);
			EventInfoList.setEvent_rgbw(event_rgbw);
			EventInfoList.setEvent_rgbw_w(event_rgbw_w);
			EventInfoList.setEvent_rgbw_br(event_rgbw_br);
			EventInfoList.setEvent_rgbw_run(event_rgbw_run);
			EventInfoList.setEvent_rgbw_speed(event_rgbw_speed);

		}
		// The cursor and then the database are closed only after the loop has finished copying
		// values. The returned object holds plain copies and does not depend on either of them
		// staying open.
		cursor.close();
		db.close();
			return EventInfoList;
    }

}
