/*
 * Pairs a File with a flag marking whether it is selected.
 */
package com.evderix.jcoplus.lan.bean;

import java.io.File;

public class LanFileBean {
    public File file;
    public boolean select;

    public LanFileBean(File file, boolean select) {
        this.file = file;
        this.select = select;
    }
}
