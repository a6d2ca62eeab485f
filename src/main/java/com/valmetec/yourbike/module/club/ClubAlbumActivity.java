/*
 * Shows the logged-in user's club photos in a three-column pull-to-refresh grid, fetched page by
 * page from a club album web service. onCreate finds the user and their club in the local
 * database, sets up the list, installs refresh and load-more handlers, then requests page 0. Every
 * request goes through loadAlbum, which sends the club id, page and page size and hands the parsed
 * JSON to an AlbumCallback. Each callback checks retcode and turns each record's comma-separated
 * image names into Photo URLs for the one shared adapter. Refresh and load-more share pageIndex.
 */
package com.valmetec.yourbike.module.club;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.lib.widget.photobrowser.Photo;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.grid.ClubAlbumGridAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.local.DataBaseManager;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.ClubAlbumData;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.util.ImageUrlUtil;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ClubAlbumActivity extends BaseHoldBackActivity {

    @Bind(R.id.recycler_view)
    XRecyclerView mRecyclerView;

    /**
     * Taken once when the activity is constructed; onCreate uses it for both the user and the club
     * lookups.
     */
    private DataBaseManager dataBaseManager = DataManager.getDataBaseManager();

    private User user;
    /**
     * Both are set in onCreate before any request is made; loadAlbum reads the club's cid, so the
     * club must be non-null by the time a load starts.
     */
    private Club club;
    /**
     * Page index for load-more: the last page loaded. Load-more asks for the next page and
     * advances it once that page arrives, so the first load-more asks for page 1 after page 0.
     */
    private int pageIndex = 0;
    /**
     * One adapter serves the initial load, refresh and load-more; only refresh clears its photo
     * list, and the other two only append.
     */
    private ClubAlbumGridAdapter adapter = new ClubAlbumGridAdapter();

    @Override
    protected String getTitleText() {
        return "俱乐部相册";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_album;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The long stored under the "isLogin" preference key, default 0, is used as the user id.
        // That user's cid then selects the club.
        user = dataBaseManager
                .findUserById(PrefsUtils.getLong("isLogin", 0L));
        club = dataBaseManager.findClubByCid(user.getCid());
        // This must come after ButterKnife.bind, which assigns mRecyclerView. The grid has three
        // columns per row, and the next line turns a 2dp gap into pixels for the item spacing.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context,3));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context,2f)));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets paging so that later load-mores start from page 1 again. For example,
                // after two load-mores pageIndex is 2; after a refresh, the next load-more asks
                // for page 1, not page 3.
                pageIndex = 0;
                loadAlbum(0,20, new AlbumCallback() {
                    @Override
                    public void onSuccess(ClubAlbumData data) {
                        if (data.retcode == 200){
                            List<Photo> photos = new ArrayList<>();
                            // Old photos are cleared only when the response carries a data list;
                            // with a null list the grid keeps what it already showed.
                            if (data.data != null) {
                                if (adapter.getPhotos() != null) {
                                    adapter.getPhotos().clear();
                                }
                                for (int i = 0; i < data.data.size(); i++) {
                                    Logger.debug(data.data.get(i).images);
                                    // Each record's images field holds comma-separated names, so
                                    // one record can add several photos. For example,
                                    // "a.jpg,b.jpg" gives two Photo entries, so the photo count
                                    // can exceed the number of records returned.
                                    String[] imageNames = data.data.get(i).images.split(",");
                                    for (String imageName : imageNames) {
                                        Photo photo = new Photo();
                                        photo.setUrl(ImageUrlUtil.getImageUrl(imageName));
                                        photos.add(photo);
                                    }
                                }
                                adapter.addPhotos(photos);
                                Logger.debug(adapter.getPhotos().toString()+"123");
                            }
                        }else if (data.retcode == 400) {
                            ToastUtils.show(context,"参数错误！");
                        }else {
                            ToastUtils.show(context,"服务器错误！");
                        }
                        // Runs after every retcode branch, so the pull indicator ends even after
                        // an error toast.
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                        ToastUtils.show(context,"加载数据失败，请检查网络连接");
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // The index advances only when the page arrives, so a failed page is asked for again.
                loadAlbum(pageIndex + 1,20,new AlbumCallback() {

                    @Override
                    public void onSuccess(ClubAlbumData data) {
                        if (data.retcode == 200){
                            List<Photo> photos = new ArrayList<Photo>();
                            // A null or empty page marks the end of the list; pageIndex stays
                            // unchanged on this path.
                            if (data.data == null || data.data.size() == 0){
                                mRecyclerView.setNoMore(true);
                                Logger.debug("onLoadMore1");
                            }else {
                                if (data.data != null){
                                    for (int i = 0; i < data.data.size(); i++){
                                        String[] imageNames = data.data.get(i).images.split(",");
                                        for (String imageName : imageNames) {
                                            Photo photo = new Photo();
                                            photo.setUrl(ImageUrlUtil.getImageUrl(imageName));
                                            photos.add(photo);
                                        }
                                    }
                                }
                                adapter.addPhotos(photos);
                                // Retcode 400 and other codes leave pageIndex as it is, so the
                                // next load-more asks for the same page again.
                                pageIndex++;
                                Logger.debug("onLoadMore2");
                            }
                        }else if (data.retcode == 400) {
                            ToastUtils.show(context,"参数错误！");
                        }else {
                            ToastUtils.show(context,"服务器错误！");
                        }
                        // The load-more indicator is also ended through refreshComplete, in each
                        // branch.
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                        ToastUtils.show(context,"加载数据失败，请检查网络连接");
                        mRecyclerView.refreshComplete();
                    }
                });
            }
        });

        // Fetches the first page once, when the activity is created. Unlike refresh, it does not
        // clear the adapter, and neither of its callbacks calls refreshComplete.
        loadAlbum(0, 20, new AlbumCallback() {

            @Override
            public void onSuccess(ClubAlbumData data) {
                if (data.retcode == 200) {
                    List<Photo> photos = new ArrayList<>();
                    // An empty or missing page only shows a toast; addPhotos below still runs,
                    // with an empty list.
                    if (data.data == null || data.data.size() == 0) {
                        ToastUtils.show(context,"没有内容");
                    }
                    if (data.data != null) {
                        for (int i = 0; i < data.data.size(); i++) {
                            String[] imageNames = data.data.get(i).images.split(",");
                            for (String imageName : imageNames) {
                                Photo photo = new Photo();
                                photo.setUrl(ImageUrlUtil.getImageUrl(imageName));
                                photos.add(photo);
                            }
                        }
                    }
                    adapter.addPhotos(photos);
                }else if (data.retcode == 400) {
                    ToastUtils.show(context,"参数错误！");
                }else {
                    ToastUtils.show(context,"服务器错误！");
                }
            }

            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                Logger.debug(content + ":" + error.getMessage());
                ToastUtils.show(context,"加载数据失败，请检查网络连接");
            }
        });
    }

    /**
     * Both outcomes come back through the callback. Transport failures are passed on unchanged.
     * Any HTTP success is parsed from JSON into ClubAlbumData whatever its retcode, which leaves
     * the retcode checks to the caller. The page number and size go out as strings in the page and
     * number parameters, next to the club's cid.
     */
    private void loadAlbum(int pageNumber, int pageSize, final AlbumCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cid",club.getCid());
        requestParams.put("page",String.valueOf(pageNumber));
        requestParams.put("number",String.valueOf(pageSize));
        HttpUtil.getWithParams("http://203.0.113.10:6533/club/getAlbum", requestParams, new HttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                callback.onFailure(statusCode, headers, content, error);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                ClubAlbumData result = JsonUtils.fromJson(content, ClubAlbumData.class);
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Keeps a transport failure apart from a parsed reply; onSuccess still has to check retcode
     * itself.
     */
    private interface AlbumCallback {
        void onFailure(int statusCode, Header[] headers, String content, Throwable error);
        void onSuccess(ClubAlbumData data);
    }
}
