/*
 * Stores and reads the online status of Z-Wave devices in zwave_status_table. Each method opens
 * the database, runs one statement keyed by device id or room id, closes it and returns the
 * driver's result: the new row id, or the number of rows changed or deleted.
 */
package com.lorralix.easyhome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ZwaveStatusDao {
    private SqliteDBHelper mHelper;



    public ZwaveStatusDao(Context context){
        mHelper=new SqliteDBHelper(context);
    }



    /**
     * Returns the new row id, or -1 if the insert fails. It does not check for an existing row
     * with the same device id, so a second call adds a duplicate.
     */
    public long insert(int RoomId,int Zwaveid,int Status) {
        SQLiteDatabase db=mHelper.getWritableDatabase();//在这个方法中会调用oncreat() onupgrade()
        ContentValues values=new ContentValues();
        values.put(SqliteDBHelper.ZWAVE_ID,Zwaveid);
        values.put(SqliteDBHelper.ROOM_ID,RoomId);
        values.put(SqliteDBHelper.ZWAVE_STATUS,Status);
        long id=db.insert(SqliteDBHelper.ZWAVE_STATUS_TABLE,null,values);
        db.close();
        return id;

    }

    /**
     * Changes every row with this device id and returns how many rows changed; 0 means the device
     * has no status row.
     */
    public int updateRoomid(int zwaveid,int roomid) {
        SQLiteDatabase db=mHelper.getWritableDatabase();//在这个方法中会调用oncreat() onupgrade()
        ContentValues values=new ContentValues();
        values.put(SqliteDBHelper.ROOM_ID,roomid);
        int id=db.update(SqliteDBHelper.ZWAVE_STATUS_TABLE,values,SqliteDBHelper.ZWAVE_ID+"=?",new String[]{zwaveid+""});
        db.close();
        return id;

    }

    public int updateStatus(int zwaveid,int status) {
        SQLiteDatabase db=mHelper.getWritableDatabase();//在这个方法中会调用oncreat() onupgrade()
        ContentValues values=new ContentValues();
        values.put(SqliteDBHelper.ZWAVE_STATUS,status);
        int id=db.update(SqliteDBHelper.ZWAVE_STATUS_TABLE,values,SqliteDBHelper.ZWAVE_ID+"=?",new String[]{zwaveid+""});
        db.close();
        return id;

    }

    /**
     * Sets the same status on all devices in the room in one statement.
     */
    public int updateStatusbyroomid(int roomid,int status) {
        SQLiteDatabase db=mHelper.getWritableDatabase();//在这个方法中会调用oncreat() onupgrade()
        ContentValues values=new ContentValues();
        values.put(SqliteDBHelper.ZWAVE_STATUS,status);
        int id=db.update(SqliteDBHelper.ZWAVE_STATUS_TABLE,values,SqliteDBHelper.ROOM_ID+"=?",new String[]{roomid+""});
        db.close();
        return id;

    }



    public int delete(int zwaveid) {
        SQLiteDatabase db=mHelper.getWritableDatabase();//在这个方法中会调用oncreat() onupgrade()
        int id=db.delete(SqliteDBHelper.ZWAVE_STATUS_TABLE,SqliteDBHelper.ZWAVE_ID+"=? ",new String[]{zwaveid+""});
        db.close();
        return id;

    }

    /**
     * Takes the room id as a string and binds it directly as the query argument.
     */
    public int deleteByRoomId(String roomid) {
        SQLiteDatabase db=mHelper.getWritableDatabase();//在这个方法中会调用oncreat() onupgrade()
        int id=db.delete(SqliteDBHelper.ZWAVE_STATUS_TABLE,SqliteDBHelper.ROOM_ID+"=? ",new String[]{roomid});
        db.close();
        return id;

    }


    /**
     * Returns 1 when no row matches. If several rows share the device id, the loop keeps
     * overwriting the value, so the last row read wins.
     */
    public int queryStatus(int zwave_id){
        int status=1;//默认在线
        SQLiteDatabase db=mHelper.getReadableDatabase();//在这个方法中会调用oncreat() onupgrade()
        Cursor cursor =db.query(SqliteDBHelper.ZWAVE_STATUS_TABLE,null,SqliteDBHelper.ZWAVE_ID+"=?",new String[]{zwave_id+""},null,null,null);
        while (cursor.moveToNext()){
            status=cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ZWAVE_STATUS));
        }
        cursor.close();
        db.close();
        return status;
    }


}
