/*
 * Shows one recommended route, fetched from the server by the id passed in the launching intent.
 * It fills the rating bars, distance, description, thumbnail and comment list, and keeps the
 * parsed response in routePlanData. The user can post a comment through a confirmation dialog,
 * which reloads the route on success. They can also open the full comment screen, or toggle this
 * route as the used one. The "used_route_plan_id" preference is shared by loadRoute, which paints
 * the use button, and useRoute, which flips it.
 */
package com.valmetec.yourbike.module.discover.routeplan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.SystemUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.RoutePlanCommentListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.RecRoutePlanData;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.util.ImageUrlUtil;

import cz.msebera.android.httpclient.Header;

public class RecommendRouteDetailActivity extends BaseHoldBackActivity {

    @Bind(R.id.iv_cycling)
    ImageView mCycling;
    @Bind(R.id.rb_one)
    RatingBar mDifficultyBar;
    @Bind(R.id.rb_two)
    RatingBar mSceneryBar;
    @Bind(R.id.rb_third)
    RatingBar mRoadConditionBar;
    @Bind(R.id.tv_distance)
    TextView mDistance;
    @Bind(R.id.tv_desc)
    TextView mDesc;
    @Bind(R.id.iv_thumb)
    ImageView mThumb;
    @Bind(R.id.tv_show_all)
    TextView mShowAll;
    @Bind(R.id.rv_comment)
    RecyclerView mRecyclerView;
    @Bind(R.id.et_input)
    EditText mInput;
    @Bind(R.id.tv_use)
    TextView mUseText;
    @Bind(R.id.iv_route_plan_thumb)
    ImageView mRoutePlanThumb;
    /**
     * Created at field initialisation so it already exists when onCreate attaches it to the list;
     * loadRoute later only swaps its data.
     */
    private RoutePlanCommentListAdapter commentAdapter = new RoutePlanCommentListAdapter();
    /**
     * Taken from the "id" intent extra. It is the query for loadRoute, the extra for the comments
     * screen and the tid of a posted comment.
     */
    private String routeId;
    /**
     * Looked up from the id stored under "isLogin"; comment() reads its uid and nickname, so
     * posting needs this lookup to have found a user.
     */
    private User user;

