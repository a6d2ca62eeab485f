package com.valmetec.lib.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: the host under the names the subclasses use, set on attach
 * (before onCreate and onCreateView).
 */
public class BaseFragment extends Fragment {

    protected Activity activity;
    protected Context context;
    protected Context mContext;
    protected Resources resources;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
        this.context = context;
        this.mContext = context;
        this.resources = context.getResources();
    }

    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
