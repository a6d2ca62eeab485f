/*
 * Binds the choose-location screen's map view and confirm text view into the target's fields, and
 * sends clicks on the confirm view to the target's confirm method through a debouncing listener.
 * Both ids are required, so binding fails if either view is absent from the source, and unbind
 * nulls both fields.
 */
package com.valmetec.yourbike.module.club;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class ChooseLocationActivity$$ViewBinder<T extends com.valmetec.yourbike.module.club.ChooseLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapview, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mapview, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = finder.castView(view, R.id.tv_confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mConfirm = null;
  }
}
