/*
 * Lets the user pick one room, from the rooms of Constents.current_type, to hold a Zigbee device.
 * The device is either an existing one being moved (isInRoom true, a LampsInfo) or a newly scanned
 * one (a ZigbeeReceiveInfo) that is converted and inserted. A single choice is tracked through
 * lastPosition and lastView, which both the click listener and the adapter update. On done, the
 * database is updated first. Then, for devices whose rf type is below 10, group frames are sent:
 * removal from the old room's group and addition to the new room's group. mHandler closes the
 * progress dialog and pops the screen when its message arrives.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.bean.ZigbeeReceiveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.GroupDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils2;

import java.util.ArrayList;
import java.util.Map;

public class MoveToFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private ListView mLv_move;
    private RoomDao mRoomDao;


    /**
     * Decides which of info or zigbeeinfo is filled, and whether doDone updates or inserts.
     */
    private boolean mIsInRoom;//代表这个是从房间里面过来的还是从zigbee扫描过来的
    LampsInfo info;// 房间里要移动的灯
    ZigbeeReceiveInfo zigbeeinfo;
    private ArrayList<RoomInfo> mData;
    private GroupDao mGroupDao;
    /**
     * lastView is the checkmark of the selected row, kept so it can be cleared when another row is
     * picked.
     */
    ImageView lastView = null;
    /**
     * -1 means no room is selected. Otherwise it is an index into mData.
     */
    int lastPosition = -1;//一开始没有点击



    /**
     * Maps each room id to its group id. doDone reads the old room's group from it.
     */
    private Map<Integer, Integer> mIntegerIntegerMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsInRoom = bundle.getBoolean("isInRoom");
            if (mIsInRoom) {
                info = (LampsInfo) bundle.getSerializable("moveto");
            } else {
                zigbeeinfo = (ZigbeeReceiveInfo) bundle.getSerializable("moveto");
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
        mGroupDao = new GroupDao(context);
        mData = mRoomDao.queryRoombyType(Constents.current_type);


        mIntegerIntegerMap = mGroupDao.queryAll();//获取的是从roomid对应的groudid

        for (RoomInfo roomInfo : mData) {
            // Each room gets the group id mapped to its room id. doDone reads the selected room's
            // new group from here by list position.
            roomInfo.setGroupId(mIntegerIntegerMap.get(roomInfo.getRoom_id()));
        }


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

                // Example: with nothing chosen, a tap on row 2 selects it. A second tap on 2
                // clears it, and a tap on 4 clears 2 and selects 4.
                if (lastPosition == -1) {
                    imageView.setSelected(true);
                    lastPosition = position;
                    lastView = imageView;
                } else if (lastPosition == position) {//如果点击的是之前选中的
                    imageView.setSelected(false);
                    lastPosition = -1;
                    lastView = null;
                } else {//以下都是有选中的情况

                    // getView resets lastView whenever the selected row is bound, so this is the
                    // checkmark currently on screen.
                    lastView.setSelected(false);
                    imageView.setSelected(true);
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


    /**
     * Every message, whatever its value, dismisses the HomeActivity progress dialog and pops this
     * fragment.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeActivity.dismiss();
            getActivity().getSupportFragmentManager().popBackStack();
        }
    };

    /**
     * With nothing selected, no data is written, but the delayed message still closes the screen
     * after 1000 ms.
     */
    private void doDone() {


        if (mIsInRoom) {//说明从房间里面过来的

            if (lastPosition != -1) {//说明有选中的数据
                // The old room is read before info's room id is overwritten; after the overwrite
                // its old group can no longer be found.
                RoomInfo oldRoomInfo = mRoomDao.queryById(info.getRoom_id());
                System.out.println("move to update");
                int roomId = mData.get(lastPosition).getRoom_id();

                info.setRoom_id(roomId);
                System.out.println("room id00 " + roomId);
                LampsDao lampsDao = new LampsDao(context);
                lampsDao.update(info, SqliteDBHelper.ROOM_ID, info.getRoom_id());


                // The rf type is written back unchanged together with the new room id.
                lampsDao.update(info, SqliteDBHelper.LAMP_RF_TYPE, info.getLamp_rf_type());

                // Devices with rf type 10 or higher get no group frames. The message is sent at
                // once, and the return skips the delayed one, so the screen pops only once.
                if (info.getLamp_rf_type() >= 10) {
                    System.out.println("newgroupId =444444");

                    mHandler.sendEmptyMessage(1000);

                    return;
                }


                // Shown here and dismissed by mHandler after the delayed message.
                HomeActivity.show();
                if (oldRoomInfo != null) {
                    int oldroomid = oldRoomInfo.getRoom_id();
                    // The old room's group comes from the room-to-group map loaded in initData.
                    int oldgroupId = mIntegerIntegerMap.get(oldroomid);
                    int newgroupId = mData.get(lastPosition).getGroupId();//因为这个里面的groupid 是选中的房间的groupid

                    System.out.println("oldgroupId =" + oldgroupId + "       newgroupId =" + newgroupId);
                    byte[] deleteGroupId = ZigbeeData.getDeleteGroupId(info.getLamp_zigbee_nodeid(), oldgroupId);
                    byte[] addGroupID = ZigbeeData.getAddGroupID(info.getLamp_zigbee_nodeid(), newgroupId);

                    Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                    // Both frames are passed in one call, with removal from the old group before
                    // addition to the new one.
                    TcpClient.send_data_zigs(deleteGroupId, addGroupID);
                } else {
                    // If the old room no longer exists, the device is only added to the new room's
                    // group.
                    Constents.zigbee_enum = ZigbeeEnums.zigbee_default;

                    int newgroupId = mData.get(lastPosition).getGroupId();//因为这个里面的groupid 是选中的房间的groupid
                    System.out.println("newgroupId =" + newgroupId);
                    byte[] addGroupID = ZigbeeData.getAddGroupID(info.getLamp_zigbee_nodeid(), newgroupId);

                    TcpClient.send_data_zig(addGroupID);
                }
            }

        } else {
            if (lastPosition != -1) {//说明有选中的数据

                System.out.println("move to insert");

                // The scanned record is converted to a LampsInfo, given the chosen room, and
                // inserted as a new row.
                LampsInfo inserLampsInfo = HandleZigbeeDataUtils2.getInfo(zigbeeinfo);//把转化过来的info插入到数据库里面

                int roomId = mData.get(lastPosition).getRoom_id();
                System.out.println("room id0111 " + roomId);
                inserLampsInfo.setRoom_id(roomId);
                LampsDao lampsDao = new LampsDao(context);
                lampsDao.insert(inserLampsInfo);


                // This follows the same rf type rule as the move branch: no group frame, and an
                // immediate close.
                if (inserLampsInfo.getLamp_rf_type() >= 10) {
                    System.out.println("newgroupId afdsfadf=444444");

                    mHandler.sendEmptyMessage(1000);

                    return;
                }


                HomeActivity.show();
                int newgroupId = mData.get(lastPosition).getGroupId();//因为这个里面的groupid 是选中的房间的groupid
                System.out.println("newgroupId =" + newgroupId);

                byte[] addGroupID = ZigbeeData.getAddGroupID(inserLampsInfo.getLamp_zigbee_nodeid(), newgroupId);

                TcpClient.send_data_zig(addGroupID);


            }


        }
        // Gives the sent frames one second before the dialog is dismissed and the screen pops.
        mHandler.sendEmptyMessageDelayed(1000, 1000);
    }// end of doDone


    @Override
    public void back() {

        getActivity().getSupportFragmentManager().popBackStack();

    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // A null room list shows as an empty list.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            // Neither getItem nor getItemId is used, because the click listener works by position.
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
            // Rows are recycled, so the checkmark state is rebuilt from lastPosition each time a
            // row is bound, and lastView follows the selected row's current view.
            holder.iv_select.setSelected(position == lastPosition);
            if (position == lastPosition) {
                lastView = holder.iv_select;
            }


            return view;
        }
    }


    /**
     * Caches a row's checkmark and name views in the row's tag, so recycled rows skip
     * findViewById.
     */
    class Holder {
        ImageView iv_select;
        TextView tv_name;
    }
}
