/*
 * Describes one device entry with its room, radio type, on/off status, name, picture key, color
 * and dynamic-mode settings, UI flags and Zigbee identity. Most data fields are public and also
 * have a getter and setter that read or write the same field with no extra logic, so direct field
 * access and the accessors are interchangeable, and neither validates. Field initializers give a
 * usable default state: status from Constents.on, a full red color, the white, brightness, channel
 * and speed values at Constents levels, and the entry marked online and on but not selected.
 */
package com.lorralix.easyhome.bean;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written with Java object serialization. The static type
 * constants are not part of that form, while every instance field is.
 */
public class LampsInfo implements Serializable {

    public int lamp_id;
    public int room_id;
    /**
     * Plain int holding a device-type code; the class itself never checks it against the constants
     * below, so any value is accepted.
     */
    public int lamp_type;
    //0 代表云平台，1 代表蓝牙RF，2 代表2.4g，3 代表网络WIFI
    public int lamp_rf_type;

    //灯状态，0 代表当前是关状态（滑块归零），1 代表开状态，（滑块不归零）
    public boolean lamp_status = Constents.on;
    //0 代表RGBW,1代表RGB,2代表CCT,3代表DIM
    public static final int RGBW = 0;
    public static final int RGB = 1;
    public static final int CCT = 2;
    public static final int DIM = 3;
    /**
     * Codes 4–6 and 10–12 extend the list in the comment above, and 7–9 have no name here. A new
     * code must not reuse any value already declared.
     */
    public static final int ZIGBEE_SWITCH = 4;
    public static final int RGBCCT = 5;
    public static final int RGBWCCT = 6;
    public static final int CONTROL = 10;
    public static final int OUTLET = 11;
    public static final int CURTAIN = 12;
    //灯名字
    public String lamp_name;
    //use picurl to decided which img is .
    public String lamp_picurl;
    //灯控制
    public int lamp_rgbw = Color.HSVToColor(new float[]{360, 1, 1});
    /**
     * White, brightness and the three channel values start at Constents levels. No setter clamps
     * them, so out-of-range input is stored as given.
     */
    public int lamp_rgbw_w = Constents.progress100;
    public int lamp_rgbw_br = Constents.progress100;
    public int lamp_rgbw_r = Constents.progress255;
    public int lamp_rgbw_g = Constents.progress255;
    public int lamp_rgbw_b = Constents.progress255;
    /**
     * Run, runmode and mode start at 0 and standermode at 1. lamp_rgbw_color is a String that
     * stays null until set, so readers must handle null.
     */
    public int lamp_rgbw_run = 0;
    //灯动态模式
    public int lamp_rgbw_runmode = 0;//0 随机 1 指定的
    public int lamp_rgbw_standermode = 1;// 1 代表 循环跳变
    public String lamp_rgbw_color;//记录颜色值
    public int lamp_rgbw_speed = Constents.progress100;//记录速度值
    public int lamp_rgbw_mode = 0;//模式板

    //是否被选中
    boolean isSelected = false;
    //灯是否在线
    boolean online = true;
    //照灯开关状态
    boolean ison = true;
    /**
     * The accessors for lamp_zigbee_isbind appear before the field is declared, which Java allows.
     */
    public boolean isLamp_zigbee_isbind() {
        return lamp_zigbee_isbind;
    }

    public void setLamp_zigbee_isbind(boolean lamp_zigbee_isbind) {
        this.lamp_zigbee_isbind = lamp_zigbee_isbind;
    }

    //third part
    //mac
    public String lamp_zigbee_mac;
    //sourceid
    public int lamp_zigbee_sourceid;
    //nodeid
    public int lamp_zigbee_nodeid;
    //factorynumber
    public int lamp_zigbee_factorynumber;
    //factoryname
    public String lamp_zigbee_factoryname;
    //version
    public int lamp_zigbee_version;
    //modleid
    public String lamp_zigbee_modleid;
    /**
     * Defaults to false. With the other Zigbee fields left at null or 0, an entry that was never
     * given Zigbee data reads as unbound and has an empty identity.
     */
    public boolean lamp_zigbee_isbind;



    public int getLamp_id() {
        return lamp_id;
    }

