/*
 * Runs a Zigbee device scan through the gateway and lets the user keep or drop each device it
 * finds. initData starts a timer that sends the scan command every 8 seconds. Raw replies reach
 * addZidbeeHandler as message 257 and go to HandleZigbeeDataUtils2 for parsing. Parsed devices
 * come back as message 258, and each new node id is appended to mData, which MyAdapter shows. On
 * back, doback stops the scan, saves the selected devices as lamps on a worker thread and sends a
 * command to each unselected one, then message OVER pops the fragment.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.bean.ZigbeeReceiveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils2;
import com.lorralix.easyhome.view.AddzigbeeSlidingRemoveView;
import com.lorralix.easyhome.view.MyHomeListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddZigbeeFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private MyHomeListView mLv_add;
    private ZigbeeData mZigbeeData;
    private ImageView mIv_back;
    static MyAdapter mAdapter;
    private ProgressDialog mProgressDialog;
    /**
     * Message code posted when the save work finishes, or at once when nothing was found; the
     * handler then hides the progress and leaves this screen.
     */
    private static final int OVER = 10000;
    /**
     * Devices shown in the list, in arrival order. It is static, so every instance shares it, and
     * it is null until initdatas runs, which makes getCount return 0.
     */
    static ArrayList<ZigbeeReceiveInfo> mData;
    /**
     * Node ids already in mData, as decimal strings, kept only to reject duplicates.
     */
    static ArrayList<String> mNodeid;
    /**
     * Static, so a new instance can cancel a timer left running by an earlier one (see initData).
     */
    private static Timer mTimer;
    private ImageView mIv_addinfo;
    /**
     * One worker thread, so save jobs from repeated backs run one after another, never in
     * parallel.
     */
    static ExecutorService pool = Executors.newSingleThreadExecutor();
    /**
     * Filled by doback from each device's isSelected flag and read later by the save job on the
     * pool thread.
     */
    static ArrayList<ZigbeeReceiveInfo> selected;
    static ArrayList<ZigbeeReceiveInfo> unSelected;

    /**
     * Built when the class is first initialised and bound to the main looper of
     * BaseFragment.context, so that field must already be set at that time; every branch below
     * runs on the main thread.
     */
    public static Handler addZidbeeHandler = new Handler(context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 257: raw scan bytes from the gateway
            if (msg.what == 257) {
                System.out.println(" \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
                Bundle data = msg.getData();
                byte[] bytes = (byte[]) data.getSerializable("addzigbees");

                System.out.println("zigbee\ufffd\u01fa\ufffd--->" + getStringByBytes(bytes));

                HandleZigbeeDataUtils2.handleEveryAddZigbeeReceive(bytes, addZidbeeHandler);
            } else if (msg.what == 258) {
                // 258: a parsed new device
                System.out.println(" \ufffd\ufffd\ufffd\ufffd\ufffd\u0279\ufffd \ufffd\u0538\ufffd");
                Bundle data = msg.getData();
                ZigbeeReceiveInfo zigbeeinfo = (ZigbeeReceiveInfo) data.getSerializable("zigbee_new");
                // Messages that arrive before initdatas has created the lists are dropped. A node
                // is added only once: if node 5 arrives twice, 5 is already in mNodeid and the
                // second copy is ignored.
                if (mData != null) {
                    String nodeid = zigbeeinfo.getNodeid() + "";
                    if (!mNodeid.contains(nodeid)) {
                        mNodeid.add(nodeid);
                        mData.add(zigbeeinfo);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (msg.what == OVER) {
                // Ends the save by hiding the progress that doback showed, then leaves this
                // screen.
                HomeActivity.dismiss();
                homeActivity.getSupportFragmentManager().popBackStack();
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.out.println("oncreate");
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts a fresh scan with new empty lists, and resets the parser's shared addZigebee list and
     * temp byte buffer so nothing from an earlier scan carries over.
     */
    private void initdatas() {
        mData = new ArrayList<>();
        mNodeid = new ArrayList<>();
        HandleZigbeeDataUtils2.addZigebee.clear();
        HandleZigbeeDataUtils2.temp = new byte[0];
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onresume");
    }

    @Override
    public View initView() {
        mView = View.inflate(context, R.layout.fragment_addzigbee, null);
        return mView;
    }

    @Override
    public void initData() {

        // A static timer still set here belongs to an earlier scan; it is cancelled so that two
        // scan loops never send at the same time.
        if (mTimer == null) {
            System.out.println("~~~~ kong  kkkkkk");
        } else {
            System.out.println("~~~~ nunubububu  kkkkkk");
            mTimer.cancel();
            mTimer = null;
        }

        initdatas();
        mZigbeeData = new ZigbeeData();
        mTimer = new Timer();
        // The first scan goes out at once and then every 8000 ms until the timer is cancelled.
        // Each tick also puts Constents.zigbee_enum back into add mode, which back() resets.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                System.out.println("init date and send scan");
                byte[] addDATA = mZigbeeData.getScanAndAddData();
                Constents.zigbee_enum = ZigbeeEnums.zigbee_add;
                TcpClient.send_data_zig(addDATA);
            }
        }, 0, 8000);
        // Closing the dialog cancels the repeating scan and replaces it with a one-shot timer that
        // sends the stop-scan command 12 seconds later, so scanning continues until then.
        mProgressDialog = new ProgressDialog(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mProgressDialog.dismiss();
                mTimer.cancel();
                mTimer = null;
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        System.out.println("exit -->\ufffd\u8c78\ufffd\u02f3\ufffd\ufffd\ufffd\ufffd\ufffd\u0123\u02bd");
                        TcpClient.send_data_zig(mZigbeeData.getStopScanData());
                    }
                }, 12 * 1000);

            }
        });
        mProgressDialog.show(getFragmentManager(), "");
    }

    @Override
    public void initEvent() {
        super.initEvent();
        init();
        initEvents();
    }

    private void init() {
        mLv_add = (MyHomeListView) mView.findViewById(R.id.addz_lv_lamps);
        mIv_back = (ImageView) mView.findViewById(R.id.addz_iv_back);
        mIv_addinfo = (ImageView) mView.findViewById(R.id.addz_iv_info);

    }

    private void initEvents() {
        mIv_addinfo.setOnClickListener(this);
        mIv_back.setOnClickListener(this);
        // The adapter is created only here and reads the static mData directly, so handler updates
        // show up through notifyDataSetChanged.
        mAdapter = new MyAdapter();
        mLv_add.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has an action; the info icon is registered as well but falls through
        // to default.
        switch (v.getId()) {
            case R.id.addz_iv_back:
                back();
                break;

            default:
                break;
        }
    }

    private void doback() {
        System.out.println("back ####");
        // Stops the scan first, then pauses this thread for 50 ms before the list is split and the
        // saves start.
        TcpClient.send_data_zig(mZigbeeData.getStopScanData());
        SystemClock.sleep(50);
        // When nothing was found, OVER is sent at once and no worker job is queued.
        if (null != mData && mData.size() != 0) {
            selected = new ArrayList<>();
            unSelected = new ArrayList<>();
            // Splits devices by the flag toggled in the row click handler, so rows that were never
            // tapped count as unselected.
            for (ZigbeeReceiveInfo zigbeeReceiveInfo : mData) {
                if (zigbeeReceiveInfo.isSelected()) {
                    selected.add(zigbeeReceiveInfo);
                } else {
                    unSelected.add(zigbeeReceiveInfo);
                }
            }
            HomeActivity.show();
            // Database inserts and the commands, paced 500 ms apart, run on the single pool
            // thread. OVER is posted only after both loops finish, so the screen is popped after
            // every send.
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    if (selected.size() != 0) {
                        LampsDao lampsDao = new LampsDao(context);
                        for (ZigbeeReceiveInfo zigbeeReceiveInfo : selected) {
                            // Each selected device becomes a LampsInfo in the current room, with
                            // its red channel set to -1 and its status on, before it is inserted.
                            LampsInfo lampsInfo = HandleZigbeeDataUtils2.getInfo(zigbeeReceiveInfo);
                            lampsInfo.setRoom_id(Constents.currentRoomId);
                            lampsInfo.setLamp_rgbw_r(-1);
                            lampsInfo.setLamp_status(true);
                            lampsDao.insert(lampsInfo);
                            // Only types below 10 are also joined to the current room's group, and
                            // each send is followed by a 500 ms pause so the commands go out one
                            // at a time.
                            if (lampsInfo.getLamp_rf_type() < 10) {
                                TcpClient.send_data_zig(ZigbeeData.getAddGroupID(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId));
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (unSelected.size() != 0) {
                        for (ZigbeeReceiveInfo zigbeeReceiveInfo : unSelected) {
                            // Builds one command for each unselected node, addressed by its node
                            // id.
                            int nodeid = zigbeeReceiveInfo.getNodeid();
                            ZigbeeData zigbeeData = new ZigbeeData();
                            zigbeeData.setSerial_number((byte) Constents.currentSerial_number);
                            zigbeeData.setSource_id1((byte) 0);
                            zigbeeData.setSource_id2((byte) 0);
                            zigbeeData.setSource_id3((byte) 0);
                            zigbeeData.setMode((byte) 1);
                            zigbeeData.setTarget_id1((byte) 0);
                            // The node id is split into a high byte and a low byte: 0x1A2B gives
                            // target_id2 0x1A and target_id3 0x2B, and any bits above 16 are
                            // dropped.
                            zigbeeData.setTarget_id2((byte) (nodeid >> 8 & 0xff));
                            zigbeeData.setTarget_id3((byte) (nodeid & 0xff));
                            zigbeeData.setOrder_groupid((byte) 0);
                            zigbeeData.setOrder1((byte) 0);
                            zigbeeData.setOrder2((byte) 2);
                            zigbeeData.setOrder_markid((byte) 0x11);
                            zigbeeData.setParameter1((byte) 0);
                            zigbeeData.setParameter2((byte) 0);
                            zigbeeData.setParameter3((byte) 0);
                            zigbeeData.setParameter4((byte) 0);
                            zigbeeData.setParameter5((byte) 0);
                            TcpClient.send_data_zig(zigbeeData.getData());
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Posted from the pool thread; the handler carries the finish back onto the
                    // main thread.
                    addZidbeeHandler.sendEmptyMessage(OVER);
                }
            });
        } else {
            addZidbeeHandler.sendEmptyMessage(OVER);
        }
    }

    /**
     * Caches a row's child views so getView looks them up only once per inflated row.
     */
    class Holder {
        TextView tv_lampname, tv_name;
        ImageView iv_pic, iv_select;
        TextView tv_check;

    }

    // Rows for the devices found by the scan
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // getItem and getItemId below return fixed placeholders, so rows are read from mData
            // by position instead.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Holder holder;
            if (null == convertView) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.item_addzigbee, null);
                holder.tv_lampname = (TextView) convertView.findViewById(R.id.addz_tv_lampsname);
                holder.tv_name = (TextView) convertView.findViewById(R.id.addz_tv_name);
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.addz_iv_lamppic);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.addz_iv_select);
                holder.tv_check = (TextView) convertView.findViewById(R.id.add_z_check);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final AddzigbeeSlidingRemoveView msrv = (AddzigbeeSlidingRemoveView) convertView.findViewById(R.id.addsrv_test);
            // Set back to true on each bind so that a reused row does not keep the disabled state
            // that types 10 and 12 set.
            msrv.setSliding(true);
            final ZigbeeReceiveInfo zigbeeReceiveInfo = mData.get(position);
            int lampType = zigbeeReceiveInfo.getLampType();
            String name = "";
            // Types 0, 2, 3 and 4 choose a text name, which is hidden just below. Types 10, 11 and
            // 12 choose an icon, and types 10 and 12 also turn sliding off.
            switch (lampType) {
                case 0:
                    name = getString(R.string.rgbw);
                    break;
                case 2:
                    name = getString(R.string.cct);
                    break;
                case 3:
                    name = getString(R.string.dim);
                    break;
                case 4:
                    name = getString(R.string.zigbee_switch);
                    break;
                case 11:
                    holder.iv_pic.setImageBitmap(HomeActivity.defaultOutletBitmap);
                    break;
                case 10:
                    holder.iv_pic.setImageBitmap(HomeActivity.defaultControlBitmap);
                    msrv.setSliding(false);
                    break;
                case 12:
                    holder.iv_pic.setImageBitmap(HomeActivity.defaultCurtainBitmap);
                    msrv.setSliding(false);
                    break;
                default:
                    break;
            }
            holder.tv_name.setText(name);
            holder.tv_name.setVisibility(View.GONE);
            // The visible label is the device's model id.
            holder.tv_lampname.setText(zigbeeReceiveInfo.getModleid());
            final ImageView iv = holder.iv_select;
            // Tapping the row flips both the select icon and the device's isSelected flag, and
            // doback reads that flag.
            msrv.setOnClickListener2(new AddzigbeeSlidingRemoveView.OnClickListener2() {
                @Override
                public void onClick(int i) {
                    if (iv.isSelected()) {
                        iv.setSelected(false);
                        zigbeeReceiveInfo.setSelected(false);
                    } else {
                        iv.setSelected(true);
                        zigbeeReceiveInfo.setSelected(true);
                    }
                }
            });
            // Identifies the device by closing the slide, sending off, pausing the calling thread
            // for one second, then sending on.
            holder.tv_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    int nodeid = zigbeeReceiveInfo.getNodeid();
                    msrv.closeDeleteAnim();
                    TcpClient.send_data_zig(ZigbeeData.getOffData(nodeid, false));
                    SystemClock.sleep(1000);
                    TcpClient.send_data_zig(ZigbeeData.getOnData(nodeid, false));
                }
            });
            return convertView;
        }

    }

    /**
     * Hex dump for logging with two uppercase digits per byte, so {0x0A, 0xFF} gives 0AFF; null or
     * empty input gives null.
     */
    public static String getStringByBytes(byte[] bytes) {

        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder(bytes.length);
        String sTemp;
        for (byte aByte : bytes) {
            sTemp = Integer.toHexString(0xFF & aByte);
            // toHexString gives a single digit for values below 16, so a leading 0 is added.
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();

    }

    @Override
    public void back() {
        Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
        doback();
    }

}
