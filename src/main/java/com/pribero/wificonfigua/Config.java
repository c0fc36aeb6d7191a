/*
 * Config provisions a device with Wi-Fi credentials in one of two ways. The AP path runs a
 * ConfigRunnable thread and gets its outcome through a main-looper handler. The HF path passes the
 * SSID, password and current IP to SmartConfig, then waits for its messages or a two-minute timer.
 * Auto mode scans for an SSID starting with the device prefix and uses the AP path over TCP if it
 * finds one, otherwise HF. After an AP outcome, reconnectNetWork and startTimer work through
 * cipher attempts to rejoin the target network before calling the listener. The code, deviceInfo,
 * remark and isBreakConfig fields are shared between the handler and the timer threads.
 */
package com.pribero.wificonfigua;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.pribero.wificonfigua.hf.SmartConfig;
import com.pribero.wificonfigua.other.CGlobalDatas;
import com.pribero.wificonfigua.other.DeviceInfo;
import com.pribero.wificonfigua.util.WifiHandler;

import java.util.Timer;
import java.util.TimerTask;

public class Config {
	/**
	 * Records the running mode so breakConfig can choose which teardown to run.
	 */
	private TYPE_CONFIG configType;
	private Context context;
	private WifiHandler mWifiHandler;
	private Handler handler;
	private String wifi;
	private String wifiPwd;
	private Timer timer;
	private ConfigRunnable configThread;
	private ConfigHelperListener listener;
	/**
	 * Last msg.what from the AP handler; the timer reports it and uses it as an index into
	 * CGlobalDatas.ERRORS_CONFIG.
	 */
	private int code;
	private DeviceInfo deviceInfo;
	/**
	 * Set by breakConfig. The HF handler then drops messages, and the AP timer reports through
	 * listener.breakConfig instead of result.
	 */
	private boolean isBreakConfig=false;
	private SmartConfig hfConfig;
	private Handler hfHandler;
	private Timer hfTimer;

	public void startConfig(Context context, String wifi, String wifiPwd, TYPE_CONFIG type,String deviceWifi) {
		this.context = context;
		this.wifi = wifi;
		this.wifiPwd = wifiPwd;
		// The device SSID is kept in a shared static, where foundDevice reads it as a prefix.
		CGlobalDatas.deviceWifi=deviceWifi;
		this.configType=type;
		isBreakConfig=false;
		if (type == TYPE_CONFIG.AUTO_CONFIG) {
			startConfigAutoChooseWay();
		} else if (type == TYPE_CONFIG.HF_CONFIG) {
			startHFConfig();
		} else {
			startAPConfig(type);
		}
	}


	//使用UDP方式连接AP配置
	public void startUDPConfig(Context context, String deviceSSID, String wifi, String wifiPwd, String targetIP, int targetPort) {
		this.context = context;
		this.wifi = wifi;
		this.wifiPwd = wifiPwd;
		CGlobalDatas.deviceWifi=deviceSSID;
		// Target host and port go into shared CGlobalDatas fields rather than being passed to the
		// thread.
		CGlobalDatas.HOST=targetIP;
		CGlobalDatas.PORT=targetPort;
		this.configType=TYPE_CONFIG.UDP_CLIENT;
		isBreakConfig=false;
		mWifiHandler = WifiHandler.getInstance(context);
		mWifiHandler.createWifiLock("1");
		mWifiHandler.acquireWifiLock();
		startAPConfig(configType);
	}

	//使用Tcp/Udp方式连接Ap配置
	private void startAPConfig(TYPE_CONFIG configType) {
		// The handler is built once and reused by later AP sessions.
		if (handler == null) {
			initConfig();
		}
		// Stops any earlier thread and timer so only one AP session runs; old results are cleared
		// through deviceInfo.
		stopAPConfig();
		deviceInfo = null;
		configThread=new ConfigRunnable(mWifiHandler,handler,wifi,wifiPwd,configType,context);
		configThread.start();
	}

	//使用HF方式连接Ap配置
	private void startHFConfig() {
		initHFHandler();
		mWifiHandler = WifiHandler.getInstance(context);
		mWifiHandler.createWifiLock("1");
		mWifiHandler.acquireWifiLock();
		hfConfig = new SmartConfig(context, hfHandler);
		// Packed IPv4 address of the current connection, or 0 when WifiManager or WifiInfo is
		// unavailable.
		int curApIp= getIP();
		hfConfig.startConfig(wifi, wifiPwd,curApIp);
		startHFTimer();
	}

