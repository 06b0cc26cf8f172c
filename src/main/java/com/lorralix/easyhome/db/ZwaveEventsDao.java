/*
 * Stores, edits, deletes and reads rows of the ZEVENT_TABLE SQLite table, and converts between
 * each row and a ZwaveEventInfo bean. Each public method gets a database from the shared helper,
 * runs one insert, update, delete or query, closes the database and returns a row id, a count, a
 * list or a bean. Writers copy bean getters into ContentValues under the helper's column
 * constants, and the three readers copy the same columns back through setters. A new column
 * therefore has to be added to insert, to the full update if it is editable, and to all three read
 * loops. Boolean fields are stored as 1 or 0.
 */
package com.lorralix.easyhome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorralix.easyhome.bean.ZwaveEventInfo;

import java.util.ArrayList;

public class ZwaveEventsDao {

	/**
	 * One helper is built per DAO and shared by every method; each method takes a database from it
	 * and closes that database before returning, so no handle is kept between calls.
	 */
	private SqliteDBHelper helper;
	/**
	 * Only the helper is built here; this class opens no database until one of its methods asks
	 * the helper for one.
	 */
	public ZwaveEventsDao(Context context) {
		helper=new SqliteDBHelper(context);
	}	
	/**
	 * insert event
	 * @param info
	 * @return insert id
	 */
	public long insert(ZwaveEventInfo info){
		// Every bean field except ZEVENT_ID is copied, so the id column gets whatever value the
		// table definition gives it, and the caller learns the new row only through the returned
		// row id.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SqliteDBHelper.LAMP_ID, info.getLamp_id());
		contentValues.put(SqliteDBHelper.ROOM_ID, info.getRoom_id());
		contentValues.put(SqliteDBHelper.ZEVENT_NAME, info.getZevent_name());
		contentValues.put(SqliteDBHelper.ZEVENT_SERIAL_NUMBER, info.getZevent_serial_number());
		contentValues.put(SqliteDBHelper.ZEVENT_TYPE, info.getZevent_type());
		contentValues.put(SqliteDBHelper.ZEVENT_LAMPTYPE, info.getZevent_lamptype());
		contentValues.put(SqliteDBHelper.ZEVENTTYPE, info.getZeventtype());
		contentValues.put(SqliteDBHelper.ZEVENT_SUPCHANNEL, info.getZevent_supchannel());		
		contentValues.put(SqliteDBHelper.ZEVENT_MODE, info.getZevent_mode());
		// Booleans are stored as integers, for example true becomes 1 and false becomes 0; the
		// readers treat only a stored 1 as true, so any other number written to this column would
		// read back as false.
		contentValues.put(SqliteDBHelper.ZEVENT_ISWORK, info.isZevent_iswork()? 1 : 0);
		contentValues.put(SqliteDBHelper.ZEVENT_COLOR_MODEL, info.getZevent_color_model());
		contentValues.put(SqliteDBHelper.ZEVENT_AMPM, info.getZevent_ampm());		
		contentValues.put(SqliteDBHelper.ZEVENT_WEEK, info.getZevent_week());
		contentValues.put(SqliteDBHelper.ZEVENT_YEAR, info.getZevent_year());
		contentValues.put(SqliteDBHelper.ZEVENT_MONTH, info.getZevent_month());
		contentValues.put(SqliteDBHelper.ZEVENT_DAY, info.getZevent_day());
		contentValues.put(SqliteDBHelper.ZEVENT_HOUR, info.getZevent_hour());
		contentValues.put(SqliteDBHelper.ZEVENT_MINUTE, info.getZevent_minute());
		contentValues.put(SqliteDBHelper.ZEVENT_ONOFF, info.isZevent_onoff()? 1 : 0);
		contentValues.put(SqliteDBHelper.ZEVENT_COLOR, info.getZevent_color());
		contentValues.put(SqliteDBHelper.ZEVENT_SENDCOLOR, info.getZevent_sendcolor());
		contentValues.put(SqliteDBHelper.ZEVENT_CCT, info.getZevent_cct());
		contentValues.put(SqliteDBHelper.ZEVENT_W, info.getZevent_w());
		
		contentValues.put(SqliteDBHelper.ZEVENT_BR, info.getZevent_br());
		contentValues.put(SqliteDBHelper.ZEVENT_R, info.getZevent_r());
		contentValues.put(SqliteDBHelper.ZEVENT_G, info.getZevent_g());
		contentValues.put(SqliteDBHelper.ZEVENT_B, info.getZevent_b());
		contentValues.put(SqliteDBHelper.ZEVENT_RUN, info.getZevent_run());		
		
		contentValues.put(SqliteDBHelper.ZEVENT_RUN_MODEL, info.getZevent_run_model());
		
		contentValues.put(SqliteDBHelper.ZEVENT_SPEED, info.getZevent_speed());
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, instead of
		// throwing, so callers must check for -1 before using the result as an id.
		long insert = db.insert(SqliteDBHelper.ZEVENT_TABLE, null, contentValues);
		// The database is closed before returning, so the caller never holds a live handle; the
		// next call opens it again through the helper.
		db.close();
		return insert;
	}
	
