/*
 * Builds one of two screens when the view is created, chosen by the logged-in user's stored club
 * id: an id of "0" gets a three-column grid of recommended or by-location clubs, and any other id
 * gets a moments list headed by the club banner, avatar and shortcut buttons. Both lists are
 * XRecyclerView instances whose refresh and load-more listeners issue HTTP GETs through HttpUtil
 * and stop the list spinner when a reply arrives, sharing the one currentPage counter. The
 * by-location grid sends cityName, which a Baidu location listener updates; that listener is
 * registered while the grid screen is built and unregistered in onStop. The club screen also
 * fetches club info to draw the avatar and to insert or update the club row in the local database.
 */
package com.valmetec.yourbike.module.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hyphenate.chat.EMGroupInfo;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.image.ImageEffectUtil;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.grid.ClubRecGridAdapter;
import com.valmetec.yourbike.adapter.list.MomentsListAdapter;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.app.AppDataSync;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.local.DataBaseManager;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.ClubResponse;
import com.valmetec.yourbike.data.model.MomentListData;
import com.valmetec.yourbike.data.model.RecClubRes;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.chat.ChatActivity;
import com.valmetec.yourbike.module.club.ClubActActivity;
import com.valmetec.yourbike.module.club.ClubDetailActivity;
import com.valmetec.yourbike.module.club.ClubRoutePlanActivity;
import com.valmetec.yourbike.module.club.CreateClubActivity;
import com.valmetec.yourbike.module.club.MembersActivity;
import com.valmetec.yourbike.module.discover.club.SearchActivity;
import com.valmetec.yourbike.service.LocationClientWrapper;
import com.valmetec.yourbike.util.ImageUrlUtil;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Club tab: shows the club's moments when the user belongs to a club,
 * otherwise a list of recommended clubs.
 */
public class ClubFragment extends BaseFragment {
    /**
     * Set only by createClubView, like the header views below; on the grid screen these stay null,
     * and the grid fields stay null on the club screen.
     */
    private XRecyclerView momentsList;
    private MomentsListAdapter momentsAdapter;
    /**
     * Page index sent as "page". Load-more asks for the page after it and advances it once that
     * page arrives, so the first load-more after the initial page 0 asks for page 1 and a failed
     * one is asked for again. The same counter serves whichever list this fragment built.
     */
    private int currentPage = 0;

    /**
     * Loaded in onCreateView from the local database; its cid picks the screen and, with its uid,
     * is sent with every moments request.
     */
    private User user;
    private ImageView clubBgView;
    private ImageView clubAvatarView;
    private TextView memberView, groupChatView, activityView, routePlanView;
    /**
     * Local database row for the user's club; it stays null until a getInfo reply with retcode 200
     * stores one, and group chat taps do nothing while it is null.
     */
    private Club club;
    private DataBaseManager dbManager;

    private TextView recTab, locTab;
    private ImageView searchView;
    private XRecyclerView recClubList;
    private FloatingActionButton createFab;
    /**
     * Created with the fragment so both grid tabs fill the same adapter; switching tabs clears and
     * refills it rather than swapping adapters.
     */
    private ClubRecGridAdapter recAdapter = new ClubRecGridAdapter();

    private LocationClientWrapper locationService;

