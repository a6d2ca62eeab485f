/*
 * End-to-end Robolectric tests of the riding-circle features: the feed, article list and page,
 * recommended activities and sign-up, moment detail with likes, comments and follows, publishing,
 * share history, banner links, the image pickers and club pages. Each test sets up its data
 * through the server API, drives real activities by clicks, touches and scrolls, then checks both
 * the screens and what the API stores afterwards. Results between screens are carried by hand: the
 * started intent is read from the shadow, the target activity is built from it, and its result is
 * passed back with receiveResult. Network failures are made by running a step inside offline or
 * serverError and then checking that the spinner ended and that the retried page arrives.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.common.ImageGridActivity;
import com.valmetec.yourbike.module.common.ImagePickerActivity;
import com.valmetec.yourbike.module.discover.activity.ActDetailsActivity;
import com.valmetec.yourbike.module.discover.routeplan.ShareHistoryActivity;
import com.valmetec.yourbike.module.main.MainActivity;
import com.valmetec.yourbike.module.main.PubDynamicActivity;
import com.valmetec.yourbike.module.main.fragment.MyFragment;
import com.valmetec.yourbike.module.main.fragment.RidingCircleFragment;
import com.valmetec.yourbike.module.personal.RouteHistoryActivity;
import com.valmetec.yourbike.widget.TextViewWithIcon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The riding-circle tab, articles, activities, moments, publishing, share history and the image pickers. */
public class RidingCircleTest extends AppTestCase {

    /**
     * Set by openFeed and by the offline start in failedLoadsEndAndTheFailedPageComesNext;
     * feedFragment, myTab and next(main, ...) read it, so they only work after one of those has
     * run.
     */
    private MainActivity main;

    // Job 1: the feed fills its banner, articles, activities and moments; load more appends, a pull reloads.
    @Test
    public void feedShowsBannerArticlesActivitiesAndMomentsAndPages() throws Exception {
        newUser("圈友甲");
        String other = register("圈友乙", newMobile());
        // Eleven moments from a second user, so the feed has more than its first page holds.
        for (int i = 1; i <= 11; i++) api("dynamic/publish", "uid", other, "content", "晨骑" + i, "location", "深圳");
        XRecyclerView feed = openFeed();
        assertEquals(2, ((ViewPager) feed.findViewById(R.id.vp_banner)).getAdapter().getCount());
        assertTrue(texts(feed).contains("夏季骑行补水指南"));
        assertTrue(((ViewPager) feed.findViewById(R.id.vp_activity)).getAdapter().getCount() > 0);
        // texts gives whole strings and List.contains compares them exactly, so "晨骑11" does not
        // count as a match for "晨骑1".
        assertTrue(texts(feed).contains("晨骑11"));
        // The oldest moment being missing proves the first load stopped short of the end and
        // paging is needed.
        assertFalse(texts(feed).contains("晨骑1"));

        // the scroll ends at the bottom: the next page comes below
        scrollToEnd(feed);
        waitFor(() -> texts(feed).contains("晨骑1"));

        // pulling down reloads: a newer moment comes first
        api("dynamic/publish", "uid", other, "content", "夜骑", "location", "深圳");
        // The pull starts a fresh first page, where the new moment is placed ahead of the older
        // ones.
        pull(feed);
        waitFor(() -> texts(feed).contains("夜骑"));
        // and paging starts again after it: the next page is page 1
        scrollToEnd(feed);
        // The new moment pushes the older ones down, so 晨骑2 is no longer on the reloaded first
        // page; its return after one scroll shows that load-more restarted from page 1 and did not
        // continue the old page count.
        waitFor(() -> texts(feed).contains("晨骑2"));
    }

    // Job 2: "more" lists the articles; a row opens the article page.
    @Test
    public void articleListOpensArticle() throws Exception {
        newUser("读者");
        XRecyclerView feed = openFeed();
        // The "more" link sits in the parent of the article list, not in the list itself.
        click(((View) feed.findViewById(R.id.rv_article).getParent()).findViewById(R.id.tv_more));
        ArticleListActivity list = open(ArticleListActivity.class, next(main, ArticleListActivity.class));
        assertEquals("精选文章", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_article_more);
        waitFor(() -> texts(rows).contains("链条保养三步走"));
        click(row(rows, "链条保养三步走"));
        Intent read = next(list, ArticleDetailActivity.class);
        String url = read.getStringExtra("url");
        // Only the prefix is checked; the id after it depends on the server's data.
        assertTrue(url.startsWith("http://203.0.113.10:6533/article/view?id="));
        ArticleDetailActivity page = open(ArticleDetailActivity.class, read);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Asks the server directly for the same path and query, because the web view shadow
        // records the URL but loads nothing.
        assertTrue(served(url).contains("<h2>链条保养三步走</h2>"));
    }

