/*
 * Shows a fixed row of four badge icons for a shop, one per cell, in the order of iconIds.
 * getItemCount returns a constant 4 that matches the array's length. bindHolder sets each cell's
 * icon from the array at the same position, and no data is passed in or loaded.
 */
package com.valmetec.yourbike.adapter.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.yourbike.R;

public class ShopAuthGridAdapter extends RecyclerView.Adapter {
    /**
     * Array order decides cell order. The length must stay at least the 4 that getItemCount
     * reports, or bindHolder indexes past the end.
     */
    private int[] iconIds = {R.drawable.icon_auth, R.drawable.icon_maintain, R.drawable.icon_star, R.drawable.icon_cycling};

    public ShopAuthGridAdapter() {

    }

    @Override
    public int getItemCount() {
        // Fixed to the length of iconIds, so change both together.
        return 4;
    }

    public ShopAuthViewHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Inflated with no parent, so no parent layout params are applied to the cell.
        View view = View.inflate(context, R.layout.list_view_car_shop_auth_item, null);
        return new ShopAuthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ShopAuthViewHolder) holder, position);
    }

    public void bindHolder(ShopAuthViewHolder holder, int position) {
        holder.imageView.setImageResource(iconIds[position]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ShopAuthViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_auth)
        ImageView imageView;

        ShopAuthViewHolder(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }
}
