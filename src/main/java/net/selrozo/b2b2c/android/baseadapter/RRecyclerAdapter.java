/*
 * Base RecyclerView adapter: each row inflates mLayoutId into a RecyclerHolder, and the subclass's
 * convert fills it with the item at that position. Data starts as an empty list; setmDatas swaps
 * in a new list (null becomes empty) and refreshes all rows.
 */
package net.selrozo.b2b2c.android.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的RecyclerView适配器：子类只写convert。数据用setmDatas换掉。
 */
public abstract class RRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {

    protected Context context;
    protected List<T> mDatas = new ArrayList<T>();
    protected final int mLayoutId;

    public RRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.mLayoutId = layoutId;
    }

    /** 换成新的列表并刷新 */
    public void setmDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row's XML layout parameters and
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // Only convert runs here; subclasses set any click handling on the holder.
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public abstract void convert(RecyclerHolder holder, T item);
}
