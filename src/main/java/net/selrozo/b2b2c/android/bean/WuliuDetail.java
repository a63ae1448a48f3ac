/*
 * Holds a time and info string pair. With time="t" and info unset, toString gives
 * WuliuDetail{time='t', info='null'}.
 */
package net.selrozo.b2b2c.android.bean;

public class WuliuDetail {
    public String time;
    public String info;

    @Override
    public String toString() {
        return "WuliuDetail{" +
                "time='" + time + '\'' +
                ", info='" + info + '\'' +
                '}';
    }
}
