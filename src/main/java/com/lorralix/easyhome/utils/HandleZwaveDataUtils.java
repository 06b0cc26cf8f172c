/*
 * Parses Z-Wave replies into ZwaveInfo beans and LampsInfo records, taking either hex strings or
 * raw byte buffers. addZwave folds the strings of one inclusion into a single bean, and
 * getAllZwave groups scan records by node id into one bean per node. handleEveryScan walks a byte
 * buffer frame by frame, merges each record into the static mZwaveReceivemap and raises the
 * refresh flags on RoomFragment and AllZigbeeFragment. handleEvery and handleEveryforbind search a
 * buffer for the first frame that carries a marker. In the byte methods a frame starts with 0x01
 * and spans its second byte plus two; string fields are read at fixed character positions and
 * parsed as hex with getInteger.
 */
package com.lorralix.easyhome.utils;

import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.RoomFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class HandleZwaveDataUtils {

    /**
     * Keyed by node id. handleEveryScan creates or updates entries here and returns this same map
     * object, and nothing in this class clears it, so entries persist from one scan to the next.
     */
    public static HashMap<Integer, ZwaveInfo> mZwaveReceivemap = new HashMap<>();

    /**
     * 添加znet设备
     */
    public static ZwaveInfo addZwave(ArrayList<String> datas) {
        // Removes strings shorter than 16 characters from the caller's own list, so the caller's
        // list is changed as well.
        for (int i = 0; i < datas.size(); i++) {
            System.out.println("handlezwave-----> " + datas.get(i));
            if (datas.get(i).length() < 16) {
                datas.remove(i);
            }
        }
        for (String str : datas) {
            System.out.println("handle  addddddd ----" + str);
        }
        ZwaveInfo info = new ZwaveInfo();
        String basic = "";
        String htype = "";
        String ltype = "";
        String type = "";
        String supchannel = "";
        String product_productId = "";
        int nodeId = 0;
        int relatednum = 0;
        int max_nodesnum = 0;
        int battery = 0;
        // Each prefix fills its own fields. If a prefix appears twice, the later string overwrites
        // the earlier value, and any field whose string never appears keeps the empty string or 0
        // set above.
        for (int i = 0; i < datas.size(); i++) {
            String data = datas.get(i);
            if (data.length() >= 16) {
                // An inclusion record is either the fixed 0119004A prefix or any string isadd
                // accepts. Characters 12–14 hold the node id in hex, so "0A" becomes 10, and
                // characters 18–22 hold the type, whose two halves are also stored as htype and
                // ltype.
                if (data.startsWith("0119004A") || isadd(data)) {
                    //node incluide时的数据
                    basic = data.substring(16, 18);
                    nodeId = getInteger(data.substring(12, 14));
                    htype = data.substring(18, 20);
                    ltype = data.substring(20, 22);
                    type = data.substring(18, 22);

                } else if (data.startsWith("010A0004")) {
                    //电池
                    String data_ = data.substring(14, 18);
                    // Characters 14–18 select the sub-record: 8506 carries the association count
                    // at 18–20, and 8003 carries the battery code.
                    if (data_.equals("8506")) { //Association related
                        relatednum = getInteger(data.substring(18, 20));
                    } else if (data_.equals("8003")) {
                        String data1 = data.substring(18, 20);
                        // The four known codes map to levels 3, 2, 1 and 0. Any other code leaves
                        // battery at its earlier value, which is 0 if no code was seen.
                        if (data1.equals("FF")) { //充满电
                            battery = 3;
                        } else if (data1.equals("00")) { //超低电源
                            battery = 2;
                        } else if (data1.equals("10")) { //低电源
                            battery = 1;
                        } else if (data1.equals("64")) { //电力充足
                            battery = 0;
                        }
                    }

                } else if (data.startsWith("010B0004")) {
                    //Association Group Number
                    supchannel = data.substring(18, 22);
                } else if (data.startsWith("010D0004")) {
                    //Association many nodes
                    max_nodesnum = getInteger(data.substring(20, 22));
                } else if (data.startsWith("010F0004")) {
                    // The product id is the four characters 26–30, kept as text and not parsed.
                    product_productId = data.substring(26, 30);
                }
            }
        }
        System.out.println("---zwave basic> " + basic);
        System.out.println("---zwave nodeid> " + nodeId);
        System.out.println("---zwave htype> " + htype);
        System.out.println("---zwave ltype> " + ltype);
        System.out.println("---zwave type> " + type);

        // Values reach the bean only after every string has been read. The prefixes are disjoint,
        // so the order of strings matters only when a prefix repeats.
        info.setBasic(basic);
        info.setNodeId(nodeId);
        info.setHtype(htype);
        info.setLtype(ltype);
        info.setType(type);
        info.setRelated(relatednum);
        info.setSupchannel(supchannel);
        info.setMax_nodes(max_nodesnum);
        info.setProductId(product_productId);
        info.setBattery(battery);
        System.out.println("---zwave relatednum> " + relatednum);
        System.out.println("---zwave suochannels> " + supchannel);
        System.out.println("---zwave max_nodesnum> " + max_nodesnum);
        System.out.println("---zwave productId> " + product_productId);
        // A lamp classed as DIM or CCT from its type code starts with colour 0xffffffff, which has
        // all 32 bits set.
        ZwaveInfo.LampSpecific lampSpecific = info.getLampSpecific(info.getLampGeneric(type));
        if (lampSpecific == ZwaveInfo.LampSpecific.DIM || lampSpecific == ZwaveInfo.LampSpecific.CCT) {
            info.setColor(0xffffffff);
        }
        System.out.println("---zwave name  " + info.getName());
        System.out.println("---zwave devicetype  " + info.getDevicetype());
        return info;
    }

    /**
     * 整理数据
     */

    public static ArrayList<ZwaveInfo> getAllZwave(ArrayList<String> datas) {
        ArrayList<ZwaveInfo> zwaveInfos = new ArrayList<ZwaveInfo>();

        ArrayList<String> nodeIds = new ArrayList<String>(); //存储nodeid
        ArrayList<ArrayList<String>> same_nodeIdLists = new ArrayList<>();//存储相同nodeid的数据集合

        ArrayList<String> recemesslist = new ArrayList<String>();


        // Cuts each string into 26-character pieces and drops any shorter tail. For example, a
        // 56-character string yields two pieces and loses its last 4 characters.
        for (String data : datas) {
            StringBuffer sb = new StringBuffer(data);
            while (sb.length() >= 26) {  //按26个字符拆分连在一起的数据
                recemesslist.add(sb.substring(0, 26));
                sb = sb.delete(0, 26);
            }
        }
        // The pieces are added to the caller's list next to the original strings. A string that
        // was already exactly one 26-character record therefore appears twice, which gives
        // duplicate but identical records in its node group.
        datas.addAll(recemesslist);

        // Keeps only strings that start with 010B01F1. Removal goes through the iterator because
        // removing through the list during iteration would throw ConcurrentModificationException.
        Iterator<String> iterator = datas.iterator();
        while (iterator.hasNext()) {
            String str = iterator.next();
            if (!str.startsWith("010B01F1")) {
                iterator.remove();
            }
        }
        // Collects the distinct node ids at characters 8–10 in order of first appearance, and that
        // order fixes the order of the returned list.
        for (int i = 0; i < datas.size(); i++) {
            String nodeid = datas.get(i).substring(8, 10);
            if (!nodeIds.contains(nodeid)) {
                nodeIds.add(nodeid);
            }
        }
        //筛选nodeid
        for (String nid : nodeIds) {
            // One list per node id, holding every surviving record for that node, duplicates
            // included.
            ArrayList<String> addlist = new ArrayList<String>();
            for (int i = 0; i < datas.size() - 0; i++) {
                String data = datas.get(i);
                String nodeid = data.substring(8, 10);
                if (nodeid.equals(nid)) {
                    addlist.add(data);
                }
            }
            same_nodeIdLists.add(addlist);//添加相同nodeid的所有字段
        }

        // Within a node, the last record sets type (characters 12–16) and basic (10–12). The
        // sub-record code at 18–20 decides the rest: 01 gives the related count at 20–22 and max
        // nodes at 22–24, 02 gives the group number at 20–24, and any other code adds nothing. For
        // example, a node with only an 01 record keeps an empty supchannel.
        for (int j = 0; j < same_nodeIdLists.size(); j++) {
            //整合相同nodeid的数据
            int max_nodesnum = 0;
            int relatednum = 0;
            String basic = "";
            String type = "";
            String suochannels = "";
            int nodeid = 0;
            ZwaveInfo info = new ZwaveInfo();
            for (String same_str : same_nodeIdLists.get(j)) {
                nodeid = getInteger(same_str.substring(8, 10));
                type = same_str.substring(12, 16);
                basic = same_str.substring(10, 12);

                String data_ = same_str.substring(18, 20);
                if (data_.equals("01")) { //Association related
                    relatednum = getInteger(same_str.substring(20, 22));
                    max_nodesnum = getInteger(same_str.substring(22, 24));
                } else if (data_.equals("02")) {
                    suochannels = same_str.substring(20, 24);//Association Group Number
                }
            }

            info.setNodeId(nodeid);
            info.setType(type);
            info.setBasic(basic);
            info.setRelated(relatednum);
            info.setSupchannel(suochannels);
            info.setMax_nodes(max_nodesnum);
            info.getLampSpecific(info.getLampGeneric(type));
            System.out.println("--- sacn zwave basic> " + basic);
            System.out.println("--- sacn zwave nodeid> " + nodeid);
            System.out.println("--- sacn zwave type> " + type);
            System.out.println("--- sacn zwave relatednum> " + relatednum);
            System.out.println("--- sacn zwave suochannels> " + suochannels);
            System.out.println("--- sacn zwave max_nodesnum> " + max_nodesnum);
            System.out.println("--- sacn zwave devicetype  " + info.getDevicetype());
            zwaveInfos.add(info);
        }

        // Holds one bean per distinct node id, and is empty when no string carries the 010B01F1
        // prefix.
        return zwaveInfos;
    }

    /**
     * Parses hex text of any length, so "1F" gives 31. It throws NumberFormatException on non-hex
     * text or on a value beyond int range, such as "FFFFFFFF".
     */
    public static int getInteger(String num) {
        return Integer.valueOf(num, 16);
    }

    /**
     * Turns one hex pair into its character, so "41" gives 'A'. "00" is the exception: it yields
     * an empty string, not a NUL character.
     */
    public static String getChar(String num) {
        if (num.equals("00")) {
            return "";
        } else {
            return String.valueOf((char) Integer.valueOf(num, 16).intValue());
        }
    }

    /**
     * zwave : type 2
     */
    public static LampsInfo getInfo(ZwaveInfo zwaveInfo) {
        // Copies id, picture url, name and room from the bean; no other field of the lamp record
        // is set.
        LampsInfo info = new LampsInfo();
        info.setLamp_type(2);
        info.setLamp_id(zwaveInfo.getLampId());
        info.setLamp_picurl(zwaveInfo.getLamp_picurl());
        info.setLamp_name(zwaveInfo.getName());
        info.setRoom_id(zwaveInfo.getRoomId());
        return info;
    }

    public static boolean isadd(String s) {
        // Needs at least 12 characters or substring throws. It matches prefix 01, 004A at
        // characters 4–8 and 03 at 10–12, whatever characters 2–4 and 8–10 hold, so it accepts
        // inclusion records without the fixed 0119 prefix.
        String type = s.substring(4, 8);
        String data_ = s.substring(10, 12);
        return s.startsWith("01") && type.equals("004A") && data_.equals("03");
    }

    /**
     * 从几个返回值中查找第8个字节为0x85的数据帧
     */
    public static byte[] handleEvery(byte[] bytes) {
        // Scans left to right. Bytes before a 0x01 are discarded one at a time, and at each 0x01
        // the frame length is the second byte, read unsigned, plus two, so 01 0C … spans 14 bytes.
        byte[] totalbytedata = bytes;
        while (true) {
            System.out.println("*******handleEvery date=****  " + TcpClient.getStringByBytes(totalbytedata));
            // With fewer than 7 bytes left, the scan gives up and returns null.
            if (totalbytedata.length < 7) {
                return null;
            }
            byte b = totalbytedata[0];
            if (b == (byte) 0x01) {
                int len = (totalbytedata[1] & 0xFF) + 2;
                byte[] copy = Arrays.copyOfRange(totalbytedata, 0, len);
                // The first frame whose byte at index 7 is 0x85 is returned, and any bytes after
                // it are ignored.
                if (totalbytedata[7] == (byte) 0x85) {
                    return copy;
                }

                // If a frame claims more bytes than remain, the buffer is cut short, and the
                // method returns null instead of stepping past the end.
                if (len > totalbytedata.length) {
                    return null;
                }
                totalbytedata = Arrays.copyOfRange(totalbytedata, len, totalbytedata.length);
            } else {
                totalbytedata = Arrays.copyOfRange(totalbytedata, 1, totalbytedata.length);

            }
        }
    }

    /**
     * 设备配对模式
     */
    public static byte[] handleEveryforbind(byte[] bytes) {
        // Uses the same framing as handleEvery, but matches frames whose text has 0013 at
        // characters 4–8.
        byte[] totalbytedata = bytes;
        byte[] copy = null;
        while (totalbytedata.length >= 2) {
            byte b = totalbytedata[0];
            if (b == (byte) 0x01) {
                // A 0x01 with fewer than 4 bytes behind it ends the scan with null.
                if (totalbytedata.length < 4) {
                    return null;
                }
                int len = (totalbytedata[1] & 0xFF) + 2;
                copy = Arrays.copyOfRange(totalbytedata, 0, len);
                String bytes2String = TcpClient.getStringByBytes(copy);
                String reply = bytes2String.substring(4, 8);
                if (reply.equals("0013")) {
                    return copy;
                }
                if (len > totalbytedata.length) {
                    return null;
                }
                totalbytedata = Arrays.copyOfRange(totalbytedata, len, totalbytedata.length);
            } else {
                totalbytedata = Arrays.copyOfRange(totalbytedata, 1, totalbytedata.length);
            }
        }

        // Reached once fewer than 2 bytes remain. It returns the last frame examined even though
        // that frame did not match, or null when no 0x01 was ever found.
        return copy;
    }

    /**
     * zwave扫描Handle
     */
    public static HashMap<Integer, ZwaveInfo> handleEveryScan(byte[] bytes) {
        // Each 0x01 frame of at least 12 bytes whose characters 4–8 read 01F1 is merged under the
        // node id at 8–10, and the sub-record code at 18–20 chooses which fields are set. Other
        // frames that fit are skipped by their length, and stray bytes are skipped one at a time.
        byte[] totalbytedata = bytes;
        while (totalbytedata.length >= 2) {
            byte b = totalbytedata[0];
            if (b == (byte) 0x01) {
                int len = (totalbytedata[1] & 0xFF) + 2;
                System.out.println("len==" + len);
                byte[] copy = Arrays.copyOfRange(totalbytedata, 0, len);
                String bytes2String = TcpClient.getStringByBytes(copy);
                if (len >= 12 && bytes2String.substring(4, 8).equals("01F1")) {
                    String reply = bytes2String.substring(18, 20);
                    int node_id = getInteger((bytes2String.substring(8, 10)));
                    // A node seen for the first time gets a new bean. Later records update that
                    // same bean, so one node's fields build up over several frames and several
                    // calls.
                    ZwaveInfo bean = mZwaveReceivemap.get(node_id);
                    switch (getInteger((reply))) {
                        // Code 01 sets type, basic, association count and max nodes, and never
                        // raises the refresh flags.
                        case 0x01: {
                            String type = bytes2String.substring(12, 16);
                            String basic = bytes2String.substring(10, 12);
                            int related = getInteger(bytes2String.substring(20, 22));
                            int max_nodes = getInteger(bytes2String.substring(22, 24));
                            if (bean == null) {
                                ZwaveInfo zi = new ZwaveInfo();
                                zi.setNodeId(node_id);
                                zi.setType(type);
                                zi.setBasic(basic);
                                zi.setRelated(related);
                                zi.setMax_nodes(max_nodes);
                                zi.getLampGeneric(type);
                                mZwaveReceivemap.put(node_id, zi);
                            } else {
                                bean.setType(type);
                                bean.setBasic(basic);
                                bean.setRelated(related);
                                bean.setMax_nodes(max_nodes);
                                bean.getLampGeneric(type);
                            }

                        }
                        break;
                        // Code 02 sets type and association group. The screens are flagged for
                        // refresh only when the classified device type is 0.
                        case 0x02: {
                            String type = bytes2String.substring(12, 16);
                            String suochannels = bytes2String.substring(20, 24);//Association Group Number
                            if (bean == null) {
                                ZwaveInfo zi = new ZwaveInfo();
                                zi.setNodeId(node_id);
                                zi.setType(type);
                                zi.setSupchannel(suochannels);
                                zi.getLampSpecific(zi.getLampGeneric(type));
                                mZwaveReceivemap.put(node_id, zi);
                                if (zi.getDevicetype() == 0) {
                                    RoomFragment.refreshable = true;
                                    AllZigbeeFragment.refreshable = true;
                                }
                            } else {
                                bean.setType(type);
                                bean.setSupchannel(suochannels);
                                bean.getLampSpecific(bean.getLampGeneric(type));
                                if (bean.getDevicetype() == 0) {
                                    RoomFragment.refreshable = true;
                                    AllZigbeeFragment.refreshable = true;
                                }
                            }

                        }
                        break;
                        // Code 03 sets manufacturer, product type and product id as four-character
                        // text, and always flags the screens.
                        case 0x03: {
                            String type = bytes2String.substring(12, 16);
                            String manufacturerId = bytes2String.substring(20, 24);
                            String producttypeid = bytes2String.substring(24, 28);
                            String productId = bytes2String.substring(28, 32);
                            if (bean == null) {
                                ZwaveInfo zi = new ZwaveInfo();
                                zi.setNodeId(node_id);
                                zi.setType(type);
                                zi.setManufacturerId(manufacturerId);
                                zi.setProducttypeid(producttypeid);
                                zi.setProductId(productId);
                                zi.getLampSpecific(zi.getLampGeneric(type));
                                mZwaveReceivemap.put(node_id, zi);
                            } else {
                                bean.setType(type);
                                bean.setManufacturerId(manufacturerId);
                                bean.setProducttypeid(producttypeid);
                                bean.setProductId(productId);
                                bean.getLampSpecific(bean.getLampGeneric(type));
                            }
                            RoomFragment.refreshable = true;
                            AllZigbeeFragment.refreshable = true;
                        }
                        break;
                        case 0x04: {
                            String data_ = bytes2String.substring(20, 22);
                            int num = getInteger(data_);
                            int battery = 0;
                            // Code 04 sets the battery level. A code outside the four listed
                            // leaves level 0, the same as 0x64.
                            switch (num) {
                                case 0x64: //电力充足
                                    battery = 0;
                                    break;
                                case 0x00: //超低电源
                                    battery = 2;
                                    break;
                                case 0x10: //低电源
                                    battery = 1;
                                    break;
                                case 0xff: //充满电
                                    battery = 3;
                                    break;
                            }
                            if (bean == null) {
                                ZwaveInfo zi = new ZwaveInfo();
                                zi.setNodeId(node_id);
                                zi.setBattery(battery);
                                mZwaveReceivemap.put(node_id, zi);
                                zi.getLampSpecific(zi.getLampGeneric(zi.getType()));
                            } else {
                                bean.setBattery(battery);
                                bean.getLampSpecific(bean.getLampGeneric(bean.getType()));
                            }
                            RoomFragment.refreshable = true;
                            AllZigbeeFragment.refreshable = true;

                        }
                        break;

                    }
                    // A matched frame longer than the remaining bytes ends the scan. Otherwise the
                    // scan moves past the frame.
                    if (len > totalbytedata.length) {
                        break;
                    }
                    totalbytedata = Arrays.copyOfRange(totalbytedata, len, totalbytedata.length);
                } else if (bytes2String.startsWith("01") && len <= totalbytedata.length) {
                    totalbytedata = Arrays.copyOfRange(totalbytedata, len, totalbytedata.length);
                } else {
                    break;
                }


            } else {
                totalbytedata = Arrays.copyOfRange(totalbytedata, 1, totalbytedata.length);
            }
        }
        // Returns the shared map itself, so callers see the entries that later scans keep
        // updating.
        return mZwaveReceivemap;
    }

}
