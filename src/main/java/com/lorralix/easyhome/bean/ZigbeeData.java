/*
 * Builds the 21-byte command frames sent to Zigbee devices, one factory per command, plus a few
 * that join several frames into one buffer. Each factory fills the header, addressing, command and
 * parameter bytes through the setters. It then calls getData, which lays the fields out in wire
 * order and writes the checksum into byte 19. Every call to setSerial_number stamps the frame with
 * the shared counter Constents.currentSerial_number and advances it, so each frame built uses up
 * one serial number, including each part of a multi-frame command. The three instance builders
 * overwrite the receiver's own fields, while the static builders work on a fresh object whose
 * start, end and hold fields keep their declared defaults unless set. The single-shot timer
 * builder also writes the computed date back into the event record and saves it on a background
 * thread.
 */
package com.lorralix.easyhome.bean;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.utils.DataUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the twenty-one fields of one frame, one per wire byte. A fresh instance has start 0xA5,
 * end 0xAA and zero in every other byte until setters change them. Instances are plain mutable
 * holders with no locking, so sharing one across threads while a builder runs would mix the fields
 * of two frames.
 */
public class ZigbeeData {

    // 數據幀頭
    byte start = (byte) 0xA5;

    // 包序號
    byte serial_number;

    // 源ID
    byte source_id1 = 0x00;
    byte source_id2 = 0x00;
    byte source_id3 = 0x00;

    // 設備id類型
    byte mode;

    // 目標ID
    byte target_id1;
    /**
     * In unicast frames target_id2 and target_id3 carry the high and low byte of a 16-bit terminal
     * ID after target_id1 0x00. In broadcast frames all three target bytes are 0xFF and the mode
     * byte is 0x03.
     */
    byte target_id2;
    byte target_id3;

    // 保留未使用
    byte hold = 0x00;

    // 控制類別
    byte order_groupid;
    /**
     * order1 is zero in every frame this class builds. order_groupid picks the command family and
     * order2 the command within it, so the pair of them tells most commands apart.
     */
    byte order1;
    byte order2;
    /**
     * order_markid is 0x11 in most frames. The area overloads, the group join parts (0x41 to
     * 0x44), the timer frames (0x41, 0x51, 0x52) and the MAC frames (0x21, 0x22) put their own
     * value here.
     */
    byte order_markid;

    // 控制參數
    byte parameter1;
    /**
     * The builders set all five parameters, zeroing the unused ones explicitly. The instance
     * builders need this because their fields may still hold values from an earlier frame built on
     * the same object.
     */
    byte parameter2;
    byte parameter3;
    byte parameter4;
    byte parameter5;

    // 校驗碼
    byte check;

    // 數據幀尾
    byte end = (byte) 0xAA;
    public byte getStart() {
        return start;
    }

    public void setStart(byte start) {
        this.start = start;
    }

    public byte getSerial_number() {
        return serial_number;
    }

    /**
     * Stores the byte as this frame's serial and sets the shared counter to its sign-extended
     * value plus one, so the next builder that reads Constents.currentSerial_number gets the
     * following number. Trace: a counter of 127 is cast to 0x7F and the counter becomes 128. The
     * next frame casts 128 to 0x80 (int -128) and leaves -127, which the following cast turns into
     * 0x81. Frames therefore carry 0x00 to 0xFF in turn, and the counter returns to 0 after a
     * frame with 0xFF (-1).
     */
    public void setSerial_number(byte serial_number) {
        // Widening a byte sign-extends it, so values 0x80 to 0xFF arrive here as -128 to -1.
        int serial = serial_number;
        if (serial == 256){
            serial=0;
        }
        this.serial_number = (byte) serial;
        // The increment comes after the store, so this frame keeps the value it was given and only
        // later frames see the new count.
        serial++;
        Constents.currentSerial_number=serial;
    }

    public byte getSource_id1() {
        return source_id1;
    }

    public void setSource_id1(byte source_id1) {
        this.source_id1 = source_id1;
    }

    public byte getSource_id2() {
        return source_id2;
    }

    public void setSource_id2(byte source_id2) {
        this.source_id2 = source_id2;
    }

    public byte getSource_id3() {
        return source_id3;
    }

