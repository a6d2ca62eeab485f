/*
 * Connects the activity's mQRCodeView field to its layout view on bind, and clears that reference
 * on unbind.
 */
package com.valmetec.yourbike.module.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.qrcode.core.QRCodeView;
import com.valmetec.yourbike.R;

public class AddFriendActivity$$ViewBinder<T extends com.valmetec.yourbike.module.personal.AddFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when no zxingview view exists, and the description string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.zxingview, "field 'mQRCodeView'");
    target.mQRCodeView = finder.castView(view, R.id.zxingview, "field 'mQRCodeView'");
  }

  @Override public void unbind(T target) {
    target.mQRCodeView = null;
  }
}
