/*
 * Constants shared by the client classes: AT-style command text sent as UDP strings, port numbers,
 * sleep lengths in milliseconds and the integer what codes posted to Android Handlers to report
 * results. Nothing here is computed, so changing a value directly changes what is sent, where it
 * goes or how long callers wait.
 */
package com.lorralix.easyhome.client;

public class CmdContents {

    public static final int dorf = 1537;
    public static final String SERIAL_NO = "0000";
    public static final int FACTORY_ID = 1;

    public static final String LOCAL_KEY = "0123456789abcdef";

    /**
     * UdpClient sends CMD_OK after discovery and checks replies for the same "+ok" text, written
     * there as a literal.
     */
    public static final String RECV_MARK = "+ok";
    public static final String CMD_Z = "AT+Z\r";
    public static final String CMD_Q = "AT+Q\r";
    public static final String CMD_OK = "+ok";
    public static final String CMD_RELD = "AT+RELD\r";

    /**
     * Broadcast repeatedly as the discovery string; UdpClient counts any reply that contains a
     * comma as a device.
     */
    public static final String CMD_HF = "HF-A11ASSISTHREAD";

    public static final String CMD_WMODE_STA = "AT+WMODE=STA\r";


    public static final String CMD_WSCAN = "AT+WSCAN\r";

    public static final int UDP_DATA_SEND_PORT = 8899;

    public static final int TCP_TIME_OUT = 3000;
    /**
     * UdpClient uses this port both to bind its socket and as the destination of every broadcast.
     */
    public static final int UDP_DEFAULT_PORT = 48899;

    public static final int TCP_SEND_PORT = 8899;
    public static final int TCP_SEND_REMOTEPORT = 58899;
    /**
     * The DELAY values are milliseconds passed to Thread.sleep by Client.delay_time;
     * DELAY_HEARTBEAT_TIME, 120000, is two minutes.
     */
    public static final int DELAY_TIME = 30;
    public static final int DELAY_BETWEEN_TIME = 150;


    public static final int DELAY_HEARTBEAT_TIME = 120000;

    /**
     * Handler what codes; receivers tell results apart only by value, so the codes must stay
     * distinct.
     */
    public static final int MSG_FAIL = 0;
    public static final int MSG_SOCKET_CONNECTED = 0x100;
    public static final int MSG_SOCKET_UNCONNECTED = 0x101;
    public static final int MSG_TCPINIT_SUCCESS = 0x102;
    public static final int MSG_TCPINIT_FAILED = 0x103;
    public static final int MSG_ACTIVE = 0x104;
    public static final int MSG_REMOTETCPCLOSE = 0x105;
    public static final int MSG_SOCKET_TCPCONNECTED = 0x106;
    public static final int MSG_LOAD_OVER = 0x107;
    public static final int MSG_WIFI_CONNECT_SUCCESS = 0x402;
    public static final int MSG_WIFI_CONNECT_FAIL = 0x403;

    /**
     * Outcomes posted by UdpClient.changeWiFI: no device answered, the module accepted the
     * settings, or a wait was ended by a timeout.
     */
    public static final int WIFI_NODEVICE = 0x700;
    public static final int WIFI_SUCCESS = 0x701;
    public static final int WIFI_FAILED = 0x702;


    public static final int MSG_WSCAN_SUCCESS = 0x301;
    public static final int MSG_WSCAN_FAIL = 0x302;

    public static final int MSG_RESTORE_SUCCESS = 0x501;

    public static final int UDP_HF_SOTIMEOUT = Integer.MAX_VALUE;

}
