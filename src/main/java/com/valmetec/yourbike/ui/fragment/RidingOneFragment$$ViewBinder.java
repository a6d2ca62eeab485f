/*
 * Fills RidingOneFragment's five TextView fields from the views with ids tv_now_time, tv_altitude,
 * tv_now_speed, tv_used_time and tv_average_speed, in that order. Each lookup fails with a message
 * naming the field if the view is missing or is not a TextView. unbind clears the same five fields
 * so the fragment stops holding the views.
 */
package com.valmetec.yourbike.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class RidingOneFragment$$ViewBinder<T extends com.valmetec.yourbike.ui.fragment.RidingOneFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_now_time, "field 'mCurrentTime'");
        target.mCurrentTime = finder.castView(view, R.id.tv_now_time, "field 'mCurrentTime'");
        view = finder.findRequiredView(source, R.id.tv_altitude, "field 'mAltitude'");
        target.mAltitude = finder.castView(view, R.id.tv_altitude, "field 'mAltitude'");
        view = finder.findRequiredView(source, R.id.tv_now_speed, "field 'mCurrentSpeed'");
        target.mCurrentSpeed = finder.castView(view, R.id.tv_now_speed, "field 'mCurrentSpeed'");
        view = finder.findRequiredView(source, R.id.tv_used_time, "field 'mUsedTime'");
        target.mUsedTime = finder.castView(view, R.id.tv_used_time, "field 'mUsedTime'");
        // The tv_average_speed view goes into mTotalDistance, which the fragment fills with the
        // formatted distance.
        view = finder.findRequiredView(source, R.id.tv_average_speed, "field 'mTotalDistance'");
        target.mTotalDistance = finder.castView(view, R.id.tv_average_speed, "field 'mTotalDistance'");
    }

    @Override
    public void unbind(T target) {
        target.mCurrentTime = null;
        target.mAltitude = null;
        target.mCurrentSpeed = null;
        target.mUsedTime = null;
        target.mTotalDistance = null;
    }
}
