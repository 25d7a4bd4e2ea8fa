/*
 * Lists bitmaps as image rows and, on a tap, writes the tapped bitmap straight into the photo
 * ImageView given at construction. There is no listener in between, so this adapter itself changes
 * the editor's photo. Both the list and the ImageView are held by reference.
 */
package com.syveria.syveria;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scary.syveria.R;

import java.util.ArrayList;

/**
 * The filtered versions of the photo. Tapping one shows it in the photo view.
 */
public class FiltersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Bitmap> filters;
    ImageView userImage;

    public FiltersAdapter(Context context, ArrayList<Bitmap> filters, ImageView userImage) {
        this.context = context;
        this.filters = filters;
        this.userImage = userImage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The root of item_image must be an ImageView, because binding casts itemView to one.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageBitmap(filters.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time, so the photo gets the row's current
                // bitmap, not the one it was first bound with.
                userImage.setImageBitmap(filters.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }
}
