package com.evderix.jcoplus.device.bean;

import java.util.List;

/**
 * One page of a paged server list: the rows of this page and the total row count on the server.
 * pageNo is set by the caller to the page it asked for.
 */
public class BaseListBean<T> {
    public List<T> rows;
    private int total;
    private int pageNo;

    public List<T> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }
}
