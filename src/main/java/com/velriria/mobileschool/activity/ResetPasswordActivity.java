/*
 * Resets a password by phone: one button asks for a code through API.sendCode4UPwd, and the commit
 * button checks phone, code and password before calling API.phoneAlterPwd. Both replies come back
 * to onSuccess. There the sign picks the branch and the "tel" value of the first JSON element
 * picks the toast. Only a "1" reply to phoneAlterPwd closes the activity.
 */
package com.velriria.mobileschool.activity;

import android.os.Bundle;
import android.view.View;

import com.syvelio.tools.Toasts;
import com.velriria.mobileschool.R;
import com.velriria.mobileschool.api.API;
import com.velriria.mobileschool.api.DataListener;
import com.velriria.mobileschool.base.BaseActivity;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener, DataListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initViews();
	}

	private void initViews() {
		setTitle("找回密码");
		setBackListener(this);
		
		findViewById(R.id.reset_password_commit_btn).setOnClickListener(this);
		findViewById(R.id.updatepassword_send_code).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.updatepassword_send_code:
			String phone1 = getTextView(R.id.updatepassword_phone).getText().toString();
			// The phone must be non-blank and exactly 11 characters; for example, a 12-character
			// entry is refused before any request is made.
			if (StringUtils.isBlank(phone1) || phone1.length() != 11) {
				Toasts.show(context, "请输入手机号");
			}else {
				// Replies to this call are recognised in onSuccess by the sign "sendCode4UPwd".
				API.sendCode4UPwd(context, this ,true, phone1);
			}
			break;
		case R.id.reset_password_commit_btn:
			String phone = getTextView(R.id.updatepassword_phone).getText().toString();
			// Checks run in the order phone, code, password; only the first empty field is
			// reported.
			if (StringUtils.isBlank(phone) || phone.length() != 11) {
				Toasts.show(context, "请输入手机号");
			}else {
				String code = getTextView(R.id.updatepassword_code).getText().toString();
				if (StringUtils.isBlank(code)) {
					Toasts.show(context, "请输入验证码");
				}else {	
					String password = getTextView(R.id.updatepassword_password).getText().toString();
					if (StringUtils.isBlank(password)) {
						Toasts.show(context, "请输入密码");
					}else {				
						// The phone field is read again at commit time, so a number edited after
						// the code was sent is what gets submitted.
						API.phoneAlterPwd(context, this, true, phone,code,password);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onSuccess(String response, String sign) {
		JSONArray mArray = getJsonArray(response);
		// A null or empty array is handled the same way for both signs, before either branch is
		// chosen.
		if (mArray == null) {
			Toasts.show(context, "数据获取失败");
		}else if (mArray.length() <= 0) {
			Toasts.show(context, "没有符合条件的数据");
		}else if (StringUtils.equals(sign, "sendCode4UPwd")) {
			try {
				JSONObject mObject = mArray.getJSONObject(0);
				// A missing "tel" gives "", which matches no code, so the reply ends without any
				// message.
				String code = mObject.optString("tel");
				if (StringUtils.equals(code, "8")) {
					Toasts.show(context, "此联系人号码已存在");
				}else if(StringUtils.equals(code, "9")){
					Toasts.show(context, "验证码错误");
				}else if(StringUtils.equals(code, "2")){
					Toasts.show(context, "验证码获取成功，请注意查收");
				}else if(StringUtils.equals(code, "3")){
					Toasts.show(context, "验证码获取失败");
				}else if(StringUtils.equals(code, "1")){
					Toasts.show(context, "密码找回成功");
				}else if(StringUtils.equals(code, "0")){
					Toasts.show(context, "密码找回失败");
				}
			} catch (JSONException e) {
				Toasts.show(context, "验证码获取失败，请稍后再试！");
			}
		}else if (StringUtils.equals(sign, "phoneAlterPwd")) {
			try {
				JSONObject mObject = mArray.getJSONObject(0);
				String code = mObject.optString("tel");
				if (StringUtils.equals(code, "8")) {
					Toasts.show(context, "此联系人号码已存在");
				}else if(StringUtils.equals(code, "9")){
					Toasts.show(context, "验证码错误");
				}else if(StringUtils.equals(code, "2")){
					Toasts.show(context, "验证码获取成功，请注意查收");
				}else if(StringUtils.equals(code, "3")){
					Toasts.show(context, "验证码获取失败");
				}else if(StringUtils.equals(code, "1")){
					Toasts.show(context, "密码找回成功");
					// The screen closes only when the reset reply is "1"; any other code leaves
					// the form open so it can be tried again.
					finish();
				}else if(StringUtils.equals(code, "0")){
					Toasts.show(context, "密码找回失败");
				}
			} catch (JSONException e) {
				Toasts.show(context, "密码找回失败，请稍后再试！");
			}
		}
	}

	@Override
	public void onFail(Exception e, String sign) {
		Toasts.show(context, "请求失败，请稍后再试");
	}
}
