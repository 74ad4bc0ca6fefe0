// Stand-in for MPAndroidChart (not served): the legend: one entry per data set of the chart, unless fixed by setCustom.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    private final LineChart chart;
    private List<LegendEntry> custom;

    public Legend(LineChart chart) {
        this.chart = chart;
    }

    /**
     * Entries are rebuilt from the data sets on every call, unlike MPAndroidChart, which computes
     * them in notifyDataSetChanged.
     */
    public LegendEntry[] getEntries() {
        List<LegendEntry> entries = custom;
        if (entries == null) {
            entries = new ArrayList<>();
            if (chart.getData() != null)
                for (ILineDataSet set : chart.getData().getDataSets())
                    entries.add(new LegendEntry(set.getLabel(), set.getColor()));
        }
        return entries.toArray(new LegendEntry[0]);
    }

    public void setCustom(List<LegendEntry> entries) {
        custom = new ArrayList<>(entries);
    }
}
