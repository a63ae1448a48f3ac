/*
 * Carries a search keyword as an event; the keyword is set only in the constructor and has no
 * setter.
 */
package net.selrozo.b2b2c.android.bean.eventbus;

/**
 * 选车型页的搜索关键字，通知热门与字母两页按关键字重新加载
 */
public class EBCarBrand {
    private String keyword;

    public EBCarBrand(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() { return keyword; }
}
