/*
 * Stand-in for xUtils 2's HttpUtils, which no registry here serves: only what TaskPostWithFile
 * calls. send posts the parameters and files as multipart/form-data (httpmime builds the body)
 * on a background thread, and reports to the callback on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
    private CookieStore cookieStore;

    public void configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    /**
     * The method argument is ignored and every request goes out as a POST, unlike xUtils, which
     * sends the method it is given; onLoading is never called, so no upload progress is reported.
     */
    public void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        callBack.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DefaultHttpClient client = new DefaultHttpClient();
                if (cookieStore != null) {
                    client.setCookieStore(cookieStore);
                }
                HttpPost post = new HttpPost(url);
                post.setEntity(params.build());
                Runnable report;
                try {
                    HttpResponse response = client.execute(post);
                    final int status = response.getStatusLine().getStatusCode();
                    final String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "utf-8");
                    if (status >= 200 && status < 300) {
                        report = new Runnable() {
                            public void run() {
                                callBack.onSuccess(new ResponseInfo<String>(body));
                            }
                        };
                    } else {
                        report = new Runnable() {
                            public void run() {
                                callBack.onFailure(new HttpException("HTTP " + status), body);
                            }
                        };
                    }
                } catch (final IOException e) {
                    report = new Runnable() {
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage()), e.getMessage());
                        }
                    };
                } finally {
                    client.getConnectionManager().shutdown();
                }
                main.post(report);
            }
        }).start();
    }
}
