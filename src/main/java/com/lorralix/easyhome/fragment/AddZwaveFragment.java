/*
 * Runs a Z-Wave device-adding screen. On start it sends an open command through TcpClient, sets
 * the shared Constents mode to add, and posts message 1537 to HomeActivity once, fifteen seconds
 * later. Reports of added devices reach the static addZwaveHandler as message 0. Each becomes a
 * ZwaveInfo that is appended to the static mData list unless its node id is already listed, and
 * MyAdapter shows the list. Tapping a lamp row's check blinks that node off and then on, and going
 * back sends a close command, stores the first listed device under the current room, and pops the
 * fragment.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveStatusDao;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.utils.HandleZwaveDataUtils;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AddZwaveFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private ListView mLv_add;
    /**
     * Shared between the handler and the adapter; it stays null until initdatas runs, and until
     * then message 0 leaves the list untouched.
     */
    static ArrayList<ZwaveInfo> mData;
    static ArrayList<String> mNodeid;
    private static MyAdapter mAdapter;
    /**
     * Set by a row's check click and read by handler cases 1 and 2, so both commands of one blink
     * target the same node.
     */
    static int current_nodeId;
    /**
     * The clicked check view, held so the handler can disable it while a blink is running.
     */
    private static View check;
    public static Handler addZwaveHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    // The device report arrives as a serializable list under the key "zwaveadd".
                    ArrayList addzwave = (ArrayList) data.getSerializable("zwaveadd");
                    HomeActivity.connectSocketHandler.sendEmptyMessage(1537);
                    ZwaveInfo zwaveInfo = HandleZwaveDataUtils.addZwave(addzwave);
                    if (null != mData) {
                        // Maps node id to device so duplicates can be found. With nodes 3 and 5
                        // listed, a report for 5 is dropped, while a report for 7 is appended and
                        // 1537 is sent a second time.
                        HashMap<Integer, ZwaveInfo> map = new HashMap<>();
                        for (ZwaveInfo zwaveinfo2 : mData) {
                            map.put(zwaveinfo2.getNodeId(), zwaveinfo2);
                        }

                        if (null == map.get(zwaveInfo.getNodeId())) {
                            mData.add(zwaveInfo);
                            mAdapter.notifyDataSetChanged();
                            HomeActivity.connectSocketHandler.sendEmptyMessage(1537);
                        }
                    }
                    break;
                case 1:
                    // Blink the selected node: off, wait, on
                    check.setClickable(false);
                    TcpClient.send_data_zwave(ZwaveSendDataUtils.send_off(current_nodeId, getFuncIdUtils.getFuncId()));
                    // The on command follows 2000 ms later through message 2 on this same handler.
                    sendEmptyMessageDelayed(2, 2000);
                    break;
                case 2:
                    TcpClient.send_data_zwave(ZwaveSendDataUtils.send_on(current_nodeId, getFuncIdUtils.getFuncId()));
                    check.setClickable(true);
                    break;
            }
        }
    };

    @Override
    public View initView() {
        mView = View.inflate(context, R.layout.fragment_addzwave, null);
        return mView;
    }

    private void initdatas() {
        // Fresh lists on every start, so devices from an earlier visit to this screen are not
        // shown.
        mData = new ArrayList<>();
        mNodeid = new ArrayList<>();
        HomeActivity.home_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        super.initData();
        HomeActivity.show();
        initdatas();
        // The add mode is set before the open command goes out.
        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_add;
        TcpClient.send_data_zwave(ZwaveSendDataUtils.open_zwave(getFuncIdUtils.getFuncId()));
        // Fires once, 15 000 ms later, on the Timer's own thread, whether or not this screen is
        // still shown.
        Timer addztimer = new Timer();
        addztimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HomeActivity.connectSocketHandler.sendEmptyMessage(1537);
            }
        }, 15 * 1000);
    }

    @Override
    public void initEvent() {
        mView.findViewById(R.id.zwave_iv_back).setOnClickListener(this);
        mLv_add = (ListView) mView.findViewById(R.id.zwave_lv_lamps);
        // The adapter is kept in a static field so the static handler can call
        // notifyDataSetChanged.
        mAdapter = new MyAdapter();
        mLv_add.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zwave_iv_back:
                back();
                break;
        }
    }

    private void doBack() {
        TcpClient.send_data_zwave(ZwaveSendDataUtils.close_Zwave());
        // Only mData.get(0) is saved. If two devices were added, the second one is not stored.
        if (mData.size() != 0) {
            ZwaveInfo zwaveInfo = mData.get(0);
            ZwaveDao zwaveDao = new ZwaveDao(context);
            ZwaveStatusDao zwaveStatusDao = new ZwaveStatusDao(context);
            // Lookup by node id. If a record already exists, it is deleted by its lamp id and the
            // device is inserted again, so the node gets a new row id.
            ZwaveInfo queryById = zwaveDao.queryById(zwaveInfo.getNodeId());
            if (null == queryById) {
                if (null != zwaveInfo) {
                    zwaveInfo.setRoomId(Constents.currentRoomId);
                    long insert = zwaveDao.insert(zwaveInfo);
                    // The row id returned by insert, cast to int, keys the status entry for the
                    // current room with status 1.
                    zwaveStatusDao.insert(Constents.currentRoomId, (int) insert, 1);
                    System.out.println("insert = =" + insert);
                }
            } else {
                if (null != zwaveInfo) {
                    zwaveInfo.setRoomId(Constents.currentRoomId);
                    long l = zwaveDao.deleteLamp(queryById.getLampId() + "");
                    long insert = zwaveDao.insert(zwaveInfo);
                    zwaveStatusDao.insert(Constents.currentRoomId, (int) insert, 1);
                    System.out.println(l + "          delete   insert = =" + insert);
                }
            }
        }
        // The fragment is popped whether or not anything was stored.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void back() {
        doBack();
    }

    class Holder {
        TextView tv_lampname;
        ImageView iv_pic;
        TextView tv_check;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 until initdatas has created mData, so an early layout pass shows an empty
            // list.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (null == convertView) {
                holder = new Holder();
                convertView = View.inflate(BaseFragment.context, R.layout.item_addzwave, null);
                holder.tv_lampname = (TextView) convertView.findViewById(R.id.addzwave_tv_lampsname);
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.addzwave_iv_lamppic);
                holder.tv_check = (TextView) convertView.findViewById(R.id.addzwave_tv_check);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ZwaveInfo zwaveInfo = mData.get(position);
            holder.tv_lampname.setText(zwaveInfo.getName());

            // Type 0 is a lamp and shows its check control, while type 1 is a controller and hides
            // it. Any other type keeps the image and visibility left by a recycled row.
            switch (zwaveInfo.getDevicetype()) {
                case 0:
                    holder.iv_pic.setImageBitmap(HomeActivity.defaultLampBitmap);
                    holder.tv_check.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.iv_pic.setImageBitmap(HomeActivity.defaultControlBitmap);
                    holder.tv_check.setVisibility(View.GONE);
                    break;
            }

            // The node id is captured per row, so each listener targets its own device even when
            // the views are recycled.
            final int nodeId = zwaveInfo.getNodeId();
            holder.tv_check.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    check = v;
                    System.out.println("    zwave check      ");
                    current_nodeId = nodeId;
                    // The blink runs through the handler, so the off, the delay and the on all go
                    // through the handler's message queue.
                    addZwaveHandler.sendEmptyMessage(1);

                }
            });

            return convertView;
        }

    }

}
