/*
 * Maps a machine index to a one-bit byte mask; index 3 gives 0x08.
 */
package com.lorralix.easyhome.utils;

public class MachineUtils {

    public static byte getMachineId(int machineIndex) {
        return (byte) ((1 << machineIndex) & 0xff);
    }
}
