/*
 * Callback pair returning a request's body or exception, plus its type tag.
 */
package com.velriria.mobileschool.api;

/**
 * 接口请求回调方法，成功，失败分开回调
 * 操作类需实现此接口
 */
public interface DataListener {
    public void onSuccess(String result, String type);// 成功返回json字符串

    public void onFail(Exception e, String type);// 失败，返回Exception
}
