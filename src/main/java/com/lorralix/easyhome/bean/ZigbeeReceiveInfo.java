/*
 * A serializable record for one reported device. It holds ids, the type and prefile codes, model
 * and factory strings, version halves and display names, and has plain accessors with no checks.
 * The only logic that combines fields is getLampType. It reads prefile, type and modleid together,
 * so all three must be set before it is called. It turns them into a small integer category: 0, 1,
 * 2, 3, 4, 10, 11 or 12.
 */
package com.lorralix.easyhome.bean;

import java.io.Serializable;

public class ZigbeeReceiveInfo implements Serializable {

    /**
     * isSelected starts false and online starts true, so a newly built record counts as unselected
     * and online until a setter says otherwise.
     */
    boolean isSelected = false;
    boolean online = true;
    /**
     * The two ids start at -1 rather than Java's default 0, so an unset id can be told apart from
     * an assigned id of 0.
     */
    int nodeid = -1;
    int srouceid=-1;
    /**
     * type and prefile are compared with 16-bit hex codes in getLampType. When a code is not
     * listed there, modleid is read with equals or contains, so modleid must then be non-null or a
     * NullPointerException follows.
     */
    int type;
    String mac;
    int factory_number;
    String factory_name;
    int version;
    String modleid;
    int on_off;
    int prefile;
    /**
     * These eight strings and mac1/mac2 start empty, while mac, factory_name and modleid stay null
     * until set. Callers reading them should expect either case.
     */
    String name1="";
    String name2="";
    String name3="";
    String name4="";
    String modle1="";
    String modle2="";
    String modle3="";
    String modle4="";
    /**
     * The high and low version and prefile halves are stored apart from version and prefile.
     * Nothing here combines or splits them, so keeping them consistent is left to whoever sets
     * them.
     */
    int versionH=0;
    int versionL=0;
    int prefileH=0;
    int prefileL=0;
    String mac1="";
    String mac2="";

