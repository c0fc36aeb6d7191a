/*
 * Carries the MAC address that a device sent back after "OK ".
 */
package com.pribero.wificonfigua.other;

/**
 * 配置成功的设备：设备回复的MAC地址。
 */
public class DeviceInfo {
	private String mac;

	public DeviceInfo(String mac) {
		this.mac = mac;
	}

	public String getMac() {
		return mac;
	}
}
