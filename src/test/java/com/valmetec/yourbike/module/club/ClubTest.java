/*
 * Robolectric tests drive the club screens against the server reached through api. Each test
 * registers users and creates clubs or moments through api calls, then logs in as a user and
 * builds an activity. It clicks, refreshes and scrolls while waitFor polls until the expected rows
 * or toasts appear. The static helpers are shared setup: club makes a server club under a fresh
 * owner, outside builds the intent a non-member uses to open a club, and locate feeds a chosen
 * province and city into the location client. Lists are checked to page by ten, to recover from
 * failed loads, and to restart at page one after a refresh or when shown again.
 */
package com.valmetec.yourbike.module.club;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.discover.club.SearchActivity;
import com.valmetec.yourbike.module.main.MainActivity;
import com.valmetec.yourbike.module.ridingcircle.RecClubDetailActivity;
import com.valmetec.yourbike.service.LocationClientWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The club directory, search and a club seen from outside (joining), and the rules the club jobs rest on. */
public class ClubTest extends AppTestCase {

    @Test
    public void directoryListsRecommendedAndLocatedCityClubs() throws Exception {
        // The last digits of a fresh mobile number make a suffix unique to this run, so text
        // lookups only match clubs this test created even when the server already holds clubs with
        // similar names.
        String tag = newMobile().substring(6);
        String sz = club("深圳车队" + tag, "深圳");
        club("广州车队" + tag, "广州");
        newUser("目录骑手");
        // setup() takes the activity through create, start and resume, so the first list request
        // is already under way when waitFor starts polling.
        Activity dir = Robolectric.buildActivity(ClubActivity.class).setup().get();
        // Both clubs appear before any location is chosen, so the default list is not limited to
        // one city.
        waitFor(() -> text(dir, "广州车队" + tag) != null && text(dir, "深圳车队" + tag) != null);
        click(row(text(dir, "深圳车队" + tag)));
        Intent open = shadowOf(dir).getNextStartedActivity();
        assertEquals(RecClubDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen gets the club's cid in the "id" extra, the same value club answered
        // from the server.
        assertEquals(sz, open.getStringExtra("id"));
        click(dir.findViewById(R.id.iv_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(dir).getNextStartedActivity().getComponent().getClassName());

        // On the located tab with no city chosen yet, only the club in the default city shows and
        // the other city's club must be absent.
        click(dir.findViewById(R.id.tv_loc));
        waitFor(() -> text(dir, "深圳车队" + tag) != null);
        assertNull(text(dir, "广州车队" + tag));
        // Setting a new city does not reload the list by itself; the refresh makes it request
        // again, and the other city's club then replaces the first.
        locate("广东省", "广州市");
        ((XRecyclerView) dir.findViewById(R.id.rv_loc_club)).refresh();
        waitFor(() -> text(dir, "广州车队" + tag) != null);
        assertNull(text(dir, "深圳车队" + tag));
    }

    @Test
    public void directoryListsEndFailedLoadsAndPageAgainWhenShownAgain() throws Exception {
        String tag = newMobile().substring(6);
        club("深圳老队" + tag, "深圳");
        // Eleven clubs in one city fill a page of ten plus one more. The eleventh is found before
        // any scroll and the first only after one, so the first-made club lands on page two. The
        // tagged city name keeps other tests' clubs out of this city.
        for (int i = 1; i <= 11; i++) club("汕头" + i + "队" + tag, "汕头" + tag);
        newUser("断网骑手");
        ClubActivity dir = Robolectric.buildActivity(ClubActivity.class).setup().get();
        XRecyclerView rec = (XRecyclerView) dir.findViewById(R.id.rv_rec_club);
        waitFor(() -> row(rec, "汕头11队" + tag) != null);
        failRefreshAndLoadMore(rec);
        // Page two must still arrive after the failed loads set up on the line above.
        scrollToEnd(rec);
        waitFor(() -> row(rec, "汕头1队" + tag) != null);
        rec.refresh();   // paging starts again after a refresh
        // Waiting for pending requests before the check means the missing first club shows the
        // list went back to one page, rather than the refresh simply not having answered yet.
        finishRequests();
        assertNull(row(rec, "汕头1队" + tag));
        scrollToEnd(rec);
        waitFor(() -> row(rec, "汕头1队" + tag) != null);

        click(dir, R.id.tv_loc);
        XRecyclerView loc = (XRecyclerView) dir.findViewById(R.id.rv_loc_club);
        locate("广东省", null);   // no address found for the fix: the default city stays
        // The lambda returns null only because offline takes a value-returning action; the refresh
        // runs while requests fail.
        offline(() -> { loc.refresh(); return null; });
        // The failed refresh must end the loading state, because the refresh on the next line is
        // expected to load the list normally.
        assertFalse(loading(loc));
        loc.refresh();
        // With no city found for the fix, the refresh loads the default city's club.
        waitFor(() -> row(loc, "深圳老队" + tag) != null);
        locate("广东省", "汕头" + tag + "市");
        loc.refresh();
        waitFor(() -> row(loc, "汕头11队" + tag) != null);
        // The same holds for load more: a failed page request must leave the list able to load
        // page two on the next scroll.
        offline(() -> { scrollToEnd(loc); return null; });
        assertFalse(loading(loc));
        scrollToEnd(loc);
        waitFor(() -> row(loc, "汕头1队" + tag) != null);

        // each list shown again starts from its first page
        Fragment shown = dir.getSupportFragmentManager().findFragmentById(R.id.fl_club);
        // Detaching and attaching the fragment rebuilds its view, which is why both lists are
        // looked up again below instead of reusing loc and rec.
        dir.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        dir.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        XRecyclerView locAgain = (XRecyclerView) dir.findViewById(R.id.rv_loc_club);
        finishRequests();
        // Twelve items are one header, the ten clubs of page one and one footer, so the rebuilt
        // located list began again at page one.
        assertEquals(1 + 10 + 1, locAgain.getAdapter().getItemCount());
        scrollToEnd(locAgain);
        waitFor(() -> row(locAgain, "汕头1队" + tag) != null);
        // The recommended tab is rebuilt too and likewise starts without page two until scrolled.
        click(dir, R.id.tv_rec);
        XRecyclerView recAgain = (XRecyclerView) dir.findViewById(R.id.rv_rec_club);
        finishRequests();
        assertNull(row(recAgain, "汕头1队" + tag));
        scrollToEnd(recAgain);
        waitFor(() -> row(recAgain, "汕头1队" + tag) != null);
    }

    @Test
    public void clubTabGridKeepsItsCityAndPagesAgainAfterATabSwitch() throws Exception {
        String tag = newMobile().substring(6);
        club("深圳老队" + tag, "深圳");
        for (int i = 1; i <= 11; i++) club("汕尾" + i + "队" + tag, "汕尾" + tag);
        newUser("换页骑手");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_club));
        // The club tab's view does not exist right after the button click, so it is awaited before
        // any lookup in it.
        waitFor(() -> ClubAdminTest.clubTab(main).getView() != null);
        View tab = ClubAdminTest.clubTab(main).getView();
        XRecyclerView grid = (XRecyclerView) tab.findViewById(R.id.rv_club_rec);
        // The fix is set before the located tab is opened, so the tab's first load already uses
        // the default city.
        locate("广东省", null);   // no address found for the fix: the default city stays
        click(tab, R.id.tv_loc);
        waitFor(() -> row(grid, "深圳老队" + tag) != null);
        offline(() -> { grid.refresh(); return null; });
        assertFalse(loading(grid));
        locate("广东省", "汕尾" + tag + "市");
        grid.refresh();
        waitFor(() -> row(grid, "汕尾11队" + tag) != null);
        offline(() -> { scrollToEnd(grid); return null; });
        assertFalse(loading(grid));
        scrollToEnd(grid);
        waitFor(() -> row(grid, "汕尾1队" + tag) != null);
        // The refresh must drop page two; the following scroll then loads it again.
        grid.refresh();   // paging starts again after a refresh
        finishRequests();
        assertNull(row(grid, "汕尾1队" + tag));
        scrollToEnd(grid);
        waitFor(() -> row(grid, "汕尾1队" + tag) != null);
        // A third scroll finds no further page, and the footer shows the end-of-list text.
        scrollToEnd(grid);
        waitFor(() -> text(tab, "没有更多了") != null);

        // Switching to the recommended tab and back must restart the grid at page one while
        // keeping the located city; the same grid object still shows results afterwards.
        click(tab, R.id.tv_rec);
        finishRequests();
        click(tab, R.id.tv_loc);
        finishRequests();
        assertNull(row(grid, "汕尾1队" + tag));
        scrollToEnd(grid);
        waitFor(() -> row(grid, "汕尾1队" + tag) != null);
    }

