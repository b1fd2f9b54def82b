/*
 * Shows one teacher's profile and the comments left on that teacher, and lets the current student
 * post a new comment. onCreate reads the teacher id from the intent and sends two requests, one
 * for the teacher record and one for the comment list. Every response comes back through
 * onSuccess, which picks a branch by tag. The comment list pingluns is shared with the inner
 * adapter and is refilled on each comment-list response. After that, the ListView's height is
 * reset to fit its rows, and a successful post clears the input and requests the comment list
 * again.
 */
package com.velriria.mobileschool.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvelio.tools.FindView;
import com.syvelio.tools.Toasts;
import com.velriria.mobileschool.R;
import com.velriria.mobileschool.UserCenter;
import com.velriria.mobileschool.api.API;
import com.velriria.mobileschool.api.DataListener;
import com.velriria.mobileschool.base.BaseActivity;
import com.velriria.mobileschool.bean.Pinglun;
import com.velriria.mobileschool.bean.Teacher;
import com.velriria.mobileschool.manager.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiaoshipingxuanDetailActivity extends BaseActivity implements View.OnClickListener, DataListener{

	private ListView lv;
	MyAdapter adapter;
	/**
	 * Backing list read by MyAdapter by position; replaced only when a comment-list response
	 * carries at least one entry.
	 */
	List<Pinglun> pingluns=new ArrayList<Pinglun>();
	/**
	 * Teacher id taken from the launching intent, reused for every later comment load and post.
	 */
	String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaoshipingxuan_detail);
		setTitle("老师资料");
		setBackListener(this);
		
		lv=findViewById(R.id.listview1);
		adapter=new MyAdapter(context);
		lv.setAdapter(adapter);
		
		FindView.byId(getWindow(), R.id.remark_commit).setOnClickListener(this);
		
		// The activity must be started with an extras Bundle holding the teacher id under "id".
		id=getIntent().getExtras().getString("id");
		API.getPhoneTeacher(context, this, true, id);
		// Both results arrive in onSuccess and are told apart by tag, so the order in which they
		// return does not matter.
		API.getPhoneAllCommentByType(context, this, false, "1", id);//1老师
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_title_back:
			finish();
			break;
		case R.id.remark_commit:
			String content=getTextView(R.id.remark_et).getText().toString();
			// isEmpty is true only for null or "", so whitespace-only text is still sent.
			if(StringUtils.isEmpty(content)){
				Toasts.show(context, "请输入评价内容");
			}else{
				API.addPhoneComment(context, this, true,UserCenter.getStuId(),id,"1", content);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(String result, String tag) {
		// Parsed once for all branches; a null array counts as a failed response in each of them.
		JSONArray jsonArray = getJsonArray(result);
		if(StringUtils.equals(tag, "addPhoneCollect")){
			if (jsonArray == null) {
				Toasts.show(context, "评论失败");
			} else {
				if (jsonArray.length() > 0) {
					
					try {
						JSONObject temp=jsonArray.getJSONObject(0);
						// Success is signalled by "i" equal to "1"; a missing "i" defaults to "0"
						// and is reported as failure.
						String re=temp.optString("i", "0");
						if(StringUtils.equals(re, "1")){
							Toasts.show(context, "收藏成功");
							API.getPhoneAllCommentByType(context, this, false, "1", id);//1老师
						}else{
							Toasts.show(context, "收藏失败");
						}
					} catch (JSONException e) {
						Toasts.show(context, "收藏失败");
					}
					
				}
			}
		}else if(StringUtils.equals(tag, "getPhoneAllCommentByType")){
			if (jsonArray == null) {
				Toasts.show(context, "数据获取失败");
			} else {
				if (jsonArray.length() > 0) {
					// An empty array skips this block, so the previously shown comments stay in
					// place.
					pingluns.clear();
					int size = jsonArray.length();
					for (int i = 0; i < size; i++) {
						try {
							JSONObject temp = jsonArray.getJSONObject(i);
							Pinglun pinglun=new Pinglun();
							// getJSONObject throws when "commentUser" is absent; the catch then
							// drops only that one entry and the loop continues.
							JSONObject user=temp.getJSONObject("commentUser");
							pinglun.content=temp.optString("content", "");
							pinglun.time=temp.optString("time", "");
							
							pinglun.commenName=user.optString("commenName", "");
							pinglun.logo=user.optString("commenUrl", "");
							
							pingluns.add(pinglun);
						} catch (JSONException e) {
						}
					}
					// The height is measured before the notify, because the helper calls the
					// adapter's getView directly and already sees the refilled list.
					setListViewHeightBasedOnChildren(lv);
					adapter.notifyDataSetChanged();
				}
			}
		}else if(StringUtils.equals(tag, "addPhoneComment")){
			if (jsonArray == null) {
				Toasts.show(context, "评论失败");
			} else {
				if (jsonArray.length() > 0) {
					
					try {
						JSONObject temp = jsonArray.getJSONObject(0);
						String re = temp.optString("i", "0");
						if (StringUtils.equals(re, "1")) {
							Toasts.show(context, "评论成功");
							getTextView(R.id.remark_et).setText("");
							API.getPhoneAllCommentByType(context, this, false, "1", id);//1老师
						} else {
							Toasts.show(context, "评论失败");
						}
					} catch (JSONException e) {
						Toasts.show(context, "评论失败");
					}
					

				}
			}
		}else{
			// Any tag not matched above is handled as the teacher-details response from
			// getPhoneTeacher.
			if (jsonArray == null) {
				Toasts.show(context, "数据获取失败");
			} else {
				if (jsonArray.length() > 0) {
					Teacher teacher = new Teacher();
					
					try {
						JSONObject temp = jsonArray.getJSONObject(0);
						teacher.name = temp.optString("name","");
						teacher.id = temp.optString("id","");
						teacher.logo = temp.optString("logo","");
						teacher.voteCount = temp.optString("voteCount","");
						teacher.isColl = temp.optString("isColl","");
						teacher.content = temp.optString("content","");
					} catch (JSONException e) {
					}

					TextView tv = FindView.byId(getWindow(), R.id.jiaoshipingxuan_detail_name_tv);
					tv.setText(teacher.name);

					TextView tv1 = FindView.byId(getWindow(), R.id.jiaoshipingxuan_detail_content_tv);
					tv1.setText(teacher.content);

					ImageView img = FindView.byId(getWindow(), R.id.jiaoshipingxuan_detail_img);
					// The logo field is appended as a file name to the server's image base path.
					ImageLoaderManager.getImgMager(R.drawable.tupian_moren_banner).loadImg(img,API.imgUrl()+ teacher.logo);

				} else {
					Toasts.show(context, "没有符合条件的数据");
				}
			}
		}
	}
	@Override
	public void onFail(Exception e, String tag) {
		Toasts.show(context, "请求失败，请稍后再试");
	}

	private class MyAdapter extends BaseAdapter //给Listview定义一个Adapter(显示接口)
	{
		private LayoutInflater inflater = null;

		public MyAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return pingluns.size();
		}

		/**
		 * Returns the position index, not the Pinglun at that position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = inflater.inflate(R.layout.activity_pinglun_item, null);
			Pinglun pinglun=pingluns.get(position);
			
			ImageView img = FindView.byId(v,R.id.pinglun_item_img);
			ImageLoaderManager.getImgMager(R.drawable.tupian_moren_banner).loadImg(img,API.imgUrl()+ pinglun.logo);
			
			TextView tv=FindView.byId(v, R.id.pinglun_name_tv);
			tv.setText(pinglun.commenName);
			
			TextView tv1=FindView.byId(v, R.id.pinglun_time_tv);
			tv1.setText(pinglun.time);
			
			TextView tv2=FindView.byId(v, R.id.pinglun_content_tv);
			tv2.setText(pinglun.content);
			
			return v;
		}
	}
	 /**
	  * Sums the measured height of every adapter row plus one divider between each pair, and sets
	  * that as the list's height. For example, 3 rows of 100 px with 2 px dividers give 300 + 2 ×
	  * 2 = 304.
	  */
	 public static void setListViewHeightBasedOnChildren(ListView listView) {
	        if (listView == null) return;

	        ListAdapter listAdapter = listView.getAdapter();
	        if (listAdapter == null) 
	        {
	        	return;
	        }

	        int totalHeight = 0;
	        for (int i = 0; i < listAdapter.getCount(); i++) 
	        {
	        	View listItem = listAdapter.getView(i, null, listView);
	            // measure(0, 0) passes an UNSPECIFIED spec of size 0 for both axes, so each row
	            // reports its natural size.
	            listItem.measure(0, 0);
	            totalHeight += listItem.getMeasuredHeight();
	        }

	        // The list must already have layout params, which it gets once it is attached to its
	        // parent layout.
	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        params.height = totalHeight
	                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

	        listView.setLayoutParams(params);
	    }
}
