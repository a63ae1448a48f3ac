/*
 * Single no-argument callback method, onDialogSgcJZ, fired by its dialog.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${事故车对话框的回调监听}$
 */
public interface INCOnDialogSgcJZ {
    void onDialogSgcJZ();
}
