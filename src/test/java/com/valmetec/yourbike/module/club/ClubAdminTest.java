/*
 * Robolectric tests, on a tall w360dp-h1600dp screen, for creating and running a club. They cover
 * the club tab before and after joining, the owner's detail and setting screens, the member list,
 * club activities with their place picker, and paging of the club lists. Each test first builds
 * server state through api calls and registered users, then logs in and drives the screens. It
 * checks both the views and what the server answers afterwards. The helpers at the end stand in
 * for the gallery, crop, photo picker, text editors and map POI search. They hand results back
 * with receiveResult, because no real activity returns them.
 */
package com.valmetec.yourbike.module.club;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.chat.ChatActivity;
import com.valmetec.yourbike.module.discover.club.SearchActivity;
import com.valmetec.yourbike.module.main.MainActivity;
import com.valmetec.yourbike.module.main.fragment.ClubFragment;
import com.valmetec.yourbike.module.personal.PersonalCenterActivity;
import com.valmetec.yourbike.widget.TextViewWithIcon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating and running a club: the club tab, club detail, members and club activities. */
@Config(qualifiers = "w360dp-h1600dp")
public class ClubAdminTest extends AppTestCase {

    @Test
    public void createClubFromTheTabTurnsItToTheMemberView() throws Exception {
        String tag = newMobile().substring(6);
        ClubTest.club("推荐车队" + tag, "深圳");
        User me = newUser("建队骑手");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_club));
        // The extra club gives the tab something to list before the new user belongs to any club.
        waitFor(() -> text(main, "推荐车队" + tag) != null);
        click(clubTab(main).getView().findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(clubTab(main).getView().findViewById(R.id.fab_create));
        // The create screen is started for result, and its intent is kept so the result can be
        // delivered back to main at the end.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity create = Robolectric.buildActivity(CreateClubActivity.class, started.intent).setup().get();

        click(create.findViewById(R.id.rl_avatar));
        pickAndCrop(create);
        click(create.findViewById(R.id.rl_name));
        edit(create, "新建车队" + tag);
        click(create.findViewById(R.id.rl_loc));
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker provinces = find(picker.getWindow().getDecorView(), NumberPicker.class);
        ((NumberPicker) ((ViewGroup) provinces.getParent()).getChildAt(1)).setValue(0);
        click(find(picker.getWindow().getDecorView(), "确定"));
        assertTrue(((TextView) create.findViewById(R.id.tv_loc)).getText().toString().contains("广州"));
        click(create.findViewById(R.id.rl_desc));
        edit(create, "每周六早上出发");
        click(create.findViewById(R.id.ll_create));
        waitFor(create::isFinishing);

        // The local user record gets the new club id, which must no longer be "0".
        String cid = DataManager.getDataBaseManager().findUserByUid(me.getUid()).getCid();
        assertNotEquals("0", cid);
        JsonObject club = api("club/getInfo", "cid", cid).getAsJsonObject("data");
        assertEquals("新建车队" + tag, club.get("name").getAsString());
        assertEquals(me.getUid(), club.get("owner_id").getAsString());
        assertEquals("广州", club.get("location").getAsString());
        assertTrue(club.get("logo").getAsString().startsWith("upload/"));
        assertEquals(cid, api("user/userInfo", "uid", me.getUid()).getAsJsonObject("info").get("cid").getAsString());
        // Handing the create result back switches the pager to page 3 and turns the club tab into
        // the member view with its moment list.
        shadowOf(main).receiveResult(started.intent, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        waitFor(() -> clubTab(main).getView() != null && clubTab(main).getView().findViewById(R.id.rv_moments) != null);
    }

    @Test
    public void createClubKeepsItsPlaceWhenAFixHasNoAddress() throws Exception {
        newUser("无址骑手");
        Activity create = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
        ClubTest.locate(null, null);
        click(create.findViewById(R.id.rl_loc));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("广东深圳罗湖", text(create, R.id.tv_loc));
    }

    @Test
    public void memberTabShowsTheClubFeedWithRowActions() throws Exception {
        String ownerMobile = newMobile();
        String owner = register("队长乙", ownerMobile);
        String cid = api("club/create", "uid", owner, "name", "动态车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        api("dynamic/publish", "uid", owner, "content", "队长的动态");
        String mobile = newMobile();
        String uid = register("队员乙", mobile);
        join(uid, cid, owner);
        api("dynamic/publish", "uid", uid, "content", "我的动态");
        logIn(mobile, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_club));
        waitFor(() -> text(main, "队长的动态") != null && text(main, "我的动态") != null);
        // The row count is taken before the menu result. A result with update set must reload
        // without duplicating rows or adding a view to the drawer.
        int rows = ((RecyclerView) clubTab(main).getView().findViewById(R.id.rv_moments)).getAdapter().getItemCount();
        click(main.findViewById(R.id.ib_menu));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("update", true));
        finishRequests();
        assertEquals(rows, ((RecyclerView) clubTab(main).getView().findViewById(R.id.rv_moments)).getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.drawer_layout)).getChildCount());

        View theirs = row(text(main, "队长的动态"));
        // The delete action is hidden on a moment written by someone else.
        assertEquals(View.GONE, theirs.findViewById(R.id.tv_delete).getVisibility());
        click(theirs.findViewById(R.id.tv_like));
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已赞", ((TextViewWithIcon) theirs.findViewById(R.id.tv_like)).getText());
        // Liking and then unliking moves the server's likeCount from 0 to 1 and back to 0.
        assertEquals("1", moment(cid, uid, "队长的动态").get("likeCount").getAsString());
        click(theirs.findViewById(R.id.tv_like));
        waitFor(() -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", moment(cid, uid, "队长的动态").get("likeCount").getAsString());
        click(theirs.findViewById(R.id.tv_comment));
        // The comment box opens as a popup window, reached through the application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.et_comment)).setText("加油");
        click(pop.findViewById(R.id.tv_send));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("加油", moment(cid, uid, "队长的动态").getAsJsonArray("comment").get(0).getAsJsonObject().get("content").getAsString());
        assertNotNull(text(main, "加油"));

        click(row(text(main, "我的动态")).findViewById(R.id.tv_delete));
        confirm();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting the member's own moment leaves only the owner's moment in the server's feed.
        assertEquals(1, api("club/getList", "cid", cid, "uid", uid).getAsJsonArray("data").size());

        // header entries
        Fragment tab = clubTab(main);
        click(tab.getView().findViewById(R.id.tv_member));
        Intent members = shadowOf(main).getNextStartedActivity();
        assertEquals(MembersActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(cid, members.getStringExtra("cid"));
        click(tab.getView().findViewById(R.id.tv_group_chat));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The club's chat group id is "group" followed by the club id.
        assertEquals("group" + cid, chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
        click(tab.getView().findViewById(R.id.tv_activity));
        assertEquals(ClubActActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(tab.getView().findViewById(R.id.tv_route_plan));
        assertEquals(ClubRoutePlanActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(tab.getView().findViewById(R.id.civ_club_avatar));
        // The avatar opens the club detail for result, which is how dissolving the club later
        // reaches main.
        assertEquals(ClubDetailActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void ownerRunsTheClubFromItsDetailScreenAndDissolvesIt() throws Exception {
        String mobile = newMobile();
        String owner = register("会长丙", mobile);
        String cid = api("club/create", "uid", owner, "name", "详情车队", "location", "深圳", "desc", "旧简介").get("msg").getAsString();
        String member = register("队员丙", newMobile());
        join(member, cid, owner);
        // The member's moment carries one PNG image, so the club album later holds exactly one
        // picture.
        api("dynamic/publish", "uid", member, "content", "带图的动态", "images", Base64.getEncoder().encodeToString(png()), "imageNames", "a.png");
        String applicant = register("申请人丙", newMobile());
        api("club/apply", "uid", applicant, "cid", cid);
        User me = logIn(mobile, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_club));
        waitFor(() -> DataManager.getDataBaseManager().findClubByCid(cid) != null);
        click(clubTab(main).getView().findViewById(R.id.civ_club_avatar));
        ShadowActivity.IntentForResult detailFor = shadowOf(main).getNextStartedActivityForResult();
        Activity detail = open(detailFor.intent);
        // For the owner, the option button offers to dissolve the club.
        assertEquals("解散俱乐部", ((TextView) detail.findViewById(R.id.tv_option)).getText().toString());

        click(detail.findViewById(R.id.rl_setting));
        Activity setting = open(shadowOf(detail).getNextStartedActivity());
        click(setting.findViewById(R.id.rl_name));
        edit(setting, "新名车队");
        click(setting.findViewById(R.id.rl_announce));
        edit(setting, "本周六七点集合");
        click(setting.findViewById(R.id.iv_avatar));
        // This first avatar attempt answers the gallery but returns the crop with no data, so no
        // logo is set. The logo checked below comes from the second attempt.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivity(), Activity.RESULT_OK, null);
        click(setting.findViewById(R.id.iv_avatar));
        pickAndCrop(setting);
        click(setting.findViewById(R.id.ll_save));
        waitFor(() -> "修改信息成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject club = api("club/getInfo", "cid", cid).getAsJsonObject("data");
        assertEquals("新名车队", club.get("name").getAsString());
        assertTrue(club.get("logo").getAsString().startsWith("upload/"));
        click(detail.findViewById(R.id.rl_setting));
        assertEquals("新名车队", ((TextView) open(shadowOf(detail).getNextStartedActivity()).findViewById(R.id.tv_name)).getText().toString());
        // A second save with nothing changed still shows a toast, and it does not add a second
        // announcement.
        int toasts = ShadowToast.shownToastCount();
        click(setting.findViewById(R.id.ll_save));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(1, api("announce/listAll", "cid", cid, "page", "0", "number", "10").getAsJsonArray("data").size());

        click(detail.findViewById(R.id.rl_announcement));
        Activity history = open(shadowOf(detail).getNextStartedActivity());
        waitFor(() -> text(history, "本周六七点集合") != null);

        click(detail.findViewById(R.id.rl_apply));
        Activity applies = open(shadowOf(detail).getNextStartedActivity());
        waitFor(() -> text(applies, "申请人丙") != null);
        TextView accept = (TextView) row(text(applies, "申请人丙")).findViewById(R.id.tv_accept);
        assertEquals("同意", accept.getText().toString());
        click(accept);
        waitFor(() -> "已接受".equals(accept.getText().toString()));
        RecyclerView applyList = (RecyclerView) row(accept).getParent();
        // Rebinding the apply list must keep the accepted label, so the accepted state lives in
        // the adapter's data and not just in the view.
        applyList.getAdapter().notifyDataSetChanged();
        assertEquals("已接受", ((TextView) row(applyList, "申请人丙").findViewById(R.id.tv_accept)).getText().toString());
        assertEquals(cid, api("user/userInfo", "uid", applicant).getAsJsonObject("info").get("cid").getAsString());

        click(detail.findViewById(R.id.rl_album));
        Activity album = open(shadowOf(detail).getNextStartedActivity());
        waitFor(() -> album.findViewById(R.id.iv_img) != null);
        click(album.findViewById(R.id.iv_img));
        ViewPager browser = find(album.getWindow().getDecorView(), ViewPager.class);
        assertEquals(1, browser.getAdapter().getCount());

        click(detail.findViewById(R.id.rl_invite));
        waitFor(() -> text(detail, "抱歉，此功能暂不开放!") != null);

        click(detail.findViewById(R.id.tv_option));
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("解散俱乐部成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", DataManager.getDataBaseManager().findUserByUid(me.getUid()).getCid());
        // A dissolved club answers with retcode 400, and the member's club id goes back to "0".
        assertEquals(400, api("club/getInfo", "cid", cid).get("retcode").getAsInt());
        assertEquals("0", api("user/userInfo", "uid", member).getAsJsonObject("info").get("cid").getAsString());
        // The detail result turns main back to the non-member club view, which shows the create
        // button again.
        shadowOf(main).receiveResult(detailFor.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        waitFor(() -> clubTab(main).getView() != null && clubTab(main).getView().findViewById(R.id.fab_create) != null);
    }

    @Test
    public void membersListOwnerAndMembersAndOpenTheirPages() throws Exception {
        String owner = register("会长丁", newMobile());
        String cid = api("club/create", "uid", owner, "name", "成员车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        String mobile = newMobile();
        String uid = register("队员丁", mobile);
        join(uid, cid, owner);
        logIn(mobile, "secret1");
        Activity members = open(new Intent(RuntimeEnvironment.getApplication(), MembersActivity.class).putExtra("cid", cid));
        waitFor(() -> text(members, "会长丁") != null && text(members, "队员丁") != null);
        click(row(text(members, "会长丁")));
        Intent page = shadowOf(members).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(owner, page.getStringExtra("uid"));
    }

    @Test
    public void clubActivityIsCreatedListedAndOpened() throws Exception {
        String tag = newMobile().substring(6);
        String mobile = newMobile();
        String owner = register("会长戊", mobile);
        String cid = api("club/create", "uid", owner, "name", "活动车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        logIn(mobile, "secret1");
        Activity acts = open(new Intent(RuntimeEnvironment.getApplication(), ClubActActivity.class));
        click(acts.findViewById(R.id.ib_menu));
        CreateActActivity create = (CreateActActivity) open(shadowOf(acts).getNextStartedActivity());

        Uri cover = Uri.parse("content://media/external/images/media/9");
        // Registering the stream makes the content resolver return PNG bytes for the cover URI
        // that the gallery result points to.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(cover, new ByteArrayInputStream(png()));
        click(create.findViewById(R.id.rl_cover));
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(cover));
        click(create.findViewById(R.id.tr_name));
        edit(create, "环湖骑" + tag);
        click(create.findViewById(R.id.tr_start_time));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(create.findViewById(R.id.tr_end_time));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(create.findViewById(R.id.tr_choose_location));
        Intent chooseIntent = shadowOf(create).getNextStartedActivity();
        Activity choose = open(chooseIntent);
        // The place picker shows the found POI name as a toast. It does so first after a location
        // fix and again after the map moves. Confirming afterwards takes the latest place, 人才公园.
        poi("深圳湾公园");
        ClubTest.locate("广东省", "深圳市");
        waitFor(() -> "深圳湾公园".equals(ShadowToast.getTextOfLatestToast()));
        poi("人才公园");
        ((MapView) choose.findViewById(R.id.mapview)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(22.51, 113.95)));
        waitFor(() -> "人才公园".equals(ShadowToast.getTextOfLatestToast()));
        click(choose.findViewById(R.id.tv_confirm));
        shadowOf(create).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        publishActivity(create, "自带头盔", "王教练", "13800000000");

        JsonObject act = api("activity/listByClub", "cid", cid).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("环湖骑" + tag, act.get("title").getAsString());
        assertEquals("人才公园", act.get("mass_place").getAsString());
        assertEquals("13800000000", act.get("cphone1").getAsString());
        assertTrue(act.get("cover").getAsString().startsWith("upload/"));
        // The stored image path is "upload/" followed by digits and ".png".
        assertTrue(act.get("images").getAsString().matches("upload/\\d+\\.png"));
        ((XRecyclerView) acts.findViewById(R.id.rv_activity)).refresh();
        waitFor(() -> text(acts, "【环湖骑" + tag + "】") != null);
        click(row(text(acts, "【环湖骑" + tag + "】")));
        Activity details = open(shadowOf(acts).getNextStartedActivity());
        waitFor(() -> text(details, "人才公园") != null);
    }

    @Test
    public void clubActivityWithoutACoverKeepsItsPhotos() throws Exception {
        String mobile = newMobile();
        String cid = api("club/create", "uid", register("会长己", mobile), "name", "无封面车队", "location", "深圳", "desc", "简介")
                .get("msg").getAsString();
        logIn(mobile, "secret1");
        Activity create = Robolectric.buildActivity(CreateActActivity.class).setup().get();
        click(create.findViewById(R.id.tr_name));
        edit(create, "夜骑");
        click(create.findViewById(R.id.tr_start_time));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(create.findViewById(R.id.tr_end_time));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        publishActivity(create, "带灯", "李教练", "13900000000");
        JsonObject act = api("activity/listByClub", "cid", cid).getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(act.get("images").getAsString().matches("upload/\\d+\\.png"));
    }

    @Test
    public void closedPlacePickerLetsTheLocationGo() throws Exception {
        ActivityController<ChooseLocationActivity> choose = Robolectric.buildActivity(ChooseLocationActivity.class).setup();
        click(choose.get().findViewById(R.id.tv_confirm));
        choose.pause().stop().destroy();
        assertFalse(AppBaseApplication.getLocationClient().isStarted());
        AppBaseApplication.getLocationClient().start();
        poi("深圳湾公园");
        ClubTest.locate("广东省", "深圳市");
        assertNotEquals("深圳湾公园", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clubListsEndFailedLoadsAndAskForTheFailedPageAgain() throws Exception {
        String mobile = newMobile();
        String owner = register("会长辰", mobile);
        String cid = api("club/create", "uid", owner, "name", "翻页车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        // The 21 passes create 11 announcements and 11 activities (passes 1 to 11), 6 route plans
        // (passes 1 to 6), and 21 image moments. Each of these is more than one page.
        for (int i = 1; i <= 21; i++) {
            if (i <= 11) api("club/updateInfo", "uid", owner, "cid", cid, "announce", "公告" + i);
            if (i <= 11) api("activity/publish", "uid", owner, "name", "活动" + i);
            if (i <= 6) api("routePlan/create", "uid", owner, "name", "路书" + i);
            api("dynamic/publish", "uid", owner, "content", "图" + i, "images", Base64.getEncoder().encodeToString(png()), "imageNames", "a.png");
        }
        logIn(mobile, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_club));
        waitFor(() -> DataManager.getDataBaseManager().findClubByCid(cid) != null);
        pagesOn(ClubAnnounceActivity.class, R.id.rv_announce, 11);
        pagesOn(ClubActActivity.class, R.id.rv_activity, 11);
        pagesOn(ClubRoutePlanActivity.class, R.id.rv_route_plan, 6);
        pagesOn(ClubAlbumActivity.class, R.id.recycler_view, 21);
    }

    // ---- helpers ----

    /**
     * The list of a new screen of that class, holding rows in all (more than a page): a refresh and a load-more
     * without network end their spinners, the next load-more brings the page that failed, and after a refresh
     * paging starts again from the second page.
     */
    private static void pagesOn(Class<? extends Activity> screen, int listId, int rows) throws Exception {
        // The screen is built without extras, so its list depends on the logged-in owner's club
        // saved before.
        XRecyclerView list = (XRecyclerView) Robolectric.buildActivity(screen).setup().get().findViewById(listId);
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        // A count above 2 means the first page has arrived. That count is kept to compare with
        // after the refresh.
        int firstPage = list.getAdapter().getItemCount();
        failRefreshAndLoadMore(list);
        scrollToEnd(list);
        // The count settles at one more item on each side of all the rows. For example, 11 rows
        // give 13 and 21 give 23.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + rows + 1);
        list.refresh();
        // A refresh brings back only the first page, and the next scroll must fetch the rest
        // again.
        waitFor(() -> list.getAdapter().getItemCount() == firstPage);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 1 + rows + 1);
    }

    /** Answers the gallery (a picture) and then the crop screen (a 150x150 bitmap) that from opened. */
    static void pickAndCrop(Activity from) {
        Intent pick = shadowOf(from).getNextStartedActivity();
        shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(from).getNextStartedActivity();
        // The crop request must use the camera crop action. Its answer is a 150x150 bitmap in the
        // data extra.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(from).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
    }

    /** Through the photo grid's add cell and the picker stand-in: picks one picture from the device's picture folder. */
    /** Fills the activity form's requirements and contact, adds a photo and publishes it. */
    static void publishActivity(Activity create, String required, String contact, String phone) throws Exception {
        click(create.findViewById(R.id.tr_act_required));
        edit(create, required);
        click(create.findViewById(R.id.tr_contact_name));
        edit(create, contact);
        click(create.findViewById(R.id.tr_contact_phone));
        edit(create, phone);
        pickPhoto(create);
        click(create.findViewById(R.id.tv_publish));
        waitFor(() -> "创建活动成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The picture folder may not exist yet, so it is created before ride.png is written into it.
     * The picker grid then finds exactly that file in its first cell.
     */
    static void pickPhoto(Activity from) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ride.png"))) {
            out.write(png());
        }
        RecyclerView photos = (RecyclerView) from.findViewById(R.id.rv_photos);
        text(from, "");
        // The first child of the photo list is the add cell, which starts the picker activity.
        click(photos.getChildAt(0));
        Intent pickIntent = shadowOf(from).getNextStartedActivity();
        Activity picker = open(pickIntent);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
        // The grid is measured and laid out at 720x800 so its cells exist before the first one is
        // clicked. The picker's button then returns the choice.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 800);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        click(find(picker.getWindow().getDecorView(), Button.class));
        shadowOf(from).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The place the map stand-in's POI search (SDKInitializer's Geocoder) finds next. */
    static void poi(String name) {
        // The address carries the name as its feature name and as an address line with a province,
        // city and district prefix. setFromLocation makes the geocoder return this single address.
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, "广东省深圳市南山区" + name);
        shadowOf(SDKInitializer.getGeocoder()).setFromLocation(Collections.singletonList(a));
    }


    /** uid applies to cid and the owner accepts, both on the server. */
    static void join(String uid, String cid, String owner) throws Exception {
        api("club/apply", "uid", uid, "cid", cid);
        // The newest application is the only one for this club, so the first apply log is the one
        // to accept.
        JsonArray logs = api("club/getApplyLogs", "cid", cid).getAsJsonArray("data");
        api("club/accept", "id", logs.get(0).getAsJsonObject().get("id").getAsString(), "uid", owner, "cid", cid);
    }

    /** The moment with this content in the club's feed, as the server has it for viewer uid. */
    static JsonObject moment(String cid, String uid, String content) throws Exception {
        // Returns the first feed entry whose content matches exactly, or null when none does.
        for (JsonElement e : api("club/getList", "cid", cid, "uid", uid).getAsJsonArray("data")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The fragment manager can hold more than one ClubFragment, so only an added one is returned.
     * The result is null before the club tab has been created.
     */
    static Fragment clubTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClubFragment && f.isAdded()) return f;
        }
        return null;
    }

    /** Takes the edit screen from's last click opened, enters value, saves, and hands its result back. */
    static void edit(Activity from, String value) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The editor's class is loaded from the component name of the started intent, so any edit
        // screen can be handled the same way.
        Activity editor = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        View box = editor.findViewById(R.id.et_edit);
        ((EditText) (box != null ? box : editor.findViewById(R.id.et_edit_long))).setText(value);
        click(editor.findViewById(R.id.tv_right_btn));
        // The editor's own result is handed back to the screen that opened it, which updates its
        // field from that result.
        shadowOf(from).receiveResult(intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }
}
