/*
 * Keeps group_table, which pairs a room id with a group id, using literal table and column names
 * instead of helper constants. insert stamps every new row with Constents.zigbee_type, while the
 * readers ignore that column. queryAll folds the rows into a room-to-group map, queryAllGroupiId
 * lists every group id, and queryByRoomId returns the first group id found for one room. Each
 * method opens and closes its own database.
 */
package com.lorralix.easyhome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorralix.easyhome.bean.Constents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDao {
	private SqliteDBHelper helper;
	
	public GroupDao(Context context){
		helper = new SqliteDBHelper(context);
	}
	
	/**
	 * 插入数据
	 * @param room_id
	 * @param group_id
	 * @return
	 */
	public long insert(int room_id,int group_id){
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("group_roomid", room_id);
		values.put("group_groupid", group_id);
		// The type column is not a parameter: every row written here gets the same
		// Constents.zigbee_type value.
		values.put("group_type", Constents.zigbee_type);
		// Returns the new row id, or -1 if the insert fails.
		long insert = db.insert("group_table", null, values);
		db.close();
		return insert;
	}
	
	/**
	 * 按房间id删除
	 * @param roomId
	 * @return
	 */
	public int delete(int roomId){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Removes every row for the room, not only the first, and returns how many were deleted.
		int row =db.delete("group_table", "group_roomid=? ", new String[]{roomId+""});
		db.close();
		System.out.println("row = "+row);
		return  row;
	}
	
	/**
	 * 查询所有，以房间id为键，组id为值
	 * @return
	 */
	public Map<Integer,Integer> queryAll(){
		SQLiteDatabase db = helper.getReadableDatabase();
		
		Cursor query = db.query("group_table", null, null, null, null, null, null);
         Map<Integer,Integer> map = new HashMap<Integer, Integer>();
		
		while(query.moveToNext()){
			int room_id = query.getInt(query.getColumnIndex("group_roomid"));
		    int group_id = query.getInt(query.getColumnIndex("group_groupid"));
		    // map.put replaces any earlier entry for the same room. If room 5 has rows with group
		    // 2 and then group 7, the map keeps whichever row the cursor reads last. With no ORDER
		    // BY, that row is not fixed.
		    map.put(room_id, group_id);
		}
		query.close();
        db.close();
		return map;
		
	}
	
	/**
	 * 查询所有groupid
	 * @return
	 */
	public List<Integer> queryAllGroupiId(){
		SQLiteDatabase db = helper.getReadableDatabase();
		
		Cursor query = db.query("group_table", null, null, null, null, null, null);
         
		    List<Integer> list = new ArrayList<Integer>();
		
		while(query.moveToNext()){
			int room_id = query.getInt(query.getColumnIndex("group_roomid"));
		    int group_id = query.getInt(query.getColumnIndex("group_groupid"));
		    // Every row adds its group id and duplicates are kept, so two rooms that share group 4
		    // yield [4, 4].
		    list.add(group_id);
		}
		query.close();
        db.close();
		return list;
		
	}
	
	
	/**
	 * 按房间id查询
	 * @param roomid
	 * @return  group id
	 */
	public int queryByRoomId(int roomid){
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor query = db.query("group_table", null, "group_roomid=?", new String[]{roomid+""}, null, null, null);
		// 0 is returned both when no row matches and when the stored group id is itself 0.
		int result_groupId=0;
		
		// moveToFirst takes only the first matching row, so further rows for the same room are
		// ignored.
		if(query.moveToFirst()){
			int room_id = query.getInt(query.getColumnIndex("group_roomid"));
			int group_id = query.getInt(query.getColumnIndex("group_groupid"));
			result_groupId = group_id;
		}
		query.close();
        db.close();
		
		return result_groupId;
		
	}

}
