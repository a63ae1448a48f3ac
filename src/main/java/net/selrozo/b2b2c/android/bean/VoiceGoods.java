/*
 * Four goods strings with a quoting toString.
 */
package net.selrozo.b2b2c.android.bean;

public class VoiceGoods {
    public String goods_image;
    public String goods_name;
    public String goods_price;
    public String goods_freight;

    @Override
    public String toString() {
        // Output labels shorten two names, printing goods_image as goods_img and goods_freight as
        // goods_fre, so log text does not match the field names exactly.
        return "VoiceGoods{" +
                "goods_img='" + goods_image + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_fre='" + goods_freight + '\'' +
                '}';
    }
}
