/*
 * Exercises the profile editor, the settings screen, feedback and the home fragment end to end
 * with Robolectric. Each test checks both what the screens show and what the server then reports
 * through the api helper. Profile tests drive child editors and pickers by hand: clickOpens gives
 * the intent a row started, the editor activity is built from it, and its result is fed back with
 * receiveResult, because Robolectric does not run one activity for another's result. Home tests
 * seed follows and rides through the API, host HomeFragment in a bare activity, and page through
 * its period tabs. Dialogs are reached as ShadowDialog's latest dialog, so each step must act on
 * the dialog it has just opened.
 */
package com.valmetec.yourbike.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.chat.MessageActivity;
import com.valmetec.yourbike.module.common.EditLongActivity;
import com.valmetec.yourbike.module.common.EditShortActivity;
import com.valmetec.yourbike.module.login.LoginActivity;
import com.valmetec.yourbike.module.main.fragment.HomeFragment;
import com.valmetec.yourbike.module.personal.FansActivity;
import com.valmetec.yourbike.module.personal.FocusActivity;
import com.valmetec.yourbike.module.personal.PersonalCenterActivity;
import com.valmetec.yourbike.module.sport.SportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    @Test
    public void editProfileSavesEveryFieldToServerAndLocalUser() throws Exception {
        User me = newUser("改前甲");
        EditProfilesActivity edit = Robolectric.buildActivity(EditProfilesActivity.class).setup().get();
        assertEquals("改前甲", text(edit, R.id.tv_nick));

        // The avatar row starts an image pick; a result carrying a content URI is expected to make
        // the screen start a crop intent next.
        Intent pick = clickOpens(edit.findViewById(R.id.rl_avatar));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns a 150 × 150 bitmap in the "data" extra; the save below must upload it,
        // which the head_icon check for the "upload/" prefix confirms.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));

        editText(edit, R.id.rl_nick, EditShortActivity.class, R.id.et_edit, "改后甲");
        editText(edit, R.id.rl_sign, EditLongActivity.class, R.id.et_edit_long, "每天骑行二十公里");
        // Index 0 on the sex wheel is shown as male and stored on the server as sex 1.
        pick(edit, R.id.rl_sex, 0);
        // Per the asserts below, height index 30 reads 180CM and weight index 25 reads 65KG; if
        // the picker ranges change, these indexes must change with them.
        pick(edit, R.id.rl_height, 30);
        pick(edit, R.id.rl_weight, 25);
        assertEquals("男", text(edit, R.id.tv_sex));
        assertEquals("180CM", text(edit, R.id.tv_height));
        assertEquals("65KG", text(edit, R.id.tv_weight));

        // Runs pending main-thread work so every edit has landed before the save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_save).performClick();
        // The save runs asynchronously; the success toast marks that the server call has finished.
        waitFor(() -> "修改信息成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject info = api("user/userInfo", "uid", me.getUid()).getAsJsonObject("info");
        assertEquals("改后甲", info.get("nickname").getAsString());
        assertEquals("每天骑行二十公里", info.get("sign").getAsString());
        assertEquals(1, info.get("sex").getAsInt());
        assertEquals(180, info.get("height").getAsInt());
        assertEquals(65, info.get("weight").getAsInt());
        assertTrue(info.get("head_icon").getAsString().startsWith("upload/"));
        // The local copy is found by the id kept under the "isLogin" preference, so the save must
        // also update the database row, not only the server.
        User local = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        assertEquals("改后甲", local.getNickname());
        assertEquals(180, local.getHeight());
    }

    /**
     * With no edits, back finishes at once. With edits, back asks first: the negative button
     * leaves without saving and the positive one saves. The short editor also refuses an empty
     * entry.
     */
    @Test
    public void leavingEditWithChangesAsksAndNoKeepsServerAsItWas() throws Exception {
        User me = newUser("不改甲");
        EditProfilesActivity plain = Robolectric.buildActivity(EditProfilesActivity.class).setup().get();
        plain.onBackPressed();
        assertTrue("no changes: leaves at once", plain.isFinishing());

        EditProfilesActivity edit = Robolectric.buildActivity(EditProfilesActivity.class).setup().get();
        editText(edit, R.id.rl_nick, EditShortActivity.class, R.id.et_edit, "差点改了");
        edit.onBackPressed();
        assertFalse(edit.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idled so that any posted finish has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        // The server still has the first nickname, which shows that the negative choice saved
        // nothing.
        assertEquals("不改甲", api("user/userInfo", "uid", me.getUid()).getAsJsonObject("info").get("nickname").getAsString());

        EditProfilesActivity again = Robolectric.buildActivity(EditProfilesActivity.class).setup().get();
        editText(again, R.id.rl_nick, EditShortActivity.class, R.id.et_edit, "还是改了");
        again.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "修改信息成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("还是改了", api("user/userInfo", "uid", me.getUid()).getAsJsonObject("info").get("nickname").getAsString());

        // The editor is built directly with a "txt" extra and the field is then cleared;
        // confirming must show the empty-field toast and keep the editor open.
        Activity shortEditor = Robolectric.buildActivity(EditShortActivity.class, new Intent().putExtra("txt", "x")).setup().get();
        ((EditText) shortEditor.findViewById(R.id.et_edit)).setText("");
        shortEditor.findViewById(R.id.tv_right_btn).performClick();
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(shortEditor.isFinishing());
    }

    @Test
    public void cropWithoutImageAndFailedSaveKeepTheEdits() throws Exception {
        User me = newUser("没存甲");
        EditProfilesActivity edit = Robolectric.buildActivity(EditProfilesActivity.class).setup().get();
        Intent pick = clickOpens(edit.findViewById(R.id.rl_avatar));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("output", 1));
        editText(edit, R.id.rl_nick, EditShortActivity.class, R.id.et_edit, "没存上");

        // The save runs inside offline, so it fails; the toast is checked right away, so it must
        // already be shown when the click returns.
        offline(() -> edit.findViewById(R.id.tv_save).performClick());
        assertEquals("保存信息失败", ShadowToast.getTextOfLatestToast());
        // A failed save leaves the edits unsaved, so back still asks instead of finishing.
        edit.onBackPressed();
        assertFalse("the edits are still unsaved", edit.isFinishing());
        assertEquals("没存甲", api("user/userInfo", "uid", me.getUid()).getAsJsonObject("info").get("nickname").getAsString());
    }

    @Test
    public void settingsShowProfileClearCacheAndSendFeedback() throws Exception {
        newUser("设置甲");
        // A 4096-byte file in the app cache dir makes the shown cache size non-zero and gives the
        // clear action something to delete.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old_tiles.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置甲", text(settings, R.id.tv_nick));
        assertFalse("0B".equals(text(settings, R.id.tv_cache_size)));

        // After the posted work runs, the update row must report that the app is already up to
        // date.
        settings.findViewById(R.id.rl_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你已经是最新版了", ShadowToast.getTextOfLatestToast());

        // Clearing asks first; the positive button starts the clear, the toast marks it done, and
        // after that the seeded file must be gone.
        settings.findViewById(R.id.rl_clear_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "清除缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        assertEquals(EditProfilesActivity.class.getName(), clickOpens(settings.findViewById(R.id.rl_profiles)).getComponent().getClassName());
        Intent toFeedback = clickOpens(settings.findViewById(R.id.rl_feed));
        assertEquals(FeedbackActivity.class.getName(), toFeedback.getComponent().getClassName());
        // Feedback is built from the intent the row started, so it gets the same extras the app
        // would pass.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, toFeedback).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("轨迹偶尔漂移");
        feedback.findViewById(R.id.ib_menu).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Sending asks for confirmation; after it the screen finishes and a thanks dialog becomes
        // the latest dialog.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(feedback::isFinishing);
        assertTrue(dialogMessage().startsWith("感谢您的反馈"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        newUser("反馈甲");
        // With nothing typed, confirming the send must bring up an apology dialog and leave the
        // screen open.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.ib_menu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogMessage().startsWith("抱歉"));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void homeShowsCountsAndPagedTotalsAndOpensItsScreens() throws Exception {
        User me = newUser("首页甲");
        String a = register("首页粉一", newMobile()), b = register("首页粉二", newMobile());
        api("userRelation/interestUser", "user_id", a, "target_id", me.getUid());
        api("userRelation/interestUser", "user_id", b, "target_id", me.getUid());
        api("userRelation/interestUser", "user_id", me.getUid(), "target_id", a);
        // Rides use epoch seconds: today's ride is 10000 m over 1800 s and yesterday's is 20000 m
        // over 3600 s (now − 86400 to now − 82800), which gives 30.0 km and 2 rides in total.
        long now = System.currentTimeMillis() / 1000;
        api("routeHistory/save", "uid", me.getUid(), "distance", "10000", "stime", String.valueOf(now), "etime", String.valueOf(now + 1800));
        api("routeHistory/save", "uid", me.getUid(), "distance", "20000", "stime", String.valueOf(now - 86400), "etime", String.valueOf(now - 82800));

        View home = showHome();
        waitFor(() -> "2".equals(text(home, R.id.tv_fans_count)));
        assertEquals("1", text(home, R.id.tv_focus_count));
        waitFor(() -> "30.0".equals(text(home, R.id.tv_km_count)));
        assertEquals("2", text(home, R.id.tv_time_count));
        assertEquals("首页甲", text(home, R.id.tv_nickname));

        // Whether yesterday shares today's week, month or year decides what each tab shows; on a
        // Monday, for example, yesterday belongs to an earlier week, so the week tab shows 10.0
        // now and 20.0 before.
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        // Yesterday is never inside today's day period, and once paging returns to today the
        // next-page control must be disabled.
        pageBackAndForth(home, R.id.tv_day, false);
        assertFalse(home.findViewById(R.id.ll_next_page).isEnabled());
        pageBackAndForth(home, R.id.tv_week, yesterday.with(DayOfWeek.MONDAY).equals(today.with(DayOfWeek.MONDAY)));
        // Comparing months alone is enough here: for two days one apart, the same month means the
        // same year.
        pageBackAndForth(home, R.id.tv_month, yesterday.getMonth() == today.getMonth());
        pageBackAndForth(home, R.id.tv_year, yesterday.getYear() == today.getYear());
        // The total tab goes back to all rides, 10 + 20 = 30.0 km.
        home.findViewById(R.id.tv_total).performClick();
        waitFor(() -> "30.0".equals(text(home, R.id.tv_km_count)));

        int[] ids = {R.id.ll_focus, R.id.ll_fans, R.id.iv_avatar, R.id.ll_message, R.id.ib_start};
        Class<?>[] screens = {FocusActivity.class, FansActivity.class, PersonalCenterActivity.class, MessageActivity.class, SportActivity.class};
        // Each home entry must start its own screen; the first three (focus, fans, avatar) must
        // also pass my uid.
        for (int i = 0; i < ids.length; i++) {
            Intent next = clickOpens(home.findViewById(ids[i]));
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (i < 3) assertEquals(me.getUid(), next.getStringExtra("uid"));
        }
        assertTrue("a valid token keeps me logged in", PrefsUtils.getLong("isLogin", 0L) > 0);
    }

    @Test
    public void homeWithExpiredTokenSendsToLogin() throws Exception {
        User me = newUser("过期甲");
        // The test relies on a fresh login for this account through the API to make the token the
        // app holds expire, so the home load is expected to be refused.
        api("user/login", "username", me.getUsername(), "password", "secret1");
        showHome();
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The -1 default tells a reset to 0 apart from a missing key.
        assertEquals(0L, PrefsUtils.getLong("isLogin", -1L));
    }

    /**
     * Shows this period (today's 10 km ride, plus yesterday's 20 km one when it falls in it), pages to the
     * previous period and back.
     */
    private static void pageBackAndForth(View home, int tab, boolean yesterdayInPeriod) throws Exception {
        // Yesterday inside the period gives 30.0 now and 0.0 before; outside it gives 10.0 now and
        // yesterday's 20.0 before.
        String now = yesterdayInPeriod ? "30.0" : "10.0", before = yesterdayInPeriod ? "0.0" : "20.0";
        // The tab click, then previous, then next, each paired by index with the value it must
        // show.
        int[] clicks = {tab, R.id.ll_pre_page, R.id.ll_next_page};
        String[] shown = {now, before, now};
        for (int i = 0; i < clicks.length; i++) {
            TextView km = (TextView) home.findViewById(R.id.tv_km_count);
            km.setText(""); // so the wait below sees this click's answer, not an earlier one
            home.findViewById(clicks[i]).performClick();
            String expected = shown[i];
            waitFor(() -> expected.equals(km.getText().toString()));
        }
    }

    /** Hosts a HomeFragment in a plain activity, as an activity showing it would. */
    private static View showHome() {
        // A plain FragmentActivity is the host; commitNow adds the fragment synchronously, so
        // getView is non-null on return.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home.getView();
    }

    /** Opens the text editor from the row, types the text, saves, and hands the result back. */
    private static void editText(Activity edit, int row, Class<? extends Activity> editor, int field, String text) throws Exception {
        Intent open = clickOpens(edit.findViewById(row));
        assertEquals(editor.getName(), open.getComponent().getClassName());
        // The editor is built from the very intent the row started, so it receives the current
        // text the opener put in the extras.
        Activity e = Robolectric.buildActivity(editor, open).setup().get();
        ((EditText) e.findViewById(field)).setText(text);
        e.findViewById(R.id.tv_right_btn).performClick();
        // Confirming must finish the editor; its result code and intent are then handed to the
        // opener by hand.
        assertTrue(e.isFinishing());
        shadowOf(edit).receiveResult(open, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    /** Opens the picker from the row, turns its wheel to index, and confirms. */
    private static void pick(Activity edit, int row, int index) {
        // Idling first lets earlier dialogs settle, so the latest dialog is this row's picker.
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) picker.findViewById(android.R.id.content);
        // The wheel and the confirm button are found inside the dialog's content; index is a
        // position on the wheel, not the value shown.
        find(content, NumberPicker.class).setValue(index);
        find(content, TextView.class, "确定").performClick();
        assertFalse(picker.isShowing());
    }

    private static String dialogMessage() {
        // A dialog without a message view reads as empty, so a startsWith check simply fails until
        // the expected dialog is showing.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }
}
