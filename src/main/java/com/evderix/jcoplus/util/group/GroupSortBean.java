/*
 * A group id with its new sort value; updateSort sends a list of these as Gson JSON.
 */
package com.evderix.jcoplus.util.group;

public class GroupSortBean {
    public int groupId;
    public int groupSort;

    public GroupSortBean() {
    }

    public GroupSortBean(int groupId, int groupSort) {
        this.groupId = groupId;
        this.groupSort = groupSort;
    }
}
