/*
 * Shows the fans of the user whose id arrives in the "uid" intent extra. onCreate binds the views
 * and sets up a vertical list with dividers around an adapter created with the activity. It then
 * requests the fans list from the server. A reply with retcode 200 fills the adapter; other
 * replies leave the list unchanged.
 */
package com.valmetec.yourbike.module.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.FansListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.FansListData;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

/**
 * 粉丝
 */
public class FansActivity extends BaseHoldBackActivity {

    @Bind(R.id.rv_focus)
    RecyclerView mRecyclerView;

    /**
     * Read once in onCreate and sent as the uid parameter; it is null when the extra is missing.
     */
    String userId;
    private FansListAdapter fansAdapter  = new FansListAdapter();

    @Override
    protected String getTitleText() {
        return "粉丝";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        userId = getIntent().getStringExtra("uid");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(fansAdapter);

        loadFans();
    }

    private void loadFans() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        HttpUtil.getWithParams("http://203.0.113.1:6533/userRelation/fans", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                FansListData response = JsonUtils.fromJson(content,FansListData.class);
                // Success depends on the body's retcode, not on the HTTP status code; any other
                // retcode leaves the adapter's data as it was.
                if (response.retcode == 200) {
                    fansAdapter.setData(response.data);
                }
            }
        });

    }

}
