/*
 * Drives a custom on-screen keyboard for VIN entry. The constructor binds the keyboard_view in the
 * given activity's layout to the vin_keyboard layout and routes every key press into the target
 * EditText at the cursor. showKeyboard, hideKeyboard and isShowing only set and read that view's
 * visibility; the system input method is not touched.
 */
package net.selrozo.b2b2c.android.custom;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import net.selrozo.b2b2c.android.R;

/**
 * VIN码键盘：页面里的keyboard_view，数字与VIN可用的大写字母（无I、O、Q），删除与完成
 */
public class KeyboardUtil {

    private final KeyboardView keyboardView;
    private final EditText editText;

    public KeyboardUtil(Activity activity, Context context, EditText editText) {
        this.editText = editText;
        // The activity must already contain a KeyboardView with id keyboard_view, so construct
        // this after setContentView.
        keyboardView = (KeyboardView) activity.findViewById(R.id.keyboard_view);
        keyboardView.setKeyboard(new Keyboard(context, R.xml.vin_keyboard));
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                Editable text = KeyboardUtil.this.editText.getText();
                int start = KeyboardUtil.this.editText.getSelectionStart();
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    // Delete removes the character just before the cursor and does nothing at
                    // position 0.
                    if (start > 0) {
                        text.delete(start - 1, start);
                    }
                } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                    // Done only hides the keyboard view and leaves the text as it is.
                    hideKeyboard();
                } else {
                    // Any other key code is taken as a character: a key defined with code 65
                    // inserts "A".
                    text.insert(start, Character.toString((char) primaryCode));
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }
}
