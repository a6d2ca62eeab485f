/*
 * Shows the user's friends as RecyclerView rows, each with a round avatar, nickname and sign.
 * Tapping a row opens that friend's profile, and tapping tv_focus passes the follower and followed
 * uids to the FriendFocusListener given at construction. addUsers fills or extends the backing
 * list and refreshes everything, while onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindItem. Unlike the search adapter, it runs no request itself, so nothing
 * needs cancelling when a row is recycled.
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
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.discover.friend.FriendContract;
import com.valmetec.yourbike.module.personal.PersonalCenterActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

public class FriendsListViewAdapter extends RecyclerView.Adapter {

    private List<User> users;
    /**
     * Receives the follow requests; this adapter does not call the API itself.
     */
    private FriendContract.FriendFocusListener listener;
    private User currentUser;

    public FriendsListViewAdapter(FriendContract.FriendFocusListener listener){
        this.listener = listener;
        // The logged-in user is found by the id stored in prefs under "isLogin", with 0L as the
        // fallback, and acts as the follower in focus().
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin",0L));
    }

    @Override
    public int getItemCount() {
        // A null list before the first addUsers call gives zero rows.
        return users == null ? 0: users.size();
    }

    public FriendsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so RecyclerView attaches the row itself.
        View view = View.inflate(parent.getContext(), R.layout.list_view_item_friends,null);
        return new FriendsViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FriendsViewHolder) holder, position);
    }

    /**
     * Reads users.get(position), and Glide loads its head icon as a center-cropped Bitmap, which
     * the target below turns into a circular drawable.
     */
    public void bindItem(final FriendsViewHolder holder, int position) {
        User user = users.get(position);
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
     * The first list given is kept as the backing list itself, and later lists are appended to it;
     * for example, 8 users and then 4 leaves 12 users in that first list.
     */
    public void addUsers(List<User> users) {
        if (this.users==null)
            this.users=users;
        else{
            this.users.addAll(users);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }


    /**
     * An inner class, so its listeners read the adapter's users, listener and currentUser
     * directly.
     */
    class FriendsViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.iv_avatar) ImageView avatar;
        @Bind(R.id.tv_name) TextView name;
        @Bind(R.id.tv_sign) TextView sign;

        FriendsViewHolder(final View itemView) {
            super(itemView);
            // Fills the three bound fields and routes tv_focus taps to focus().
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users are indexed one below getAdapterPosition(), so getAdapterPosition() of 1 maps to users.get(0). focus()
                    // uses the same offset, and the two must stay in step.
                    String uid = users.get(getAdapterPosition()-1).getUid();
                    Intent intent = new Intent(itemView.getContext(), PersonalCenterActivity.class);
                    intent.putExtra("uid",uid);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Passes the logged-in uid first and the row user's uid second, and leaves sending the
         * follow and reporting its result to the listener.
         */
        @OnClick(R.id.tv_focus) void focus() {
            String myUid = currentUser.getUid();
            String otherUid = users.get(getAdapterPosition()-1).getUid();
            listener.follow(myUid,otherUid);
        }
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    public List<User> getUsers() {
        return users;
    }
}
