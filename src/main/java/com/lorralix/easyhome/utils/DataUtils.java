/*
 * Turns a hex string into bytes two characters at a time, e.g. "0AFF" gives 0x0A and -1.
 */
package com.lorralix.easyhome.utils;

/**
 * 十六进制字符串转字节数组，和 ByteArrayToString 相反
 */
public class DataUtils {
    public static byte[] getBytesByString(String str) {
        if (str == null || str.length() <= 0) {
            return null;
        }
        // An odd trailing character is dropped, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
