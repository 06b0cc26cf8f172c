/*
 * Serializable holder for one room: id, name, picture key, on/off state, control type and zigbee
 * group id. NameFragment reads it from its fragment arguments and saves the renamed object through
 * RoomDao.
 */
package com.lorralix.easyhome.bean;

import java.io.Serializable;

/**
 * 房间信息
 */
public class RoomInfo implements Serializable {

    int room_id;
    String roomName;
    //use picurl to decided which img is .
    String pic_url;
    //房间开关状态
    boolean on;
    //rf_type zigbee_type zwave_type
    int type;
    //zigbee 组 id
    int groupId;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
