/*
 * Backs a RecyclerView of colour swatches. Each row's background is the ARGB int at its position,
 * and a tap reports that same int to the single registered listener. The colour list is kept by
 * reference, so the caller's later changes show once the adapter is notified.
 */
package com.syveria.syveria;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scary.syveria.R;

import java.util.ArrayList;

/**
 * One swatch per text colour. Tapping one hands its colour to the listener.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<Integer> colorPickerColors;
    private OnColorPickerClickListener onColorPickerClickListener;

    public ColorPickerAdapter(Context context, ArrayList<Integer> colorPickerColors) {
        this.context = context;
        this.colorPickerColors = colorPickerColors;
    }

    public void setOnColorPickerClickListener(OnColorPickerClickListener onColorPickerClickListener) {
        this.onColorPickerClickListener = onColorPickerClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        // The empty anonymous holder is enough because binding and taps only touch itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(colorPickerColors.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnColorPickerClickListener is called are ignored.
                if (onColorPickerClickListener != null) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so a recycled or moved row still reports its current colour.
                    onColorPickerClickListener.onColorPickerClickListener(colorPickerColors.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colorPickerColors.size();
    }

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }
}
