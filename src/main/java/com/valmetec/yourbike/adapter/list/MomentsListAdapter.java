/*
 * Shows a feed of moments in a RecyclerView. Each row holds the author's avatar, nickname,
 * content, relative time, a photo grid and a nested comment list. The moments list starts as null
 * and is filled through addMoments. Each row's holder turns a click into a server request: delete,
 * like or unlike, or a new comment posted from a popup. A successful reply updates the moment in
 * place so that later rebinds match. Whether a row is the user's own, and whether the user has
 * liked it, depends on currentUser and currentUserId, both set in the constructor.
 */
package com.valmetec.yourbike.adapter.list;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.valmetec.lib.util.SystemUtils;
import com.valmetec.lib.util.TimeFormatter;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.GridLayoutManagerPlus;
import com.valmetec.yourbike.adapter.LinearLayoutManagerPlus;
import com.valmetec.yourbike.adapter.grid.PhotoGridAdapter;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.Comment;
import com.valmetec.yourbike.data.model.Like;
import com.valmetec.yourbike.data.model.MomentListData.DataBean;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.personal.PersonalCenterActivity;
import com.valmetec.yourbike.widget.TextViewWithIcon;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MomentsListAdapter extends RecyclerView.Adapter {
    /**
     * Root view of the RecyclerView's window, captured in createMomentViewHolder; comment() uses
     * it as the anchor for its popup, so no comment popup can open before a holder has been
     * created.
     */
    private View rootView;

    private Activity activity;
    private String cid;
    /**
     * Likes are matched against this id, while ownership checks and request parameters use
     * currentUser.getUid().
     */
    private String currentUserId;
    private User currentUser;
    /**
     * Stays null until the first addMoments call; getItemCount reports 0 until then.
     */
    private List<DataBean> moments;

    public MomentsListAdapter(Activity activity, String cid, String currentUserId) {
        this.activity = activity;
        this.cid = cid;
        this.currentUserId = currentUserId;
        // The user is looked up by the long stored under the "isLogin" preference, defaulting to
        // 0L when that preference is missing. bindMomentViewHolder and every click handler call
        // methods on the result.
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
    }

    @Override
    public int getItemCount() {
        return moments == null ? 0 : moments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMomentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMomentViewHolder((MomentViewHolder) holder, position);
    }

    public MomentViewHolder createMomentViewHolder(ViewGroup parent, int viewType) {
        rootView = parent.getRootView();
        // Inflating with a null parent leaves the row without layout params, so the next line sets
        // match_parent width and wrap_content height by hand.
        View v = View.inflate(activity, R.layout.list_view_club_moments_item, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MomentViewHolder(v);
    }

    public void bindMomentViewHolder(final MomentViewHolder holder, int position) {
        // Assumes moments is non-null, which holds whenever getItemCount returned a positive
        // count.
        DataBean moment = moments.get(position);

        // The delete button shows only when the moment's author uid equals the logged-in user's
        // uid.
        if (currentUser.getUid().equals(moment.getUid())) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        // The label text set here is what like() reads later to choose between liking and
        // unliking, so these two strings must stay the same as the ones compared there.
        if (findLikeByUserId(moment.getLikes(), currentUserId) != null) {
            holder.like.setText("已赞");
            holder.like.setIconSrc(R.drawable.icon_like_solid);
        } else {
            holder.like.setText("赞");
            holder.like.setIconSrc(R.drawable.icon_focus);
        }

        // pub_date is in seconds and the formatter takes milliseconds; for example 60 becomes
        // 60000.
        holder.time.setText(TimeFormatter.formatRelativeDate(moment.getPub_date() * 1000L));
        // Each bind builds a new three-column layout manager and new adapters for the photo grid
        // and the comment list, so a recycled row never shows another moment's images or comments.
        holder.mPics.setLayoutManager(new GridLayoutManagerPlus(activity, 3));
        holder.mPics.setAdapter(new PhotoGridAdapter(activity, moment.getImages()));
        holder.mCmts.setLayoutManager(new LinearLayoutManagerPlus(activity));
        holder.mCmts.setAdapter(new MomentsCmtListAdapter(activity, moment.getComment()));

        String url = moment.getHead_icon();
        if (moment.getHead_icon().startsWith("http://")) {
            url = moment.getHead_icon();
        } else {
            url = "http://203.0.113.1:6533/" + moment.getHead_icon();
        }

        // Loads the avatar as a Bitmap so that setResource can wrap it in a circular
        // RoundedBitmapDrawable instead of showing the square center-cropped image.
        Glide.with(activity)
                .load(url)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.avatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        holder.nickname.setText(moment.getNickname());
        // Empty or null content hides the text view completely, so a moment with only photos
        // leaves no blank line.
        if (TextUtils.isEmpty(moment.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(moment.getContent());
        }
    }

    /**
     * The click handlers are wired through ButterKnife. Each one finds its moment at index getLayoutPosition()
     * minus 2 in moments when it runs.
     */
    class MomentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rv_pics) RecyclerView mPics;
        @Bind(R.id.rv_comment) RecyclerView mCmts;
        @Bind(R.id.iv_avatar) ImageView avatar;
        @Bind(R.id.tv_nickname) TextView nickname;
        @Bind(R.id.tv_content) TextView content;
        @Bind(R.id.tv_like) TextViewWithIcon like;
        @Bind(R.id.tv_comment) TextViewWithIcon comment;
        @Bind(R.id.tv_time) TextView time;
        @Bind(R.id.tv_delete) TextView delete;

        MomentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_avatar)
        public void avatar() {
            // Opens the author's personal center and passes the moment's uid under the extra
            // "uid".
            Intent intent = new Intent(activity, PersonalCenterActivity.class);
            DataBean moment = moments.get(getLayoutPosition() - 2);
            intent.putExtra("uid", moment.getUid());
            activity.startActivity(intent);
        }

        @OnClick(R.id.tv_delete)
        public void delete() {
            // Shows a confirmation dialog first. The negative button has no listener and only
            // closes the dialog, and the request is sent only from the positive button.
            new AlertDialog.Builder(activity)
                    .setMessage("确定要删除该动态吗?")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The position is read when the user confirms, not when the dialog
                            // opens, so it follows the holder's position at that moment.
                            final DataBean moment = moments.get(MomentViewHolder.this.getLayoutPosition() - 2);
                            RequestParams params = new RequestParams();
                            params.put("uid", currentUser.getUid());
                            params.put("dynamic_id", moment.getId());

                            HttpUtil.getWithParams("http://203.0.113.1:6533/dynamic/delete", params, new HttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Logger.debug(responseString);
                                    NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                                    // retcode 200 counts as success. The moment object captured
                                    // above is then removed from moments and the whole list is
                                    // redrawn. Any other retcode shows a failure toast and keeps
                                    // the item.
                                    if (response.retcode == 200) {
                                        ToastUtils.show(activity, "删除成功");
                                        moments.remove(moment);
                                        notifyDataSetChanged();
                                    } else
                                        ToastUtils.show(activity, "删除失败");
                                }
                            });
                        }
                    })
                    .show();
        }

        @OnClick(R.id.tv_like)
        public void like() {
            // The label text decides the action: exactly "赞" sends a like request; any other text,
            // such as "已赞", sends an unlike request.
            final DataBean moment = moments.get(getLayoutPosition() - 2);
            if (like.getText().equals("赞")) {
                // Clicking stays disabled while the request is in flight, and onFinish turns it
                // back on, so repeated taps cannot send overlapping like requests.
                like.setClickable(false);
                RequestParams params = new RequestParams();
                params.put("dynamic_id", moment.getId());
                params.put("uid", currentUser.getUid());
                HttpUtil.getWithParams("http://203.0.113.1:6533/dynamic/like", params, new HttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        like.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.debug(responseString);
                        NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                        if (response.retcode == 200) {
                            // The moment also gets a local Like carrying currentUserId, so a later
                            // rebind of this row finds it through findLikeByUserId and keeps
                            // showing the liked state. No notify call is needed because the label
                            // is updated directly.
                            Like mine = new Like();
                            mine.user_id = currentUserId;
                            moment.getLikes().add(mine);
                            like.setText("已赞");
                            like.setIconSrc(R.drawable.icon_like_solid);
                            ToastUtils.show(activity, "点赞成功");
                        }

                    }
                });
            } else {
                like.setClickable(false);
                RequestParams params = new RequestParams();
                params.put("dynamic_id", moment.getId());
                params.put("uid", currentUser.getUid());
                HttpUtil.getWithParams("http://203.0.113.1:6533/dynamic/unlike", params, new HttpResponseHandler() {
                    @Override
                    public void onFinish() {
                        like.setClickable(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.debug(responseString);
                        NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                        if (response.retcode == 200) {
                            // Removes the current user's Like from the moment, so a rebind goes
                            // back to the "赞" label.
                            moment.getLikes().remove(findLikeByUserId(moment.getLikes(), currentUserId));
                            like.setText("赞");
                            like.setIconSrc(R.drawable.icon_focus);
                            ToastUtils.show(activity, "取消点赞成功");
                        }
                    }
                });
            }
        }

        @OnClick(R.id.tv_comment)
        public void comment() {
            final DataBean moment = moments.get(getLayoutPosition() - 2);
            final String dynamicId = moment.getId();
            View pop = View.inflate(activity, R.layout.view_popup_comment, null);
            // The last argument makes the popup focusable, so the EditText inside it can take
            // keyboard input.
            final PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            ColorDrawable colorDrawable = new ColorDrawable(0xbb000000);
            // This ColorDrawable replaces the BitmapDrawable set just above; 0xbb000000 is a
            // semi-transparent black.
            popupWindow.setBackgroundDrawable(colorDrawable);
            // Anchored to rootView and pinned to the bottom center of the window.
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            final EditText editText = (EditText) pop.findViewById(R.id.et_comment);
            TextView send = (TextView) pop.findViewById(R.id.tv_send);
            editText.requestFocus();
            // Focus is requested first, then the keyboard is toggled, so typing goes straight into
            // the comment field.
            SystemUtils.toggleKeyboard(activity);

            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String content = editText.getText().toString();
                    // An empty comment is ignored and the popup stays open.
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    final RequestParams params = new RequestParams();
                    params.put("dynamic_id", dynamicId);
                    params.put("user_id", currentUser.getUid());
                    params.put("username", currentUser.getNickname());
                    params.put("content", content);
                    params.put("rep_user_id", "0");
                    HttpUtil.postWithParams("http://203.0.113.1:6533/dynamic/comment", params, new HttpResponseHandler() {
                        // The popup is dismissed once the request finishes, whatever the result.
                        @Override
                        public void onFinish() {
                            popupWindow.dismiss();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            Logger.debug(responseString);
                            NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                            if (response.retcode == 200) {
                                // The local Comment holds only the content and the user's
                                // nickname, which is enough for the nested comment list to show it
                                // after the refresh.
                                Comment newComment = new Comment();
                                newComment.content = content;
                                newComment.username = currentUser.getNickname();
                                // A moment with no comments gets a new list and a full refresh,
                                // because its nested adapter was built before any list existed.
                                // Otherwise the comment is appended to the existing list and the row redrawn.
                                if (moment.getComment() == null) {
                                    ArrayList<Comment> comments = new ArrayList<>();
                                    comments.add(newComment);
                                    moment.setComment(comments);
                                    notifyDataSetChanged();
                                } else {
                                    moment.getComment().add(newComment);
                                    notifyDataSetChanged();
                                }

                                ToastUtils.show(activity, "评论成功");
                            } else
                                ToastUtils.show(activity, "评论失败");
                        }
                    });
                }
            });
        }
    }

    /**
     * Scans the likes in order and returns the first one whose user_id equals userId, or null if
     * none match. Both the list and every user_id must be non-null.
     */
    private Like findLikeByUserId(List<Like> likes, String userId) {
        for (Like like : likes) {
            if (like.user_id.equals(userId)) {
                return like;
            }
        }
        return null;
    }

    /**
     * The first call keeps the caller's list itself as the backing list, so later removals and
     * additions change that same list. Later calls append to it, then the whole list is redrawn.
     */
    public void addMoments(List<DataBean> moments) {
        if (this.moments == null)
            this.moments = moments;
        else
            this.moments.addAll(moments);

        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, or null before the first addMoments call.
     */
    public List<DataBean> getMoments() {
        return moments;
    }
}
