/*
 * Holds a list of per-disk entries, each with an index, a status and a total and free size as
 * integers. Values are stored exactly as set, with no unit conversion or checks. The list is null
 * until set.
 */
package com.evderix.jcoplus.setting.bean;

import java.util.List;

public class Diskinfoall {
    private List<DiskinfoallBean> diskinfoall;

    public List<DiskinfoallBean> getDiskinfoall() {
        return diskinfoall;
    }

    public void setDiskinfoall(List<DiskinfoallBean> diskinfoall) {
        this.diskinfoall = diskinfoall;
    }

    /**
     * One disk's record; every field defaults to 0 until set, and the getters only return the
     * stored value.
     */
    public static class DiskinfoallBean {
        private int disk_index;
        private int disk_status;
        private int disk_total_siz;
        private int disk_free_size;

        public int getDisk_index() {
            return disk_index;
        }

        public void setDisk_index(int disk_index) {
            this.disk_index = disk_index;
        }

        public int getDisk_status() {
            return disk_status;
        }

        public void setDisk_status(int disk_status) {
            this.disk_status = disk_status;
        }

        public int getDisk_total_siz() {
            return disk_total_siz;
        }

        public void setDisk_total_siz(int disk_total_siz) {
            this.disk_total_siz = disk_total_siz;
        }

        public int getDisk_free_size() {
            return disk_free_size;
        }

        public void setDisk_free_size(int disk_free_size) {
            this.disk_free_size = disk_free_size;
        }
    }
}
