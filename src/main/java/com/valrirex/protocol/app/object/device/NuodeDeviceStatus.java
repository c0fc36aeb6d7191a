/*
 * Reports a date string together with a list of hanging devices. Each device is a nested record of
 * name, product code, group id, group name and status strings. All fields are public and mutable,
 * and neither class extends BaseObject. The no-arg constructor starts with an empty list that
 * callers can add to, while the two-argument one keeps whatever list is passed, null included.
 */
package com.valrirex.protocol.app.object.device;

import java.util.ArrayList;
import java.util.List;

public class NuodeDeviceStatus {

	public String date;
	public List<NuodeHangingDevice> list;
	
	public NuodeDeviceStatus() {
		list = new ArrayList<NuodeDeviceStatus.NuodeHangingDevice>();
	}
	
	public NuodeDeviceStatus(String date, List<NuodeHangingDevice> list) {
		this.date = date;
		this.list = list;
	}

	/**
	 * Nested devices are printed by their own toString through the list's.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("date:").append(date);
		builder.append(", list:").append(list);
		return builder.toString();
	}

	public static class NuodeHangingDevice {
		
		public String name; // 设备名字
		public String productCode; // 设备productCode
		public String group; // 所在组
		public String groupName; // 所在组的名字
		public String status; // 状态
		
		public NuodeHangingDevice() {}
		
		/**
		 * The last parameter is stored in the status field.
		 */
		public NuodeHangingDevice(String name, String productCode, String group, String groupName, String onlineState) {
			this.name = name;
			this.productCode = productCode;
			this.group = group;
			this.groupName = groupName;
			this.status = onlineState;
		}

		/**
		 * Null fields print as "null", for example "(name:null, ...)".
		 */
		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("(name:").append(name);
			builder.append(", productCode:").append(productCode);
			builder.append(", group:").append(group);
			builder.append(", groupName:").append(groupName);
			builder.append(", status:").append(status);
			builder.append(")");
			return builder.toString();
		}
		
	}
}
