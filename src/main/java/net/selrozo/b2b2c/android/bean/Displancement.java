/*
 * Holds one entry of a selection list as a display name that is set once in the constructor and
 * has no setter.
 */
package net.selrozo.b2b2c.android.bean;

/**
 * 选择列表的一项（排量、数量）
 */
public class Displancement {
    private String name;

    public Displancement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
