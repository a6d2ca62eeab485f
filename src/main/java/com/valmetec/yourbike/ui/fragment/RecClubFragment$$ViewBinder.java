/*
 * Connects RecClubFragment's mRecyclerView to the view with id rv_rec_club: bind looks the view up
 * in source and fails if it is absent or cannot be cast, and unbind sets the field back to null.
 */
package com.valmetec.yourbike.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;

public class RecClubFragment$$ViewBinder<T extends com.valmetec.yourbike.ui.fragment.RecClubFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_rec_club, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_rec_club, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
