/*
 * Shows a list of activity entries, each with a cover image, title and description, in a
 * RecyclerView. The list stays null until addActivities first supplies it, and later calls append
 * to it and redraw. Every holder gets one click listener in its constructor. When tapped, it reads
 * the holder's current adapter position and opens ActDetailsActivity with the chosen entry's id.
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
import com.valmetec.yourbike.data.model.Activity;
import com.valmetec.yourbike.module.discover.activity.ActDetailsActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

public class RecActivityListAdapter extends RecyclerView.Adapter {

    /**
     * These are the app's own Activity data objects, each with cover, title, description and id,
     * not Android screens.
     */
    private List<Activity> activities;

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecActivityViewHolder(parent, viewType);
    }

    public RecActivityViewHolder createRecActivityViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so its layout params are set here to full width and
        // content height.
        View v = View.inflate(parent.getContext(), R.layout.list_view_rec_activity_item, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecActivityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecActivityViewHolder((RecActivityViewHolder) holder, position);
    }

    public void bindRecActivityViewHolder(RecActivityViewHolder holder, int position) {
        Activity activity = activities.get(position);

        // The cover field goes through ImageUrlUtil to build the URL that Glide loads into the
        // row's image.
        Glide.with(holder.itemView.getContext())
                .load(ImageUrlUtil.getImageUrl(activity.cover))
                .into(holder.image);
        holder.title.setText(activity.title);
        holder.desc.setText(activity.description);
    }

    class RecActivityViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_rec_activity) ImageView image;
        @Bind(R.id.tv_title) TextView title;
        @Bind(R.id.tv_desc) TextView desc;

        RecActivityViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is attached once per holder, not on each bind, and looks up its entry
            // only when tapped, so a recycled holder opens the entry it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), ActDetailsActivity.class);
                    // Opens the details screen for the item at index getAdapterPosition() minus 1, passing that
                    // activity's id under "id".
                    intent.putExtra("id", activities.get(getAdapterPosition() - 1).id);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * The first call keeps the caller's list itself; later calls add to that same list, then the
     * whole list is redrawn.
     */
    public void addActivities(List<Activity> activities) {
        if (this.activities == null)
            this.activities = activities;
        else
            this.activities.addAll(activities);

        notifyDataSetChanged();
    }

    public List<Activity> getActivities() {
        return activities;
    }
}
