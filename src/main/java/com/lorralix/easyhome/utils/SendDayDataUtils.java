/*
 * Assembles an 84-byte schedule record for a timed lamp event from seven blocks: current date and
 * time, event serial and enabled flag, next trigger time, and four command blocks. getDayDate
 * works out when the event next fires (today if its time is still ahead, otherwise tomorrow). It
 * writes that date back into the EventInfo and saves it on a background thread. It then picks
 * command blocks by the lamp's RF type and the event mode and joins them with get. getCCTHue maps
 * a colour-temperature colour back to its index on a 0–360 table, which feeds the CCT colour
 * command.
 */
package com.lorralix.easyhome.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.format.Time;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.DayData;
import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendDayDataUtils {

    /**
     * roomId only selects the machine ID and the on/off codes; every block header uses
     * Constents.currentRoomId. As a side effect, eventInfo's date fields are changed and saved
     * through EventDao asynchronously, so the database write may finish after this returns.
     */
    public static byte[] getDayDate(int roomId, final EventInfo eventInfo, int time, final Context context) {

        int eventId = eventInfo.getEvent_serial_number();
        // Created for each call to run only the EventDao update below, so the database write
        // happens off the calling thread.
        ExecutorService threadPool = Executors.newSingleThreadExecutor();
        // Stays 84 zero bytes if no mode/type case below matches, for example mode 1 with RF type
        // 2 or 3, or a mode outside 0–2.
        byte[] daydate = new byte[84];
        DayData dayData = new DayData();

        Time time2 = new Time();
        time2.setToNow();
        // The year is stored as an offset from 2000, and Time.month counts from zero, hence the
        // +1.
        dayData.setYear((byte) (time2.year - 2000));
        dayData.setMonth((byte) (time2.month + 1));
        dayData.setDay((byte) (time2.monthDay));
        dayData.setCurrentHour((byte) time2.hour);
        dayData.setCurrentMinute((byte) time2.minute);
        dayData.setCurrentSecond((byte) time2.second);
        byte[] data1 = dayData.get1(Constents.currentRoomId);

        // The serial number is truncated to one byte, so serial 300 becomes 44.
        dayData.setSerial_number((byte) eventId);
        byte done = 0x00;
        if (eventInfo.isEvent_iswork()) {
            done = 0x01;
        } else {
            done = 0x00;
        }
        dayData.setDone(done);
        byte[] data2 = dayData.get2(Constents.currentRoomId);

        // Converts the event's 12-hour clock to 24-hour time. With ampm 0, 12 becomes 0; otherwise
        // 12 stays 12 and other hours add 12, so 3 gives 15.
        int ampm = eventInfo.getEvent_ampm();
        int hour = eventInfo.getEvent_hour();

        if (ampm == 0) {
            if (hour == 12) {
                hour = 0;
            }
        } else {

            if (hour == 12) {
                hour = 12;
            } else {
                hour = hour + 12;
            }
        }
        // The event fires today only when its time is strictly later than now. With the clock at
        // 14:30, an event at 14:30 moves to tomorrow while one at 14:31 stays today.
        if (hour >= time2.hour) {
            if (!(hour == time2.hour && (eventInfo.getEvent_minute() <= time2.minute))) {
                dayData.setDayyear((byte) (time2.year - 2000));
                dayData.setDaymonth((byte) (time2.month + 1));
                dayData.setDayday((byte) (time2.monthDay));
                dayData.setDayHour((byte) hour);
                dayData.setDayMinute((byte) eventInfo.getEvent_minute());
                // Seconds always come from the current time, since the event stores no second of
                // its own.
                dayData.setDaySecond((byte) time2.second);

                eventInfo.setEvent_year(time2.year);
                eventInfo.setEvent_month(time2.month + 1);
                eventInfo.setEvent_day(time2.monthDay);
                eventInfo.setEvent_second(time2.second);

            } else {
                Time time3 = new Time();
                // Tomorrow is now plus 86,400,000 ms (24 hours). Only its date fields are used;
                // the hour and minute still come from the event.
                time3.set(System.currentTimeMillis() + 86400000);
                int year = time3.year;
                int month = time3.month;
                int day = time3.monthDay;
                int hour1 = time3.hour;
                int minute = time3.minute;
                int second = time3.second;
                dayData.setDayyear((byte) (time3.year - 2000));
                dayData.setDaymonth((byte) (time3.month + 1));
                dayData.setDayday((byte) (time3.monthDay));
                dayData.setDayHour((byte) hour);
                dayData.setDayMinute((byte) eventInfo.getEvent_minute());
                dayData.setDaySecond((byte) time2.second);

                eventInfo.setEvent_year(time3.year);
                eventInfo.setEvent_month(time3.month + 1);
                eventInfo.setEvent_day(time3.monthDay);
                eventInfo.setEvent_second(time2.second);


            }
        } else {
            // The event hour has already passed today, so it gets the same tomorrow scheduling as
            // above.
            Time time3 = new Time();
            time3.set(System.currentTimeMillis() + 86400000);
            int year = time3.year;
            int month = time3.month;
            int day = time3.monthDay;
            int hour1 = time3.hour;
            int minute = time3.minute;
            int second = time3.second;
            dayData.setDayyear((byte) (time3.year - 2000));
            dayData.setDaymonth((byte) (time3.month + 1));
            dayData.setDayday((byte) (time3.monthDay));
            dayData.setDayHour((byte) hour);
            dayData.setDayMinute((byte) eventInfo.getEvent_minute());
            dayData.setDaySecond((byte) time2.second);

            eventInfo.setEvent_year(time3.year);
            eventInfo.setEvent_month(time3.month + 1);
            eventInfo.setEvent_day(time3.monthDay);
            eventInfo.setEvent_second(time2.second);
        }
        // Persists the date fields just written into eventInfo.
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                EventDao eventDao = new EventDao(context);
                eventDao.update(eventInfo);

            }
        });

        System.out.println(hour + "" + eventInfo.getEvent_hour() + " : " + eventInfo.getEvent_minute());

        byte[] data3 = dayData.get3(Constents.currentRoomId);
        // White level is a percent scaled to 0–255. For example, 50 gives round(127.5) = 128,
        // stored as byte -128 with the same bits.
        byte b = (byte) Math.round(eventInfo.getEvent_rgbw_w() / 100.0f * 255);
        // Built for every RF type, but placed in the record only for RF type 0.
        byte[] cct_w = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), new byte[]{0x08, 0x4B, (byte) b});


        //指令
        byte[] color = null;
        byte[] run = null;
        byte[] standerd = null;
        byte[] br = null;
        // Types 0 and 1 fill color, run and br; type 2 fills color and br; type 3 fills only br.
        switch (eventInfo.getEvent_rf_type()) {
            case 0:   //RGBW
            case 1:  //RGB
                int colorInt = eventInfo.getEvent_rgbw();
                float sec2 = eventInfo.getEvent_rgbw_br() / 100f;
                // The colour is first adjusted with the brightness as a 0–1 fraction, then split
                // into red, green and blue bytes.
                colorInt = ColorAddValue.getColor(colorInt, sec2);
                int r = Color.red(colorInt);
                int g = Color.green(colorInt);
                int b1 = Color.blue(colorInt);

                byte[] data = new byte[3];
                data[0] = (byte) r;
                data[1] = (byte) g;
                data[2] = (byte) b1;
                byte[] cmd = DayData.get4rgb(Constents.currentRoomId, MachineUtils.getMachineId(roomId), data);
                color = cmd;
                LampsDao lampsDao = new LampsDao(context);
                // Run mode is read from the stored lamp record, not from the event.
                LampsInfo lampsInfo = lampsDao.queryBylampId(eventInfo.getLamp_id());
                if (lampsInfo.getLamp_rgbw_runmode() == 0) {  //standerd mode
                    System.out.println("standerd    \u0123\u02bd  ");
                    int standermode = lampsInfo.getLamp_rgbw_standermode();
                    // Modes 0 and 11 and above fall back to 1. The code byte is mode + 0x14, so
                    // mode 1 gives 0x15 and mode 10 gives 0x1E.
                    if (standermode == 0 || standermode >= 11) {
                        standermode = 1;
                    }
                    byte b2 = (byte) (standermode + 0x14);
                    System.out.println(standermode + "        <standerd    \u0123\u02bd     =======  " + b2);
                    standerd = new byte[]{0x02, 0x4E, b2};
                    standerd = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), standerd);
                    run = standerd;
                } else if (eventInfo.getLamp_rgbw_mode() == 1) {
                    standerd = new byte[]{0x02, (byte) 0x95, 0x20};
                    standerd = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), standerd);
                    run = standerd;
                } else if (eventInfo.getLamp_rgbw_mode() == 2) {
                    standerd = new byte[]{0x02, (byte) 0x96, 0x20};
                    standerd = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), standerd);
                    run = standerd;
                } else if (eventInfo.getLamp_rgbw_mode() == 0) {
                    standerd = new byte[]{0x02, (byte) 0x93, 0x20};
                    standerd = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), standerd);
                    run = standerd;
                } else if (eventInfo.getLamp_rgbw_mode() == 3) {
                    standerd = new byte[]{0x02, (byte) 0x94, 0x20};
                    standerd = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), standerd);
                    run = standerd;
                }
                // Brightness percent is scaled to 0–64 with a floor of 1: 0% gives 1, 50% gives
                // 32, and 100% gives 64.
                float brightness = (eventInfo.getEvent_rgbw_br() / 100f) * 64;
                byte b2 = (byte) Math.round(brightness <= 1 ? 1 : brightness);
                br = new byte[]{0x08, 0x4C, b2};
                br = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), br);
                break;
            case 2: //cct
                int color2 = eventInfo.getEvent_rgbw();
                float[] hsv = new float[3];
                Color.colorToHSV(color2, hsv);
                // The colour's index on getCCTHue's 0–360 table is scaled to 0–32, so index 180
                // gives 16. A colour missing from the table returns 360, which gives 32.
                float hue = getCCTHue(color2);
                hue = hue / 360.0f * 32;
                byte b3 = (byte) Math.round(hue);
                byte[] ccb = new byte[]{0x08, 0x36, b3};
                ccb = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), ccb);

                color = ccb;
                System.out.println("8--54--" + b3 + " cct   getcolor  " + TcpClient.getStringByBytes(color));

                float brightness1 = eventInfo.getEvent_rgbw_br() / 100f * 64;
                byte b4 = (byte) (Math.round(brightness1 <= 1 ? 1 : brightness1));
                br = new byte[]{0x08, 0x33, b4};
                br = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), br);
                break;
            case 3: //W
                // White-only lamps scale brightness to the full 0–255 range, with a floor of 1.
                float bright = eventInfo.getEvent_rgbw_br() / 100f * 255;
                byte b5 = (byte) (Math.round(bright <= 1 ? 1 : bright));
                br = new byte[]{0x08, 0x38, b5};
                br = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), br);
                break;
        }


        // Off and on codes step by three per room: room 0 gives 0x92 and 0x93, and room 1 gives
        // 0x95 and 0x96.
        byte[] off = new byte[]{0x02, 0x0A, (byte) (0x92 + roomId * 3)};
        off = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), off);
        System.out.println("getcolor qian  " + TcpClient.getStringByBytes(color));
        byte[] on = new byte[]{0x02, 0x0A, (byte) (0x93 + roomId * 3)};
        on = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(roomId), on);
        System.out.println("getcolor  hou  " + TcpClient.getStringByBytes(color));
        System.out.println("");
        // Mode 0 fills all four command slots with off. Mode 1 uses on and run, then the white
        // block for RGBW or br twice for RGB. Mode 2 uses on and color (or br for W), then cct_w
        // or br padding.
        switch (eventInfo.getEvent_mode()) {
            case 0:
                System.out.println("off!!!!");
                daydate = get(data1, data2, data3, off, off, off, off);
                break;
            case 1:
                System.out.println("run!!!!");
                switch (eventInfo.getEvent_rf_type()) {
                    case 0:
                        daydate = get(data1, data2, data3, on, run, cct_w, br);
                        break;
                    case 1:
                        daydate = get(data1, data2, data3, on, run, br, br);
                        break;
                }
                break;
            case 2:
                System.out.println("colors!!!!");
                switch (eventInfo.getEvent_rf_type()) {
                    case 0:
                        System.out.println("getcolor  " + TcpClient.getStringByBytes(color));
                        System.out.println("");
                        daydate = get(data1, data2, data3, on, color, cct_w, br);
                        break;
                    case 1:
                        System.out.println("");
                        daydate = get(data1, data2, data3, on, color, br, br);
                        break;
                    case 2:
                        System.out.println("");
                        daydate = get(data1, data2, data3, on, color, br, br);
                        break;
                    case 3:
                        System.out.println("");
                        daydate = get(data1, data2, data3, on, br, br, br);
                        break;
                }
                break;
        }
        System.out.println("get1  " + TcpClient.getStringByBytes(data1));
        System.out.println("get2  " + TcpClient.getStringByBytes(data2));
        System.out.println("get3  " + TcpClient.getStringByBytes(data3));
        System.out.println("geton  " + TcpClient.getStringByBytes(on));
        System.out.println("getcolor  " + TcpClient.getStringByBytes(color));
        System.out.println("getrun  " + TcpClient.getStringByBytes(run));
        System.out.println("getw  " + TcpClient.getStringByBytes(cct_w));
        System.out.println("getbr  " + TcpClient.getStringByBytes(br));
        System.out.println("getoff " + TcpClient.getStringByBytes(off));
        return daydate;
    }

    /**
     * Joins the first 12 bytes of each of the seven blocks, in argument order, into 84 bytes.
     * Every block must have at least 12 bytes.
     */
    private static byte[] get(byte[] data1, byte[] data2, byte[] data3, byte[] data4, byte[] data5, byte[] data6, byte[] data7) {
        byte[] dayData = new byte[84];

        for (int i = 0; i < 84; i++) {
            if (0 <= i && i < 12) {
                dayData[i] = data1[i];
            } else if (12 <= i && i < 24) {
                dayData[i] = data2[i - 12];
            } else if (24 <= i && i < 36) {
                dayData[i] = data3[i - 24];
            } else if (36 <= i && i < 48) {
                dayData[i] = data4[i - 36];
            } else if (48 <= i && i < 60) {
                dayData[i] = data5[i - 48];
            } else if (60 <= i && i < 72) {
                dayData[i] = data6[i - 60];
            } else if (72 <= i && i < 84) {
                dayData[i] = data7[i - 72];
            }
        }
        return dayData;
    }

    /**
     * Builds a 361-entry colour table and returns the index whose colour exactly equals the
     * argument, or 360 if none does. h = 360 - i followed by 360 - h simply gives back i.
     */
    public static int getCCTHue(int hue) {
        int[] colors = new int[361];
        for (int i = 0; i < 361; i++) {
            int color = 0xffffffff;
            // The first half ramps from (155,189,199) up to white at index 180. The second half
            // falls from white to (236,104,0) at index 360.
            if (i <= 180) {
                float r = 155 + 100f / 180 * i;// 0-180 155-255
                float g = 189 + 66f / 180 * i;// 0-180 189-255
                float b = 199 + 56f / 180 * i;// 0-180 199-255
                color = Color.rgb((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            } else {
                int i2 = i - 180;
                float r = 255 - 19f / 180 * i2;
                float g = 255 - 151f / 180 * i2;
                float b = 255 - 255f / 180 * i2;
                color = Color.rgb((int) Math.round(r), (int) Math.round(g), (int) Math.round(b));
            }
            colors[i] = color;
        }
        int h = 0;
        for (int i = 0; i < colors.length; i++) {
            // The first exact match wins, so a colour that appears twice after rounding resolves
            // to the lower index.
            if (hue == colors[i]) {
                h = 360 - i;
                break;
            }
        }
        return 360 - h;
    }

}