	//根据设备的SSID判断用什么方式连接AP
	private void startConfigAutoChooseWay() {
		boolean found = foundDevice(CGlobalDatas.deviceWifi);
		if (!found) {
			startHFConfig();
		} else {
			startAPConfig(TYPE_CONFIG.TCP_CLIENT);
		}
	}

	private void initHFHandler() {
		// Message 1000 reports success as 0 and 1001 reports failure as -1, both with the
		// SmartConfig MAC. Any other message returns early and leaves the session running.
		hfHandler = new Handler() {
			public void handleMessage(Message msg) {
				if(isBreakConfig){return;}
				switch (msg.what) {
					case 1000:
						if (listener != null && hfConfig != null) {
							listener.resultHf(0, hfConfig.getMac());
						}
						break;
					case 1001:
						if (listener != null && hfConfig != null) {
							listener.resultHf(-1, hfConfig.getMac());
						}
						break;
					default:
						return;
				}
				stopHfConfig();
			}
		};
	}

	//停止连接AP服务
	public void breakConfig(){
		isBreakConfig=true;
		// Because && binds tighter than ||, this branch runs for HF mode, or for auto mode with no
		// AP thread. Only in that branch is -2 reported as the cancel code.
		if(configType==TYPE_CONFIG.HF_CONFIG||configType==TYPE_CONFIG.AUTO_CONFIG&&configThread==null){
			if(listener!=null&&hfConfig!=null){
				listener.resultHf(-2, hfConfig.getMac());
			}
			stopHfConfig();
		}else if(configType==TYPE_CONFIG.TCP_CLIENT||configType==TYPE_CONFIG.UDP_CLIENT||configType==TYPE_CONFIG.AUTO_CONFIG){
			// Stopping the thread and then reconnecting starts the timer, which reports through
			// listener.breakConfig because isBreakConfig is set.
			stopAPConfig();
			reconnectNetWork();
		}

	}

	//停止使用AP方式连接
	private void stopAPConfig() {
		cancelTimer();
		if (configThread != null) {
			configThread.stop();
		}
		configThread = null;
		if (mWifiHandler != null) {
			mWifiHandler.releaseWifiLock();
		}
	}

	private void stopHfConfig() {
		cancelHFTimer();
		if (hfConfig != null) {
			hfConfig.stopConfig();
		}
		hfConfig = null;
		if (mWifiHandler != null) {
			mWifiHandler.releaseWifiLock();
		}
	}

