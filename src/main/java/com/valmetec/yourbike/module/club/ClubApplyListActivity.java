/*
 * A screen whose content is a new ClubApplyListFragment. onCreate binds views and then adds the
 * fragment into the layout's fl_container view through a fragment transaction that it commits, so
 * any list behavior lives in that fragment.
 */
package com.valmetec.yourbike.module.club;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.ui.fragment.ClubApplyListFragment;

public class ClubApplyListActivity extends BaseHoldBackActivity {

    @Override
    protected String getTitleText() {
        return "申请列表";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_apply_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        getSupportFragmentManager().beginTransaction().add(R.id.fl_container,new ClubApplyListFragment()).commit();
    }
}
