/*
 * Builds the 12-byte RF frames for a one-off timer. get1 carries the current date and time, get2
 * the serial number, done flag, type and timer hour and minute, and get3 the target date and time.
 * Each frame starts with its marker byte, takes the first three bytes of RoomIdUtils.getRoomID in
 * bytes 1-3 and ends with 0xAA 0xAA. The static get4 and get4rgb build the command run when the
 * timer fires, with a checksum over bytes 4-8. Fill fields through the setters before calling the
 * get methods, since unset fields go out as 0.
 */
package com.lorralix.easyhome.bean;

import com.lorralix.easyhome.utils.RoomIdUtils;

/**
 * RF 单次定时的数据帧，和 WeekData 一样每帧 12 个字节
 */
public class DayData {
    //当前时间
    byte fixed_1_1 = (byte) 0xe1;
    /**
     * Bytes 1-3 of every frame are placeholders that the get methods replace with the room id.
     */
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
    byte type = (byte) 0x02;//type在不循环的时候，type为2
    byte week = (byte) 0x00;//0本周无定时功能, 单次定时
    byte fixed_2_11 = (byte) 0xaa;
    byte fixed_2_12 = (byte) 0xaa;

    //定时的日期和时间
    byte fixed_3_1 = (byte) 0xe3;
    byte fixed_3_2 = (byte) 00;
    byte fixed_3_3 = (byte) 0x01;
    byte fixed_3_4 = (byte) 0x23;
    byte dayyear;
    byte daymonth;
    byte dayday;
    byte dayHour;
    byte dayMinute;
    byte daySecond;
    byte fixed_3_11 = (byte) 0xaa;
    byte fixed_3_12 = (byte) 0xaa;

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

    public void setDayyear(byte dayyear) {
        this.dayyear = dayyear;
    }

    public void setDaymonth(byte daymonth) {
        this.daymonth = daymonth;
    }

    public void setDayday(byte dayday) {
        this.dayday = dayday;
    }

    public void setDayHour(byte dayHour) {
        this.dayHour = dayHour;
    }

    public void setDayMinute(byte dayMinute) {
        this.dayMinute = dayMinute;
    }

    public void setDaySecond(byte daySecond) {
        this.daySecond = daySecond;
    }

    /**
     * Frame order: 0xE1, three room id bytes, year, month, day, hour, minute, second, 0xAA, 0xAA.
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
     * Bytes 8-9 carry the timer's hour and minute, the same values get3 sends in its bytes 7-8.
     */
    public byte[] get2(int roomId) {
        byte[] data = {
                fixed_2_1, fixed_2_2, fixed_2_3, fixed_2_4, serial_number, done, type, week, dayHour, dayMinute, fixed_2_11, fixed_2_12
        };

        //set room id
        byte[] roomID = RoomIdUtils.getRoomID(roomId);
        data[1] = roomID[0];
        data[2] = roomID[1];
        data[3] = roomID[2];

        return data;
    }

    /**
     * Frame order: 0xE3, three room id bytes, then the target year, month, day, hour, minute and
     * second, then 0xAA, 0xAA.
     */
    public byte[] get3(int roomId) {
        byte[] data = {
                fixed_3_1, fixed_3_2, fixed_3_3, fixed_3_4, dayyear, daymonth, dayday, dayHour, dayMinute, daySecond, fixed_3_11, fixed_3_12
        };

        //set room id
        byte[] roomID = RoomIdUtils.getRoomID(roomId);
        data[1] = roomID[0];
        data[2] = roomID[1];
        data[3] = roomID[2];

        return data;
    }

    //定时到了执行的指令，type 为灯的 machine id, send_data0 最多 3 个字节，空的代表开
    public static byte[] get4(int room_id, byte type, byte[] send_data0) {
        // Layout: 0x66, three room id bytes, mode, type, three data bytes, checksum, 0xAA, 0xAA;
        // data bytes not covered by send_data0 stay 0.
        byte[] send_data = new byte[]{(byte) 0x66,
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
        //数据
        System.arraycopy(send_data0, 0, send_data, 6, send_data0.length);

        //校验码
        int checksum = 0;
        // The checksum sums mode, type and the three data bytes and keeps the low 8 bits. Example:
        // type 0x01 with data {0x05} gives 1+1+5+0+0 = 7. send_data0 is copied in from byte 6 and
        // must fit in bytes 6-8.
        for (int i = 4; i < 9; i++) {
            checksum += send_data[i];
        }
        send_data[9] = (byte) checksum;

        return send_data;
    }

    /**
     * Same frame as get4, except byte 4 is the fixed value 0xF2 and bytes 6-8 carry the red, green
     * and blue values.
     */
    public static byte[] get4rgb(int room_id, byte type, byte[] send_data0) {
        byte[] send_data = new byte[]{(byte) 0x66,
                (byte) 0x00, (byte) 0x00, (byte) 0x00,//　房间ｉｄ
                (byte) 0xf2,//内定值
                (byte) 0x00,//type ０ 正常 １ 彩虹 ２－５ 跳变
                (byte) 0x00, (byte) 0x00, (byte) 0x00,//rgb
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
        //数据
        System.arraycopy(send_data0, 0, send_data, 6, send_data0.length);

        //校验码
        int checksum = 0;
        // Bytes are signed, but the low byte matches the unsigned sum. Example: type 0 with
        // {0x10,0x20,0x30}: 0xF2 reads as -14, so -14+0+16+32+48 = 82, which is 0x52, the same as
        // 338 mod 256.
        for (int i = 4; i < 9; i++) {
            checksum += send_data[i];
        }
        send_data[9] = (byte) checksum;

        return send_data;
    }
}
