package com.velriria.mobileschool.bean;

/**
 * Micro lesson entry. The count and length fields are strings, not numbers.
 */
public class Weiketang {
 public String crproject;//课程主题
 public String crpictureUrl;//配图
 public String crvideoUrl;//课程视频地址
 public String crcount;//学习总人数
 public String crintroduction;//课程介绍
 public String crlength;//课程视频长度            
 public String id;//课程id
 public String isColl;//1，为收藏，0为未收藏；
}
