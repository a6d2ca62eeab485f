/*
 * Lists a club's route plans and lets the user choose one as the plan in use. The choice is kept
 * in preferences, with the id under "used_route_plan_id" and the point data under
 * "used_route_plan". Binding compares each row's id with the stored id to draw its button as used
 * in gray or as usable in the base color. Tapping the button toggles the choice and redraws every
 * row. Tapping elsewhere on a row opens MyRouteDetailActivity with a plan's id.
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.ClubRoutePlanData;
import com.valmetec.yourbike.module.personal.MyRouteDetailActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

public class ClubRoutePlanListAdapter extends RecyclerView.Adapter<ClubRoutePlanListAdapter.ClubRouteViewHolder> {
    /**
     * Null until the first addData, and getItemCount reports 0 while it is null.
     */
    private List<ClubRoutePlanData.DataBean> routePlans;

    @Override
    public int getItemCount() {
        return routePlans == null ? 0 : routePlans.size();
    }

    @Override
    public ClubRouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(parent.getContext(), R.layout.list_view_route_plan_my_item, null);
        return new ClubRouteViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ClubRouteViewHolder holder, int position) {
        ClubRoutePlanData.DataBean data = routePlans.get(position);
        holder.name.setText(data.name);
        holder.distance.setText(FormatUtils.formatDistance(data.distance));
        Glide.with(holder.itemView.getContext())
                .load(ImageUrlUtil.getImageUrl(data.thumb))
                .into(holder.thumb);

        // A row whose id equals the stored id is drawn gray with the used label. Every other row
        // gets the base color and the use label, which resets holders recycled from a used row.
        if (PrefsUtils.getString("used_route_plan_id", "").equals(data.id)) {
            holder.useButton.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.gray));
            holder.useButton.setText("已使用");
        } else {
            holder.useButton.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.base));
            holder.useButton.setText("使用");
        }
    }

    public void addData(List<ClubRoutePlanData.DataBean> data) {
        if (routePlans != null) {
            routePlans.addAll(data);
        } else {
            routePlans = data;
        }
        notifyDataSetChanged();
    }

    class ClubRouteViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_route_plan_name)
        TextView name;
        @Bind(R.id.iv_route_plan_thumb)
        ImageView thumb;
        @Bind(R.id.tv_route_plan_km)
        TextView distance;
        @Bind(R.id.tv_use_route_plan)
        TextView useButton;

        ClubRouteViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Set once per holder. At tap time it reads getAdapterPosition and takes the entry one
            // before it, so a recycled holder follows whatever it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), MyRouteDetailActivity.class);
                    intent.putExtra("id", routePlans.get(getAdapterPosition() - 1).id);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Toggle: tapping the plan already in use clears both preference keys, and tapping another
         * plan stores its points and id, replacing any earlier choice. notifyDataSetChanged
         * redraws all rows because the row that was in use before also changes its label.
         */
        @OnClick(R.id.tv_use_route_plan)
        public void useRoutePlan() {
            ClubRoutePlanData.DataBean data = routePlans.get(getAdapterPosition() - 1);
            if (PrefsUtils.getString("used_route_plan_id", "").equals(data.id)) {
                PrefsUtils.putString("used_route_plan", "");
                PrefsUtils.putString("used_route_plan_id", "");
                notifyDataSetChanged();
                ToastUtils.show(itemView.getContext(), "已取消使用路书");
            } else {
                // unescape HTML-encoded quotes
                String points = data.points.replaceAll("&quot;", "\"");
                Logger.debug(points);
                PrefsUtils.putString("used_route_plan", points);
                PrefsUtils.putString("used_route_plan_id", data.id);
                notifyDataSetChanged();
                ToastUtils.show(itemView.getContext(), "路书已使用，请在地图页查看");
            }
        }
    }

    /**
     * Returns the backing list itself, not a copy, so changes by the caller show up in the
     * adapter; it is null before the first addData.
     */
    public List<ClubRoutePlanData.DataBean> getRoutePlans() {
        return routePlans;
    }
}
