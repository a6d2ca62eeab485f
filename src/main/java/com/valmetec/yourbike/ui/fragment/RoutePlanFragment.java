/*
 * Switches a FrameLayout between two route pagers, recommended routes and my routes, according to
 * the checked radio button. initPagers builds fresh pagers, shows the one matching the current
 * selection and attaches checkedListener, which swaps the shown pager's view on each change.
 * initPagers runs both when the view is created and on every resume, so pagers is replaced each
 * time and the listener always reads the latest list.
 */
package com.valmetec.yourbike.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.ui.contract.ConversationView;
import com.valmetec.yourbike.ui.pager.BasePager;
import com.valmetec.yourbike.ui.pager.RouteMyPager;
import com.valmetec.yourbike.ui.pager.RouteRecommendPager;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanFragment extends BaseFragment implements ConversationView {

    @Bind(R.id.rg_route_plan)
    RadioGroup mRadioGroup;
    @Bind(R.id.fl_content)
    FrameLayout mFrameLayout;
    private List<BasePager> pagers;

    @Override
    public void initPagers() {
        pagers = new ArrayList<BasePager>();
        pagers.add(new RouteRecommendPager(context));
        pagers.add(new RouteMyPager(context));
        // Cleared first so the frame never holds more than one pager view.
        mFrameLayout.removeAllViews();
        int id = mRadioGroup.getCheckedRadioButtonId();
        if (id == R.id.rb_recommend_route){
            mFrameLayout.addView(pagers.get(0).view);
        }else{
            mFrameLayout.addView(pagers.get(1).view);
        }
        mRadioGroup.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_plan, null);
        ButterKnife.bind(this, view);
        initPagers();
        return view;
    }

    private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                // Index 0 is the recommended pager and index 1 is my routes, matching the order in
                // which initPagers adds them.
                case R.id.rb_recommend_route:
                    mFrameLayout.removeAllViews();
                    mFrameLayout.addView(pagers.get(0).view);
                    break;
                case R.id.rb_my_route:
                    mFrameLayout.removeAllViews();
                    TextView tv = new TextView(context);
                    tv.setText("我的路书");
                    mFrameLayout.addView(pagers.get(1).view);
                    break;
            }

        }
    };

    @Override
    public void onResume() {
        // Runs before super.onResume and rebuilds both pagers, so the frame shows newly built
        // pager views after each resume.
        initPagers();
        super.onResume();
    }

}
