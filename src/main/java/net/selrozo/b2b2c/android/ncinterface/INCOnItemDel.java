/*
 * Callback that receives an item's data string and list position for deletion.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${列表条目删除}$
 */
public interface INCOnItemDel {
    void onDel(String data, int position);
}
