/*
 * Pages come from the list given to setAds, which also tells the pager to rebuild; a null list
 * gives zero pages. Each page is a new ImageView that Glide loads from the ad's ad_code. The view
 * is added to the container and returned as the page key, so isViewFromObject compares by identity
 * and destroyItem removes that same view.
 */
package com.valmetec.yourbike.widget.banners;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valmetec.yourbike.data.model.Ad;
import com.valmetec.yourbike.module.ridingcircle.ArticleDetailActivity;

import java.util.List;

/**
 * Pager adapter with one full-size image per ad. Tapping an image opens the ad's link in
 * ArticleDetailActivity.
 */
public class CarouselAdapter extends PagerAdapter {

    private List<Ad> ads;

    public void setAds(List<Ad> ads) {
        this.ads = ads;
        this.notifyDataSetChanged();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        final Context context = container.getContext();

        ImageView image = new ImageView(context);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(container.getContext()).load(ads.get(position).ad_code).into(image);

        container.addView(image);

        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The ad is read from the current list at tap time, not from the list that was set
                // when the page was built.
                Intent intent = new Intent(container.getContext(), ArticleDetailActivity.class);
                // ArticleDetailActivity receives the link under the "url" extra key.
                intent.putExtra("url", ads.get(position).ad_link);
                container.getContext().startActivity(intent);
            }

        });

        return image;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
