/*
 * Turns an EventInfo into ZigBee schedule frames and sends them over TcpClient, and builds single
 * 21-byte delete commands. A weekly event becomes an 84-byte frame: the ZigbeeData week header
 * plus three 21-byte lamp commands. A daily event becomes a 105-byte frame: two day blocks plus
 * three commands. The event mode and RF type choose the commands: all off, on plus run speed, on
 * plus colour or colour temperature plus brightness, on plus brightness twice, or all on. gethue
 * and getCCTValue turn a colour from the warm-to-cool table into the 16-bit value split across the
 * CCT command bytes. Delete commands read their serial number from the shared
 * Constents.currentSerial_number.
 */
package com.lorralix.easyhome.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;

import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;

public class SendZigbeeDataUtils {

    /**
     * Each of the three commands after the header gets its own slot argument, 0x42, 0x43 and 0x44
     * in order. An unhandled mode or RF type sends nothing.
     */
    public static void sendZigbeeWeekData(int machineIndex, EventInfo eventInfo, int time_out) {
        int serial_number = eventInfo.getEvent_serial_number();
        int lamp_rf_type = eventInfo.getEvent_rf_type();
        int event_mode = eventInfo.getEvent_mode();
        float event_br_rgbaw = eventInfo.getEvent_rgbw_br() / 100.0f;
        // Brightness percent becomes 0..255 by truncation. For example, 50% gives 127.5, which is
        // cast to 127. 100% gives 255, sent as bits 0xFF.
        byte event_br = (byte) (255 * event_br_rgbaw);
        switch (event_mode) {
            case 0: {//Switch
                byte[] appUserNameZig = ZigbeeData.getWeek1(machineIndex, eventInfo, serial_number);
                byte[] zigbeeOff = ZigbeeData.getOffData(machineIndex, (byte) 0x42);
                byte[] zigbeeOff2 = ZigbeeData.getOffData(machineIndex, (byte) 0x43);
                byte[] zigbeeOff4 = ZigbeeData.getOffData(machineIndex, (byte) 0x44);
                byte[] sendData = get(appUserNameZig, zigbeeOff, zigbeeOff2, zigbeeOff4);
                TcpClient.send_data_zig(sendData);
            }
            break;
            case 1: {//Run
                byte[] appUserNameZig = ZigbeeData.getWeek1(machineIndex, eventInfo, serial_number);
                byte[] lamp_add_on = ZigbeeData.getOnData(machineIndex, (byte) 0x42);
                // Run speed percent is mapped onto 1..254 and truncated. For example, 50 gives
                // 127, and 0 is raised to 1.
                float lamp_rgbw_speed = eventInfo.getEvent_rgbw_speed() / 100f * 254;
                lamp_rgbw_speed = lamp_rgbw_speed < 1 ? 1 : lamp_rgbw_speed;
                byte zigbee2 = (byte) lamp_rgbw_speed;
                byte[] lamp_add_run2 = ZigbeeData.getStartRunData(machineIndex, zigbee2, (byte) 0x43);
                byte[] lamp_add_run4 = ZigbeeData.getStartRunData(machineIndex, zigbee2, (byte) 0x44);
                byte[] appUserPasswordZig = get(appUserNameZig, lamp_add_on, lamp_add_run2, lamp_add_run4);
                TcpClient.send_data_zig(appUserPasswordZig);
            }
            break;
            case 2: {//color
                switch (lamp_rf_type) {
                    // RGB has no break and shares the RGB+sync commands.
                    case 0: {//RGB
                    }
                    case 1: {//RGB+同步
                        byte[] appUserNameZig = ZigbeeData.getWeek1(machineIndex, eventInfo, serial_number);
                        byte[] lamp_add_on = ZigbeeData.getOnData(machineIndex, (byte) 0x42);
                        float[] hsv = new float[3];
                        Color.colorToHSV(eventInfo.getEvent_rgbw(), hsv);
                        // Hue in degrees is scaled by Constents.h. Saturation 0..1 becomes 0..254,
                        // so 0.5 gives 127.
                        byte lamp_add_hue = (byte) (hsv[0] * Constents.h);
                        byte lamp_add_sat = (byte) (hsv[1] * 254);
                        byte lamp_add_br = (byte) (event_br);
                        byte[] lamp_add_rgb = ZigbeeData.getRgbData(machineIndex, lamp_add_hue, lamp_add_sat, (byte) 0x43);
                        byte[] lamp_add_brCmd = ZigbeeData.getBrData(machineIndex, lamp_add_br, (byte) 0x44);
                        byte[] appUserPasswordZig = get(appUserNameZig, lamp_add_on, lamp_add_rgb, lamp_add_brCmd);
                        TcpClient.send_data_zig(appUserPasswordZig);
                    }
                    break;
                    case 2: {//CCT
                        byte[] appUserNameZig = ZigbeeData.getWeek1(machineIndex, eventInfo, serial_number);
                        byte[] lamp_add_on = ZigbeeData.getOnData(machineIndex, (byte) 0x42);
                        // The colour is looked up in the gethue table, converted to a 16-bit value
                        // and split high byte first. For example, white gives hue 180, value 231 =
                        // 0x00E7, and bytes 0x00, 0xE7.
                        int h = gethue(eventInfo.getEvent_rgbw());
                        int v = getCCTValue(h);
                        byte lamp_add_hue = (byte) ((v >> 8) & 0xFF);
                        byte lamp_add_sat = (byte) (v & 0xFF);
                        byte[] lamp_add_rgb = ZigbeeData.getCCTData(machineIndex, lamp_add_hue, lamp_add_sat, (byte) 0x43);
                        // Blocks the calling thread for 500 ms between building the CCT command
                        // and the brightness command.
                        SystemClock.sleep(500);
                        byte lamp_add_br = (byte) (event_br);
                        byte[] lamp_add_brCmd = ZigbeeData.getBrData(machineIndex, lamp_add_br, (byte) 0x44);
                        byte[] appUserPasswordZig = get(appUserNameZig, lamp_add_on, lamp_add_rgb, lamp_add_brCmd);
                        TcpClient.send_data_zig(appUserPasswordZig);
                    }
                    break;
                    case 3: {//Dimmer
                        byte[] appUserNameZig = ZigbeeData.getWeek1(machineIndex, eventInfo, serial_number);
                        byte[] lamp_add_on = ZigbeeData.getOnData(machineIndex, (byte) 0x42);
                        byte lamp_add_br = (byte) (event_br);
                        byte[] lamp_add_brCmd1 = ZigbeeData.getBrData(machineIndex, lamp_add_br, (byte) 0x43);
                        byte[] lamp_add_brCmd2 = ZigbeeData.getBrData(machineIndex, lamp_add_br, (byte) 0x44);
                        byte[] appUserPasswordZig = get(appUserNameZig, lamp_add_on, lamp_add_brCmd1, lamp_add_brCmd2);
                        TcpClient.send_data_zig(appUserPasswordZig);
                    }
                    break;
                    // RF type 4 sends three on commands in the three slots.
                    case 4: {//Switch

                        byte[] appUserNameZig = ZigbeeData.getWeek1(machineIndex, eventInfo, serial_number);
                        byte[] zigbeeon = ZigbeeData.getOnData(machineIndex, (byte) 0x42);
                        byte[] zigbeeon2 = ZigbeeData.getOnData(machineIndex, (byte) 0x43);
                        byte[] zigbeeon3 = ZigbeeData.getOnData(machineIndex, (byte) 0x44);
                        byte[] sendData = get(appUserNameZig, zigbeeon, zigbeeon2, zigbeeon3);
                        TcpClient.send_data_zig(sendData);
                    }
                }
            }
        }
    }

