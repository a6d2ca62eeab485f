/*
 * Lists the user's saved route plans and lets one of them be marked as in use. The in-use plan is
 * kept in preferences under two keys, its id and its point data. bindHolder reads the id to label
 * each row's button, and useRoutePlan toggles both keys. Because marking one plan can unmark
 * another, every toggle rebinds the whole list. Tapping a row itself opens MyRouteDetailActivity
 * for that plan's id.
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
import com.valmetec.yourbike.data.model.RouteMyListData;
import com.valmetec.yourbike.module.personal.MyRouteDetailActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

public class RouteMyListAdapter extends RecyclerView.Adapter {
    /**
     * Null until addData first runs. The first list given is adopted as the backing list, and
     * later pages are appended to it.
     */
    private List<RouteMyListData.DataBean> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.list_view_route_plan_my_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyViewHolder) holder, position);
    }

    public void bindHolder(MyViewHolder holder, int position) {
        RouteMyListData.DataBean item = items.get(position);
        holder.name.setText(item.name);
        holder.distance.setText(FormatUtils.formatDistance(item.distance));
        Glide.with(holder.itemView.getContext()).load(ImageUrlUtil.getImageUrl(item.thumb)).into(holder.thumb);

        // Compares against the stored id, which defaults to empty when no plan is in use. A
        // matching row shows a gray label meaning already used, and every other row shows a
        // base-colored label offering to use it.
        String id = PrefsUtils.getString("used_route_plan_id", "");

        if (id.equals(item.id)) {
            holder.useButton.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.gray));
            holder.useButton.setText("已使用");
        } else {
            holder.useButton.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.base));
            holder.useButton.setText("使用");
        }
    }

    public void addData(List<RouteMyListData.DataBean> data) {
        if (items != null) {
            items.addAll(data);
        } else {
            items = data;
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<RouteMyListData.DataBean> getItems() {
        return items;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_route_plan_thumb)
        ImageView thumb;
        @Bind(R.id.tv_route_plan_km)
        TextView distance;
        @Bind(R.id.tv_route_plan_name)
        TextView name;
        @Bind(R.id.tv_use_route_plan)
        TextView useButton;

        MyViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the plan's id under the extra key "id".
                    Intent intent = new Intent(itemView.getContext(), MyRouteDetailActivity.class);
                    intent.putExtra("id", items.get(getAdapterPosition() - 1).id);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Called through the binder's click listener. Tapping the in-use plan clears both
         * preference keys. Tapping any other plan stores its points and id, replacing whichever
         * plan was in use before.
         */
        @OnClick(R.id.tv_use_route_plan)
        public void useRoutePlan() {
            final RouteMyListData.DataBean item = items.get(getAdapterPosition() - 1);
            String id = PrefsUtils.getString("used_route_plan_id", "");
            if (id.equals(item.id)) {
                PrefsUtils.putString("used_route_plan", "");
                PrefsUtils.putString("used_route_plan_id", "");
                // Rebinds all rows so the button labels follow the cleared id.
                notifyDataSetChanged();
                ToastUtils.show(itemView.getContext(), "已取消使用路书");
            } else {
                // Turns encoded quotes back into real ones before storing, e.g. {&quot;a&quot;:1}
                // becomes {"a":1}.
                String points = item.points.replaceAll("&quot;", "\"");
                Logger.debug(points);
                PrefsUtils.putString("used_route_plan", points);
                PrefsUtils.putString("used_route_plan_id", item.id);
                // Rebinding all rows also returns the previously used plan's button to its unused
                // label.
                notifyDataSetChanged();
                ToastUtils.show(itemView.getContext(), "路书已使用");
            }

        }
    }
}
