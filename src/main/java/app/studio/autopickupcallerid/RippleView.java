/*
 * A release records the tap point and sets frame to 0; each draw then paints one translucent
 * circle and posts the next draw, so frame, -1 when idle, is the whole animation state.
 */
package app.studio.autopickupcallerid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that draws a ripple growing from the point of a tap. When the ripple has
 * covered the view, the OnRippleCompleteListener is told. Click listeners still fire as usual.
 */
public class RippleView extends RelativeLayout {

    public interface OnRippleCompleteListener {
        void onComplete(RippleView rippleView);
    }

    /**
     * 20 steps 10 ms apart: about 200 ms per ripple.
     */
    private static final int FRAME_DELAY = 10;
    private static final int FRAMES = 20;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRippleCompleteListener onCompleteRipple;
    private float x, y;
    private int frame = -1;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts are marked as not drawing by default; clearing that lets draw() paint the
        // circle.
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        paint.setAlpha(90);
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        onCompleteRipple = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            x = event.getX();
            y = event.getY();
            frame = 0;
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (frame < 0) {
            return;
        }
        // The diagonal is the farthest corner from any tap, so frame 20 covers the view; on 300 by
        // 400, frame 5 gives 500 * 5 / 20 = 125.
        float radius = (float) Math.hypot(getWidth(), getHeight()) * frame / FRAMES;
        canvas.drawCircle(x, y, radius, paint);
        // Compares the old value, so frames 0 through 20 are all drawn before the ripple ends.
        if (frame++ < FRAMES) {
            postInvalidateDelayed(FRAME_DELAY);
        } else {
            frame = -1;
            if (onCompleteRipple != null) {
                onCompleteRipple.onComplete(this);
            }
        }
    }
}
