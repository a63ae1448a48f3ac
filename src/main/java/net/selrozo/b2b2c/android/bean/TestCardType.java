/*
 * Holds the id, name and picture of a vehicle brand or model, read-only, with any missing JSON key
 * left null.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 车型品牌（brand_list的一项）：一级品牌或其下的车型
 */
public class TestCardType {
    private String brand_id;
    private String brand_name;
    private String brand_pic;

    public String getBrand_id() { return brand_id; }
    public String getBrand_name() { return brand_name; }
    public String getBrand_pic() { return brand_pic; }
}