    /**
     * day1 and day2 are built before the mode switch, so they are built even when no branch sends.
     * Switch and RF type 4 transmit through send_data_zig; Run and colour types 0 to 3 go through
     * send_data. Slots use 0x53, 0x54 and 0x55.
     */
    public static void sendZigbeeDayData(int machineIndex, EventInfo eventInfo, int time_out, Context context) {
        int serial_number = eventInfo.getEvent_serial_number();
        int event_mode = eventInfo.getEvent_mode();
        int lamp_rf_type = eventInfo.getEvent_rf_type();
        float event_br_rgbaw = eventInfo.getEvent_rgbw_br() / 100.0f;
        byte event_br = (byte) (255 * event_br_rgbaw);
        byte[] day1 = ZigbeeData.getDay1(machineIndex, eventInfo, serial_number);
        byte[] day2 = ZigbeeData.getDay2(machineIndex, eventInfo, context);
        switch (event_mode) {
            case 0: {//Switch
                byte[] zigbeeOff = ZigbeeData.getOffData(machineIndex, (byte) 0x53);
                byte[] zigbeeOff2 = ZigbeeData.getOffData(machineIndex, (byte) 0x54);
                byte[] zigbeeOff3 = ZigbeeData.getOffData(machineIndex, (byte) 0x55);
                TcpClient.send_data_zig(get(day1, day2, zigbeeOff, zigbeeOff2, zigbeeOff3));
            }
            break;
            case 1: {//Run
                byte[] lamp_add_on = ZigbeeData.getOnData(machineIndex, (byte) 0x53);
                float lamp_rgbw_speed = eventInfo.getEvent_rgbw_speed() / 100f * 254;
                lamp_rgbw_speed = lamp_rgbw_speed < 1 ? 1 : lamp_rgbw_speed;
                byte[] lamp_add_run2 = ZigbeeData.getStartRunData(machineIndex, (byte) lamp_rgbw_speed, (byte) 0x54);
                byte[] lamp_add_run3 = ZigbeeData.getStartRunData(machineIndex, (byte) lamp_rgbw_speed, (byte) 0x55);
                TcpClient.send_data(get(day1, day2, lamp_add_on, lamp_add_run2, lamp_add_run3));
            }
            break;
            case 2: {//color
                switch (lamp_rf_type) {
                    case 0: {//RGB
                    }
                    case 1: {//RGB+同步
                        System.out.println("");
                        byte[] lamp_add_on = ZigbeeData.getOnData(machineIndex, (byte) 0x53);
                        float[] hsv = new float[3];
                        Color.colorToHSV(eventInfo.getEvent_rgbw(), hsv);
                        byte lamp_add_hue = (byte) (hsv[0] * Constents.h);
                        byte lamp_add_sat = (byte) (hsv[1] * 254);
                        byte[] lamp_add_rgb = ZigbeeData.getRgbData(machineIndex, lamp_add_hue, lamp_add_sat, (byte) 0x54);
                        byte[] lamp_add_brCmd = ZigbeeData.getBrData(machineIndex, event_br, (byte) 0x55);
                        TcpClient.send_data(get(day1, day2, lamp_add_on, lamp_add_rgb, lamp_add_brCmd));
                    }
                    break;
                    case 2: {//CCT
                        System.out.println("");
                        byte[] lamp_add_on = ZigbeeData.getOnData(machineIndex, (byte) 0x53);
                        int h = gethue(eventInfo.getEvent_rgbw());
                        int v = getCCTValue(h);
                        byte[] lamp_add_cct = ZigbeeData.getCCTData(machineIndex, (byte) ((v >> 8) & 0xFF), (byte) (v & 0xFF), (byte) 0x54);
                        byte[] lamp_add_brCmd = ZigbeeData.getBrData(machineIndex, event_br, (byte) 0x55);
                        TcpClient.send_data(get(day1, day2, lamp_add_on, lamp_add_cct, lamp_add_brCmd));
                    }
                    break;
                    case 3: {//Dimmer
                        byte[] lamp_add_on = ZigbeeData.getOnData(machineIndex, (byte) 0x53);
                        byte[] lamp_add_brCmd1 = ZigbeeData.getBrData(machineIndex, event_br, (byte) 0x54);
                        byte[] lamp_add_brCmd2 = ZigbeeData.getBrData(machineIndex, event_br, (byte) 0x55);
                        TcpClient.send_data(get(day1, day2, lamp_add_on, lamp_add_brCmd1, lamp_add_brCmd2));
                    }
                    break;
                    case 4: {//Switch
                        byte[] zigbeeon = ZigbeeData.getOnData(machineIndex, (byte) 0x53);
                        byte[] zigbeeon2 = ZigbeeData.getOnData(machineIndex, (byte) 0x54);
                        byte[] zigbeeon3 = ZigbeeData.getOnData(machineIndex, (byte) 0x55);
                        TcpClient.send_data_zig(get(day1, day2, zigbeeon, zigbeeon2, zigbeeon3));
                    }
                }
            }
        }
    }

