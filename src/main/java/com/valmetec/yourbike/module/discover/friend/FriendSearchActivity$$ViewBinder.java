/*
 * Binds the friend search screen's EditText and RecyclerView to the target activity's fields, and
 * sets both back to null on unbind.
 */
package com.valmetec.yourbike.module.discover.friend;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class FriendSearchActivity$$ViewBinder<T extends FriendSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // These are the same ids as on the club search screen, since both activities use the
        // activity_search layout.
        target.mSearchText = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'mSearchText'"), R.id.et_search, "field 'mSearchText'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.rv_search, "field 'mRecyclerView'"), R.id.rv_search, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mSearchText = null;
        target.mRecyclerView = null;
    }
}
