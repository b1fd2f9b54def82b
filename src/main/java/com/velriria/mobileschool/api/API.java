/*
 * Wraps each server call in a static method that names a path and its form fields. Every method
 * goes through post, which pairs its varargs into name/value parameters and starts a TaskPost on
 * server() plus the path. The same path string is handed to TaskPost as the type, so a listener
 * shared by several calls can tell their replies apart. The server address is read on each
 * request, so setting the system property takes effect from the next call without a restart.
 */
package com.velriria.mobileschool.api;

import android.content.Context;

import com.velriria.mobileschool.UserCenter;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 服务器接口。Each call posts its values as named parameters to the server path of its own name,
 * and that name comes back to the listener as the type.
 */
public class API {
    /**
     * The server's address; the system property "mobileschool.server" points the app at another
     * server.
     */
    public static String server() {
        // Read fresh on each call and never cached; ServerTest sets the property before each test
        // to point the app at its local server. The default ends in a slash, so path names are
        // appended directly.
        return System.getProperty("mobileschool.server", "http://203.0.113.10:8080/schoolMobile/");
    }

    /** 服务器图片地址 */
    public static String imgUrl() {
        // Built from server() on each call, so it follows the same property; a picture named p.png
        // resolves to server() + "img/p.png".
        return server() + "img/";
    }

    /**
     * namesAndValues must hold an even number of strings, alternating name and value; ("id", "7")
     * gives the single pair id=7. With an odd count, the last read at i + 1 falls past the end of
     * the array.
     */
    private static void post(Context context, DataListener listener, boolean showProgress, String type,
            String... namesAndValues) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        // The path is used twice: as the tail of the URL and as the type passed back to the
        // listener.
        new TaskPost(context, showProgress, listener, params, type).execute(server() + type);
    }

    // 广告
    public static void getPhoneReaTop1(Context context, DataListener listener, boolean showProgress) {
        post(context, listener, showProgress, "getPhoneReaTop1");
    }

    // 家教中心
    public static void getPhoneAllRoomTeacher(Context context, DataListener listener, boolean showProgress) {
        post(context, listener, showProgress, "getPhoneAllRoomTeacher");
    }

    // 家长培训
    public static void getPhoneAllCultivate(Context context, DataListener listener, boolean showProgress) {
        post(context, listener, showProgress, "getPhoneAllCultivate");
    }

    public static void getPhoneCultivateById(Context context, DataListener listener, boolean showProgress,
            String id) {
        post(context, listener, showProgress, "getPhoneCultivateById", "id", id);
    }

    // 优秀教师
    public static void getPhoneAllTeacher(Context context, DataListener listener, boolean showProgress) {
        post(context, listener, showProgress, "getPhoneAllTeacher");
    }

    public static void getPhoneTeacher(Context context, DataListener listener, boolean showProgress, String id) {
        post(context, listener, showProgress, "getPhoneTeacher", "id", id);
    }

    // 评论，type 1老师 4家长培训
    public static void getPhoneAllCommentByType(Context context, DataListener listener, boolean showProgress,
            String type, String id) {
        post(context, listener, showProgress, "getPhoneAllCommentByType", "type", type, "id", id);
    }

    public static void addPhoneComment(Context context, DataListener listener, boolean showProgress,
            String stuId, String id, String type, String content) {
        post(context, listener, showProgress, "addPhoneComment", "stuId", stuId, "id", id, "type", type,
                "content", content);
    }

    // 家校互动
    public static void getPhoneAllRea(Context context, DataListener listener, boolean showProgress) {
        post(context, listener, showProgress, "getPhoneAllRea");
    }

    public static void addinterPhone(Context context, DataListener listener, boolean showProgress,
            String content) {
        // Unlike addPhoneComment and phoneFeedback, this takes the student id from UserCenter when
        // it is called, not from the caller. ChatFeedbackNewsTest shows that a call made with no
        // one logged in gets a failure reply.
        post(context, listener, showProgress, "addinterPhone", "stuId", UserCenter.getStuId(), "content",
                content);
    }

    // 新闻
    public static void getPhoneNews(Context context, DataListener listener, boolean showProgress, String id) {
        post(context, listener, showProgress, "getPhoneNews", "id", id);
    }

    // 登录
    public static void phoneLogin(Context context, DataListener listener, boolean showProgress,
            String username, String pwd) {
        post(context, listener, showProgress, "phoneLogin", "username", username, "pwd", pwd);
    }

    // 注册验证码
    public static void sendCode(Context context, DataListener listener, boolean showProgress, String phone) {
        post(context, listener, showProgress, "sendCode", "phone", phone);
    }

    // 注册
    public static void phoneReLogin(Context context, DataListener listener, boolean showProgress,
            String phone, String code, String password, String nickname, String sex, String address,
            String job) {
        // The code must be one the server issued for this phone through sendCode; AccountTest
        // shows any other code is refused with a code error.
        post(context, listener, showProgress, "phoneReLogin", "phone", phone, "code", code, "password",
                password, "nickname", nickname, "sex", sex, "address", address, "job", job);
    }

    // 找回密码验证码
    public static void sendCode4UPwd(Context context, DataListener listener, boolean showProgress,
            String phone) {
        post(context, listener, showProgress, "sendCode4UPwd", "phone", phone);
    }

    // 找回密码
    public static void phoneAlterPwd(Context context, DataListener listener, boolean showProgress,
            String phone, String code, String password) {
        // As with registration, the code must be one the server sent through sendCode4UPwd for
        // this phone.
        post(context, listener, showProgress, "phoneAlterPwd", "phone", phone, "code", code, "password",
                password);
    }

    // 意见反馈
    public static void phoneFeedback(Context context, DataListener listener, boolean showProgress,
            String stuId, String content) {
        post(context, listener, showProgress, "phoneFeedback", "stuId", stuId, "content", content);
    }

    // 星级学生
    public static void getAllPhoneStudent(Context context, DataListener listener, boolean showProgress) {
        post(context, listener, showProgress, "getAllPhoneStudent");
    }

    public static void getPhoneStudent(Context context, DataListener listener, boolean showProgress, String id) {
        post(context, listener, showProgress, "getPhoneStudent", "id", id);
    }
}
