// Small replacement for AndBase's AbPullToRefreshView, written from the app's calls: wraps the list
// or scroll content given in XML; dragging down while the content is at its top calls onHeaderRefresh,
// dragging up at its end calls onFooterLoad. Header and footer show until the matching finish call.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {
	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	/** The header or footer row: a spinner and a line of text. */
	public static class StateView extends LinearLayout {
		private final ProgressBar progress;
		private final TextView text;

		StateView(Context context, String message) {
			super(context);
			setGravity(Gravity.CENTER);
			setPadding(0, 16, 0, 16);
			progress = new ProgressBar(context);
			addView(progress, new LayoutParams(48, 48));
			text = new TextView(context);
			text.setText(message);
			text.setTextColor(0xff666666);
			text.setPadding(16, 0, 0, 0);
			addView(text);
			setVisibility(GONE);
		}

		public void setHeaderProgressBarDrawable(Drawable drawable) {
			progress.setIndeterminateDrawable(drawable);
		}

		public void setFooterProgressBarDrawable(Drawable drawable) {
			progress.setIndeterminateDrawable(drawable);
		}

		public void setTextColor(int color) {
			text.setTextColor(color);
		}
	}

	private final StateView headerView;
	private final StateView footerView;
	private final int touchSlop;
	private View content;
	private float downY;
	private OnHeaderRefreshListener headerListener;
	private OnFooterLoadListener footerListener;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = new StateView(context, "正在刷新...");
		footerView = new StateView(context, "正在加载...");
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		// The content takes the room the header and footer leave.
		if (content != null) content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public StateView getHeaderView() {
		return headerView;
	}

	public StateView getFooterView() {
		return footerView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshFinish() {
		headerView.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		footerView.setVisibility(GONE);
	}

	/** 1 for a pull down at the top, -1 for a pull up at the end, 0 otherwise. */
	private int pull(float dy) {
		if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) return 1;
		if (dy < -touchSlop && (content == null || !content.canScrollVertically(1))) return -1;
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) downY = e.getRawY();
		return e.getAction() == MotionEvent.ACTION_MOVE && pull(e.getRawY() - downY) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getRawY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			int pull = pull(e.getRawY() - downY);
			if (pull > 0 && headerListener != null && headerView.getVisibility() != VISIBLE) {
				headerView.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (pull < 0 && footerListener != null && footerView.getVisibility() != VISIBLE) {
				footerView.setVisibility(VISIBLE);
				footerListener.onFooterLoad(this);
			}
		}
		return true;
	}
}
