/*
 * Global static constants and mutable current state shared across screens. It holds the control
 * type codes, lamp defaults, a 24-color palette, the active zigbee and zwave receive modes, and
 * the selected room, lamp and event. It also holds the timer picks, the photo file name and the
 * row currently swiped open in each list kind. Values live only as long as the app process, since
 * they are plain static fields.
 */
package com.lorralix.easyhome.bean;

import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.fragment.DeviceFragment;
import com.lorralix.easyhome.view.AddzigbeeSlidingRemoveView;
import com.lorralix.easyhome.view.AllzigbeeSlidingRemoveView;
import com.lorralix.easyhome.view.EXZigSlidingRemoveView;
import com.lorralix.easyhome.view.EventSlidingRemoveView;
import com.lorralix.easyhome.view.MySlidingRemoveView;

import java.util.ArrayList;

/**
 * 全局常量和当前状态
 */
public class Constents {

    //控制类型，存在 SharedPreferences "current_type" 和 room_type 里
    public static int zigbee_type = 0;
    public static int rf_type = 1;
    public static int zwave_type = 2;
    public static int current_type;

    //灯的默认值
    public static boolean on = true;
    public static int progress100 = 100;
    public static int progress255 = 255;
    //色相 0-360 转成 zigbee 的 hue 0-254
    public static float h = 254f / 360f;

    //颜色板，ColorsFragment 选颜色用，色环每 15 度一个
    public static String[] COLORS = {
            "#FF0000", "#FF4000", "#FF8000", "#FFBF00", "#FFFF00", "#BFFF00",
            "#80FF00", "#40FF00", "#00FF00", "#00FF40", "#00FF80", "#00FFBF",
            "#00FFFF", "#00BFFF", "#0080FF", "#0040FF", "#0000FF", "#4000FF",
            "#8000FF", "#BF00FF", "#FF00FF", "#FF00BF", "#FF0080", "#FF0040"};

    //当前接收模式
    public static ZigbeeEnums zigbee_enum = ZigbeeEnums.zigbee_default;
    public static GetEnums.zwaveEnums zwave_enum = GetEnums.zwaveEnums.zwave_default;

    //当前房间，灯，事件
    public static int currentRoomId;
    public static int currentRoomGroupId;
    public static int currentOpenedIndex = -1;//-1 没有打开的灯
    public static int currentRfSize;
    public static int currentLampId;
    public static int currentNodeId;
    public static int currentSerial_number;
    public static int currentEventId;
    public static int currentEventItem;
    public static int currentEventPosition;
    public static String currentLabel;
    public static String currentWeeks;
    public static boolean isSendSurrentTime;

    //定时时间选择
    public static int time_ampm;
    public static int time_hour;
    public static int time_mimute;

    //图片名字
    public static String pic_name;

    public static ArrayList<Integer> number;

    public static DeviceFragment currentDeviceFragment;

    //当前打开删除的条目
    public static MySlidingRemoveView homeCurrentView;
    /**
     * There is one reference per list kind, so at most one row of each kind is recorded as open at
     * a time.
     */
    public static EventSlidingRemoveView evevtCurrentView;
    public static EXZigSlidingRemoveView exzigCurrentView;
    public static AddzigbeeSlidingRemoveView addZigbeeCurrentView;
    public static AllzigbeeSlidingRemoveView allZigbeeCurrentView;
}
