/*
 * Holds the views of one shortcut row and sends clicks on its paste button, edit icon and delete
 * icon to one AdapterView.OnItemClickListener that the adapter supplies at creation. The listener
 * tells the three controls apart by the clicked view and finds the row by its adapter position.
 */
package com.pelralix.services.inshort;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralix.R;

public class PreloadedListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView message;
    public ImageView deleteImageView;
    public ImageView editImageView;
    public Button pasteBtn;
    private AdapterView.OnItemClickListener onItemClickListener;

    public PreloadedListViewHolder(View itemView, AdapterView.OnItemClickListener onItemClickListener) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        message = (TextView) itemView.findViewById(R.id.message);
        deleteImageView = (ImageView) itemView.findViewById(R.id.delete);
        editImageView = (ImageView) itemView.findViewById(R.id.edit);
        pasteBtn = (Button) itemView.findViewById(R.id.pasteBtn);
        // All three controls share this holder as their click handler.
        pasteBtn.setOnClickListener(this);
        editImageView.setOnClickListener(this);
        deleteImageView.setOnClickListener(this);
    }

    /**
     * Passes a null parent and -1 as the id. The position can be RecyclerView.NO_POSITION while
     * the row is being removed. With no listener, clicks are ignored.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(null, v, getAdapterPosition(), -1);
    }
}
