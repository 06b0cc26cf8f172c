/*
 * Lets the user pick a room, from the rooms of Constents.current_type, for a Z-Wave device, and
 * records the choice only in the local database. No frames are sent. An existing device (isInRoom
 * true) has its room id updated in both ZwaveDao and ZwaveStatusDao. A scanned device is inserted,
 * replacing any stored row with the same node id, and gets a status row tied to the new row id.
 * Single selection is tracked through lastPosition and lastView, which are shared by the click
 * listener and the adapter, and the screen pops as soon as done is handled.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveStatusDao;

import java.util.ArrayList;

public class MoveToZwaveFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private ListView mLv_move;
    private RoomDao mRoomDao;


    /**
     * Decides which of info or zwavescanInfo is filled, and whether doDone updates or inserts.
     */
    private boolean mIsInRoom;//代表这个是从房间里面过来的还是从zwave扫描过来的
    ZwaveInfo info;// 房间里要移动的zwave灯
    ZwaveInfo zwavescanInfo;
    private ArrayList<RoomInfo> mData;
    ImageView lastView = null;
    /**
     * -1 means no room is selected. Otherwise it is an index into mData.
     */
    int lastPosition = -1;//一开始没有点击


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsInRoom = bundle.getBoolean("isInRoom");
            if (mIsInRoom) {
                info = (ZwaveInfo) bundle.getSerializable("moveto");
            } else {
                zwavescanInfo = (ZwaveInfo) bundle.getSerializable("moveto");
            }

        }

    }

    @Override
    public View initView() {
        mView = View.inflate(context, R.layout.fragment_moveto, null);
        return mView;
    }


    @Override
    public void initData() {
        super.initData();
        mRoomDao = new RoomDao(context);
        // Z-Wave rooms need no group ids, so unlike the Zigbee picker no group map is loaded.
        mData = mRoomDao.queryRoombyType(Constents.current_type);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        mView.findViewById(R.id.move_iv_back).setOnClickListener(this);
        mView.findViewById(R.id.move_iv_done).setOnClickListener(this);
        mLv_move = (ListView) mView.findViewById(R.id.move_lv);
        MyAdapter myAdapter = new MyAdapter();
        mLv_move.setAdapter(myAdapter);


        mLv_move.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView imageView = (ImageView) view.findViewById(R.id.move_select);

                // Example: with nothing chosen, a tap on row 1 selects it. A second tap on 1
                // clears it, and a tap on 3 clears 1 and selects 3.
                if (lastPosition == -1) {
                    imageView.setSelected(true);
                    lastPosition = position;
                    lastView = imageView;
                } else if (lastPosition == position) {//如果点击的是之前选中的
                    imageView.setSelected(false);
                    lastPosition = -1;
                    lastView = null;
                } else {//以下都是有选中的情况

                    imageView.setSelected(true);
                    // lastView can be null here because getView clears it when the selected row's
                    // checkmark is recycled for another room.
                    if (lastView != null) {
                        lastView.setSelected(false);
                    }
                    lastPosition = position;
                    lastView = imageView;


                }


            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.move_iv_back:
                back();
                break;
            case R.id.move_iv_done:
                doDone();
                break;
        }

    }


    private void doDone() {


        if (mIsInRoom) {//说明从房间里面过来的

            if (lastPosition != -1) {//说明有选中的数据
                System.out.println("movezwave to update");
                int roomId = mData.get(lastPosition).getRoom_id();

                info.setRoomId(roomId);
                System.out.println("room id00 " + roomId);
                ZwaveDao zwaveDao = new ZwaveDao(context);
                ZwaveStatusDao zwaveStatusDao = new ZwaveStatusDao(context);

                // The device row and its status row are both moved. The status row is keyed by the
                // device's lamp id.
                zwaveDao.update(info, SqliteDBHelper.ZWAVE_ROOMID, info.getRoomId());

                zwaveStatusDao.updateRoomid(info.getLampId(), roomId);

            }

        } else {
            if (lastPosition != -1) {//说明有选中的数据
                System.out.println("movezwave to insert");
                // The scanned record itself is reused and changed. It is not copied.
                ZwaveInfo inserLampsInfo = zwavescanInfo;

                int roomId = mData.get(lastPosition).getRoom_id();
                System.out.println("room id0111 " + roomId);
                inserLampsInfo.setRoomId(roomId);

                ZwaveDao zwaveDao = new ZwaveDao(context);
                ZwaveStatusDao zwaveStatusDao = new ZwaveStatusDao(context);
                //移动
                ZwaveInfo zwaveInfo = zwaveDao.queryBynodeId(inserLampsInfo.getNodeId());
                // A stored row with the same node id means the device was added before. That row
                // is removed and a fresh one inserted, so each node id keeps a single device row.
                if (zwaveInfo == null) {
                    if (inserLampsInfo != null) {

                        long insertId = zwaveDao.insert(inserLampsInfo);
                        // The code treats -1 as a failed insert and then adds no status row.
                        // Otherwise the new row id, cast to int, links the status row to the
                        // device.
                        if (insertId != -1) {
                            System.out.println("insert = =" + insertId);
                            zwaveStatusDao.insert(roomId, (int) insertId, 1);
                        }
                        System.out.println("insert = =" + insertId);

                    }
                } else {
                    if (inserLampsInfo != null) {
                        // The old row is deleted by its lamp id, passed as a string, before the
                        // updated record is inserted under a new row id.
                        long delete = zwaveDao.deleteLamp("" + zwaveInfo.getLampId());
                        long insertId = zwaveDao.insert(inserLampsInfo);
                        if (insertId != -1) {

                            long insert1 = zwaveStatusDao.insert(roomId, (int) insertId, 1);
                            System.out.println(delete + "          delete   insert = =" + insertId + "    ;;" + insert1);
                        }

                    }

                }

            }


        }

        // The screen pops right away, whether or not a room was selected.
        getActivity().getSupportFragmentManager().popBackStack();
    }// end of doDone


    @Override
    public void back() {

        getActivity().getSupportFragmentManager().popBackStack();

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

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
            Holder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new Holder();
                view = View.inflate(context, R.layout.item_move, null);
                holder.iv_select = (ImageView) view.findViewById(R.id.move_select);
                holder.tv_name = (TextView) view.findViewById(R.id.move_roomname);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }


            RoomInfo roomInfo = mData.get(position);


            holder.tv_name.setText(roomInfo.getRoomName());
            holder.iv_select.setSelected(position == lastPosition);
            if (position == lastPosition) {
                lastView = holder.iv_select;
            } else if (lastView == holder.iv_select) {
                lastView = null;
            }


            return view;
        }
    }


    class Holder {
        ImageView iv_select;
        TextView tv_name;
    }
}
