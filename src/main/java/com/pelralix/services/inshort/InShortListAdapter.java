/*
 * Backs a RecyclerView of Shortcut messages, binding each item's text into a
 * PreloadedListViewHolder and giving each holder the click listener set here. One list reference
 * is shared by every method. Drag-and-drop reorders it through onItemMove. The update methods
 * refill it in place, insert at the top, or swap in a new reference, and then refresh the view.
 */
package com.pelralix.services.inshort;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.models.Shortcut;
import com.pelralix.services.topbar.dragsortrecycler.ItemTouchHelperAdapter;
import com.pelralix.services.topbar.dragsortrecycler.OnStartDragListener;

import java.util.ArrayList;
import java.util.Collections;

public class InShortListAdapter extends RecyclerView.Adapter<PreloadedListViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Read by binding, counting, moves and updates; it may be null, in which case the list shows
     * no rows.
     */
    private ArrayList<Shortcut> shortcuts;
    private Context context;
    /**
     * Each holder receives this listener when it is created, so set it before the RecyclerView
     * creates holders; holders made earlier keep the listener they were given.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private OnStartDragListener onStartDragListener;

    public InShortListAdapter(Context context, ArrayList<Shortcut> messages) {
        this.shortcuts = messages;
        this.context = context;
    }

    public void setOnStartDragListener(OnStartDragListener onStartDragListener) {
        this.onStartDragListener = onStartDragListener;
    }

    @Override
    public PreloadedListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View messageView = LayoutInflater.from(context).inflate(R.layout.preloaded_shortform_list_item, null);
        return new PreloadedListViewHolder(messageView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(PreloadedListViewHolder holder, int position) {
        holder.message.setText(shortcuts.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return shortcuts != null ? shortcuts.size() : 0;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    /**
     * Moves the item one slot at a time so the others keep their order. Moving 1 to 3 swaps 1 with
     * 2 and then 2 with 3, so the moved item ends at 3 and the old items 2 and 3 end at 1 and 2.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(shortcuts, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(shortcuts, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }


    public Shortcut getShortcut(int position) {
        return shortcuts.get(position);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void removeItem(int adapterPosition) {
        shortcuts.remove(adapterPosition);
    }

    public void updateList(ArrayList<Shortcut> shortcuts) {
        // Refills the existing list in place instead of replacing it, so the list passed to the
        // constructor or setServices changes too; a null list is first replaced by a new empty
        // one.
        if (this.shortcuts != null) {
            this.shortcuts.clear();
        } else {
            this.shortcuts = new ArrayList<>();
        }
        this.shortcuts.addAll(shortcuts);
        notifyDataSetChanged();
    }

    public void updateList(Shortcut shortcut) {
        if (this.shortcuts != null) {
            // The new shortcut goes to the top; when the list is null nothing is added, but the
            // view is still refreshed.
            this.shortcuts.add(0, shortcut);
        }
        notifyDataSetChanged();
    }

    public void setServices(ArrayList<Shortcut> shortcuts) {
        // Keeps the given list itself rather than a copy, so later changes made through this
        // adapter also change the caller's list.
        this.shortcuts = shortcuts;
        notifyDataSetChanged();
    }
}
