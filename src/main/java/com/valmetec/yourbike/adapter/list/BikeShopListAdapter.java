/*
 * Lists bike shops, showing a logo, title, address and formatted distance in each row, and opens
 * BikeShopDetailActivity with the tapped shop and a location. The shop list and a Context come in
 * through the constructor and are held for the adapter's lifetime. setLocation only stores a
 * position that the click handler later sends along: a location set later is picked up by the next
 * tap, and before any call the extra is null. Glide loads and the detail intent both use the
 * stored Context rather than the row's Context.
 */
package com.valmetec.yourbike.adapter.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.CarShopBaiduRes;
import com.valmetec.yourbike.module.setting.BikeShopDetailActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

/**
 * 自行车商家列表
 */

public class BikeShopListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CarShopBaiduRes.ContentsBean> shops;
    private LatLng location;

    public BikeShopListAdapter(Context context, List<CarShopBaiduRes.ContentsBean> shops) {
        this.context = context;
        this.shops = shops;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the constructor needs a non-null list.
        return shops.size();
    }

    public CarShopViewHolder createHolder(ViewGroup parent, int viewType) {
        return new CarShopViewHolder(View.inflate(parent.getContext(), R.layout.list_view_car_shop_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((CarShopViewHolder) viewHolder, position);
    }

    public void setLocation(LatLng location) {
        // No refresh follows because bindItem never reads the location; only the click handler
        // does.
        this.location = location;
    }

    public void bindItem(CarShopViewHolder holder, int position) {
        CarShopBaiduRes.ContentsBean bean = shops.get(position);
        // When the logo is null or empty, nothing is loaded and the row shows the default logo.
        if (bean.getLogo() != null && !TextUtils.isEmpty(bean.getLogo())) {
            Glide.with(context)
                    .load(ImageUrlUtil.getImageUrl(bean.getLogo()))
                    .into(holder.logo);
        } else {
            // Clearing first cancels any Glide load still pending for this reused view, so an
            // earlier shop's logo cannot arrive on top of the default image.
            Glide.clear(holder.logo);
            holder.logo.setImageResource(R.drawable.default_club_avatar_round);
        }
        // Appending an empty string turns the argument into a String, and a null title shows as
        // the word null.
        holder.title.setText(bean.getTitle() + "");
        holder.loc.setText(bean.getAddress());
        holder.distance.setText(FormatUtils.formatDistance(bean.getDistance()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class CarShopViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_logo)
        ImageView logo;
        @Bind(R.id.tv_loc)
        TextView loc;
        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.tv_distance)
        TextView distance;

        CarShopViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is started from the adapter's Context, not from the row
                    // view's Context.
                    Intent intent = new Intent(context, BikeShopDetailActivity.class);
                    // The shop goes in as a Serializable extra, so ContentsBean has to implement
                    // Serializable.
                    intent.putExtra("content", shops.get(getAdapterPosition()));
                    intent.putExtra("location", location);
                    context.startActivity(intent);
                }
            });
        }
    }
}
