/*
 * Stores rooms in the room table and maps them to and from RoomInfo, turning the on/off boolean
 * into 1 or 0 on write and back on read. Every method opens a database from the helper created in
 * the constructor and closes it before returning. The no-argument queryById reads the room id from
 * the static Constents.currentRoomId, so that field must hold the wanted room before the call. The
 * int overload takes the id directly. The two overloads also differ on a miss: the no-argument one
 * returns an empty RoomInfo, the int one returns null.
 */
package com.lorralix.easyhome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.RoomInfo;

import java.util.ArrayList;

public class RoomDao {
	
	private SqliteDBHelper helper;
	
	public RoomDao(Context context){
		helper = new SqliteDBHelper(context);
	}
	
	/**
	 * insert room info to database
	 * @param roomInfo
	 * @return
	 */
	public long insertRoom(RoomInfo roomInfo){
		long row ;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqliteDBHelper.ROOM_NAME, roomInfo.getRoomName());
		values.put(SqliteDBHelper.ROOM_PICURL, roomInfo.getPic_url());
		// isOn is stored as 1 or 0. The readers below test flag==1, so any other stored value
		// reads back as off.
		values.put(SqliteDBHelper.ROOM_STATUS, roomInfo.isOn()?1:0);
		values.put(SqliteDBHelper.ROOM_TYPE, roomInfo.getType());
		// Returns the new row id, or -1 if the insert fails.
		row = db.insert(SqliteDBHelper.ROOM_TABLE, null, values);
		db.close();
		return row;
	}
	
	/**
	 * update room info in database
	 * @param roomInfo
	 * @return
	 */
	public int updateRoom(RoomInfo roomInfo){
		
		int row;
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqliteDBHelper.ROOM_NAME, roomInfo.getRoomName());
		values.put(SqliteDBHelper.ROOM_PICURL, roomInfo.getPic_url());
		values.put(SqliteDBHelper.ROOM_STATUS, roomInfo.isOn()?1:0);
		values.put(SqliteDBHelper.ROOM_TYPE, roomInfo.getType());
		int room_id = roomInfo.getRoom_id();
		// The row is found by the room id carried in roomInfo. The id is not in values, so it
		// never changes, while the other four columns are all overwritten. The result is the count
		// of updated rows, 0 when that id is absent.
		row = db.update(SqliteDBHelper.ROOM_TABLE, values, SqliteDBHelper.ROOM_ID+"=?", new String[]{room_id+""});
		db.close();
		return row;	
	}
	
	/**
	 *  delete  room info in database
	 * @param id
	 * @return
	 */
	public int deleteRoom(String id){
		SQLiteDatabase  db = helper.getWritableDatabase();
		// Only room rows are removed here. Bind, scene and group rows that reference the room are
		// left alone, although BindNewDao, SceneDao and GroupDao each have their own
		// delete-by-room method.
		int row = db.delete(SqliteDBHelper.ROOM_TABLE , SqliteDBHelper.ROOM_ID
				+ "=? ", new String[]{id});
		db.close();
		System.out.println("row = "+row);
		return row;
	}
	
	/**
	 * query all roominfo
	 * @return
	 */
	public ArrayList<RoomInfo> queryRoom(){
		ArrayList<RoomInfo> list = new ArrayList<RoomInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		
		// A query with no selection and no ordering returns every room in whatever order SQLite
		// yields.
		Cursor query = db.query(SqliteDBHelper.ROOM_TABLE, null, null, null, null, null, null);
		
		while(query.moveToNext()){
			RoomInfo info = new RoomInfo();
			int room_id = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_ID));
			String roomName = query.getString(query.getColumnIndex(SqliteDBHelper.ROOM_NAME));
			String pic_url = query.getString(query.getColumnIndex(SqliteDBHelper.ROOM_PICURL));
			int flag = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_STATUS));
			int type = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_TYPE));
			
			info.setRoom_id(room_id);
			info.setPic_url(pic_url);
			info.setRoomName(roomName);
			info.setOn(flag==1?true:false);
			info.setType(type);
			
			list.add(info);
			System.out.println(info.getRoom_id() +" --- "+info.getRoomName()+" --- "+
					info.getPic_url()+" --- "+info.isOn());
		}
		query.close();
        db.close();
		
		return list;
	}
	
	/**
	 * query roominfo by type
	 * @param type
	 * @return
	 */
	public ArrayList<RoomInfo> queryRoombyType(int type){
		ArrayList<RoomInfo> list = new ArrayList<RoomInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		
		// The int type is bound as its decimal text, for example 2 becomes "2". An empty list
		// comes back when no room has that type.
		Cursor query = db.query(SqliteDBHelper.ROOM_TABLE, null, SqliteDBHelper.ROOM_TYPE+"=?", new String[]{type+""}, null, null, null);
		
		while(query.moveToNext()){
			RoomInfo info = new RoomInfo();
			int room_id = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_ID));
			String roomName = query.getString(query.getColumnIndex(SqliteDBHelper.ROOM_NAME));
			String pic_url = query.getString(query.getColumnIndex(SqliteDBHelper.ROOM_PICURL));
			int flag = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_STATUS));
			int roomtype = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_TYPE));
			
			info.setRoom_id(room_id);
			info.setPic_url(pic_url);
			info.setRoomName(roomName);
			info.setOn(flag==1?true:false);
			info.setType(roomtype);
			
			
			list.add(info);
			System.out.println(info.getRoom_id() +" --- "+info.getRoomName()+" --- "+
					info.getPic_url()+" --- "+info.isOn());
		}
		query.close();
        db.close();
		
		return list;
		
	}
   /**
    * query room by id
    * @return
    */
	public RoomInfo queryById(){
		
		SQLiteDatabase db = helper.getReadableDatabase();
		
		// The filter comes from the shared static Constents.currentRoomId, so the result depends
		// on whatever value was stored there last.
		Cursor query = db.query(SqliteDBHelper.ROOM_TABLE, null, SqliteDBHelper.ROOM_ID
				+ "=?", new String[]{Constents.currentRoomId+""}, null, null, null);
		// info exists before the loop, so a miss returns a RoomInfo with default field values
		// rather than null. If several rows matched, each would overwrite the same object and the
		// last one read would win.
		RoomInfo info = new RoomInfo();
		while(query.moveToNext()){
			int room_id = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_ID));
			String roomName = query.getString(query.getColumnIndex(SqliteDBHelper.ROOM_NAME));
			String pic_url = query.getString(query.getColumnIndex(SqliteDBHelper.ROOM_PICURL));
			int flag = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_STATUS));
			int type = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_TYPE));
			
			info.setRoom_id(room_id);
			info.setPic_url(pic_url);
			info.setRoomName(roomName);
			info.setOn(flag==1?true:false);
			info.setType(type);
			
			System.out.println(info.getRoom_id() +" --- "+info.getRoomName()+" --- "+
					info.getPic_url()+" --- "+info.isOn());
		}
		query.close();
        db.close();
		
		return info;
		
	}
	
	
	/**
	 * query room by id
	 * @return
	 */
public RoomInfo queryById(int room_id){
		
		SQLiteDatabase db = helper.getReadableDatabase();
		
		Cursor query = db.query(SqliteDBHelper.ROOM_TABLE, null, SqliteDBHelper.ROOM_ID
				+ "=?", new String[]{room_id+""}, null, null, null);
		// Starts as null and stays null when no row has this id, so callers must check for null
		// before using the result.
		RoomInfo info = null;
		while(query.moveToNext()){
			info = new RoomInfo();
			int room_id1 = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_ID));
			String roomName = query.getString(query.getColumnIndex(SqliteDBHelper.ROOM_NAME));
			String pic_url = query.getString(query.getColumnIndex(SqliteDBHelper.ROOM_PICURL));
			int flag = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_STATUS));
			int type = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_TYPE));
			
			info.setRoom_id(room_id1);
			info.setPic_url(pic_url);
			info.setRoomName(roomName);
			info.setOn(flag==1?true:false);
			info.setType(type);
			
			System.out.println(info.getRoom_id() +" --- "+info.getRoomName()+" --- "+
					info.getPic_url()+" --- "+info.isOn());
		}
		query.close();
        db.close();
		
		return info;
		
	}
}
