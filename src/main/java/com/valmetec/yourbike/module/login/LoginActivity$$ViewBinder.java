/*
 * Connects LoginActivity's layout to the activity. bind looks up the two text inputs and stores
 * them in the activity's fields, then attaches click handlers that forward to login, reg,
 * forgetPwd and loginByWeXin. unbind clears only the stored fields; the click listeners stay on
 * their views.
 */
package com.valmetec.yourbike.module.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is absent
    // from the layout, so every id used here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.et_username, "field 'mUsernameText'");
    target.mUsernameText = finder.castView(view, R.id.et_username, "field 'mUsernameText'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPasswordText'");
    target.mPasswordText = finder.castView(view, R.id.et_password, "field 'mPasswordText'");
    view = finder.findRequiredView(source, R.id.tv_login, "method 'login'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // starts one login request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "method 'reg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.reg();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_password, "method 'forgetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.forgetPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin, "method 'loginByWeXin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.loginByWeXin();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mUsernameText = null;
    target.mPasswordText = null;
  }
}
