/*
 * Fills RoutePlanFragment's mRadioGroup from the view with id rg_route_plan and mFrameLayout from
 * fl_content, failing with a message naming the field if either view is missing or of another
 * type. unbind nulls both fields so the fragment stops referencing them.
 */
package com.valmetec.yourbike.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class RoutePlanFragment$$ViewBinder<T extends com.valmetec.yourbike.ui.fragment.RoutePlanFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rg_route_plan, "field 'mRadioGroup'");
        target.mRadioGroup = finder.castView(view, R.id.rg_route_plan, "field 'mRadioGroup'");
        view = finder.findRequiredView(source, R.id.fl_content, "field 'mFrameLayout'");
        target.mFrameLayout = finder.castView(view, R.id.fl_content, "field 'mFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRadioGroup = null;
        target.mFrameLayout = null;
    }
}
