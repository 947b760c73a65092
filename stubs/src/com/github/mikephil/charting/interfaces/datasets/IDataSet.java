// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What a chart reads of a data set to draw it. */
public interface IDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    /** The colour of the entry at index; a data set with one colour gives it for every entry. */
    int getColor(int index);
}
