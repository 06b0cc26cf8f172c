/*
 * Shows the control screen for one curtain motor, which arrives as the serialized LampsInfo under
 * the "LampsInfo" argument. The record's r channel holds the mode (0 lift, 1 tilt), g holds the
 * lift position and b holds the tilt position, and a stored 255 in any of them is shown as 0.
 * Choosing a mode saves r and reloads the slider from that mode's channel. Releasing the slider
 * saves the value and sends a lift or tilt frame through TcpClient, and the stop button sends a
 * stop frame. initEvent looks up every child view from mView, so it needs initView to have run
 * first.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.interfaces.CustomProgressBarListener;
import com.lorralix.easyhome.view.CustomProgressBar;

import org.greenrobot.eventbus.EventBus;

public class MotorControlFragment extends BaseFragment implements View.OnClickListener {
    View mView;
    private ImageView motorBg;
    private ImageView iv_stop;
    private ImageView iv_curtain_tilt;
    private ImageView iv_curtain_lift;
    private CustomProgressBar motor_cpb;
    private TextView tv_motorvalue;
    private LampsDao lampsDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check on the arguments here, so this screen must always be opened with
        // a bundle holding a "LampsInfo" entry.
        lampsInfo = (LampsInfo) getArguments().getSerializable("LampsInfo");
    }

    /**
     * This is the one device record that the click handlers and slider callbacks share and change.
     * Each change is also written to the database through lampsDao.
     */
    LampsInfo lampsInfo;

    @Override
    public View initView() {

        // mView is kept because initEvent finds every child view through it.
        return mView = View.inflate(context, R.layout.fragment_motorcontrol, null);


    }

    @Override
    public void initData() {
        super.initData();
        // The DAO is only used inside click and slider callbacks, so it only has to exist before
        // the user touches the screen.
        lampsDao = new LampsDao(context);


    }

    @Override
    public void initEvent() {
        super.initEvent();
        motorBg = (ImageView) mView.findViewById(R.id.motorBg);
        iv_stop = (ImageView) mView.findViewById(R.id.iv_stop);
        iv_curtain_lift = (ImageView) mView.findViewById(R.id.iv_curtain_lift);
        iv_curtain_tilt = (ImageView) mView.findViewById(R.id.iv_curtain_tilt);
        motor_cpb = (CustomProgressBar) mView.findViewById(R.id.motor_cpb);
        tv_motorvalue = (TextView) mView.findViewById(R.id.tv_motorvalue);
        motorBg.setOnClickListener(this);
        iv_stop.setOnClickListener(this);
        iv_curtain_lift.setOnClickListener(this);
        iv_curtain_tilt.setOnClickListener(this);

        //255 按 0 处理
        int motortype = lampsInfo.getLamp_rgbw_r() == 255 ? 0 : lampsInfo.getLamp_rgbw_r();
        // Example: r = 255 becomes 0, so lift mode is shown with g. r = 1, or any other non-zero
        // value, selects tilt and shows b.
        if (motortype == 0) {
            iv_curtain_lift.setSelected(true);
            // Example: g = 40 puts the slider at 40 and shows "40%". g = 255 shows "0%".
            int motorValue = lampsInfo.getLamp_rgbw_g() == 255 ? 0 : lampsInfo.getLamp_rgbw_g();
            motor_cpb.setCurrentValue(motorValue);
            tv_motorvalue.setText(motorValue + "%");
        } else {
            iv_curtain_tilt.setSelected(true);
            int motorValue = lampsInfo.getLamp_rgbw_b() == 255 ? 0 : lampsInfo.getLamp_rgbw_b();
            motor_cpb.setCurrentValue(motorValue);
            tv_motorvalue.setText(motorValue + "%");
        }


        // While dragging, only the label changes. The value is saved and sent once, when the drag
        // stops, so each release sends a single frame.
        motor_cpb.setListener(new CustomProgressBarListener() {
            @Override
            public void didCustomProgressBarValueChanged(View view, int value) {
                tv_motorvalue.setText(value + "%");
            }

            @Override
            public void didCustomProgressBarValueStopChanged(View view, int value) {
                // The mode is read from which button is selected, not from r. onClick and the
                // start-up branch above keep the two in step.
                if (iv_curtain_lift.isSelected()) {
                    lampsInfo.setLamp_rgbw_g(value);
                    lampsDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_G, value);
                    // The in-memory record and the database are updated before the frame goes out.
                    // The frame carries the device's Zigbee node id and the new value.
                    TcpClient.send_data_zig(ZigbeeData.liftData(lampsInfo.getLamp_zigbee_nodeid(), value));
                } else {
                    lampsInfo.setLamp_rgbw_b(value);
                    lampsDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_B, value);
                    TcpClient.send_data_zig(ZigbeeData.tiltData(lampsInfo.getLamp_zigbee_nodeid(), value));
                }

            }
        });


    }

    @Override
    public void back() {
        // The "back" string is posted on EventBus before the pop, so subscribers listening for it
        // are notified as the screen closes.
        EventBus.getDefault().post("back");

        getActivity().getSupportFragmentManager().popBackStack();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the background image also closes the screen.
            case R.id.motorBg:
                back();
                break;
            case R.id.iv_stop:
                // Stop only sends a frame. It leaves the stored g and b values unchanged.
                TcpClient.send_data_zig(ZigbeeData.motorStopData(lampsInfo.getLamp_zigbee_nodeid()));
                break;
            case R.id.iv_curtain_lift:
                // Switching mode saves r only and sends nothing to the device. The slider then
                // shows the stored lift value.
                lampsInfo.setLamp_rgbw_r(0);//0 代表升降(lift) 1 代表倾斜(tilt)
                lampsDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_R, 0);
                iv_curtain_tilt.setSelected(false);
                iv_curtain_lift.setSelected(true);
                int motorValue = lampsInfo.getLamp_rgbw_g() == 255 ? 0 : lampsInfo.getLamp_rgbw_g();

                motor_cpb.setCurrentValue(motorValue);
                tv_motorvalue.setText(motorValue + "%");


                break;
            case R.id.iv_curtain_tilt:
                // The same as the lift case, but it saves 1 and shows the stored tilt value from
                // b.
                lampsInfo.setLamp_rgbw_r(1);//0 代表升降(lift) 1 代表倾斜(tilt)
                lampsDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_R, 1);
                iv_curtain_tilt.setSelected(true);
                iv_curtain_lift.setSelected(false);
                int motorValue2 = lampsInfo.getLamp_rgbw_b() == 255 ? 0 : lampsInfo.getLamp_rgbw_b();

                motor_cpb.setCurrentValue(motorValue2);
                tv_motorvalue.setText(motorValue2 + "%");
                break;
        }
    }
}
