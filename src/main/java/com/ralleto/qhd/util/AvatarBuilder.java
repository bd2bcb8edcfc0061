/*
 * A builder: with() creates it, each setter changes one setting and returns the same builder, and
 * build() draws onto a fresh ARGB_8888 bitmap. Colours that are never set stay 0, which is fully
 * transparent.
 */
package com.ralleto.qhd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws texts, one line each, on a plain background into a bitmap of the given size (e.g. the
 * "加载失败" picture that stands in for an image that did not load).
 */
public class AvatarBuilder {

    private final Context context;
    private int gravity = Gravity.CENTER;
    /**
     * Each entry is drawn through String.valueOf, so any object works and a null entry is drawn as
     * "null".
     */
    private List<Object> texts = new ArrayList<>();
    private int textSize = 24;
    private int textColor;
    private int backgroundColor;
    private int width = 96, height = 96;

    private AvatarBuilder(Context context) {
        this.context = context;
    }

    public static AvatarBuilder with(Context context) {
        return new AvatarBuilder(context);
    }

    public AvatarBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AvatarBuilder setTextList(List<Object> texts) {
        this.texts = texts;
        return this;
    }

    public AvatarBuilder setTextSize(int px) {
        this.textSize = px;
        return this;
    }

    /** A colour resource id, e.g. R.color.white. */
    public AvatarBuilder setTextColor(int colorRes) {
        this.textColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public AvatarBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public AvatarBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public Bitmap build() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // Only the horizontal part of gravity is read. A centred gravity puts each line's middle
        // at width/2, and anything else starts the line at x 0. Vertically, the block is always
        // centred.
        boolean centred = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        paint.setTextAlign(centred ? Paint.Align.CENTER : Paint.Align.LEFT);
        float lineHeight = paint.getFontSpacing();
        // Centres the block and turns its top into the first baseline; ascent is negative, so
        // subtracting it moves the baseline down. Example: height 96, two lines with spacing 28
        // and ascent -22 give (96 - 56) / 2 + 22 = 42.
        float y = (height - lineHeight * texts.size()) / 2 - paint.ascent();
        for (Object text : texts) {
            canvas.drawText(String.valueOf(text), centred ? width / 2f : 0, y, paint);
            y += lineHeight;
        }
        return bitmap;
    }
}
