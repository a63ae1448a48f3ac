/*
 * Callback that receives the string id of an entry to delete.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${点击删除的监听}$
 */
public interface INCOnDel {
    void onDel(String id);
}
