/*
 * Shows the fragment_riding layout, inflated against the container without attaching it so the
 * fragment manager adds it; it holds no state or logic.
 */
package com.valmetec.yourbike.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.yourbike.R;

public class RidingDataFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_riding, container, false);
    }
}
