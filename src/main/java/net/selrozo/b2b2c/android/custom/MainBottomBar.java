/*
 * Bottom navigation bar with three buttons, mapped to indices 0 (home), 1 (voice) and 2 (user).
 * Taps go through OnButtonClick to callOnClickAt, which marks that button activated and then
 * notifies the listener. As a ViewPager listener, page changes only move the activated state and
 * never notify. mSelectedButton holds the one activated index, and SavedState carries it across
 * recreation.
 */
package net.selrozo.b2b2c.android.custom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.selrozo.b2b2c.android.R;

public class MainBottomBar extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Receives the tapped button view and its index; the view is null when callOnClickAt is given
     * an index outside 0 to 2.
     */
    public interface OnClickListener {
        void onClick(View btn, int Index);
    }

    @Bind(R.id.btn_home)
    View btn_home;
    @Bind(R.id.btn_voice)
    View btn_voice;
    @Bind(R.id.btn_user)
    View btn_user;

    private OnClickListener mOnClickListener = null;
    /**
     * -1 means nothing is activated yet. getButtonByIndex maps it to null, so the first selection
     * has no previous button to clear.
     */
    private int mSelectedButton = -1;

    public MainBottomBar(Context context) {
        this(context, null);
    }

    public MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_view_main_bottom_bar, this, true);

        // Must follow the inflate, since binding looks up the three buttons among the inflated
        // children and wires their clicks.
        ButterKnife.bind(this, this);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        MainBottomBar.SavedState ss = new SavedState(superState);

        ss.selectedButton = mSelectedButton;

        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof MainBottomBar.SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        MainBottomBar.SavedState ss = (MainBottomBar.SavedState) state;
        // The parent view is restored from the wrapped superState, not from the SavedState itself.
        super.onRestoreInstanceState(ss.getSuperState());

        // After recreation mSelectedButton starts at -1 again, so a saved index of 0 to 2
        // reactivates that button, and a saved -1 leaves nothing activated.
        setSelectedButton(ss.selectedButton);
    }

    @OnClick({R.id.btn_home,R.id.btn_user,R.id.btn_voice})
    void OnButtonClick(View v) {
        // set current
        int i = 0;
        switch (v.getId()) {
            case R.id.btn_home:
                i = 0;
                break;
            case R.id.btn_voice:
                i=1;
                break;
            case R.id.btn_user:
                i = 2;
                break;
            default:
                return;
        }
        callOnClickAt(i);
    }

    public void setOnClickListener(MainBottomBar.OnClickListener listener) {
        mOnClickListener = listener;
    }

    private void setSelectedButton(int buttonIndex) {
        // Reselecting the current index or passing an unknown index changes nothing, so at most
        // one button is activated at a time.
        if (mSelectedButton != buttonIndex) {
            final View btn = getButtonByIndex(buttonIndex);

            if (btn != null) {
                btn.setActivated(true);
                final View orig = getButtonByIndex(mSelectedButton);
                if (orig != null) {
                    orig.setActivated(false);
                }

                mSelectedButton = buttonIndex;
            }
        }
    }

    public void callOnClickAt(int buttonIndex) {
        // The listener is called even when the index was already selected, so a repeated tap on
        // the current tab still reaches it.
        setSelectedButton(buttonIndex);

        if (mOnClickListener != null) {
            mOnClickListener.onClick(getButtonByIndex(buttonIndex), buttonIndex);
        }
    }

    @Nullable
    private View getButtonByIndex(int index) {
        View targetView = null;
        switch (index) {
            case 0:
                targetView = btn_home;
                break;
            case 1:
                targetView = btn_voice;
                break;
            case 2:
                targetView = btn_user;
                break;
        }

        return targetView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page positions are used directly as button indices; positions above 2 are ignored.
        setSelectedButton(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    static class SavedState extends BaseSavedState {
        int selectedButton;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedButton = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The write order must match the read order in SavedState(Parcel): parent state first,
            // then the index.
            super.writeToParcel(out, flags);
            out.writeInt(selectedButton);
        }

        public static final Parcelable.Creator<MainBottomBar.SavedState> CREATOR = new Parcelable.Creator<MainBottomBar.SavedState>() {
            public MainBottomBar.SavedState createFromParcel(Parcel in) {
                return new MainBottomBar.SavedState(in);
            }

            public MainBottomBar.SavedState[] newArray(int size) {
                return new MainBottomBar.SavedState[size];
            }
        };
    }
}
