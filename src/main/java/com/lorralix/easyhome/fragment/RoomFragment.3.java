package com.lorralix.easyhome.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lorralix.easyhome.CameraActivity;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.crop.CropImageActivity;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveEventsDao;
import com.lorralix.easyhome.db.ZwaveStatusDao;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.ToastUtils2;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;
import com.lorralix.easyhome.view.EXZigSlidingRemoveView;
import com.lorralix.easyhome.view.EditDialog;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示房间内/room中的灯
 */
public class RoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static int currentType;
    private static ExZigbeeAdapter exZigbeeAdapter;
    private static ExpandableListView exlv;
    static LampsDao lampDao;
    public static Handler mRoomHandler;
    private static MySwipeRefreshLayout mSwipeLayout;
    static int mZCurrentOpenedGroup = -1;
    private static ArrayList<LampsInfo> mZigbeeReceiveData;
    private static ZwaveAdapter mZwaveAdapter;
    private static ArrayList<ZwaveInfo> mZwaveReceiveData;
    static ZwaveDao zwaveDao;
    public static ArrayList<LampsInfo> mZigbeeLampData = new ArrayList<>();
    private static ArrayList<LampsInfo> mZigbeeControlData = new ArrayList<>();
    public static ArrayList<ZwaveInfo> mZwaveLampData = new ArrayList<>();
    private static ArrayList<ZwaveInfo> mZwaveControlData = new ArrayList<>();
    RoomInfo info;
    ImageView iv_onoff = null;
    byte[] currentZWaveDate = null;
    boolean refresh = true;
    static LampsInfo mCurrentLampInfo;
    public static ZwaveInfo mCurrentZwaveInfo;
    private static Uri mImageUri;

    static int zwave_groupposition = -1;
    static int zwave_lampId = -1;
    public static boolean show = true;

    @Subscribe
    public void getback(String value) {
        if (value.equals("back")) {
            System.out.println("back $value");
            refresh = false;
        }
    }

    class GroupHolder {
        TextView tv_name;
        ImageView iv_onoff;
        View view;
        TextView tv_lampname;
        ImageView iv_lamppic;
        ImageView iv_jaintou;
        TextView tv_edit;
        TextView tv_moveout;
        TextView tv_reset;
        EXZigSlidingRemoveView ex_slv;
    }

    private void clickEdit(final LampsInfo lampsInfo) {
        EditDialog editDialog = new EditDialog(context);
        editDialog.setOnEditClickListener(new EditDialog.OnEditClickListener() {
            @Override
            public void onClick(int pos) {
                switch (pos) {
                    case 1:
                        // 名称被点击
                        NameFragment nameFragment = new NameFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("namefragment", 1);
                        bundle.putSerializable("1", lampsInfo);
                        nameFragment.setArguments(bundle);
                        NextOrPreUtil.setNext(RoomFragment.this, nameFragment, R.id.contents);
                        break;
                    case 2:
                        // 拍照被点击
                        if (XXPermissions.isHasPermission(context, Manifest.permission.CAMERA)) {
                            goToCamera();
                        } else {
                            XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        goToCamera();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {

                                }
                            });

                        }
                        break;
                    case 3:
                        // 从手机相册选择图片
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setType("image/*");
                        RoomFragment.this.startActivityForResult(intent, 1);
                        break;
                }
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    private void goToCamera() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CameraActivity.class);
        startActivityForResult(intent, 4);
    }


    private void Toast(String toast) {
        ToastUtils2.showToast(context, toast);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                HomeActivity.isScan = false;
                if (data != null) {
                    Intent intent = new Intent(context, CropImageActivity.class);
                    Uri uri = data.getData();
                    intent.setData(uri);
                    startActivityForResult(intent, 2);
                }
                break;
            case 2:
                HomeActivity.isScan = false;
                if (data != null) { // 获取剪裁后图片
                    mRoomHandler.sendEmptyMessage(0);
                    Uri resultUri = data.getData();
                    mImageUri = resultUri;
                    String resultUriString = resultUri.toString();
                    mCurrentLampInfo.setLamp_picurl(resultUriString);
                    if (mCurrentLampInfo.getLamp_type() == 2) {
                        zwaveDao.update(mCurrentLampInfo.getLamp_id(), SqliteDBHelper.ZWAVE_LAMPPIC, mCurrentLampInfo.getLamp_picurl());
                    } else
                        lampDao.update(mCurrentLampInfo, SqliteDBHelper.LAMP_PICURL, mCurrentLampInfo.getLamp_picurl());
                }
                break;

            case 4:
                if (data != null) {
                    mRoomHandler.sendEmptyMessage(0);
                    Uri resultUri = data.getData();
                    mImageUri = resultUri;
                    String resultUriString = resultUri.toString();
                    mCurrentLampInfo.setLamp_picurl(resultUriString);
                    if (mCurrentLampInfo.getLamp_type() == 2) {
                        zwaveDao.update(mCurrentLampInfo.getLamp_id(), SqliteDBHelper.ZWAVE_LAMPPIC, mCurrentLampInfo.getLamp_picurl());
                    } else
                        lampDao.update(mCurrentLampInfo, SqliteDBHelper.LAMP_PICURL, mCurrentLampInfo.getLamp_picurl());
                }
                break;

            case 257:
                HomeActivity.isScan = false;
                break;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void back() {
        Constents.currentOpenedIndex = -1;
        HomeActivity.dismiss();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onRefresh() {
        mZigbeeReceiveData.clear();
        mZwaveReceiveData.clear();
        HomeActivity.show();
        delay();
        mRoomHandler.sendEmptyMessage(5);
        if (currentType == Constents.zigbee_type) {
            mZigbeeLampData = new ArrayList<>();
            mZigbeeControlData = new ArrayList<>();
            exZigbeeAdapter.notifyDataSetChanged();
            send();
        } else if (currentType != Constents.rf_type) {
            mZwaveLampData = new ArrayList<>();
            mZwaveControlData = new ArrayList<>();
            mZwaveAdapter.notifyDataSetChanged();
            send_zwave();
        }
    }

    static int reset_result = -1;

    class ZwaveAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
        ZwaveStatusDao zwaveStatusDao = new ZwaveStatusDao(context);

        @Override
        public int getGroupCount() {
            zwaveDatas = new ArrayList<>();
            if (mZwaveLampData != null && mZwaveLampData.size() != 0) {
                ZwaveInfo info1 = new ZwaveInfo();
                info1.setName("");
                zwaveDatas.add(info1);
                zwaveDatas.addAll(mZwaveLampData);
            }
            if (mZwaveControlData != null && mZwaveControlData.size() != 0) {
                ZwaveInfo info1 = new ZwaveInfo();
                info1.setName("");
                zwaveDatas.add(info1);
                zwaveDatas.addAll(mZwaveControlData);
            }

            ZwaveInfo info3 = new ZwaveInfo();
            info3.setName("");
            zwaveDatas.add(info3);
            return zwaveDatas.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return zwaveDatas.get(groupPosition);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (getGroupType(groupPosition) == -1) {
                final ZwaveInfo group = (ZwaveInfo) getGroup(groupPosition);
                TextView tv = new TextView(context);
                tv.setText(group.getName());
                tv.setPadding(4, 4, 4, 4);
                tv.setOnClickListener(this);
                return tv;
            } else {
                final ZwaveInfo zwaveInfo = (ZwaveInfo) getGroup(groupPosition);
                final GroupHolder holder;
                if (convertView == null || convertView instanceof TextView) {
                    holder = new GroupHolder();
                    convertView = View.inflate(context, R.layout.item_ex_zigbee, null);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.group_tv_name);
                    holder.tv_lampname = (TextView) convertView.findViewById(R.id.group_tv_lampsname);
                    holder.iv_onoff = (ImageView) convertView.findViewById(R.id.group_iv_kaiguan);
                    holder.iv_lamppic = (ImageView) convertView.findViewById(R.id.group_iv_lamppic);
                    holder.iv_jaintou = (ImageView) convertView.findViewById(R.id.group_iv_rf);
                    holder.tv_edit = (TextView) convertView.findViewById(R.id.groupzig_edit);
                    holder.tv_moveout = (TextView) convertView.findViewById(R.id.groupzig_move);
                    holder.tv_reset = (TextView) convertView.findViewById(R.id.groupzig_reset);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupHolder) convertView.getTag();
                }
                String zwave_name = "";
                ZwaveInfo.LampGeneric generic = zwaveInfo.getLampGeneric2(zwaveInfo.getType());
                ZwaveInfo.LampSpecific lampSpecific = zwaveInfo.getLampSpecific2(generic);
                switch (lampSpecific) {
                    case RGB:
                        zwave_name = "RGB";
                        break;
                    case RGBW:
                        zwave_name = "RGBW";
                        break;
                    case RGBCCT:
                        zwave_name = "RGBCCT";
                        break;

                    case CCT:
                        zwave_name = "CCT";
                        break;

                    case DIM:
                        zwaveInfo.setColor(0xFFFFFFFF);
                        zwave_name = "DIM";
                        break;
                    case ONOFF:
                        zwave_name = "ON/OFF";
                        break;
                    default:
                        break;
                }
                holder.tv_name.setText(zwave_name);
                holder.tv_name.setVisibility(View.GONE);
                int status = zwaveStatusDao.queryStatus(zwaveInfo.getLampId());
                if (status == 1) {
                    holder.iv_onoff.setSelected(false);
                } else {
                    holder.iv_onoff.setSelected(true);
                }
                holder.tv_lampname.setText(zwaveInfo.getName());
                String lamp_picurl = zwaveInfo.getLamp_picurl();
                if (TextUtils.isEmpty(lamp_picurl)) {
                    switch (zwaveInfo.getDevicetype()) {
                        case 0:
                            holder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                            break;
                        case 1:
                            holder.iv_lamppic.setImageBitmap(HomeActivity.defaultControlBitmap);
                            break;
                    }
                } else {
                    switch (zwaveInfo.getDevicetype()) {
                        case 0:
                            HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl,
                                    HomeActivity.defaultLampBitmap);
                            break;
                        case 1:
                            HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl,
                                    HomeActivity.defaultControlBitmap);
                            break;
                    }
                }

                if (zwaveInfo.getDevicetype() == 1) {
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_onoff.setVisibility(View.GONE);
                    if (zwaveInfo.getBattery() != -1) {
                        holder.iv_onoff.setVisibility(View.VISIBLE);
                        // battery icons are consecutive resources starting at this id
                        holder.iv_onoff.setImageResource(2131230817 + zwaveInfo.getBattery());
                    }
                }

                final EXZigSlidingRemoveView msrv = (EXZigSlidingRemoveView) convertView.findViewById(R.id.exzigsrv_test);
                msrv.setSr(mSwipeLayout);
                final ImageView iv_on_off = holder.iv_onoff;
                msrv.setOnClickListenerz(new EXZigSlidingRemoveView.OnClickListenerz() {
                    @Override
                    public void onClick(final int type) {
                        switch (type) {
                            case 1:
                                HomeActivity.show();
                                Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                                int lamptype = zwaveInfo.getDevicetype();
                                if (lamptype == 0) {
                                    if (!iv_on_off.isSelected()) {
                                        iv_on_off.setSelected(true);

                                        byte[] offdata = ZwaveSendDataUtils.send_off(
                                                zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId());
                                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_onoff;
                                        TcpClient.send_data_zwave(offdata);
                                        currentZWaveDate = offdata;
                                        int on = zwaveStatusDao.updateStatus(zwaveInfo.getLampId(), 0);
                                        System.out.println(zwaveInfo.getNodeId() + "ggggggggg status " + on);
                                    } else {
                                        iv_on_off.setSelected(false);
                                        byte[] ondata = ZwaveSendDataUtils.send_on(zwaveInfo.getNodeId(),
                                                getFuncIdUtils.getFuncId());
                                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_onoff;
                                        TcpClient.send_data_zwave(ondata);
                                        currentZWaveDate = ondata;
                                        zwaveStatusDao.updateStatus(zwaveInfo.getLampId(), 1);
                                    }
                                }
                                break;

                            case 2:
                                if (zwaveInfo.getDevicetype() == 0) {
                                    ZwaveInfo.LampSpecific lampSpecific2 = zwaveInfo.getLampSpecific2(zwaveInfo.getLampGeneric2(zwaveInfo.getType()));
                                    if (lampSpecific2 != ZwaveInfo.LampSpecific.ONOFF) {
                                        LampZwaveControlFragment lampControlFragment = new LampZwaveControlFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("LampsInfo", zwaveInfo);
                                        lampControlFragment.setArguments(bundle);
                                        NextOrPreUtil.setNext(RoomFragment.this, lampControlFragment, R.id.contents);
                                    }
                                } else {
                                    ZwaveControlFragment lampControlFragment = new ZwaveControlFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("LampsInfo", zwaveInfo);
                                    lampControlFragment.setArguments(bundle);
                                    NextOrPreUtil.setNext(RoomFragment.this, lampControlFragment, R.id.contents);
                                }
                                break;
                        }
                    }
                });

                // 编辑
                holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msrv.closeDeleteAnim();
                        LampsInfo lampsInfo = new LampsInfo();
                        lampsInfo.setLamp_name(zwaveInfo.getName());
                        lampsInfo.setLamp_picurl(zwaveInfo.getLamp_picurl());
                        lampsInfo.setLamp_type(2);
                        lampsInfo.setLamp_id(zwaveInfo.lampId);
                        Constents.pic_name = "zwave" + zwaveInfo.lampId;
                        clickEdit(lampsInfo);
                        mCurrentZwaveInfo = zwaveInfo;
                        mCurrentLampInfo = lampsInfo;
                    }
                });

                // 移除
                holder.tv_moveout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msrv.closeDeleteAnim();
                        int del = zwaveDao.deleteLamp(zwaveInfo.getLampId() + "");
                        if (del == -1) {
                            Toast("delete failed");
                            System.out.println("shi bai ");
                        } else {
                            if (groupPosition > 0 && groupPosition < mZwaveLampData.size() + 1) {
                                if (mZCurrentOpenedGroup == groupPosition) {
                                    exlv.collapseGroup(mZCurrentOpenedGroup);
                                    mZCurrentOpenedGroup = -1;
                                }
                                mZwaveLampData.remove(groupPosition - 1);
                            } else {
                                if (mZCurrentOpenedGroup == groupPosition) {
                                    exlv.collapseGroup(mZCurrentOpenedGroup);
                                    mZCurrentOpenedGroup = -1;
                                }
                                if (mZwaveLampData.size() > 0) {
                                    mZwaveControlData.remove(groupPosition - mZwaveLampData.size() - 2);
                                } else {
                                    mZwaveControlData.remove(groupPosition - 1);
                                }
                            }
                            ZwaveEventsDao zwaveEventsDao = new ZwaveEventsDao(context);
                            zwaveEventsDao.deleteEventByLampId(zwaveInfo.getLampId() + "");
                        }
                        mZwaveAdapter.notifyDataSetChanged();
                    }
                });

                // reset
                holder.tv_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zwave_groupposition = groupPosition;
                        zwave_lampId = zwaveInfo.getLampId();
                        msrv.closeDeleteAnim();
                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_reset;
                        HomeActivity.show();
                        TcpClient.send_data_zwave(ZwaveSendDataUtils.zwave_in(zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId()));
                        Timer timer = new Timer();
                        // 定义timetask对象
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                if (reset_result == -1) {
                                    HomeActivity.connectSocketHandler.sendEmptyMessage(1536 + 1);
                                } else {
                                    reset_result = -1;
                                }
                            }
                        };
                        timer.schedule(task, 10000);
                    }
                });
                return convertView;
            }
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            return null;
        }

        @Override
        public int getGroupType(int groupPosition) {
            return zwaveDatas.get(groupPosition).getDevicetype();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public int getGroupTypeCount() {
            return 100;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public int getChildrenCount(int i) {
            return 0;
        }
    }

    List<ZwaveInfo> zwaveDatas;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
