/*
 * Inflates the service-tab layout and returns it without binding any views, and nothing here
 * registers this class as a listener, so its refresh, load and click callbacks have no effect.
 */
package com.sytevan.patient.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.fragment.AbFragment;
import com.ab.view.pullview.AbPullToRefreshView;
import com.sytevan.patient.R;

public class TuWenZiXunFragment extends AbFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener {

	@Override
	public View onCreateContentView(LayoutInflater inflater, ViewGroup arg1,
			Bundle arg2) {

		// With a null parent, the root's layout parameters from the XML are not applied to a
		// container.
		View view = inflater.inflate(R.layout.fragment_tab_service, null);
		return view;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

	}

	@Override
	public void onClick(View view) {

	}

}
