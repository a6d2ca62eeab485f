/*
 * Shows a club's page to the logged-in user: a header with the background and a circular club
 * logo, a join button, and a paged list of the club's moments. onCreate reads the user and the
 * club's name, id and logo, then calls initToolbar before initContent, because initToolbar sets
 * the content view that initContent searches. Every list load goes through fetchMoments, which
 * sends the club id, user id, page and size and hands the parsed result to a MomentsCallback. The
 * first load, pull-to-refresh and load-more each pass their own callback, and refresh and
 * load-more share pageIndex. The header's tappable entries only show a members-only toast.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.image.ImageEffectUtil;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.MomentsListAdapter;
import com.valmetec.yourbike.app.AppBaseActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.MomentListData;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.util.ImageUrlUtil;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

public class RecClubDetailActivity extends AppBaseActivity {

    /**
     * imgBackground and avatar come from the recycler header view through the generated binder in
     * initContent, not from the activity layout, so they stay null until that bind runs.
     */
    @Bind(R.id.iv_bg)
    ImageView imgBackground;
    @Bind(R.id.civ_club_avatar)
    ImageView avatar;
    private XRecyclerView recyclerView;
    private Toolbar toolbar;
    private MomentsListAdapter adapter;
    private TextView titleView;
    private ImageButton menuButton;
    private TextView rightButton;
    private TextView joinButton;
    private String clubName;

    /**
     * initToolbar inflates whatever getLayoutId returns and shows getClubName as the title, so a
     * subclass can override either one.
     */
    protected String getClubName() {
        return clubName;
    }
    protected int getLayoutId(){
        return R.layout.activity_rec_club_detail;
    }
    private User user;
    /**
     * pageIndex is the zero-based page most recently requested by the list: refresh sets it to 0,
     * and load-more raises it before the request and lowers it again when the page does not
     * arrive.
     */
    private int pageIndex = 0;


    private String clubId;
    private String clubLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id stored in preferences under "isLogin" (0 when absent) is looked up in the
        // local database. initContent and fetchMoments read this user's cid and uid, so the lookup
        // must find a user.
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));

        // clubId goes into every request and clubLogo into the logo's image URL.
        clubName = getIntent().getStringExtra("name");
        clubId = getIntent().getStringExtra("id");
        clubLogo = getIntent().getStringExtra("logo");
        // The order matters: initContent's findViewById calls only work after initToolbar has set
        // the content view.
        initToolbar();
        initContent();
    }

    private void initToolbar() {
        View view = getLayoutInflater().inflate(getLayoutId(),null);
        setContentView(view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        menuButton = (ImageButton) view.findViewById(R.id.ib_menu);
        rightButton = (TextView) view.findViewById(R.id.tv_right_btn);
        titleView.setText(getClubName());
        // Clearing the toolbar title leaves the club name showing only in tv_title; the navigation
        // icon then acts as back.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.icon_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initContent() {
        adapter = new MomentsListAdapter(RecClubDetailActivity.this, user.getCid(), user.getUid());
        recyclerView = (XRecyclerView) findViewById(R.id.rv_club);
        joinButton = (TextView) findViewById(R.id.tv_join_club);

        // The join button stays visible only when the user's cid equals "0"; any other cid hides
        // it.
        if (user.getCid().equals("0")) {
        } else {
            joinButton.setVisibility(View.GONE);
        }

        // A click shows a progress dialog and sends the user's uid and the club id to the apply
        // endpoint. The dialog is closed in onFinish rather than in onSuccess.
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProgressDialog dialog;
                dialog = new ProgressDialog(context);
                dialog.show();
                RequestParams params = new RequestParams();
                params.put("uid", user.getUid());
                params.put("cid", clubId);
                HttpUtil.getWithParams("http://203.0.113.10:6533/club/apply", params, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.debug(responseString);
                        NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                        // A retcode of 200 shows a fixed confirmation; any other code shows the
                        // server's msg text.
                        if (response.retcode == 200) {
                            ToastUtils.show(context, "申请已经提交，请等待管理员回复");
                        } else {
                            ToastUtils.show(context, response.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        dialog.dismiss();
                    }
                });
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setRefreshProgressStyle(24);
        recyclerView.setLoadingMoreProgressStyle(24);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The header is inflated and bound with ButterKnife before it is added. This fills
        // imgBackground and avatar and wires the header clicks, which the effect call and the
        // Glide load below depend on.
        View view = View.inflate(context, R.layout.view_recycler_header, null);
        ButterKnife.bind(RecClubDetailActivity.this, view);
        recyclerView.addHeaderView(view);

        recyclerView.setAdapter(adapter);
        // The divider height is 1 dp converted to pixels for this screen.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1, DensityUtil.dip2px(context, 1f), getResources().getColor(R.color.gray_light)));

        ImageEffectUtil.applyEffect(context, imgBackground, 1f, 4f);


        // The logo is loaded as a center-cropped bitmap with a round placeholder. setResource is
        // overridden so the bitmap is wrapped in a circular RoundedBitmapDrawable before it
        // reaches the avatar.
        Glide.with(context)
                .load(ImageUrlUtil.getImageUrl(clubLogo))
                .asBitmap()
                .placeholder(R.drawable.default_club_avatar_round)
                .centerCrop()
                .into(new BitmapImageViewTarget(avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        drawable.setCircular(true);
                        avatar.setImageDrawable(drawable);
                    }
                });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 0 with 10 items, so the next load-more asks for
                // page 1.
                pageIndex = 0;
                fetchMoments(0, 10, new MomentsCallback() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtils.show(context, "加载数据失败，请检查网络连接");
                        Logger.debug("refresh" + responseString + ":" + throwable.getMessage());
                    }

                    @Override
                    public void onSuccess(MomentListData data) {
                        if (data.getRetcode() == 200) {//如果成功
                            if (data.getData() != null) {//并且有数据
                                // Clearing before adding makes a refresh replace the list instead
                                // of appending to it; a 200 with null data leaves the current list
                                // as it is.
                                if (adapter.getMoments() != null) {
                                    adapter.getMoments().clear();//先去除本地数据
                                }
                                adapter.addMoments(data.getData());//加入刷新的数据
                            }
                            //没有数据不刷新
                        } else if (data.getRetcode() == 400) {
                            ToastUtils.show(context, "参数错误！");
                        } else {
                            ToastUtils.show(context, "服务器错误！");
                        }
                    }
                });

            }

            @Override
            public void onLoadMore() {
                // The index advances before the request and goes back when the page does not
                // come. With pages of 10, the third load-more after a refresh asks for page 3.
                fetchMoments(++pageIndex, 10, new MomentsCallback() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Undoing the increment makes the next load-more ask for the same page
                        // again; for example, a failed request for page 2 leaves pageIndex at 1.
                        pageIndex--;
                        ToastUtils.show(context, "加载数据失败，请检查网络连接");
                        Logger.debug("loadMore" + responseString + ":" + throwable.getMessage());

                    }

                    @Override
                    public void onSuccess(MomentListData data) {
                        if (data.getRetcode() == 200) {
                            // A 200 with a null or empty page marks the end: setNoMore stops
                            // further load-more, and pageIndex keeps the page that came back
                            // empty.
                            if (data.getData() != null && data.getData().size() != 0) {
                                adapter.addMoments(data.getData());
                                Logger.debug("onLoadMore2");
                            } else {
                                recyclerView.setNoMore(true);
                                Logger.debug("onLoadMore1");
                            }
                        } else if (data.getRetcode() == 400) {
                            // A 400 or any other non-200 code rolls back the index just as a
                            // transport failure does.
                            pageIndex--;
                            ToastUtils.show(context, "参数错误！");
                        } else {
                            pageIndex--;
                            ToastUtils.show(context, "服务器错误！");
                        }
                    }
                });
            }
        });
        //首页
        fetchMoments(0, 10, new MomentsCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.debug("loadPage" + responseString + ":" + throwable.getMessage());
            }

            @Override
            public void onSuccess(MomentListData data) {
                if (data.getRetcode() == 200) {
                    if (data.getData() == null || data.getData().size() == 0) {
                        ToastUtils.show(context, "没有内容");
                    }
                    adapter.addMoments(data.getData());
                } else if (data.getRetcode() == 400) {
                    ToastUtils.show(context, "参数错误！");
                } else {
                    ToastUtils.show(context, "服务器错误！");
                }
            }
        });
    }

    /**
     * Requests one page of this club's moments. cid, uid, the zero-based page and the page size
     * are all sent as string params. The body is parsed into MomentListData and passed on whatever
     * its retcode; the list's refresh or load-more ends after either answer.
     */
    private void fetchMoments(int pageIndex, int pageSize, final MomentsCallback callback) {
        // The parameter pageIndex, not the field of the same name, is what gets sent as "page".
        RequestParams params = new RequestParams();
        Logger.debug(clubId + "123");
        params.put("cid", clubId);
        params.put("uid", user.getUid());
        params.put("page", String.valueOf(pageIndex));
        params.put("number", String.valueOf(pageSize));
        HttpUtil.getWithParams("http://203.0.113.10:6533/club/getList", params, new HttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure(statusCode, headers, responseString, throwable);
                recyclerView.refreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                MomentListData data = JsonUtils.fromJson(responseString, MomentListData.class);
                callback.onSuccess(data);
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * All five header handlers are attached by the binder with debouncing and only show the same
     * members-only toast; none of them opens anything.
     */
    @OnClick(R.id.civ_club_avatar)
    public void openClubDetail() {
        ToastUtils.show(context, "只有俱乐部会员才可以查看");
    }

    @OnClick(R.id.tv_member)
    public void openMembers() {
        ToastUtils.show(context, "只有俱乐部会员才可以查看");
    }

    @OnClick(R.id.tv_activity)
    public void openActivity() {
        ToastUtils.show(context, "只有俱乐部会员才可以查看");
    }

    @OnClick(R.id.tv_route_plan)
    public void openRoutePlan() {
        ToastUtils.show(context, "只有俱乐部会员才可以查看");
    }

    @OnClick(R.id.tv_group_chat)
    public void openGroupChat() {
        ToastUtils.show(context, "只有俱乐部会员才可以查看");
    }

    /**
     * fetchMoments forwards the HTTP handler's failure arguments unchanged to onFailure, and turns
     * a successful body into MomentListData for onSuccess whatever its retcode. It then calls
     * refreshComplete on the list.
     */
    public interface MomentsCallback {
        void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

        void onSuccess(MomentListData data);
    }
}
