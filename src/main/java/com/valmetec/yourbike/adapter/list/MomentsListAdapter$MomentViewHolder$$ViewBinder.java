/*
 * Connects a moment row's views to the fields of a MomentsListAdapter.MomentViewHolder and hooks
 * up its click handlers. bind looks up each view by id in source, casts it and stores it in the
 * matching holder field. Four of the views also get a DebouncingOnClickListener: the avatar, like,
 * comment and delete views, which call the holder's avatar(), like(), comment() and delete()
 * methods. unbind later clears the fields.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class MomentsListAdapter$MomentViewHolder$$ViewBinder<T extends MomentsListAdapter.MomentViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // R.id.rv_comment, the nested comment list, is a different id from R.id.tv_comment, the
    // comment button bound further down. Each lookup is required, so a layout without one of these
    // ids fails here rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.rv_pics, "field 'mPics'");
    target.mPics = finder.castView(view, R.id.rv_pics, "field 'mPics'");
    view = finder.findRequiredView(source, R.id.rv_comment, "field 'mCmts'");
    target.mCmts = finder.castView(view, R.id.rv_comment, "field 'mCmts'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar' and method 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    // DebouncingOnClickListener drops clicks that come in quickly after one it has just handled,
    // so a double tap on the avatar starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avatar();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.tv_nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'like' and method 'like'");
    target.like = finder.castView(view, R.id.tv_like, "field 'like'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.like();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'comment' and method 'comment'");
    target.comment = finder.castView(view, R.id.tv_comment, "field 'comment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'delete' and method 'delete'");
    target.delete = finder.castView(view, R.id.tv_delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPics = null;
    target.mCmts = null;
    target.avatar = null;
    target.nickname = null;
    target.content = null;
    target.like = null;
    target.comment = null;
    target.time = null;
    target.delete = null;
  }
}
