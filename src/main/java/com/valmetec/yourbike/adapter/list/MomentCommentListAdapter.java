/*
 * Shows up to four comments of a moment, each with a circular avatar, a nickname, emoji-rendered
 * text and a relative time. It also hooks each row's reply button to a shared text input. The list
 * and the input come in through the constructor and are read by the inner holder. This lets the
 * reply handler focus the input and set its hint to the commenter's name.
 */
package com.valmetec.yourbike.adapter.list;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valmetec.lib.util.SystemUtils;
import com.valmetec.lib.util.TimeFormatter;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.Comment;
import com.valmetec.yourbike.easemob.util.EmojiHelper;
import com.valmetec.yourbike.util.ImageUrlUtil;

import java.util.List;

public class MomentCommentListAdapter extends RecyclerView.Adapter<MomentCommentListAdapter.MomentCommentViewHolder> {

    private List<Comment> comments;
    /**
     * Shared by every row; reply focuses it and rewrites its hint, so the hint reflects the most
     * recent reply tap.
     */
    private EditText commentInput;

    public MomentCommentListAdapter(List<Comment> comments, EditText commentInput) {
        this.comments = comments;
        this.commentInput = commentInput;
    }

    // shows at most four comments
    @Override
    public int getItemCount() {
        // Example: 7 comments give 4 rows, 3 give 3 and a null list gives 0, so items past the
        // fourth are never bound.
        return comments == null ? 0 : comments.size() > 4 ? 4 : comments.size();
    }

    @Override
    public MomentCommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.view_moment_detail_comment_item, null);
        return new MomentCommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MomentCommentViewHolder holder, int position) {
        // comment.user must be non-null here, since the avatar and the nickname are read from it
        // without a check.
        Comment comment = comments.get(position);
        Glide.with(holder.itemView.getContext())
                .load(ImageUrlUtil.getImageUrl(comment.user.getHead_icon()))
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.avatar) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(holder
                                .itemView.getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        holder.avatar.setImageDrawable(roundedBitmapDrawable);
                    }
                });
        holder.nickname.setText(comment.user.getNickname());
        // EmojiHelper turns the raw content into a Spannable, and setting it with
        // BufferType.SPANNABLE keeps those spans in the TextView.
        Spannable span = EmojiHelper.toSpannable(holder.itemView.getContext(), comment.content);
        holder.content.setText(span, TextView.BufferType.SPANNABLE);
        // pub_date is scaled by 1000L in long arithmetic to give milliseconds without int
        // overflow; for example, 90 becomes 90000 before the relative format is applied.
        holder.pubdate.setText(TimeFormatter.formatRelativeDate(comment.pub_date * 1000L));
    }

    class MomentCommentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_comment_avatar) ImageView avatar;
        @Bind(R.id.tv_comment_nickname) TextView nickname;
        @Bind(R.id.tv_comment_content) TextView content;
        @Bind(R.id.tv_comment_time) TextView pubdate;
        @Bind(R.id.iv_reply) ImageView reply;

        MomentCommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.iv_reply)
        public void reply() {
            Comment comment = comments.get(getAdapterPosition() - 2);
            // Focus moves to the shared input first. Its hint then shows the reply prefix followed
            // by the commenter's nickname, and toggleSoftInput flips the soft keyboard's
            // visibility.
            commentInput.requestFocus();
            commentInput.setHint("回复:" + comment.user.getNickname());
            SystemUtils.getInputMethodManager(itemView.getContext()).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
