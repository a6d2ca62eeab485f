/*
 * Builds the riding-circle feed as one XRecyclerView. Its rows are a two-column grid of moments,
 * topped by four header views: an ad carousel, a featured-article list, an activity carousel and
 * the moments title. onCreateView creates the four adapters before anything reads them and starts
 * the index request. The setup methods then attach the adapters to header views. loadRidingCircle
 * fills all four data sets from that one response and resizes the two dot indicators to match.
 * Pull-to-refresh reloads the index and resets page to 0. Load-more requests the next page of
 * moments and appends it to the grid.
 */
package com.valmetec.yourbike.module.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.valmetec.indicator.Indicator;
import com.valmetec.indicator.buildins.CircleNavigator;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.LinearLayoutManagerPlus;
import com.valmetec.yourbike.adapter.grid.RecMomentsGridAdapter;
import com.valmetec.yourbike.adapter.list.ArticleFeatureListAdapter;
import com.valmetec.yourbike.adapter.viewpager.ActBannerViewPagerAdapter;
import com.valmetec.yourbike.data.model.Activity;
import com.valmetec.yourbike.data.model.Ad;
import com.valmetec.yourbike.data.model.Article;
import com.valmetec.yourbike.data.model.Dynamic;
import com.valmetec.yourbike.data.model.DynamicData;
import com.valmetec.yourbike.data.model.RidingCircleRes;
import com.valmetec.yourbike.module.ridingcircle.ArticleListActivity;
import com.valmetec.yourbike.module.ridingcircle.RecActivityActivity;
import com.valmetec.yourbike.widget.banners.Carousel;
import com.valmetec.yourbike.widget.banners.CarouselAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class RidingCircleFragment extends BaseFragment {

    /**
     * Number of the last moments page requested beyond the index response. It returns to 0 on each
     * refresh.
     */
    private int page = 0;

    /**
     * The latest lists from the index response. Each successful index load replaces all four
     * references together.
     */
    private List<Ad> ads;
    private List<Activity> activities;
    private List<Article> articles;
    private List<Dynamic> moments;

    /**
     * Created in onCreateView and shared by two sides: the setup methods attach them to views, and
     * the network callbacks fill them.
     */
    private CarouselAdapter bannerAdapter;
    private ActBannerViewPagerAdapter activityBannerAdapter;
    private RecMomentsGridAdapter momentsAdapter;
    private ArticleFeatureListAdapter articleAdapter;

    /**
     * Kept as fields so the lifecycle callbacks can pass state codes to both carousels. They stay
     * null until onCreateView has run.
     */
    private Carousel bannerCarousel;
    private Carousel activityCarousel;

    private XRecyclerView recyclerView;

    /**
     * Dot indicators for the two carousels. Their circle count is set once at setup from the
     * adapter's count, then set again after each successful index load.
     */
    private CircleNavigator bannerNavigator;
    private CircleNavigator activityNavigator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadMoreMoments(){
        RequestParams params = new RequestParams();
        // Pre-increment means the first load-more after a refresh sends page 1, the next sends 2,
        // and so on.
        params.put("page",String.valueOf(++page));
        HttpUtil.getWithParams("http://203.0.113.10:6533/ridingCircle/getMoreMoment",params,new HttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                DynamicData res = JsonUtils.fromJson(responseString,DynamicData.class);
                if(res.retcode == 200){
                    // New moments are appended to the grid's existing list, so earlier pages stay
                    // on screen below the headers.
                    momentsAdapter.addItems(res.data);
                } else
                    page--;
                // Called on both a good and a bad retcode, so the list leaves its loading state
                // whatever the server answers.
                recyclerView.refreshComplete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request undoes the increment, so the next load-more asks for the same
                // page again. For example, if page 3 fails, page goes back to 2 and the retry
                // sends 3.
                page--;
                recyclerView.refreshComplete();
            }
        });
    }

    private void loadRidingCircle(final View view){
        HttpUtil.get("http://203.0.113.10:6533/ridingCircle/index",new HttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                RidingCircleRes res = JsonUtils.fromJson(responseString,RidingCircleRes.class);
                if(res.retcode == 200){
                    // All four lists are replaced from the one response, so the headers and the
                    // grid always come from the same answer.
                    ads = res.data.ad;
                    activities = res.data.activity;
                    articles = res.data.article;
                    moments = res.data.moment;

                    bannerAdapter.setAds(ads);
                    articleAdapter.setArticles(articles);
                    activityBannerAdapter.setActivities(activities);
                    // Existing moments are cleared before adding. Without this, a refresh would
                    // append the new first page after pages loaded earlier.
                    if(momentsAdapter.getItems() != null)
                        momentsAdapter.getItems().clear();
                    momentsAdapter.addItems(moments);

                    // The navigators hold their own circle counts, so they must be reset after the
                    // adapters change. Otherwise the number of dots would not match the number of
                    // pages.
                    bannerNavigator.setCircleCount(bannerAdapter.getCount());
                    bannerNavigator.notifyDataSetChanged();
                    activityNavigator.setCircleCount(activityBannerAdapter.getCount());
                    activityNavigator.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // This reveals the root view, which onCreateView hid, once the first load has
                // answered, and ends a refresh whatever the answer, so a failed load can be pulled
                // again.
                view.setVisibility(View.VISIBLE);

                recyclerView.refreshComplete();
            }
        });
    }

    private void setupBanner(){
        // Each setup method inflates a header with no parent and adds it to the list. The order of
        // the setup calls in onCreateView is the order the headers appear.
        View banner = View.inflate(activity, R.layout.view_banner, null);
        bannerCarousel = (Carousel) banner.findViewById(R.id.vp_banner);
        bannerCarousel.setAdapter(bannerAdapter);
        Indicator bannerIndicator = (Indicator) banner.findViewById(R.id.indicator);
        bannerNavigator = new CircleNavigator(getContext());
        // This count is whatever the new adapter holds before any index data arrives.
        // loadRidingCircle sets it again once the response is applied.
        bannerNavigator.setCircleCount(bannerCarousel.getAdapter().getCount());
        // A dot radius of 3 dp, converted to pixels for this screen's density.
        bannerNavigator.setRadius(com.valmetec.indicator.DensityUtil.dip2px(activity, 3.0));
        bannerNavigator.setCircleColor(Color.WHITE);
        // Tapping a dot moves the carousel to that page.
        bannerNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                bannerCarousel.setCurrentItem(index);
            }
        });
        bannerIndicator.setNavigator(bannerNavigator);
        // Forwarding all three page callbacks keeps the highlighted dot in step with the
        // carousel's position.
        bannerCarousel.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                bannerNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                bannerNavigator.onPageSelected(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                bannerNavigator.onPageScrollStateChanged(state);
            }
        });

        recyclerView.addHeaderView(banner);
    }

    private void setupArticles(){
        View articlesView = View.inflate(activity,R.layout.view_featured_articles, null);
        TextView moreArticles = (TextView) articlesView.findViewById(R.id.tv_more);
        RecyclerView articleRV = (RecyclerView) articlesView.findViewById(R.id.rv_article);
        // The article list inside the header gets its own layout manager, apart from the outer
        // grid.
        articleRV.setLayoutManager(new LinearLayoutManagerPlus(activity));
        articleRV.setAdapter(articleAdapter);
        moreArticles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more link opens the full article list with no extras.
                openActivity(ArticleListActivity.class);
            }
        });

        recyclerView.addHeaderView(articlesView);
    }

    private void setupActivities(){
        View recActivities = View.inflate(activity, R.layout.view_rec_ativity, null);
        TextView title = (TextView) recActivities.findViewById(R.id.tv_title);
        activityCarousel = (Carousel) recActivities.findViewById(R.id.vp_activity);
        TextView more = (TextView) recActivities.findViewById(R.id.tv_more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RecActivityActivity.class);
            }
        });
        title.setText("推荐活动");
        // The activity carousel mirrors the ad banner setup, with its own adapter, navigator and
        // page listener, so the two sets of dots move on their own.
        activityCarousel.setAdapter(activityBannerAdapter);
        Indicator activityIndicator = (Indicator) recActivities.findViewById(R.id.indicator);
        activityNavigator = new CircleNavigator(getContext());
        activityNavigator.setCircleCount(activityCarousel.getAdapter().getCount());
        activityNavigator.setRadius(com.valmetec.indicator.DensityUtil.dip2px(activity, 3.0));
        activityNavigator.setCircleColor(Color.WHITE);
        activityNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                activityCarousel.setCurrentItem(index);
            }
        });
        activityIndicator.setNavigator(activityNavigator);
        activityCarousel.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                activityNavigator.onPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                activityNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                activityNavigator.onPageScrollStateChanged(state);
            }
        });
        recyclerView.addHeaderView(recActivities);
    }

    private void setupMoments(){
        View recMoments = View.inflate(activity, R.layout.view_rec_moments, null);
        TextView title = (TextView) recMoments.findViewById(R.id.tv_title);
        TextView more = (TextView) recMoments.findViewById(R.id.tv_more);
        title.setText("推荐动态");
        // The moments header hides its more link, unlike the article and activity headers.
        more.setVisibility(View.GONE);

        recyclerView.addHeaderView(recMoments);
        // The two columns apply to the moment rows. The layout manager and adapter are set only
        // after all four headers have been added.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(momentsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_riding_circle,null);
        // The view stays hidden until loadRidingCircle has an answer, so an empty layout is not
        // shown while it loads.
        view.setVisibility(View.INVISIBLE);
        // recyclerView is needed by the setup methods and by both network callbacks, so it is
        // found before either runs.
        recyclerView = (XRecyclerView) view.findViewById(R.id.rv_riding_circle);

        // The adapters must exist before loadRidingCircle starts, because its callback writes into
        // all four of them.
        bannerAdapter = new CarouselAdapter();
        activityBannerAdapter = new ActBannerViewPagerAdapter();
        momentsAdapter = new RecMomentsGridAdapter();
        articleAdapter = new ArticleFeatureListAdapter();

        loadRidingCircle(view);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting page here means the next load-more after a refresh asks for page 1
                // again.
                page = 0;
                loadRidingCircle(view);
            }

            @Override
            public void onLoadMore() {
                loadMoreMoments();
            }
        });
        // Header order on screen follows these four calls.
        setupBanner();
        setupArticles();
        setupActivities();
        setupMoments();


        return view;
    }

    // carousel life cycle states: 0 resume, 1 pause, 2 destroy
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a lifecycle that runs without onCreateView having created the
        // carousels.
        if(bannerCarousel != null)
            bannerCarousel.setLifeCycle(2);
        if(activityCarousel != null)
            activityCarousel.setLifeCycle(2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both carousels get the pause code together, and onResume later gives each the resume
        // code.
        if(bannerCarousel != null)
            bannerCarousel.setLifeCycle(1);
        if(activityCarousel != null)
            activityCarousel.setLifeCycle(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreateView on first display, so the carousels get the resume
        // code here each time the fragment becomes active.
        if(bannerCarousel != null)
            bannerCarousel.setLifeCycle(0);
        if(activityCarousel != null)
            activityCarousel.setLifeCycle(0);
    }
}
