/*
 * Shows a growing list of recommended routes in a RecyclerView and opens a route's detail screen
 * when a row is tapped. Rows are built from one layout and bound from the shared items list, which
 * appendItems extends page by page. The holders' click handler reads that same list to find the
 * route id to send on. Until the first appendItems call the list is null and the adapter reports
 * zero rows.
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
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.RouteRecListData;
import com.valmetec.yourbike.module.discover.routeplan.RecommendRouteDetailActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

public class RouteRecommendListAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first appendItems call. After that, later pages are added into this same list
     * object, so the caller's first list is changed too.
     */
    private List<RouteRecListData.DataBean> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public RecommendViewHolder createRecommendViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the inflater does not apply the root layout
        // parameters from the XML.
        return new RecommendViewHolder(View.inflate(parent.getContext(), R.layout.list_view_route_plan_recommend_item, null));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItem((RecommendViewHolder) holder, position);
    }

    public void bindItem(RecommendViewHolder holder, int position) {
        // Here the row position indexes items directly, so position 0 shows the first route.
        RouteRecListData.DataBean place = items.get(position);
        // Puts a fixed label in front of the distance; FormatUtils.formatDistance does the number
        // formatting.
        holder.distance.setText("里程：" + FormatUtils.formatDistance(place.distance));
        // Glide loads the thumbnail asynchronously from the URL that ImageUrlUtil builds, into the
        // holder's ImageView. A recycled row's earlier request is replaced by this one.
        Glide.with(holder.itemView.getContext()).load(ImageUrlUtil.getImageUrl(place.thumb)).into(holder.thumb);
        holder.cnName.setText(place.name);
        holder.enName.setText(place.ename);
        holder.location.setText(place.location);
    }

    /**
     * Appends a page. The first call adopts the given list, later calls copy its elements in, and
     * then the whole list is redrawn.
     */
    public void appendItems(List<RouteRecListData.DataBean> items) {
        if (this.items != null) {
            this.items.addAll(items);
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendViewHolder(parent, viewType);
    }

    public List<RouteRecListData.DataBean> getItems() {
        return items;
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_total_km)
        TextView distance;
        @Bind(R.id.tv_loc)
        TextView location;
        @Bind(R.id.tv_place_name_en)
        TextView enName;
        @Bind(R.id.tv_place_name_cn)
        TextView cnName;
        @Bind(R.id.iv_thumb)
        ImageView thumb;

        RecommendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), RecommendRouteDetailActivity.class);
                    int position = getAdapterPosition();
                    // The click handler maps adapter position p to items index p - 1; for example,
                    // a tap at position 3 opens the route stored at items[2].
                    RouteRecListData.DataBean place = items.get(position - 1);
                    // Only the route id is passed to the detail screen, as the "id" extra.
                    intent.putExtra("id", place.id);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
