/*
 * Holds a series' entries, label and one color, where MPAndroidChart keeps a color list.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's DataSet (com.github.mikephil.charting): one labelled, coloured
 * series of entries.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    private final String label;
    private int color = 0xff8ceaff;

    public DataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<T>();
        this.label = label;
    }

    public List<T> getValues() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
