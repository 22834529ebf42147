/*
 * Shows each Service as an icon and reports taps to one AdapterView.OnItemClickListener set from
 * outside. Binding looks up the drawable whose name is the service's getRes() value, stores the
 * position as the item view's tag and makes the adapter itself the click listener. onClick reads
 * that tag back and passes it as the position, with a null parent and id -1.
 */
package com.pelralix.services.onboarding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.api.dto.Service;

import java.util.ArrayList;

public class ServicesMenuListAdapter extends RecyclerView.Adapter<ServicesMenuListVIewHolder> implements View.OnClickListener {
    private ArrayList<Service> services;
    private Context context;

    public ServicesMenuListAdapter(Context context, ArrayList<Service> services) {
        this.services = services;
        this.context = context;
    }

    @Override
    public ServicesMenuListVIewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServicesMenuListVIewHolder(LayoutInflater.from(context).inflate(R.layout.service_image, null), onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ServicesMenuListVIewHolder holder, int position) {
        // getIdentifier turns the resource name into an id within this app's package, so getRes()
        // must hold a drawable name rather than an id.
        Drawable icon = AppCompatResources.getDrawable(context, context.getResources().getIdentifier(services.get(position).getRes(), "drawable", context.getPackageName()));
        holder.imageView.setImageDrawable(icon);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return services != null ? services.size() : 0;
    }

    public Service getService(int position) {
        return services.get(position);
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(null, v, (Integer) v.getTag(), -1);

        }

    }
}
