/*
 * Shows the image paths passed in the launching intent in a swipeable Gallery, starting at a
 * chosen index, with a row of dots marking the current picture. onCreate reads the extras and
 * builds the adapter. prepareGalleryView wires up the dots and the selection listener, and the
 * activity itself resizes the selected view on two-finger pinches. A broadcast with action
 * close_gallery finishes the activity.
 */
package com.sytevan.patient.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sytevan.patient.R;
import com.sytevan.patient.adapter.PictureScrollAdapter;

import java.util.ArrayList;

public class PictureScrollActivity extends Activity implements View.OnTouchListener {
	private Gallery gallery;
	private ArrayList<String> galleryImgList;
	private LinearLayout navigaterGroup;
	private ImageView[] navigaterViews;
	private int picIndex;
	
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Any broadcast with action close_gallery received after onStart finishes this activity.
	 */
	private BroadcastReceiver broadcastRec = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("close_gallery")) {
				Log.d("PictureScrollActivity","PictureScrollActivity receiving broadcast_close_gallery");
				PictureScrollActivity.this.finish();
			}
		}
	};
	
	protected void onStart() {
		super.onStart();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("close_gallery");
		registerReceiver(broadcastRec,intentFilter);
	}

	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastRec);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ugc_scroll_gallery);
		
		// The intent must carry gallery_img_list, since a null list fails on size() when the dots
		// are built; pic_index defaults to 0.
		galleryImgList = getIntent().getStringArrayListExtra("gallery_img_list");
		gallery = (Gallery)findViewById(R.id.ugc_img_gallery);	
		PictureScrollAdapter imgGalleryAdapter = new PictureScrollAdapter(this, galleryImgList,gallery);
		picIndex = getIntent().getIntExtra("pic_index", 0);
		
		prepareGalleryView(imgGalleryAdapter,picIndex);

        screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}
	
	private void prepareGalleryView(PictureScrollAdapter imgGalleryAdapter, int selectedIndex) {
		navigaterGroup = (LinearLayout)findViewById(R.id.gallery_navigater);
        // The dots are built after navigaterGroup is found because setGalleryIndex adds each one
        // to it.
        navigaterViews = setGalleryIndex(selectedIndex);

        // With a single image the dot row is hidden, and INVISIBLE still keeps its space in the
        // layout.
        if(navigaterViews.length == 1) {
        	navigaterGroup.setVisibility(View.INVISIBLE);
        }else {
        	navigaterGroup.setVisibility(View.VISIBLE);
        }       
        
        gallery.setVerticalFadingEdgeEnabled(false);
        gallery.setHorizontalFadingEdgeEnabled(false);
        gallery.setAdapter(imgGalleryAdapter);
		gallery.setSelection(picIndex);
		gallery.setOnTouchListener(this);

        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
        		int position, long id) {
            // Resets every dot to small, then enlarges the one at the new position, so moving from
            // picture 2 to 3 leaves only dot 3 big.
            for (int i = 0; i < navigaterViews.length; i++) {
            	navigaterViews[i].setImageResource(R.drawable.navigation_spot_small);
            }
            navigaterViews[position].setImageResource(R.drawable.navigation_spot_big);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {  
        }
        });
	}
	
	/**
	 * Builds one ImageView per image with 4 px of left padding, makes the selectedIndex dot big
	 * and the rest small, adds each one to navigaterGroup and returns them in list order.
	 */
	private ImageView[] setGalleryIndex(int selectedIndex){
    	ImageView[] images = new ImageView[galleryImgList.size()];
    	for (int i = 0; i < images.length; i++)
    	{
          ImageView navigaterImg = new ImageView(this);
            navigaterImg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            navigaterImg.setPadding(4, 0, 0, 0);
            if(i == selectedIndex) {
                navigaterImg.setImageResource(R.drawable.navigation_spot_big);
            }else {
                navigaterImg.setImageResource(R.drawable.navigation_spot_small);
            }                      
            images[i] = navigaterImg;
            navigaterGroup.addView(images[i]);
        }
    	return images;
    }
	
	
	/**
	 * Pinch state holds the finger distance at the last applied step, the latest distance, whether
	 * a pinch is active and the accumulated scale, which starts at 1.
	 */
	float beforeLenght = 0.0f;
	float afterLenght = 0.0f;
	boolean isScale = false;
	float currentScale = 1.0f;
	
	@SuppressWarnings("deprecation")
	public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN:
				break;
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	// A second finger starts a pinch only when the two fingers are more than 5 px
	        	// apart.
	        	beforeLenght = spacing(event);
				if(beforeLenght > 5f) {
					isScale = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				isScale = false;
				break; 
			case MotionEvent.ACTION_MOVE:
				if(isScale) {
					afterLenght = spacing(event);
					// Changes of 5 px or less leave beforeLenght unchanged, so slow pinches add up
					// until they pass the threshold.
					float gapLenght = afterLenght - beforeLenght;
					if (gapLenght == 0) {
						break;
					}else if(afterLenght<5) {
						break;
					}else {
						if(Math.abs(gapLenght) > 5f) {
							// The step is the change in finger distance divided by 854. For
							// example, widening from 200 to 285.4 px gives 0.1, which raises
							// currentScale from 1.0 to 1.1 and resizes the selected view to 528 by
							// 939.
							float scaleRate = gapLenght / 854;
							Animation myAnimation_Scale = new ScaleAnimation(currentScale,
									(currentScale + scaleRate),
									currentScale, (currentScale + scaleRate),
									Animation.RELATIVE_TO_SELF, 0.5f,
									Animation.RELATIVE_TO_SELF, 0.5f );
							myAnimation_Scale.setDuration(100);
							myAnimation_Scale.setFillAfter(true);
							myAnimation_Scale.setFillEnabled(true);		
							currentScale = currentScale + scaleRate;
							gallery.getSelectedView().setLayoutParams(new Gallery.LayoutParams
									((int)(480 * currentScale), (int)(854 * currentScale)));
							beforeLenght = afterLenght;
						}
						// Consuming the move while a pinch is active stops the Gallery from
						// scrolling underneath it.
						return true;
					}
				}
				break;
        }
        return false;
	}
	
	/**
	 * Returns the straight-line distance between the first two pointers, so (0,0) and (30,40) give
	 * 50. Callers use it only while a second pointer is down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
}
