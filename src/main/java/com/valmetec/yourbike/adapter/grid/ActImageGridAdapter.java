/*
 * Shows a grid of images from an array of URL strings and opens a PhotoBrowser at the tapped
 * image. setImageUrls stores the array, rebuilds the photos list with each string turned into a
 * full URL by ImageUrlUtil.getImageUrl, and refreshes the grid. Binding loads that same converted
 * URL with Glide, center-cropped. Each created holder builds a PhotoBrowser over the parent's root
 * view and gives it the photos list, so the grid and every browser share one list object.
 */
package com.valmetec.yourbike.adapter.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valmetec.lib.widget.photobrowser.Photo;
import com.valmetec.lib.widget.photobrowser.PhotoBrowser;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class ActImageGridAdapter extends RecyclerView.Adapter<ActImageGridAdapter.ActImageViewHolder> {

    private String[] imageUrls;
    private Context context;
    private PhotoBrowser photoBrowser;
    /**
     * The one list instance kept for the adapter's life; setImageUrls clears and refills it
     * instead of replacing it, so browsers already holding it see the new photos.
     */
    private List<Photo> photos = new ArrayList<>();

    @Override
    public int getItemCount() {
        // Zero until setImageUrls has stored an array.
        return imageUrls == null ? 0 : imageUrls.length;
    }

    public ActImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        // Captured here and read by loadImage, so binding relies on a holder having been created
        // first, as RecyclerView does before it binds.
        context = parent.getContext();
        View root = LayoutInflater.from(context).inflate(R.layout.view_image_grid_item, parent, false);
        // Replaced on each holder creation; click listeners read this field when tapped, so every
        // tap uses the browser made last.
        photoBrowser = new PhotoBrowser(context, parent.getRootView());
        photoBrowser.setPhotos(photos);
        return new ActImageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ActImageViewHolder holder, int position) {
        loadImage(holder, position);
    }

    public void loadImage(ActImageViewHolder holder, int position) {
        String imgUrl = imageUrls[position];
        String url = ImageUrlUtil.getImageUrl(imgUrl);
        Glide.with(context).load(url).centerCrop().into(holder.image);
    }

    public void setImageUrls(String[] imageUrls) {
        if (this.imageUrls != null) {
            this.imageUrls = null;
        }
        // Passing null throws at the length check below.
        this.imageUrls = imageUrls;
        // Cleared and rebuilt in array order so that browser page i is grid image i.
        photos.clear();
        for (int i = 0; i < this.imageUrls.length; i++) {
            Photo photo = new Photo();
            String imgUrl = this.imageUrls[i];
            String url = ImageUrlUtil.getImageUrl(imgUrl);
            photo.setUrl(url);
            photos.add(photo);
        }
        // Redraws every cell, since the whole array may have changed.
        notifyDataSetChanged();
    }


    class ActImageViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_img)
        ImageView image;

        ActImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener reads photoBrowser at click time, not when the holder is built.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is used unchanged as the page index.
                    photoBrowser.setCurrentPage(getAdapterPosition());
                    photoBrowser.show();
                }
            });
        }
    }

    @Override
    public ActImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation is delegated to createImageHolder, which also sets up the context and
        // browser.
        return createImageHolder(parent, viewType);
    }
}
