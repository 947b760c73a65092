// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.data.ChartData;

/**
 * A chart that keeps its data and axis bounds and draws the data plainly, at once (animations
 * are not played), between the x axis' bounds and the left axis' bounds. No zooming.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final AxisBase xAxis = new AxisBase();
    private final AxisBase axisLeft = new AxisBase();
    private final AxisBase axisRight = new AxisBase();
    private boolean drawBorders;
    private T data;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public AxisBase getXAxis() {
        return xAxis;
    }

    public AxisBase getAxisLeft() {
        return axisLeft;
    }

    public AxisBase getAxisRight() {
        return axisRight;
    }

    /**
     * This is ignored here, whereas MPAndroidChart fills a grid background behind the data when it
     * is enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Recomputes the bounds of each axis that the caller has not fixed from the data. */
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        float[] range = data.getRange();
        xAxis.calculate(range[0], range[1]);
        // Both y axes take the same bounds, with the minimum never above zero and with no padding.
        // MPAndroidChart instead pads each y axis by 10% of its range above and below, and
        // computes each axis from the data sets bound to its side.
        axisLeft.calculate(Math.min(0, range[2]), range[3]);
        axisRight.calculate(Math.min(0, range[2]), range[3]);
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    protected float pixelX(float x) {
        float span = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return span == 0 ? 0 : getWidth() * (x - xAxis.getAxisMinimum()) / span;
    }

    protected float pixelY(float y) {
        float span = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        return span == 0 ? getHeight() : getHeight() - getHeight() * (y - axisLeft.getAxisMinimum()) / span;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(Color.BLACK);
            canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, paint);
        }
        if (data != null) {
            drawData(canvas, data);
        }
    }

    protected abstract void drawData(Canvas canvas, T data);
}
