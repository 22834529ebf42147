/*
 * Shows a list of Dialogue images in a RecyclerView and reports row clicks and requests for more
 * rows to listeners. Each row's image comes from one of three places: a downloaded copy on disk,
 * the web through Picasso, or a bundled drawable looked up by name. A scroll listener, set up in
 * the constructor, calls OnLoadMoreListener when the user nears the end of the list. The isLoading
 * flag then blocks further calls until addAll appends the next page. The adapter keeps the
 * caller's list and clears or appends to it in place. onClick finds the clicked position through
 * the view tag that onBindViewHolder sets.
 */
package com.android.inputmethod.keyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.inputmethod.keyboard.sqlite.Dialogue;
import com.pelralix.R;
import com.pelralix.services.interfaces.OnLoadMoreListener;
import com.pelralix.services.service.DownloadHelper;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DialogueListAdapter extends RecyclerView.Adapter<DialogueListViewHolder>
        implements View.OnClickListener {

    private Picasso picasso;
    private Context context;
    /**
     * Holds the position of the first bound item whose getLocked() is 0, or -1 until one is bound.
     * It is set only while it is still -1, so it follows the order rows were bound, and only
     * clear() resets it.
     */
    private int firstInActiveSticker = -1;
    /**
     * This is the caller's own list reference, so clear() and addAll() change that same list.
     */
    private ArrayList<Dialogue> dialogues;
    private OnDialogueClickListener onDialogueClickListener;

    private OnLoadMoreListener onLoadMoreListener;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Both values are refreshed on every scroll callback and are read only in that listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * It is true from the onLoadMore call until the next addAll. If addAll is never called, no
     * further loads are requested.
     */
    private boolean isLoading;

    public DialogueListAdapter(RecyclerView recyclerView, Context context, ArrayList<Dialogue> dialogues) {
        this.dialogues = dialogues;
        this.context = context;
        picasso = Picasso.with(context);

        // The layout manager must already be set and must be a LinearLayoutManager or a subclass
        // of it. Otherwise the cast throws, or a null is captured and the first scroll fails.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager
                        .findLastVisibleItemPosition();
                // Example: with 20 items and item 15 last visible, 20 <= 15 + 5 holds, so
                // onLoadMore runs. It runs again only after addAll() has ended that load.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // End has been reached

                    if (onLoadMoreListener != null) {
                        // The flag is raised before the callback, so scroll events that arrive
                        // while the load runs do not start a second one.
                        isLoading = true;
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    @Override
    public DialogueListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the layout_* attributes on the root of the item layout are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialogue_list_item, null);
        return new DialogueListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DialogueListViewHolder holder, int position) {
        // The image URL must not be null, because startsWith would throw on a null value.
        String url = dialogues.get(position).getDialogueImageUrl();
        if (url.startsWith("http") || url.startsWith("https")) {
            // A copy already saved in the download folder is used instead of fetching the URL
            // again.
            if (DownloadHelper.checkIfFileExists(DownloadHelper.DIALOGUE_DOWNLOAD_FOLDER,
                    url, context)) {
                picasso.load(DownloadHelper.getFileFromUrl(DownloadHelper.DIALOGUE_DOWNLOAD_FOLDER,
                        url, context))
                        .into(holder.dialogueImageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // The progress bar is hidden only on success, and onError leaves
                                // it spinning.
                                holder.progressbar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            } else {
                picasso.load(url).into(holder.dialogueImageView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressbar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } else {
            // Not a web address: treat it as the name of a bundled drawable
            int imageResource = context.getResources().getIdentifier(dialogues.get(position)
                            .getDialogueImageUrl(),
                    "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name. The image view is then
            // cleared, so a recycled row shows no earlier item's image, and the progress bar stays
            // visible.
            if (imageResource != 0) {
                // Bundled drawables skip both of Picasso's caches and are decoded again on each
                // bind.
                picasso.load(imageResource)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(holder.dialogueImageView, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                holder.progressbar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
            } else {
                picasso.cancelRequest(holder.dialogueImageView);
                holder.dialogueImageView.setImageDrawable(null);
            }
        }
        // The position is stored as the tag so onClick can pass it on. The notifyDataSetChanged
        // call in addAll rebinds rows, so tags follow the new positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if (firstInActiveSticker == -1 && dialogues.get(position).getLocked() == 0) {
            firstInActiveSticker = position;
        }
    }

    /**
     * mutate() keeps the filter off other drawables that share the same state. SRC_IN with GRAY
     * paints every non-transparent pixel gray and keeps its alpha.
     */
    public static Drawable convertDrawableToGrayScale(Drawable drawable) {
        if (drawable == null)
            return null;

        drawable = drawable.mutate();
        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dialogues != null ? dialogues.size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onDialogueClickListener != null) {
            // The tag is the Integer set in onBindViewHolder and is unboxed here.
            onDialogueClickListener.onDialogueClickListener(v, (int) v.getTag());
        }
    }

    /**
     * The RecyclerView is not notified here, and isLoading is left as it is. The caller must
     * refresh the view or follow with addAll.
     */
    public void clear() {
        firstInActiveSticker = -1;
        if (dialogues != null) {
            dialogues.clear();
        }
    }

    /**
     * New items are added to the end, and a load that onLoadMore started is over. Nothing else
     * happens if the adapter was built with a null list.
     */
    public void addAll(ArrayList<Dialogue> dialogues) {
        // Cleared even when the list is null, so a later scroll can request more again.
        isLoading = false;
        if (this.dialogues != null) {
            // A null argument makes ArrayList.addAll throw.
            this.dialogues.addAll(dialogues);
            notifyDataSetChanged();
        }
    }

    public void setOnDialogueClickListener(OnDialogueClickListener onDialogueClickListener) {
        this.onDialogueClickListener = onDialogueClickListener;
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    public Dialogue getDialogue(int position) {
        return dialogues.get(position);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }
}
