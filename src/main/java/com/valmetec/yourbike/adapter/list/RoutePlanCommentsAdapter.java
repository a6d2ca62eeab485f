/*
 * Shows route-plan comments that arrive in pages, each row with a circular avatar, name, text and
 * relative publish time. addComments appends a page to the backing list and rebinds every row, and
 * getComments exposes that same list.
 */
package com.valmetec.yourbike.adapter.list;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmetec.lib.util.TimeFormatter;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.Comment;

import java.util.List;

public class RoutePlanCommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts null, so the list is empty until addComments first runs. The list object from that
     * first page becomes the backing list, and later pages are added into it.
     */
    public List<Comment> comments;

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RoutePlanCommentViewHolder viewHolder = (RoutePlanCommentViewHolder) holder;
        final Comment comment = comments.get(position);
        String avatarUrl;
        if (comment.user.getHead_icon().startsWith("http://")) {
            avatarUrl = comment.user.getHead_icon();
        } else {
            avatarUrl = "http://203.0.113.10:6533/"+comment.user.getHead_icon();
        }
        // Loads the avatar as a centre-cropped bitmap and overrides setResource to display it as a
        // circle through RoundedBitmapDrawable.
        Glide.with(viewHolder.itemView.getContext()).load(avatarUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(viewHolder.avatar) {
            @Override
            protected void setResource(Bitmap bitmap) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(viewHolder.itemView.getContext().getResources(), bitmap);
                circularBitmapDrawable.setCircular(true);
                viewHolder.avatar.setImageDrawable(circularBitmapDrawable);
            }
        });
        viewHolder.name.setText(comment.username);
        viewHolder.content.setText(comment.content);
        // The publish time is scaled by 1000 before formatting, which yields milliseconds when
        // pub_date holds seconds.
        viewHolder.time.setText(TimeFormatter.formatRelativeDate(comment.pub_date * 1000));
    }

    public void addComments(List<Comment> comments) {
        if (this.comments != null) {
            this.comments.addAll(comments);
        } else {
            this.comments = comments;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the base value, so all rows share one view type and one holder class.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.list_view_route_plan_comment_item, null);
        return new RoutePlanCommentViewHolder(view);
    }

    public class RoutePlanCommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView avatar;
        @Bind(R.id.tv_name)
        TextView name;
        @Bind(R.id.tv_content)
        TextView content;
        @Bind(R.id.tv_time)
        TextView time;

        public RoutePlanCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public List<Comment> getComments() {
        return comments;
    }
}
