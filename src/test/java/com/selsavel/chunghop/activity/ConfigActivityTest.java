/*
 * Walks the device-setup flow end to end. Each test starts a local WifiDevice, points the app's
 * two port statics at it and sets the Wi-Fi scan list. It then builds the main, first and third
 * setup screens, each from the intent the screen before it started, and polls the result text
 * until it leaves the running message. What the scan shows and which ports are open decide the
 * expected text: a MAC, a failure or a cancel.
 */
package com.selsavel.chunghop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.wificonfigua.hf.SmartConfig;
import com.pribero.wificonfigua.other.CGlobalDatas;
import com.selsavel.chunghop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import wifidevice.WifiDevice;

/** Adding a device through the setup screens against the device stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
	private static final String MAC = "ACCF23000001";
	private WifiDevice device;

	@Before
	public void setUp() throws Exception {
		device = new WifiDevice(0, 0, MAC);
		// Both ports are statics the setup code reads, so they are set before startSetup builds
		// any screen, and each test gets the ports of its own new device.
		CGlobalDatas.PORT = device.getPort();
		SmartConfig.PORT = device.getSmartPort();
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/** The scan list: the device's own access point, or only the home router */
	private void scanList(boolean withDevice) {
		List<ScanResult> list = new ArrayList<>();
		// The second SSID is DEVICE_WIFI plus a suffix, so it begins with whatever prefix the
		// setup screen looks for.
		for (String ssid : withDevice ? new String[] { "home", Config3Activity.DEVICE_WIFI + "01" } : new String[] { "home" }) {
			ScanResult r = new ScanResult();
			r.SSID = ssid;
			list.add(r);
		}
		WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setScanResults(list);
	}

	/**
	 * From the main screen's add-device row (the only row of a new account): chooses the double
	 * socket on the first screen, goes on, and starts the setup for "home".
	 */
	private Config3Activity startSetup() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.lv_devices);
		list.performItemClick(null, 0, 0);
		// Robolectric records started activities without launching them, so each screen here is
		// built from the intent taken off the screen before.
		Intent add = shadowOf(main).getNextStartedActivity();
		assertEquals(Config1Activity.class.getName(), add.getComponent().getClassName());
		Config1Activity first = Robolectric.buildActivity(Config1Activity.class, add).setup().get();
		first.findViewById(R.id.ll_2).performClick();
		first.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(first).getNextStartedActivity();
		// Choosing ll_2 must carry type 136, the type a TSocketDevice reports in
		// AppCommandFactoryTest.
		assertEquals(136, next.getIntExtra(Config3Activity.EXTRA_TYPE, 0));
		Config3Activity screen = Robolectric.buildActivity(Config3Activity.class, next).setup().get();
		((EditText) screen.findViewById(R.id.edt_name)).setText("home");
		((EditText) screen.findViewById(R.id.edt_pw)).setText("secret");
		screen.findViewById(R.id.btn_config).performClick();
		return screen;
	}

	/**
	 * Relies on btn_config having already set the result text to config_running; any other text,
	 * even an empty one, ends the loop at once. Each pass runs the main looper's pending work and
	 * sleeps so the setup's own threads can go on, and after 30 s the test fails.
	 */
	private String waitResult(Config3Activity screen) throws InterruptedException {
		TextView result = (TextView) screen.findViewById(R.id.tv_config_result);
		String running = screen.getString(R.string.config_running);
		long end = System.currentTimeMillis() + 30000;
		while (running.equals(result.getText().toString())) {
			if (System.currentTimeMillis() > end) {
				fail("no result");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		return result.getText().toString();
	}

	@Test
	public void tcpSetupShowsDeviceMac() throws Exception {
		device.start();
		scanList(true);
		assertEquals("Device added, MAC " + MAC, waitResult(startSetup()));
		assertEquals("home", device.getSsid());
	}

	@Test
	public void stoppedDeviceShowsFailureText() throws Exception {
		device.stop();
		scanList(true);
		assertEquals("Setup failed: Cannot connect to the device", waitResult(startSetup()));
	}

	@Test
	public void hfSetupShowsDeviceMac() throws Exception {
		device.start();
		// Zeroing this port keeps the app off the device's TCP port, so a success here comes
		// through SmartConfig.PORT.
		CGlobalDatas.PORT = 0;
		scanList(false);
		assertEquals("Device added, MAC " + MAC, waitResult(startSetup()));
		assertEquals("home", device.getSsid());
	}

	@Test
	public void backCancelsRunningSetup() throws Exception {
		device.stop();
		scanList(false);
		Config3Activity screen = startSetup();
		// The pause lets the setup get under way, so back cancels a running setup.
		Thread.sleep(300);
		screen.onBackPressed();
		assertEquals("Setup cancelled", waitResult(screen));
		assertTrue(screen.isFinishing());
		// A device created with SmartConfig.PORT only after the cancel must get no SSID within 2
		// s, so nothing is still sending.
		WifiDevice late = new WifiDevice(0, SmartConfig.PORT, MAC);
		late.start();
		Thread.sleep(2000);
		late.stop();
		assertNull(late.getSsid());
	}
}
