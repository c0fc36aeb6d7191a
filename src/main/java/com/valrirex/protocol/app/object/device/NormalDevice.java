/*
 * Links a device id to an integer order, a value this object stores but never interprets. The
 * two-argument constructor sets both through the setters, and toString prints them as "(devid:...,
 * order:...)".
 */
package com.valrirex.protocol.app.object.device;

import com.valrirex.protocol.app.object.BaseObject;

public class NormalDevice extends BaseObject {

	private static final long serialVersionUID = 7257960291650120390L;
	
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	private String devid;

	private int order;

	/**
	 * Leaves devid null and order 0.
	 */
	public NormalDevice() {

	}

	public NormalDevice(String devid, int order) {

		setDevid(devid);

		setOrder(order);
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(devid:").append(getDevid());
		builder.append(", order:").append(getOrder());
		builder.append(")");
		return builder.toString();
	}
	
}
