/*
 * Draws its image as a filled circle in place of the normal ImageView drawing, since onDraw never
 * calls super. The image is scaled to cover the circle and centred, like a centre crop, and is
 * painted through a bitmap shader on a shared anti-aliased paint.
 */
package com.sytevan.patient.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片按中心裁成圆形显示
 */
public class CircleImageView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Before layout gives the view a size, or while there is no image, nothing is drawn.
		if (drawable == null || width == 0 || height == 0) {
			return;
		}
		Bitmap bitmap;
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// Drawables that are not bitmaps are first drawn into a new bitmap the size of the
			// view.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(c);
		}
		float diameter = Math.min(width, height);
		// For a 100x80 view and a 60x40 bitmap, the diameter is 80 and scale is max(1.33, 2) = 2,
		// so the bitmap becomes 120x80 and is shifted by (-10, 0) to centre it.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(width / 2f, height / 2f, diameter / 2, paint);
	}
}
