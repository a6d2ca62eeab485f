/*
 * Binds RouteMyPager's mRecyclerView to the view with id rv_my_route, failing by field name when
 * it is missing or of the wrong type. Unbind nulls the field so the view can be released.
 */
package com.valmetec.yourbike.ui.pager;

import android.view.View;

import butterknife.ButterKnife;

import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;

public class RouteMyPager$$ViewBinder<T extends com.valmetec.yourbike.ui.pager.RouteMyPager> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_my_route, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.rv_my_route, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
