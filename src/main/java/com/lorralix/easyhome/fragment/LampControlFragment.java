/*
 * Runs the control screen for one lamp. It reads the LampsInfo passed in the fragment arguments
 * and offers brightness, a colour wheel, RGB sliders, a colour-temperature picker and run-effect
 * controls, turning each change into commands sent through TcpClient. Lamps whose lamp_type is 0
 * get packets built by ZigbeeData. Other lamps get short byte commands addressed by the current
 * room id and the machine id derived from the node id. Most controls send while being dragged and
 * write the settled value into lampsInfo and LampsDao when the drag ends. The EventBus
 * registration made in onCreate is removed in onDestroy.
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
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.event.ColorsEvent;
import com.lorralix.easyhome.interfaces.CctPickHSVCallback;
import com.lorralix.easyhome.interfaces.ColorPickHSVCallback;
import com.lorralix.easyhome.interfaces.CustomProgressBarListener;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.MachineUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.RfStandarData;
import com.lorralix.easyhome.view.CctPickerView;
import com.lorralix.easyhome.view.CustomProgressBar;
import com.lorralix.easyhome.view.NewColorPickerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every listener reads and writes the one lampsInfo object, so the in-memory lamp state, the
 * database row and the on-screen selection states must be kept in step by hand. The selected state
 * of iv_br, iv_start and iv_runMode doubles as a mode flag that later handlers test.
 */
