/*
 * Inflates fragment_riding with no parent, so the layout_ attributes on the layout root are not
 * applied, and logs a debug line each time the view is created; it keeps no state.
 */
package com.valmetec.yourbike.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;

public class RidingFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_riding, null, false);
        Logger.debug("show...RidingFragment");
        return view;
    }
}
