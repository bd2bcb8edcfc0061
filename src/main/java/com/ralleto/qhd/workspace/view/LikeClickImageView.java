/*
 * Makes an image darken while pressed. Each constructor installs one shared touch listener. A
 * press applies a color filter, and release or cancel removes it, while the view's normal touch
 * handling still runs for clicks.
 */
package com.ralleto.qhd.workspace.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LikeClickImageView extends AppCompatImageView {
    public LikeClickImageView(Context context) {
        super(context);
        initTouchListener();
    }

    private void initTouchListener() {
        setOnTouchListener(touchListener);
    }

    /**
     * Instance field initializers run after the super constructor returns but before the
     * constructor body, so this listener already exists when initTouchListener installs it.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Other actions, such as moves, match no case and leave the current filter unchanged.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    applyGrayFilter();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    setColorFilter(null);
                    break;

                case MotionEvent.ACTION_UP:
                    setColorFilter(null);
                    break;
            }
            // The view's own handling still runs, so a click listener fires on release. Returning
            // true consumes every event, so this view receives the UP or CANCEL that clears the filter.
            v.onTouchEvent(event);
            return true;
        }
    };

    private void applyGrayFilter() {
        // Keeps each color channel and subtracts 80 from red, green and blue, leaving alpha alone.
        // A pixel (200,150,100) becomes (120,70,20), and channels below 80 clamp to 0.
        ColorMatrix cm = new ColorMatrix(new float[]{1, 0, 0, 0, -80, 0, 1, 0, 0, -80, 0, 0, 1, 0,
                -80, 0, 0, 0, 1, 0,});
        setColorFilter(new ColorMatrixColorFilter(cm));
    }

    public LikeClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchListener();
    }

    public LikeClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchListener();
    }
}