    /**
     * 组合zigbee的byte数组
     */
    public static byte[] getData(byte[] data1, byte[] data2) {
        // Joins two 21-byte blocks into 42 bytes. Each block must hold at least 21 bytes.
        byte[] data = new byte[42];
        for (int i = 0; i < data.length; i++) {
            if (i < 21) {
                data[i] = data1[i];
            } else {
                data[i] = data2[i - 21];
            }
        }
        return data;
    }

    /**
     * 组合zigbee的byte数组
     */
    public static byte[] getData(byte[] data1, byte[] data2, byte[] data3) {
        // Joins three 21-byte blocks into 63 bytes in argument order.
        byte[] data = new byte[63];
        for (int i = 0; i < data.length; i++) {
            if (i >= 0 && i < 21) {
                data[i] = data1[i];
            } else if (21 <= i && i < 42) {
                data[i] = data2[i - 21];
            } else if (42 <= i && i < 63) {
                data[i] = data3[i - 42];
            }
        }
        return data;
    }

    /**
     * Uses the same 361-colour table as the week builder but returns 360 minus the first matching
     * index. White gives 180 and the first table colour gives 360. An unmatched colour gives 0,
     * the same result as index 360.
     */
    public static int gethue(int color) {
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
        return h;
    }

    /**
     * 组合84位
     */
    private static byte[] get(byte[] head, byte[] data1, byte[] data3, byte[] data4) {
        // Lays out four 21-byte blocks: head at 0–20, then data1, data3 and data4, ending at 84
        // bytes.
        byte[] appUserNameZig = new byte[84];
        for (int i = 0; i < 84; i++) {
            if (i >= 0 && i < 21) {
                appUserNameZig[i] = head[i];
            } else if (21 <= i && i < 42) {
                appUserNameZig[i] = data1[i - 21];
            } else if (42 <= i && i < 63) {
                appUserNameZig[i] = data3[i - 42];
            } else if (63 <= i && i < 84) {
                appUserNameZig[i] = data4[i - 63];
            }
        }
        return appUserNameZig;
    }

