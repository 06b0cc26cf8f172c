/*
 * A serializable state of one device: ids, a supported-channel string, a string map filled by
 * add(), current colour and brightness values with defaults, and a classification. Classification
 * runs in two steps. getLampGeneric maps a key string by prefix to a LampGeneric. getLampSpecific
 * then refines the colorlamp case using supchannel, so supchannel must be set first. The plain
 * versions also write devicetype and name as side effects, while the versions ending in 2 return
 * the same enums and change no state.
 */
package com.lorralix.easyhome.bean;

import android.graphics.Color;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Most fields are public and also have accessors, so both routes write the same state and no
 * setter adds any checks.
 */
public class ZwaveInfo implements Serializable {


    public String type;

    public int channelnum;

    public int lampId;

    public int roomId;

    public String lamp_picurl;

    public String productId;//zwave

    public int three_type;
    public String manufacturerId;
    public String producttypeid;
    public String basic;
    public String Htype;
    public String Ltype;
    public int nodeId;//zwave
    public int max_nodes;
    public int relatednum;
    public String supchannel;//zwave
    /**
     * devicetype and battery start at -1 until set. getLampGeneric writes devicetype as 0, 1 or 2
     * on a prefix match and leaves it untouched on its fallback.
     */
    public int devicetype = -1;
    public int battery = -1;//zwave
    public int hint = 1;

    /**
     * Android's HSVToColor with hue 180 and full saturation and value gives opaque cyan,
     * 0xFF00FFFF. This is unrelated to r, g and b, which default to 255 each, and no code here
     * syncs them.
     */
    public int color= Color.HSVToColor(new float[]{180, 1, 1});//zwave
    /**
     * cct starts at -1, unlike the other channel values, which start at 100 or 255.
     */
    public int cct=-1;//zwave
    public int w=100;//zwave
    public int br=100;//zwave
    public int r=255;//zwave
    public int g=255;//zwave
    public int b=255;//zwave
    public int speed=100;//zwave
    public int run=0;//zwave
    public int run_model=1;//zwave

    public boolean isSelected=false;

    /**
     * name stays "Zwave" until getLampSpecific or setName overwrites it.
     */
    public String name = "Zwave";
   //设备是否在线
    public boolean status = true;

    /**
     * add() puts into this map, so a repeated key replaces its earlier value. setMdclasses swaps
     * in the whole map, and passing null would make later add() calls throw.
     */
    public   HashMap<String ,String> mdclasses = new HashMap<>();

    /**
     * getLampSpecific names RGBCCT "RGBWCCT", so the enum constant and the stored name differ for
     * that case.
     */
    public  enum  LampSpecific{
        RGBW, RGB ,CCT ,DIM ,RGBCCT ,   ONOFF,
        defaults
    }
    public enum  LampGeneric{
        onof,colorlamp,
        RemoteController,RemoteSwitch,WallSwitch,SensorNotification,SensorMultilevel
    }


    //判断灯是否已经绑定组
    public boolean isbind = false;

    public int getThree_type( ) {
        return three_type;
    }

    public void setThree_type(int three_type) {
        this.three_type = three_type;
    }

    public boolean isIsbind() {
        return isbind;
    }

    public void setIsbind(boolean isbind) {
        this.isbind = isbind;
    }

    public int getHint() {
        return hint;
    }

