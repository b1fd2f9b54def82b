/*
 * Shows one student's title, content and image, fetched by the id the list screen puts in the
 * intent. onCreate starts API.getPhoneStudent with this activity as listener. onSuccess branches
 * on the type tag, treating "addPhoneCollect" as a favourite result and any other tag as detail
 * data.
 */
package com.velriria.mobileschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.tools.FindView;
import com.syvelio.tools.Toasts;
import com.velriria.mobileschool.R;
import com.velriria.mobileschool.api.API;
import com.velriria.mobileschool.api.DataListener;
import com.velriria.mobileschool.base.BaseActivity;
import com.velriria.mobileschool.bean.Xingjixuesheng;
import com.velriria.mobileschool.manager.ImageLoaderManager;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 星级学生详情
 */
public class XingjixueshengDetailActivity extends BaseActivity implements
		View.OnClickListener, DataListener {
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xingjixuesheng_detail);

		setTitle("学生资料");
		setBackListener(this);

		// getExtras() must be non-null, so this screen expects to be started with an "id" extra.
		id = getIntent().getExtras().getString("id");

		API.getPhoneStudent(context, this, true, id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(String result, String t) {
		JSONArray jsonArray = getJsonArray(result);
		// StringUtils.equals accepts null, so a null tag falls through to the detail branch.
		if (StringUtils.equals(t, "addPhoneCollect")) {
			if (jsonArray == null) {
				Toasts.show(context, "收藏失败");
			} else {
				// An empty array in this branch shows no message at all.
				if (jsonArray.length() > 0) {
					try {
						JSONObject obj = jsonArray.getJSONObject(0);
						// Only "i" equal to "1" counts as success; a missing "i" defaults to "0"
						// and reports failure.
						if (StringUtils.equals(
								obj.optString("i", "0"),
								"1")) {
							Toasts.show(context, "收藏成功");
						} else {
							Toasts.show(context, "收藏失败");
						}
					} catch (JSONException e) {
						Toasts.show(context, "收藏失败");
					}
				}
			}
		} else {

			if (jsonArray == null) {
				Toasts.show(context, "数据获取失败");
				return;
			}

			if (jsonArray.length() > 0) {
				Xingjixuesheng detail = new Xingjixuesheng();

				try {
					// Only the first element is read; any further elements are ignored.
					JSONObject jsonObject = jsonArray.getJSONObject(0);

					detail.title = jsonObject.optString("title", "");
					detail.logo = jsonObject.optString("logo", "");
					detail.content = jsonObject.optString("content", "");

				} catch (JSONException e) {
				}

				TextView titleTv = FindView.byId(getWindow(),
						R.id.xingjixuesheng_detail_name_tv);
				titleTv.setText(detail.title);

				TextView contentTv = FindView.byId(getWindow(),
						R.id.xingjixuesheng_detail_content_tv);
				contentTv.setText(detail.content);

				ImageView img = FindView.byId(getWindow(),
						R.id.xingjixuesheng_detail_img);

				// Loads the logo joined onto API.imgUrl(), with a banner placeholder drawable
				// rather than the list row's launcher icon.
				ImageLoaderManager
						.getImgMager(R.drawable.tupian_moren_banner).loadImg(
								img, API.imgUrl() + detail.logo);
			} else {
				Toasts.show(context, "没有符合条件的数据");
			}
		}
	}

	@Override
	public void onFail(Exception e, String t) {
		Toasts.show(context, "请求失败，请稍后再试");
	}
}
