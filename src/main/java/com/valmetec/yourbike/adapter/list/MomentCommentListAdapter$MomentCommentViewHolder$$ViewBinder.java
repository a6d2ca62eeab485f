/*
 * Binds a comment row holder. bind looks up the avatar, nickname, content, time and reply views by
 * id and casts each into its field. A click on the reply view calls the holder's reply method.
 * unbind sets all five fields to null.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class MomentCommentListAdapter$MomentCommentViewHolder$$ViewBinder<T extends MomentCommentListAdapter.MomentCommentViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with the quoted description if the layout lacks that id, so the row
        // layout must define all five.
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
        // The debouncing listener drops a second click that arrives before the first is handled,
        // so reply runs once for a quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reply();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.avatar = null;
        target.nickname = null;
        target.content = null;
        target.pubdate = null;
        target.reply = null;
    }
}
