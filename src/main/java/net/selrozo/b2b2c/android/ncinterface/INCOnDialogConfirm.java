/*
 * Single no-argument callback method, onDialogConfirm, for confirming a dialog.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${确认/取消对话框的回调监听}$
 */
public interface INCOnDialogConfirm {
    void onDialogConfirm();
}
