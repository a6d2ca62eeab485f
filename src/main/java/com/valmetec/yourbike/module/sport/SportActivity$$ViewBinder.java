/*
 * Connects SportActivity's annotated view fields to views found by id in the given source, and
 * attaches click handlers for the photo, finish and start controls. bind must run before the
 * activity touches any of these fields, because findRequiredView fails on a missing id rather than
 * leaving a field null. unbind later drops the field references.
 */
package com.valmetec.yourbike.module.sport;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class SportActivity$$ViewBinder<T extends SportActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mMapView = finder.castView(finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'"), R.id.bmapView, "field 'mMapView'");
        target.mViewPager = finder.castView(finder.findRequiredView(source, R.id.vp_riding, "field 'mViewPager'"), R.id.vp_riding, "field 'mViewPager'");
        target.mIndicator = finder.castView(finder.findRequiredView(source, R.id.indicator_riding, "field 'mIndicator'"), R.id.indicator_riding, "field 'mIndicator'");
        // One lookup serves both the mTakePhoto field and its click handler, so the listener is
        // set on the same view that the field holds.
        View view = finder.findRequiredView(source, R.id.iv_take_photo, "field 'mTakePhoto' and method 'publish'");
        target.mTakePhoto = finder.castView(view, R.id.iv_take_photo, "field 'mTakePhoto'");
        // DebouncingOnClickListener drops clicks that arrive right after a handled one, so a quick
        // double tap calls publish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publish();
            }
        });
        view = finder.findRequiredView(source, R.id.iv_complete, "field 'mComplete' and method 'complete'");
        target.mComplete = finder.castView(view, R.id.iv_complete, "field 'mComplete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.complete();
            }
        });
        target.mStart = finder.castView(finder.findRequiredView(source, R.id.iv_start, "field 'mStart'"), R.id.iv_start, "field 'mStart'");
        target.mPause = finder.castView(finder.findRequiredView(source, R.id.iv_pause, "field 'mPause'"), R.id.iv_pause, "field 'mPause'");
        ((View) finder.findRequiredView(source, R.id.fl_start, "method 'startSport'")).setOnClickListener(new DebouncingOnClickListener() {
            // fl_start is bound only for clicks; the icons that startSport toggles are the
            // separate mStart and mPause fields.
            @Override
            public void doClick(View v) {
                target.startSport();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the listeners set in bind stay on their views.
        target.mMapView = null;
        target.mViewPager = null;
        target.mIndicator = null;
        target.mTakePhoto = null;
        target.mComplete = null;
        target.mStart = null;
        target.mPause = null;
    }
}
