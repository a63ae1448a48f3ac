/*
 * A Fragment that builds its layout in code, a ViewPager with a row of indicator dots laid over
 * its bottom edge. onCreateView must run before setData, setViews, setWheel or setIndicatorCenter,
 * since it creates the pager, the dots and the handler. setCycle must come before the views are
 * set, because page and click indexes are worked out at that point. Each page change recolours the
 * dots; in cycle mode, an idle stop on a padding page jumps without animation to its real twin.
 * setWheel starts or stops a handler loop that moves on one page every time milliseconds, and
 * onDestroyView stops that loop.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.selrozo.b2b2c.android.bean.AdvertList;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播图：循环时views为[最后一张, 全部…, 第一张]，翻到两端的多余页时跳到对应的真实页；轮播时每time毫秒翻一页；
 * 底部圆点指示当前页（默认靠右）
 */
public class CycleViewPager extends Fragment {

    private ViewPager viewPager;
    private LinearLayout indicator;
    /**
     * In cycle mode this holds count + 2 views, as setViews lays out.
     */
    private List<ImageView> views = new ArrayList<>();
    private boolean isCycle = false;
    private boolean isWheel = false;
    /**
     * The interval in milliseconds; setTime affects only the next post, not one already waiting.
     */
    private int time = 5000;
    private CycleViewPagerHandler handler;

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops rescheduling itself once wheeling is off or there is at most one
            // page.
            if (isWheel && views.size() > 1) {
                // Moves on with wrap-around. For example, with 5 views (3 real) in cycle mode,
                // page 3 advances to padding page 4, which the idle handler turns into page 1.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
                handler.postDelayed(this, time);
            }
        }
    };

    public interface ImageCycleViewListener {
        void onImageClick(AdvertList info, int position, View imageView);
    }

    /** 点击第index张真实图 */
    interface PageClick {
        void onClick(int index, View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler, pager and dots exist only from here on.
        handler = new CycleViewPagerHandler(getActivity());
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        root.addView(viewPager);
        indicator = new LinearLayout(getActivity());
        // The dots sit in the bottom-right corner by default; setIndicatorCenter changes their
        // gravity.
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int current = viewPager.getCurrentItem();
                // The jump waits for IDLE, so it happens after the swipe settles; it needs more
                // than two views, meaning at least one real page plus the two padding pages.
                if (state == ViewPager.SCROLL_STATE_IDLE && isCycle && views.size() > 2) {
                    if (current == 0) {
                        // Page 0 repeats the last real image, which sits at views.size() - 2; for
                        // example, with 5 views, page 0 jumps to page 3.
                        viewPager.setCurrentItem(views.size() - 2, false);
                    } else if (current == views.size() - 1) {
                        // The last page repeats the first real image, which sits at page 1.
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        return root;
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setData(List<ImageView> views, final List<AdvertList> list, final ImageCycleViewListener listener) {
        // The click index is a position in list, so list must follow the order of the real images
        // and its size is the real count.
        setViews(views, list.size(), new PageClick() {
            @Override
            public void onClick(int index, View view) {
                if (listener != null) {
                    listener.onImageClick(list.get(index), index, view);
                }
            }
        });
    }

    /** views为要翻的图（循环时比count多两张），count为真实图数 */
    void setViews(List<ImageView> views, int count, final PageClick click) {
        this.views = views;
        for (int i = 0; i < views.size(); i++) {
            // Maps page i to a real image index: with count 3 in cycle mode, pages 0 to 4 give 2,
            // 0, 1, 2, 0. count must be above 0, or the modulo divides by zero.
            final int index = isCycle ? (i - 1 + count) % count : i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.onClick(index, view);
                }
            });
        }
        indicator.removeAllViews();
        // 8 dp turned into pixels with the screen density, for example 16 px at density 2.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Each dot gets half-size gaps to its left and right and a full-size margin above and
            // below.
            params.setMargins(size / 2, size, size / 2, size);
            indicator.addView(new View(getActivity()), params);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return CycleViewPager.this.views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = CycleViewPager.this.views.get(position);
                // Pages are the caller's own ImageViews, added directly; isViewFromObject and
                // destroyItem match them by identity.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Cycle mode starts on page 1, the first real image, instead of a padding page.
        viewPager.setCurrentItem(isCycle && views.size() > 2 ? 1 : 0, false);
        showIndicator(viewPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        int count = indicator.getChildCount();
        // Uses the same mapping as setViews, with the dot count as count: in cycle mode page 1
        // lights dot 0, and page 0 lights the last dot.
        int index = isCycle ? (position - 1 + count) % count : position;
        for (int i = 0; i < count; i++) {
            // The current dot is white and all others are gray.
            indicator.getChildAt(i).setBackgroundColor(i == index ? Color.WHITE : Color.GRAY);
        }
    }

    public void setWheel(boolean wheel) {
        isWheel = wheel;
        // Any pending post is removed first, so repeated calls never start two loops.
        handler.removeCallbacks(wheelRunnable);
        if (wheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    /** 圆点居中显示 */
    public void setIndicatorCenter() {
        ((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // requestLayout makes the changed gravity take effect.
        indicator.requestLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loop, so it no longer moves a pager whose view is destroyed.
        handler.removeCallbacks(wheelRunnable);
    }
}
