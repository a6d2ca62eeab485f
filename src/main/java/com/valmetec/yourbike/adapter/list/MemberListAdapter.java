/*
 * Lists members in a RecyclerView, with a circular avatar and a nickname in each row. setData
 * replaces the list and refreshes. onCreateViewHolder records the parent's context, which both the
 * row click and the image loading then use. Tapping a row opens the member's personal page,
 * passing the uid of the item at the holder's adapter position.
 */
package com.valmetec.yourbike.adapter.list;

import android.content.Context;
import android.content.Intent;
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
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.MemberListData;
import com.valmetec.yourbike.module.personal.PersonalCenterActivity;

import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {
    /**
     * Captured from the parent in onCreateViewHolder. Holders start activities with it, and since
     * holders are only made in that method it is set before any click can happen.
     */
    private Context context;
    private List<MemberListData.DataBean> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar) ImageView avatar;
        @Bind(R.id.tv_username) TextView nickname;

        MemberViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonalCenterActivity.class);
                    intent.putExtra("uid", items.get(getAdapterPosition()).getUid());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new MemberViewHolder(View.inflate(viewGroup.getContext(), R.layout.list_view_members_item, null));
    }

    @Override
    public void onBindViewHolder(final MemberViewHolder holder, int position) {
        // items must be non-null here; getItemCount reports zero while it is null, so no bind is
        // requested then. head_icon must also be non-null, because startsWith is called on it
        // below.
        MemberListData.DataBean dataBean = items.get(position);
        Logger.debug("http://203.0.113.10:6533/" + dataBean.getHead_icon());
        String avatarUrl = dataBean.getHead_icon().startsWith("http://") ? dataBean.getHead_icon() : "http://203.0.113.10:6533/" + dataBean.getHead_icon();
        Glide.with(context)
                .load(avatarUrl)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.avatar) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context
                                .getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        holder.avatar.setImageDrawable(roundedBitmapDrawable);
                    }
                });
        holder.nickname.setText(dataBean.getNickname());
    }

    /**
     * The previous list is emptied before the reference is replaced, then notifyDataSetChanged
     * makes RecyclerView rebind every visible row from the new list.
     */
    public void setData(List<MemberListData.DataBean> items) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        notifyDataSetChanged();
    }
}
