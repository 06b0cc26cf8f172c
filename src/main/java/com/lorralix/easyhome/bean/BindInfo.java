/*
 * Plain data holder that ties one zigbee remote binding to a room, a lamp, a group and the bound
 * lamp's node id, filled and read through setters and getters.
 */
package com.lorralix.easyhome.bean;

/**
 * zigbee 遥控绑定信息
 */
public class BindInfo {

    int bind_id;
    int room_id;
    int lamp_id;
    int group;
    int bind_lamp_nodeid;

    public void setBind_id(int bind_id) {
        this.bind_id = bind_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public int getLamp_id() {
        return lamp_id;
    }

    public void setLamp_id(int lamp_id) {
        this.lamp_id = lamp_id;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getBind_lamp_nodeid() {
        return bind_lamp_nodeid;
    }

    public void setBind_lamp_nodeid(int bind_lamp_nodeid) {
        this.bind_lamp_nodeid = bind_lamp_nodeid;
    }
}
