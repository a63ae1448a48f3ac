/*
 * Derives a name's index letter and sort key by converting it to toneless pinyin through
 * PinyinHelper. getIndex builds on getStringForSort.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.indexview;

import net.selrozo.b2b2c.android.third.cycleviewpager.lib.jpinyin.PinyinException;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.jpinyin.PinyinFormat;
import net.selrozo.b2b2c.android.third.cycleviewpager.lib.jpinyin.PinyinHelper;

/**
 * 字母索引：名称按拼音排序、取首字母
 */
public class Util {

    /** 名称拼音的首字母（大写A-Z），其他字符为'#' */
    public static char getIndex(String str) {
        String sort = getStringForSort(str);
        // A blank name trims to an empty string and maps to '#'.
        char c = sort.length() == 0 ? '#' : Character.toUpperCase(sort.charAt(0));
        // Digits, punctuation and anything else outside A-Z also fall under '#', which matches the
        // last cell of IndexView.
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    /** 名称的无声调小写拼音，用于比较 */
    public static String getStringForSort(String str) {
        try {
            return PinyinHelper.convertToPinyinString(str.trim(), "", PinyinFormat.WITHOUT_TONE).toLowerCase();
        } catch (PinyinException e) {
            // The fallback is the raw string, neither trimmed nor lowercased, so it can sort
            // differently from converted names.
            return str;
        }
    }
}
