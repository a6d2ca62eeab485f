/*
 * Builds a vertical root in code, with a Toolbar on top and the subclass layout inflated below it.
 * The Toolbar carries back navigation, a centred title and two right-hand buttons that start
 * hidden. ButterKnife binds after setContentView, so subclass fields can bind to views in the
 * toolbar and in the inflated layout. Subclasses override getLayoutId and getTitleText. Both are
 * read during onCreate, so they must not depend on state set after super.onCreate.
 */
package com.valmetec.yourbike.app;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

/**
 * Screen with a title bar whose back arrow leaves it. The bar (toolbar, tv_title, and on the
 * right tv_right_btn and ib_menu, both hidden until a subclass shows one) is built here above the
 * subclass layout.
 */
public abstract class BaseHoldBackActivity extends AppBaseActivity {

    /** Right-hand text button ("保存", "创建"). */
    protected TextView mRightButton;
    /** Right-hand image button (id ib_menu). */
    protected ImageButton mMenu;

    /**
     * Read once, in onCreate, where this layout is inflated into the root under the toolbar.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected String getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.base));
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        // The back arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        TextView titleView = new TextView(this);
        titleView.setId(R.id.tv_title);
        // Read once; to change the title later, set the text of the view with id tv_title.
        titleView.setText(getTitleText());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        toolbar.addView(titleView, new Toolbar.LayoutParams(Gravity.CENTER));

        mRightButton = new TextView(this);
        mRightButton.setId(R.id.tv_right_btn);
        mRightButton.setTextColor(Color.WHITE);
        // This padding is in pixels, not dp.
        mRightButton.setPadding(24, 0, 24, 0);
        mRightButton.setVisibility(View.GONE);
        // Both right-hand views are GONE, so they take no space until a subclass makes one
        // visible.
        toolbar.addView(mRightButton, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));

        mMenu = new ImageButton(this);
        mMenu.setId(R.id.ib_menu);
        mMenu.setBackgroundColor(Color.TRANSPARENT);
        mMenu.setVisibility(View.GONE);
        toolbar.addView(mMenu, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated with root as the parent, so the layout is appended after the toolbar and keeps
        // its own layout params.
        getLayoutInflater().inflate(getLayoutId(), root);
        setContentView(root);
        // Runs after setContentView so that the binding can find views by id in the whole tree.
        ButterKnife.bind(this);
    }
}
