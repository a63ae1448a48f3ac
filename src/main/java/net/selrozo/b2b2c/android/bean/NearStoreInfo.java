/*
 * Holds one store of a store list in read-only fields filled from JSON. Only the distance is
 * numeric; the coordinates stay strings.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 店铺列表的一项（附近的店铺、店铺搜索）
 */
public class NearStoreInfo {
    private String store_id;
    private String store_name;
    private String area_info;
    private String store_address;
    /**
     * Because this is an int, a missing key reads as 0 rather than null, so a value of 0 cannot
     * tell a store right here from an unknown distance.
     */
    private int distant;//距离，米
    private String store_collect;
    private String store_banner;
    /**
     * Longitude and latitude are strings and must be parsed before they can be used in any
     * distance math.
     */
    private String longitude;
    private String latitude;

    public String getStore_id() { return store_id; }
    public String getStore_name() { return store_name; }
    public String getArea_info() { return area_info; }
    public String getStore_address() { return store_address; }
    public int getDistant() { return distant; }
    public String getStore_collect() { return store_collect; }
    public String getStore_banner() { return store_banner; }
    public String getLongitude() { return longitude; }
    public String getLatitude() { return latitude; }
}
