/*
 * Shows one shop in two passes. The address comes straight from the Serializable ContentsBean
 * passed as the content extra. The shop's id is then used to fetch full details, which showShop
 * writes into the text views, the logo and a photo grid. The rv_auth grid gets a
 * ShopAuthGridAdapter built with no arguments.
 */
package com.valmetec.yourbike.module.setting;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.GridLayoutManagerPlus;
import com.valmetec.yourbike.adapter.grid.ShopAboutGridAdapter;
import com.valmetec.yourbike.adapter.grid.ShopAuthGridAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.CarShopBaiduRes;
import com.valmetec.yourbike.data.model.CarShopInfoData;
import com.valmetec.yourbike.util.ImageUrlUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 车行详情 of the shop given as the "content" extra.
 */
public class BikeShopDetailActivity extends BaseHoldBackActivity {

    @Override
    protected String getTitleText() {
        return "车行详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bike_shop_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller passes the shop as a Serializable ContentsBean, so the address can be shown
        // at once, before any request.
        CarShopBaiduRes.ContentsBean shop = (CarShopBaiduRes.ContentsBean) getIntent().getSerializableExtra("content");
        ((TextView) findViewById(R.id.tv_address)).setText("地址：" + shop.getAddress());
        RecyclerView authView = (RecyclerView) findViewById(R.id.rv_auth);
        // The auth grid uses four columns; the about grid set up later uses three.
        authView.setLayoutManager(new GridLayoutManagerPlus(mContext, 4));
        authView.setAdapter(new ShopAuthGridAdapter());

        RequestParams params = new RequestParams();
        params.put("id", shop.getId());
        // Only the id from the list entry is sent; everything else shown afterwards comes from
        // this response.
        HttpUtil.getWithParams("http://203.0.113.10:6533/shop/detail", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                CarShopInfoData response = JsonUtils.fromJson(content, CarShopInfoData.class);
                if (response.getRetcode() == 200) {
                    showShop(response.getData());
                } else {
                    ToastUtils.show(mContext, "获取车行信息失败");
                }
            }
        });
    }

    /**
     * Runs from the success callback. The hours line joins the open and close times with a dash,
     * so 09:00 and 18:00 read 09:00 - 18:00.
     */
    private void showShop(CarShopInfoData.DataBean data) {
        // ImageUrlUtil turns the logo field into a loadable URL before Glide loads it into the
        // view.
        Glide.with(mContext).load(ImageUrlUtil.getImageUrl(data.getLogo())).into((ImageView) findViewById(R.id.iv_logo));
        ((TextView) findViewById(R.id.tv_name)).setText(data.getName());
        ((TextView) findViewById(R.id.tv_service)).setText(data.getService_content());
        ((TextView) findViewById(R.id.tv_hours)).setText("营业时间：" + data.getOpen_time() + " - " + data.getClose_time());
        ((TextView) findViewById(R.id.tv_phone)).setText("电话：" + data.getPhone());
        RecyclerView aboutView = (RecyclerView) findViewById(R.id.rv_about);
        aboutView.setLayoutManager(new GridLayoutManagerPlus(mContext, 3));
        // images is one comma-separated string split into an array, so a,b,c gives three cells; a
        // null field passes null to the adapter.
        aboutView.setAdapter(new ShopAboutGridAdapter(mContext, data.getImages() == null ? null : data.getImages().split(",")));
    }
}
