package com.pribero.wificonfigua.hf;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * HF一键配置：手机留在路由器网络上，反复发出路由器的名称和密码，等模块收到后回复它的MAC。
 * Each UDP packet "SMARTCONFIG\n<ssid>\n<password>\n" goes to HOST:PORT; the module answers
 * "OK <mac>". The handler gets 1000 on success (getMac gives the MAC), 1001 when no module
 * answered in TRIES seconds; nothing after stopConfig. HOST/PORT are settings (system properties
 * wifi.smartconfig.host / wifi.smartconfig.port) pointing at this machine by default.
 */
public class SmartConfig {
	public static String HOST = System.getProperty("wifi.smartconfig.host", "127.0.0.1");
	public static int PORT = Integer.getInteger("wifi.smartconfig.port", 48899);
	private static final int TRIES = 60;

	private Context context;
	private Handler handler;
	private volatile String mac = "";
	private volatile boolean isStop = false;
	private DatagramSocket socket;

	public SmartConfig(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/** ip: the phone's address on the router's network (the module answers the packet's sender) */
	public void startConfig(final String ssid, final String pwd, int ip) {
		isStop = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = send(ssid, pwd);
				if (!isStop) {
					handler.sendEmptyMessage(ok ? 1000 : 1001);
				}
			}
		}, "SmartConfig").start();
	}

	private boolean send(String ssid, String pwd) {
		byte[] data = ("SMARTCONFIG\n" + ssid + "\n" + (pwd == null ? "" : pwd) + "\n").getBytes(StandardCharsets.UTF_8);
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(1000);
			InetAddress target = InetAddress.getByName(HOST);
			for (int i = 0; i < TRIES && !isStop; i++) {
				socket.send(new DatagramPacket(data, data.length, target, PORT));
				DatagramPacket reply = new DatagramPacket(new byte[256], 256);
				try {
					socket.receive(reply);
				} catch (SocketTimeoutException e) {
					continue;
				}
				String text = new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8).trim();
				if (text.startsWith("OK ")) {
					mac = text.substring(3).trim();
					return true;
				}
			}
		} catch (IOException e) {
			if (!isStop) {
				e.printStackTrace();
			}
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
		return false;
	}

	public String getMac() {
		return mac;
	}

	public void stopConfig() {
		isStop = true;
		DatagramSocket s = socket;
		if (s != null) {
			s.close();
		}
	}
}
