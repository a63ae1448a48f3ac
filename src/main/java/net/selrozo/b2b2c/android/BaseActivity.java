/*
 * Gives every screen shared helpers that work on views found by fixed ids in the current content
 * view: a title bar, an empty-list placeholder that can be filled, shown and hidden, and one
 * loading dialog. Each view helper looks its views up again on every call and does nothing when
 * the layout lacks them, so screens without those layouts can still call it. The dialog is created
 * lazily, reused for every load and dismissed in onDestroy.
 */
package net.selrozo.b2b2c.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 界面基类：公用标题栏（布局include_common_header：btnBack返回、tvCommonTitle标题）、
 * 暂无数据视图（布局include_list_empty）和加载对话框。
 */
public class BaseActivity extends Activity {

    /**
     * Created on the first showLoadingDialog and kept for the activity's life, so later calls only
     * change its message.
     */
    private ProgressDialog loadingDialog;

    /** 设置标题，返回按钮关闭界面；在setContentView之后调用 */
    protected void setCommonHeader(String title) {
        TextView tvCommonTitle = (TextView) findViewById(R.id.tvCommonTitle);
        if (tvCommonTitle != null) {
            tvCommonTitle.setText(title);
        }
        View btnBack = findViewById(R.id.btnBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /** 暂无数据的图片和文字 */
    protected void setListEmpty(int resId, String title, String subTitle) {
        ImageView ivListEmpty = (ImageView) findViewById(R.id.ivListEmpty);
        TextView tvListEmptyTitle = (TextView) findViewById(R.id.tvListEmptyTitle);
        TextView tvListEmptySubTitle = (TextView) findViewById(R.id.tvListEmptySubTitle);
        if (ivListEmpty != null) {
            ivListEmpty.setImageResource(resId);
        }
        if (tvListEmptyTitle != null) {
            tvListEmptyTitle.setText(title);
        }
        if (tvListEmptySubTitle != null) {
            tvListEmptySubTitle.setText(subTitle);
        }
    }

    protected void showListEmpty() {
        View llListEmpty = findViewById(R.id.llListEmpty);
        if (llListEmpty != null) {
            llListEmpty.setVisibility(View.VISIBLE);
        }
    }

    protected void hideListEmpty() {
        View llListEmpty = findViewById(R.id.llListEmpty);
        if (llListEmpty != null) {
            llListEmpty.setVisibility(View.GONE);
        }
    }

    protected void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Taps outside the dialog do not dismiss it.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        // Showing a dialog on a finishing activity can fail with a window error, so show is
        // skipped then; a second call while it is already showing only updates the message.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
