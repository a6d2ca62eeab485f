/*
 * Shows a club album as a photo grid that grows batch by batch and opens a PhotoBrowser when a
 * photo is tapped. addPhotos adopts the first list it gets, appends later batches into it, passes
 * the list to the current browser and refreshes. Binding loads each photo's URL with Glide,
 * center-cropped. A new browser is made for each created holder, and the click handler uses
 * whichever was made last.
 */
package com.valmetec.yourbike.adapter.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.widget.photobrowser.Photo;
import com.valmetec.lib.widget.photobrowser.PhotoBrowser;
import com.valmetec.yourbike.R;

import java.util.List;

public class ClubAlbumGridAdapter extends RecyclerView.Adapter<ClubAlbumGridAdapter.ClubAlbumViewHolder> {

    /**
     * Null until the first addPhotos. After that the first list passed in is kept and later
     * batches are appended to it, so that caller's list grows too.
     */
    private List<Photo> photos;
    private PhotoBrowser photoBrowser;

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    public ClubAlbumViewHolder createAlbumHolder(ViewGroup parent, int viewType) {
        // Built over the RecyclerView parent itself; photos may still be null here if no batch has
        // been added yet.
        photoBrowser = new PhotoBrowser(parent.getContext(), parent);
        photoBrowser.setPhotos(photos);
        // Inflated with a null parent, so the inflater applies no layout params from the item's
        // root XML.
        View root = View.inflate(parent.getContext(), R.layout.grid_club_album_view_item, null);
        return new ClubAlbumViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ClubAlbumViewHolder holder, int position) {
        loadPhoto(holder, position);
    }

    public void loadPhoto(final ClubAlbumViewHolder holder, int position) {
        String url = photos.get(position).getUrl();
        Glide.with(holder.itemView.getContext()).load(url)
                .centerCrop().into(holder.image);
    }

    public void addPhotos(List<Photo> photos) {
        // Logs a fixed message when the list is null, and the list's text otherwise.
        Logger.debug(photos == null ? "data为空" : photos.toString());
        if (this.photos != null) {
            // Once a list is held, the argument must be non-null, because addAll reads it.
            this.photos.addAll(photos);
        } else {
            this.photos = photos;
        }
        // The browser exists only after a holder has been created; until then, createAlbumHolder
        // gives the list to the browser it builds.
        if (photoBrowser != null) {
            photoBrowser.setPhotos(this.photos);
        }
        notifyDataSetChanged();
    }

    public List<Photo> getPhotos() {
        // Returns the live list, not a copy, so changes made by the caller show up in the grid.
        return photos;
    }

    class ClubAlbumViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_img)
        ImageView image;

        ClubAlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_img)
        public void click() {
            Logger.debug(getLayoutPosition() + ":" + getAdapterPosition());
            // The page is getAdapterPosition() minus one.
            photoBrowser.setCurrentPage(getAdapterPosition() - 1);
            photoBrowser.show();
        }
    }

    @Override
    public ClubAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation goes through createAlbumHolder, which also rebuilds the browser.
        return createAlbumHolder(parent, viewType);
    }
}
