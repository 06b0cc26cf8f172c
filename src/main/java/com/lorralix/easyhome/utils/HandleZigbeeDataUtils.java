/*
 * Decodes the frames a gateway sends about one Zigbee device into a ZigbeeReceiveInfo. Each frame
 * is a 21-byte hex string, and its mark byte selects which fields its 5-byte payload fills. Once
 * every frame is read, the split MAC, model ID and factory-name pieces are joined.
 */
package com.lorralix.easyhome.utils;

import com.lorralix.easyhome.bean.ZigbeeReceiveInfo;

import java.util.ArrayList;

/**
 * 解析网关回复的zigbee设备信息（每台设备12帧，markid 0x21-0x2C）
 */
public class HandleZigbeeDataUtils {

    public static int getInteger(String num) {
        // Parses hex text, e.g. "2C" gives 44; non-hex input throws NumberFormatException.
        return Integer.valueOf(num, 16);
    }

    /**
     * 一台设备的信息帧（21字节的16进制字符串），按markid取5个参数：
     * 0x21 设备类型(2) profile(2) 开关(1)，0x22 mac前5字节，0x23 mac后3字节 版本(2)，
     * 0x24-0x27 modleid，0x28-0x2B 厂商名，0x2C 厂商号(2)
     */
    public static ZigbeeReceiveInfo getScan(ArrayList<String> datas) {
        ZigbeeReceiveInfo info = new ZigbeeReceiveInfo();
        for (String data : datas) {
            // One 21-byte frame is 42 hex characters; any other length, or a frame not starting
            // with A5, is skipped silently.
            if (data.length() != 42 || !data.startsWith("A5")) {
                continue;
            }
            // The payload is bytes 14 to 18; its character form is built once so the model and
            // name cases can reuse it.
            String p = data.substring(28, 38);
            String str = "";
            for (int i = 0; i < 10; i += 2) {
                str += HandleZwaveDataUtils.getChar(p.substring(i, i + 2));
            }
            // The mark is byte 13; unknown marks are ignored, and a repeated mark overwrites the
            // earlier value.
            switch (getInteger(data.substring(26, 28))) {
                case 0x21:
                    info.setSrouceid(getInteger(data.substring(4, 10)));
                    // The node ID is the low two bytes of the three-byte source ID read just
                    // above.
                    info.setNodeid(getInteger(data.substring(6, 10)));
                    info.setType(getInteger(p.substring(0, 4)));
                    info.setPrefileH(getInteger(p.substring(4, 6)));
                    info.setPrefileL(getInteger(p.substring(6, 8)));
                    // E.g. payload "0102030401" gives type 258, high 3, low 4, prefile 0x0304 =
                    // 772 and on_off 1.
                    info.setPrefile(getInteger(p.substring(4, 8)));
                    info.setOn_off(getInteger(p.substring(8, 10)));
                    break;
                case 0x22:
                    info.setMac1(p);
                    break;
                case 0x23:
                    info.setMac2(p.substring(0, 6));
                    info.setVersionH(getInteger(p.substring(6, 8)));
                    info.setVersionL(getInteger(p.substring(8, 10)));
                    info.setVersion(getInteger(p.substring(6, 10)));
                    break;
                case 0x24:
                    info.setModle1(str);
                    break;
                case 0x25:
                    info.setModle2(str);
                    break;
                case 0x26:
                    info.setModle3(str);
                    break;
                case 0x27:
                    info.setModle4(str);
                    break;
                case 0x28:
                    info.setName1(str);
                    break;
                case 0x29:
                    info.setName2(str);
                    break;
                case 0x2A:
                    info.setName3(str);
                    break;
                case 0x2B:
                    info.setName4(str);
                    break;
                case 0x2C:
                    info.setFactory_number(getInteger(p.substring(0, 4)));
                    break;
            }
        }
        // The pieces are joined after the loop, so the frames may arrive in any order.
        info.setMac(info.getMac1() + info.getMac2());
        info.setModleid(info.getModle1() + info.getModle2() + info.getModle3() + info.getModle4());
        info.setFactory_name(info.getName1() + info.getName2() + info.getName3() + info.getName4());
        return info;
    }
}
