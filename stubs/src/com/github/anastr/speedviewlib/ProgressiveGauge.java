// Stand-in for the SpeedView library, which no registry serves (see README).
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal gauge: the back colour fills the view and the speedometer colour fills the given
 * percent of it from the left. The move is drawn at once, not animated.
 */
public class ProgressiveGauge extends View {
    private final Paint paint = new Paint();
    private int speedometerColor;
    private int speedometerBackColor;
    private float percentSpeed;

    public ProgressiveGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeedometerColor(int speedometerColor) {
        this.speedometerColor = speedometerColor;
        invalidate();
    }

    public int getSpeedometerColor() {
        return speedometerColor;
    }

    public void setSpeedometerBackColor(int speedometerBackColor) {
        this.speedometerBackColor = speedometerBackColor;
        invalidate();
    }

    /**
     * getPercentSpeed gives the target at once; the library reaches it only after moveDuration.
     */
    public void speedPercentTo(int percent, long moveDuration) {
        percentSpeed = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public float getPercentSpeed() {
        return percentSpeed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(speedometerBackColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(speedometerColor);
        canvas.drawRect(0, 0, getWidth() * percentSpeed / 100, getHeight(), paint);
    }
}
