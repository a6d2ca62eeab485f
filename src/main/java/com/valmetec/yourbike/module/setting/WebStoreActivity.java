/*
 * Reuses the article detail screen for the store. It writes the store page into the url extra
 * before calling the parent's onCreate, and overrides only the title.
 */
package com.valmetec.yourbike.module.setting;

import android.os.Bundle;

import com.valmetec.yourbike.module.ridingcircle.ArticleDetailActivity;

/**
 * 网上商城: the store's web page.
 */
public class WebStoreActivity extends ArticleDetailActivity {

    @Override
    protected String getTitleText() {
        return "网上商城";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", "http://203.0.113.10:6533/store/index.html");
        super.onCreate(savedInstanceState);
    }
}
