/*
 * Holds three string lists. Nothing keeps their lengths equal, so reading them by a shared index
 * needs a size check on each list.
 */
package net.selrozo.b2b2c.android.bean;

import java.util.List;

public class SgcSupplyInfo {
    public List<String> pj_name;
    public List<String> number;
    public List<String> image_url;

    @Override
    public String toString() {
        return "SgcSupplyInfo{" +
                "pj_name=" + pj_name +
                ", number=" + number +
                ", image_url=" + image_url +
                '}';
    }
}
