/*
 * Shows up to four articles as RecyclerView rows, each with a thumbnail, title, description, tag
 * and page-view text, and opens the article's url in ArticleDetailActivity on tap. setArticles
 * swaps the backing list and triggers a full refresh. getItemCount caps how many positions
 * RecyclerView asks for, which keeps bindItem positions within the first four entries.
 * onCreateViewHolder and onBindViewHolder just forward to createHolder and bindItem with the
 * concrete holder type.
 */
package com.valmetec.yourbike.adapter.list;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.model.Article;
import com.valmetec.yourbike.module.ridingcircle.ArticleDetailActivity;

import java.util.List;

public class ArticleFeatureListAdapter extends RecyclerView.Adapter {

    private List<Article> articles;

    // Shows at most four articles
    @Override
    public int getItemCount() {
        int count = 0;
        // Example: a null list gives 0, three articles give 3, and seven articles give 4.
        if (articles == null) count = 0;
        else if (articles.size() <= 4) count = articles.size();
        else count = 4;
        return count;
    }

    public ArticleFeatureViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.list_view_article_list_item, null);
        return new ArticleFeatureViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ArticleFeatureViewHolder.
        bindItem((ArticleFeatureViewHolder) viewHolder, position);
    }

    public void bindItem(ArticleFeatureViewHolder holder, int position) {
        Article article = articles.get(position);
        // Glide loads the thumbnail asynchronously into the reused ImageView and replaces any load
        // still pending for that view.
        Glide.with(holder.itemView.getContext())
                .load(article.thumb)
                .into(holder.image);
        holder.title.setText(article.title);
        holder.desc.setText(article.desc);
        holder.tag.setText(article.tag);
        holder.views.setText(article.pageviews);
    }

    /**
     * Keeps the list by reference, not as a copy, and redraws every row; passing null empties the
     * list view.
     */
    public void setArticles(List<Article> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class ArticleFeatureViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_article)
        ImageView image;
        @Bind(R.id.tv_article_title)
        TextView title;
        @Bind(R.id.tv_article_desc)
        TextView desc;
        @Bind(R.id.tv_tag)
        TextView tag;
        @Bind(R.id.tv_view)
        TextView views;

        ArticleFeatureViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener reads the holder's adapter position at click time, so a recycled holder
            // uses the entry it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), ArticleDetailActivity.class);
                    intent.putExtra("url", articles.get(getAdapterPosition()).url);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
