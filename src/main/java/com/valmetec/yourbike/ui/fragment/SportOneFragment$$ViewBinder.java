/*
 * Binds the five TextView fields of SportOneFragment to views found by id in the given source, and
 * clears them on unbind. Each field is first located with findRequiredView and then cast to the
 * field's type. The quoted field name is passed along so that a missing or wrongly typed view can
 * be reported by name.
 */
package com.valmetec.yourbike.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class SportOneFragment$$ViewBinder<T extends com.valmetec.yourbike.ui.fragment.SportOneFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Binding runs in field order, and a required view that cannot be found stops it at that
     * field. Note that mTotalDistance is looked up under tv_average_speed.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_now_time, "field 'mCurrentTime'");
        target.mCurrentTime = finder.castView(view, R.id.tv_now_time, "field 'mCurrentTime'");
        view = finder.findRequiredView(source, R.id.tv_altitude, "field 'mAltitude'");
        target.mAltitude = finder.castView(view, R.id.tv_altitude, "field 'mAltitude'");
        view = finder.findRequiredView(source, R.id.tv_now_speed, "field 'mCurrentSpeed'");
        target.mCurrentSpeed = finder.castView(view, R.id.tv_now_speed, "field 'mCurrentSpeed'");
        view = finder.findRequiredView(source, R.id.tv_used_time, "field 'mUsedTime'");
        target.mUsedTime = finder.castView(view, R.id.tv_used_time, "field 'mUsedTime'");
        view = finder.findRequiredView(source, R.id.tv_average_speed, "field 'mTotalDistance'");
        target.mTotalDistance = finder.castView(view, R.id.tv_average_speed, "field 'mTotalDistance'");
    }

    /**
     * Nulling the references lets the inflated views be released. After this, calling setText on
     * any of these fields throws NullPointerException until bind runs again.
     */
    @Override public void unbind(T target) {
        target.mCurrentTime = null;
        target.mAltitude = null;
        target.mCurrentSpeed = null;
        target.mUsedTime = null;
        target.mTotalDistance = null;
    }
}
