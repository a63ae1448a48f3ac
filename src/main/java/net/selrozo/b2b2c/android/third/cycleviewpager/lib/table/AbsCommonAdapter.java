/*
 * Backs a table column. It keeps its own copy of the rows, inflates layoutId once for each new row
 * view, and hands each row's AbsViewHolder, item and position to the subclass's convert. The
 * holder is stored in the row's tag, which is how a recycled view finds it again.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格列的适配器：子类只写convert
 */
public abstract class AbsCommonAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutId;
    /**
     * Owned by the adapter. Callers change it only through addData, which also refreshes the list.
     */
    private final List<T> datas = new ArrayList<>();

    public AbsCommonAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /** 复制list的数据（调用者之后可以清空list）；append为false时先清空原有数据 */
    public void addData(List<T> list, boolean append) {
        // With append false the rows are replaced, so addData(list, false) with an empty list
        // empties the column.
        if (!append) {
            datas.clear();
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever addData changes the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view must carry the AbsViewHolder tag set when it was inflated here, because
        // the tag is cast without a check.
        AbsViewHolder holder = convertView == null
                ? new AbsViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false))
                : (AbsViewHolder) convertView.getTag();
        // convert runs on every bind, new or recycled, so it must set every field it uses;
        // otherwise values from an earlier row remain.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(AbsViewHolder helper, T item, int pos);
}
