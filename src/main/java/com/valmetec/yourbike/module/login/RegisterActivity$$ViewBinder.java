/*
 * Connects RegisterActivity's layout to the activity: six views are looked up and stored in its
 * fields, and click handlers forward to getCode, returnLogin and submit. The get-code view is both
 * stored and given a listener, since the countdown timer later changes its text and clickability.
 * unbind nulls all six fields but leaves the listeners attached.
 */
package com.valmetec.yourbike.module.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mNickname'");
    target.mNickname = finder.castView(view, R.id.et_nickname, "field 'mNickname'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'mMobileNumber'");
    target.mMobileNumber = finder.castView(view, R.id.et_mobile, "field 'mMobileNumber'");
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'mGetCodeBtn' and method 'getCode'");
    target.mGetCodeBtn = finder.castView(view, R.id.tv_get_code, "field 'mGetCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'mCode'");
    target.mCode = finder.castView(view, R.id.et_code, "field 'mCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.et_password, "field 'mPassword'");
    // The WeChat image is stored without a click handler here; RegisterActivity attaches its own
    // listener in initViews.
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'mWeXin'");
    target.mWeXin = finder.castView(view, R.id.iv_weixin, "field 'mWeXin'");
    view = finder.findRequiredView(source, R.id.tv_return_login, "method 'returnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.returnLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mNickname = null;
    target.mMobileNumber = null;
    target.mGetCodeBtn = null;
    target.mCode = null;
    target.mPassword = null;
    target.mWeXin = null;
  }
}
