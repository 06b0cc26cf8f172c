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
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.ControlUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;
import com.lorralix.easyhome.view.ColorPickerView;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;

public class RoomFragment  extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	static ZwaveDao zwaveDao ;
	private static MySwipeRefreshLayout mSwipeLayout;
	
	static int mCurrentOpenedGroup = -1;
	
	RoomInfo info;

	// Fills the child rows of the zwave device groups with their controls and listeners.
	class ZwaveAdapter extends BaseExpandableListAdapter implements View.OnClickListener{

        @Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View v, ViewGroup parent) {

            final ZwaveInfo zwaveInfo = (ZwaveInfo) getGroup(groupPosition);
            if(zwaveInfo==null){
                return new View(context);
            }
            final int nodeId = zwaveInfo.getNodeId();

			View view;
            System.out.println("zwavu nodeid " + nodeId+
            "            childPosition =" +childPosition);
            final int type = getGroupType(groupPosition);

            switch (type){
                case 1:
                    if(childPosition==0){
                        view  = View.inflate(context,R.layout.item_child_control,null);
                        ImageView controlPic = (ImageView) view.findViewById(R.id.control_pic);
                        TextView conGroup1 = (TextView) view.findViewById(R.id.con_group_1);
                        TextView conGroup2 = (TextView) view.findViewById(R.id.con_group_2);
                        TextView conGroup3 = (TextView) view.findViewById(R.id.con_group_3);
                        TextView conGroup4 = (TextView) view.findViewById(R.id.con_group_4);
                        TextView conGroup5 = (TextView) view.findViewById(R.id.con_group_5);
                        TextView conGroup6 = (TextView) view.findViewById(R.id.con_group_6);
                        conGroup1.setOnClickListener(this);
                        conGroup2.setOnClickListener(this);
                        conGroup3.setOnClickListener(this);
                        conGroup4.setOnClickListener(this);
                        conGroup5.setOnClickListener(this);
                        conGroup6.setOnClickListener(this);
                        int related = zwaveInfo.getRelated();
                        int productId = zwaveInfo.getProductId();
                        int pic = ControlUtils.getZwaveControlPic(productId);
                        System.out.println("zwave productid===> "+productId);
                        controlPic.setImageResource(pic);
                        int number = ControlUtils.getZwaveControlGroupNumbers(related);

                        switch (number) {
                            case 1:
                                conGroup1.setVisibility(View.VISIBLE);
                                conGroup2.setVisibility(View.GONE);
                                conGroup3.setVisibility(View.GONE);
                                conGroup4.setVisibility(View.GONE);
                                conGroup5.setVisibility(View.GONE);
                                conGroup6.setVisibility(View.GONE);
                                return view;
                            case 2:
                                conGroup1.setVisibility(View.VISIBLE);
                                conGroup2.setVisibility(View.VISIBLE);
                                conGroup3.setVisibility(View.GONE);
                                conGroup4.setVisibility(View.GONE);
                                conGroup5.setVisibility(View.GONE);
                                conGroup6.setVisibility(View.GONE);
                                return view;
                            case 3:
                                conGroup1.setVisibility(View.VISIBLE);
                                conGroup2.setVisibility(View.VISIBLE);
                                conGroup3.setVisibility(View.VISIBLE);
                                conGroup4.setVisibility(View.GONE);
                                conGroup5.setVisibility(View.GONE);
                                conGroup6.setVisibility(View.GONE);
                                return view;
                            case 4:
                                conGroup1.setVisibility(View.VISIBLE);
                                conGroup2.setVisibility(View.VISIBLE);
                                conGroup3.setVisibility(View.VISIBLE);
                                conGroup4.setVisibility(View.VISIBLE);
                                conGroup5.setVisibility(View.GONE);
                                conGroup6.setVisibility(View.GONE);
                                return view;
                            case 5:
                                conGroup1.setVisibility(View.VISIBLE);
                                conGroup2.setVisibility(View.VISIBLE);
                                conGroup3.setVisibility(View.VISIBLE);
                                conGroup4.setVisibility(View.VISIBLE);
                                conGroup5.setVisibility(View.VISIBLE);
                                conGroup6.setVisibility(View.GONE);
                                return view;
                            case 6:
                                conGroup1.setVisibility(View.VISIBLE);
                                conGroup2.setVisibility(View.VISIBLE);
                                conGroup3.setVisibility(View.VISIBLE);
                                conGroup4.setVisibility(View.VISIBLE);
                                conGroup5.setVisibility(View.VISIBLE);
                                conGroup6.setVisibility(View.VISIBLE);
                                return view;
                            default:
                                return view;
                        }

                    }else{
                        return new View(context);
                    }
                case 0:
                    if (childPosition == 0) {
                        view = View.inflate(context, R.layout.item_exzwave_child_rgbw, null);
                        final ImageView iv_bg = (ImageView) view
                                .findViewById(R.id.zwave_iv_bg);
                        final LinearLayout ll_zidingyi = (LinearLayout) view
                                .findViewById(R.id.zwave_ll_zidingyi);
                        final ColorPickerView cv = (ColorPickerView) view
                                .findViewById(R.id.zwave_tv_zidingyi);
                        final ImageButton ibtn_run = (ImageButton) view
                                .findViewById(R.id.zwave_run);
                        ibtn_run.setSelected(zwaveInfo.getRun() == 1);


                        final RelativeLayout rl_w = (RelativeLayout) view
                                .findViewById(R.id.zwave_rl_w);
                        final TextView tv_w = (TextView) view
                                .findViewById(R.id.zwave_tv_w);
                        final SeekBar sb_w = (SeekBar) view
                                .findViewById(R.id.zwave_w);
                        int w = zwaveInfo.getW();
                        tv_w.setText(w + "%");
                        sb_w.setProgress(w);

                        final int br = zwaveInfo.getBr();
                        float si = (float) br / 100;
                        final TextView tv_br = (TextView) view
                                .findViewById(R.id.zwave_tv_br);
                        final SeekBar sb_br = (SeekBar) view
                                .findViewById(R.id.zwave_br);
                        tv_br.setText(br + "%");
                        sb_br.setProgress(br);

                        final LinearLayout ll_rgb = (LinearLayout) view
                                .findViewById(R.id.zwave_ll_rgb);
                        final ImageView iv_rgb = (ImageView) view
                                .findViewById(R.id.zwave_iv_rgb);
                        final int r = zwaveInfo.getR();
                        final int g = zwaveInfo.getG();
                        final int b = zwaveInfo.getB();
                        final TextView tv_r = (TextView) view
                                .findViewById(R.id.zwave_tv_r);
                        final SeekBar sb_r = (SeekBar) view
                                .findViewById(R.id.zwave_r);
                        tv_r.setText(r + "");
                        sb_r.setProgress(r);
                        final TextView tv_g = (TextView) view
                                .findViewById(R.id.zwave_tv_g);
                        final SeekBar sb_g = (SeekBar) view
                                .findViewById(R.id.zwave_g);
                        tv_g.setText(g + "");
                        sb_g.setProgress(g);
                        final TextView tv_b = (TextView) view
                                .findViewById(R.id.zwave_tv_b);
                        final SeekBar sb_b = (SeekBar) view
                                .findViewById(R.id.zwave_b);
                        tv_b.setText(b + "");
                        sb_b.setProgress(b);
                        iv_rgb.setBackgroundColor(ColorAddValue.getColor(
                                Color.rgb(r, g, b), si));

                        final LinearLayout ll_run = (LinearLayout) view
                                .findViewById(R.id.zwave_rgbrun);
                        final TextView tv_speed = (TextView) view
                                .findViewById(R.id.zwave_tv_speed);
                        final SeekBar sb_speed = (SeekBar) view
                                .findViewById(R.id.zwave_speed);
                        tv_speed.setText(zwaveInfo.getSpeed() + "%");
                        sb_speed.setProgress(zwaveInfo.getSpeed());
                        final LinearLayout ll_cct = (LinearLayout) view
                                .findViewById(R.id.zwave_cct);
                        final int cct = zwaveInfo.getCct();
                        int bgcolor = ColorAddValue.getColor(cct, si);
                        final ImageView iv_cct = (ImageView) view
                                .findViewById(R.id.zwave_iv_cct);
                        iv_cct.setBackgroundColor(bgcolor);
                        // 颜色拾取工具
                        final ColorPickerView cv2 = (ColorPickerView) view
                                .findViewById(R.id.zwavecct_zidingyi);
                        cv2.setRGBMode(false);
                        cv2.setColor(cct);

                        // 设置背景色
                        iv_bg.setBackgroundColor(ColorAddValue.getColor(
                                zwaveInfo.getColor(), si));
                        cv.setColor(zwaveInfo.getColor());

                        int lampgeneric = zwaveInfo.getType();
                        final ZwaveInfo.LampGeneric lampGeneric = zwaveInfo
                                .getLampGeneric2(lampgeneric);
                        final ZwaveInfo.LampSpecific lampSpecific_c = zwaveInfo
                                .getLampSpecific2(lampGeneric);
                        switch (lampSpecific_c) {
                            case RGBW:
                                if (ibtn_run.isSelected()) {
                                    ll_rgb.setVisibility(View.GONE);
                                    ll_cct.setVisibility(View.GONE);
                                    ll_run.setVisibility(View.VISIBLE);
                                } else {
                                    ll_rgb.setVisibility(View.VISIBLE);
                                    ll_cct.setVisibility(View.GONE);
                                    ll_run.setVisibility(View.GONE);
                                }
                                break;
                            case CCT:
                                iv_bg.setBackgroundColor(ColorAddValue.getColor(
                                        zwaveInfo.getColor(), si));
                                cv.setRGBMode(false);
                                cv.setColor(zwaveInfo.getColor());
                                rl_w.setVisibility(View.GONE);
                                ibtn_run.setVisibility(View.GONE);
                                ll_rgb.setVisibility(View.GONE);
                                break;
                            case RGB:
                                rl_w.setVisibility(View.GONE);
                                if (ibtn_run.isSelected()) {
                                    ll_rgb.setVisibility(View.GONE);
                                    ll_cct.setVisibility(View.GONE);
                                    ll_run.setVisibility(View.VISIBLE);
                                } else {
                                    ll_rgb.setVisibility(View.VISIBLE);
                                    ll_cct.setVisibility(View.GONE);
                                    ll_run.setVisibility(View.GONE);
                                }
                                break;
                            case RGBCCT:
                                if (ibtn_run.isSelected()) {
                                    ll_rgb.setVisibility(View.GONE);
                                    ll_cct.setVisibility(View.INVISIBLE);
                                    ll_run.setVisibility(View.VISIBLE);
                                } else {
                                    ll_rgb.setVisibility(View.GONE);
                                    ll_cct.setVisibility(View.VISIBLE);
                                    ll_run.setVisibility(View.GONE);
                                }
                                break;
                            case DIM:
                                zwaveInfo.setColor(0xFFFFFFFF);
                                iv_bg.setBackgroundColor(ColorAddValue.getColor(
                                        0xFFFFFFFF, si));
                                ll_rgb.setVisibility(View.GONE);
                                rl_w.setVisibility(View.GONE);
                                ll_zidingyi.setVisibility(View.GONE);
                                break;
                            case ONOFF:
                                view = new View(context);
                                break;
                            default:
                                break;
                        }

                        ibtn_run.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (ibtn_run.isSelected()) {
                                    ibtn_run.setSelected(false);
                                    zwaveInfo.setRun(0);
                                    zwaveDao.update(zwaveInfo,
                                            SqliteDBHelper.ZWAVE_RUN, 0);

                                    int lampgeneric = zwaveInfo.getType();
                                    ZwaveInfo.LampGeneric lampGeneric = zwaveInfo
                                            .getLampGeneric2(lampgeneric);
                                    ZwaveInfo.LampSpecific lampSpecific = zwaveInfo
                                            .getLampSpecific2(lampGeneric);
                                    switch (lampSpecific) {
                                        case RGBW:
                                        case RGB:
                                            ll_rgb.setVisibility(View.VISIBLE);
                                            ll_run.setVisibility(View.GONE);
                                            break;
                                        case RGBCCT:
                                            ll_cct.setVisibility(View.VISIBLE);
                                            ll_run.setVisibility(View.GONE);
                                            break;
                                        default:
                                            break;
                                    }


                                    int color = zwaveInfo.getColor();
                                    int red_progress = Color.red(color);
                                    int green_progress = Color.green(color);
                                    int blue_progress = Color.blue(color);
                                    final int valueW = (int) ((sb_w.getProgress()) * 2.55f);
                                    final int warmValue = 255 - valueW;


                                    TcpClient.send_data_zwave(ZwaveSendDataUtils
                                            .send_color(zwaveInfo.getNodeId(),
                                                    getFuncIdUtils.getFuncId(), valueW,
                                                    warmValue, red_progress, green_progress,
                                                    blue_progress));
                                } else {
                                    ibtn_run.setSelected(true);
                                    zwaveInfo.setRun(1);
                                    zwaveDao.update(zwaveInfo,
                                            SqliteDBHelper.ZWAVE_RUN, 1);

                                    int lampgeneric = zwaveInfo.getType();
                                    ZwaveInfo.LampGeneric lampGeneric2 = zwaveInfo
                                            .getLampGeneric2(lampgeneric);
                                    ZwaveInfo.LampSpecific lampSpecific2 = zwaveInfo
                                            .getLampSpecific2(lampGeneric2);
                                    switch (lampSpecific2) {
                                        case RGBW:
                                        case RGB:
                                            ll_rgb.setVisibility(View.GONE);
                                            ll_run.setVisibility(View.VISIBLE);
                                            break;
                                        case RGBCCT:
                                            ll_cct.setVisibility(View.GONE);
                                            ll_run.setVisibility(View.VISIBLE);
                                            break;
                                        default:
                                            break;
                                    }

                                    TcpClient.send_data_zwave(ZwaveSendDataUtils
                                            .start_run(zwaveInfo.getNodeId(),
                                                    getFuncIdUtils.getFuncId(),
                                                    zwave_runmode));
                                    int speed = (int) (zwaveInfo.getSpeed() * 255 / 100f);
                                    if (speed < 1) {
                                        speed = 1;
                                    }
                                    TcpClient.send_data_zwave(ZwaveSendDataUtils
                                            .start_runSpeed(zwaveInfo.getNodeId(),
                                                    getFuncIdUtils.getFuncId(), speed));
                                    zwave_runmode++;
                                    if (zwave_runmode > 7) {
                                        zwave_runmode = 1;
                                    }
                                }
                            }
                        });

                        cv.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                            @Override
                            public void onStopChange(int color, int mProgress) {
                                mSwipeLayout.setSlidingable(true);
                                zwaveInfo.setColor(color);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_COLOR, color);
                                zwaveInfo.setRun(0);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_RUN, 0);
                                if (lampSpecific_c == ZwaveInfo.LampSpecific.CCT) {
                                    System.out.println("zhe这儿发送cct");
                                    int warmValue = (int) (mProgress * 0.7083333f);
                                    TcpClient.send_data_zwave(ZwaveSendDataUtils
                                            .send_cct(zwaveInfo.getNodeId(),
                                                    getFuncIdUtils.getFuncId(), 255 - warmValue,
                                                    warmValue));
                                } else {

                                    ll_rgb.setVisibility(View.VISIBLE);
                                    int red_progress = Color.red(color);
                                    int green_progress = Color.green(color);
                                    int blue_progress = Color.blue(color);
                                    final int valueW = (int) ((sb_w.getProgress()) * 2.55f);
                                    final int warmValue = 255 - valueW;

                                    TcpClient.send_data_zwave(ZwaveSendDataUtils
                                            .send_color(zwaveInfo.getNodeId(),
                                                    getFuncIdUtils.getFuncId(), valueW,
                                                    warmValue, red_progress, green_progress,
                                                    blue_progress));
                                }
                            }

                            @Override
                            public void onColorChanged(int color, int mProgress) {
                                mSwipeLayout.setSlidingable(false);
                                ibtn_run.setSelected(false);
                                ll_run.setVisibility(View.GONE);

                                int br = sb_br.getProgress();
                                if (br == 0) {
                                    br = 1;
                                }
                                float si = (float) br / 100;
                                int colora = ColorAddValue
                                        .getColor(color, si);
                                iv_bg.setBackgroundColor(colora);

                            }
                        });
                        sb_w.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                zwaveInfo.setW(sb_w.getProgress());
                                ibtn_run.setSelected(false);
                                zwaveInfo.setRun(0);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_RUN, 0);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_W,
                                        sb_w.getProgress());
                                int valueW = (int) ((sb_w.getProgress()) * 2.55f);
                                int warmValue = 255 - valueW;
                                TcpClient.send_data_zwave(ZwaveSendDataUtils
                                        .send_cct(zwaveInfo.getNodeId(),
                                                getFuncIdUtils.getFuncId(), valueW,
                                                warmValue));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tv_w.setText(progress + "%");
                            }
                        });
                        sb_br.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                int br = sb_br.getProgress();
                                if (br == 0) {
                                    br = 1;
                                }
                                zwaveInfo.setBr(br);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_BR, br);

                                int bri_progress = (int) (br * 0.99f);
                                if (bri_progress == 0) {
                                    bri_progress = 1;
                                }
                                TcpClient.send_data_zwave(ZwaveSendDataUtils
                                        .send_br(zwaveInfo.getNodeId(),
                                                getFuncIdUtils.getFuncId(), bri_progress));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tv_br.setText(progress + "%");

                                int color = zwaveInfo.getColor();
                                float si = (float) progress / 100;
                                int colora = ColorAddValue.getColor(color, si);
                                iv_bg.setBackgroundColor(colora);

                                int cctValue = zwaveInfo.getCct();
                                int cctColor = ColorAddValue.getColor(cctValue, si);
                                iv_cct.setBackgroundColor(cctColor);
                            }
                        });
                        sb_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                                mSwipeLayout.setSlidingable(true);
                                zwaveInfo.setR(sb_r.getProgress());
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_R,
                                        sb_r.getProgress());

                                int valueW = (int) ((zwaveInfo.getW()) * 2.55f);
                                int r = sb_r.getProgress();
                                int g = sb_g.getProgress();
                                int b = sb_b.getProgress();
                                int csw = 255 - valueW;
                                TcpClient.send_data_zwave(ZwaveSendDataUtils
                                        .send_color(zwaveInfo.getNodeId(),
                                                getFuncIdUtils.getFuncId(), valueW, csw, r,
                                                g, b));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tv_r.setText(progress + "");
                                int g = sb_g.getProgress();
                                int b = sb_b.getProgress();
                                iv_rgb.setBackgroundColor(Color.rgb(progress,
                                        g, b));
                            }
                        });
                        sb_g.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                zwaveInfo.setG(sb_g.getProgress());
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_G,
                                        sb_g.getProgress());

                                int valueW = (int) ((zwaveInfo.getW()) * 2.55f);
                                int r = sb_r.getProgress();
                                int g = sb_g.getProgress();
                                int b = sb_b.getProgress();
                                int csw = 255 - valueW;

                                TcpClient.send_data_zwave(ZwaveSendDataUtils
                                        .send_color(zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(), valueW, csw, r, g, b));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tv_g.setText(progress + "");
                                int r = sb_r.getProgress();
                                int b = sb_b.getProgress();
                                iv_rgb.setBackgroundColor(Color.rgb(r, progress,
                                        b));
                            }
                        });
                        sb_b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                zwaveInfo.setB(sb_b.getProgress());
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_B,
                                        sb_b.getProgress());

                                int valueW = (int) ((zwaveInfo.getW()) * 2.55f);
                                int r = sb_r.getProgress();
                                int g = sb_g.getProgress();
                                int b = sb_b.getProgress();
                                int csw = 255 - valueW;

                                TcpClient.send_data_zwave(ZwaveSendDataUtils
                                        .send_color(zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(), valueW, csw, r, g, b));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tv_b.setText(progress + "");
                                int r = sb_r.getProgress();
                                int g = sb_g.getProgress();
                                iv_rgb.setBackgroundColor(Color.rgb(r, g,
                                        progress));
                            }
                        });
                        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                zwaveInfo.setSpeed(sb_speed.getProgress());
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_SPEED,
                                        sb_speed.getProgress());
                                int speed = (int) (sb_speed.getProgress() * 255 / 100f);
                                if (speed < 1) {
                                    speed = 1;
                                }
                                System.out.println("speed  " + speed);
                                TcpClient.send_data_zwave(ZwaveSendDataUtils
                                        .start_runSpeed(zwaveInfo.getNodeId(),
                                                getFuncIdUtils.getFuncId(), speed));
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tv_speed.setText(progress + "%");
                            }
                        });

                        cv2.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                            @Override
                            public void onStopChange(int color, int mProgress) {
                                System.out.println("zhe这儿发送");
                                mSwipeLayout.setSlidingable(true);
                                zwaveInfo.setCct(color);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_CCT, color);
                                int warmValue = (int) (mProgress * 0.7083333f);
                                TcpClient.send_data_zwave(ZwaveSendDataUtils
                                        .send_cct(zwaveInfo.getNodeId(),
                                                getFuncIdUtils.getFuncId(), warmValue,
                                                255 - warmValue));
                            }

                            @Override
                            public void onColorChanged(int color, int mProgress) {
                                mSwipeLayout.setSlidingable(false);
                                int br = sb_br.getProgress();
                                if (br == 0) {
                                    br = 1;
                                }
                                float si = (float) br / 100;
                                int colora = ColorAddValue
                                        .getColor(color, si);
                                iv_cct.setBackgroundColor(colora);
                            }
                        });
                        return view;

                    } else if (childPosition == 1) {
                        view = View.inflate(context, R.layout.item_room_event, null);
                        view.findViewById(R.id.room_event).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Constents.currentOpenedIndex = mCurrentOpenedGroup;
                                ZwaveEventFragment fragment = new ZwaveEventFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("events", zwaveInfo);
                                fragment.setArguments(bundle);

                                NextOrPreUtil.setNext(RoomFragment.this,
                                        fragment, R.id.contents);

                            }
                        });
                        return view;
                    } else {
                        return v;
                    }
            }
            return v;
		}
	}
	private int zwave_runmode = 1;

}
