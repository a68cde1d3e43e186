/*
 * Describes one entry of a function menu: int values for its name, icon and checked icon, enabled
 * and checked flags, and a click listener. Three constructors cover entries with a checked icon,
 * with a single icon, or with none; any value not passed stays 0. The setters return this so calls
 * can be chained, e.g. bean.setEnable(false).setChecked(true). reset restores enabled and
 * unchecked without touching the icons or listener.
 */
package com.evderix.jcoplus.ipcview.bean;

import android.view.View;

/**
 * 更多功能菜单栏
 */
public class VideoFunBean {
    public boolean enable = true;// 是否可用
    public boolean checked = false;// 是否被选中
    public int name;// 功能名称
    public int icon;// 功能图标
    public int checkedIcon;// 功能选中图标
    public View.OnClickListener listener; //点击事件

    public VideoFunBean(int name, int icon, int checkedIcon, View.OnClickListener listener) {
        this.name = name;
        this.icon = icon;
        this.checkedIcon = checkedIcon;
        this.listener = listener;
    }

    public VideoFunBean(int name, int icon, View.OnClickListener listener) {
        this.name = name;
        this.icon = icon;
        this.listener = listener;
    }

    public VideoFunBean(int name, View.OnClickListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void reset() {
        enable = true;
        checked = false;
    }

    public boolean isChecked() {
        return checked;
    }

    public VideoFunBean setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public VideoFunBean setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public VideoFunBean setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }
}
