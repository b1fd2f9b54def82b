/*
 * Shows the first item returned by API.getPhoneReaTop1 on a detail screen. The response comes back
 * through the DataListener callbacks, and onSuccess fills the title, time and logo views and
 * renders the item's HTML content in a WebView. The back button and the guanggao_iv image share
 * onClick, which tells them apart by view id.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanggaoActivity extends BaseActivity implements View.OnClickListener,
	DataListener {

	private WebView mWebView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		setTitle("广告");
		setBackListener(this);
		mWebView = findViewById(R.id.news_detail_webview);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
		// The HTML content is shown as static markup, so any scripts in it do not run.
		webSettings.setJavaScriptEnabled(false);
		// The response arrives later through onSuccess or onFail of this activity.
		API.getPhoneReaTop1(context, this, false);
		
		logoIv=findViewById(R.id.logo_iv);
		findViewById(R.id.guanggao_iv).setOnClickListener(this);
	}

	ImageView logoIv;
	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
			
		case R.id.guanggao_iv:
			jump();
			break;

		default:
			break;
		}
	}

	public void onSuccess(String result, String task) {
		JSONArray array = getJsonArray(result);
		// A null array is reported as a failed fetch and an empty one as no matching data; in both
		// cases the views stay unfilled.
		if (array == null) {
			Toasts.show(context, "数据获取失败");
		} else if (array.length() <= 0) {
			Toasts.show(context, "没有符合条件的数据");
		} else {

			News news = new News();
			try {
				// Only the first element is used, and a field absent from it shows as empty text.
				// A JSONException stops filling the remaining views without any message.
				JSONObject temp = array.getJSONObject(0);
				TextView title_tv = FindView.byId(getWindow(),
						R.id.news_detail_title_tv);
				title_tv.setText(temp.optString("title", ""));

				TextView time_tv = FindView.byId(getWindow(),
						R.id.news_detail_time_tv);
				time_tv.setText(temp.optString("time", ""));
				
				ImageLoaderManager.getImgMager(R.drawable.moren)
				.loadImg(logoIv, 
						API.imgUrl() + temp.optString("logo","") );
				// Loaded as a page, not a data URL, so a "#" or "%" in the HTML stays text.
				mWebView.loadDataWithBaseURL(null, temp.optString("content",""), "text/html", "UTF-8", null);

			} catch (JSONException e) {

			}
		}

	}

	public void onFail(Exception e, String task) {
		Toasts.show(context, "请求失败，请稍后再试");
	}
}
