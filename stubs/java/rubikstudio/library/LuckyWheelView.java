// Stand-in for the Lucky Wheel library (rubikstudio.library), which no registry here serves: a View that
// draws the LuckyItems as coloured pie slices under a pointer at the top, and on
// startLuckyWheelWithTargetIndex turns several times until that slice is under the pointer, then
// reports the index to the listener through the main-thread Handler.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {

    private static final long SPIN_DURATION_MS = 4000;
    private static final int SPIN_TURNS = 5;

    private List<LuckyItem> items = new ArrayList<>();
    private boolean touchEnabled = true;
    // Rotation of the wheel in degrees, clockwise; at 0 the middle of slice 0 is under the pointer.
    private float angle;
    private LuckyRoundItemSelectedListener listener;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();

    public LuckyWheelView(Context context) {
        this(context, null);
    }

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setData(List<LuckyItem> data) {
        items = data;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        float start = angle % 360;
        float end = SPIN_TURNS * 360 + (360 - index * sweep) % 360;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(SPIN_DURATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                });
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null || items.isEmpty()) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            float middle = angle + i * sweep;
            slicePaint.setColor(item.color);
            // drawArc counts from 3 o'clock; the pointer is at 12 o'clock.
            canvas.drawArc(oval, middle - 90 - sweep / 2, sweep, true, slicePaint);
            canvas.save();
            canvas.rotate(middle, cx, cy);
            if (item.topText != null) {
                canvas.drawText(item.topText, cx, cy - radius * 0.8f, textPaint);
            }
            if (item.secondaryText != null) {
                canvas.drawText(item.secondaryText, cx, cy - radius * 0.55f, textPaint);
            }
            canvas.restore();
        }
        float size = radius * 0.1f;
        pointer.reset();
        pointer.moveTo(cx - size, cy - radius - size);
        pointer.lineTo(cx + size, cy - radius - size);
        pointer.lineTo(cx, cy - radius + size);
        pointer.close();
        slicePaint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, slicePaint);
    }

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }
}
