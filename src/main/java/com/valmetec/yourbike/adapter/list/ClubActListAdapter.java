/*
 * Shows a club's activities, loaded in pages, as rows with a cover image, a bracketed title, a
 * meeting place and a time range. addActivities either adopts the first list or appends to it, and
 * then redraws every row. getActivities returns that same live list. Tapping a row opens
 * ActDetailsActivity with an activity id under the key id.
 */
package com.valmetec.yourbike.adapter.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.ClubActivityData;
import com.valmetec.yourbike.module.discover.activity.ActDetailsActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

/**
 * 俱乐部活动列表
 */

public class ClubActListAdapter extends RecyclerView.Adapter {

    private List<ClubActivityData.DataBean> activities;

    @Override
    public int getItemCount() {
        // There are zero rows until the first addActivities call.
        return activities == null ? 0 : activities.size();
    }

    public ActivityViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(View.inflate(parent.getContext(), R.layout.list_view_activity_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ActivityViewHolder) viewHolder, position);
    }

    public void bindItem(ActivityViewHolder holder, int position) {
        ClubActivityData.DataBean bean = activities.get(position);
        // The cover value goes through ImageUrlUtil.getImageUrl first, and the placeholder shows
        // while the image loads.
        Glide.with(holder.itemView.getContext())
                .load(ImageUrlUtil.getImageUrl(bean.cover))
                .placeholder(R.drawable.pic_club_create_act_default_cover)
                .into(holder.background);
        // For example, a title Ride appears as 【Ride】.
        holder.title.setText("【" + bean.title + "】");
        holder.location.setText("集合地点：" + bean.mass_place);
        // For a start_time of 08:00 and an end_time of 12:00, the text ends in 08:00-12:00 after
        // the fixed label.
        holder.date.setText("活动时间：" + bean.start_time + "-" + bean.end_time);
    }

    public void addActivities(List<ClubActivityData.DataBean> activities) {
        // The first list is stored by reference, so appending pages also grows the caller's
        // original list.
        if (this.activities != null) {
            this.activities.addAll(activities);
        } else {
            this.activities = activities;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<ClubActivityData.DataBean> getActivities() {
        // This is the live list, not a copy; edits made through it need a notify call before they
        // show.
        return activities;
    }

    class ActivityViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_background)
        ImageView background;
        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.tv_act_loc)
        TextView location;
        @Bind(R.id.tv_act_dis)
        TextView distance;
        @Bind(R.id.tv_act_date)
        TextView date;

        ActivityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClubActivityData.DataBean actData = activities.get(getAdapterPosition() - 1);
                    Intent intent = new Intent(itemView.getContext(), ActDetailsActivity.class);
                    // Only the id field is put into the intent.
                    intent.putExtra("id", actData.id);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
