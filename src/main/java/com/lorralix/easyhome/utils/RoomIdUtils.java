/*
 * Turns a room number into a three-byte big-endian ID. The number is multiplied by three
 * pseudo-random values in 0..127 seeded from HomeActivity.getImei, so the same room number and
 * IMEI always give the same bytes.
 */
package com.lorralix.easyhome.utils;

import com.lorralix.easyhome.HomeActivity;

import java.util.Random;

public class RoomIdUtils {
    public static byte[] getRoomID(int roomNumber) {
        byte[] room_byte = new byte[3];
        Random rand = new Random(HomeActivity.getImei());
        int b4 = rand.nextInt(0x80);
        int b5 = rand.nextInt(0x80);
        int b6 = rand.nextInt(0x80);

        int room = roomNumber * (byte) b4 * (byte) b5 * (byte) b6;
        int maxm = 16777215;
        // The product can overflow int and go negative, and Java's % keeps that sign. Only the low
        // 24 bits survive the masking below.
        room = room % maxm;

        room_byte[0] = (byte) ((room >> 16) & 0xff);
        room_byte[1] = (byte) ((room >> 8) & 0xff);
        room_byte[2] = (byte) ((room) & 0xff);
        return room_byte;
    }
}