    public void setLamp_id(int lamp_id) {
        this.lamp_id = lamp_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getLamp_type() {
        return lamp_type;
    }

    public void setLamp_type(int lamp_type) {
        this.lamp_type = lamp_type;
    }

    public int getLamp_rf_type() {
        return lamp_rf_type;
    }

    public void setLamp_rf_type(int lamp_rf_type) {
        this.lamp_rf_type = lamp_rf_type;
    }

    public boolean isLamp_status() {
        return lamp_status;
    }

    public void setLamp_status(boolean lamp_status) {
        this.lamp_status = lamp_status;
    }

    public String getLamp_name() {
        return lamp_name;
    }

    public void setLamp_name(String lamp_name) {
        this.lamp_name = lamp_name;
    }

    public String getLamp_picurl() {
        return lamp_picurl;
    }

    public void setLamp_picurl(String lamp_picurl) {
        this.lamp_picurl = lamp_picurl;
    }

    public int getLamp_rgbw() {
        return lamp_rgbw;
    }

    public void setLamp_rgbw(int lamp_rgbw) {
        this.lamp_rgbw = lamp_rgbw;
    }

    public int getLamp_rgbw_w() {
        return lamp_rgbw_w;
    }

    public void setLamp_rgbw_w(int lamp_rgbw_w) {
        this.lamp_rgbw_w = lamp_rgbw_w;
    }

    public int getLamp_rgbw_br() {
        return lamp_rgbw_br;
    }

    public void setLamp_rgbw_br(int lamp_rgbw_br) {
        this.lamp_rgbw_br = lamp_rgbw_br;
    }

    public int getLamp_rgbw_r() {
        return lamp_rgbw_r;
    }

    public void setLamp_rgbw_r(int lamp_rgbw_r) {
        this.lamp_rgbw_r = lamp_rgbw_r;
    }

    public int getLamp_rgbw_g() {
        return lamp_rgbw_g;
    }

    public void setLamp_rgbw_g(int lamp_rgbw_g) {
        this.lamp_rgbw_g = lamp_rgbw_g;
    }

    public int getLamp_rgbw_b() {
        return lamp_rgbw_b;
    }

    public void setLamp_rgbw_b(int lamp_rgbw_b) {
        this.lamp_rgbw_b = lamp_rgbw_b;
    }

    public int getLamp_rgbw_run() {
        return lamp_rgbw_run;
    }

    public void setLamp_rgbw_run(int lamp_rgbw_run) {
        this.lamp_rgbw_run = lamp_rgbw_run;
    }

    public int getLamp_rgbw_standermode() {
        return lamp_rgbw_standermode;
    }

    public void setLamp_rgbw_standermode(int lamp_rgbw_standermode) {
        this.lamp_rgbw_standermode = lamp_rgbw_standermode;
    }

    public int getLamp_rgbw_runmode() {
        return lamp_rgbw_runmode;
    }

    public void setLamp_rgbw_runmode(int lamp_rgbw_runmode) {
        this.lamp_rgbw_runmode = lamp_rgbw_runmode;
    }

    public String getLamp_rgbw_color() {
        return lamp_rgbw_color;
    }

    public void setLamp_rgbw_color(String lamp_rgbw_color) {
        this.lamp_rgbw_color = lamp_rgbw_color;
    }

    public int getLamp_rgbw_speed() {
        return lamp_rgbw_speed;
    }

    public void setLamp_rgbw_speed(int lamp_rgbw_speed) {
        this.lamp_rgbw_speed = lamp_rgbw_speed;
    }

    public int getLamp_rgbw_mode() {
        return lamp_rgbw_mode;
    }

    public void setLamp_rgbw_mode(int lamp_rgbw_mode) {
        this.lamp_rgbw_mode = lamp_rgbw_mode;
    }

    public String getLamp_zigbee_mac() {
        return lamp_zigbee_mac;
    }

    public void setLamp_zigbee_mac(String lamp_zigbee_mac) {
        this.lamp_zigbee_mac = lamp_zigbee_mac;
    }

    public int getLamp_zigbee_sourceid() {
        return lamp_zigbee_sourceid;
    }

    public void setLamp_zigbee_sourceid(int lamp_zigbee_sourceid) {
        this.lamp_zigbee_sourceid = lamp_zigbee_sourceid;
    }

    public int getLamp_zigbee_nodeid() {
        return lamp_zigbee_nodeid;
    }

    public void setLamp_zigbee_nodeid(int lamp_zigbee_nodeid) {
        this.lamp_zigbee_nodeid = lamp_zigbee_nodeid;
    }

    public int getLamp_zigbee_factorynumber() {
        return lamp_zigbee_factorynumber;
    }

    public void setLamp_zigbee_factorynumber(int lamp_zigbee_factorynumber) {
        this.lamp_zigbee_factorynumber = lamp_zigbee_factorynumber;
    }

    public String getLamp_zigbee_factoryname() {
        return lamp_zigbee_factoryname;
    }

    public void setLamp_zigbee_factoryname(String lamp_zigbee_factoryname) {
        this.lamp_zigbee_factoryname = lamp_zigbee_factoryname;
    }

    public int getLamp_zigbee_version() {
        return lamp_zigbee_version;
    }

    public void setLamp_zigbee_version(int lamp_zigbee_version) {
        this.lamp_zigbee_version = lamp_zigbee_version;
    }

    public String getLamp_zigbee_modleid() {
        return lamp_zigbee_modleid;
    }

    public void setLamp_zigbee_modleid(String lamp_zigbee_modleid) {
        this.lamp_zigbee_modleid = lamp_zigbee_modleid;
    }

    /**
     * ison, isSelected and online are package-private, unlike the other data fields, so code
     * outside this package reaches them only through these accessors.
     */
    public boolean isIson() {
        return ison;
    }

    public void setIson(boolean ison) {
        this.ison = ison;
    }

    /**
     * isSelected starts false while online and ison start true, so a new entry shows as online and
     * on but not selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
