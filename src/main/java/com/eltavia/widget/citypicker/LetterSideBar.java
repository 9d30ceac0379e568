/*
 * Draws A to Z stacked evenly down its height. On touch down or move it maps the y position to a
 * letter, shows the letter in the overlay TextView and passes it to the listener. Any other touch
 * action hides the overlay. The touch code uses both the overlay and the listener directly, so
 * both setters must be called before any touch arrives.
 */
package com.eltavia.widget.citypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母栏：触摸字母时在浮层显示该字母并回调onLetterSelected
 */
public class LetterSideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mOverLay;
    private OnTouchLetterListener mListener;

    public LetterSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 multiplied by scaledDensity sizes the text in sp, so it follows the user's font-size
        // setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOverLayTextView(TextView overLay) {
        mOverLay = overLay;
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Splits the height into 26 equal slots.
        float itemHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each baseline sits a quarter of a slot above that slot's bottom. With height 520,
            // the slots are 20 px and "A" and "B" get baselines at 15 and 35.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With height 520 and y 130, the index is 130 / 520 * 26 = 6.5, which truncates to
                // 6, giving "G".
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // Dragging above or below the bar keeps the index within 0..25. For example, y -30
                // with height 520 gives -1, which clamps to 0.
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                mOverLay.setText(LETTERS[index]);
                mOverLay.setVisibility(View.VISIBLE);
                mListener.onLetterSelected(LETTERS[index]);
                break;
            default:
                // Up, cancel and every other action hide the overlay.
                mOverLay.setVisibility(View.GONE);
                break;
        }
        // Consuming ACTION_DOWN is what keeps the move and up events coming to this view.
        return true;
    }

    public interface OnTouchLetterListener {
        void onLetterSelected(String letter);
    }
}
