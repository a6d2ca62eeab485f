/*
 * Lists clubs found by a search, each with a circular logo, a name and a notice, and opens the
 * club's detail screen on tap. setItems replaces the whole result set and triggers a full redraw.
 * bindItem and the holders' click handler both read the shared items list by position, so the list
 * must not change between a bind and a tap without a notify. Before the first setItems call the
 * adapter shows no rows.
 */
package com.valmetec.yourbike.adapter.list;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.module.ridingcircle.RecClubDetailActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

public class SearchClubResultListAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first setItems call. After that the adapter keeps this same list object and
     * refills it in place.
     */
    private List<Club> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public SearchViewHolder createSearchViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.list_view_search_club_result, null);
        // Layout params are set by hand because the view is inflated without a parent;
        // MATCH_PARENT width makes each result span the full list width.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SearchViewHolder) holder, position);
    }

    public void bindItem(final SearchViewHolder holder, int position) {
        Club club = items.get(position);
        // asBitmap with centerCrop yields a cropped bitmap, which setResource below turns into a
        // circular drawable instead of showing it directly.
        Glide.with(holder.itemView.getContext()).load(ImageUrlUtil.getImageUrl(club.getLogo()))
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the default ImageView assignment, so the
                        // rounding runs every time Glide delivers a bitmap for this holder.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(holder.itemView.getResources(), resource);
                        // setCircular rounds the drawable using the bitmap's shorter side.
                        circularBitmapDrawable.setCircular(true);
                        holder.avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        holder.name.setText(club.getName());
        holder.text.setText(club.getNotice());
    }

    /**
     * Replaces the results. The first call adopts the caller's list; later calls clear the held
     * list and copy the new elements in, so passing an empty list empties the screen.
     */
    public void setItems(List<Club> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchViewHolder(parent, viewType);
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView avatar;
        @Bind(R.id.tv_name)
        TextView name;
        @Bind(R.id.tv_text)
        TextView text;

        SearchViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unlike the route list, the adapter position indexes items directly here, so
                    // position 0 opens the first club.
                    Club club = items.get(getAdapterPosition());
                    Intent intent = new Intent(itemView.getContext(), RecClubDetailActivity.class);
                    // The club id, name and logo are passed as the "id", "name" and "logo" extras.
                    // The logo is the raw value, not resolved through ImageUrlUtil.
                    intent.putExtra("id", club.getCid());
                    intent.putExtra("name", club.getName());
                    intent.putExtra("logo", club.getLogo());
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
