// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.data;

import java.util.List;

/** Entries drawn as bars, each in its colour. */
public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
