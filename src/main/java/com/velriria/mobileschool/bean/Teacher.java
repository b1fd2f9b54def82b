package com.velriria.mobileschool.bean;

/**
 * Teacher entry. voteCount is text, so it must be parsed before any arithmetic.
 */
public class Teacher {
	public String name;//老师呢称
	public String content;//老师评语
	public String logo;//照片地址
	public String id;//老师id
	public String voteCount;//给老师投票数
	public String isColl;//1，为收藏，0为未收藏；
}
