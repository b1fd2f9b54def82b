/*
 * Shows a list of Teacher entries fetched once with API.getPhoneAllTeacher when the screen is
 * created. Tapping a row opens JiaoshipingxuanDetailActivity with that teacher's id. The response
 * arrives in onSuccess, which rebuilds the teachers list and then notifies MyAdapter. MyAdapter
 * reads the same list for its count and rows, so each change to the list is followed by
 * notifyDataSetChanged.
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
import com.velriria.mobileschool.bean.Teacher;
import com.velriria.mobileschool.manager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaoshipingxuanActivity extends BaseActivity implements View.OnClickListener,DataListener {

	
	private MyAdapter myAdapter;
	private PullToRefreshListView listView;
	List<Teacher> teachers = new ArrayList<Teacher>();

	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaoshipingxuan);
		setTitle("优秀教师");
		setBackListener(this);
		
		listView = findViewById(R.id.pull_refresh_listview);
		myAdapter = new MyAdapter(context);
		listView.setAdapter(myAdapter);
		// Pull gestures are off; the indicator started below is stopped in onSuccess or onFail.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	// position 0 is the list's header row
            	Teacher temp = teachers.get(position-1);
                // Tapping row 1 opens teachers item 0; its id travels as the "id" extra.
                Intent intent = new Intent();
                intent.setClass(context, JiaoshipingxuanDetailActivity.class);
                intent.putExtra("id",temp.id);
                startActivity(intent);
            }
       });
		
		listView.setRefreshing(true);
		API.getPhoneAllTeacher(context, this, true);
		
		
	
	}
	
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	

	
	
	
	public void onSuccess(String result, String task) {
		JSONArray array = getJsonArray(result);
		// A null or empty response leaves teachers as it was and only shows a toast and stops the
		// indicator.
		if (array == null) {
			Toasts.show(context, "数据获取失败");
			listView.onRefreshComplete();
		} else if (array.length() <= 0) {
			Toasts.show(context, "没有符合条件的数据");
			listView.onRefreshComplete();
		} else {
			
			
				
				// Clearing first makes a response replace the list rather than append to it;
				// elements that fail getJSONObject are skipped.
				teachers.clear();
				int length = array.length();
				for (int i = 0; i < length; i++) {
					try {
						JSONObject temp = array.getJSONObject(i);
						Teacher teacher = new Teacher();
						teacher.name = temp.optString("name", "");
						teacher.logo = temp.optString("logo", "");
						teacher.id = temp.optString("id", "");
						// voteCount defaults to "0" when absent; it is stored but not shown in the
						// rows.
						teacher.voteCount = temp.optString("voteCount", "0");
						teacher.content=temp.optString("content", "");
						this.teachers.add(teacher);
					} catch (JSONException e) {
						
					}
				}
				myAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			
			
		}

	}
	
	public void onFail(Exception e, String task) {
		Toasts.show(context, "请求失败，请稍后再试");
		listView.onRefreshComplete();
	}
	
	
	
	/**
	 * getItem and getItemId both return the position; getView maps the position straight to
	 * teachers.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;

		public MyAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return teachers.size();
		}

		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			
	                

			// Each call inflates a new row and ignores convertView, so no row views are reused.
			View view = inflater.inflate(
					R.layout.activity_jiaoshipingxuan_item, null);

			Teacher teacher = teachers.get(position);
			
			

			
			ImageView img = FindView.byId(view, R.id.jiaoshipingxuan_img);
			ImageLoaderManager.getImgMager(R.drawable.ic_launcher).loadImg(
					img,
					API.imgUrl() + teacher.logo);

			
			TextView title_tv = FindView.byId(view,
					R.id.jiaoshipingxuan_name_tv);
			title_tv.setText(teacher.name);
			
			TextView content_tv = FindView.byId(view,
					R.id.jiaoshipingxuan_content_tv);
			content_tv.setText(teacher.content);
			
			
			
			return view;
		}
	}
}
