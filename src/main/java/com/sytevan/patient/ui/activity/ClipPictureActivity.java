/*
 * Crops the picture handed in by URI to its centred square, shows it, and on the confirm button
 * writes it as a JPEG to the head-photo file and returns RESULT_OK. The cropped bitmap stays in a
 * field between onCreate and the click. If the picture cannot be read, the screen shows a toast
 * and closes at once.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvotra.webutil.CommonBaseTitle;
import com.sytevan.patient.R;
import com.sytevan.patient.Tips.Tips;
import com.sytevan.patient.common.Macro;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 头像裁剪：取 extra "image_uri" 的图片中间的正方形，确定后存到 Macro.HEAD_PHOTO_FILE 并返回 RESULT_OK
 */
public class ClipPictureActivity extends Activity implements View.OnClickListener {
	private Bitmap clipped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clip_picture);
		CommonBaseTitle commonBaseTitle = (CommonBaseTitle) findViewById(R.id.commonTitle);
		commonBaseTitle.setTitle("裁剪头像");
		commonBaseTitle.getTv_next().setText("确定");
		commonBaseTitle.getTv_next().setVisibility(View.VISIBLE);
		commonBaseTitle.getTv_next().setOnClickListener(this);
		Uri uri = getIntent().getParcelableExtra("image_uri");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			// For an 800x600 picture, side is 600, the crop starts at (100, 0), and the 600x600
			// result is then scaled to 300x300. A 60x40 picture gives a 40x40 crop from (10, 0)
			// and keeps that size.
			int side = Math.min(bm.getWidth(), bm.getHeight());
			clipped = Bitmap.createBitmap(bm, (bm.getWidth() - side) / 2, (bm.getHeight() - side) / 2, side, side);
			// 头像最大 300x300
			if (side > 300) {
				clipped = Bitmap.createScaledBitmap(clipped, 300, 300, true);
			}
			((ImageView) findViewById(R.id.clip_image)).setImageBitmap(clipped);
		} catch (Exception e) {
			e.printStackTrace();
			Tips.makeToast("无法读取图片", this);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			File file = new File(Macro.HEAD_PHOTO_FILE);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			clipped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// Only a successful write sets RESULT_OK; after a failed write the screen closes with
			// the default cancelled result.
			setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
			Tips.makeToast("保存头像失败", this);
		}
		finish();
	}
}
