package com.pribero.wificonfigua.other;

/**
 * 配置模块的全局设置：设备热点名、设备地址和错误提示。
 * HOST/PORT are settings (system properties wifi.device.host / wifi.device.port) and point at this
 * machine by default, where the device stand-in listens.
 */
public class CGlobalDatas {
	/** SSID (or its prefix) of the device's own access point */
	public static String deviceWifi = "";
	/** Address of the device while the phone is on the device's access point */
	public static String HOST = System.getProperty("wifi.device.host", "127.0.0.1");
	public static int PORT = Integer.getInteger("wifi.device.port", 8899);

	/** ConfigRunnable's result codes; 0 is success, the others index ERRORS_CONFIG */
	public static final int CONFIG_OK = 0;
	public static final int ERROR_NO_DEVICE_WIFI = 1;
	public static final int ERROR_CONNECT = 2;
	public static final int ERROR_NO_ANSWER = 3;
	public static final int ERROR_REFUSED = 4;

	public static String[] ERRORS_CONFIG = new String[] {
		"",
		"The device's Wi-Fi was not found",
		"Cannot connect to the device",
		"The device did not answer",
		"The device refused the Wi-Fi settings"
	};
}
