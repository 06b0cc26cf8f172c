/*
 * A serializable record for one event tied to a lamp and a room. It holds a timing block (year,
 * month, day, hour, minute, ampm and a week string), an on/off flag and the colour and control
 * values to apply. There are only accessors: no field is validated or derived from another, so
 * each value is stored exactly as a setter receives it.
 */
package com.lorralix.easyhome.bean;

import java.io.Serializable;

public class ZwaveEventInfo implements Serializable {

    /**
     * These four fields are public and also have accessors, so they can be changed from anywhere.
     * The rest are package-private and are reached from other packages only through the setters.
     */
    public int zevent_id;
    public int lamp_id;
    public int room_id;
    public String zevent_name;
    int zevent_serial_number;
    /**
     * zevent_type is the only field with an explicit default, 2. Other ints start at 0, booleans
     * at false and strings at null.
     */
    int zevent_type=2;
    /**
     * zevent_lamptype (int) and zeventtype (String) are separate fields, and nothing here keeps
     * them in step.
     */
    int zevent_lamptype;
    String zeventtype;
    String zevent_supchannel;
    int zevent_mode;
    boolean zevent_iswork;
    int zevent_color_model;
    /**
     * The date and time are split into separate ints with no range checks. ampm is kept apart from
     * hour, and this class does not relate the two.
     */
    int zevent_ampm;
    /**
     * The week is held as a free-form String, and this class does not enforce any format.
     */
    String zevent_week;
    int zevent_year;
    int zevent_month;
    int zevent_day;
    int zevent_hour;
    int zevent_minute;
    boolean zevent_onoff;

    //控制参数所需
    int zevent_color;
    /**
     * zevent_color and zevent_sendcolor are stored independently, and neither is computed from the
     * other or from r, g and b.
     */
    int zevent_sendcolor;
    int zevent_cct;
    int zevent_w;
    int zevent_br;
    /**
     * r, g and b sit beside color, cct, w and br with no coupling, so setting one channel leaves
     * the others as they were.
     */
    int zevent_r;
    int zevent_g;
    int zevent_b;
    /**
     * run, run_model and speed default to 0 here, while ZwaveInfo starts speed at 100 and
     * run_model at 1. An event that never had these set carries zeros.
     */
    int zevent_run;
    int zevent_run_model;
    int zevent_speed;


    public int getZevent_id() {
        return zevent_id;
    }

    public void setZevent_id(int zevent_id) {
        this.zevent_id = zevent_id;
    }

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

    public String getZevent_name() {
        return zevent_name;
    }

    public void setZevent_name(String zevent_name) {
        this.zevent_name = zevent_name;
    }

    public int getZevent_serial_number() {
        return zevent_serial_number;
    }

    public void setZevent_serial_number(int zevent_serial_number) {
        this.zevent_serial_number = zevent_serial_number;
    }

    public int getZevent_type() {
        return zevent_type;
    }

    /**
     * This replaces the default of 2. Any int is accepted.
     */
    public void setZevent_type(int zevent_type) {
        this.zevent_type = zevent_type;
    }

    public int getZevent_lamptype() {
        return zevent_lamptype;
    }

    public void setZevent_lamptype(int zevent_lamptype) {
        this.zevent_lamptype = zevent_lamptype;
    }

    public String getZeventtype() {
        return zeventtype;
    }

    public void setZeventtype(String zeventtype) {
        this.zeventtype = zeventtype;
    }

    public String getZevent_supchannel() {
        return zevent_supchannel;
    }

    public void setZevent_supchannel(String zevent_supchannel) {
        this.zevent_supchannel = zevent_supchannel;
    }

    public int getZevent_mode() {
        return zevent_mode;
    }

    public void setZevent_mode(int zevent_mode) {
        this.zevent_mode = zevent_mode;
    }

    public boolean isZevent_iswork() {
        return zevent_iswork;
    }

    /**
     * zevent_iswork is a plain flag that starts false, and this class never sets it on its own.
     */
    public void setZevent_iswork(boolean zevent_iswork) {
        this.zevent_iswork = zevent_iswork;
    }

    public int getZevent_color_model() {
        return zevent_color_model;
    }

    public void setZevent_color_model(int zevent_color_model) {
        this.zevent_color_model = zevent_color_model;
    }

    public int getZevent_ampm() {
        return zevent_ampm;
    }

    public void setZevent_ampm(int zevent_ampm) {
        this.zevent_ampm = zevent_ampm;
    }

    public String getZevent_week() {
        return zevent_week;
    }

    public void setZevent_week(String zevent_week) {
        this.zevent_week = zevent_week;
    }

    public int getZevent_year() {
        return zevent_year;
    }

    public void setZevent_year(int zevent_year) {
        this.zevent_year = zevent_year;
    }

    public int getZevent_month() {
        return zevent_month;
    }

    public void setZevent_month(int zevent_month) {
        this.zevent_month = zevent_month;
    }

    public int getZevent_day() {
        return zevent_day;
    }

    public void setZevent_day(int zevent_day) {
        this.zevent_day = zevent_day;
    }

    public int getZevent_hour() {
        return zevent_hour;
    }

    public void setZevent_hour(int zevent_hour) {
        this.zevent_hour = zevent_hour;
    }

    public int getZevent_minute() {
        return zevent_minute;
    }

    public void setZevent_minute(int zevent_minute) {
        this.zevent_minute = zevent_minute;
    }

    public boolean isZevent_onoff() {
        return zevent_onoff;
    }

    /**
     * zevent_onoff is separate from the brightness and colour values, and setting it changes none
     * of them.
     */
    public void setZevent_onoff(boolean zevent_onoff) {
        this.zevent_onoff = zevent_onoff;
    }

    public int getZevent_color() {
        return zevent_color;
    }

    public void setZevent_color(int zevent_color) {
        this.zevent_color = zevent_color;
    }

    public int getZevent_sendcolor() {
        return zevent_sendcolor;
    }

    public void setZevent_sendcolor(int zevent_sendcolor) {
        this.zevent_sendcolor = zevent_sendcolor;
    }

    public int getZevent_cct() {
        return zevent_cct;
    }

    public void setZevent_cct(int zevent_cct) {
        this.zevent_cct = zevent_cct;
    }

    public int getZevent_w() {
        return zevent_w;
    }

    public void setZevent_w(int zevent_w) {
        this.zevent_w = zevent_w;
    }

    public int getZevent_br() {
        return zevent_br;
    }

    public void setZevent_br(int zevent_br) {
        this.zevent_br = zevent_br;
    }

    public int getZevent_r() {
        return zevent_r;
    }

    public void setZevent_r(int zevent_r) {
        this.zevent_r = zevent_r;
    }

    public int getZevent_g() {
        return zevent_g;
    }

    public void setZevent_g(int zevent_g) {
        this.zevent_g = zevent_g;
    }

    public int getZevent_b() {
        return zevent_b;
    }

    public void setZevent_b(int zevent_b) {
        this.zevent_b = zevent_b;
    }

    public int getZevent_run() {
        return zevent_run;
    }

    public void setZevent_run(int zevent_run) {
        this.zevent_run = zevent_run;
    }

    public int getZevent_run_model() {
        return zevent_run_model;
    }

    public void setZevent_run_model(int zevent_run_model) {
        this.zevent_run_model = zevent_run_model;
    }

    public int getZevent_speed() {
        return zevent_speed;
    }

    /**
     * Any int is stored, including negative values, since no setter here checks ranges.
     */
    public void setZevent_speed(int zevent_speed) {
        this.zevent_speed = zevent_speed;
    }
}
