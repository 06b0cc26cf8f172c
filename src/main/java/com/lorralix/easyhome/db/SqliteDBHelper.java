/*
 * Defines the SQLite schema for the home-control database: room, lamp, scene, timed-event,
 * binding, Z-Wave device, Z-Wave event, Z-Wave status and group tables. The public string
 * constants hold the table and column names, and DAO classes use them to build their queries.
 * SQLiteOpenHelper calls onCreate when the database file is first opened and onUpgrade when the
 * stored version is below the one passed to the constructor. Both run the same CREATE TABLE IF NOT
 * EXISTS statements, so they only add tables that are missing.
 */
package com.lorralix.easyhome.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteDBHelper extends SQLiteOpenHelper{


    /**
     * File name handed to SQLiteOpenHelper; changing it opens a different, empty database file
     * instead of the existing one.
     */
    public static String DB_NAME="Home.db";  //默认数据库


    //配置表
    public static String ROOM_TABLE="room_table";
    /**
     * ROOM_ID is also the room-link column in the lamp, scene, event, bind, bind_new, zevent and
     * zwave status tables; no foreign keys are declared, so the link holds only by matching
     * values.
     */
    public static String ROOM_ID="room_id";
    public static String ROOM_NAME="room_name";
    public static String ROOM_PICURL="room_picurl";
    public static String ROOM_STATUS="room_status";
    public static String ROOM_TYPE="room_type";

    public static String LAMP_TABLE="lamp_table";
    /**
     * LAMP_ID is the key here and is reused as a plain integer column in the event, bind, bind_new
     * and zevent tables.
     */
    public static String LAMP_ID="lamp_id";
    public static String LAMP_TYPE="lamp_type";
    public static String LAMP_RF_TYPE="lamp_rf_type";
    public static String LAMP_STATUS="lamp_status";
    public static String LAMP_NAME="lamp_name";
    public static String LAMP_PICURL="lamp_picurl";
    public static String LAMP_RGBW="lamp_rgbw";
    public static String LAMP_RGBW_W="lamp_rgbw_w";
    public static String LAMP_RGBW_BR="lamp_rgbw_br";
    public static String LAMP_RGBW_R="lamp_rgbw_r";
    public static String LAMP_RGBW_G="lamp_rgbw_g";
    public static String LAMP_RGBW_B="lamp_rgbw_b";
    public static String LAMP_RGBW_RUN="lamp_rgbw_run";
    public static String LAMP_RGBW_RUNMODE="lamp_rgbw_runmode";
    public static String LAMP_RGBW_STANDERMODE="lamp_rgbw_standermode";
    public static String LAMP_RGBW_COLOR="lamp_rgbw_color";
    public static String LAMP_RGBW_SPEED="lamp_rgbw_speed";
    /**
     * Also declared as a column of the event table, so the event rows carry the same mode value as
     * the lamp rows.
     */
    public static String LAMP_RGBW_MODE="lamp_rgbw_mode";
    public static String LAMP_ZIGBEE_MAC="lamp_zigbee_mac";
    public static String LAMP_ZIGBEE_NODEID="lamp_zigbee_nodeid";
    public static String LAMP_ZIGBEE_SOURCEID="lamp_zigbee_sourceid";
    public static String LAMP_ZIGBEE_FACTORYNUMBER="lamp_zigbee_factorynumber";
    public static String LAMP_ZIGBEE_FACTORYNAME="lamp_zigbee_factoryname";
    public static String LAMP_ZIGBEE_VERSION="lamp_zigbee_version";
    public static String LAMP_ZIGBEE_ISBIND="lamp_zigbee_isbind";
    public static String LAMP_ZIGBEE_MODLEID="lamp_zigbee_modleid";

    public static String SCENE_TABLE="scene_table";
    public static String SCENE_ID="scene_id";
    public static String SCENE_TYPE="scene_type";
    public static String SCENE_NAME="scene_name";
    public static String SCENE_PICURL="scene_picurl";

    public static String EVENT_TABLE="event_table";
    public static String EVENT_ID="event_id";
    public static String EVENT_SERIAL_NUMBER="event_serial_number";
    public static String EVENT_NAME="event_name";
    public static String EVENT_TYPE="event_type";
    public static String EVENT_RF_TYPE="event_rf_type";
    public static String EVENT_MODE="event_mode";
    public static String EVENT_ISWORK="event_iswork";
    public static String EVENT_AMPM="event_ampm";
    public static String EVENT_WEEK="event_week";
    public static String EVENT_YEAR="event_year";
    public static String EVENT_MONTH="event_month";
    public static String EVENT_DAY="event_day";
    public static String EVENT_HOUR="event_hour";
    public static String EVENT_MINUTE="event_minute";
    public static String EVENT_SECOND="event_second";
    public static String EVENT_ONOFF="event_onoff";
    /**
     * These event constants hold lamp_* names, so the event table's columns for rgbw, w, br and
     * run are called lamp_rgbw, lamp_rgbw_w, lamp_rgbw_br and lamp_rgbw_run; only the speed column
     * uses an event_ prefix. Either constant set reaches the same column name.
     */
    public static String EVENT_RGBW="lamp_rgbw";
    public static String EVENT_RGBW_W="lamp_rgbw_w";
    public static String EVENT_RGBW_RUN="lamp_rgbw_run";
    public static String EVENT_RGBW_SPEED="event_rgbw_speed";
    public static String EVENT_RGBW_BR="lamp_rgbw_br";



    /**
     * bind_table links a lamp id and room id to a node id; each row gets its own autoincrement
     * bind_id.
     */
    public static String BIND_TABLE="bind_table";
    public static String BIND_ID="bind_id";
    public static String BIND_LAMP_NODEID="bind_lamp_nodeid";

    /**
     * bind_table_new has the same columns as bind_table plus bind_group.
     */
    public static String BIND_TABLE_NEW="bind_table_new";
    public static String BIND_GROUP="bind_group";

    public static String BIND_ZWAVETABLE="bind_zwavetable";

    public static String ZWAVE_TABLE="zwave_table";
    /**
     * "id" is the autoincrement key in zwave_table but an ordinary integer column in
     * zwave_status_table, where nothing stops several rows from sharing one device id.
     */
    public static String ZWAVE_ID="id";
    public static String ZWAVE_NAME="name";
    public static String ZWAVE_ROOMID="roomid";
    public static String ZWAVE_LAMPPIC="lamppic";
    public static String ZWAVE_NODEID="nodeid";
    public static String ZWAVE_BASIC="basic";
    public static String ZWAVE_DEVICETYPE="devicetype";
    public static String ZWAVE_TYPE="type";
    public static String ZWAVE_RELATEDNUM="relatednum";
    public static String ZWAVE_SUPCHANNEL="supchannel";
    public static String ZWAVE_MAXNODES="max_nodes";
    //值
    public static String ZWAVE_COLOR="color";
    public static String ZWAVE_CCT="cct";
    public static String ZWAVE_W="w";
    public static String ZWAVE_BR="br";
    public static String ZWAVE_R="r";
    public static String ZWAVE_G="g";
    public static String ZWAVE_B="b";
    public static String ZWAVE_SPEED="speed";
    public static String ZWAVE_RUN="run";
    public static String ZWAVE_RUNMODEL="runmodel";
    public static String ZWAVE_HINT="hint";
    public static String ZWAVE_PRODUCTID="productid";
    /**
     * SQLite matches column names case-insensitively, so this mixed-case name resolves the same
     * whatever case a query uses.
     */
    public static String ZWAVE_MANUFACTURERID="manufacturerId";
    public static String ZWAVE_PRODUCTTYPEID="producttypeid";
    public static String ZWAVE_BATTERY="battery";

    public static String ZEVENT_TABLE="zevent_table";
    public static String ZEVENT_ID="zevent_id";
    public static String ZEVENT_NAME="zevent_name";
    public static String ZEVENT_SERIAL_NUMBER="zevent_serial_number";
    public static String ZEVENT_TYPE="zevent_type";
    public static String ZEVENT_LAMPTYPE="zevent_lamptype";
    /**
     * Different from ZEVENT_TYPE: this one is a text column, ZEVENT_TYPE is an integer column.
     */
    public static String ZEVENTTYPE="zeventtype";
    public static String ZEVENT_SUPCHANNEL="zevent_supchannel";
    public static String ZEVENT_MODE="zevent_mode";
    public static String ZEVENT_ISWORK="zevent_iswork";
    public static String ZEVENT_COLOR_MODEL="zevent_color_model";
    public static String ZEVENT_AMPM="zevent_ampm";
    public static String ZEVENT_WEEK="zevent_week";
    public static String ZEVENT_YEAR="zevent_year";
    public static String ZEVENT_MONTH="zevent_month";
    public static String ZEVENT_DAY="zevent_day";
    public static String ZEVENT_HOUR="zevent_hour";
    public static String ZEVENT_MINUTE="zevent_minute";
    public static String ZEVENT_ONOFF="zevent_onoff";
    public static String ZEVENT_COLOR="zevent_color";
    public static String ZEVENT_SENDCOLOR="zevent_sendcolor";
    public static String ZEVENT_CCT="zevent_cct";
    public static String ZEVENT_W="zevent_w";
    public static String ZEVENT_BR="zevent_br";
    public static String ZEVENT_R="zevent_r";
    public static String ZEVENT_G="zevent_g";
    public static String ZEVENT_B="zevent_b";
    public static String ZEVENT_RUN="zevent_run";
    public static String ZEVENT_RUN_MODEL="zevent_run_model";
    public static String ZEVENT_SPEED="zevent_speed";

    public static String ZWAVE_STATUS_TABLE="zwave_status_table";
    /**
     * Autoincrement key of the status row; rows are looked up by the device id column, not by this
     * key.
     */
    public static String ZWAVE_STATUS_ID="zwave_status_id";
    public static String ZWAVE_STATUS="zwave_status";

    /**
     * Unlike the other name constants, the group constants are final.
     */
    public static final String GROUP_TABLE="group_table";
    public static final String GROUP_ROOMID="group_roomid";
    public static final String GROUP_TYPE="group_type";
    public static final String GROUP_GROUPID="group_groupid";


    /**
     * Version 6 is compared with the version stored in the file: lower runs onUpgrade, equal does
     * nothing, and higher reaches SQLiteOpenHelper's default onDowngrade, which throws. Raising
     * this number is what makes onUpgrade run on databases that are already installed.
     */
    public SqliteDBHelper(Context context) {
        super(context, DB_NAME,null, 6);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {     //创建表
        // Autoincrement means deleted room ids are not handed out again, so stale room_id values
        // in other tables never point at a new room.
        String room="create table if not exists "+ROOM_TABLE+" (" +
                ROOM_ID+" integer primary key autoincrement,"
                +ROOM_NAME+" text,"
                +ROOM_PICURL+" text,"
                +ROOM_STATUS+" integer,"
                +ROOM_TYPE+" integer"+
                ")";
        // Colour is stored both as separate integer channels (w, br, r, g, b) and as text in
        // lamp_rgbw_color; the zigbee columns record the lamp's mac, node and factory data.
        String lamp="create table if not exists "+LAMP_TABLE+" (" +
                LAMP_ID+" integer primary key autoincrement,"
                +ROOM_ID+" integer,"
                +LAMP_TYPE+" integer,"//灯类型
                +LAMP_RF_TYPE+" integer,"
                +LAMP_STATUS+" integer,"
                +LAMP_NAME+" text,"
                +LAMP_PICURL+" text,"
                +LAMP_RGBW+" integer,"
                +LAMP_RGBW_W+" integer,"
                +LAMP_RGBW_BR+" integer,"
                +LAMP_RGBW_R+" integer,"
                +LAMP_RGBW_G+" integer,"
                +LAMP_RGBW_B+" integer,"
                + LAMP_RGBW_RUN +" integer,"
                +LAMP_RGBW_RUNMODE+" integer,"
                +LAMP_RGBW_STANDERMODE+" integer,"
                +LAMP_RGBW_COLOR+" text," //颜色值
                +LAMP_RGBW_SPEED+" integer,"
                + LAMP_RGBW_MODE +" integer,"//绑定模式区分事件控制还是单路控制
                +LAMP_ZIGBEE_MAC+" text,"
                +LAMP_ZIGBEE_NODEID+" integer,"
                +LAMP_ZIGBEE_SOURCEID+" integer,"
                +LAMP_ZIGBEE_FACTORYNUMBER+" integer,"
                +LAMP_ZIGBEE_FACTORYNAME+" text,"
                +LAMP_ZIGBEE_VERSION+" integer,"
                +LAMP_ZIGBEE_ISBIND+" integer,"
                +LAMP_ZIGBEE_MODLEID+" text"
                +")";

        // Scenes belong to a room through room_id.
        String scene="create table if not exists "+SCENE_TABLE+" (" +
                SCENE_ID+" integer primary key autoincrement,"
                +ROOM_ID+" integer,"
                +SCENE_TYPE+" integer,"
                +SCENE_NAME+" text,"
                + SCENE_PICURL +" text"
                +")";

        // Each timed event stores its date and time parts as separate integers, the weekday
        // selection as text, and the on/off and colour values to apply.
        String event="create table if not exists "+EVENT_TABLE+" (" +
                EVENT_ID+" integer primary key autoincrement,"
                +LAMP_ID+" integer,"
                +ROOM_ID+" integer,"
                +LAMP_RGBW_MODE+" integer,"//绑定模式区分事件控制还是单路控制
                +EVENT_SERIAL_NUMBER+" integer,"
                +EVENT_NAME+" text,"
                +EVENT_TYPE+" integer,"
                +EVENT_RF_TYPE+" integer,"
                +EVENT_MODE+" integer,"
                +EVENT_ISWORK+" integer,"//0/1
                +EVENT_AMPM+" integer,"
                +EVENT_WEEK+" text,"
                +EVENT_YEAR+" integer,"
                +EVENT_MONTH+" integer,"
                +EVENT_DAY+" integer,"
                +EVENT_HOUR+" integer,"
                +EVENT_MINUTE+" integer,"
                +EVENT_SECOND+" integer,"
                +EVENT_ONOFF+" integer,"//on off
                +EVENT_RGBW+" integer,"
                +EVENT_RGBW_W+" integer,"
                +EVENT_RGBW_BR+" integer,"
                +EVENT_RGBW_SPEED+" integer,"
                +EVENT_RGBW_RUN +" integer"
                +")";

        // Legacy binding table; it is still created on every run alongside bind_table_new.
        String bind="create table if not exists "+BIND_TABLE+" (" +
                BIND_ID+" integer primary key autoincrement,"
                +LAMP_ID+" integer,"
                +ROOM_ID+" integer,"
                +BIND_LAMP_NODEID+" integer"
                +")";
        String bindnew="create table if not exists "+BIND_TABLE_NEW+" (" +
                BIND_ID+" integer primary key autoincrement,"
                +LAMP_ID+" integer,"
                +ROOM_ID+" integer,"
                +BIND_GROUP+" integer,"
                +BIND_LAMP_NODEID+" integer"
                +")";

        // Z-Wave device table; its column names have no table prefix, unlike the lamp and event
        // tables.
        String zwave="create table if not exists "+ZWAVE_TABLE+" (" +
                ZWAVE_ID+" integer primary key autoincrement,"
                +ZWAVE_NAME+" text,"
                +ZWAVE_ROOMID+" integer,"
                +ZWAVE_LAMPPIC+" text,"
                +ZWAVE_NODEID+" integer,"
                +ZWAVE_BASIC+" text,"
                +ZWAVE_DEVICETYPE+" integer,"
                +ZWAVE_TYPE+" text,"
                +ZWAVE_RELATEDNUM+" integer,"
                +ZWAVE_SUPCHANNEL+" text,"
                +ZWAVE_MAXNODES+" integer,"
                +ZWAVE_COLOR+" integer,"
                +ZWAVE_CCT+" integer,"
                +ZWAVE_W+" integer,"
                +ZWAVE_BR+" integer,"
                +ZWAVE_R+" integer,"
                +ZWAVE_G+" integer,"
                +ZWAVE_B+" integer,"
                +ZWAVE_SPEED+" integer,"
                +ZWAVE_RUN+" integer,"
                +ZWAVE_RUNMODEL+" integer,"
                +ZWAVE_HINT+" integer,"
                +ZWAVE_PRODUCTID+" text,"
                +ZWAVE_MANUFACTURERID+" text,"
                +ZWAVE_PRODUCTTYPEID+" text,"
                +ZWAVE_BATTERY+" integer"
                +")";
        // Z-Wave timed events: the same schedule fields as event_table plus colour model, cct and
        // separate r, g, b channels.
        String zwaveevent="create table if not exists "+ZEVENT_TABLE+" (" +
                ZEVENT_ID+" integer primary key autoincrement,"
                +LAMP_ID+" integer,"
                +ROOM_ID+" integer,"
                +ZEVENT_NAME+" text,"
                +ZEVENT_SERIAL_NUMBER+" integer,"
                +ZEVENT_TYPE+" integer,"
                +ZEVENT_LAMPTYPE+" integer,"
                +ZEVENTTYPE+" text,"
                +ZEVENT_SUPCHANNEL+" text,"
                +ZEVENT_MODE+" integer,"
                +ZEVENT_ISWORK+" integer,"//0/1
                +ZEVENT_COLOR_MODEL+" integer,"
                +ZEVENT_AMPM+" integer,"
                +ZEVENT_WEEK+" text,"
                +ZEVENT_YEAR+" integer,"
                +ZEVENT_MONTH+" integer,"
                +ZEVENT_DAY+" integer,"
                +ZEVENT_HOUR+" integer,"
                +ZEVENT_MINUTE+" integer,"
                +ZEVENT_ONOFF+" integer,"
                +ZEVENT_COLOR+" integer,"
                +ZEVENT_SENDCOLOR+" integer,"
                +ZEVENT_CCT+" integer,"
                +ZEVENT_W+" integer,"
                +ZEVENT_BR+" integer,"
                +ZEVENT_R+" integer,"
                +ZEVENT_G+" integer,"
                +ZEVENT_B+" integer,"
                +ZEVENT_RUN+" integer,"
                +ZEVENT_RUN_MODEL+" integer,"
                +ZEVENT_SPEED+" integer"
                +")";
        // One status integer per device id and room id; there is no unique constraint, so
        // duplicate device rows are possible.
        String zwavestatus="create table if not exists "+ZWAVE_STATUS_TABLE+" (" +
                ZWAVE_STATUS_ID+" integer primary key autoincrement," +
                ZWAVE_ID+" integer,"
                +ROOM_ID+" integer,"
                +ZWAVE_STATUS+" integer"
                +")";
        // The tables have no references to each other, so the order of these statements does not
        // matter.
        db.execSQL(room);      //执行Sql语句
        db.execSQL(lamp);
        db.execSQL(scene);
        db.execSQL(event);
        db.execSQL(bind);
        db.execSQL(bindnew);
        db.execSQL(zwave);
        db.execSQL(zwaveevent);
        db.execSQL(zwavestatus);
        // group_roomid is an INTEGER PRIMARY KEY without autoincrement, so it is the rowid itself:
        // one row per room, and inserting an existing room id fails with a constraint error.
        String create="create table if not exists "+GROUP_TABLE+" (" +
                GROUP_ROOMID+" integer primary key ," +
                GROUP_TYPE+" integer,"
                +GROUP_GROUPID+" integer"
                +")";
        db.execSQL(create);      //执行Sql语句
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {      //升级 版本变的时候创建缺少的表
        onCreate(db);
    }
}
