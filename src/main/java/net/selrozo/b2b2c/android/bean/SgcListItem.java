/*
 * Pairs one SgcBrand title with a list of strings; toString prints the list in List form, such as
 * [a, b], or null when unset.
 */
package net.selrozo.b2b2c.android.bean;

import java.util.List;

public class SgcListItem {
    public SgcBrand title;
    public List<String> item;

    @Override
    public String toString() {
        return "SgcListItem{" +
                "title=" + title +
                ", item=" + item +
                '}';
    }
}
