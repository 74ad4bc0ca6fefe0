// Stand-in for MPAndroidChart (not served): a line series as the chart and its data use it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getColor();

    float getLineWidth();

    void setVisible(boolean visible);

    boolean isVisible();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    boolean addEntry(Entry entry);
}
