/*
 * Shows the points of a route being built as a list of rows, each with a name, a start, numbered
 * or end flag, and a delete icon that appears only in edit mode. The adapter keeps two lists, POI
 * entries and their coordinates, that must stay the same length and order, because deleting a row
 * removes the same index from both. After a deletion, the owning context redraws the route when it
 * is a CreateRoutePlanActivity, and then the whole list is rebound.
 */
package com.valmetec.yourbike.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.module.personal.CreateRoutePlanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建数据的适配器
 */
public class RouteCreateListAdapter extends RecyclerView.Adapter {

    private List<PoiInfo> poiList;
    private List<LatLng> latLngList;
    private Context context;
    private RouteCreateViewHolder currentHolder;
    /**
     * Numbered flags for intermediate points, indexed by position minus one, so only positions 1
     * to 8 have an icon.
     */
    private int[] flagIcons = new int[]{
            R.mipmap.icon_route_by_1,
            R.mipmap.icon_route_by_2,
            R.mipmap.icon_route_by_3,
            R.mipmap.icon_route_by_4,
            R.mipmap.icon_route_by_5,
            R.mipmap.icon_route_by_6,
            R.mipmap.icon_route_by_7,
            R.mipmap.icon_route_by_8,
    };
    /**
     * Read only in bindHolder. setEditMode does not refresh rows, so the caller must rebind them,
     * for example with notifyDataSetChanged, before the delete icons change.
     */
    private boolean editMode;

    public RouteCreateListAdapter(Context context, List<PoiInfo> poiList, List<LatLng> latLngList) {
        this.context = context;
        if (poiList == null) {
            this.poiList = new ArrayList<>();
        }
        this.poiList = poiList;
        this.latLngList = latLngList;
    }

    @Override
    public int getItemCount() {
        return poiList == null ? 0 : poiList.size();
    }

    public RouteCreateViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.list_view_route_create_item, null);
        currentHolder = new RouteCreateViewHolder(view);
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RouteCreateViewHolder) holder, position);
    }

    public void bindHolder(RouteCreateViewHolder holder, int position) {
        PoiInfo info = poiList.get(position);
        holder.mLocName.setText(info.name);
        // The end check comes first, so a one-item list shows the end flag, not the start. With
        // five points, position 0 gets the start flag, 4 gets the end flag, and 1 to 3 get
        // flagIcons[0] to flagIcons[2].
        if (position == poiList.size() - 1) {
            holder.mFlagImage.setImageResource(R.mipmap.icon_route_end);
        } else if (position == 0) {
            holder.mFlagImage.setImageResource(R.mipmap.icon_route_start);
        } else {
            // A ninth or later middle point has no icon. The array access throws, the exception is
            // logged, and the flag image keeps whatever it already showed.
            try {
                holder.mFlagImage.setImageResource(flagIcons[position - 1]);
            } catch (Exception exception) {
                Logger.debug("越界了");
            }
        }
        if (editMode)
            holder.mDeleteRoutePoint.setVisibility(View.VISIBLE);
        else
            holder.mDeleteRoutePoint.setVisibility(View.GONE);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class RouteCreateViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_loc_name)
        TextView mLocName;

        @Bind(R.id.iv_flag)
        ImageView mFlagImage;

        @Bind(R.id.iv_delete_route_point)
        ImageView mDeleteRoutePoint;

        RouteCreateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mDeleteRoutePoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both removals use the same index so the two lists stay aligned, and the
                    // route is redrawn only after both have been removed.
                    poiList.remove(getAdapterPosition());
                    latLngList.remove(getAdapterPosition());
                    if (context instanceof CreateRoutePlanActivity) {
                        ((CreateRoutePlanActivity) context).drawRoute();
                    }
                    notifyDataSetChanged();
                }

            });
        }


    }
}
