/*
 * Runs one GET request off the UI thread and reports its body or error to a Task.DataListener on
 * the UI thread. onPreExecute can show a MyDialog with a 5000 ms timeout. doInBackground fetches
 * params[0] through TaskHttpUtil and returns either the body string or the caught exception.
 * onPostExecute dismisses the dialog and chooses the callback by the result's type.
 */
package com.velriria.mobileschool.api;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

/**
 * 将api接口请求封装<br>
 * 请求参数固定,无法添加param<br>
 * get方式请求<br>
 */
public class Task extends AsyncTask<String, Void, Object> {

	private DataListener listener;
	private MyDialog dialog;
	private Context context;
	private String type;
	private boolean isShowProgress = false;

	public Task(Context context, boolean isShowProgress, DataListener listener, String type) {
		super();
		this.context = context;
		this.isShowProgress = isShowProgress;
		this.dialog = new MyDialog(context);
		this.type = type;
		this.listener = listener;
	}

	/**
	 * This constructor leaves isShowProgress false, so no dialog is shown.
	 */
	public Task(Context context, DataListener listener, String type) {
		super();
		this.context = context;
		this.dialog = new MyDialog(context);
		this.listener = listener;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isShowProgress) {
			dialog.show(5000);
		}

	}

	@Override
	protected Object doInBackground(String... params) {
		HttpEntity entity;
		Object obj = null;
		try {
			// Any non-200 status is thrown as a ClientProtocolException, which goes to onFail.
			entity = TaskHttpUtil.getEntity(params[0], null,
					TaskHttpUtil.HTTP_GET);

			// A null entity leaves obj null, and onPostExecute then calls neither callback.
			if (entity != null) {
				obj = EntityUtils.toString(entity);
			}
		} catch (ClientProtocolException e) {
			obj = e;
			e.printStackTrace();
		} catch (IOException e) {
			obj = e;
			e.printStackTrace();
		}

		return obj;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// dismiss does nothing when show was never called, since MyDialog's Dialog stays null
		// until then.
		if (dialog != null) {
			dialog.dismiss();
		}
		if (result != null && listener != null) {

			if (context instanceof Activity) {
				// An activity that is finishing gets neither callback.
				if (((Activity) context).isFinishing()) {
					return;
				}
			}

			if (result instanceof Exception) {
				listener.onFail((Exception) result, type);
			}
			if (result instanceof String) {
				listener.onSuccess((String) result, type);
			}
		}
	}

	/**
	 * This nested interface, not the package-level DataListener, is the one the constructors
	 * accept.
	 */
	public interface DataListener {
		public void onSuccess(String result, String t);

		public void onFail(Exception e, String t);
	}
}
