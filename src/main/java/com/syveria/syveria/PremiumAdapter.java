/*
 * Reuses HorizontalAdapter's binding and tap path but first reads a per-position preference.
 * Locked rows are dimmed, and their taps go to the rewarded ad instead of applying the frame.
 */
package com.syveria.syveria;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The premium frames. Position N is locked while the "PREFERENCE" boolean "posN" is true, its
 * default; KidsFullScreen.onRewarded writes it false. A locked frame asks for a rewarded ad.
 */
public class PremiumAdapter extends HorizontalAdapter {

    public PremiumAdapter(Context context, ImageView frame, ArrayList<Integer> frames) {
        super(context, frame, frames);
    }

    private boolean isLocked(int position) {
        // The key is the list position, not the drawable, so an unlock applies to whatever frame
        // sits at that position.
        return context.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getBoolean("pos" + position, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Locked frames are dimmed.
        holder.itemView.setAlpha(isLocked(position) ? 0.4f : 1f);
    }

    @Override
    void onFrameClick(int position) {
        if (isLocked(position)) {
            // Remembered so that onRewarded knows which key to clear; position 1 becomes the key
            // pos1.
            MyApplication.position = position;
            ((KidsFullScreen) context).showRewarded();
        } else {
            super.onFrameClick(position);
        }
    }
}