    public void setSource_id3(byte source_id3) {
        this.source_id3 = source_id3;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public byte getTarget_id1() {
        return target_id1;
    }

    public void setTarget_id1(byte target_id1) {
        this.target_id1 = target_id1;
    }

    public byte getTarget_id2() {
        return target_id2;
    }

    public void setTarget_id2(byte target_id2) {
        this.target_id2 = target_id2;
    }

    public byte getTarget_id3() {
        return target_id3;
    }

    public void setTarget_id3(byte target_id3) {
        this.target_id3 = target_id3;
    }

    public byte getHold() {
        return hold;
    }

    public void setHold(byte hold) {
        this.hold = hold;
    }

    public byte getOrder_groupid() {
        return order_groupid;
    }

    public void setOrder_groupid(byte order_groupid) {
        this.order_groupid = order_groupid;
    }

    public byte getOrder1() {
        return order1;
    }

    public void setOrder1(byte order1) {
        this.order1 = order1;
    }

    public byte getOrder2() {
        return order2;
    }

    public void setOrder2(byte order2) {
        this.order2 = order2;
    }

    public byte getOrder_markid() {
        return order_markid;
    }

    public void setOrder_markid(byte order_markid) {
        this.order_markid = order_markid;
    }

    public byte getParameter1() {
        return parameter1;
    }

    public void setParameter1(byte parameter1) {
        this.parameter1 = parameter1;
    }

    public byte getParameter2() {
        return parameter2;
    }

    public void setParameter2(byte parameter2) {
        this.parameter2 = parameter2;
    }

    public byte getParameter3() {
        return parameter3;
    }

    public void setParameter3(byte parameter3) {
        this.parameter3 = parameter3;
    }

    public byte getParameter4() {
        return parameter4;
    }

    public void setParameter4(byte parameter4) {
        this.parameter4 = parameter4;
    }

    public byte getParameter5() {
        return parameter5;
    }

    public void setParameter5(byte parameter5) {
        this.parameter5 = parameter5;
    }

    public byte getCheck() {
        return check;
    }

    public void setCheck(byte check) {
        this.check = check;
    }

    public byte getEnd() {
        return end;
    }

    public void setEnd(byte end) {
        this.end = end;
    }

    // 校驗碼為第1至18字節之和的低8位
    public byte[] getData() {
        // Array order is the wire order: index 0 start, 1 serial, 2 to 4 source, 5 mode, 6 to 8
        // target, 9 hold, 10 to 13 the order fields, 14 to 18 the parameters, 19 check, 20 end.
        byte[] bs = {start, serial_number, source_id1, source_id2, source_id3, mode,
                target_id1, target_id2, target_id3, hold, order_groupid, order1, order2,
                order_markid, parameter1, parameter2, parameter3, parameter4, parameter5, check, end};
        // The sum runs over indices 1 to 18, so it skips the start byte, the old check value and
        // the end byte. Bytes are added as signed ints, which leaves the same low 8 bits as an
        // unsigned sum. Example: the scan frame with serial 5 gives 5 + 3 + 3 × (-1) + 1 + 0x11 =
        // 23, stored as 0x17. Unsigned, the same bytes give 5 + 3 + 765 + 1 + 17 = 791, and 791 &
        // 0xFF is also 23.
        int sum = 0;
        for (int i = 1; i < 19; i++) {
            sum += bs[i];
        }
        // Only the returned array receives the checksum. The check field itself is left as it was,
        // and each call builds a new array.
        bs[19] = (byte) (sum & 0xff);
        return bs;

    }

    // 開始掃描設備（廣播）
    public byte[] getScanAndAddData() {
        // Reuses this instance rather than a fresh one. Every field except check is overwritten,
        // so no value from a previous frame on this object leaks into this one. This is the
        // broadcast layout: mode 0x03, target FF FF FF, group 0x00 with order2 0x01.
        setStart((byte) 0xA5);
        // Reading the counter and passing it to setSerial_number both stamps this frame and
        // advances the counter for the next builder.
        setSerial_number((byte) Constents.currentSerial_number);
        setSource_id1((byte) 0x00);
        setSource_id2((byte) 0x00);
        setSource_id3((byte) 0x00);
        setMode((byte) 0x03);
        setTarget_id1((byte) 0xff);
        setTarget_id2((byte) 0xff);
        setTarget_id3((byte) 0xff);
        setHold((byte) 0x00);
        setOrder_groupid((byte) 0x00);
        setOrder1((byte) 0x00);
        setOrder2((byte) 0x01);
        setOrder_markid((byte) 0x11);
        setParameter1((byte) 0x00);
        setParameter2((byte) 0x00);
        setParameter3((byte) 0x00);
        setParameter4((byte) 0x00);
        setParameter5((byte) 0x00);
        setEnd((byte) 0xAA);
        return getData();
    }

    // 獲取全部在網設備（廣播）
    public byte[] getAllData() {
        // Same broadcast frame as getScanAndAddData, differing only in order2 0x05.
        setStart((byte) 0xA5);
        setSerial_number((byte) Constents.currentSerial_number);
        setSource_id1((byte) 0x00);
        setSource_id2((byte) 0x00);
        setSource_id3((byte) 0x00);
        setMode((byte) 0x03);
        setTarget_id1((byte) 0xff);
        setTarget_id2((byte) 0xff);
        setTarget_id3((byte) 0xff);
        setHold((byte) 0x00);
        setOrder_groupid((byte) 0x00);
        setOrder1((byte) 0x00);
        setOrder2((byte) 0x05);
        setOrder_markid((byte) 0x11);
        setParameter1((byte) 0x00);
        setParameter2((byte) 0x00);
        setParameter3((byte) 0x00);
        setParameter4((byte) 0x00);
        setParameter5((byte) 0x00);
        setEnd((byte) 0xAA);
        return getData();
    }

    // 停止掃描設備（廣播）
    public byte[] getStopScanData() {
        // Same broadcast layout again, with order2 0x09.
        setStart((byte) 0xA5);
        setSerial_number((byte) Constents.currentSerial_number);
        setSource_id1((byte) 0x00);
        setSource_id2((byte) 0x00);
        setSource_id3((byte) 0x00);
        setMode((byte) 0x03);
        setTarget_id1((byte) 0xff);
        setTarget_id2((byte) 0xff);
        setTarget_id3((byte) 0xff);
        setHold((byte) 0x00);
        setOrder_groupid((byte) 0x00);
        setOrder1((byte) 0x00);
        setOrder2((byte) 0x09);
        setOrder_markid((byte) 0x11);
        setParameter1((byte) 0x00);
        setParameter2((byte) 0x00);
        setParameter3((byte) 0x00);
        setParameter4((byte) 0x00);
        setParameter5((byte) 0x00);
        setEnd((byte) 0xAA);
        return getData();
    }

    /**
     * Unicast frame to one terminal, built on a fresh object, so start, end and hold come from the
     * field defaults. The terminal ID is split big-endian into target_id2 and target_id3; for
     * example, 0x1234 gives 0x12 and 0x34, and bits above 16 are dropped. bindID is split the same
     * way into parameter1 and parameter2. bindType keeps only its low byte in parameter3.
     */
    public static byte[] getBindData(int terminalID, int bindID, int bindType) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x00);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x07);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) ((bindID >> 8) & 0xff));
        zigbeeData.setParameter2((byte) (bindID & 0xff));
        zigbeeData.setParameter3((byte) bindType);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        return zigbeeData.getData();
    }

    /**
     * Same layout as getBindData, with order2 0x08 in place of 0x07.
     */
    public static byte[] getUnbindData(int terminalID, int bindID, int bindType) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x00);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x08);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) ((bindID >> 8) & 0xff));
        zigbeeData.setParameter2((byte) (bindID & 0xff));
        zigbeeData.setParameter3((byte) bindType);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        return zigbeeData.getData();
    }

    /**
     * Unicast command 0x02 in group 0x00 with all parameters zero. Start, end and hold keep their
     * field defaults.
     */
    public static byte[] getResetData(int terminalID) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x00);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x02);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x00);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        return zigbeeData.getData();
    }

    /**
     * Broadcast frame with order2 0x11 and no parameters. Like the other static builders, it takes
     * a new serial from the shared counter.
     */
    public static byte[] restore() {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x03);
        zigbeeData.setTarget_id1((byte) 0xff);
        zigbeeData.setTarget_id2((byte) 0xff);
        zigbeeData.setTarget_id3((byte) 0xff);
        zigbeeData.setOrder_groupid((byte) 0x00);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x11);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x00);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        return zigbeeData.getData();
    }

    // 四幀加入分組指令拼接為一條84字節的數據
    public static byte[] getAddGroupID(int terminalID, int groupID) {
        // Each call takes the next serial, so the four parts carry successive serial numbers
        // unless another frame is built in between. The parts differ only in order_markid, 0x41 to
        // 0x44.
        byte[] range1ScanData = AddGroupID(terminalID, groupID, 0x41);
        byte[] range2ScanData = AddGroupID(terminalID, groupID, 0x42);
        byte[] range3ScanData = AddGroupID(terminalID, groupID, 0x43);
        byte[] range4ScanData = AddGroupID(terminalID, groupID, 0x44);
        // Result is 84 bytes: part 0x41 at offsets 0 to 20, 0x42 at 21 to 41, 0x43 at 42 to 62 and
        // 0x44 at 63 to 83.
        return get(range1ScanData, range2ScanData, range3ScanData, range4ScanData);
    }

    /**
     * Unicast group command 0x07/0x02 to one terminal. parameter1 is 0x01 here, against 0xFF in
     * getDeleteAllGroupId. The group ID goes big-endian into parameter2 and parameter3.
     */
    public static byte[] getDeleteGroupId(int terminalID, int groupID) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x07);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x02);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x01);
        zigbeeData.setParameter2((byte) ((groupID >> 8) & 0xff));
        zigbeeData.setParameter3((byte) (groupID & 0xff));
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Broadcast version of the same 0x07/0x02 command: mode 0x03 and target FF FF FF replace the
     * single terminal address.
     */
    public static byte[] getDeleteGroupIdByGroupId(int groupID) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x03);
        zigbeeData.setTarget_id1((byte) 0xff);
        zigbeeData.setTarget_id2((byte) 0xff);
        zigbeeData.setTarget_id3((byte) 0xff);
        zigbeeData.setOrder_groupid((byte) 0x07);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x02);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x01);
        zigbeeData.setParameter2((byte) ((groupID >> 8) & 0xff));
        zigbeeData.setParameter3((byte) (groupID & 0xff));
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Differs from getDeleteGroupId only in parameter1, which is 0xFF instead of 0x01. The group
     * ID is still written into parameter2 and parameter3.
     */
    public static byte[] getDeleteAllGroupId(int terminalID, int groupID) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x07);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x02);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0xFF);
        zigbeeData.setParameter2((byte) ((groupID >> 8) & 0xff));
        zigbeeData.setParameter3((byte) (groupID & 0xff));
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Copies index by index: for i below 21 it reads range1Data[i], and each later block subtracts
     * its start offset, so i = 50 reads range3Data[8]. Each input must hold at least 21 bytes or
     * the copy throws ArrayIndexOutOfBoundsException. Bytes beyond the 21st in any input are
     * ignored.
     */
    private static byte[] get(byte[] range1Data, byte[] range2Data, byte[] range3Data, byte[] range4Data) {
        byte[] data = new byte[84];
        for (int i = 0; i < 84; i++) {
            if (0 <= i && i < 21) {
                data[i] = range1Data[i];
            } else if (21 <= i && i < 42) {
                data[i] = range2Data[i - 21];
            } else if (42 <= i && i < 63) {
                data[i] = range3Data[i - 42];
            } else if (63 <= i && i < 84) {
                data[i] = range4Data[i - 63];
            }

        }
        return data;
    }

    /**
     * Builds one part of the group join command: group 0x07, order2 0x01, to one terminal, with
     * the group ID big-endian in parameter1 and parameter2. range is cast straight into
     * order_markid, so only its low byte is sent. Called alone, it yields a single 21-byte part
     * and advances the serial once.
     */
    public static byte[] AddGroupID(int terminalID, int groupID, int range) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x07);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) range);
        zigbeeData.setParameter1((byte) ((groupID >> 8) & 0xff));
        zigbeeData.setParameter2((byte) (groupID & 0xff));
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    升降窗帘到指定位置
    public static byte[] liftData(int terminalID, int value) {
        // Group 0x08 holds the curtain commands: order2 0x01 here, 0x02 in tiltData and 0x03 in
        // motorStopData. Only the low 8 bits of value reach parameter1, so 300 (0x12C) would be
        // sent as 0x2C.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x08);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) (value));
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    傾斜窗帘到指定角度
    public static byte[] tiltData(int terminalID, int value) {
        // Same frame as liftData except order2 0x02. value is truncated to one byte in the same
        // way.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x08);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x02);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) (value));
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    停止窗帘的當前動作
    public static byte[] motorStopData(int terminalID) {
        // Stop carries no parameter, so all five are zero.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x08);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x03);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x00);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    開關控制，recovery 為 true 時 Mode 為 02
    public static byte[] getOnData(int terminalID, boolean recovery) {
        // Apart from the mode byte, a recovery frame is identical to a normal one: group 0x01,
        // order2 0x01, markid 0x11 and zero parameters.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        if (recovery) {
            zigbeeData.setMode((byte) 0x02);
        } else {
            zigbeeData.setMode((byte) 0x01);
        }
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x01);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x00);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Java picks this overload when the third argument is a byte, and the boolean overload when it
     * is a boolean. Here mode is always 0x01 and the area byte replaces markid 0x11, so no frame
     * built here carries both recovery mode and an area.
     */
    public static byte[] getOnData(int terminalID, byte area) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x01);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) area);
        zigbeeData.setParameter1((byte) 0x00);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Same as the recovery form of getOnData except order2 0x02, which separates off from on.
     */
    public static byte[] getOffData(int terminalID, boolean recovery) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        if (recovery) {
            zigbeeData.setMode((byte) 0x02);
        } else {
            zigbeeData.setMode((byte) 0x01);
        }
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x01);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x02);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x00);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Area form of the off command: fixed mode 0x01, with the area byte in order_markid.
     */
    public static byte[] getOffData(int terminalID, byte area) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x01);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x02);
        zigbeeData.setOrder_markid((byte) area);
        zigbeeData.setParameter1((byte) 0x00);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Group 0x03 with order2 0x0A. previousRGB goes to parameter1 and currentRGB to parameter2, so
     * both bytes travel in one frame. recovery only switches the mode to 0x02.
     */
    public static byte[] getRgbData(int terminalID, byte previousRGB, byte currentRGB, boolean recovery) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        if (recovery) {
            zigbeeData.setMode((byte) 0x02);
        } else {
            zigbeeData.setMode((byte) 0x01);
        }
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x03);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x0A);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) previousRGB);
        zigbeeData.setParameter2((byte) currentRGB);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Area overload of the RGB frame: fixed mode 0x01, area in order_markid, and parameters laid
     * out as in the recovery form.
     */
    public static byte[] getRgbData(int terminalID, byte previousRGB, byte currentRGB, byte area) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x03);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x0A);
        zigbeeData.setOrder_markid((byte) area);
        zigbeeData.setParameter1((byte) previousRGB);
        zigbeeData.setParameter2((byte) currentRGB);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    亮度控制
    public static byte[] getBrData(int terminalID, byte aa, boolean recovery) {
        // Group 0x02, order2 0x01, with the single byte aa in parameter1. recovery picks mode 0x02
        // over 0x01.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        if (recovery) {
            zigbeeData.setMode((byte) 0x02);
        } else {
            zigbeeData.setMode((byte) 0x01);
        }
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x02);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) aa);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Area overload of the brightness frame: mode fixed at 0x01, area in order_markid, aa in
     * parameter1.
     */
    public static byte[] getBrData(int terminalID, byte aa, byte area) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x02);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) area);
        zigbeeData.setParameter1((byte) aa);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    色溫控制
    public static byte[] getCCTData(int terminalID, byte aa, byte bb, boolean recovery) {
        // Shares group 0x03 with the RGB and run commands but uses order2 0x01. aa and bb fill
        // parameter1 and parameter2 unchanged.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        if (recovery) {
            zigbeeData.setMode((byte) 0x02);
        } else {
            zigbeeData.setMode((byte) 0x01);
        }
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x03);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) aa);
        zigbeeData.setParameter2((byte) bb);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Area overload of the colour temperature frame, with the same parameter layout as the
     * recovery form.
     */
    public static byte[] getCCTData(int terminalID, byte aa, byte bb, byte area) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x03);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) area);
        zigbeeData.setParameter1((byte) aa);
        zigbeeData.setParameter2((byte) bb);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    Parameter1：01 開始執行，03 停止執行
    public static byte[] getStartRunData(int terminalID, byte aa, boolean recovery) {
        // Group 0x03 with order2 0x07. parameter1 is fixed at 0x01 and aa goes in parameter2.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        if (recovery) {
            zigbeeData.setMode((byte) 0x02);
        } else {
            zigbeeData.setMode((byte) 0x01);
        }
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x03);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x07);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x01);
        zigbeeData.setParameter2((byte) aa);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Area overload of the start frame with parameter1 0x01. The stop command has no area overload
     * in this class.
     */
    public static byte[] getStartRunData(int terminalID, byte aa, byte area) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x03);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x07);
        zigbeeData.setOrder_markid((byte) area);
        zigbeeData.setParameter1((byte) 0x01);
        zigbeeData.setParameter2((byte) aa);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Identical to the recovery form of getStartRunData except parameter1 0x03.
     */
    public static byte[] getStopRunData(int terminalID, byte aa, boolean recovery) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        if (recovery) {
            zigbeeData.setMode((byte) 0x02);
        } else {
            zigbeeData.setMode((byte) 0x01);
        }
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x03);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x07);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x03);
        zigbeeData.setParameter2((byte) aa);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    保存情景
    public static byte[] getStoreScene(int terminalID, byte sceneID, boolean recovery) {
        // Group 0x04 covers scenes: order2 0x01 here and 0x02 in getRecallScene. Both put the
        // scene number in parameter1.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        if (recovery) {
            zigbeeData.setMode((byte) 0x02);
        } else {
            zigbeeData.setMode((byte) 0x01);
        }
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x04);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) sceneID);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    調用情景
    public static byte[] getRecallScene(int terminalID, byte sceneID, boolean recovery) {
        // Only order2 (0x02) differs from getStoreScene.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        if (recovery) {
            zigbeeData.setMode((byte) 0x02);
        } else {
            zigbeeData.setMode((byte) 0x01);
        }
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x04);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x02);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) sceneID);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    廣播發送當前時間，Parameter1-5 為年（減2000）、月、日、時、分
    public static byte[] sendCurrentTime(int terminalID) {
        // The clock is read once, in the device's default time zone, so all five parameters come
        // from the same instant. The frame is always broadcast to FF FF FF with mode 0x03.
        Time time = new Time();
        time.setToNow();
        ZigbeeData zigbeeData = new ZigbeeData();
        // There is no setStart or setEnd call here, so the field defaults 0xA5 and 0xAA frame this
        // message.
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x03);
        zigbeeData.setTarget_id1((byte) 0xff);
        zigbeeData.setTarget_id2((byte) 0xff);
        zigbeeData.setTarget_id3((byte) 0xff);
        zigbeeData.setOrder_groupid((byte) 0x05);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x01);
        zigbeeData.setOrder_markid((byte) 0x11);
        // The year offset from 2000 is cast to one byte, so only offsets 0 to 255 survive
        // unchanged. Time.month is zero-based, which is why the next line adds one: index 0 is
        // sent as 1.
        zigbeeData.setParameter1((byte) (time.year - 2000));
        zigbeeData.setParameter2((byte) (time.month + 1));
        zigbeeData.setParameter3((byte) time.monthDay);
        zigbeeData.setParameter4((byte) time.hour);
        zigbeeData.setParameter5((byte) time.minute);
        return zigbeeData.getData();
    }

    /**
     * Unicast frame in the time group 0x05 with order2 0x02 and no parameters. sendCurrentTime, by
     * contrast, broadcasts with order2 0x01 and carries the clock values.
     */
    public static byte[] getCurrentTime(int terminalID) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x05);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x02);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) 0x00);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    按星期重複的定時事件
    //    Parameter3：最高位固定為1，星期日對應第6位，星期一至星期六對應第0-5位
    public static byte[] getWeek1(int terminalID, EventInfo eventInfo, int a) {
        // Timer frame with group 0x05, order2 0x03 and markid 0x41. a is cast to one byte for
        // parameter1.
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x05);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x03);
        zigbeeData.setOrder_markid((byte) 0x41);
        zigbeeData.setParameter1((byte) a);

        // parameter2 is 0x01 when isEvent_iswork() is true and 0x02 otherwise.
        if (eventInfo.isEvent_iswork()) {
            zigbeeData.setParameter2((byte) 0x01);
        } else {
            zigbeeData.setParameter2((byte) 0x02);

        }

        // The week string is a comma-separated list of day numbers: 0 maps to bit 6 and each n
        // from 1 to 6 to bit n-1. Example: "1,3,0" sets bits 0, 2 and 6, giving 0x45, and 0x80 |
        // 0x45 = 0xC5 is sent. Listing a day twice sets the same bit again, with no effect.
        String eventWeek = eventInfo.getEvent_week();
        int week = 0;
        // A null or empty string leaves week at 0, so parameter3 becomes 0x80 with no day bits.
        if (!TextUtils.isEmpty(eventWeek)) {
            String weekStrings[] = eventWeek.split(",");
            for (int i = 0; i < weekStrings.length; i++) {
                // parseInt does not trim whitespace. An entry such as " 3", or any non-numeric
                // entry, throws NumberFormatException out of this builder before any frame is
                // returned.
                int w = Integer.parseInt(weekStrings[i]);
                if (w == 0){
                    week |= 1 << 6;
                }else {
                    week |= 1 << (w - 1);
                }
            }
        }
        zigbeeData.setParameter3((byte) (0x80 | week));


        // 12小時制轉為24小時制
        int ampm = eventInfo.getEvent_ampm();
        int hour = eventInfo.getEvent_hour();
        // ampm 0 keeps hours 1 to 11 and turns 12 into 0. Any other ampm keeps 12 and adds 12 to
        // the rest. Example: ampm 1 with hour 7 becomes 19, and ampm 1 with hour 12 stays 12.
        if (ampm == 0) {
            if (hour == 12) {
                hour = 0;
            }
        } else {
            if (hour == 12) {
                hour = 12;
            } else {
                hour += 12;
            }
        }
        // Hour and minute are written unchecked, each cast to one byte.
        zigbeeData.setParameter4((byte) (hour));
        zigbeeData.setParameter5((byte) (eventInfo.getEvent_minute()));
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    /**
     * Same timer group and order2 0x04 as getDay2, but with markid 0x51. Only a and the iswork
     * flag are sent, the remaining three parameters are zero, and the event's date and time are
     * not read.
     */
    public static byte[] getDay1(int terminalID, EventInfo eventInfo, int a) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x05);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x04);
        zigbeeData.setOrder_markid((byte) 0x51);
        zigbeeData.setParameter1((byte) a);

        if (eventInfo.isEvent_iswork()) {
            zigbeeData.setParameter2((byte) 0x01);
        } else {
            zigbeeData.setParameter2((byte) 0x02);

        }
        zigbeeData.setParameter3((byte) (0x00));
        zigbeeData.setParameter4((byte) (0x00));
        zigbeeData.setParameter5((byte) (0x00));
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    單次定時事件：設定時間今天已過則定在明天，並把日期寫回數據庫
    public static byte[] getDay2(int terminalID, EventInfo eventInfo, Context context) {
        // A new single-thread executor is created on each call and used for the one database write
        // below.
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x05);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x04);
        // markid 0x52 separates this single-shot timer from the 0x51 form built by getDay1.
        zigbeeData.setOrder_markid((byte) 0x52);

        Time time = new Time();
        // The current time is read once. It is used for the past-or-future test, for the date on
        // the today branch and for the seconds written back on both branches.
        time.setToNow();
        {
            int ampm = eventInfo.getEvent_ampm();
            int hour = eventInfo.getEvent_hour();

            // Same 12-hour to 24-hour conversion as in getWeek1: ampm 0 maps 12 to 0, and any
            // other ampm adds 12 except to 12.
            if (ampm == 0) {
                if (hour == 12) {
                    hour = 0;
                }
            } else {
                if (hour == 12) {
                    hour = 12;
                } else {
                    hour += 12;
                }
            }
            // A time equal to the current minute counts as passed. Example: at 14:30, an event
            // with ampm 1, hour 2 and minute 30 becomes 14:30 and moves to tomorrow, while minute
            // 31 stays today.
            if (hour < time.hour || (hour == time.hour && eventInfo.getEvent_minute() <= time.minute)) {
                Time timeTmp = new Time();
                // Tomorrow is found by adding 86,400,000 ms (24 hours) to the current clock and
                // reading the date back in the default time zone. Month and year therefore roll
                // over by themselves at the end of a month or year.
                timeTmp.set(System.currentTimeMillis()+86400000);
                zigbeeData.setParameter1((byte) (timeTmp.year - 2000));
                zigbeeData.setParameter2((byte) (timeTmp.month + 1));
                zigbeeData.setParameter3((byte) (timeTmp.monthDay));
                zigbeeData.setParameter4((byte) (hour));
                zigbeeData.setParameter5((byte) (eventInfo.getEvent_minute()));
                // The event is updated in memory with the full year and a 1-based month, while the
                // frame carries the year minus 2000. The seconds come from the original now
                // reading, not from the shifted time.
                eventInfo.setEvent_year(timeTmp.year);
                eventInfo.setEvent_month(timeTmp.month+1);
                eventInfo.setEvent_day(timeTmp.monthDay);
                eventInfo.setEvent_second(time.second);
            } else {
                zigbeeData.setParameter1((byte) (time.year - 2000));
                zigbeeData.setParameter2((byte) (time.month + 1));
                zigbeeData.setParameter3((byte) (time.monthDay));
                zigbeeData.setParameter4((byte) (hour));
                zigbeeData.setParameter5((byte) (eventInfo.getEvent_minute()));
                eventInfo.setEvent_year(time.year);
                eventInfo.setEvent_month(time.month + 1);
                eventInfo.setEvent_day(time.monthDay);
                eventInfo.setEvent_second(time.second);
            }
        }
        // The database update runs on the executor's thread, so the frame can be returned before
        // the write finishes. The task captures context and the same eventInfo object the caller
        // holds, so later changes by the caller may race with the write.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                EventDao eventDao = new EventDao(context);
                eventDao.update(eventInfo);
            }
        });
        return zigbeeData.getData();
    }

    /**
     * Timer group 0x05 with order2 0x05. a, cast to a byte, is the only non-zero parameter.
     */
    public static byte[] deleteEvent(int terminalID, int a) {
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0xA5);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x01);
        zigbeeData.setTarget_id1((byte) 0x00);
        zigbeeData.setTarget_id2((byte) ((terminalID >> 8) & 0xff));
        zigbeeData.setTarget_id3((byte) (terminalID & 0xff));
        zigbeeData.setOrder_groupid((byte) 0x05);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x05);
        zigbeeData.setOrder_markid((byte) 0x11);
        zigbeeData.setParameter1((byte) a);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    //    MAC 分兩幀發送：第一幀帶前5個字節，第二幀帶第6個字節
    public static byte[] sendMac(String devoptsMac) {

        // Each part converts the MAC string itself and takes its own serial, so the string is
        // converted twice. The two frames carry successive serial numbers unless another frame is
        // built in between.
        byte[] macData1 = sendMac1(devoptsMac);
        byte[] macData2 = sendMac2(devoptsMac);
        byte[] data = new byte[42];
        // Frame one fills bytes 0 to 20 and frame two bytes 21 to 41 of the 42-byte result.
        System.arraycopy(macData1, 0, data, 0, 21);
        System.arraycopy(macData2, 0, data, 21, 21);

        return data;
    }

    public static byte[] sendMac1(String devoptsMac) {
        // The converted array must hold at least 5 bytes here, and at least 6 for sendMac2, or the
        // index reads below throw ArrayIndexOutOfBoundsException.
        byte[] macBytes = DataUtils.getBytesByString(devoptsMac);
        ZigbeeData zigbeeData = new ZigbeeData();
        // Start byte 0x9A replaces the usual 0xA5. Because getData leaves index 0 out of the
        // checksum, the check value is the same as it would be with 0xA5.
        zigbeeData.setStart((byte) 0x9A);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x03);
        zigbeeData.setTarget_id1((byte) ((0xff)));
        zigbeeData.setTarget_id2((byte) ((0xff)));
        zigbeeData.setTarget_id3((byte) (0xff));
        zigbeeData.setOrder_groupid((byte) 0x06);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x03);
        // markid 0x21 marks the first MAC part and 0x22 the second. The rest of the header is the
        // same in both: broadcast mode 0x03, target FF FF FF, group 0x06, order2 0x03.
        zigbeeData.setOrder_markid((byte) 0x21);
        zigbeeData.setParameter1((byte) macBytes[0]);
        zigbeeData.setParameter2((byte) macBytes[1]);
        zigbeeData.setParameter3((byte) macBytes[2]);
        zigbeeData.setParameter4((byte) macBytes[3]);
        zigbeeData.setParameter5((byte) macBytes[4]);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }

    public static byte[] sendMac2(String devoptsMac) {
        byte[] macBytes = DataUtils.getBytesByString(devoptsMac);
        ZigbeeData zigbeeData = new ZigbeeData();
        zigbeeData.setStart((byte) 0x9A);
        zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
        zigbeeData.setSource_id1((byte) 0x00);
        zigbeeData.setSource_id2((byte) 0x00);
        zigbeeData.setSource_id3((byte) 0x00);
        zigbeeData.setMode((byte) 0x03);
        zigbeeData.setTarget_id1((byte) ((0xff)));
        zigbeeData.setTarget_id2((byte) ((0xff)));
        zigbeeData.setTarget_id3((byte) (0xff));
        zigbeeData.setOrder_groupid((byte) 0x06);
        zigbeeData.setOrder1((byte) 0x00);
        zigbeeData.setOrder2((byte) 0x03);
        zigbeeData.setOrder_markid((byte) 0x22);
        // Only the sixth MAC byte is sent in this part, and the other four parameters are zero.
        zigbeeData.setParameter1((byte) macBytes[5]);
        zigbeeData.setParameter2((byte) 0x00);
        zigbeeData.setParameter3((byte) 0x00);
        zigbeeData.setParameter4((byte) 0x00);
        zigbeeData.setParameter5((byte) 0x00);
        zigbeeData.setEnd((byte) 0xAA);
        return zigbeeData.getData();
    }
}
