package com.velriria.mobileschool.bean;

/**
 * Home page advertisement entry. Every field is kept as a plain string.
 */
public class Advertise {
public String img;//首页广告图片地址
public String title;//广告标题
public String id;//图片id
}
