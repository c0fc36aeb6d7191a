/*
 * Wraps the WifiManager of one application context and keeps a single shared instance. startScan
 * stores a scan list that getWifiList returns afterwards, so the list stays null until the first
 * scan. Joining a network is two steps: createWifiConfiguration builds the settings, then
 * connectionConfiguration adds and enables them.
 */
package com.pribero.wificonfigua.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * 封装WifiManager：锁、扫描列表、网络是否可用、当前网络、按加密方式连接和断开。
 */
public class WifiHandler {
	/**
	 * Replaced whenever getInstance receives a different application context.
	 */
	private static WifiHandler instance;
	private Context context;
	private WifiManager mWifiManager;
	private WifiManager.WifiLock mWifiLock;
	private List<ScanResult> mWifiList;

	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
	}

	private WifiHandler(Context context) {
		this.context = context;
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/** One instance for the application; a new application context gets a new one. */
	public static synchronized WifiHandler getInstance(Context context) {
		// The application context is kept, not the caller's, and it is compared by identity.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new WifiHandler(app);
		}
		return instance;
	}

	public void createWifiLock(String tag) {
		mWifiLock = mWifiManager.createWifiLock(tag);
	}

	public void acquireWifiLock() {
		// Does nothing until createWifiLock has been called.
		if (mWifiLock != null) {
			mWifiLock.acquire();
		}
	}

	public void releaseWifiLock() {
		// Release runs only while the lock is held, so calling it twice or without an acquire does
		// nothing.
		if (mWifiLock != null && mWifiLock.isHeld()) {
			mWifiLock.release();
		}
	}

	public void startScan() {
		mWifiManager.startScan();
		mWifiList = mWifiManager.getScanResults();
	}

	public List<ScanResult> getWifiList() {
		return mWifiList;
	}

	/** 当前是否有连通的网络 */
	public boolean isAvailableNetWork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前连接的是否是名为ssid的网络 */
	public boolean isCurrentConnected(String ssid) {
		WifiInfo info = mWifiManager.getConnectionInfo();
		// getSSID reports the name in quotes, so the name passed in is quoted before comparing;
		// "Dev" is matched against "\"Dev\"".
		return info != null && ssid != null && ("\"" + ssid + "\"").equals(info.getSSID());
	}

	public boolean connectionConfiguration(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		// addNetwork returns -1 on failure. Passing true to enableNetwork makes this network the
		// one to join.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}

	public WifiConfiguration createWifiConfiguration(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_WEP) {
			// The WEP key goes in slot 0 as a quoted text key, and slot 0 is used for sending.
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == WifiCipherType.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			// WIFICIPHER_NOPASS and WIFICIPHER_INVALID both produce an open network, and the
			// password is ignored.
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}

	public void breakCurrentConnect() {
		mWifiManager.disconnect();
	}
}
