package com.lorralix.easyhome.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the EasyHome Wi-Fi gateway device (HF-A11 Wi-Fi module with Zigbee and Z-Wave
 * coordinators), for tests and runs. It answers from what the app sent and from the devices it holds:
 * <ul>
 * <li>UDP 127.0.0.255:48899 (the app broadcasts there under the test host, from 0.0.0.0:48899): "HF-A11ASSISTHREAD"
 * → "127.0.0.1,&lt;mac&gt;,&lt;model&gt;"; "AT+WSCAN" → one datagram per line of {@link #networks}; any other "AT+…" → "+ok".</li>
 * <li>TCP 127.0.0.1:8899: the app's stream is cut into frames (A5/9A 21 bytes, 55/66/E1/E2/E3/E6 12 bytes, 01 LEN+2,
 * any other byte alone, e.g. 06 ACK and FF heartbeat), each recorded in {@link #frames()}. A reply is one write,
 * followed by a pause, so that the app reads it as one message. Lone bytes get no reply.</li>
 * <li>Zigbee (21-byte frames, see utils.HandleZigbeeDataUtils): permit join 00 01 → the devices waiting in
 * {@link #pairZigbee} join and each sends its device record (command 01); get all 00 05 → the record of each held
 * device (command 05); leave 00 02 → forgets the node; bind/unbind 00 07/08 → the remote answers 03 11 with
 * p1 = 01; restore 00 11 → forgets all; unicast on/off 01 01/02 → the node reports 06 11 with p3 = on.
 * A device record is 12 frames from the node (source 00 hi lo), bytes 12-13 = command, markid 0x21-0x2C:
 * 21 device id(2) profile(2) on(1), 22 IEEE 0-4, 23 IEEE 5-7 version(2), 24-27 model id, 28-2B maker, 2C maker code(2).</li>
 * <li>Z-Wave (01 LEN … frames): add 4A 81 → a device waiting in {@link #pairZwave} joins, 01 LL 00 4A 88 03 node …;
 * node list F1 → 01 F1 frames 01/02/03(/04 battery) per held node, then the end frame 01 04 01 F1 00 0B;
 * remove 3F → 01 05 00 3F 88 06 (07 if unknown); SendData 13 → 06, its response 01 13 01 and its callback
 * 00 13 funcId status (00 sent, 01 no acknowledgement from the node) in one write; then for association
 * 85 01/02/04 to a held node that is reachable its association report (85 03) followed by 06; set default 42
 * → forgets all.</li>
 * <li>{@link #cut}: the next reply longer than this is written in two parts, as TCP may cut a packet.</li>
 * </ul>
 */
public class GatewayStub {

	/** A Zigbee device: node id, ZCL device id, profile (0xC05E ZLL, 0x0104 HA), model id. */
	public static class ZigbeeDevice {
		public final int node, type, profile;
		public final String model;
		public String maker = "";
		public long ieee;
		public int version, makerCode;
		public boolean on = true;

		public ZigbeeDevice(int node, int type, int profile, String model) {
			this.node = node;
			this.type = type;
			this.profile = profile;
			this.model = model;
		}
	}

	/** A Z-Wave device: node id, basic / generic / specific device class. */
	public static class ZwaveDevice {
		public final int node, basic, generic, specific;
		public int channels; // colour components, e.g. 0x001D RGBW (sent low byte first: 1D 00)
		public int groups, maxNodes; // association groups, nodes per group
		public int manufacturer, productType, product;
		public int battery = -1; // -1: mains powered
		public byte[] classes = {}; // command classes of its node info
		public boolean reachable = true; // false: out of range, the controller's transmissions to it fail

		public ZwaveDevice(int node, int basic, int generic, int specific) {
			this.node = node;
			this.basic = basic;
			this.generic = generic;
			this.specific = specific;
		}
	}

	public String mac = "ACCF23A1B2C3";
	public String model = "HF-LPB100";
	/** AT+WSCAN lines "Ch,SSID,BSSID,Security,Indicator", e.g. "1,MyNet,AABBCCDDEEFF,WPA2PSK/AES,80". */
	public final List<String> networks = new ArrayList<String>();
	/** When set, the next reply longer than this many bytes is written in two parts, cut after them. */
	public int cut;

	private final Map<Integer, ZigbeeDevice> mZigbee = new LinkedHashMap<Integer, ZigbeeDevice>();
	private final List<ZigbeeDevice> mZigbeePairing = new ArrayList<ZigbeeDevice>();
	private final Map<Integer, ZwaveDevice> mZwave = new LinkedHashMap<Integer, ZwaveDevice>();
	private final List<ZwaveDevice> mZwavePairing = new ArrayList<ZwaveDevice>();
	private final Map<String, List<Integer>> mAssociations = new HashMap<String, List<Integer>>(); // "ctrl/group"
	private final List<String> mFrames = new ArrayList<String>();
	private final List<String> mDatagrams = new ArrayList<String>();
	private final List<Socket> mSockets = new ArrayList<Socket>();
	private DatagramSocket mUdp;
	private ServerSocket mTcp;

	public synchronized void addZigbee(ZigbeeDevice device) {
		mZigbee.put(device.node, device);
	}

	/** The device joins when the app next opens pairing. */
	public synchronized void pairZigbee(ZigbeeDevice device) {
		mZigbeePairing.add(device);
	}

	public synchronized void addZwave(ZwaveDevice device) {
		mZwave.put(device.node, device);
	}

	/** The device joins when the app next opens inclusion. */
	public synchronized void pairZwave(ZwaveDevice device) {
		mZwavePairing.add(device);
	}

	/** Every TCP frame received, as upper-case hex. */
	public synchronized List<String> frames() {
		return new ArrayList<String>(mFrames);
	}

	/** How many TCP sessions the app has opened. */
	public synchronized int connections() {
		return mSockets.size();
	}

	/** Every UDP datagram received. */
	public synchronized List<String> datagrams() {
		return new ArrayList<String>(mDatagrams);
	}

	public GatewayStub start() throws IOException {
		mUdp = new DatagramSocket(null);
		mUdp.setReuseAddress(true);
		mUdp.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.255"), 48899));
		mTcp = new ServerSocket();
		mTcp.setReuseAddress(true);
		mTcp.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 8899));
		new Thread("gateway-udp") {
			public void run() {
				byte[] buf = new byte[2048];
				try {
					while (true) {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						mUdp.receive(p);
						for (String reply : answer(new String(buf, 0, p.getLength(), StandardCharsets.US_ASCII))) {
							byte[] b = reply.getBytes(StandardCharsets.US_ASCII);
							mUdp.send(new DatagramPacket(b, b.length, p.getSocketAddress()));
						}
					}
				} catch (IOException e) {
					// closed
				}
			}
		}.start();
		new Thread("gateway-tcp") {
			public void run() {
				try {
					while (true) {
						final Socket s = mTcp.accept();
						synchronized (GatewayStub.this) {
							mSockets.add(s);
						}
						new Thread("gateway-tcp-" + s.getPort()) {
							public void run() {
								serve(s);
							}
						}.start();
					}
				} catch (IOException e) {
					// closed
				}
			}
		}.start();
		return this;
	}

	public void stop() {
		mUdp.close();
		try {
			mTcp.close();
			synchronized (this) {
				for (Socket s : mSockets) {
					s.close();
				}
			}
		} catch (IOException e) {
			// already closed
		}
	}

	private synchronized List<String> answer(String s) {
		mDatagrams.add(s);
		List<String> r = new ArrayList<String>();
		if (s.equals("HF-A11ASSISTHREAD")) {
			r.add("127.0.0.1," + mac + "," + model);
		} else if (s.startsWith("AT+WSCAN")) {
			r.addAll(networks);
		} else if (s.startsWith("AT+")) {
			r.add("+ok\r\n\r\n");
		}
		return r;
	}

	private void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			byte[] buf = new byte[0];
			byte[] b = new byte[2048];
			int n;
			while ((n = in.read(b)) != -1) {
				byte[] all = Arrays.copyOf(buf, buf.length + n);
				System.arraycopy(b, 0, all, buf.length, n);
				buf = all;
				int len;
				while (buf.length > 0 && (len = length(buf)) <= buf.length) {
					byte[] frame = Arrays.copyOf(buf, len);
					buf = Arrays.copyOfRange(buf, len, buf.length);
					for (byte[] reply : answer(frame)) {
						int part = reply.length;
						synchronized (this) {
							if (cut > 0 && cut < reply.length) {
								part = cut;
								cut = 0;
							}
						}
						for (int at = 0; at < reply.length; at += part, part = reply.length - part) {
							out.write(reply, at, part);
							out.flush();
							Thread.sleep(150);
						}
					}
				}
			}
		} catch (IOException | InterruptedException e) {
			// the app closed the connection
		}
	}

	private static int length(byte[] b) {
		switch (b[0] & 0xff) {
		case 0xA5:
		case 0x9A:
			return 21;
		case 0x55:
		case 0x66:
		case 0xE1:
		case 0xE2:
		case 0xE3:
		case 0xE6:
			return 12;
		case 0x01:
			return b.length < 2 ? Integer.MAX_VALUE : (b[1] & 0xff) + 2;
		default:
			return 1;
		}
	}

	private synchronized List<byte[]> answer(byte[] f) {
		mFrames.add(hex(f));
		List<byte[]> r = new ArrayList<byte[]>();
		if ((f[0] & 0xff) == 0xA5) {
			int node = (f[7] & 0xff) << 8 | f[8] & 0xff;
			ZigbeeDevice d = f[5] == 1 ? mZigbee.get(node) : null;
			if (f[10] == 0 && f[12] == 0x01) {
				for (ZigbeeDevice joined : mZigbeePairing) {
					mZigbee.put(joined.node, joined);
					r.add(record(f[1], 0x01, joined));
				}
				mZigbeePairing.clear();
			} else if (f[10] == 0 && f[12] == 0x05) {
				for (ZigbeeDevice held : mZigbee.values()) {
					r.add(record(f[1], 0x05, held));
				}
			} else if (f[10] == 0 && f[12] == 0x02 && d != null) {
				mZigbee.remove(node);
			} else if (f[10] == 0 && (f[12] == 0x07 || f[12] == 0x08) && d != null) {
				r.add(zigbee(f[1], node, 0x00, 0x03, 0x11, 1, 0, 0, 0, 0));
			} else if (f[10] == 0 && f[12] == 0x11) {
				mZigbee.clear();
			} else if (f[10] == 1 && (f[12] == 0x01 || f[12] == 0x02) && d != null) {
				d.on = f[12] == 0x01;
				r.add(zigbee(f[1], node, 0x01, 0x06, 0x11, 0, 0, d.on ? 1 : 0, 0, 0));
			}
		} else if (f[0] == 0x01 && f.length >= 6) {
			int func = f[3] & 0xff;
			if (func == 0x4A && (f[4] & 0xff) == 0x81 && !mZwavePairing.isEmpty()) {
				ZwaveDevice d = mZwavePairing.remove(0);
				mZwave.put(d.node, d);
				int[] b = {0x00, 0x4A, f[5] & 0xff, 0x03, d.node, 3 + d.classes.length, d.basic, d.generic, d.specific};
				b = Arrays.copyOf(b, b.length + d.classes.length);
				for (int i = 0; i < d.classes.length; i++) {
					b[9 + i] = d.classes[i] & 0xff;
				}
				r.add(zwave(b));
			} else if (func == 0xF1) {
				ByteArrayOutputStream list = new ByteArrayOutputStream();
				for (ZwaveDevice d : mZwave.values()) {
					list.writeBytes(zwave(0x01, 0xF1, d.node, d.basic, d.generic, d.specific, 0x00, 0x01, d.groups, d.maxNodes));
					list.writeBytes(zwave(0x01, 0xF1, d.node, d.basic, d.generic, d.specific, 0x00, 0x02, d.channels, d.channels >> 8));
					list.writeBytes(zwave(0x01, 0xF1, d.node, d.basic, d.generic, d.specific, 0x00, 0x03, d.manufacturer >> 8,
							d.manufacturer, d.productType >> 8, d.productType, d.product >> 8, d.product));
					if (d.battery != -1) {
						list.writeBytes(zwave(0x01, 0xF1, d.node, d.basic, d.generic, d.specific, 0x00, 0x04, d.battery));
					}
				}
				list.writeBytes(zwave(0x01, 0xF1, 0x00));
				r.add(list.toByteArray());
			} else if (func == 0x3F) {
				r.add(zwave(0x00, 0x3F, f[6] & 0xff, mZwave.remove(f[5] & 0xff) != null ? 0x06 : 0x07));
			} else if (func == 0x42) {
				mZwave.clear();
				mAssociations.clear();
			} else if (func == 0x13) {
				ZwaveDevice d = mZwave.get(f[4] & 0xff);
				boolean sent = d != null && d.reachable;
				ByteArrayOutputStream ack = new ByteArrayOutputStream();
				ack.write(0x06);
				ack.writeBytes(zwave(0x01, 0x13, 0x01));
				ack.writeBytes(zwave(0x00, 0x13, f[f.length - 2] & 0xff, sent ? 0x00 : 0x01));
				r.add(ack.toByteArray());
				if ((f[6] & 0xff) == 0x85 && sent && (f[7] == 0x01 || f[7] == 0x02 || f[7] == 0x04)) {
					String key = d.node + "/" + (f[8] & 0xff);
					List<Integer> nodes = mAssociations.get(key);
					if (nodes == null) {
						nodes = new ArrayList<Integer>();
						mAssociations.put(key, nodes);
					}
					Integer target = f[9] & 0xff;
					if (f[7] == 0x01 && !nodes.contains(target)) {
						nodes.add(target);
					} else if (f[7] == 0x04) {
						nodes.remove(target);
					}
					int[] b = {0x00, 0x04, 0x00, d.node, 5 + nodes.size(), 0x85, 0x03, f[8] & 0xff, d.maxNodes, 0x00};
					b = Arrays.copyOf(b, b.length + nodes.size());
					for (int i = 0; i < nodes.size(); i++) {
						b[10 + i] = nodes.get(i);
					}
					byte[] report = zwave(b);
					report = Arrays.copyOf(report, report.length + 1);
					report[report.length - 1] = 0x06;
					r.add(report);
				}
			}
		}
		return r;
	}

	/** The 12 frames of a Zigbee device record. */
	private static byte[] record(byte serial, int command, ZigbeeDevice d) {
		byte[] model = Arrays.copyOf(d.model.getBytes(StandardCharsets.US_ASCII), 20);
		byte[] maker = Arrays.copyOf(d.maker.getBytes(StandardCharsets.US_ASCII), 20);
		byte[] r = new byte[12 * 21];
		for (int i = 0; i < 12; i++) {
			int[] p = new int[5];
			if (i == 0) {
				p = new int[] {d.type >> 8, d.type, d.profile >> 8, d.profile, d.on ? 1 : 0};
			} else if (i == 1) {
				for (int k = 0; k < 5; k++) {
					p[k] = (int) (d.ieee >> (56 - 8 * k));
				}
			} else if (i == 2) {
				p = new int[] {(int) (d.ieee >> 16), (int) (d.ieee >> 8), (int) d.ieee, d.version >> 8, d.version};
			} else if (i == 11) {
				p = new int[] {d.makerCode >> 8, d.makerCode, 0, 0, 0};
			} else {
				for (int k = 0; k < 5; k++) {
					p[k] = i < 7 ? model[(i - 3) * 5 + k] : maker[(i - 7) * 5 + k];
				}
			}
			System.arraycopy(zigbee(serial, d.node, 0x00, command, 0x21 + i, p), 0, r, i * 21, 21);
		}
		return r;
	}

	/** A 21-byte Zigbee frame from a node: A5 serial 00 hi lo 01 000000 00 class 00 command markid p1-p5 sum AA. */
	private static byte[] zigbee(byte serial, int node, int cls, int command, int mark, int... p) {
		byte[] f = {(byte) 0xA5, serial, 0, (byte) (node >> 8), (byte) node, 1, 0, 0, 0, 0, (byte) cls, 0, (byte) command,
				(byte) mark, (byte) p[0], (byte) p[1], (byte) p[2], (byte) p[3], (byte) p[4], 0, (byte) 0xAA};
		int sum = 0;
		for (int i = 1; i < 19; i++) {
			sum += f[i] & 0xff;
		}
		f[19] = (byte) sum;
		return f;
	}

	/** A Z-Wave frame 01 LEN b… checksum, the checksum being FF xor LEN and b…. */
	private static byte[] zwave(int... b) {
		byte[] f = new byte[b.length + 3];
		f[0] = 0x01;
		f[1] = (byte) (b.length + 1);
		int cs = 0xFF ^ f[1];
		for (int i = 0; i < b.length; i++) {
			f[2 + i] = (byte) b[i];
			cs ^= f[2 + i] & 0xff;
		}
		f[f.length - 1] = (byte) cs;
		return f;
	}

	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xff));
		}
		return sb.toString();
	}
}
