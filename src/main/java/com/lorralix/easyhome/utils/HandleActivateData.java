package com.lorralix.easyhome.utils;

import com.lorralix.easyhome.domain.ActivateInfo;

import java.util.ArrayList;

/**
 * 网关发来的激活信息（9A开头的帧）
 */
public class HandleActivateData {

    public static ActivateInfo getActivate(ArrayList<String> datas) {
        return new ActivateInfo();
    }
}
