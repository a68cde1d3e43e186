package com.evderix.jcoplus.ui.manager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a bar chart with passenger counts: one bar per x value for each series. With several
 * series the bars of one x value stand side by side, each series in its own colour.
 */
public class BarChartManager {
    private final BarChart barChart;
    /** Number of records the report holds; with none the chart is cleared. */
    private final int count;

    /**
     * reportType is the report's period (0 day, 1 week, 2 month, 3 year); the x axis it needs is
     * set with setXAxis.
     */
    public BarChartManager(BarChart barChart, int reportType, int count) {
        this.barChart = barChart;
        this.count = count;
    }

    /**
     * One series.
     */
    public void showBarChart(List<Float> xAxisValues, List<Float> yAxisValues, String label, int color) {
        List<List<Float>> yValues = new ArrayList<>();
        yValues.add(yAxisValues);
        List<String> labels = new ArrayList<>();
        labels.add(label);
        List<Integer> colors = new ArrayList<>();
        colors.add(color);
        showBarChart(xAxisValues, yValues, labels, colors);
    }

    /**
     * Several series; yAxisValues, labels and colors are parallel lists. A series shorter than
     * the x values gets bars only for the values it has.
     */
    public void showBarChart(List<Float> xAxisValues, List<List<Float>> yAxisValues, List<String> labels, List<Integer> colors) {
        if (count == 0 || xAxisValues == null || yAxisValues == null) {
            barChart.clear();
            return;
        }
        int series = yAxisValues.size();
        float groupWidth = 0.8f;
        float barWidth = groupWidth / Math.max(1, series);
        List<BarDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < series; i++) {
            List<Float> values = yAxisValues.get(i);
            List<BarEntry> entries = new ArrayList<>();
            float shift = -groupWidth / 2 + barWidth * (i + 0.5f);
            for (int j = 0; values != null && j < xAxisValues.size() && j < values.size(); j++) {
                entries.add(new BarEntry(xAxisValues.get(j) + shift, values.get(j)));
            }
            BarDataSet dataSet = new BarDataSet(entries, labels.get(i));
            dataSet.setColor(colors.get(i));
            dataSets.add(dataSet);
        }
        BarData data = new BarData(dataSets);
        data.setBarWidth(barWidth);
        barChart.setData(data);
        barChart.invalidate();
    }

    /**
     * Sets the x axis range and how many labels it carries.
     */
    public void setXAxis(float max, float min, int labelCount) {
        barChart.getXAxis().setAxisMaximum(max);
        barChart.getXAxis().setAxisMinimum(min);
        barChart.getXAxis().setLabelCount(labelCount);
        barChart.invalidate();
    }
}
