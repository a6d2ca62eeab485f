/*
 * Shows an article list that grows page by page, binding thumbnail, title, description, tag and
 * page views for each row, and opens ArticleDetailActivity with a url on tap. addArticles takes
 * the first list as the backing store, appends later lists to it, then refreshes every row.
 * getArticles hands back that same live list. The item count is the full list size, and a null
 * list counts as zero.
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

public class ArticleListAdapter extends RecyclerView.Adapter {

    private List<Article> articles;

    @Override
    public int getItemCount() {
        // Before the first addArticles call the list is null, so no rows are shown.
        return articles == null ? 0 : articles.size();
    }

    public ArticleListViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(parent.getContext(), R.layout.list_view_article_list_item, null);
        return new ArticleListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ArticleListViewHolder) viewHolder, position);
    }

    public void bindItem(ArticleListViewHolder holder, int position) {
        Article article = articles.get(position);
        Glide.with(holder.itemView.getContext())
                .load(article.thumb)
                .into(holder.image);
        holder.title.setText(article.title);
        holder.desc.setText(article.desc);
        holder.tag.setText(article.tag);
        holder.views.setText(article.pageviews);
    }

    public void addArticles(List<Article> articles) {
        // The first list is kept by reference, so later addAll calls also grow the list object the
        // caller first passed in. For example, pages of 10 and 10 leave one list with 20 entries.
        if (this.articles == null) this.articles = articles;
        else this.articles.addAll(articles);
        // This is a full refresh rather than a range insert, so every visible row is rebound after
        // each page.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public List<Article> getArticles() {
        // Returns the internal list itself, so changes made through it bypass
        // notifyDataSetChanged.
        return articles;
    }

    class ArticleListViewHolder extends RecyclerView.ViewHolder {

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

        ArticleListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), ArticleDetailActivity.class);
                    intent.putExtra("url", articles.get(getAdapterPosition() - 1).url);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }
}
