/*
 * Rebuilds Zigbee device reports from the raw TCP byte stream. Each call prepends the leftover
 * bytes from the previous call, cuts 21-byte frames that start with 0xA5, and collects one
 * device's frames from mark 0x21 to 0x2C. It then posts the decoded ZigbeeReceiveInfo to the
 * handler. Adding and scanning keep separate static buffers, so their streams never mix, but every
 * caller of one mode shares that mode's buffer.
 */
package com.lorralix.easyhome.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZigbeeReceiveInfo;
import com.lorralix.easyhome.client.TcpClient;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 处理添加和扫描zigbee设备时网关发来的数据，收齐一台设备的信息帧后发给handler
 */
public class HandleZigbeeDataUtils2 {

    // 添加时正在收的那台设备的信息帧
    public static ArrayList<String> addZigebee = new ArrayList<>();
    // 添加时上次没收完的半帧
    public static byte[] temp = new byte[0];
    // 扫描时正在收的那台设备的信息帧
    private static ArrayList<String> scanZigbee = new ArrayList<>();
    // 扫描时上次没收完的半帧
    private static byte[] scanTemp = new byte[0];

    /**
     * 添加：258 "zigbee_new"
     */
    public static void handleEveryAddZigbeeReceive(byte[] bytes, Handler handler) {
        // The returned tail replaces temp, so a frame split across two TCP reads is completed on
        // the next call.
        temp = handleEvery(ZwaveSendDataUtils.concatAll(temp, bytes), addZigebee, handler, 258, "zigbee_new");
    }

    /**
     * 扫描：514 "zigbee_scan"
     */
    public static void handleEveryScanZigbeeReceive(byte[] bytes, Handler handler) {
        scanTemp = handleEvery(ZwaveSendDataUtils.concatAll(scanTemp, bytes), scanZigbee, handler, 514, "zigbee_scan");
    }

    // 按21字节切帧，0x21到0x2C收齐12帧就是一台设备，返回剩下不够一帧的字节
    private static byte[] handleEvery(byte[] bytes, ArrayList<String> frames, Handler handler, int what, String key) {
        // Leading bytes are dropped one by one until 0xA5 is found, and fewer than 21 bytes are
        // kept as they are for the next call. E.g. 50 bytes starting with 0xA5, with another 0xA5
        // at index 21, yield two frames and an 8-byte tail.
        while (bytes.length >= 21) {
            if (bytes[0] != (byte) 0xA5) {
                bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
                continue;
            }
            String frame = TcpClient.getStringByBytes(Arrays.copyOfRange(bytes, 0, 21));
            bytes = Arrays.copyOfRange(bytes, 21, bytes.length);
            int mark = HandleZigbeeDataUtils.getInteger(frame.substring(26, 28));
            // A 0x21 frame starts a new device and discards any incomplete one.
            if (mark == 0x21) {
                frames.clear();
            }
            if (mark >= 0x21 && mark <= 0x2C) {
                frames.add(frame);
            }
            // A report is posted only when exactly 12 frames were collected; otherwise the frames
            // wait until the next 0x21 clears them.
            if (mark == 0x2C && frames.size() == 12) {
                Message msg = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putSerializable(key, HandleZigbeeDataUtils.getScan(frames));
                msg.setData(data);
                msg.what = what;
                handler.sendMessage(msg);
                frames.clear();
            }
        }
        return bytes;
    }

    /**
     * zigbee : type 0
     */
    public static LampsInfo getInfo(ZigbeeReceiveInfo zigbeeReceiveInfo) {
        LampsInfo info = new LampsInfo();
        info.setLamp_type(0);
        info.setLamp_rf_type(zigbeeReceiveInfo.getLampType());
        info.setLamp_name(zigbeeReceiveInfo.getModleid());
        // Any on_off value other than 1 is shown as off.
        info.setLamp_status(zigbeeReceiveInfo.getOn_off() == 1);
        info.setLamp_zigbee_nodeid(zigbeeReceiveInfo.getNodeid());
        info.setLamp_zigbee_sourceid(zigbeeReceiveInfo.getSrouceid());
        info.setLamp_zigbee_mac(zigbeeReceiveInfo.getMac());
        info.setLamp_zigbee_factorynumber(zigbeeReceiveInfo.getFactory_number());
        info.setLamp_zigbee_factoryname(zigbeeReceiveInfo.getFactory_name());
        info.setLamp_zigbee_version(zigbeeReceiveInfo.getVersion());
        info.setLamp_zigbee_modleid(zigbeeReceiveInfo.getModleid());
        return info;
    }
}
