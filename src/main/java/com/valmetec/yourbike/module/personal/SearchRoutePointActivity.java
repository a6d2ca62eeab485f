package com.valmetec.yourbike.module.personal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

public class SearchRoutePointActivity extends BaseHoldBackActivity {
    @Bind(R.id.rv_search) RecyclerView mRecyclerView;
    @Bind(R.id.et_search)
    EditText mSearchText;
    /**
     * Assigned in onCreate after the text watcher is attached. The watcher reads it only on later
     * edits.
     */
    private PoiSearch poiSearch;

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
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(mContext, 2.0F)));
        //创建POI检索器实例
        poiSearch = PoiSearch.newInstance();
        //设置poi检索结果监听者
        poiSearch.setOnGetPoiSearchResultListener(poiSearchListener);
    }

    /**
     * As a field initializer, this runs before onCreate, so it already exists when it is
     * registered on poiSearch.
     */
    OnGetPoiSearchResultListener poiSearchListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // Checks for a null or empty list before reading the first result's address.
            if (poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()) {
                Logger.debug(poiResult.getAllPoi().get(0).address);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            Logger.debug(poiDetailResult.getAddress());
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            Logger.debug(poiIndoorResult.getmArrayPoiInfo().toString());
        }
    };

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A new search starts on every edit, with no delay between keystrokes, and that
            // includes edits that leave the text empty. Results arrive in poiSearchListener.
            poiSearch.searchInCity(new PoiCitySearchOption()
                                           .city("中国")
                                           .keyword(s.toString())
                                           .pageNum(0));
        }
    }
}
