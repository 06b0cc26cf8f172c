/*
 * Turns UDP scan lines of the form "ip,mac,..." into DeviceInfo gateways. Each one is marked bound
 * when its MAC appears in the server's MAC list, and the result can also be keyed by MAC.
 */
package com.lorralix.easyhome.utils;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 从 udp 扫描到的 "ip,mac,型号" 得到本地网关
 */
public class GetDeviceUtils {

    //本地网关，服务器上有这个 mac 的就是已绑定
    public static ArrayList<DeviceInfo> getdevicefromlocal(List<String> device_list, ArrayList<String> macfromremote) {
        ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
        for (int i = 0; i < device_list.size(); i++) {
            // Each line needs at least two comma-separated fields or data[1] throws; fields after
            // the MAC are ignored.
            String[] data = device_list.get(i).split(",");
            DeviceInfo info = new DeviceInfo();
            info.setIp(data[0]);
            info.setMac(data[1]);
            info.setIslocal(0);
            info.setOnline(true);
            // Bound status is a plain list lookup, so it reflects macfromremote only as it is at
            // the time of the call.
            info.setBind(macfromremote.contains(data[1]));
            list.add(info);
        }
        return list;
    }

    public static ArrayList<String> getmacfromlocal(List<String> device_list) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < device_list.size(); i++) {
            list.add(device_list.get(i).split(",")[1]);
        }
        return list;
    }

    //mac -> 网关
    public static HashMap<String, DeviceInfo> getdevicemapfromlocal(List<String> device_list) {
        HashMap<String, DeviceInfo> map = new HashMap<String, DeviceInfo>();
        // Uses the MAC list held on HomeActivity as the bound set; when two lines share a MAC, the
        // later line wins in the map.
        ArrayList<DeviceInfo> list = getdevicefromlocal(device_list, HomeActivity.mGetmacfromremote);
        for (int i = 0; i < list.size(); i++) {
            map.put(list.get(i).getMac(), list.get(i));
        }
        return map;
    }
}
