/*
 * Binds a list of Dr_Item to reusable cells and reports taps by position. The adapter's state is
 * the list, the selected index and the shared background icon. Each setter redraws every cell, and
 * refreshList swaps in a new list by reference. A tap only calls the listener, which decides
 * whether to call setSel_index.
 */
package com.mimelix.coloring.princess.dressUp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mimelix.coloring.princess.R;

import java.util.ArrayList;

/**
 * Horizontal list of one dress-up category. Each cell shows the item's icon (tinted with the
 * item's colour and covered by its texture for body entries) over the list's background icon,
 * the highlight of the selected item and a lock on a locked item.
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<Dr_Item> list;
    /**
     * -1 means no item is highlighted, and any index outside the list also matches none.
     */
    private int sel_index = -1;
    private int bgIcon;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ListAdapter(Context context, ArrayList<Dr_Item> list) {
        this.context = context;
        this.list = list;
    }

    public void setSel_index(int sel_index) {
        this.sel_index = sel_index;
        notifyDataSetChanged();
    }

    public void setBgIcon(int bgIcon) {
        this.bgIcon = bgIcon;
        notifyDataSetChanged();
    }

    public void addOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Holds one listener at a time, so a later call replaces the earlier one.
        this.onItemClickListener = onItemClickListener;
    }

    public void refreshList(ArrayList<Dr_Item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.dress_up_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Dr_Item item = this.list.get(position);
        // Both branches set the background because holders are reused. Resource 0 removes a frame
        // left from an earlier position.
        holder.itemView.setBackgroundResource(position == this.sel_index ? R.drawable.select_frame : 0);
        holder.bg.setImageResource(this.bgIcon);
        holder.icon.setImageResource(item.getIcon());
        // The filter is cleared for untinted items so a recycled cell does not keep an earlier
        // body entry's tint.
        if (item.getColor() != 0) {
            holder.icon.setColorFilter(ContextCompat.getColor(this.context, item.getColor()));
        } else {
            holder.icon.clearColorFilter();
        }
        holder.texture.setImageResource(item.getTexture());
        holder.lock.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not at bind time, so it stays correct if items
                // moved. NO_POSITION means the holder is no longer in the list.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bg;
        ImageView icon;
        ImageView texture;
        ImageView lock;

        public ViewHolder(View view) {
            super(view);
            this.bg = view.findViewById(R.id.bg);
            this.icon = view.findViewById(R.id.icon);
            this.texture = view.findViewById(R.id.texture);
            this.lock = view.findViewById(R.id.lock);
        }
    }
}
