/*
 * Maps lamp records between LampsInfo objects and rows of the lamp table in a local SQLite
 * database reached through SqliteDBHelper. Every method follows the same cycle: get a database
 * from the one helper, run one insert, update, delete or query, close any cursor and then the
 * database, and return a row id, a count, a flag, a list or one object. The read methods copy the
 * same set of columns into a fresh LampsInfo field by field, and turn the integer flag columns
 * back into booleans with == 1. Three reads and no writes depend on the shared static
 * Constents.currentRoomId or Constents.currentLampId, so those must hold the wanted room or lamp
 * before query(), queryById() or queryById(int) is called.
 */
package com.lorralix.easyhome.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;

import java.util.ArrayList;

/**
 * Business class for LampsInfo
 */
public class LampsDao {
    /**
     * Single helper, created in the constructor and shared by every method. Each call asks it for
     * a database and closes that database before returning, so no connection stays open between
     * calls on this DAO.
     */
    private SqliteDBHelper helper;

    /**
     * The context is passed on unchanged to the helper; it is the only use of the context in this
     * class, and no database work is done here.
     */
    public LampsDao(Context context) {
        helper = new SqliteDBHelper(context);
    }

    /**
     * Insert a {@link LampsInfo} object into the Lamps table
     *
     * @param lampsInfo the lampsInfo object
     * @return if the insert operation was executed, the return value represent the lampsInfo ID in the data table<br>
     * or <code> -1 </code> will be returned
     */
    public long insert(LampsInfo lampsInfo) {
        // A writable database is needed because a row is stored. The connection is closed right
        // after the insert, so nothing is held open when the method returns.
        SQLiteDatabase database = helper.getWritableDatabase();
        // The lamp id is not put into the values, so the stored row gets whatever id the table
        // assigns. Every other LampsInfo field is copied to its own column below, and the read
        // methods copy the same columns back; a column added here must also be added to each
        // reader.
        ContentValues values = new ContentValues();
        values.put(SqliteDBHelper.ROOM_ID, lampsInfo.getRoom_id());
        values.put(SqliteDBHelper.LAMP_TYPE, lampsInfo.getLamp_type());
        values.put(SqliteDBHelper.LAMP_RF_TYPE, lampsInfo.getLamp_rf_type());
        // Booleans are stored as 1 or 0. The readers turn them back with == 1, so a status of true
        // is stored as 1 and read as true, while any other stored value, such as 2, reads as
        // false.
        values.put(SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status() ? 1 : 0);
        values.put(SqliteDBHelper.LAMP_NAME, lampsInfo.getLamp_name());
        values.put(SqliteDBHelper.LAMP_PICURL, lampsInfo.getLamp_picurl());
        values.put(SqliteDBHelper.LAMP_RGBW, lampsInfo.getLamp_rgbw());
        values.put(SqliteDBHelper.LAMP_RGBW_W, lampsInfo.getLamp_rgbw_w());
        values.put(SqliteDBHelper.LAMP_RGBW_BR, lampsInfo.getLamp_rgbw_br());
        values.put(SqliteDBHelper.LAMP_RGBW_R, lampsInfo.getLamp_rgbw_r());
        values.put(SqliteDBHelper.LAMP_RGBW_G, lampsInfo.getLamp_rgbw_g());
        values.put(SqliteDBHelper.LAMP_RGBW_B, lampsInfo.getLamp_rgbw_b());
        values.put(SqliteDBHelper.LAMP_RGBW_RUN, lampsInfo.getLamp_rgbw_run());
        values.put(SqliteDBHelper.LAMP_RGBW_RUNMODE, lampsInfo.getLamp_rgbw_runmode());
        values.put(SqliteDBHelper.LAMP_RGBW_STANDERMODE, lampsInfo.getLamp_rgbw_standermode());
        values.put(SqliteDBHelper.LAMP_RGBW_COLOR, lampsInfo.getLamp_rgbw_color());
        values.put(SqliteDBHelper.LAMP_RGBW_SPEED, lampsInfo.getLamp_rgbw_speed());
        values.put(SqliteDBHelper.LAMP_RGBW_MODE, lampsInfo.getLamp_rgbw_mode());
        values.put(SqliteDBHelper.LAMP_ZIGBEE_MAC, lampsInfo.getLamp_zigbee_mac());
        values.put(SqliteDBHelper.LAMP_ZIGBEE_SOURCEID, lampsInfo.getLamp_zigbee_sourceid());
        values.put(SqliteDBHelper.LAMP_ZIGBEE_NODEID, lampsInfo.getLamp_zigbee_nodeid());
        values.put(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNUMBER, lampsInfo.getLamp_zigbee_factorynumber());
        values.put(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNAME, lampsInfo.getLamp_zigbee_factoryname());
        values.put(SqliteDBHelper.LAMP_ZIGBEE_VERSION, lampsInfo.getLamp_zigbee_version());
        values.put(SqliteDBHelper.LAMP_ZIGBEE_MODLEID, lampsInfo.getLamp_zigbee_modleid());
        // Same 1/0 encoding as the status flag; every reader restores it with lamp_zigbee_isbind
        // == 1.
        values.put(SqliteDBHelper.LAMP_ZIGBEE_ISBIND, lampsInfo.isLamp_zigbee_isbind() ? 1 : 0);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, rather than
        // throwing. That value is returned unchanged, so callers must test for -1 before using it
        // as a lamp id.
        long id = database.insert(SqliteDBHelper.LAMP_TABLE, null, values);
        database.close();
        // The result is the row id from the database; this method sets nothing on lampsInfo, so
        // its own lamp id field keeps whatever it held before the call.
        return id;
    }

