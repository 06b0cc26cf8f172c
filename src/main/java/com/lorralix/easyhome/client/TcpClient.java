/*
 * Keeps one TCP connection on port 8899 to each entry of UdpClient.selected_device_list, in three
 * parallel static lists, and carries command bytes out and reply bytes back to UI handlers. init
 * connects, the send methods queue their writes on the single-thread pool so they reach the
 * sockets in call order, and many of them first call receive_zig, which starts one pool2 reader
 * per input stream. Each reader parses a chunk according to currnt_type, which the last send
 * method to run has set, and according to Constents.zigbee_enum or Constents.zwave_enum, then
 * posts results to fragment and activity handlers. Frame builders share the byte buffers held by
 * Client, so the buffer contents hold only between a fill and the write that follows it. Until
 * init has connected, the lists are empty and the send loops write nothing.
 */
package com.lorralix.easyhome.client;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.domain.ActivateInfo;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.fragment.AddZigbeeFragment;
import com.lorralix.easyhome.fragment.AddZwaveFragment;
import com.lorralix.easyhome.fragment.AllZigbeeFragment;
import com.lorralix.easyhome.fragment.BindFragment;
import com.lorralix.easyhome.fragment.BindZwaveFragment;
import com.lorralix.easyhome.fragment.HomeFragment;
import com.lorralix.easyhome.fragment.RoomFragment;
import com.lorralix.easyhome.fragment.SceneFragment;
import com.lorralix.easyhome.utils.HandleActivateData;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 封装了Tcp连接，断开连接，发送数据，接收数据等功能
 */
public class TcpClient {
    final static String TAG = "TcpClient";

    /**
     * Entry i is the socket of the i-th device that init connected; out and in hold that socket's
     * streams at the same index. Every send loop runs i over out.size(), and every reader runs j
     * over out.size() while it indexes socket and in, so the three lists must be rebuilt together,
     * as init and socket_close do.
     */
    static List<Socket> socket = new ArrayList<>();// 连接
    static List<OutputStream> out = new ArrayList<>(); // 发送流
    static List<InputStream> in = new ArrayList<>();// 接收流
    /**
     * Runs the endless heartbeat loop. With only one thread, a second sendHeart_beat call queues
     * behind the first loop, which never returns, so repeated calls never start a second
     * heartbeat.
     */
    static ExecutorService pool_heart = Executors.newSingleThreadExecutor();

    /**
     * Serial queue for every socket write except the heartbeat. Tasks run one at a time in
     * submission order, so frames from different calls never interleave on a stream. A task that
     * sleeps, such as send_data2, send_data_zigGroup or send_data_zwaveDelay, holds up every write
     * queued after it.
     */
    static ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Runs the reader tasks started by receive_zig. Each reader blocks in read for as long as its
     * connection lives, and a cached pool gives every submitted task its own thread, so a new task
     * is not queued behind those blocked readers.
     */
    static ExecutorService pool2 = Executors.newCachedThreadPool();

    /**
     * Single thread for receive_zwave, so a second call waits until the first has read every
     * stream to its end.
     */
    static ExecutorService pool_zwave = Executors.newSingleThreadExecutor();

    /**
     * Delegates to Client. The frame-building send methods set bytes 1 to 4 of the shared
     * send_data buffer, call this, and then write the buffer, so the frame on the wire is whatever
     * the buffer holds once this call returns.
     */
    public static void set_data(byte machine, byte[] data) {
        Client.set_data(machine, data);
    }

    /**
     * Timing helpers live in Client; the pauses inside this class call Thread.sleep or
     * SystemClock.sleep directly instead of these.
     */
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
     * Both fields are set once, at class initialisation, to the array objects Client holds at that
     * moment. As long as Client keeps those arrays, changes made through either name are seen
     * through both, and every method below that fills send_data shares that one buffer.
     */
    static byte[] send_data = Client.send_data;
    static byte[] send_data_zig = Client.send_data_zig;
    /**
     * Receive mode that the reader loop reads for each chunk: activate sets 2, send_data_zwave and
     * send_data_zwaveDelay set 1, and the zig senders set 0. Each of them writes it before
     * starting a reader, so the last send to run decides how later replies from every device are
     * parsed.
     */
    static int currnt_type = 0;
    /**
     * Chooses which half of InetAddress.toString() the readers use as the mRe_map key: true takes
     * the text after "/", false takes the text before it.
     */
    static boolean islocal = true;


    //连接服务器，初始化连接
    public static void init() {
        // Connecting blocks, so the work runs on its own thread and reports back through
        // HomeActivity.connectSocketHandler: what 262 once every listed device has connected, or
        // 257 as soon as any step throws.
        new Thread() {
            @Override
            public void run() {

                // Closes the previous sockets first. A read blocked on a socket fails once that
                // socket is closed, so old readers end and release their claims in reading;
                // without this step the old connections would stay open beside the new ones.
                socket_close();// 每次连接的时候，先进行清内存
                try {
                    // One empty list per connected host is added below. receive_zig and Task look
                    // these lists up by the host text of each socket's address, so the key must be
                    // the same literal text that the address prints.
                    mRe_map = new HashMap<String, ArrayList<String>>();
                    socket = new ArrayList<>();
                    out = new ArrayList<>();
                    in = new ArrayList<>();

                    for (int i = 0; i < UdpClient.selected_device_list.size(); i++) {
                        // Each entry is comma-separated text whose first field is the host; the
                        // other fields are not read here.
                        String socket_data[] = UdpClient.selected_device_list
                                .get(i).split(",");
                        // The socket joins the list before connect runs, so when connect throws,
                        // the list keeps it without matching streams, and the catch reports 257
                        // while earlier connections stay open.
                        socket.add(new Socket());
                        // Port 8899 is fixed. The timeout is Integer.MAX_VALUE milliseconds,
                        // 2147483647 ms or about 24.8 days, so in practice the call waits until
                        // the connection succeeds or fails.
                        socket.get(i).connect(new InetSocketAddress(
                                socket_data[0], 8899), Integer.MAX_VALUE);
                        if (socket != null && socket.get(i).isConnected()) {// 当建立了有效连接
                            {
                                System.out.println("" + socket_data[0]);
                                // The key is the host text exactly as listed. The readers later
                                // rebuild it from the socket's address, which matches only when
                                // that address prints the same text.
                                mRe_map.put(socket_data[0], new ArrayList<String>());
                                out.add(socket.get(i).getOutputStream());// 获取输出流
                                in.add(socket.get(i).getInputStream());// 获取输入流
                            }
                        }
                    }
                    HomeActivity.connectSocketHandler.sendEmptyMessage(262);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A thrown exception leaves the loop, so devices listed after the failing one
                    // are not attempted.
                    HomeActivity.connectSocketHandler.sendEmptyMessage(257);
                }
            }
        }.start();
    }


