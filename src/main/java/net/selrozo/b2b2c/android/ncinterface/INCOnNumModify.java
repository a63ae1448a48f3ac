/*
 * Callback that receives the new integer count after a quantity change.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${修改数量的回调}$
 */
public interface INCOnNumModify {
    void onModify(int newNum);
}
