package net.selrozo.b2b2c.android.third.cycleviewpager.lib.jpinyin;

/**
 * 音调显示选项
 *
 */
public enum PinyinFormat {
    /**
     * 声调用声调符号表示，如：nǐ hǎo
     */
    WITH_TONE_MARK,
    /**
     * 无声调，如：ni hao
     */
    WITHOUT_TONE,
    /**
     * 数字表示声调，如：ni3 hao3
     */
    WITH_TONE_NUMBER;
}
