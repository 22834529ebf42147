/*
 * Shows ride categories with name, price, wait time and image, in one of two modes chosen by the
 * constructor. With a plain product list, each row shows one product and its base fare. With a
 * ProductList, each row is one ride estimate; it is matched by category to an entry in the list's
 * categories to get its name and wait time, and it is priced as a min–max range. getItemCount,
 * getRideEstimate and getProduct(int) follow the same estimate order, so a clicked position can be
 * traced back to its estimate and product.
 */
package com.pelralix.services.ola.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pelralix.R;
import com.pelralix.services.ola.adapter.viewholder.OlaProductListViewHolder;
import com.pelralix.services.ola.model.Product;
import com.pelralix.services.ola.model.ProductList;
import com.pelralix.services.ola.model.RideEstimate;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OlaProductListAdapter extends RecyclerView.Adapter<OlaProductListViewHolder> implements View.OnClickListener {

    private final Context context;
    /**
     * Set only by the first constructor; it is used only while products is null.
     */
    private ProductList productList;
    /**
     * Set only by the second constructor; when it is non-null, bind and count use it instead of
     * productList.
     */
    private ArrayList<Product> products;
    /**
     * A single Picasso instance per adapter, used for images that have no bundled drawable.
     */
    private Picasso picasso;

    public OlaProductListAdapter(Context context, ProductList productList) {
        this.context = context;
        this.productList = productList;
        picasso = Picasso.with(context);
    }

    public OlaProductListAdapter(Context context, ArrayList<Product> products) {
        this.context = context;
        this.products = products;
        picasso = Picasso.with(context);
    }

    @Override
    public OlaProductListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.carbooking_list_row_item, null);
        return new OlaProductListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OlaProductListViewHolder holder, int position) {
        if (products != null) {
            Product product = products.get(position);
            holder.name.setText(product.getDisplay_name());
            holder.price.setText(context.getString(R.string.rs) + " " + product.getBaseFare());
            // An eta of "-1" is shown as "unavailable"; any other value, such as "4", becomes "4
            // mins".
            holder.mins.setText(!product.getEta().equalsIgnoreCase("-1") ? product.getEta() + " mins" : "unavailable");
            // Looks up a bundled drawable named "ic_" plus the product id; getIdentifier returns 0
            // when none exists, and the image is then loaded from the product's image URL.
            int resId = context.getResources().getIdentifier("ic_" + product.getId(), "drawable", context.getPackageName());
            if (resId == 0) {
                picasso.load(product.getImage()).into(holder.imageView);
            } else {
                holder.imageView.setImageResource(resId);
            }
        } else {
            RideEstimate rideEstimate = productList.getRide_estimate().get(position);
            // The category is matched to a product id ignoring case; null means the category has
            // no product entry.
            Product product = getProduct(rideEstimate.getCategory());
            if(product != null) {
                holder.name.setText(product.getDisplay_name());
                holder.mins.setText(!product.getEta().equalsIgnoreCase("-1") ? product.getEta() + " mins" : "unavailable");
            } else {
                // With no matching product, the upper-cased category serves as the name and the
                // wait time is shown as unavailable.
                holder.name.setText(rideEstimate.getCategory().toUpperCase());
                holder.mins.setText("unavailable");
            }
            // For example, a min of 100 and a max of 150 show as the rs string with " 100 - ",
            // then rs again with " 150".
            holder.price.setText(context.getString(R.string.rs) + " " + rideEstimate.getAmount_min() + " - " + context.getString(R.string.rs) + " " + rideEstimate.getAmount_max());
            // Here the drawable name uses the lower-cased category, so "Mini" looks up "ic_mini".
            int resId = context.getResources().getIdentifier("ic_" + rideEstimate.getCategory().toLowerCase(), "drawable", context.getPackageName());
            if (resId == 0) {
                if (product != null) {
                    picasso.load(product.getImage()).into(holder.imageView);
                } else {
                    // Without a product, the image address is built from the category name plus
                    // ".png".
                    picasso.load("http://d1foexe15giopy.cloudfront.net/" + rideEstimate.getCategory() + ".png").into(holder.imageView);
                }
            } else {
                holder.imageView.setImageResource(resId);
            }
        }

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Scans productList's categories in order and returns the first match; it needs the
     * ProductList constructor because it reads productList.
     */
    private Product getProduct(String category) {
        for (Product product : productList.getCategories()) {
            if (product.getId().equalsIgnoreCase(category))
                return product;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // Product mode counts products, and estimate mode counts estimates; a null ProductList or
        // a null estimate list counts as zero rows.
        return products != null ? products.size() : productList != null && productList
                .getRide_estimate() != null ? productList.getRide_estimate().size() : 0;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(null, v, (Integer) v.getTag(), (Integer) v.getTag());
    }

    private AdapterView.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Positions follow estimate order, as in onBindViewHolder, so this needs the ProductList
     * constructor.
     */
    public RideEstimate getRideEstimate(int position) {
        return productList.getRide_estimate().get(position);
    }

    /**
     * Resolves a row position to its product, or to null when its category has no entry in the
     * categories list.
     */
    public Product getProduct(int position) {
        return getProduct(productList.getRide_estimate().get(position).getCategory());
    }
}
