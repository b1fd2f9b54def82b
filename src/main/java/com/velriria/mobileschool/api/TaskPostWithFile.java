/*
 * Sends a POST through xUtils HttpUtils, with RequestParams that may carry files, and reports the
 * body or error to an api DataListener. execute starts the asynchronous send with the stored
 * params and the shared static cookie store. The callback shows the dialog at start only if this
 * object created it. When isShowProgress is true, it dismisses whichever dialog it holds on
 * success or failure.
 */
package com.velriria.mobileschool.api;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import org.apache.commons.lang.StringUtils;

/**
 * post请求，参数可携带文件
 */
public class TaskPostWithFile {

    private DataListener listener;
    private MyDialog dialog;
    private Context context;
    private String type;
    private boolean isShowProgress;
    /** True when the dialog was made here, not passed in, so this task shows it itself. */
    private boolean ownDialog;

    private RequestParams params;
    /**
     * Static, so every instance hands the same store to configCookieStore.
     */
    private static PreferencesCookieStore preferencesCookieStore;

    public TaskPostWithFile(Context context, boolean isShowProgress, DataListener listener, RequestParams bodyParams,
            String type, MyDialog dialog) {
        super();
        this.context = context;
        this.isShowProgress = isShowProgress;
        // A passed-in dialog is kept even when isShowProgress is false, but then the callbacks
        // never dismiss it.
        if (dialog != null) {
            this.dialog = dialog;
        } else {
            if (isShowProgress) {
                this.dialog = new MyDialog(context); // 需要过度时再new
                this.ownDialog = true;
            }
        }
        this.listener = listener;
        this.params = bodyParams;
        this.type = type;
    }

    public void execute(String url) {
        // A new HttpUtils per call; url is the only per-call input, and everything else comes from
        // the constructor.
        HttpUtils http = new HttpUtils();

        http.configCookieStore(preferencesCookieStore);
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            // Only a dialog made here is shown here; a caller that passes in a dialog must show it.
            @Override
            public void onStart() {
                if (ownDialog) {
                    dialog.show(5000);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (isShowProgress) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                String result = responseInfo.result;
                // An empty body is reported as failure, with a null exception and the request's
                // type.
                if (StringUtils.isEmpty(result)) {
                    listener.onFail(null, type);
                    return;
                }

                listener.onSuccess(result, type);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (isShowProgress) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                // The xUtils HttpException is passed on as the exception; msg is not forwarded.
                listener.onFail(error, type);
            }
        });
    }
}
