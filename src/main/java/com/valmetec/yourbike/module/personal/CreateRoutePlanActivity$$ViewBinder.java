/*
 * Connects CreateRoutePlanActivity to its layout: each bound field is looked up by view id, cast
 * to the field's type and stored on the target. Three clickable views get listeners that forward
 * to saveRoute, editRoute and search. unbind clears the same six fields so the activity no longer
 * holds the views.
 */
package com.valmetec.yourbike.module.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.valmetec.yourbike.R;

public class CreateRoutePlanActivity$$ViewBinder<T extends CreateRoutePlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the inflated
    // layout, so every id used here must exist there.
    view = finder.findRequiredView(source, R.id.mapview, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mapview, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.tv_confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.rv_route_create, "field 'mPointView'");
    target.mPointView = finder.castView(view, R.id.rv_route_create, "field 'mPointView'");
    view = finder.findRequiredView(source, R.id.tv_save_route, "field 'mSaveRoute' and method 'saveRoute'");
    target.mSaveRoute = finder.castView(view, R.id.tv_save_route, "field 'mSaveRoute'");
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap does not run saveRoute twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.saveRoute();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_edit_route, "field 'mEditRoute' and method 'editRoute'");
    target.mEditRoute = finder.castView(view, R.id.tv_edit_route, "field 'mEditRoute'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.editRoute();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_km, "field 'mDistances'");
    target.mDistances = finder.castView(view, R.id.tv_total_km, "field 'mDistances'");
    // The search container is bound only for its click, so it has no field and nothing to clear in
    // unbind.
    view = finder.findRequiredView(source, R.id.ll_search, "method 'search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mConfirm = null;
    target.mPointView = null;
    target.mSaveRoute = null;
    target.mEditRoute = null;
    target.mDistances = null;
  }
}
