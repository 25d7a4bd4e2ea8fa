/*
 * Shows frame drawables and, on a tap, puts the tapped one over the photo and records its id in
 * MyApplication.pre_position, which outlives a recreated editor. The public constructor supplies
 * the six free frames. The package-private one accepts any list, which is how PremiumAdapter
 * reuses the binding and tap handling. The context must be a KidsFullScreen, because binding casts
 * it to run setAnimation on each row.
 */
package com.syveria.syveria;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scary.syveria.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The free frames. Tapping one puts it over the photo and keeps it in MyApplication.pre_position.
 */
public class HorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ImageView frame;
    ArrayList<Integer> frames;

    public HorizontalAdapter(Context context, ImageView frame) {
        this(context, frame, new ArrayList<>(Arrays.asList(R.drawable.frame1, R.drawable.frame2,
                R.drawable.frame3, R.drawable.frame4, R.drawable.frame5, R.drawable.frame6)));
    }

    HorizontalAdapter(Context context, ImageView frame, ArrayList<Integer> frames) {
        this.context = context;
        this.frame = frame;
        this.frames = frames;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(frames.get(position));
        ((KidsFullScreen) context).setAnimation(holder.itemView, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps go through onFrameClick so that a subclass can intercept them before any
                // frame is applied.
                onFrameClick(holder.getAdapterPosition());
            }
        });
    }

    void onFrameClick(int position) {
        frame.setImageResource(frames.get(position));
        // The drawable id is stored, not the position, so for position 2 of the free list the
        // stored value is R.drawable.frame3.
        MyApplication.pre_position = frames.get(position);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
