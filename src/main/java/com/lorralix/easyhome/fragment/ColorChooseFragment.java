/*
 * Lets the user pick one color, held in color together with its brightness br, and hands it to
 * EventBus listeners. onCreate reads the starting color, initData derives br from it, and
 * initEvent binds the views and seeds the color disk, the three RGB seek bars and the brightness
 * bar from both fields, so initEvent relies on initData having run first. Each control writes back
 * into color: the disk keeps br, a released seek bar rebuilds color from RGB and recomputes br,
 * and the brightness bar replaces only the HSV value. Save posts color and clear posts 0, and both
 * then pop the back stack.
 */
package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.event.ColorChooseEvent;
import com.lorralix.easyhome.interfaces.ColorPickHSVCallback;
import com.lorralix.easyhome.interfaces.CustomProgressBarListener;
import com.lorralix.easyhome.view.CustomProgressBar;
import com.lorralix.easyhome.view.NewColorPickerView;

import org.greenrobot.eventbus.EventBus;

public class ColorChooseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initEvent looks up every child through it, so initView must
     * have set it before initEvent runs.
     */
    View mView;
    private NewColorPickerView colorPick;
    private RelativeLayout rl_colorSb;
    private SeekBar sb_r, sb_g, sb_b;
    private TextView tv_r, tv_g, tv_b;
    private ImageView iv_colorSb, iv_colorDisk;// 色板
    private CustomProgressBar cpb;
    /**
     * Shared by every listener below; whatever it holds when save is tapped is what gets posted.
     */
    int color;// 颜色值
    /**
     * Percent from 0 to 100 of the HSV value of color, truncated; the disk callback reuses it so
     * that picking a hue does not change brightness.
     */
    int br;// 亮度
    private LinearLayout ll_colorcontrols;
    private ImageView iv_br, iv_rgb;
    private TextView tv_value;
    private View imageview;
    private ImageView save, clear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; a missing "color" key reads as 0.
        color = getArguments().getInt("color");
        // 0 is treated as no color given, so the picker starts at opaque white; a passed-in 0
        // therefore also opens as white.
        color = color == 0 ? 0xFFFFFFFF : color;

    }

    @Override
    public View initView() {
        mView = View.inflate(context, R.layout.fragment_color_choose, null);
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        float[] hs = new float[3];
        // Example: white 0xFFFFFFFF has HSV value 1.0, giving br 100; grey 0xFF808080 has value
        // 128/255 ≈ 0.502, giving 50 after the int cast truncates.
        Color.colorToHSV(color, hs);
        br = (int) (hs[2] * 100);
    }

    @Override
    public void initEvent() {

        super.initEvent();

        imageview = mView.findViewById(R.id.imageViewbg);
        ll_colorcontrols = (LinearLayout)mView.findViewById(R.id.ll_colorControls);
        ll_colorcontrols.setOnClickListener(this);
        rl_colorSb = (RelativeLayout) mView.findViewById(R.id.rl_colorSb);
        rl_colorSb.setOnClickListener(this);
        mView.findViewById(R.id.ll_types).setOnClickListener(this);
        save = (ImageView)mView.findViewById(R.id.iv_save);
        clear = (ImageView)mView.findViewById(R.id.iv_clear);
        iv_colorSb = (ImageView) mView.findViewById(R.id.iv_colorSb);
        iv_colorDisk = (ImageView) mView.findViewById(R.id.iv_colorDisk);
        iv_br = (ImageView) mView.findViewById(R.id.iv_br);
        iv_rgb = (ImageView) mView.findViewById(R.id.iv_rgb);
        cpb = (CustomProgressBar) mView.findViewById(R.id.dim_cpb);
        tv_value = (TextView) mView.findViewById(R.id.tv_value);

        colorPick = (NewColorPickerView) mView.findViewById(R.id.colorPick);
        sb_r = (SeekBar) mView.findViewById(R.id.sb_r);
        sb_g = (SeekBar) mView.findViewById(R.id.sb_g);
        sb_b = (SeekBar) mView.findViewById(R.id.sb_b);
        tv_r = (TextView) mView.findViewById(R.id.tv_r);
        tv_g = (TextView) mView.findViewById(R.id.tv_g);
        tv_b = (TextView) mView.findViewById(R.id.tv_b);

        mView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("imageview is click");
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("save is click");
                EventBus.getDefault().post(new ColorChooseEvent("color choose", color));
                back();
            }
        });

        clear.setOnClickListener(this);
        iv_colorSb.setOnClickListener(this);
        iv_colorDisk.setOnClickListener(this);
        iv_br.setOnClickListener(this);
        iv_rgb.setOnClickListener(this);

        // These states must match the initial layout, since the iv_rgb case later reads
        // iv_colorSb.isSelected() to decide which picker to reveal.
        iv_colorDisk.setSelected(true); // 默认色盘
        iv_rgb.setSelected(true);// 默认色盘

        // Every control is seeded from the same color and br so they agree before any listener
        // fires.
        colorPick.initView(color);
        cpb.setCurrentValue(br);
        tv_value.setText(br + "%");

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        sb_r.setProgress(r);
        tv_r.setText(r + "");

        sb_g.setProgress(g);
        tv_g.setText(g + "");

        sb_b.setProgress(b);
        tv_b.setText(b + "");

        cpb.setListener(new CustomProgressBarListener() {

            @Override
            public void didCustomProgressBarValueStopChanged(View progressBar, int value) {

            }

            @Override
            public void didCustomProgressBarValueChanged(View progressBar, int value) {
                // Hue and saturation are re-read from the current color and only V is replaced,
                // e.g. value 50 sets V to 0.5. At value 0 the color becomes black, whose
                // saturation reads back as 0, so raising the value again from there yields a grey.
                br = value;
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                hsv[2] = br / 100f;
                color = Color.HSVToColor(hsv);
                tv_value.setText(value + "%");
            }

        });

        colorPick.setColorCallback(new ColorPickHSVCallback() {

            @Override
            public void onStopChangeColor(float[] hsv1, float[] hsv2) {

            }

            @Override
            public void onChangeColor(float[] hsv) {
                // V is overwritten with br so moving across the disk changes only hue and
                // saturation; the RGB bars and labels are then synced to the result.
                hsv[2] = br / 100f;
                color = Color.HSVToColor(hsv);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                // setProgress from code reaches only the empty onProgressChanged, not
                // onStopTrackingTouch, so this sync never feeds back into setColor.
                sb_r.setProgress(r);
                tv_r.setText(r + "");

                sb_g.setProgress(g);
                tv_g.setText(g + "");

                sb_b.setProgress(b);
                tv_b.setText(b + "");
            }

            @Override
            public void onOutClick() {
                back();
            }
        });

        // Color is rebuilt only when the thumb is released, so dragging alone leaves color, the
        // disk and the brightness bar untouched.
        sb_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        sb_g.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        sb_b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setColor();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Clear posts 0 instead of the current color, then closes.
            case R.id.iv_clear:
                System.out.println("$value iv_clear");
                EventBus.getDefault().post(new ColorChooseEvent("color choose", 0));
                back();
                break;
            case R.id.save:
                System.out.println("$value save");
                EventBus.getDefault().post(new ColorChooseEvent("color choose", color));
                back();
                break;
            // The two picker tabs exclude each other: the chosen one is selected and shown, the
            // other deselected and hidden.
            case R.id.iv_colorSb:
                iv_colorSb.setSelected(true);
                iv_colorDisk.setSelected(false);
                colorPick.setVisibility(View.GONE);
                rl_colorSb.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_colorDisk:
                iv_colorDisk.setSelected(true);
                iv_colorSb.setSelected(false);
                rl_colorSb.setVisibility(View.GONE);
                colorPick.setVisibility(View.VISIBLE);
                break;
            // Brightness mode hides both pickers and their switch row, showing only the brightness
            // bar and its percentage.
            case R.id.iv_br:
                iv_br.setSelected(true);
                iv_rgb.setSelected(false);
                cpb.setVisibility(View.VISIBLE);
                tv_value.setVisibility(View.VISIBLE);
                rl_colorSb.setVisibility(View.GONE);
                ll_colorcontrols.setVisibility(View.GONE);
                colorPick.setVisibility(View.GONE);
                break;
            // Going back to color mode restores whichever picker iv_colorSb's selected state
            // remembers, because brightness mode hid both.
            case R.id.iv_rgb:
                iv_br.setSelected(false);
                iv_rgb.setSelected(true);
                cpb.setVisibility(View.GONE);
                tv_value.setVisibility(View.GONE);
                ll_colorcontrols.setVisibility(View.VISIBLE);
                if (iv_colorSb.isSelected()) {
                    rl_colorSb.setVisibility(View.VISIBLE);
                    colorPick.setVisibility(View.GONE);
                } else {
                    rl_colorSb.setVisibility(View.GONE);
                    colorPick.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imageViewbg:
                System.out.println("$value clico");
                back();
                break;
            default:
                break;
        }
    }

    /**
     * 设置颜色
     */
    private void setColor() {
        // Color.rgb always builds a fully opaque color from the three bar positions, so any alpha
        // in the previous color is dropped.
        color = Color.rgb(sb_r.getProgress(), sb_g.getProgress(), sb_b.getProgress());
        colorPick.initView(color);
        float[] hs = new float[3];
        Color.colorToHSV(color, hs);
        // V is the largest channel over 255, e.g. RGB (200, 100, 50) gives 200/255 ≈ 0.784 and br
        // 78.
        br = (int) (hs[2] * 100);
        cpb.setCurrentValue(br);
        tv_value.setText(br + "%");
    }

    @Override
    public void back() {
        // Pops the top transaction of the host activity's back stack; the fragment must still be
        // attached for getActivity() to return it.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