	/**
	 * update event info
	 * @param info
	 * @return number of rows updated
	 */
	public int update(ZwaveEventInfo info){
		// Rewrites the editable fields of one row from the bean. LAMP_ID, ROOM_ID, serial number,
		// ZEVENT_TYPE, lamp type, ZEVENTTYPE and supported channel are not put, so the row keeps
		// the values insert stored for them even if the bean now holds different ones.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(SqliteDBHelper.ZEVENT_NAME, info.getZevent_name());
		contentValues.put(SqliteDBHelper.ZEVENT_MODE, info.getZevent_mode());
		contentValues.put(SqliteDBHelper.ZEVENT_ISWORK, info.isZevent_iswork() ? 1 : 0);
		contentValues.put(SqliteDBHelper.ZEVENT_COLOR_MODEL, info.getZevent_color_model());
		
		contentValues.put(SqliteDBHelper.ZEVENT_AMPM, info.getZevent_ampm());		
		contentValues.put(SqliteDBHelper.ZEVENT_WEEK, info.getZevent_week());
		
		contentValues.put(SqliteDBHelper.ZEVENT_YEAR, info.getZevent_year());
		contentValues.put(SqliteDBHelper.ZEVENT_MONTH, info.getZevent_month());
		contentValues.put(SqliteDBHelper.ZEVENT_DAY, info.getZevent_day());
		
		
		contentValues.put(SqliteDBHelper.ZEVENT_HOUR, info.getZevent_hour());		
		contentValues.put(SqliteDBHelper.ZEVENT_MINUTE, info.getZevent_minute());
		
		contentValues.put(SqliteDBHelper.ZEVENT_ONOFF, info.isZevent_onoff() ? 1 : 0);
		contentValues.put(SqliteDBHelper.ZEVENT_COLOR, info.getZevent_color());
		contentValues.put(SqliteDBHelper.ZEVENT_SENDCOLOR, info.getZevent_sendcolor());
		contentValues.put(SqliteDBHelper.ZEVENT_CCT, info.getZevent_cct());
		contentValues.put(SqliteDBHelper.ZEVENT_W, info.getZevent_w());

		contentValues.put(SqliteDBHelper.ZEVENT_BR, info.getZevent_br());		

		contentValues.put(SqliteDBHelper.ZEVENT_R, info.getZevent_r());
		contentValues.put(SqliteDBHelper.ZEVENT_G, info.getZevent_g());
		contentValues.put(SqliteDBHelper.ZEVENT_B, info.getZevent_b());	
		
		contentValues.put(SqliteDBHelper.ZEVENT_RUN, info.getZevent_run());
		contentValues.put(SqliteDBHelper.ZEVENT_RUN_MODEL, info.getZevent_run_model());
		contentValues.put(SqliteDBHelper.ZEVENT_SPEED, info.getZevent_speed());
		
		// Only the bean's id selects the row, for example id 12 becomes the argument "12" for
		// "ZEVENT_ID=?". If no row has that id, nothing is written and the method returns 0 with
		// no exception, so a 0 result is the only sign that nothing changed.
		int event_id = info.getZevent_id();
		int update = db.update(SqliteDBHelper.ZEVENT_TABLE, contentValues, SqliteDBHelper.ZEVENT_ID+"=?",
				new String[]{ ""+event_id});
		db.close();
		return update;
	}
	
