/*
 * Shows a list of followed users in a RecyclerView. setData swaps in the list and refreshes;
 * onCreateViewHolder inflates a row and records the parent's context; onBindViewHolder fills the
 * avatar, name and sign from the bean at that position. The holder is an inner class that reads
 * the adapter's items, so taps resolve against the current list. A tap on the row opens the user's
 * personal page with their uid, and a tap on the button opens a chat titled with their nickname.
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
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.FocusListData;
import com.valmetec.yourbike.module.chat.ChatActivity;
import com.valmetec.yourbike.module.personal.PersonalCenterActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

public class FocusListAdapter extends RecyclerView.Adapter<FocusListAdapter.FocusViewHolder> {

    private List<FocusListData.DataBean> items;
    /**
     * Set in onCreateViewHolder and used by onBindViewHolder for image loading and resources;
     * RecyclerView creates a holder before binding one, so it is set by the first bind.
     */
    private Context context;


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public FocusViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = View.inflate(viewGroup.getContext(), R.layout.list_view_focus_item, null);

        // Inflating with a null parent leaves the view without layout params, so they are given
        // here as wrap content in both directions.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));

        return new FocusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FocusViewHolder holder, int position) {
        // With a null list or a null entry at this position, the method returns at once and
        // nothing in the holder is changed.
        if (items == null || items.get(position) == null) {
            return;
        }

        final FocusListData.DataBean dataBean = items.get(position);


        // The avatar is decoded as a bitmap and center-cropped, and setResource wraps it in a
        // circular drawable instead of letting the target set it directly.
        Glide.with(context).load(ImageUrlUtil.getImageUrl(dataBean.head_icon))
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

        // A null nickname or sign is replaced with an empty string on the bean itself, so later
        // reads such as the chat title see "" rather than null.
        dataBean.nickname = dataBean.nickname == null ? "" : dataBean.nickname;
        dataBean.sign = (dataBean.sign == null ? "" : dataBean.sign);
        holder.name.setText(dataBean.nickname);
        holder.sign.setText(dataBean.sign);
    }

    public void setData(List<FocusListData.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class FocusViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_avatar) ImageView avatar;
        @Bind(R.id.tv_name) TextView name;
        @Bind(R.id.tv_sign) TextView sign;
        @Bind(R.id.tv_button) TextView button;

        FocusViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FocusListData.DataBean data = items.get(getAdapterPosition());

                    Intent intent = new Intent(v.getContext(), PersonalCenterActivity.class);
                    intent.putExtra("uid", data.uid);
                    v.getContext().startActivity(intent);
                }
            });
        }

        @OnClick(R.id.tv_button)
        public void click() {
            Intent intent = new Intent(itemView.getContext(), ChatActivity.class);
            // The chat is opened with chatType 1, the row's nickname as title and its username as
            // userId, and getLayoutPosition picks the row as it is currently drawn.
            intent.putExtra("chatType", 1);
            intent.putExtra("title", items.get(getLayoutPosition()).nickname);
            intent.putExtra("userId", items.get(getLayoutPosition()).username);
            itemView.getContext().startActivity(intent);
        }

    }
}
