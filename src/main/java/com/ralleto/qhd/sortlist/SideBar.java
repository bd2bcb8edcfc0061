/*
 * Custom view that draws the 27 index letters in equal bands down its height and maps touches back
 * to a band. setExistMap chooses which letters are drawn darker, setTextView gives the bubble
 * shown while touching, and the listener gets the letter under the finger.
 */
package com.ralleto.qhd.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The A-Z (and "#") index beside a sorted list: touching a letter shows it in the given TextView and
 * tells the listener; letters that have entries are drawn darker.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * Drawing checks only the keys; the counts themselves are not used here.
     */
    private Map<String, Integer> existMap = new HashMap<>();

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the size follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /** The number of entries per letter. */
    public void setExistMap(Map<String, Integer> existMap) {
        this.existMap = existMap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets one band; with a height of 540, h is 20 and "B" is drawn on baseline 20
        // + 16 = 36.
        float h = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(existMap.containsKey(LETTERS[i]) ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lifting or cancelling hides the bubble without calling the listener.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
            return true;
        }
        // With a height of 540 and y at 45, 45 / 540 × 27 = 2.25, so the index is 2, "C"; a y
        // below the view gives 27 or more and is skipped.
        int i = (int) (event.getY() / getHeight() * LETTERS.length);
        if (i >= 0 && i < LETTERS.length) {
            if (textView != null) {
                textView.setText(LETTERS[i]);
                textView.setVisibility(VISIBLE);
            }
            if (listener != null) {
                // Called on every down and move event, even when the letter is the same as before.
                listener.onTouchingLetterChanged(LETTERS[i]);
            }
        }
        // Returning true keeps the later move and up events of the gesture coming to this view.
        return true;
    }
}