    public String getName1() {
        return name1;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getName3() {
        return name3;
    }

    public void setName3(String name3) {
        this.name3 = name3;
    }

    public String getName4() {
        return name4;
    }

    public void setName4(String name4) {
        this.name4 = name4;
    }

    public String getModle1() {
        return modle1;
    }

    public void setModle1(String modle1) {
        this.modle1 = modle1;
    }

    public String getModle2() {
        return modle2;
    }

    public void setModle2(String modle2) {
        this.modle2 = modle2;
    }

    public String getModle3() {
        return modle3;
    }

    public void setModle3(String modle3) {
        this.modle3 = modle3;
    }

    public String getModle4() {
        return modle4;
    }

    public void setModle4(String modle4) {
        this.modle4 = modle4;
    }

    public int getVersionH() {
        return versionH;
    }

    public void setVersionH(int versionH) {
        this.versionH = versionH;
    }

    public int getVersionL() {
        return versionL;
    }

    public void setVersionL(int versionL) {
        this.versionL = versionL;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public String getMac2() {
        return mac2;
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getNodeid() {
        return nodeid;
    }

    public void setNodeid(int nodeid) {
        this.nodeid = nodeid;
    }

    public int getSrouceid() {
        return srouceid;
    }

    public void setSrouceid(int srouceid) {
        this.srouceid = srouceid;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFactory_number() {
        return factory_number;
    }

    public void setFactory_number(int factory_number) {
        this.factory_number = factory_number;
    }

    public String getFactory_name() {
        return factory_name;
    }

    public void setFactory_name(String factory_name) {
        this.factory_name = factory_name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getModleid() {
        return modleid;
    }

    public void setModleid(String modleid) {
        this.modleid = modleid;
    }

    public int getOn_off() {
        return on_off;
    }

    public void setOn_off(int on_off) {
        this.on_off = on_off;
    }

    public int getPrefile() {
        return prefile;
    }

    public void setPrefile(int prefile) {
        this.prefile = prefile;
    }

    public int getPrefileH() {
        return prefileH;
    }

    public void setPrefileH(int prefileH) {
        this.prefileH = prefileH;
    }

    public int getPrefileL() {
        return prefileL;
    }

    public void setPrefileL(int prefileL) {
        this.prefileL = prefileL;
    }


    /**
     * The result starts at 1, and the branch is chosen by whether prefile equals 0xc05e. Each
     * branch switches on type. Codes that are not listed fall to a text check on modleid, whose
     * order decides ties. The same type can give different results per branch: 0x0100 gives 3 here
     * but 4 in the other branch.
     */
    public int getLampType(){
        int lamptype = 1;
        // Example: prefile 0xc05e with type 0x0220 returns 2. The same type with any other prefile
        // is unlisted there, so it goes to the modleid checks.
        if (prefile == 0xc05e){
            switch (type){
                case 0x0000:lamptype=4;
                    break;
                case 0x0100:lamptype=3;
                    break;
                // 0x0200 falls through to share 0x0210's result of 1.
                case 0x0200:
                case 0x0210:lamptype=1;
                    break;
                case 0x0220:lamptype=2;
                    break;
                // All four of these codes fall through to 10.
                case 0x0800:
                case 0x0810:
                case 0x0820:
                case 0x0830:
                    lamptype=10;
                    break;
                default:
                    // Exact matches are tested first, then substrings in a fixed order. "RGBW"
                    // gives 0 and "RGB" gives 1. Any other id containing "RGB", such as "RGBCCT",
                    // gives 0 before the CCT test is reached. "DIM-CCT" gives 2, because CCT is
                    // tested before DIM.
                    if(modleid.equals("RGB")){
                        lamptype=1;
                    }else if (modleid.equals("RGBW")){
                        lamptype=0;
                    }else if (modleid.contains("RGB")){
                        lamptype=0;
                    }else if (modleid.contains("CCT")){
                        lamptype=2;
                    }else if(modleid.contains("DIM")){
                        lamptype=3;
                    }else if (modleid.contains("Tunable")){
                        lamptype=2;
                    }else if(modleid.contains("ZGRC")) {
                        lamptype = 10;
                    }else if(modleid.equals("ZGR904-S")) {
                        lamptype = 10;
                    }else{
                        lamptype=1;
                    }
                    break;
            }
        }else {
            // Outside prefile 0xc05e, types 0 and 1 share result 10 with 0x0103–0x0105.
            switch (type) {
                case 1:
                case 0:
                case 0x0103:
                case 0x0104:
                case 0x0105:
                    lamptype = 10;
                    break;
                case 0x0101:
                    lamptype = 3;
                    break;
                case 0x0102:
                    // Example: modleid "RGBCCT" with type 0x0102 gives 1 here, but 0 through the
                    // text fallback. "Tunable" alone gives 2, and anything else gives 1.
                    if (modleid.contains("CCT") && modleid.contains("RGB"))
                    {
                        lamptype = 1;
                    }
                    else if (modleid.contains("CCT") || modleid.contains("Tunable"))
                    {
                        lamptype = 2;
                    }
                    else
                    {
                        lamptype = 1;
                    }
                    break;
                case 0x010D:
                    lamptype = 1;
                    break;
                case 0x010C:
                    lamptype = 2;
                    break;
                case 0x0100:
                case 0x010A:
                    lamptype = 4;
                    break;
                // 0x0051 and 0x0203 are the only codes that produce 11 and 12, and only when
                // prefile is not 0xc05e.
                case 0x0051:
                    lamptype = 11;
                    break;
                case 0x0203:
                    lamptype = 12;
                    break;
                default:
                // This chain repeats the fallback of the 0xc05e branch word for word, so a change
                // to one must be mirrored in the other to keep both prefiles consistent.
                if(modleid.equals("RGB")){
                    lamptype=1;
                }else if (modleid.equals("RGBW")){
                    lamptype=0;
                }else if (modleid.contains("RGB")){
                    lamptype=0;
                }else if (modleid.contains("CCT")){
                    lamptype=2;
                }else if(modleid.contains("DIM")){
                    lamptype=3;
                }else if (modleid.contains("Tunable")){
                    lamptype=2;
                }else if(modleid.contains("ZGRC")) {
                    lamptype = 10;
                }else if(modleid.equals("ZGR904-S")) {
                    lamptype = 10;
                }else{
                    lamptype=1;
                }
                break;
            }
        }
        // The starting value of 1 is never what is returned, because every case and both defaults
        // assign lamptype.
        return lamptype;
    }

}
