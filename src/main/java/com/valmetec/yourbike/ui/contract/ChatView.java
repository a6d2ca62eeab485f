/*
 * Implementers build all their pages in the single setupViewPager callback.
 */
package com.valmetec.yourbike.ui.contract;

/**
 * A screen that builds its view pager of pages (RidingActivity).
 */
public interface ChatView {
    void setupViewPager();
}