    public void setHint(int hint) {
        this.hint = hint;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    /**
     * These accessors read and write relatednum, despite the shorter method names.
     */
    public int getRelated() {
        return relatednum;
    }

    public void setRelated(int relatednum) {
        this.relatednum = relatednum;
    }

    public String getSupchannel() {
        return supchannel;
    }

    public void setSupchannel(String supchannel) {
        this.supchannel = supchannel;
    }

    public int getMax_nodes() {
        return max_nodes;
    }

    public void setMax_nodes(int max_nodes) {
        this.max_nodes = max_nodes;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(String manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public String getProducttypeid() {
        return producttypeid;
    }

    public void setProducttypeid(String producttypeid) {
        this.producttypeid = producttypeid;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getCct() {
        return cct;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getLampId() {
        return lampId;
    }

    public void setLampId(int lampId) {
        this.lampId = lampId;
    }

    public String getLamp_picurl() {
        return lamp_picurl;
    }

    public void setLamp_picurl(String lamp_picurl) {
        this.lamp_picurl = lamp_picurl;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }


    public String getBasic() {
        return basic;
    }

    public void setBasic(String basic) {
        this.basic = basic;
    }

    public String getHtype() {
        return Htype;
    }

    public void setHtype(String htype) {
        Htype = htype;
    }

    public String getLtype() {
        return Ltype;
    }

    public void setLtype(String ltype) {
        Ltype = ltype;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getChannelnum() {
        return channelnum;
    }

    public void setChannelnum(int channelnum) {
        this.channelnum = channelnum;
    }


    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getBr() {
        return br;
    }

    public void setBr(int br) {
        this.br = br;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getRun_model() {
        return run_model;
    }

    public void setRun_model(int run_model) {
        this.run_model = run_model;
    }




    public HashMap<String, String> getMdclasses() {
        return mdclasses;
    }

    public void setMdclasses(HashMap<String, String> mdclasses) {
        this.mdclasses = mdclasses;
    }

    public void add(String key,String value){
        mdclasses.put(key,value);
    }

    /**
     * It prints the key to standard output, then tests it in order: "1101" exactly, then the
     * prefixes 10, 01, 12, 18, 07 and 21. Examples: "1001" gives onof with devicetype 0, and
     * "0701" gives SensorNotification with devicetype 2. A null key throws.
     */
    public LampGeneric  getLampGeneric(String key){
        System.out.println("type  "+key);
        if(key.equals("1101")){
            setDevicetype(0);
            return LampGeneric.colorlamp;
        }else if(key.startsWith("10")){
            setDevicetype(0);
            return LampGeneric.onof;
        } else if(key.startsWith("01")){
            setDevicetype(1);
            return LampGeneric.RemoteController;
        }else if(key.startsWith("12")){
            setDevicetype(1);
            return LampGeneric.RemoteSwitch;
        }else if(key.startsWith("18")){
            setDevicetype(1);
            return LampGeneric.WallSwitch;
        }else if(key.startsWith("07")){
            setDevicetype(2);
            return LampGeneric.SensorNotification;
        }else if(key.startsWith("21")){
            setDevicetype(2);
            return LampGeneric.SensorMultilevel;
        }

        // A key that matches nothing, such as "1102", gives colorlamp without calling
        // setDevicetype, so devicetype keeps its old value (-1 on a new object).
        return LampGeneric.colorlamp;
    }

    /**
     * This mirrors getLampGeneric's mapping but does not print or set devicetype, so it can be
     * called repeatedly without changing state. Prefix changes must be made in both methods.
     */
    public LampGeneric  getLampGeneric2(String key){
        if(key.equals("1101")){
            return LampGeneric.colorlamp;
        }else if(key.startsWith("10")){
            return LampGeneric.onof;
        } else if(key.startsWith("01")){
            return LampGeneric.RemoteController;
        }else if(key.startsWith("12")){
            return LampGeneric.RemoteSwitch;
        }else if(key.startsWith("18")){
            return LampGeneric.WallSwitch;
        }else if(key.startsWith("07")){
            return LampGeneric.SensorNotification;
        }else if(key.startsWith("21")){
            return LampGeneric.SensorMultilevel;
        }
        return LampGeneric.colorlamp;
    }

    /**
     * Each case sets name before returning. The colorlamp case reads supchannel, which must be
     * non-null. Its order is 1D/1E → RGBW, exact "0000" → DIM, 1C → RGB, 1F → RGBCCT, 03 → CCT,
     * and anything else → DIM. Example: "1C05" gives RGB with name "RGB".
     */
    public LampSpecific getLampSpecific(LampGeneric key){
        switch (key){
            case onof:
                setName("ON/OFF");
                return LampSpecific.ONOFF;
            case colorlamp:
                if(supchannel.startsWith("1D")||supchannel.startsWith("1E")){
                    setName("RGBW");
                    return LampSpecific.RGBW;
                }else if (supchannel.equals("0000")){
                    setName("DIM");
                    return LampSpecific.DIM;
                }else if(supchannel.startsWith("1C")){
                    setName("RGB");
                    return LampSpecific.RGB;
                }else if(supchannel.startsWith("1F")){
                    setName("RGBWCCT");
                    return LampSpecific.RGBCCT;
                } else if(supchannel.startsWith("03")){
                    setName("CCT");
                    return LampSpecific.CCT;
                }else{
                    setName("DIM");
                    return LampSpecific.DIM;
                }

            case RemoteController:
                setName("RemoteController");
                return LampSpecific.defaults;
            case RemoteSwitch:
                setName("RemoteSwitch");
                return LampSpecific.defaults;
            case WallSwitch:
                setName("WallSwitch");
                return LampSpecific.defaults;
            case SensorNotification:
                setName("SensorNotification");
                return LampSpecific.defaults;
            case SensorMultilevel:
                setName("SensorMultilevel");
                return LampSpecific.defaults;
                // This default returns defaults without renaming, so name keeps its earlier value.
                default:return LampSpecific.defaults;
        }

    }

    /**
     * This follows the same mapping as getLampSpecific but never writes name. It still reads
     * supchannel for colorlamp, so the same non-null precondition applies.
     */
    public LampSpecific getLampSpecific2(LampGeneric key){
        switch (key){
            case onof:
                return LampSpecific.ONOFF;
            case colorlamp:
                if(supchannel.startsWith("1D")||supchannel.startsWith("1E")){
                    return LampSpecific.RGBW;
                }else if (supchannel.equals("0000")){
                    return LampSpecific.DIM;
                }else if(supchannel.startsWith("1C")){
                    return LampSpecific.RGB;
                }else if(supchannel.startsWith("1F")){
                    return LampSpecific.RGBCCT;
                } else if(supchannel.startsWith("03")){
                    return LampSpecific.CCT;
                }else{
                    return LampSpecific.DIM;
                }
            case RemoteController:
                return LampSpecific.defaults;
            case RemoteSwitch:
                return LampSpecific.defaults;
            case WallSwitch:
                return LampSpecific.defaults;
            case SensorNotification:
                return LampSpecific.defaults;
            case SensorMultilevel:
                return LampSpecific.defaults;
        }
        // Every current LampGeneric constant has a case above, so this null is reached only if a
        // constant is added without a case here.
        return null;
    }
}
