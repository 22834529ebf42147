/*
 * Feeds a list of Article objects to a RecyclerView, filling each row's title, description and
 * Picasso-loaded picture. Binding stores the row position in the tag of both the row view and its
 * send button. The adapter itself is the click listener for both, and it forwards the clicked view
 * and that stored position to an outside AdapterView.OnItemClickListener. The caller can then
 * fetch the article or its URL by position through getNews and getNewsUrl.
 */
package com.pelralix.services.news;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.Article;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsListViewHolder> implements View.OnClickListener {
    private final Context context;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * The adapter keeps the caller's list by reference, and getItemCount treats a null list as
     * empty.
     */
    private ArrayList<Article> articles;
    private Picasso picasso;

    public NewsAdapter(ArrayList<Article> articles, Context context) {
        this.articles = articles;
        picasso = Picasso.with(context);
        this.context = context;
    }

    @Override
    public NewsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsListViewHolder(LayoutInflater.from(context).inflate(R.layout.news_list_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NewsListViewHolder holder, int position) {
        holder.title.setText(articles.get(position).getTitle());
        holder.description.setText(articles.get(position).getDescription());
        // An empty or null image URL skips the Picasso load and clears the row's picture.
        if (!TextUtils.isEmpty(articles.get(position).getUrlToImage())) {
            picasso.load(articles.get(position).getUrlToImage()).into(holder.image);
        } else {
            // Rows are recycled, so a load still running for the row's previous article could
            // otherwise land in it after the picture was cleared.
            picasso.cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        // The tag is rewritten on every bind because a recycled view can move to a different
        // position.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        holder.send.setTag(position);
        holder.send.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return articles != null ? articles.size() : 0;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null) {
            // The parent is passed as null and the id as -1. The listener gets the clicked view
            // itself, so it can tell the send button from the row by that view.
            onItemClickListener.onItemClick(null, view, ((Integer) view.getTag()), -1);
        }
    }

    public String getNewsUrl(int position) {
        return articles.get(position).getUrl();
    }

    public Article getNews(int position) {
        return articles.get(position);
    }
}
