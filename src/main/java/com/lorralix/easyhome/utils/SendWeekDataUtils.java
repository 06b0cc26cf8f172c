/*
 * Builds the 72-byte weekly-schedule frame for one machine from an EventInfo. It also builds the
 * 12-byte frames that delete one schedule slot or all of them. getWeekData stamps the current
 * clock into a WeekData and takes its header block. It then sets the serial number, enabled flag,
 * 24-hour event time and weekday mask, and takes the week block. Next it builds 12-byte command
 * blocks from the lamp's RF type and the event's colour and brightness, and the event mode picks
 * which four of them follow the header and week block when get joins everything. The room id
 * always comes from the shared static Constents.currentRoomId, so it must be set before any call.
 */
package com.lorralix.easyhome.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.format.Time;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.DayData;
import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.WeekData;
import com.lorralix.easyhome.db.LampsDao;

public class SendWeekDataUtils {
    /**
     * Returns 72 bytes. For an event mode other than 0, 1 or 2 the result is the untouched
     * all-zero data1 buffer. context is used only for the LampsDao lookup in the RF type 0/1
     * branch, and mechineIndex feeds both the machine id and the stop codes further down.
     */
    public static byte[] getWeekData(int mechineIndex, EventInfo eventInfo, int time_out, Context context) {
        byte[] data1 = new byte[72];
        int serial_number = eventInfo.getEvent_serial_number();
        WeekData weekData = new WeekData();
        Time mTime = new Time();
        mTime.setToNow();
        int year = mTime.year;
        int month = mTime.month;
        int day = mTime.monthDay;
        int hour = mTime.hour;
        int minute = mTime.minute;
        int second1 = mTime.second;
        // Time months run 0 to 11, hence the +1. The year is stored as an offset from 2000.
        weekData.setYear((byte) (mTime.year - 2000));
        weekData.setMonth((byte) (mTime.month + 1));
        weekData.setDay((byte) mTime.monthDay);
        weekData.setCurrentHour((byte) mTime.hour);
        weekData.setCurrentMinute((byte) mTime.minute);
        weekData.setCurrentSecond((byte) mTime.second);
        //week_head_data
        byte[] week_head_data = weekData.get1(Constents.currentRoomId);
        weekData.setSerial_number((byte) serial_number);
        weekData.setDone(eventInfo.isEvent_iswork() ? (byte) 1 : 0);
        /*week event*/
        int ampm = eventInfo.getEvent_ampm();
        int event_hour = eventInfo.getEvent_hour();
        // Converts 12-hour time to 24-hour time. With ampm 0, hour 12 becomes 0 and other hours
        // pass through. With any other ampm, 12 stays 12 and 1 to 11 gain 12, so 3 becomes 15.
        if (ampm == 0) {
            if (event_hour == 12) {
                event_hour = 0;
            }
        } else {
            if (event_hour == 12) {
                event_hour = 12;
            } else {
                event_hour = 12 + event_hour;
            }
        }
        System.out.println(event_hour + "" + eventInfo.getEvent_hour() + " : " + eventInfo.getEvent_minute());
        weekData.setWeekHour((byte) event_hour);
        weekData.setWeekMinute((byte) eventInfo.getEvent_minute());
        String event_week = eventInfo.getEvent_week();
        //得到星期的值
        int week0 = 0;
        // Builds the weekday mask. An entry 0 sets bit 6 (0x40) and an entry n sets bit n-1, so
        // "1,3,0" gives 0x01|0x04|0x40 = 0x45. Repeated entries change nothing because of the OR.
        // A null or empty string leaves the mask 0, and a non-numeric entry makes parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(event_week)) {
            String[] split = event_week.split(",");
            if (split.length > 0) {
                for (int i = 0; i < split.length; i++) {
                    int i1 = Integer.parseInt(split[i]);
                    if (i1 == 0) {
                        week0 |= 0x40;
                    } else {
                        int j = i1 - 1;
                        week0 |= (0x01 << j);
                    }
                }
            }
        }
        weekData.setWeek((byte) week0);
        //week_week_data
        byte[] week_week_data = weekData.get2(Constents.currentRoomId);
        byte time_third[] = null;
        // Scales the white-channel percent to 0..255 with rounding. For example, 50 gives
        // round(127.5) = 128, held as the signed byte -128 but sent as bits 0x80.
        byte event_br = (byte) Math.round(eventInfo.getEvent_rgbw_w() / 100.0f * 255f);
        byte[] banhuidu = new byte[]{0x08, 0x4b, event_br};
        //生成半灰度映射后的数值
        time_third = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), banhuidu);
        byte[] time_fourth = null;
        byte[] time_fourth2 = null;
        byte[] time_fourth3 = null;
        int lamp_rf_type = eventInfo.getEvent_rf_type();
        float event_br_rgbaw = eventInfo.getEvent_rgbw_br() / 100.0f;
        int event_rgbw_color = ColorAddValue.getColor(eventInfo.getEvent_rgbw(), event_br_rgbaw);
        // Case 0 has no break, so RGB runs the same code as RGB+sync. time_fourth2 is assigned
        // only inside that shared branch.
        switch (lamp_rf_type) {
            case 0: {//RGB
            }
            case 1: {//RGB+同步
                int _r = Color.red(event_rgbw_color);
                int _g = Color.green(event_rgbw_color);
                int _b = Color.blue(event_rgbw_color);
                time_fourth = weekData.get3rgb(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{(byte) _r, (byte) _g, (byte) _b});
                LampsDao lampsDao = new LampsDao(context);
                LampsInfo lampsInfo = lampsDao.queryBylampId(eventInfo.getLamp_id());
                // Run mode 0 sends the lamp's standard mode offset by 0x14. A stored mode of 0 or
                // 11 and above is replaced by 1, so 3 gives 0x17 and 0 gives 0x15. Otherwise
                // lamp_rgbw_mode 0 to 3 picks one fixed second byte, and any other value leaves
                // time_fourth2 null.
                if (lampsInfo.getLamp_rgbw_runmode() == 0) {
                    System.out.println("standerd    \u0123\u02bd  ");
                    int lamp_rgbw_standermode = lampsInfo.getLamp_rgbw_standermode();
                    if (lamp_rgbw_standermode == 0 || lamp_rgbw_standermode >= 11) {
                        lamp_rgbw_standermode = 1;
                    }
                    System.out.println(lamp_rgbw_standermode + "        <standerd    \u0123\u02bd     =======  " + (byte) lamp_rgbw_standermode);
                    time_fourth2 = DayData.get4(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x02, 0x4e, (byte) (lamp_rgbw_standermode + 0x14)});
                } else {
                    if (eventInfo.getLamp_rgbw_mode() == 0) {
                        time_fourth2 = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x02, (byte) 0x93, 0x20});
                    } else if (eventInfo.getLamp_rgbw_mode() == 1) {
                        time_fourth2 = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x02, (byte) 0x95, 0x20});
                    } else if (eventInfo.getLamp_rgbw_mode() == 2) {
                        time_fourth2 = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x02, (byte) 0x96, 0x20});
                    } else if (eventInfo.getLamp_rgbw_mode() == 3) {
                        time_fourth2 = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x02, (byte) 0x94, 0x20});
                    }
                }
                // Maps brightness onto 0..64 with a floor of 1. For example, 50% gives 32 and 0%
                // gives 1.
                float f2 = event_br_rgbaw * 64;
                f2 = f2 > 1 ? f2 : 1f;
                time_fourth3 = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x08, 0x4C, (byte) Math.round(f2)});
            }
            break;
            case 2: {//CCT
                int rgb = eventInfo.getEvent_rgbw();
                float[] hsv = new float[3];
                Color.colorToHSV(rgb, hsv);
                // Maps the table index from getCCTHue onto 0..32. Index 180 gives 16, and a colour
                // not in the table yields 360, which gives 32.
                int h = getCCTHue(rgb);
                time_fourth = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x08, 0x36, (byte) Math.round((h / 360f) * 32f)});
                float f2 = 64 * event_br_rgbaw;
                f2 = f2 > 1 ? f2 : 1f;
                time_fourth3 = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x08, 0x33, (byte) Math.round(f2)});
            }
            break;
            case 3: {//Dimmer
                // Maps brightness onto 0..255 with a floor of 1. For example, 40% gives 102. The
                // cast keeps the low 8 bits, so 255 is sent as 0xFF.
                float dimmerData = event_br_rgbaw * 255;
                dimmerData = dimmerData > 1 ? dimmerData : 1f;
                time_fourth3 = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x08, 0x38, (byte) Math.round(dimmerData)});
            }
            break;
        }

        //for stop回零
        byte nextInt = (byte) (0x92 + mechineIndex * 3);
        byte[] create0 = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x02, 0x0a, nextInt});
        byte[] time_five = weekData.get3(Constents.currentRoomId, MachineUtils.getMachineId(mechineIndex), new byte[]{0x02, 0x0a, (byte) (0x93 + mechineIndex * 3)});
        int event_mode = eventInfo.getEvent_mode();
        PrintUtils.print(event_mode + "");
        byte[] sendValue = data1;
        // Slot layout by mode. Switch repeats create0 four times. Run sends time_five, the mode
        // block, the white level and the RGB brightness. Color sends time_five and then the type's
        // colour or brightness blocks. Every block handed to get must already be built for the RF
        // type in use.
        switch (event_mode) {
            case 0: {//Switch
                sendValue = get(week_head_data, week_week_data, create0, create0, create0, create0);
            }
            break;
            case 1: {//Run
                sendValue = get(week_head_data, week_week_data, time_five, time_fourth2, time_third, time_fourth3);
            }
            break;
            case 2: {//color
                switch (lamp_rf_type) {
                    case 0: {//RGB
                        sendValue = get(week_head_data, week_week_data, time_five, time_fourth, time_third, time_fourth3);
                    }
                    break;
                    case 1: {//RGB+同步
                        sendValue = get(week_head_data, week_week_data, time_five, time_fourth, time_fourth3, time_fourth3);
                    }
                    break;
                    case 2: {//CCT
                        sendValue = get(week_head_data, week_week_data, time_five, time_fourth, time_fourth3, time_fourth3);
                    }
                    break;
                    case 3: {//Dimmer
                        sendValue = get(week_head_data, week_week_data, time_five, time_fourth3, time_fourth3, time_fourth3);
                    }
                }
            }
        }
        return sendValue;
    }

    /**
     * 组合
     */
    private static byte[] get(byte[] head, byte[] data1, byte[] data2, byte[] data3, byte[] data4, byte[] data5) {
        // Concatenates six 12-byte blocks in argument order: head goes to 0–11, data1 to 12–23,
        // and so on up to data5 at 60–71. Bytes past 12 in any block are ignored, and a block
        // shorter than 12 throws ArrayIndexOutOfBoundsException.
        byte[] appUserNameZig = new byte[72];
        for (int i = 0; i < 72; i++) {
            if (i >= 0 && i < 12) {
                appUserNameZig[i] = head[i];
            } else if (12 <= i && i < 24) {
                appUserNameZig[i] = data1[i - 12];
            } else if (24 <= i && i < 36) {
                appUserNameZig[i] = data2[i - 24];
            } else if (36 <= i && i < 48) {
                appUserNameZig[i] = data3[i - 36];
            } else if (48 <= i && i < 60) {
                appUserNameZig[i] = data4[i - 48];
            } else if (60 <= i && i < 72) {
                appUserNameZig[i] = data5[i - 60];
            }
        }
        return appUserNameZig;
    }

    /**
     * Builds 361 opaque colours. Indices 0 to 180 ramp from (155,189,199) up to (255,255,255).
     * Indices 181 to 360 fall to (236,104,0). The method matches the input against this table
     * exactly, alpha included, because Color.rgb sets alpha to 0xFF, and the first equal index
     * wins.
     */
    private static int getCCTHue(int color) {
        int h = 0;
        int[] colors = new int[361];
        for (int i = 0; i < 361; i++) {
            float r, g, b;
            if (i <= 180) {
                r = i * 0.5555556f + 155;
                g = i * 0.36666667f + 189;
                b = i * 0.31111112f + 199;
            } else {
                int j = i - 180;
                r = 255 - j * 0.10555556f;
                g = 255 - j * 0.8388889f;
                b = 255 - j * 1.4166666f;
            }
            colors[i] = Color.rgb(java.lang.Math.round(r), java.lang.Math.round(g), java.lang.Math.round(b));
        }
        for (int i = 0; i < colors.length; i++) {
            if (color == colors[i]) {
                h = 360 - i;
                break;
            }
        }
        // h holds 360 - i, so this hands back the index itself: white gives 180. When nothing
        // matches, h stays 0 and the result is 360.
        return 360 - h;
    }

    public static byte[] getDeleteData(int index, int serial) {
        // Fills a fixed 12-byte template. Bytes 1–3 receive the three room-id bytes for index, and
        // byte 4 receives the slot serial, keeping only its low 8 bits.
        byte nModeId[] = {(byte) 0xe6, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xAA, (byte) 0xAA};
        byte roomID[] = RoomIdUtils.getRoomID(index);
        nModeId[1] = roomID[0];
        nModeId[2] = roomID[1];
        nModeId[3] = roomID[2];
        nModeId[4] = (byte) serial;
        return nModeId;
    }

    public static byte[] getDeleteAllData(int index) {
        byte nModeId[] = {(byte) 0xe6, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xAA, (byte) 0xAA};
        byte roomID[] = RoomIdUtils.getRoomID(index);
        nModeId[1] = roomID[0];
        nModeId[2] = roomID[1];
        nModeId[3] = roomID[2];
        // Same frame as getDeleteData, but with 0xFF in the serial byte.
        nModeId[4] = (byte) 0xFF;
        return nModeId;
    }

}
