/*
 * Attaches RidingActivity's annotated view fields to the views in its layout and wires two click
 * handlers. bind looks up each view by id in source through the Finder, requires it to exist, and
 * casts it to the field's type. For iv_complete and iv_start it also adds listeners that call
 * complete() and start() on the target. unbind clears all six fields so the activity no longer
 * holds the views.
 */
package com.valmetec.yourbike.module.sport;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.valmetec.indicator.Indicator;
import com.valmetec.yourbike.R;

//Generated code from Butter Knife. Do not modify!
public class RidingActivity$$ViewBinder<T extends RidingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field or method, and Butter Knife
   * uses it only in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.vp_riding, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vp_riding, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator_riding, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator_riding, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.iv_take_photo, "field 'mTakePhoto'");
    target.mTakePhoto = finder.castView(view, R.id.iv_take_photo, "field 'mTakePhoto'");
    view = finder.findRequiredView(source, R.id.iv_complete, "field 'mComplete' and method 'complete'");
    target.mComplete = finder.castView(view, R.id.iv_complete, "field 'mComplete'");
    // Butter Knife's debouncing listener ignores repeat clicks that arrive in quick succession, so
    // a fast double tap fires complete() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.complete();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_start, "field 'mStart' and method 'start'");
    target.mStart = finder.castView(view, R.id.iv_start, "field 'mStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.start();
      }
    });
  }

  /**
   * The click listeners set in bind stay on the views; only the field references are cleared.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mTakePhoto = null;
    target.mComplete = null;
    target.mStart = null;
  }
}
