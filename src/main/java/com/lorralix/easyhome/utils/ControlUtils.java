/*
 * Maps product id strings to the number of control groups and to a drawable for each remote.
 * Listed ids are matched exactly. Other ids that contain "ZGRC" are decoded from their family
 * marker (KEY, TEUR or TUS) and a decimal number in their last three characters.
 * getZwaveControlPic uses a separate scheme, a two-character type prefix followed by a two-digit
 * hex index. productId must be non-null, since switching on a null String throws
 * NullPointerException.
 */
package com.lorralix.easyhome.utils;

import com.lorralix.easyhome.R;

public class ControlUtils {
    /**
     * Returns how many control groups the product offers, defaulting to 1 for anything
     * unrecognised.
     */
    public static int getControlGroupNumbers(String productId){
        switch (productId){
            case "ZG2801K2-G1":
            case "ZG2801K4-RGB-CCT":
            case "RGBgenie ZB-3010":
                return 1;
            case "ZG2803-G4":
            case "ZG2803-G4-RGB-CCT-LE":
            case "ZG2803-RGB-CCT":
            case "ZG2819S-CCT":
            case "ZG2819S-DIM":
            case "ZG2819S-RGBW":
            case "RGBgenie ZB-5028":
            case "ED-10013":
            case "ED-10015":
            case "ICZB-RM11S":
            case "HA-ZGMW2-S":
            case "ZG2833K8_EU05":
            case "VG-ZG9001K8-DIM":
            case "ZG2868A":
            case "ZGR904-S":
                return 4;
            case "ED-10011":
            case "ZG2833K4_EU06":
            case "ED-10014":
                return 2;
            case "RGBgenie ZB-3026":
            case "RGBgenie 3027/8":
            case "ZG2858A":
            case "ZG2858B":
                return 3;
            default:
                // Unknown ids without "ZGRC" get one group.
                if(!productId.contains("ZGRC"))
                    return 1;
                // The last three characters must be decimal digits or parseInt throws; for example
                // an id ending "KEY012" gives 12 and so 5 groups.
                int type = Integer.parseInt(productId.substring(productId.length()-3));
                // KEY types not listed here, such as 20 to 34 or above 38, fall through to 1.
                if(productId.contains("KEY")){
                    if(type <= 11)
                        return 1;
                    if(type == 12)
                        return 5;
                    if(type == 13 ||
                            type == 35 ||
                            type == 37 ||
                            type == 38)
                        return 4;
                    if(type == 14 ||
                            type == 36)
                        return 3;
                    if(type == 15 ||
                            type == 17)
                        return 6;
                    if(type == 16)
                        return 1;
                    if(type == 18 ||
                            type == 19)
                        return 1;
                }else if(productId.contains("TEUR")){
                    // TEUR type 0 or any odd type gives 4 groups; even non-zero types such as 004
                    // fall through to 1.
                    if(type == 0 || type % 2 != 0)
                        return 4;
                }else if(productId.contains("TUS")){
                    // Same parity rule as TEUR, but with 3 groups, so 003 gives 3 and 004 gives 1.
                    if(type == 0 || type % 2 != 0)
                        return 3;
                }
                return 1;
        }
    }
    /**
     * Returns the drawable resource shown for a product; several ids share one image.
     */
    public static int getControlPic(String productId){
        switch (productId){
            case "ZG2801K2-G1":
            case "ZG2801K4-RGB-CCT":
                return R.drawable.zg2801k2_g1_rgb_cct;
            case "ZG9001K5_US01":
            case "RGBgenie ZB-5121":
                return R.drawable.zg9001k5_us01;
            case "ZG9001K5_US02":
                return R.drawable.zg9001k5_us02;
            case "ZG9001K5_US03":
            case "RGBgenie ZB-5122":
                return R.drawable.zg9001k5_us03;
            case "ZG2803-G4":
                return R.drawable.zg2803_g4_rgb_cct;
            case "ZG2819S-DIM":
                return R.drawable.zg2819s_dim;
            case "ZG2819S-RGBW":
            case "RGBgenie ZB-5028":
                return R.drawable.zg2819s_rgbw;
            case "ZG2833K8_EU04":
                return R.drawable.zg2833k8_eu04;
            case "ZG2858A":
                return R.drawable.zg2858a;
            case "ZG2858B":
                return R.drawable.zg2858b;
            case "ZG2833K8_EU05":
            case "VG-ZG9001K8-DIM":
            case "ED-10013":
            case "ED-10015":
                return R.drawable.zg2833k8_eu05;
            case "ZG2833K4_EU06":
            case "ED-10014":
            case "ED-10011":
                return R.drawable.zg2833k4_eu06;
            case "ZG2833K2_EU07":
            case "ED-10010":
            case "ED-10012":
                return R.drawable.zg2833k2_eu07;
            case "ZG2803-G4-RGB-CCT-LE":
            case "ZG2803-RGB-CCT":
                return R.drawable.zg2803_g4_rgb_cct_le;
            case "ZGR904-S":
                return R.drawable.zgrc_key_013;
            case "RGBgenie 3027/8":
                return R.drawable.zgrc_tus_001;
            case "RGBgenie ZB-3010":
                return R.drawable.zgrc_tus_002;
            case "RGBgenie ZB-3026":
                return R.drawable.zgrc_tus_005;
            case "ICZB-RM11S":
                return R.drawable.zgrc_key_037;
            case "HA-ZGMW2-S":
                return R.drawable.zgrc_key_038;
            case "ZG2819S-CCT":
                return R.drawable.zg2819s_cct;
            case "ZG2868A":
                return R.drawable.zg2868a;
            case "ZG2855_CCT":
            case "ZG2855-CCT":
                return R.drawable.zg2855_cct;
            case "ZG2855_RGB":
            case "ZG2855-RGB":
            case "SurfSWZ 98426061":
                return R.drawable.zg2855_rgb;
            case "ZG2833K2_EU03":
                return R.drawable.zg2833k2_eu03;
            case "ZG2833K4_EU02":
                return R.drawable.zg2833k4_eu02;
            case "ZG2833K8_EU01":
                return R.drawable.zg2833k8_eu01;
            default:
                // Unknown ids without "ZGRC" fall back to the first KEY drawable instead of 0.
                if(!productId.contains("ZGRC"))
                    return R.drawable.zgrc_key_001;
                // Parsed the same way as in getControlGroupNumbers, so the same digit rule
                // applies.
                int type = Integer.parseInt(productId.substring(productId.length()-3));
                if(productId.contains("KEY")){
                    // KEY types 1 to 19 each have their own drawable, while 35 reuses the one for
                    // 13.
                    switch (type){
                        case 1:
                            return R.drawable.zgrc_key_001;
                        case 2:
                            return R.drawable.zgrc_key_002;
                        case 3:
                            return R.drawable.zgrc_key_003;
                        case 4:
                            return R.drawable.zgrc_key_004;
                        case 5:
                            return R.drawable.zgrc_key_005;
                        case 6:
                            return R.drawable.zgrc_key_006;
                        case 7:
                            return R.drawable.zgrc_key_007;
                        case 8:
                            return R.drawable.zgrc_key_008;
                        case 9:
                            return R.drawable.zgrc_key_009;
                        case 10:
                            return R.drawable.zgrc_key_010;
                        case 11:
                            return R.drawable.zgrc_key_011;
                        case 12:
                            return R.drawable.zgrc_key_012;
                        case 13:
                            return R.drawable.zgrc_key_013;
                        case 14:
                            return R.drawable.zgrc_key_014;
                        case 15:
                            return R.drawable.zgrc_key_015;
                        case 16:
                            return R.drawable.zgrc_key_016;
                        case 17:
                            return R.drawable.zgrc_key_017;
                        case 18:
                            return R.drawable.zgrc_key_018;
                        case 19:
                            return R.drawable.zgrc_key_019;
                        case 35:
                            return R.drawable.zgrc_key_013;
                        case 36:
                            return R.drawable.zgrc_key_036;
                        case 37:
                            return R.drawable.zgrc_key_037;
                        case 38:
                            return R.drawable.zgrc_key_038;
                    }
                }else if(productId.contains("TEUR")){
                    switch (type){
                        case 1:
                            return R.drawable.zgrc_teur_001;
                        case 2:
                            return R.drawable.zgrc_teur_002;
                        case 3:
                            return R.drawable.zgrc_teur_003;
                        case 4:
                            return R.drawable.zgrc_teur_004;
                        case 5:
                            return R.drawable.zgrc_teur_005;
                        case 6:
                            return R.drawable.zgrc_teur_006;
                        case 7:
                            return R.drawable.zgrc_teur_007;
                    }
                }else if(productId.contains("TUS")){
                    switch (type){
                        case 1:
                            return R.drawable.zgrc_tus_001;
                        case 2:
                            return R.drawable.zgrc_tus_002;
                        case 3:
                            return R.drawable.zgrc_tus_003;
                        case 4:
                            return R.drawable.zgrc_tus_004;
                        case 5:
                            return R.drawable.zgrc_tus_005;
                        case 6:
                            return R.drawable.zgrc_tus_006;
                    }
                }
                // ZGRC ids whose family or type is not matched return 0, which is never a valid
                // Android resource id.
                return 0;
        }
    }
    /**
     * Picks an icon from the two-character type prefix and the hex index at positions 2 and 3.
     */
    public static int getZwaveControlPic(String productId){
        System.out.println("productId=== "+productId);
        int iconId=0;
        String ProductType=productId.substring(0,2);
        // This is parsed before the prefix is checked, so every id needs at least four characters
        // with hex digits at positions 2 and 3. For example "A10C" gives index 12, and with it
        // zw_control_01 plus 11.
        int oneIndex=getInteger(productId.substring(2, 4));
        if (ProductType.equals("A3")) {
            iconId = R.drawable.zw_controla_01;
        } else if (ProductType.equals("A1")) {
            iconId = R.drawable.zw_control_01;
        }else if(ProductType.equals("B3")){
            iconId = R.drawable.zw_control_b301;
        }else {
            // Unknown prefixes get the generic remote icon, and the index is ignored.
            return R.drawable.control_remote_control_default_icon;
        }
        // Icons of one type are consecutive resources starting at index 1
        int idResId = iconId + oneIndex - 1;
        return idResId;
    }
    /**
     * @param str 16进制
     */
    public static int getInteger(String str){
        // Parses base 16, so "1F" gives 31; input that is not hex throws NumberFormatException.
        return Integer.valueOf(str,16);
    }
    /**
     * Returns one less than the button count, so 5 buttons give 4 groups.
     */
    public static int getZwaveControlGroupNumbers(int allbutton){
        return allbutton-1;
    }
}