	private void startHFTimer() {
		cancelHFTimer();
		hfTimer = new Timer();
		hfTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Fires once after TIMER_MAX (120000 ms = 2 min), reports -1 with an empty MAC and
				// stops the HF session.
				if (listener != null) {
					listener.resultHf(-1, "");
				}
				stopHfConfig();
			}
		}, TIMER_MAX);
	}

	private void cancelHFTimer() {
		if (hfTimer != null) {
			hfTimer.cancel();
			hfTimer = null;
		}
	}

	/**
	 * Returns true on the first scanned SSID that starts with deviceWifi, and false when the list
	 * is null or nothing matches.
	 */
	private boolean foundDevice(String deviceWifi) {
		if (mWifiHandler == null) {
			mWifiHandler = WifiHandler.getInstance(context);
		}
		mWifiHandler.startScan();
		if (mWifiHandler.getWifiList() != null) {
			for (int i = 0; i < mWifiHandler.getWifiList().size(); i++) {
				if (mWifiHandler.getWifiList().get(i).SSID.startsWith(deviceWifi)) {
					System.out.println("发现设备ssid: " + mWifiHandler.getWifiList().get(i).SSID);
					return true;
				}
			}
		}
		return false;
	}



	private int getIP() {
		int ip = 0;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo info = wifiManager.getConnectionInfo();
			if (info != null) {
				ip = info.getIpAddress();
			}
		}
		return ip;
	}

	private void initConfig() {
		if (mWifiHandler == null) {
			mWifiHandler = WifiHandler.getInstance(context);
		}
		// Each AP outcome stores its code and the DeviceInfo (only for CONFIG_OK). It resets
		// remark to 0 so the cipher sequence starts over, then begins reconnecting. Returning
		// false lets the Handler's own handleMessage run as well.
		handler = new Handler(context.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				code = msg.what;
				if (msg.what == CGlobalDatas.CONFIG_OK) {
					deviceInfo = (DeviceInfo) msg.obj;
				} else {
					deviceInfo = null;
				}
				remark = 0;
				reconnectNetWork();
				return false;
			}
		});
	}

	private void startTimer() {
		cancelTimer();
		timer = new Timer();
		// After a 2 s delay, availability is checked up to 10 more times, 2 s apart. If the
		// network is still down, a remark other than -1 means another cipher step runs, which
		// schedules a new timer. At -1, every attempt has been used, so the outcome is reported
		// anyway.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 等待网络可用，超时后仍不可用则重新连接
				int i = 0;
				while (!mWifiHandler.isAvailableNetWork()) {
					if (i < 10) {
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							stopAPConfig();
							return;
						}
						i++;
						continue;
					}
					if (remark != -1) {
						reconnectNetWork();
						return;
					}
					System.out.println("remark:" + remark);
					break;
				}
				if (listener != null) {
					String error = "";
					try {
						if (deviceInfo == null) {
							// A code outside the array bounds throws, is caught below, and leaves
							// error null. When deviceInfo is set, error stays empty.
							error = CGlobalDatas.ERRORS_CONFIG[code];
						}
					} catch (Exception e) {
						e.printStackTrace();
						error = null;
					}
					if(isBreakConfig){
						listener.breakConfig(code, error,wifi);
					}else {
						listener.result(code, error, deviceInfo);
					}
				}
				// Releasing the thread and the Wi-Fi lock comes only after the listener has been
				// told.
				stopAPConfig();
			}
		}, 2000);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	/**
	 * Cipher-attempt state, shared by the main-looper handler and the timer thread. It is reset to
	 * 0 per AP outcome and ends at -1.
	 */
	int remark = 0;

	/**
	 * Synchronized because both the main-looper handler and the timer thread call this. Each call
	 * against a foreign network moves remark one step: 0 tries WPA, 1 retries WPA, 2 (or more) tries WEP,
	 * then -1; an empty or null password goes straight to an open network and -1. When already on
	 * the target network it disconnects and bumps remark instead. A wait always follows.
	 */
	private synchronized void reconnectNetWork() {
		if (false == mWifiHandler.isCurrentConnected(wifi)) {// 当前网络不是设定网络
			if (remark == 0) {
				System.out.println("remark:" + remark);
				remark = 1;
				mWifiHandler.connectionConfiguration(mWifiHandler.createWifiConfiguration(wifi, wifiPwd, WifiHandler.WifiCipherType.WIFICIPHER_WPA));
			} else {
				if (wifiPwd != null && wifiPwd.length() > 0) {
					if (remark == 1) {
						System.out.println("remark:" + remark);
						remark = 2;
						mWifiHandler.connectionConfiguration(mWifiHandler.createWifiConfiguration(wifi, wifiPwd, WifiHandler.WifiCipherType.WIFICIPHER_WPA));
					} else if (remark >= 2) {
						System.out.println("remark:" + remark);
						remark = -1;
						mWifiHandler.connectionConfiguration(mWifiHandler.createWifiConfiguration(wifi, wifiPwd,WifiHandler.WifiCipherType.WIFICIPHER_WEP));
					}
				} else {
					remark = -1;
					if (!mWifiHandler.connectionConfiguration(mWifiHandler.createWifiConfiguration(wifi, null, WifiHandler.WifiCipherType.WIFICIPHER_NOPASS))) {
						System.out.println("执行：第4种连接方式返回false");
					} else {
						System.out.println("执行：第4种连接方式返回true");
					}
				}
			}
		} else {
			mWifiHandler.breakCurrentConnect();
			remark += 1;
		}

		// startTimer cancels any pending timer first, so at most one availability check stays
		// scheduled.
		startTimer();
	}

	public enum TYPE_CONFIG {
		UDP_CLIENT, TCP_CLIENT, HF_CONFIG, AUTO_CONFIG
	}

	/**
	 * HF配置超时时间（毫秒）
	 */
	private int TIMER_MAX = 120000;

	/**
	 * 获得结果后进行操作
	 *
	 */
	public interface ConfigHelperListener {
		/**
		 * error is empty on success, the mapped message on failure, or null if code has no entry.
		 */
		public void result(int code, String error, DeviceInfo deviceInfo);

		/**
		 * code is 0 for success, -1 for failure or timeout (timeout passes an empty MAC), and -2
		 * when cancelled by breakConfig.
		 */
		public void resultHf(int code, String mac);

		/**
		 * Called instead of result when the session was cancelled; ssid is the target network
		 * name.
		 */
		public void breakConfig(int code, String error, String ssid);
	}

	/**
	 * While no listener is set, every outcome is silently dropped.
	 */
	public void setListener(ConfigHelperListener listener) {
		this.listener = listener;
	}

}
