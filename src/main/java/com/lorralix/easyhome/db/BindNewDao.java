/*
 * Reads and writes rows of the bind table, where each row ties a room id, a lamp id, a bound lamp
 * node id and a group number together. Every method asks the helper built in the constructor for a
 * database, runs one insert, delete or query, and closes that database before returning, so no
 * connection is held between calls. Rows can be removed by room, by lamp, or by an exact lamp,
 * node and group match, and read back by lamp and group.
 */
package com.lorralix.easyhome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorralix.easyhome.bean.BindInfo;

import java.util.ArrayList;

public class BindNewDao {
	
	private SqliteDBHelper mHelper;
	
	public BindNewDao(Context context){
		mHelper = new SqliteDBHelper(context);
	}
	
	
	/**
	 * 插入绑定
	 * @param bindInfo
	 * @return
	 */
	public long insertBind(BindInfo bindInfo){
		SQLiteDatabase  db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
	    values.put(SqliteDBHelper.ROOM_ID, bindInfo.getRoom_id());
		values.put(SqliteDBHelper.LAMP_ID, bindInfo.getLamp_id());
		values.put(SqliteDBHelper.BIND_LAMP_NODEID, bindInfo.getBind_lamp_nodeid());
		values.put(SqliteDBHelper.BIND_GROUP, bindInfo.getGroup());
		// insert returns the new row id, or -1 when the insert fails; the value is printed and
		// handed back unchanged so the caller can test for -1.
		long insert=db.insert(SqliteDBHelper.BIND_TABLE_NEW, null, values);
		db.close();
		System.out.println("bind   insert -->"+insert);
		return insert;
	}
	
	/**
	 * 按房间id删除
	 * @param room_id
	 * @return
	 */
	public int deleteBindByRoomId(String room_id){
		SQLiteDatabase  db = mHelper.getWritableDatabase();
		// The room id is bound as a selection argument rather than joined into the SQL text; the
		// result is the number of rows removed, 0 when no binding belongs to that room.
		int row = db.delete(SqliteDBHelper.BIND_TABLE_NEW , SqliteDBHelper.ROOM_ID
				+ "=? " , new String[]{room_id});
		db.close();
		return row;
	}
	
	/**
	 *按绑定的灯id删除
	 */
	public int deleteBindByLampId(String lampId){
		SQLiteDatabase  db = mHelper.getWritableDatabase();
		int row = db.delete(SqliteDBHelper.BIND_TABLE_NEW , SqliteDBHelper.LAMP_ID
				+ "=? " , new String[]{lampId});
		db.close();
		return row;
	}
	
	/**
	 * 按lampid  bindlampid group 删除
	 * @param lamp_id
	 * @param bind_lamp_nodeid
	 * @param group
	 * @return
	 */
	public int deleteBindByLamp_nodeId(String lamp_id,String bind_lamp_nodeid,int group){
		
		SQLiteDatabase  db = mHelper.getWritableDatabase();
		// All three conditions must match, so other bindings of the same lamp on other nodes or
		// groups stay in place. The int group is turned into text for binding, for example 3
		// becomes "3".
		int row = db.delete(SqliteDBHelper.BIND_TABLE_NEW , SqliteDBHelper.LAMP_ID
				+ "=?  and "+SqliteDBHelper.BIND_LAMP_NODEID+"=?  and "+ SqliteDBHelper.BIND_GROUP+"=?" , new String[]{lamp_id,bind_lamp_nodeid,group+""});
		db.close();
		System.out.println("bind   delete 2 -->"+row);
		return row;
		
	}
	
	/**
	 * 按灯id和组查询
	 * @param lamp_id
	 * @param group
	 * @return
	 */
	public ArrayList<BindInfo> queryById(int lamp_id,int group){
		ArrayList<BindInfo> list = new ArrayList<BindInfo>();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		
		// A null column list returns every column. Both ints are bound as strings, for example
		// lamp 12 and group 1 become "12" and "1". With no match the loop never runs and an empty
		// list is returned.
		Cursor query = db.query(SqliteDBHelper.BIND_TABLE_NEW, null, SqliteDBHelper.LAMP_ID
				+ "=?  and "+SqliteDBHelper.BIND_GROUP+"=?" , new String[]{lamp_id+"",group+""}, null, null, null);
		
		while(query.moveToNext()){
			BindInfo info = new BindInfo();
			int bind_id = query.getInt(query.getColumnIndex(SqliteDBHelper.BIND_ID));
			int room_id = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_ID));
			int lamp_id1 = query.getInt(query.getColumnIndex(SqliteDBHelper.LAMP_ID));
			int group1 = query.getInt(query.getColumnIndex(SqliteDBHelper.BIND_GROUP));
			int bind_lampid = query.getInt(query.getColumnIndex(SqliteDBHelper.BIND_LAMP_NODEID));
			
			info.setBind_id(bind_id);
			info.setRoom_id(room_id);
			info.setLamp_id(lamp_id1);
			info.setGroup(group1);
			info.setBind_lamp_nodeid(bind_lampid);
			list.add(info);
		}
		// The cursor is closed before its database so its rows are released first.
		query.close();
        db.close();
		
		return list;
		
	}

}
