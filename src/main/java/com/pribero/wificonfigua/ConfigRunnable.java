/*
 * Runs one AP-mode configuration on its own thread. It first joins the device's access point when
 * a name is set, then makes up to TRIES attempts to send the router settings and read one reply,
 * and turns the outcome into a single result code for the handler. start() creates the worker
 * thread. stop() may be called from another thread: it sets the flag, closes whichever socket the
 * current attempt holds and interrupts the pause between attempts. The socket field is shared by
 * both threads and is replaced on every attempt.
 */
package com.pribero.wificonfigua;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Handler;

import com.pribero.wificonfigua.other.CGlobalDatas;
import com.pribero.wificonfigua.other.DeviceInfo;
import com.pribero.wificonfigua.util.WifiHandler;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * AP方式配置：连上设备的热点，用TCP或UDP把路由器的名称和密码发给设备(CGlobalDatas.HOST:PORT)。
 * The device answers one line, "OK <mac>" or "ERR <reason>". The handler gets what=0 with a
 * DeviceInfo, or an error code that indexes CGlobalDatas.ERRORS_CONFIG; nothing after stop().
 */
public class ConfigRunnable implements Runnable {
	private static final int TRIES = 3;
	/**
	 * Milliseconds, used both as the TCP connect limit and as the read limit, so one attempt can
	 * wait about 3 s to connect and 3 s more for the reply.
	 */
	private static final int TIMEOUT = 3000;

	private WifiHandler mWifiHandler;
	private Handler handler;
	private String wifi;
	private String wifiPwd;
	private Config.TYPE_CONFIG type;
	private Context context;
	private Thread thread;
	/**
	 * Written by the worker before each connect or send, so that stop() can close a socket while a
	 * call on it is blocked.
	 */
	private Closeable socket;
	/**
	 * Volatile so the worker's loop and final check see a stop() made on another thread.
	 */
	private volatile boolean isStop = false;

	public ConfigRunnable(WifiHandler wifiHandler, Handler handler, String wifi, String wifiPwd, Config.TYPE_CONFIG type, Context context) {
		this.mWifiHandler = wifiHandler;
		this.handler = handler;
		this.wifi = wifi;
		this.wifiPwd = wifiPwd;
		this.type = type;
		this.context = context;
	}

	public void start() {
		thread = new Thread(this, "ConfigRunnable");
		thread.start();
	}

	public void stop() {
		// The flag is set before the socket is closed, so the exception the close causes in the
		// worker ends in a loop exit with no message posted.
		isStop = true;
		closeSocket();
		if (thread != null) {
			thread.interrupt();
		}
	}

	@Override
	public void run() {
		// If joining succeeds, ERROR_CONNECT is the code left when every attempt fails to connect.
		// ERROR_NO_DEVICE_WIFI skips the loop entirely and is posted straight away.
		int code = joinDeviceWifi() ? CGlobalDatas.ERROR_CONNECT : CGlobalDatas.ERROR_NO_DEVICE_WIFI;
		DeviceInfo info = null;
		for (int i = 0; code != CGlobalDatas.ERROR_NO_DEVICE_WIFI && i < TRIES && !isStop; i++) {
			try {
				// Any reply, including a refusal, ends the loop through the break below. Only
				// timeouts and I/O errors lead to another attempt.
				String reply = type == Config.TYPE_CONFIG.UDP_CLIENT ? sendUdp() : sendTcp();
				if (reply == null) {
					code = CGlobalDatas.ERROR_NO_ANSWER;
				} else if (reply.startsWith("OK ")) {
					// The MAC is everything after "OK ", trimmed.
					info = new DeviceInfo(reply.substring(3).trim());
					code = CGlobalDatas.CONFIG_OK;
				} else {
					code = CGlobalDatas.ERROR_REFUSED;
				}
				break;
			} catch (SocketTimeoutException e) {
				code = CGlobalDatas.ERROR_NO_ANSWER;
			} catch (IOException e) {
				code = CGlobalDatas.ERROR_CONNECT;
			} finally {
				// Runs after every attempt, including the one that breaks out, so each attempt
				// starts with a new socket.
				closeSocket();
			}
			// 刚切换到设备热点时网络可能还没通，稍后重试
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt from stop() ends the run without posting.
				return;
			}
		}
		if (!isStop) {
			handler.obtainMessage(code, info).sendToTarget();
		}
	}

	/** 连上名字以CGlobalDatas.deviceWifi开头的热点；没有设定设备热点时直接发送 */
	private boolean joinDeviceWifi() {
		String deviceWifi = CGlobalDatas.deviceWifi;
		if (deviceWifi == null || deviceWifi.length() == 0) {
			return true;
		}
		mWifiHandler.startScan();
		if (mWifiHandler.getWifiList() == null) {
			return false;
		}
		for (ScanResult result : mWifiHandler.getWifiList()) {
			// Matches by prefix, and the first match in the scan list wins.
			if (result.SSID != null && result.SSID.startsWith(deviceWifi)) {
				if (!mWifiHandler.isCurrentConnected(result.SSID)) {
					// The outcome of connecting is not checked, and true is returned at once. The
					// attempts that follow depend on the join having taken effect.
					mWifiHandler.connectionConfiguration(mWifiHandler.createWifiConfiguration(result.SSID, null, WifiHandler.WifiCipherType.WIFICIPHER_NOPASS));
				}
				return true;
			}
		}
		return false;
	}

	private byte[] request() {
		// Three lines are sent. For example, wifi "Home" with a null password becomes
		// "CONFIG\nHome\n\n".
		return ("CONFIG\n" + wifi + "\n" + (wifiPwd == null ? "" : wifiPwd) + "\n").getBytes(StandardCharsets.UTF_8);
	}

	private String sendTcp() throws IOException {
		Socket s = new Socket();
		// Stored before connect() so that stop() can also cut a pending connect.
		socket = s;
		s.connect(new InetSocketAddress(CGlobalDatas.HOST, CGlobalDatas.PORT), TIMEOUT);
		s.setSoTimeout(TIMEOUT);
		OutputStream out = s.getOutputStream();
		out.write(request());
		out.flush();
		// Only the first line is read. A device that closes without sending a line gives null,
		// which becomes ERROR_NO_ANSWER.
		return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
	}

	private String sendUdp() throws IOException {
		DatagramSocket s = new DatagramSocket();
		socket = s;
		s.setSoTimeout(TIMEOUT);
		byte[] data = request();
		s.send(new DatagramPacket(data, data.length, InetAddress.getByName(CGlobalDatas.HOST), CGlobalDatas.PORT));
		DatagramPacket reply = new DatagramPacket(new byte[256], 256);
		s.receive(reply);
		// Trimming strips the line end. An empty datagram gives "", which is treated as a refusal,
		// not as no answer.
		return new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8).trim();
	}

	private void closeSocket() {
		Closeable s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
