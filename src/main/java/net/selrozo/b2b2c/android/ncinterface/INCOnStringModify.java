/*
 * Callback that receives the new string after a text value changes.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${修改字串的回调}$
 */
public interface INCOnStringModify {
    void onModify(String newStr);
}
