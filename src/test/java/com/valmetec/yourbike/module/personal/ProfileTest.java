/*
 * Tests the personal area against the server: the My tab's counts and entries, another user's
 * personal centre, the follow and fan lists, friend finding with search and paging, adding friends
 * by QR code, and behaviour with no network or no camera. Data is set up by registering users and
 * calling the server api directly. Screens are then built with Robolectric and checked through
 * their text, list rows and started intents, and results are checked again on the server through
 * focusOf and userInfo. Scanning is simulated by cameraShows, which turns a bitmap into a preview
 * frame and feeds it to the scanner's camera shadow.
 */
package com.valmetec.yourbike.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetec.qrcode.core.QRCodeView;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.FocusListData;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.data.remote.Callback;
import com.valmetec.yourbike.data.remote.UserRelationService;
import com.valmetec.yourbike.module.chat.ChatActivity;
import com.valmetec.yourbike.module.chat.MessageActivity;
import com.valmetec.yourbike.module.discover.friend.FriendSearchActivity;
import com.valmetec.yourbike.module.discover.friend.FriendsActivity;
import com.valmetec.yourbike.module.discover.routeplan.ShareHistoryActivity;
import com.valmetec.yourbike.module.main.MainActivity;
import com.valmetec.yourbike.module.main.fragment.MyFragment;
import com.valmetec.yourbike.module.ridingcircle.ArticleDetailActivity;
import com.valmetec.yourbike.module.setting.EditProfilesActivity;
import com.valmetec.yourbike.module.setting.RidingResultActivity;
import com.valmetec.yourbike.util.QrCodeHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    @Test
    public void myTabShowsCountsAndTotalsAndOpensEachEntry() throws Exception {
        User me = newUser("我的甲");
        String fan1 = register("粉丝一", newMobile()), fan2 = register("粉丝二", newMobile());
        api("userRelation/interestUser", "user_id", fan1, "target_id", me.getUid());
        api("userRelation/interestUser", "user_id", fan2, "target_id", me.getUid());
        api("userRelation/interestUser", "user_id", me.getUid(), "target_id", fan1);
        api("routeHistory/save", "uid", me.getUid(), "name", "环湖", "distance", "12345", "stime", "5400");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        View tab = fragment(main, MyFragment.class).getView();
        waitFor(() -> "2".equals(text(tab, R.id.tv_fans)));
        assertEquals("1", text(tab, R.id.tv_focus));
        // The route was saved with distance 12345 and stime 5400. The tab shows 12345 / 1000 =
        // 12.345 as 12.35, and 5400 seconds as 1:30, that is 90 minutes.
        assertEquals("12.35", text(tab, R.id.tv_total_km));
        assertEquals("1:30", text(tab, R.id.tv_total_hour));
        assertEquals("1", text(tab, R.id.tv_total_count));
        assertEquals("我的甲", text(tab, R.id.tv_nickname));

        // Clicking the avatar must put a one-page ViewPager into the window, which is what
        // findPager looks for.
        tab.findViewById(R.id.civ_head).performClick();
        assertNotNull("the avatar opens the photo browser", findPager(main.getWindow().getDecorView()));

        int[] ids = {R.id.rl_focus, R.id.rl_fans, R.id.rl_msgs, R.id.rl_riding_result, R.id.rl_route_history, R.id.rl_shares,
                R.id.rl_edit, R.id.rl_route_plan, R.id.rl_add_friend, R.id.rl_qrcode};
        Class<?>[] screens = {FocusActivity.class, FansActivity.class, MessageActivity.class, RidingResultActivity.class,
                RouteHistoryActivity.class, ShareHistoryActivity.class, EditProfilesActivity.class, MyRoutePlanActivity.class,
                AddFriendActivity.class, QRCodeActivity.class};
        for (int i = 0; i < ids.length; i++) {
            Intent next = clickOpens(tab.findViewById(ids[i]));
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only the first six entries, rl_focus through rl_shares, must also pass the signed-in
            // user's uid; the last four are checked only for their target screen.
            if (i < 6) assertEquals(me.getUid(), next.getStringExtra("uid"));
        }
    }

    @Test
    public void personalCenterFollowsAnotherUserThenOffersChat() throws Exception {
        User me = newUser("看客甲");
        String mobile = newMobile();
        String other = register("骑友乙", mobile);
        // Opened with the other user's uid, so the page must show the follow label and that user's
        // fan count of 0.
        Activity page = Robolectric.buildActivity(PersonalCenterActivity.class, new Intent().putExtra("uid", other)).setup().get();
        waitFor(() -> "骑友乙".equals(text(page, R.id.tv_nickname)));
        assertEquals("加关注", text(page, R.id.tv_edit_profile));
        assertEquals("0", text(page, R.id.tv_fans_number));

        // The same button follows first. Its label then turns to the message label, a success
        // toast appears, and the server reports the relation as isFans.
        page.findViewById(R.id.ll_edit).performClick();
        waitFor(() -> "发消息".equals(text(page, R.id.tv_edit_profile)));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(userInfo(me.getUid(), other).getAsJsonObject("rel").get("isFans").getAsBoolean());

        Intent chat = clickOpens(page.findViewById(R.id.ll_edit));
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the other user's mobile number, not by uid, and titled with
        // their nickname.
        assertEquals(mobile, chat.getStringExtra("userId"));
        assertEquals("骑友乙", chat.getStringExtra("title"));

        // On my own page the button offers profile editing instead, and the focus count includes
        // the follow just made.
        Activity mine = Robolectric.buildActivity(PersonalCenterActivity.class, new Intent().putExtra("uid", me.getUid())).setup().get();
        waitFor(() -> "1".equals(text(mine, R.id.tv_focus_number)));
        assertEquals("编辑资料", text(mine, R.id.tv_edit_profile));
        assertEquals(EditProfilesActivity.class.getName(), clickOpens(mine.findViewById(R.id.ll_edit)).getComponent().getClassName());
    }

    @Test
    public void followsAndFansListsFollowBackAndMessage() throws Exception {
        User me = newUser("列表甲");
        String followedMobile = newMobile(), fanMobile = newMobile();
        String followed = register("被关注乙", followedMobile);
        String fan = register("粉丝丙", fanMobile);
        api("userRelation/interestUser", "user_id", me.getUid(), "target_id", followed);
        api("userRelation/interestUser", "user_id", fan, "target_id", me.getUid());

        Activity focus = Robolectric.buildActivity(FocusActivity.class, new Intent().putExtra("uid", me.getUid())).setup().get();
        RecyclerView focusList = (RecyclerView) focus.findViewById(R.id.rv_focus);
        waitFor(() -> row(focusList, "被关注乙") != null);
        assertEquals(1, focusList.getAdapter().getItemCount());
        // A followed user's button offers a message and opens chat with that user's mobile.
        // Tapping the row itself opens their page with their uid.
        assertEquals("发消息", ((TextView) row(focusList, "被关注乙").findViewById(R.id.tv_button)).getText().toString());
        Intent chat = clickOpens(row(focusList, "被关注乙").findViewById(R.id.tv_button));
        assertEquals(followedMobile, chat.getStringExtra("userId"));
        assertEquals(followed, clickOpens(row(focusList, "被关注乙")).getStringExtra("uid"));

        Activity fans = Robolectric.buildActivity(FansActivity.class, new Intent().putExtra("uid", me.getUid())).setup().get();
        RecyclerView fanList = (RecyclerView) fans.findViewById(R.id.rv_focus);
        waitFor(() -> row(fanList, "粉丝丙") != null);
        View fanRow = row(fanList, "粉丝丙");
        assertEquals(View.VISIBLE, fanRow.findViewById(R.id.tv_add_focus).getVisibility());
        assertEquals(View.GONE, fanRow.findViewById(R.id.tv_send_message).getVisibility());
        // Following back from the fans list opens chat at once and swaps the row to the message
        // button. The server then lists two followed users.
        Intent opened = clickOpens(fanRow.findViewById(R.id.tv_add_focus));
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(fanMobile, opened.getStringExtra("userId"));
        assertEquals(View.VISIBLE, row(fanList, "粉丝丙").findViewById(R.id.tv_send_message).getVisibility());
        assertEquals(2, api("userRelation/getFocus", "uid", me.getUid()).getAsJsonArray("data").size());

        // A new fans screen reads the relation again, so the message button must already be
        // visible for this fan.
        Activity fansAgain = Robolectric.buildActivity(FansActivity.class, new Intent().putExtra("uid", me.getUid())).setup().get();
        RecyclerView again = (RecyclerView) fansAgain.findViewById(R.id.rv_focus);
        waitFor(() -> row(again, "粉丝丙") != null);
        assertEquals(View.VISIBLE, row(again, "粉丝丙").findViewById(R.id.tv_send_message).getVisibility());
        assertEquals(fanMobile, clickOpens(row(again, "粉丝丙").findViewById(R.id.tv_send_message)).getStringExtra("userId"));
    }

    @Test
    public void findFriendsFollowsSearchesAndReloadsOnReturn() throws Exception {
        User me = newUser("找友甲");
        String newest = register("新朋友乙", newMobile());
        ActivityController<FriendsActivity> screen = Robolectric.buildActivity(FriendsActivity.class).setup();
        XRecyclerView list = (XRecyclerView) screen.get().findViewById(R.id.rv_friends);
        waitFor(() -> row(list, "新朋友乙") != null);
        // The list must not offer the signed-in user, and a user must drop out of it once
        // followed.
        assertNull("I am not offered to myself", row(list, "找友甲"));
        row(list, "新朋友乙").findViewById(R.id.tv_focus).performClick();
        waitFor(() -> row(list, "新朋友乙") == null);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(focusOf(me.getUid()).contains(newest));

        Intent search = clickOpens(screen.get().findViewById(R.id.ll_search));
        assertEquals(FriendSearchActivity.class.getName(), search.getComponent().getClassName());
        // The keyword is built from a fresh mobile number, so only one nickname contains it; that
        // is why the results must hold exactly one row.
        String keyword = "搜" + newMobile();
        String found = register(keyword + "丙", newMobile());
        // The friends screen is paused and stopped as if the search screen covered it; it is
        // brought back later with restart.
        screen.pause().stop();
        Activity searching = Robolectric.buildActivity(FriendSearchActivity.class, search).setup().get();
        RecyclerView results = (RecyclerView) searching.findViewById(R.id.rv_search);
        ((EditText) searching.findViewById(R.id.et_search)).setText(keyword);
        waitFor(() -> row(results, keyword + "丙") != null);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(found, clickOpens(row(results, keyword + "丙")).getStringExtra("uid"));
        int toasts = ShadowToast.shownToastCount();
        row(results, keyword + "丙").findViewById(R.id.tv_focus).performClick();
        RecyclerView.Adapter adapter = results.getAdapter();
        // Recycling a holder right after the tap must not lose the follow's answer: the toast
        // still appears and the server shows the follow.
        adapter.onViewRecycled(adapter.createViewHolder(results, 0));   // another row scrolled away
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(focusOf(me.getUid()).contains(found));

        String later = register("后来丁", newMobile());
        // Returning to the friends screen reloads it. A user registered in the meantime must
        // appear, and the user followed from search must be gone.
        screen.restart().start().resume();
        waitFor(() -> row(list, "后来丁") != null);
        assertEquals(later, clickOpens(row(list, "后来丁")).getStringExtra("uid"));
        assertNull("followed users are no longer offered", row(list, keyword + "丙"));
    }

    /**
     * The owner's code is captured from the QR screen first. Only then is the scanning user
     * created.
     */
    @Test
    public void qrCodeOfOneUserAddsTheScannerAsFriend() throws Exception {
        User owner = newUser("码主甲");
        Activity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        ImageView code = (ImageView) qr.findViewById(R.id.iv_qrcode);
        waitFor(() -> code.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();

        User scanner = newUser("扫码乙");
        // Registers a camera with id 0 so the scanner has one to open; scannerWithoutCameraSaysSo
        // covers the case without it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        Intent open = clickOpens(fragment(main, MyFragment.class).getView().findViewById(R.id.rl_add_friend));
        ActivityController<AddFriendActivity> screen = Robolectric.buildActivity(AddFriendActivity.class, open).setup();
        Activity add = screen.get();
        QRCodeView scan = (QRCodeView) add.findViewById(R.id.zxingview);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A plain web link opens the article screen and passes the link as the "url" extra.
        cameraShows(scan, QrCodeHelper.createQrCode("https://example.org/ride", null));
        Intent web = app.getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/ride", web.getStringExtra("url"));
        cameraShows(scan, QrCodeHelper.createQrCode("https://example.org/ride", null));
        assertNull("the code still in view opens the page once", app.getNextStartedActivity());
        // The full lifecycle round-trip comes before the owner's code, so that code is read by a
        // restarted scanner.
        screen.pause().stop().restart().start().resume();

        // The owner's own code asks before adding. Confirming finishes the screen, shows a toast
        // naming the owner, and makes each user follow the other on the server.
        cameraShows(scan, bitmap);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(add::isFinishing);
        assertEquals("已添加码主甲为好友", ShadowToast.getTextOfLatestToast());
        assertTrue(focusOf(scanner.getUid()).contains(owner.getUid()));
        assertTrue(focusOf(owner.getUid()).contains(scanner.getUid()));
    }

    @Test
    public void findFriendsPagesUntilAnEmptyPage() throws Exception {
        // Eleven users are registered so that there is more than one page of ten.
        for (int i = 0; i < 11; i++) register("翻页" + i, newMobile());
        User me = newUser("翻页甲");
        // total is every user the server offers, fetched as one large page; the list must reach
        // this count.
        int total = api("user/getUsers", "page", "0", "number", "1000", "uid", me.getUid()).getAsJsonArray("data").size();
        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        XRecyclerView list = (XRecyclerView) screen.findViewById(R.id.rv_friends);
        // The first page shows ten rows, and the adapter reports two items more than that.
        waitFor(() -> list.getAdapter().getItemCount() == 10 + 2);
        for (int page = 1; !"没有更多了".equals(ShadowToast.getTextOfLatestToast()); page++) {
            // Bounds the loop. With pages of ten, total users need at most total / 10 + 1 loads;
            // for example, 25 users give 3. A list that never reaches the end toast therefore
            // fails here instead of looping on.
            assertTrue("paging ends", page <= total / 10 + 1);
            int before = list.getAdapter().getItemCount();
            // Scrolls to the last item, lets the main looper lay it out, then reports the scroll
            // as idle, which is what requests the next page.
            list.scrollToPosition(before - 1);
            shadowOf(Looper.getMainLooper()).idle();
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            // Each round waits until either more rows arrive or the end toast appears, and the
            // loop condition stops on that toast.
            waitFor(() -> list.getAdapter().getItemCount() > before || "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(total + 2, list.getAdapter().getItemCount());
    }

    @Test
    public void cancelledOrUnknownScanAddsNoFriend() throws Exception {
        String owner = register("码主丙", newMobile());
        User scanner = newUser("犹豫丁");
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<AddFriendActivity> screen = Robolectric.buildActivity(AddFriendActivity.class).setup();
        AddFriendActivity add = screen.get();
        QRCodeView scan = (QRCodeView) add.findViewById(R.id.zxingview);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) ;
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // A blank frame and a code holding plain text must show no dialog and start nothing.
        cameraShows(scan, null);
        cameraShows(scan, QrCodeHelper.createQrCode("骑行俱乐部", null));
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(app.getNextStartedActivity());

        cameraShows(scan, QrCodeHelper.createQrCode("intent://add_friend?u=" + owner, null));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Seeing the same code again while the dialog is open must not open a second one.
        cameraShows(scan, QrCodeHelper.createQrCode("intent://add_friend?u=" + owner, null));
        assertSame("one question while it is open", ask, ShadowDialog.getLatestDialog());
        // Cancelling adds nobody on either side and keeps the screen open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        assertTrue(focusOf(scanner.getUid()).isEmpty());
        assertTrue(focusOf(owner).isEmpty());

        // A link without the u parameter still asks. Confirming it fails with a toast and finishes
        // the screen.
        cameraShows(scan, QrCodeHelper.createQrCode("intent://add_friend", null));
        assertNotSame("scanning goes on after 取消", ask, ShadowDialog.getLatestDialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加好友失败", ShadowToast.getTextOfLatestToast());
        // The camera is taken from the scanner's "camera" field before leaving, so its release can
        // be checked after pause and stop.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        screen.pause().stop();
        assertTrue("leaving the screen releases the camera", shadowOf(camera).isReleased());
    }

    @Test
    public void profileOrAvatarNotLoadedLeavesScreensUsable() throws Exception {
        User me = newUser("无图甲");
        String other = register("无图乙", newMobile());
        Activity[] page = new Activity[1];
        // The page is built inside offline, so its profile load has no network. The array holds
        // the activity because the lambda can assign to an element but not to a local variable.
        offline(() -> page[0] = Robolectric.buildActivity(PersonalCenterActivity.class, new Intent().putExtra("uid", other)).setup().get());
        click(page[0].findViewById(R.id.civ_head));
        // With no profile loaded the avatar opens no photo browser, yet following still works
        // afterwards.
        assertNull(findPager(page[0].getWindow().getDecorView()));
        click(page[0].findViewById(R.id.ll_edit));
        waitFor(() -> "发消息".equals(text(page[0], R.id.tv_edit_profile)));
        click(page[0].findViewById(R.id.ll_edit));

        // Points my avatar at an image path the server is not expected to have; the QR screen must
        // still draw its code.
        me.setHead_icon("upload/missing.png");
        DataManager.getDataBaseManager().updateUser(me);
        Activity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        waitFor(() -> ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void focusListWithoutNetworkReportsTheError() {
        Context app = RuntimeEnvironment.getApplication();
        // With a null active network, the service sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        java.util.List<String> calls = new java.util.ArrayList<>();
        new UserRelationService(app).listFocus(app, "1", new Callback<FocusListData>() {
            public void next(FocusListData data) { calls.add("next"); }
            public void error(String msg) { calls.add(msg); }
            public void complete() { calls.add("complete"); }
        });
        // With no network, listFocus must call error and then complete, never next. It must do so
        // before it returns, because calls is checked right after.
        assertEquals(Arrays.asList("加载数据失败，请检查网络连接", "complete"), calls);
    }

    @Test
    public void scannerWithoutCameraSaysSo() throws Exception {
        Robolectric.buildActivity(AddFriendActivity.class).setup();
        // Built without addCameraInfo, so opening the camera fails and the error toast must be
        // shown.
        assertEquals("打开相机出错了", ShadowToast.getTextOfLatestToast());
    }

    /** The scanner's camera gives a preview frame as NV21 at its 640x480: code at 400x400 on white (none: blank). */
    private static void cameraShows(QRCodeView scan, Bitmap code) {
        // NV21 holds a full luminance plane of 640 * 480 = 307,200 bytes followed by chroma at
        // half that size, 460,800 bytes in all.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // Luminance 255 makes the whole frame white.
        Arrays.fill(frame, 0, 640 * 480, (byte) 255);
        // Chroma 128 is neutral, so the frame carries no colour.
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 128);
        // Scaling without filtering keeps the code's edges hard black and white.
        Bitmap shown = code == null ? null : Bitmap.createScaledBitmap(code, 400, 400, false);
        for (int y = 0; shown != null && y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                int c = shown.getPixel(x, y);
                // The code is centred: (640 - 400) / 2 = 120 columns and (480 - 400) / 2 = 40 rows
                // of white border. Each pixel becomes luminance with weights 299, 587 and 114
                // thousandths, so black gives 0 and white gives 255.
                frame[(y + 40) * 640 + x + 120] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
            }
        }
        // The frame goes straight to the preview callback of the camera in the scanner's "camera"
        // field, as if that camera had produced it.
        shadowOf((Camera) ReflectionHelpers.getField(scan, "camera")).invokePreviewCallback(frame);
    }

    private static java.util.List<String> focusOf(String uid) throws Exception {
        java.util.List<String> uids = new java.util.ArrayList<>();
        // Collects the uids the server lists as followed by uid, in the server's order.
        for (JsonElement e : api("userRelation/getFocus", "uid", uid).getAsJsonArray("data")) {
            uids.add(e.getAsJsonObject().get("uid").getAsString());
        }
        return uids;
    }

    private static JsonObject userInfo(String uid, String target) throws Exception {
        return api("user/userInfo", "uid", uid, "target_id", target);
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the wanted type. If none is shown, the test fails with
            // the type's name.
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static ViewPager findPager(View view) {
        // A view that is itself a ViewPager is returned at once, without the page-count check.
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            // Children are searched from last to first, so the topmost view, such as a photo
            // browser over the screen, is found first. A child pager is accepted only if its
            // adapter has exactly one page, which passes over multi-page pagers such as the main
            // screen's tabs.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                ViewPager p = findPager(g.getChildAt(i));
                if (p != null && p.getAdapter() != null && p.getAdapter().getCount() == 1) return p;
            }
        }
        return null;
    }
}
