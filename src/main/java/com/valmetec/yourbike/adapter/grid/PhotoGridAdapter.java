/*
 * Turns a comma-separated string of image paths into a grid of thumbnails and opens a full-screen
 * PhotoBrowser at the tapped cell. The constructor splits the string once into urls and builds a
 * parallel photos list whose entries carry a fixed host prefix. Thumbnails are loaded from urls
 * through ImageUrlUtil, while the browser pages through photos. A null or empty string leaves
 * photos empty, so the grid shows nothing.
 */
package com.valmetec.yourbike.adapter.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valmetec.lib.widget.photobrowser.Photo;
import com.valmetec.lib.widget.photobrowser.PhotoBrowser;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> urls;
    private PhotoBrowser browser;
    private List<Photo> photos = new ArrayList<>();

    public PhotoGridAdapter(Context context, String urls) {
        this.context = context;
        // With a null or empty string, urls stays null. getItemCount reads photos, which is then
        // empty, so bindHolder never reads urls.
        if (urls != null && !TextUtils.isEmpty(urls)) {
            this.urls = Arrays.asList(urls.split(","));
            for (String url : this.urls) {
                Photo photo = new Photo();
                // Order is kept from the split, so "a.jpg,b.jpg" gives two Photo entries and
                // adapter position i maps to browser page i.
                photo.setUrl("http://203.0.113.10:6533/" + url);
                photos.add(photo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        // A new browser is made each time a holder is created, and the field keeps only the latest
        // one. Every holder's click reads this field, so clicks open whichever browser was created
        // last.
        browser = new PhotoBrowser(parent.getContext(), parent.getRootView());
        browser.setPhotos(photos);
        return new PhotoViewHolder(View.inflate(parent.getContext(), R.layout.view_photo_grid_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PhotoViewHolder) holder, position);
    }

    public void bindHolder(PhotoViewHolder holder, int position) {

        String url = urls.get(position);
        Glide.with(context).load(ImageUrlUtil.getImageUrl(url)).centerCrop().
                into(holder.imageView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        PhotoViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_pic);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's current adapter position serves as the page index, because
                    // photos and urls share the same order.
                    browser.setCurrentPage(getAdapterPosition());
                    browser.show();
                }
            });
        }
    }
}
