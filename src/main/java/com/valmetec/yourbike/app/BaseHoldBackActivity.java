package com.valmetec.yourbike.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

/**
 * Screen with a title bar whose back arrow leaves it. The bar (toolbar, tv_title, and on the
 * right tv_right_btn and ib_menu, both hidden until a subclass shows one) is built here above the
 * subclass layout. Subclasses name their hooks three ways each; the first one they override wins.
 */
public abstract class BaseHoldBackActivity extends AppBaseActivity {

    /** Right-hand text button ("保存", "创建"); one view under both names. */
    protected TextView mRightButton;
    protected TextView mRightText;
    /** Right-hand image button (id ib_menu); one view under all three names. */
    protected ImageButton mMenu;
    protected ImageButton shareButton;
    protected ImageView rightImage;

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected String getTitleText() {
        return null;
    }

    protected String getToolbarTitle() {
        return null;
    }

    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getLayoutId() != 0 ? getLayoutId() : getLayoutResId() != 0 ? getLayoutResId() : getLayoutRes();
        String title = getTitleText() != null ? getTitleText() : getToolbarTitle() != null ? getToolbarTitle() : getPageTitle();

        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base));
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        TextView titleView = new TextView(this);
        titleView.setId(R.id.tv_title);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        toolbar.addView(titleView, new Toolbar.LayoutParams(Gravity.CENTER));

        mRightButton = mRightText = new TextView(this);
        mRightButton.setId(R.id.tv_right_btn);
        mRightButton.setTextColor(Color.WHITE);
        mRightButton.setPadding(24, 0, 24, 0);
        mRightButton.setVisibility(View.GONE);
        toolbar.addView(mRightButton, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));

        mMenu = shareButton = new ImageButton(this);
        rightImage = mMenu;
        mMenu.setId(R.id.ib_menu);
        mMenu.setBackgroundColor(Color.TRANSPARENT);
        mMenu.setVisibility(View.GONE);
        toolbar.addView(mMenu, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getLayoutInflater().inflate(layout, root);
        setContentView(root);
        ButterKnife.bind(this);
    }
}
