/*
 * Serializable holder for one gateway: its MAC, IP and name, where it was found, and flags for
 * bound, online, selected and manager. Being Serializable lets it be put into a Bundle or Intent
 * extras. Each flag is set on its own; no setter here changes another field.
 */
package com.lorralix.easyhome.bean;

import java.io.Serializable;

/**
 * 网关信息
 */
public class DeviceInfo implements Serializable {

    String mac;
    String ip;
    String name;
    //0 本地扫描到的，1 服务器上的
    int islocal;
    boolean bind;
    boolean online;
    boolean selected;
    boolean maneger;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIslocal() {
        return islocal;
    }

    public void setIslocal(int islocal) {
        this.islocal = islocal;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setManeger(boolean maneger) {
        this.maneger = maneger;
    }
}
