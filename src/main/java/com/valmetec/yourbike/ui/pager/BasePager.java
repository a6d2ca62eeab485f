/*
 * Base for context-backed pages whose constructor always builds the view first and then loads
 * data.
 */
package com.valmetec.yourbike.ui.pager;

import android.content.Context;
import android.view.View;

public abstract class BasePager {
    public Context context;

    public View view;

    public BasePager(Context context) {
        this.context = context;
        view = createView();
        loadData();
    }

    protected abstract View createView();

    //初始化数据
    protected abstract void loadData();
}