    @Override
    protected String getTitleText() {
        return "路书详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_route_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before the list setup and loadRoute below, since both use the bound
        // fields.
        ButterKnife.bind(this);

        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));

        routeId = getIntent().getStringExtra("id");
        Logger.debug("id:" + routeId);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(commentAdapter);
        loadRoute();


    }

    /**
     * Fetches the route and rewrites every view from the response. It runs once from onCreate and
     * again after each successful comment, which refreshes the comment list.
     */
    private void loadRoute() {
        RequestParams params = new RequestParams();
        params.put("id", routeId);
        // Only the success callback is overridden here, so a failed request leaves the screen as
        // it was.
        HttpUtil.getWithParams("http://203.0.113.10:6533/routePlan/getOneRec", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.debug(response);
                // Everything after parsing sits in one try: a null data, a missing field or a
                // malformed number stops the remaining view updates and is only printed.
                try {
                    // Kept in a field for useRoute, which does nothing until this holds a route.
                    routePlanData = JsonUtils.fromJson(response, RecRoutePlanData.class);
                    // Any retcode other than 200 leaves the views untouched.
                    if (routePlanData.retcode == 200) {
                        // A stored id equal to this route's id means it is the route in use, shown
                        // in gray as "已使用"; otherwise the button offers "使用" in the base colour.
                        if (PrefsUtils.getString("used_route_plan_id", "").equals(routePlanData.data.id)) {
                            mUseText.setTextColor(getResources().getColor(R.color.gray));
                            mUseText.setText("已使用");
                        } else {
                            mUseText.setTextColor(getResources().getColor(R.color.base));
                            mUseText.setText("使用");
                        }
                        RecRoutePlanData.DataBean bean = routePlanData.data;
                        // Ratings and distance arrive as strings. For example, difficult "3.5"
                        // gives a rating of 3.5, while a non-numeric value throws
                        // NumberFormatException into the catch below.
                        mDifficultyBar.setRating(Float.parseFloat(bean.difficult));
                        mSceneryBar.setRating(Float.parseFloat(bean.scenery));
                        mRoadConditionBar.setRating(Float.parseFloat(bean.road_condition));
                        mDistance.setText(FormatUtils.formatDistance(Integer.parseInt(bean.distance)));
                        mDesc.setText(bean.description);
                        Glide.with(mContext).load(ImageUrlUtil.getImageUrl(bean.thumb)).into(mThumb);

                        // With no comments the show-all link is hidden and the adapter is not
                        // given new data.
                        if (routePlanData.data.comment == null || routePlanData.data.comment.size() == 0) {
                            mShowAll.setVisibility(View.GONE);
                        } else {
                            mShowAll.setVisibility(View.VISIBLE);
                            commentAdapter.setComments(routePlanData.data.comment);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.tv_show_all)
    public void showAllComments() {
        // The comments screen receives the same route id under the same "id" key this activity was
        // started with.
        Intent intent = new Intent(mContext, RoutePlanCommentsActivity.class);
        intent.putExtra("id", routeId);
        startActivity(intent);
    }

    @OnClick(R.id.tv_send)
    public void comment() {

        // Captured as final before the dialog opens, so the text sent is the text present when
        // send was tapped.
        final String content = mInput.getText().toString();
        // TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only input passes
        // to the dialog.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(mContext, "评论不能为空");
        } else {
            new AlertDialog.Builder(mContext)
                    .setMessage("确定要评论吗？").setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Keyboard and input are cleared as soon as the user confirms, before
                            // the request, so the typed text is gone even if the post fails.
                            SystemUtils.hideKeyboard(mContext, getWindow().getDecorView());
                            { mInput.setText(""); }

                            RequestParams params = new RequestParams();
                            params.put("uid", user.getUid());
                            params.put("tid", routeId);
                            params.put("content", content);
                            params.put("username", user.getNickname());

                            // Posts uid, tid, content and username; both a transport failure and a
                            // retcode other than 200 show the same failure toast.
                            HttpUtil.postWithParams("http://203.0.113.10:6533/routePlan/comment", params, new HttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    ToastUtils.show(mContext, "评论失败");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                                    if (response.retcode == 200) {
                                        ToastUtils.show(mContext, "评论成功");
                                        // Reloading fetches the route again so the new comment
                                        // appears in the list.
                                        loadRoute();
                                    } else {
                                        ToastUtils.show(mContext, "评论失败");
                                    }
                                }
                            });
                        }
                    }).show();
        }
    }

    /**
     * Null until loadRoute parses a response, which is why useRoute checks it before reading data.
     */
    private RecRoutePlanData routePlanData;

    @OnClick(R.id.ll_use_route)
    public void useRoute() {
        // Taps before the route has loaded do nothing.
        if (routePlanData != null && routePlanData.data != null) {
            // Acts as a toggle. If this route is the stored one, both preference keys are emptied
            // and the button returns to "使用".
            if (PrefsUtils.getString("used_route_plan_id", "").equals(routePlanData.data.id)) {
                PrefsUtils.putString("used_route_plan", "");
                PrefsUtils.putString("used_route_plan_id", "");
                ToastUtils.show(mContext, "已取消使用路书");
                mUseText.setTextColor(getResources().getColor(R.color.base));
                mUseText.setText("使用");
            } else {
                // the points come with HTML-escaped quotes
                String routePlan = routePlanData.data.points.replaceAll("&quot;", "\"");
                Logger.debug(routePlan);
                // Stores the unescaped points under "used_route_plan" and the id under
                // "used_route_plan_id"; the id is what loadRoute compares against on the next
                // visit.
                PrefsUtils.putString("used_route_plan", routePlan);
                PrefsUtils.putString("used_route_plan_id", routePlanData.data.id);
                mUseText.setTextColor(getResources().getColor(R.color.gray));
                mUseText.setText("已使用");
                ToastUtils.show(mContext, "路书已使用，请在地图页查看");
            }
        }

    }
}
