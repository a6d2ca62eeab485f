/*
 * Shows a user's fans with a round avatar, a nickname and a signature, plus one action per row
 * chosen by isfans. Rows with isfans 1 show a send button that opens ChatActivity with the fan's
 * nickname as title and username as userId. Other rows show a follow button that calls the follow
 * endpoint for the signed-in user. On retcode 200 it marks the row, swaps the buttons and opens
 * the same chat. setData replaces the whole list, and the list is otherwise changed only by that
 * flag and by blank-filling null text.
 */
package com.valmetec.yourbike.adapter.list;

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
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.FansListData;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.chat.ChatActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class FansListAdapter extends RecyclerView.Adapter<FansListAdapter.FansViewHolder> {
    /**
     * Replaced wholesale by setData; while it is null before the first call, getItemCount reports
     * 0.
     */
    private List<FansListData.DataBean> fansList;

    @Override
    public int getItemCount() {
        return fansList == null ? 0 : fansList.size();
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(parent.getContext(), R.layout.list_view_fans_item, null);
        // The root is inflated without a parent, so no layout params come from the XML; these make
        // the row fill the list's width and wrap its content height.
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FansViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final FansViewHolder holder, final int position) {
        FansListData.DataBean data = fansList.get(position);
        // An isfans of 1 shows only send, and any other value shows only follow. Both visibilities
        // are set on every bind because recycled holders keep the previous row's state.
        if (data.isfans == 1) {
            holder.focus.setVisibility(View.GONE);
            holder.send.setVisibility(View.VISIBLE);
            // Each bind replaces the earlier listener; this one reads the row by the position
            // passed to this bind call.
            holder.send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(holder.itemView.getContext(), ChatActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("title", fansList.get(position).nickname);
                    intent.putExtra("userId", fansList.get(position).username);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        } else {
            holder.focus.setVisibility(View.VISIBLE);
            holder.send.setVisibility(View.GONE);
            holder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The signed-in user is looked up at tap time from the id under "isLogin" (0L
                    // when absent). Their uid is sent as user_id, with the fan's uid as target_id.
                    User user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
                    RequestParams params = new RequestParams();
                    params.put("user_id", user.getUid());
                    params.put("target_id", fansList.get(position).uid);
                    HttpUtil.getWithParams("http://203.0.113.10:6533/userRelation/interestUser", params, new HttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Logger.debug(responseString);
                            NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                            // Only retcode 200 acts; otherwise nothing changes on screen. The
                            // buttons flip, isfans becomes 1 so the refresh at the end keeps them,
                            // and chat opens.
                            if (response.retcode == 200) {
                                fansList.get(position).isfans = 1;
                                holder.focus.setVisibility(View.GONE);
                                holder.send.setVisibility(View.VISIBLE);
                                Intent intent = new Intent(holder.itemView.getContext(), ChatActivity.class);
                                intent.putExtra("chatType", 1);
                                intent.putExtra("title", fansList.get(position).nickname);
                                intent.putExtra("userId", fansList.get(position).username);
                                holder.itemView.getContext().startActivity(intent);
                                FansListAdapter.this.notifyDataSetChanged();
                            }
                        }
                    });
                }
            });
        }
        // The avatar is loaded as a center-cropped bitmap, and setResource wraps it in a circular
        // drawable before it is shown.
        Glide.with(holder.itemView.getContext())
                .load(ImageUrlUtil.getImageUrl(data.head_icon))
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(holder.itemView.getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // A null nickname or sign is replaced by an empty string in the row data itself, so later
        // reads of these fields get a string instead of null.
        data.nickname = data.nickname == null ? "" : data.nickname;
        data.sign = data.sign == null ? "" : data.sign;
        holder.nickname.setText(data.nickname);
        holder.sign.setText(data.sign);
    }

    /**
     * Keeps the caller's list as the backing list and redraws every row; a null list shows
     * nothing.
     */
    public void setData(List<FansListData.DataBean> data) {
        fansList = data;
        notifyDataSetChanged();
    }

    class FansViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView avatar;
        @Bind(R.id.tv_name)
        TextView nickname;
        @Bind(R.id.tv_sign)
        TextView sign;
        @Bind(R.id.tv_add_focus)
        TextView focus;
        @Bind(R.id.tv_send_message)
        TextView send;

        FansViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
