// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.data;

/** One bar of a bar data set. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
