/*
 * Looks up the web view by id in the given source and stores it in the activity's mWebView field;
 * unbind sets that field back to null.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ArticleDetailActivity$$ViewBinder<T extends ArticleDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
  }

  @Override public void unbind(T target) {
    target.mWebView = null;
  }
}
