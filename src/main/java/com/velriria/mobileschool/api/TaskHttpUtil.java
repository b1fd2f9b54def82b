/*
 * Builds and sends one GET or POST on a new DefaultHttpClient and returns the response entity when
 * the status is 200. The static sblx, ver, uid, token and type values are attached as headers to
 * every request, so changing them affects all later calls from any caller. Connect and read
 * timeouts are both 5000 ms. getInputStream wraps getEntity for callers that want a stream, and
 * closeClient shuts down the client of the most recent getEntity call.
 */
package com.velriria.mobileschool.api;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

/**
 * http请求工具，get/post请求统一附加sblx、ver、uid、token、type请求头
 */
public final class TaskHttpUtil {
    /**
     * Values for getEntity's method argument; TaskPost's httpType holds one of them.
     */
    public static final int HTTP_GET = 0;
    public static final int HTTP_POST = 1;

    /**
     * Shared by every request and read at the moment each request is built.
     */
    public static String sblx = "1";
    public static String ver = "1.0";
    public static String uid = "";
    public static String token = "";
    public static String type = "1";

    private static HttpClient mClient;

    public static HttpEntity getEntity(String url, ArrayList<BasicNameValuePair> params, int method)
            throws ClientProtocolException, IOException {
        // Each call replaces mClient with a new client, so each request starts with an empty
        // cookie store.
        mClient = new DefaultHttpClient();
        HttpUriRequest request = null;
        switch (method) {
        case HTTP_GET: {
            StringBuilder builder = new StringBuilder(url);
            // Example: url "/p" with pairs (a,"x y") and (b,"1") becomes "/p?a=x+y&b=1"; values
            // are URL-encoded as UTF-8 but names are appended as given.
            if (params != null && !params.isEmpty()) {
                builder.append("?");
                for (BasicNameValuePair param : params) {
                    builder.append(param.getName()).append("=")
                            .append(URLEncoder.encode(param.getValue(), "utf-8")).append("&");
                }
                // Drops the trailing "&" left by the loop.
                builder.deleteCharAt(builder.length() - 1);
            }
            HttpGet get = new HttpGet(builder.toString());

            get.setHeader("sblx", sblx);
            get.setHeader("ver", ver);
            get.setHeader("uid", uid);
            get.setHeader("token", token);
            get.setHeader("type", type);

            request = get;
            break;
        }
        case HTTP_POST: {
            HttpPost post = new HttpPost(url);

            post.setHeader("sblx", sblx);
            post.setHeader("ver", ver);
            post.setHeader("uid", uid);
            post.setHeader("token", token);
            post.setHeader("type", type);

            // Parameters go in a UTF-8 form-encoded body; with null or empty params the POST has
            // no body.
            if (params != null && !params.isEmpty()) {
                post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            }
            request = post;
            break;
        }
        }
        // Cookie policy and timeouts are set on the same new client just before it executes the
        // request.
        HttpClientParams.setCookiePolicy(mClient.getParams(), CookiePolicy.BROWSER_COMPATIBILITY);

        // 连接超时
        mClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
        // Socket读取超时
        mClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);

        HttpResponse response = mClient.execute(request);
        // Only 200 counts as success; any other status is thrown, so callers report a failure.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // The entity is returned unread; callers consume it with EntityUtils.toString or
            // getContent.
            return response.getEntity();
        }
        throw new HttpResponseException(response.getStatusLine().getStatusCode(),
                response.getStatusLine().getReasonPhrase());
    }

    public static InputStream getInputStream(String url, ArrayList<BasicNameValuePair> params, int method)
            throws IllegalStateException, ClientProtocolException, IOException {
        // getEntity throws an HttpResponseException on a non-200 status.
        return getEntity(url, params, method).getContent();
    }

    public static void closeClient() {
        // mClient is null until the first getEntity call, so nothing is shut down before then.
        if (mClient != null) {
            mClient.getConnectionManager().shutdown();
        }
    }
}
