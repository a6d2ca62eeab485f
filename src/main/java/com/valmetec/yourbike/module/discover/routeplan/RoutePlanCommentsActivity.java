/*
 * Lists all comments of one recommended route. onCreate wires a RecyclerView to the adapter, then
 * requests the route by the id extra. If retcode is 200, the route's comment list is appended to
 * the adapter; any other retcode shows an error toast. The base class supplies the title and
 * layout through the two overrides.
 */
package com.valmetec.yourbike.module.discover.routeplan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.RoutePlanCommentsAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.RecRoutePlanData;

import cz.msebera.android.httpclient.Header;

/**
 * Every comment of one recommended route (the "id" extra), as routePlan/getOneRec returns them.
 */
public class RoutePlanCommentsActivity extends BaseHoldBackActivity {

    /**
     * Created with the activity so the RecyclerView can be given it before any data arrives;
     * comments are only ever appended.
     */
    private RoutePlanCommentsAdapter adapter = new RoutePlanCommentsAdapter();

    @Override
    protected String getTitleText() {
        return "全部评论";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_plan_comments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_comments);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        RequestParams params = new RequestParams();
        params.put("id", getIntent().getStringExtra("id"));
        HttpUtil.getWithParams("http://203.0.113.10:6533/routePlan/getOneRec", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // Only onSuccess is overridden here, so a failed request shows nothing and the
                // list stays empty.
                RecRoutePlanData data = JsonUtils.fromJson(response, RecRoutePlanData.class);
                if (data.retcode == 200) {
                    adapter.addComments(data.data.comment);
                } else {
                    ToastUtils.show(mContext, "请求出错");
                }
            }
        });
    }
}