    @Test
    public void searchFindsClubsOnEachEditAndOpensOne() throws Exception {
        String tag = newMobile().substring(6);
        String cid = club("山地俱乐部" + tag, "深圳");
        newUser("搜索骑手");
        Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        View results = search.findViewById(R.id.rv_search);   // the box itself shows the typed text too
        // Each setText starts a search with no submit step, so the results follow whatever the box
        // holds.
        box.setText("山地俱乐部" + tag);
        waitFor(() -> text(results, "山地俱乐部" + tag) != null);
        // A query that matches nothing must clear the earlier result from the list.
        box.setText("没有这个" + tag);
        waitFor(() -> text(results, "山地俱乐部" + tag) == null);
        // Searching by the suffix alone still finds the club, so a part of the name is enough to
        // match.
        box.setText(tag);
        waitFor(() -> text(results, "山地俱乐部" + tag) != null);
        click(row(text(results, "山地俱乐部" + tag)));
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(RecClubDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(cid, open.getStringExtra("id"));
    }

    @Test
    public void outsiderSeesMomentsAndAppliesToJoin() throws Exception {
        String owner = register("会长甲", newMobile());
        // club/create answers the new club's cid in the "msg" field.
        String cid = api("club/create", "uid", owner, "name", "外看车队", "location", "深圳", "desc", "周末骑行")
                .get("msg").getAsString();
        // Publishing takes only the owner's uid, yet the text must show on the club page the
        // outsider opens.
        api("dynamic/publish", "uid", owner, "content", "今天骑了八十公里");
        User me = newUser("申请骑手");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecClubDetailActivity.class)
                .putExtra("id", cid).putExtra("name", "外看车队").putExtra("logo", "img/logo.png");
        Activity page = Robolectric.buildActivity(RecClubDetailActivity.class, intent).setup().get();
        waitFor(() -> text(page, "今天骑了八十公里") != null);
        assertEquals("外看车队", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        // A non-member tapping the member list gets a toast instead of the list.
        click(page.findViewById(R.id.tv_member));
        assertEquals("只有俱乐部会员才可以查看", ShadowToast.getTextOfLatestToast());
        click(page.findViewById(R.id.tv_join_club));
        // The toast is awaited because it shows only after the server answers the application.
        waitFor(() -> "申请已经提交，请等待管理员回复".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject logs = api("club/getApplyLogs", "cid", cid);
        // The first apply log entry holds the current user's uid, so the application was stored
        // for this user.
        assertEquals(me.getUid(), logs.getAsJsonArray("data").get(0).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void joiningNeedsNoClubAndOneOpenApplication() throws Exception {
        String owner = register("会长庚", newMobile());
        String cid = api("club/create", "uid", owner, "name", "规则车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        newUser("自由骑手");
        Activity page = Robolectric.buildActivity(RecClubDetailActivity.class, outside(cid)).setup().get();
        click(page.findViewById(R.id.tv_join_club));
        waitFor(() -> "申请已经提交，请等待管理员回复".equals(ShadowToast.getTextOfLatestToast()));
        // A second click while the first application is pending is refused with a different toast,
        // and only one log entry exists afterwards.
        click(page.findViewById(R.id.tv_join_club));
        waitFor(() -> "已经申请过了，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, api("club/getApplyLogs", "cid", cid).getAsJsonArray("data").size());

        String mobile = newMobile();
        String other = register("别队队员", mobile);
        // This user creates a club and so already belongs to one; the join button is then hidden
        // for them on someone else's club page.
        api("club/create", "uid", other, "name", "另一车队", "location", "深圳", "desc", "简介");
        logIn(mobile, "secret1");
        // A new activity is built after logging in so the button's visibility reflects the user
        // now logged in.
        Activity seen = Robolectric.buildActivity(RecClubDetailActivity.class, outside(cid)).setup().get();
        assertEquals(View.GONE, seen.findViewById(R.id.tv_join_club).getVisibility());
    }

    @Test
    public void acceptingExpiresOnceTheApplicantJoinedAnotherClub() throws Exception {
        String mobile = newMobile();
        String owner = register("会长辛", mobile);
        String cid = api("club/create", "uid", owner, "name", "慢一步车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        String otherOwner = register("会长壬", newMobile());
        String otherCid = api("club/create", "uid", otherOwner, "name", "快一步车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        String applicant = register("两头申请", newMobile());
        // The applicant applies to the first club, then joins the second before the first owner
        // answers.
        api("club/apply", "uid", applicant, "cid", cid);
        ClubAdminTest.join(applicant, otherCid, otherOwner);
        logIn(mobile, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_club));
        // The owner's club must be in the local database before the apply list opens; opening the
        // club tab on the main screen is what stores it.
        waitFor(() -> DataManager.getDataBaseManager().findClubByCid(cid) != null);
        Activity applies = Robolectric.buildActivity(ClubApplyListActivity.class).setup().get();
        waitFor(() -> text(applies, "两头申请") != null);
        TextView accept = (TextView) row(text(applies, "两头申请")).findViewById(R.id.tv_accept);
        click(accept);
        // Accepting an applicant who already joined another club turns the button text to the
        // expired label instead of moving them, and the server still shows their cid as the other
        // club.
        waitFor(() -> "已失效".equals(accept.getText().toString()));
        assertEquals(otherCid, api("user/userInfo", "uid", applicant).getAsJsonObject("info").get("cid").getAsString());
    }

    @Test
    public void memberLeavesInsteadOfDissolvingAndTheTabTurnsBack() throws Exception {
        String owner = register("会长癸", newMobile());
        String cid = api("club/create", "uid", owner, "name", "留不住车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        String mobile = newMobile();
        String uid = register("要走的队员", mobile);
        ClubAdminTest.join(uid, cid, owner);
        logIn(mobile, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_club));
        waitFor(() -> DataManager.getDataBaseManager().findClubByCid(cid) != null);
        // The avatar starts the detail screen for a result; Robolectric only records that intent,
        // so open builds the screen from it.
        click(ClubAdminTest.clubTab(main).getView().findViewById(R.id.civ_club_avatar));
        ShadowActivity.IntentForResult detailFor = shadowOf(main).getNextStartedActivityForResult();
        Activity detail = open(detailFor.intent);
        // For a plain member the option shows the leave text, and the settings and apply rows are
        // hidden.
        assertEquals("退出俱乐部", ((TextView) detail.findViewById(R.id.tv_option)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_setting).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_apply).getVisibility());
        click(detail.findViewById(R.id.tv_option));
        // Leaving goes through a confirmation dialog before any request is sent.
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("退出俱乐部成功", ShadowToast.getTextOfLatestToast());
        // Both the local user record and the server record now hold cid "0", the value for
        // belonging to no club.
        assertEquals("0", DataManager.getDataBaseManager().findUserByUid(uid).getCid());
        assertEquals("0", api("user/userInfo", "uid", uid).getAsJsonObject("info").get("cid").getAsString());
        // The club still answers retcode 200, so a member leaving did not dissolve it.
        assertEquals(200, api("club/getInfo", "cid", cid).get("retcode").getAsInt());
        // Robolectric does not pass results between activities on its own, so the detail screen's
        // result code and intent are handed to main by hand.
        shadowOf(main).receiveResult(detailFor.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After the result, main shows pager page 3.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        // The club tab's view is rebuilt and must come to contain fab_create once the user has no
        // club.
        waitFor(() -> ClubAdminTest.clubTab(main).getView() != null
                && ClubAdminTest.clubTab(main).getView().findViewById(R.id.fab_create) != null);
    }

    @Test
    public void memberTabPagesMomentsOnAfterAFailureAndARefresh() throws Exception {
        String mobile = newMobile();
        String owner = register("会长子", mobile);
        api("club/create", "uid", owner, "name", "翻页车队", "location", "深圳", "desc", "简介");
        // Eleven moments give one full page of ten and one more on page two.
        for (int i = 1; i <= 11; i++) api("dynamic/publish", "uid", owner, "content", "第" + i + "条");
        logIn(mobile, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.rb_club));
        waitFor(() -> ClubAdminTest.clubTab(main).getView() != null);
        XRecyclerView moments = (XRecyclerView) ClubAdminTest.clubTab(main).getView().findViewById(R.id.rv_moments);
        // The eleventh moment shows before any scroll, so the newest moments come first and the
        // first one is on page two.
        waitFor(() -> row(moments, "第11条") != null);
        offline(() -> { scrollToEnd(moments); return null; });
        assertFalse(loading(moments));
        scrollToEnd(moments);
        waitFor(() -> row(moments, "第1条") != null);
        moments.refresh();   // paging starts again after a refresh
        finishRequests();
        assertNull(row(moments, "第1条"));
        scrollToEnd(moments);
        waitFor(() -> row(moments, "第1条") != null);
    }

    @Test
    public void memberLeavesFromTheDetailScreenBeforeTheClubIsKnownHere() throws Exception {
        String owner = register("会长子", newMobile());
        String cid = api("club/create", "uid", owner, "name", "未载车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        String mobile = newMobile();
        String uid = register("未载队员", mobile);
        ClubAdminTest.join(uid, cid, owner);
        logIn(mobile, "secret1");
        // The detail screen is opened directly, without visiting the club tab, so the club was
        // never loaded on this device; leaving must still reach the server.
        Activity detail = Robolectric.buildActivity(ClubDetailActivity.class).setup().get();
        click(detail.findViewById(R.id.tv_option));
        confirm();
        waitFor(detail::isFinishing);
        assertEquals("0", api("user/userInfo", "uid", uid).getAsJsonObject("info").get("cid").getAsString());
    }

    @Test
    public void createFormsRefuseEmptyFields() throws Exception {
        newUser("空表骑手");
        Activity club = Robolectric.buildActivity(CreateClubActivity.class).setup().get();
        // An empty form is refused with a toast naming the first missing field.
        click(club.findViewById(R.id.ll_create));
        assertEquals("请输入俱乐部名称", ShadowToast.getTextOfLatestToast());
        click(club.findViewById(R.id.rl_name));
        ClubAdminTest.edit(club, "只有名字的车队");
        click(club.findViewById(R.id.ll_create));
        assertEquals("请输入俱乐部所在的位置，可以输入您的当前位置", ShadowToast.getTextOfLatestToast());
        // A server search for the name finds nothing, so the refused form sent no create request.
        assertEquals(0, api("club/search", "keyword", "只有名字的车队").getAsJsonArray("data").size());

        Activity act = Robolectric.buildActivity(CreateActActivity.class).setup().get();
        // The activity form checks its fields in the same way, name first and start time next.
        click(act.findViewById(R.id.tv_publish));
        assertEquals("活动名称不能为空！", ShadowToast.getTextOfLatestToast());
        click(act.findViewById(R.id.tr_name));
        ClubAdminTest.edit(act, "只有名字的活动");
        click(act.findViewById(R.id.tv_publish));
        assertEquals("请设置活动开始时间！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsPageByTenAndStopAtTheEnd() throws Exception {
        String tag = newMobile().substring(6);
        for (int i = 1; i <= 11; i++) club("珠海" + i + "队" + tag, "珠海");
        club("深圳队" + tag, "深圳");
        newUser("翻页骑手");
        Activity dir = Robolectric.buildActivity(ClubActivity.class).setup().get();
        // The located tab loads the default city's club first, so that load has finished before
        // locate changes the city.
        click(dir.findViewById(R.id.tv_loc));
        waitFor(() -> text(dir, "深圳队" + tag) != null);
        locate("广东省", "珠海市");
        XRecyclerView clubs = (XRecyclerView) dir.findViewById(R.id.rv_loc_club);
        clubs.refresh();
        // Twelve items are the header, ten clubs and the footer.
        waitFor(() -> text(dir, "珠海11队" + tag) != null && clubs.getAdapter().getItemCount() == 1 + 10 + 1);
        scrollToEnd(clubs);
        // The second page adds only the eleventh club, giving 1 + 11 + 1 = 13 items.
        waitFor(() -> clubs.getAdapter().getItemCount() == 1 + 11 + 1);
        scrollToEnd(clubs);
        waitFor(() -> text(dir, "没有更多了") != null);

        String owner = register("话痨会长", newMobile());
        String cid = api("club/create", "uid", owner, "name", "话多车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        // A second club whose owner never publishes must show a toast on its page instead of an
        // empty list.
        String quiet = api("club/create", "uid", register("安静会长", newMobile()), "name", "安静车队", "location", "深圳", "desc", "简介")
                .get("msg").getAsString();
        for (int i = 1; i <= 12; i++) api("dynamic/publish", "uid", owner, "content", "第" + i + "条");
        Robolectric.buildActivity(RecClubDetailActivity.class, outside(quiet)).setup();
        waitFor(() -> "没有内容".equals(ShadowToast.getTextOfLatestToast()));

        Activity page = Robolectric.buildActivity(RecClubDetailActivity.class, outside(cid)).setup().get();
        XRecyclerView list = (XRecyclerView) page.findViewById(R.id.rv_club);
        // The moments list has two leading rows, so page one counts 2 + 10 + 1 = 13 and after page
        // two 2 + 12 + 1 = 15.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 10 + 1);
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 12 + 1);
        scrollToEnd(list);
        waitFor(() -> text(page, "没有更多了") != null);
        // A scroll past the last page adds nothing: the count stays 15.
        assertEquals(2 + 12 + 1, list.getAdapter().getItemCount());
    }

    // ---- helpers ----

    static Intent outside(String cid) {
        // The extras carry the cid, a display name and a logo path; the screen reads the club id
        // from "id".
        return new Intent(RuntimeEnvironment.getApplication(), RecClubDetailActivity.class).putExtra("id", cid).putExtra("name", "车队")
                .putExtra("logo", "img/logo.png");
    }

    /** A club made on the server by a new owner; answers its cid. */
    static String club(String name, String location) throws Exception {
        // Every call registers a new owner with a fresh mobile number, so one test can create many
        // clubs.
        String owner = register("会长" + name, newMobile());
        return api("club/create", "uid", owner, "name", name, "location", location, "desc", name + "简介").get("msg").getAsString();
    }

    /** A GPS fix whose address (through the location stand-in's Geocoder) is in province/city. */
    static void locate(String province, String city) throws Exception {
        // The private field of the wrapper held by the application is read by reflection to reach
        // the LocationClient inside it.
        Field f = LocationClientWrapper.class.getDeclaredField("locationClient");
        f.setAccessible(true);
        LocationClient client = (LocationClient) f.get(AppBaseApplication.getLocationClient());
        // The client's own private Geocoder is the one whose shadow is given the address.
        Field g = LocationClient.class.getDeclaredField("geocoder");
        g.setAccessible(true);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        // The shadow Geocoder answers reverse lookups with this single address; a null city leaves
        // the locality unset.
        shadowOf((Geocoder) g.get(client)).setFromLocation(Collections.singletonList(address));
        // Advancing six seconds of simulated time runs delayed tasks already queued on the main
        // looper before the new fix arrives.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The coordinates stay the same on every call; the city comes only from the Geocoder's
        // answer.
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        // The fix gets the current wall-clock and elapsed-realtime stamps.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is delivered to listeners registered with the LocationManager service.
        shadowOf(lm).simulateLocation(fix);
        // Idling the main looper runs the callbacks posted for the fix, so the new city is in
        // place when locate returns.
        shadowOf(getMainLooper()).idle();
    }
}