public class LampControlFragment extends BaseFragment implements View.OnClickListener {
	View mView;
	private ImageView iv_bg, iv_timer, iv_run, iv_colorsSb, iv_colorsDisk, iv_br, iv_rgb, iv_cct, iv_white, iv_start,
			iv_previous, iv_next, iv_runMode, iv_runColors;
	private LinearLayout ll_colorsControls;
	private RelativeLayout rl_run, rl_colorSb;
	private CustomProgressBar cpb;
	private TextView tv_mode, tv_value, tv_name, tv_r, tv_g, tv_b;
	private NewColorPickerView colorPick;
	private CctPickerView cctPick;
	private SeekBar sb_speed, sb_r, sb_g, sb_b;
	LampsInfo lampsInfo;
	LampsDao lampDao;
	/**
	 * Remembers which colour sub-panel (disk, sliders or run) was picked last, so that pressing
	 * the RGB button reopens the same panel. It starts as the colour disk.
	 */
	ImageView selectedView;
	/**
	 * Set to true just before the slider panel is restored from stored values, and cleared when
	 * the user starts touching a slider. For lamp_type 0 lamps this keeps the programmatic
	 * setProgress calls from sending commands; for other lamps it is not consulted.
	 */
	private boolean stopSendRGB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		// The argument must be present under exactly this key, because initEvents dereferences
		// lampsInfo without a null check.
		lampsInfo = (LampsInfo) getArguments().getSerializable("LampsInfo");
		System.out.println("$value" + " onCreate");

	}

	@Override
	public View initView() {
		System.out.println("$value" + " initView");
		// The view is inflated and wired only once and then reused. It is detached from any old
		// parent first because an Android View can have only one parent, and adding it again while
		// it is still attached would throw.
		if (mView == null) {
			mView = View.inflate(context, R.layout.fragment_control, null);
			initEvents();
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}

		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		// lampDao is created here rather than with the views; every stop callback and click
		// handler that persists state relies on it already existing.
		lampDao = new LampsDao(context);
	}

	public void initEvents() {
		super.initEvent();
		iv_bg = (ImageView) mView.findViewById(R.id.imageView);
		tv_name = (TextView) mView.findViewById(R.id.tv_name);
		iv_timer = (ImageView) mView.findViewById(R.id.iv_timer);
		ll_colorsControls = (LinearLayout) mView.findViewById(R.id.ll_colorControls);
		iv_run = (ImageView) mView.findViewById(R.id.iv_run);

		iv_colorsSb = (ImageView) mView.findViewById(R.id.iv_colorSb);
		iv_colorsDisk = (ImageView) mView.findViewById(R.id.iv_colorDisk);

		cpb = (CustomProgressBar) mView.findViewById(R.id.dim_cpb);
		tv_value = (TextView) mView.findViewById(R.id.tv_value);

		colorPick = (NewColorPickerView) mView.findViewById(R.id.colorPick);
		cctPick = (CctPickerView) mView.findViewById(R.id.cctPick);

		// The colour disk is the default sub-panel, so an RGB click with no earlier choice shows
		// the wheel.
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
		LinearLayout ll_types = (LinearLayout) mView.findViewById(R.id.ll_types);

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

		// The screen opens in brightness mode: the bar shows the stored brightness percent, and
		// iv_br is selected so that the bar listener treats moves as brightness rather than white
		// level.
		tv_name.setText(lampsInfo.getLamp_name());

		int lamp_rgbw_br = lampsInfo.getLamp_rgbw_br();
		cpb.setCurrentValue(lamp_rgbw_br);
		tv_value.setText(lamp_rgbw_br + "%");

		iv_br.setSelected(true);

		// 设置图标
		switch (lampsInfo.lamp_rf_type) {
		// The RF type decides which tone buttons stay visible. Type 0 hides CCT. Type 2 keeps
		// brightness and CCT. Type 3 keeps only brightness. Type 4 also hides the brightness bar
		// and its value. Type 5 hides white. Any other type, 6 included, leaves every button
		// visible.
		case 0:
			iv_cct.setVisibility(View.GONE);
			break;
		case 1:
			iv_cct.setVisibility(View.GONE);
			iv_white.setVisibility(View.GONE);
			// For type 1, CCT is hidden along with white but shown again when lamp_type is 0, so
			// the later VISIBLE call overrides the earlier GONE.
			if (lampsInfo.getLamp_type() == 0) {
				iv_cct.setVisibility(View.VISIBLE);
			}
			break;

		case 2:
			iv_rgb.setVisibility(View.GONE);
			iv_white.setVisibility(View.GONE);
			break;
		case 3:
			iv_cct.setVisibility(View.GONE);
			iv_white.setVisibility(View.GONE);
			iv_rgb.setVisibility(View.GONE);
			break;
		case 4:
			iv_cct.setVisibility(View.GONE);
			iv_white.setVisibility(View.GONE);
			iv_rgb.setVisibility(View.GONE);
			iv_br.setVisibility(View.GONE);
			tv_value.setVisibility(View.GONE);
			cpb.setVisibility(View.GONE);
			break;
		case 5:
			iv_white.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		// 亮度调节
		cpb.setListener(new CustomProgressBarListener() {

			// Called on every move of the bar; value is a percent from 0 to 100. Its meaning
			// depends on which tone button is selected: brightness when iv_br is selected, white
			// level otherwise.
			@Override
			public void didCustomProgressBarValueChanged(View view, int value) {
				System.out.println("$value =" + value);
				// 亮度调节中
				tv_value.setText(value + "%");
				// lamp_type 0 lamps send only brightness here. They are marked as on in memory,
				// and that status reaches the database only in the stop callback.
				if (lampsInfo.lamp_type == 0) {
					if (iv_br.isSelected()) {
						// The percent is scaled to 0..255 and cast straight to byte, which
						// truncates. For example, 50 gives 127.5, then 127; 100 gives 255, which
						// is sent as the bit pattern 0xFF.
						byte[] brData = ZigbeeData.getBrData(lampsInfo.getLamp_zigbee_nodeid(),
								(byte) (((float) value / 100) * 255), false);
						lampsInfo.setLamp_status(true);
						TcpClient.send_zig_interval(brData);
					}

				} else {

					// Each RF type has its own command byte and scale. Types 0, 1 and 6 use 1..64
					// and 0x4c, type 2 uses 1..64 and 0x33, and type 3 uses 1..255 and 0x38. Types
					// 4 and 5 send no brightness at all.
					if (iv_br.isSelected()) {
						switch (lampsInfo.getLamp_rf_type()) {
						case 0:
						case 1:
						case 6: {
							// Any value of 1 or less is raised to 1, so 0% never sends zero. For
							// example, 50% gives 32, 2% gives 1.28, which rounds to 1, and 100%
							// gives 64.
							float f = (float) value / 100 * 64;
							if (f <= 1) {
								f = 1;
							}
							byte br = (byte) Math.round(f);
							// The room id is read at send time and narrowed to a byte, so only its
							// low 8 bits go out. The machine id comes from the lamp's node id.
							TcpClient.send_data((byte) (int) Constents.currentRoomId,
									MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
									new byte[] { 0x08, 0x4c, br });
						}
							break;
						case 2: {
							float f = (float) value / 100 * 64;
							if (f <= 1) {
								f = 1;
							}
							byte br = (byte) Math.round(f);
							TcpClient.send_data((byte) (int) Constents.currentRoomId,
									MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
									new byte[] { 0x08, 0x33, br });

						}
							break;
						// The same 1-floor applies on the full byte range: 100% gives 255, and
						// after rounding and narrowing it is sent as 0xFF.
						case 3: {
							float f = (float) value / 100 * 255;
							if (f <= 1) {
								f = 1;
							}
							byte br = (byte) Math.round(f);
							TcpClient.send_data((byte) (int) Constents.currentRoomId,
									MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
									new byte[] { 0x08, 0x38, br });
						}

							break;
						default:
							break;
						}
					} else {
						// The white level has no floor, so 0% sends 0. It is scaled to 0..255 with
						// rounding; 50% gives 128. This branch runs for every RF type of a
						// non-zero lamp_type whenever brightness is not the selected mode.
						byte white = (byte) Math.round((float) value / 100 * 255);
						TcpClient.send_data((byte) (int) Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								new byte[] { 0x08, 0x4b, white });
					}

				}

			}

			// Called once when the drag ends; only here is the value written into lampsInfo and
			// the database. Which column it goes to again follows the iv_br selection.
			@Override
			public void didCustomProgressBarValueStopChanged(View view, int value) {
				// 调节完成之后，才把值赋给对象

				if (iv_br.isSelected()) {
					lampsInfo.setLamp_rgbw_br(value);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_BR, value);
					// For lamp_type 0 the final brightness is sent once more through send_data_zig
					// after the interval sends made during the drag. The status set to on during
					// the drag is saved here.
					if (lampsInfo.lamp_type == 0) {
						byte[] brData = ZigbeeData.getBrData(lampsInfo.getLamp_zigbee_nodeid(),
								(byte) (((float) value / 100) * 255), false);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status() ? 1 : 0);
						TcpClient.send_data_zig(brData);
					}
				} else {
					lampsInfo.setLamp_rgbw_w(value);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_W, value);
					if (lampsInfo.lamp_type == 0) {

					}
				}

			}

		});
		// 颜色调节
		colorPick.setColorCallback(new ColorPickHSVCallback() {
			// Stores the colour built from currentHSV as the lamp's packed ARGB colour, both in
			// memory and in the database.
			public void onStopChangeColor(float[] currentHSV, float[] endHSV) {
				int color = Color.HSVToColor(currentHSV);
				lampsInfo.setLamp_rgbw(color);
				lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW, color);
			}

			public void onOutClick() {
				back();
			}

			// Called while the wheel moves. For lamp_type 0 lamps the colour is also saved on
			// every move, not only at stop.
			public void onChangeColor(float[] hsv) {
				if (lampsInfo.lamp_type == 0) {
					// This overwrites the value component of the caller's array with the stored
					// brightness, so the saved colour carries it. For example, brightness 40 gives
					// V = 0.4.
					hsv[2] = (float) lampsInfo.getLamp_rgbw_br() / 100;
					int color = Color.HSVToColor(hsv);
					lampsInfo.setLamp_rgbw(color);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW, color);

					// Hue is scaled by Constents.h and saturation by 254, and both are cast to
					// byte; a full saturation of 1.0 gives 254.
					float f = hsv[0] * Constents.h;
					float f2 = hsv[1] * 254;
					byte[] rgdData = ZigbeeData.getRgbData(lampsInfo.getLamp_zigbee_nodeid(), (byte) f, (byte) f2,
							false);

					TcpClient.send_zig_interval(rgdData);

				} else {
					// colorBrValue is the picked colour scaled by the brightness fraction through
					// ColorAddValue. Only RF types 1 and 5 send it; types 0 and 6 send the raw
					// wheel colour.
					int color = Color.HSVToColor(hsv);

					int colorBrValue = ColorAddValue.getColor(color, (float) lampsInfo.getLamp_rgbw_br() / 100);

					// Choosing a fixed colour also marks any running effect as stopped: the play
					// icon is unselected and run = 0 is stored. RF types other than 0, 1, 5 and 6
					// send nothing from the wheel.
					if (lampsInfo.getLamp_rf_type() == 0 || lampsInfo.getLamp_rf_type() == 6) {
						iv_start.setSelected(false);
						lampsInfo.setLamp_rgbw_run(0);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 0);
						int r = Color.red(color);
						int g = Color.green(color);
						int b = Color.blue(color);
						TcpClient.send_rgbData((byte) (int) Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								new byte[] { (byte) r, (byte) g, (byte) b });
					} else if (lampsInfo.getLamp_rf_type() == 1 || lampsInfo.getLamp_rf_type() == 5) {
						iv_start.setSelected(false);
						lampsInfo.setLamp_rgbw_run(0);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 0);
						int r = Color.red(colorBrValue);
						int g = Color.green(colorBrValue);
						int b = Color.blue(colorBrValue);
						TcpClient.send_rgbData((byte) (int) Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								new byte[] { (byte) r, (byte) g, (byte) b });

					}

				}

			}
		});

		// cctValue is a percent from the picker. The mode argument is stored only when the drag
		// stops.
		cctPick.setCctCallback(new CctPickHSVCallback() {
			@Override
			public void onChangeColor(int mode, int cctValue) {

				System.out.println("cctValue =" + cctValue);
				if (lampsInfo.lamp_type == 0) {
					// For lamp_type 0 the percent is inverted and spread over 0..360 before
					// conversion to mireds. For example, 100 gives 0, then 450 mireds = 0x01C2,
					// sent as the high byte 0x01 and the low byte 0xC2. A value of 50 gives 180,
					// then 231 mireds.
					float f = (float) ((100 - cctValue) * 360) / 100f;
					int cct = getCCTValue(f);
					byte cctHex = (byte) ((cct >> 8) & 0xff);
					byte cctLow = (byte) (cct & (0xff));
					byte[] rgdData = ZigbeeData.getCCTData(lampsInfo.getLamp_zigbee_nodeid(), cctHex, cctLow, false);

					TcpClient.send_zig_interval(rgdData);
				} else {

					// For other lamps the percent is scaled to 0..32 with rounding and sent with
					// the command byte 0x36; 50 gives 16.
					float f = (float) cctValue / 100 * 32;
					byte tempData = (byte) Math.round(f);
					TcpClient.send_data((byte) (int) Constents.currentRoomId,
							MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
							new byte[] { 0x08, 0x36, tempData });

				}
			}

			@Override
			public void onOutClick() {
				back();
			}

			@Override
			public void onStopChangeColor(int mode, int cctValue) {
				if (lampsInfo.lamp_type == 0) {
					lampsInfo.setLamp_rgbw_mode(mode);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_MODE, mode);
				} else {
					// For non-zero lamp_type the CCT mode goes into the zigbee_version column,
					// because rgbw_mode holds the run effect for those lamps. The CCT button
					// passes the same field back to cctPick.initView.
					lampsInfo.setLamp_zigbee_version(mode);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_ZIGBEE_VERSION, mode);

				}
			}
		});
		// On release the red value is saved. lamp_type 0 lamps also save the status and resend the
		// full colour and brightness from all three sliders.
		sb_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				lampsInfo.setLamp_rgbw_r(seekBar.getProgress());
				lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_R, seekBar.getProgress());
				if (lampsInfo.lamp_type == 0) {
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status() ? 1 : 0);
					sendSeekRgb(sb_r, sb_g, sb_b, lampsInfo.getLamp_zigbee_nodeid());

				}
			}

			// Clearing the flag here means that only drags started by the user send commands for
			// lamp_type 0 lamps.
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				stopSendRGB = false;
			}

			// lamp_type 0 lamps convert all three sliders to brightness plus hue and saturation on
			// each move. Other lamps send the three raw channel values, with this slider's new
			// value as red, and save red on every move.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tv_r.setText(progress + "");
				if (lampsInfo.lamp_type == 0) {
					if (!stopSendRGB) {
						lampsInfo.setLamp_status(true);
						sendSeekRgb(sb_r, sb_g, sb_b, lampsInfo.getLamp_zigbee_nodeid());
					}

				} else {
					int g = sb_g.getProgress();
					int b = sb_b.getProgress();
					int r = progress;
					lampsInfo.setLamp_rgbw_r(r);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_R, r);
					TcpClient.send_rgbData((byte) (int) Constents.currentRoomId,
							MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
							new byte[] { (byte) r, (byte) g, (byte) b });

				}
			}
		});
		sb_g.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				lampsInfo.setLamp_rgbw_g(seekBar.getProgress());
				lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_G, seekBar.getProgress());
				if (lampsInfo.lamp_type == 0) {

					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status() ? 1 : 0);
					sendSeekRgb(sb_r, sb_g, sb_b, lampsInfo.getLamp_zigbee_nodeid());
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				stopSendRGB = false;
			}

			// The green listener follows the red one, except that for a non-zero lamp_type it
			// updates only the object during the drag. The database write for green happens in
			// onStopTrackingTouch.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tv_g.setText(progress + "");
				if (lampsInfo.lamp_type == 0) {
					if (!stopSendRGB) {
						lampsInfo.setLamp_status(true);
						sendSeekRgb(sb_r, sb_g, sb_b, lampsInfo.getLamp_zigbee_nodeid());
					}
				} else {
					int r = sb_r.getProgress();
					int b = sb_b.getProgress();
					int g = progress;
					lampsInfo.setLamp_rgbw_g(g);
					TcpClient.send_rgbData((byte) (int) Constents.currentRoomId,
							MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
							new byte[] { (byte) r, (byte) g, (byte) b });
				}
			}
		});
		// Same pattern as the red slider, with blue saved both on each move and on release for
		// non-zero lamp_type lamps.
		sb_b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				lampsInfo.setLamp_rgbw_b(seekBar.getProgress());
				lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_B, seekBar.getProgress());
				if (lampsInfo.lamp_type == 0) {

					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status() ? 1 : 0);

					sendSeekRgb(sb_r, sb_g, sb_b, lampsInfo.getLamp_zigbee_nodeid());
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				stopSendRGB = false;

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				tv_b.setText(progress + "");
				if (lampsInfo.lamp_type == 0) {
					if (!stopSendRGB) {
						lampsInfo.setLamp_status(true);
						sendSeekRgb(sb_r, sb_g, sb_b, lampsInfo.getLamp_zigbee_nodeid());
					}
				} else {
					int r = sb_r.getProgress();
					int g = sb_g.getProgress();
					int b = progress;
					lampsInfo.setLamp_rgbw_b(b);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_B, b);
					TcpClient.send_rgbData((byte) (int) Constents.currentRoomId,
							MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
							new byte[] { (byte) r, (byte) g, (byte) b });
				}
			}
		});

		sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// The speed is always persisted on release. A lamp_type 0 lamp that is running also
			// gets the final speed through send_data_zig; a stopped one receives it only when play
			// is pressed.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				lampsInfo.setLamp_rgbw_speed(sb_speed.getProgress());
				lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_SPEED, sb_speed.getProgress());
				// Speed 0..100 is mapped to 1..254 with a floor of 1 and truncation; for example,
				// 50 gives 127, and 0 gives 1.
				if (lampsInfo.lamp_type == 0 && lampsInfo.getLamp_rgbw_run() == 1) {
					float f = (float) sb_speed.getProgress() / 100 * 254;
					if (f < 1) {
						f = 1;
					}
					byte value = (byte) f;
					byte[] rgdData = ZigbeeData.getStartRunData(lampsInfo.getLamp_zigbee_nodeid(), value, false);
					TcpClient.send_data_zig(rgdData);
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (lampsInfo.lamp_type == 0 && lampsInfo.getLamp_rgbw_run() == 0) {// 停止时只记下速度, 开始时才发送
					return;
				}
				// Speed changes reach non-zero lamp_type lamps on every move, whether or not an
				// effect is running. The percent is scaled to 0..10 with rounding, so 50 gives 5,
				// under the command byte 0x22.
				if (lampsInfo.lamp_type == 0) {
					float f = (float) progress / 100 * 254;
					if (f < 1) {
						f = 1;
					}
					byte value = (byte) f;
					byte[] rgdData = ZigbeeData.getStartRunData(lampsInfo.getLamp_zigbee_nodeid(), value, false);

					TcpClient.send_zig_interval(rgdData);

				} else {
					TcpClient.send_data((byte) (int) Constents.currentRoomId,
							MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
							new byte[] { 8, 0x22, (byte) Math.round((float) progress / 100 * 10) });

				}
			}
		});

	}

	/**
	 * Turns the three slider values into the brightness-plus-colour form that lamp_type 0 lamps
	 * take. Both packets go out together in one TcpClient call, the brightness packet first.
	 */
	private void sendSeekRgb(SeekBar sbr, SeekBar sbg, SeekBar sbb, int id) {
		int r = sbr.getProgress();
		int g = sbg.getProgress();
		int b = sbb.getProgress();
		int hsv = Color.rgb(r, g, b);
		float[] hsv_ = new float[3];
		Color.RGBToHSV(r, g, b, hsv_);
		// The hue and saturation scaling matches the colour wheel path. For example, pure red
		// (255, 0, 0) gives hue 0 and a saturation byte of 254.
		float f = hsv_[0] * Constents.h;
		float f2 = hsv_[1] * 254;
		System.out.println("hsv s=  " + f2);
		System.out.println("hsv h=  " + f);

		// The HSV value becomes the brightness byte. For example, (255, 0, 0) gives 255, sent as
		// 0xFF, and (128, 0, 0) gives about 0.502, then 128.
		int hsv_br = (int) (hsv_[2] * 255);

		byte[] hsv_data = ZigbeeData.getRgbData(id, (byte) f, (byte) f2, false);

		byte[] br_data = ZigbeeData.getBrData(id, (byte) hsv_br, false);

		TcpClient.send_zig_intervals(br_data, hsv_data);
	}

	@Override
	public void back() {
		// The "back" string is posted before the pop, so subscribers handle it while this fragment
		// is still on the stack. getActivity() must be non-null, meaning the fragment must be
		// attached.
		EventBus.getDefault().post("back");

		getActivity().getSupportFragmentManager().popBackStack();
	}

	/**
	 * Dispatches all clicks by view id; the views were wired in initEvents.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView:
			back();
			break;
		// Opens the event (timer) screen, passing the same lampsInfo object under the key "events"
		// into the R.id.contents container.
		case R.id.iv_timer:
			EventFragment eventFragment = new EventFragment();
			Bundle args = new Bundle();
			args.putSerializable("events", lampsInfo);

			eventFragment.setArguments(args);
			NextOrPreUtil.setNext(this, eventFragment, R.id.contents);
			break;
		// Shows the run panel. lamp_type 0 lamps hide effect navigation and keep only play and
		// speed. For them the play icon and speed slider are not refreshed here.
		case R.id.iv_run:
			setSelected(iv_run);
			setUnSelected(iv_colorsSb, iv_colorsDisk);
			setViewVisible(rl_run);
			setViewGone(rl_colorSb, colorPick);
			selectedView = iv_run;
			if (lampsInfo.lamp_type == 0) {
				setViewGone(iv_previous, iv_next, iv_runMode, iv_runColors, tv_mode);
			} else {
				// runmode 0 means standard presets, numbered 1..10. runmode 1 means custom effects
				// 0..3, shown as jump, fade, mix fade and strobe, with the colour-list button
				// visible.
				if (lampsInfo.getLamp_rgbw_runmode() == 0) {
					iv_runMode.setSelected(false);
					iv_runColors.setVisibility(View.INVISIBLE);

					// A preset number below 1 is raised to 1 in memory only; the database keeps
					// the old value until the preset is changed.
					int mode = lampsInfo.getLamp_rgbw_standermode();
					if (mode < 1) {
						mode = 1;
						lampsInfo.setLamp_rgbw_standermode(mode);
					}
					tv_mode.setText(getString(R.string.standar) + " " + mode);
				} else {
					iv_runMode.setSelected(true);
					iv_runColors.setVisibility(View.VISIBLE);
					int mode = lampsInfo.getLamp_rgbw_mode();
					switch (mode) {
					case 0:
						tv_mode.setText(getString(R.string.jump));
						break;

					case 1:
						tv_mode.setText(getString(R.string.fade));
						break;
					case 2:
						tv_mode.setText(getString(R.string.mixfade));
						break;
					case 3:
						tv_mode.setText(getString(R.string.strobe));
						break;
					default:
						break;
					}
				}
				// 设置播放图片
				if (lampsInfo.getLamp_rgbw_run() == 0) {
					// Brings the play icon and speed slider in line with the stored run state; run
					// values other than 0 and 1 leave the icon as it was.
					iv_start.setSelected(false);
				} else if (lampsInfo.getLamp_rgbw_run() == 1) {
					iv_start.setSelected(true);
				}
				sb_speed.setProgress(lampsInfo.getLamp_rgbw_speed());
			}

			break;
		// Brightness and white share the cpb bar. Selecting iv_br is what the bar listener later
		// tests, so the bar is reloaded with the stored brightness percent.
		case R.id.iv_br:
			setSelected(iv_br);
			setUnSelected(iv_rgb, iv_cct, iv_white);
			setViewGone(ll_colorsControls, rl_colorSb, rl_run, colorPick, cctPick);
			setViewVisible(cpb, tv_value);
			int br = lampsInfo.getLamp_rgbw_br();
			cpb.setCurrentValue(br);
			tv_value.setText(br + "%");
			break;
		// The colour wheel is reloaded from the stored colour. Then only the sub-panel recorded in
		// selectedView is made visible.
		case R.id.iv_rgb:
			setSelected(iv_rgb);
			setUnSelected(iv_br, iv_cct, iv_white);
			setViewGone(cpb, tv_value, rl_colorSb, rl_run, colorPick, cctPick);
			setViewVisible(ll_colorsControls);
			colorPick.initView(lampsInfo.getLamp_rgbw());
			switch (selectedView.getId()) {
			case R.id.iv_colorDisk:
				setViewVisible(colorPick);
				break;
			case R.id.iv_colorSb:
				setViewVisible(rl_colorSb);
				break;
			case R.id.iv_run:
				setViewVisible(rl_run);
				break;
			default:
				break;
			}
			break;
		case R.id.iv_cct:
			setSelected(iv_cct);
			setUnSelected(iv_br, iv_rgb, iv_white);
			setViewGone(ll_colorsControls, rl_colorSb, rl_run, cpb, tv_value, colorPick, cctPick);
			setViewVisible(cctPick);
			// The picker is initialised from the field its stop callback writes: rgbw_mode for
			// lamp_type 0, zigbee_version otherwise.
			if (lampsInfo.getLamp_type() == 0) {
				cctPick.initView(lampsInfo.getLamp_rgbw_mode());

			} else {
				cctPick.initView(lampsInfo.getLamp_zigbee_version());
			}
			break;
		// Unselecting iv_br switches the shared bar into white-level mode; it shows the stored
		// white percent.
		case R.id.iv_white:
			setSelected(iv_white);
			setUnSelected(iv_br, iv_rgb, iv_cct);
			setViewGone(ll_colorsControls, rl_colorSb, rl_run, colorPick, cctPick);
			setViewVisible(cpb, tv_value);
			int white = lampsInfo.getLamp_rgbw_w();
			cpb.setCurrentValue(white);
			tv_value.setText(white + "%");
			break;

		case R.id.iv_colorSb:
			// The flag is raised before the setProgress calls, which fire onProgressChanged
			// whenever a value changes, so restoring stored values does not send to lamp_type 0
			// lamps.
			stopSendRGB = true;
			setSelected(iv_colorsSb);
			setUnSelected(iv_run, iv_colorsDisk);
			setViewVisible(rl_colorSb);
			setViewGone(rl_run, colorPick);
			selectedView = iv_colorsSb;
			int r = lampsInfo.getLamp_rgbw_r();
			sb_r.setProgress(r);
			tv_r.setText(r + "");

			int g = lampsInfo.getLamp_rgbw_g();
			sb_g.setProgress(g);
			tv_g.setText(g + "");

			int b = lampsInfo.getLamp_rgbw_b();
			sb_b.setProgress(b);
			tv_b.setText(b + "");

			break;
		case R.id.iv_colorDisk:
			setSelected(iv_colorsDisk);
			setUnSelected(iv_colorsSb, iv_run);
			setViewVisible(colorPick);
			setViewGone(rl_run, rl_colorSb);
			selectedView = iv_colorsDisk;
			colorPick.initView(lampsInfo.getLamp_rgbw());
			break;
		case R.id.iv_start:
			// 播放
			if (lampsInfo.lamp_type == 0) {
				// For lamp_type 0 the play icon toggles between stop and start. Both packets carry
				// the current speed.
				if (iv_start.isSelected()) {
					iv_start.setSelected(false);
					lampsInfo.setLamp_rgbw_run(0);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 0);

					// Speed is scaled to 0..255 here, unlike the 0..254 of the speed listener, and
					// then clamped to 1..254. For example, 100 gives 255, clamped to 254, and 0
					// gives 1.
					float f = (float) sb_speed.getProgress() / 100 * 255;
					if (f < 1) {
						f = 1;
					}
					if (f > 254) {
						f = 254;
					}
					TcpClient.send_data_zig(
							ZigbeeData.getStopRunData(lampsInfo.getLamp_zigbee_nodeid(), (byte) f, false));

				} else {
					iv_start.setSelected(true);
					lampsInfo.setLamp_rgbw_run(1);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 1);
					float f = (float) sb_speed.getProgress() / 100 * 255;
					if (f < 1) {
						f = 1;
					}
					if (f > 254) {
						f = 254;
					}
					TcpClient.send_data_zig(
							ZigbeeData.getStartRunData(lampsInfo.getLamp_zigbee_nodeid(), (byte) f, false));

				}
			} else {
				// For other lamps, stopping restores a fixed colour: the stored colour scaled by
				// the brightness fraction, so a brightness of 50 gives a factor of 0.5.
				if (iv_start.isSelected()) {
					iv_start.setSelected(false);
					lampsInfo.setLamp_rgbw_run(0);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 0);

					float f = (float) lampsInfo.getLamp_rgbw_br() / 100;
					int color = lampsInfo.getLamp_rgbw();
					int colorBrValue = ColorAddValue.getColor(color, f);
					TcpClient.send_color((byte) (int) Constents.currentRoomId, colorBrValue,
							MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()));

				} else {
					// Starting sends the custom effect when iv_runMode is selected, and otherwise
					// the standard preset number.
					iv_start.setSelected(true);
					lampsInfo.setLamp_rgbw_run(1);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 1);
					if (iv_runMode.isSelected()) {
						TcpClient.send_data_modle((byte) (int) Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								lampsInfo.getLamp_rgbw_mode());
					} else {
						RfStandarData.sendStandar(Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								lampsInfo.getLamp_rgbw_standermode());
						if (iv_start.isSelected()) {
							RfStandarData.sendStandar(Constents.currentRoomId,
									MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
									lampsInfo.getLamp_rgbw_standermode());
						}
					}

				}
			}

			break;

		// Steps back through the effects. lamp_type 0 lamps have no effect list, so nothing
		// happens for them.
		case R.id.iv_previous:
			// 上一个
			if (lampsInfo.lamp_type == 0) {

			} else {
				if (iv_runMode.isSelected()) {
					int mode = lampsInfo.getLamp_rgbw_mode();
					// Custom effects wrap from 0 back to 3. The new mode is always stored, and it
					// is sent only when the play icon shows running.
					mode -= 1;
					if (mode < 0) {
						mode = 3;
					}
					lampsInfo.setLamp_rgbw_mode(mode);

					switch (mode) {
					case 0:
						tv_mode.setText(getString(R.string.jump));
						break;

					case 1:
						tv_mode.setText(getString(R.string.fade));
						break;
					case 2:
						tv_mode.setText(getString(R.string.mixfade));
						break;
					case 3:
						tv_mode.setText(getString(R.string.strobe));
						break;
					default:
						break;
					}
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_MODE, mode);
					if (iv_start.isSelected()) {
						TcpClient.send_data_modle((byte) (int) Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								lampsInfo.getLamp_rgbw_mode());
					}
				} else {
					int mode = lampsInfo.getLamp_rgbw_standermode();
					mode -= 1;
					// Presets run 1..10 and wrap from 1 to 10. For example, 1 - 1 = 0, which
					// becomes 10.
					if (mode == 0) {
						mode = 10;
					}
					lampsInfo.setLamp_rgbw_standermode(mode);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_STANDERMODE, mode);
					tv_mode.setText(getString(R.string.standar) + " " + mode);
					if (iv_start.isSelected()) {
						RfStandarData.sendStandar(Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								lampsInfo.getLamp_rgbw_standermode());
					}
				}
			}
			break;
		// Steps forward with the same rules as previous. Nothing is sent unless an effect is
		// running.
		case R.id.iv_next:
			// 下一个
			if (lampsInfo.lamp_type == 0) {

			} else {
				if (iv_runMode.isSelected()) {
					int mode = lampsInfo.getLamp_rgbw_mode();

					mode += 1;
					// Custom effects wrap from 3 to 0.
					if (mode == 4) {
						mode = 0;
					}
					lampsInfo.setLamp_rgbw_mode(mode);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_MODE, mode);
					switch (mode) {
					case 0:
						tv_mode.setText(getString(R.string.jump));
						break;

					case 1:
						tv_mode.setText(getString(R.string.fade));
						break;
					case 2:
						tv_mode.setText(getString(R.string.mixfade));
						break;
					case 3:
						tv_mode.setText(getString(R.string.strobe));
						break;
					default:
						break;
					}
					if (iv_start.isSelected()) {
						TcpClient.send_data_modle((byte) (int) Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								lampsInfo.getLamp_rgbw_mode());
					}
				} else {
					int mode = lampsInfo.getLamp_rgbw_standermode();
					mode += 1;
					// Presets wrap from 10 to 1.
					if (mode == 11) {
						mode = 1;
					}
					lampsInfo.setLamp_rgbw_standermode(mode);
					tv_mode.setText(getString(R.string.standar) + " " + mode);
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_STANDERMODE, mode);

					if (iv_start.isSelected()) {
						RfStandarData.sendStandar(Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								lampsInfo.getLamp_rgbw_standermode());
					}

				}
			}
			break;
		// Toggles between standard presets and custom effects, updates the label, and stores
		// runmode. If an effect is running, the newly chosen kind is sent at once.
		case R.id.iv_runMode:
			if (lampsInfo.lamp_type == 0) {

			} else {
				if (iv_runMode.isSelected()) {
					iv_runMode.setSelected(false);
					lampsInfo.setLamp_rgbw_runmode(0);
					// INVISIBLE rather than GONE keeps the colour-list button's space, so the row
					// layout does not shift.
					iv_runColors.setVisibility(View.INVISIBLE);
					tv_mode.setText(getString(R.string.standar) + " " + lampsInfo.getLamp_rgbw_standermode());
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUNMODE, 0);
					if (iv_start.isSelected()) {
						RfStandarData.sendStandar(Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								lampsInfo.getLamp_rgbw_standermode());
					}

				} else {
					iv_runMode.setSelected(true);
					iv_runColors.setVisibility(View.VISIBLE);
					lampsInfo.setLamp_rgbw_runmode(1);
					int mode = lampsInfo.getLamp_rgbw_mode();
					switch (mode) {
					case 0:
						tv_mode.setText(getString(R.string.jump));
						break;

					case 1:
						tv_mode.setText(getString(R.string.fade));
						break;
					case 2:
						tv_mode.setText(getString(R.string.mixfade));
						break;
					case 3:
						tv_mode.setText(getString(R.string.strobe));
						break;
					default:
						break;
					}
					lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUNMODE, 1);
					if (iv_start.isSelected()) {
						TcpClient.send_data_modle((byte) (int) Constents.currentRoomId,
								MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()),
								lampsInfo.getLamp_rgbw_mode());
					}

				}
			}
			break;
		// Opens the colour list screen with the same lampsInfo object under the key "lamp".
		case R.id.iv_colors:
			ColorsFragment newColorsFragment = new ColorsFragment();
			Bundle args1 = new Bundle();
			args1.putSerializable("lamp", lampsInfo);
			newColorsFragment.setArguments(args1);
			NextOrPreUtil.setNext(this, newColorsFragment, R.id.contents);
			break;

		default:
			break;
		}
	}

	/**
	 * The four varargs helpers below apply one visibility or selection state to every view passed;
	 * a null view would throw.
	 */
	private void setViewGone(View... views) {
		for (View view : views) {
			view.setVisibility(View.GONE);
		}
	}

	private void setViewVisible(View... views) {
		for (View view : views) {
			view.setVisibility(View.VISIBLE);

		}
	}

	private void setSelected(View... views) {
		for (View view : views) {
			view.setSelected(true);

		}
	}

	private void setUnSelected(View... views) {
		for (View view : views) {
			view.setSelected(false);

		}
	}

	/**
	 * Receives ColorsEvent posts through EventBus while this fragment is registered. With the
	 * default thread mode it runs on the posting thread.
	 */
	@Subscribe
	public void getColorsString(ColorsEvent colors) {
		System.out.println("$value" + colors.getColorString());
		// Only the in-memory object is updated; this handler writes nothing to the database.
		lampsInfo.setLamp_rgbw_color(colors.getColorString());

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the register call in onCreate, so EventBus no longer holds this
		// fragment or delivers events to it after destruction.
		EventBus.getDefault().unregister(this);
	}

	// Maps a 0..360 position to a mired value, clamped to 155..450
	private int getCCTValue(float cctValue) {
		// The denominator is a colour temperature in kelvin, and 1,000,000 divided by it gives
		// mireds. For example, 0 gives 2222.2 K, then 450; 180 gives about 4336.9 K, then 231; 360
		// gives about 6451.6 K, then 155. Inside 0..360 the clamps therefore act only on rounding.
		float f = 1000000 / (cctValue * 11.748375F + 2222.2222F);
		int i = Math.round(f);
		if (i > 450) {
			i = 450;
		} else if (i < 155) {
			i = 155;
		}
		return i;
	}

}
