/*
 * Connects RidingResultActivity's twelve day, week and month TextView fields to the views with
 * matching ids, and releases them again. bind needs a source whose view tree holds every listed
 * id, and unbind later clears the same fields.
 */
package com.valmetec.yourbike.module.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

/**
 * Typed on T, so any subclass of RidingResultActivity gets the same field assignments.
 */
public class RidingResultActivity$$ViewBinder<T extends RidingResultActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks the id up in source and fails if it is absent. castView
   * then converts the view to the field's type and fails on a mismatch. The quoted text only names
   * the field in those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_day_hour, "field 'mDayHour'");
    target.mDayHour = finder.castView(view, R.id.tv_day_hour, "field 'mDayHour'");
    view = finder.findRequiredView(source, R.id.tv_day_distance, "field 'mDayDistance'");
    target.mDayDistance = finder.castView(view, R.id.tv_day_distance, "field 'mDayDistance'");
    view = finder.findRequiredView(source, R.id.tv_day_times, "field 'mDayTimes'");
    target.mDayTimes = finder.castView(view, R.id.tv_day_times, "field 'mDayTimes'");
    view = finder.findRequiredView(source, R.id.tv_day_heat, "field 'mDayHeat'");
    target.mDayHeat = finder.castView(view, R.id.tv_day_heat, "field 'mDayHeat'");
    view = finder.findRequiredView(source, R.id.tv_week_hour, "field 'mWeekHour'");
    target.mWeekHour = finder.castView(view, R.id.tv_week_hour, "field 'mWeekHour'");
    view = finder.findRequiredView(source, R.id.tv_week_distance, "field 'mWeekDistance'");
    target.mWeekDistance = finder.castView(view, R.id.tv_week_distance, "field 'mWeekDistance'");
    view = finder.findRequiredView(source, R.id.tv_week_times, "field 'mWeekTimes'");
    target.mWeekTimes = finder.castView(view, R.id.tv_week_times, "field 'mWeekTimes'");
    view = finder.findRequiredView(source, R.id.tv_week_heat, "field 'mWeekHeat'");
    target.mWeekHeat = finder.castView(view, R.id.tv_week_heat, "field 'mWeekHeat'");
    view = finder.findRequiredView(source, R.id.tv_month_hour, "field 'mMonthHour'");
    target.mMonthHour = finder.castView(view, R.id.tv_month_hour, "field 'mMonthHour'");
    view = finder.findRequiredView(source, R.id.tv_month_distance, "field 'mMonthDistance'");
    target.mMonthDistance = finder.castView(view, R.id.tv_month_distance, "field 'mMonthDistance'");
    view = finder.findRequiredView(source, R.id.tv_month_times, "field 'mMonthTimes'");
    target.mMonthTimes = finder.castView(view, R.id.tv_month_times, "field 'mMonthTimes'");
    view = finder.findRequiredView(source, R.id.tv_month_heat, "field 'mMonthHeat'");
    target.mMonthHeat = finder.castView(view, R.id.tv_month_heat, "field 'mMonthHeat'");
  }

  /**
   * Sets every bound field to null so the target no longer holds its views after the layout is
   * torn down. The views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mDayHour = null;
    target.mDayDistance = null;
    target.mDayTimes = null;
    target.mDayHeat = null;
    target.mWeekHour = null;
    target.mWeekDistance = null;
    target.mWeekTimes = null;
    target.mWeekHeat = null;
    target.mMonthHour = null;
    target.mMonthDistance = null;
    target.mMonthTimes = null;
    target.mMonthHeat = null;
  }
}
