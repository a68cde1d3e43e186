/*
 * One share permission entry: a code matching the SharePermission values, a 1 or 0 status, a
 * sharing time, and a flow value that the string format carries only for the seventh permission.
 * It is Serializable for Java serialization.
 */
package com.evderix.jcoplus.share.model;

import java.io.Serializable;

public class PermissionDataBean implements Serializable {

	private int code;   //权限码
	private int status;   //是否拥有改权限
	private long permissionTime;   //共享时长
	private int flow;   //共享流量

	public int getFlow() {
		return flow;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getPermissionTime() {
		return permissionTime;
	}

	public void setPermissionTime(long permissionTime) {
		this.permissionTime = permissionTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}



}
