/*
 * Stand-in for a smart socket's Wi-Fi module during Wi-Fi setup; not the real device.
 * It answers the app's two setup exchanges with its MAC:
 *  - AP setup: a TCP connection or a UDP packet on <port> carrying "CONFIG\n<ssid>\n<password>\n";
 *  - smart config: a UDP packet on <smartPort> carrying "SMARTCONFIG\n<ssid>\n<password>\n".
 * The answer is "OK <mac>" (it keeps the router's name it was given), or
 * "ERR <reason>" for a request without a router name.
 * Run: java stubs/wifidevice/WifiDevice.java [port=8899] [smartPort=48899] [mac=ACCF23A1B2C3]
 */
package wifidevice;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class WifiDevice {
	private final String mac;
	private final ServerSocket tcp;
	private final DatagramSocket udp;
	private final DatagramSocket smart;
	private volatile String ssid;

	public WifiDevice(int port, int smartPort, String mac) throws IOException {
		this.mac = mac;
		tcp = new ServerSocket(port);
		udp = new DatagramSocket(tcp.getLocalPort());
		smart = new DatagramSocket(smartPort);
	}

	public int getPort() {
		return tcp.getLocalPort();
	}

	public int getSmartPort() {
		return smart.getLocalPort();
	}

	/** The router name of the last accepted request, or null */
	public String getSsid() {
		return ssid;
	}

	public void start() {
		thread(() -> {
			while (!tcp.isClosed()) {
				try (Socket s = tcp.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
					String request = in.readLine() + "\n" + in.readLine() + "\n" + in.readLine() + "\n";
					OutputStream out = s.getOutputStream();
					out.write((answer("CONFIG", request) + "\n").getBytes(StandardCharsets.UTF_8));
					out.flush();
				} catch (IOException e) {
					// closed by stop(), or a client that went away
				}
			}
		});
		thread(() -> serveUdp(udp, "CONFIG"));
		thread(() -> serveUdp(smart, "SMARTCONFIG"));
	}

	public void stop() {
		try {
			tcp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		udp.close();
		smart.close();
	}

	private void serveUdp(DatagramSocket socket, String kind) {
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(new byte[512], 512);
				socket.receive(p);
				byte[] reply = answer(kind, new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
				socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private String answer(String kind, String request) {
		String[] lines = request.split("\n", -1);
		if (lines.length < 3 || !kind.equals(lines[0]) || lines[1].isEmpty() || "null".equals(lines[1])) {
			System.out.println("wifi device: bad " + kind + " request");
			return "ERR bad request";
		}
		ssid = lines[1];
		System.out.println("wifi device: " + kind + " received, joining Wi-Fi \"" + ssid + "\"");
		return "OK " + mac;
	}

	private static void thread(Runnable r) {
		Thread t = new Thread(r, "WifiDevice");
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
		int smartPort = args.length > 1 ? Integer.parseInt(args[1]) : 48899;
		WifiDevice device = new WifiDevice(port, smartPort, args.length > 2 ? args[2] : "ACCF23A1B2C3");
		device.start();
		System.out.println("wifi device: setup on TCP/UDP " + device.getPort() + ", smart config on UDP " + device.getSmartPort() + ", MAC " + device.mac);
		Thread.currentThread().join();
	}
}
