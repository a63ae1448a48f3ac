package net.selrozo.b2b2c.android.third.cycleviewpager.lib;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.selrozo.b2b2c.android.bean.StoreIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺轮播图：循环时views为[最后一张, 全部…, 第一张]，翻到两端的多余页时跳到对应的真实页；轮播时每time毫秒翻一页
 */
public class CycleViewPagerStore extends Fragment {

    private ViewPager viewPager;
    private List<ImageView> views = new ArrayList<>();
    private List<StoreIndex> infos = new ArrayList<>();
    private ImageCycleViewListener listener;
    private boolean isCycle = false;
    private boolean isWheel = false;
    private int time = 5000;
    private CycleViewPagerHandler handler;

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (isWheel && views.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                handler.postDelayed(this, time);
            }
        }
    };

    public interface ImageCycleViewListener {
        void onImageClick(StoreIndex info, int postion, View imageView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new CycleViewPagerHandler(getActivity());
        viewPager = new ViewPager(getActivity());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                int current = viewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && views.size() > 2) {
                    if (current == 0) {
                        viewPager.setCurrentItem(views.size() - 2, false);
                    } else if (current == views.size() - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        return viewPager;
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setDataStore(List<ImageView> views, List<StoreIndex> list, ImageCycleViewListener listener) {
        this.views = views;
        this.infos = list;
        this.listener = listener;
        for (int i = 0; i < views.size(); i++) {
            final int index = isCycle ? (i - 1 + list.size()) % list.size() : i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CycleViewPagerStore.this.listener != null) {
                        CycleViewPagerStore.this.listener.onImageClick(infos.get(index), index, view);
                    }
                }
            });
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPagerStore.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = CycleViewPagerStore.this.views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(isCycle && views.size() > 2 ? 1 : 0, false);
    }

    public void setWheel(boolean wheel) {
        isWheel = wheel;
        handler.removeCallbacks(wheelRunnable);
        if (wheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(wheelRunnable);
    }
}
