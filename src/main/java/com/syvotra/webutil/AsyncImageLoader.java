/*
 * Loads bitmaps for URLs or local file paths, answering at once from a cache when it can and
 * otherwise decoding on a background thread. loadDrawable checks a map of soft references, then
 * the memory cache, then the file cache. On a miss it returns null and queues a thread with
 * ImageTaskManager, whose result is stored in the soft-reference map and handed to the
 * ImageCallback through a Handler. Downloads go through loadImageFromUrl and thumbnail decodes
 * through decodeThumbBitmapForFile, and both also write into the memory and file caches.
 */
package com.syvotra.webutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sytevan.patient.common.Macro;
import com.sytevan.patient.common.Utils;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class AsyncImageLoader {

	private Context mContext;
	private ImageMemoryCache memoryCache;
	private ImageFileCache fileCache;
	
	private static String img_root_path = Environment.getExternalStorageDirectory().getPath() + "/" + "juyi/";
	/**
	 * 0 makes downloaded images decode at half width and height; any other value keeps full size.
	 */
	private int imageType = 0;

	public AsyncImageLoader(Context context, int type) {
		mContext = context;
		// Synchronized because the loader threads write to it while the calling thread reads it.
		imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		memoryCache = new ImageMemoryCache(mContext);
		fileCache = new ImageFileCache();
		
		this.imageType = type;
	}
	
	private Map<String, SoftReference<Bitmap>> imageCache;

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}


	public Bitmap loadDrawable(final String imageUrl, final Point mPoint, 
			final ImageCallback imageCallback) {

		Bitmap bitmap = null;

		// The memory and file caches are consulted only when the URL is absent from this map; a
		// key whose bitmap was collected falls straight through to a new background load.
		if (imageCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> softReference = imageCache.get(imageUrl);
			bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		} else {
			//<< 1. load image from memory first
			bitmap = memoryCache.getBitmapFromCache(imageUrl);
			if (bitmap != null) {
				return bitmap;
			}
			
			//<< 2. load image from SD second
			bitmap = fileCache.getImage(imageUrl, mPoint);
			if (bitmap != null) {
				return bitmap;
			}
			
		}
			//<< 3. load image from Internet at last
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					imageCallback.imageLoaded((Bitmap) message.obj, imageUrl);
				}
			};
			Thread thread = new Thread() {
				@Override
				public void run() {
					Bitmap bitmap = null;
					//<< load bitmap from http
					if(imageUrl.startsWith("http://")){
						bitmap = loadImageFromUrl(mContext, imageUrl, mPoint);
					}else{
						//<< load bitmap from SD
						if(imageUrl.startsWith(Macro.TEXT_IMAGE_PREFIX)){
							bitmap = decodeBitmapFromFile(imageUrl, 0, 0);
						}else{
							bitmap = decodeThumbBitmapForFile(imageUrl, 0, 0);
						}
					}
					// Stored even when decoding failed, so a later call for the same URL finds a
					// null reference and queues another load.
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					Message message = handler.obtainMessage(0, bitmap);
					handler.sendMessage(message);
					
					ImageTaskManager.getInstance().didComplete(this);
				}
			};

			ImageTaskManager.getInstance().push(thread);
			
		// Null means the bitmap will arrive later through imageCallback.
		return null;
	}
	
	public Bitmap loadImageFromUrl(Context context, String url, Point mPoint){
		//<< download image from url	
		HttpResponse response;
		Bitmap bitmap = null;
		try {
			HttpGet httpRequest = new HttpGet(url);
			
			DefaultHttpClient defaultClient = getHttpClient();
			response = defaultClient.execute(httpRequest);
			if(isHttpSuccessExecuted(response)){
				Log.d(Macro.DEBUG_TAG, "loadImageFromUrl isHttpSuccessExecuted true");
				
				byte[] imgBytes = EntityUtils.toByteArray(response.getEntity());

				BitmapFactory.Options options = new BitmapFactory.Options();
				if(imageType == 0){
					// Example: an 800x600 image decodes to 400x300 when imageType is 0.
					options.inSampleSize = 2;
				}else{
					options.inSampleSize = 1;
				}
				
				
				options.inTempStorage = new byte[10 * 1024];

				bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length, options);
				
			}else {
				Log.d(Macro.DEBUG_TAG, "loadImageFromUrl isHttpSucessExcecuted false");
				Log.d(Macro.DEBUG_TAG, "loadImageFromUrl response:" + EntityUtils.toString(response.getEntity()));
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//<< save bitmap to mem			
		memoryCache.addBitmapToCache(url, bitmap);
		
		//<< save bitmap to sd
		fileCache.saveBitmap(bitmap, url);	
		

		return bitmap;
	}
	
	/**
	 * 获取一个 DefaultHttpClient 对象
	 * 
	 * @return
	 */
	public static DefaultHttpClient getHttpClient()
	{
		HttpParams httpParams = new BasicHttpParams();

		// The connect and read waits are both 20 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 20000); // 设置连接超时
		HttpConnectionParams.setSoTimeout(httpParams, 20000); // 设置请求超时
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

		return httpClient;
	}
	
	public static boolean isHttpSuccessExecuted(HttpResponse response)
	{
		int statusCode = response.getStatusLine().getStatusCode();
		// Any 2xx or 3xx counts as success; for example 304 passes and 404 does not.
		return ((statusCode > 199) && statusCode < 400);
	}
	
	
	/**decode image**/
    private Bitmap decodeThumbBitmapForFile(String path, int viewWidth,
            int viewHeight) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 设置为  true , 使 decode 时不分配内存
        BitmapFactory.decodeFile(path, options);
        // A fixed factor of 4 keeps a quarter of each side, so a 2000x1600 photo becomes 500x400.
        options.inSampleSize = 4;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
      //decode 真正的 bitmap
        
        /* 
         * 获取用户照片旋转角度。
         */
      int degree = Utils.readPictureDegree(path);
      // Rotates only when readPictureDegree reports a positive angle.
      if (degree > 0) {
    	  bitmap = Utils.rotaingImageView(degree, bitmap);
      } 
      
       
        //缩略图
        memoryCache.addBitmapToCache(path, bitmap);
        
        //<< save bitmap to sd
		fileCache.saveBitmap(bitmap, path);	
        
        return bitmap;
    }

    //非缩略图
	private Bitmap decodeBitmapFromFile(String path, int viewWidth,
            int viewHeight) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 设置为  true , 使 decode 时不分配内存
        BitmapFactory.decodeFile(path, options);
        
        // Full resolution; unlike the thumbnail path, this result is not written to the memory or
        // file cache.
        options.inSampleSize = 1;
      //decode 真正的 bitmap
        Bitmap bitmap = null;
        
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
                
        /* 
         * 获取用户照片旋转角度。
         */
      int degree = Utils.readPictureDegree(path);
      // Called even when the degree is 0.
      bitmap = Utils.rotaingImageView(degree, bitmap);
        
        return bitmap;
    }
    
    private int computeScale(BitmapFactory.Options options, int viewWidth,
            int viewHeight) {

        int inSampleSize = 1;

        // Returns 1, meaning no subsampling, when viewWidth is 0.
        if (viewWidth == 0 || viewWidth == 0) {
            return inSampleSize;
        }

        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        

        // 假如Bitmap的宽度或高度大于我们设定图片的View的宽高，则计算缩放比例
        if (bitmapWidth > viewWidth || bitmapHeight > viewWidth) {
            int widthScale = Math.round((float) bitmapWidth / (float) viewWidth);
            int heightScale = Math.round((float) bitmapHeight / (float) viewWidth);
            

            // 为了保证图片不缩放变形，我们取宽高比例最小的那个
            inSampleSize = widthScale < heightScale ? widthScale : heightScale;
            
        }
        
        return inSampleSize;
    }
}
