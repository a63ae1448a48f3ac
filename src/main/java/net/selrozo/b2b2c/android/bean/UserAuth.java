/*
 * Stores company and image fields as public Strings, all null until assigned, with a toString that
 * lists them in declaration order.
 */
package net.selrozo.b2b2c.android.bean;

public class UserAuth {
    public String company_name;
    public String faren;
    public String address;
    public String yy_img;
    /**
     * The image fields are plain strings and nothing here checks their form, so code that uses
     * them must cope with null or empty values.
     */
    public String fr_img;
    public String company_img;
    public String fr_img_back;
    public String zs_img;
    public String level;

    @Override
    public String toString() {
        // Quotes every value, so an unset yy_img shows as yy_img='null'.
        return "UserAuth{" +
                "company_name='" + company_name + '\'' +
                ", faren='" + faren + '\'' +
                ", address='" + address + '\'' +
                ", yy_img='" + yy_img + '\'' +
                ", fr_img='" + fr_img + '\'' +
                ", company_img='" + company_img + '\'' +
                ", fr_img_back='" + fr_img_back + '\'' +
                ", zs_img='" + zs_img + '\'' +
                ",  level='" + level + '\'' +
                '}';
    }
}
