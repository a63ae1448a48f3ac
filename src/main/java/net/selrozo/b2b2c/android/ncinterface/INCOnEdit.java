/*
 * Callback that receives one edited string value as its argument.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${编辑修改一个参数的回调}$
 */
public interface INCOnEdit {
    void onEdit(String modify);
}
