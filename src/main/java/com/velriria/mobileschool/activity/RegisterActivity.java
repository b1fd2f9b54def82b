/*
 * Registers a phone user in two server calls: the send-code button calls API.sendCode, and the
 * register button checks six text fields in turn before calling API.phoneReLogin. The chosen
 * gender is kept in the sex field, changed by the four gender views, and sent as a string. Replies
 * come back to onSuccess, where the sign picks the branch and the "tel" value of the first array
 * element picks the toast. Only a "1" reply to phoneReLogin closes the screen.
 */
package com.velriria.mobileschool.activity;

import android.os.Bundle;
import android.view.View;

import com.syvelio.tools.FindView;
import com.syvelio.tools.Toasts;
import com.velriria.mobileschool.R;
import com.velriria.mobileschool.api.API;
import com.velriria.mobileschool.api.DataListener;
import com.velriria.mobileschool.base.BaseActivity;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, DataListener {

	/**
	 * Holds 0 or 1, set by the gender buttons and labels; if the user never taps one, 0 is sent.
	 */
	int sex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	private void initViews() {
		setTitle("注册");
		setBackListener(this);
		findViewById(R.id.register_btn).setOnClickListener(this);
		findViewById(R.id.register_send_code).setOnClickListener(this);
		findViewById(R.id.register_sex_nan_btn).setOnClickListener(this);
		// The text labels share the buttons' handling, so tapping a label selects that gender too.
		findViewById(R.id.register_sex_nan_tv).setOnClickListener(this);
		findViewById(R.id.register_sex_nv_btn).setOnClickListener(this);
		findViewById(R.id.register_sex_nv_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.register_sex_nan_btn:
		case R.id.register_sex_nan_tv:
			sex =0;
			// Both backgrounds are set on every tap, so only the last choice shows btn_selected.
			FindView.byId(getWindow(), R.id.register_sex_nan_btn).setBackgroundResource(R.drawable.btn_selected);
			FindView.byId(getWindow(), R.id.register_sex_nv_btn).setBackgroundResource(R.drawable.btn_unselected);
			break;
		case R.id.register_sex_nv_btn:
		case R.id.register_sex_nv_tv:
			sex=1;
			FindView.byId(getWindow(), R.id.register_sex_nan_btn).setBackgroundResource(R.drawable.btn_unselected);
			FindView.byId(getWindow(), R.id.register_sex_nv_btn).setBackgroundResource(R.drawable.btn_selected);
			break;

		case R.id.register_send_code:
			String phone1 = getTextView(R.id.register_phone).getText().toString();
			// The number must be non-blank and exactly 11 characters long; a 10-character entry is
			// rejected. The characters themselves are not checked.
			if (StringUtils.isBlank(phone1) || phone1.length() != 11) {
				Toasts.show(context, "请输入手机号");
			}else {
				API.sendCode(context, this ,true, phone1);
			}
			break;
		case R.id.register_btn:
			String phone = getTextView(R.id.register_phone).getText().toString();
			// Fields are checked in this order: phone, code, password, nickname, address, job.
			// Only the first empty one gets a toast, and nothing is sent until all six pass.
			if (StringUtils.isBlank(phone) || phone.length() != 11) {
				Toasts.show(context, "请输入手机号");
			}else {
				String code = getTextView(R.id.register_code).getText().toString();
				if (StringUtils.isBlank(code)) {
					Toasts.show(context, "请输入验证码");
				}else {
					String password = getTextView(R.id.register_password).getText().toString();
					if (StringUtils.isBlank(password)) {
						Toasts.show(context, "请输入密码");
					}else {
						String nickname = getTextView(R.id.register_nickname).getText().toString();
						if (StringUtils.isBlank(nickname)) {
							Toasts.show(context, "请输入昵称");
						}else {
							String address = getTextView(R.id.register_address).getText().toString();
							if (StringUtils.isBlank(address)) {
								Toasts.show(context, "请输入住址");
							}else {
								String job = getTextView(R.id.register_job).getText().toString();
								if (StringUtils.isBlank(job)) {
									Toasts.show(context, "请输入工作");
								}else {
									// sex+"" turns the int into "0" or "1" for the request.
									API.phoneReLogin(context, this, true, phone,code,password,nickname,sex+"",address,job);
								}
							}
						}
					}
				}
			}
			break;
		}
	}

	@Override
	public void onSuccess(String response, String sign) {
		JSONArray mArray = getJsonArray(response);
		// The null and empty checks run before the sign is looked at, so both requests share these
		// two messages.
		if (mArray == null) {
			Toasts.show(context, "数据获取失败");
		}else if (mArray.length() <= 0) {
			Toasts.show(context, "没有符合条件的数据");
		}else if (StringUtils.equals(sign, "sendCode")) {
			try {
				JSONObject mObject = mArray.getJSONObject(0);
				// optString without a fallback returns "" for a missing key, which matches no
				// branch, so no toast is shown.
				String code = mObject.optString("tel");
				// Both signs share the same table of codes and messages. The branches differ only
				// in the exception message and in "1" closing the screen.
				if (StringUtils.equals(code, "8")) {
					Toasts.show(context, "此联系人号码已存在");
				}else if(StringUtils.equals(code, "9")){
					Toasts.show(context, "验证码错误");
				}else if(StringUtils.equals(code, "2")){
					Toasts.show(context, "验证码获取成功，请注意查收");
				}else if(StringUtils.equals(code, "3")){
					Toasts.show(context, "验证码获取失败");
				}else if(StringUtils.equals(code, "1")){
					Toasts.show(context, "用户注册成功");
				}else if(StringUtils.equals(code, "0")){
					Toasts.show(context, "用户注册失败");
				}
			} catch (JSONException e) {
				Toasts.show(context, "验证码获取失败，请稍后再试！");
			}
		}else if (StringUtils.equals(sign, "phoneReLogin")) {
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
					Toasts.show(context, "用户注册成功");
					// Closing only after a "1" keeps the form open, with its input, on every other
					// reply.
					finish();
				}else if(StringUtils.equals(code, "0")){
					Toasts.show(context, "用户注册失败");
				}
			} catch (JSONException e) {
				Toasts.show(context, "用户注册失败，请稍后再试！");
			}
		}
	}

	@Override
	public void onFail(Exception e, String sign) {
		Toasts.show(context, "请求失败，请稍后再试");
	}
}
