/*
 * Single no-argument callback method, onDialogSgcPhoto, fired by its photo dialog.
 */
package net.selrozo.b2b2c.android.ncinterface;

/**
 * 描述     ${事故车拍照对话框的回调监听}$
 */
public interface INCOnDialogSgcPhoto {
    void onDialogSgcPhoto();
}
