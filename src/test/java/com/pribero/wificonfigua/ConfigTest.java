/*
 * Drives Config's setups under Robolectric against WifiDevice objects that listen on a port and
 * record the SSID they receive. The first test starts a UDP and an AUTO setup, breaks each, then
 * brings a device up and checks it hears nothing, that breakConfig reported the SSID and that no
 * Wi-Fi lock is held. The second test runs smart config with TIMER_MAX set by reflection so it
 * either times out before the device starts or succeeds with the device already up. Both tests
 * share the listener, which writes its last callback into result.
 */
package com.pribero.wificonfigua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.pribero.wificonfigua.hf.SmartConfig;
import com.pribero.wificonfigua.other.CGlobalDatas;
import com.pribero.wificonfigua.other.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;

import wifidevice.WifiDevice;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
	/**
	 * Written by the listener from whatever thread Config calls it on and read by the test's
	 * polling loop, hence volatile.
	 */
	private volatile String result;

	/**
	 * Each callback leaves a distinct string, so the asserts tell which callback ran last and with
	 * what code or SSID.
	 */
	private final Config.ConfigHelperListener listener = new Config.ConfigHelperListener() {
		public void result(int code, String error, DeviceInfo deviceInfo) {
			result = "result " + code;
		}

		public void resultHf(int code, String mac) {
			result = "hf " + code;
		}

		public void breakConfig(int code, String error, String ssid) {
			result = "break " + ssid;
		}
	};

	/**
	 * breakConfig stops an AP setup sent by UDP, and one that AUTO chose because the device's
	 * access point is in the scan list: a device that comes up after the break hears nothing, and
	 * the Wi-Fi lock is let go.
	 */
	@Test
	public void breakConfigStopsApSetups() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ScanResult ap = new ScanResult();
		// With the prefix "DEV" passed to startConfig, this scan entry is what the AUTO case picks
		// up as the device's access point.
		ap.SSID = "DEV_01";
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setScanResults(Collections.singletonList(ap));
		WifiDevice free = new WifiDevice(0, 0, "ACCF23000001");
		// Only this object's port number is used: the setup targets it while nothing listens
		// there, until the second WifiDevice opens the same port after the break.
		free.stop();
		for (Config.TYPE_CONFIG type : new Config.TYPE_CONFIG[] { Config.TYPE_CONFIG.UDP_CLIENT, Config.TYPE_CONFIG.AUTO_CONFIG }) {
			// Cleared per type so a result from the UDP round cannot satisfy the AUTO round's
			// assert.
			result = null;
			CGlobalDatas.PORT = free.getPort();
			Config config = new Config();
			config.setListener(listener);
			if (type == Config.TYPE_CONFIG.UDP_CLIENT) {
				config.startUDPConfig(app, "DEV", "home", "secret", CGlobalDatas.HOST, free.getPort());
			} else {
				config.startConfig(app, "home", "secret", type, "DEV");
			}
			// Gives the setup time to start sending before it is broken.
			Thread.sleep(200);
			config.breakConfig();
			WifiDevice device = new WifiDevice(free.getPort(), 0, "ACCF23000001");
			device.start();
			long end = System.currentTimeMillis() + 5000;
			while (System.currentTimeMillis() < end) {
				// Delivers callbacks Config posted to the main looper, for 5 s, long enough for a
				// setup that kept running to reach the device.
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			device.stop();
			assertEquals(type.toString(), "break home", result);
			// A null SSID shows no setup packet reached the device after the break.
			assertNull(type.toString(), device.getSsid());
			assertEquals(type.toString(), 0, shadowOf(wm).getActiveLockCount());
		}
	}

	/**
	 * Smart config that times out stops sending, so a device that comes up later gives no second
	 * result; that one and a setup that succeeds both let the Wi-Fi lock go.
	 */
	@Test
	public void smartConfigStopsAtTimeoutAndLetsTheLockGo() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		for (boolean timeout : new boolean[] { true, false }) {
			result = null;
			Config config = new Config();
			config.setListener(listener);
			Field max = Config.class.getDeclaredField("TIMER_MAX");
			max.setAccessible(true);
			// 300 is small enough for the timeout case to end inside the 3 s loop; 120000 keeps
			// the success case from timing out.
			max.setInt(config, timeout ? 300 : 120000);
			WifiDevice device = new WifiDevice(0, 0, "ACCF23000002");
			// Points smart config at the device's port through a static field, before startConfig
			// reads it.
			SmartConfig.PORT = device.getSmartPort();
			boolean started = !timeout;
			if (started) {
				device.start();
			}
			config.startConfig(app, "home", "secret", Config.TYPE_CONFIG.HF_CONFIG, "DEV");
			long end = System.currentTimeMillis() + 3000;
			while (System.currentTimeMillis() < end) {
				// In the timeout case the device starts only once the timeout result exists, so if
				// sending went on the result would turn from "hf -1" to "hf 0".
				if (!started && result != null) {
					device.start();
					started = true;
				}
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			device.stop();
			assertEquals(timeout ? "hf -1" : "hf 0", result);
			// Both timeout and success must release the Wi-Fi lock.
			assertEquals(0, shadowOf(wm).getActiveLockCount());
		}
	}
}
