/*
 * Links the comment holder's avatar image and its name, content and time texts to their views:
 * bind finds each view by id, failing if one is missing, and casts it to the field's type. unbind
 * nulls all four fields so the holder drops its references to the row's views.
 */
package com.valmetec.yourbike.adapter.list;

import android.view.View;

import com.valmetec.yourbike.R;

public class RoutePlanCommentsAdapter$RoutePlanCommentViewHolder$$ViewBinder<T extends RoutePlanCommentsAdapter.RoutePlanCommentViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.iv_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'time'");
    target.time = finder.castView(view, R.id.tv_time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.content = null;
    target.time = null;
  }
}