    /**
     * Writes the bytes unchanged, once, to each connected device on the pool thread. An
     * IOException on one device is printed, and the loop goes on to the next device.
     */
    public static void send_data(byte[] data) {
        pool.execute(new Thread() {
            public void run() {
                if (out != null && UdpClient.selected_device_list.size() > 0) {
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
            }
        });

    }

    /**
     * Sends the same bytes three times per device with a 100 ms pause after each write, one device
     * after another. With two devices the pool is busy for about 600 ms. An exception skips the
     * rest of that device's repeats but not the next device.
     */
    public static void send_data2(byte[] data) {
        pool.execute(new Thread() {
            public void run() {
                if (out != null && UdpClient.selected_device_list.size() > 0) {
                    for (int i = 0; i < out.size(); i++) {
                        try {
                            System.out.println("----> " + getStringByBytes(data));
                            out.get(i).write(data);
                            out.get(i).flush();
                            Thread.sleep(100);
                            out.get(i).write(data);
                            out.get(i).flush();
                            Thread.sleep(100);
                            out.get(i).write(data);
                            out.get(i).flush();
                            Thread.sleep(100);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends every frame of the list three times, 50 ms apart, and finishes one device before
     * starting the next. Four frames give 12 writes and about 600 ms of pool time per device. An
     * exception ends the list for that device only.
     */
    public static void send_data2(final List<byte[]> datas) {
        pool.execute(new Thread() {
            public void run() {
                if (out != null && UdpClient.selected_device_list.size() > 0) {
                    for (int i = 0; i < out.size(); i++) {
                        try {
                            for (byte[] data : datas) {
                                System.out.println(datas.size() + "  &&&----> " + getStringByBytes(data));
                                out.get(i).write(data);
                                out.get(i).flush();
                                Thread.sleep(50);
                                out.get(i).write(data);
                                out.get(i).flush();
                                Thread.sleep(50);
                                out.get(i).write(data);
                                out.get(i).flush();
                                Thread.sleep(50);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }


    /**
     * Builds a 12-byte command frame in a fresh array, apart from the shared send_data buffer.
     * Byte 0 is 0x55, bytes 1 to 3 come from RoomIdUtils.getRoomID, byte 4 is 1, byte 5 is the
     * machine, bytes 6 to 8 are the first three data bytes, byte 9 is a checksum, and bytes 10 and
     * 11 are 0xAA. data must hold at least three bytes, or the copy throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] getSend_data(int roomID, byte machine, byte[] data) {

        byte[] send_data = {0x55, 0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0xaa, (byte) 0xaa};
        final byte[] roomByte = RoomIdUtils.getRoomID(roomID);
        send_data[1] = roomByte[0];
        send_data[2] = roomByte[1];
        send_data[3] = roomByte[2];

        send_data[4] = 1;
        send_data[5] = machine;
        for (int i = 0; i < 3; i++) {
            send_data[i + 6] = data[i];
        }
        // The checksum is the sum of bytes 4 to 8 kept to eight bits, because byte addition wraps.
        // For machine 0x10 and data {2, 0x93, 0x20}: 1 + 0x10 + 2 + 0x93 + 0x20 = 198 = 0xC6,
        // which goes into byte 9.
        byte check = 0x00;
        for (int i = 4; i < 9; i++) {
            check += send_data[i];
        }
        send_data[9] = check;

        return send_data;
    }

    /**
     * Fills the shared send_data buffer for each device and writes it three times back to back
     * with no pause. All queued senders run one at a time on pool, so no other pool task runs
     * between one device's fill and its three writes.
     */
    public static void send_data(final int roomID, final byte machine, final byte[] data) {
        pool.execute(new Thread() {
            public void run() {
                try {
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            String socket_data[] = UdpClient.selected_device_list
                                    .get(i).split(",");
                            // The room bytes are recomputed for each device; the same roomID gives
                            // the same three bytes every time.
                            byte[] roomByte = RoomIdUtils.getRoomID(roomID);
                            send_data[1] = roomByte[0];
                            send_data[2] = roomByte[1];
                            send_data[3] = roomByte[2];
                            try {
                                send_data[4] = 1;
                                // set_data is the last step before the writes, so whatever it
                                // leaves in the buffer is what is sent.
                                TcpClient.set_data(machine, data);
                                System.out.println("----> " + TcpClient.getStringByBytes(send_data));
                                out.get(i).write(send_data);
                                out.get(i).flush();
                                out.get(i).write(send_data);
                                out.get(i).flush();
                                out.get(i).write(send_data);
                                out.get(i).flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Alternates two commands on one machine: data1, data2, data1, data2, data1, data2, with 100
     * ms between writes, which is about 500 ms per device on the pool. set_data refills the shared
     * buffer before each write, so each write carries the frame for the data just set.
     */
    public static void send_data(final int roomID, final byte machine, final byte[] data1, final byte[] data2) {
        pool.execute(new Thread() {
            public void run() {
                try {
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            String socket_data[] = UdpClient.selected_device_list
                                    .get(i).split(",");
                            byte[] roomByte = RoomIdUtils.getRoomID(roomID);
                            send_data[1] = roomByte[0];
                            send_data[2] = roomByte[1];
                            send_data[3] = roomByte[2];
                            try {
                                send_data[4] = 1;
                                TcpClient.set_data(machine, data1);
                                System.out.println("----> " + TcpClient.getStringByBytes(send_data));
                                out.get(i).write(send_data);
                                out.get(i).flush();

                                // Inside this anonymous Thread subclass, sleep resolves to the
                                // static Thread.sleep, so it pauses the pool thread and delays
                                // every write queued behind it.
                                sleep(100);
                                TcpClient.set_data(machine, data2);
                                System.out.println("----> " + TcpClient.getStringByBytes(send_data));
                                out.get(i).write(send_data);
                                out.get(i).flush();
                                sleep(100);
                                TcpClient.set_data(machine, data1);
                                out.get(i).write(send_data);
                                out.get(i).flush();
                                sleep(100);
                                TcpClient.set_data(machine, data2);
                                out.get(i).write(send_data);
                                out.get(i).flush();
                                sleep(100);
                                TcpClient.set_data(machine, data1);
                                out.get(i).write(send_data);
                                out.get(i).flush();
                                sleep(100);
                                TcpClient.set_data(machine, data2);
                                out.get(i).write(send_data);
                                out.get(i).flush();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sets mode 2 and starts a reader before queueing the write, so replies that arrive right
     * after the bytes go out are already parsed as activation data. The bytes are written to each
     * device unchanged.
     */
    public static void activate(final byte[] machine) {
        currnt_type = 2;
        receive_zig();
        pool.execute(new Thread() {
            public void run() {
                if (out != null && UdpClient.selected_device_list.size() > 0) {
                    for (int i = 0; i < out.size(); i++) {
                        try {
                            System.out.println("" + getStringByBytes(machine));
                            out.get(i).write(machine);
                            out.get(i).flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Maps a mode number to the middle data byte: 0 to 0x93, 1 to 0x95, 2 to 0x96, 3 to 0x94, 90
     * to 0x90 and 91 to 0x91, always with first byte 2 and last byte 0x20. Any other number sends
     * nothing. roomID is a byte widened to int, so values above 0x7F arrive negative.
     */
    public static void send_data_modle(byte roomID, byte machine, int modle) {

        switch (modle) {
            case 0:
                TcpClient.send_data(roomID, machine, new byte[]{2, (byte) 0x93, 0x20});
                break;
            case 1:
                TcpClient.send_data(roomID, machine, new byte[] {2, (byte) 0x95, 0x20});
                break;
            case 2:
                TcpClient.send_data(roomID, machine, new byte[] {2, (byte) 0x96, 0x20});
                break;
            case 3:
                TcpClient.send_data(roomID, machine, new byte[] {2, (byte) 0x94, 0x20});
                break;
            case 90:
                TcpClient.send_data(roomID, machine, new byte[] {2, (byte) 0x90, 0x20});
                break;
            case 91:
                TcpClient.send_data(roomID, machine, new byte[] {2, (byte) 0x91, 0x20});
                break;
            default:
                break;
        }

    }

    /**
     * Uses the same mapping as send_data_modle but returns the frame from getSend_data instead of
     * sending it. An unlisted mode still builds a frame, with middle byte 0, where send_data_modle
     * would send nothing.
     */
    public static byte[] get_data_modle(byte roomID, byte machine, int model) {
        byte[] by = {};
        byte type = 0;
        switch (model) {
            case 0:
                type = (byte) 0x93;
                break;
            case 1:
                type = (byte) 0x95;
                break;
            case 2:
                type = (byte) 0x96;
                break;
            case 3:
                type = (byte) 0x94;
                break;
            case 90:
                type = (byte) 0x90;
                break;
            case 91:
                type = (byte) 0x91;
                break;
            default:
                break;
        }
        by = new byte[]{2, type, 0x20};
        return getSend_data(roomID, machine, by);
    }


    /**
     * Splits an ARGB colour into its red, green and blue bytes and ignores alpha: 0xFF336699 gives
     * {0x33, 0x66, 0x99}, which send_rgbData sends as the data bytes.
     */
    public static void send_color(int roomID, int color, byte machine) {
        TcpClient.send_rgbData(roomID, machine, new byte[]{(byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color)});
    }

    /**
     * Fills the shared send_data buffer on the caller's thread and returns that same array, not a
     * copy, so a later fill by any send method changes the bytes the caller holds.
     */
    public static byte[] get_rgbData(int roomID, byte machine, byte[] data) {

        final byte[] roomByte = RoomIdUtils.getRoomID(roomID);
        send_data[1] = roomByte[0];
        send_data[2] = roomByte[1];
        send_data[3] = roomByte[2];
        // Colour frames carry 0xF2 in byte 4, where the plain command senders put 1.
        send_data[4] = (byte) 0xF2;
        TcpClient.set_data(machine, data);
        return send_data;
    }


    /**
     * Sends one colour frame per device, once, unlike send_data, which writes each frame three
     * times.
     */
    public static void send_rgbData(final int roomID, final byte machine, final byte[] data) {
        try {
            pool.execute(new Thread() {
                public void run() {
                    try {
                        if (out != null && UdpClient.selected_device_list.size() > 0) {
                            for (int i = 0; i < out.size(); i++) {
                                byte[] roomByte = RoomIdUtils.getRoomID(roomID);
                                send_data[1] = roomByte[0];
                                send_data[2] = roomByte[1];
                                send_data[3] = roomByte[2];
                                try {
                                    send_data[4] = (byte) 0xF2;
                                    TcpClient.set_data(machine, data);
                                    System.out.println("rgb " + " ----> " + TcpClient.getStringByBytes(send_data));
                                    out.get(i).write(send_data);
                                    out.get(i).flush();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        System.out.println("");
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches a failure to queue the task, which execute reports by throwing, for example
            // once the pool has been shut down.
            e.printStackTrace();
        }
    }

    /**
     * Sets three parts of Client's send_data_zig buffer through Client's setters, then writes that
     * buffer to each device. Mode 0 is set and a reader is started first, so replies go through
     * the zig branch of receive_zig.
     */
    public static void send_data_zig(byte type, byte[] id, byte[] key) {
        currnt_type = 0;
        receive_zig();

        pool.execute(new Thread() {
            public void run() {
                try {
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            try {
                                System.out.println("_--------------send tcp");
                                Client.set_zig_type(type);
                                Client.set_zig_id(id);
                                Client.set_data_zig(key);
                                out.get(i).write(send_data_zig);
                                out.get(i).flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Writes the given bytes unchanged to each device after switching to mode 0 and starting a
     * reader. A call with a single byte[] argument binds to this method rather than to the varargs
     * overload, because Java prefers a non-varargs match.
     */
    public static void send_data_zig(final byte[] key) {
        currnt_type = 0;
        receive_zig();
        pool.execute(new Thread() {
            public void run() {
                try {
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            try {
                                System.out.println(">>>send zig tcp  " + getStringByBytes(key));
                                out.get(i).write(key);
                                out.get(i).flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Limits sends to one per 200 ms, and the latest data wins. Say the last send was at t=1000
     * ms. A call at t=1050 finds 50 ms elapsed and schedules its data 150 ms later, near t=1200. A
     * call at t=1100 cancels that and schedules its own data 100 ms later, so only the second data
     * goes out, near t=1200. A call at t=1300 finds 200 ms elapsed and sends at once.
     */
    public static void send_zig_interval(final byte[] data) {

        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastTime;
        if (time >= intervalTime) {
            TcpClient.send_data_zig(data);
            lastTime = currentTime;
        } else {
            // Timer.cancel drops any send still pending, and a new Timer, with its own thread,
            // takes its place each time.
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel();
                timer = new Timer();
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TcpClient.send_data_zig(data);
                    // lastTime becomes the time of the call, not the time of the delayed send, so
                    // the next call is measured from the earlier moment and may go out sooner than
                    // 200 ms after this send.
                    lastTime = currentTime;
                }
            }, intervalTime - time);
        }
    }

    /**
     * Applies the same throttle to several frames at once, which send_data_zigs then sends 50 ms
     * apart. It shares timer and lastTime with send_zig_interval, so a later call to either method
     * cancels a pending send of either kind.
     */
    public static void send_zig_intervals(final byte[]... datas) {

        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastTime;
        if (time >= intervalTime) {
            TcpClient.send_data_zigs(datas);
            lastTime = currentTime;
        } else {
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel();
                timer = new Timer();
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    TcpClient.send_data_zigs(datas);
                    lastTime = currentTime;
                }
            }, intervalTime - time);
        }
    }

    static Timer timer;
    /**
     * Minimum gap, in milliseconds, between throttled sends, measured against lastTime.
     */
    static final long intervalTime = 200L;
    /**
     * Starting at 0 means the first throttled call sends at once, because the current time in
     * milliseconds is far beyond 200.
     */
    static long lastTime = 0L;

    /**
     * Writes each frame to a device with a 50 ms pause after each, one device after another. A
     * failing frame is printed, and the next frame is still tried. Three frames on two devices
     * hold the pool for about 300 ms.
     */
    public static void send_data_zigs(final byte[]... keys) {
        currnt_type = 0;
        receive_zig();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            for (byte[] key : keys) {
                                try {
                                    System.out.println(">>>send zig tcp  " + getStringByBytes(key));
                                    out.get(i).write(key);
                                    out.get(i).flush();
                                    Thread.sleep(50);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * For each device, writes key, waits 1500 ms, writes key2 and then waits 500 ms, so each
     * device holds the pool for about 2 seconds and other writes wait behind it.
     */
    public static void send_data_zigGroup(final byte[] key, final byte[] key2) {
        currnt_type = 0;
        receive_zig();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            try {
                                System.out.println(">>>send zig tcp  " + getStringByBytes(key));
                                out.get(i).write(key);
                                out.get(i).flush();
                                Thread.sleep(1500);
                                System.out.println(">>>send zig tcp  " + getStringByBytes(key2));
                                out.get(i).write(key2);
                                out.get(i).flush();
                                Thread.sleep(500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Works like send_data_zigs but waits 500 ms after each frame, so three frames on one device
     * take about 1.5 seconds of pool time. A call with a single byte[] argument goes to
     * send_data_zig(byte[]) instead.
     */
    public static void send_data_zig(final byte[]... keys) {
        currnt_type = 0;
        receive_zig();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            for (byte[] key : keys) {
                                try {
                                    System.out.println(">>>send zig tcp  " + getStringByBytes(key));
                                    out.get(i).write(key);
                                    out.get(i).flush();
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Per-host lists, keyed by the host text from init, in which readers collect the hex strings
     * of received data until a handler has been given the result and the list is cleared.
     */
    private static HashMap<String, ArrayList<String>> mRe_map;
    /**
     * Input streams that already have a reader. The synchronized set makes add atomic, so when
     * several receive_zig tasks race for the same stream, only one of them gets true from add.
     */
    static Set<InputStream> reading = Collections.synchronizedSet(new HashSet<InputStream>());// 已有读线程的接收流

    /**
     * Gives each input stream its own reader task. A task claims the first stream not yet in
     * reading, queues another receive_zig so the next stream gets a reader too, and then reads its
     * stream until it ends. With two streams, one call gives three tasks: one reads stream 0, one
     * reads stream 1, and the third finds both claimed and exits. A call made while the readers
     * are running adds one task that exits at once.
     */
    public static void receive_zig() {
        pool2.execute(new Runnable() {
            public void run() {
                // Each read returns at most 1050 bytes, and chunk edges follow whatever TCP
                // delivers rather than frame edges; the zig branch below rebuilds frames across
                // chunks.
                byte[] re_data = new byte[1050];// 接收数据
                InputStream claimed = null;
                try {
                    for (int j = 0; j < out.size(); j++) {
                        if (!reading.add(in.get(j))) {
                            continue;// 每个接收流只由一个线程读
                        }
                        claimed = in.get(j);
                        // Queued right after the claim and before the blocking read, because
                        // otherwise later streams would get no reader until this one ends.
                        receive_zig();// 其余的接收流由另一个线程读
                        // InetAddress.toString() gives "hostname/address", with nothing before the
                        // slash when the socket was opened from a literal address. Index 1 then
                        // yields the literal address text that init used as the mRe_map key; with
                        // islocal false, index 0 gives the hostname part.
                        String ip = socket.get(j).getInetAddress().toString();// 发送时也是获取改socket的地址
                        if (islocal) {
                            ip = ip.split("/")[1];// 远程地址
                        } else {
                            ip = ip.split("/")[0];
                        }
                        // This list is the host's entry in mRe_map itself, and it is cleared after
                        // each completed dispatch below.
                        ArrayList<String> mRe = mRe_map.get(ip);
                        int length = 0;
                        byte[] rest = new byte[0];// 上次读剩下不够一帧的字节
                        // read blocks until data arrives and returns -1 only when the device
                        // closes the connection; closing the socket locally makes it throw
                        // instead, which ends the task through the catch.
                        while ((length = in.get(j).read(re_data)) != -1) {

                            System.out.println("" + getStringByBytes(Arrays.copyOfRange(re_data, 0, length)));
                            System.out.println("当前的接受类型" + "  ------= " + currnt_type);
                            // Activation mode. A chunk whose first byte is 0x9A is added to the
                            // host's list and turned into an ActivateInfo. The info is stored in
                            // HomeActivity.activate and sent as what 260 together with the chunk's
                            // hex text, and the list is cleared after a 50 ms pause.
                            if (currnt_type == 2) {
                                byte[] re = Arrays.copyOfRange(re_data, 0, length);
                                if (getStringByBytes(re).startsWith("9A")) {
                                    mRe.add(getStringByBytes(re));
                                    ActivateInfo info = HandleActivateData.getActivate(mRe);
                                    Message message = HomeActivity.connectSocketHandler.obtainMessage();
                                    Bundle date = new Bundle();
                                    date.putSerializable("123456", info);
                                    date.putString("activessss", getStringByBytes(re));
                                    message.setData(date);
                                    message.what = 260;
                                    HomeActivity.activate = info;
                                    HomeActivity.connectSocketHandler.sendMessage(message);
                                    SystemClock.sleep(50);
                                    mRe.clear();
                                }
                            } else {
                                // In every other mode a 0x9A chunk is still taken as activation
                                // data: the result goes to HomeActivity.duanxian, and what 261 is
                                // sent.
                                byte[] re = Arrays.copyOfRange(re_data, 0, length);
                                if (getStringByBytes(re).startsWith("9A")) {
                                    // 开始判断指令
                                    mRe.add(getStringByBytes(re));
                                    HomeActivity.duanxian = HandleActivateData
                                            .getActivate(mRe);
                                    HomeActivity.connectSocketHandler.sendEmptyMessage(261);
                                    SystemClock.sleep(50);
                                    mRe.clear();

                                }
                            }
                            // The 0x9A tests above run first, so a 0x9A chunk can be parsed a
                            // second time below, according to its mode.
                            if (currnt_type == 1) {
                                getZwaveData(re_data, length, mRe);
                            } else if (currnt_type == 0) {
                                // While zigbee devices are being added, the raw chunk goes
                                // unparsed to AddZigbeeFragment as what 257; while scanning, it
                                // goes to AllZigbeeFragment as what 513. The frame splitting below
                                // runs only in the other zigbee states.
                                if (Constents.zigbee_enum == ZigbeeEnums.zigbee_add) {
                                    byte[] re = Arrays.copyOfRange(re_data, 0, length);
                                    Message msg = AddZigbeeFragment.addZidbeeHandler.obtainMessage();
                                    Bundle data = new Bundle();
                                    data.putSerializable("addzigbees", re);
                                    msg.what = 257;
                                    msg.setData(data);
                                    AddZigbeeFragment.addZidbeeHandler.sendMessage(msg);
                                } else if (Constents.zigbee_enum == ZigbeeEnums.zigbee_scan) {
                                    Bundle data2 = new Bundle();
                                    data2.putSerializable("allzigbees", Arrays.copyOfRange(re_data, 0, length));
                                    Message msg2 = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
                                    msg2.setData(data2);
                                    msg2.what = 513;
                                    AllZigbeeFragment.allZidbeeHandler.sendMessage(msg2);
                                } else {
                                    // Frames are 21 bytes. The leftover from the previous chunk
                                    // goes in front, then whole frames are cut off. A 50-byte
                                    // chunk with no leftover gives frames at bytes 0 to 20 and 21
                                    // to 41, plus 8 spare bytes. If the spare bytes start with
                                    // 0xA5 they are kept, and a following 13-byte chunk completes
                                    // one more 21-byte frame.
                                    byte[] re = ZwaveSendDataUtils.concatAll(rest, Arrays.copyOfRange(re_data, 0, length));
                                    while (re.length >= 21) {
                                        byte[] re2 = Arrays.copyOfRange(re, 0, 21);
                                        re = Arrays.copyOfRange(re, 21, re.length);
                                        System.out.println(mRe.size() + "" + getStringByBytes(re2));
                                        // A frame already in the list is not added again, so
                                        // repeats of one frame count once in what the handlers
                                        // receive.
                                        if (!mRe.contains(getStringByBytes(re2))) {
                                            mRe.add(getStringByBytes(re2));
                                        }
                                        SystemClock.sleep(1);
                                        String str = getStringByBytes(re2);
                                        // Hex characters 24 to 27 are bytes 12 and 13 of the
                                        // frame, and these two bytes choose the receiver below.
                                        String index = str.substring(24, 28);
                                        // For 052C, AllZigbeeFragment gets what 0 with a copy of
                                        // the collected frames plus the raw chunk, and
                                        // RoomFragment gets what 3 with the same bundle. The list
                                        // is cleared after 50 ms, and the copy keeps the sent list
                                        // intact when that happens.
                                        if (index.equals("052C")) {
                                            Message msg = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
                                            Bundle data = new Bundle();
                                            data.putSerializable("allzigbee", new ArrayList<String>(mRe));
                                            data.putSerializable("allzigbees", Arrays.copyOfRange(re_data, 0, length));
                                            msg.setData(data);
                                            msg.what = 0;
                                            AllZigbeeFragment.allZidbeeHandler.sendMessage(msg);

                                            RoomFragment fragment = new RoomFragment();
                                            Message msg1 = RoomFragment.mRoomHandler.obtainMessage();
                                            msg1.setData(data);
                                            msg1.what = 3;
                                            RoomFragment.mRoomHandler.sendMessage(msg1);
                                            SystemClock.sleep(50);
                                            System.out.println("clear");
                                            mRe.clear();
                                        }
                                        // For 0611 only the current frame's hex goes out, as what
                                        // 1 to AllZigbeeFragment and what 4 to RoomFragment, and
                                        // the collected list is then emptied.
                                        if (index.equals("0611")) {
                                            Message msg = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
                                            Bundle data = new Bundle();
                                            data.putString("0611", str);
                                            msg.setData(data);
                                            msg.what = 1;
                                            AllZigbeeFragment.allZidbeeHandler.sendMessage(msg);

                                            Message msg1 = RoomFragment.mRoomHandler.obtainMessage();
                                            msg1.setData(data);
                                            msg1.what = 4;
                                            RoomFragment.mRoomHandler.sendMessage(msg1);
                                            SystemClock.sleep(50);
                                            System.out.println("clear");

                                            mRe.clear();
                                        }
                                        // For 012C, AddZigbeeFragment gets the list object itself,
                                        // not a copy, under "addzigbee". what stays 0 because it
                                        // is never set, and the same list is cleared 50 ms later
                                        // on this thread.
                                        if (index.equals("012C")) {
                                            Message msg = AddZigbeeFragment.addZidbeeHandler.obtainMessage();
                                            Bundle data = new Bundle();
                                            data.putSerializable("addzigbee", mRe);
                                            msg.setData(data);
                                            AddZigbeeFragment.addZidbeeHandler.sendMessage(msg);
                                            SystemClock.sleep(50);
                                            mRe.clear();
                                        }
                                        // For 0311, BindFragment gets what 1 with this frame's hex
                                        // under "bind".
                                        if (index.equals("0311")) {
                                            Message msg1 = BindFragment.handler.obtainMessage();
                                            Bundle data = new Bundle();
                                            data.putString("bind", str);
                                            msg1.setData(data);
                                            msg1.what = 1;
                                            BindFragment.handler.sendMessage(msg1);
                                            SystemClock.sleep(50);
                                            mRe.clear();
                                        }
                                        if (re.length < 21) {
                                            break;
                                        }
                                    }
                                    // Only a leftover that begins with 0xA5 is carried into the
                                    // next chunk; any other partial data is dropped, so a frame is
                                    // rebuilt only when its first byte has arrived.
                                    rest = re.length > 0 && re[0] == (byte) 0xA5 ? re : new byte[0];// 只留下一帧的开头

                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Releases the claim however the task ends, so a later receive_zig can start a
                    // new reader for that stream. When nothing was claimed, claimed is null and
                    // removing it changes nothing.
                    reading.remove(claimed);
                }
            }
        });
    }

    /**
     * Switches to mode 1, so readers pass later chunks to getZwaveData, then starts a reader and
     * writes the bytes unchanged to each device.
     */
    public static void send_data_zwave(final byte[] key) {
        currnt_type = 1;
        receive_zig();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            try {
                                System.out.println(out.size() + ">>>send Zwave== " + " " + getStringByBytes(key));
                                out.get(i).write(key);
                                out.get(i).flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same as send_data_zwave, except that the pool thread first sleeps 500 ms, which delays this
     * write and every write queued after it.
     */
    public static void send_data_zwaveDelay(final byte[] key) {
        currnt_type = 1;
        receive_zig();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            try {
                                System.out.println(out.size() + ">>>send Zwave== " + " " + getStringByBytes(key));
                                out.get(i).write(key);
                                out.get(i).flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reads the streams one after another on pool_zwave, so stream 1 is read only after stream 0
     * ends. It passes every chunk to getZwaveData whatever currnt_type holds, and it does not
     * claim streams in reading.
     */
    public static void receive_zwave() {
        pool_zwave.execute(new Runnable() {
            @Override
            public void run() {
                byte[] re_data = new byte[1024];// 接收数据
                try {
                    for (int j = 0; j < out.size(); j++) {
                        String ip = socket.get(j).getInetAddress().toString();// 发送时也是获取改socket的地址
                        // substring(1) drops the first character, which is the "/" that
                        // InetAddress.toString puts before the address when no host name is held,
                        // so the key matches init's literal address.
                        ArrayList<String> mRe = mRe_map.get(ip.substring(1));
                        int length = 0;
                        while ((length = in.get(j).read(re_data)) != -1) {
                            getZwaveData(re_data, length, mRe);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Handles one Z-Wave chunk: it queues a reply byte, records the chunk's hex in the host list,
     * and then acts on Constents.zwave_enum. Several branches send a result to a fragment handler,
     * clear the list and set the state back to zwave_default. After that, later chunks fall
     * through to default until a caller sets a new state.
     */
    private static void getZwaveData(byte[] re_data, int length, ArrayList<String> mRe) {
        // A one-byte 0x06 is queued to every device for each chunk received. It goes through the
        // sender that neither changes currnt_type nor starts another reader.
        send_data_zig_noreceive(new byte[]{6});
        System.out.println("zwave=" + "receive  " + "  =>  " + getStringByBytes(re_data, length));
        if (!mRe.contains(getStringByBytes(re_data, length))) {
            mRe.add(getStringByBytes(re_data, length));
        }
        SystemClock.sleep(1);
        String str = getStringByBytes(re_data, length);
        switch (Constents.zwave_enum) {
            case zwave_add:
                // Any string that starts with "0119004A" also starts with "01", so this test
                // passes for every chunk whose first byte is 0x01. AddZwaveFragment then gets what
                // 0 with a copy of all the collected chunks.
                if (str.startsWith("0119004A") || str.startsWith("01")) {
                    System.out.println("zwave=" + " size()=> " + mRe.size());
                    Message msg = AddZwaveFragment.addZwaveHandler.obtainMessage();
                    Bundle data = new Bundle();
                    data.putSerializable("zwaveadd", new ArrayList<String>(mRe));
                    msg.setData(data);
                    msg.what = 0;
                    AddZwaveFragment.addZwaveHandler.sendMessage(msg);
                    SystemClock.sleep(50);
                    mRe.clear();
                    Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                }
                break;
            case zwave_scan:
                // Chunks longer than two bytes are forwarded raw to AllZigbeeFragment as what 2
                // and, when its handler exists, to RoomFragment as what 6. A chunk that ends in
                // 010401F1000B, which includes one equal to it, ends the scan.
                if (length > 2) {
                    Bundle data3 = new Bundle();
                    data3.putByteArray("allscan", Arrays.copyOfRange(re_data, 0, length));
                    Message msg3 = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
                    msg3.setData(data3);
                    msg3.what = 2;
                    AllZigbeeFragment.allZidbeeHandler.sendMessage(msg3);
                    if (RoomFragment.mRoomHandler != null) {
                        Message msg4 = RoomFragment.mRoomHandler.obtainMessage();
                        msg4.setData(data3);
                        msg4.what = 6;
                        RoomFragment.mRoomHandler.sendMessage(msg4);
                    }
                    if (str.equals("010401F1000B") || str.endsWith("010401F1000B")) {
                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                        mRe.clear();
                    }
                }
                break;
            case zwave_reset:
                // Hex characters 4 to 11 are bytes 2 to 5, and they are read only when the chunk
                // has at least seven bytes. For the chunk 01 05 00 3F 12 06 AB the slice is
                // "003F1206": it starts with 003F and ends with 06, so both handlers get reset 0.
                // A slice ending in 07 gives reset 1, and anything else leaves the state
                // unchanged.
                String str_rst = "";
                if (str.length() > 12) {
                    str_rst = str.substring(4, 12);
                }
                System.out.println("*********************reset*************  " + str_rst);
                if (str_rst.startsWith("003F")) {
                    if (str_rst.endsWith("06")) {
                        System.out.println("" + str_rst);
                        Bundle data = new Bundle();
                        data.putInt("reset", 0);
                        Message msg1 = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
                        msg1.setData(data);
                        msg1.what = 3;
                        AllZigbeeFragment.allZidbeeHandler.sendMessage(msg1);
                        Message msg = RoomFragment.mRoomHandler.obtainMessage();
                        msg.setData(data);
                        msg.what = 7;
                        RoomFragment.mRoomHandler.sendMessage(msg);
                        SystemClock.sleep(50);
                        mRe.clear();
                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                    } else if (str_rst.endsWith("07")) {
                        System.out.println("*********************reset" + "失败" + "*************  " + str_rst);
                        Bundle data = new Bundle();
                        data.putInt("reset", 1);
                        Message msg1 = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
                        msg1.setData(data);
                        msg1.what = 3;
                        AllZigbeeFragment.allZidbeeHandler.sendMessage(msg1);
                        Message msg = RoomFragment.mRoomHandler.obtainMessage();
                        msg.setData(data);
                        msg.what = 7;
                        RoomFragment.mRoomHandler.sendMessage(msg);
                        SystemClock.sleep(50);
                        mRe.clear();
                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                    }
                }
                break;
            // Needs more than 16 hex characters, that is, at least nine bytes. A result from
            // handleEveryforbind longer than six bytes sends what 1 with its byte 5 under
            // "isfaild". Then a chunk whose byte 7 is 0x85 is sent as what 0 with its hex and
            // bytes, and the bind ends.
            case zwave_bind:
                if (str.length() > 16) {
                    byte[] send_data_ = Arrays.copyOfRange(re_data, 0, length);
                    byte[] bindByte = HandleZwaveDataUtils.handleEveryforbind(send_data_);
                    if (bindByte != null && bindByte.length > 6) {
                        Message msg1 = BindZwaveFragment.handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putByte("isfaild", bindByte[5]);
                        msg1.setData(data);
                        msg1.what = 1;
                        BindZwaveFragment.handler.sendMessage(msg1);
                    }
                    System.out.println(send_data_.length + "   ********** bind*********  " + str);
                    if (str.substring(14, 16).equals("85")) {
                        Message msg1 = BindZwaveFragment.handler.obtainMessage();
                        Bundle data = new Bundle();
                        data.putString("zwave_bind", str);
                        byte[] bytes = new byte[length];
                        System.arraycopy(re_data, 0, bytes, 0, length);
                        data.putByteArray("zwave_bindbytes", bytes);
                        msg1.setData(data);
                        msg1.what = 0;
                        BindZwaveFragment.handler.sendMessage(msg1);
                        SystemClock.sleep(50);
                        mRe.clear();
                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                    } else if (length > 26 && str.contains("8503")) {
                        // Otherwise a chunk of more than 26 bytes whose hex text contains 8503
                        // goes to handleEvery. A non-null result is sent as what 0, and the bind
                        // ends either way.
                        byte[] source = Arrays.copyOfRange(re_data, 0, length);
                        System.out.println("*******bind  copyOfRange****  " + getStringByBytes(source));
                        if (source.length >= 4) {
                            byte[] bytes = HandleZwaveDataUtils.handleEvery(source);
                            System.out.println("handleEvery = " + (bytes == null));
                            Bundle data = new Bundle();
                            if (bytes != null) {
                                System.out.println("*******bind  copyOfRange****  " + getStringByBytes(source));
                                System.out.println("*******bind  handleEvery****  " + getStringByBytes(bytes));
                                Message msg1 = BindZwaveFragment.handler.obtainMessage();
                                data.putByteArray("zwave_bindbytes", bytes);
                                msg1.setData(data);
                                msg1.what = 0;
                                BindZwaveFragment.handler.sendMessage(msg1);
                            } else {
                                System.out.println("");
                            }
                            SystemClock.sleep(50);
                            mRe.clear();
                            Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                        }
                    }
                }
                break;
            // Walks the chunk token by token. 0x01 starts a block whose next byte says how many
            // bytes follow. 0x06 and 0x18 are single bytes that each send SceneFragment what 7
            // after 200 ms, with "00" or "18". Any other byte stops the walk. For 06 01 03 AA BB
            // CC 18, the walk sends "00", skips the five-byte block, then sends "18".
            case zwave_scene:
                byte[] re = Arrays.copyOfRange(re_data, 0, length);
                int pos = 0;
                while ( length > 0) {
                    Message msg1 = SceneFragment.mHandler.obtainMessage();
                    Bundle data = new Bundle();
                    int frist =(int) re[pos];
                    System.out.println("first="+frist);
                    switch (re[pos]) {
                        case 0x01:
                            // 0x01 帧：跳过类型、长度字节及其后的数据
                            if (length < 2) {
                                length = 0;
                                break;
                            }
                            // The count is read unsigned, so 0xFF means 255 bytes. A count that
                            // runs past the end drives length below zero, which ends the loop
                            // before pos is used again.
                            int num = re[pos + 1] & 0xff;
                            pos += num + 2;
                            length = length - num - 2;
                            break;
                        case 0x06:
                            pos += 1;
                            length -= 1;
                            data.putString("scene", "00");
                            msg1.setData(data);
                            msg1.what = 7;
                            SceneFragment.mHandler.sendMessageDelayed(msg1, 200);
                            break;
                        case 0x18:
                            pos += 1;
                            length -= 1;
                            data.putString("scene", "18");
                            msg1.setData(data);
                            msg1.what = 7;
                            SceneFragment.mHandler.sendMessageDelayed(msg1, 200);
                            break;
                        default:
                            length = 0;
                    }

                }
                mRe.clear();
                break;

            // Same walk as the scene case; here 0x06 sends HomeFragment what 6 and 0x18 sends what
            // 7, each after 200 ms.
            case zwave_allonoff:
                byte[] re2 = Arrays.copyOfRange(re_data, 0, length);
                int pos2 = 0;
                while ( length > 0) {
                    int frist =(int) re2[pos2];
                    System.out.println(pos2+ " onoff first="+frist);
                    switch (re2[pos2]) {
                        case 0x01:
                            // 0x01 帧：跳过类型、长度字节及其后的数据
                            if (length < 2) {
                                length = 0;
                                break;
                            }
                            int num = re2[pos2 + 1] & 0xff;
                            pos2 += num + 2;
                            length = length - num - 2;
                            break;
                        case 0x06:
                            pos2 += 1;
                            length -= 1;
                            HomeFragment.handler.sendEmptyMessageDelayed(6,200);
                            break;
                        case 0x18:
                            pos2 += 1;
                            length -= 1;
                            HomeFragment.handler.sendEmptyMessageDelayed(7,200);
                            break;
                        default:
                            length = 0;
                    }

                }
                mRe.clear();
                break;
            // Same walk again; here 0x06 sends RoomFragment what 257 and 0x18 sends what 258, each
            // after 200 ms.
            case zwave_onoff:
                byte[] re3 = Arrays.copyOfRange(re_data, 0, length);
                int pos3 = 0;
                while ( length > 0) {
                    int frist =(int) re3[pos3];
                    System.out.println(pos3+ " onoff first="+frist);
                    switch (re3[pos3]) {
                        case 0x01:
                            // 0x01 帧：跳过类型、长度字节及其后的数据
                            if (length < 2) {
                                length = 0;
                                break;
                            }
                            int num = re3[pos3 + 1] & 0xff;
                            pos3 += num + 2;
                            length = length - num - 2;
                            break;
                        case 0x06:
                            pos3 += 1;
                            length -= 1;
                            RoomFragment.mRoomHandler.sendEmptyMessageDelayed(257,200);
                            break;
                        case 0x18:
                            pos3 += 1;
                            length -= 1;
                            RoomFragment.mRoomHandler.sendEmptyMessageDelayed(258,200);
                            break;
                        default:
                            length = 0;
                    }

                }
                mRe.clear();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bytes unchanged to each device through the pool and leaves currnt_type and the
     * readers as they are, so getZwaveData can send from inside a reader without switching mode or
     * starting more readers.
     */
    public static void send_data_zig_noreceive(final byte[] key) {

        pool.execute(new Thread() {
            public void run() {
                try {
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            try {
                                out.get(i).write(key);
                                out.get(i).flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Turns bytes into uppercase hex, two characters per byte: {0x0A, 0xFF} gives "0AFF". Null or
     * empty input gives null.
     */
    public static String getStringByBytes(byte[] source) {
        if (source != null && source.length > 0) {
            StringBuilder str = new StringBuilder(source.length);
            for (int i = 0; i < source.length; i++) {

                String letter = Integer.toHexString(source[i] & 0xff);
                if (letter.length() == 1) {
                    letter = '0' + letter;
                }
                str.append(letter.toUpperCase());
            }
            return str.toString();
        }
        return null;
    }

    /**
     * Encodes only the first length bytes, as the readers need after a partial read. A length
     * beyond the array throws, and an empty array gives null even for length 0.
     */
    public static String getStringByBytes(byte[] source, int length) {
        if (source != null && source.length > 0) {
            StringBuilder str = new StringBuilder(source.length);
            for (int i = 0; i < length; i++) {

                String letter = Integer.toHexString(source[i] & 0xff);
                if (letter.length() == 1) {
                    letter = '0' + letter;
                }
                str.append(letter.toUpperCase());
            }
            return str.toString();
        }
        return null;
    }

    /**
     * Closes the output streams, the input streams and the sockets, in that order, and empties
     * their lists and mRe_map. One try covers everything, so an exception from any close skips the
     * steps after it and is only printed.
     */
    public static void socket_close() {
        try {
            if (out != null) {
                for (int i = 0; i < out.size(); i++) {
                    out.get(i).close();
                }
                out.clear();
            }
            if (mRe_map != null) {
                mRe_map.clear();
                out.clear();
            }
            if (in != null) {
                for (int i = 0; i < in.size(); i++) {
                    in.get(i).close();
                }
                in.clear();
            }

            if (socket != null) {

                for (int i = 0; i < socket.size(); i++) {
                    socket.get(i).close();
                }
                socket.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the single byte 0xFF to each device every 30 seconds, forever, on pool_heart. The
     * wait comes first, so the first byte goes out 30 s after the call. These writes bypass pool,
     * so one can land between two writes of a pool task.
     */
    public static void sendHeart_beat() {
        pool_heart.execute(new Thread() {
            @Override
            public void run() {
                while (true) {
                    System.out.println("heart ;;;;;;:;>");
                    SystemClock.sleep(30000);
                    if (out != null && UdpClient.selected_device_list.size() > 0) {
                        for (int i = 0; i < out.size(); i++) {
                            try {
                                byte[] key = new byte[]{(byte) 0xff};
                                out.get(i).write(key);
                                out.get(i).flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
            }


        });

    }


    /**
     * Reads all streams on whichever thread runs it, and stream j+1 is read only after stream j
     * ends. It works on a clone of the host list, so clearing affects only its own copy. Unlike
     * receive_zig, it keeps no leftover bytes between chunks, so a frame split across two reads is
     * not rebuilt.
     */
    static class Task implements Runnable {

        @Override
        public void run() {
            byte[] re_data = new byte[1050];// 接收数据
            try {
                for (int j = 0; j < out.size(); j++) {
                    String ip = socket.get(j).getInetAddress().toString();// 发送时也是获取改socket的地址
                    System.out.println("" + ip);
                    System.out.println("" + ip.split("/")[0]);
                    if (islocal) {
                        ip = ip.split("/")[1];// 远程地址
                    } else {
                        ip = ip.split("/")[0];
                    }
                    // clone makes a shallow copy of the list in mRe_map, so the strings added here
                    // never reach the map's own list.
                    ArrayList<String> mRe = (ArrayList<String>) mRe_map.get(ip).clone();
                    System.out.println("");
                    System.out.println(mRe == null);
                    System.out.println("");
                    int length = 0;
                    while ((length = in.get(j).read(re_data)) != -1) {
                        System.out.println("当前的接受类型" + "  ------= " + currnt_type);
                        if (currnt_type == 2) {
                            byte[] re = Arrays.copyOfRange(re_data, 0, length);
                            System.out.println("" + getStringByBytes(re));
                            if (getStringByBytes(re).startsWith("")) {
                                mRe.add(getStringByBytes(re));
                                ActivateInfo info = HandleActivateData.getActivate(mRe);
                                Message message = HomeActivity.connectSocketHandler.obtainMessage();
                                Bundle date = new Bundle();
                                date.putSerializable("123456", info);
                                date.putString("activessss", getStringByBytes(re));
                                message.setData(date);
                                message.what = 260;
                                HomeActivity.activate = info;
                                HomeActivity.connectSocketHandler.sendMessage(message);
                                SystemClock.sleep(50);
                                mRe.clear();
                            }
                        } else {
                            byte[] re = Arrays.copyOfRange(re_data, 0, length);
                            System.out.println("" + getStringByBytes(re));
                            if (getStringByBytes(re).startsWith("")) {
                                // 开始判断指令
                                mRe.add(getStringByBytes(re));
                                HomeActivity.duanxian = HandleActivateData
                                        .getActivate(mRe);
                                HomeActivity.connectSocketHandler.sendEmptyMessage(261);
                                SystemClock.sleep(50);
                                mRe.clear();

                            }
                        }
                        if (currnt_type == 1) {
                            getZwaveData(re_data, length, mRe);
                        } else if (currnt_type == 0) {
                            byte[] re = Arrays.copyOfRange(re_data, 0, length);
                            System.out.println("" + re.length);
                            // Cuts 21-byte frames from this chunk alone; any final remainder
                            // shorter than 21 bytes is dropped.
                            while (re.length >= 21) {
                                byte[] re2 = Arrays.copyOfRange(re, 0, 21);
                                re = Arrays.copyOfRange(re, 21, re.length);
                                System.out.println("*****************************   ------= " + re.length);
                                System.out.println(mRe.size() + "" + getStringByBytes(re2));
                                if (!mRe.contains(getStringByBytes(re2))) {
                                    mRe.add(getStringByBytes(re2));
                                }
                                SystemClock.sleep(1);
                                String str = getStringByBytes(re2);
                                String index = str.substring(24, 28);
                                if (index.equals("")) {
                                    Message msg = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
                                    Bundle data = new Bundle();
                                    data.putSerializable("allzigbee", mRe);
                                    msg.setData(data);
                                    msg.what = 0;
                                    AllZigbeeFragment.allZidbeeHandler.sendMessage(msg);
                                    RoomFragment fragment = new RoomFragment();
                                    Message msg1 = RoomFragment.mRoomHandler.obtainMessage();
                                    msg1.setData(data);
                                    msg1.what = 3;

                                    RoomFragment.mRoomHandler.sendMessage(msg1);
                                    SystemClock.sleep(50);
                                    System.out.println("clear");
                                    mRe.clear();
                                }
                                if (index.equals("0611")) {
                                    Message msg = AllZigbeeFragment.allZidbeeHandler.obtainMessage();
                                    Bundle data = new Bundle();
                                    data.putString("0611", str);
                                    msg.setData(data);
                                    msg.what = 1;

                                    AllZigbeeFragment.allZidbeeHandler.sendMessage(msg);

                                    Message msg1 = RoomFragment.mRoomHandler.obtainMessage();
                                    msg1.setData(data);
                                    msg1.what = 4;
                                    RoomFragment.mRoomHandler.sendMessage(msg1);
                                    SystemClock.sleep(50);
                                    System.out.println("clear");

                                    mRe.clear();
                                }
                                if (index.equals("")) {
                                    Message msg = AddZigbeeFragment.addZidbeeHandler.obtainMessage();
                                    Bundle data = new Bundle();
                                    data.putSerializable("", mRe);
                                    msg.setData(data);
                                    AddZigbeeFragment.addZidbeeHandler.sendMessage(msg);
                                    SystemClock.sleep(50);
                                    mRe.clear();
                                }
                                if (index.equals("0311")) {
                                    Message msg1 = BindFragment.handler.obtainMessage();
                                    Bundle data = new Bundle();
                                    data.putString("bind", str);
                                    msg1.setData(data);
                                    msg1.what = 1;
                                    BindFragment.handler.sendMessage(msg1);
                                    SystemClock.sleep(50);
                                    mRe.clear();
                                }
                                if (re.length < 21) {
                                    break;
                                }
                            }

                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
