/*
 * Base for drawer home screens: onCreate inflates the subclass layout and puts getTitleText() into
 * its tv_title view.
 */
package com.valmetec.yourbike.app;

import android.os.Bundle;
import android.widget.TextView;

import com.valmetec.yourbike.R;

/**
 * Home shell with a side drawer: the subclass layout carries the title bar (tv_title) and the
 * drawer; the title goes into tv_title.
 */
public abstract class BaseDrawerActivity extends AppBaseActivity {

    protected abstract int getLayoutId();

    protected abstract String getTitleText();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a TextView with id tv_title, or the next line throws.
        setContentView(getLayoutId());
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
    }
}
