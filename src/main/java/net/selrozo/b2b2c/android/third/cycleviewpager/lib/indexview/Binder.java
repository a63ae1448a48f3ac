/*
 * Links a letter strip to a ListView. bind registers a touch callback on the IndexView. Each
 * touched letter is compared with the letter Util.getIndex derives from the subclass's
 * getListItemKey, and the list jumps to the first match.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.indexview;

import android.widget.ListView;

/**
 * 把字母条接到列表上：按下字母时列表跳到首字母为该字母的第一项
 */
public abstract class Binder {

    private final ListView listView;
    private final IndexView indexView;

    public Binder(ListView listView, IndexView indexView) {
        this.listView = listView;
        this.indexView = indexView;
    }

    /** 第position项用来取首字母的名称 */
    public abstract String getListItemKey(int position);

    public void bind() {
        indexView.setOnLetterTouchedListener(new IndexView.OnLetterTouchedListener() {
            @Override
            public void onLetterTouched(char letter) {
                // The adapter is read at touch time, so it only has to be set before the first
                // touch. Each touch converts items from the top until one matches. With no match,
                // the list stays where it is.
                int count = listView.getAdapter().getCount();
                for (int i = 0; i < count; i++) {
                    if (Util.getIndex(getListItemKey(i)) == letter) {
                        listView.setSelection(i);
                        return;
                    }
                }
            }
        });
    }
}
