package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.view.ColorPickerView;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;

import java.util.ArrayList;

public class RoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static ArrayList<LampsInfo> mZigbeeReceiveData;
    private static ArrayList<ZwaveInfo> mZwaveReceiveData;

    private static ExpandableListView exlv;
    private static ExZigbeeAdapter exZigbeeAdapter;
    private static ExRfAdapter exRfAdapter;
    private static ZwaveAdapter mZwaveAdapter;
    private static int currentType;
    public static Handler mRoomHandler;
    private static ImageView iv_rf;
    private static MySwipeRefreshLayout mSwipeLayout;

    public static ArrayList<LampsInfo> mZigbeeLampData = new ArrayList<>();
    private static ArrayList<LampsInfo> mZigbeeControlData = new ArrayList<>();
    public static ArrayList<ZwaveInfo> mZwaveLampData = new ArrayList<>();
    private static ArrayList<ZwaveInfo> mZwaveControlData = new ArrayList<>();

    static boolean isOpen;
    static boolean isZigbeeType;

    static int mCurrentOpenedGroup = -1;
    static int mZCurrentOpenedGroup = -1;

    private TextView footvView, tv_rf;
    private LinearLayout ll_zigbeeGroup, ll_zigbeeCctGroup, ll_zigbeeSpeedGroup, ll_zigbeeColorGroup;
    private ImageView iv_groupRun, iv_groupColorBg, iv_groupCctBg, iv_groupSbColorCctBg;
    private ColorPickerView groupColorPick, groupCctPick;
    private SeekBar sb_groupBr, sb_groupSpeed, sb_groupR, sb_groupG, sb_groupB;
    private TextView tv_groupSpeed, tv_groupBr, tv_groupR, tv_groupG, tv_groupB;

    private View mView;
    public static boolean show = true;
    RoomInfo info;
    RoomDao roomDao;

    private void initZigbeeGroupControl() {
        ll_zigbeeGroup = (LinearLayout) mView.findViewById(R.id.ll_zigbeeGroup);
        ll_zigbeeCctGroup = (LinearLayout) mView.findViewById(R.id.RGBW_ll_rgb);
        ll_zigbeeSpeedGroup = (LinearLayout) mView.findViewById(R.id.ZRGBW_item_run);
        ll_zigbeeColorGroup = (LinearLayout) mView.findViewById(R.id.zigbee_ll_rgb);

        iv_groupRun = (ImageView) mView.findViewById(R.id.RGBW_run);
        iv_groupColorBg = (ImageView) mView.findViewById(R.id.RGBW_iv_bg);
        iv_groupCctBg = (ImageView) mView.findViewById(R.id.RGBW_iv_rgb);
        iv_groupSbColorCctBg = (ImageView) mView.findViewById(R.id.zigbee_iv_rgb);

        groupColorPick = (ColorPickerView) mView.findViewById(R.id.RGBW_tv_zidingyi);
        groupCctPick = (ColorPickerView) mView.findViewById(R.id.cct_zidingyi);
        groupCctPick.setRGBMode(false);

        sb_groupBr = (SeekBar) mView.findViewById(R.id.RGBW_br);
        sb_groupR = (SeekBar) mView.findViewById(R.id.zigbee_r);
        sb_groupG = (SeekBar) mView.findViewById(R.id.zigbee_g);
        sb_groupB = (SeekBar) mView.findViewById(R.id.zigbee_b);
        sb_groupSpeed = (SeekBar) mView.findViewById(R.id.sb_speed);
        tv_groupSpeed = (TextView) mView.findViewById(R.id.tv_sb_speed);
        tv_groupBr = (TextView) mView.findViewById(R.id.RGBW_tv_br);
        tv_groupR = (TextView) mView.findViewById(R.id.zigbee_tv_r);
        tv_groupG = (TextView) mView.findViewById(R.id.zigbee_tv_g);
        tv_groupB = (TextView) mView.findViewById(R.id.zigbee_tv_b);

        iv_groupRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.show();
                if (iv_groupRun.isSelected()) {
                    iv_groupRun.setSelected(false);
                    ll_zigbeeCctGroup.setVisibility(View.VISIBLE);
                    ll_zigbeeSpeedGroup.setVisibility(View.GONE);
                    ll_zigbeeColorGroup.setVisibility(View.VISIBLE);
                    float speed = (sb_groupSpeed.getProgress() / 100f) * 255;
                    if (speed < 1) speed = 1;
                    if (speed > 254) speed = 254;
                    TcpClient.send_data_zig(ZigbeeData.getStopRunData(info.getGroupId(), (byte) speed, true));
                } else {
                    iv_groupRun.setSelected(true);
                    ll_zigbeeCctGroup.setVisibility(View.GONE);
                    ll_zigbeeSpeedGroup.setVisibility(View.VISIBLE);
                    ll_zigbeeColorGroup.setVisibility(View.GONE);

                    float speed = (sb_groupSpeed.getProgress() / 100f) * 255;
                    if (speed < 1) speed = 1;
                    if (speed > 254) speed = 254;
                    TcpClient.send_data_zig(ZigbeeData.getStartRunData(info.getGroupId(), (byte) speed, true));
                }
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });

        groupColorPick.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, int bright) {
                iv_groupRun.setSelected(false);
                ll_zigbeeCctGroup.setVisibility(View.VISIBLE);
                ll_zigbeeSpeedGroup.setVisibility(View.GONE);
                ll_zigbeeColorGroup.setVisibility(View.VISIBLE);
                int mColor = ColorAddValue.getColor(color, sb_groupBr.getProgress() / 100f);
                iv_groupColorBg.setBackgroundColor(mColor);
            }

            @Override
            public void onStopChange(int color, int bright) {
                HomeActivity.show();
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                float v_h = hsv[0] * Constents.h;
                float v_s = hsv[1] * 254;
                byte[] mRGBdata = ZigbeeData.getRgbData(info.getGroupId(), (byte) v_h, (byte) v_s, true);
                TcpClient.send_data_zig(mRGBdata);
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });

        groupCctPick.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, int bright) {
                int mCctCOlor = ColorAddValue.getColor(color, sb_groupBr.getProgress() / 100f);
                iv_groupCctBg.setBackgroundColor(mCctCOlor);
            }

            @Override
            public void onStopChange(int color, int bright) {
                HomeActivity.show();
                int progress = getCCTValue(bright);
                TcpClient.send_data_zig(ZigbeeData.getCCTData(info.getGroupId(), (byte) ((progress >> 8) & 0xff), (byte) (progress & 0xff), true));
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });
        sb_groupBr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_groupBr.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();

                float br = (sb_groupBr.getProgress() / 100f) * 255;
                TcpClient.send_data_zig(ZigbeeData.getBrData(info.getGroupId(), (byte) br, true));
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });
        sb_groupR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_groupR.setText(progress + "");
                setGroupSbBg();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();
                sendGroupSeekRgb();
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 2500L);
            }
        });
        sb_groupG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_groupG.setText(progress + "");
                setGroupSbBg();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();
                sendGroupSeekRgb();
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 2500L);
            }
        });
        sb_groupB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_groupB.setText(progress + "");
                setGroupSbBg();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();
                sendGroupSeekRgb();
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 2500L);
            }
        });
        sb_groupSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_groupSpeed.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();
                float speed = (sb_groupSpeed.getProgress() / 100f) * 254;
                if (speed < 1) speed = 1;
                TcpClient.send_data_zig(ZigbeeData.getStartRunData(info.getGroupId(), (byte) speed, true));
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });
    }

    private void setGroupSbBg() {
        int color = Color.rgb(sb_groupR.getProgress(), sb_groupG.getProgress(), sb_groupB.getProgress());
        iv_groupSbColorCctBg.setBackgroundColor(color);
    }

    private void sendGroupSeekRgb() {
        int r = sb_groupR.getProgress();
        int g = sb_groupG.getProgress();
        int b = sb_groupB.getProgress();

        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        float h = hsv[0] * Constents.h;
        float s = hsv[1] * 254;
        System.out.println("hsv s=  " + s);
        System.out.println("hsv h=  " + h);
        byte[] mRGBdata = ZigbeeData.getRgbData(info.getGroupId(), (byte) h, (byte) s, true);

        float v = hsv[2] * 255;
        byte[] mBr = ZigbeeData.getBrData(info.getGroupId(), (byte) v, true);
        TcpClient.send_data_zigGroup(mBr, mRGBdata);
    }


    public void send() {
        TcpClient.send_data_zig(new ZigbeeData().getAllData());
    }

    public void send_zwave() {
        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_scan;
        TcpClient.send_data_zwaveDelay(ZwaveSendDataUtils.zwave_scanDevice());
    }

    private void setFootView() {
        if (currentType == Constents.rf_type) {
            //rf达到8个就不能添加新设备
            if (Constents.currentRfSize == 8) {
                exlv.removeFooterView(footvView);
            } else {
                exlv.removeFooterView(footvView);
                exlv.addFooterView(footvView);
            }
        } else {
            exlv.removeFooterView(footvView);
            exlv.addFooterView(footvView);
        }

    }

    private void setAdapter() {
        if (currentType == Constents.zigbee_type) {
            exZigbeeAdapter = new ExZigbeeAdapter();
            exlv.setAdapter(exZigbeeAdapter);
        } else if (currentType == Constents.rf_type) {
            exRfAdapter = new ExRfAdapter();
            exlv.setAdapter(exRfAdapter);
            if (mCurrentOpenedGroup != -1) {
                exlv.expandGroup(mCurrentOpenedGroup);
                exlv.setSelectedGroup(mCurrentOpenedGroup);
            }
        } else {
            mZwaveAdapter = new ZwaveAdapter();
            exlv.setAdapter(mZwaveAdapter);
            if (mCurrentOpenedGroup != -1) {
                exlv.expandGroup(mCurrentOpenedGroup);
                exlv.setSelectedGroup(mCurrentOpenedGroup);
            }
        }
    }


    public void doScene() {

        SceneFragment sceneFragment = new SceneFragment();
        Constents.currentOpenedIndex = mCurrentOpenedGroup;
        Bundle bundle = new Bundle();
        bundle.putSerializable("scene", info);
        sceneFragment.setArguments(bundle);
        NextOrPreUtil.setNext(this, sceneFragment, R.id.contents);
    }

    public void doRf_zig(View view) {
        clickItemView(view);
        if (!isOpen) {
            isOpen = !isOpen;
            iv_rf.setBackgroundResource(R.drawable.lamp_change_1);
        } else {
            isOpen = !isOpen;
            iv_rf.setBackgroundResource(R.drawable.room_change_2);
        }
    }

    public void toZigbeeGroupControl() {
        LampsInfo lamp = new LampsInfo();
        lamp.setLamp_zigbee_nodeid(info.getGroupId());
        lamp.setLamp_rf_type(1);
        LampZigbeeGroupControlFragment groupControlFragment = new LampZigbeeGroupControlFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LampsInfo", lamp);
        groupControlFragment.setArguments(bundle);
        NextOrPreUtil.setNext(this, groupControlFragment, R.id.contents);
    }

    public void DoZigbeeGroupControl() {
        if (!isOpen) {
            isOpen = !isOpen;
            iv_rf.setBackgroundResource(R.drawable.lamp_change_1);
            ll_zigbeeGroup.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.INVISIBLE);
        } else {
            isOpen = !isOpen;
            iv_rf.setBackgroundResource(R.drawable.room_change_2);
            ll_zigbeeGroup.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void clickItemView(View view) {
        View contentView = View.inflate(context, R.layout.popup_lamptype, null);
        //创建popupWindow  第二个宽高，表示该popup显示的宽度高度
        int width = view.getWidth();
        final PopupWindow window = new PopupWindow(contentView, width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        //从哪个控件下显示popupwindow  距离左方距离   距离下方距离
        window.showAsDropDown(view, 0, 0);
        //zigbee控件的控制
        contentView.findViewById(R.id.pop_zigbee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                mRoomHandler.sendEmptyMessage(1);
                iv_rf.setBackgroundResource(R.drawable.room_change_2);
                info.setType(Constents.zigbee_type);
                tv_rf.setText("Zigbee");
                isZigbeeType = true;
                currentType = Constents.zigbee_type;
                roomDao.updateRoom(info);
                mZigbeeReceiveData.clear();
                mZigbeeControlData.clear();
                mZigbeeLampData.clear();

                setFootView();
                setAdapter();
                HomeActivity.show();
                send();
                delay();
                mZCurrentOpenedGroup = -1;
            }
        });
        contentView.findViewById(R.id.pop_rf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                mRoomHandler.sendEmptyMessage(2);
                iv_rf.setBackgroundResource(R.drawable.room_change_2);
                info.setType(Constents.rf_type);
                tv_rf.setText("RF");
                isZigbeeType = false;
                currentType = Constents.rf_type;
                roomDao.updateRoom(info);
                HomeActivity.show();
                delay();
                setFootView();
                setAdapter();
                mCurrentOpenedGroup = -1;
            }
        });

        contentView.findViewById(R.id.pop_zwave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                mRoomHandler.sendEmptyMessage(2);
                iv_rf.setBackgroundResource(R.drawable.room_change_2);
                info.setType(Constents.zwave_type);
                tv_rf.setText("Z-Wave");
                isZigbeeType = false;
                currentType = Constents.zwave_type;
                roomDao.updateRoom(info);
                mZwaveReceiveData.clear();
                mZwaveControlData.clear();
                mZwaveLampData.clear();
                HomeActivity.show();
                setFootView();
                setAdapter();
                send_zwave();

                delay();
                mZCurrentOpenedGroup = -1;
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isOpen = !isOpen;
                iv_rf.setBackgroundResource(R.drawable.room_change_2);
            }
        });
    }

    private void sendSeekRgb(SeekBar sbR, SeekBar sbG, SeekBar sbB, int id) {
        int r = sbR.getProgress();
        int g = sbG.getProgress();
        int b = sbB.getProgress();
        Color.rgb(r, g, b);

        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        float h = hsv[0] * Constents.h;
        float s = hsv[1] * 254;
        System.out.println("hsv s=  " + s);
        System.out.println("hsv h=  " + h);
        byte[] mRGBdata = ZigbeeData.getRgbData(id, (byte) h, (byte) s, false);

        float v = hsv[2] * 255;
        byte[] mBr = ZigbeeData.getBrData(id, (byte) v, false);
        TcpClient.send_zig_intervals(mBr, mRGBdata);
    }

    // Maps the picker position to a mired value, limited to 155..450
    private int getCCTValue(int color) {
        float dig3 = 2222.2222f;
        float dig4 = 11.748375f;
        int cct = Math.round(1000000 / (dig4 * color + dig3));
        if (cct > 450) {
            cct = 450;
        } else if (cct < 155) {
            cct = 155;
        }
        return cct;
    }
}
