/*
 * Shows the apply logs of the logged-in user's club in a vertical list. onCreateView inflates the
 * layout and binds the RecyclerView. setupViews then attaches a linear layout manager and the
 * adapter made in the constructor, and starts loadApplyLogs. loadApplyLogs reads the user id
 * stored under "isLogin", looks up that user's club in the local database and requests the logs
 * for its cid. A response whose retcode is 200 has its data handed to the adapter.
 */
package com.valmetec.yourbike.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.ClubApplyListAdapter;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.ClubApplyLogsData;
import com.valmetec.yourbike.data.model.User;

import cz.msebera.android.httpclient.Header;

public class ClubApplyListFragment extends BaseFragment {

    @Bind(R.id.rv_club_apply_list) RecyclerView mRecyclerView;

    private Club club;

    /**
     * Built in the constructor, so it outlives any one view of this fragment.
     */
    private ClubApplyListAdapter adapter;

    public ClubApplyListFragment() {
        adapter = new ClubApplyListAdapter();
    }

    private void loadApplyLogs() {
        // With no stored id this falls back to 0. The user and club lookups are used without null
        // checks, so the user and its club must both be in the database, or these calls throw.
        long id = PrefsUtils.getLong("isLogin", 0L);
        User user = DataManager.getDataBaseManager().findUserById(id);
        // Kept in a field, but only its cid is read, for the request below.
        club = DataManager.getDataBaseManager().findClubByCid(user.getCid());

        RequestParams requestParams = new RequestParams();
        requestParams.put("cid", club.getCid());
        HttpUtil.getWithParams("http://203.0.113.1:6533/club/getApplyLogs", requestParams, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                ClubApplyLogsData applyLogsData = JsonUtils.fromJson(responseString, ClubApplyLogsData.class);
                // Other retcodes are ignored, and no failure handler is overridden, so a failed
                // request leaves the list as it was.
                if (applyLogsData.retcode == 200) {
                    adapter.addData(applyLogsData.data);
                }
            }
        });

    }

    public void setupViews() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);

        // The adapter is attached before the request, so data added when the asynchronous response
        // arrives is shown in this list.
        loadApplyLogs();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_apply_list, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

}
