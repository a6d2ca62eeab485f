/*
 * Connects the event-creation screen's layout to a CreateActActivity. bind looks up eleven views
 * by resource id and stores each in the matching field of the target. It then attaches debounced
 * click listeners to nine rows or buttons, each forwarding to one handler method on the target.
 * unbind nulls those eleven fields again. bind needs the target's layout to be inflated already,
 * since every lookup is required and fails when the id is absent; the listeners capture target, so
 * taps always reach the instance that was bound.
 */
package com.valmetec.yourbike.module.club;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

/**
 * Typed on the concrete screen so each cast result can be assigned straight to its field and each
 * handler can be called without reflection.
 */
public class CreateActActivity$$ViewBinder<T extends com.valmetec.yourbike.module.club.CreateActActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for every lookup; its value only matters between a find and the cast or listener
        // assignment that follows it.
        View view;
        // findRequiredView throws if source contains no view with this id; the quoted description
        // names the field in that error message.
        view = finder.findRequiredView(source, R.id.tv_act_name, "field 'mActName'");
        // castView casts to the field's declared type, here TextView, and a type mismatch raises
        // an error that names the field.
        target.mActName = finder.castView(view, R.id.tv_act_name, "field 'mActName'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mStartTime'");
        target.mStartTime = finder.castView(view, R.id.tv_start_time, "field 'mStartTime'");
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mEndTime'");
        target.mEndTime = finder.castView(view, R.id.tv_end_time, "field 'mEndTime'");
        view = finder.findRequiredView(source, R.id.iv_cover, "field 'mCover'");
        target.mCover = finder.castView(view, R.id.iv_cover, "field 'mCover'");
        // mCoverTip and mMask are the overlays that onActivityResult hides once a cover image has
        // loaded.
        view = finder.findRequiredView(source, R.id.rl_cover_tips, "field 'mCoverTip'");
        target.mCoverTip = finder.castView(view, R.id.rl_cover_tips, "field 'mCoverTip'");
        view = finder.findRequiredView(source, R.id.iv_mask, "field 'mMask'");
        target.mMask = finder.castView(view, R.id.iv_mask, "field 'mMask'");
        view = finder.findRequiredView(source, R.id.tv_act_required, "field 'mActRequired'");
        target.mActRequired = finder.castView(view, R.id.tv_act_required, "field 'mActRequired'");
        view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'mContactName'");
        target.mContactName = finder.castView(view, R.id.tv_contact_name, "field 'mContactName'");
        view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'mContactPhone'");
        target.mContactPhone = finder.castView(view, R.id.tv_contact_phone, "field 'mContactPhone'");
        // The grid that shows the picked photos; initRecyclerView gives it its layout manager and
        // adapter after binding.
        view = finder.findRequiredView(source, R.id.rv_photos, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_photos, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.tv_choose_location, "field 'mLocation'");
        target.mLocation = finder.castView(view, R.id.tv_choose_location, "field 'mLocation'");
        // Method bindings start here. rl_cover is the whole cover area, so a tap anywhere on it
        // reaches changeCover.
        view = finder.findRequiredView(source, R.id.rl_cover, "method 'changeCover'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so one quick double tap cannot start the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeCover();
            }
        });
        ((View) finder.findRequiredView(source, R.id.tr_name, "method 'setName'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.setName();
                    }
                });
        view = finder.findRequiredView(source, R.id.tr_start_time, "method 'setStartTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setStartTime();
            }
        });
        ((View) finder.findRequiredView(source, R.id.tr_end_time, "method 'setEndTime'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.setEndTime();
                    }
                });
        view = finder.findRequiredView(source, R.id.tr_choose_location, "method 'chooseLocation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseLocation();
            }
        });
        view = finder.findRequiredView(source, R.id.tr_act_required, "method 'setActRequired'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setActRequired();
            }
        });
        view = finder.findRequiredView(source, R.id.tr_contact_name, "method 'setContactName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setContactName();
            }
        });
        view = finder.findRequiredView(source, R.id.tr_contact_phone, "method 'setContactPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setContactPhone();
            }
        });
        // tv_publish triggers publish, which validates the form and sends it; the debounce keeps a
        // double tap from firing two requests back to back.
        view = finder.findRequiredView(source, R.id.tv_publish, "method 'publish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.publish();
            }
        });
    }

    /**
     * Clears the eleven view references so the target no longer holds them; the click listeners
     * attached in bind are left on their views.
     */
    @Override
    public void unbind(T target) {
        target.mActName = null;
        target.mStartTime = null;
        target.mEndTime = null;
        target.mCover = null;
        target.mCoverTip = null;
        target.mMask = null;
        target.mActRequired = null;
        target.mContactName = null;
        target.mContactPhone = null;
        target.mRecyclerView = null;
        target.mLocation = null;
    }
}
