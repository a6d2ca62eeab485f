/*
 * Shows a club's members. The club id arrives in the "cid" extra, and when it is present the list
 * is set up and the first page of members is requested from the server. The adapter is created
 * with the activity and attached before the request, so the response only has to hand its list to
 * the adapter.
 */
package com.valmetec.yourbike.module.club;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.MemberListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.MemberListData;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

/**
 * 俱乐部成员界面
 */

public class MembersActivity extends BaseHoldBackActivity {

    private String clubId;
    @Bind(R.id.rv_members)
    RecyclerView mRecyclerView;

    /**
     * Created eagerly, so the same instance is attached in initRecyclerView and later filled by
     * loadMembers.
     */
    private MemberListAdapter memberAdapter = new MemberListAdapter();

    @Override
    protected String getTitleText() {
        return "俱乐部成员";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_members;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initRecyclerView, which uses mRecyclerView.
        ButterKnife.bind(this);
        clubId = getIntent().getStringExtra("cid");
        Logger.debug("cid:"+clubId);
        // A null or empty cid leaves the list unset and sends no request.
        if (!TextUtils.isEmpty(clubId)){
            initRecyclerView();
            loadMembers();
        }
    }

    private void loadMembers() {
        RequestParams params = new RequestParams();
        params.put("cid", clubId);
        // Always page 0; no later pages are requested.
        params.put("page", "0");
        HttpUtil.getWithParams("http://203.0.113.10:6533/club/getUsers", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                MemberListData data = JsonUtils.fromJson(content, MemberListData.class);
                // Any retcode other than 200 leaves the adapter as it was, with no message to the
                // user.
                if (data.getRetcode() == 200) {
                    memberAdapter.setData(data.getData());
                }
            }
        });
    }

    private void initRecyclerView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        mRecyclerView.setAdapter(memberAdapter);
    }
}
