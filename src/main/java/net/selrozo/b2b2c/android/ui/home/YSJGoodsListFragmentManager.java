/*
 * The goods list of the topic pages: the same screen, given a url with type or gc_id.
 */
package net.selrozo.b2b2c.android.ui.home;

import net.selrozo.b2b2c.android.ui.type.GoodsListFragmentManager;

public class YSJGoodsListFragmentManager extends GoodsListFragmentManager {
}
