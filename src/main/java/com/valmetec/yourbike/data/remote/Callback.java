/*
 * Receives an async result: next for data, error for a message, and complete when the call ends.
 */
package com.valmetec.yourbike.data.remote;

public interface Callback<T> {

    void next(T t);

    void error(String msg);

    void complete();
}
