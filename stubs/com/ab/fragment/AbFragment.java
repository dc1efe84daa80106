// Small replacement for AndBase's AbFragment, written from the app's calls: the content view sits
// under a loading view (drawable and message) until showContentView(); onLoad() runs once the view exists.
package com.ab.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbFragment extends Fragment {
	public interface AbFragmentOnLoadListener {
		void onLoad();
	}

	private int loadDrawable;
	private String loadMessage = "正在加载...";
	private AbFragmentOnLoadListener onLoadListener;
	private View contentView;
	private View loadView;

	public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** Hook for setting the loading resources before the views are built. */
	public void setResource() {
	}

	public void setLoadDrawable(int resId) {
		loadDrawable = resId;
	}

	public void setLoadMessage(String message) {
		loadMessage = message;
	}

	// No caller shows a refresh (error) view, so none is built.
	public void setRefreshDrawable(int resId) {
	}

	public void setRefreshMessage(String message) {
	}

	public void setAbFragmentOnLoadListener(AbFragmentOnLoadListener listener) {
		onLoadListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setResource();
		FrameLayout root = new FrameLayout(getActivity());
		contentView = onCreateContentView(inflater, container, savedInstanceState);
		contentView.setVisibility(View.GONE);
		root.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		LinearLayout load = new LinearLayout(getActivity());
		load.setOrientation(LinearLayout.VERTICAL);
		load.setGravity(Gravity.CENTER);
		if (loadDrawable != 0) {
			ImageView image = new ImageView(getActivity());
			image.setImageResource(loadDrawable);
			load.addView(image);
		}
		TextView text = new TextView(getActivity());
		text.setText(loadMessage);
		text.setTextColor(0xff666666);
		load.addView(text);
		root.addView(load, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		loadView = load;
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (onLoadListener != null) {
			onLoadListener.onLoad();
		}
	}

	public void showContentView() {
		loadView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
	}
}
