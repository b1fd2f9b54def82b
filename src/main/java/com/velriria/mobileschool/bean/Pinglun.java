package com.velriria.mobileschool.bean;

/**
 * Comment entry showing nickname, text, time and avatar address.
 */
public class Pinglun {
	public String commenName;//评论人呢称
	public String content;//评论人评论
	public String time;//评论时间
	public String logo;//评论人头像地址
}
