/*
 * Plain holder for one message's content and send time, both strings.
 */
package com.velriria.mobileschool.bean;

public class Message {
public String content;//消息内容
public String time; //消息发送时间
}
