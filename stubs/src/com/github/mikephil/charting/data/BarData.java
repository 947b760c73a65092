// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.data;

import java.util.Arrays;

/** The bars of a BarChart. */
public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
