/*
 * Wraps the carousel so that a page click is reported together with the store carousel item at the
 * same index. The item list gives both the page count and the click payload.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib;

import android.view.View;
import android.widget.ImageView;

import net.selrozo.b2b2c.android.bean.StoreIndex;

import java.util.List;

/**
 * 店铺轮播图：即CycleViewPager，数据为店铺轮播项
 */
public class CycleViewPagerStore extends CycleViewPager {

    public interface ImageCycleViewListener {
        void onImageClick(StoreIndex info, int postion, View imageView);
    }

    /**
     * list.size() is passed as the count, and each clicked index is read back from list, so list
     * needs an entry for every index the pager reports. A null listener makes clicks do nothing.
     */
    public void setDataStore(List<ImageView> views, final List<StoreIndex> list, final ImageCycleViewListener listener) {
        setViews(views, list.size(), new PageClick() {
            @Override
            public void onClick(int index, View view) {
                if (listener != null) {
                    listener.onImageClick(list.get(index), index, view);
                }
            }
        });
    }
}
