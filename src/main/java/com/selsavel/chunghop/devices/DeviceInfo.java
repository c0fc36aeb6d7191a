/*
 * Wraps one device together with its list of timer entries and splits that list by its schedule
 * marker. getTimeInfo and getTimeDownInfo each build a new list from the shared one, keeping
 * entries whose Remark1 is not "-1" or is "-1" respectively, so together they cover every entry.
 * The typed accessors cast the wrapped device to a concrete device class.
 */
package com.selsavel.chunghop.devices;

import com.valrirex.protocol.app.object.TimerInfo;
import com.valrirex.protocol.common.device.CommonDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息的封装
 * 
 *
 */
public class DeviceInfo {
	private CommonDevice device;

	/**
	 * Starts empty and is replaced, not copied, by settInfo; callers that hold the list share it
	 * with this object.
	 */
	private List<TimerInfo> tInfo = new ArrayList<>();

	public DeviceInfo(CommonDevice device) {
		super();
		this.device = device;
	}

	public CommonDevice getDevice() {
		return device;
	}

	public void setDevice(CommonDevice device) {
		this.device = device;
	}

	/**
	 * Returns the stored list itself, not a copy. It is empty until settInfo is called.
	 */
	public List<TimerInfo> getAllTInfo(){
		return tInfo;
	}
	
	/* 定时表不包括 Remark1=="-1"*/
	public synchronized List<TimerInfo> getTimeInfo() {
		List<TimerInfo> tList= new ArrayList<>();
		// Uses equals on the literal, so a null Remark1 counts as a regular timer and is kept.
		for (TimerInfo timerInfo : tInfo) {
			if("-1".equals(timerInfo.getSchedinfo().Remark1))
				continue;	
			tList.add(timerInfo);
		}
		return tList;
	}
	
	/* 只包括 Remark1=="-1" 的延迟定时*/
	public synchronized List<TimerInfo> getTimeDownInfo() {
		List<TimerInfo> tList= new ArrayList<>();
		for (TimerInfo timerInfo : tInfo) {
			if("-1".equals(timerInfo.getSchedinfo().Remark1)) 
				tList.add(timerInfo);
		}
		return tList;
	}
	
	public synchronized void settInfo(List<TimerInfo> tInfo) {
		// A null argument is replaced by an empty list, so the filter methods never iterate over
		// null.
		this.tInfo = tInfo== null ? new ArrayList<>():tInfo;
	}

	// 针对不同类型的 设备
	public OSocketDevice ODevice() {
		// These casts throw ClassCastException when the wrapped device is a different subclass;
		// callers must know the device type first.
		return (OSocketDevice) device;
	}

	public TSocketDevice TDevice() {
		return (TSocketDevice) device;
	}

	public AirControlDevice ADevice() {
		return (AirControlDevice) device;
	}

	public String getId() {
		// Delegates to the wrapped device, so a null device fails here with NullPointerException.
		return device.getId();
	}

	public String getName() {
		return device.getName();
	}

}
