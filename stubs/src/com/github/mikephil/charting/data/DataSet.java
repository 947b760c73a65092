// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Entries and their colours; the label is not drawn, nor are value texts. */
public class DataSet<T extends Entry> implements IDataSet {
    private final List<T> entries;
    private List<Integer> colors = Collections.singletonList(0xFF8CEAFF);

    public DataSet(List<T> entries, String label) {
        // A null list is kept and fails on first use; the library puts an empty one instead.
        this.entries = entries;
    }

    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setDrawValues(boolean enabled) {
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return entries.get(index);
    }
}
