/*
 * Binds each drawable id in stickerIds to an inflated ImageView. The list is used as passed in, so
 * the caller must call the notify methods after changing it. A tap reports the holder's position
 * at the moment of the tap, not the position it was bound at, so it stays correct after items
 * move. A later listener replaces the earlier one, and with none set taps do nothing.
 */
package com.mimelix.coloring.princess;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Grid of sticker drawables. A tap reports the adapter position to the listener.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    private final ArrayList<Integer> stickerIds;
    private OnItemClickListener listener;

    public StickerAdapter(Activity activity, ArrayList<Integer> stickerIds) {
        this.activity = activity;
        this.stickerIds = stickerIds;
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of the item layout must be an ImageView, or this cast fails.
        return new StickerViewHolder((ImageView) LayoutInflater.from(activity).inflate(R.layout.item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        holder.image.setImageResource(stickerIds.get(position));
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while the holder is being removed,
                // and that value is passed on unchanged.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerIds.size();
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        StickerViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
