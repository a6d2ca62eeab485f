/*
 * Presenter contract in which only unsubscribe must be implemented; start and subscribe do nothing
 * by default.
 */
package com.valmetec.yourbike.app;

/**
 * Presenter lifecycle. Presenters that load on start override start or subscribe.
 */
public interface BasePresenter {

    default void start() {
    }

    default void subscribe() {
    }

    void unsubscribe();
}
