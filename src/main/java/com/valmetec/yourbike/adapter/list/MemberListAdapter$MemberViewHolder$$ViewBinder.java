/*
 * Binds a member row holder. bind finds the avatar and username views by id and casts them into
 * the holder's avatar and nickname fields, failing with the quoted description if either is
 * missing. unbind clears both fields.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class MemberListAdapter$MemberViewHolder$$ViewBinder<T extends MemberListAdapter.MemberViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.tv_username, "field 'nickname'");
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.nickname = null;
    }
}
