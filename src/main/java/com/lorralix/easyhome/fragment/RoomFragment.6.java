package com.lorralix.easyhome.fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.BindNewDao;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.SendZigbeeDataUtils;
import com.lorralix.easyhome.view.EXZigSlidingRemoveView;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;

import java.util.ArrayList;

public class RoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    RoomInfo info;
    private EventDao mEventDao;
    private static MySwipeRefreshLayout mSwipeLayout;
    static int mZCurrentOpenedGroup = -1;
    static LampsDao lampDao;
    private static ExpandableListView exlv;
    public static ArrayList<LampsInfo> mZigbeeLampData = new ArrayList<LampsInfo>();
    private static ArrayList<LampsInfo> mZigbeeControlData = new ArrayList<LampsInfo>();
    ImageView iv_onoff = null;
    private static ExZigbeeAdapter exZigbeeAdapter;
    static LampsInfo mCurrentLampInfo;

    /**
     * zigbee代码
     */
    class ExZigbeeAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupHolder holder;
            View view = convertView;
            if(groupPosition == getGroupCount() - 1) {
                TextView view1 = new TextView(context);
                view1.setPadding(4, 4, 4, 4);
                view1.setOnClickListener(this);
                return view1;
            }
            if (mZigbeeLampData.size() > 0) {
                if (groupPosition == mZigbeeLampData.size()+1){
                    TextView view1 = new TextView(context);
                    view1.setPadding(4, 4, 4, 4);
                    view1.setOnClickListener(this);
                    return view1;
                }
                if (groupPosition == 0) {
                    TextView view1 = new TextView(context);
                    view1.setPadding(4, 4, 4, 4);
                    view1.setOnClickListener(this);
                    return view1;
                }
            }else {
                if (groupPosition == 0) {
                    TextView view1 = new TextView(context);
                    view1.setPadding(4, 4, 4, 4);
                    view1.setOnClickListener(this);
                    return view1;
                }
            }
            final LampsInfo lampsInfo = (LampsInfo) getGroup(groupPosition);
            final int nodeid = lampsInfo.getLamp_zigbee_nodeid();
            int groupType = getGroupType(groupPosition);
            System.out.println("groupType=" + groupType);
            switch (groupType) {
                case 0: {
                    String name = "";
                    if (convertView == null
                            || (convertView instanceof TextView)) {
                        holder = new GroupHolder();
                        view = View.inflate(getActivity(), R.layout.item_ex_zigbeereset, null);
                        holder.tv_name = (TextView) view
                                .findViewById(R.id.group_tv_name);
                        holder.tv_lampname = (TextView) view
                                .findViewById(R.id.group_tv_lampsname);
                        holder.iv_onoff = (ImageView) view
                                .findViewById(R.id.group_iv_kaiguan);
                        holder.iv_lamppic = (ImageView) view
                                .findViewById(R.id.group_iv_lamppic);
                        holder.iv_jaintou = (ImageView) view
                                .findViewById(R.id.group_iv_rf);
                        holder.tv_reset = (TextView) view
                                .findViewById(R.id.groupzig_reset);
                        holder.view = view.findViewById(R.id.room_unonline);
                        view.setTag(holder);
                    } else {
                        holder = (GroupHolder) convertView.getTag();
                    }

                    holder.view.setVisibility(View.VISIBLE);
                    holder.iv_onoff.setSelected(!lampsInfo.isLamp_status());
                    switch (lampsInfo.getLamp_rf_type()) {
                        case 0:
                            name = getString(R.string.rgbw);
                            break;
                        case 1:
                            name = getString(R.string.rgb);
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
                        case 5:
                            name = getString(R.string.rgbcct);
                            break;
                    }
                    holder.tv_name.setText(name);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.tv_lampname.setText(lampsInfo.getLamp_name());
                    //灯的图片赋值
                    String lamp_picurl = lampsInfo.getLamp_picurl();
                    if(TextUtils.isEmpty(lamp_picurl)){
                        holder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                    }else{
                        HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl, HomeActivity.defaultLampBitmap);
                    }

                    final EXZigSlidingRemoveView msrv = (EXZigSlidingRemoveView) view.findViewById(R.id.exzigsrv_test);
                    msrv.setSr(mSwipeLayout);
                    msrv.setOnClickListenerz(new EXZigSlidingRemoveView.OnClickListenerz() {
                        @Override
                        public void onClick(int type) {
                            LampControlFragment lcf = new LampControlFragment();
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("LampsInfo", lampsInfo);
                            lcf.setArguments(arguments);
                            NextOrPreUtil.setNext(RoomFragment.this, lcf, R.id.contents);
                        }

                    });

                    holder.tv_reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            byte[] bs_reset = ZigbeeData.getResetData(lampsInfo.getLamp_zigbee_nodeid());

                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteAllGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                byte[] dataz = SendZigbeeDataUtils.getZigDeleteData(lampsInfo.getLamp_zigbee_nodeid(), 255);
                                TcpClient.send_data_zig(new byte[][] {dataz, bs_deletegroup, bs_reset});
                            }else{
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_reset);
                            }

                            int result = lampDao.deleteLamp(lampsInfo.getLamp_id() + "");
                            if (result != -1) {
                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }
                                }
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                            }
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                }
                case 1: {
                    String name = "";
                    if (convertView == null
                            || (convertView instanceof TextView)) {
                        holder = new GroupHolder();
                        view = View.inflate(getActivity(), R.layout.item_ex_zigbee, null);
                        holder.tv_name = (TextView) view
                                .findViewById(R.id.group_tv_name);
                        holder.tv_lampname = (TextView) view
                                .findViewById(R.id.group_tv_lampsname);
                        holder.iv_onoff = (ImageView) view
                                .findViewById(R.id.group_iv_kaiguan);
                        holder.iv_lamppic = (ImageView) view
                                .findViewById(R.id.group_iv_lamppic);
                        holder.iv_jaintou = (ImageView) view
                                .findViewById(R.id.group_iv_rf);
                        holder.tv_edit = (TextView) view
                                .findViewById(R.id.groupzig_edit);
                        holder.tv_moveout = (TextView) view
                                .findViewById(R.id.groupzig_move);
                        holder.tv_reset = (TextView) view
                                .findViewById(R.id.groupzig_reset);
                        view.setTag(holder);
                    } else {
                        holder = (GroupHolder) convertView.getTag();
                    }

                    final ImageView ivOnOff = holder.iv_onoff;
                    ivOnOff.setSelected(!lampsInfo.isLamp_status());
                    switch (lampsInfo.getLamp_rf_type()) {
                        case 0:
                            name = getString(R.string.rgbw);
                            break;
                        case 1:
                            name = getString(R.string.rgb);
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
                    }
                    holder.tv_name.setText(name);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.tv_lampname.setText(lampsInfo.getLamp_name());
                    //灯的图片赋值
                    String lamp_picurl = lampsInfo.getLamp_picurl();
                    if(TextUtils.isEmpty(lamp_picurl)){
                        holder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                    }else{
                        HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl, HomeActivity.defaultLampBitmap);
                    }

                    final EXZigSlidingRemoveView msrv = (EXZigSlidingRemoveView) view.findViewById(R.id.exzigsrv_test);
                    msrv.setSr(mSwipeLayout);
                    msrv.setOnClickListenerz(new EXZigSlidingRemoveView.OnClickListenerz() {
                        @Override
                        public void onClick(int type) {
                            switch (type) {
                                case 1:
                                    if(!ivOnOff.isSelected()){
                                        ivOnOff.setSelected(true);
                                        lampsInfo.setLamp_status(!lampsInfo.isLamp_status());
                                        lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status()?1:0);
                                        byte[] dataoff = ZigbeeData.getOffData(nodeid,false);
                                        TcpClient.send_data_zig(dataoff);
                                    }else{
                                        ivOnOff.setSelected(false);
                                        lampsInfo.setLamp_status(!lampsInfo.isLamp_status());
                                        lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status()?1:0);
                                        byte[] dataon = ZigbeeData.getOnData(nodeid,false);
                                        TcpClient.send_data_zig(dataon);
                                    }
                                    break;
                                case 2:
                                    LampControlFragment lcf = new LampControlFragment();
                                    Bundle arguments = new Bundle();
                                    arguments.putSerializable("LampsInfo", lampsInfo);
                                    lcf.setArguments(arguments);
                                    NextOrPreUtil.setNext(RoomFragment.this, lcf, R.id.contents);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });

                    holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            Constents.pic_name = "zigbee"+lampsInfo.getLamp_id();
                            clickEdit(lampsInfo);
                            mCurrentLampInfo = lampsInfo;
                        }
                    });

                    holder.tv_moveout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            int result = lampDao.update(lampsInfo, SqliteDBHelper.ROOM_ID, -1);
                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_deletegroup);
                            }
                            if (result != -1) {
                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }

                                }
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                            }
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });

                    holder.tv_reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            byte[] bs_reset = ZigbeeData.getResetData(lampsInfo.getLamp_zigbee_nodeid());

                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteAllGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                byte[] dataz = SendZigbeeDataUtils.getZigDeleteData(lampsInfo.getLamp_zigbee_nodeid(), 255);
                                TcpClient.send_data_zig(new byte[][] {dataz, bs_deletegroup, bs_reset});
                            }else{
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_reset);
                            }

                            int result = lampDao.deleteLamp(lampsInfo.getLamp_id() + "");
                            if (result != -1) {

                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }
                                }
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                            }
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });

                    break;
                }
                case 2:
                    String name = "";
                    if (convertView == null
                            || (convertView instanceof TextView)) {
                        holder = new GroupHolder();
                        view = View.inflate(getActivity(), R.layout.item_ex_zigbee, null);
                        holder.tv_name = (TextView) view
                                .findViewById(R.id.group_tv_name);
                        holder.tv_lampname = (TextView) view
                                .findViewById(R.id.group_tv_lampsname);
                        holder.iv_onoff = (ImageView) view
                                .findViewById(R.id.group_iv_kaiguan);
                        holder.iv_lamppic = (ImageView) view
                                .findViewById(R.id.group_iv_lamppic);
                        holder.iv_jaintou = (ImageView) view
                                .findViewById(R.id.group_iv_rf);
                        holder.tv_edit = (TextView) view
                                .findViewById(R.id.groupzig_edit);
                        holder.tv_moveout = (TextView) view
                                .findViewById(R.id.groupzig_move);
                        holder.tv_reset = (TextView) view
                                .findViewById(R.id.groupzig_reset);
                        view.setTag(holder);
                    } else {
                        holder = (GroupHolder) convertView.getTag();
                    }
                    holder.iv_onoff.setVisibility(View.GONE);
                    final ImageView ivOnOff = holder.iv_onoff;
                    ivOnOff.setSelected(!lampsInfo.isLamp_status());
                    if(lampsInfo.getLamp_rf_type() == 11){
                        holder.iv_onoff.setVisibility(View.VISIBLE);
                    }
                    //设备图片
                    Bitmap bm = HomeActivity.defaultControlBitmap;
                    switch (lampsInfo.getLamp_rf_type()) {
                        case 0:
                            name = getString(R.string.rgbw);
                            break;
                        case 1:
                            name = getString(R.string.rgb);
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
                        case 10:
                            bm = HomeActivity.defaultControlBitmap;
                            break;
                        case 11:
                            bm = HomeActivity.defaultOutletBitmap;
                            break;
                        case 12:
                            bm = HomeActivity.defaultCurtainBitmap;
                            break;
                    }
                    holder.tv_name.setText(name);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.tv_lampname.setText(lampsInfo.getLamp_name());
                    String lamp_picurl = lampsInfo.getLamp_picurl();
                    if(TextUtils.isEmpty(lamp_picurl)){
                        holder.iv_lamppic.setImageBitmap(bm);
                    }else{
                        HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl, bm);
                    }
                    final EXZigSlidingRemoveView msrv = (EXZigSlidingRemoveView) view.findViewById(R.id.exzigsrv_test);
                    msrv.setSr(mSwipeLayout);

                    msrv.setOnClickListenerz(new EXZigSlidingRemoveView.OnClickListenerz() {
                        @Override
                        public void onClick(int type) {
                            switch (type) {
                                case 1:
                                    if(lampsInfo.getLamp_rf_type() == 11){
                                        if(!ivOnOff.isSelected()){
                                            ivOnOff.setSelected(true);
                                            lampsInfo.setLamp_status(!lampsInfo.isLamp_status());
                                            lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status()?1:0);
                                            byte[] dataoff = ZigbeeData.getOffData(nodeid,false);
                                            TcpClient.send_data_zig(dataoff);
                                        }else{
                                            ivOnOff.setSelected(false);
                                            lampsInfo.setLamp_status(!lampsInfo.isLamp_status());
                                            lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status()?1:0);
                                            byte[] dataon = ZigbeeData.getOnData(nodeid,false);
                                            TcpClient.send_data_zig(dataon);
                                        }
                                    }
                                    break;
                                case 2:
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("LampsInfo", lampsInfo);
                                    switch (lampsInfo.getLamp_rf_type()){
                                        case 10:
                                            ControlFragment controlFrag = new ControlFragment();
                                            controlFrag.setArguments(bundle);
                                            NextOrPreUtil.setNext(RoomFragment.this, controlFrag, R.id.contents);
                                            break;
                                        case 11:
                                            break;
                                        case 12:
                                            MotorControlFragment motorControlFrag = new MotorControlFragment();
                                            motorControlFrag.setArguments(bundle);
                                            NextOrPreUtil.setNext(RoomFragment.this, motorControlFrag, R.id.contents);
                                            break;
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            Constents.pic_name = "zigbee"+lampsInfo.getLamp_id();
                            clickEdit(lampsInfo);
                            mCurrentLampInfo = lampsInfo;
                        }
                    });

                    holder.tv_moveout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            int result = lampDao.update(lampsInfo, SqliteDBHelper.ROOM_ID, -1);
                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_deletegroup);
                            }
                            if (result != -1) {
                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - mZigbeeLampData.size() - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }

                                }
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                                BindNewDao bedao = new BindNewDao(context);
                                bedao.deleteBindByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                                System.out.println("shi bai ");
                            }
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });
                    holder.tv_reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            byte[] bs_reset = ZigbeeData.getResetData(lampsInfo.getLamp_zigbee_nodeid());


                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteAllGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                byte[] dataz = SendZigbeeDataUtils.getZigDeleteData(lampsInfo.getLamp_zigbee_nodeid(), 255);
                                TcpClient.send_data_zig(new byte[][] {dataz, bs_deletegroup, bs_reset});
                            }else{
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_reset);
                            }

                            int result = lampDao.deleteLamp(lampsInfo.getLamp_id() + "");
                            if (result != -1) {
                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - mZigbeeLampData.size() - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }
                                }
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                                BindNewDao bedao = new BindNewDao(context);
                                bedao.deleteBindByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                                System.out.println("shi bai ");
                            }
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
            return view;
        }

    }

    class GroupHolder {
        View view;
        TextView tv_name;
        TextView tv_lampname;
        ImageView iv_onoff;
        ImageView iv_lamppic, iv_jaintou;
        EXZigSlidingRemoveView ex_slv;
        TextView tv_edit, tv_moveout, tv_reset;
    }

}
