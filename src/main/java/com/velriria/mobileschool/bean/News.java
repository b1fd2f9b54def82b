package com.velriria.mobileschool.bean;

/**
 * News item. Every field is a string, including the isColl flag.
 */
public class News {
	public String title;//新闻标题
	public String content;//新闻内容
	public String logo;//新闻配图地址
	public String id;//新闻ID
	public String time;//新闻发布时间
	public String newsPUrl;//新闻发布人头像地址
	public String isColl;//该条新闻是否被收藏
}
