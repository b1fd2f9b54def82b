/*
 * Shares one image loader and one set of display options between callers; each getImgMager call
 * rebuilds the options around the given drawable, so every later load uses the placeholder from
 * the most recent call.
 */
package com.velriria.mobileschool.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderManager {
	private static ImageLoaderManager manager = null;
	private static ImageLoader imgLoader =null;
	private static DisplayImageOptions options =null;
	public static ImageLoaderManager getImgMager(int oriImage){
		if(manager==null){
			manager = new ImageLoaderManager();
			imgLoader =  ImageLoader.getInstance();
		}
		// Rebuilt on every call, not only the first, so options change even when the manager
		// already exists.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(oriImage)//加载时默认图 
	    .showImageForEmptyUri(oriImage)//没有画面时默认图
	    .showImageOnFail(oriImage)//加载失败时默认图
	    .cacheInMemory(true )//开启内存缓存
	    .imageScaleType(ImageScaleType. IN_SAMPLE_INT)//缩放图片
	    .cacheOnDisc(true )//开启sd卡缓存
	    .considerExifParams(true ) //支持手机旋转
	    .bitmapConfig(Bitmap.Config.ARGB_4444)  //图片格式
	    .build();  //开始构建
		return manager;
	}

	public void loadImg(ImageView iv,String url){
		// Before any getImgMager call both fields are null, so the request is silently dropped.
		if(imgLoader!=null&&options!=null){
			imgLoader.displayImage(url,iv, options);
		}
	}
	
}
