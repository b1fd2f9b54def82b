/*
 * Shows one news item: onCreate sets up a WebView, reads the "id" extra and calls API.getPhoneNews
 * with this activity as the DataListener. The reply comes back through onSuccess or onFail, each
 * tagged with a sign string. For any sign other than "addPhoneCollect", onSuccess parses the first
 * element of the JSON array and fills the title, the time, an image and the HTML body. onClick
 * handles the title-bar back button and the guanggao_iv view.
 */
package com.velriria.mobileschool.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.tools.FindView;
import com.syvelio.tools.Toasts;
import com.velriria.mobileschool.R;
import com.velriria.mobileschool.api.API;
import com.velriria.mobileschool.api.DataListener;
import com.velriria.mobileschool.base.BaseActivity;
import com.velriria.mobileschool.bean.News;
import com.velriria.mobileschool.manager.ImageLoaderManager;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, DataListener {
	private WebView mWebView;
	/**
	 * News id taken from the launching intent's extras and passed as the request parameter.
	 */
	private String id;
	ImageView logoIv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		setTitle("新闻详情");
		setBackListener(this);
		mWebView = findViewById(R.id.news_detail_webview);
		// Setting a plain WebViewClient makes links load inside this WebView instead of being
		// handed to another app.
		mWebView.setWebViewClient(new WebViewClient());  
		WebSettings mWebSettings =mWebView. getSettings();  
		// Matches the "UTF-8" encoding passed to loadDataWithBaseURL when the body is rendered.
		mWebSettings.setDefaultTextEncodingName("UTF-8");  
		mWebSettings.setJavaScriptEnabled(true);  

		id = getIntent().getExtras().getString("id");
		// Because this activity is passed as the listener, the result arrives in onSuccess or
		// onFail with a sign naming the call.
		API.getPhoneNews(context, this, true, id);
		logoIv = findViewById(R.id.logo_iv);
		findViewById(R.id.guanggao_iv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.guanggao_iv:
			jump();
			break;
		}
	}

	@Override
	public void onSuccess(String response, String sign) {
		JSONArray mArray = getJsonArray(response);
		// In this branch, a null array shows a toast and a non-empty array checks field "i" of its
		// first object; an empty array shows nothing.
		if (StringUtils.equals(sign, "addPhoneCollect")) {
			if (mArray == null) {
				Toasts.show(context, "评论失败");
			}else if(mArray.length() > 0){
				try {
					// The "0" fallback means a missing "i" counts as a failure, just like any
					// value other than "1".
					if (StringUtils.equals(mArray.getJSONObject(0).optString("i", "0"), "1")) {
						Toasts.show(context, "收藏成功");
					}else{
						Toasts.show(context, "收藏失败");
					}
				} catch (JSONException e) {
					Toasts.show(context, "收藏失败");
				}
			}
		}else {
			if (mArray == null) {
				Toasts.show(context, "数据获取失败");
			}else if (mArray.length() <= 0) {
				Toasts.show(context, "没有符合条件的数据");
			}else {
				// Each field falls back to "" when its key is missing; a JSONException is
				// swallowed, so the views below are still filled from whatever was set.
				News temp = new News();
				try {
					JSONObject mObject = mArray.getJSONObject(0);
					temp.title = mObject.optString("title", "");
					temp.logo = mObject.optString("logo", "");
					temp.content = mObject.optString("content", "");
					temp.id = mObject.optString("id", "");
					temp.time = mObject.optString("time", "");
					temp.isColl = mObject.optString("isColl", "");
					temp.newsPUrl  = mObject.optString("newsPUrl", "");
				} catch (JSONException e) {
				}

				TextView titleTv = FindView.byId(getWindow(), R.id.news_detail_title_tv);
				titleTv.setText(temp.title);

				TextView timeTv = FindView.byId(getWindow(), R.id.news_detail_time_tv);
				timeTv.setText(temp.time);
				
				// The image address is API.imgUrl() joined directly with newsPUrl, so an empty
				// newsPUrl requests the prefix alone.
				ImageLoaderManager.getImgMager(R.drawable.moren).loadImg(logoIv, API.imgUrl()+temp.newsPUrl);
				// The body is rendered as an HTML string with a null base URL, so relative links
				// in it have no base to resolve against.
				mWebView.loadDataWithBaseURL(null, temp.content, "text/html", "UTF-8", null);
			}
		}
	}

	@Override
	public void onFail(Exception e, String sign) {
		// Every failed request shows the same toast, whatever its sign.
		Toasts.show(context, "请求失败，请稍后再试");
	}

}
