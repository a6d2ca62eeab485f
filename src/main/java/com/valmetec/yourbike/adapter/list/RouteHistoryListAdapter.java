/*
 * Lists ridden route histories, one row per RouteHistory showing its name, distance and elapsed
 * hours and minutes. Data arrives through addData, which appends each page to the backing list and
 * rebinds every row. getHistories exposes that same list. Row clicks are passed, with the matching
 * history, to an optional OnItemClickListener.
 */
package com.valmetec.yourbike.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.lib.util.FormatUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.data.model.RouteHistory;

import java.util.List;

public class RouteHistoryListAdapter extends RecyclerView.Adapter {
    /**
     * Starts null, so getItemCount reports zero rows until addData first runs.
     */
    public List<RouteHistory> histories;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, RouteHistory data);
    }


    @Override
    public int getItemCount() {
        return histories == null ? 0 : histories.size();
    }

    public RouteHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the application context and no parent view.
        View view = View.inflate(AppBaseApplication.getContext(), R.layout.list_view_route_history_item, null);
        return new RouteHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RouteHistoryViewHolder) holder, position);

    }

    public void bindHolder(RouteHistoryViewHolder holder, int position) {

        RouteHistory data = histories.get(position);
        holder.distance.setText(AppBaseApplication.getContext().getResources().getString(R.string.distance, FormatUtils.toKilo(data.distance)));
        holder.name.setText(data.name);

        // The gap between etime and stime is treated as seconds. For 5430, hour = 5430 / 3600 = 1
        // and min = (5430 % 3600) / 60 = 1830 / 60 = 30, and the leftover seconds are dropped.
        int diff = data.etime - data.stime;
        int hour = diff / 60 / 60;
        int min = (diff % (60 * 60)) / 60;

        holder.usedTime.setText(AppBaseApplication.getContext().getResources().getString(R.string.used_time, hour, min));


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<RouteHistory> datas) {
        // The first list passed in becomes the backing list itself, so later pages are appended to
        // the caller's list object.
        if (histories != null) {
            histories.addAll(datas);
        } else {
            histories = datas;
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<RouteHistory> getHistories() {
        return histories;
    }

    class RouteHistoryViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_name)
        TextView name;
        @Bind(R.id.tv_date)
        TextView usedTime;
        @Bind(R.id.tv_distance)
        TextView distance;

        RouteHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a row click does nothing.
                    if (listener != null) {
                        final RouteHistory data = histories.get(getAdapterPosition() - 1);
                        listener.onItemClick(v, data);
                    }
                }
            });
        }
    }


}
