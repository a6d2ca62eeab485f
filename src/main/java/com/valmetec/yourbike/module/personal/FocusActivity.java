/*
 * Shows a vertical list with dividers for the user id passed in the intent under "uid". onCreate
 * binds the views, sets up the list with its adapter, then starts one GET request. The JSON reply
 * is parsed into FocusListData, and only a reply with retcode 200 hands its data to the adapter.
 * Any other reply leaves the list as it was.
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
import com.valmetec.yourbike.adapter.list.FocusListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.FocusListData;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

public class FocusActivity extends BaseHoldBackActivity {
    @Bind(R.id.rv_focus)
    RecyclerView  mRecyclerView;
    /**
     * Created with the activity and attached before the request starts, so the response callback
     * only has to pass it data.
     */
    private FocusListAdapter focusListAdapter = new FocusListAdapter();
    String userId;

    @Override
    protected String getTitleText() {
        return "关注";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_focus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the RecyclerView is used below, because mRecyclerView stays
        // null until then.
        ButterKnife.bind(this);
        // Read before loadFocusList runs, because the request parameters are built from this
        // field.
        userId= getIntent().getStringExtra("uid");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(focusListAdapter);
        loadFocusList();
    }

    private void loadFocusList() {
        RequestParams params = new RequestParams();
        params.put("uid",userId);
        HttpUtil.getWithParams("http://203.0.113.10:6533/userRelation/getFocus", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.debug(response);
                FocusListData focusListData = JsonUtils.fromJson(response, FocusListData.class);
                if (focusListData.retcode == 200) {
                    focusListAdapter.setData(focusListData.data);
                }
            }
        });
    }
}
