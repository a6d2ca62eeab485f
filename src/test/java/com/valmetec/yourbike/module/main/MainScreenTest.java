/*
 * Exercises the main screen of a freshly signed-in user: tab switching in both directions, the
 * menu button, the drawer entries, the double-back exit, logout from settings and paging on the
 * home fragment. signIn runs before every test. It logs the chat client out, creates a user with
 * newUser and keeps both the activity and its controller. The controller is used where a test must
 * take the screen through its lifecycle. Started screens are read from the shadow's queue of
 * started intents, and dialogs through the latest-dialog shadows.
 */
package com.valmetec.yourbike.module.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.hyphenate.chat.EMClient;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.module.login.LoginActivity;
import com.valmetec.yourbike.module.main.fragment.HomeFragment;
import com.valmetec.yourbike.module.setting.BikeShopActivity;
import com.valmetec.yourbike.module.setting.SettingActivity;
import com.valmetec.yourbike.module.setting.WebStoreActivity;
import com.valmetec.yourbike.module.sport.MapActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestCase {

    private MainActivity main;
    /**
     * Kept so that a test can pause, stop and resume the same screen it is testing.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void signIn() throws Exception {
        EMClient.getInstance().logout(true);
        newUser("主页骑手");
        main = (screen = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    @Test
    public void tabsFollowRadioButtonsAndPager() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab);
        int[] radios = {R.id.rb_circle, R.id.rb_discover, R.id.rb_sport, R.id.rb_club, R.id.rb_my};
        // Pages are visited in a mixed order, so each click moves from a different tab. The second
        // loop checks the reverse link, from the pager page to the checked radio button.
        for (int page : new int[]{4, 2, 3, 1, 0}) {
            click(main.findViewById(radios[page]));
            assertEquals(page, pager.getCurrentItem());
        }
        for (int page : new int[]{3, 1, 4, 2, 0}) {
            pager.setCurrentItem(page);
            assertEquals(radios[page], tabs.getCheckedRadioButtonId());
        }
    }

    @Test
    public void menuOpensPublishScreenOrMapOnSportTab() {
        int[] radios = {R.id.rb_circle, R.id.rb_discover, R.id.rb_sport, R.id.rb_club, R.id.rb_my};
        for (int page = 0; page < 5; page++) {
            click(main.findViewById(radios[page]));
            click(main.findViewById(R.id.ib_menu));
            Intent next = shadowOf(main).getNextStartedActivity();
            // Only page 2, the rb_sport tab, makes the menu open the map; every other tab opens
            // the publish screen.
            assertEquals((page == 2 ? MapActivity.class : PubDynamicActivity.class).getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndQuitAsksFirst() throws Exception {
        assertEquals(WebStoreActivity.class.getName(), clickAndNext(R.id.ll_web_shore));
        assertEquals(SettingActivity.class.getName(), clickAndNext(R.id.ll_setting));
        assertEquals(BikeShopActivity.class.getName(), clickAndNext(R.id.ll_car_shop));
        click(main.findViewById(R.id.ll_quit));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认退出应用？", shadowOf(ask).getMessage().toString());
        // The negative button must leave the main screen running; only the positive button of a
        // second dialog finishes it.
        click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(main.isFinishing());
        click(main.findViewById(R.id.ll_quit));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        // The count is taken first, so the test can prove that the press after the pause showed
        // the hint again.
        int toasts = ShadowToast.shownToastCount();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);                 // the app reads the wall clock
        // More than two seconds have passed since the first press, so this press counts as a new
        // first press: it shows the hint again and does not finish.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // This press comes straight after the previous one, inside the window, so the screen
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logOutFromSettings() {
        click(main.findViewById(R.id.ll_setting));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        click(setting.findViewById(R.id.ll_logout));
        // The settings screen shows a support-library dialog, which is why it is read through
        // ShadowDialog and not ShadowAlertDialog.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // Logout must reset "isLogin" to 0, sign the chat client out and start the login screen.
        // It must also finish both the settings screen and the main screen beneath it.
        assertEquals(0L, PrefsUtils.getLong("isLogin", 0L));
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void homePagesFromTheShownDay() throws Exception {
        HomeFragment home = new HomeFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View v = home.getView();
        click(v, R.id.tv_day);
        click(v, R.id.ll_pre_page);
        click(v, R.id.ll_pre_page);
        click(v, R.id.tv_week);
        click(v, R.id.tv_day);
        click(v, R.id.ll_pre_page);
        assertEquals(daysAgo(1), text(v, R.id.tv_day));   // a tab pages on from today
        click(v, R.id.ll_pre_page);
        screen.pause().stop().start().resume();           // as when another screen was opened and closed
        click(v, R.id.ll_next_page);
        assertEquals(daysAgo(1), text(v, R.id.tv_day));
    }

    private static String daysAgo(int days) {
        // Formats only the two-digit day of the month with 日 appended, which is the label the day
        // tab shows. For days = 1 it subtracts 86,400,000 ms from now. The long multiplier keeps
        // large day counts from overflowing int.
        return new SimpleDateFormat("dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() - days * 86400000L)) + "日";
    }

    /** Clicks the entry and starts the screen it opens; answers that screen's class name. */
    private String clickAndNext(int id) throws Exception {
        click(main.findViewById(id));
        Intent next = shadowOf(main).getNextStartedActivity();
        open(next);
        return next.getComponent().getClassName();
    }
}
