// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.interfaces.datasets;

/** A data set that a LineChart draws as a line. */
public interface ILineDataSet extends IDataSet {
}
