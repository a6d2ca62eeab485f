/*
 * Shows a moment's comments as rows of nickname and text. It holds the very list handed to its
 * constructor, so changes made to that list appear once the adapter is notified.
 */
package com.valmetec.yourbike.adapter.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.Comment;

import java.util.List;

public class MomentsCmtListAdapter extends RecyclerView.Adapter<MomentsCmtListAdapter.CommentViewHolder> {

    private List<Comment> comments;
    private Context context;

    public MomentsCmtListAdapter(Context context, List<Comment> comments) {
        this.comments = comments;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // There is no null check here, so the comment list passed to the constructor must not be
        // null.
        return comments.size();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(viewGroup.getContext(), R.layout.view_comment_list_item, null);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);

        // A comment without an attached user object falls back to its plain username field for the
        // name shown.
        if (comment.user == null) {
            holder.nickname.setText(comment.username);
        } else {
            holder.nickname.setText(comment.user.getNickname());
        }
        holder.content.setText(comment.content);
    }

    /**
     * Static nested holder, so it keeps no reference to the adapter and only holds the two bound
     * views.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_nickname) TextView nickname;
        @Bind(R.id.tv_content) TextView content;

        public CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
