// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each data set as a line in its colour. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (i == 0) {
                    path.moveTo(pixelX(entry.getX()), pixelY(entry.getY()));
                } else {
                    path.lineTo(pixelX(entry.getX()), pixelY(entry.getY()));
                }
            }
            // The whole line takes the set's first colour, whereas MPAndroidChart colours each
            // segment separately when a line data set has several colours.
            paint.setColor(set.getColor(0));
            canvas.drawPath(path, paint);
        }
    }
}
