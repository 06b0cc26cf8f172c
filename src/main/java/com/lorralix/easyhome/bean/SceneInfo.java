/*
 * Holds one scene's type, id, owning room, display name and picture key as a Serializable record
 * whose accessors only store and return fields, with no checks.
 */
package com.lorralix.easyhome.bean;

import java.io.Serializable;

public class SceneInfo implements Serializable {

    /**
     * The ints default to 0 and both Strings to null until set. The fields are package-private, so
     * code outside this package uses the accessors.
     */
    int scene_type;
    int scene_id;
    int room_id;
    //场景名字
    String scene_name;
    //use picurl to decided which img is .
    String scene_picurl;


    public int getScene_type() {
        return scene_type;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public int getScene_id() {
        return scene_id;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public String getScene_picurl() {
        return scene_picurl;
    }

    public void setScene_picurl(String scene_picurl) {
        this.scene_picurl = scene_picurl;
    }
}
