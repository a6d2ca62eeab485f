/*
 * Shows the requests to join a club and lets the signed-in user accept each one. Rows arrive
 * through addData, which appends to the backing list or adopts the given list. onBindViewHolder
 * draws a round avatar, the name, the signature and a button whose label and enabled state follow
 * the row's status. Tapping the button sends the row's id and uid, with the current user's cid, to
 * the club accept endpoint. A progress dialog stays up until the request finishes, and the outcome
 * is written back into both the row data and the button.
 */
package com.valmetec.yourbike.adapter.list;

import android.app.ProgressDialog;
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
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.ClubApplyLogsData;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.util.ImageUrlUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ClubApplyListAdapter extends RecyclerView.Adapter<ClubApplyListAdapter.ClubApplyListViewHolder> {
    /**
     * Backing list, null until the first addData; getItemCount reports 0 while it is null.
     */
    private List<ClubApplyLogsData.DataBean> applyLogs;
    /**
     * Looked up once, when the adapter is built, from the user id stored under the "isLogin"
     * preference (0L when absent); accept reads this user's cid.
     */
    private User currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));

    @Override
    public int getItemCount() {
        return applyLogs == null ? 0 : applyLogs.size();
    }

    @Override
    public ClubApplyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(parent.getContext(), R.layout.list_view_club_apply_list_item, null);
        return new ClubApplyListViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ClubApplyListViewHolder holder, int position) {
        ClubApplyLogsData.DataBean data = applyLogs.get(position);

        // Glide decodes the avatar as a bitmap and center-crops it. The overridden setResource
        // wraps the bitmap in a circular drawable instead of setting it as is.
        Glide.with(holder.itemView.getContext())
                .load(ImageUrlUtil.getImageUrl(data.head_icon))
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(holder.itemView.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        holder.name.setText(data.nickname);
        holder.sign.setText(data.sign);
        // Status sets the button: 0 shows an enabled agree label, while 1 (accepted), 2 (rejected)
        // and 3 (expired) show disabled labels. Holders are recycled, so any other value keeps the
        // label and enabled state from the previous row this holder showed.
        if (data.status == 0) {
            holder.accept.setText("同意");
            holder.accept.setEnabled(true);
        } else if (data.status == 1) {
            holder.accept.setText("已接受");
            holder.accept.setEnabled(false);
        } else if (data.status == 2) {
            holder.accept.setText("已拒绝");
            holder.accept.setEnabled(false);
        } else if (data.status == 3) {
            holder.accept.setText("已失效");
            holder.accept.setEnabled(false);
        }
    }

    /**
     * Appends to the existing list, or takes the given list itself on the first call; either way
     * every row is redrawn. A null argument on the first call leaves the list null, so the count
     * stays 0.
     */
    public void addData(List<ClubApplyLogsData.DataBean> data) {
        if (applyLogs != null) {
            applyLogs.addAll(data);
        } else {
            applyLogs = data;
        }
        notifyDataSetChanged();
    }

    class ClubApplyListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        ImageView avatar;
        @Bind(R.id.tv_name)
        TextView name;
        @Bind(R.id.tv_sign)
        TextView sign;
        @Bind(R.id.tv_accept)
        TextView accept;

        ClubApplyListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tv_accept)
        void accept() {
            Logger.debug("accept");
            RequestParams params = new RequestParams();
            // getAdapterPosition is read at tap time, so the id and uid come from the row this
            // holder shows now, not from when it was created.
            params.put("id", applyLogs.get(getAdapterPosition()).id);
            params.put("uid", applyLogs.get(getAdapterPosition()).uid);
            params.put("cid", currentUser.getCid());
            // The dialog is shown before the request starts and dismissed in onFinish, so it
            // covers the whole call.
            final ProgressDialog progressDialog = new ProgressDialog(itemView.getContext());
            progressDialog.show();
            HttpUtil.getWithParams("http://203.0.113.10:6533/club/accept", params, new HttpResponseHandler() {
                @Override
                public void onFinish() {
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    Logger.debug(responseString);
                    NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                    // Only retcode 200 counts as accepted; any other code marks the row expired.
                    // The row's status changes too, so a rebind draws the row as it now is.
                    applyLogs.get(getAdapterPosition()).status = response.retcode == 200 ? 1 : 3;
                    if (response.retcode == 200) {
                        accept.setText("已接受");
                        accept.setEnabled(false);
                    } else {
                        accept.setText("已失效");
                        accept.setEnabled(false);
                    }
                }
            });
        }
    }
}
