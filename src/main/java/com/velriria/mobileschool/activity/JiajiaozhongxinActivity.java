/*
 * Lists either Jiajiaozhongxin or Jiazhangpeixun items, switched by two tab buttons, above a
 * header filled from the first getPhoneReaTop1 item. The int field tab is the shared switch:
 * loadData picks the request from it, MyAdapter picks the list and row layout from it, and the
 * item click picks the detail screen from it. All three requests answer through the same
 * onSuccess, which tells them apart by the task string. Each result goes into its own list,
 * whatever tab is current when it arrives. Tapping the header layout opens GuanggaoActivity.
 */
package com.velriria.mobileschool.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.velriria.mobileschool.bean.Jiajiaozhongxin;
import com.velriria.mobileschool.bean.Jiazhangpeixun;
import com.velriria.mobileschool.manager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiajiaozhongxinActivity extends BaseActivity implements
		View.OnClickListener, DataListener {

	private MyAdapter myAdapter;
	private PullToRefreshListView listView;
	/**
	 * Filled from the getPhoneAllCultivate response and shown while tab is 1.
	 */
	List<Jiazhangpeixun> jiazhangpeixuns = new ArrayList<Jiazhangpeixun>();
	/**
	 * Filled from the getPhoneAllRoomTeacher response and shown while tab is 0.
	 */
	List<Jiajiaozhongxin> jiajiaozhongxins = new ArrayList<Jiajiaozhongxin>();
	/** 选项卡，0表示家教中心，1表示家长培训 */
	private int tab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiajiaozhongxin);
		setTitle("家教家长");
		setBackListener(this);

		listView = findViewById(R.id.pull_refresh_listview);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		// Pull gestures are off, so the refresh indicator is driven from code: setRefreshing in
		// loadData and onRefreshComplete in the callbacks.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list's header row
				if (tab == 0) {
					// With tab 0, tapping row 1 opens item 0 of jiajiaozhongxins; its id is passed
					// as the "id" extra to JiaoshipingxuanDetailActivity.
					Jiajiaozhongxin temp = jiajiaozhongxins.get(position - 1);
					Intent intent = new Intent();
					intent.setClass(context,
							JiaoshipingxuanDetailActivity.class);
					intent.putExtra("id", temp.id);
					startActivity(intent);
				} else if (tab == 1) {
					Jiazhangpeixun temp = jiazhangpeixuns.get(position - 1);
					Intent intent = new Intent();
					intent.setClass(context,
							JiazhangpeixunDetailActivity.class);
					intent.putExtra("id", temp.id);
					startActivity(intent);
				}
			}
		});

		// Starts with tab 0, so the first request is getPhoneAllRoomTeacher.
		loadData();

		findViewById(R.id.jiajiaozhongxin_tab_jiajiaozhongxin)
				.setOnClickListener(this);
		findViewById(R.id.jiajiaozhongxin_tab_jiazhangpeixun)
				.setOnClickListener(this);

		// The header request runs alongside the list request; its response fills the header views
		// in onSuccess.
		API.getPhoneReaTop1(context, this, false);
		
		findViewById(R.id.jiajiaozhongxin_guanggao_layout).setOnClickListener(this);

	}

	private void loadData() {
		// The indicator stays visible until a callback calls onRefreshComplete.
		listView.setRefreshing(true);
		if (tab == 0) {
			API.getPhoneAllRoomTeacher(this, this, true);
		} else if (tab == 1) {
			API.getPhoneAllCultivate(this, this, true);
		}
	}

	public void onClick(View v) {
		// Both tab labels are looked up on every click, so the selected one can be coloured green
		// and the other black.
		TextView jjzx = findViewById(R.id.jiajiaozhongxin_tab_jiajiaozhongxin);
		TextView jzpx = findViewById(R.id.jiajiaozhongxin_tab_jiazhangpeixun);

		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;

		case R.id.jiajiaozhongxin_tab_jiajiaozhongxin:
			// tab must be set before loadData, which reads it to choose the request. The adapter
			// also reads it, so until the response arrives it shows whatever jiajiaozhongxins held
			// from an earlier load.
			tab = 0;
			loadData();

			jjzx.setTextColor(getResources().getColor(R.color.green));
			jzpx.setTextColor(getResources().getColor(R.color.black));
			break;

		case R.id.jiajiaozhongxin_tab_jiazhangpeixun:
			tab = 1;
			loadData();

			jjzx.setTextColor(getResources().getColor(R.color.black));
			jzpx.setTextColor(getResources().getColor(R.color.green));
			break;
			
		case R.id.jiajiaozhongxin_guanggao_layout:
			Intent intent = new Intent();
			intent.setClass(context, GuanggaoActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	public void onSuccess(String result, String task) {
		JSONArray array = getJsonArray(result);
		// On a null or empty response both lists keep their contents, so the current tab goes on
		// showing its previous rows, and the indicator is stopped.
		if (array == null) {
			Toasts.show(context, "数据获取失败");
			listView.onRefreshComplete();
		} else if (array.length() <= 0) {
			Toasts.show(context, "没有符合条件的数据");
			listView.onRefreshComplete();
		} else {

			// The header response uses only its first element and leaves the list and its
			// indicator untouched.
			if (StringUtils.equals(task, "getPhoneReaTop1")) {
				try {
					JSONObject temp = array.getJSONObject(0);
					ImageView img = FindView.byId(getWindow(),
							R.id.jiajiaozhongxin_title_img);
					ImageLoaderManager.getImgMager(R.drawable.ic_launcher)
							.loadImg(img,
									API.imgUrl() + temp.optString("logo", ""));

					TextView jiajiaozhongxin_title_tv = FindView.byId(
							getWindow(), R.id.jiajiaozhongxin_title_tv);
					jiajiaozhongxin_title_tv.setText(temp.optString("title",
							""));

					TextView jiajiaozhongxin_content_tv = FindView.byId(
							getWindow(), R.id.jiajiaozhongxin_content_tv);
					jiajiaozhongxin_content_tv.setText(temp.optString(
							"content", ""));

					TextView jiajiaozhongxin_time_tv = FindView.byId(
							getWindow(), R.id.jiajiaozhongxin_time_tv);
					jiajiaozhongxin_time_tv.setText(temp.optString("time", ""));
				} catch (JSONException e) {

				}
			} else {
				// Each list is cleared and rebuilt only from its own task's response. An element
				// that makes getJSONObject throw is skipped; for example, three elements with a
				// non-object in the middle leave two items.
				if (StringUtils.equals(task, "getPhoneAllCultivate")) {
					jiazhangpeixuns.clear();
					int length = array.length();
					for (int i = 0; i < length; i++) {
						try {
							JSONObject temp = array.getJSONObject(i);
							Jiazhangpeixun jiazhangpeixun = new Jiazhangpeixun();
							jiazhangpeixun.id = temp.optString("id", "");
							jiazhangpeixun.content = temp
									.optString("content", "");
							jiazhangpeixun.picUrl = temp.optString("picUrl", "");
							jiazhangpeixun.time = temp.optString("time", "");
							jiazhangpeixun.title = temp.optString("title", "");
							this.jiazhangpeixuns.add(jiazhangpeixun);
						} catch (JSONException e) {

						}
					}
				} else if (StringUtils.equals(task, "getPhoneAllRoomTeacher")) {
					jiajiaozhongxins.clear();
					int length = array.length();
					for (int i = 0; i < length; i++) {
						try {
							JSONObject temp = array.getJSONObject(i);
							Jiajiaozhongxin jiajiaozhongxin = new Jiajiaozhongxin();
							jiajiaozhongxin.id = temp.optString("id", "");
							jiajiaozhongxin.telphone = temp.optString("telphone", "");
							jiajiaozhongxin.logo = temp.optString("logo", "");
							jiajiaozhongxin.name = temp.optString("name", "");
							jiajiaozhongxin.time = temp.optString("time", "");
							jiajiaozhongxin.content = temp
									.optString("content", "");
							this.jiajiaozhongxins.add(jiajiaozhongxin);
						} catch (JSONException e) {

						}
					}
				}

				// One notify after either rebuild is enough, because getCount and getView read
				// whichever list tab selects.
				myAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		}

	}

	/**
	 * A failure of any task leaves both lists unchanged.
	 */
	public void onFail(Exception e, String task) {
		Toasts.show(context, "请求失败，请稍后再试");
		listView.onRefreshComplete();
	}

	/**
	 * Renders the list selected by tab; getItem and getItemId both just return the position.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			if (tab == 0) {
				return jiajiaozhongxins.size();
			} else {
				return jiazhangpeixuns.size();
			}
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on each call and convertView is ignored. Every row therefore gets
		 * fresh views and, for tab 0, a fresh call listener bound to that row's item.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			if (tab == 0) {

				final Jiajiaozhongxin temp = jiajiaozhongxins.get(position);
				convertView = inflater.inflate(
						R.layout.activity_jiajiaozhongxin_item_jiajiaozhongxin,
						null);

				ImageView img = FindView
						.byId(convertView, R.id.jiajiaozhongxin_img);
				ImageLoaderManager.getImgMager(R.drawable.ic_launcher).loadImg(
						img, API.imgUrl() + temp.logo);

				TextView name_tv = FindView.byId(convertView,
						R.id.jiajiaozhongxin_name_tv);
				name_tv.setText(temp.name);

				TextView content_tv = FindView.byId(convertView,
						R.id.jiajiaozhongxin_content_tv);
				content_tv.setText(temp.content);

				FindView.byId(convertView, R.id.jiajiaozhongxin_call_layout)
						.setOnClickListener(new View.OnClickListener() {

							// ACTION_DIAL opens the dialer with the number filled in rather than
							// placing the call. temp is captured per row, so each row dials its
							// own telphone.
							public void onClick(View v) {
								// 用intent启动拨打电话
								startActivity(new Intent(Intent.ACTION_DIAL,
										Uri.parse("tel:" + temp.telphone)));
							}
						});
			} else if (tab == 1) {

				Jiazhangpeixun temp = jiazhangpeixuns.get(position);
				convertView = inflater.inflate(
						R.layout.activity_jiajiaozhongxin_item_jiazhangpeixun,
						null);

				ImageView img = FindView
						.byId(convertView, R.id.jiazhangpeixun_img);
				ImageLoaderManager.getImgMager(R.drawable.ic_launcher).loadImg(
						img, API.imgUrl() + temp.picUrl);

				TextView title_tv = FindView.byId(convertView,
						R.id.jiazhangpeixun_title_tv);
				title_tv.setText(temp.title);

				TextView content_tv = FindView.byId(convertView,
						R.id.jiazhangpeixun_content_tv);
				content_tv.setText(temp.content);

				TextView time_tv = FindView.byId(convertView,
						R.id.jiazhangpeixun_time_tv);
				time_tv.setText(temp.time);
			}

			return convertView;
		}
	}
}
