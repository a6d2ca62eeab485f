/*
 * Shows a single article in a web view, loading the address passed in the launching intent's "url"
 * extra, with an empty title.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;

public class ArticleDetailActivity extends BaseHoldBackActivity {


    @Bind(R.id.web_view)
    WebView mWebView;


    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Binding must come before loadUrl, since mWebView stays unset until ButterKnife.bind
        // fills it.
        ButterKnife.bind(this);
        mWebView.loadUrl(url);

    }
}
