/*
 * Shows the fragment_route_history layout, inflated with no parent so the layout_ attributes on
 * its root are not applied; the fragment has no other behaviour.
 */
package com.valmetec.yourbike.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.yourbike.R;

public class RouteHistoryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_history, null);
    }



}
