/*
 * Connects RecommendRouteDetailActivity to its layout: bind looks up each view by id, casts it
 * into the matching field of the target, and installs click listeners that call the target's
 * showAllComments, useRoute and comment methods. unbind later clears the fields again. bind must
 * run before the activity touches any of these fields. A view that is missing or of the wrong type
 * makes ButterKnife fail at bind time instead of leaving a null field.
 */
package com.valmetec.yourbike.module.discover.routeplan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class RecommendRouteDetailActivity$$ViewBinder<T extends RecommendRouteDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * target is final because the anonymous click listeners capture it and call back into the
     * activity.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only goes into ButterKnife's error message when the id is not
        // found in source.
        view = finder.findRequiredView(source, R.id.iv_cycling, "field 'mCycling'");
        // castView converts the found View to the field's declared type, so a layout whose view
        // type does not match the field fails here.
        target.mCycling = finder.castView(view, R.id.iv_cycling, "field 'mCycling'");
        view = finder.findRequiredView(source, R.id.rb_one, "field 'mDifficultyBar'");
        target.mDifficultyBar = finder.castView(view, R.id.rb_one, "field 'mDifficultyBar'");
        view = finder.findRequiredView(source, R.id.rb_two, "field 'mSceneryBar'");
        target.mSceneryBar = finder.castView(view, R.id.rb_two, "field 'mSceneryBar'");
        view = finder.findRequiredView(source, R.id.rb_third, "field 'mRoadConditionBar'");
        target.mRoadConditionBar = finder.castView(view, R.id.rb_third, "field 'mRoadConditionBar'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'mDistance'");
        target.mDistance = finder.castView(view, R.id.tv_distance, "field 'mDistance'");
        view = finder.findRequiredView(source, R.id.tv_desc, "field 'mDesc'");
        target.mDesc = finder.castView(view, R.id.tv_desc, "field 'mDesc'");
        view = finder.findRequiredView(source, R.id.iv_thumb, "field 'mThumb'");
        target.mThumb = finder.castView(view, R.id.iv_thumb, "field 'mThumb'");
        // One lookup serves both the field and the click method, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.tv_show_all, "field 'mShowAll' and method 'showAllComments'");
        target.mShowAll = finder.castView(view, R.id.tv_show_all, "field 'mShowAll'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap does not open two comment screens.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.showAllComments();
                    }
                });
        view = finder.findRequiredView(source, R.id.rv_comment, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_comment, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.et_input, "field 'mInput'");
        target.mInput = finder.castView(view, R.id.et_input, "field 'mInput'");
        view = finder.findRequiredView(source, R.id.tv_use, "field 'mUseText'");
        target.mUseText = finder.castView(view, R.id.tv_use, "field 'mUseText'");
        view = finder.findRequiredView(source, R.id.iv_route_plan_thumb, "field 'mRoutePlanThumb'");
        target.mRoutePlanThumb = finder.castView(view, R.id.iv_route_plan_thumb, "field 'mRoutePlanThumb'");
        // ll_use_route and tv_send get a listener but no field, so unbind has nothing to clear for
        // them.
        view = finder.findRequiredView(source, R.id.ll_use_route, "method 'useRoute'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.useRoute();
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_send, "method 'comment'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.comment();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mCycling = null;
        target.mDifficultyBar = null;
        target.mSceneryBar = null;
        target.mRoadConditionBar = null;
        target.mDistance = null;
        target.mDesc = null;
        target.mThumb = null;
        target.mShowAll = null;
        target.mRecyclerView = null;
        target.mInput = null;
        target.mUseText = null;
        target.mRoutePlanThumb = null;
    }
}
