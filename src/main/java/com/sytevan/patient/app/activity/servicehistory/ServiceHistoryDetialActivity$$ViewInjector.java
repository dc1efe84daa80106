/*
 * Binds the view fields of ServiceHistoryDetialActivity to the views in its layout and attaches
 * its back-button click handler, following ButterKnife's Injector contract. inject looks up each
 * view by resource id through the supplied Finder, casts it to the field's declared type and
 * stores it on the target; reset later sets those same fields back to null. Each id here mirrors
 * an @InjectView or @OnClick annotation on the activity, so a change to a field or to the layout
 * must be made in both places, and every field assigned in inject needs a matching line in reset.
 */
package com.sytevan.patient.app.activity.servicehistory;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.tablayout.CommonTabLayout;
import com.hedgehog.ratingbar.RatingBar;
import com.sytevan.patient.R;
import com.sytevan.patient.view.VoiceButton;

/**
 * The type parameter lets one injector serve the activity or any subclass of it; every assignment
 * writes a package-access field that the activity declares.
 */
public class ServiceHistoryDetialActivity$$ViewInjector<T extends com.sytevan.patient.app.activity.servicehistory.ServiceHistoryDetialActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object the views are searched in, and the Finder hides whether that lookup goes
   * through an Activity, a View or a Dialog. Each required lookup throws if the id is absent from
   * the inflated layout, and the quoted label names the field or method in that error, so the
   * content view must already be set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair follows one pattern: find the view, then cast it with the same id and label, so a
    // wrong widget type in the layout fails with a message naming the field instead of a bare
    // ClassCastException.
    view = finder.findRequiredView(source, R.id.title, "field 'tv_title'");
    target.tv_title = (TextView) finder.castView(view, R.id.title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.doctor_iv, "field 'simpleDraweeView'");
    target.simpleDraweeView = (SimpleDraweeView) finder.castView(view, R.id.doctor_iv, "field 'simpleDraweeView'");
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.doctor_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.titles, "field 'tv_titles'");
    target.tv_titles = (TextView) finder.castView(view, R.id.titles, "field 'tv_titles'");
    view = finder.findRequiredView(source, R.id.dept_name, "field 'tv_dept_name'");
    target.tv_dept_name = (TextView) finder.castView(view, R.id.dept_name, "field 'tv_dept_name'");
    view = finder.findRequiredView(source, R.id.servicetype, "field 'tv_servicetype'");
    target.tv_servicetype = (TextView) finder.castView(view, R.id.servicetype, "field 'tv_servicetype'");
    view = finder.findRequiredView(source, R.id.startTime, "field 'tv_startTime'");
    target.tv_startTime = (TextView) finder.castView(view, R.id.startTime, "field 'tv_startTime'");
    view = finder.findRequiredView(source, R.id.new_consult, "field 'tv_new_consult'");
    target.tv_new_consult = (TextView) finder.castView(view, R.id.new_consult, "field 'tv_new_consult'");
    view = finder.findRequiredView(source, R.id.menutab, "field 'mMenuTab'");
    target.mMenuTab = (CommonTabLayout) finder.castView(view, R.id.menutab, "field 'mMenuTab'");
    view = finder.findRequiredView(source, R.id.tab1, "field 'tab1'");
    target.tab1 = (LinearLayout) finder.castView(view, R.id.tab1, "field 'tab1'");
    view = finder.findRequiredView(source, R.id.voice, "field 'rl_voice'");
    target.rl_voice = (RelativeLayout) finder.castView(view, R.id.voice, "field 'rl_voice'");
    view = finder.findRequiredView(source, R.id.zixunhuanzhe, "field 'zixunhuanzhe'");
    target.zixunhuanzhe = (TextView) finder.castView(view, R.id.zixunhuanzhe, "field 'zixunhuanzhe'");
    view = finder.findRequiredView(source, R.id.nianling, "field 'tv_nianling'");
    target.tv_nianling = (TextView) finder.castView(view, R.id.nianling, "field 'tv_nianling'");
    view = finder.findRequiredView(source, R.id.huanbingshijian, "field 'tv_huanbingshijian'");
    target.tv_huanbingshijian = (TextView) finder.castView(view, R.id.huanbingshijian, "field 'tv_huanbingshijian'");
    view = finder.findRequiredView(source, R.id.suohuanjibiing, "field 'tv_suohuanjibing'");
    target.tv_suohuanjibing = (TextView) finder.castView(view, R.id.suohuanjibiing, "field 'tv_suohuanjibing'");
    view = finder.findRequiredView(source, R.id.bingqingmiaoshu, "field 'tv_bingqingmiaoshu'");
    target.tv_bingqingmiaoshu = (TextView) finder.castView(view, R.id.bingqingmiaoshu, "field 'tv_bingqingmiaoshu'");
    view = finder.findRequiredView(source, R.id.jiuyiqingkuang, "field 'tv_jiuyiqingkuang'");
    target.tv_jiuyiqingkuang = (TextView) finder.castView(view, R.id.jiuyiqingkuang, "field 'tv_jiuyiqingkuang'");
    view = finder.findRequiredView(source, R.id.yishengjida, "field 'tv_yishengjieda'");
    target.tv_yishengjieda = (TextView) finder.castView(view, R.id.yishengjida, "field 'tv_yishengjieda'");
    view = finder.findRequiredView(source, R.id.yishengweijieda, "field 'tv_yisheweijieda'");
    // The cast is to the custom VoiceButton, so the layout element with id yishengweijieda must be
    // that class or a subclass of it.
    target.tv_yisheweijieda = (VoiceButton) finder.castView(view, R.id.yishengweijieda, "field 'tv_yisheweijieda'");
    view = finder.findRequiredView(source, R.id.ll_pingjia, "field 'll_pingjia'");
    target.ll_pingjia = (LinearLayout) finder.castView(view, R.id.ll_pingjia, "field 'll_pingjia'");
    view = finder.findRequiredView(source, R.id.patient_name, "field 'tv_patient_name'");
    target.tv_patient_name = (TextView) finder.castView(view, R.id.patient_name, "field 'tv_patient_name'");
    view = finder.findRequiredView(source, R.id.tv_pingjia, "field 'tv_pingjia'");
    target.tv_pingjia = (TextView) finder.castView(view, R.id.tv_pingjia, "field 'tv_pingjia'");
    view = finder.findRequiredView(source, R.id.pingjiatime, "field 'tv_pingjiashijian'");
    target.tv_pingjiashijian = (TextView) finder.castView(view, R.id.pingjiatime, "field 'tv_pingjiashijian'");
    view = finder.findRequiredView(source, R.id.tab2, "field 'tab2'");
    target.tab2 = (LinearLayout) finder.castView(view, R.id.tab2, "field 'tab2'");
    view = finder.findRequiredView(source, R.id.tab3, "field 'tab3'");
    target.tab3 = (LinearLayout) finder.castView(view, R.id.tab3, "field 'tab3'");
    view = finder.findRequiredView(source, R.id.logoa, "field 'patient_logo'");
    // Field names and ids do not always match (patient_logo comes from logoa), so the id, not the
    // field name, decides which view is bound.
    target.patient_logo = (SimpleDraweeView) finder.castView(view, R.id.logoa, "field 'patient_logo'");
    view = finder.findRequiredView(source, R.id.ratingbar1, "field 'ratingBar'");
    target.ratingBar = (RatingBar) finder.castView(view, R.id.ratingbar1, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView_wendang'");
    target.gridView_wendang = (GridView) finder.castView(view, R.id.gridview, "field 'gridView_wendang'");
    // This lookup only serves the click handler: the view is never stored on the target, and the
    // label names the method that needs left_btn.
    view = finder.findRequiredView(source, R.id.left_btn, "method 'back'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap reaches back()
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Drops the target's references to every view bound in inject; the click listener on left_btn is
   * not removed here and stays attached to that view.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.simpleDraweeView = null;
    target.tv_name = null;
    target.tv_titles = null;
    target.tv_dept_name = null;
    target.tv_servicetype = null;
    target.tv_startTime = null;
    target.tv_new_consult = null;
    target.mMenuTab = null;
    target.tab1 = null;
    target.rl_voice = null;
    target.zixunhuanzhe = null;
    target.tv_nianling = null;
    target.tv_huanbingshijian = null;
    target.tv_suohuanjibing = null;
    target.tv_bingqingmiaoshu = null;
    target.tv_jiuyiqingkuang = null;
    target.tv_yishengjieda = null;
    target.tv_yisheweijieda = null;
    target.ll_pingjia = null;
    target.tv_patient_name = null;
    target.tv_pingjia = null;
    target.tv_pingjiashijian = null;
    target.tab2 = null;
    target.tab3 = null;
    target.patient_logo = null;
    target.ratingBar = null;
    target.gridView_wendang = null;
  }
}
