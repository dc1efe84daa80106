/*
 * Sets its scale type once in the constructor and adds no measuring or touch handling of its own.
 */
package com.sytevan.patient.ui.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片浏览用的 ImageView：图片按比例居中显示在布局给出的大小中，缩放由所在页面改变其布局大小完成，
 * 构造时传入的图片宽高不参与测量
 */
public class ZoomImageView extends ImageView {

	public ZoomImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
