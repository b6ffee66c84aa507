/*
 * Holds a list adapter's rows in a plain list, and each mutator calls notifyDataSetChanged so the
 * whole list rebinds. RecyclerView binds through the payload overload, which runs the subclass's
 * two-argument bind. If a RecyclerItemListener is set, it then replaces the row's click and
 * long-click listeners. The RecyclerView passed to the listener is the one last recorded in
 * onAttachedToRecyclerView.
 */
package com.sylevel.library.view.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that keeps its rows in a list. Subclasses create and bind the holders and
 * read their rows through getItem.
 */
public abstract class RefreshAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> items = new ArrayList<>();
    private RecyclerItemListener itemListener;
    private RecyclerView recyclerView;

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    /**
     * Replaces all rows.
     */
    public void setData(List<T> list) {
        // Clearing the field directly, not through clear(), leaves addItems to send the only
        // change notification.
        items.clear();
        addItems(list);
    }

    public void addItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removes by index; a position outside 0 to size-1 throws IndexOutOfBoundsException.
        items.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    /**
     * Row taps and long presses go to the listener, in place of any the row set while binding.
     */
    public void setOnItemClickListener(RecyclerItemListener listener) {
        itemListener = listener;
        // Rebinding every row is how the new listener reaches rows already on screen.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final VH holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows moves; it is NO_POSITION
                    // while the row has no current adapter position.
                    itemListener.onItemClick(recyclerView, v, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemListener.onItemLongClick(recyclerView, v, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }
}
