// Stand-in for the Spark library, which no registry serves (see README).
package com.robinhood.spark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** Draws the values of its adapter as one line across the view, scaled to their range. */
public class SparkView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SparkAdapter adapter;

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // The colour and width are fixed here and the line settings in attrs are ignored, unlike
        // Spark, which reads them from the XML attributes.
        paint.setColor(Color.rgb(30, 64, 175));
    }

    public void setAdapter(SparkAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public SparkAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getCount() < 2) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < adapter.getCount(); i++) {
            min = Math.min(min, adapter.getY(i));
            max = Math.max(max, adapter.getY(i));
        }
        float range = max > min ? max - min : 1;
        Path path = new Path();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The line spans the whole view and ignores padding, which Spark keeps clear.
            float x = getWidth() * i / (float) (adapter.getCount() - 1);
            float y = getHeight() - getHeight() * (adapter.getY(i) - min) / range;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
