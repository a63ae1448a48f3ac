/*
 * Checked exception that carries only a message text, with a fixed serialization version so
 * serialized instances stay compatible.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.jpinyin;

/**
 * 获取拼音异常
 */
public class PinyinException extends Exception {
    private static final long serialVersionUID = 1L;

    public PinyinException(String message) {
        super(message);
    }
}
