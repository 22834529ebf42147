/*
 * Feeds Video items to a RecyclerView, showing each video's thumbnail through Picasso and its
 * snippet title. updateVideos grows the list and clearList empties it, and both refresh the whole
 * view. A listener set through setOnItemClickListener receives the row position, which callers can
 * pass to getVideoId or getPlayListId to read that row's data.
 */
package com.pelralix.services.tubestar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.tubestar.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The list holds Video items. Clicks are reported by position, the same way as in
 * ChannelListAdapter.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListViewHolder> implements View.OnClickListener {

    private ArrayList<Video> videos;
    /**
     * One Picasso instance, taken from the context in the constructor, is reused for every row.
     */
    private Picasso picasso;
    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;

    public VideoListAdapter(ArrayList<Video> videos, Context context) {
        this.videos = videos;
        this.context = context;
        picasso = Picasso.with(context);
    }

    @Override
    public VideoListViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        return new VideoListViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_row_item, null));
    }

    @Override
    public void onBindViewHolder(final VideoListViewHolder holder, final int position) {
        // The thumbnail is picked in order: standard, then medium, then default. The first
        // non-empty URL wins. Without any, the row's image is cleared.
        if (videos.get(position).getSnippet().getThumbnails() != null) {
            String url = null;
            if (videos.get(position).getSnippet().getThumbnails().getStandard() != null
                    && !TextUtils.isEmpty(videos.get(position).getSnippet().getThumbnails().getStandard().getUrl())) {
                url = videos.get(position).getSnippet().getThumbnails().getStandard().getUrl();
            }

            if (TextUtils.isEmpty(url) && videos.get(position).getSnippet().getThumbnails().getMedium() != null
                    && !TextUtils.isEmpty(videos.get(position).getSnippet().getThumbnails().getMedium().getUrl())) {
                url = videos.get(position).getSnippet().getThumbnails().getMedium().getUrl();
            }

            if (TextUtils.isEmpty(url) && videos.get(position).getSnippet().getThumbnails().getDefaultUrl() != null
                    && !TextUtils
                    .isEmpty(videos.get(position).getSnippet().getThumbnails().getDefaultUrl().getUrl())) {
                url = videos.get(position).getSnippet().getThumbnails().getDefaultUrl().getUrl();

            }

            picasso.load(url).into(holder.thumbnail);
        } else {
            // The cast selects the String overload of load, since a bare null would be ambiguous
            // between overloads.
            picasso.load((String) null).into(holder.thumbnail);
        }
        // getSnippet() is called here and above without a null check, so every Video must carry a
        // snippet.
        holder.videoTitle.setText(videos.get(position).getSnippet().getTitle());

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, v, (int) v.getTag(), -1);
        }
    }

    /**
     * If a list exists, the new videos are appended to it in place, so the list given to the
     * constructor grows too; if the list is null, the given list is kept as is. For example, 10
     * videos plus a page of 5 gives 15 rows.
     */
    public void updateVideos(ArrayList<Video> videos) {
        if (this.videos != null) {
            this.videos.addAll(videos);
        } else {
            this.videos = videos;
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the same list object rather than replacing it, so every holder of that list sees it
     * empty.
     */
    public void clearList() {
        if (this.videos != null) {
            this.videos.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * pos is an adapter position as passed to the click listener. The ID is read from the item's
     * content details, not from the item's own ID.
     */
    public String getVideoId(int pos) {
        return videos.get(pos).getContentDetails().getVideoId();
    }

    /**
     * Returns the item's own ID, unlike getVideoId, which reads its content details.
     */
    public String getPlayListId(int pos) {
        return videos.get(pos).getId();
    }
}
