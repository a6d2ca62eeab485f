/*
 * Switches one frame between two club-list fragments using a pair of toggle buttons, and opens
 * SearchActivity from a search icon. onCreate creates both fragments once and shows the first.
 * Each toggle restyles both buttons, giving the chosen one white text on a base-color background,
 * and replaces the frame content with its fragment. The same two instances are reused on every
 * switch.
 */
package com.valmetec.yourbike.module.club;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.module.discover.club.SearchActivity;
import com.valmetec.yourbike.ui.fragment.LocClubFragment;
import com.valmetec.yourbike.ui.fragment.RecClubFragment;

import java.util.ArrayList;
import java.util.List;

public class ClubActivity extends BaseHoldBackActivity {

    @Bind(R.id.fl_club)
    FrameLayout mlayout;
    @Bind(R.id.tv_rec)
    TextView mRecButton;
    @Bind(R.id.tv_loc)
    TextView mLocButton;

    /**
     * Filled only in onCreate: index 0 is RecClubFragment and index 1 is LocClubFragment, and the
     * click handlers rely on that order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return "推荐俱乐部";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club;
    }

    @OnClick(R.id.tv_rec)
    public void listRecClub() {
        mRecButton.setTextColor(getResources().getColor(R.color.white));
        // Each button keeps the corner shape for its own side (left or right), and only its fill
        // color changes with selection.
        mRecButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_base_color_with_corners_left));
        mLocButton.setTextColor(getResources().getColor(R.color.base));
        mLocButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_color_with_corners_right));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment currently fills fl_club before adding the chosen one.
        transaction.replace(R.id.fl_club, fragments.get(0));
        transaction.commit();
    }

    @OnClick(R.id.tv_loc)
    public void listLocClub() {
        mRecButton.setTextColor(getResources().getColor(R.color.base));
        mRecButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_color_with_corners_left));
        mLocButton.setTextColor(getResources().getColor(R.color.white));
        mLocButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_base_color_with_corners_right));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_club, fragments.get(1));
        transaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        fragments.add(new RecClubFragment());
        fragments.add(new LocClubFragment());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Shows the first fragment without calling listRecClub, so the buttons start with the
        // styling from the layout.
        transaction.replace(R.id.fl_club, fragments.get(0));
        transaction.commit();
    }

    @OnClick(R.id.iv_search)
    public void search() {
        startActivity(new Intent(context, SearchActivity.class));
    }
}
