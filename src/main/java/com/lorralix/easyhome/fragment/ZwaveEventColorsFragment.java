/*
 * Edits one ZwaveEventInfo for one lamp (ZwaveInfo), both taken from the fragment arguments.
 * Sliders and color pickers write their values into the event object, and ZwaveEventsDao saves
 * them one column at a time as each gesture ends. init reads mView, mZwaveEventInfo and
 * mZwaveInfo, and its listeners use mZwaveEventDao, so onCreate, initView and initData must have
 * run before initEvent. The event's lamp type decides which panels stay visible. Done saves the
 * whole event, sends it through ZwaveSendDataUtils when its work flag is set, and pops the back
 * stack.
 */
package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.ZwaveEventInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveEventsDao;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.view.ColorPickerView;

/**
 * Listens for clicks on the back arrow, the done label and the on/off switch itself; every other
 * control gets its own anonymous listener in init.
 */
public class ZwaveEventColorsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Event being edited; every listener changes this object directly and then writes the matching
     * column.
     */
    ZwaveEventInfo mZwaveEventInfo;
    /**
     * Created in initData; each partial update and the full update in doDone go through it.
     */
    ZwaveEventsDao mZwaveEventDao;
    /**
     * Lamp the event belongs to; only its name and picture URL are read here.
     */
    ZwaveInfo mZwaveInfo;
    /**
     * Root of the inflated layout, used by init for every findViewById.
     */
    private View mView;
    private TextView mTv_lamp, mTv_lampname;
    private SeekBar mSb_w, mSb_br, mSb_r, mSb_g, mSb_b, mSb_speed;
    private TextView mTv_w, mTv_br, mTv_r, mTv_g, mTv_b, mTv_speed;
    private ImageView mIv_rgb, mIv_cct, mIv_bg, mIv_lamppic;
    private ImageButton mIbtn_run;
    private RelativeLayout mRl_w, mRl_w2;
    private LinearLayout mLl_rgb, mLl_run, mLl_cct, mLl_zidingyi;
    private ImageView mIv_kaiguan;
    private ColorPickerView mCpv_zidingyi, mCpv_cctzidingyi;


    /**
     * Leaves both fields null when there are no arguments, and init then fails on its first use of
     * them, so callers must supply both keys.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mZwaveEventInfo = (ZwaveEventInfo) arguments.getSerializable("zecolors");
            mZwaveInfo = (ZwaveInfo) arguments.getSerializable("zecolorslamp");
        }
    }


    @Override
    public View initView() {
        // Inflates with a null root; the base class receives the returned view.
        mView = View.inflate(context, R.layout.fragment_zwaveevent, null);
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        // Must exist before any listener fires, because each listener writes through it.
        mZwaveEventDao = new ZwaveEventsDao(context);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        // Views are found and listeners attached before initEvents adds the on/off listener, which
        // needs mIv_kaiguan to be set.
        init();
        initEvents();

    }

    private void init() {
        mView.findViewById(R.id.zcolor_iv_back).setOnClickListener(this);
        mView.findViewById(R.id.zcolor_tv_done).setOnClickListener(this);
        mTv_lamp = (TextView) mView.findViewById(R.id.zcolor_tv_name);
        mTv_lampname = (TextView) mView.findViewById(R.id.zcolor_tv_lampsname);
        mTv_lampname.setText(mZwaveInfo.getName());
        mIv_kaiguan = (ImageView) mView.findViewById(R.id.zcolor_iv_kaiguan);
        // The switch is selected when the event is off; onClick flips both together, so selected
        // always equals the opposite of the on/off flag.
        mIv_kaiguan.setSelected(!mZwaveEventInfo.isZevent_onoff());
        mIv_lamppic = (ImageView) mView.findViewById(R.id.zcolor_iv_lamppic);
        // A null or empty URL uses the shared default bitmap directly; otherwise the default is
        // passed along to the photo helper.
        if (mZwaveInfo.getLamp_picurl() == null || mZwaveInfo.getLamp_picurl().equals("")) {
            mIv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
        } else {
            HomeActivity.mPhotosUtils.display(mIv_lamppic, mZwaveInfo.getLamp_picurl(), HomeActivity.defaultLampBitmap);

        }
        mIv_bg = (ImageView) mView.findViewById(R.id.zwave_iv_bg);
        mLl_zidingyi = (LinearLayout) mView.findViewById(R.id.zwave_ll_zidingyi);
        mCpv_zidingyi = (ColorPickerView) mView.findViewById(R.id.zwave_tv_zidingyi);
        mIbtn_run = (ImageButton) mView.findViewById(R.id.zwave_run);
        // Run is selected only when the stored run value is exactly 1.
        mIbtn_run.setSelected(mZwaveEventInfo.getZevent_run() == 1);
        mRl_w2 = (RelativeLayout) mView.findViewById(R.id.zwave_rl_w);
        mTv_w = (TextView) mView.findViewById(R.id.zwave_tv_w);
        mSb_w = (SeekBar) mView.findViewById(R.id.zwave_w);
        int w = mZwaveEventInfo.getZevent_w();
        mTv_w.setText(w + "%");
        mSb_w.setProgress(w);
        int br = mZwaveEventInfo.getZevent_br();
        // Turns stored brightness into a scale factor for the previews, e.g. br 50 gives 0.5 and
        // br 100 gives 1.0.
        float b = (float) br / 100;
        mTv_br = (TextView) mView.findViewById(R.id.zwave_tv_br);
        mSb_br = (SeekBar) mView.findViewById(R.id.zwave_br);
        mTv_br.setText(br + "%");
        mSb_br.setProgress(br);
        mLl_rgb = (LinearLayout) mView.findViewById(R.id.zwave_ll_rgb);
        mIv_rgb = (ImageView) mView.findViewById(R.id.zwave_iv_rgb);

        //获取 rgb 的颜色
        int r = mZwaveEventInfo.getZevent_r();
        int g = mZwaveEventInfo.getZevent_g();
        int bl = mZwaveEventInfo.getZevent_b();
        mTv_r = (TextView) mView.findViewById(R.id.zwave_tv_r);
        mSb_r = (SeekBar) mView.findViewById(R.id.zwave_r);
        mTv_r.setText(r + "%");
        mSb_r.setProgress(r);
        mTv_g = (TextView) mView.findViewById(R.id.zwave_tv_g);
        mSb_g = (SeekBar) mView.findViewById(R.id.zwave_g);
        mTv_g.setText(g + "%");
        mSb_g.setProgress(g);
        mTv_b = (TextView) mView.findViewById(R.id.zwave_tv_b);
        mSb_b = (SeekBar) mView.findViewById(R.id.zwave_b);
        mTv_b.setText(bl + "%");
        mSb_b.setProgress(bl);
        // The stored r, g and b values are combined as color channels and the preview is then
        // scaled by the brightness factor.
        int color = Color.rgb(r, g, bl);
        color = ColorAddValue.getColor(color, b);
        mIv_rgb.setBackgroundColor(color);
        mLl_run = (LinearLayout) mView.findViewById(R.id.zwave_rgbrun);
        mTv_speed = (TextView) mView.findViewById(R.id.zwave_tv_speed);
        mSb_speed = (SeekBar) mView.findViewById(R.id.zwave_speed);
        int speed = mZwaveEventInfo.getZevent_speed();
        mTv_speed.setText(speed + "%");
        mSb_speed.setProgress(speed);
        mLl_cct = (LinearLayout) mView.findViewById(R.id.zwave_cct);
        int cct = mZwaveEventInfo.getZevent_cct();

        // The stored CCT value is treated as a color int and scaled by the same brightness factor
        // for its preview.
        int tmp = ColorAddValue.getColor(cct, b);

        mIv_cct = (ImageView) mView.findViewById(R.id.zwave_iv_cct);
        mIv_cct.setBackgroundColor(tmp);
        mCpv_cctzidingyi = (ColorPickerView) mView.findViewById(R.id.zwavecct_zidingyi);
        // The CCT picker is taken out of RGB mode before it receives its starting color.
        mCpv_cctzidingyi.setRGBMode(false);
        mCpv_cctzidingyi.setColor(cct);

        // Stored color scaled by brightness sets the main preview, and the custom picker starts on
        // the unscaled color.
        mIv_bg.setBackgroundColor(ColorAddValue.getColor(mZwaveEventInfo.getZevent_color(), b));
        mCpv_zidingyi.setColor(mZwaveEventInfo.getZevent_color());

        // Type 1 hides only the W row. Type 2 also leaves RGB mode on the picker and hides the run
        // button and RGB sliders. Type 3 shows brightness-scaled white and hides the RGB, W and
        // picker panels. Type 4 swaps the RGB sliders for the CCT panel. Type 5 hides nothing and
        // only points mView at a new empty View. Any other value keeps the full layout.
        int lamptype = mZwaveEventInfo.getZevent_lamptype();
        switch (lamptype) {
            case 1:// rgbw
                mRl_w2.setVisibility(View.GONE);

                break;
            case 2:// rgb
                mIv_bg.setBackgroundColor(ColorAddValue.getColor(mZwaveEventInfo.getZevent_color(), b));
                mCpv_zidingyi.setRGBMode(false);
                mCpv_zidingyi.setColor(mZwaveEventInfo.getZevent_color());

                mRl_w2.setVisibility(View.GONE);
                mIbtn_run.setVisibility(View.GONE);
                mLl_rgb.setVisibility(View.GONE);
                break;
            case 3:// w //白色
                mIv_bg.setBackgroundColor(ColorAddValue.getColor(0xffffffff, b));
                mLl_rgb.setVisibility(View.GONE);
                mRl_w2.setVisibility(View.GONE);
                mLl_zidingyi.setVisibility(View.GONE);

                break;
            case 4:// CCT//冷暖色
                mLl_rgb.setVisibility(View.GONE);
                mLl_cct.setVisibility(View.VISIBLE);
                break;
            case 5:
                mView = new View(context);

                break;

        }

        // Toggles run, saves 0 or 1 at once, and shows either the RGB sliders or the speed panel,
        // never both.
        mIbtn_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIbtn_run.isSelected()) {

                    mIbtn_run.setSelected(false);
                    mZwaveEventInfo.setZevent_run(0);
                    mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_RUN, 0);

                    mLl_rgb.setVisibility(View.VISIBLE);
                    mLl_run.setVisibility(View.GONE);
                } else {
                    mIbtn_run.setSelected(true);
                    mZwaveEventInfo.setZevent_run(1);
                    mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_RUN, 1);

                    mLl_rgb.setVisibility(View.GONE);
                    mLl_run.setVisibility(View.VISIBLE);
                }
            }
        });
        // Picker drags only repaint the preview; the chosen color is written when the gesture
        // stops.
        mCpv_zidingyi.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onStopChange(int color, int brightness) {
                // The picked color becomes both the stored color and the color to send, with one
                // column update for each.
                mZwaveEventInfo.setZevent_color(color);
                mZwaveEventInfo.setZevent_sendcolor(color);
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_COLOR, color);
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_SENDCOLOR, color);

            }

            @Override
            public void onColorChanged(int color, int brightness) {
                // Each color change during a drag turns run off and writes 0 to the database, not
                // only when the drag ends.
                mIbtn_run.setSelected(false);
                mZwaveEventInfo.setZevent_run(0);
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_RUN, 0);
                // Brightness 0 is treated as 1, so the preview is scaled by 0.01 instead of going
                // fully black.
                int progress = mSb_br.getProgress();
                if (progress == 0) {
                    progress = 1;
                }
                float b = (float) progress / 100;
                color = ColorAddValue.getColor(color, b);
                mIv_bg.setBackgroundColor(color);
            }
        });
        // The W label follows the slider live; the value is saved only on release.
        mSb_w.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                mZwaveEventInfo.setZevent_w(mSb_w.getProgress());
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_W, mSb_w.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTv_w.setText(progress + "%");
            }
        });
        // Brightness is saved only on release, while both previews are repainted on every change.
        mSb_br.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = mSb_br.getProgress();
                mZwaveEventInfo.setZevent_br(progress);
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_BR, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTv_br.setText(progress + "%");
                // Repaints from the stored color and CCT, not from the pickers' live positions. No
                // minimum is applied here, so progress 0 gives a factor of 0.
                int color = mZwaveEventInfo.getZevent_color();
                float f = (float) progress / 100;
                color = ColorAddValue.getColor(color, f);
                mIv_bg.setBackgroundColor(color);
                color = mZwaveEventInfo.getZevent_cct();
                color = ColorAddValue.getColor(color, f);
                mIv_cct.setBackgroundColor(color);
            }
        });
        // On release, saves red and then rebuilds the send color from all three slider positions.
        // For example, r 255, g 0, b 0 gives 0xFFFF0000, which replaces any send color set by the
        // picker.
        mSb_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mZwaveEventInfo.setZevent_r(mSb_r.getProgress());
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_R, mSb_r.getProgress());
                int r = mSb_r.getProgress();
                int g = mSb_g.getProgress();
                int b = mSb_b.getProgress();
                mZwaveEventInfo.setZevent_sendcolor(Color.rgb(r, g, b));
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_SENDCOLOR, Color.rgb(r, g, b));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Live labels show the bare number, while init wrote them with a percent sign.
                mTv_r.setText(progress + "");
                int r = progress;
                int g = mSb_g.getProgress();
                int b = mSb_b.getProgress();
                // The live RGB preview is not scaled by brightness, unlike the starting preview in
                // init.
                mIv_rgb.setBackgroundColor(Color.rgb(r, g, b));


            }
        });
        // Same as the red slider: saves green, then rebuilds the send color from all three
        // sliders.
        mSb_g.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mZwaveEventInfo.setZevent_g(mSb_g.getProgress());
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_G, mSb_g.getProgress());
                int r = mSb_r.getProgress();
                int g = mSb_g.getProgress();
                int b = mSb_b.getProgress();
                mZwaveEventInfo.setZevent_sendcolor(Color.rgb(r, g, b));
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_SENDCOLOR, Color.rgb(r, g, b));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTv_g.setText(progress + "");
                int r = mSb_r.getProgress();
                int g = progress;
                int b = mSb_b.getProgress();
                mIv_rgb.setBackgroundColor(Color.rgb(r, g, b));

            }
        });
        // Same as the red slider: saves blue, then rebuilds the send color from all three sliders.
        mSb_b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                mZwaveEventInfo.setZevent_b(mSb_b.getProgress());
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_B, mSb_b.getProgress());
                int r = mSb_r.getProgress();
                int g = mSb_g.getProgress();
                int b = mSb_b.getProgress();
                mZwaveEventInfo.setZevent_sendcolor(Color.rgb(r, g, b));
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_SENDCOLOR, Color.rgb(r, g, b));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTv_b.setText(progress + "");
                int r = mSb_r.getProgress();
                int g = mSb_g.getProgress();
                int b = progress;

                mIv_rgb.setBackgroundColor(Color.rgb(r, g, b));
            }
        });
        // Speed is saved on release, and its label follows the slider live.
        mSb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mZwaveEventInfo.setZevent_speed(mSb_speed.getProgress());
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_SPEED, mSb_speed.getProgress());
                int progress = (int) (mSb_speed.getProgress() * 0.32f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTv_speed.setText(progress + "%");

            }
        });
        // CCT drags only repaint the CCT preview; the value is written when the gesture stops.
        mCpv_cctzidingyi.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {

            @Override
            public void onStopChange(int color, int brightness) {
                mZwaveEventInfo.setZevent_cct(color);
                mZwaveEventDao.update(mZwaveEventInfo, SqliteDBHelper.ZEVENT_CCT, color);
            }

            @Override
            public void onColorChanged(int color, int brightness) {
                int c = color;
                // As with the RGB picker, brightness 0 is raised to 1 so the preview is scaled by
                // 0.01.
                int progress = mSb_br.getProgress();
                if (progress == 0) {
                    progress = 1;
                }
                float f = (float) progress / 100;
                c = ColorAddValue.getColor(c, f);
                mIv_cct.setBackgroundColor(c);
            }
        });


    }

    /**
     * Only the on/off switch is attached here; back and done listeners are set in init.
     */
    private void initEvents() {
        mIv_kaiguan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.zcolor_iv_back://返回
                back();
                break;
            case R.id.zcolor_iv_kaiguan://开关
                // Both branches flip the flag and invert the selection together. The new on/off
                // state stays in memory until doDone saves the whole event.
                if (!mIv_kaiguan.isSelected()) {
                    mIv_kaiguan.setSelected(true);
                    mZwaveEventInfo.setZevent_onoff(!mZwaveEventInfo.isZevent_onoff());

                } else {
                    mIv_kaiguan.setSelected(false);
                    mZwaveEventInfo.setZevent_onoff(!mZwaveEventInfo.isZevent_onoff());
                }

                break;
            case R.id.zcolor_tv_done:
                doDone();
                break;

        }
    }

    /**
     * Mode 1 means on and running, 2 means on without running, and 0 means off, whatever the run
     * value.
     */
    private void doDone() {
        if (mZwaveEventInfo.isZevent_onoff()) {
            if (mZwaveEventInfo.getZevent_run() == 1) {
                mZwaveEventInfo.setZevent_mode(1);
            } else {
                mZwaveEventInfo.setZevent_mode(2);
            }
        } else {
            mZwaveEventInfo.setZevent_mode(0);
        }
        // The full-row update saves the on/off flag and mode, which the per-column updates never
        // write.
        mZwaveEventDao.update(mZwaveEventInfo);
        // Sends only when the event's work flag is set, using the node id held in
        // Constents.currentNodeId, not one read from mZwaveInfo.
        if (mZwaveEventInfo.isZevent_iswork()) {
            System.out.println("fama");
            mZwaveEventInfo.getZevent_week();
            ZwaveSendDataUtils.sendZwave(Constents.currentNodeId, mZwaveEventInfo, context);

        } else {
            System.out.println("no fama ");
        }
        // Leaves the screen whether or not anything was sent.
        getActivity().getSupportFragmentManager().popBackStack();

    }


    /**
     * Leaves without the full update, so column values already saved by listeners remain, but an
     * on/off change and the derived mode are not written.
     */
    @Override
    public void back() {
        getActivity().getSupportFragmentManager().popBackStack();

    }
}
