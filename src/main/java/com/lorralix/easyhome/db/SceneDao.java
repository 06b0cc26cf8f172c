/*
 * Stores scenes in the scene table, where each scene row carries the id of the room it belongs to,
 * and maps them to and from SceneInfo. Every method opens a database from the helper made in the
 * constructor and closes it before returning. Updates and single deletes are keyed by scene id,
 * while deleteSceneByRoomId clears every scene of one room. queryById takes its room id from the
 * static Constents.currentRoomId, which must be set first.
 */
package com.lorralix.easyhome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.SceneInfo;

import java.util.ArrayList;

public class SceneDao {
	
	private SqliteDBHelper mHelper;
	
	public SceneDao(Context context){
		mHelper = new SqliteDBHelper(context);
	}
	
	/**
	 * insert scene info to database
	 * @param sceneInfo
	 * @return
	 */
	public long insertScene(SceneInfo sceneInfo){
		long row ;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqliteDBHelper.SCENE_NAME, sceneInfo.getScene_name());
		values.put(SqliteDBHelper.SCENE_PICURL, sceneInfo.getScene_picurl());
		values.put(SqliteDBHelper.ROOM_ID, sceneInfo.getRoom_id());
		values.put(SqliteDBHelper.SCENE_TYPE, sceneInfo.getScene_type());
		// Returns the new row id, or -1 if the insert fails.
		row = db.insert(SqliteDBHelper.SCENE_TABLE, null, values);
		db.close();
		return row;
		
	}
	
	/**
	 * Rewrites name, picture, room id and type of the row whose id matches sceneInfo, so changing
	 * the room id moves the scene to another room. Returns the count of updated rows, 0 if no
	 * scene has that id.
	 */
	public int updateScene(SceneInfo sceneInfo){
		int row;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqliteDBHelper.SCENE_NAME, sceneInfo.getScene_name());
		values.put(SqliteDBHelper.SCENE_PICURL, sceneInfo.getScene_picurl());
		values.put(SqliteDBHelper.ROOM_ID, sceneInfo.getRoom_id());
		values.put(SqliteDBHelper.SCENE_TYPE, sceneInfo.getScene_type());
		int scene_id = sceneInfo.getScene_id();
		row= db.update(SqliteDBHelper.SCENE_TABLE, values, SqliteDBHelper.SCENE_ID+"=?", new String[]{scene_id+""});
		db.close();
		return row;
	}
	
	/**
	 * The scene id arrives as a string and is bound as the argument; the result is the number of
	 * rows deleted.
	 */
	public int deleteScene(String id){
		SQLiteDatabase  db = mHelper.getWritableDatabase();
		int row = db.delete(SqliteDBHelper.SCENE_TABLE , SqliteDBHelper.SCENE_ID
				+ "=? ", new String[]{id});
		db.close();
		return row;
		
	}
	
	/**
	 * Deletes all scenes whose room id matches, not just one, and returns how many were removed.
	 */
	public int deleteSceneByRoomId(String room_id){
		SQLiteDatabase  db = mHelper.getWritableDatabase();
		int row = db.delete(SqliteDBHelper.SCENE_TABLE , SqliteDBHelper.ROOM_ID
				+ "=? ", new String[]{room_id});
		db.close();
		return row;
		
	}
	
	/**
	 * Query all scene info
	 * @return
	 */
	public ArrayList<SceneInfo> queryScene(){
		ArrayList<SceneInfo> list = new ArrayList<SceneInfo>();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		
		// No selection or ordering, so every scene is returned in whatever order SQLite yields;
		// the list is empty when the table is empty.
		Cursor query = db.query(SqliteDBHelper.SCENE_TABLE, null, null, null, null, null, null);
		
		while(query.moveToNext()){
			SceneInfo info = new SceneInfo();
			int scene_id = query.getInt(query.getColumnIndex(SqliteDBHelper.SCENE_ID));
			String sceneName = query.getString(query.getColumnIndex(SqliteDBHelper.SCENE_NAME));
			String scene_picurl = query.getString(query.getColumnIndex(SqliteDBHelper.SCENE_PICURL));
			int room_id = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_ID));
			int scene_type = query.getInt(query.getColumnIndex(SqliteDBHelper.SCENE_TYPE));
			
			info.setScene_id(scene_id);
			info.setScene_name(sceneName);
			info.setScene_picurl(scene_picurl);
			info.setRoom_id(room_id);
			info.setScene_type(scene_type);
			
			list.add(info);
			
		}
		query.close();
        db.close();
		return list;
	}
	
	
	/**
	 * Query scene by room
	 * @return
	 */
	public ArrayList<SceneInfo> queryById(){
		ArrayList<SceneInfo> list = new ArrayList<SceneInfo>();
		SQLiteDatabase db = mHelper.getReadableDatabase();
		
		// The room filter is the shared static Constents.currentRoomId turned into text, for
		// example 4 becomes "4". When that room has no scenes, the loop never runs and an empty
		// list is returned.
		Cursor query = db.query(SqliteDBHelper.SCENE_TABLE, null, SqliteDBHelper.ROOM_ID+"=?", 
				new String[]{Constents.currentRoomId+""}, null, null, null);
		
		while(query.moveToNext()){
			SceneInfo info = new SceneInfo();
			int scene_id = query.getInt(query.getColumnIndex(SqliteDBHelper.SCENE_ID));
			String sceneName = query.getString(query.getColumnIndex(SqliteDBHelper.SCENE_NAME));
			String scene_picurl = query.getString(query.getColumnIndex(SqliteDBHelper.SCENE_PICURL));
			int room_id = query.getInt(query.getColumnIndex(SqliteDBHelper.ROOM_ID));
			int scene_type = query.getInt(query.getColumnIndex(SqliteDBHelper.SCENE_TYPE));
			
			info.setScene_id(scene_id);
			info.setScene_name(sceneName);
			info.setScene_picurl(scene_picurl);
			info.setRoom_id(room_id);
			info.setScene_type(scene_type);
			
			list.add(info);
			
		}
		query.close();
        db.close();
		return list;
		
	}
	

}
