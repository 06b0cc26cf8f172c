/*
 * Shows and drives the control panel for one Z-Wave lamp, whose ZwaveInfo arrives in the fragment
 * arguments under "LampsInfo". Brightness or white level is set with a shared progress bar, colour
 * with a colour disk or three RGB sliders, colour temperature with a CCT picker, and an effect
 * ("run") mode with start/stop, previous/next and speed controls. Each finished user change is
 * written into zwaveInfo, saved one column at a time through ZwaveDao, encoded by
 * ZwaveSendDataUtils with a fresh function id and sent with TcpClient.send_data_zwave. onCreate
 * must load zwaveInfo before initView, because initEvents reads it while wiring the views, and the
 * listeners use the zwaveDao that initData creates.
 */
package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.interfaces.CctPickHSVCallback;
import com.lorralix.easyhome.interfaces.ColorPickHSVCallback;
import com.lorralix.easyhome.interfaces.CustomProgressBarListener;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;
import com.lorralix.easyhome.view.CctPickerView;
import com.lorralix.easyhome.view.CustomProgressBar;
import com.lorralix.easyhome.view.NewColorPickerView;

import org.greenrobot.eventbus.EventBus;

public class LampZwaveControlFragment extends BaseFragment implements
		android.view.View.OnClickListener {

	/**
	 * Current effect mode number; initEvents replaces this default with the stored run model, and
	 * next/previous keep it within 1..7.
	 */
	private int zwave_runmode = 1;

	private ImageView iv_bg;
	private TextView tv_name;
	private ImageView iv_timer;
	private LinearLayout ll_colorsControls;
	private RelativeLayout rl_colorSb;
	private RelativeLayout rl_run;
	private ImageView iv_run;
	private ImageView iv_colorsSb;
	private ImageView iv_colorsDisk;
	private ImageView iv_white;
	private CustomProgressBar cpb;
	private TextView tv_value;
	private NewColorPickerView colorPick;
	private CctPickerView cctPick;
	/**
	 * Which colour sub-tab (disk, sliders or run) was last chosen; the iv_rgb handler reads it to
	 * reopen that same panel. It starts as the colour disk.
	 */
	ImageView selectedView;
	private ZwaveDao zwaveDao;

	/**
	 * In-memory lamp state; every handler changes it and mirrors the change to the database before
	 * sending.
	 */
	ZwaveInfo zwaveInfo;
	private ImageView iv_start;
	private ImageView iv_previous;
	private ImageView iv_next;
	private ImageView iv_runMode;
	private ImageView iv_runColors;
	private TextView tv_mode;
	private SeekBar sb_speed;
	private SeekBar sb_r;
	private SeekBar sb_g;
	private SeekBar sb_b;
	private TextView tv_r;
	private TextView tv_g;
	private TextView tv_b;
	private ImageView iv_br;
	private ImageView iv_rgb;
	private ImageView iv_cct;

	/**
	 * Root view, inflated once and reused whenever initView is called again.
	 */
	View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If no arguments were set, getArguments() returns null and this line throws; initEvents
		// then depends on zwaveInfo being non-null.
		zwaveInfo = (ZwaveInfo) getArguments().getSerializable("LampsInfo");
		System.out.println("$value onCreate");
	}

	@Override
	public View initView() {
		System.out.println("$value initView");

		// Inflation and wiring happen only on the first call, so the field lookups and listeners
		// are set up once for the cached view.
		if (mView == null) {
			mView = View.inflate(context, R.layout.fragment_control, null);
			initEvents();
		}
		/*
		 * problem: The specified child already has a parent. You must call
		 * removeView() on the child's parent first.
		 */
		ViewGroup vg = (ViewGroup) mView.getParent();
		// The cached view can still be attached to the container it was shown in before, and
		// adding it to a new parent would then fail.
		if (vg != null) {
			// Remove child from parent.
			vg.removeView(mView);
		}
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		// The listeners set up in initEvents call zwaveDao, so they depend on this having run
		// before the user acts.
		zwaveDao = new ZwaveDao(context);
	}

	/**
	 * Looks up every view, makes this fragment the click listener, fills the name and brightness
	 * from zwaveInfo, hides the tab buttons the lamp type does not support, and installs the
	 * listeners for the progress bar, both pickers and all four sliders.
	 */
	public void initEvents() {
		super.initEvent();
		iv_bg = (ImageView) mView.findViewById(R.id.imageView);
		tv_name = (TextView) mView.findViewById(R.id.tv_name);
		iv_timer = (ImageView) mView.findViewById(R.id.iv_timer);
		ll_colorsControls = (LinearLayout) mView
				.findViewById(R.id.ll_colorControls);
		iv_run = (ImageView) mView.findViewById(R.id.iv_run);
		iv_colorsSb = (ImageView) mView.findViewById(R.id.iv_colorSb);
		iv_colorsDisk = (ImageView) mView.findViewById(R.id.iv_colorDisk);
		cpb = (CustomProgressBar) mView.findViewById(R.id.dim_cpb);
		tv_value = (TextView) mView.findViewById(R.id.tv_value);
		colorPick = (NewColorPickerView) mView.findViewById(R.id.colorPick);
		cctPick = (CctPickerView) mView.findViewById(R.id.cctPick);
		// The colour disk is the default colour sub-tab until the user picks another.
		selectedView = iv_colorsDisk;
		selectedView.setSelected(true);

		rl_run = (RelativeLayout) mView.findViewById(R.id.rl_run);
		rl_colorSb = (RelativeLayout) mView.findViewById(R.id.rl_colorSb);
		iv_start = (ImageView) mView.findViewById(R.id.iv_start);
		iv_previous = (ImageView) mView.findViewById(R.id.iv_previous);
		iv_next = (ImageView) mView.findViewById(R.id.iv_next);
		iv_runMode = (ImageView) mView.findViewById(R.id.iv_runMode);
		iv_runColors = (ImageView) mView.findViewById(R.id.iv_colors);
		tv_mode = (TextView) mView.findViewById(R.id.tv_mode);
		sb_speed = (SeekBar) mView.findViewById(R.id.sb_speed);
		sb_r = (SeekBar) mView.findViewById(R.id.sb_r);
		sb_g = (SeekBar) mView.findViewById(R.id.sb_g);
		sb_b = (SeekBar) mView.findViewById(R.id.sb_b);
		tv_r = (TextView) mView.findViewById(R.id.tv_r);
		tv_g = (TextView) mView.findViewById(R.id.tv_g);
		tv_b = (TextView) mView.findViewById(R.id.tv_b);

		iv_br = (ImageView) mView.findViewById(R.id.iv_br);
		iv_rgb = (ImageView) mView.findViewById(R.id.iv_rgb);
		iv_cct = (ImageView) mView.findViewById(R.id.iv_cct);
		iv_white = (ImageView) mView.findViewById(R.id.iv_white);

		LinearLayout ll_types = (LinearLayout) mView
				.findViewById(R.id.ll_types);

		iv_bg.setOnClickListener(this);
		iv_timer.setOnClickListener(this);
		ll_colorsControls.setOnClickListener(this);
		iv_run.setOnClickListener(this);
		iv_colorsSb.setOnClickListener(this);
		iv_colorsDisk.setOnClickListener(this);
		rl_run.setOnClickListener(this);
		rl_colorSb.setOnClickListener(this);
		iv_start.setOnClickListener(this);
		iv_previous.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		iv_runMode.setOnClickListener(this);
		iv_runColors.setOnClickListener(this);

		iv_br.setOnClickListener(this);
		iv_rgb.setOnClickListener(this);
		iv_cct.setOnClickListener(this);
		iv_white.setOnClickListener(this);
		ll_types.setOnClickListener(this);

		zwave_runmode = zwaveInfo.getRun_model();
		tv_name.setText(zwaveInfo.getName());
		int br = zwaveInfo.getBr();
		cpb.setCurrentValue(br);
		tv_value.setText(br + "%");

		// The progress bar listener branches on this flag, so selecting brightness here makes the
		// bar start out as a brightness control.
		iv_br.setSelected(true);

		// The lamp type is mapped to a generic and then a specific kind; for example DIM leaves
		// only the brightness tab, and RGBW keeps the RGB and white tabs but hides CCT. Any other
		// kind shows all four.
		ZwaveInfo.LampGeneric lampGeneric2 = zwaveInfo.getLampGeneric2(zwaveInfo
				.getType());
		ZwaveInfo.LampSpecific lampSpecific2 = zwaveInfo
				.getLampSpecific2(lampGeneric2);

		switch (lampSpecific2) {
		case CCT:
			iv_rgb.setVisibility(View.GONE);
			iv_white.setVisibility(View.GONE);
			break;
		case DIM:
			iv_rgb.setVisibility(View.GONE);
			iv_cct.setVisibility(View.GONE);
			iv_white.setVisibility(View.GONE);
			break;
		case RGBCCT:
			iv_white.setVisibility(View.GONE);
			break;
		case RGB:
			iv_cct.setVisibility(View.GONE);
			iv_white.setVisibility(View.GONE);
			break;
		case RGBW:
			iv_cct.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		cpb.setListener(new CustomProgressBarListener() {

			@Override
			public void didCustomProgressBarValueStopChanged(View arg0, int arg1) {
				// The one progress bar serves two tabs: brightness when iv_br is selected,
				// otherwise the white level, since iv_white is the only other tab that shows it.
				if (iv_br.isSelected()) {
					int br = arg1;
					// Zero is raised to 1 before storing. The sent value is scaled by 0.99 and
					// truncated, for example 50 gives 49, and 1 gives 0, which is raised back to
					// 1.
					if (br == 0) {
						br = 1;
					}
					zwaveInfo.setBr(br);
					zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_BR,
							br);
					int brData = (int) (br * 0.99f);
					if (brData==0) {
						brData=1;
					}
					TcpClient.send_data_zwave(ZwaveSendDataUtils
							.send_br(zwaveInfo.getNodeId(),
									getFuncIdUtils.getFuncId(), brData));
				} else {
					// White changes also clear the run state in the UI and the database. The
					// percent becomes two channel values summing to 255: for w=50, 50*2.55
					// truncates to 127, sent with 128.
					int w = arg1;
					zwaveInfo.setW(w);
					iv_start.setSelected(false);
					zwaveInfo.setRun(0);
					zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_RUN,
							0);
					zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_W,
							w);
					int ww = (int) (w * 2.55f);
					TcpClient.send_data_zwave(ZwaveSendDataUtils.send_cct(
							zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
							ww, 255 - ww));
				}

			}

			@Override
			public void didCustomProgressBarValueChanged(View arg0, int arg1) {
				System.out.println("$value =" + arg1);
				// Only the label follows the drag; commands go out in the stop callback.
				tv_value.setText(arg1 + "%");

			}
		});
		colorPick.setColorCallback(new ColorPickHSVCallback() {

			@Override
			public void onChangeColor(float[] hsv) {
				iv_start.setSelected(false);
			}

			@Override
			public void onOutClick() {
				back();
			}

			@Override
			public void onStopChangeColor(float[] arg0, float[] hsv) {
				// The HSV pick is turned into RGB and sent together with the stored white percent,
				// scaled the same way as the white branch (50 gives 127 and 128). The colour is
				// stored and run mode is cleared first.
				int color = Color.HSVToColor(hsv);
				int red = Color.red(color);
				int green = Color.green(color);
				int blue = Color.blue(color);
				int w = zwaveInfo.getW();
				w = (int) (w * 2.55f);
				zwaveInfo.setColor(color);
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_COLOR,
						color);
				zwaveInfo.setRun(0);
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_RUN,
						0);
				TcpClient.send_data_zwave(ZwaveSendDataUtils.send_color(
						zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
						w, 255 - w, red, green, blue));
			}
		});
		cctPick.setCctCallback(new CctPickHSVCallback() {

			@Override
			public void onChangeColor(int arg0, int cctValue) {
				System.out.println("cctValue =" + cctValue);
			}

			@Override
			public void onOutClick() {
				back();
			}

			// The cct argument is what gets stored, while the command is built from value:
			// value*2.55 truncated and its complement to 255.
			@Override
			public void onStopChangeColor(int cct, int value) {
				zwaveInfo.setCct(cct);
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_CCT,
						cct);
				zwaveInfo.setRun(0);
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_RUN,
						0);
				int cctData = (int) (value * 2.55f);

				TcpClient.send_data_zwave(ZwaveSendDataUtils.send_cct(
						zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
						cctData, 255 - cctData));
			}
		});
		// The three RGB slider listeners differ only in which channel they store; each send reads
		// all three sliders, so the command always carries the full colour plus the scaled white
		// pair.
		sb_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				zwaveInfo.setR(sb_r.getProgress());
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_R,
						sb_r.getProgress());
				int w = zwaveInfo.getW();
				w = (int) (w * 2.55f);
				int r = sb_r.getProgress();
				int g = sb_g.getProgress();
				int b = sb_b.getProgress();
				TcpClient.send_data_zwave(ZwaveSendDataUtils.send_color(
						zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
						w, 255 - w, r, g, b));
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,
					boolean arg2) {
				// The label tracks the drag; the command waits for the touch to be released.
				tv_r.setText(arg1 + "");
			}
		});
		sb_g.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				zwaveInfo.setG(sb_g.getProgress());
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_G,
						sb_g.getProgress());
				int w = zwaveInfo.getW();
				w = (int) (w * 2.55f);
				int r = sb_r.getProgress();
				int g = sb_g.getProgress();
				int b = sb_b.getProgress();
				TcpClient.send_data_zwave(ZwaveSendDataUtils.send_color(
						zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
						w, 255 - w, r, g, b));
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,
					boolean arg2) {
				tv_g.setText(arg1 + "");
			}
		});
		sb_b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				zwaveInfo.setB(sb_b.getProgress());
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_B,
						sb_b.getProgress());
				int w = zwaveInfo.getW();
				w = (int) (w * 2.55f);
				int r = sb_r.getProgress();
				int g = sb_g.getProgress();
				int b = sb_b.getProgress();
				TcpClient.send_data_zwave(ZwaveSendDataUtils.send_color(
						zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
						w, 255 - w, r, g, b));
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,
					boolean arg2) {
				tv_b.setText(arg1 + "");
			}
		});
		sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
				zwaveInfo.setSpeed(sb_speed.getProgress());
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_SPEED,
						sb_speed.getProgress());
				int seekValue = sb_speed.getProgress();
				// seekValue*255 is an int product divided as a float, so 40 gives 10200/100.0 =
				// 102.0; 0 gives 0, which is raised to 1, so speed 0 is never sent.
				float speed = (seekValue * 255 / 100.0f);
				if (speed < 1) {
					speed = 1;
				}
				int speed2 = (int) speed;
				System.out.println("speed  " + speed2);
				TcpClient.send_data_zwave(ZwaveSendDataUtils.start_runSpeed(
						zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
						speed2));
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,
					boolean arg2) {

			}
		});
	}

	/**
	 * Builds a Zigbee colour frame rather than a Z-Wave one: the slider RGB is turned to HSV, hue
	 * is scaled by Constents.h and saturation by 254, and both are cast to byte. Values above 127
	 * therefore keep only their low 8 bits.
	 */
	private void sendSeekRgb(SeekBar s_r, SeekBar s_g, SeekBar s_b,
			int nodeAddr) {
		int r = s_r.getProgress();
		int g = s_g.getProgress();
		int b = s_b.getProgress();
		int color = Color.rgb(r, g, b);

		float[] hsv = new float[3];
		Color.RGBToHSV(r, g, b, hsv);
		float h = hsv[0] * Constents.h;
		float s = hsv[1] * 254;

		System.out.println("hsv s=  " + s);
		System.out.println("hsv h=  " + h);
		byte[] rgbData = ZigbeeData.getRgbData(nodeAddr, (byte) h, (byte) s,
				false);
		// V in 0..1 is scaled to 0..255 for the brightness frame, which is passed to
		// send_zig_intervals before the colour frame.
		float v = hsv[2];
		TcpClient.send_zig_intervals(
				ZigbeeData.getBrData(nodeAddr, (byte) (v * 255), false),
				rgbData);
	}

	/**
	 * Posts the string "back" on the default EventBus for any subscriber, then pops this fragment
	 * off the activity's back stack.
	 */
	@Override
	public void back() {
		EventBus.getDefault().post("back");
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Top-level tabs (brightness, RGB, white, CCT) swap the visible panel; colour sub-tabs also
	 * update selectedView; run buttons send effect commands.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_br:
			setSelected(iv_br);
			setUnSelected(iv_rgb, iv_cct, iv_white);
			setViewGone(ll_colorsControls, rl_colorSb, rl_run, colorPick,
					cctPick);
			setViewVisible(cpb, tv_value);
			int br1 = zwaveInfo.getBr();
			cpb.setCurrentValue(br1);
			tv_value.setText(br1 + "%");
			break;
		// Every panel is hidden first, and only the one that selectedView points to is shown
		// again, so returning to RGB restores the last sub-tab. The disk is reset to the stored
		// colour each time.
		case R.id.iv_rgb: {
			setSelected(iv_rgb);
			setUnSelected(iv_br, iv_cct, iv_white);
			setViewGone(cpb, tv_value, rl_colorSb, rl_run, colorPick, cctPick);
			setViewVisible(ll_colorsControls);
			colorPick.initView(zwaveInfo.getColor());
			switch (selectedView.getId()) {
			case R.id.iv_colorDisk:
				setViewVisible(colorPick);
				break;
			case R.id.iv_run:
				setViewVisible(rl_run);
				break;
			case R.id.iv_colorSb:
				setViewVisible(rl_colorSb);
				break;
			default:
				break;
			}

			break;
		}
		// The bar is loaded with the stored white percent; because iv_br is now unselected,
		// releasing the bar takes the white branch of its listener.
		case R.id.iv_white:
			setSelected(iv_white);
			setUnSelected(iv_br, iv_rgb, iv_cct);
			setViewGone(ll_colorsControls, rl_colorSb, rl_run, colorPick,
					cctPick);
			setViewVisible(cpb, tv_value);
			int white = zwaveInfo.getW();
			cpb.setCurrentValue(white);
			tv_value.setText(white + "%");
			break;
		case R.id.iv_cct:
			setSelected(iv_cct);
			setUnSelected(iv_br, iv_rgb, iv_white);
			setViewGone(ll_colorsControls, rl_colorSb, rl_run, cpb, tv_value,
					colorPick, cctPick);
			setViewVisible(cctPick);

			break;
		// The mode label joins the R.string.standar text with the mode number, for example that
		// text followed by " 3".
		case R.id.iv_run:
			setSelected(iv_run);
			selectedView = iv_run;
			setUnSelected(iv_colorsSb, iv_colorsDisk);
			setViewVisible(rl_run);
			setViewGone(rl_colorSb, colorPick);

			setViewGone(iv_runMode, iv_runColors);
			tv_mode.setText(getString(R.string.standar) + " " + zwave_runmode);
			break;
		// setProgress does not call onStopTrackingTouch, so loading the stored channels here sends
		// no command.
		case R.id.iv_colorSb:
			setSelected(iv_colorsSb);
			selectedView = iv_colorsSb;
			setUnSelected(iv_run, iv_colorsDisk);
			setViewVisible(rl_colorSb);
			setViewGone(rl_run, colorPick);

			int r = zwaveInfo.getR();
			sb_r.setProgress(r);
			tv_r.setText(r + "");

			int g = zwaveInfo.getG();
			sb_g.setProgress(g);
			tv_g.setText(g + "");

			int b = zwaveInfo.getB();
			sb_b.setProgress(b);
			tv_b.setText(b + "");

			break;
		case R.id.iv_colorDisk:
			setSelected(iv_colorsDisk);
			selectedView = iv_colorsDisk;
			setUnSelected(iv_colorsSb, iv_run);
			setViewVisible(colorPick);
			setViewGone(rl_run, rl_colorSb);
			colorPick.initView(zwaveInfo.getColor());
			break;
		// Opens ZwaveEventFragment for this same lamp, passing zwaveInfo under "events", and
		// places it in R.id.contents.
		case R.id.iv_timer:
			ZwaveEventFragment zeventFragment = new ZwaveEventFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("events", zwaveInfo);
			zeventFragment.setArguments(bundle);
			NextOrPreUtil.setNext(this, zeventFragment, R.id.contents);
			break;
		// When the button is already selected, the effect is stopped and the stored colour and
		// white are sent again. Otherwise the effect starts with two frames, first the mode and
		// then the speed, each with its own function id.
		case R.id.iv_start:
			boolean selected = iv_start.isSelected();
			if (selected) {
				iv_start.setSelected(false);
				zwaveInfo.setRun(0);
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_RUN, 0);
				int color_ = zwaveInfo.getColor();
				int r_ = Color.red(color_);
				int g_ = Color.green(color_);
				int b_ = Color.blue(color_);
				int w_ = zwaveInfo.getW();
				w_ = (int) (w_ * 2.55f);
				TcpClient.send_data_zwave(ZwaveSendDataUtils.send_color(
						zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
						w_, 255 - w_, r_, g_, b_));
			} else {
				iv_start.setSelected(true);
				zwaveInfo.setRun(1);
				zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_RUN,1);
				TcpClient.send_data_zwave(ZwaveSendDataUtils.start_run(
						zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
						zwave_runmode));
				// Same scaling as the speed slider: a stored speed of 40 gives 102, and anything
				// below 1 is raised to 1.
				float speed = zwaveInfo.getSpeed() * 255 / 100.0f;
				if (speed < 1) {
					speed = 1;
				}
				TcpClient.send_data_zwave(ZwaveSendDataUtils.start_runSpeed(
						zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
						(int) speed));
			}
			break;
		// The mode wraps from 7 back to 1. Only the database and zwave_runmode are updated, not
		// zwaveInfo; this fragment reads the mode from the field. The new mode and the current
		// speed are sent right away.
		case R.id.iv_next:
			zwave_runmode++;
			if (zwave_runmode > 7) {
				zwave_runmode = 1;
			}
			zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_RUNMODEL, zwave_runmode);
			tv_mode.setText(getString(R.string.standar) + " " + zwave_runmode);
			TcpClient.send_data_zwave(ZwaveSendDataUtils.start_run(
					zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
					zwave_runmode));
			float speed = zwaveInfo.getSpeed() * 255 / 100.0f;
			if (speed < 1) {
				speed = 1;
			}
			TcpClient.send_data_zwave(ZwaveSendDataUtils.start_runSpeed(
					zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
					(int) speed));
			break;
		// The mode wraps from 1 up to 7, then the same save-and-send steps as next run.
		case R.id.iv_previous:
			zwave_runmode--;
			if (zwave_runmode < 1) {
				zwave_runmode = 7;
			}
			zwaveDao.update(zwaveInfo, SqliteDBHelper.ZWAVE_RUNMODEL, zwave_runmode);
			tv_mode.setText(getString(R.string.standar) + " " + zwave_runmode);
			TcpClient.send_data_zwave(ZwaveSendDataUtils.start_run(
					zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
					zwave_runmode));
			float previous_speed = zwaveInfo.getSpeed() * 255 / 100.0f;
			if (previous_speed < 1) {
				previous_speed = 1;
			}
			TcpClient.send_data_zwave(ZwaveSendDataUtils.start_runSpeed(
					zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId(),
					(int) previous_speed));
			break;
		// Tapping the background image leaves the screen through back().
		case R.id.imageView:
			back();
			break;
		default:
			break;
		}
	}

	/**
	 * The four helpers below apply one visibility or selection state to each view passed; all of
	 * them must be non-null.
	 */
	private void setViewGone(View... v) {
		for (View view : v) {
			view.setVisibility(View.GONE);
		}
	}

	private void setViewVisible(View... v) {
		for (View view : v) {
			view.setVisibility(View.VISIBLE);
		}
	}

	private void setSelected(View... v) {
		for (View view : v) {
			view.setSelected(true);
		}
	}

	private void setUnSelected(View... v) {
		for (View view : v) {
			view.setSelected(false);
		}
	}
}
