/*
 * The discover tab inflates fragment_discover and binds its clickable rows. Each row opens one
 * screen through BaseFragment's openActivity: route planning, recommended activities, clubs or
 * friends.
 */
package com.valmetec.yourbike.module.discover;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.module.club.ClubActivity;
import com.valmetec.yourbike.module.discover.friend.FriendsActivity;
import com.valmetec.yourbike.module.discover.routeplan.RoutePlanActivity;
import com.valmetec.yourbike.module.ridingcircle.RecActivityActivity;

public class DiscoverFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_discover, container, false);
        // Binds against the freshly inflated view rather than the fragment's own view, which is
        // not set yet inside onCreateView. Without this call none of the rows respond.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Each handler depends on the matching id in the binder; renaming a method here means renaming
     * the call there too.
     */
    @OnClick(R.id.rl_route_plan)
    public void gotoRoutePlan(){
        openActivity(RoutePlanActivity.class);
    }

    @OnClick(R.id.rl_activity)
    public void gotoActivity(){
        openActivity(RecActivityActivity.class);
    }

    @OnClick(R.id.rl_club)
    public void gotoClub(){
        openActivity(ClubActivity.class);
    }

    @OnClick(R.id.rl_friend)
    public void discoverFriends(){
        openActivity(FriendsActivity.class);
    }
}
