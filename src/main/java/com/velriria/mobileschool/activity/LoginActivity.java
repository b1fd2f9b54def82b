package com.velriria.mobileschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.syvelio.tools.Toasts;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velriria.mobileschool.R;
import com.velriria.mobileschool.UserCenter;
import com.velriria.mobileschool.api.API;
import com.velriria.mobileschool.api.DataListener;
import com.velriria.mobileschool.base.BaseActivity;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Entry screen: validates input, logs in, and on success stores the student id and name in
 * UserCenter before opening MainActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		DataListener {
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initViews();
	}

	private void initViews() {
		findViewById(R.id.login_btn).setOnClickListener(this); // 登录按钮
		findViewById(R.id.login_register_tv).setOnClickListener(this); // 注册按钮
		findViewById(R.id.login_reset_password_tv).setOnClickListener(this); // 修改密码按钮
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.login_btn: // 登录
			String username = getTextView(R.id.login_username).getText().toString();
			// isBlank rejects input that is only whitespace, so no request is sent for it.
			if (StringUtils.isBlank(username)) {
				Toasts.show(context, "请输入用户名！");
				break;
			}
			String pwd = getTextView(R.id.login_password).getText().toString();
			if (StringUtils.isBlank(pwd)) {
				Toasts.show(context, "请输入密码！");
				break;
			}
			// 登录
			 API.phoneLogin(context, this, true, username, pwd);
			break;
		case R.id.login_register_tv: // 注册
			intent.setClass(context, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_reset_password_tv: // 忘记密码
			intent.setClass(context, ResetPasswordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 两次back退出程序
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKey = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 两次Back退出
			if (System.currentTimeMillis() - mExitTime > 2000) {
				Toasts.show(context, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				 ImageLoader.getInstance().clearMemoryCache();
				finish();
				// Clears the image memory cache and ends the whole process, not just this screen.
				System.exit(0);
			}
			// Returning true consumes every Back press, so the default Back behaviour never runs
			// on this screen.
			onKey = true;
			break;

		default:
			break;
		}
		return onKey;
	}

	@Override
	public void onSuccess(String result, String type) {
		JSONArray json = getJsonArray(result);
		if (json == null) {
			Toasts.show(context, "数据获取失败");
		} else if (json.length() <= 0) {
			Toasts.show(context, "没有符合条件的数据");
		} else {
			try {
				// The "tel" field carries the login status code: "1" success, "0" failed, "9" no
				// such user; any other value falls through to a generic failure message.
				String tel = json.getJSONObject(0).optString("tel");
				if(StringUtils.equals(tel, "1")){
                 Toasts.show(context, "登录成功");
                 UserCenter.setStuId(json.getJSONObject(0).optString("id"));
                 UserCenter.setStuName(json.getJSONObject(0).optString("name"));
     			Intent intent = new Intent();
    			intent.setClass(context, MainActivity.class);
    			startActivity(intent);
    			finish();
                 }else if(StringUtils.equals(tel, "0")){
                 Toasts.show(context, "登录失败");
                 }else if ( StringUtils.equals(tel, "9")){
                 Toasts.show(context, "不存在此用户");
                 }else{
                 Toasts.show(context, "用户登录失败");
                 }
			} catch (JSONException e) {
				Toasts.show(context, "登录失败，请稍后再试！");
			}
			
		}
	}

	@Override
	public void onFail(Exception e, String type) {
		Toasts.show(context, "请求失败，请稍后再试");
	}
}
