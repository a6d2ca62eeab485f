/*
 * Wires the four rows of DiscoverFragment's layout to its navigation methods. Each required view
 * gets a DebouncingOnClickListener that calls gotoRoutePlan, gotoActivity, gotoClub or
 * discoverFriends on the target. No fields are stored, so there is nothing to clear on unbind.
 */
package com.valmetec.yourbike.module.discover;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valmetec.yourbike.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;

    // findRequiredView reports the given description when the id is absent from the inflated view,
    // so all four row ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.rl_route_plan, "method 'gotoRoutePlan'");
    view
            .setOnClickListener(new DebouncingOnClickListener() {
              // The debouncing listener drops rapid repeat taps, which keeps a double tap from
              // opening the same screen twice.
              @Override
              public void doClick(View p0) {
                target.gotoRoutePlan();
              }
            });

    view = finder.findRequiredView(source, R.id.rl_activity, "method 'gotoActivity'");
    view
            .setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.gotoActivity();
              }
            });

    view = finder.findRequiredView(source, R.id.rl_club, "method 'gotoClub'");
    view
            .setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.gotoClub();
              }
            });

    // Each assignment reuses the local view variable; the listener is already attached, so
    // overwriting the reference loses nothing.
    view = finder.findRequiredView(source, R.id.rl_friend, "method 'discoverFriends'");
    view
            .setOnClickListener(new DebouncingOnClickListener() {
              @Override
              public void doClick(View p0) {
                target.discoverFriends();
              }
            });
  }

  /**
   * Empty because bind only attaches listeners and sets no fields on the target.
   */
  @Override
  public void unbind(T target) {}
}
