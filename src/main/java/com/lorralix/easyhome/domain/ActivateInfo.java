package com.lorralix.easyhome.domain;

import java.io.Serializable;

/**
 * 网关激活 / 断线的信息，由 HandleActivateData 从收到的数据生成
 */
public class ActivateInfo implements Serializable {
}
