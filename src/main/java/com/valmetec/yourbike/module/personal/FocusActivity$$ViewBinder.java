/*
 * Binds the RecyclerView with id rv_focus from the given source into the activity's mRecyclerView
 * field on bind, failing through findRequiredView if that view is absent, and clears the field
 * again on unbind.
 */
package com.valmetec.yourbike.module.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class FocusActivity$$ViewBinder<T extends FocusActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_focus, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_focus, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
