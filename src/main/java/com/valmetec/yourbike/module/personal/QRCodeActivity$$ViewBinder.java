/*
 * Binds the ImageView with id iv_qrcode into QRCodeActivity.mQRCodeView on bind and sets that
 * field back to null on unbind.
 */
package com.valmetec.yourbike.module.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class QRCodeActivity$$ViewBinder<T extends com.valmetec.yourbike.module.personal.QRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'mQRCodeView'");
    target.mQRCodeView = finder.castView(view, R.id.iv_qrcode, "field 'mQRCodeView'");
  }

  @Override
  public void unbind(T target) {
    target.mQRCodeView = null;
  }
}
