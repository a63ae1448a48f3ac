package net.selrozo.b2b2c.android.third.cycleviewpager.lib.indexview;

import java.util.Comparator;

/**
 * Abstract base comparator for typed items; subclasses implement compare(T, T) and may call the
 * String comparison below.
 */
public abstract class PinyinComparator<T> implements Comparator<T> {

    /**
     * Strings whose Util.getIndex is '#' sort last: index 'A' against '#' returns -1. When both or
     * neither are '#', it compares Util.getStringForSort values.
     */
    public int compare(String o1, String o2) {
        char index1 = Util.getIndex(o1);
        char index2 = Util.getIndex(o2);
        if (index1 == '#' && index2 == '#') {
            return Util.getStringForSort(o1).compareTo(Util.getStringForSort(o2));
        } else if (index1 == '#') {
            return 1;
        } else if (index2 == '#') {
            return -1;
        } else {
            return Util.getStringForSort(o1).compareTo(Util.getStringForSort(o2));
        }
    }

    @Override
    public abstract int compare(T o1, T o2);

}
