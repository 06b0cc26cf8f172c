/*
 * Finds Wi-Fi modules and configures them by broadcasting AT-style text commands over UDP. All
 * state is static: one DatagramSocket ds bound to port 48899, a broadcast address built from the
 * phone's IP, one shared receive buffer, the latest reply in receive_str, and the volatile flag
 * that keeps receiver threads looping. Each operation opens a socket whose receiver thread runs
 * while flag is true, sends commands from a background thread with fixed sleeps, then clears flag
 * and closes the socket, which ends the blocked receive. Results go back to the UI as Handler
 * messages, and changeWiFI reads receive_str written by another thread's receiver.
 */
package com.lorralix.easyhome.client;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.fragment.NetWorkFragment;
import com.lorralix.easyhome.utils.PrintUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class UdpClient {
    /**
     * Distinct replies containing a comma, collected by recv_str during a scan; scan_device
     * replaces it with a new list at the start.
     */
    public static List<String> device_list = new ArrayList<String>();
    public static List<String> receive_list = new ArrayList<String>();
    /**
     * Backing array of receive_packet, shared by every receive; a datagram longer than 2048 bytes
     * is cut to fit.
     */
    static byte[] receive_str_byte = new byte[2048];
    public static DatagramPacket receive_packet;
    static String send_str;
    static byte[] send_str_byte;
    static DatagramPacket send_packet;
    static long time;
    /**
     * udp datagramsocket
     */
    public static DatagramSocket ds;
    public static boolean loop_flag = true;
    public static Context context;
    static byte[] send_data = Client.send_data;
    public static String receive_str;
    static String network_address;
    static InetAddress inetAddress;
    /**
     * Filled from device_list when the scan's receiver thread ends, without duplicates, before
     * MSG_SOCKET_CONNECTED is posted.
     */
    public static List<String> selected_device_list = new ArrayList<String>();
     /**
      * Volatile because background threads set it and receiver threads poll it; clearing it
      * together with socket_close is how every receive loop ends.
      */
     static volatile boolean flag = false;


    /**
     * init DatagramSocket
     */
    public static void initDatagramSocket() {
        // socket_close leaves ds null, so the check below always creates a fresh socket.
        socket_close();
        try {
            if (ds == null || !ds.isConnected()) {
                ds = new DatagramSocket(null);
                // A timeout of 0 makes receive block until a packet arrives or the socket is
                // closed.
                ds.setSoTimeout(0);
                // Reuse must be set before bind, so the socket is created unbound with a null
                // address and bound only after configuring.
                ds.setReuseAddress(true);
                ds.setBroadcast(true);
                ds.bind(new InetSocketAddress(CmdContents.UDP_DEFAULT_PORT));
            }

            String cur_address = HomeActivity.getIp();
            String[] cur_address_list = cur_address.split("\\.");

            network_address = cur_address_list[0] + "." + cur_address_list[1] + "." + cur_address_list[2] + ".255";

            System.out.println("upd 的ip  " + network_address);
            inetAddress = InetAddress.getByName(network_address);

            receive_packet = new DatagramPacket(receive_str_byte, receive_str_byte.length);
            // Set before the thread starts so its loop runs; scan_device later clears it to end
            // the scan.
            flag = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (flag) {


                        try {
                            // When scan_device closes the socket, the blocked receive throws, the
                            // exception is printed, and the loop then sees flag false and exits.
                            recv_str();
                            System.out.println(receive_str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                    // Runs once, after the scan ends, and reports whether any device replied.
                    if (UdpClient.device_list.size() > 0) {
                        System.out.println("   you  dong xi ");
                        for (int i = 0; i < device_list.size(); i++) {
                            if (!selected_device_list.contains(device_list.get(i))) {
                                selected_device_list.add(device_list.get(i));
                            }
                        }
                        HomeActivity.connectSocketHandler.sendEmptyMessage(CmdContents.MSG_SOCKET_CONNECTED);
                    } else {
                        PrintUtils.print("0000000000000000000");
                        HomeActivity.connectSocketHandler.sendEmptyMessage(CmdContents.MSG_SOCKET_UNCONNECTED);
                    }
                }
            }).start();
        } catch (Exception e) {


            System.out.println("eeeeeeeeeeeeeeee");
            HomeActivity.connectSocketHandler.sendEmptyMessage(CmdContents.MSG_SOCKET_UNCONNECTED);

            System.out.println("already used!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            e.printStackTrace();

        }

    }

    /**
     * send udp command to server
     *
     * @param str
     * @throws SocketTimeoutException
     * @throws Exception
     */
    public static void send_str(String str) throws SocketTimeoutException, Exception {
        // 不在日志中输出 WiFi 密码
        if (str.contains("KEY=")) {
            // Masks everything after "KEY=" so passwords stay out of the log:
            // "AT+WSKEY=WPA2PSK,AES,secret" is logged as "AT+WSKEY=***".
            System.out.println("udp send ----> " + str.substring(0, str.indexOf("KEY=") + 4) + "***");
        } else {
            System.out.println("udp send ----> " + str);
        }
        send_str = str;
        send_str_byte = send_str.getBytes();

        // Sent to the broadcast address chosen by the last init method; if ds is null or closed
        // the send throws, and callers catch every exception, so the command is just lost.
        send_packet = new DatagramPacket(send_str_byte, send_str_byte.length, inetAddress, CmdContents.UDP_DEFAULT_PORT);
        ds.send(send_packet);
    }

    /**
     * udp  receive str data parse
     *
     * @throws SocketTimeoutException
     * @throws Exception
     */
    public static void recv_str() throws SocketTimeoutException, Exception {

        if (ds != null) {
            ds.receive(receive_packet);
            receive_str = new String(receive_packet.getData(), receive_packet.getOffset(), receive_packet.getLength());
        }
        // A reply without a comma, such as the discovery string itself, is not counted as a
        // device.
        if (receive_str.contains(",")) {

            if (!device_list.contains(receive_str)) {
                device_list.add(receive_str);
            }
        }
    }


    /**
     * Same as recv_str but only stores the text; callers parse receive_str themselves.
     */
    public static void recv_str2() throws SocketTimeoutException, Exception {

        if (ds != null) {
            ds.receive(receive_packet);
            receive_str = new String(receive_packet.getData(), receive_packet.getOffset(), receive_packet.getLength());
        }
    }

    /**
     * Same socket setup as initDatagramSocket, but it does not set flag; callers must set it first
     * or the receiver thread exits at once. Each reply is passed to getwifi to collect scan
     * results.
     */
    public static void initDatagramSocket2() {
        socket_close();
        try {
            if (ds == null || !ds.isConnected()) {
                ds = new DatagramSocket(null);
                ds.setSoTimeout(0);
                ds.setReuseAddress(true);
                ds.setBroadcast(true);
                ds.bind(new InetSocketAddress(CmdContents.UDP_DEFAULT_PORT));
            }

            String cur_address = HomeActivity.getIp();
            String[] cur_address_list = cur_address.split("\\.");

            network_address = cur_address_list[0] + "." + cur_address_list[1] + "." + cur_address_list[2] + ".255";
            inetAddress = InetAddress.getByName(network_address);

            receive_packet = new DatagramPacket(receive_str_byte, receive_str_byte.length);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (flag) {
                        try {
                            recv_str2();
                            getwifi();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } catch (Exception e) {

            e.printStackTrace();
            System.out.println("$-->");
        }
    }

    /**
     * Like initDatagramSocket2, but with a 10-second receive timeout. A timeout clears isok, which
     * ends the busy-wait loops in changeWiFI, then sends AT+Z and closes the socket.
     */
    public static void initDatagramSocket3() {
        socket_close();
        try {
            if (ds == null || !ds.isConnected()) {
                ds = new DatagramSocket(null);
                ds.setSoTimeout(10000);
                ds.setReuseAddress(true);
                ds.setBroadcast(true);
                ds.bind(new InetSocketAddress(CmdContents.UDP_DEFAULT_PORT));
            }

            String cur_address = HomeActivity.getIp();
            String[] cur_address_list = cur_address.split("\\.");

            network_address = cur_address_list[0] + "." + cur_address_list[1] + "." + cur_address_list[2] + ".255";
            inetAddress = InetAddress.getByName(network_address);

            receive_packet = new DatagramPacket(receive_str_byte, receive_str_byte.length);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (flag) {
                        try {
                            recv_str2();
                            System.out.println(" changewifi ---------" + UdpClient.receive_str);
                            if (UdpClient.receive_str.contains("ok")) {
                                System.out.println(UdpClient.receive_str.length() + " changewifi************************  " + UdpClient.receive_str.getBytes().length);
                                System.out.print(" changewifi %%%% " + UdpClient.receive_str);
                            }
                        } catch (SocketTimeoutException e) {
                            isok = false;
                            sendAtZ();
                            System.out.println("$$$$$$$$$$$-->receive_str");
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("$$$$$$$$$$$-->");
        }
    }


    /**
     * when click search button scan device use this method
     */
    public static void scan_device() {
        flag = true;
        time = System.currentTimeMillis();
        System.out.println("scan_device" + time);
        device_list = new ArrayList<String>();
        selected_device_list = new ArrayList<String>();
        String ip = HomeActivity.getIp();
        if (ip.contains("0.0.0")) {
            HomeActivity.connectSocketHandler.sendEmptyMessage(CmdContents.MSG_SOCKET_UNCONNECTED);
            return;
        } else {

            new Thread() {
                @Override
                public void run() {
                    // Sends the discovery string 30 times back to back, then allows 3 seconds for
                    // replies. Clearing flag and closing the socket ends the receiver thread
                    // started by initDatagramSocket, which then reports the result.
                    for (int i = 0; i < 30; i++) {
                        send_str = CmdContents.CMD_HF;
                        try {
                            send_str(send_str);
                        } catch (SocketTimeoutException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    SystemClock.sleep(3000);
                    flag = false;
                    socket_close();
                }
            }.start();


        }
    }

    /**
     * Sequence: discovery string 30 times at 50 ms intervals, then "+ok" and AT+RELD three times
     * each. MSG_RESTORE_SUCCESS is posted whatever the module replied, and then the socket is
     * closed.
     */
    public static void restore(final Handler handler) {
        flag = true;
        new Thread() {
            @Override
            public void run() {
                sendHF();
                SystemClock.sleep(50);
                setCommond(1, CmdContents.CMD_OK, handler);
                SystemClock.sleep(50);
                setCommond(2, CmdContents.CMD_RELD, handler);
                handler.sendEmptyMessage(CmdContents.MSG_RESTORE_SUCCESS);
                flag = false;
                socket_close();
            }
        }.start();
    }

    /**
     * Opens its socket inside the worker thread, greets the module, sends AT+WSCAN three times,
     * then waits 4 seconds while getwifi fills NetWorkFragment.wifi_list. Success or failure
     * depends only on whether that list is non-empty when the socket closes.
     */
    public static void scanWifi(final Handler handler) {
        flag = true;
        NetWorkFragment.wifi_list.clear();
        new Thread() {
            @Override
            public void run() {
                initDatagramSocket2();
                sendHF();
                setCommond(1, CmdContents.CMD_OK, handler);
                SystemClock.sleep(50);
                for (int i = 0; i < 3; i++) {
                    try {
                        send_str(CmdContents.CMD_WSCAN);
                    } catch (SocketTimeoutException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SystemClock.sleep(50);
                }
                SystemClock.sleep(4000);
                flag = false;
                socket_close();
                if (NetWorkFragment.wifi_list.size() == 0) {
                    handler.sendEmptyMessage(CmdContents.MSG_WSCAN_FAIL);
                } else {
                    handler.sendEmptyMessage(CmdContents.MSG_WSCAN_SUCCESS);
                }
            }
        }.start();
    }

    /**
     * True while changeWiFI waits for a reply; cleared only by the receive timeout in
     * initDatagramSocket3, which ends those waits.
     */
    static volatile boolean isok = false;

    /**
     * Opens no socket and reads replies only through receive_str, so a socket and receiver thread
     * must already be running, for example from initDatagramSocket3. Sequence: discovery until a
     * comma reply is seen (none gives WIFI_NODEVICE), "+ok", then AT+WAP with the SSID if one is
     * given, then AT+WAKEY with the password if one is given. After each step it busy-waits for a
     * reply containing "+ok". Every outcome ends with AT+Z and WIFI_SUCCESS or WIFI_FAILED.
     */
    public static void changeWiFI(final Handler handler, final String ssid, final String pwd) {
        flag = true;
        isok = true;
        System.out.println("走啊走");
        new Thread() {
            @Override
            public void run() {
                receive_list = new ArrayList<String>();
                System.out.println("走啊走 init");
                for (int i = 0; i < 30; i++) {
                    send_str = CmdContents.CMD_HF;
                    try {
                        send_str(send_str);
                        // receive_str is whatever the receiver thread stored last, so only replies
                        // that arrive between sends are seen; duplicates are skipped.
                        if (UdpClient.receive_str.contains(",") && !receive_list.contains(UdpClient.receive_str)) {
                            receive_list.add(UdpClient.receive_str);
                        }
                        SystemClock.sleep(50);
                    } catch (SocketTimeoutException e) {
                        System.out.println("走啊走   hf chao超时");
                        e.printStackTrace();
                    } catch (Exception e) {
                        System.out.println("走啊走   hf error");
                        e.printStackTrace();
                    }
                }

                System.out.println("receive_list  = " + receive_list);

                if (receive_list.size() == 0) {
                    handler.sendEmptyMessage(CmdContents.WIFI_NODEVICE);
                    return;
                } else {
                    for (int i = 0; i < 3; i++) {
                        try {
                            send_str("+ok");
                            SystemClock.sleep(50);
                        } catch (Exception e) {
                            System.out.println("ccocmmman error");
                            e.printStackTrace();
                        }
                    }
                    receive_list.clear();
                    if (!TextUtils.isEmpty(ssid)) {
                        for (int j = 0; j < 3; j++) {
                            try {
                                send_str("AT+WAP=11BGN," + ssid + ",auto\r");
                                SystemClock.sleep(50);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Spins without sleeping until a reply containing "+ok" shows up, or until
                        // isok is cleared by a receive timeout.
                        while (isok) {
                            if (!receive_list.contains(UdpClient.receive_str) && UdpClient.receive_str.contains("+ok")) {
                                receive_list.add(UdpClient.receive_str);
                            }
                            if (receive_list.size() > 0) {
                                break;
                            }
                        }

                        if (!isok) {
                            sendAtZ();
                            handler.sendEmptyMessage(CmdContents.WIFI_FAILED);
                            return;
                        }


                        System.out.println("receive_list  +ok list= " + receive_list);
                        if (!TextUtils.isEmpty(pwd)) {
                            SystemClock.sleep(2000);
                            receive_list.clear();
                            // Clearing the last reply and waiting 2 seconds keeps the "+ok" from
                            // the SSID step from being taken as the answer to the key command.
                            UdpClient.receive_str = "";
                            for (int j = 0; j < 3; j++) {
                                try {
                                    send_str("AT+WAKEY=WPA2PSK,AES," + pwd + "\r");
                                    SystemClock.sleep(50);
                                } catch (final Exception e) {
                                }
                            }
                            while (isok) {
                                if (!receive_list.contains(UdpClient.receive_str) && UdpClient.receive_str.contains("+ok")) {
                                    receive_list.add(UdpClient.receive_str);
                                }
                                if (receive_list.size() > 0) {
                                    sendAtZ();
                                    handler.sendEmptyMessage(CmdContents.WIFI_SUCCESS);
                                    break;
                                }
                            }

                            if (!isok) {
                                sendAtZ();
                                handler.sendEmptyMessage(CmdContents.WIFI_FAILED);
                            }
                        } else {
                            System.out.println("&&&&&&&&&&&&&&");
                            sendAtZ();
                            handler.sendEmptyMessage(CmdContents.WIFI_SUCCESS);
                            return;
                        }
                    } else {
                        // With no SSID only the key is sent; with neither SSID nor password
                        // nothing more is sent, and no message is posted.
                        if (!TextUtils.isEmpty(pwd)) {
                            for (int j = 0; j < 3; j++) {
                                try {
                                    send_str("AT+WAKEY=WPA2PSK,AES," + pwd + "\r");
                                    SystemClock.sleep(50);
                                } catch (final Exception e) {
                                }
                            }
                            while (isok) {
                                if (!receive_list.contains(UdpClient.receive_str) && UdpClient.receive_str.contains("+ok")) {
                                    receive_list.add(UdpClient.receive_str);
                                }
                                if (receive_list.size() > 0) {
                                    sendAtZ();
                                    handler.sendEmptyMessage(CmdContents.WIFI_SUCCESS);
                                    break;
                                }
                            }

                            if (!isok) {
                                sendAtZ();
                                handler.sendEmptyMessage(CmdContents.WIFI_FAILED);
                            }
                        }

                    }
                }
            }
        }.start();
    }

    /**
     * Packets longer than 80 bytes are treated as a multi-line scan listing split on "\n\r";
     * shorter ones, except 1-byte packets, are treated as a single line. A line is kept when its
     * fourth comma field names a security type and its second is not empty. For example,
     * "1,Net,mac,WPA2PSK/AES,60" gives field 1 "Net" and field 3 "WPA2PSK/AES", which contains
     * "/", so the line is added once.
     */
    private static void getwifi() {
        String[] temp = null;
        String[] temp2 = null;
        if (receive_packet.getLength() > 80) {
            temp = receive_str.split("\n\r");
            for (int i = 0; i < temp.length; i++) {
                if (temp[i].contains(",")) {
                    temp2 = temp[i].split(",");
                    if (temp2.length >= 4) {
                        if (temp2[3].contains("/") || temp2[3].contains("WEP") || temp2[3].contains("NONE")) {
                            if (!TextUtils.isEmpty(temp2[1]) && !NetWorkFragment.wifi_list.contains(temp[i])) {
                                NetWorkFragment.wifi_list.add(temp[i]);
                            }
                        }
                    }
                }
            }
        } else if (receive_packet.getLength() != 1) {
            if (receive_str.contains(",")) {
                temp = receive_str.split(",");
                if (temp.length >= 4) {
                    if (temp[3].contains("/") || temp[3].contains("WEP") || temp[3].contains("NONE")) {
                        if (!TextUtils.isEmpty(temp[1]) && !NetWorkFragment.wifi_list.contains(receive_str)) {
                            NetWorkFragment.wifi_list.add(receive_str);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the discovery string 30 times at 50 ms intervals, about 1.5 seconds, so the module
     * answers before the commands that follow.
     */
    private static void sendHF() {
        for (int i = 0; i < 30; i++) {
            try {
                send_str(CmdContents.CMD_HF);
                SystemClock.sleep(50);
            } catch (Exception e) {
                System.out.println("hf error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the command three times at 50 ms intervals; the int and Handler arguments are never
     * read, and it always returns true.
     */
    private static boolean setCommond(int flag, String commond, Handler handler) {
        for (int j = 0; j < 3; j++) {
            try {
                send_str(commond);
                SystemClock.sleep(50);
            } catch (Exception e) {
                System.out.println("ccocmmman error");
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Sets the SSID, the key and station mode, then restarts with AT+Z, which uses the two-second
     * overload, so the whole sequence takes about 6.5 seconds. MSG_WIFI_CONNECT_SUCCESS is posted
     * without checking any reply.
     */
    public static void connectWifi(final String ssid, final String pwd, final String encryption, final Handler handler) {
        flag = true;
        new Thread() {
            @Override
            public void run() {
                initDatagramSocket2();
                setCommond(2, "AT+WSSSID=" + ssid + "\r", handler);
                setCommond(2, "AT+WSKEY=" + getEncryptionArg(encryption) + "," + pwd + "\r", handler);
                setCommond(2, CmdContents.CMD_WMODE_STA, handler);
                setCommond("AT+Z\r");
                flag = false;
                socket_close();
                handler.sendEmptyMessage(CmdContents.MSG_WIFI_CONNECT_SUCCESS);
            }
        }.start();
    }


    /**
     * Same three sends, but with 2 seconds between them, giving the module time to act on AT+Z.
     */
    private static void setCommond(String commond) {
        for (int j = 0; j < 3; j++) {
            try {
                send_str(commond);
                SystemClock.sleep(2000);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a scan security field into the auth,cipher pair for AT+WSKEY: "WPA2PSK/AES" gives
     * "WPA2PSK,AES" and "WPA1PSK/TKIP" gives "WPAPSK,TKIP". A value containing NONE or WEP maps
     * straight to an open mode, and a value with none of NONE, WEP or "/" gives an empty string.
     */
    private static String getEncryptionArg(String encryption) {
        String result = "";
        if (encryption.contains("NONE")) {
            result = "OPEN,NONE";
        } else if (encryption.contains("WEP")) {
            result = "OPEN,WEP-H";
        } else if (encryption.contains("/")) {
            String[] encryptionArg = encryption.split("/");
            // The contains checks go from most to least specific, because "WPA2PSK" also contains
            // "WPA2" and "WPA". A part that matches no check is kept as it is.
            if (encryptionArg[0].contains("WPA2PSK")) {
                encryptionArg[0] = "WPA2PSK";
            } else if (encryptionArg[0].contains("WPA1PSK")) {
                encryptionArg[0] = "WPAPSK";
            } else if (encryptionArg[0].contains("WPAPSK")) {
                encryptionArg[0] = "WPAPSK";
            } else if (encryptionArg[0].contains("WPAWPA2")) {
                encryptionArg[0] = "WPAWPA2";
            } else if (encryptionArg[0].contains("WPA1WPA2")) {
                encryptionArg[0] = "WPA1WPA2";
            } else if (encryptionArg[0].contains("WPA2")) {
                encryptionArg[0] = "WPA2";
            } else if (encryptionArg[0].contains("WPA1")) {
                encryptionArg[0] = "WPA";
            } else if (encryptionArg[0].contains("WPA")) {
                encryptionArg[0] = "WPA";
            } else if (encryptionArg[0].contains("SHARED")) {
                encryptionArg[0] = "SHARED";
            } else if (encryptionArg[0].contains("OPEN")) {
                encryptionArg[0] = "OPEN";
            }
            // Expects text after the slash; a value like "WPA2PSK/" splits into one element, so
            // reading index 1 throws.
            if (encryptionArg[1].contains("AES")) {
                encryptionArg[1] = "AES";
            } else if (encryptionArg[1].contains("TKIP")) {
                encryptionArg[1] = "TKIP";
            } else if (encryptionArg[1].contains("NONE")) {
                encryptionArg[1] = "NONE";
            }
            result = encryptionArg[0] + "," + encryptionArg[1];
        }
        return result;
    }


    /**
     * close udp socket
     */
    public static void socket_close() {

        if (ds != null) {

            // Closing makes a receive blocked on another thread throw, which is how receiver loops
            // wake up; nulling ds makes the next init method build a new socket.
            ds.close();
            ds = null;
        }
    }

    /**
     * Sends AT+Z five times at 50 ms intervals, then clears flag and closes the socket, ending the
     * receiver thread; later sends fail until a new socket is opened.
     */
    private static void sendAtZ() {
        for (int j = 0; j < 5; j++) {
            try {
                send_str("AT+Z\r");
                SystemClock.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        flag = false;
        socket_close();
    }

}
