/*
 * Holds the title of one row in the quote table's first column; the title can be set after
 * construction.
 */
package net.selrozo.b2b2c.android.bean.test;

/**
 * 报价表第一列的一行
 */
public class TableModel {
    private String leftTitle;

    public String getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }
}
