/*
 * Shows bitmaps in ImageViews and keeps decoded images in a memory LruCache sized by byte count.
 * display tries the memory cache first, then decodes the url as a Uri through UriToBitmap, then
 * falls back to the bitmap the caller passed. A five-thread pool can download an image over HTTP.
 * murlTags records the latest url for each view, so a finished download is cached, written to the
 * cache directory and shown only if that view still wants it.
 */
package com.lorralix.easyhome.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.lorralix.easyhome.HomeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载，使用内存LruCache缓存Bitmap
 */
public class PhotosUtils {
	private HomeActivity mContext;
	private LruCache<String, Bitmap> mLruCache;
	private File mCacheDir;
	private ExecutorService threadPool;
	private int maxSize;

	//Runtime获取运行时信息的类
	static{
		
		System.out.println("easy home--> "+Runtime.getRuntime().freeMemory()/4);
	}
	public PhotosUtils(HomeActivity context) {
		// The cap is a quarter of the JVM's currently free heap in bytes, or 32000 when that is
		// not positive. For example, 40,000,000 free bytes gives a 10,000,000-byte cache.
		maxSize=(int)(Runtime.getRuntime().freeMemory()/4)<=0?32000:(int)(Runtime.getRuntime().freeMemory()/4);//剩余内存
		mLruCache= new LruCache<String, Bitmap>(maxSize) {//存放的最大空间
			@Override     //尺寸，指定计算Bitmap的大小
			protected int sizeOf(String key, Bitmap value) {
				// Counts the bitmap's pixel bytes, so the cap above is measured in bytes, not in
				// entries.
				return value.getRowBytes()*value.getHeight();//其于字节数
			}
		};
		murlTags=new HashMap<ImageView,String>();
		this.mContext=context;
		mCacheDir=context.getCacheDir();
		threadPool = Executors.newFixedThreadPool(5);
	}
	/**
	 * 关闭下载线程池
	 */
	@Override
	protected void finalize() throws Throwable {
		// Shuts the pool down when this object is garbage collected; shutdown still lets queued
		// downloads finish.
		threadPool.shutdown();
		super.finalize();
	} 
	//更新
	public void update(String url){
		// Decodes the url again and replaces the cached entry; a null decode leaves the old entry
		// in place.
		Bitmap bitmap = getBitmapFrom(url);
		if (bitmap != null) {
			mLruCache.put(url, bitmap);
		}
	}
	public void display(ImageView image,String url,Bitmap bitmap){
		//内存缓存
		Bitmap _bitmap = mLruCache.get(url);
		if (_bitmap!=null) {
			image.setImageBitmap(_bitmap);
			return;
		}
		_bitmap=getBitmapFrom(url);
		if (_bitmap!=null) {
			image.setImageBitmap(_bitmap);
			mLruCache.put(url, _bitmap);
			return;
		}
		// Both lookups failed, so the caller's bitmap is shown, and it is not cached.
		image.setImageBitmap(bitmap);
	}
	/**
	 * 从持久化文件中读取，文件名取url最后一个'/'之后的部分
	 */
	private Bitmap getBitmapFromCache(String url){
		//获取图片名字
		String filename=url.substring(url.lastIndexOf('/')+1);
		// Reads the file named after the url's last slash; decodeFile returns null when the file
		// is missing or is not an image.
		File bitmapfile=new File(mCacheDir, filename);
		return BitmapFactory.decodeFile(bitmapfile.getAbsolutePath());
	}
	//uri转换成bitmap
	private Bitmap getBitmapFrom(String url){
		return UriToBitmap.decodeUriAsBitmap(Uri.parse(url), mContext);
	}
	private HashMap<ImageView,String> murlTags;
	/**
	 * 从网络下载图片
	 */
	private void getPicFromNet(ImageView imageView,String url){
		PrintUtils.print("\u6d60\u5ea3\u7d89\u7f01\u6ec6\u5e4f\u9359\u6827\u6d58\u9417\ufffd");
		murlTags.put(imageView, url);
		threadPool.submit(new DownLoadPic(imageView, url));
	}
	/**
	 * 把图片写入缓存目录
	 */
	public void writeBitmap2Cache(String url,Bitmap bitmap){
		// Uses the same naming as getBitmapFromCache, so two urls that end in the same name write
		// to one file, the later overwriting the earlier. The image is saved as JPEG at quality
		// 100.
		String filename=url.substring(url.lastIndexOf('/')+1);
		File bitmapfile=new File(mCacheDir, filename);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(bitmapfile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	//在线程池中下载图片，完成后在UI线程显示
	private class DownLoadPic implements Runnable{

		private ImageView iv_pic;
		private String url;
		public DownLoadPic(ImageView iv_pic,String url) {
			this.iv_pic=iv_pic;
			this.url=url;
		}

		@Override
		public void run(){
			try {
				URL newurl = new URL(url);
			HttpURLConnection conn=(HttpURLConnection) newurl.openConnection();
			// Only an HTTP 200 response is decoded. Other codes just disconnect, and any exception
			// is printed and swallowed.
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");//get请求
			if (conn.getResponseCode()==200) {//成功返回200
				InputStream inputStream = conn.getInputStream();
				final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);//流转换成图片
				mContext.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Drops the result if the view has since been given another url, so a
						// reused view never shows an older download.
						if (murlTags.get(iv_pic).equals(url)) {
							mLruCache.put(url, bitmap);
							writeBitmap2Cache(url, bitmap);
							// 显示图片
							iv_pic.setImageBitmap(bitmap);
						}
					}
				});
				inputStream.close();
			}
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
