/*
 * RecyclerView adapter for a list of CCJBean businesses, built on BaseRecyclerAdapter. Each item
 * shows the name, main business and address. A phone area dials the business, or says that it has
 * no number. When the list is laid out as a staggered grid, odd and even positions get different
 * card heights.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.bean.CCJBean;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.xrefresh.recyclerview.BaseRecyclerAdapter;

public class AcrapPiecesAdapter extends  BaseRecyclerAdapter<AcrapPiecesAdapter.SimpleAdapterViewHolder>{

    // The highest card height.
    private int largeCardHeight;
    // The smallest card height.
    private int smallCardHeight;

    private Context context;
    private List<CCJBean> list;

    public  AcrapPiecesAdapter(List<CCJBean> list,Context context){
        this.list=list;
        this.context=context;
    }
    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder , int position , boolean isItem) {
        final CCJBean ccjBean = list.get(position);
        // Null fields show as empty text, not as "null".
        holder.storeName.setText(ccjBean.com_name==null?"":ccjBean.com_name);
        holder.catType.setText(ccjBean.com_zy==null?"":ccjBean.com_zy);
        holder.tvAddr.setText(ccjBean.com_addr==null?"":ccjBean.com_addr);

        holder.llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ShopHelper.isEmpty(ccjBean.com_tel)) {
                    ShopHelper.call(context, ccjBean.com_tel);
                } else {
                    ShopHelper.showMessage(context, "该商家没有电话号码！");
                }
            }
        });

        // Heights vary only when the item is laid out by a StaggeredGridLayoutManager. For
        // example, position 3 (odd) takes largeCardHeight and position 4 takes smallCardHeight.
        // The new height is written into the card's existing LayoutParams object.
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ViewGroup.LayoutParams cardLayoutParams = holder.rootView.getLayoutParams();

            cardLayoutParams.height = position%2 != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here pass isItem = false, so none of their child views are looked up and
        // all those fields stay null.
        return new SimpleAdapterViewHolder(view , false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with the parent but with attachToRoot false, so the RecyclerView attaches the
        // view itself while the parent's layout params still apply.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ccj_recycleview, parent, false);
        SimpleAdapterViewHolder vh = new SimpleAdapterViewHolder(v , true);
        return vh;
    }

    /**
     * insert, remove and clear call the base class methods of the same name, passing this
     * adapter's backing list.
     */
    public void insert(CCJBean person , int position) {
        insert(list , person , position);
    }

    public void remove(int position) {
        remove(list , position);
    }


    public void clear() {
        clear(list);
    }
    public CCJBean getItem(int position){
        // Returns null for any position at or past the end instead of throwing. A negative
        // position still throws from List.get.
        return  position<list.size()?list.get(position):null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView storeName,catType,tvAddr;
        public View rootView;
        public int position;
        public LinearLayout llPhone;
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if(isItem) {
                storeName = (TextView) itemView.findViewById(R.id.storeName);
                catType = (TextView) itemView.findViewById(R.id.catType);
                tvAddr = (TextView) itemView.findViewById(R.id.tvAddr);
                llPhone = (LinearLayout) itemView.findViewById(R.id.llPhone);
                rootView = itemView.findViewById(R.id.card_view);
            }
        }

    }
}
