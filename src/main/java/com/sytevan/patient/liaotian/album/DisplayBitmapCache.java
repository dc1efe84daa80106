package com.sytevan.patient.liaotian.album;

import android.content.Context;
import android.graphics.Bitmap;

import com.sytevan.patient.liaotian.bean.album.ImageTool;

import java.util.HashMap;

/**
 * 
 * 缓存显示的Bitmap
 */
public class DisplayBitmapCache 
{
	//单例
	private static DisplayBitmapCache instance = null;
	
	//用于查询缓存的MAP
	private HashMap<String, Bitmap> map;
	
	private Context context = null;
	
	
	//私有构造方法
	private DisplayBitmapCache(Context c)
	{
		map = new HashMap<String, Bitmap>();
		context = c;
	}
	
	
	/**
	 * 单例静态方法
	 * @param c Context
	 * @return 返回DisplayBitmapCache
	 */
	public synchronized static DisplayBitmapCache getInstance(Context c)
	{
		// The Context from the first call is kept for every later load. Contexts passed afterwards
		// are ignored.
		if(instance == null)
		{
			instance = new DisplayBitmapCache(c);
		}
		return instance;
	}
	
	/**
	 * 加载大图的bitmap到缓存中
	 * @param url 图片地址
	 * @param bmp 图片
	 */
	public void set(String url, Bitmap bmp)
	{
		map.put(url, bmp);
	}
	
	
	/**
	 * 获取图片的方法
	 * @param url 图片地址
	 * @return 返回对应的图片
	 */
	public Bitmap get(String url)
	{
		if(map.containsKey(url))
		{
			//缓存中找到
			return map.get(url);
		}
		else
		{
			Bitmap bmp = null;
			
			//不存在
			bmp = ImageTool.getBigBitmapForDisplay(url, context);

			// Null results are not stored, so a failed load is retried on the next get. Nothing in
			// this class removes entries.
			if (bmp != null) {
				map.put(url, bmp);
			} 
			return bmp;
		}
	}
	
}
