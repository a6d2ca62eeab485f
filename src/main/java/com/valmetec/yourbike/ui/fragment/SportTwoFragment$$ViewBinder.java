/*
 * Binds the five TextView fields of SportTwoFragment to views found by id in the given source, and
 * nulls them again on unbind. Each view is fetched with findRequiredView and then cast to its
 * field type. The quoted field name is passed so that a failure can say which field could not be
 * bound.
 */
package com.valmetec.yourbike.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class SportTwoFragment$$ViewBinder<T extends com.valmetec.yourbike.ui.fragment.SportTwoFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Binding proceeds in field order, and a view that is missing or of the wrong type ends
     * binding at that field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_total_km, "field 'mDistanceText'");
        target.mDistanceText = finder.castView(view, R.id.tv_total_km, "field 'mDistanceText'");
        view = finder.findRequiredView(source, R.id.tv_gradient, "field 'mGradientText'");
        target.mGradientText = finder.castView(view, R.id.tv_gradient, "field 'mGradientText'");
        view = finder.findRequiredView(source, R.id.tv_total_kcal, "field 'mKcalText'");
        target.mKcalText = finder.castView(view, R.id.tv_total_kcal, "field 'mKcalText'");
        view = finder.findRequiredView(source, R.id.tv_average_speed, "field 'mAverageSpeedText'");
        target.mAverageSpeedText = finder.castView(view, R.id.tv_average_speed, "field 'mAverageSpeedText'");
        view = finder.findRequiredView(source, R.id.tv_now_speed, "field 'mNowSpeedText'");
        target.mNowSpeedText = finder.castView(view, R.id.tv_now_speed, "field 'mNowSpeedText'");
    }

    /**
     * After unbind, any setText call on these fields throws NullPointerException until the
     * fragment binds a new view.
     */
    @Override public void unbind(T target) {
        target.mDistanceText = null;
        target.mGradientText = null;
        target.mKcalText = null;
        target.mAverageSpeedText = null;
        target.mNowSpeedText = null;
    }
}
