/*
 * Connects a club-apply row holder to its layout. bind looks up four required views by id, casts
 * each one into the holder's fields, and sends taps on the accept view to the holder's accept
 * method through a debouncing listener. unbind clears those four fields.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class ClubApplyListAdapter$ClubApplyListViewHolder$$ViewBinder<T extends ClubApplyListAdapter.ClubApplyListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
        target.name = finder.castView(view, R.id.tv_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.tv_sign, "field 'sign'");
        target.sign = finder.castView(view, R.id.tv_sign, "field 'sign'");
        // The accept view is stored in a field and also given the click listener, so its lookup
        // description names both the field and the method.
        view = finder.findRequiredView(source, R.id.tv_accept, "field 'accept' and method 'accept'");
        target.accept = finder.castView(view, R.id.tv_accept, "field 'accept'");
        // ButterKnife's debouncing listener filters out rapid repeat taps before doClick runs, so
        // one quick double tap calls accept once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.accept();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.name = null;
        target.sign = null;
        target.accept = null;
    }
}
