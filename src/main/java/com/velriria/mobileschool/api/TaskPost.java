/*
 * Sends one form request off the UI thread and reports its body or error to an api DataListener on
 * the UI thread, following the same flow as Task but carrying bodyParams. httpType picks the
 * method and defaults to POST; setting it to HTTP_GET before execute sends bodyParams as a query
 * string instead. A MyDialog with a 5000 ms timeout is created and shown only when isShowProgress
 * is true.
 */
package com.velriria.mobileschool.api;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * post请求
 */
public class TaskPost extends AsyncTask<String, Void, Object> {
    /**
     * Public and read in doInBackground, so a change must be made before execute.
     */
    public int httpType = TaskHttpUtil.HTTP_POST;

    private DataListener listener;
    private MyDialog dialog;
    private Context context;
    private String type;
    private ArrayList<BasicNameValuePair> bodyParams;
    private boolean isShowProgress;

    public TaskPost(Context context, boolean isShowProgress, DataListener listener,
            ArrayList<BasicNameValuePair> bodyParams, String type) {
        super();
        this.context = context;
        this.isShowProgress = isShowProgress;
        // Otherwise dialog stays null; onPreExecute and onPostExecute both check isShowProgress
        // before touching it.
        if (isShowProgress) {
            this.dialog = new MyDialog(context); // 需要过度时再new
        }
        this.listener = listener;
        this.bodyParams = bodyParams;
        this.type = type;
    }

    public TaskPost(Context context, DataListener listener, ArrayList<BasicNameValuePair> bodyParams, String type) {
        this(context, false, listener, bodyParams, type);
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
        Object obj = null;
        HttpEntity entity;
        try {
            // params[0] is the URL; any further execute arguments are ignored.
            entity = TaskHttpUtil.getEntity(params[0], bodyParams, httpType);

            // A non-200 status is thrown as a ClientProtocolException, which goes to onFail.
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
        if (isShowProgress) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // A null result, which comes from a null entity, triggers no callback.
        if (result != null && listener != null) {
            if (context instanceof Activity) {
                // An activity that is finishing receives neither callback.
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
}
