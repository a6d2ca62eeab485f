/*
 * Expected order: initViews once, showProgress before the request, hideProgress after it, and
 * closeView only when it succeeds.
 */
package com.valmetec.yourbike.ui.contract;

import android.content.Context;

/**
 * A screen that runs one request with a progress dialog and closes when it succeeds.
 */
public interface LoadingView {

    void initViews();

    void showProgress();

    void hideProgress();

    void closeView();

    Context getContext();
}
