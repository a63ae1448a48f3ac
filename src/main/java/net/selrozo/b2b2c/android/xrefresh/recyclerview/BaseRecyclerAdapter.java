/*
 * Maps RecyclerView's three adapter callbacks onto simpler abstract hooks and adds list-editing
 * helpers that send the matching change notice. Creation ignores the view type, binding always
 * reports an item, and the count comes from getAdapterItemCount. The list passed to insert, remove
 * and clear should be the one that count reads, or the notices will not match the data.
 */
package net.selrozo.b2b2c.android.xrefresh.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView适配器：子类只管数据项（创建、绑定、个数），并可用insert/remove/clear改列表后刷新
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is dropped, so every row gets the same kind of holder.
        return onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // isItem is always true on this path.
        onBindViewHolder(holder, position, true);
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount();
    }

    public <T> void insert(List<T> list, T item, int position) {
        // The position must lie in 0..size; otherwise List.add throws before any notice is sent.
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(List<?> list, int position) {
        // An int argument selects the by-index remove, so the item at that position is dropped,
        // not an equal element.
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear(List<?> list) {
        list.clear();
        // A full data-set notice, so every bound row is rebound.
        notifyDataSetChanged();
    }
}
