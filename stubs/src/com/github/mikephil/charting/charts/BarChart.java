// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;

/** Draws each entry as a bar from zero, in the entry's colour. */
public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        paint.setStyle(Paint.Style.FILL);
        float span = getXAxis().getAxisMaximum() - getXAxis().getAxisMinimum() + 1;
        // Bars are a fixed 0.8 of an x unit wide, whereas MPAndroidChart takes the width from
        // BarData's bar width, which is 0.85 by default.
        float halfWidth = getWidth() / span * 0.4f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                float x = pixelX(entry.getX());
                paint.setColor(set.getColor(i));
                canvas.drawRect(x - halfWidth, Math.min(pixelY(0), pixelY(entry.getY())),
                        x + halfWidth, Math.max(pixelY(0), pixelY(entry.getY())), paint);
            }
        }
    }
}
