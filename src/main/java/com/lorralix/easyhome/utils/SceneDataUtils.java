/*
 * Builds the three-byte scene command {2, offset, data} for a scene number, without sending it.
 */
package com.lorralix.easyhome.utils;

public class SceneDataUtils {


    /**
     * Scenes 0 to 7 get offset 10 plus the scene number, and a data byte of 0x91 plus three per
     * scene. For example, scene 3 gives {2, 13, 0x9A}.
     */
    public static byte[] getSceneData(int sceneId) {
        byte[] sendON = null;
        int offset = 20;
        switch (sceneId) {
            case 0:
                offset = 10;
                break;
            case 1:
                offset = 11;
                break;
            case 2:
                offset = 12;
                break;
            case 3:
                offset = 13;
                break;
            case 4:
                offset = 14;
                break;
            case 5:
                offset = 15;
                break;
            case 6:
                offset = 16;
                break;
            case 7:
                offset = 17;
                break;
            // Scenes -1 and -2 keep the initial offset of 20 and differ only in the data byte,
            // 0xB0 or 0xB1.
            case -1:
            case -2:
                break;
            // Any other scene gets offset 0, and because the second switch has no default, data 0
            // as well.
            default:
                offset = 0;
                break;
        }
        int data = 0;
        switch (sceneId) {
            case 0:
                data = 0x91;
                break;
            case 1:
                data = 0x94;
                break;
            case 2:
                data = 0x97;
                break;
            case 3:
                data = 0x9A;
                break;
            case 4:
                data = 0x9D;
                break;
            case 5:
                data = 0xA0;
                break;
            case 6:
                data = 0xA3;
                break;
            case 7:
                data = 0xA6;
                break;
            case -1:
                data = 0xB0;
                break;
            case -2:
                data = 0xB1;
                break;
        }
        sendON = new byte[]{2, (byte) offset, (byte) data};
        return sendON;
    }

}
