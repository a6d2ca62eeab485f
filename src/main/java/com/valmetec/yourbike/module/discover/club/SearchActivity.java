/*
 * Club search screen: every edit of the search box sends the full current text as the keyword to a
 * club search endpoint. A parsed reply with retcode 200 hands its data to the adapter's setItems.
 * The adapter is built in the constructor and attached to the RecyclerView in onCreate, after
 * ButterKnife has filled the view fields. Each edit starts its own request, and nothing here
 * cancels an earlier one.
 */
package com.valmetec.yourbike.module.discover.club;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.SearchClubResultListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.RecClubRes;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import cz.msebera.android.httpclient.Header;

/**
 * 搜索activity
 */
public class SearchActivity extends BaseHoldBackActivity {

    @Bind(R.id.et_search)
    EditText mSearchText;

    @Bind(R.id.rv_search)
    RecyclerView mRecyclerView;
    /**
     * Created in the constructor, so it already exists when onCreate attaches it to the list.
     */
    private SearchClubResultListAdapter mAdapter;

    @Override
    protected String getTitleText() {
        return "搜索俱乐部";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    public SearchActivity() {
        mAdapter = new SearchClubResultListAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields stay null until this call, so every use of mSearchText and mRecyclerView
        // below depends on it running first.
        ButterKnife.bind(this);

        mSearchText.addTextChangedListener(new SearchTextWatcher());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Item spacing is 2dp, converted to pixels for the device density.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 2f)));
        mRecyclerView.setAdapter(mAdapter);
    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            RequestParams params = new RequestParams();
            // The whole text is sent, not only the changed part, so clearing the box sends an
            // empty keyword.
            params.put("keyword", s.toString());
            HttpUtil.getWithParams("http://203.0.113.10:6533/club/search", params, new HttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Logger.debug(responseString);
                    RecClubRes recClubRes = JsonUtils.fromJson(responseString, RecClubRes.class);
                    // Any other retcode leaves the current list unchanged and shows nothing to the
                    // user.
                    if (recClubRes.retcode == 200) {
                        mAdapter.setItems(recClubRes.data);
                    }
                }
            });
        }
    }
}
