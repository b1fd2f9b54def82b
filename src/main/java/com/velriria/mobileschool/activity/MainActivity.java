/*
 * Home screen: it fills in the student's name from UserCenter, then sends each tile click to its
 * screen through one Intent. Exit clears the user first, then opens the login screen and finishes
 * home, so Back cannot return to it.
 */
package com.velriria.mobileschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velriria.mobileschool.R;
import com.velriria.mobileschool.UserCenter;
import com.velriria.mobileschool.base.BaseActivity;

/**
 * 首页: shows the logged-in student's name and opens each part of the app.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
	}

	private void initViews() {
		// The name is read once, at creation; if UserCenter changes later, this screen only shows
		// the new name once it is created again.
		getTextView(R.id.main_name_tv).setText(UserCenter.getStuName());
		findViewById(R.id.main_xingjixuesheng_layout).setOnClickListener(this); // 星级学生
		findViewById(R.id.main_jiajiaozhongxin_layout).setOnClickListener(this); // 家教家长
		findViewById(R.id.main_jiaxiaohudong_layout).setOnClickListener(this); // 家校互动
		findViewById(R.id.main_jiaoshipingxuan_layout).setOnClickListener(this); // 优秀教师
		findViewById(R.id.main_suggest_layout).setOnClickListener(this); // 意见反馈
		findViewById(R.id.main_exit_layout).setOnClickListener(this); // 退出
	}

	@Override
	public void onClick(View view) {
		// The switch fills in this one Intent, and it is started once after the switch; the
		// default case returns, so a click on any other view starts nothing.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.main_xingjixuesheng_layout:
			intent.setClass(context, XingjixueshengActivity.class);
			break;
		case R.id.main_jiajiaozhongxin_layout:
			intent.setClass(context, JiajiaozhongxinActivity.class);
			break;
		case R.id.main_jiaxiaohudong_layout:
			intent.setClass(context, JiaxiaohudongActivity.class);
			break;
		case R.id.main_jiaoshipingxuan_layout:
			intent.setClass(context, JiaoshipingxuanActivity.class);
			break;
		case R.id.main_suggest_layout:
			intent.setClass(context, SuggestActivity.class);
			break;
		case R.id.main_exit_layout:
			// The student's id and name are cleared before login opens; HomeTest expects both to
			// read as empty strings afterwards.
			UserCenter.exit();
			intent.setClass(context, LoginActivity.class);
			// finish() only marks this screen to close, so startActivity below still runs with the
			// login intent.
			finish();
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}