    /**
     * 组合
     */
    private static byte[] get(byte[] head, byte[] data1, byte[] data3, byte[] data4, byte[] data2) {
        // Writes the blocks in parameter order, so data2, the last parameter, lands at 84–104.
        byte[] appUserNameZig = new byte[105];
        for (int i = 0; i < 105; i++) {
            if (i >= 0 && i < 21) {
                appUserNameZig[i] = head[i];
            } else if (21 <= i && i < 42) {
                appUserNameZig[i] = data1[i - 21];
            } else if (42 <= i && i < 63) {
                appUserNameZig[i] = data3[i - 42];
            } else if (63 <= i && i < 84) {
                appUserNameZig[i] = data4[i - 63];
            } else if (84 <= i && i < 105) {
                appUserNameZig[i] = data2[i - 84];
            }
        }
        return appUserNameZig;
    }

    public static int getCCTValue(int h) {
        int roundValue = 155;
        // Maps hue onto a value between 155 and 450. h = 0 gives 1000000/2222.22 = 450, h = 180
        // gives 231, and h = 360 gives 155. Anything outside that band is clamped.
        int x = Math.round(1000000f / (2222.2222f + h * 11.748375f));
        x = x > (roundValue + 295) ? (roundValue + 295) : x < roundValue ? roundValue : x;
        return x;
    }

    /**
     * Target id 1 is 0, and ids 2 and 3 take the high and low bytes of nModeId's low 16 bits. For
     * example, 0x1234 gives 0x12, 0x34. fun_id goes to parameter1, the other parameters are 0, and
     * the order fields are fixed.
     */
    public static byte[] getZigDeleteData(int nModeId, int fun_id) {
        ZigbeeData zigPage2 = new ZigbeeData();
        zigPage2.setSerial_number((byte) Constents.currentSerial_number);
        zigPage2.setSource_id1((byte) 0);
        zigPage2.setSource_id2((byte) 0);
        zigPage2.setSource_id3((byte) 0);
        zigPage2.setMode((byte) 0x01);
        zigPage2.setTarget_id1((byte) 0);
        int v = (nModeId >> 8) & 0xFF;
        zigPage2.setTarget_id2((byte) v);
        int v2 = (nModeId) & 0xFF;
        zigPage2.setTarget_id3((byte) v2);
        zigPage2.setOrder_groupid((byte) 0x05);
        zigPage2.setOrder1((byte) 0x00);
        zigPage2.setOrder2((byte) 0x05);
        zigPage2.setOrder_markid((byte) 0x11);
        zigPage2.setParameter1((byte) fun_id);
        zigPage2.setParameter2((byte) 0);
        zigPage2.setParameter3((byte) 0);
        zigPage2.setParameter4((byte) 0);
        zigPage2.setParameter5((byte) 0);
        return zigPage2.getData();
    }

    /**
     * Same command layout as getZigDeleteData, but with mode 0x03 and 0xFF in all three target ids
     * and in parameter1.
     */
    public static byte[] getZigDeleteDataAll() {
        ZigbeeData zigPage2 = new ZigbeeData();
        zigPage2.setSerial_number((byte) Constents.currentSerial_number);
        zigPage2.setSource_id1((byte) 0);
        zigPage2.setSource_id2((byte) 0);
        zigPage2.setSource_id3((byte) 0);
        zigPage2.setMode((byte) 0x03);
        zigPage2.setTarget_id1((byte) 0xFF);
        zigPage2.setTarget_id2((byte) 0xFF);
        zigPage2.setTarget_id3((byte) 0xFF);
        zigPage2.setOrder_groupid((byte) 0x05);
        zigPage2.setOrder1((byte) 0x00);
        zigPage2.setOrder2((byte) 0x05);
        zigPage2.setOrder_markid((byte) 0x11);
        zigPage2.setParameter1((byte) 0xFF);
        zigPage2.setParameter2((byte) 0);
        zigPage2.setParameter3((byte) 0);
        zigPage2.setParameter4((byte) 0);
        zigPage2.setParameter5((byte) 0);
        return zigPage2.getData();
    }
}
