/*
 * Shows recommended moments as grid cells with the first image, the text, the like count and the
 * comment count, and opens MomentDetailActivity when a cell is tapped. items starts as null and is
 * filled by addItems, which adopts the first list it is given and appends later lists to it, then
 * redraws the whole grid. Holders get their views through ButterKnife and read items directly in
 * their click handler.
 */
package com.valmetec.yourbike.adapter.grid;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.Dynamic;
import com.valmetec.yourbike.module.ridingcircle.MomentDetailActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;
import com.valmetec.yourbike.widget.TextViewWithIcon;

import java.util.List;

public class RecMomentsGridAdapter extends RecyclerView.Adapter {
    private List<Dynamic> items;

    @Override
    public int getItemCount() {
        // Until addItems is first called, items is null, so the grid has zero rows.
        return items == null ? 0 : items.size();
    }

    public RecMomentsViewHolder createHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(parent.getContext(), R.layout.view_rec_moments_grid_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 8dp left margin is converted for the device density; at density 2.0 it becomes 16px.
        params.leftMargin = DensityUtil.dip2px(parent.getContext(), 8.0F);
        rootView.setLayoutParams(params);
        return new RecMomentsViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RecMomentsViewHolder) holder, position);
    }

    public void bindHolder(RecMomentsViewHolder holder, int position) {

        final Dynamic moment = items.get(position);
        // images must be non-null. Only the first comma-separated entry is shown, and a string
        // with no comma is treated as a single image.
        String[] images = moment.images.split(",");

        holder.title.setText(moment.content);
        Glide.with(holder.itemView.getContext()).load(ImageUrlUtil.getImageUrl(images[0]))
                .into(holder.image);
        holder.like.setText(items.get(position).likeCount);
        holder.comment.setText(items.get(position).commentCount);

    }

    public void addItems(List<Dynamic> list) {
        if (items == null) {
            // The first list is kept by reference, not copied, so later addAll calls also grow the
            // caller's list.
            items = list;
        } else {
            items.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<Dynamic> getItems() {
        return items;
    }

    class RecMomentsViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.tv_like)
        TextViewWithIcon like;
        @Bind(R.id.tv_comment)
        TextViewWithIcon comment;

        RecMomentsViewHolder(final View itemView) {
            super(itemView);
            // Fills the @Bind fields from itemView through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.debug("position:" + getAdapterPosition());
                    Intent intent = new Intent(itemView.getContext(), MomentDetailActivity.class);
                    intent.putExtra("id", items.get(getAdapterPosition()-5).id);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }

}
