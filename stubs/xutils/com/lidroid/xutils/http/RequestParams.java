/*
 * Stand-in for xUtils 2's RequestParams: the text values and files of a multipart/form-data
 * request that HttpUtils sends.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class RequestParams {
    /**
     * Text-only requests are still sent as multipart here, where xUtils sends them URL-encoded.
     */
    private final MultipartEntityBuilder builder = MultipartEntityBuilder.create()
            .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(Charset.forName("utf-8"));

    public void addBodyParameter(String name, String value) {
        builder.addTextBody(name, value, ContentType.create("text/plain", "utf-8"));
    }

    public void addBodyParameter(String name, File file) {
        builder.addBinaryBody(name, file);
    }

    public HttpEntity build() {
        return builder.build();
    }
}
