/*
 * Pager adapter that builds one ImageView per page on demand and removes it again in destroyItem.
 * Each view loads its activity's cover through Glide, from the URL that ImageUrlUtil gives.
 * setActivities replaces the list and tells the pager to refresh; with no list set, the count is
 * 0. The page view itself is the key object, and isViewFromObject compares it by identity.
 */
package com.valmetec.yourbike.adapter.viewpager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valmetec.yourbike.data.model.Activity;
import com.valmetec.yourbike.module.discover.activity.ActDetailsActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

/**
 * One cover image per recommended activity; tapping it opens ActDetailsActivity with the "id".
 */
public class ActBannerViewPagerAdapter extends PagerAdapter {

    private List<Activity> activities;

    /**
     * Keeps the caller's list itself, and every later page and tap reads from it.
     */
    public void setActivities(List<Activity> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activities == null ? 0 : activities.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide loads the image asynchronously, into a view that is added to the pager before the
        // load ends.
        Glide.with(context).load(ImageUrlUtil.getImageUrl(activities.get(position).cover)).into(image);
        container.addView(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActDetailsActivity.class);
                // The position captured when the page was built picks the activity whose id is
                // sent.
                intent.putExtra("id", activities.get(position).id);
                context.startActivity(intent);
            }
        });
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
