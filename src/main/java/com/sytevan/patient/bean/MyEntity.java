package com.sytevan.patient.bean;

/**
 * 历史服务页面预留的数据类，目前没有字段
 */
public class MyEntity {
}
