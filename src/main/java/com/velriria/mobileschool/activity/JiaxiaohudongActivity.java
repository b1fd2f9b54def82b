/*
 * Shows a parent–school message thread and lets the user send a new message. onCreate requests the
 * thread. onSuccess replaces jiaxiaohudongs with the returned rows and notifies the adapter. A
 * successful send clears the input and requests the thread again. Pull gestures are disabled, but
 * the refresh indicator is started in onCreate and stopped by onRefreshComplete in the load and
 * failure paths. The adapter picks one of two row layouts per message from its state field.
 */
package com.velriria.mobileschool.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvelio.tools.FindView;
import com.syvelio.tools.Toasts;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velriria.mobileschool.R;
import com.velriria.mobileschool.api.API;
import com.velriria.mobileschool.api.DataListener;
import com.velriria.mobileschool.base.BaseActivity;
import com.velriria.mobileschool.bean.Jiaxiaohudong;
import com.velriria.mobileschool.manager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家校互动
 */
public class JiaxiaohudongActivity extends BaseActivity implements
		View.OnClickListener, DataListener {
	EditText contentEt;
	private PullToRefreshListView listView;
	private MyAdapter myAdapter;
	/**
	 * Rows shown by MyAdapter, refilled only by a non-empty getPhoneAllRea response.
	 */
	List<Jiaxiaohudong> jiaxiaohudongs = new ArrayList<Jiaxiaohudong>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaxiaohudong);
		setTitle("家校互动");
		setBackListener(this);

		listView = findViewById(R.id.pull_refresh_listview);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Mode DISABLED blocks user pull gestures only; the indicator turned on here stays visible
		// until a response calls onRefreshComplete.
		listView.setRefreshing(true);
		contentEt = findViewById(R.id.content_et);
		findViewById(R.id.content_send).setOnClickListener(this);

		API.getPhoneAllRea(context, this, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.content_send:
			String content = contentEt.getText().toString();
			// Only null or "" is rejected; whitespace-only input is still sent.
			if (StringUtils.isEmpty(content)) {
				Toasts.show(context, "请输入内容");
			} else {
				API.addinterPhone(context, this, true, content);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(String result, String tag) {
		JSONArray jsonArray = getJsonArray(result);
		// A null array for either tag ends the indicator here, before any tag is checked.
		if (jsonArray == null) {
			Toasts.show(context, "数据获取失败");
			listView.onRefreshComplete();
		} else {
			if (StringUtils.equals(tag, "getPhoneAllRea")) {
				if (jsonArray.length() > 0) {
					// Clearing happens only when rows came back, so an empty response keeps the
					// old thread on screen.
					jiaxiaohudongs.clear();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						try {
							JSONObject temp = jsonArray.getJSONObject(i);
							Jiaxiaohudong tem = new Jiaxiaohudong();
							// ulogo头像 uid 家长id uname 姓名 content 内容 state
							// 状态 pname 管理员姓名 plogo管理员头像
							tem.id = temp.optString("id", "");
							tem.content = temp.optString("content", "");
							tem.time = temp.optString("time", "");
							tem.state = temp.optString("state", "");

							tem.sendUser = temp.optString("sendUser", "");

							tem.uname = temp.optString("uname", "");
							tem.ulogo = temp.optString("ulogo", "");
							tem.uid = temp.optString("uid", "");

							tem.pickUser = temp.optString("pickUser", "");

							tem.pname = temp.optString("pname", "");
							tem.plogo = temp.optString("plogo", "");
							tem.pid = temp.optString("pid", "");

							jiaxiaohudongs.add(tem);
						} catch (JSONException e) {
						}
					}
					myAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();
				} else {
					Toasts.show(context, "没有符合条件的数据");
					listView.onRefreshComplete();
				}
			} else if (StringUtils.equals(tag, "addinterPhone")) {// addinterPhone
																	// 增加 家校互动
				if (jsonArray.length() > 0) {
					try {
						JSONObject temp = jsonArray.getJSONObject(0);
						String re = temp.optString("i", "0");
						// Success is "i" equal to "1"; a missing "i" defaults to "0" and counts as
						// failure.
						if (StringUtils.equals(re, "1")) {
							Toasts.show(context, "咨询成功");
							contentEt.setText("");
							// Reloading goes back through the getPhoneAllRea branch, which refills
							// the list and stops the indicator.
							API.getPhoneAllRea(context, this, true);
						} else {
							Toasts.show(context, "咨询失败");
						}
					} catch (JSONException e) {
						Toasts.show(context, "咨询失败");
					}
				}
			}
		}
	}

	@Override
	public void onFail(Exception e, String tag) {
		Toasts.show(context, "请求失败，请稍后再试");
		// Stops the indicator for both request types, so a failed load does not leave it spinning.
		listView.onRefreshComplete();
	}

	private class MyAdapter extends BaseAdapter // 给Listview定义一个Adapter(显示接口)
	{
		private LayoutInflater inflater = null;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return jiaxiaohudongs.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			Jiaxiaohudong jiaxiaohudong = jiaxiaohudongs.get(position);

			// Only state "0" uses the _xiao layout with the sender's uname; any other value,
			// including an empty one, gets the _jia layout with a fixed label.
			if (StringUtils.equals(jiaxiaohudong.state, "0")) {// 0小孩家长 1管理员
				v = inflater.inflate(R.layout.activity_jiaxiaohudong_item_xiao,
						null);
				TextView tv = FindView.byId(v,
						R.id.jiaxiaohudong_name_tv);
				tv.setText(jiaxiaohudong.uname);
			} else {
				v = inflater.inflate(R.layout.activity_jiaxiaohudong_item_jia,
						null);
				TextView tv = FindView.byId(v,
						R.id.jiaxiaohudong_name_tv);
				tv.setText("管理员");
			}

			ImageView img = FindView.byId(v,
					R.id.jiaxiaohudong_img);
			// The avatar always comes from ulogo, whichever layout was chosen above, and it is
			// appended to the server's image base path.
			ImageLoaderManager.getImgMager(R.drawable.tupian_moren_banner)
					.loadImg(img, API.imgUrl() + jiaxiaohudong.ulogo);

			TextView tv2 = FindView.byId(v,
					R.id.jiaxiaohudong_content_tv);
			tv2.setText(jiaxiaohudong.content);

			TextView tv3 = FindView.byId(v,
					R.id.jiaxiaohudong_time_tv);
			tv3.setText(jiaxiaohudong.time);

			return v;
		}
	}
}
