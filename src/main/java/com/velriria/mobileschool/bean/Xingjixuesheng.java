package com.velriria.mobileschool.bean;

/**
 * Student feature entry. address holds the page the content points to.
 */
public class Xingjixuesheng {
public String title;//标题
public String sex;//学生性别
public String logo;//照片地址
public String content;//内容简介
public String address;//内容所指向的网址
public String id;
public String time;//消息时间
}
