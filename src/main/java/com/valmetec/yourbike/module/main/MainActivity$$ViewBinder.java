/*
 * Copies the four views MainActivity needs out of its inflated layout into its fields, and clears
 * them again on unbind. bind looks each view up by resource id with findRequiredView, whose
 * description string names the field for the error raised when the view is absent, then casts it
 * to the field's type through castView. unbind nulls the same four fields.
 */
package com.valmetec.yourbike.module.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class MainActivity$$ViewBinder<T extends com.valmetec.yourbike.module.main.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.rg_tab, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.rg_tab, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mFrameLayout'");
    target.mFrameLayout = finder.castView(view, R.id.drawer_layout, "field 'mFrameLayout'");
    view = finder.findRequiredView(source, R.id.ib_menu, "field 'mMenuButton'");
    target.mMenuButton = finder.castView(view, R.id.ib_menu, "field 'mMenuButton'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mRadioGroup = null;
    target.mFrameLayout = null;
    target.mMenuButton = null;
  }
}