    // Job 3: recommended activities; sign up and quit change the joiners the next load shows; photos open the browser.
    @Test
    public void activitySignUpAndQuit() throws Exception {
        User me = newUser("报名者");
        XRecyclerView feed = openFeed();
        // The activity pager's "more" link is two levels up, in its grandparent view.
        click(((View) feed.findViewById(R.id.vp_activity).getParent().getParent()).findViewById(R.id.tv_more));
        RecActivityActivity acts = open(RecActivityActivity.class, next(main, RecActivityActivity.class));
        RecyclerView rows = (RecyclerView) acts.findViewById(R.id.rv_rec_activity);
        // Lets the first page's request answer before checking for the operator's activity.
        finishRequests();
        // Activities that clubs published in other tests come first: load on until the operator's one shows.
        for (int page = 0; page < 5 && !texts(rows).contains("深圳湾环湾骑行"); page++) {
            scrollToEnd(rows);
            finishRequests();
        }
        click(row(rows, "深圳湾环湾骑行"));
        Intent detailIntent = next(acts, ActDetailsActivity.class);
        ActDetailsActivity detail = open(ActDetailsActivity.class, detailIntent);
        TextView join = (TextView) detail.findViewById(R.id.tv_join);
        // The location arrives with the detail load; waiting for it makes sure the join button
        // already shows the loaded state.
        waitFor(() -> "深圳湾公园日出剧场".equals(((TextView) detail.findViewById(R.id.tv_location)).getText().toString()));
        assertEquals("报名", join.getText().toString());

        click(join);
        // Sign-up asks for confirmation in a dialog first.
        confirm();
        waitFor(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView joiners = (RecyclerView) detail.findViewById(R.id.rv_joiner);
        waitFor(() -> joiners.getAdapter().getItemCount() > 0);
        assertTrue(joinerUids(detailIntent.getStringExtra("id")).contains(me.getUid()));
        // A second screen on the same intent loads the activity again, so the button text comes
        // from the server's joiner list, not from the first screen's local change.
        ActDetailsActivity again = open(ActDetailsActivity.class, detailIntent);
        waitFor(() -> "退出活动".equals(((TextView) again.findViewById(R.id.tv_join)).getText().toString()));

        click(again.findViewById(R.id.tv_join));
        confirm();
        waitFor(() -> "退出活动成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's joiner list is polled, because the quit request answers asynchronously.
        waitFor(() -> !joinerUids(detailIntent.getStringExtra("id")).contains(me.getUid()));
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_joiner)).getAdapter().getItemCount() == 0);
        assertEquals("报名", ((TextView) again.findViewById(R.id.tv_join)).getText().toString());

