package com.evderix.jcoplus.ui.manager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a line chart with passenger counts: one line per series, each in its own colour.
 */
public class LineChartManager {
    private final LineChart lineChart;
    /** Number of records the report holds; with none the chart is cleared. */
    private final int count;

    /**
     * reportType is the report's period (0 day, 1 week, 2 month, 3 year); the x axis it needs is
     * set with setXAxis.
     */
    public LineChartManager(LineChart lineChart, int reportType, int count) {
        this.lineChart = lineChart;
        this.count = count;
    }

    /**
     * yAxisValues, labels and colors are parallel lists, one entry per line. A line shorter than
     * the x values gets points only for the values it has.
     */
    public void showLineChart(List<Float> xAxisValues, List<List<Float>> yAxisValues, List<String> labels, List<Integer> colors) {
        if (count == 0 || xAxisValues == null || yAxisValues == null) {
            lineChart.clear();
            return;
        }
        List<LineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < yAxisValues.size(); i++) {
            List<Float> values = yAxisValues.get(i);
            List<Entry> entries = new ArrayList<>();
            for (int j = 0; values != null && j < xAxisValues.size() && j < values.size(); j++) {
                entries.add(new Entry(xAxisValues.get(j), values.get(j)));
            }
            LineDataSet dataSet = new LineDataSet(entries, labels.get(i));
            dataSet.setColor(colors.get(i));
            dataSets.add(dataSet);
        }
        lineChart.setData(new LineData(dataSets));
        lineChart.invalidate();
    }

    /**
     * Sets the x axis range and how many labels it carries.
     */
    public void setXAxis(float max, float min, int labelCount) {
        lineChart.getXAxis().setAxisMaximum(max);
        lineChart.getXAxis().setAxisMinimum(min);
        lineChart.getXAxis().setLabelCount(labelCount);
        lineChart.invalidate();
    }
}
