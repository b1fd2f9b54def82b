/*
 * Sends user feedback: the commit button rejects blank text, then calls API.phoneFeedback with the
 * id from UserCenter.getStuId() and the text. The reply comes back to onSuccess, which reads the
 * integer "i" from the first element of the JSON array. The activity closes only when that value
 * is 1.
 */
package com.velriria.mobileschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvelio.tools.FindView;
import com.syvelio.tools.Toasts;
import com.velriria.mobileschool.R;
import com.velriria.mobileschool.UserCenter;
import com.velriria.mobileschool.api.API;
import com.velriria.mobileschool.api.DataListener;
import com.velriria.mobileschool.base.BaseActivity;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class SuggestActivity extends BaseActivity implements View.OnClickListener, DataListener{
	/**
	 * Input view whose text is read each time the commit button is pressed.
	 */
	TextView suggestTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initViews();
	}

	private void initViews() {
		setTitle("意见反馈");
		setBackListener(this);
		suggestTv = FindView.byId(getWindow(), R.id.suggest_tv);
		FindView.byId(getWindow(), R.id.suggest_commit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
			case R.id.suggest_commit_btn:
				String content =suggestTv.getText().toString();
				// Whitespace-only text counts as blank and is not sent.
				if (StringUtils.isBlank(content)) {
					Toasts.show(context, "请输入建议内容");
				}else {
					// The id is read from UserCenter when the button is pressed, not when the
					// screen opens.
					API.phoneFeedback(context, this, true, UserCenter.getStuId(), content);
				}
			break;
		}
	}
	@Override
	public void onSuccess(String response, String sign) {
		JSONArray mArray = getJsonArray(response);
		if (mArray == null) {
			Toasts.show(context, "数据获取失败");
		}else if (mArray.length() <= 0) {
			Toasts.show(context, "没有符合条件的数据");
		}else {
			try {
				// With fallback 0, a missing or non-numeric "i" counts as failure; only 1 counts
				// as success.
				int res = mArray.getJSONObject(0).optInt("i", 0);
				if (1==res) {
					Toasts.show(context, "返回成功，谢谢您的参与！");
					// The screen closes only after a successful submission, so on failure the
					// typed text stays and can be sent again.
					finish();
				}else {
					Toasts.show(context, "信息提交失败！");
				}
			} catch (JSONException e) {
				Toasts.show(context, "信息提交失败！");
				
			}
		}
	}

	@Override
	public void onFail(Exception e, String sign) {
		Toasts.show(context, "请求失败，请稍后再试");
	}
}
