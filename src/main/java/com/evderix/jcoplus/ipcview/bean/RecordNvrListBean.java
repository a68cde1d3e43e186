/*
 * Serializable container for a list of recording entries. Each entry holds a type code, begin and
 * end times and a size as ints, plus a file name. Both classes implement Serializable so instances
 * can travel through Java serialization, for example as an Android Intent extra. The field names
 * are capitalised and are used as they stand.
 */
package com.evderix.jcoplus.ipcview.bean;

import java.io.Serializable;
import java.util.List;

public class RecordNvrListBean implements Serializable {
    private List<RecordListBean> RecordList;

    public List<RecordListBean> getRecordList() {
        return RecordList;
    }

    public void setRecordList(List<RecordListBean> RecordList) {
        this.RecordList = RecordList;
    }

    /**
     * Static nested, so entries can be created and deserialized without an outer RecordNvrListBean
     * instance.
     */
    public static class RecordListBean implements Serializable {
        private int Type;
        /**
         * Times and size are plain ints with no unit conversion in this class.
         */
        private int EndTime;
        private int Size;
        private String FileName;
        private int BeginTime;

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getEndTime() {
            return EndTime;
        }

        public void setEndTime(int EndTime) {
            this.EndTime = EndTime;
        }

        public int getSize() {
            return Size;
        }

        public void setSize(int Size) {
            this.Size = Size;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String FileName) {
            this.FileName = FileName;
        }

        public int getBeginTime() {
            return BeginTime;
        }

        public void setBeginTime(int BeginTime) {
            this.BeginTime = BeginTime;
        }
    }


}
