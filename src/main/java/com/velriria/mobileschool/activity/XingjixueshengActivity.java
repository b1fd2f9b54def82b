/*
 * Shows a list of student records loaded from the server and opens a detail screen for the tapped
 * one. onCreate attaches MyAdapter, turns off pulling, then calls API.getAllPhoneStudent with this
 * activity as the DataListener, so the reply arrives in onSuccess or onFail. onSuccess fills the
 * shared xingjixueshengs list. MyAdapter reads that list for its count and rows, and the click
 * handler reads it to pick the id to pass on. Each reply path ends the refresh indicator started
 * in onCreate.
 */
package com.velriria.mobileschool.activity;

import android.content.Context;
import android.content.Intent;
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
import com.velriria.mobileschool.bean.Xingjixuesheng;
import com.velriria.mobileschool.manager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 星级学生
 */
public class XingjixueshengActivity extends BaseActivity implements
		View.OnClickListener, DataListener {
	private MyAdapter myAdapter;
	private PullToRefreshListView listView;
	/**
	 * Backing data for MyAdapter and the click handler; it is cleared and refilled only when a
	 * non-empty array arrives, so earlier rows survive an empty or failed reply.
	 */
	List<Xingjixuesheng> xingjixueshengs = new ArrayList<Xingjixuesheng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xingjixuesheng);

		setTitle("星级学生");
		setBackListener(this);

		listView = findViewById(R.id.pull_refresh_listview);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);

		// With DISABLED the user cannot pull to refresh; the list only shows refreshing when the
		// code sets it, as below.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表带有下拉头部，位置需减一
				Xingjixuesheng xuesheng = xingjixueshengs.get(position - 1);
                // The id goes under the "id" extra, which XingjixueshengDetailActivity reads in
                // onCreate to request that student.
                Intent intent = new Intent();
                intent.setClass(context, XingjixueshengDetailActivity.class);
                intent.putExtra("id", xuesheng.id);

                startActivity(intent);
            }
		});

		listView.setRefreshing(true);// 第一次自动刷新

		// The reply reaches this activity's onSuccess or onFail, each of which ends the refresh
		// started on the line above.
		API.getAllPhoneStudent(context, this, true);

	}

	@Override
	public void onClick(View v) {
		// Only the title back button, wired by setBackListener, is handled; other clicks do
		// nothing.
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		}
	}

	@Override
    public void onSuccess(String result, String t) {
		// getJsonArray comes from BaseActivity; a null return is treated as an unreadable reply.
		JSONArray jsonArray = getJsonArray(result);
		if (jsonArray == null) {
			Toasts.show(context, "数据获取失败");
			this.listView.onRefreshComplete();
			return;
		}

		if (jsonArray.length() > 0) {
			// Clearing happens only inside this branch, so rows are replaced rather than appended:
			// 5 shown rows and a 3-element reply leave 3 rows.
			this.xingjixueshengs.clear();
			int length = jsonArray.length();
			for (int i = 0; i < length; i++) {
				// An element that is not a JSON object throws and is skipped; missing keys become
				// empty strings, so {"id":"7"} yields a record with id "7" and every other field
				// "".
				try {
					JSONObject temp = jsonArray.getJSONObject(i);
					Xingjixuesheng jxs = new Xingjixuesheng();
					jxs.content = temp.optString("content", "");
					jxs.logo = temp.optString("logo", "");
					jxs.title = temp.optString("title", "");
					jxs.id = temp.optString("id", "");
					jxs.sex = temp.optString("sex", "");
					jxs.time = temp.optString("time", "");
					jxs.address = temp.optString("address", "");

					xingjixueshengs.add(jxs);

				} catch (JSONException e) {
				}
			}

			this.myAdapter.notifyDataSetChanged();

			this.listView.onRefreshComplete();
		} else {
			// An empty array keeps the previous rows and only shows this notice.
			Toasts.show(context, "没有符合条件的数据");
			this.listView.onRefreshComplete();
		}
	}

	@Override
    public void onFail(Exception e, String s) {
		Toasts.show(context, "请求失败，请稍后再试");
		this.listView.onRefreshComplete();
	}

	// 添加适配器
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
        public int getCount() {
	        return xingjixueshengs.size();
		}

		@Override
        public Object getItem(int position) {
	        // Returns the boxed position, not the record; getView looks rows up in xingjixueshengs
	        // by position.
	        return position;
		}

		@Override
        public long getItemId(int position) {
	        return position;
		}

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.activity_xingjixuesheng_item,
			        null);

			Xingjixuesheng jxs = xingjixueshengs.get(position);
			ImageView img = FindView.byId(view, R.id.xingjixuesheng_img);
			
			// Logo names are joined onto the server's image base path; an empty logo gives just that
			// base path.
			ImageLoaderManager.getImgMager(R.drawable.ic_launcher).loadImg(
			        img, API.imgUrl() + jxs.logo);
			
			TextView titleTv = FindView.byId(view, R.id.xingjixuesheng_title_tv);
			titleTv.setText(jxs.title);

			TextView contentTv = FindView.byId(view,
			        R.id.xingjixuesheng_content_tv);

			contentTv.setText(jxs.content);

			TextView timeTv = FindView.byId(view, R.id.xingjixuesheng_time_tv);
			timeTv.setText(jxs.time);

			return view;
		}
	}
}
