/*
 * Fills RidingTwoFragment's five TextView fields from the views with ids tv_total_km, tv_gradient,
 * tv_total_kcal, tv_average_speed and tv_now_speed. Each lookup fails with a message naming the
 * field when the view is missing or cannot be cast to TextView. unbind nulls the same five fields
 * so the fragment releases the views.
 */
package com.valmetec.yourbike.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class RidingTwoFragment$$ViewBinder<T extends com.valmetec.yourbike.ui.fragment.RidingTwoFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_total_km, "field 'mDistanceText'");
        target.mDistanceText = finder.castView(view, R.id.tv_total_km, "field 'mDistanceText'");
        view = finder.findRequiredView(source, R.id.tv_gradient, "field 'mGradientText'");
        target.mGradientText = finder.castView(view, R.id.tv_gradient, "field 'mGradientText'");
        view = finder.findRequiredView(source, R.id.tv_total_kcal, "field 'mKcalText'");
        target.mKcalText = finder.castView(view, R.id.tv_total_kcal, "field 'mKcalText'");
        // tv_average_speed and tv_now_speed are also bound by RidingOneFragment's binder, and each
        // binder resolves them within its own source view.
        view = finder.findRequiredView(source, R.id.tv_average_speed, "field 'mAverageSpeedText'");
        target.mAverageSpeedText = finder.castView(view, R.id.tv_average_speed, "field 'mAverageSpeedText'");
        view = finder.findRequiredView(source, R.id.tv_now_speed, "field 'mNowSpeedText'");
        target.mNowSpeedText = finder.castView(view, R.id.tv_now_speed, "field 'mNowSpeedText'");
    }

    @Override
    public void unbind(T target) {
        target.mDistanceText = null;
        target.mGradientText = null;
        target.mKcalText = null;
        target.mAverageSpeedText = null;
        target.mNowSpeedText = null;
    }
}
