/*
 * Binds a compact comment row holder by finding the nickname and content views by id and casting
 * them into its fields, failing with the quoted description if either is absent. unbind sets both
 * fields back to null.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class MomentsCmtListAdapter$CommentViewHolder$$ViewBinder<T extends MomentsCmtListAdapter.CommentViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.tv_nickname, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
        target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    }

    @Override
    public void unbind(T target) {
        target.nickname = null;
        target.content = null;
    }
}
