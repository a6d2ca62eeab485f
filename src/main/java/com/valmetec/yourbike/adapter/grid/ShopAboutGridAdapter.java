/*
 * Shows a fixed array of image paths as a grid with one cell per entry, each loaded with Glide
 * through ImageUrlUtil. The array is stored as given and never changed by the adapter, and a null
 * array gives an empty grid. The context passed to the constructor is used both to inflate cells
 * and to load images.
 */
package com.valmetec.yourbike.adapter.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.util.ImageUrlUtil;

public class ShopAboutGridAdapter extends RecyclerView.Adapter {
    private Context context;
    private String[] images;

    public ShopAboutGridAdapter(Context context, String[] images) {
        this.context = context;
        // Kept by reference, so changes the caller makes to the array show up only after a notify
        // call.
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.length;
    }

    public ShopAboutViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so no parent layout params are applied to the cell.
        View view = View.inflate(context, R.layout.list_view_car_shop_about_item, null);
        return new ShopAboutViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShopAboutViewHolder) holder, position);
    }

    public void bindHolder(ShopAboutViewHolder holder, int position) {

        // Position maps directly to an array index.
        Glide.with(context).load(ImageUrlUtil.getImageUrl(images[position]))
                .into(holder.imageView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ShopAboutViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_about)
        ImageView imageView;

        ShopAboutViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);

        }
    }
}
