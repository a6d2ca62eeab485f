/*
 * Binds SportFragment's view fields to the views with matching ids in an inflated layout and
 * routes clicks on the start, pause and stop images to the fragment's start(), pause() and stop()
 * methods. bind() must run before the fragment touches any of those fields; unbind() drops every
 * reference again.
 */
package com.valmetec.yourbike.module.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class SportFragment$$ViewBinder<T extends SportFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying the given description when the id is absent,
    // so a layout lacking any of these eight views cannot be bound at all.
    view = finder.findRequiredView(source, R.id.tv_now_speed, "field 'mNowSpeed'");
    target.mNowSpeed = finder.castView(view, R.id.tv_now_speed, "field 'mNowSpeed'");
    view = finder.findRequiredView(source, R.id.tv_average_speed, "field 'mAverageSpeed'");
    target.mAverageSpeed = finder.castView(view, R.id.tv_average_speed, "field 'mAverageSpeed'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mDistance'");
    target.mDistance = finder.castView(view, R.id.tv_distance, "field 'mDistance'");
    view = finder.findRequiredView(source, R.id.tv_altitude, "field 'mAltitude'");
    target.mAltitude = finder.castView(view, R.id.tv_altitude, "field 'mAltitude'");
    view = finder.findRequiredView(source, R.id.tv_used_time, "field 'mUsedTime'");
    target.mUsedTime = finder.castView(view, R.id.tv_used_time, "field 'mUsedTime'");
    view = finder.findRequiredView(source, R.id.iv_start, "field 'mStartButton' and method 'start'");
    target.mStartButton = finder.castView(view, R.id.iv_start, "field 'mStartButton'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap on a button calls its method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.start();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'mPauseButton' and method 'pause'");
    target.mPauseButton = finder.castView(view, R.id.iv_pause, "field 'mPauseButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pause();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_stop, "field 'mStopButton' and method 'stop'");
    target.mStopButton = finder.castView(view, R.id.iv_stop, "field 'mStopButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.stop();
      }
    });
  }

  /**
   * Nulls all eight fields so the fragment no longer holds views from a layout that has been torn
   * down.
   */
  @Override public void unbind(T target) {
    target.mNowSpeed = null;
    target.mAverageSpeed = null;
    target.mDistance = null;
    target.mAltitude = null;
    target.mUsedTime = null;
    target.mStartButton = null;
    target.mPauseButton = null;
    target.mStopButton = null;
  }
}
