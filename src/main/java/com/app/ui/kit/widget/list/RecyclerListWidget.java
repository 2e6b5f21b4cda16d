/*
 * Adapter that also acts as a list widget. The constructor installs a linear layout manager and
 * the adapter itself on the RecyclerView. setItems swaps the list and redraws it. Each row is
 * inflated from the binder's layout and filled by the binder.
 */
package com.app.ui.kit.widget.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.core.ui.widget.ListWidget;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/** Shows its items in a RecyclerView in a line, each through the binder; a null onItemClick takes no taps. */
public class RecyclerListWidget<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListWidget<T> {
    public final RecyclerView view;
    public final ItemBinder<T> binder;
    public final Consumer<T> onItemClick;
    /**
     * Starts empty, so the count is 0 before setItems. The caller's list is kept as it is, not
     * copied.
     */
    public List<T> items = Collections.emptyList();

    public RecyclerListWidget(RecyclerView view, ItemBinder<T> binder, int orientation, boolean reverseLayout,
                              Consumer<T> onItemClick) {
        this.view = view;
        this.binder = binder;
        this.onItemClick = onItemClick;
        view.setLayoutManager(new LinearLayoutManager(view.getContext(), orientation, reverseLayout));
        view.setAdapter(this);
    }

    @Override
    public void setItems(List<T> items) {
        this.items = items;
        // Every row is redrawn, because this widget does not work out which items changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The holder
        // subclass is empty and only wraps the view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(binder.getLayout(), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        binder.bind(holder.itemView, item);
        // The click listener is set on every bind because rows are reused; the lambda captures the
        // item at this position.
        if (onItemClick != null) holder.itemView.setOnClickListener(v -> onItemClick.accept(item));
    }
}
