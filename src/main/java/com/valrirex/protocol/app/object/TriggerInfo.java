/*
 * Pairs a trigger condition, given as an integer type, a double value and an enable flag, with a
 * device. Each of the two constructors fills one device field and leaves the other null: one fills
 * the device that fires the trigger, the other the device to act on. toString prints both device
 * fields either way.
 */
package com.valrirex.protocol.app.object;

import com.valrirex.protocol.common.device.CommonDevice;
import com.valrirex.protocol.common.device.RawDevice;

public class TriggerInfo extends BaseObject {

	private static final long serialVersionUID = 3526378100746659567L;
	
	/*
	 * 触发的设备
	 */
	private RawDevice rawDevice;
	
	/*
	 * 要执行的设备
	 */
	private CommonDevice action;
	public RawDevice getRawDevice() {
		return rawDevice;
	}
	public void setRawDevice(RawDevice rawDevice) {
		this.rawDevice = rawDevice;
	}
	public CommonDevice getAction() {
		return action;
	}
	public void setAction(CommonDevice action) {
		this.action = action;
	}
	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	private boolean enable;
	private double value;
	private int type;
	
	/**
	 * Leaves rawDevice null; a caller that needs both devices must call setRawDevice afterwards.
	 */
	public TriggerInfo(int type, double value, boolean enable
			, CommonDevice action) {
		
		setType(type);
		setValue(value);
		setEnable(enable);
		setAction(action);
		
	}
	
	/**
	 * Assigns rawDevice directly rather than through its setter, with the same effect; action
	 * stays null.
	 */
	public TriggerInfo(int type, double value, boolean enable, RawDevice rawDevice) {
		
		setType(type);
		setValue(value);
		setEnable(enable);
		this.rawDevice = rawDevice;
		
	}

	
	/**
	 * A missing device prints as "null"; a present one is printed by its own toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("type:").append(getType());
		builder.append(", value:").append(getValue());
		builder.append(", enable:").append(isEnable());
		builder.append(", action:").append(getAction());
		builder.append(", rawDevice:").append(getRawDevice());
		return builder.toString();
	}
	
	
}
