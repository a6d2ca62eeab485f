/*
 * Shows users found by a friend search as RecyclerView rows, each with a round avatar, nickname
 * and sign, and lets the user open a row's profile or follow that user. addUsers fills or extends
 * the backing list and refreshes the whole view, while onCreateViewHolder and onBindViewHolder
 * hand off to inflateViewHolder and bindItem. Each holder's focus() runs the follow request on the
 * io scheduler and handles its result on the main thread. The holder keeps that request's
 * Subscription so onViewRecycled can cancel it. The logged-in user is looked up once in the
 * constructor and acts as the follower.
 */
package com.valmetec.yourbike.module.discover.friend.adapter;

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
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.api.ApiClient;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.BaseRes;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.personal.PersonalCenterActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

import rx.Subscriber;

public class FriendSearchResultAdapter extends RecyclerView.Adapter {


    /**
     * Backing list, null until the first addUsers call; getItemCount treats null as zero rows.
     */
    private List<User> users;
    /**
     * Follower for every follow request; it is set only in the constructor, so a later change of
     * login does not reach this adapter.
     */
    private User currentUser;

    public FriendSearchResultAdapter(){
        // The logged-in user's id is read from prefs under "isLogin", with 0L as the fallback, and
        // then looked up in the database.
        currentUser= DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin",0L));
    }

    @Override
    public int getItemCount() {
        return users == null ? 0: users.size();
    }

    public SearchResultViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the row is not attached here; RecyclerView adds it to the list
        // itself.
        View view = View.inflate(parent.getContext(), R.layout.list_view_item_friends,null);
        return new SearchResultViewHolder(view);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A holder passing through onViewRecycled() cancels the follow request started from its own row.
        unsubscribeOnRecycle((SearchResultViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SearchResultViewHolder) holder, position);
    }

    /**
     * A request that was never started or has already ended is left as it is; only a live one is
     * cancelled.
     */
    public void unsubscribeOnRecycle(SearchResultViewHolder holder) {
        if (holder.subscription!=null&&!holder.subscription.isUnsubscribed()){
           holder.subscription.unsubscribe();
        }
        // The base onViewRecycled is called here, because the override only forwards to this
        // method.
        super.onViewRecycled(holder);
    }

    /**
     * Uses position directly as the users index, the same index the row click in
     * SearchResultViewHolder uses.
     */
    public void bindItem(final SearchResultViewHolder holder, int position) {
        User user = users.get(position);
        // Glide loads the head icon as a center-cropped Bitmap, and the target below makes it
        // circular before showing it in the avatar view.
        Glide.with(holder.itemView.getContext())
                .load(ImageUrlUtil.getImageUrl(user.getHead_icon()))
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.avatar) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable  circularBitmapDrawable = RoundedBitmapDrawableFactory.create(holder.itemView.getContext().getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        holder.avatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
        holder.sign.setText(user.getSign());
        holder.name.setText(user.getNickname());
    }

    /**
     * The first list passed in becomes the backing list itself, and later lists are appended into
     * it; for example, adding 10 users and then 5 leaves 15 users in that first list.
     */
    public void addUsers(List<User> users) {
        if (this.users==null)
            this.users=users;
        else{
            this.users.addAll(users);
        }
        // Redraws every row, not just the appended range.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }


    /**
     * An inner class, so its listeners read the adapter's users and currentUser directly.
     */
    class SearchResultViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_avatar) ImageView avatar;
        @Bind(R.id.tv_name) TextView name;
        @Bind(R.id.tv_sign) TextView sign;
        /**
         * The follow request of this row, cancelled when the row is recycled.
         */
        private rx.Subscription subscription;

        SearchResultViewHolder(final View itemView) {
            super(itemView);
            // Fills avatar, name and sign and wires the tv_focus tap to focus() through the
            // ViewBinder.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index is getAdapterPosition() as is, while FriendsListViewAdapter subtracts one.
                    String uid = users.get(getAdapterPosition()).getUid();
                    Intent intent = new Intent(itemView.getContext(), PersonalCenterActivity.class);
                    intent.putExtra("uid",uid);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Follows the row's user as the logged-in user; each tap stores its new Subscription here
         * in place of the previous one.
         */
        @OnClick(R.id.tv_focus) void focus() {
            String myUid = currentUser.getUid();
            String otherUid = users.get(getAdapterPosition()).getUid();
            // subscribeOn sends the request on the io scheduler, and observeOn delivers onNext and
            // onError on the main thread so the toasts can reach the UI.
            subscription = ApiClient
                    .getInstance()
                    .getUserApi().followUser(myUid,otherUid)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseRes>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(itemView.getContext(),"关注失败");
                        }

                        @Override
                        public void onNext(BaseRes baseRes) {
                            // Only a retcode of 200 counts as success; any other code shows the
                            // same toast as a failed request.
                            if (baseRes.retcode==200){
                                ToastUtils.show(itemView.getContext(),"关注成功");
                            }else {
                                ToastUtils.show(itemView.getContext(),"关注失败");
                            }

                        }
                    });
        }
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    public List<User> getUsers() {
        return users;
    }
}
