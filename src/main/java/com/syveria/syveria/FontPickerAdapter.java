/*
 * Backs a RecyclerView of font samples. Each row is drawn in the typeface at its position, and a
 * tap hands that same Typeface object to the single registered listener. The list is held by
 * reference, so the caller's later changes show once the adapter is notified.
 */
package com.syveria.syveria;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scary.syveria.R;

import java.util.ArrayList;

/**
 * A sample word per font, in that font. Tapping one hands its typeface to the listener.
 */
public class FontPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Typeface> fontsPicker;
    private OnFontPickerClickListener onFontPickerClickListener;

    public FontPickerAdapter(Context context, ArrayList<Typeface> fontsPicker) {
        this.context = context;
        this.fontsPicker = fontsPicker;
    }

    public void setOnFontClickListener(OnFontPickerClickListener onFontPickerClickListener) {
        this.onFontPickerClickListener = onFontPickerClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The root of item_font must be a TextView, since binding casts itemView to one; only the
     * typeface is set here, so the sample text comes from that layout.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setTypeface(fontsPicker.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnFontClickListener is called are ignored.
                if (onFontPickerClickListener != null) {
                    // The position is read at tap time, so a recycled or moved row reports its
                    // current typeface.
                    onFontPickerClickListener.onFontPickerClickListener(fontsPicker.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontsPicker.size();
    }

    public interface OnFontPickerClickListener {
        void onFontPickerClickListener(Typeface typeface);
    }
}
