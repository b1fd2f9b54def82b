/*
 * Base activity that subclasses extend for shared helpers: it keeps itself as a Context, fills the
 * title bar's text, wires its back and second buttons, parses JSON strings without throwing, and
 * opens a fixed web page.
 */
package com.velriria.mobileschool.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.syvelio.tools.FindView;
import com.velriria.mobileschool.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {
	/**
	 * Null until onCreate runs, then the activity itself.
	 */
	protected Context context = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * The current content view must contain public_title_name, otherwise the lookup yields null
	 * and setText throws.
	 */
	protected void setTitle(String title){
		((TextView)findViewById(R.id.public_title_name)).setText(title);
	}
	
	protected void setBackListener(View.OnClickListener listener){
		findViewById(R.id.public_title_back).setOnClickListener(listener);
		}
	
	protected void setLoginListener(View.OnClickListener listener){
		findViewById(R.id.public_title_zanzhushang).setOnClickListener(listener);
		}
	
	/**
	 * Any parse error is swallowed, so callers get null instead of an exception and must check for
	 * it.
	 */
	protected JSONObject getJsonObject(String jsonStr) {
		JSONObject object = null;
		try {
			object = new JSONObject(jsonStr);
		} catch (Exception e) {
		}
		return object;
	}
	
	protected JSONArray getJsonArray(String jsonStr) {
		JSONArray array = null;
		try {
			array = new JSONArray(jsonStr);
		} catch (Exception e) {
			System.out.println("");
		}
		return array;
	}
public TextView getTextView(int res){
	return FindView.byId(getWindow(), res);
	
}
/**
 * Opens a hard-coded page in whichever app handles ACTION_VIEW for that address.
 */
public void jump(){
	  Uri uri = Uri.parse("http://m.anjuke.com/jn/loupan/251219/");  
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
      startActivity(intent);  
}


}
