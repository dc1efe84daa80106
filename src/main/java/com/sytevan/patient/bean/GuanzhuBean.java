package com.sytevan.patient.bean;

/**
 * 关注/取消关注的返回
 */
public class GuanzhuBean extends BaseResponse {
}
