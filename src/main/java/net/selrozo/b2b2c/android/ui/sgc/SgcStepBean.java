/*
 * Groups a step number with the four widgets that make up one step row: an editable category
 * field, a count label, an image and a delete icon. It holds no logic. The constructor and setters
 * store the given widget references, so changes made through them show on screen.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class SgcStepBean {
    private int num;
    private EditText tvCategory;
    private TextView tvCount;
    private ImageView ivImg;
    private ImageView delImg;

    /**
     * All five values are required up front, and nothing here checks them for null.
     */
    public SgcStepBean(int num, EditText tvCategory, TextView tvCount, ImageView ivImg, ImageView delImg) {
        super();
        this.num = num;
        this.tvCategory = tvCategory;
        this.tvCount = tvCount;
        this.ivImg = ivImg;
        this.delImg = delImg;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ImageView getDelImg() {
        return delImg;
    }

    public void setDelImg(ImageView delImg) {
        this.delImg = delImg;
    }

    public EditText getTvCategory() {
        return tvCategory;
    }

    public void setTvCategory(EditText tvCategory) {
        this.tvCategory = tvCategory;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public void setTvCount(TextView tvCount) {
        this.tvCount = tvCount;
    }

    public ImageView getIvImg() {
        return ivImg;
    }

    public void setIvImg(ImageView ivImg) {
        this.ivImg = ivImg;
    }
}
