/*
 * Connects a comment row's views to the fields of MomentCommentViewHolder: bind finds and casts
 * the avatar, nickname, content, time, reply button and nested reply list, and routes reply-button
 * taps through a debounced listener to reply(); unbind nulls all six fields.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class MomentDetailActivity$MomentCommentListAdapter$MomentCommentViewHolder$$ViewBinder<T extends MomentDetailActivity.MomentCommentListAdapter.MomentCommentViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so the row layout must contain all six ids or bind fails with
        // the quoted field name.
        view = finder.findRequiredView(source, R.id.iv_comment_avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.iv_comment_avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.tv_comment_nickname, "field 'nickname'");
        target.nickname = finder.castView(view, R.id.tv_comment_nickname, "field 'nickname'");
        view = finder.findRequiredView(source, R.id.tv_comment_content, "field 'content'");
        target.content = finder.castView(view, R.id.tv_comment_content, "field 'content'");
        view = finder.findRequiredView(source, R.id.tv_comment_time, "field 'pubdate'");
        target.pubdate = finder.castView(view, R.id.tv_comment_time, "field 'pubdate'");
        view = finder.findRequiredView(source, R.id.iv_reply, "field 'reply' and method 'reply'");
        target.reply = finder.castView(view, R.id.iv_reply, "field 'reply'");
        // The listener is attached once per holder; reply() reads the holder's adapter position at
        // tap time, so it still finds the right comment after the row is rebound.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.reply();
            }
        });
        view = finder.findRequiredView(source, R.id.rv_replay, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.rv_replay, "field 'recyclerView'");
    }

    /**
     * Leaves the listener on the reply view; only the field references are cleared.
     */
    @Override public void unbind(T target) {
        target.avatar = null;
        target.nickname = null;
        target.content = null;
        target.pubdate = null;
        target.reply = null;
        target.recyclerView = null;
    }
}