    /**
     * <d>update a lampsInfo object</d>
     *
     * @param lampsInfo  object
     * @param columnName column name in the Lamps table
     * @param values     the value of the field
     * @return <code>true</code> if at least one row was affected
     */

    public boolean update(LampsInfo lampsInfo, String columnName, String values) {
        // Writes one column of the row whose id equals lampsInfo's lamp id. Only that id is read
        // from lampsInfo; the rest of the object is ignored, so changes made to it are not saved
        // by this call.
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // columnName is used as given, so it should be one of the SqliteDBHelper column constants.
        // The value goes in through the String overload of ContentValues.put and is therefore
        // bound as text.
        contentValues.put(columnName, values);
        int id = lampsInfo.getLamp_id();
        // The id is turned into text for the ? placeholder; for lamp id 7 the update runs against
        // rows where the id column equals "7", and it touches nothing when no such row exists.
        int update = database.update(SqliteDBHelper.LAMP_TABLE, contentValues, SqliteDBHelper.LAMP_ID + "=?", new String[]{id + ""});
        database.close();
        // A count of 0, when no row carries that id, becomes false; a count of 1 or more becomes
        // true.
        return update > 0;
    }

    /**
     * <d>update a  object</d>
     *
     * @param lampsInfo  object
     * @param columnName column name in the LampsInfo table
     * @param values     the value of the field
     * @return if the modification was executed, the return value represent the
     * number of rows affected.<br>
     */
    public int update(LampsInfo lampsInfo, String columnName, int values) {
        // Same as the String overload except that the value is stored as an integer and the raw
        // affected-row count is returned instead of a boolean.
        SQLiteDatabase database = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The int overload of ContentValues.put is chosen here, so a call such as update(info,
        // SqliteDBHelper.LAMP_STATUS, 1) stores the number 1, matching the 1/0 encoding insert
        // uses for flags and that the readers test with == 1.
        contentValues.put(columnName, values);
        int id = lampsInfo.getLamp_id();
        int update = database.update(SqliteDBHelper.LAMP_TABLE, contentValues, SqliteDBHelper.LAMP_ID + "=?", new String[]{id + ""});
        database.close();
        // Returns 0 when no row has the lamp's id; unlike the String overload, callers must test >
        // 0 themselves to learn whether anything changed.
        return update;
    }

    /**
     * <d>delete a lampsInfo object</d>
     *
     * @param lamp_id the lamp ID in the Lamps table
     * @return if the delete operation was executed, the return value represent the
     * number of rows affected
     */
    public int deleteLamp(String lamp_id) {
        // Removes the row whose id matches the given text, for example "7". The id comes in as a
        // String rather than an int, and the count returned is 0 when nothing matched.
        SQLiteDatabase database = helper.getWritableDatabase();
        int deleteLamp = database.delete(SqliteDBHelper.LAMP_TABLE, SqliteDBHelper.LAMP_ID + "=? ", new String[]{lamp_id});
        database.close();
        return deleteLamp;
    }

    /**
     * <d>delete all lampsInfo objects of a lamp type</d>
     *
     * @param lamp_type the lamp type in the Lamps table
     * @return if the delete operation was executed, the return value represent the
     * number of rows affected
     */
    public int deleteLampBytetype(String lamp_type) {
        // Removes every lamp row whose type column matches the given text, across all rooms at
        // once, since no room filter is applied; the count tells how many rows went.
        SQLiteDatabase database = helper.getWritableDatabase();
        int deleteLamp = database.delete(SqliteDBHelper.LAMP_TABLE, SqliteDBHelper.LAMP_TYPE + "=? ", new String[]{lamp_type});
        database.close();
        return deleteLamp;
    }

    /**
     * <d> delete all lampsInfo objects of a room</d>
     *
     * @param roomId the room ID in the Lamps table
     * @return if the delete operation was executed, the return value represent the
     * number of rows affected
     */
    public int deleteLampByRoomId(String roomId) {
        // Removes all lamps of one room, for example every row whose room column matches "3". Only
        // the room column is tested, so lamps of other rooms stay.
        SQLiteDatabase database = helper.getWritableDatabase();
        int deleteAllTask = database.delete(SqliteDBHelper.LAMP_TABLE, SqliteDBHelper.ROOM_ID + "=? ", new String[]{roomId});
        database.close();
        return deleteAllTask;
    }

    /**
     * <d> query lampsInfo objects of the current room to the list</d>
     *
     * @return a list
     */
    public ArrayList<LampsInfo> query() {
        // Each call builds a new list; when the current room has no lamps the list comes back
        // empty, never null.
        ArrayList<LampsInfo> list = new ArrayList<>();
        // A readable database is enough since only a SELECT is run.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // The room comes from the shared static Constents.currentRoomId, read at call time, rather
        // than from a parameter, so the result follows whichever room was last set there. Null
        // columns select every column, and with no orderBy the rows arrive in whatever order
        // SQLite yields.
        Cursor cursor = sqLiteDatabase.query(SqliteDBHelper.LAMP_TABLE, null, SqliteDBHelper.ROOM_ID + "=?", new String[]{Constents.currentRoomId + ""}, null, null, null);
        // A new cursor starts before the first row, so moveToNext visits each matching row once
        // and the loop ends at once on an empty result.
        while (cursor.moveToNext()) {
            LampsInfo lampsInfo = new LampsInfo();
            // Columns are looked up by name on every row. getColumnIndex gives -1 for a name
            // absent from the result, so each constant read here must name a real column of the
            // lamp table for the get call to succeed.
            int lamp_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ID));
            int room_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ROOM_ID));
            int lamp_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_TYPE));
            int lamp_rf_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RF_TYPE));
            int lamp_status = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_STATUS));
            String lamp_name = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_NAME));
            String lamp_picurl = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_PICURL));
            int lamp_rgbw = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW));
            int lamp_rgbw_w = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_W));
            int lamp_rgbw_br = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_BR));
            int lamp_rgbw_r = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_R));
            int lamp_rgbw_g = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_G));
            int lamp_rgbw_b = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_B));
            int lamp_rgbw_run = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUN));
            int lamp_rgbw_standermode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_STANDERMODE));
            int lamp_rgbw_runmode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUNMODE));
            // Colour is read with getString while the other RGBW settings use getInt; if insert
            // ever stores a column differently, every reader in this class has to change the same
            // way.
            String lamp_rgbw_color = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_COLOR));
            int lamp_rgbw_speed = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_SPEED));
            int lamp_rgbw_mode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_MODE));
            String lamp_zigbee_mac = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MAC));
            int lamp_zigbee_sourceid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_SOURCEID));
            int lamp_zigbee_nodeid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_NODEID));
            int lamp_zigbee_factorynumber = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNUMBER));
            int lamp_zigbee_version = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_VERSION));
            String lamp_zigbee_factoryname = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNAME));
            String lamp_zigbee_modleid = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MODLEID));
            int lamp_zigbee_isbind = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_ISBIND));
            System.out.println("");
            lampsInfo.setLamp_id(lamp_id);
            lampsInfo.setRoom_id(room_id);
            lampsInfo.setLamp_type(lamp_type);
            lampsInfo.setLamp_rf_type(lamp_rf_type);
            // Stored flag values are compared with 1, mirroring the ? 1 : 0 encoding in insert.
            lampsInfo.setLamp_status(lamp_status == 1);
            lampsInfo.setLamp_name(lamp_name);
            lampsInfo.setLamp_picurl(lamp_picurl);
            lampsInfo.setLamp_rgbw(lamp_rgbw);
            lampsInfo.setLamp_rgbw_w(lamp_rgbw_w);
            lampsInfo.setLamp_rgbw_br(lamp_rgbw_br);
            lampsInfo.setLamp_rgbw_r(lamp_rgbw_r);
            lampsInfo.setLamp_rgbw_g(lamp_rgbw_g);
            lampsInfo.setLamp_rgbw_b(lamp_rgbw_b);
            lampsInfo.setLamp_rgbw_run(lamp_rgbw_run);
            lampsInfo.setLamp_rgbw_runmode(lamp_rgbw_runmode);
            lampsInfo.setLamp_rgbw_standermode(lamp_rgbw_standermode);
            lampsInfo.setLamp_rgbw_color(lamp_rgbw_color);
            lampsInfo.setLamp_rgbw_speed(lamp_rgbw_speed);
            lampsInfo.setLamp_rgbw_mode(lamp_rgbw_mode);
            lampsInfo.setLamp_zigbee_mac(lamp_zigbee_mac);
            lampsInfo.setLamp_zigbee_nodeid(lamp_zigbee_nodeid);
            lampsInfo.setLamp_zigbee_sourceid(lamp_zigbee_sourceid);
            lampsInfo.setLamp_zigbee_factorynumber(lamp_zigbee_factorynumber);
            lampsInfo.setLamp_zigbee_factoryname(lamp_zigbee_factoryname);
            lampsInfo.setLamp_zigbee_version(lamp_zigbee_version);
            lampsInfo.setLamp_zigbee_modleid(lamp_zigbee_modleid);
            // Restored the same way as the status flag: only a stored 1 reads as true.
            lampsInfo.setLamp_zigbee_isbind(lamp_zigbee_isbind == 1);
            // A new LampsInfo is built per row, so no two list entries share one object.
            list.add(lampsInfo);
        }
        // The cursor is closed before its database. The returned objects are plain copies filled
        // by setters and no longer depend on either.
        cursor.close();
        sqLiteDatabase.close();
        // The list belongs to the caller; adding to or removing from it does not touch the table.
        return list;
    }

    /**
     * Same row mapping as query(), but for the room passed in instead of the shared current room,
     * so lamps of any room can be listed without changing Constents.currentRoomId.
     */
    public ArrayList<LampsInfo> query(int room_id) {
        ArrayList<LampsInfo> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // The room id is bound as text; room 3 gives the selection room column = "3".
        Cursor cursor = sqLiteDatabase.query(SqliteDBHelper.LAMP_TABLE, null, SqliteDBHelper.ROOM_ID + "=?", new String[]{room_id + ""}, null, null, null);
        while (cursor.moveToNext()) {
            LampsInfo lampsInfo = new LampsInfo();
            int lamp_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ID));
            // Named room_id2 because the parameter already uses the name room_id; this is the
            // value read from the row and is the one set on the object.
            int room_id2 = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ROOM_ID));
            int lamp_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_TYPE));
            int lamp_rf_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RF_TYPE));
            int lamp_status = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_STATUS));
            String lamp_name = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_NAME));
            String lamp_picurl = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_PICURL));
            int lamp_rgbw = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW));
            int lamp_rgbw_w = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_W));
            int lamp_rgbw_br = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_BR));
            int lamp_rgbw_r = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_R));
            int lamp_rgbw_g = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_G));
            int lamp_rgbw_b = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_B));
            int lamp_rgbw_run = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUN));
            int lamp_rgbw_standermode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_STANDERMODE));
            int lamp_rgbw_runmode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUNMODE));
            String lamp_rgbw_color = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_COLOR));
            int lamp_rgbw_speed = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_SPEED));
            int lamp_rgbw_mode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_MODE));
            String lamp_zigbee_mac = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MAC));
            int lamp_zigbee_sourceid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_SOURCEID));
            int lamp_zigbee_nodeid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_NODEID));
            int lamp_zigbee_factorynumber = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNUMBER));
            int lamp_zigbee_version = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_VERSION));
            String lamp_zigbee_factoryname = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNAME));
            String lamp_zigbee_modleid = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MODLEID));
            int lamp_zigbee_isbind = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_ISBIND));
            System.out.println("");
            lampsInfo.setLamp_id(lamp_id);
            lampsInfo.setRoom_id(room_id2);
            lampsInfo.setLamp_type(lamp_type);
            lampsInfo.setLamp_rf_type(lamp_rf_type);
            lampsInfo.setLamp_status(lamp_status == 1);
            lampsInfo.setLamp_name(lamp_name);
            lampsInfo.setLamp_picurl(lamp_picurl);
            lampsInfo.setLamp_rgbw(lamp_rgbw);
            lampsInfo.setLamp_rgbw_w(lamp_rgbw_w);
            lampsInfo.setLamp_rgbw_br(lamp_rgbw_br);
            lampsInfo.setLamp_rgbw_r(lamp_rgbw_r);
            lampsInfo.setLamp_rgbw_g(lamp_rgbw_g);
            lampsInfo.setLamp_rgbw_b(lamp_rgbw_b);
            lampsInfo.setLamp_rgbw_run(lamp_rgbw_run);
            lampsInfo.setLamp_rgbw_runmode(lamp_rgbw_runmode);
            lampsInfo.setLamp_rgbw_standermode(lamp_rgbw_standermode);
            lampsInfo.setLamp_rgbw_color(lamp_rgbw_color);
            lampsInfo.setLamp_rgbw_speed(lamp_rgbw_speed);
            lampsInfo.setLamp_rgbw_mode(lamp_rgbw_mode);
            lampsInfo.setLamp_zigbee_mac(lamp_zigbee_mac);
            lampsInfo.setLamp_zigbee_nodeid(lamp_zigbee_nodeid);
            lampsInfo.setLamp_zigbee_sourceid(lamp_zigbee_sourceid);
            lampsInfo.setLamp_zigbee_factorynumber(lamp_zigbee_factorynumber);
            lampsInfo.setLamp_zigbee_factoryname(lamp_zigbee_factoryname);
            lampsInfo.setLamp_zigbee_version(lamp_zigbee_version);
            lampsInfo.setLamp_zigbee_modleid(lamp_zigbee_modleid);
            lampsInfo.setLamp_zigbee_isbind(lamp_zigbee_isbind == 1);
            list.add(lampsInfo);
        }
        cursor.close();
        sqLiteDatabase.close();
        return list;
    }

    /**
     * <d> query all lampsInfo objects to the list</d>
     *
     * @return a list
     */
    public ArrayList<LampsInfo> queryAll() {
        // Lists lamps of every room; the result is empty, not null, when the table has no rows.
        ArrayList<LampsInfo> list = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // Selection, arguments, grouping and ordering are all null, so there is no WHERE clause
        // and every row of the lamp table is returned, in no guaranteed order.
        Cursor cursor = sqLiteDatabase.query(SqliteDBHelper.LAMP_TABLE, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            LampsInfo lampsInfo = new LampsInfo();
            int lamp_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ID));
            int room_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ROOM_ID));
            int lamp_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_TYPE));
            int lamp_rf_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RF_TYPE));
            int lamp_status = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_STATUS));
            String lamp_name = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_NAME));
            String lamp_picurl = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_PICURL));
            int lamp_rgbw = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW));
            int lamp_rgbw_w = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_W));
            int lamp_rgbw_br = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_BR));
            int lamp_rgbw_r = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_R));
            int lamp_rgbw_g = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_G));
            int lamp_rgbw_b = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_B));
            int lamp_rgbw_run = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUN));
            int lamp_rgbw_standermode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_STANDERMODE));
            int lamp_rgbw_runmode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUNMODE));
            String lamp_rgbw_color = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_COLOR));
            int lamp_rgbw_speed = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_SPEED));
            int lamp_rgbw_mode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_MODE));
            // Columns are read in a different order than in the other readers; since each one is
            // found by name, the order does not change the result.
            int lamp_zigbee_isbind = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_ISBIND));
            String lamp_zigbee_mac = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MAC));
            int lamp_zigbee_nodeid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_NODEID));
            int lamp_zigbee_sourceid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_SOURCEID));
            int lamp_zigbee_factorynumber = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNUMBER));
            int lamp_zigbee_version = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_VERSION));
            String lamp_zigbee_factoryname = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNAME));
            String lamp_zigbee_modleid = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MODLEID));
            System.out.println("");
            lampsInfo.setLamp_id(lamp_id);
            lampsInfo.setRoom_id(room_id);
            lampsInfo.setLamp_type(lamp_type);
            lampsInfo.setLamp_rf_type(lamp_rf_type);
            lampsInfo.setLamp_status(lamp_status == 1);
            lampsInfo.setLamp_name(lamp_name);
            lampsInfo.setLamp_picurl(lamp_picurl);
            lampsInfo.setLamp_rgbw(lamp_rgbw);
            lampsInfo.setLamp_rgbw_w(lamp_rgbw_w);
            lampsInfo.setLamp_rgbw_br(lamp_rgbw_br);
            lampsInfo.setLamp_rgbw_r(lamp_rgbw_r);
            lampsInfo.setLamp_rgbw_g(lamp_rgbw_g);
            lampsInfo.setLamp_rgbw_b(lamp_rgbw_b);
            lampsInfo.setLamp_rgbw_run(lamp_rgbw_run);
            lampsInfo.setLamp_rgbw_runmode(lamp_rgbw_runmode);
            lampsInfo.setLamp_rgbw_color(lamp_rgbw_color);
            lampsInfo.setLamp_rgbw_speed(lamp_rgbw_speed);
            lampsInfo.setLamp_rgbw_mode(lamp_rgbw_mode);
            lampsInfo.setLamp_rgbw_standermode(lamp_rgbw_standermode);
            lampsInfo.setLamp_zigbee_mac(lamp_zigbee_mac);
            lampsInfo.setLamp_zigbee_nodeid(lamp_zigbee_nodeid);
            lampsInfo.setLamp_zigbee_sourceid(lamp_zigbee_sourceid);
            lampsInfo.setLamp_zigbee_factorynumber(lamp_zigbee_factorynumber);
            lampsInfo.setLamp_zigbee_factoryname(lamp_zigbee_factoryname);
            lampsInfo.setLamp_zigbee_version(lamp_zigbee_version);
            lampsInfo.setLamp_zigbee_modleid(lamp_zigbee_modleid);
            lampsInfo.setLamp_zigbee_isbind(lamp_zigbee_isbind == 1);
            list.add(lampsInfo);
        }
        cursor.close();
        sqLiteDatabase.close();
        return list;
    }

    /**
     * <d> query lampsInfo object by is id</d>
     *
     * @return a LampsInfo or new LampsInfo
     */
    public LampsInfo queryById() {
        // Looks up the lamp whose id is the shared static Constents.currentLampId, so that field
        // must be set before calling; its value is read at call time.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(SqliteDBHelper.LAMP_TABLE, null, SqliteDBHelper.LAMP_ID + "=?", new String[]{Constents.currentLampId + ""}, null, null, null);
        // The object is made before the loop, so with no match the caller gets a freshly built
        // LampsInfo holding only its default values rather than null; null cannot be used here to
        // detect a missing lamp.
        LampsInfo lampsInfo = new LampsInfo();
        // If several rows matched, each later row would overwrite the fields set by the one
        // before, so the last row read wins.
        while (cursor.moveToNext()) {
            int lamp_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ID));
            int room_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ROOM_ID));
            int lamp_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_TYPE));
            int lamp_rf_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RF_TYPE));
            int lamp_status = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_STATUS));
            String lamp_name = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_NAME));
            String lamp_picurl = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_PICURL));
            int lamp_rgbw = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW));
            int lamp_rgbw_w = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_W));
            int lamp_rgbw_br = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_BR));
            int lamp_rgbw_r = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_R));
            int lamp_rgbw_g = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_G));
            int lamp_rgbw_b = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_B));
            int lamp_rgbw_run = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUN));
            int lamp_rgbw_standermode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_STANDERMODE));
            int lamp_rgbw_runmode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUNMODE));
            String lamp_rgbw_color = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_COLOR));
            int lamp_rgbw_speed = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_SPEED));
            int lamp_rgbw_mode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_MODE));
            String lamp_zigbee_mac = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MAC));
            int lamp_zigbee_nodeid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_NODEID));
            int lamp_zigbee_sourceid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_SOURCEID));
            int lamp_zigbee_factorynumber = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNUMBER));
            int lamp_zigbee_version = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_VERSION));
            String lamp_zigbee_factoryname = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNAME));
            String lamp_zigbee_modleid = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MODLEID));
            int lamp_zigbee_isbind = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_ISBIND));
            System.out.println("");
            lampsInfo.setLamp_id(lamp_id);
            lampsInfo.setRoom_id(room_id);
            lampsInfo.setLamp_type(lamp_type);
            lampsInfo.setLamp_rf_type(lamp_rf_type);
            lampsInfo.setLamp_status(lamp_status == 1);
            lampsInfo.setLamp_name(lamp_name);
            lampsInfo.setLamp_picurl(lamp_picurl);
            lampsInfo.setLamp_rgbw(lamp_rgbw);
            lampsInfo.setLamp_rgbw_w(lamp_rgbw_w);
            lampsInfo.setLamp_rgbw_br(lamp_rgbw_br);
            lampsInfo.setLamp_rgbw_r(lamp_rgbw_r);
            lampsInfo.setLamp_rgbw_g(lamp_rgbw_g);
            lampsInfo.setLamp_rgbw_b(lamp_rgbw_b);
            lampsInfo.setLamp_rgbw_run(lamp_rgbw_run);
            lampsInfo.setLamp_rgbw_runmode(lamp_rgbw_runmode);
            lampsInfo.setLamp_rgbw_color(lamp_rgbw_color);
            lampsInfo.setLamp_rgbw_speed(lamp_rgbw_speed);
            lampsInfo.setLamp_rgbw_mode(lamp_rgbw_mode);
            lampsInfo.setLamp_rgbw_standermode(lamp_rgbw_standermode);
            lampsInfo.setLamp_zigbee_mac(lamp_zigbee_mac);
            lampsInfo.setLamp_zigbee_nodeid(lamp_zigbee_nodeid);
            lampsInfo.setLamp_zigbee_sourceid(lamp_zigbee_sourceid);
            lampsInfo.setLamp_zigbee_factorynumber(lamp_zigbee_factorynumber);
            lampsInfo.setLamp_zigbee_factoryname(lamp_zigbee_factoryname);
            lampsInfo.setLamp_zigbee_version(lamp_zigbee_version);
            lampsInfo.setLamp_zigbee_modleid(lamp_zigbee_modleid);
            lampsInfo.setLamp_zigbee_isbind(lamp_zigbee_isbind == 1);
        }
        cursor.close();
        sqLiteDatabase.close();
        return lampsInfo;
    }

    /**
     * <d> query lampsInfo object by is id</d>
     *
     * @return a LampsInfo or new LampsInfo
     */
    public LampsInfo queryBylampId(int lampId) {
        // Same as queryById() but the lamp id is the argument, so it does not depend on
        // Constents.currentLampId; lamp id 7 is bound as "7".
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.query(SqliteDBHelper.LAMP_TABLE, null, SqliteDBHelper.LAMP_ID + "=?", new String[]{lampId + ""}, null, null, null);
        // As in queryById(), a missing lamp yields a fresh default LampsInfo instead of null, and
        // with several matches the last row read wins.
        LampsInfo lampsInfo = new LampsInfo();
        while (cursor.moveToNext()) {
            int lamp_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ID));
            int room_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ROOM_ID));
            int lamp_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_TYPE));
            int lamp_rf_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RF_TYPE));
            int lamp_status = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_STATUS));
            String lamp_name = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_NAME));
            String lamp_picurl = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_PICURL));
            int lamp_rgbw = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW));
            int lamp_rgbw_w = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_W));
            int lamp_rgbw_br = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_BR));
            int lamp_rgbw_r = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_R));
            int lamp_rgbw_g = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_G));
            int lamp_rgbw_b = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_B));
            int lamp_rgbw_run = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUN));
            int lamp_rgbw_standermode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_STANDERMODE));
            int lamp_rgbw_runmode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUNMODE));
            String lamp_rgbw_color = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_COLOR));
            int lamp_rgbw_speed = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_SPEED));
            int lamp_rgbw_mode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_MODE));
            String lamp_zigbee_mac = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MAC));
            int lamp_zigbee_nodeid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_NODEID));
            int lamp_zigbee_sourceid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_SOURCEID));
            int lamp_zigbee_factorynumber = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNUMBER));
            int lamp_zigbee_version = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_VERSION));
            String lamp_zigbee_factoryname = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNAME));
            String lamp_zigbee_modleid = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MODLEID));
            int lamp_zigbee_isbind = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_ISBIND));
            System.out.println("");
            lampsInfo.setLamp_id(lamp_id);
            lampsInfo.setRoom_id(room_id);
            lampsInfo.setLamp_type(lamp_type);
            lampsInfo.setLamp_rf_type(lamp_rf_type);
            lampsInfo.setLamp_status(lamp_status == 1);
            lampsInfo.setLamp_name(lamp_name);
            lampsInfo.setLamp_picurl(lamp_picurl);
            lampsInfo.setLamp_rgbw(lamp_rgbw);
            lampsInfo.setLamp_rgbw_w(lamp_rgbw_w);
            lampsInfo.setLamp_rgbw_br(lamp_rgbw_br);
            lampsInfo.setLamp_rgbw_r(lamp_rgbw_r);
            lampsInfo.setLamp_rgbw_g(lamp_rgbw_g);
            lampsInfo.setLamp_rgbw_b(lamp_rgbw_b);
            lampsInfo.setLamp_rgbw_run(lamp_rgbw_run);
            lampsInfo.setLamp_rgbw_runmode(lamp_rgbw_runmode);
            lampsInfo.setLamp_rgbw_color(lamp_rgbw_color);
            lampsInfo.setLamp_rgbw_speed(lamp_rgbw_speed);
            lampsInfo.setLamp_rgbw_mode(lamp_rgbw_mode);
            lampsInfo.setLamp_rgbw_standermode(lamp_rgbw_standermode);
            lampsInfo.setLamp_zigbee_mac(lamp_zigbee_mac);
            lampsInfo.setLamp_zigbee_nodeid(lamp_zigbee_nodeid);
            lampsInfo.setLamp_zigbee_sourceid(lamp_zigbee_sourceid);
            lampsInfo.setLamp_zigbee_factorynumber(lamp_zigbee_factorynumber);
            lampsInfo.setLamp_zigbee_factoryname(lamp_zigbee_factoryname);
            lampsInfo.setLamp_zigbee_version(lamp_zigbee_version);
            lampsInfo.setLamp_zigbee_modleid(lamp_zigbee_modleid);
            lampsInfo.setLamp_zigbee_isbind(lamp_zigbee_isbind == 1);
        }
        cursor.close();
        sqLiteDatabase.close();
        return lampsInfo;
    }

    /**
     * <d> query the lampsInfo object of the current room with the given ZigBee node id</d>
     *
     * @return a LampsInfo or <code>null</code> if none matches
     */
    public LampsInfo queryById(int nodeid) {
        // Unlike the parameterless queryById, which matches the lamp id, this overload matches on
        // the ZigBee node id and only within the room held in Constents.currentRoomId, so the same
        // node id stored under another room is not found.
        SQLiteDatabase sqLiteDatabase = helper.getReadableDatabase();
        // An empty column array, like null, makes the query select every column. The two arguments
        // fill the two ? placeholders in order, so room 3 and node 12 give room = "3" and node id
        // = "12".
        Cursor cursor = sqLiteDatabase.query(SqliteDBHelper.LAMP_TABLE, new String[]{}, SqliteDBHelper.ROOM_ID + "=? and " + SqliteDBHelper.LAMP_ZIGBEE_NODEID + "=?", new String[]{Constents.currentRoomId + "", nodeid + ""}, null, null, null);
        // Starts as null and is set only inside the loop, so null is returned when no row of the
        // current room carries this node id, unlike the other single-lamp lookups that return a
        // blank object.
        LampsInfo lampsInfo = null;
        while (cursor.moveToNext()) {
            // A fresh object per row; with more than one match only the last row read is returned.
            lampsInfo = new LampsInfo();
            int lamp_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ID));
            int room_id = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.ROOM_ID));
            int lamp_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_TYPE));
            int lamp_rf_type = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RF_TYPE));
            int lamp_status = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_STATUS));
            String lamp_name = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_NAME));
            String lamp_picurl = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_PICURL));
            int lamp_rgbw = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW));
            int lamp_rgbw_w = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_W));
            int lamp_rgbw_br = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_BR));
            int lamp_rgbw_r = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_R));
            int lamp_rgbw_g = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_G));
            int lamp_rgbw_b = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_B));
            int lamp_rgbw_run = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUN));
            int lamp_rgbw_standermode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_STANDERMODE));
            int lamp_rgbw_runmode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_RUNMODE));
            String lamp_rgbw_color = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_COLOR));
            int lamp_rgbw_speed = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_SPEED));
            int lamp_rgbw_mode = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_RGBW_MODE));
            String lamp_zigbee_mac = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MAC));
            int lamp_zigbee_nodeid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_NODEID));
            int lamp_zigbee_sourceid = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_SOURCEID));
            int lamp_zigbee_factorynumber = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNUMBER));
            int lamp_zigbee_version = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_VERSION));
            String lamp_zigbee_factoryname = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_FACTORYNAME));
            String lamp_zigbee_modleid = cursor.getString(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_MODLEID));
            int lamp_zigbee_isbind = cursor.getInt(cursor.getColumnIndex(SqliteDBHelper.LAMP_ZIGBEE_ISBIND));
            System.out.println("");
            lampsInfo.setLamp_id(lamp_id);
            lampsInfo.setRoom_id(room_id);
            lampsInfo.setLamp_type(lamp_type);
            lampsInfo.setLamp_rf_type(lamp_rf_type);
            lampsInfo.setLamp_status(lamp_status == 1);
            lampsInfo.setLamp_name(lamp_name);
            lampsInfo.setLamp_picurl(lamp_picurl);
            lampsInfo.setLamp_rgbw(lamp_rgbw);
            lampsInfo.setLamp_rgbw_w(lamp_rgbw_w);
            lampsInfo.setLamp_rgbw_br(lamp_rgbw_br);
            lampsInfo.setLamp_rgbw_r(lamp_rgbw_r);
            lampsInfo.setLamp_rgbw_g(lamp_rgbw_g);
            lampsInfo.setLamp_rgbw_b(lamp_rgbw_b);
            lampsInfo.setLamp_rgbw_run(lamp_rgbw_run);
            lampsInfo.setLamp_rgbw_runmode(lamp_rgbw_runmode);
            lampsInfo.setLamp_rgbw_standermode(lamp_rgbw_standermode);
            lampsInfo.setLamp_rgbw_color(lamp_rgbw_color);
            lampsInfo.setLamp_rgbw_speed(lamp_rgbw_speed);
            lampsInfo.setLamp_rgbw_mode(lamp_rgbw_mode);
            lampsInfo.setLamp_zigbee_mac(lamp_zigbee_mac);
            lampsInfo.setLamp_zigbee_nodeid(lamp_zigbee_nodeid);
            lampsInfo.setLamp_zigbee_sourceid(lamp_zigbee_sourceid);
            lampsInfo.setLamp_zigbee_factorynumber(lamp_zigbee_factorynumber);
            lampsInfo.setLamp_zigbee_factoryname(lamp_zigbee_factoryname);
            lampsInfo.setLamp_zigbee_version(lamp_zigbee_version);
            lampsInfo.setLamp_zigbee_modleid(lamp_zigbee_modleid);
            lampsInfo.setLamp_zigbee_isbind(lamp_zigbee_isbind == 1);
        }
        cursor.close();
        sqLiteDatabase.close();
        // Callers must check for null before using the result.
        return lampsInfo;
    }

}
