/*
 * Shows club announcements as rows of content text and a relative creation date, with pages
 * appended through addAnnouncements. The first list passed in becomes the backing list, later
 * lists are appended to it, and each call ends with a full refresh. getAnnouncements exposes that
 * same list. Rows have no click handling.
 */
package com.valmetec.yourbike.adapter.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.lib.util.TimeFormatter;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.ClubAnnounceData;

import java.util.List;

/**
 * 俱乐部公告列表
 */

public class ClubAnnounceListAdapter extends RecyclerView.Adapter {

    private List<ClubAnnounceData.DataBean> announcements;

    @Override
    public int getItemCount() {
        return announcements == null ? 0 : announcements.size();
    }

    public ClubAnnounceViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.list_view_club_announce_item, null);
        return new ClubAnnounceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ClubAnnounceViewHolder) viewHolder, position);
    }

    public void bindItem(ClubAnnounceViewHolder holder, int position) {
        ClubAnnounceData.DataBean bean = announcements.get(position);
        // The date line below multiplies create_date by 1000 to get milliseconds, so 1500 becomes
        // 1500000. A null or non-numeric value makes Long.parseLong throw, and the bind fails.
        holder.content.setText(bean.content);
        // create_date is in seconds
        holder.date.setText(TimeFormatter.formatRelativeDate(Long.parseLong(bean.create_date) * 1000L));
    }

    public void addAnnouncements(List<ClubAnnounceData.DataBean> announcements) {
        // The first list is adopted by reference rather than copied.
        if (this.announcements != null) {
            this.announcements.addAll(announcements);
        } else {
            this.announcements = announcements;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<ClubAnnounceData.DataBean> getAnnouncements() {
        // This is the live list; callers that change it must notify the adapter themselves.
        return announcements;
    }

    public class ClubAnnounceViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_content)
        TextView content;
        @Bind(R.id.tv_date)
        TextView date;

        public ClubAnnounceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
