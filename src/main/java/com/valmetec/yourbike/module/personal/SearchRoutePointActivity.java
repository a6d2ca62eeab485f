/*
 * Lets the user pick a place by typing. Every edit of the search field starts a city POI search
 * through the map SDK, and each result replaces the pois list that the inner adapter reads.
 * onCreate binds the views, attaches the text watcher and the adapter, then creates the PoiSearch
 * and attaches the result listener. Data flows from the watcher to the PoiSearch, then to the
 * listener, then to an adapter refresh. Tapping a row returns that place to the caller as JSON
 * under "poi" with RESULT_OK and closes the screen.
 */
package com.valmetec.yourbike.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchRoutePointActivity extends BaseHoldBackActivity {
    @Bind(R.id.rv_search) RecyclerView mRecyclerView;
    @Bind(R.id.et_search)
    EditText mSearchText;
    private PoiSearch poiSearch;
    /**
     * Starts empty, so the list shows no rows before the first result arrives. The listener
     * replaces the reference instead of changing the list in place.
     */
    private List<PoiInfo> pois = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return "搜索位置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mSearchText.addTextChangedListener(new SearchTextWatcher());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 2.0F)));
        // The adapter reads the outer pois field on every call, so swapping the list and notifying
        // is enough to refresh it.
        mRecyclerView.setAdapter(new PoiListAdapter());
        //创建POI检索器实例
        poiSearch = PoiSearch.newInstance();
        //设置poi检索结果监听者
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
    }

    /**
     * As a field initializer this runs before onCreate, so the listener already exists when
     * onCreate attaches it to the PoiSearch.
     */
    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // A failed search has no list: it leaves the list empty.
            pois = poiResult.getAllPoi() != null ? poiResult.getAllPoi() : new ArrayList<PoiInfo>();
            // The whole data set is notified because the list was replaced, not edited.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            // Detail results are only logged and never change the list.
            Logger.debug(poiDetailResult.getAddress());
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            Logger.debug(poiIndoorResult.getmArrayPoiInfo().toString());
        }
    };

    /** One plain row per place found; a tap returns that place (as JSON in "poi") and closes the screen. */
    private class PoiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The ViewHolder is an anonymous subclass because ViewHolder is abstract.
            // simple_list_item_1 has a TextView as its root, which onBindViewHolder relies on when
            // it casts itemView.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes whatever list the listener stored most recently.
            final PoiInfo poi = pois.get(position);
            ((TextView) holder.itemView).setText(poi.name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The place is serialized with Gson, so the caller has to parse the JSON
                    // string back into a PoiInfo.
                    setResult(RESULT_OK, new Intent().putExtra("poi", new Gson().toJson(poi)));
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return pois.size();
        }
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
            // Each change, including deleting the text down to empty, searches page 0 with the
            // full current text. Results arrive later in onGetPoiResult, and whichever response
            // arrives last sets the list.
            poiSearch.searchInCity(new PoiCitySearchOption()
                                           .city("中国")
                                           .keyword(s.toString())
                                           .pageNum(0));
        }
    }
}
