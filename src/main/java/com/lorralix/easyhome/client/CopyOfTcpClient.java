/*
 * Keeps one TCP connection per gateway listed in UdpClient.selected_device_list and exchanges
 * zigbee and z-wave frames with them. init opens the sockets and fills three parallel lists
 * (socket, out, in) plus mRe_map, a per-gateway list of received frames. Every send method queues
 * its write on the single-thread pool, so frames leave in call order and go to each open stream.
 * The zigbee and z-wave sends also call receive_zig, which starts reader threads that split
 * incoming bytes into frames according to currnt_type and post the results to fragment handlers as
 * Android Messages.
 */
package com.lorralix.easyhome.client;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.fragment.AddZigbeeFragment;
import com.lorralix.easyhome.fragment.AddZwaveFragment;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.BindFragment;
import com.lorralix.easyhome.fragment.BindZwaveFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.fragment.SceneFragment;
import com.lorralix.easyhome.utils.HandleZwaveDataUtils;
import com.lorralix.easyhome.utils.RoomIdUtils;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CopyOfTcpClient {

	/**
	 * Index i of socket, out and in belongs to the same gateway; socket_close sets all three to
	 * null and init replaces them with new lists.
	 */
	static List<Socket> socket = new ArrayList<>();
	static List<OutputStream> out = new ArrayList<>();
	static List<InputStream> in = new ArrayList<>();
	final static String TAG = "TcpClient";
	/**
	 * Runs only the endless heartbeat loop, so a second sendHeart_beat call waits behind the first
	 * and never starts.
	 */
	static ExecutorService pool_heart = Executors.newSingleThreadExecutor();
	/**
	 * A single thread, so all queued writes run one at a time in submission order, and the shared
	 * frame buffers are filled and written without two sends overlapping.
	 */
	static ExecutorService pool = Executors.newSingleThreadExecutor();
	/**
	 * A cached pool gives each blocking receive_zig reader its own thread.
	 */
	static ExecutorService pool2 = Executors.newCachedThreadPool();
	static ExecutorService pool_zwave = Executors.newSingleThreadExecutor();
	/**
	 * The same array object as Client.send_data, so bytes written here or by Client are seen by
	 * both; the same holds for send_data_zig below.
	 */
	static byte[] send_data = Client.send_data;
	static byte[] send_data_zig = Client.send_data_zig;

	/**
	 * Maps a gateway IP to the distinct frames received from it, stored as hex strings; readers
	 * look up the key from the socket address with its leading "/" removed.
	 */
	private static HashMap<String, ArrayList<String>> mRe_map;
	static Set<InputStream> reading = Collections.synchronizedSet(new HashSet<InputStream>());// 已有读线程的接收流

	public CopyOfTcpClient() {

	}

	/**
	 * Like the delay wrappers below, this forwards unchanged to Client.
	 */
	public static void set_data(byte machine, byte[] data) {
		Client.set_data(machine, data);
	}

	public static void delay_time(int time) {
		Client.delay_time(time);
	}

	public static void delay() {
		Client.delay();
	}

	public static void delay_between() {
		Client.delay_between();
	}

	public static void delay_heartbeat() {
		Client.delay_heartbeat();
	}

	/**
	 * Set to 0 by send_data_zig and to 1 by send_data_zwave; readers check it on every chunk, so
	 * switching it also changes how already-running readers parse data.
	 */
	static int currnt_type = 0;

	/**
	 * Connecting blocks, so it runs on a new thread. Any exception (unreachable gateway, malformed
	 * entry) ends the loop and reports message 0x101 to HomeActivity, and gateways connected
	 * before the failure stay open.
	 */
	public static void init() {

		new Thread() {
			public void run() {
				// Old streams are closed before the lists are replaced, which also ends readers
				// blocked on them.
				socket_close();
				try {
					mRe_map = new HashMap<String, ArrayList<String>>();
					socket = new ArrayList<>();
					out = new ArrayList<>();
					in = new ArrayList<>();

					String[] parts = new String[UdpClient.selected_device_list.size()];
					for (int i = 0; i < UdpClient.selected_device_list.size(); i++) {
						String selected_device = UdpClient.selected_device_list.get(i);
						// entries are "ip,..." - the first field is the gateway address
						parts = selected_device.split(",");
						socket.add(new Socket());
						// The timeout is Integer.MAX_VALUE ms, 2147483647 ms or about 24.8 days,
						// so a silent host holds this thread that long.
						socket.get(i).connect(new InetSocketAddress(parts[0], 8899), Integer.MAX_VALUE);

						if (socket != null && socket.get(i).isConnected()) {
							System.out.println("" + parts[0]);
							// Creates the empty frame list that readers of this gateway append to.
							mRe_map.put(parts[0], new ArrayList<String>());

							out.add(socket.get(i).getOutputStream());
							in.add(socket.get(i).getInputStream());
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					HomeActivity.connectSocketHandler.sendEmptyMessage(0x101);
				}
			}

		}.start();
	}

	/**
	 * Writes the bytes once to each stream. An IOException on one gateway is printed and the loop
	 * moves on to the next, and when out is null or no device is selected the data is dropped.
	 */
	public static void send_data(final byte[] data) {
		pool.execute(new Thread() {
			public void run() {

				if (out != null && UdpClient.selected_device_list.size() > 0)
					for (int i = 0; i < out.size(); i++) {
						try {
							System.out.println("----> " + getStringByBytes(data));
							out.get(i).write(data);
							out.get(i).flush();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
			}
		});
	}

	/**
	 * Same as send_data(byte[]) but writes the identical bytes three times in a row to each
	 * gateway.
	 */
	public static void send_data2(final byte[] data) {
		pool.execute(new Thread() {
			public void run() {
				if (out != null && UdpClient.selected_device_list.size() > 0)
					for (int i = 0; i < out.size(); i++) {
						try {
							System.out.println("----> " + getStringByBytes(data));
							out.get(i).write(data);
							out.get(i).flush();
							out.get(i).write(data);
							out.get(i).flush();
							out.get(i).write(data);
							out.get(i).flush();

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
			}
		});
	}

	/**
	 * Writes the room id into bytes 1 to 3 and 0x01 into byte 4 of the shared buffer, then the
	 * machine and payload. The buffer itself is returned, not a copy, so the next send overwrites
	 * what the caller holds.
	 */
	public static byte[] getSend_data(int roomId, byte machine, byte[] data) {
		byte[] id = RoomIdUtils.getRoomID(roomId);
		send_data[1] = id[0];
		send_data[2] = id[1];
		send_data[3] = id[2];
		send_data[4] = 0x01;

		set_data(machine, data);
		return send_data;

	}

	/**
	 * Builds the frame like getSend_data, but inside the pool task and once per gateway, then
	 * writes it three times to that gateway.
	 */
	public static void send_data(final int roomId, final byte machine, final byte[] data) {

		pool.execute(new Thread() {
			public void run() {
				try {
					if (out != null && UdpClient.selected_device_list.size() > 0)
						for (int i = 0; i < out.size(); i++) {
							String selected_device = UdpClient.selected_device_list.get(i);
							selected_device.split(",");

							byte[] id = RoomIdUtils.getRoomID(roomId);
							send_data[1] = id[0];
							send_data[2] = id[1];
							send_data[3] = id[2];
							try {
								send_data[4] = 0x01;
								set_data(machine, data);

								System.out.println("----> " + getStringByBytes(send_data));

								out.get(i).write(send_data);
								out.get(i).flush();

								out.get(i).write(send_data);
								out.get(i).flush();

								out.get(i).write(send_data);
								out.get(i).flush();

							} catch (Exception e1) {
								e1.printStackTrace();
							}

						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Types 0 to 3, 90 and 91 each send an empty payload for the room and machine, and any other
	 * type sends nothing. Type 2, for example, matches the first switch and falls to default in
	 * the second, so it is sent once.
	 */
	public static void send_data_modle(byte roomId, byte machine, int type) {

		switch (type) {
		case 0:
			send_data((int) roomId, machine, new byte[] {});
			break;
		case 1:
			send_data((int) roomId, machine, new byte[] {});
			break;
		case 2:
			send_data((int) roomId, machine, new byte[] {});
			break;
		case 3:
			send_data((int) roomId, machine, new byte[] {});
			break;
		default:
			break;
		}
		switch (type) {
		case 90:
			send_data((int) roomId, machine, new byte[] {});
			break;
		case 91:
			send_data((int) roomId, machine, new byte[] {});
			break;
		default:
			break;
		}

	}

	/**
	 * Color.red/green/blue take the 8-bit channels; rgb 0xFF336699 becomes the payload {0x33,
	 * 0x66, 0x99}.
	 */
	public static void send_color(final int roomId, int rgb, byte machine) {

		send_rgbData((int) roomId, machine, new byte[] { (byte) Color.red(rgb), (byte) Color.green(rgb), (byte) Color.blue(rgb) });
	}

	/**
	 * Fills the shared buffer like send_data(int, byte, byte[]) but puts 0xf2 in byte 4 and writes
	 * the frame only once per gateway.
	 */
	public static void send_rgbData(final int roomId, final byte machine, final byte[] pars) {
		try {

			pool.execute(new Thread() {
				public void run() {
					try {
						if (out != null && UdpClient.selected_device_list.size() > 0)
							for (int i = 0; i < out.size(); i++) {

								byte[] id = RoomIdUtils.getRoomID(roomId);
								send_data[1] = id[0];
								send_data[2] = id[1];
								send_data[3] = id[2];
								try {

									send_data[4] = (byte) 0xf2;
									set_data(machine, pars);

									System.out.println("rgb  ----> " + getStringByBytes(send_data));

									out.get(i).write(send_data);
									out.get(i).flush();

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
					} catch (Exception e2) {
						System.out.println("");
						e2.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches readers to zigbee framing and makes sure a reader is running, then fills
	 * send_data_zig through Client's setters inside the pool task and writes it to each gateway.
	 */
	public static void send_data_zig(final byte igs_type, final byte[] dev_id, final byte[] data) {
		currnt_type = 0;
		receive_zig();
		pool.execute(new Thread() {
			public void run() {
				try {

					if (out != null && UdpClient.selected_device_list.size() > 0)
						for (int i = 0; i < out.size(); i++) {

							try {
								System.out.println("_--------------send tcp");
								Client.set_zig_type(igs_type);
								Client.set_zig_id(dev_id);
								Client.set_data_zig(data);
								out.get(i).write(send_data_zig);
								out.get(i).flush();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends caller-built bytes unchanged, with the same reader setup as the overload above.
	 */
	public static void send_data_zig(final byte[] data) {
		currnt_type = 0;
		receive_zig();
		pool.execute(new Thread() {
			public void run() {
				try {

					if (out != null && UdpClient.selected_device_list.size() > 0)
						for (int i = 0; i < out.size(); i++) {

							try {
								System.out.println(">>>send tcp  " + getStringByBytes(data));
								out.get(i).write(data);
								out.get(i).flush();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Each call claims the first stream not yet in reading, and then calls itself so another pool2
	 * thread claims the next free one. This gives at most one reader per stream. A thread that
	 * finds every stream claimed ends at once, with claimed still null.
	 */
	public static void receive_zig() {

		pool2.execute(new Runnable() {
			public void run() {

				int len = 0;
				InputStream claimed = null;
				try {
					// Each read takes at most 1050 bytes.
					byte[] bytes = new byte[1050];

					for (int i = 0; i < out.size(); i++) {
						if (!reading.add(in.get(i))) {
							continue;// 每个接收流只由一个线程读
						}
						claimed = in.get(i);
						receive_zig();// 其余的接收流由另一个线程读

						String ipAddr = socket.get(i).getInetAddress().toString();
						System.out.println("" + ipAddr);
						ArrayList<String> list = mRe_map.get(ipAddr.substring(1));
						byte[] rest = new byte[0];// 上次读剩下不够一帧的字节
						// Blocks until data arrives; -1 (peer closed) or an IOException ends this
						// reader.
						while ((len = in.get(i).read(bytes)) != -1) {
							System.out.println("当前的接受类型  ------= " + currnt_type);

							if (currnt_type == 1) {
								// Z-wave chunks go straight to getZwaveData without framing, and
								// rest is left as it was.
								getZwaveData(bytes, len, list);
							} else {
								// Example: 5 leftover bytes plus a 40-byte read give 45 bytes,
								// which yield two 21-byte frames and 3 left over.
								byte[] datas = ZwaveSendDataUtils.concatAll(rest, Arrays.copyOfRange(bytes, 0, len));
								System.out.println("" + datas.length);
								// zigbee frames are 21 bytes long; split the read buffer into frames
								while (datas.length >= 21) {
									byte[] data = Arrays.copyOfRange(datas, 0, 21);

									datas = Arrays.copyOfRange(datas, 21, datas.length);
									System.out.println("*****************************   ------= " + datas.length);
									System.out.println(list.size() + "" + getStringByBytes(data));
									// A frame already in the list is not added twice.
									if (!list.contains(getStringByBytes(data))) {
										list.add(getStringByBytes(data));
									}

									SystemClock.sleep(1L);
									// A 21-byte frame gives 42 hex characters, so this substring
									// always exists; characters 24 to 27 are frame bytes 12 and
									// 13.
									String cmd = getStringByBytes(data).substring(24, 28);
									String re_data = getStringByBytes(data);
									if (cmd.equals("")) {
										Message msg = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
										Bundle b = new Bundle();
										b.putSerializable("allzigbee", list);
										msg.setData(b);
										msg.what = 0;
										AllZigbeeFragment.allZidbeeHandler.sendMessage(msg);

										new RoomFragment();
										Message msg1 = RoomFragment.mRoomHandler.obtainMessage();
										msg1.setData(b);
										msg1.what = 3;
										RoomFragment.mRoomHandler.sendMessage(msg1);
										SystemClock.sleep(50L);
										System.out.println("clear");
										list.clear();
									}

									// Sends the frame hex to AllZigbeeFragment (what 1) and
									// RoomFragment (what 4) in the same Bundle, then empties the
									// collected list.
									if (cmd.equals("0611")) {

										Message msg = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
										Bundle b = new Bundle();

										b.putString("0611", re_data);
										msg.setData(b);
										msg.what = 1;
										AllZigbeeFragment.allZidbeeHandler.sendMessage(msg);
										Message msg1 = RoomFragment.mRoomHandler.obtainMessage();
										msg1.setData(b);
										msg1.what = 4;
										RoomFragment.mRoomHandler.sendMessage(msg1);
										SystemClock.sleep(50L);
										System.out.println("clear");
										list.clear();
									}
									if (cmd.equals("")) {

										Message msg = AddZigbeeFragment.addZidbeeHandler.obtainMessage();
										Bundle b = new Bundle();

										b.putSerializable("", list);
										msg.setData(b);
										AddZigbeeFragment.addZidbeeHandler.sendMessage(msg);
										SystemClock.sleep(50L);
										list.clear();
									}
									// Sends the frame hex to BindFragment as "bind" (what 1).
									if (cmd.equals("0311")) {
										Message msg = BindFragment.handler.obtainMessage();
										Bundle b = new Bundle();

										b.putString("bind", re_data);
										msg.setData(b);
										msg.what = 1;
										BindFragment.handler.sendMessage(msg);
										SystemClock.sleep(50L);
										list.clear();
									}

									if (datas.length < 21)
										break;
								}
								rest = datas.length > 0 && datas[0] == (byte) 0xA5 ? datas : new byte[0];// 只留下一帧的开头
							}
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Frees the stream so a later receive_zig call can start a new reader for it;
					// removing null is a no-op.
					reading.remove(claimed);
				}

			}
		});

	}

	/**
	 * Switches readers to z-wave mode, so the replies to this write are handled by getZwaveData.
	 */
	public static void send_data_zwave(final byte[] data) {
		currnt_type = 1;
		receive_zig();
		pool.execute(new Thread() {
			public void run() {
				try {

					if (out != null && UdpClient.selected_device_list.size() > 0)
						for (int i = 0; i < out.size(); i++) {

							try {
								System.out.println(">>>send Zwave==  " + getStringByBytes(data));
								out.get(i).write(data);
								out.get(i).flush();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * One thread reads the streams in turn: stream i+1 is read only after stream i reaches end of
	 * stream, and reads stop at the first exception.
	 */
	public static void receive_zwave() {

		pool_zwave.execute(new Runnable() {
			public void run() {

				int len = 0;
				try {
					byte[] bytes = new byte[1024];

					for (int i = 0; i < out.size(); i++) {

						String ipAddr = socket.get(i).getInetAddress().toString();

						ArrayList<String> list = mRe_map.get(ipAddr.substring(1));
						while ((len = in.get(i).read(bytes)) != -1) {

							getZwaveData(bytes, len, list);

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * The chunk is hex-encoded and deduplicated into list, then handled according to
	 * Constents.zwave_enum. Most branches reset that mode to zwave_default once they post, so
	 * later chunks are only acknowledged and collected until the mode is set again.
	 */
	private static void getZwaveData(byte[] bytes, int len, ArrayList<String> list) {
		// acknowledge every received z-wave frame
		byte[] send_2 = new byte[] { 0x06 };
		// Uses the send that neither changes currnt_type nor starts readers, so acknowledging from
		// a reader thread spawns no further reader.
		send_data_zig_noreceive(send_2);
		System.out.println("zwave=    =>  " + getStringByBytes(bytes, len));
		if (!list.contains(getStringByBytes(bytes, len))) {
			list.add(getStringByBytes(bytes, len));
		}

		SystemClock.sleep(1L);
		String re_data = getStringByBytes(bytes, len);
		switch (Constents.zwave_enum) {
		case zwave_default:
			break;

		case zwave_reset:
			String str = "";
			// str holds hex characters 4 to 11 (bytes 2 to 5) when the string is longer than 12
			// characters. An ending of "06" posts reset 0 and "07" posts reset 1, both to
			// AllZigbeeFragment (what 3) and RoomFragment (what 7).
			if (re_data.length() > 12) {
				str = re_data.substring(4, 12);
			}

			System.out.println("*********************reset*************  " + str);
			if (str.startsWith("")) {
				if (str.endsWith("06")) {
					System.out.println("" + str);
					Bundle b = new Bundle();
					b.putInt("reset", 0);
					Message msg = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
					msg.setData(b);
					msg.what = 3;
					AllZigbeeFragment.allZidbeeHandler.sendMessage(msg);
					Message msg1 = RoomFragment.mRoomHandler.obtainMessage();
					msg1.setData(b);
					msg1.what = 7;
					RoomFragment.mRoomHandler.sendMessage(msg1);
					SystemClock.sleep(50L);
					list.clear();
					Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;

				} else if (str.endsWith("07")) {
					System.out.println("*********************reset失败*************  " + str);
					Bundle b = new Bundle();
					b.putInt("reset", 1);
					Message msg = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
					msg.setData(b);
					msg.what = 3;
					AllZigbeeFragment.allZidbeeHandler.sendMessage(msg);
					Message msg1 = RoomFragment.mRoomHandler.obtainMessage();
					msg1.setData(b);
					msg1.what = 7;
					RoomFragment.mRoomHandler.sendMessage(msg1);
					SystemClock.sleep(50L);
					list.clear();
					Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
				}
			}

			break;

		case zwave_add:
			if (re_data.startsWith("") || re_data.startsWith("")) {
				System.out.println("zwave= size()=> " + list.size());
				Message msg = AddZwaveFragment.addZwaveHandler.obtainMessage();
				Bundle b = new Bundle();
				// The list is copied because it is cleared right after sending, and the Bundle
				// would otherwise refer to the emptied list.
				b.putSerializable("zwaveadd", new ArrayList<String>(list));
				msg.setData(b);
				msg.what = 0;
				AddZwaveFragment.addZwaveHandler.sendMessage(msg);
				SystemClock.sleep(50L);
				list.clear();
				Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
			}
			break;

		case zwave_scene:
			// More than 7 bytes gives at least 16 hex characters, enough for the first check.
			if (len > 7) {

				System.out.println("*****zwave_scene*** " + re_data.substring(4, 8));
				if (!re_data.startsWith("01")) {
					// Drops the first byte (two hex characters), so a reply with one byte before
					// "01" lines up with the offsets below.
					re_data = re_data.substring(2);
				}
				// When bytes 2 and 3 read "0013", byte 5 (characters 10 and 11) is posted as
				// "scene". Otherwise the same test is made at characters 16 to 19, posting
				// characters 22 and 23, but only when there are at least 24 characters.
				if (re_data.substring(4, 8).equals("0013")) {

					Message msg = SceneFragment.mHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("scene", re_data.substring(10, 12));
					msg.setData(b);
					msg.what = 7;

					SceneFragment.mHandler.sendMessage(msg);
					SystemClock.sleep(50L);
					list.clear();
					Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;

				} else if (re_data.length() >= 24 && re_data.substring(16, 20).equals("0013")) {
					System.out.println("*****zwave_scene*** " + re_data.substring(16, 20));
					Message msg = SceneFragment.mHandler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("scene", re_data.substring(22, 24));
					msg.setData(b);
					msg.what = 7;

					SceneFragment.mHandler.sendMessage(msg);
					SystemClock.sleep(50L);
					list.clear();
					Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
				}
			}
			break;

		case zwave_bind:
			if (re_data.length() > 16) {

				byte[] datazwave = Arrays.copyOfRange(bytes, 0, len);
				// When the processed result is longer than 6 bytes, its byte 5 is posted as
				// "isfaild" (what 1). This is separate from the two branches below, so one chunk
				// can produce two messages.
				byte[] alldata = HandleZwaveDataUtils.handleEveryforbind(datazwave);
				if (alldata != null && alldata.length > 6) {
					Message msg1 = BindZwaveFragment.handler.obtainMessage();
					Bundle b1 = new Bundle();
					byte ret = alldata[5];
					b1.putByte("isfaild", ret);
					msg1.setData(b1);
					msg1.what = 1;
					BindZwaveFragment.handler.sendMessage(msg1);

				}
				System.out.println(datazwave.length + "   ********** bind*********  " + re_data);
				// Characters 14 and 15 are byte 7. A match posts both the hex string and a raw
				// copy of the chunk; the else branch posts the handleEvery result instead.
				if (re_data.substring(14, 16).equals("85")) {
					Message msg = BindZwaveFragment.handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("zwave_bind", re_data);
					byte[] bindzwave = new byte[len];
					System.arraycopy(bytes, 0, bindzwave, 0, len);
					b.putByteArray("zwave_bindbytes", bindzwave);
					msg.setData(b);
					msg.what = 0;
					BindZwaveFragment.handler.sendMessage(msg);

					SystemClock.sleep(50L);
					list.clear();
					Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
				} else if (len > 26 && re_data.contains("8503")) {
					byte[] rawBind = Arrays.copyOfRange(bytes, 0, len);
					byte[] handledBind = HandleZwaveDataUtils.handleEvery(rawBind);
					System.out.println("*******bind  copyOfRange****  " + getStringByBytes(rawBind));
					System.out.println("*******bind  handleEvery****  " + getStringByBytes(handledBind));
					Message msg = BindZwaveFragment.handler.obtainMessage();
					Bundle b = new Bundle();
					b.putByteArray("zwave_bindbytes", handledBind);
					msg.setData(b);
					msg.what = 0;
					BindZwaveFragment.handler.sendMessage(msg);
					SystemClock.sleep(50L);
					list.clear();
					Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;

				}
			}
			break;
		case zwave_scan:
			// Each chunk longer than 2 bytes is posted raw to AllZigbeeFragment (what 2) and
			// RoomFragment (what 6).
			if (len > 2) {

				Bundle b = new Bundle();
				byte[] allscan = new byte[len];
				System.arraycopy(bytes, 0, allscan, 0, len);
				b.putByteArray("allscan", allscan);
				Message msg = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
				msg.setData(b);
				msg.what = 2;
				AllZigbeeFragment.allZidbeeHandler.sendMessage(msg);

				Message msg1 = RoomFragment.mRoomHandler.obtainMessage();
				msg1.setData(b);
				msg1.what = 6;
				RoomFragment.mRoomHandler.sendMessage(msg1);

				if (re_data.equals("") || re_data.endsWith("")) {
					Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
					list.clear();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the bytes to each gateway without changing currnt_type or starting a reader.
	 */
	public static void send_data_zig_noreceive(final byte[] data) {
		pool.execute(new Thread() {
			public void run() {
				try {

					if (out != null && UdpClient.selected_device_list.size() > 0)
						for (int i = 0; i < out.size(); i++) {

							try {

								out.get(i).write(data);
								out.get(i).flush();

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns two uppercase hex digits per byte, or null for a null or empty array. Masking with
	 * 0xff stops sign extension: byte 0xA5 (-91) would otherwise give "ffffffa5", and with the
	 * mask gives "A5", while 0x07 is padded to "07".
	 */
	public static String getStringByBytes(byte[] bytes) {
		String str = null;
		if (bytes != null && bytes.length > 0) {

			StringBuilder sb = new StringBuilder(bytes.length);
			for (byte val : bytes) {
				String m = Integer.toHexString(val & 0xff);
				if (m.length() == 1) {
					m = "0" + m;
				}
				sb.append(m.toUpperCase());
			}

			str = sb.toString();
		}
		return str;
	}

	/**
	 * Encodes only the first length bytes, so length must not exceed bytes.length. It returns null
	 * for a null or empty array, and "" when length is 0 and the array is not empty.
	 */
	public static String getStringByBytes(byte[] bytes, int length) {
		String str = null;
		if (bytes != null && bytes.length > 0) {

			StringBuilder sb = new StringBuilder(bytes.length);
			for (int i = 0; i < length; i++) {

				byte val = bytes[i];
				String m = Integer.toHexString(val & 0xff);
				if (m.length() == 1) {
					m = "0" + m;
				}
				sb.append(m.toUpperCase());
			}

			str = sb.toString();
		}
		return str;
	}

	/**
	 * Closes outputs, then inputs, then sockets. Readers blocked on a closed stream get an
	 * IOException and release their claim. An exception from any close skips every later close.
	 */
	public static void socket_close() {
		try {
			if (out != null) {
				for (int i = 0; i < out.size(); i++) {
					out.get(i).close();
				}

				out = null;
			}
			if (mRe_map != null) {
				mRe_map.clear();

				out = null;
			}
			if (in != null) {
				for (int i = 0; i < in.size(); i++) {
					in.get(i).close();
				}
				in = null;
			}
			if (socket != null) {
				for (int i = 0; i < socket.size(); i++) {
					socket.get(i).close();
				}
				socket = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loop never ends, and it sleeps before each beat, so the first 0xFF byte goes out 30
	 * seconds after the call.
	 */
	public static void sendHeart_beat() {

		// every 30 seconds write a single 0xFF byte to each connected gateway
		pool_heart.execute(new Thread() {
			public void run() {

				while (true) {
					System.out.println("heart ;;;;;;:;>");
					SystemClock.sleep(30000L);

					// While out is null (after socket_close), the loop keeps running but writes
					// nothing until init installs new streams.
					if (out != null && UdpClient.selected_device_list.size() > 0)
						for (int i = 0; i < out.size(); i++) {
							try {

								byte[] heart = { (byte) 0xff };
								out.get(i).write(heart);
								out.get(i).flush();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

				}

			}
		});
	}

}
