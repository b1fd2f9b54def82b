/*
 * Plain data holder for one exchange entry: sender and receiver ids, names, avatars, content and
 * time as strings.
 */
package com.velriria.mobileschool.bean;

public class Jiaxiaohudong {
public String content;
public String id;
public String pid;
public String uname;
public String ulogo;
public String pname;
public String plogo;
public String sendUser;
public String pickUser;
public String uid;
public String time;
public String state;//0该条为被回复的时间信息，1为用户发送的对应内容，2为园长发送的对应内容；
}
