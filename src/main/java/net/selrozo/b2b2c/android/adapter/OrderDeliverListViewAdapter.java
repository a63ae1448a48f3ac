/*
 * Only the type of an unused field of OrderWuLiuActivity, which lists the delivery steps itself.
 */
package net.selrozo.b2b2c.android.adapter;

public class OrderDeliverListViewAdapter {
}
