/*
 * Copies the five row views of an article item into an ArticleFeatureViewHolder and clears them
 * again on unbind. ButterKnife.bind(holder, view) finds this class by the holder's class name
 * followed by $$ViewBinder. So the name and package must stay matched to the holder, whose
 * package-private fields it writes directly.
 */
package com.valmetec.yourbike.adapter.list;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ArticleFeatureListAdapter$ArticleFeatureViewHolder$$ViewBinder<T extends ArticleFeatureListAdapter.ArticleFeatureViewHolder> implements ButterKnife.ViewBinder<T> {
  /** Finds and binds the views for the annotated fields. */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Each lookup throws, with the quoted field text, if the id is absent from the row. castView
    // then converts the view to the field's declared type.
    target.image = finder.castView(finder.findRequiredView(source, R.id.iv_article, "field 'image'"), R.id.iv_article, "field 'image'");
    target.title = finder.castView(finder.findRequiredView(source, R.id.tv_article_title, "field 'title'"), R.id.tv_article_title, "field 'title'");
    target.desc = finder.castView(finder.findRequiredView(source, R.id.tv_article_desc, "field 'desc'"), R.id.tv_article_desc, "field 'desc'");
    target.tag = finder.castView(finder.findRequiredView(source, R.id.tv_tag, "field 'tag'"), R.id.tv_tag, "field 'tag'");
    target.views = finder.castView(finder.findRequiredView(source, R.id.tv_view, "field 'views'"), R.id.tv_view, "field 'views'");
  }

  /** Unbinds all of the field views. */
  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.desc = null;
    target.tag = null;
    target.views = null;
  }
}
