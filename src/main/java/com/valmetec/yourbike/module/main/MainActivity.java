/*
 * Hosts the app's five-tab home screen: a ViewPager of fragments kept in step with a RadioGroup
 * tab bar, a drawer view placed into a FrameLayout, and a menu button whose action depends on the
 * page. selectTab builds the fragment list, adapter, drawer and button handlers and moves to a
 * given page; onCreate, onActivityResult and the refresh broadcast receiver all go through it.
 * onCheckedChanged and onPageSelected mirror each other: one moves the pager when a tab is
 * checked, the other checks the tab when a page is shown, and both record the index in currentTab.
 * A chat message listener added in onResume and removed in onDestroy forwards incoming messages to
 * the app notifier.
 */
package com.valmetec.yourbike.module.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.viewpager.RidingViewPagerAdapter;
import com.valmetec.yourbike.app.AppDataSync;
import com.valmetec.yourbike.app.BaseDrawerActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.discover.DiscoverFragment;
import com.valmetec.yourbike.module.discover.routeplan.ShareHistoryActivity;
import com.valmetec.yourbike.module.main.fragment.ClubFragment;
import com.valmetec.yourbike.module.main.fragment.MyFragment;
import com.valmetec.yourbike.module.main.fragment.RidingCircleFragment;
import com.valmetec.yourbike.module.main.fragment.SportFragment;
import com.valmetec.yourbike.module.setting.BikeShopActivity;
import com.valmetec.yourbike.module.setting.SettingActivity;
import com.valmetec.yourbike.module.setting.WebStoreActivity;
import com.valmetec.yourbike.module.sport.MapActivity;
import com.valmetec.yourbike.util.AppHub;
import com.xiaomi.mipush.sdk.b;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseDrawerActivity implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.rg_tab)
    RadioGroup mRadioGroup;
    @Bind(R.id.drawer_layout)
    FrameLayout mFrameLayout;
    @Bind(R.id.ib_menu)
    ImageButton mMenuButton;

    /**
     * Holds the five page fragments in pager order (circle, discover, sport, club, my); selectTab
     * clears and refills it each time before handing it to a new adapter.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Page index of the selected tab, 0 to 4; written by both tab and page callbacks and reused
     * when a returning screen asks to reload the same tab.
     */
    private int currentTab = 0;

    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    /**
     * Time in ms of the last back press that showed the exit prompt; 0 until the first press.
     */
    private long lastBackPressTime = 0;
    /**
     * Static, and reassigned on each selectTab call to this activity's support fragment manager.
     */
    public static FragmentManager fragmentManager;

    /**
     * Broadcast action that makes RefreshReceiver rebuild the screen on the club tab; it is the
     * only action added to the filter in onCreate.
     */
    public static String refreshClubAction = "refresh_club";
    public static String refreshAvatarAction = "refresh_avatar";

    private RefreshReceiver receiver;
    private User user;

    @Override
    protected String getTitleText() {
        return "友骑天下";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * A cancelled result or missing data leaves the screen unchanged. With update=true, codes 101
     * and 103 reload on the club tab (index 3) and 102, the code used to launch
     * PubDynamicActivity, reloads the current tab. Any other code with RESULT_OK and data reloads
     * the current tab whatever the extras say.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        if (requestCode == 101) {
            if (data.getBooleanExtra("update", false)) {
                selectTab(3);
            }
        } else if (requestCode == 102) {
            if (data.getBooleanExtra("update", false)) {
                selectTab(currentTab);
            }
        } else if (requestCode == 103) {
            if (data.getBooleanExtra("update", false)) {
                selectTab(3);
            }
        } else {
            selectTab(currentTab);
        }
    }

    /**
     * An open popup takes the back press. Otherwise a press more than 2000 ms after the last
     * prompt shows a toast and records the time, and a second press within 2000 ms goes to the
     * default back handling. Example: presses at 10000 ms and 11500 ms exit; presses at 10000 ms
     * and 12500 ms show the prompt twice.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.show(context, "再按一次退出");
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Maps the checked tab button to its page index; the tab ids are not in pager order, so rb_my
     * goes to the last page, 4. Passing false switches pages without scrolling animation, and an
     * unknown id falls back to page 0.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_circle:
                currentTab = 0;
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_my:
                currentTab = 4;
                mViewPager.setCurrentItem(4, false);
                break;
            case R.id.rb_discover:
                currentTab = 1;
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_sport:
                currentTab = 2;
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.rb_club:
                currentTab = 3;
                mViewPager.setCurrentItem(3, false);
                break;
            default:
                currentTab = 0;
                mViewPager.setCurrentItem(0, false);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logged-in user is looked up by the id stored under the isLogin preference, with 0
        // when nothing is stored; its cid is read below.
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0l));

        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(refreshClubAction);
        registerReceiver(receiver, filter);

        b.i(this);

        inflater = LayoutInflater.from(this);
        // Views must be bound before selectTab, which uses mViewPager, mRadioGroup, mFrameLayout
        // and mMenuButton.
        ButterKnife.bind(this);
        selectTab(currentTab);

        // Keeps only the first club stored for the user's cid and deletes the rest: with 3 rows,
        // indices 1 and 2 are deleted. A null or single-item list is left as is.
        List<Club> list = DataManager.getDataBaseManager().listClubByCid(user.getCid());
        if (list != null && list.size() > 1) {
            for (int i = 1; i < list.size(); i++) {
                DataManager.getDataBaseManager().deleteClub(list.get(i));
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs when the pager settles on a page, including after a swipe, and checks the matching tab
     * button. The menu button shows a map icon on the sport page (2) and a camera icon elsewhere,
     * matching what its click handler opens; unknown positions fall back to tab 0.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                currentTab = 0;
                mRadioGroup.check(R.id.rb_circle);

                mMenuButton.setImageResource(R.drawable.icon_camera);
                break;
            case 4:
                currentTab = 4;
                mRadioGroup.check(R.id.rb_my);
                mMenuButton.setImageResource(R.drawable.icon_camera);
                break;
            case 1:
                currentTab = 1;
                mRadioGroup.check(R.id.rb_discover);

                mMenuButton.setImageResource(R.drawable.icon_camera);
                break;
            case 2:
                currentTab = 2;
                mRadioGroup.check(R.id.rb_sport);

                mMenuButton.setImageResource(R.drawable.icon_map);
                break;
            case 3:
                currentTab = 3;
                mRadioGroup.check(R.id.rb_club);

                mMenuButton.setImageResource(R.drawable.icon_camera);
                break;
            default:
                currentTab = 0;
                mRadioGroup.check(R.id.rb_circle);

                mMenuButton.setImageResource(R.drawable.icon_camera);
                break;
        }
    }

    @Override
    protected void onStart() {
        // prepare is called ahead of sync, and both run before the base class's onStart each time
        // the activity starts.
        AppDataSync.prepare();
        AppDataSync.sync();
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Closes any popup left open before the screen returns, then attaches the chat message
        // listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and detaches the chat listener so neither calls back into the
        // destroyed activity.
        unregisterReceiver(receiver);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }

    /**
     * Photo sharing opens PubDynamicActivity with request code 102 so an update result reloads the
     * current tab; history sharing opens ShareHistoryActivity without waiting for a result.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_share_photo) {
                Intent intent = new Intent(context, PubDynamicActivity.class);
                startActivityForResult(intent, 102);
            } else if (v.getId() == R.id.ll_share_history) {
                Intent intent = new Intent(context, ShareHistoryActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Click handler for the drawer rows attached in selectTab. The quit row asks for confirmation
     * and finishes this activity only on the positive button; the negative button just closes the
     * dialog.
     */
    private View.OnClickListener drawerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_web_shore) {
                openActivity(WebStoreActivity.class);
            } else if (v.getId() == R.id.ll_setting) {
                openActivity(SettingActivity.class);
            } else if (v.getId() == R.id.ll_car_shop) {
                openActivity(BikeShopActivity.class);
            } else if (v.getId() == R.id.ll_quit) {
                new AlertDialog.Builder(context)
                        .setMessage("确认退出应用？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        }
    };

    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            for (EMMessage message : messages) {
                // Each received message is passed to the notifier on its own, in list order.
                AppHub.getInstance().getNotifier().onNewMessage(message);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息

            for (EMMessage message : messages) {
                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
                final String action = cmdMsgBody.action();
            }
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Rebuilds the main screen and lands on the given page: a fresh adapter with five new
     * fragments, new drawer content and a new menu button handler. The tab bar is checked from the
     * same index, and an index outside 0 to 4 leaves its check unchanged.
     */
    public void selectTab(int tab) {
        fragmentManager = getSupportFragmentManager();
        mViewPager.setCurrentItem(tab);
        switch (tab) {
            case 0:
                mRadioGroup.check(R.id.rb_circle);
                break;
            case 1:
                mRadioGroup.check(R.id.rb_discover);
                break;
            case 2:
                mRadioGroup.check(R.id.rb_sport);
                break;
            case 4:
                mRadioGroup.check(R.id.rb_my);
                break;
            case 3:
                mRadioGroup.check(R.id.rb_club);
                break;
            default:
                break;
        }

        mRadioGroup.setOnCheckedChangeListener(this);
        fragments.clear();
        fragments.add(new RidingCircleFragment());
        fragments.add(new DiscoverFragment());
        fragments.add(new SportFragment());
        fragments.add(new ClubFragment());
        fragments.add(new MyFragment());

        RidingViewPagerAdapter adapter = new RidingViewPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // Called after setAdapter, this shows the requested page in the new adapter without
        // animation.
        mViewPager.setCurrentItem(tab, false);

        // Inflates a new drawer view and replaces whatever the FrameLayout held, so repeated calls
        // leave one drawer with freshly attached click listeners.
        View view = View.inflate(this, R.layout.drawer_layout, null);
        mFrameLayout.removeAllViews();
        mFrameLayout.addView(view);
        LinearLayout quitLayout = (LinearLayout) view.findViewById(R.id.ll_quit);
        LinearLayout webStoreLayout = (LinearLayout) view.findViewById(R.id.ll_web_shore);
        LinearLayout carShopLayout = (LinearLayout) view.findViewById(R.id.ll_car_shop);
        LinearLayout settingLayout = (LinearLayout) view.findViewById(R.id.ll_setting);
        webStoreLayout.setOnClickListener(drawerClickListener);
        settingLayout.setOnClickListener(drawerClickListener);
        carShopLayout.setOnClickListener(drawerClickListener);
        quitLayout.setOnClickListener(drawerClickListener);

        mMenuButton.setVisibility(View.VISIBLE);
        mMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the sport page (index 2) the button opens the map with custom transition
                // animations; on any other page it opens the post screen with request code 102,
                // whose update result reloads the current tab.
                if (mViewPager.getCurrentItem() == 2) {
                    openActivity(MapActivity.class);
                    overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                } else {
                    Intent intent = new Intent(context, PubDynamicActivity.class);
                    startActivityForResult(intent, 102);
                }
            }
        });
    }

    /**
     * Rebuilds the screen on the club tab, page 3, when the refresh_club broadcast registered in
     * onCreate arrives.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(refreshClubAction)) {
                selectTab(3);
            }
        }
    }

}
