/*
 * Shows one Z-Wave node's binding screen, splitting the nodes of RoomFragment.mZwaveLampData into
 * unbound and bound lists that the user taps to bind or unbind for a group. Requests go through a
 * single-thread pool whose loops resend each command every 1500 ms while the shared isfaild flag
 * stays true. Message 1 with a zero byte clears the flag, ending the current loop; a bind or
 * unbind loop is then followed by a read loop. Message 0 carries the node ids bound to the source
 * and rebuilds both lists from them. State is held in static fields so the static handler and pool
 * tasks can reach it.
 */
package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BindZwaveFragment extends BaseFragment {

    private View mView;
    private ListView mLv_bind;

    private static ArrayList<ZwaveInfo> bind;
    private static ArrayList<ZwaveInfo> unBind;
    private static RelativeLayout mProgress;
    private static BindAdapter mAdapter;
    private static int mGroupid;
    /**
     * The source node from the "bind" argument; every request names its node id and mGroupid.
     */
    private static ZwaveInfo mLampsInfo;
    /**
     * Node id to node lookup, used to turn the id bytes of a read reply back into list entries.
     */
    private static HashMap<Integer, ZwaveInfo> mHashMap;
    private static ArrayList<ZwaveInfo> mZwaveLampData;
    /**
     * The node and row from the last tap, read by the pool task that sends the request.
     */
    private static ZwaveInfo mBindinfo;
    private static Holder mTag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initdatas() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mGroupid = arguments.getInt("groupid");
            mLampsInfo = (ZwaveInfo) arguments.getSerializable("bind");

        }

        // Fresh map and lists on each initData, so nothing carries over from a previous screen.
        mHashMap = new HashMap<>();
        bind = new ArrayList<>();
        unBind = new ArrayList<>();
    }

    @Override
    public View initView() {
        mView = View.inflate(context, R.layout.fragment_bind, null);

        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        initdatas();
        mZwaveLampData = RoomFragment.mZwaveLampData;
        // Later entries with the same node id replace earlier ones in the map.
        for (ZwaveInfo info : mZwaveLampData) {
            mHashMap.put(info.getNodeId(), info);
        }
        readBind();

    }

    /**
     * One thread, so tasks run strictly in order: a task queued by a tap starts only after every
     * earlier loop has left its while.
     */
    static ExecutorService pool = Executors.newSingleThreadExecutor();
    static  int count=0;
    /**
     * Loop flag shared by the pool thread, the handler and back(); within this class it is cleared
     * only by message 1 carrying a zero byte and by back().
     */
    static boolean isfaild = true;
    /**
     * Lists stay empty until the first message 0 arrives; the read request is resent every 1500 ms
     * until the flag is cleared.
     */
    private static void readBind() {

        isfaild = true;
        pool.execute(new Runnable() {
            @Override
            public void run() {


                while (isfaild) {
                    System.out.println("c查找 绑定");
                    Constents.zwave_enum = GetEnums.zwaveEnums.zwave_bind;
                    TcpClient.send_data_zwave(ZwaveSendDataUtils.readbind(mLampsInfo.getNodeId(), mGroupid, getFuncIdUtils.getFuncId()));
                    SystemClock.sleep(1500);

                }
            }
        });


    }

    @Override
    public void initEvent() {
        super.initEvent();
        inti();
    }

    private void inti() {
        mProgress = (RelativeLayout) mView.findViewById(R.id.bind_progress);
        mView.findViewById(R.id.bind_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        mLv_bind = (ListView) mView.findViewById(R.id.bind_lv);
        mAdapter = new BindAdapter();
        mLv_bind.setAdapter(mAdapter);
        mLv_bind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-arms the flag so the loops queued below repeat until the gateway
                // acknowledges.
                isfaild = true;
                Constents.zwave_enum = GetEnums.zwaveEnums.zwave_bind;
                mProgress.setVisibility(View.VISIBLE);
                mBindinfo = (ZwaveInfo) mAdapter.getItem(position);

                mTag = (Holder) view.getTag();
                // A checked row is currently bound, so an unbind is sent; otherwise a bind.
                if (mTag.iv_select.isSelected()) {
                    System.out.println("      unbind     ");

                        // The command repeats until acknowledged, then the flag is re-armed and a
                        // read loop runs so that the following message 0 refreshes the lists.
                        pool.execute(new Runnable() {
                            @Override
                            public void run() {
                                while (isfaild) {
                                    Constents.zwave_enum = GetEnums.zwaveEnums.zwave_bind;
                                    TcpClient.send_data_zwave(ZwaveSendDataUtils.unbind(mLampsInfo.getNodeId(), mBindinfo.getNodeId(),mGroupid, getFuncIdUtils.getFuncId()));
                                    SystemClock.sleep(1500);
                                }
                                isfaild = true;
                                while (isfaild) {
                                    Constents.zwave_enum = GetEnums.zwaveEnums.zwave_bind;
                                    TcpClient.send_data_zwave(ZwaveSendDataUtils.readbind(mLampsInfo.getNodeId(), mGroupid, getFuncIdUtils.getFuncId()));
                                    SystemClock.sleep(1500);

                                }
                            }
                        });

                } else {
                    System.out.println("      bind     ");

                    System.out.println(mLampsInfo.getNodeId() + "---" + mBindinfo.getNodeId() + "---" + mGroupid);

                    // Same two phases as the unbind task: repeat bind until acknowledged, then
                    // repeat the read.
                    pool.execute(new Runnable() {
                        @Override
                        public void run() {
                            while (isfaild) {
                                Constents.zwave_enum = GetEnums.zwaveEnums.zwave_bind;
                                TcpClient.send_data_zwave(ZwaveSendDataUtils.bind(mLampsInfo.getNodeId(), mBindinfo.getNodeId(), mGroupid, getFuncIdUtils.getFuncId()));
                                SystemClock.sleep(1500);

                            }
                            isfaild = true;
                            while (isfaild) {
                                Constents.zwave_enum = GetEnums.zwaveEnums.zwave_bind;
                                TcpClient.send_data_zwave(ZwaveSendDataUtils.readbind(mLampsInfo.getNodeId(), mGroupid, getFuncIdUtils.getFuncId()));
                                SystemClock.sleep(1500);

                            }
                        }
                    });
                }
                // Local lists are not changed here; they are rebuilt only when message 0 arrives.
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Same row layout as the Zigbee screen: unbound header at 0, unbound nodes, bound header at
     * u+1, bound nodes; with no unbound nodes the bound header is at 0.
     */
    class BindAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {

            // Non-empty lists add size plus one header, e.g. 1 unbound and 2 bound give 2 + 3 = 5
            // rows.
            int count = 0;
            if (unBind != null && unBind.size() != 0) {
                count = count + unBind.size() + 1;
            }
            if (bind != null && bind.size() != 0) {
                count = count + 1 + bind.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Headers return null; with no unbound nodes, position 1 maps to bind.get(0).
            if (position == 0) {
                return null;
            } else if (position > 0 && position < unBind.size() + 1) {
                return unBind.get(position - 1);
            } else {
                if (unBind.size() > 0) {
                    if (position == unBind.size() + 1) {
                        return null;
                    } else {
                        return bind.get(position - (unBind.size() + 2));
                    }
                } else {
                    return bind.get(position - (unBind.size() + 1));
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (unBind.size() > 0) {
                if (position == unBind.size() + 1) {

                    TextView textView = new TextView(context);
                    textView.setText(context.getResources().getString(R.string.bind));
                    textView.setPadding(4, 4, 4, 4);
                    textView.setBackgroundColor(Color.BLACK);
                    textView.setOnClickListener(this);
                    return textView;
                }
                if (position == 0) {
                    TextView textView = new TextView(context);
                    textView.setText(context.getResources().getString(R.string.unbind));
                    textView.setBackgroundColor(Color.BLACK);
                    textView.setPadding(4, 4, 4, 4);
                    textView.setOnClickListener(this);
                    return textView;
                }
            } else {
                if (position == 0) {
                    TextView textView = new TextView(context);
                    textView.setText(context.getResources().getString(R.string.bind));
                    textView.setBackgroundColor(Color.BLACK);
                    textView.setPadding(4, 4, 4, 4);
                    textView.setOnClickListener(this);
                    return textView;
                }
            }


            ZwaveInfo lampsInfo = (ZwaveInfo) getItem(position);
            Holder holder;
            // Header TextViews have no Holder tag, so they are never reused as item rows.
            if (convertView == null || convertView instanceof TextView) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.item_bind, null);

                holder.tv_name = (TextView) convertView.findViewById(R.id.bind_tv_name);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.bind_iv_select);

                convertView.setTag(holder);
            } else {

                holder = (Holder) convertView.getTag();
            }

            holder.tv_name.setText(lampsInfo.getName());
            // The check mark reflects isIsbind, which only message 0 sets.
            holder.iv_select.setSelected(lampsInfo.isIsbind());

            return convertView;
        }

        @Override
        public void onClick(View v) {

        }
    }

    class Holder {
        TextView tv_name;
        ImageView iv_select;
    }

    static int i=0;
    /**
     * Runs on the main looper, so list changes and adapter refreshes happen on the UI thread while
     * the pool thread only sends.
     */
    public static Handler handler = new Handler(context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Every node starts unbound; each node id found in the reply moves to the bound
                // list and gets its flag set, and the rest are flagged unbound.
                case 0:
                    System.out.println("00000000000000000000000000000bind&&&&&&&&&&&&&&&&&&-----");

                        unBind.clear();
                        unBind.addAll(mZwaveLampData);

                        bind.clear();
                        byte[] zwave_bind = msg.getData().getByteArray("zwave_bindbytes");
                        // Node ids sit from index 12 up to but excluding the last two bytes, e.g.
                        // a 17-byte array yields bytes 12, 13 and 14; arrays shorter than 14 bytes
                        // make copyOfRange throw.
                        byte[] bytes = Arrays.copyOfRange(zwave_bind, 12, zwave_bind.length-2);
                        for (byte nodeId : bytes) {
                            System.out.println("  bine nodeisd  "+nodeId);
                            // The cast sign-extends, so byte 0x05 looks up key 5 while 0x85 looks
                            // up -123; ids with no matching node are skipped.
                            ZwaveInfo info = mHashMap.get((int)nodeId);
                            if (info!=null)
                            {
                                info.setIsbind(true);
                                bind.add(info);
                                unBind.remove(info);
                            }
                        }
                        for (ZwaveInfo zwaveInfo : unBind) {
                            zwaveInfo.setIsbind(false);
                        }
                        mAdapter.notifyDataSetChanged();
                        mProgress.setVisibility(View.GONE);

                    break;
                // A zero status byte counts as success and ends whichever loop the pool thread is
                // running.
                case 1:
                    System.out.println("  bind   1111111");
                    byte isfaild = msg.getData().getByte("isfaild");

                    if (isfaild==0)
                    {
                        BindZwaveFragment.isfaild = false;
                    }
                    break;

            }
            System.out.println("-----------bind!----------");


        }
    };


    /**
     * Clearing the flag ends the running loop, so no resends continue after leaving the screen.
     */
    @Override
    public void back() {
        isfaild=false;
        mProgress.setVisibility(View.GONE);
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
