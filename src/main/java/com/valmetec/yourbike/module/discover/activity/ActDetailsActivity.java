/*
 * Shows one event's details and lets the current user join or leave it. onCreate binds views,
 * loads the current user by the id stored under "isLogin", reads the "id" extra, starts the detail
 * request and sets up both grids. loadActivityDetail fills the text, cover, image grid and joiner
 * grid when retcode is 200. It also labels the join button according to whether the user's uid is
 * among the joiners. joinOrCancel uses that label as the membership state: it confirms in a
 * dialog, sends a quit or join request, and reloads the details on success.
 */
package com.valmetec.yourbike.module.discover.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.grid.ActImageGridAdapter;
import com.valmetec.yourbike.adapter.grid.ActJoinerGridAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.ActivityOfficialDetail;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.util.ImageUrlUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 活动详情
 */
public class ActDetailsActivity extends BaseHoldBackActivity {
    @Override
    protected String getTitleText() {
        return "活动详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_details;
    }
    /**
     * Looked up once in onCreate; its uid is compared with each joiner and sent as "uid" on join
     * and quit.
     */
    private User currentUser;
    /**
     * Taken from the "id" extra; it is sent as "id" to load the details and as "aid" to join or
     * quit.
     */
    private String actId;
    @Bind(R.id.iv_cover)
    ImageView mCover;
    @Bind(R.id.ttv_title)
    TextView mActTitle;
    @Bind(R.id.tv_date)
    TextView mDate;
    @Bind(R.id.tv_location)
    TextView mLocation;
    @Bind(R.id.tv_desc)
    TextView mDesc;
    @Bind(R.id.tv_contact1)
    TextView mContact1;
    @Bind(R.id.tv_contact2)
    TextView mContact2;
    @Bind(R.id.rv_images)
    RecyclerView mImagesRecycle;
    @Bind(R.id.rv_joiner)
    RecyclerView mJoinerRecycler;
    @Bind(R.id.tv_join)
    TextView mJoinButton;

    /**
     * Created with the instance, so both adapters exist when initRecyclerViews attaches them and
     * when the response fills them.
     */
    private ActImageGridAdapter imageAdapter = new ActImageGridAdapter();
    private ActJoinerGridAdapter joinerAdapter = new ActJoinerGridAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before loadActivityDetail, whose callback writes to the bound views.
        ButterKnife.bind(this);
        // The logged-in user's id is read as a long under "isLogin", with 0 when nothing is
        // stored.
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));

        actId = getIntent().getStringExtra("id");
        // The request is asynchronous, so initRecyclerViews runs before the response arrives and
        // the adapters are filled later.
        loadActivityDetail();
        initRecyclerViews();
    }

    private void loadActivityDetail() {
        RequestParams params = new RequestParams();
        params.put("id", actId);
        HttpUtil.getWithParams("http://203.0.113.10:6533/activity/detail", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                ActivityOfficialDetail activityOfficialDetail = JsonUtils.fromJson(content,ActivityOfficialDetail.class);
                // Only retcode 200 updates the screen; any other code leaves every view as it was.
                if(activityOfficialDetail.retcode == 200){
                   ActivityOfficialDetail.DetailBean item = activityOfficialDetail.detail;
                    Glide.with(context).load(ImageUrlUtil.getImageUrl(item.cover)).into(mCover);
                   mActTitle.setText(item.title);
                   // Start and end are shown as one string joined by a hyphen.
                   mDate.setText(item.start_time + "-" + item.end_time);
                   mLocation.setText(item.mass_place);
                   mDesc.setText(item.description);
                   // Name and phone are separated by two spaces.
                   mContact1.setText(item.cname1 + "  " + item.cphone1);
                    // The second contact is written only when its name or phone is non-empty;
                    // otherwise mContact2 keeps the text it already had.
                    if(!TextUtils.isEmpty(item.cname2) || !TextUtils.isEmpty(item.cphone2)){
                        mContact2.setText(item.cname2 + "  " + item.cphone2);
                    }
                    // The images field is a comma-separated list, so "a.jpg,b.jpg" becomes two
                    // entries and two grid cells.
                    String[] images = item.images.split(",");
                    imageAdapter.setImageUrls(images);
                    joinerAdapter.setJoiners(activityOfficialDetail.joiner);
                    // The button stays hidden until a successful detail response has been shown.
                    mJoinButton.setVisibility(View.VISIBLE);
                    // The leave label is set when any joiner's uid equals the current user's uid;
                    // duplicates only set it again.
                    for(ActivityOfficialDetail.JoinerBean joiner : activityOfficialDetail.joiner){
                        Logger.debug("joiner:" + joiner.uid);
                        if(joiner.uid.equals(currentUser.getUid())){
                            mJoinButton.setText("退出活动");
                        }
                    }
                    // When the loop did not set the leave label, the button falls back to the join
                    // label.
                    if(!mJoinButton.getText().toString().equals("退出活动")){
                        mJoinButton.setText("报名");
                    }
                }
            }
        });
    }

    @OnClick(R.id.tv_join)
    public void joinOrCancel() {
        // The branch is chosen by comparing the button text, so these strings must match exactly
        // those set in loadActivityDetail.
        if (mJoinButton.getText().toString().equals("退出活动")) {
            new AlertDialog.Builder(context)
                    .setTitle("提示").setMessage("您确定要退出参与该活动吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label flips as soon as the user confirms, before the server
                            // replies. On retcode 200 the reload sets it again from the joiner
                            // list.
                            mJoinButton.setText("报名");
                            RequestParams params = new RequestParams();
                            params.put("aid", actId);
                            params.put("uid", currentUser.getUid());
                            // On retcode 200 this shows a toast and reloads, so the joiner grid
                            // and label reflect the quit. Other codes change nothing further.
                            HttpUtil.getWithParams("http://203.0.113.10:6533/activity/quit", params, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String content) {
                                    NoDataResponse result = JsonUtils.fromJson(content, NoDataResponse.class);
                                    if (result.retcode == 200) {
                                        ToastUtils.show(context, "退出活动成功");
                                        loadActivityDetail();
                                    }
                                }
                            });
                        }
                    }).create().show();
        } else {
            new AlertDialog.Builder(context)
                    .setTitle("提示").setMessage("您确定要参与该活动吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label flips to the leave text as soon as the user confirms,
                            // ahead of the server's answer.
                            mJoinButton.setText("退出活动");
                            RequestParams params = new RequestParams();
                            params.put("aid", actId);
                            params.put("uid", currentUser.getUid());
                            // On retcode 200 this shows a toast and reloads the details, so the
                            // new joiner appears in the grid.
                            HttpUtil.getWithParams("http://203.0.113.10:6533/activity/joinAct", params, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String content) {
                                    NoDataResponse result = JsonUtils.fromJson(content, NoDataResponse.class);
                                    if (result.retcode == 200) {
                                        ToastUtils.show(context, "报名成功");
                                        loadActivityDetail();
                                    }
                                }
                            });
                        }
                    }).create().show();

        }
    }

    /**
     * Images are laid out three per row and joiners four per row.
     */
    private void initRecyclerViews() {
        mImagesRecycle.setLayoutManager(new GridLayoutManager(context, 3));
        mImagesRecycle.setAdapter(imageAdapter);
        mJoinerRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        mJoinerRecycler.setAdapter(joinerAdapter);
    }
}
