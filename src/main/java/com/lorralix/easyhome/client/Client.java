/*
 * Builds the binary command frames sent to devices and gives short entry points for UDP scanning,
 * factory restore, the TCP heartbeat and thread delays. The two frames are static arrays patched
 * in place, so every caller shares them and each call overwrites what the previous one wrote. For
 * the longer frame, set_zig_type and set_zig_id must run before set_data_zig, because set_data_zig
 * computes a checksum over the bytes they write. The delay helpers block the calling thread, so
 * they belong on background threads.
 */
package com.lorralix.easyhome.client;

import android.os.Handler;

import com.lorralix.easyhome.utils.PrintUtils;

public class Client {

    public static byte machine = 0x00;

    public Client() {

    }

    /**
     * 12-byte frame: 0x55 header, 0x01 at index 4, command at 5, three argument bytes at 6 to 8,
     * checksum at 9, and two 0xaa trailer bytes.
     */
    static byte[] send_data = {0x55, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xaa, (byte) 0xaa};


    static byte[] send_data_zig = {(byte) 0xa5, 0x00, 0x00, 0x00, 0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xaa};


    /**
     * Needs argv to have at least three elements, or the copy throws. The checksum is the wrapping
     * byte sum of indices 4 to 8; for cmd 0x02 and argv 0x03, 0x04, 0x05 it is
     * 0x01+0x02+0x03+0x04+0x05 = 0x0F, stored at index 9.
     */
    public static void set_data(byte cmd, byte[] argv) {

        send_data[5] = cmd;
        byte sum = 0;
        for (int i = 0; i < 3; i++) {
            send_data[6 + i] = argv[i];       //从第6个字节开始
        }

        for (int i = 4; i < 9; i++) {
            sum = (byte) (sum + send_data[i]);
        }
        send_data[9] = sum;

    }


    /**
     * Bumps the sequence byte at index 1, copies nine argument bytes to indices 10 to 18 (argv
     * needs at least nine), then writes the checksum to index 19; index 20 keeps the 0xaa trailer.
     * Example: sequence 1, type 0x03 at index 5 and all other bytes zero gives a sum of 4, so
     * index 19 becomes 0x04.
     */
    public static void set_data_zig(byte[] argv) {

        // 序号到 0xff 后回到 0
        if (send_data_zig[1] == (byte) 0xff) {
            send_data_zig[1] = 0;
        } else {
            // Java bytes are signed, so 0x7f plus one becomes -128 (0x80) and counting goes on;
            // only -1, which is 0xff, resets to 0.
            send_data_zig[1]++;
        }


        PrintUtils.print(send_data_zig[1] + "  Zig [1]");
        for (int i = 0; i < 9; i++) {        //从第10个字节开始
            send_data_zig[10 + i] = argv[i];
        }

        int sum = 0;
        // The int sum adds signed byte values, but its low eight bits equal those of the unsigned
        // sum, so masking with 0xFF gives the usual modulo-256 checksum.
        for (int i = 1; i < 19; i++) {
            sum = sum + send_data_zig[i];
        }
        send_data_zig[19] = (byte) (sum & 0x00FF);

        PrintUtils.print(sum + "______________");
        PrintUtils.print(send_data_zig[19] + "   :???");
    }

    /**
     * Writes frame indices 6 to 8, which set_data_zig's checksum covers, so call this first; argv
     * needs at least three elements.
     */
    public static void set_zig_id(byte[] argv) {
        for (int i = 0; i < 3; i++) {
            send_data_zig[6 + i] = argv[i];//从第6个字节开始
        }
    }

    /**
     * Index 5 is also inside the checksummed range, so call this before set_data_zig.
     */
    public static void set_zig_type(byte type) {

        send_data_zig[5] = type;  //第5个字节
    }


    public static void scan_device() {
        UdpClient.initDatagramSocket();
        UdpClient.scan_device();
    }

    public static void restore(Handler handler) {
        UdpClient.initDatagramSocket2();
        UdpClient.restore(handler);
    }

    public static void socket_close() {
        UdpClient.socket_close();
    }


    public static void send_heartbeat() {
        TcpClient.sendHeart_beat();
    }

    /**
     * 延时
     */
    public static void delay() {

        delay_time(CmdContents.DELAY_TIME);
    }

    /**
     * 延时
     */
    public static void delay_between() {

        delay_time(CmdContents.DELAY_BETWEEN_TIME);
    }

    public static void delay_heartbeat() {
        delay_time(CmdContents.DELAY_HEARTBEAT_TIME);
    }

    /**
     * 延时
     */
    public static void delay_time(int time) {
        try {
            Thread.sleep(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
