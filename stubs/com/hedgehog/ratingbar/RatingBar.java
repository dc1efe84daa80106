// Small replacement for com.hedgehog.ratingbar.RatingBar, written from the app's calls: five stars
// showing the value given to setStar (fractions fill part of a star).
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class RatingBar extends View {
    /**
     * There are always five stars here; the library takes the star count, star images and size
     * from the view's XML attributes, which this stub ignores.
     */
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float star;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStar(float star) {
        this.star = star;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() / (float) COUNT, getHeight());
        for (int i = 0; i < COUNT; i++) {
            Path p = new Path();
            for (int k = 0; k < 10; k++) {
                double a = Math.PI * k / 5 - Math.PI / 2;
                float r = size / 2 * (k % 2 == 0 ? 0.95f : 0.4f);
                float x = size * i + size / 2 + (float) (r * Math.cos(a)), y = size / 2 + (float) (r * Math.sin(a));
                if (k == 0) p.moveTo(x, y); else p.lineTo(x, y);
            }
            p.close();
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawPath(p, paint);
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(size * i, 0, size * (i + fill), size);
                paint.setColor(Color.parseColor("#FFB400"));
                canvas.drawPath(p, paint);
                canvas.restore();
            }
        }
    }
}
