/*
 * Binds the nine views of a shared ride history entry to a ShareHistoryViewHolder, and hooks three
 * of them (delete, like and comment) to the holder's delete, approve and comment methods. The
 * hooks use DebouncingOnClickListener, which ignores further taps until a reset posted to the main
 * thread has run. unbind clears the fields but leaves the listeners on the views.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class ShareHistoryListAdapter$ShareHistoryViewHolder$$ViewBinder<T extends com.valmetec.yourbike.adapter.list.ShareHistoryListAdapter.ShareHistoryViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.content = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'content'"), R.id.tv_content, "field 'content'");
        target.images = finder.castView(finder.findRequiredView(source, R.id.rv_images, "field 'images'"), R.id.rv_images, "field 'images'");
        target.date = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'date'"), R.id.tv_date, "field 'date'");
        View view;
        // One lookup serves both the field and the click hook, so the description names both, and
        // the same view gets the listener that calls delete.
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'delete' and method 'delete'");
        target.delete = finder.castView(view, R.id.tv_delete, "field 'delete'");
        // target is final so the listener can call back into the holder when the tap arrives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.delete();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_like, "field 'like' and method 'approve'");
        target.like = finder.castView(view, R.id.tv_like, "field 'like'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.approve();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_comment, "field 'comment' and method 'comment'");
        target.comment = finder.castView(view, R.id.tv_comment, "field 'comment'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.comment();
            }
        });
        target.approveListLayout = finder.castView(finder.findRequiredView(source, R.id.approve_list, "field 'approveListLayout'"), R.id.approve_list, "field 'approveListLayout'");
        target.comments = finder.castView(finder.findRequiredView(source, R.id.rv_comments, "field 'comments'"), R.id.rv_comments, "field 'comments'");
        target.container = finder.castView(finder.findRequiredView(source, R.id.ll_container, "field 'container'"), R.id.ll_container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the debouncing listeners stay on the views and still
        // reference the holder.
        target.content = null;
        target.images = null;
        target.date = null;
        target.delete = null;
        target.like = null;
        target.comment = null;
        target.approveListLayout = null;
        target.comments = null;
        target.container = null;
    }
}