	/**
	 * update a single text column of the event
	 * @param info
	 * @param columnName
	 * @param content
	 * @return number of rows updated
	 */
	public int update(ZwaveEventInfo info, String columnName, String content) {
		// Writes a single column of one row. columnName is used as given for the ContentValues
		// key, so callers pass one of the helper's column constants. Apart from its id, the bean
		// is not read, so it does not need to hold the new value.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(columnName, content);
		int event_id = info.getZevent_id();
		// The selection is the same as in the full update, so at most the rows with this id
		// change, and the result is 0 when the id is absent.
		int update = db.update(SqliteDBHelper.ZEVENT_TABLE, contentValues, SqliteDBHelper.ZEVENT_ID+"=?",
				new String[]{ ""+event_id});
		db.close();
		return update;
	}
	
	/**
	 * update a single integer column of the event
	 * @param info
	 * @param columnName
	 * @param content
	 * @return number of rows updated
	 */
	public int update(ZwaveEventInfo info, String columnName, int content) {
		// Works like the String overload but stores an int. This fits the integer columns,
		// including the on/off and working flags, which the readers expect to hold exactly 1 for
		// true.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put(columnName, content);
		int event_id = info.getZevent_id();
		int update = db.update(SqliteDBHelper.ZEVENT_TABLE, contentValues, SqliteDBHelper.ZEVENT_ID+"=?",
				new String[]{ ""+event_id});
		db.close();
		return update;
	}
	
	/**
	 * Removes the rows whose ZEVENT_ID matches the given string and returns how many were deleted,
	 * 0 when none matched. The id arrives as a String here, while the update and query methods
	 * take int ids and turn them into strings themselves.
	 */
	public int deleteEvent(String zevent_id){
		SQLiteDatabase db = helper.getWritableDatabase();
		// The id is bound through a selection argument rather than joined into the clause, so its
		// text is never read as SQL.
		int delete = db.delete(SqliteDBHelper.ZEVENT_TABLE, SqliteDBHelper.ZEVENT_ID+"=? ", new String[]{zevent_id});
		db.close();
		return delete;
	}
	
	/**
	 * Removes every event of one room in a single statement, so the count can be greater than one;
	 * 0 means the room had no events.
	 */
	public int deleteEventByRoomId(String room_id){
		SQLiteDatabase db = helper.getWritableDatabase();
		int delete = db.delete(SqliteDBHelper.ZEVENT_TABLE, SqliteDBHelper.ROOM_ID+"=? ", new String[]{room_id});
		db.close();
		return delete;
	}
	
	/**
	 * Removes every event of one lamp in a single statement; the count is the number of that
	 * lamp's rows and is 0 when it had none.
	 */
	public int deleteEventByLampId(String lamp_id){
		SQLiteDatabase db = helper.getWritableDatabase();
		int delete = db.delete(SqliteDBHelper.ZEVENT_TABLE, SqliteDBHelper.LAMP_ID+"=? ", new String[]{lamp_id});
		db.close();
		return delete;
	}
	
