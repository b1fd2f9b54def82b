/*
 * Tests the login screen. It checks that login is the launcher screen after MainApplication has
 * set up the image loader, that a good login stores the student and opens home, and that blank
 * fields are refused on the device while wrong accounts are refused by the server. It also covers
 * replies outside the expected form, a server that cannot be reached, and the first Back press.
 */
package com.velriria.mobileschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velriria.mobileschool.activity.LoginActivity;
import com.velriria.mobileschool.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

    @Test
    public void startOpensTheLauncherScreenAfterTheApplication() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must name LoginActivity, and the application must already be
        // MainApplication with the image loader set up.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("登录", text(screen.getWindow().getDecorView(), R.id.login_btn));
    }

    @Test
    public void loginStoresTheStudentAndOpensHome() throws Exception {
        LoginActivity login = login("13800000001", "123456");
        waitForToast("登录成功");
        assertEquals("1", UserCenter.getStuId());
        assertEquals("张小明", UserCenter.getStuName());
        assertTrue(UserCenter.isLogin());
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesBlankFieldsAndWrongAccounts() throws Exception {
        // A name of one space counts as blank, so the name is trimmed before the check.
        login(" ", "123456");
        assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        LoginActivity wrong = login("13800000001", "654321");
        waitForToast("登录失败");
        login("13899999999", "123456");
        waitForToast("不存在此用户");
        assertTrue(UserCenter.isNotLogin());
        // A failed login keeps the screen open and leaves UserCenter logged out.
        assertFalse(wrong.isFinishing());
    }

    @Test
    public void loginRepliesOutsideTheCodeTable() {
        LoginActivity login = start(LoginActivity.class, null);
        // onSuccess is called directly with the phoneLogin type, skipping the network. A tel code
        // the screen does not know gives 用户登录失败, text that is not JSON gives 数据获取失败, an empty
        // array gives the no-data message, and an array whose first item is not an object gives
        // 登录失败，请稍后再试.
        login.onSuccess("[{\"tel\":\"5\"}]", "phoneLogin");
        assertEquals("用户登录失败", ShadowToast.getTextOfLatestToast());
        login.onSuccess("<html>", "phoneLogin");
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
        login.onSuccess("[]", "phoneLogin");
        assertEquals("没有符合条件的数据", ShadowToast.getTextOfLatestToast());
        login.onSuccess("[1]", "phoneLogin");
        assertEquals("登录失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginReportsAServerThatCannotBeReached() throws Exception {
        // With the server stopped before the request, the post fails and the screen reports a
        // request failure.
        server.stop();
        login("13800000001", "123456");
        waitForToast("请求失败，请稍后再试");
    }

    @Test
    public void firstBackAsksForASecond() {
        LoginActivity login = start(LoginActivity.class, null);
        // A second Back within 2 s ends the process (System.exit), so it is not pressed here.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
