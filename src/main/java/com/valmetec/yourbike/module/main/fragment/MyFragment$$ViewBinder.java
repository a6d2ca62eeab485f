/*
 * Connects MyFragment's views and click handlers to an inflated layout through a ButterKnife
 * Finder. bind looks up each required view by id and casts it into one of nine target fields. It
 * also attaches debouncing click listeners that call ten target methods. unbind later nulls those
 * same nine fields. bind must run on the inflated view tree before any of the fields are read.
 */
package com.valmetec.yourbike.module.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

/**
 * The bound T lets one binder serve MyFragment or a subclass. It writes fields and calls methods
 * on target directly, so those members must be visible from this package.
 */
public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T>{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The head view is looked up once and used both for the field and for the avatar click
        // listener, which is why its description names both.
        View view = finder.findRequiredView(source, R.id.civ_head, "field \'mHeadIcon\' and method \'viewAvatar\'");
        target.mHeadIcon = finder.castView(view, R.id.civ_head, "field \'mHeadIcon\'");
        // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a
        // double tap calls viewAvatar once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewAvatar();
            }
        });
        // Fields with no click handler are found and cast in one expression. castView checks the
        // view against the field's declared type.
        target.mNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field \'mNickname\'"), R.id.tv_nickname, "field \'mNickname\'");
        target.mFocus = finder.castView(finder.findRequiredView(source, R.id.tv_focus, "field \'mFocus\'"), R.id.tv_focus, "field \'mFocus\'");
        target.mFans = finder.castView(finder.findRequiredView(source, R.id.tv_fans, "field \'mFans\'"), R.id.tv_fans, "field \'mFans\'");
        target.mUnreadMsgCount = finder.castView(finder.findRequiredView(source, R.id.tv_unread_msg_count, "field \'mUnreadMsgCount\'"), R.id.tv_unread_msg_count, "field \'mUnreadMsgCount\'");
        target.mHourCount = finder.castView(finder.findRequiredView(source, R.id.tv_total_hour, "field \'mHourCount\'"), R.id.tv_total_hour, "field \'mHourCount\'");
        target.mDistanceCount = finder.castView(finder.findRequiredView(source, R.id.tv_total_km, "field \'mDistanceCount\'"), R.id.tv_total_km, "field \'mDistanceCount\'");
        target.mTimes = finder.castView(finder.findRequiredView(source, R.id.tv_total_count, "field \'mTimes\'"), R.id.tv_total_count, "field \'mTimes\'");
        target.mKcal = finder.castView(finder.findRequiredView(source, R.id.tv_total_kcal, "field \'mKcal\'"), R.id.tv_total_kcal, "field \'mKcal\'");
        // From here on the rows are only click targets. Each view is kept in a local, not a field,
        // so unbind has nothing of theirs to clear.
        View focusView = finder.findRequiredView(source, R.id.rl_focus, "method \'focus\'");
        focusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.focus();
            }
        });
        View fansView = finder.findRequiredView(source, R.id.rl_fans, "method \'fans\'");
        fansView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fans();
            }
        });
        View messagesView = finder.findRequiredView(source, R.id.rl_msgs, "method \'messages\'");
        messagesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.messages();
            }
        });
        View editView = finder.findRequiredView(source, R.id.rl_edit, "method \'editProfiles\'");
        editView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editProfiles();
            }
        });
        View ridingResultView = finder.findRequiredView(source, R.id.rl_riding_result, "method \'ridingResult\'");
        ridingResultView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ridingResult();
            }
        });
        View routeHistoryView = finder.findRequiredView(source, R.id.rl_route_history, "method \'routeHistory\'");
        routeHistoryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.routeHistory();
            }
        });
        View sharesView = finder.findRequiredView(source, R.id.rl_shares, "method \'shareHistory\'");
        sharesView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareHistory();
            }
        });
        View routePlanView = finder.findRequiredView(source, R.id.rl_route_plan, "method \'myRoutePlan\'");
        routePlanView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myRoutePlan();
            }
        });
        View addFriendView = finder.findRequiredView(source, R.id.rl_add_friend, "method \'addFriend\'");
        addFriendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addFriend();
            }
        });
        View qrCodeView = finder.findRequiredView(source, R.id.rl_qrcode, "method \'myQrCode\'");
        qrCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.myQrCode();
            }
        });
    }

    /**
     * Nulling the fields lets the view tree be released while the fragment object stays alive.
     * After this the fields must not be read until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.mHeadIcon = null;
        target.mNickname = null;
        target.mFocus = null;
        target.mFans = null;
        target.mUnreadMsgCount = null;
        target.mHourCount = null;
        target.mDistanceCount = null;
        target.mTimes = null;
        target.mKcal = null;
    }
}
