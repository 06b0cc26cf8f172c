package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.ControlUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.view.ColorPickerView;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;

public class RoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    static LampsDao lampDao;
    ImageView iv_onoff = null;
    private static MySwipeRefreshLayout mSwipeLayout;

    class ExZigbeeAdapter extends BaseExpandableListAdapter implements
            View.OnClickListener {

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            LampsInfo lampinfo = (LampsInfo) getGroup(groupPosition);
            if (lampinfo == null) {
                return new View(context);
            }
            final LampsInfo lamp = lampinfo;
            final int nodeid = lamp.getLamp_zigbee_nodeid();
            int type = getGroupType(groupPosition);
            switch (type) {

                case 0:
                case 1:
                    if (childPosition == 0) {
                        convertView = View.inflate(context,
                                R.layout.item_exzig_child_rgbw, null);
                        final ImageView iv_bg = (ImageView) convertView
                                .findViewById(R.id.RGBW_iv_bg);
                        final ImageView ivRgb = (ImageView) convertView.findViewById(R.id.RGBW_iv_rgb);
                        LinearLayout llZidingyi = (LinearLayout) convertView
                                .findViewById(R.id.RGBW_ll_zidingyi);
                        RelativeLayout rlBr = (RelativeLayout) convertView.findViewById(R.id.rl_br);

                        final ColorPickerView pickerZidingyi = (ColorPickerView) convertView
                                .findViewById(R.id.RGBW_tv_zidingyi);
                        final ImageButton rgbw_ib_run = (ImageButton) convertView
                                .findViewById(R.id.RGBW_run);
                        int lamp_rgbw_br = lamp.getLamp_rgbw_br();
                        final SeekBar sbBr = (SeekBar) convertView.findViewById(R.id.RGBW_br);
                        final TextView tvBr = (TextView) convertView
                                .findViewById(R.id.RGBW_tv_br);
                        sbBr.setProgress(lamp_rgbw_br);
                        tvBr.setText(lamp_rgbw_br + "%");
                        final LinearLayout ll_rgb = (LinearLayout) convertView.findViewById(R.id.RGBW_ll_rgb);
                        final ColorPickerView cctPicker = (ColorPickerView) convertView.findViewById(R.id.cct_zidingyi);
                        cctPicker.setRGBMode(false);
                        final LinearLayout RGBW_item_run = (LinearLayout) convertView
                                .findViewById(R.id.ZRGBW_item_run);
                        int lamp_rgbw_speed = lamp.getLamp_rgbw_speed();
                        final SeekBar sb_speed = (SeekBar) convertView
                                .findViewById(R.id.sb_speed);
                        final TextView tv_speed = (TextView) convertView.findViewById(R.id.tv_sb_speed);
                        sb_speed.setProgress(lamp_rgbw_speed);
                        tv_speed.setText(lamp_rgbw_speed + "%");
                        int lamp_rgbw = lamp.getLamp_rgbw();

                        iv_bg.setBackgroundColor(ColorAddValue.getColor(lamp_rgbw, lamp_rgbw_br / 100f));
                        pickerZidingyi.setColor(lamp_rgbw);
                        int lamp_rgbw_r = lamp.getLamp_rgbw_r();
                        ivRgb.setBackgroundColor(ColorAddValue.getColor(lamp_rgbw_r, lamp_rgbw_br / 100f));
                        cctPicker.setColor(lamp_rgbw_r);
                        rgbw_ib_run.setSelected(lamp.getLamp_rgbw_run() == 1);
                        final LinearLayout layout4 = (LinearLayout) convertView.findViewById(R.id.zigbee_ll_rgb);
                        final TextView tv_r = (TextView) convertView.findViewById(R.id.zigbee_tv_r);
                        final TextView tv_g = (TextView) convertView.findViewById(R.id.zigbee_tv_g);
                        final TextView tv_b = (TextView) convertView.findViewById(R.id.zigbee_tv_b);
                        final SeekBar seekBar_r = (SeekBar) convertView.findViewById(R.id.zigbee_r);
                        final SeekBar seekBar_g = (SeekBar) convertView.findViewById(R.id.zigbee_g);
                        final SeekBar seekBar_b = (SeekBar) convertView.findViewById(R.id.zigbee_b);
                        final ImageView zigbee_iv_bg = (ImageView) convertView.findViewById(R.id.zigbee_iv_rgb);
                        final int rf_type = lamp.getLamp_rf_type();
                        switch (rf_type) {
                            case 2:
                                pickerZidingyi.setRGBMode(false);
                                pickerZidingyi.setColor(lamp_rgbw);
                                rgbw_ib_run.setVisibility(View.INVISIBLE);
                                ll_rgb.setVisibility(View.GONE);
                                RGBW_item_run.setVisibility(View.GONE);
                                layout4.setVisibility(View.GONE);
                                break;
                            case 3:
                                llZidingyi.setVisibility(View.GONE);
                                ll_rgb.setVisibility(View.GONE);
                                RGBW_item_run.setVisibility(View.GONE);
                                layout4.setVisibility(View.GONE);
                                break;
                            case 4:
                                rlBr.setVisibility(View.GONE);
                                llZidingyi.setVisibility(View.GONE);
                                ll_rgb.setVisibility(View.GONE);
                                iv_bg.setVisibility(View.GONE);
                                RGBW_item_run.setVisibility(View.GONE);
                                layout4.setVisibility(View.GONE);
                                break;
                        }
                        seekBar_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                lampDao.update(lamp, SqliteDBHelper.LAMP_STATUS, lamp.isLamp_status() ? 1 : 0);
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b, nodeid);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                int color = Color.rgb(seekBar_r.getProgress(),
                                        seekBar_g.getProgress(),
                                        seekBar_b.getProgress());
                                zigbee_iv_bg.setBackgroundColor(color);
                                tv_r.setText(progress + "");
                                lamp.setLamp_status(true);
                                if(iv_onoff != null){
                                    iv_onoff.setSelected(false);
                                }else{
                                    System.out.println("wei kong ");
                                }
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b,
                                        nodeid);
                            }
                        });
                        seekBar_g.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                lampDao.update(lamp, SqliteDBHelper.LAMP_STATUS, lamp.isLamp_status() ? 1 : 0);
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b, nodeid);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                int color = Color.rgb(seekBar_r.getProgress(),
                                        seekBar_g.getProgress(),
                                        seekBar_b.getProgress());
                                zigbee_iv_bg.setBackgroundColor(color);
                                tv_g.setText(progress + "");
                                lamp.setLamp_status(true);
                                if(iv_onoff != null){
                                    iv_onoff.setSelected(false);
                                }
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b,
                                        nodeid);
                            }
                        });
                        seekBar_b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                lampDao.update(lamp, SqliteDBHelper.LAMP_STATUS, lamp.isLamp_status() ? 1 : 0);
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b, nodeid);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                int color = Color.rgb(seekBar_r.getProgress(),
                                        seekBar_g.getProgress(),
                                        seekBar_b.getProgress());
                                zigbee_iv_bg.setBackgroundColor(color);
                                tv_b.setText(progress + "");
                                lamp.setLamp_status(true);
                                if(iv_onoff != null){
                                    iv_onoff.setSelected(false);
                                }
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b,
                                        nodeid);
                            }
                        });

                        rgbw_ib_run.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (rgbw_ib_run.isSelected()) {
                                    lamp.setLamp_rgbw_run(0);
                                    lampDao.update(lamp, SqliteDBHelper.LAMP_RGBW_RUN, 0);
                                    rgbw_ib_run.setSelected(false);
                                    ll_rgb.setVisibility(View.VISIBLE);
                                    RGBW_item_run.setVisibility(View.GONE);

                                    // speed percent scaled to 1..254
                                    float speedValue = sb_speed.getProgress() / 100f * 255f;
                                    if (speedValue < 1) {
                                        speedValue = 1;
                                    }
                                    if (speedValue > 254) {
                                        speedValue = 254;
                                    }
                                    byte[] stopRunData = ZigbeeData.getStopRunData(nodeid, (byte) speedValue,false);

                                    TcpClient.send_data_zig(stopRunData);

                                } else {
                                    rgbw_ib_run.setSelected(true);
                                    lamp.setLamp_rgbw_run(1);
                                    lampDao.update(lamp, SqliteDBHelper.LAMP_RGBW_RUN, 1);
                                    ll_rgb.setVisibility(View.GONE);
                                    RGBW_item_run.setVisibility(View.VISIBLE);

                                    float speedValue = sb_speed.getProgress() / 100f * 255f;
                                    if (speedValue < 1) {
                                        speedValue = 1;
                                    }
                                    if (speedValue > 254) {
                                        speedValue = 254;
                                    }
                                    byte[] stopRunData = ZigbeeData.getStartRunData(nodeid, (byte) speedValue,false);

                                    TcpClient.send_data_zig(stopRunData);
                                }

                            }
                        });
                        pickerZidingyi.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                            @Override
                            public void onStopChange(int color, int kelvinValue) {
                                mSwipeLayout.setSlidingable(true);
                                byte[] rgbData;
                                switch (rf_type){
                                    case 0:
                                    case 1:
                                        lamp.setLamp_rgbw(color);
                                        lampDao.update(lamp,
                                                SqliteDBHelper.LAMP_RGBW, color);
                                        float[] hsv = new float[3];
                                        Color.colorToHSV(color, hsv);
                                        float h = hsv[0] * Constents.h;
                                        float S = hsv[1] * 254.0f;

                                        rgbData = ZigbeeData.getRgbData(nodeid,
                                                (byte) h, (byte) S,false);

                                        TcpClient.send_data_zig(rgbData);

                                        break;
                                    case 2:
                                        lamp.setLamp_rgbw(color);
                                        lampDao.update(lamp,
                                                SqliteDBHelper.LAMP_RGBW, color);
                                        int kelvinValue1 = getCCTValue(kelvinValue);
                                        int highValue = (kelvinValue1 >> 8) & 0xff;
                                        int lowValue = kelvinValue1 & 0xff;

                                        rgbData = ZigbeeData.getCCTData(nodeid, (byte) highValue, (byte) lowValue,false);
                                        TcpClient.send_data_zig(rgbData);

                                        break;
                                }

                            }

                            @Override
                            public void onColorChanged(int color, int kelvinValue) {

                                mSwipeLayout.setSlidingable(false);
                                rgbw_ib_run.setSelected(false);
                                RGBW_item_run.setVisibility(View.GONE);
                                int bright = sbBr.getProgress();

                                byte[] rgbData;
                                int color3 = ColorAddValue.getColor(color,
                                        bright / 100f);

                                iv_bg.setBackgroundColor(color3);
                                switch (rf_type){
                                    case 0:
                                    case 1:
                                        lamp.setLamp_rgbw(color3);
                                        lampDao.update(lamp,
                                                SqliteDBHelper.LAMP_RGBW, color3);
                                        float[] hsv = new float[3];
                                        Color.colorToHSV(color3, hsv);
                                        float h = hsv[0] * Constents.h;
                                        float S = hsv[1] * 254.0f;

                                        rgbData = ZigbeeData.getRgbData(nodeid,
                                                (byte) h, (byte) S,false);

                                        TcpClient.send_zig_interval(rgbData);

                                        break;
                                    case 2:
                                        lamp.setLamp_rgbw(color3);
                                        lampDao.update(lamp,
                                                SqliteDBHelper.LAMP_RGBW, color3);
                                        int kelvinValue1 = getCCTValue(kelvinValue);
                                        int highValue = (kelvinValue1 >> 8) & 0xff;
                                        int lowValue = kelvinValue1 & 0xff;

                                        rgbData = ZigbeeData.getCCTData(nodeid, (byte) highValue, (byte) lowValue,false);
                                        TcpClient.send_zig_interval(rgbData);

                                        break;
                                }

                            }
                        });
                        sbBr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                int progress = sbBr.getProgress();
                                lamp.setLamp_rgbw_br(progress);
                                lampDao.update(lamp,
                                        SqliteDBHelper.LAMP_RGBW_BR, progress);

                                int brightValue = (int) (progress / 100f * 255f);

                                byte[] brData = ZigbeeData.getBrData(nodeid, (byte) brightValue,false);
                                lampDao.update(lamp, SqliteDBHelper.LAMP_STATUS, lamp.isLamp_status() ? 1 : 0);

                                TcpClient.send_data_zig(brData);

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tvBr.setText(progress + "%");
                                int lamp_rgbw1 = lamp.getLamp_rgbw();
                                int lamp_rgbw_r = ColorAddValue.getColor(
                                        lamp_rgbw1, progress / 100f);
                                iv_bg.setBackgroundColor(lamp_rgbw_r);

                                int rgb_r = lamp.getLamp_rgbw_r();
                                int lamp_rgbw_r1 = ColorAddValue.getColor(
                                        rgb_r, progress / 100f);
                                ivRgb.setBackgroundColor(lamp_rgbw_r1);

                                byte brightValue = (byte) (int) (progress / 100f * 255f);

                                byte[] brData = ZigbeeData.getBrData(nodeid,brightValue,false);

                                lamp.setLamp_status(true);
                                if(iv_onoff != null){
                                    iv_onoff.setSelected(false);
                                }
                                TcpClient.send_zig_interval(brData);
                            }
                        });
                        cctPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                            @Override
                            public void onStopChange(int color, int kelvinValue) {
                                mSwipeLayout.setSlidingable(true);
                                lamp.setLamp_rgbw_r(color);
                                lampDao.update(lamp,
                                        SqliteDBHelper.LAMP_RGBW_R, color);

                                int kelvinValue1 = getCCTValue(kelvinValue);
                                int highValue = (kelvinValue1 >> 8) & 0xff;
                                int lowValue = kelvinValue1 & 0xff;

                                byte[] rgbData = ZigbeeData.getCCTData(nodeid, (byte) highValue, (byte) lowValue,false);
                                TcpClient.send_data_zig(rgbData);
                            }

                            @Override
                            public void onColorChanged(int rgb, int kelvinValue) {
                                mSwipeLayout.setSlidingable(false);
                                int bright = sbBr.getProgress();
                                int color = ColorAddValue.getColor(rgb,
                                        bright / 100f);
                                ivRgb.setBackgroundColor(color);

                                int kelvinValue1 = getCCTValue(kelvinValue);
                                int highValue = (kelvinValue1 >> 8) & 0xff;
                                int lowValue = kelvinValue1 & 0xff;

                                byte[] rgbData = ZigbeeData.getCCTData(nodeid, (byte) highValue, (byte) lowValue,false);
                                TcpClient.send_zig_interval(rgbData);
                            }
                        });
                        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                int progress = sb_speed.getProgress();
                                float scale = progress / 100f;
                                float rgbValue = 254 * scale;
                                if(rgbValue < 1){

                                    rgbValue = 1;
                                }

                                byte[] rgbCMDData = ZigbeeData.getStartRunData(nodeid, (byte) rgbValue,false);

                                TcpClient.send_data_zig(rgbCMDData);

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tv_speed.setText(progress + "%");
                                float scale = progress / 100f;
                                float rgbValue = 254 * scale;
                                if(rgbValue < 1){

                                    rgbValue = 1;
                                }

                                byte[] rgbCMDData = ZigbeeData.getStartRunData(nodeid, (byte) rgbValue,false);

                                TcpClient.send_zig_interval(rgbCMDData);
                            }
                        });

                    } else {
                        // further child rows open the event page
                        convertView = View.inflate(context, R.layout.item_room_event, null);
                        convertView.findViewById(R.id.room_event).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventFragment rf = new EventFragment();
                                Bundle args = new Bundle();
                                args.putSerializable("events", lamp);
                                rf.setArguments(args);
                                NextOrPreUtil.setNext(RoomFragment.this, rf, R.id.contents);
                            }
                        });
                    }

                    break;
                case 2:
                    if (childPosition == 0) {
                        convertView = View.inflate(context,
                                R.layout.item_child_control, null);
                        ImageView control_pic = (ImageView) convertView
                                .findViewById(R.id.control_pic);
                        LinearLayout control_groups = (LinearLayout) convertView
                                .findViewById(R.id.control_groups);
                        TextView group_1 = (TextView) convertView
                                .findViewById(R.id.con_group_1);
                        TextView group_2 = (TextView) convertView
                                .findViewById(R.id.con_group_2);
                        TextView group_3 = (TextView) convertView
                                .findViewById(R.id.con_group_3);
                        TextView group_4 = (TextView) convertView
                                .findViewById(R.id.con_group_4);
                        TextView group_5 = (TextView) convertView
                                .findViewById(R.id.con_group_5);
                        TextView group_6 = (TextView) convertView
                                .findViewById(R.id.con_group_6);
                        group_1.setOnClickListener(this);
                        group_2.setOnClickListener(this);
                        group_3.setOnClickListener(this);
                        group_4.setOnClickListener(this);
                        group_5.setOnClickListener(this);
                        group_6.setOnClickListener(this);

                        String rf_model = lamp.getLamp_zigbee_modleid();

                        int controlPic = ControlUtils.getControlPic(rf_model);
                        int controlGroupNumbers = ControlUtils
                                .getControlGroupNumbers(rf_model);
                        control_pic.setImageResource(controlPic);
                        switch (controlGroupNumbers) {
                            case 1:
                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.GONE);
                                group_3.setVisibility(View.GONE);
                                group_4.setVisibility(View.GONE);
                                group_5.setVisibility(View.GONE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 2:

                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.GONE);
                                group_4.setVisibility(View.GONE);
                                group_5.setVisibility(View.GONE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 3:
                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.VISIBLE);
                                group_4.setVisibility(View.GONE);
                                group_5.setVisibility(View.GONE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 4:

                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.VISIBLE);
                                group_4.setVisibility(View.VISIBLE);
                                group_5.setVisibility(View.GONE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 5:
                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.VISIBLE);
                                group_4.setVisibility(View.VISIBLE);
                                group_5.setVisibility(View.VISIBLE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 6:

                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.VISIBLE);
                                group_4.setVisibility(View.VISIBLE);
                                group_5.setVisibility(View.VISIBLE);
                                group_6.setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                    } else {
                        convertView = new View(context);
                    }
                    break;

                default:
                    break;
            }
            return convertView;
        }

    }
}
