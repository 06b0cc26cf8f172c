/*
 * Returns a fixed function id, bits 3 and 7: 8 + 128 = 136.
 */
package com.lorralix.easyhome.utils;

public class getFuncIdUtils {
    public static int getFuncId(){
        return (0x0001<<3)+(0x0001<<7);
    }
}
