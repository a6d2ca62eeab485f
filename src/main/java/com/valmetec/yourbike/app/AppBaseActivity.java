/*
 * Base activity that stores itself as context and mContext in onCreate, and starts other
 * activities by class, with optional extras.
 */
package com.valmetec.yourbike.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: the context fields, set in onCreate, and openActivity. Subclasses set
 * their own content view.
 */
public class AppBaseActivity extends AppCompatActivity {

    protected Context context;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point to this activity and stay null until this onCreate has run.
        context = mContext = this;
    }

    protected void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    protected void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }
}
