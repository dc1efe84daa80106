// Small replacement for AndBase's AbBottomTabView, written from the app's calls: a ViewPager of
// android.app.Fragment pages over a row of tabs (text and icon); tapping a tab shows its page,
// swiping selects the tab. Icons come two per tab: normal, selected.
package com.ab.view.sliding;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AbBottomTabView extends LinearLayout {
	private final ViewPager viewPager;
	private final LinearLayout tabLayout;
	private final List<TextView> tabs = new ArrayList<TextView>();
	private final List<Drawable> icons = new ArrayList<Drawable>();
	private int textColor = Color.BLACK;
	private int selectColor = Color.BLACK;
	private int textSize = 24;
	private int tabBackground;
	private int[] padding = new int[4];

	public AbBottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				styleTabs();
			}
		});
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void addItemViews(List<String> texts, List<Fragment> pages, List<Drawable> tabIcons) {
		icons.addAll(tabIcons);
		for (int i = 0; i < texts.size(); i++) {
			final int index = tabs.size();
			TextView tab = new TextView(getContext());
			tab.setText(texts.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index, false);
					styleTabs();
				}
			});
			tabs.add(tab);
			tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		viewPager.setAdapter(new PageAdapter(((Activity) getContext()).getFragmentManager(), pages));
		styleTabs();
	}

	public void setTabTextColor(int color) {
		textColor = color;
		styleTabs();
	}

	public void setTabSelectColor(int color) {
		selectColor = color;
		styleTabs();
	}

	/** Size in pixels. */
	public void setTabTextSize(int size) {
		textSize = size;
		styleTabs();
	}

	public void setTabBackgroundResource(int resId) {
		tabBackground = resId;
		styleTabs();
	}

	public void setTabLayoutBackgroundResource(int resId) {
		tabLayout.setBackgroundResource(resId);
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		padding = new int[] { left, top, right, bottom };
		styleTabs();
	}

	private void styleTabs() {
		int current = viewPager.getCurrentItem();
		for (int i = 0; i < tabs.size(); i++) {
			TextView tab = tabs.get(i);
			boolean selected = i == current;
			tab.setTextColor(selected ? selectColor : textColor);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			if (tabBackground != 0) tab.setBackgroundResource(tabBackground);
			tab.setPadding(padding[0], padding[1], padding[2], padding[3]);
			int icon = 2 * i + (selected ? 1 : 0);
			tab.setCompoundDrawablesWithIntrinsicBounds(null, icon < icons.size() ? icons.get(icon) : null, null, null);
		}
	}

	/** Pages attached through the Activity's FragmentManager into the pager. */
	private static class PageAdapter extends PagerAdapter {
		private final FragmentManager fm;
		private final List<Fragment> pages;
		private FragmentTransaction tx;

		PageAdapter(FragmentManager fm, List<Fragment> pages) {
			this.fm = fm;
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment page = pages.get(position);
			if (tx == null) tx = fm.beginTransaction();
			if (page.isAdded()) tx.attach(page);
			else tx.add(container.getId(), page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (tx == null) tx = fm.beginTransaction();
			tx.detach((Fragment) object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			if (tx != null) {
				tx.commitAllowingStateLoss();
				tx = null;
				fm.executePendingTransactions();
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((Fragment) object).getView() == view;
		}
	}
}
