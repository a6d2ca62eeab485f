/*
 * Wires PubDynamicActivity's bound views and click handlers after its layout is inflated. bind
 * finds each required view by id and casts it into the matching field. For two ids it also
 * installs a DebouncingOnClickListener that forwards taps to selectHistory or publish. unbind
 * clears the seven view fields and leaves those listeners on the views.
 */
package com.valmetec.yourbike.module.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class PubDynamicActivity$$ViewBinder<T extends com.valmetec.yourbike.module.main.PubDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_photos, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_photos, "field 'mRecyclerView'");
    // One lookup serves both the mAddLayout field and the selectHistory handler, so the
    // description string names both uses for the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.rl_add_route_history, "field 'mAddLayout' and method 'selectHistory'");
    target.mAddLayout = finder.castView(view, R.id.rl_add_route_history, "field 'mAddLayout'");
    // The listener's doClick calls selectHistory on the target captured as final in bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.selectHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_route_history, "field 'mRouteHistoryLayout'");
    target.mRouteHistoryLayout = finder.castView(view, R.id.rl_route_history, "field 'mRouteHistoryLayout'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mRouteHistoryName'");
    target.mRouteHistoryName = finder.castView(view, R.id.tv_name, "field 'mRouteHistoryName'");
    view = finder.findRequiredView(source, R.id.iv_thumb, "field 'mRouteHistoryThumb'");
    target.mRouteHistoryThumb = finder.castView(view, R.id.iv_thumb, "field 'mRouteHistoryThumb'");
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'mRouteHistoryDelete'");
    target.mRouteHistoryDelete = finder.castView(view, R.id.iv_delete, "field 'mRouteHistoryDelete'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.et_content, "field 'mContent'");
    // The publish button has no field; it is looked up only to attach its click handler.
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'publish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.publish();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mAddLayout = null;
    target.mRouteHistoryLayout = null;
    target.mRouteHistoryName = null;
    target.mRouteHistoryThumb = null;
    target.mRouteHistoryDelete = null;
    target.mContent = null;
  }
}
