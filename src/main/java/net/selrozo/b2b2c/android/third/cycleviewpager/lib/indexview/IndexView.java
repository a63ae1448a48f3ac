/*
 * Draws the 27 index characters in equal-height cells down the view and turns a touch position
 * into a cell index. touched holds the highlighted cell and also stops repeat callbacks while the
 * finger stays in one cell. It resets to -1 when the finger lifts.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.indexview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表旁的字母条（A-Z与#），按下或滑过一个字母时通知Binder
 */
public class IndexView extends View {

    /**
     * This order drives both drawing and hit testing: cell i shows LETTERS.charAt(i), and '#' is
     * the last cell.
     */
    static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    interface OnLetterTouchedListener {
        void onLetterTouched(char letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterTouchedListener listener;
    /**
     * -1 means no cell is pressed, so every letter draws dark gray.
     */
    private int touched = -1;

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    void setOnLetterTouchedListener(OnLetterTouchedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a view 540 px tall, each of the 27 cells is 20 px.
        float cell = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == touched ? Color.RED : Color.DKGRAY);
            // Subtracting half of ascent plus descent puts the glyph's vertical middle on the cell
            // center. With 20 px cells, the third letter centers at y = 50.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
        } else {
            // Scales y into a cell and clamps it, so a finger dragged above or below the view
            // still maps to A or '#'. At height 540, y = 100 gives 100/540*27 = 5, which is 'F'.
            int index = Math.max(0, Math.min(LETTERS.length() - 1, (int) (event.getY() / getHeight() * LETTERS.length())));
            // Only a change of cell calls the listener, so sliding within one letter moves the
            // list once.
            if (index != touched) {
                touched = index;
                if (listener != null) {
                    listener.onLetterTouched(LETTERS.charAt(index));
                }
            }
        }
        invalidate();
        // Consuming DOWN is what lets the view receive the MOVE and UP events that follow.
        return true;
    }
}
