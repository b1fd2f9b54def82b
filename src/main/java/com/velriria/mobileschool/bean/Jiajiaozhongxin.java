package com.velriria.mobileschool.bean;

/**
 * Tutoring centre entry. time is kept as an unparsed string.
 */
public class Jiajiaozhongxin {
	public String name;//家教中心名称
	public String content;//家教中心简介
	public String telphone;//联系电话
	public String logo;//缩略图片地址
	public String id;//家教中心id
	public String time;
}
