/*
 * Fills a fans-row holder's five view fields by looking up each required id and casting it, and
 * clears all five in unbind. No click listeners are set here; the follow and send buttons get
 * theirs in the adapter's onBindViewHolder.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class FansListAdapter$FansViewHolder$$ViewBinder<T extends FansListAdapter.FansViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.tv_name, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.tv_sign, "field 'sign'");
        target.sign = finder.castView(view, R.id.tv_sign, "field 'sign'");
        // Both the follow and send views are looked up here, and onBindViewHolder makes exactly
        // one of them visible in each row.
        view = finder.findRequiredView(source, R.id.tv_add_focus, "field 'focus'");
        target.focus = finder.castView(view, R.id.tv_add_focus, "field 'focus'");
        view = finder.findRequiredView(source, R.id.tv_send_message, "field 'send'");
        target.send = finder.castView(view, R.id.tv_send_message, "field 'send'");
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.nickname = null;
        target.sign = null;
        target.focus = null;
        target.send = null;
    }
}
