/*
 * Holds five descriptive strings with no parsing or checks. year and displacement stay text, so
 * code that compares or sorts them numerically must parse them first.
 */
package net.selrozo.b2b2c.android.bean;

public class VinCodeBean {
    public String product_brand;
    public String product_model;
    public String engine_type;
    public String displacement;
    public String year;

    @Override
    public String toString() {
        return "VinCodeBean{" +
                "product_brand='" + product_brand + '\'' +
                ", product_model='" + product_model + '\'' +
                ", engine_type='" + engine_type + '\'' +
                ", displacement='" + displacement + '\'' +
                ", year='" + year + '\'' +
                '}';
    }
}
