/*
 * Implementers create every pager on the screen in the single initPagers callback.
 */
package com.valmetec.yourbike.ui.contract;

/**
 * A screen that builds its pagers (RoutePlanFragment).
 */
public interface ConversationView {
    void initPagers();
}
