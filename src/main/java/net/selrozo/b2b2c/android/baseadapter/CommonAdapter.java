/*
 * Base for the list adapters: it keeps the data list and answers count and item by position. On
 * each getView it reuses or creates a ViewHolder for mLayoutId, then calls the subclass's convert
 * to fill it. Both the constructor and setmDatas turn a null list into an empty one, so getCount
 * never sees null.
 */
package net.selrozo.b2b2c.android.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的ListView适配器：子类只写convert，把一行数据设到ViewHolder上。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        this(context, new ArrayList<T>(), layoutId);
    }

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        // The caller's list is kept by reference, so later changes to it show after
        // notifyDataSetChanged.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mLayoutId = layoutId;
    }

    /** 换成新的列表并刷新 */
    public void setmDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);
}
