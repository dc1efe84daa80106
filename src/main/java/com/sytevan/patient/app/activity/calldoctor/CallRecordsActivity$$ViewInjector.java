/*
 * Binds the call records screen's views by resource id, casting each one to its field's type, and
 * makes a tap on the back button call back() through a debounced listener. inject must run before
 * the activity reads these fields. reset sets all five fields back to null, but the click listener
 * stays attached to the back button.
 */
package com.sytevan.patient.app.activity.calldoctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.CommonTabLayout;
import com.sytevan.patient.R;

public class CallRecordsActivity$$ViewInjector<T extends com.sytevan.patient.app.activity.calldoctor.CallRecordsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
      target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
      view = finder.findRequiredView(source, R.id.right_btn, "field 'mRightBtn'");
      target.mRightBtn = (TextView) finder.castView(view, R.id.right_btn, "field 'mRightBtn'");
      view = finder.findRequiredView(source, R.id.menutab, "field 'mMenuTab'");
      target.mMenuTab = (CommonTabLayout) finder.castView(view, R.id.menutab, "field 'mMenuTab'");
      view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
      target.mListView = (ListView) finder.castView(view, R.id.listview, "field 'mListView'");
      // The lookup's description names both the field and the back() method, so a missing view
      // reports both bindings at once.
      view = finder.findRequiredView(source, R.id.left_btn, "field 'mImgBack' and method 'back'");
      target.mImgBack = (ImageView) finder.castView(view, R.id.left_btn, "field 'mImgBack'");
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back(
          );
        }
      });
    }
    @Override public void reset(T target) {
      target.mTitle = null;
      target.mRightBtn = null;
      target.mMenuTab = null;
      target.mListView = null;
      target.mImgBack = null;
    }
  }
