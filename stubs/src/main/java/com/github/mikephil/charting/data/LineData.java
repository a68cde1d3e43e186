package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting): the line series of a
 * LineChart.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData(List<LineDataSet> dataSets) {
        super(dataSets);
    }
}
