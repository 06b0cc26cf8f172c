/*
 * Edits one scheduled lamp event's light setting (on/off, colour or colour temperature, white
 * level, brightness, run animation) and previews it live on a zigbee lamp. onCreate takes the
 * event and lamp objects from the arguments; initEvent fills the views from them and then attaches
 * listeners. Each control changes the shared mEventInfo and, when lamp_type is 1, sends a TCP
 * command right away. Colour, white and brightness are stored only when a drag ends. doDone saves
 * the event, re-sends it to the hub if it is active, and pops the fragment; back pops without
 * saving.
 */
package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.MachineUtils;
import com.lorralix.easyhome.utils.RfStandarData;
import com.lorralix.easyhome.utils.SendDayDataUtils;
import com.lorralix.easyhome.utils.SendWeekDataUtils;
import com.lorralix.easyhome.utils.SendZigbeeDataUtils;
import com.lorralix.easyhome.view.ColorPickerView;

import java.util.ArrayList;

/**
 * The fragment is its own click listener and seek-bar listener, so onClick and onProgressChanged
 * switch on the view id to tell the controls apart.
 */
public class EventColorsFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private View mView;
	private RelativeLayout mRl_w;
	private ImageView mIv_bg, mIv_lamppic, mIv_kaiguan;
	private TextView mTv_lamp, mTv_lampname, mTv_w, mTv_br;
	private ImageButton mIb_run;
	private SeekBar mSb_w, mSb_br;
	private ColorPickerView mZidingyi;
	private LinearLayout mLl_zidy;
	/**
	 * The event being edited. Every control writes into this object, and doDone persists it
	 * through mEventDao.
	 */
	EventInfo mEventInfo;
	EventDao mEventDao;
	private RelativeLayout mRl_br;
	LampsInfo mLampsInfo;
	LampsDao lampDao;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both objects must come in the arguments. init and initEvent dereference mLampsInfo and
		// mEventInfo without null checks.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mEventInfo = (EventInfo) bundle.getSerializable("ecolors");
			mLampsInfo = (LampsInfo) bundle.getSerializable("ecolorslamp");
		}
	}

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_eventcolors, null);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		mEventDao = new EventDao(context);
		lampDao = new LampsDao(context);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		init();
		// Views are bound in init before initEvents attaches listeners, so the setProgress and
		// setColor calls made while filling the views fire no lamp commands. Only zigbee lamps
		// (lamp_type 1) get the saved state replayed on opening.
		if (mLampsInfo.lamp_type == 1) {// zigbee灯
			initlampStatus();
		}

		initEvents();
	}

	/**
	 * Replays the saved event onto the lamp. Commands are collected in order and sent as one batch
	 * through send_data2: power first, then colour or mode, then white, then brightness.
	 */
	private void initlampStatus() {
		ArrayList<byte[]> data = new ArrayList<>();
		if (mEventInfo.isEvent_onoff()) {// 开
			// 开灯
			byte node_id = (byte) (mLampsInfo.getLamp_zigbee_nodeid() * 3 + 0x93);
			byte[] adata = { 0x02, 0x0A, node_id };
			byte[] command = TcpClient.getSend_data((byte) Constents.currentRoomId,
					MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), adata);
			// 亮度指令
			byte[] command2 = new byte[12];
			switch (mLampsInfo.lamp_rf_type) {
			case 0:
			case 1:
				// Brightness percent is scaled to 0–64 and kept at 1 or more, so 0% still sends 1.
				// Example: 50% gives 0.5*64 = 32. Types 0 and 1 share one command byte, and type 2
				// uses another.
				float bri = ((mEventInfo.getEvent_rgbw_br() / 100f) * 64f);
				if (bri <= 1) {
					bri = 1;
				}
				byte brightness = (byte) (Math.round(bri));
				adata = new byte[] { 0x08, 0x4C, brightness };
				command2 = TcpClient.getSend_data((byte) Constents.currentRoomId,
						MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), adata);
				break;
			case 2:
				float bright = ((mEventInfo.getEvent_rgbw_br() / 100f) * 64f);
				if (bright <= 1) {
					bright = 1;
				}
				byte bbb = (byte) (Math.round(bright));
				adata = new byte[] { 0x08, 0x33, bbb };
				command2 = TcpClient.getSend_data((byte) Constents.currentRoomId,
						MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), adata);
				break;
			case 3:
				// Type 3 scales to 0–255 instead. 50% gives 127.5, which rounds to 128 and is sent
				// as the byte 0x80 (-128 signed).
				float bbbt = ((mEventInfo.getEvent_rgbw_br() / 100f) * 255);
				if (bbbt <= 1) {
					bbbt = 1;
				}
				byte bcbr = (byte) (Math.round(bbbt));
				adata = new byte[] { 0x08, 0x38, bcbr };
				command2 = TcpClient.getSend_data((byte) Constents.currentRoomId,
						MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), adata);
				break;

			default:
				break;
			}

			if (mEventInfo.getEvent_rgbw_run() == 1) {// run
				byte brightness_w;
				// The white level is scaled from percent to 0–255: 40% gives round(102.0) = 102.
				float flag_w = (Float.valueOf(mEventInfo.getEvent_rgbw_w())) / 100;
				brightness_w = (byte) (Math.round(flag_w * 255));
				byte[] command3 = TcpClient.getSend_data((byte) Constents.currentRoomId,
						MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), new byte[] { 0x08, 0x4B, brightness_w });
				// Run mode 0 sends the stored standard mode through RfStandarData. Any other value
				// sends lamp_rgbw_mode through get_data_modle.
				if (mLampsInfo.getLamp_rgbw_runmode() == 0) {
					byte[] commadn4 = RfStandarData.getStandar((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), mLampsInfo.getLamp_rgbw_standermode());
					// 发送指令
					data.add(command);
					data.add(commadn4);
					// The white command is only added for rf type 0. Other types get power, mode
					// and brightness only.
					if (mLampsInfo.getLamp_rf_type() == 0) {
						data.add(command3);
					}
					data.add(command2);
					TcpClient.send_data2(data);

				} else {
					byte[] command4 = TcpClient.get_data_modle((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), mLampsInfo.getLamp_rgbw_mode());
					// 发送指令
					data.add(command);
					data.add(command4);
					if (mLampsInfo.getLamp_rf_type() == 0) {
						data.add(command3);
					}
					data.add(command2);
					TcpClient.send_data2(data);
				}
			} else {// 无run发送颜色指令
				switch (mLampsInfo.lamp_rf_type) {

				case 0:
					// w灰度指令
					byte brightness_w;
					// Static RGBW sends power, RGB, white level, then brightness. The colour's
					// alpha is dropped, and each channel above 127 is sent as a negative byte with
					// the same bits.
					float flag_w = (Float.valueOf(mEventInfo.getEvent_rgbw_w())) / 100;
					brightness_w = (byte) (Math.round(flag_w * 255));
					byte[] command20 = TcpClient.getSend_data((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), new byte[] { 0x08, 0x4B, brightness_w });
					// rgbw颜色指令
					int colorrgbw = mEventInfo.getEvent_rgbw();
					int red = Color.red(colorrgbw);
					int green = Color.green(colorrgbw);
					int blue = Color.blue(colorrgbw);
					byte[] command3 = TcpClient.get_rgbData((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()),
							new byte[] { (byte) red, (byte) green, (byte) blue });
					// 发送指令
					data.add(command);
					data.add(command3);
					data.add(command20);
					data.add(command2);
					TcpClient.send_data2(data);
					break;
				case 1:
					// 发送rgb指令
					int color = mEventInfo.getEvent_rgbw();
					int red2 = Color.red(color);
					int green2 = Color.green(color);
					int blue2 = Color.blue(color);
					byte[] command23 = TcpClient.get_rgbData((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()),
							new byte[] { (byte) red2, (byte) green2, (byte) blue2 });
					// 发送指令
					data.add(command);
					data.add(command23);
					data.add(command2);
					TcpClient.send_data2(data);
					break;
				case 2:
					int ccolor = mEventInfo.getEvent_rgbw();
					float[] hsv = new float[3];
					Color.colorToHSV(ccolor, hsv);
					float cctHue = SendDayDataUtils.getCCTHue(ccolor);
					// The hue from getCCTHue (0–360) is mapped to 0–32: 180 gives 16. The hsv
					// array filled just above is not read afterwards.
					byte huechecked = (byte) Math.round((cctHue / 360f) * 32);
					byte[] cctCommand = TcpClient.getSend_data(Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), new byte[] { 0x08, 0x36, huechecked });
					data.add(command);
					data.add(cctCommand);
					data.add(command2);
					TcpClient.send_data2(data);
					break;

				// Dim-only lamps have no colour, so only power and brightness are sent.
				case 3:
					// 开灯指令
					data.add(command);
					// 亮度指令
					data.add(command2);
					TcpClient.send_data2(data);
					break;
				}
			}

		} else {// 关
			// When the event is off, only the power command is sent, using the single-array
			// overload of send_data2.
			byte node_id = (byte) (mLampsInfo.getLamp_zigbee_nodeid() * 3 + 0x92);
			byte[] adata = { 0x02, 0x0A, node_id };
			byte[] command = TcpClient.getSend_data((byte) Constents.currentRoomId,
					MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), adata);
			data.add(command);
			TcpClient.send_data2(command);
		}
	}

	/**
	 * Binds the views and shows the event's current values. The controls shown depend on the
	 * event's rf type: 0 RGBW, 1 RGB, 2 CCT, 3 dim, 4 zigbee switch.
	 */
	private void init() {
		mView.findViewById(R.id.ecolor_iv_back).setOnClickListener(this);
		mView.findViewById(R.id.ecolor_tv_done).setOnClickListener(this);
		mRl_w = (RelativeLayout) mView.findViewById(R.id.ecolor_rl_w);
		mRl_br = (RelativeLayout) mView.findViewById(R.id.rl_br);
		mLl_zidy = (LinearLayout) mView.findViewById(R.id.ecolor_ll_zidingyi);

		mIv_bg = (ImageView) mView.findViewById(R.id.RGBW_iv_bg);
		
		// The preview background is the event colour adjusted by brightness as a fraction, for
		// example 75% gives 0.75.
		int color = ColorAddValue.getColor(mEventInfo.getEvent_rgbw(),
				mEventInfo.getEvent_rgbw_br() / 100f);
		mIv_bg.setBackgroundColor(color);

		mIv_lamppic = (ImageView) mView.findViewById(R.id.ecolor_iv_lamppic);
		if (mLampsInfo.getLamp_picurl() != null && !mLampsInfo.getLamp_picurl().equals("")) {
			HomeActivity.mPhotosUtils.display(mIv_lamppic, mLampsInfo.getLamp_picurl(), HomeActivity.defaultLampBitmap);
		} else {
			mIv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
		}

		int type = mEventInfo.getEvent_rf_type();
		mTv_lamp = (TextView) mView.findViewById(R.id.ecolor_tv_name);
		mTv_lampname = (TextView) mView.findViewById(R.id.ecolor_tv_lampsname);
		mTv_lampname.setText(mLampsInfo.getLamp_name());
		mIv_kaiguan = (ImageView) mView.findViewById(R.id.ecolor_iv_kaiguan);
		boolean onoff = mEventInfo.isEvent_onoff();
		// The switch icon is selected when the event is off. onClick relies on this inverted
		// mapping.
		mIv_kaiguan.setSelected(!onoff);

		String typename = null;
		mZidingyi = (ColorPickerView) mView.findViewById(R.id.ecolor_tv_zidingyi);
		mIb_run = (ImageButton) mView.findViewById(R.id.ecolor_run);
		mIb_run.setSelected(mEventInfo.getEvent_rgbw_run() == 1);

		// For type 0, the white row is hidden only when the event type is 0. Type 2 puts the
		// picker in non-RGB mode and hides the run button with INVISIBLE, which keeps its space in
		// the layout, while types 3 and 4 use GONE.
		if (type == 0) {
			typename = context.getString(R.string.rgbw);
			mZidingyi.setColor(mEventInfo.getEvent_rgbw());
			if (mEventInfo.getEvent_type() == 0) {
				mRl_w.setVisibility(View.GONE);
			}
		} else if (type == 1) {
			typename = context.getString(R.string.rgb);
			mZidingyi.setColor(mEventInfo.getEvent_rgbw());
			mRl_w.setVisibility(View.GONE);
		} else if (type == 2) {
			typename = context.getString(R.string.cct);
			mZidingyi.setRGBMode(false);
			mZidingyi.setColor(mEventInfo.getEvent_rgbw());
			mRl_w.setVisibility(View.GONE);
			mIb_run.setVisibility(View.INVISIBLE);
		} else if (type == 3) {
			typename = context.getString(R.string.dim);
			mRl_w.setVisibility(View.GONE);
			mIb_run.setVisibility(View.GONE);
			mLl_zidy.setVisibility(View.GONE);
		} else if (type == 4) {// zigbee开关类型
			typename = context.getString(R.string.zigbee_switch);
			mRl_w.setVisibility(View.GONE);
			mIb_run.setVisibility(View.GONE);
			mLl_zidy.setVisibility(View.GONE);
			mRl_br.setVisibility(View.GONE);
		}
		mTv_lamp.setText(typename);

		mTv_w = (TextView) mView.findViewById(R.id.ecolor_tv_w);
		mTv_w.setText(mEventInfo.getEvent_rgbw_w() + "%");
		mSb_w = (SeekBar) mView.findViewById(R.id.ecolor_ww);
		// Both seek bars are set directly to the stored percent, so the layout's maximum is
		// expected to be 100.
		mSb_w.setProgress(mEventInfo.getEvent_rgbw_w());

		mTv_br = (TextView) mView.findViewById(R.id.ecolor_tv_br);
		mTv_br.setText(mEventInfo.getEvent_rgbw_br() + "%");
		mSb_br = (SeekBar) mView.findViewById(R.id.ecolor_br);
		mSb_br.setProgress(mEventInfo.getEvent_rgbw_br());

	}

	/**
	 * Attaches the listeners once init has bound every field they touch.
	 */
	private void initEvents() {
		mIv_kaiguan.setOnClickListener(this);
		mIb_run.setOnClickListener(this);
		mSb_w.setOnSeekBarChangeListener(this);
		mSb_br.setOnSeekBarChangeListener(this);
		mZidingyi.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
			public void onColorChanged(int mcolor, int hue) {
				// 自定义打开灯
				int color = ColorAddValue.getColor(mcolor, mEventInfo.getEvent_rgbw_br() / 100f);
				mIv_bg.setBackgroundColor(color);
				
				// Picking a colour on RGBW or RGB turns run off, both on the button and in the
				// event, so a static colour replaces the animation.
				if (mEventInfo.getEvent_rf_type() == 0 || mEventInfo.getEvent_rf_type() == 1) {
					mIb_run.setSelected(false);
					mEventInfo.setEvent_rgbw_run(0);
					if (mLampsInfo.lamp_type == 1) {// zigbee灯
						int red = Color.red(mcolor);
						int green = Color.green(mcolor);
						int blue = Color.blue(mcolor);
						TcpClient.send_rgbData((byte) Constents.currentRoomId,
								MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), new byte[] { (byte) red, (byte) green, (byte) blue });
					}
				} else if (mEventInfo.getEvent_rf_type() == 2) {
					if (mLampsInfo.lamp_type == 1) {// zigbee灯
						// The temperature is the inverted hue scaled to 0–32: hue 90 gives
						// (270/360)*32 = 24.
						float temperature = (360 - hue) / 360f;
						byte temperaturebyte = (byte) Math.round(temperature * 32);
						TcpClient.send_data((byte) Constents.currentRoomId,
								MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), new byte[] { 0x08, 0x36, temperaturebyte });
					}
				} else if (mEventInfo.getEvent_rf_type() == 3) {

				}

			}

			// 停止取色
			@Override
			public void onStopChange(int mcolor, int hue) {
				System.out.println(" color -$-> " + mcolor);
				// The picked colour is only kept in the event when the drag finishes. Intermediate
				// colours are sent to the lamp but not saved.
				mEventInfo.setEvent_rgbw(mcolor);
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ecolor_iv_back://返回
			back();
			break;

		case R.id.ecolor_iv_kaiguan://开关
			// Not selected means the event was on. It becomes selected (off), and the off command
			// with base 0x92 is sent.
			if (!mIv_kaiguan.isSelected()) {
				mIv_kaiguan.setSelected(true);
				mEventInfo.setEvent_onoff(!mEventInfo.isEvent_onoff());
				if (mLampsInfo.lamp_type == 1) {// zigbee灯
					// 关灯
					byte node_id = (byte) (mLampsInfo.getLamp_zigbee_nodeid() * 3 + 0x92);
					byte[] adata = { 0x02, 0x0A, node_id };
					TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), adata);
				}
			} else {
				mIv_kaiguan.setSelected(false);
				mEventInfo.setEvent_onoff(!mEventInfo.isEvent_onoff());
				if (mLampsInfo.lamp_type == 1) {// zigbee灯
					// 开灯
					byte node_id = (byte) (mLampsInfo.getLamp_zigbee_nodeid() * 3 + 0x93);
					byte[] adata = { 0x02, 0x0A, node_id };
					TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), adata);
				}

			}
			break;
		case R.id.ecolor_run://run相关
			doRun();
			break;
		case R.id.ecolor_tv_done://完成相关
			doDone();
			break;

		default:
			break;
		}

	}

	/**
	 * 完成按键
	 */
	private void doDone() {
		// The mode is derived from on/off and run: 0 for off, 1 for run animation, 2 for a static
		// colour. The event is saved before anything is sent, so the database holds the edit even
		// if sending fails.
		if (mEventInfo.isEvent_onoff()) {// 打开
			if (mEventInfo.getEvent_rgbw_run() == 1) {// run >>动画
				mEventInfo.setEvent_mode(1);
			} else {// 选中的静态颜色
				mEventInfo.setEvent_mode(2);
			}
		} else {// 关闭
			mEventInfo.setEvent_mode(0);
		}
		mEventDao.update(mEventInfo);
		if (mEventInfo.isEvent_iswork()) {// 更新之后如果事件是开启的。需要发送事件
			System.out.println("fama");
			String event_week = mEventInfo.getEvent_week();
			// Event type 0 goes through the zigbee utilities. An empty or null week string means a
			// daily event, and anything else means weekly.
			if (mEventInfo.getEvent_type() == 0) {// zigbee事件
				if (TextUtils.isEmpty(event_week)) {// 日
					SendZigbeeDataUtils.sendZigbeeDayData(Constents.currentNodeId, mEventInfo, Constents.currentEventPosition, context);
				} else {// 周
					SendZigbeeDataUtils.sendZigbeeWeekData(Constents.currentNodeId, mEventInfo, Constents.currentEventPosition);
				}
			} else {// RF事件
				// Slot index from the opened group and item within groups of 8: group 2, item 3
				// gives 2*8 - (8 - 3) = 11, which is the same as (group - 1)*8 + item.
				int currentposition = Constents.currentOpenedIndex * 8 - (8 - Constents.currentEventItem);
				byte[] command = null;
				if (TextUtils.isEmpty(event_week)) {
					command = SendDayDataUtils.getDayDate(mLampsInfo.getLamp_zigbee_nodeid(), mEventInfo, currentposition, context);
				} else {
					command = SendWeekDataUtils.getWeekData(mLampsInfo.getLamp_zigbee_nodeid(), mEventInfo, currentposition, context);
				}
				TcpClient.send_data(command);
			}
		} else {
			System.out.println("no fama ");
		}

		// Closes the editor in both paths, whether the event was sent or not.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	/**
	 * run事件相关
	 */
	private void doRun() {
		// Turning run off sends the event's static colour. Turning it on advances the lamp's
		// animation before sending.
		if (mIb_run.isSelected()) {
			mIb_run.setSelected(false);
			mEventInfo.setEvent_rgbw_run(0);
			if (mLampsInfo.lamp_type == 1) {// zigbee灯
				TcpClient.send_color((byte) Constents.currentRoomId, mEventInfo.getEvent_rgbw(),
						MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()));
			}

		} else {
			mIb_run.setSelected(true);
			mEventInfo.setEvent_rgbw_run(1);
			// 发送当前模式
			if (mLampsInfo.lamp_type == 1) {// zigbee灯
				if (mLampsInfo.getLamp_rgbw_runmode() == 0) { // rgbw标准模式
					// 取出当前模式+1，然后发送当前模式
					int mode = mLampsInfo.getLamp_rgbw_standermode() + 1;
					if (mode == 11) {
						mode = 1;
					}
					mLampsInfo.setLamp_rgbw_standermode(mode);
					// 更新数据库
					lampDao.update(mLampsInfo, SqliteDBHelper.LAMP_RGBW_STANDERMODE, mode);
					// 发送指令
					RfStandarData.sendStandar(Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), mLampsInfo.getLamp_rgbw_standermode());
				} else {
					TcpClient.send_data_modle((byte) Constents.currentRoomId, MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()),
							mLampsInfo.getLamp_rgbw_mode());
				}
			}
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.ecolor_ww:// w
			mTv_w.setText(progress + "%");
			if (mLampsInfo.lamp_type == 1) {
				// White percent is scaled to 0–255 as in initlampStatus: 60% gives 153.
				byte b = (byte) Math.round(progress / 100f * 255);
				TcpClient.send_data((byte) Constents.currentRoomId,
						MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), new byte[] { 0x08, 0x4B, b });
			}

			break;
		case R.id.ecolor_br://亮度
			mTv_br.setText(progress + "%");
			int color = ColorAddValue.getColor(mEventInfo.getEvent_rgbw(), progress / 100f);
			mIv_bg.setBackgroundColor(color);
			if (mLampsInfo.lamp_type == 1) {
				switch (mLampsInfo.getLamp_rf_type()) {
				case 0:
				case 1:
					// The rounded value is kept in a float, and anything at or below 1 is sent as
					// 1. For example 1% gives 0.64, which rounds to 1 and is sent as 1, while 50%
					// gives 32.
					float brightness = (Float.valueOf(progress)) / 100;
					brightness = (byte) (Math.round(brightness * 64));
					byte brightnessbyte = 1;
					if (brightness > 1) {
						brightnessbyte = (byte) brightness;
					}
					TcpClient.send_data((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), new byte[] { 0x08, 0x4C, brightnessbyte });
					break;
				case 2:
					float br = (Float.valueOf(progress)) / 100;
					br = (byte) (Math.round(br * 64));
					byte brbyte = 1;
					if (br > 1) {
						brbyte = (byte) br;
					}
					TcpClient.send_data((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), new byte[] { 0x08, 0x33, brbyte });
					break;
				case 3:
					// Type 3 uses the 0–255 scale with a floor of 1. 100% gives 255, which is sent
					// as the byte -1 (0xFF).
					float bbb = (Float.valueOf(progress)) / 100 * 255;
					if (bbb <= 1) {
						bbb = 1;
					}
					byte bbbb = (byte) Math.round(bbb);
					TcpClient.send_data((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(mLampsInfo.getLamp_zigbee_nodeid()), new byte[] { 0x08, 0x38, bbbb });
					break;
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.ecolor_ww:
			mEventInfo.setEvent_rgbw_w(mSb_w.getProgress());
			break;
		case R.id.ecolor_br:
			mEventInfo.setEvent_rgbw_br(mSb_br.getProgress());
			break;

		default:
			break;
		}
	}

	// 返回
	@Override
	public void back() {
		getActivity().getSupportFragmentManager().popBackStack();
	}

}
