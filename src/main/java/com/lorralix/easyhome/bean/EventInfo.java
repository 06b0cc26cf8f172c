/*
 * Holds one lighting event as a plain Serializable record: its target (room, lamp), its trigger
 * schedule (mode, separate date and time parts, AM/PM flag, week pattern) and the output to apply
 * (on/off, color, white, brightness, run and speed values). Every member is a field with a getter
 * and setter that store and return the value unchanged, with no range or null checks, so the codes
 * given in the field comments are kept only by callers. A new instance has every int at 0, both
 * booleans false and both Strings null.
 */
package com.lorralix.easyhome.bean;

import java.io.Serializable;

/**
 * Fields are package-private, so code outside this package must go through the accessors. The
 * serialized form follows from these fields, so adding, removing or retyping one affects reading
 * back instances that were serialized before the change.
 */
public class EventInfo implements Serializable {

    //事件id
    int event_id;

    //单独的房间id
    int room_id;
    //灯的id，只有单灯的事件有灯id,在场景的时候，或者微信控制时，为-1
    int lamp_id;
    /**
     * With every int starting at 0, a fresh event reads, by the codes in the comments below, as
     * key control on the cloud platform, single-shot mode, AM.
     */
    int lamp_rgbw_mode;

    //0 代表键控,  4 代表RGB键控控制, 5 微信农历控制,
    //房间和灯的情况，为自己的状态值；场景的时候，任意
    int event_type;
    //0 代表云平台，1 代表蓝牙RF，2 代表2.4g
    //房间和灯的情况，为自己的类型值；场景的时候，任意
    int event_rf_type;
    /**
     * Null until setEvent_name is called; nothing here trims or checks it.
     */
    String event_name;
    //0:代表单次，1:单周，2:周循环   3:月循环
    int event_mode;
    /**
     * Defaults to false, so a newly built event is not marked as working until
     * setEvent_iswork(true) is called.
     */
    boolean event_iswork;
    //0 代表AM，1 代表PM
    int event_ampm;
    //周数和数字的对应关系，一位 对应一个周日, 1 代表0，2代表1，多个1或0拼接 周日，周一，周二  周三 周四 周五 周六
    String event_week;
    /**
     * The date and time parts are separate ints with no calendar check, so a value such as day 31
     * in month 2 is stored as given, and nothing here ties event_hour to event_ampm.
     */
    int event_year;
    int event_month;
    int event_day;
    int event_hour;
    int event_minute;
    int event_second;
    /**
     * Defaults to false, so an event whose on/off was never set reads as off.
     */
    boolean event_onoff;
    /**
     * These output values are stored untouched; no packing, scaling or clamping happens in this
     * class.
     */
    int event_rgbw;
    int event_rgbw_w;
    int event_rgbw_br;
    //用来区别是音乐模式还是动态模式
    int event_rgbw_run;
    //模板id １－１２
    int event_rgbw_speed;
    //容器依赖的序列号
    int event_serial_number;

    public int getEvent_rgbw_speed() {
        return event_rgbw_speed;
    }

    public void setEvent_rgbw_speed(int event_rgbw_speed) {
        this.event_rgbw_speed = event_rgbw_speed;
    }

    public int getEvent_id() {
        return event_id;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    public int getLamp_id() {
        return lamp_id;
    }

    public void setLamp_id(int lamp_id) {
        this.lamp_id = lamp_id;
    }

    public int getEvent_serial_number() {
        return event_serial_number;
    }

    public void setEvent_serial_number(int event_serial_number) {
        this.event_serial_number = event_serial_number;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getLamp_rgbw_mode() {
        return lamp_rgbw_mode;
    }

    public void setLamp_rgbw_mode(int lamp_rgbw_mode) {
        this.lamp_rgbw_mode = lamp_rgbw_mode;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public int getEvent_rf_type() {
        return event_rf_type;
    }

    public void setEvent_rf_type(int event_rf_type) {
        this.event_rf_type = event_rf_type;
    }

    public int getEvent_mode() {
        return event_mode;
    }

    /**
     * Accepts any int; the four modes listed at the field are not enforced.
     */
    public void setEvent_mode(int event_mode) {
        this.event_mode = event_mode;
    }

    public boolean isEvent_iswork() {
        return event_iswork;
    }

    public void setEvent_iswork(boolean event_iswork) {
        this.event_iswork = event_iswork;
    }

    public int getEvent_ampm() {
        return event_ampm;
    }

    public void setEvent_ampm(int event_ampm) {
        this.event_ampm = event_ampm;
    }

    /**
     * The week pattern is kept as the raw String; nothing here checks its length or characters,
     * and it stays null until set.
     */
    public String getEvent_week() {
        return event_week;
    }

    public void setEvent_week(String event_week) {
        this.event_week = event_week;
    }

    public int getEvent_year() {
        return event_year;
    }

    public void setEvent_year(int event_year) {
        this.event_year = event_year;
    }

    public int getEvent_month() {
        return event_month;
    }

    public void setEvent_month(int event_month) {
        this.event_month = event_month;
    }

    public int getEvent_day() {
        return event_day;
    }

    public void setEvent_day(int event_day) {
        this.event_day = event_day;
    }

    public int getEvent_hour() {
        return event_hour;
    }

    public void setEvent_hour(int event_hour) {
        this.event_hour = event_hour;
    }

    public int getEvent_minute() {
        return event_minute;
    }

    public void setEvent_minute(int event_minute) {
        this.event_minute = event_minute;
    }

    public int getEvent_second() {
        return event_second;
    }

    public void setEvent_second(int event_second) {
        this.event_second = event_second;
    }

    public boolean isEvent_onoff() {
        return event_onoff;
    }

    public void setEvent_onoff(boolean event_onoff) {
        this.event_onoff = event_onoff;
    }

    public int getEvent_rgbw() {
        return event_rgbw;
    }

    public void setEvent_rgbw(int event_rgbw) {
        this.event_rgbw = event_rgbw;
    }

    public int getEvent_rgbw_w() {
        return event_rgbw_w;
    }

    public void setEvent_rgbw_w(int event_rgbw_w) {
        this.event_rgbw_w = event_rgbw_w;
    }

    public int getEvent_rgbw_br() {
        return event_rgbw_br;
    }

    public void setEvent_rgbw_br(int event_rgbw_br) {
        this.event_rgbw_br = event_rgbw_br;
    }

    public int getEvent_rgbw_run() {
        return event_rgbw_run;
    }

    public void setEvent_rgbw_run(int event_rgbw_run) {
        this.event_rgbw_run = event_rgbw_run;
    }
}
