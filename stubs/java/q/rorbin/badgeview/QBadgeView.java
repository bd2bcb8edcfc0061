// Small stand-in for QBadgeView (q.rorbin.badgeview), which no registry serves.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * bindTarget puts the target and this view in a FrameLayout that takes the target's place and
 * layout params; this view then draws the badge at its gravity over the target (end-top by
 * default): the number in white on a round shape, "99+" above 99, a dot for a negative number,
 * nothing for 0. The badge cannot be dragged off, so the drag listener is kept but never called.
 */
public class QBadgeView extends View implements Badge {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final Rect badge = new Rect();
    private int number;
    private int backgroundColor = Color.RED;
    private int gravity = Gravity.END | Gravity.TOP;
    private OnDragStateChangedListener dragListener;

    public QBadgeView(Context context) {
        super(context);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            parent.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(targetView, new FrameLayout.LayoutParams(-1, -1));
            container.addView(this, new FrameLayout.LayoutParams(-1, -1));
            parent.addView(container, index, params);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener listener) {
        dragListener = listener;
        return this;
    }

    /** No size of its own: 0 unless the container fixes it, so the container wraps the target. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        String text = number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = number < 0 ? (int) (8 * density) : (int) (metrics.descent - metrics.ascent + 4 * density);
        int width = Math.max(height, (int) (paint.measureText(text) + 8 * density));
        bounds.set(0, 0, getWidth(), getHeight());
        Gravity.apply(gravity, width, height, bounds, badge, getLayoutDirection());
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(badge), height / 2f, height / 2f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, badge.exactCenterX(), badge.exactCenterY() - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
