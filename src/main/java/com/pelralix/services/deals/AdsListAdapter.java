/*
 * Hosts ready-made AdView objects in a RecyclerView, one ad per row, by moving each ad view into
 * the row container when its row is bound. The caller builds and loads the ads; the adapter only
 * places them. Each row's tag holds its position, and onClick passes that position to the
 * OnItemClickListener when one is set.
 */
package com.pelralix.services.deals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.gms.ads.AdView;
import com.pelralix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdsListAdapter extends RecyclerView.Adapter<AdsListViewHolder> implements View.OnClickListener {
    private ArrayList<AdView> ads;
    private Context context;
    private AdapterView.OnItemClickListener onItemClickListener;
    private Picasso picasso;

    public AdsListAdapter(ArrayList<AdView> ads, Context context) {
        this.ads = ads;
        this.context = context;
        this.picasso = Picasso.with(context);
    }

    @Override
    public AdsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row's layout params are not taken from the
        // RecyclerView.
        return new AdsListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_row_item, null, false));
    }

    @Override
    public void onBindViewHolder(AdsListViewHolder holder, int position) {
        AdView view = ads.get(position);

        ViewGroup viewLayout = (ViewGroup) holder.itemView;
        // Clears whatever ad a recycled row held before, so a row shows exactly one ad.
        if (viewLayout.getChildCount() > 0) {
            viewLayout.removeAllViews();
        }
        // A view can have only one parent, so an ad still attached to another row is detached
        // first; addView would throw otherwise.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        viewLayout.addView(view);

        // onClick reads this tag back as the clicked position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // No AdapterView exists here, so the parent is null and the id is -1; only the view
            // and position carry meaning.
            onItemClickListener.onItemClick(null, v, (Integer)v.getTag(), -1);
        }
    }

}
