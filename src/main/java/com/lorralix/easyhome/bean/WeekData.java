/*
 * Builds fixed-length byte frames for a schedule protocol: a date and current-time frame, a
 * weekly-timer frame, a save frame carrying a checksum, and a delete frame. Setters fill the
 * per-frame fields. get1 and get2 build single 12-byte frames patched with a room id from
 * RoomIdUtils, while get3 and get3rgb build a save frame and also keep it in send_data.
 * getWeekData joins the first two frames with the current send_data into one 36-byte array, so
 * get3 or get3rgb must run first if the save section is to carry room and scene bytes.
 */
package com.lorralix.easyhome.bean;

import com.lorralix.easyhome.utils.RoomIdUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekData {
    /**
     * The header and trailer bytes are constants copied into frames as-is. Only the fields without
     * initializers change, through their setters.
     */
    byte fixed_1_1 = (byte) 0xe1;
    byte fixed_1_2 = (byte) 00;
    byte fixed_1_3 = (byte) 0x01;
    byte fixed_1_4 = (byte) 0x21;
    byte year;
    byte month;
    byte day;
    byte currentHour;
    byte currentMinute;
    byte currentSecond;
    byte fixed_1_11 = (byte) 0xaa;
    byte fixed_1_12 = (byte) 0xaa;

    byte fixed_2_1 = (byte) 0xe2;
    byte fixed_2_2 = (byte) 00;
    byte fixed_2_3 = (byte) 0x01;
    byte fixed_2_4 = (byte) 0x22;
    byte serial_number;

    byte done;//0 代表定时结束了，则0，1代表定时没结束,则1
    //定时达到的模式
    byte type = (byte) 0x02;//0-没有周循环 1-123123 2-7777 3-11111, type在不循环的时候，type为2
    byte week;//0本周无定时功能 一位 对应一个周日
    byte weekHour;
    byte weekMinute;
    byte fixed_2_11 = (byte) 0xaa;
    byte fixed_2_12 = (byte) 0xaa;

    //Save section
    byte[] send_data = {(byte) 0x66,
            (byte) 0x00, (byte) 0x00, (byte) 0x00,//房间ｉｄ
            (byte) 0x01,//1 场景 0 房间
            (byte) 0x00,//type ０ 正常 １ 彩虹 ２－５ 跳变
            (byte) 0x00, (byte) 0x00, (byte) 0x00,//场景ｉｄ　１２３
            (byte) 0x00,//总和
            (byte) 0xAA, (byte) 0xAA};

    public void setYear(byte year) {
        this.year = year;
    }

    public void setMonth(byte month) {
        this.month = month;
    }

    public void setDay(byte day) {
        this.day = day;
    }

    public void setCurrentHour(byte currentHour) {
        this.currentHour = currentHour;
    }

    public void setCurrentMinute(byte currentMinute) {
        this.currentMinute = currentMinute;
    }

    public void setCurrentSecond(byte currentSecond) {
        this.currentSecond = currentSecond;
    }

    public void setSerial_number(byte serial_number) {
        this.serial_number = serial_number;
    }

    public void setDone(byte done) {
        this.done = done;
    }

    public void setWeek(byte week) {
        this.week = week;
    }

    public void setWeekHour(byte weekHour) {
        this.weekHour = weekHour;
    }

    public void setWeekMinute(byte weekMinute) {
        this.weekMinute = weekMinute;
    }

    /**
     * Copies the fields into a fresh 12-byte frame, then overwrites bytes 1–3 with the first three
     * bytes from RoomIdUtils.getRoomID. The fields keep their values, so the room id is not
     * remembered for later calls.
     */
    public byte[] get1(int roomId) {
        byte[] data = {
                fixed_1_1, fixed_1_2, fixed_1_3, fixed_1_4, year, month, day, currentHour, currentMinute, currentSecond, fixed_1_11, fixed_1_12
        };

        //set room id
        byte[] roomID = RoomIdUtils.getRoomID(roomId);
        data[1] = roomID[0];
        data[2] = roomID[1];
        data[3] = roomID[2];

        return data;
    }

    /**
     * Uses the same layout as get1 for the second frame. Bytes 10–11 come from fixed_1_11 and
     * fixed_1_12, which hold the same 0xaa values as the fixed_2 pair.
     */
    public byte[] get2(int roomId) {
        byte[] data = {
                fixed_2_1, fixed_2_2, fixed_2_3, fixed_2_4, serial_number, done, type, week, weekHour, weekMinute, fixed_1_11, fixed_1_12
        };

        //set room id
        byte[] roomID = RoomIdUtils.getRoomID(roomId);
        data[1] = roomID[0];
        data[2] = roomID[1];
        data[3] = roomID[2];

        return data;
    }


    //type : 0 正常色温调节  1 彩虹颜色 2－5 动态模式色值 101 关，102 开，
    public byte[] get3(int room_id, byte type, byte[] send_data0) {
        // Replaces send_data with a new array, so any earlier save frame is lost. Byte 4 stays
        // 0x01, bytes 1–3 take the room id, byte 5 takes the type, and bytes 6–8 take the first
        // three bytes of send_data0. send_data0 must hold at least three bytes, or an
        // ArrayIndexOutOfBoundsException is thrown.
        send_data = new byte[]{(byte) 0x66,
                (byte) 0x00, (byte) 0x00, (byte) 0x00,//　房间ｉｄ
                (byte) 0x01,//１　正常模式  ２ 定时模式
                (byte) 0x00,//type ０ 正常 １ 彩虹 ２－５ 跳变
                (byte) 0x00, (byte) 0x00, (byte) 0x00,//场景ｉｄ
                (byte) 0x00,//总和
                (byte) 0xAA, (byte) 0xAA};

        //填充数据
        //拿到id
        byte[] roomID = RoomIdUtils.getRoomID(room_id);

        send_data[1] = roomID[0];
        send_data[2] = roomID[1];
        send_data[3] = roomID[2];


        //type
        send_data[5] = type;
        //填充

        send_data[6] = send_data0[0];
        send_data[7] = send_data0[1];
        send_data[8] = send_data0[2];


        //校验码
        int checksum = 0;
        for (int i = 4; i < 9; i++) {
            checksum += send_data[i];
        }
        send_data[9] = (byte) checksum;

        return send_data;
    }

    public byte[] get3rgb(int room_id, byte type, byte[] send_data0) {
        // Same as get3 except that byte 4 is fixed at 0xf2. Because bytes are signed, that value
        // adds −14 to the sum, so type 0 with data 0, 0, 0 gives a checksum byte of 0xf2.
        send_data = new byte[]{(byte) 0x66,
                (byte) 0x00, (byte) 0x00, (byte) 0x00,//　房间ｉｄ
                (byte) 0xf2,//内定值
                (byte) 0x00,//type ０ 正常 １ 彩虹 ２－５ 跳变
                (byte) 0x00, (byte) 0x00, (byte) 0x00,//场景ｉｄ
                (byte) 0x00,//总和
                (byte) 0xAA, (byte) 0xAA};

        //填充数据
        //拿到id
        byte[] roomID = RoomIdUtils.getRoomID(room_id);
        //id
        send_data[1] = roomID[0];
        send_data[2] = roomID[1];
        send_data[3] = roomID[2];
        //type
        send_data[5] = type;
        //数据
        send_data[6] = send_data0[0];
        send_data[7] = send_data0[1];
        send_data[8] = send_data0[2];



        //校验码
        int checksum = 0;
        for (int i = 4; i < 9; i++) {
            checksum += send_data[i];
        }
        send_data[9] = (byte) checksum;

        return send_data;
    }

    /**
     * Adds the frame-1 fields, the frame-2 fields and send_data to a list, then copies the list
     * into an array of 12 + 12 + 12 = 36 bytes, since send_data is always a 12-byte array. Bytes
     * 1–3 of the first two frames come straight from the fixed fields, not from a room id, because
     * get1 and get2 patch only their own copies.
     */
    public byte[] getWeekData() {

        List<Byte> list = new ArrayList<>();
        list.add(fixed_1_1);
        list.add(fixed_1_2);
        list.add(fixed_1_3);
        list.add(fixed_1_4);
        list.add(year);
        list.add(month);
        list.add(day);
        list.add(currentHour);
        list.add(currentMinute);
        list.add(currentSecond);
        list.add(fixed_1_11);
        list.add(fixed_1_12);
        list.add(fixed_2_1);
        list.add(fixed_2_2);
        list.add(fixed_2_3);
        list.add(fixed_2_4);
        list.add(serial_number);
        list.add(done);
        list.add(type);
        list.add(week);
        list.add(weekHour);
        list.add(weekMinute);
        list.add(fixed_2_11);
        list.add(fixed_2_12);


        //Save
        for (int i = 0; i < send_data.length; i++) {
            list.add(send_data[i]);
        }

        byte[] data = new byte[list.size()];

        for (int i = 0; i < data.length; i++) {
            data[i] = list.get(i);
        }

        return data;

    }


    /**
     * Builds a standalone 12-byte delete frame and touches neither send_data nor any field. times
     * is narrowed with a byte cast that keeps only the low 8 bits, so 300 becomes 44 and 255
     * becomes −1 (0xFF).
     */
    public byte[] getDeleteData(int roomId, int times) {
        byte[] data = new byte[]{(byte) 0xe6,
                (byte) 0x00, (byte) 0x00, (byte) 0x00,//　房间ｉｄ
                (byte) 0x01,
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
                (byte) 0xAA, (byte) 0xAA
        };

        byte[] roomID = RoomIdUtils.getRoomID(roomId);

        //id
        data[1] = roomID[0];
        data[2] = roomID[1];
        data[3] = roomID[2];

        //次数
        data[4] = (byte) times;

        return data;
    }
}
