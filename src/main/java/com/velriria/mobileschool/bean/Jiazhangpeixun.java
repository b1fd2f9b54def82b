/*
 * Plain holder for one item's text, image, links, id, time and favourite flag.
 */
package com.velriria.mobileschool.bean;

public class Jiazhangpeixun {
public String title;
public String picUrl;
public String content;
public String culUrl;
public String id;
public String time;
public String isColl;//1，为收藏，0为未收藏；
}
