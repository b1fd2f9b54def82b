/*
 * Drives the registration, password reset and login screens against the server started by
 * ServerTest. The full flows read the code the server issued through server.lastCode instead of a
 * text message, then prove the account works by logging in and reaching home. The check tests fix
 * the order of the screens' own prompts: each submit shows only the prompt for the first field
 * still missing. 13800000001 is an account already in the server data, named 张小明; NEW_PHONE is
 * not.
 */
package com.velriria.mobileschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.velriria.mobileschool.activity.LoginActivity;
import com.velriria.mobileschool.activity.MainActivity;
import com.velriria.mobileschool.activity.RegisterActivity;
import com.velriria.mobileschool.activity.ResetPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTest {
    /**
     * This number is not in the server data, so registering with it can succeed.
     */
    private static final String NEW_PHONE = "13900000002";

    private static int background(Activity screen, int id) {
        // Reads the drawable resource the ImageView's background was created from, which is how
        // the sex toggle's selected state is checked.
        return shadowOf(((ImageView) screen.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    private static String toastAfterClick(Activity screen, int id) {
        click(screen, id);
        // click resets toasts first, so this returns only what the click itself showed at once, or
        // null.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The login must succeed, open home and leave the given name in UserCenter.
     */
    private void logsIn(String phone, String password, String name) throws Exception {
        LoginActivity login = login(phone, password);
        waitForToast("登录成功");
        next(login, MainActivity.class);
        assertEquals(name, UserCenter.getStuName());
    }

    @Test
    public void registerWithTheTextedCodeThenLogIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_register_tv);
        RegisterActivity register = (RegisterActivity) next(login, RegisterActivity.class);
        // Choosing 女 swaps the selected backgrounds and choosing 男 swaps them back, so just one of
        // the two is selected at a time.
        click(register, R.id.register_sex_nv_tv);
        assertEquals(R.drawable.btn_unselected, background(register, R.id.register_sex_nan_btn));
        assertEquals(R.drawable.btn_selected, background(register, R.id.register_sex_nv_btn));
        click(register, R.id.register_sex_nan_btn);
        assertEquals(R.drawable.btn_selected, background(register, R.id.register_sex_nan_btn));
        assertEquals(R.drawable.btn_unselected, background(register, R.id.register_sex_nv_btn));

        type(register, R.id.register_phone, NEW_PHONE);
        click(register, R.id.register_send_code);
        waitForToast("验证码获取成功，请注意查收");
        type(register, R.id.register_code, server.lastCode(NEW_PHONE));
        type(register, R.id.register_password, "secret");
        type(register, R.id.register_nickname, "小红妈妈");
        type(register, R.id.register_address, "人民路1号");
        type(register, R.id.register_job, "教师");
        click(register, R.id.register_btn);
        waitForToast("用户注册成功");
        // A successful registration finishes the register screen and returns to login.
        assertTrue(register.isFinishing());
        logsIn(NEW_PHONE, "secret", "小红妈妈");
    }

    @Test
    public void registerChecksThePhoneThenEachFieldInOrder() {
        RegisterActivity register = start(RegisterActivity.class, null);
        // A 10-digit number is refused as no phone number by both buttons, before any other field
        // is checked.
        type(register, R.id.register_phone, "1390000000");
        assertEquals("请输入手机号", toastAfterClick(register, R.id.register_send_code));
        assertEquals("请输入手机号", toastAfterClick(register, R.id.register_btn));
        type(register, R.id.register_phone, NEW_PHONE);
        String[] prompts = {"请输入验证码", "请输入密码", "请输入昵称", "请输入住址", "请输入工作"};
        int[] fields = {R.id.register_code, R.id.register_password, R.id.register_nickname,
                R.id.register_address, R.id.register_job};
        // Each click reports only the next empty field; typing "x" into that field moves the
        // prompt on to the next one.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(prompts[i], toastAfterClick(register, R.id.register_btn));
            type(register, fields[i], "x");
        }
    }

    @Test
    public void registerRefusesAKnownPhoneAndAWrongCode() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        // This phone is already registered, so the server refuses to send a code.
        type(register, R.id.register_phone, "13800000001");
        click(register, R.id.register_send_code);
        waitForToast("此联系人号码已存在");
        type(register, R.id.register_phone, NEW_PHONE);
        for (int id : new int[] {R.id.register_code, R.id.register_password, R.id.register_nickname,
                R.id.register_address, R.id.register_job}) {
            type(register, id, "1");
        }
        click(register, R.id.register_btn);
        // Fields all set to "1" pass the screen's own checks, so the refusal comes from the
        // server's code check, and the screen stays open.
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetPasswordWithTheTextedCodeThenLogIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_reset_password_tv);
        ResetPasswordActivity reset = (ResetPasswordActivity) next(login, ResetPasswordActivity.class);
        type(reset, R.id.updatepassword_phone, "13800000001");
        click(reset, R.id.updatepassword_send_code);
        waitForToast("验证码获取成功，请注意查收");
        type(reset, R.id.updatepassword_code, server.lastCode("13800000001"));
        type(reset, R.id.updatepassword_password, "newpass");
        click(reset, R.id.reset_password_commit_btn);
        waitForToast("密码找回成功");
        assertTrue(reset.isFinishing());
        logsIn("13800000001", "newpass", "张小明");
    }

    @Test
    public void resetPasswordChecksItsFieldsAndTheCode() throws Exception {
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, null);
        // With the phone empty, this prompt comes before anything else is checked.
        assertEquals("请输入手机号", toastAfterClick(reset, R.id.updatepassword_send_code));
        type(reset, R.id.updatepassword_phone, "13900000009");
        assertEquals("请输入验证码", toastAfterClick(reset, R.id.reset_password_commit_btn));
        type(reset, R.id.updatepassword_code, "1");
        assertEquals("请输入密码", toastAfterClick(reset, R.id.reset_password_commit_btn));
        // 13900000009 has no account, so the server refuses to send a reset code.
        click(reset, R.id.updatepassword_send_code);
        waitForToast("验证码获取失败");
        type(reset, R.id.updatepassword_phone, "13800000001");
        type(reset, R.id.updatepassword_password, "newpass");
        click(reset, R.id.reset_password_commit_btn);
        // Code "1" was never issued, so the server answers with a code error and the screen stays
        // open.
        waitForToast("验证码错误");
        assertFalse(reset.isFinishing());
    }
}
