/*
 * At process start, sets up the user store and then configures the shared image loader once, so
 * later image loads share these settings.
 */
package com.velriria.mobileschool;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        UserCenter.init(this);

        //通用配置
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.tupian_moren_banner) //默认图片
                .showImageOnFail(R.drawable.tupian_moren_banner) //错误图片
                .cacheInMemory(true) // 缓存在内存
                .cacheOnDisk(true) // 缓存在SD卡
                .build();

        // The disk cache is capped at 50 * 1024 * 1024 bytes and 100 files, and empty or failed
        // URIs show the banner placeholder.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .discCacheSize(50 * 1024 * 1024) //缓冲大小
                .discCacheFileCount(100) //缓冲文件数目
                .writeDebugLogs() // Remove for release app
                .build();

        // Application.onCreate runs before any activity is created, so the loader is ready before
        // the first display call.
        ImageLoader.getInstance().init(config);

    }
}
