/*
 * Binds the views of a CallForgetActivity to its fields and click methods, and unbinds them again.
 * inject() finds each required view in source by resource id, casts it to the field's type and
 * stores it on the target. Views that have a handler also get a DebouncingOnClickListener that
 * calls the matching target method. reset() nulls every field that inject() set.
 */
package com.sytevan.patient.app.activity.calldoctor;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sytevan.patient.R;

/**
 * The type bound lets this injector, which sits in the same package, write the package-private
 * fields and call the package-private methods of CallForgetActivity or any subclass.
 */
public class CallForgetActivity$$ViewInjector<T extends CallForgetActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing from source, so every view listed here must exist
   * in the layout. The text argument names the field or method for that failure message. The
   * single local view is reused for each lookup, so each listener is attached right after its own
   * lookup.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_user, "field 'mUserName'");
    target.mUserName = (EditText) finder.castView(view, R.id.edit_user, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.edit_verification, "field 'mUserCode'");
    target.mUserCode = (EditText) finder.castView(view, R.id.edit_verification, "field 'mUserCode'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mNext' and method 'next'");
    target.mNext = (Button) finder.castView(view, R.id.btn_next, "field 'mNext'");
    // The listener goes on the raw view found above; the cast field refers to the same object.
    // Debouncing ignores a second click that arrives before the first is handled, so one double
    // tap runs next() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
    view = finder.findRequiredView(source, R.id.llayout_forget1, "field 'mCodeLayout'");
    target.mCodeLayout = (LinearLayout) finder.castView(view, R.id.llayout_forget1, "field 'mCodeLayout'");
    view = finder.findRequiredView(source, R.id.llayout_forget2, "field 'mPwdLayout'");
    target.mPwdLayout = (LinearLayout) finder.castView(view, R.id.llayout_forget2, "field 'mPwdLayout'");
    view = finder.findRequiredView(source, R.id.llayout_user_cancel, "field 'mUserCancle' and method 'clearUser'");
    target.mUserCancle = (LinearLayout) finder.castView(view, R.id.llayout_user_cancel, "field 'mUserCancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clearUser();
        }
      });
    view = finder.findRequiredView(source, R.id.llayout_pass_cancel, "field 'mPwdCancle' and method 'clearPass'");
    target.mPwdCancle = (LinearLayout) finder.castView(view, R.id.llayout_pass_cancel, "field 'mPwdCancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clearPass();
        }
      });
    view = finder.findRequiredView(source, R.id.txt_get_verification, "field 'mGetCode' and method 'getCode'");
    target.mGetCode = (TextView) finder.castView(view, R.id.txt_get_verification, "field 'mGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getCode();
        }
      });
    view = finder.findRequiredView(source, R.id.edit_pass, "field 'mNewPwd'");
    target.mNewPwd = (EditText) finder.castView(view, R.id.edit_pass, "field 'mNewPwd'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'mSubmit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    // txt_return has a click method but no field, so nothing is stored on the target and reset()
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.txt_return, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Nulls each field that inject() assigned so the target stops holding the views; the listeners
   * stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.mUserName = null;
    target.mUserCode = null;
    target.mNext = null;
    target.mCodeLayout = null;
    target.mPwdLayout = null;
    target.mUserCancle = null;
    target.mPwdCancle = null;
    target.mGetCode = null;
    target.mNewPwd = null;
    target.mSubmit = null;
  }
}
