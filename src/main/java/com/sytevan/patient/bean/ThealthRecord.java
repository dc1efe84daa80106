package com.sytevan.patient.bean;

import java.io.Serializable;

/**
 * 健康档案记录（ResultData 中携带），目前没有用到其中的字段
 */
public class ThealthRecord implements Serializable {
}
