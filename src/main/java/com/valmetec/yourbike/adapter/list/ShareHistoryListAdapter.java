/*
 * Shows the current user's shared ride posts with text, a photo grid, a relative date, likers'
 * avatars and comments. The user can like or unlike, comment on and delete each post, each through
 * an HTTP call. The constructor loads the logged-in user from local storage, onCreateViewHolder
 * records the Context that later binds, dialogs and toasts use, and bindItem rebuilds each row
 * from the shared items list. The holder's click methods find their post in that list at the row
 * position minus one, send a request, and on a retcode of 200 update the row or the list and
 * redraw.
 */
package com.valmetec.yourbike.adapter.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.TimeFormatter;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.GridLayoutManagerPlus;
import com.valmetec.yourbike.adapter.LinearLayoutManagerPlus;
import com.valmetec.yourbike.adapter.grid.PhotoGridAdapter;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.Comment;
import com.valmetec.yourbike.data.model.DynamicRel;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.discover.routeplan.ShareHistoryActivity;
import com.valmetec.yourbike.widget.ApproveListLayout;
import com.valmetec.yourbike.widget.TextViewWithIcon;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ShareHistoryListAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first addItems call; later pages are added into this same list object.
     */
    private List<DynamicRel.DataBean> items;
    /**
     * The logged-in user, looked up once at construction. The like check in bindItem and every
     * request below dereference it without a null check, so it must be found.
     */
    private User currentUser;
    /**
     * Set only when a row view is created, so binds and clicks rely on onCreateViewHolder having
     * run at least once. It holds the parent's Context.
     */
    private Context context;

    public ShareHistoryListAdapter() {
        // The stored "isLogin" preference holds the logged-in user's id, read as 0 when absent;
        // that id selects the User from the local database.
        long uId = PrefsUtils.getLong("isLogin", 0l);
        this.currentUser = DataManager.getDataBaseManager().findUserById(uId);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public ShareHistoryViewHolder createShareHistoryViewHolder(ViewGroup parent, int viewType) {
        // Capturing the Context here lets bindItem build layout managers and adapters, and lets
        // the holder show dialogs and toasts.
        context = parent.getContext();
        return new ShareHistoryViewHolder(View.inflate(parent.getContext(), R.layout.list_view_share_history_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShareHistoryViewHolder) holder, position);
    }

    public void bindItem(ShareHistoryViewHolder holder, int position) {
        final DynamicRel.DataBean dynamic = items.get(position);
        // Posts without text hide the content view entirely. The visible branch must reset
        // visibility, because a recycled holder may still be GONE from an earlier post.
        if (TextUtils.isEmpty(dynamic.content)) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText("" + dynamic.content);
        }

        // pub_date is in seconds, so it is scaled to milliseconds before formatting; for example,
        // 1500 becomes 1500000.
        holder.date.setText(TimeFormatter.formatRelativeDate(dynamic.pub_date * 1000L));
        // A fresh four-column grid manager and photo adapter are created on every bind, so a
        // recycled row never shows the previous post's images.
        holder.images.setLayoutManager(new GridLayoutManagerPlus(context, 4));
        holder.images.setAdapter(new PhotoGridAdapter(context, dynamic.images));

        StringBuilder sb = new StringBuilder();

        // The like button is reset to the not-liked state first. A recycled row then shows liked
        // only if the loop below finds the current user among the likers.
        holder.like.setText("赞");
        holder.like.setIconSrc(R.drawable.icon_focus);

        if (dynamic.likes != null) {
            for (DynamicRel.DataBean.LikesBean like : dynamic.likes) {
                if (like != null) {
                    // Each avatar value gets a trailing comma; for example, avatars a and b build
                    // "a,b,".
                    sb.append(like.head_icon + ",");
                }
            }

            for (DynamicRel.DataBean.LikesBean like : dynamic.likes) {
                // The label text doubles as the liked state: approve later reads it to choose
                // between the like and the unlike request.
                if (like != null && like.uid.equals(currentUser.getUid())) {
                    holder.like.setText("已赞");
                    holder.like.setIconSrc(R.drawable.icon_like_solid);
                    break;
                }
            }
        }

        if (dynamic.likes == null || dynamic.likes.size() == 0) {
            holder.approveListLayout.setVisibility(View.GONE);
        } else {
            holder.approveListLayout.setVisibility(View.VISIBLE);
        }

        if (dynamic.comments == null || dynamic.comments.size() == 0) {
            holder.comments.setVisibility(View.GONE);
        } else {
            holder.comments.setVisibility(View.VISIBLE);
        }

        // The container around likes and comments hides only when both are empty, so a post with
        // one like and no comments still shows it.
        if (((dynamic.likes == null || dynamic.likes.size() == 0) &&
                (dynamic.comments == null || dynamic.comments.size() == 0))) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }

        String picUrls = "";

        // The trailing comma is cut only when the built string is longer than two characters; for
        // example, "a,b," becomes "a,b" before the split below.
        if (sb.toString().length() > 2) {
            picUrls = sb.substring(0, sb.toString().length() - 1);
            Logger.debug(picUrls);
        }
        holder.approveListLayout.setPicUrls(picUrls.split(","));

        holder.comments.setLayoutManager(new LinearLayoutManagerPlus(context));
        // Comments get their own adapter over the post's comment list. The comment flow appends to
        // that same list and redraws, so a new comment shows on the next bind.
        holder.comments.setAdapter(new MomentsCmtListAdapter(context, dynamic.comments));

    }

    /**
     * Appends a page. The first call adopts the caller's list, later calls copy elements into it,
     * and then everything is redrawn.
     */
    public void addItems(List<DynamicRel.DataBean> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createShareHistoryViewHolder(parent, viewType);
    }

    public List<DynamicRel.DataBean> getItems() {
        return items;
    }

    class ShareHistoryViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_content)
        TextView content;
        @Bind(R.id.rv_images)
        RecyclerView images;
        @Bind(R.id.tv_date)
        TextView date;
        @Bind(R.id.tv_delete)
        TextView delete;
        @Bind(R.id.tv_like)
        TextViewWithIcon like;
        @Bind(R.id.tv_comment)
        TextViewWithIcon comment;
        @Bind(R.id.approve_list)
        ApproveListLayout approveListLayout;
        @Bind(R.id.rv_comments)
        RecyclerView comments;
        @Bind(R.id.ll_container)
        LinearLayout container;

        ShareHistoryViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.tv_like)
        void approve() {
            Logger.debug("like clicked...");
            // The post is found at layout position minus one; for example, a tap on the row at
            // position 2 acts on items[1].
            final DynamicRel.DataBean dynamic = items.get(getLayoutPosition() - 1);
            // A label reading 赞, which bindItem sets when the user is not among the likers, sends
            // a like; any other label sends an unlike.
            if (like.getText().equals("赞")) {
                // The button stays disabled until onFinish, so a second tap cannot send another
                // request while this one is pending.
                like.setClickable(false);
                String url = "http://203.0.113.10:6533/dynamic/like";
                RequestParams params = new RequestParams();
                params.put("dynamic_id", dynamic.id);
                params.put("uid", currentUser.getUid());
                HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        like.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.debug(responseString);
                        NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                        // Only a retcode of 200 in the JSON body flips the button to liked; any
                        // other code leaves the button as it was and shows no message.
                        if (response.retcode == 200) {
                            like.setText("已赞");
                            like.setIconSrc(R.drawable.icon_like_solid);
                            ToastUtils.show(context, "点赞成功");
                        }
                    }
                });

            } else {
                // The unlike branch mirrors the like branch with the other endpoint, and restores
                // the 赞 label and outline icon on success.
                like.setClickable(false);
                String url = "http://203.0.113.10:6533/dynamic/unlike";
                RequestParams params = new RequestParams();
                params.put("dynamic_id", dynamic.id);
                params.put("uid", currentUser.getUid());
                HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        like.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.debug(responseString);
                        NoDataResponse noDataResponse = JsonUtils.fromJson(responseString, NoDataResponse.class);
                        if (noDataResponse.retcode == 200) {
                            like.setText("赞");
                            like.setIconSrc(R.drawable.icon_focus);
                            ToastUtils.show(context, "取消点赞成功");
                        }
                    }
                });
            }
        }

        @OnClick(R.id.tv_comment)
        public void comment() {
            // Like approve and delete, this finds the post at the row position minus one.
            final DynamicRel.DataBean dynamic = items.get(getAdapterPosition() - 1);

            final View popupView = View.inflate(context, R.layout.view_popup_comment, null);
            // A focusable popup receives keyboard input for its EditText; because a background is
            // set, it also closes on an outside touch.
            final PopupWindow popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // ColorDrawable对象 参数是0xAARRGGBB颜色值
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            ColorDrawable drawable = new ColorDrawable(0xbb000000);
            popupWindow.setBackgroundDrawable(drawable);
            // Anchoring needs the Context to be a ShareHistoryActivity that contains an ll_main
            // view; the cast fails for any other host.
            popupWindow.showAtLocation(((ShareHistoryActivity) itemView.getContext()).findViewById(R.id.ll_main),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            final EditText editText = (EditText) popupView.findViewById(R.id.et_comment);
            TextView sendView = (TextView) popupView.findViewById(R.id.tv_send);
            editText.requestFocus();
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String comment = editText.getText().toString();
                    // Empty input does nothing and leaves the popup open.
                    if (!TextUtils.isEmpty(comment)) {
                        RequestParams params = new RequestParams();
                        params.put("dynamic_id", dynamic.id);
                        params.put("user_id", currentUser.getUid());
                        params.put("username", currentUser.getNickname());
                        params.put("content", comment);
                        params.put("rep_user_id", "0");
                        String url = "http://203.0.113.10:6533/dynamic/comment";
                        HttpUtil.postWithParams(url, params, new HttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                Logger.debug(responseString);
                                NoDataResponse noDataResponse = JsonUtils.fromJson(responseString, NoDataResponse.class);
                                if (noDataResponse.retcode == 200) {
                                    // On success the comment is added locally with only its
                                    // content and username instead of reloading; the full redraw
                                    // then rebinds this row's comment list.
                                    Comment newComment = new Comment();
                                    newComment.content = comment;
                                    newComment.username = currentUser.getNickname();
                                    dynamic.comments.add(newComment);
                                    notifyDataSetChanged();
                                    ToastUtils.show(context, "评论成功");
                                } else {
                                    ToastUtils.show(context, "评论失败");
                                }
                            }

                            @Override
                            public void onFinish() {
                                popupWindow.dismiss();
                            }
                        });
                    }
                }
            });
        }

        @OnClick(R.id.tv_delete)
        public void delete() {
            // Nothing is sent until the user confirms; the cancel button just closes the dialog.
            new AlertDialog.Builder(context)
                    .setMessage("确定要删除该动态吗?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The post is looked up when the confirm button is pressed, not when
                            // delete was tapped.
                            final DynamicRel.DataBean dynamic = items.get(getLayoutPosition() - 1);
                            RequestParams params = new RequestParams();
                            params.put("uid", currentUser.getUid());
                            params.put("dynamic_id", dynamic.id);
                            String url = "http://203.0.113.10:6533/dynamic/delete";
                            HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Logger.debug(responseString);
                                    NoDataResponse noDataResponse = JsonUtils.fromJson(responseString, NoDataResponse.class);
                                    if (noDataResponse.retcode == 200) {
                                        ToastUtils.show(context, "删除成功");
                                        // Removes by object rather than by index, so the right
                                        // post goes even if positions shifted while the request
                                        // was running; the whole list then redraws.
                                        items.remove(dynamic);
                                        notifyDataSetChanged();
                                    } else {
                                        ToastUtils.show(context, "删除失败");
                                    }
                                }
                            });
                        }
                    })
                    .show();
        }

    }
}