        // after the reloads, a photo opens the full-screen browser over the window with the activity's one photo
        RecyclerView photos = (RecyclerView) again.findViewById(R.id.rv_images);
        // Lays the photo list out so it has a child to tap; an unlaid RecyclerView has none.
        layout(photos, 600);
        ViewGroup window = (ViewGroup) again.getWindow().getDecorView();
        int before = window.getChildCount();
        click(photos.getChildAt(0).findViewById(R.id.iv_img));
        // The full-screen browser is added as a new child of the window's decor view, so exactly
        // one more child shows it opened.
        assertEquals(before + 1, window.getChildCount());
        // The new child sits at the old count's index, and its first child is the browser's pager.
        ViewPager browser = (ViewPager) ((ViewGroup) window.getChildAt(before)).getChildAt(0);
        assertEquals(1, browser.getAdapter().getCount());
    }

    // Job 4: a moment: text, photos, like, comment, reply under the comment, follow; all show on the next load.
    @Test
    public void momentLikeCommentReplyAndFollow() throws Exception {
        User me = newUser("评论者");
        String author = register("作者丙", newMobile());
        api("dynamic/publish", "uid", author, "content", "海边日落", "location", "深圳",
                "imageNames[]", "sea.png", "images[]", java.util.Base64.getEncoder().encodeToString(png()));
        XRecyclerView feed = openFeed();
        click(row(feed, "海边日落"));
        Intent intent = next(main, MomentDetailActivity.class);
        MomentDetailActivity moment = open(MomentDetailActivity.class, intent);
        RecyclerView list = (RecyclerView) moment.findViewById(R.id.rv_moment_detail);
        waitFor(() -> texts(list).contains("海边日落"));
        assertTrue(texts(list).contains("作者丙"));
        assertEquals(1, ((RecyclerView) moment.findViewById(R.id.rv_pics)).getAdapter().getItemCount());

        TextViewWithIcon like = (TextViewWithIcon) moment.findViewById(R.id.tv_like);
        click(like);
        waitFor(() -> "已赞".equals(like.getText()));
        click(moment.findViewById(R.id.tv_focus));
        // The follow control is hidden once the follow succeeds.
        waitFor(() -> moment.findViewById(R.id.tv_focus).getVisibility() == View.GONE);

        EditText box = (EditText) moment.findViewById(R.id.et_box);
        box.setText("真美");
        click(moment.findViewById(R.id.tv_send));
        waitFor(() -> texts(list).contains("真美"));
        click(row(list, "真美").findViewById(R.id.iv_reply));
        // Tapping the reply icon on a comment turns the next send into a reply, shown by the hint
        // naming that comment's writer.
        assertEquals("回复:评论者", box.getHint().toString());
        box.setText("谢谢夸奖");
        click(moment.findViewById(R.id.tv_send));
        // The reply shows inside the comment's own row, not as a new top-level row.
        waitFor(() -> texts(row(list, "真美")).contains("谢谢夸奖"));
        // after the reply is sent, a plain comment goes to the moment again
        box.setText("还想再去");
        click(moment.findViewById(R.id.tv_send));
        waitFor(() -> texts(list).contains("还想再去"));
        // Three texts were sent but two are counted: the API's top-level comment list holds the
        // two plain comments, and the reply sits under its comment.
        assertEquals(2, api("ridingCircle/comment", "id", intent.getStringExtra("id")).getAsJsonArray("data").size());

        MomentDetailActivity again = open(MomentDetailActivity.class, intent);
        RecyclerView list2 = (RecyclerView) again.findViewById(R.id.rv_moment_detail);
        waitFor(() -> texts(list2).contains("真美") && texts(row(list2, "真美")).contains("谢谢夸奖"));
        // A new screen on the same intent reads like and follow state from the server, so these
        // checks show both were stored.
        assertEquals("已赞", ((TextViewWithIcon) again.findViewById(R.id.tv_like)).getText());
        assertEquals(View.GONE, again.findViewById(R.id.tv_focus).getVisibility());
        // The new user follows exactly one person, the author.
        assertEquals(1, api("userRelation/getFocus", "uid", me.getUid()).getAsJsonArray("data").size());
    }

    // Job 5: publish text, a picked photo and a ride record; it is stored and the feed shows it.
    @Test
    public void publishMomentWithPhotoAndRide() throws Exception {
        User me = newUser("晒单人");
        // A saved ride for the user, so the ride picker has a row to pick.
        api("routeHistory/save", "uid", me.getUid(), "name", "周末环湖", "distance", "12.5", "stime", "3600");
        putPicture("lake.png");
        XRecyclerView feed = openFeed();
        click(main.findViewById(R.id.ib_menu));
        ShadowActivity.IntentForResult pubFor = shadowOf(main).getNextStartedActivityForResult();
        // The publish screen is started for a result with request code 102.
        assertEquals(102, pubFor.requestCode);
        PubDynamicActivity pub = open(PubDynamicActivity.class, pubFor.intent);
        ((EditText) pub.findViewById(R.id.et_content)).setText("环湖一圈");

        RecyclerView photos = (RecyclerView) pub.findViewById(R.id.rv_photos);
        pickPhoto(pub, photos);
        assertEquals(2, photos.getAdapter().getItemCount());

        click(pub.findViewById(R.id.rl_add_route_history));
        ShadowActivity.IntentForResult rideFor = shadowOf(pub).getNextStartedActivityForResult();
        // The ride list is opened in pick mode by the boolean "select" extra.
        assertTrue(rideFor.intent.getBooleanExtra("select", false));
        RouteHistoryActivity rides = open(RouteHistoryActivity.class, rideFor.intent);
        RecyclerView rideRows = (RecyclerView) rides.findViewById(R.id.rv_route_history);
        waitFor(() -> texts(rideRows).contains("周末环湖"));
        click(row(rideRows, "周末环湖"));
        // Robolectric does not route results between activities, so the ride screen's result is
        // handed to the publish screen by hand.
        shadowOf(pub).receiveResult(rideFor.intent, shadowOf(rides).getResultCode(), shadowOf(rides).getResultIntent());
        assertEquals("周末环湖", ((TextView) pub.findViewById(R.id.tv_name)).getText().toString());

        click(pub.findViewById(R.id.tv_publish));
        waitFor(pub::isFinishing);
        // The publish screen reports "update" in its result when it closes after a successful
        // post.
        assertTrue(shadowOf(pub).getResultIntent().getBooleanExtra("update", false));
        // The first entry of the user's list is read as the newest moment.
        JsonElement mine = api("dynamic/listByUser", "uid", me.getUid()).getAsJsonArray("data").get(0);
        assertEquals("环湖一圈", mine.getAsJsonObject().get("content").getAsString());
        // The stored image gets a new numeric name under upload/, not the picked file's name.
        assertTrue(mine.getAsJsonObject().get("images").getAsString().matches("upload/\\d+\\.png"));
        // The ride picked above is stored as a non-empty rid.
        assertNotEquals("", mine.getAsJsonObject().get("rid").getAsString());
        pull(feed);
        waitFor(() -> texts(feed).contains("环湖一圈"));
    }

    // Job 6: share history from the My tab: own moments with like, comment and delete.
    @Test
    public void shareHistoryLikeCommentAndDelete() throws Exception {
        User me = newUser("分享者");
        api("dynamic/publish", "uid", me.getUid(), "content", "第一次晒单", "location", "深圳");
        api("dynamic/publish", "uid", me.getUid(), "content", "第二次晒单", "location", "深圳");
        openFeed();
        click(main.findViewById(R.id.rb_my));
        // The My tab's fragment and view appear only after the tab switch, so myTab is polled
        // until both exist.
        waitFor(() -> myTab() != null && myTab().getView() != null);
        click(myTab().getView().findViewById(R.id.rl_shares));
        ShareHistoryActivity history = open(ShareHistoryActivity.class, next(main, ShareHistoryActivity.class));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_share_history);
        waitFor(() -> texts(list).contains("第二次晒单") && texts(list).contains("第一次晒单"));

        TextViewWithIcon like = (TextViewWithIcon) row(list, "第二次晒单").findViewById(R.id.tv_like);
        click(like);
        waitFor(() -> "已赞".equals(like.getText()));
        click(row(list, "第二次晒单").findViewById(R.id.tv_comment));
        // The comment box opens as a popup window, found as the latest one the application shadow
        // recorded.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("再接再厉");
        click(popup.getContentView().findViewById(R.id.tv_send));
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(list).contains("再接再厉"));
        JsonArray mine = api("dynamic/listByUser", "uid", me.getUid()).getAsJsonArray("data");
        // Index 0 of listByUser is the later post, the one that was liked, so the list comes
        // newest first.
        assertEquals(me.getUid(), mine.get(0).getAsJsonObject().getAsJsonArray("likes").get(0).getAsJsonObject().get("uid").getAsString());
        assertEquals("再接再厉", mine.get(0).getAsJsonObject().getAsJsonArray("comments").get(0).getAsJsonObject().get("content").getAsString());

        click(row(list, "第一次晒单").findViewById(R.id.tv_delete));
        // Deleting asks for confirmation; the positive button agrees.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> !texts(list).contains("第一次晒单"));
        // Only the later moment remains.
        assertEquals(1, api("dynamic/listByUser", "uid", me.getUid()).getAsJsonArray("data").size());
    }

    // Job 7: a banner tap opens its link in the web screen, which loads it.
    @Test
    public void bannerOpensLinkInWebScreen() throws Exception {
        newUser("看广告的人");
        XRecyclerView feed = openFeed();
        // The pager's first laid-out child is the first banner.
        click(((ViewPager) feed.findViewById(R.id.vp_banner)).getChildAt(0));
        Intent web = next(main, ArticleDetailActivity.class);
        // The banner's link is handed to the same web screen that shows articles.
        assertEquals("http://203.0.113.10:6533/store/index.html", web.getStringExtra("url"));
        ArticleDetailActivity page = open(ArticleDetailActivity.class, web);
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The web screen keeps its toolbar shown for a banner link.
        assertTrue(page.findViewById(R.id.toolbar).isShown());
        assertTrue(served(web.getStringExtra("url")).contains("<html"));
    }

    // Job 8: the image picker screen picks and crops; the image grid screen hands back the tapped picture.
    @Test
    public void imagePickerPicksAndCropsAndImageGridReturnsPath() throws Exception {
        newUser("选图的人");
        String path = putPicture("hill.png");
        ImagePickerActivity picker = open(ImagePickerActivity.class, null);
        RecyclerView cells = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // On an empty picker screen, cell 0 is the add cell that opens the picker.
        pickPhoto(picker, cells);
        assertEquals(1, cells.getAdapter().getItemCount());

        layout(cells, 400);
        // Tapping the picked image opens the crop screen for a result.
        click(cells.getChildAt(0));
        ShadowActivity.IntentForResult cropFor = shadowOf(picker).getNextStartedActivityForResult();
        Activity crop = open(com.lzy.imagepicker.ui.ImageCropActivity.class, cropFor.intent);
        // The crop screen's first content child is tapped to confirm the crop.
        click(((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0));
        shadowOf(picker).receiveResult(cropFor.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ArrayList<?> cropped = (ArrayList<?>) shadowOf(crop).getResultIntent().getSerializableExtra("extra_image_items");
        String croppedPath = ((com.lzy.imagepicker.bean.ImageItem) cropped.get(0)).path;
        assertNotEquals(path, croppedPath);
        assertTrue(new File(croppedPath).length() > 0);

        ImageGridActivity images = open(ImageGridActivity.class, null);
        GridView gridView = find(images.findViewById(android.R.id.content), GridView.class);
        layout(gridView, 800);
        // performItemClick runs the grid's item listener as a tap would.
        gridView.performItemClick(gridView.getChildAt(0), 0, 0);
        assertTrue(images.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(images).getResultCode());
        // The grid screen ends at once with RESULT_OK and the tapped picture's path.
        assertEquals(path, shadowOf(images).getResultIntent().getStringExtra("path"));
    }

    // Rules: the article list stops loading more after an empty page, and a failed load-more ends; like then unlike leaves no like.
    @Test
    public void emptyPageStopsLoadMoreAndLikeTogglesOff() throws Exception {
        User me = newUser("规则甲");
        ArticleListActivity list = open(ArticleListActivity.class, null);
        XRecyclerView rows = (XRecyclerView) list.findViewById(R.id.rv_article_more);
        waitFor(() -> texts(rows).contains("链条保养三步走"));
        // a load-more without network ends and tells so
        offline(() -> { scrollToEnd(rows); return null; });
        assertFalse(loading(rows));
        assertEquals("刷新失败", ShadowToast.getTextOfLatestToast());
        // The retried load-more asks for the failed page again, which is empty here, and the list
        // reports there are no more.
        scrollToEnd(rows);
        waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        // After "no more", a further scroll must start no request, so the toast count must not
        // grow.
        int shown = ShadowToast.shownToastCount();
        scrollToEnd(rows);
        // Idles the main looper fifty times, twenty ms apart, so any late answer would have shown
        // its toast before the count is checked.
        for (int i = 0; i < 50; i++, Thread.sleep(20)) shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown, ShadowToast.shownToastCount());
        // The adapter count minus two is asserted to be three, the number of articles the list
        // holds.
        assertEquals(3, rows.getAdapter().getItemCount() - 2);

        String author = register("规则乙", newMobile());
        api("dynamic/publish", "uid", author, "content", "点赞再取消", "location", "深圳");
        String id = api("dynamic/listByUser", "uid", author).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // The moment screen is opened straight from its id.
        MomentDetailActivity moment = open(MomentDetailActivity.class, new Intent().putExtra("id", id));
        TextViewWithIcon like = (TextViewWithIcon) moment.findViewById(R.id.tv_like);
        waitFor(() -> texts(moment.findViewById(R.id.rv_moment_detail)).contains("点赞再取消"));
        click(like);
        waitFor(() -> "已赞".equals(like.getText()));
        click(like);
        waitFor(() -> "赞".equals(like.getText()));
        // The like was taken back on the server, not just in the text.
        assertEquals(0, api("ridingCircle/moment", "id", id, "uid", me.getUid()).getAsJsonObject("data").getAsJsonArray("like").size());

        // a blank comment is refused and nothing is stored
        EditText box = (EditText) moment.findViewById(R.id.et_box);
        // Only spaces count as empty and are refused before any request.
        box.setText("   ");
        click(moment.findViewById(R.id.tv_send));
        assertEquals("不能发送空的评论", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api("ridingCircle/comment", "id", id).getAsJsonArray("data").size());
    }

    // Rules: an empty post is refused; every photo removed in the preview leaves the add cell; another user's moment can't be deleted from their share history.
    @Test
    public void emptyPostRefusedAndOnlyOwnMomentsDelete() throws Exception {
        User me = newUser("规则丙");
        PubDynamicActivity pub = open(PubDynamicActivity.class, null);
        // Publishing with no text and no photo is refused by a toast and the screen stays open.
        click(pub.findViewById(R.id.tv_publish));
        assertEquals("不能发布空的动态", ShadowToast.getTextOfLatestToast());
        assertFalse(pub.isFinishing());
        assertEquals(0, api("dynamic/listByUser", "uid", me.getUid()).getAsJsonArray("data").size());

        // a picked photo removed again in the preview leaves only the add cell
        putPicture("gone.png");
        RecyclerView photos = (RecyclerView) pub.findViewById(R.id.rv_photos);
        // One photo is picked, so the list has the photo and the add cell.
        pickPhoto(pub, photos);
        layout(photos, 400);
        click(photos.getChildAt(0));
        Intent preview = shadowOf(pub).getNextStartedActivityForResult().intent;
        // The preview's answer is delivered by hand with an empty image list, as if every photo
        // was removed there.
        shadowOf(pub).receiveResult(preview, 1005, new Intent().putExtra("extra_image_items", new ArrayList<com.lzy.imagepicker.bean.ImageItem>()));
        // Only the add cell is left.
        assertEquals(1, photos.getAdapter().getItemCount());

        String other = register("规则丁", newMobile());
        api("dynamic/publish", "uid", other, "content", "别人的动态", "location", "深圳");
        // The share history is opened for another user's uid, which shows their moments with the
        // delete control.
        ShareHistoryActivity history = open(ShareHistoryActivity.class, new Intent().putExtra("uid", other));
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_share_history);
        waitFor(() -> texts(list).contains("别人的动态"));
        click(row(list, "别人的动态").findViewById(R.id.tv_delete));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The server refuses deleting another user's moment, and the screen reports failure.
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        // The row stays on screen and the moment stays stored.
        assertTrue(texts(list).contains("别人的动态"));
        assertEquals(1, api("dynamic/listByUser", "uid", other).getAsJsonArray("data").size());
    }

    // Failures: a load without network ends its spinner, the feed still shows, and the page that failed comes next.
    @Test
    public void failedLoadsEndAndTheFailedPageComesNext() throws Exception {
        User me = newUser("断网者");
        // Builds the main screen with no network, so its first feed load fails.
        offline(() -> main = Robolectric.buildActivity(MainActivity.class).setup().get());
        View page = feedFragment().getView();
        // The feed page must still be visible after that failed first load.
        assertEquals(View.VISIBLE, page.getVisibility());
        XRecyclerView feed = (XRecyclerView) page.findViewById(R.id.rv_riding_circle);
        pull(feed);
        // An online pull reloads the banner and its two items.
        waitFor(() -> ((ViewPager) feed.findViewById(R.id.vp_banner)).getAdapter().getCount() == 2);
        offline(() -> { pull(feed); return null; });
        // An offline pull must end its refresh spinner.
        assertFalse(loading(feed));

        // A suffix from a fresh mobile number keeps these names apart from activities made in
        // other tests or runs.
        String tag = newMobile().substring(6), first = "夜骑1期" + tag;
        // Thirteen activities, so the oldest, first, lies beyond the first page.
        for (int i = 1; i <= 13; i++) api("activity/publish", "uid", me.getUid(), "name", "夜骑" + i + "期" + tag);
        RecActivityActivity acts = open(RecActivityActivity.class, null);
        XRecyclerView rows = (XRecyclerView) acts.findViewById(R.id.rv_rec_activity);
        // The second-oldest shows on the first page while first does not yet.
        waitFor(() -> texts(rows).contains("夜骑2期" + tag));
        offline(() -> { scrollToEnd(rows); return null; });
        assertFalse(loading(rows));
        // After the offline failure, the next load-more asks for the same page again and so brings
        // first.
        scrollToEnd(rows);
        waitFor(() -> texts(rows).contains(first));
        // An offline refresh must end its spinner too.
        offline(() -> { rows.refresh(); return null; });
        assertFalse(loading(rows));
        // a refresh starts the paging again: the next load-more brings page 1 once more
        rows.refresh();
        // A successful refresh starts over at the first page, so first leaves the list.
        waitFor(() -> !loading(rows) && !texts(rows).contains(first));
        scrollToEnd(rows);
        // The next load-more brings page 1 again, and with it first.
        waitFor(() -> texts(rows).contains(first));
    }

    // Failures on a club's page: a server error or no network ends the loading and the page comes next; a like stays through a comment.
    @Test
    public void clubPageSurvivesFailedLoadsAndKeepsLikes() throws Exception {
        String owner = register("重试会长", newMobile());
        // The club id is read from the create call's msg field.
        String cid = api("club/create", "uid", owner, "name", "重试车队", "location", "深圳", "desc", "简介").get("msg").getAsString();
        // Eleven moments, so the oldest needs a second page.
        for (int i = 1; i <= 11; i++) api("dynamic/publish", "uid", owner, "content", "队内第" + i + "条");
        newUser("队外人");
        Activity club = open(RecClubDetailActivity.class, new Intent().putExtra("id", cid).putExtra("name", "重试车队").putExtra("logo", "img/logo.png"));
        XRecyclerView moments = (XRecyclerView) club.findViewById(R.id.rv_club);
        // The second-oldest is on the first page; the oldest is not yet loaded.
        waitFor(() -> texts(moments).contains("队内第2条"));

        TextViewWithIcon like = (TextViewWithIcon) row(moments, "队内第11条").findViewById(R.id.tv_like);
        click(like);
        waitFor(() -> "已赞".equals(like.getText()));
        click(row(moments, "队内第11条").findViewById(R.id.tv_comment));
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_comment)).setText("同去");
        click(popup.getContentView().findViewById(R.id.tv_send));
        waitFor(() -> texts(moments).contains("同去"));
        // After the comment rebinds the row, the like must still show as given.
        assertEquals("已赞", ((TextViewWithIcon) row(moments, "队内第11条").findViewById(R.id.tv_like)).getText());

        // A server error answer on load-more must end the footer's loading.
        serverError(() -> { scrollToEnd(moments); return null; });
        assertFalse(loading(moments));
        // A further offline failure, then an online retry, which must bring the page that failed.
        offline(() -> { scrollToEnd(moments); return null; });
        scrollToEnd(moments);
        waitFor(() -> texts(moments).contains("队内第1条"));
        // A server error on refresh must end the refresh spinner as well.
        serverError(() -> { moments.refresh(); return null; });
        assertFalse(loading(moments));
    }

    /** Starts the main screen and answers the riding-circle list once its first load shows it. */
    private XRecyclerView openFeed() throws Exception {
        // Runs create, start and resume, and stores the screen in main for the other helpers.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = feedFragment().getView();
        // The feed page becomes visible once its first load answers, so the wait covers that load.
        waitFor(() -> page.getVisibility() == View.VISIBLE);
        XRecyclerView feed = (XRecyclerView) page.findViewById(R.id.rv_riding_circle);
        // A 20000 px tall layout binds every loaded row at once, so text checks see them all
        // without scrolling.
        layout(feed, 20000);
        return feed;
    }

    /**
     * Finds the riding-circle tab among the main screen's fragments, failing the test when it is
     * not there.
     */
    private RidingCircleFragment feedFragment() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RidingCircleFragment) return (RidingCircleFragment) f;
        }
        throw new AssertionError("no riding circle tab");
    }

    /**
     * Returns null while the My tab's fragment is not yet added, so callers must poll it.
     */
    private MyFragment myTab() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) return (MyFragment) f;
        }
        return null;
    }

    /**
     * Builds and runs the activity up to resume; a null intent starts it without extras.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity from started last, checking it is cls. */
    private static Intent next(Activity from, Class<?> cls) {
        // Takes the oldest started intent from the shadow's queue, so each call returns the next
        // one started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when a different screen was started than the one expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The page the server answers for url's path and query (what the web view loads through the proxy). */
    private static String served(String url) throws Exception {
        // Only the path and query of url are kept; the host and port are replaced by the local
        // proxy port.
        java.net.URL u = new java.net.URL(url);
        // The proxy port comes from the http.proxyPort system property, with 6533 when it is
        // unset.
        java.net.URL local = new java.net.URL("http://127.0.0.1:" + Integer.getInteger("http.proxyPort", 6533) + u.getFile());
        try (InputStream in = local.openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Reads byte by byte until end of stream, then decodes the whole answer as UTF-8.
            for (int b; (b = in.read()) >= 0; ) out.write(b);
            return out.toString("UTF-8");
        }
    }

    private static List<String> joinerUids(String aid) throws Exception {
        List<String> uids = new ArrayList<>();
        // Reads the joiner array at the top level of the activity detail answer, not under a data
        // key.
        for (JsonElement j : api("activity/detail", "id", aid).getAsJsonArray("joiner")) uids.add(j.getAsJsonObject().get("uid").getAsString());
        return uids;
    }

    /** Taps the screen's first cell (its add cell while empty) and picks the first picture in the lzy picker stand-in. */
    private static void pickPhoto(Activity screen, RecyclerView cells) {
        // The cells need a layout before the first one can be tapped.
        layout(cells, 400);
        click(cells.getChildAt(0));
        ShadowActivity.IntentForResult pickFor = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = open(com.lzy.imagepicker.ui.ImageGridActivity.class, pickFor.intent);
        pickFirstImageAndFinish(picker);
        // The picker screen's result is passed back by hand, as Robolectric does not deliver it.
        shadowOf(screen).receiveResult(pickFor.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** In the lzy picker stand-in: taps the first picture, then "完成". */
    private static void pickFirstImageAndFinish(Activity picker) {
        // The picker's layout root is the first child of the content frame.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        GridView grid = find(root, GridView.class);
        // The grid must be laid out before its first child exists to tap.
        layout(root, 800);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Clicks every Button directly under the root once the picture is selected.
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i) instanceof Button) click(root.getChildAt(i));
    }

    /** A PNG file in the device's picture folder, which the image pickers list; answers its path. */
    private static String putPicture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes the folder when missing; its result is not checked.
        dir.mkdirs();
        File file = new File(dir, name);
        // An existing file of the same name is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        return file.getAbsolutePath();
    }



    /** Runs the action with every request answered with retcode 500, as a server in trouble answers. */
    private static void serverError(java.util.concurrent.Callable<?> action) throws Exception {
        // Binds to port 0, so the system picks a free port for each call.
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Every path answers HTTP 200 with a JSON body whose retcode is 500, so the request
            // itself succeeds and the app must handle the error code.
            byte[] body = "{\"retcode\":500,\"msg\":\"服务器错误\"}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Reads the app's shared static HTTP client by reflection, so its proxy can be pointed at
        // this server.
        java.lang.reflect.Field field = com.valmetec.lib.net.HttpUtil.class.getDeclaredField("client");
        field.setAccessible(true);
        com.loopj.android.http.AsyncHttpClient client = (com.loopj.android.http.AsyncHttpClient) field.get(null);
        client.setProxy("127.0.0.1", server.getAddress().getPort());
        try {
            action.call();
            // The requests are finished while the proxy still points here, so they all get the
            // error answer.
            finishRequests();
        } finally {
            // Puts back the proxy from the system properties the tests use, even when the action
            // throws, then stops the server at once.
            client.setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort"));
            server.stop(0);
        }
    }

    /** A finger dragging the list down by 400 px and lifting. */
    private static void pull(RecyclerView list) {
        // A pull only refreshes from the top of the list.
        list.scrollToPosition(0);
        layout(list, 1280);
        // The finger lands at y 100, moves in 40 px steps from 140 to 500, and lifts at 500: a 400
        // px drag down.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 140; y <= 500; y += 40) list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** The texts of the visible TextViews under view (laid out 720 x 20000 first when it is a list). */
    private static List<String> texts(View view) {
        // Lists are laid out tall first so all their loaded rows exist as child views.
        if (view instanceof RecyclerView) layout(view, 20000);
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Skips a hidden view and everything under it, so text in GONE or INVISIBLE views is never
        // counted.
        if (view.getVisibility() != View.VISIBLE) return;
        // EditText and Button extend TextView, so their texts are collected as well.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
