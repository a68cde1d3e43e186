/*
 * Plain data holders with no logic. The outer bean wraps the list of recordings, and the nested
 * static class describes each one, so entries can be built without an outer instance. Each
 * recording's time appears twice, as text and as numbers, and nothing here checks that the two
 * agree or that begin precedes end.
 */
package com.evderix.jcoplus.cloud.model;

import java.util.List;

/**
 * One page of a device's cloud recordings, as the cloud's record list query returns it.
 */
public class CloudRecordListBean {
    /**
     * Null until set; no empty default is given, so callers check before iterating.
     */
    private List<RecordFileListBean> recordFileList;

    public List<RecordFileListBean> getRecordFileList() {
        return recordFileList;
    }

    public void setRecordFileList(List<RecordFileListBean> recordFileList) {
        this.recordFileList = recordFileList;
    }

    /**
     * One recording: its file name, begin and end as text and as millisecond timestamps, and its
     * record type.
     */
    public static class RecordFileListBean {
        private String fileName;
        private String beginTime;
        private String endTime;
        /**
         * A recording's length is endTimestamp minus beginTimestamp: 1,000,000 to 1,060,000 is
         * 60,000 ms, one minute.
         */
        private long beginTimestamp;
        private long endTimestamp;
        private int recordType;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public long getBeginTimestamp() {
            return beginTimestamp;
        }

        public void setBeginTimestamp(long beginTimestamp) {
            this.beginTimestamp = beginTimestamp;
        }

        public long getEndTimestamp() {
            return endTimestamp;
        }

        public void setEndTimestamp(long endTimestamp) {
            this.endTimestamp = endTimestamp;
        }

        public int getRecordType() {
            return recordType;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }
    }
}