	/**
	 * @return events of the given lamp
	 */
	public ArrayList<ZwaveEventInfo> query(int lamp_id){
		// A new list is built on each call, so a lamp with no events yields an empty list, never
		// null.
		ArrayList<ZwaveEventInfo> list=new ArrayList<ZwaveEventInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// All columns are selected and no ordering is requested, so callers should not rely on the
		// order of the returned events.
		Cursor cursor = db.query(SqliteDBHelper.ZEVENT_TABLE, null, SqliteDBHelper.LAMP_ID+"=?",
				new String[]{""+lamp_id}, null, null, null);
		// The cursor starts before the first row, so moveToNext visits each matching row once and
		// returns false when the rows run out; on an empty result the body never runs.
		while (cursor.moveToNext()) {
			// Each row gets its own new bean, so list entries never share state.
			ZwaveEventInfo zInfo = new ZwaveEventInfo();
			// Columns are found by name with getColumnIndex, so the mapping does not depend on
			// where each column sits in the table.
			int zevent_id=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_ID));
			int zlamp_id=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ID));
			int room_id=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ROOM_ID));
			String event_name =cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_NAME));
			int zevent_serial_number =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SERIAL_NUMBER));
			int zevent_type =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_TYPE));
			int zevent_lamptype =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_LAMPTYPE));
			// ZEVENTTYPE, like supported channel and week below, is read as text, while most
			// neighbouring fields are read as ints.
			String zeventtype = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENTTYPE));
			String zevent_supchannel =cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SUPCHANNEL));
			int zevent_mode =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_MODE));
			// The stored flag becomes true only when it equals 1, so 1 gives true and 0 or any
			// other value gives false; the on/off flag below follows the same rule.
			boolean zevent_iswork =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_ISWORK))==1;
			int zevent_color_model =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_COLOR_MODEL));
			int zevent_ampm =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_AMPM));
			String zevent_week =cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_WEEK));
			int zevent_year =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_YEAR));
			int zevent_month =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_MONTH));
			int zevent_day =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_DAY));
			int zevent_hour =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_HOUR));
			int zevent_minute =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_MINUTE));			
			boolean zevent_onoff =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_ONOFF))==1;
			int zevent_color =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_COLOR));
			int zevent_sendcolor =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SENDCOLOR));
			int zevent_cct =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_CCT));
			int zevent_w =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_W));

			int zevent_br =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_BR));
			int zevent_r =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_R));
			int zevent_g =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_G));
			int zevent_b =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_B));
			int zevent_run =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_RUN));
			
			int zevent_run_model =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_RUN_MODEL));
			
			int zevent_speed =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SPEED));
	
			
			// Every value read above is copied into the bean here, including ZEVENT_ID, so a bean
			// from this list can be passed straight to update or deleteEvent.
			zInfo.setZevent_id(zevent_id);
			zInfo.setLamp_id(zlamp_id);
			zInfo.setRoom_id(room_id);
			zInfo.setZevent_name(event_name);
			zInfo.setZevent_serial_number(zevent_serial_number);
			zInfo.setZevent_type(zevent_type);
			zInfo.setZevent_lamptype(zevent_lamptype);
			zInfo.setZeventtype(zeventtype);
			zInfo.setZevent_supchannel(zevent_supchannel);
			
			zInfo.setZevent_mode(zevent_mode);
			zInfo.setZevent_iswork(zevent_iswork);
			zInfo.setZevent_color_model(zevent_color_model);
			zInfo.setZevent_ampm(zevent_ampm);
			zInfo.setZevent_week(zevent_week);
			
			zInfo.setZevent_year(zevent_year);
			zInfo.setZevent_month(zevent_month);
			zInfo.setZevent_day(zevent_day);
			zInfo.setZevent_hour(zevent_hour);
			zInfo.setZevent_minute(zevent_minute);
			
			zInfo.setZevent_onoff(zevent_onoff);
			zInfo.setZevent_color(zevent_color);
			zInfo.setZevent_sendcolor(zevent_sendcolor);
			zInfo.setZevent_cct(zevent_cct);
			zInfo.setZevent_w(zevent_w);
			
			zInfo.setZevent_br(zevent_br);
			zInfo.setZevent_r(zevent_r);
			zInfo.setZevent_g(zevent_g);
			zInfo.setZevent_b(zevent_b);
			zInfo.setZevent_run(zevent_run);
			
			zInfo.setZevent_run_model(zevent_run_model);
			zInfo.setZevent_speed(zevent_speed);
			
			list.add(zInfo);
		}
		// The cursor is closed before the database, and both are closed only after the loop has
		// copied every row into plain beans. This is why the returned list stays usable after the
		// connection is gone.
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * @return all events
	 */
	public ArrayList<ZwaveEventInfo> queryAll(){
		// Uses the same column mapping as query, but with no selection, so every row in the table
		// is returned; an empty table gives an empty list.
		ArrayList<ZwaveEventInfo> list=new ArrayList<ZwaveEventInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// No selection, grouping or ordering is applied, so the list follows the order in which
		// SQLite returns the rows.
		Cursor cursor = db.query(SqliteDBHelper.ZEVENT_TABLE, null, null, null, null, null, null);
		// Each pass builds a new bean for one row, as in the per-lamp query; a change to the
		// column mapping there must be repeated in this loop and in querybyId.
		while (cursor.moveToNext()) {
			ZwaveEventInfo zInfo = new ZwaveEventInfo();
			int zevent_id=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_ID));
			int zlamp_id=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ID));
			int room_id=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ROOM_ID));
			String event_name =cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_NAME));
			int zevent_serial_number =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SERIAL_NUMBER));
			int zevent_type =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_TYPE));
			int zevent_lamptype =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_LAMPTYPE));
			String zeventtype = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENTTYPE));
			String zevent_supchannel =cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SUPCHANNEL));
			int zevent_mode =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_MODE));
			boolean zevent_iswork =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_ISWORK))==1;
			int zevent_color_model =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_COLOR_MODEL));
			int zevent_ampm =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_AMPM));
			String zevent_week =cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_WEEK));
			int zevent_year =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_YEAR));
			int zevent_month =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_MONTH));
			int zevent_day =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_DAY));
			int zevent_hour =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_HOUR));
			int zevent_minute =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_MINUTE));			
			// As with the working flag, only a stored 1 turns into true.
			boolean zevent_onoff =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_ONOFF))==1;
			int zevent_color =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_COLOR));
			int zevent_sendcolor =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SENDCOLOR));
			int zevent_cct =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_CCT));
			int zevent_w =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_W));

			int zevent_br =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_BR));
			int zevent_r =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_R));
			int zevent_g =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_G));
			int zevent_b =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_B));
			int zevent_run =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_RUN));
			
			int zevent_run_model =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_RUN_MODEL));
			
			int zevent_speed =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SPEED));
	
			
			// Copying ZEVENT_ID into each bean lets callers later update or delete the exact row
			// they listed.
			zInfo.setZevent_id(zevent_id);
			zInfo.setLamp_id(zlamp_id);
			zInfo.setRoom_id(room_id);
			zInfo.setZevent_name(event_name);
			zInfo.setZevent_serial_number(zevent_serial_number);
			zInfo.setZevent_type(zevent_type);
			zInfo.setZevent_lamptype(zevent_lamptype);
			zInfo.setZeventtype(zeventtype);
			zInfo.setZevent_supchannel(zevent_supchannel);
			
			zInfo.setZevent_mode(zevent_mode);
			zInfo.setZevent_iswork(zevent_iswork);
			zInfo.setZevent_color_model(zevent_color_model);
			zInfo.setZevent_ampm(zevent_ampm);
			zInfo.setZevent_week(zevent_week);
			
			zInfo.setZevent_year(zevent_year);
			zInfo.setZevent_month(zevent_month);
			zInfo.setZevent_day(zevent_day);
			zInfo.setZevent_hour(zevent_hour);
			zInfo.setZevent_minute(zevent_minute);
			
			zInfo.setZevent_onoff(zevent_onoff);
			zInfo.setZevent_color(zevent_color);
			zInfo.setZevent_sendcolor(zevent_sendcolor);
			zInfo.setZevent_cct(zevent_cct);
			zInfo.setZevent_w(zevent_w);
			
			zInfo.setZevent_br(zevent_br);
			zInfo.setZevent_r(zevent_r);
			zInfo.setZevent_g(zevent_g);
			zInfo.setZevent_b(zevent_b);
			zInfo.setZevent_run(zevent_run);
			
			zInfo.setZevent_run_model(zevent_run_model);
			zInfo.setZevent_speed(zevent_speed);
			
			list.add(zInfo);
		}
		// Both the cursor and the database are released before returning, so the caller gets a
		// detached list that holds no database resources.
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * query by id
	 * @return the event, or an empty info when no row matches
	 */
	public ZwaveEventInfo querybyId(int zevent_id){
		// Looks up events by id. The int id is turned into a string selection argument, for
		// example 7 becomes "7".
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(SqliteDBHelper.ZEVENT_TABLE, null, SqliteDBHelper.ZEVENT_ID+"=?",
				new String[]{""+zevent_id}, null, null, null);
		// The bean is created before the loop, so when no row matches, the caller gets a bean that
		// no setter has touched rather than null, and has to tell "not found" from its field
		// values.
		ZwaveEventInfo zInfo = new ZwaveEventInfo();
		// A loop is used instead of a single moveToFirst. If several rows shared the id, each pass
		// would overwrite the same bean and the last row read would win.
		while (cursor.moveToNext()) {
			
			int zev_id=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_ID));
			int zlamp_id=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ID));
			int room_id=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ROOM_ID));
			String event_name =cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_NAME));
			int zevent_serial_number =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SERIAL_NUMBER));
			int zevent_type =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_TYPE));
			int zevent_lamptype =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_LAMPTYPE));
			String zeventtype = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENTTYPE));
			String zevent_supchannel =cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SUPCHANNEL));
			int zevent_mode =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_MODE));
			// As in the other readers, the stored flag counts as true only when it is exactly 1.
			boolean zevent_iswork =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_ISWORK))==1;
			int zevent_color_model =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_COLOR_MODEL));
			int zevent_ampm =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_AMPM));
			String zevent_week =cursor.getString(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_WEEK));
			int zevent_year =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_YEAR));
			int zevent_month =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_MONTH));
			int zevent_day =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_DAY));
			int zevent_hour =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_HOUR));
			int zevent_minute =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_MINUTE));			
			boolean zevent_onoff =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_ONOFF))==1;
			int zevent_color =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_COLOR));
			int zevent_sendcolor =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SENDCOLOR));
			int zevent_cct =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_CCT));
			int zevent_w =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_W));

			int zevent_br =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_BR));
			int zevent_r =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_R));
			int zevent_g =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_G));
			int zevent_b =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_B));
			int zevent_run =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_RUN));
			
			int zevent_run_model =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_RUN_MODEL));
			
			int zevent_speed =cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZEVENT_SPEED));
	
			
			// The id is taken from the row, not from the argument, so it is set only when a row
			// was actually found.
			zInfo.setZevent_id(zev_id);
			zInfo.setLamp_id(zlamp_id);
			zInfo.setRoom_id(room_id);
			zInfo.setZevent_name(event_name);
			zInfo.setZevent_serial_number(zevent_serial_number);
			zInfo.setZevent_type(zevent_type);
			zInfo.setZevent_lamptype(zevent_lamptype);
			zInfo.setZeventtype(zeventtype);
			zInfo.setZevent_supchannel(zevent_supchannel);
			
			zInfo.setZevent_mode(zevent_mode);
			zInfo.setZevent_iswork(zevent_iswork);
			zInfo.setZevent_color_model(zevent_color_model);
			zInfo.setZevent_ampm(zevent_ampm);
			zInfo.setZevent_week(zevent_week);
			
			zInfo.setZevent_year(zevent_year);
			zInfo.setZevent_month(zevent_month);
			zInfo.setZevent_day(zevent_day);
			zInfo.setZevent_hour(zevent_hour);
			zInfo.setZevent_minute(zevent_minute);
			
			zInfo.setZevent_onoff(zevent_onoff);
			zInfo.setZevent_color(zevent_color);
			zInfo.setZevent_sendcolor(zevent_sendcolor);
			zInfo.setZevent_cct(zevent_cct);
			zInfo.setZevent_w(zevent_w);
			
			zInfo.setZevent_br(zevent_br);
			zInfo.setZevent_r(zevent_r);
			zInfo.setZevent_g(zevent_g);
			zInfo.setZevent_b(zevent_b);
			zInfo.setZevent_run(zevent_run);
			
			zInfo.setZevent_run_model(zevent_run_model);
			zInfo.setZevent_speed(zevent_speed);
		}
		// The cursor and the database are closed whether or not a row matched, so the returned
		// bean is plain data with no open resources behind it.
		cursor.close();
		db.close();
		return zInfo;
	}
}
