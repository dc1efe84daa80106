/*
 * Fills consultation rows from TuWenZiXunInfo.DataEntity items through the CommonAdapter base.
 * Each row shows a sex label, the content, the name and the info text, plus a circular photo
 * loaded by member id. The constructor also configures and initializes the shared ImageLoader
 * singleton before any row asks it for an image.
 */
package com.sytevan.patient.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sytevan.patient.R;
import com.sytevan.patient.bean.TuWenZiXunInfo;
import com.sytevan.patient.config.config;
import com.sytevan.patient.ui.view.CircleImageView;

import java.util.List;

public class TuwenZixunAdapter extends CommonAdapter<TuWenZiXunInfo.DataEntity>{

	public TuwenZixunAdapter(Context context,
			List<TuWenZiXunInfo.DataEntity> datas, int layoutId) {
		super(context, datas, layoutId);
		setImageLoad();
		
	}

	@Override
	public void convert(ViewHolder viewHolder, TuWenZiXunInfo.DataEntity t, int position) {
		
		CircleImageView imageview = viewHolder.getView(R.id.iv_xiangpian);
		
		viewHolder.setText(R.id.tv_sex,getSex(t.getSex()));
		viewHolder.setText(R.id.tv_content,t.getContent()+"");
		viewHolder.setText(R.id.tv_name,t.getName()+"");
		viewHolder.setText(R.id.tv_yearold,getInfo(t.getInfo()));
		
		ImageLoader.getInstance().displayImage(getImageFile(t.getpMemberId()), imageview);
	}
	private String getInfo(String info){
		// Treats both null and the literal string "null" as missing and returns an empty string.
		if(info == null || "null".equals(info)){
			return "";
		}else{
			return info;
		}
	}
	
	
	/**
	 * Code 1 maps to 男 and code 2 to 女, and any other code gives an empty string.
	 */
	private String getSex(int number){
		String sexName = "";
		if(1 == number){
			sexName = "男";
		}
		if(2 == number){
			sexName = "女";
		}
		return sexName ;
	}
	private String getImageFile(String userID){
		return config.getImagePath(userID);
	}

	
	void setImageLoad() {
		  // Inside this method the local named config hides the config class. The setup runs image
		  // tasks below normal thread priority, keeps one size per image in memory, names disc
		  // cache files by MD5 and handles the newest request first.
		  ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
          .threadPriority(Thread.NORM_PRIORITY - 2)  
          .denyCacheImageMultipleSizesInMemory()  
          .discCacheFileNameGenerator(new Md5FileNameGenerator())  
          .tasksProcessingOrder(QueueProcessingType.LIFO)  
          .build();  
		  ImageLoader.getInstance().init(config);
	}
	
}
