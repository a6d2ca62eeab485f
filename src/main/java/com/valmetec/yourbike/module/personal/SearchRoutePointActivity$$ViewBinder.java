/*
 * Looks up the search field and the result list by id and assigns them to the activity's fields.
 * Both lookups are required, so a layout without either id fails during bind, and unbind sets both
 * fields back to null.
 */
package com.valmetec.yourbike.module.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class SearchRoutePointActivity$$ViewBinder<T extends com.valmetec.yourbike.module.personal.SearchRoutePointActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchText'");
        target.mSearchText = finder.castView(view, R.id.et_search, "field 'mSearchText'");
        view = finder.findRequiredView(source, R.id.rv_search, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_search, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mSearchText = null;
        target.mRecyclerView = null;
    }
}