    /**
     * City sent as "location" for the by-location tab. It keeps this default until a location
     * result other than a server error, and with a city, arrives.
     */
    private String cityName = "深圳";
    /**
     * Runs for each result delivered by the location service after initLocation registers it; it
     * only ever changes cityName.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Results flagged as server errors or without a city are ignored, so the previous city
            // stays in use.
            if (bdLocation != null && bdLocation.getLocType() != BDLocation
                    .TypeServerError && bdLocation.getAddress().city != null) {
                // 记录定位信息
                cityName = bdLocation.getAddress().city;
            }
        }
    };

    /**
     * Matches the clicked view by identity against the header views, so each header view needs
     * this listener set in createClubView and unmatched views are ignored.
     */
    private View.OnClickListener clubHeaderClickListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == clubAvatarView) {
                Intent intent = new Intent(activity, ClubDetailActivity.class);
                // Started for a result with request code 103; the member screen and the others
                // below are started without a result.
                startActivityForResult(intent, 103);
            } else if (view == memberView) {
                Intent intent = new Intent(activity, MembersActivity.class);
                Logger.debug("cid:" + user.getCid());
                intent.putExtra("cid", user.getCid());
                activity.startActivity(intent);
            } else if (view == groupChatView && club != null) {
                // The group info object only carries the club's group id and a fixed display name
                // into the chat extras; chatType 2 is passed alongside them.
                EMGroupInfo groupInfo = new EMGroupInfo(club.getGroup_id(),
                        "群聊");

                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", groupInfo.getGroupId());
                intent.putExtra("title", groupInfo.getGroupName());
                activity.startActivity(intent);
            } else if (view == activityView) {
                Intent intent = new Intent(activity, ClubActActivity.class);
                activity.startActivity(intent);
            } else if (view == routePlanView) {
                Intent intent = new Intent(activity, ClubRoutePlanActivity
                        .class);
                activity.startActivity(intent);
            }
        }
    };

    /**
     * Serves the two tabs, the search icon and the create button of the grid screen, again
     * matching by view identity.
     */
    private View.OnClickListener recTabClickListener = new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == recTab) {
                // The chosen tab gets white text on the base-coloured shape and the other tab the
                // reverse, using left and right corner shapes so the pair stays joined.
                recTab.setTextColor(getResources().getColor(R.color.white));
                recTab.setBackgroundDrawable(getResources().getDrawable(R
                        .drawable.shape_base_color_with_corners_left));
                locTab.setTextColor(getResources().getColor(R.color.base));
                locTab.setBackgroundDrawable(getResources().getDrawable(R
                        .drawable.shape_white_color_with_corners_right));

                // The loading listener is replaced before the first page loads, so later
                // pull-to-refresh and load-more use the endpoint of the tab just chosen;
                // loadRecClubs then resets currentPage to 0.
                setupRecLoadListener(0);
                loadRecClubs(0, 0);
            } else if (v == locTab) {
                recTab.setTextColor(getResources().getColor(R.color.base));
                recTab.setBackgroundDrawable(getResources().getDrawable(R
                        .drawable.shape_white_color_with_corners_left));
                locTab.setTextColor(getResources().getColor(R.color.white));
                locTab.setBackgroundDrawable(getResources().getDrawable(R
                        .drawable.shape_base_color_with_corners_right));

                setupRecLoadListener(1);
                loadRecClubs(0, 1);
            } else if (v == createFab) {
                Intent intent = new Intent(activity, CreateClubActivity.class);
                // Started for a result with request code 101.
                startActivityForResult(intent, 101);
            } else if (v == searchView) {
                Intent intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Takes the shared location wrapper from the application object, configures it for an
     * address-bearing fix and starts it; called only from createRecView.
     */
    private void initLocation() {
        locationService = ((AppBaseApplication) getActivity().getApplication())
                .locationService;

        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        mOption.setCoorType("bd09ll");//设置返回的定位结果坐标系
        mOption.setScanSpan(0);//设置发起定位请求的间隔
        mOption.setIsNeedAddress(true);//设置是否需要地址信息
        mOption.setIsNeedLocationDescribe(true);//设置是否需要地址描述
        mOption.setNeedDeviceDirect(false);//设置是否需要设备方向结果
        mOption.setLocationNotify(false);//设置是否在gps有效时输出GPS结果
        mOption.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        // The custom options are applied first; the "from" extra below, read from the hosting
        // activity's intent with default 0, may add a second setOptions call after it.
        locationService.setOptions(mOption);
        // Registered before start so the first result reaches cityName.
        locationService.registerListener(locationListener);
        int type = getActivity().getIntent().getIntExtra("from", 0);
        if (type == 0) {
            // Type 0 passes the wrapper's own default options and type 1 re-applies whatever
            // getOptions returns; any other value leaves only the custom options applied.
            locationService.setOptions(locationService.createDefaultOptions());
        } else if (type == 1) {
            locationService.setOptions(locationService.getOptions());
        }

        // Stopped, together with removing the listener, in onStop.
        locationService.start();
    }

    /**
     * Replaces the grid's loading listener; the captured type keeps both handlers on the
     * recommended (0) or by-location (1) endpoint the listener was built for.
     */
    private void setupRecLoadListener(final int type) {

        recClubList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request means the next load-more asks for page 1, even if
                // this refresh fails.
                currentPage = 0;
                requestClubList(0, type, new ClubListCallback() {
                    @Override
                    public void onClubsLoaded(List<Club> clubs) {
                        // Clears then adds so a refresh replaces the grid contents; the null check
                        // covers an adapter that has no list yet.
                        if (recAdapter.getClubs() != null) {
                            recAdapter.getClubs().clear();
                        }
                        recAdapter.addClubs(clubs);
                    }
                });
            }

            @Override
            public void onLoadMore() {
                requestClubList(currentPage + 1, type, new ClubListCallback() {
                    @Override
                    public void onClubsLoaded(List<Club> clubs) {
                        // Only a null list ends paging; an empty but non-null list still advances
                        // the counter. Example: after page 2 arrives currentPage is 2, the next
                        // load-more asks for page 3, and if that reply's data is null the grid is
                        // marked as having no more and currentPage stays 2.
                        if (clubs != null) {
                            currentPage++;
                            recAdapter.addClubs(clubs);
                        } else {
                            recClubList.setNoMore(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Loads the first grid page and replaces the adapter contents directly, then signals
     * AppDataSync; paging starts again from that page. Any retcode other than 200 leaves the grid
     * unchanged and shows no message.
     */
    private void loadRecClubs(int page, int type) {
        // Resetting here keeps load-more in step with the page just shown: after loading page 0,
        // the next load-more asks for page 1.
        currentPage = page;
        // Reopens load-more that an earlier null page may have closed, for example after switching
        // from one tab to the other.
        recClubList.setNoMore(false);
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));

        String url;

        if (type == 0) {
            url = "http://203.0.113.10:6533/club/getListWithRecommend";
        } else {
            url = "http://203.0.113.10:6533/club/getListWithLocation";
            // Read at request time, so the default city is sent until the location listener has
            // supplied one.
            params.put("location", cityName);
        }

        // Only onSuccess is overridden here and the grid's refresh state is not touched, as this
        // load is started by a tab click or view creation rather than a pull gesture.
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, final Header[] headers,
                                  String content) {
                Logger.debug(content);
                RecClubRes res = JsonUtils.fromJson(content, RecClubRes
                        .class);
                if (res.retcode == 200) {
                    if (recAdapter.getClubs() != null) {
                        recAdapter.getClubs().clear();
                    }
                    recAdapter.addClubs(res.data);

                    AppDataSync.notifyDataLoaded();
                }
            }
        });
    }

    /**
     * Fetches one page of recommended (type 0) or by-location (type 1) clubs. The callback runs
     * only for retcode 200; every outcome ends the grid's refresh or load-more.
     */
    private void requestClubList(int page, int type, final ClubListCallback
            callback) {
        // Builds the same parameters as loadRecClubs, but leaves currentPage and the no-more flag
        // to the callback the caller passes.
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        String url;
        if (type == 0) {
            url = "http://203.0.113.10:6533/club/getListWithRecommend";
        } else {
            url = "http://203.0.113.10:6533/club/getListWithLocation";
            Logger.debug(cityName + "123");
            params.put("location", cityName);
        }
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String
                    responseString) {
                Logger.debug(responseString);
                RecClubRes res = JsonUtils.fromJson(responseString, RecClubRes
                        .class);
                if (res.retcode == 200) {
                    // The data list is handed over as parsed and may be null, which the load-more
                    // callback reads as the end of the list.
                    callback.onClubsLoaded(res.data);
                }
                // Called after the callback on every success, so the spinner stops even when the
                // retcode is not 200.
                recClubList.refreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    responseString, Throwable throwable) {
                // A network failure only stops the spinner; currentPage is not advanced, so the
                // same page is asked for again on the next load-more.
                recClubList.refreshComplete();
            }
        });
    }

    /**
     * Fetches one page of the club's moments for the user's cid and uid; number is the page size,
     * 10 at each call in this class.
     */
    private void requestMoments(int page, int number, final MomentsCallback
            callback) {
        RequestParams params = new RequestParams();
        params.put("cid", user.getCid());
        params.put("uid", user.getUid());
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));

        HttpUtil.getWithParams("http://203.0.113.10:6533/club/getList", params,
                new HttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String content) {
                        MomentListData res = JsonUtils.fromJson(content,
                                MomentListData.class);
                        // The parsed response goes to the callback without any retcode check; each
                        // callback decides between 200, 400 and other codes. The list's refresh or
                        // load-more ends whatever the code.
                        callback.onSuccess(res);

                        momentsList.refreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String content, Throwable error) {
                        // The failure goes to the callback first and the spinner stops afterwards,
                        // matching the success path.
                        callback.onFailure(statusCode, headers, content, error);

                        momentsList.refreshComplete();
                    }
                });
    }

    /**
     * Builds the moments screen: adapter and list setup, a header with club shortcuts, the loading
     * listener, the first page of moments, the cached avatar, then a club info request.
     */
    private View createClubView(final LayoutInflater inflater, final ViewGroup
            container, Bundle savedInstanceState) {
        // The adapter gets the user's cid and uid along with the activity.
        momentsAdapter = new MomentsListAdapter(getActivity(), user.getCid(),
                user.getUid());

        View rootView = inflater.inflate(R.layout.fragment_club, null);
        momentsList = (XRecyclerView) rootView.findViewById(R.id.rv_moments);
        momentsList.setLayoutManager(new LinearLayoutManager(activity));
        momentsList.setRefreshProgressStyle(24);
        momentsList.setLoadingMoreProgressStyle(24);

        momentsList.setArrowImageView(R.drawable.iconfont_downgrey);

        // 列表的头部
        View listclublayout = View.inflate(activity, R.layout
                .view_recycler_header, null);
        clubBgView = (ImageView) listclublayout.findViewById(R.id.iv_bg);
        clubAvatarView = (ImageView) listclublayout.findViewById(R.id
                .civ_club_avatar);
        memberView = (TextView) listclublayout.findViewById(R.id.tv_member);
        groupChatView = (TextView) listclublayout.findViewById(R.id
                .tv_group_chat);
        activityView = (TextView) listclublayout.findViewById(R.id
                .tv_activity);
        routePlanView = (TextView) listclublayout.findViewById(R.id
                .tv_route_plan);

        clubAvatarView.setOnClickListener(clubHeaderClickListener);
        memberView.setOnClickListener(clubHeaderClickListener);
        groupChatView.setOnClickListener(clubHeaderClickListener);
        activityView.setOnClickListener(clubHeaderClickListener);
        routePlanView.setOnClickListener(clubHeaderClickListener);

        // The header is added before the adapter is set, so it sits above the moments.
        momentsList.addHeaderView(listclublayout);
        momentsList.setAdapter(momentsAdapter);
        // Dividers are 1 dp, converted to pixels by DensityUtil, in the light grey colour.
        momentsList.addItemDecoration(new DividerItemDecoration(activity,
                1, DensityUtil.dip2px(activity,
                1f), getResources().getColor(R.color.gray_light)));

        // 加载自定义的背景
        ImageEffectUtil.applyEffect(activity, clubBgView, 1f, 4f);
        // Refresh replaces the moments with page 0; load-more appends page currentPage + 1, and
        // both use 10 items per page.
        momentsList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                requestMoments(0, 10, new MomentsCallback() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                           String content, Throwable error) {
                        ToastUtils.show(activity, "加载数据失败");
                    }

                    @Override
                    public void onSuccess(MomentListData res) {
                        if (res.getRetcode() == 200) {
                            // A successful refresh with null data keeps the moments already shown.
                            if (res.getData() != null) {
                                if (momentsAdapter.getMoments() != null) {
                                    momentsAdapter.getMoments().clear();
                                }
                                momentsAdapter.addMoments(res.getData());
                            }
                        } else if (res.getRetcode() == 400) {
                            // Retcode 400 and every other non-200 code each get their own toast,
                            // and the list is left as it was.
                            ToastUtils.show(activity, "参数错误！");
                        } else {
                            ToastUtils.show(activity, "服务器错误！");
                        }
                    }
                });
            }

            @Override
            public void onLoadMore() {
                requestMoments(currentPage + 1, 10, new MomentsCallback() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                           String content, Throwable error) {
                        ToastUtils.show(activity, "加载数据失败");
                    }

                    @Override
                    public void onSuccess(MomentListData res) {
                        if (res.getRetcode() == 200) {
                            // Unlike the club grid, an empty page also ends paging here. Example:
                            // with currentPage 1 the next load-more asks for page 2; a reply with
                            // no items marks the list as having no more and currentPage stays 1.
                            if (res.getData() != null && res.getData().size() !=
                                    0) {
                                currentPage++;
                                momentsAdapter.addMoments(res.getData());
                                Logger.debug("onLoadMore2");
                            } else {
                                momentsList.setNoMore(true);
                                Logger.debug("onLoadMore1");
                            }
                        } else if (res.getRetcode() == 400) {
                            ToastUtils.show(activity, "参数错误！");
                        } else {
                            ToastUtils.show(activity, "服务器错误！");
                        }
                    }
                });
            }
        });
        // 加载首页数据
        requestMoments(0, 10, new MomentsCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String
                    content, Throwable error) {
                // The log line reads the error's message, so this handler expects a non-null
                // Throwable.
                Logger.debug("loadPage" + content + ":" + error.getMessage());
                ToastUtils.show(activity, "加载数据失败，请检查网络连接");
            }

            @Override
            public void onSuccess(MomentListData res) {
                if (res.getRetcode() == 200) {
                    momentsAdapter.addMoments(res.getData());
                } else if (res.getRetcode() == 400) {
                    ToastUtils.show(activity, "参数错误！");
                } else {
                    ToastUtils.show(activity, "服务器错误！");
                }
            }
        });

        // The cached club's logo is drawn at once; the getInfo reply below draws it again from the
        // server's data.
        if (club != null) {
            Glide.with(activity)
                    .load(ImageUrlUtil.getImageUrl(club.getLogo()))
                    .asBitmap()
                    .placeholder(R.drawable.default_club_avatar_round)
                    .centerCrop()
                    .into(new BitmapImageViewTarget(clubAvatarView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The loaded bitmap is wrapped in a circular drawable instead of being
                            // set directly, giving a round avatar over the round placeholder.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create
                                            (getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            clubAvatarView.setImageDrawable
                                    (circularBitmapDrawable);
                        }
                    });
        }

        // Club info is fetched only for a real club id; the reply refreshes the avatar and keeps
        // the local club row in step.
        if (!user.getCid().equals("0")) {
            RequestParams params = new RequestParams();
            params.put("cid", user.getCid());
            HttpUtil.getWithParams("http://203.0.113.10:6533/club/getInfo",
                    params, new HttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[]
                                headers, String responseString) {
                            // Any non-200 retcode leaves the avatar and the database as they were.
                            ClubResponse clubRes = JsonUtils.fromJson
                                    (responseString, ClubResponse.class);
                            if (clubRes.retcode == 200) {
                                Glide.with(activity)
                                        .load(ImageUrlUtil.getImageUrl(clubRes
                                                .data.getLogo()))
                                        .asBitmap()
                                        .placeholder(R.drawable
                                                .default_club_avatar_round)
                                        .centerCrop()
                                        .into(new BitmapImageViewTarget(clubAvatarView) {
                                            @Override
                                            protected void setResource(Bitmap
                                                                    resource) {
                                                RoundedBitmapDrawable drawable =
                                                        RoundedBitmapDrawableFactory
                                                                .create(getResources(), resource);
                                                drawable.setCircular(true);
                                                clubAvatarView
                                                        .setImageDrawable(drawable);

                                            }
                                        });

                                if (club == null) {
                                    // With no cached club, the reply's club is inserted unless a
                                    // row with its cid already exists, then read back by the
                                    // user's cid so the field holds the stored row.
                                    if (dbManager.findClubByCid(clubRes
                                            .data.getCid()) == null) {
                                        dbManager.insertClub(clubRes.data);
                                    }
                                    club = dbManager.findClubByCid(user.getCid
                                            ());
                                } else {
                                    // With a cached club, its local id is copied into the reply so
                                    // updateClub writes over that same row.
                                    clubRes.data.setId(club.getId());
                                    dbManager.updateClub(clubRes.data);
                                }
                            }
                        }
                    });
        }

        return rootView;
    }

    /**
     * Builds the club grid screen and starts location first, so cityName may already be updated
     * before the by-location tab is tapped.
     */
    public View createRecView(final LayoutInflater inflater, final ViewGroup
            container, Bundle savedInstanceState) {
        initLocation();

        View rootView = inflater.inflate(R.layout.fragment_club_rec, null);
        recClubList = (XRecyclerView) rootView.findViewById(R.id
                .rv_club_rec);
        recClubList.setRefreshProgressStyle(24);
        recClubList.setLoadingMoreProgressStyle(24);
        // The grid uses the same progress styles and arrow as the moments list.
        recClubList.setArrowImageView(R.drawable.iconfont_downgrey);

        recTab = (TextView) rootView.findViewById(R.id.tv_rec);
        locTab = (TextView) rootView.findViewById(R.id.tv_loc);
        searchView = (ImageView) rootView.findViewById(R.id.iv_search);
        createFab = (FloatingActionButton) rootView.findViewById(R.id
                .fab_create);
        recTab.setOnClickListener(recTabClickListener);
        locTab.setOnClickListener(recTabClickListener);
        searchView.setOnClickListener(recTabClickListener);
        createFab.setOnClickListener(recTabClickListener);

        // Three columns with 12 dp white dividers, the pixel size again coming from DensityUtil.
        recClubList.setLayoutManager(new GridLayoutManager(activity, 3));
        recClubList.addItemDecoration(new DividerItemDecoration(activity,
                1, DensityUtil.dip2px(activity,
                12f), getResources().getColor(R.color.white)));
        recClubList.setAdapter(recAdapter);
        // Same order as a tab click: listener first, then page 0 of the recommended list, which
        // the tab styling in the layout is expected to show as selected.
        setupRecLoadListener(0);
        loadRecClubs(0, 0);

        return rootView;
    }

    /**
     * Runs each time the view is created, so the user, the cached club and the choice of screen
     * are read afresh every time.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final
    ViewGroup container, Bundle savedInstanceState) {
        dbManager = DataManager.getDataBaseManager();
        // The user id is stored in preferences under "isLogin", read with a default of 0.
        user = dbManager.findUserById(PrefsUtils.getLong("isLogin", 0L));
        club = dbManager.findClubByCid(user.getCid());

        View rootView;
        // 如果用户没有俱乐部，显示俱乐部推荐;如果用户有俱乐部显示俱乐部页
        if (user.getCid().equals("0")) {
            rootView = createRecView(inflater, container, savedInstanceState);
        } else {
            rootView = createClubView(inflater, container, savedInstanceState);
        }

        return rootView;
    }

    @Override
    public void onStop() {

        // The location service is set only when the grid screen was built, so on the club screen
        // nothing is stopped here.
        if (locationService != null) {
            locationService.unregisterListener(locationListener); // 注销掉监听
            locationService.stop(); // 停止定位服务
        }

        super.onStop();
    }

    /**
     * Carries only the success path; requestClubList calls it only for retcode 200 and deals with
     * failures itself.
     */
    private interface ClubListCallback {
        void onClubsLoaded(List<Club> clubs);
    }

    /**
     * onSuccess receives the parsed response before any retcode check, and onFailure receives the
     * raw HTTP failure arguments, so each caller decides its own messages.
     */
    public interface MomentsCallback {
        void onSuccess(MomentListData res);

        void onFailure(int statusCode, Header[] headers, String content,
                        Throwable error);
    }
}
