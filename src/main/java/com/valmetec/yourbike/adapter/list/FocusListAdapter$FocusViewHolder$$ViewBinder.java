/*
 * Wires a focus-list row holder to its layout. bind finds the avatar, name, sign and button views
 * in the source by id and casts each one into the holder's field of the same purpose. It also
 * gives the button a click listener that calls the holder's click method. unbind drops those
 * references.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class FocusListAdapter$FocusViewHolder$$ViewBinder<T extends FocusListAdapter.FocusViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so the row
        // layout must contain all four ids.
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
        target.name = finder.castView(view, R.id.tv_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.tv_sign, "field 'sign'");
        target.sign = finder.castView(view, R.id.tv_sign, "field 'sign'");
        view = finder.findRequiredView(source, R.id.tv_button, "field 'button' and method 'click'");
        target.button = finder.castView(view, R.id.tv_button, "field 'button'");
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.name = null;
        target.sign = null;
        target.button = null;
    }
}
