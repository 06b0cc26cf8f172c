/*
 * Shows a control screen for the lamp passed in the LampsInfo argument and turns touches into
 * Zigbee commands sent through TcpClient. onCreate reads the lamp, initView inflates the layout
 * once and initEvents wires every listener, so the lamp must be loaded before the view is built. A
 * row of type icons (brightness, RGB, CCT, white) swaps which control is visible, and within RGB a
 * second row picks the color disk, the RGB sliders or the run panel, remembered in selectedView.
 * Each action updates lampsInfo as a local record of the lamp state, then builds a payload with
 * ZigbeeData, MachineUtils or RfStandarData. The brightness, color, CCT, slider, speed and power
 * paths also call HomeActivity.show() and queue message 263 on HomeActivity.connectSocketHandler
 * one second later.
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

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.interfaces.CctPickHSVCallback;
import com.lorralix.easyhome.interfaces.ColorPickHSVCallback;
import com.lorralix.easyhome.interfaces.CustomProgressBarListener;
import com.lorralix.easyhome.utils.MachineUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.RfStandarData;
import com.lorralix.easyhome.view.CctPickerView;
import com.lorralix.easyhome.view.CustomProgressBar;
import com.lorralix.easyhome.view.NewColorPickerView;

import org.greenrobot.eventbus.EventBus;

public class LampZigbeeGroupControlFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * The layout is inflated once by initView and reused on later calls, so the listeners set in
	 * initEvents survive when the fragment's view is rebuilt.
	 */
	View mView;
	/**
	 * Which RGB sub-view (color disk, sliders or run panel) was picked last; it starts as the disk
	 * and decides what the RGB tab reopens.
	 */
	ImageView selectedView;
	/**
	 * imageview
	 */
	private ImageView iv_bg, iv_timer, iv_run,
	iv_colorsSb, iv_colorsDisk,
	iv_start, iv_next, iv_previous, iv_runMode, iv_runColors,
	//type of control
	iv_br,iv_rgb,iv_cct,iv_white;
	
	/**
	 * views of share
	 */
	private LinearLayout ll_colorsControls;
	private RelativeLayout rl_run,rl_colorSb;
	
	/**
	 * 传过来的数据
	 */
	LampsInfo lampsInfo;
	
	/**
	 * lamp.name
	 */
	private TextView tv_name;
	
	/**
	 * text views of rgb, mode and value
	 */
	private TextView tv_r,tv_g,tv_b,tv_mode,tv_value;
	
	/**
	 * seekbar
	 */
	private SeekBar sb_r,sb_g,sb_b,sb_speed;
	
	//Simular of control view 
	private CustomProgressBar cpb;
	private NewColorPickerView colorPick;
	private CctPickerView cctPick;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// This must run before initView, because initEvents reads lampsInfo straight away; the
		// fragment needs arguments holding a serialized LampsInfo under the key "LampsInfo".
		lampsInfo = (LampsInfo) getArguments().getSerializable("LampsInfo");
		System.out.println("$value onCreate");
	}
	
	@Override
	public View initView() {
		System.out.println("$value initView");
		// The layout is inflated and its listeners wired only the first time; later calls hand
		// back the same view with its state.
		if(null == mView){
			mView = View.inflate(context, R.layout.fragment_control, null);
			initEvents();
		}
		// A View can have only one parent, so a cached view still attached to an earlier container
		// is detached first; otherwise adding it again would throw an IllegalStateException.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if(parent != null){
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
	}

	/**
	 * Looks up every view, makes this fragment the click listener, opens the brightness tab from
	 * the stored lamp values, hides the type icons the lamp cannot use, and installs the listeners
	 * that turn finished gestures into Zigbee sends. It is called once, from initView.
	 */
	public void initEvents() {
		super.initEvent();
		/**
		 * back button and name
		 */
		iv_bg = (ImageView) mView.findViewById(R.id.imageView);
		tv_name = (TextView) mView.findViewById(R.id.tv_name);
		
		/**
		 * power on or off
		 */
		iv_timer = (ImageView) mView.findViewById(R.id.iv_timer);
		
		/**
		 * colors type of view
		 */
		ll_colorsControls = (LinearLayout) mView.findViewById(R.id.ll_colorControls);
		iv_run = (ImageView) mView.findViewById(R.id.iv_run);
		iv_colorsSb= (ImageView) mView.findViewById(R.id.iv_colorSb);
		iv_colorsDisk = (ImageView) mView.findViewById(R.id.iv_colorDisk);
		/**
		 * control lamp 
		 */
		cpb = (CustomProgressBar) mView.findViewById(R.id.dim_cpb);
		tv_value = (TextView) mView.findViewById(R.id.tv_value);
		colorPick = (NewColorPickerView) mView.findViewById(R.id.colorPick);
		cctPick = (CctPickerView) mView.findViewById(R.id.cctPick);
		iv_colorsDisk.setSelected(true);
		selectedView = iv_colorsDisk;
		
		/**
		 * colors operator
		 */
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
		sb_g= (SeekBar) mView.findViewById(R.id.sb_g);
		sb_b = (SeekBar) mView.findViewById(R.id.sb_b);
		
		tv_r = (TextView) mView.findViewById(R.id.tv_r);
		tv_g = (TextView) mView.findViewById(R.id.tv_g);
		tv_b = (TextView) mView.findViewById(R.id.tv_b);
		//find type[brightness,rgb,cct,white]
		iv_br = (ImageView) mView.findViewById(R.id.iv_br);
		iv_rgb = (ImageView) mView.findViewById(R.id.iv_rgb);
		iv_cct = (ImageView) mView.findViewById(R.id.iv_cct);
		iv_white = (ImageView) mView.findViewById(R.id.iv_white);
		LinearLayout ll = (LinearLayout) mView.findViewById(R.id.ll_types);		
		iv_bg.setOnClickListener(this);
		
		//power on or off
		iv_timer.setOnClickListener(this);
		// colors type contorls
		ll_colorsControls.setOnClickListener(this);
		iv_run.setOnClickListener(this);
		iv_colorsSb.setOnClickListener(this);
		iv_colorsDisk.setOnClickListener(this);
		rl_run.setOnClickListener(this);
		rl_colorSb.setOnClickListener(this);
		//run operator
		iv_start.setOnClickListener(this);
		iv_previous.setOnClickListener(this);
		iv_next.setOnClickListener(this);
		iv_runMode.setOnClickListener(this);
		iv_runColors.setOnClickListener(this);
		//type of control
		iv_br.setOnClickListener(this);
		iv_rgb.setOnClickListener(this);
		iv_cct.setOnClickListener(this);
		iv_white.setOnClickListener(this);
		//第一次进入页面的默认设置[done,accprding type of light ,showing ui]
		ll.setOnClickListener(this);

		iv_timer.setImageResource(R.drawable.control_power_selector);
		tv_name.setText(lampsInfo.getLamp_name());
		
		// The brightness tab opens first, so the dial starts at the stored brightness percentage.
		int progress =  lampsInfo.getLamp_rgbw_br();
		cpb.setCurrentValue(progress);
		tv_value.setText(progress + "%");
		iv_br.setSelected(true);
		
		// change the UI by the diffrent type 
		int type = lampsInfo.lamp_rf_type;
		switch (type) {
		case 0:
			iv_cct.setVisibility(View.GONE);
			break;
		case 1:
			iv_cct.setVisibility(View.GONE);
			iv_white.setVisibility(View.GONE);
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
		case 5:
			iv_white.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// processing the touch event
		cpb.setListener(new CustomProgressBarListener() {
			
			@Override
			public void didCustomProgressBarValueStopChanged(View view, int value) {
				HomeActivity.show();
				if (iv_br.isSelected()) {
					//保存值
					lampsInfo.setLamp_rgbw_br(value);
					float fvalue = value / 100.0f;
					int brValue = (byte) (fvalue * 255);
					byte[] brdata = ZigbeeData.getBrData(lampsInfo.getLamp_zigbee_nodeid(), (byte)brValue, true);
					TcpClient.send_data_zig(brdata);
				} else {
					lampsInfo.setLamp_rgbw_w(value);
				}
				HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000);
			}
			
			@Override
			public void didCustomProgressBarValueChanged(View view, int value) {
				// Called while dragging; only the label updates, so no commands go out
				// mid-gesture.
				System.out.println("$value ="+value);
				tv_value.setText(value+ "%");
			}
		});
		colorPick.setColorCallback(new ColorPickHSVCallback() {
			
			@Override
			public void onStopChangeColor(float[] newColorHsv, float[] oldColorHsv) {
				int httpColor = Color.HSVToColor(newColorHsv);
				lampsInfo.setLamp_rgbw(httpColor);
				HomeActivity.show();
				newColorHsv[2]= lampsInfo.getLamp_rgbw_br() / 100f;//重新调整亮度
				int httpColor2 = Color.HSVToColor(newColorHsv);
				//保存
				lampsInfo.setLamp_rgbw(httpColor2);
				
				float newH = (float) ((newColorHsv[0])* Constents.h);
				float newS = (float) ((newColorHsv[1])*254);
				byte[] rgbData = ZigbeeData.getRgbData(lampsInfo.getLamp_zigbee_nodeid(), (byte)newH, (byte) newS, true);
				TcpClient.send_data_zig(rgbData);
				HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000);
			}
			
			@Override
			public void onOutClick() {
				LampZigbeeGroupControlFragment.this.back();
			}
			
			@Override
			public void onChangeColor(float[] cur) {}
		});
		cctPick.setCctCallback(new CctPickHSVCallback() {
			
			@Override
			public void onStopChangeColor(int maxValue, int currentValue) {
				HomeActivity.show();
				float cctValue = (100 - currentValue) * 360 / 100f;//得到圆环的角度
				int cctd = getCCTValue(cctValue);//得到色温值
				byte[] cctData = ZigbeeData.getCCTData(lampsInfo.getLamp_zigbee_nodeid(), (byte)(0xff& cctd >> 8) , (byte)(0xff & cctd), true);
				TcpClient.send_zig_interval(cctData);
				HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000);
			}
			
			@Override
			public void onOutClick() {
				LampZigbeeGroupControlFragment.this.back();
			}
			
			@Override
			public void onChangeColor(int maxValue, int currentValue) {
				System.out.println("cctValue ="+currentValue);
			}
		});
		sb_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Each of the three slider listeners sends all three channels together once the
				// finger lifts, reading the current progress of every bar.
				sendSeekRgb(sb_r,sb_g,sb_b,lampsInfo.getLamp_zigbee_nodeid());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tv_r.setText(""+progress);
				// Any slider move marks the lamp as on in the local record, including moves made
				// by setProgress when the slider tab restores saved values.
				lampsInfo.setLamp_status(true);
			}
		});
		sb_g.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				sendSeekRgb(sb_r,sb_g,sb_b,lampsInfo.getLamp_zigbee_nodeid());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tv_g.setText(""+progress);
				lampsInfo.setLamp_status(true);
			}
		});
		sb_b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				sendSeekRgb(sb_r,sb_g,sb_b,lampsInfo.getLamp_zigbee_nodeid());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tv_b.setText(""+progress);
				lampsInfo.setLamp_status(true);
			}
		});
		sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The speed is always stored; a command goes out only while the effect is running.
				lampsInfo.setLamp_rgbw_speed(sb_speed.getProgress());
				if (lampsInfo.getLamp_rgbw_run() == 0) {// 停止时只记下速度, 开始时才发送
					return;
				}
				// Progress 0–100 maps to 0–254 and is raised to at least 1: progress 0 gives 1, 50
				// gives 127, and 100 gives 254.
				float speedValue = (float) ((sb_speed.getProgress() / 100f) * 254);
				if (speedValue < 1) {
					speedValue = 1;
				}
				HomeActivity.show();
				byte[] startData = ZigbeeData.getStartRunData(lampsInfo.getLamp_zigbee_nodeid(), (byte)speedValue, true);
				TcpClient.send_data_zig(startData );
				HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
	}
	
	/**
	 * Converts the slider values into the lamp's hue, saturation and brightness payloads, using
	 * the progress values directly as RGB components. For example, sliders 200, 100, 0 give hue
	 * 30, saturation 1 and value 200/255, so saturation is sent as 254 and brightness as byte 200.
	 * The brightness payload is passed to send_zig_intervals before the color payload.
	 */
	private void sendSeekRgb(SeekBar r,SeekBar g, SeekBar b, int lamp_zigbee_nodeid) {
		HomeActivity.show();
		int httpColor = Color.rgb(r.getProgress(),
				g.getProgress(),
				b.getProgress());
		// Both the packed color and the separate channels are stored, so the slider tab can
		// restore each bar.
		lampsInfo.setLamp_rgbw(httpColor);
		lampsInfo.setLamp_rgbw_r(r.getProgress());
		lampsInfo.setLamp_rgbw_g(g.getProgress());
		lampsInfo.setLamp_rgbw_b(b.getProgress());
		float[] hsv = new float[3];
		Color.RGBToHSV(r.getProgress(),
				g.getProgress(),
				b.getProgress(), hsv);
		float newH = (float) ((hsv[0])* Constents.h);
		float newS = (float) ((hsv[1])*254);
		System.out.println("hsv s=  "+ newS);
		System.out.println("hsv h=  "+ newH);
		byte[] rgbData = ZigbeeData.getRgbData(lamp_zigbee_nodeid, (byte)newH, (byte) newS, true);
		byte[] brData = ZigbeeData.getBrData(lamp_zigbee_nodeid, (byte)(hsv[2] * 255), true);
		TcpClient.send_zig_intervals( brData, rgbData);
		HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000);
	}
	
	@Override
	public void back() {
		// Posts the plain string "back" on the default EventBus before popping, so subscribers for
		// String events learn that the screen is closing.
		EventBus.getDefault().post("back");
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onClick(View v) {
		// Tab icons show one control and hide the rest, the power and run icons toggle state and
		// send, and the previous, next and mode icons step through effect modes.
		switch (v.getId()) {
		case R.id.imageView:
			back();
		
			break;
		case R.id.iv_br://brightness Control Simular
			setSelected(iv_br);
			setUnSelected(iv_rgb,iv_cct,iv_white);
			setViewGone(ll_colorsControls,rl_colorSb,rl_run,colorPick,cctPick);
			setViewVisible(cpb,tv_value);
			// The dial is reloaded from the stored brightness, because the white tab shares the
			// same dial.
			int progress =  lampsInfo.getLamp_rgbw_br();
			cpb.setCurrentValue(progress);
			tv_value.setText(progress+ "%");
			break;
		case R.id.iv_rgb://rgb color Simular
			setSelected(iv_rgb);
			setUnSelected(iv_br,iv_cct,iv_white);
			setViewGone(cpb,tv_value,rl_colorSb,rl_run,colorPick,cctPick);
			setViewVisible(ll_colorsControls);
			// The disk is reset to the stored color every time the RGB tab opens; then only the
			// sub-view remembered in selectedView is shown.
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
		case R.id.iv_cct://cct Control simular
			setSelected(iv_cct);
			setUnSelected(iv_br,iv_rgb,iv_white);
			// Only the ring is shown; it is not reset from the lamp record here.
			setViewGone(ll_colorsControls,rl_colorSb,rl_run,cpb,tv_value,colorPick,cctPick);
			setViewVisible(cctPick);
			break;
		case R.id.iv_white://whtie Control Simular
			setSelected(iv_white);
			setUnSelected(iv_br,iv_rgb,iv_cct);
			setViewGone(ll_colorsControls,rl_colorSb,rl_run,colorPick,cctPick);
			setViewVisible(cpb,tv_value);
			// The shared dial now shows the white level, and its stop callback stores white
			// instead of brightness because iv_br is no longer selected.
			int wProgress =  lampsInfo.getLamp_rgbw_w();
			cpb.setCurrentValue(wProgress);
			tv_value.setText(wProgress+ "%");
			break;
		case R.id.iv_timer:
			//on off
			if (iv_timer.isSelected()) {
				iv_timer.setSelected(false);
				HomeActivity.show();
				TcpClient.send_data_zig(ZigbeeData.getOnData(lampsInfo.getLamp_zigbee_nodeid(), true));
				HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000);
			}else {
				iv_timer.setSelected(true);
				HomeActivity.show();
				TcpClient.send_data_zig(ZigbeeData.getOffData(lampsInfo.getLamp_zigbee_nodeid(), true));
				HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000);
			}
			break;
		case R.id.iv_colorSb://color sb select
			setSelected(iv_colorsSb); // rgb[0,100] colors icon
			selectedView = iv_colorsSb;
			setUnSelected(iv_run,iv_colorsDisk);
			setViewVisible(rl_colorSb);
			setViewGone(rl_run,colorPick);
			// setProgress fires each slider's onProgressChanged when the value changes, which also
			// updates the labels and marks the lamp on; nothing is sent until a finger lifts.
			int sbR = lampsInfo.getLamp_rgbw_r();
			sb_r.setProgress(sbR);
			tv_r.setText(""+sbR);
			int sbG = lampsInfo.getLamp_rgbw_g();
			sb_g.setProgress(sbG);
			tv_g.setText(""+sbG);
			int sbB = lampsInfo.getLamp_rgbw_b();
			sb_b.setProgress(sbB);
			tv_b.setText(""+sbB);
			break;
		case R.id.iv_colorDisk://color dick select
			setSelected(iv_colorsDisk);// rgb[0,100] colors icon
			selectedView = iv_colorsDisk;
			setUnSelected(iv_colorsSb,iv_run);
			setViewVisible(colorPick);
			setViewGone(rl_run,rl_colorSb);
			colorPick.initView(lampsInfo.getLamp_rgbw());
			break;
		case R.id.iv_run://run Control Simular
			setSelected(iv_run);// rgb[0,100] colors icon
			selectedView = iv_run;
			setUnSelected(iv_colorsSb,iv_colorsDisk);
			setViewVisible(rl_run);
			setViewGone(rl_colorSb,colorPick);
			// Lamp type 0 has no effect modes: the mode navigation is hidden, and the case ends
			// before the start state and speed are restored.
			if (lampsInfo.lamp_type == 0) {//not run
				setViewGone(iv_previous,iv_next,iv_runMode,iv_runColors,tv_mode);
				break;
			} else {
				// Run mode 0 selects the standard programs numbered 1 to 10, and any other value
				// selects the manual modes 0 to 3; a stored standard number below 1 is raised to 1
				// and saved.
				if (lampsInfo.getLamp_rgbw_runmode() == 0) {//standar
					iv_runMode.setSelected(false);
					iv_runColors.setVisibility(View.INVISIBLE);
					int standerMode = lampsInfo.getLamp_rgbw_standermode();
					if (standerMode < 1) {
						lampsInfo.setLamp_rgbw_standermode(1);
						standerMode = 1;
					}
					tv_mode.setText(getString(R.string.standar)+" "+standerMode);
				} else {//manual
					iv_runMode.setSelected(true);
					iv_runColors.setVisibility(View.VISIBLE);
					int runmode = lampsInfo.getLamp_rgbw_mode();//run current mode get it
					switch (runmode) {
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
			}
			// Run state 0 or 1 maps to the start icon's selection; other values leave the icon as
			// it was.
			if (lampsInfo.getLamp_rgbw_run() == 0) {
				iv_start.setSelected(false);
			} else if (lampsInfo.getLamp_rgbw_run() == 1) {
				iv_start.setSelected(true);
			}
			sb_speed.setProgress(lampsInfo.getLamp_rgbw_speed());
			break;
		case R.id.iv_start://run
			// Toggles the effect. The speed byte is the progress scaled to 255 and clamped to
			// 1..254, so progress 0 gives 1, 50 gives 127, and 100 gives 254; the stop payload
			// carries the speed as well.
			if (iv_start.isSelected()) {
				iv_start.setSelected(false);
				lampsInfo.setLamp_rgbw_run(0);
				float stopValue = (float) ((sb_speed.getProgress() / 100f) * 255);
				if (stopValue < 1) {
					stopValue = 1;
				}
				if (stopValue > 254) {
					stopValue = 254;
				}
				byte[] stopData = ZigbeeData.getStopRunData(lampsInfo.getLamp_zigbee_nodeid(), (byte)stopValue, true);
				TcpClient.send_data_zig(stopData);
			} else {
				iv_start.setSelected(true);
				lampsInfo.setLamp_rgbw_run(1);
				float startValue = (float) ((sb_speed.getProgress() / 100f) * 255);
				if (startValue < 1) {
					startValue = 1;
				}
				if (startValue > 254) {
					startValue = 254;
				}
				byte[] startData = ZigbeeData.getStartRunData(lampsInfo.getLamp_zigbee_nodeid(), (byte)startValue, true);
				TcpClient.send_data_zig(startData);
			}
			break;
		case R.id.iv_previous:
			// Lamps of type 0 have no modes to step through.
			if (lampsInfo.lamp_type == 0) {
				break;
			}
			// In manual mode the index steps backwards and wraps 0, 3, 2, 1, 0; the new mode is
			// sent only while the effect runs, otherwise it is just stored.
			if (iv_runMode.isSelected()) {
				int runmode = lampsInfo.getLamp_rgbw_mode();//处理运行模式
				runmode--;
				if (runmode < 0) {
					runmode = 3;
				}
				lampsInfo.setLamp_rgbw_mode(runmode);
				switch (runmode) {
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
				if (iv_start.isSelected()) {//run start send data
					TcpClient.send_data_modle((byte)Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), lampsInfo.getLamp_rgbw_mode());
				}
			} else {
				// Standard numbers step backwards and wrap from 1 to 10.
				int standerMode = lampsInfo.getLamp_rgbw_standermode();//处理标准模式
				standerMode --;
				if (standerMode == 0) {
					standerMode = 10;
				}
				lampsInfo.setLamp_rgbw_standermode(standerMode);
				tv_mode.setText(getString(R.string.standar)+" "+standerMode);
				if (iv_start.isSelected()) {//run start send the data
					RfStandarData.sendStandar(Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), lampsInfo.getLamp_rgbw_standermode());
				}
			}
			break;
		case R.id.iv_next:
			if (lampsInfo.lamp_type == 0) {
				break;
			}
			// Manual modes wrap forwards from 3 to 0, and standard numbers from 10 to 1; as with
			// previous, nothing is sent unless the effect is running.
			if (iv_runMode.isSelected()) {
				int runmode = lampsInfo.getLamp_rgbw_mode();//处理运行模式
				runmode++;
				if (runmode == 4) {
					runmode = 0;
				}
				lampsInfo.setLamp_rgbw_mode(runmode);
				switch (runmode) {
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
				if (iv_start.isSelected()) {//run start send the data
					TcpClient.send_data_modle((byte)Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), lampsInfo.getLamp_rgbw_mode());
				}
			} else {
				int standerMode = lampsInfo.getLamp_rgbw_standermode();//处理标准模式
				standerMode ++;
				if (standerMode == 11) {
					standerMode = 1;
				}
				lampsInfo.setLamp_rgbw_standermode(standerMode);
				tv_mode.setText(getString(R.string.standar)+" "+standerMode);
				if (iv_start.isSelected()) {//run start send the data
					RfStandarData.sendStandar(Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), lampsInfo.getLamp_rgbw_standermode());
				}
			}
			break;
		case R.id.iv_runMode:
			if (lampsInfo.lamp_type == 0) {
				break;
			}
			// Switches between standard and manual programs, restores the label from the stored
			// number or mode, and resends it only while running; the colors icon is shown only in
			// manual mode.
			if (iv_runMode.isSelected()) {
				iv_runMode.setSelected(false);
				lampsInfo.setLamp_rgbw_runmode(0);
				iv_runColors.setVisibility(View.INVISIBLE);
				tv_mode.setText(getString(R.string.standar)+" "+lampsInfo.getLamp_rgbw_standermode());
				if (iv_start.isSelected()) {//run start send the data
					RfStandarData.sendStandar(Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), lampsInfo.getLamp_rgbw_standermode());
				}
			} else {
				iv_runMode.setSelected(true);
				iv_runColors.setVisibility(View.VISIBLE);
				lampsInfo.setLamp_rgbw_runmode(1);
				int runmode = lampsInfo.getLamp_rgbw_mode();//run current mode get it 
				switch (runmode) {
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
				if (iv_start.isSelected()) {//contorl reset mode send the data 
					TcpClient.send_data_modle((byte)Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), lampsInfo.getLamp_rgbw_mode());
				}
			}
			break;	
		case R.id.iv_colors://create subcolor
			// Opens ColorsFragment with the lamp under key "lamp", after sending mode value 90 for
			// this lamp's machine id in the current room.
			ColorsFragment colorsFragment = new ColorsFragment();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("lamp", lampsInfo);
			colorsFragment.setArguments(mBundle);
			byte machineId = MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid());
			TcpClient.send_data_modle((byte) Constents.currentRoomId, machineId , 90);
			NextOrPreUtil.setNext(this, colorsFragment, R.id.contents);
			break;
			
		default:
			break;
		}
	}
	/**
	 * These four helpers each apply one visibility or selection state to every view they are
	 * given.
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
	private void setSelected(View... views){
		for (View view : views) {
			view.setSelected(true);
		}
	}
	private void setUnSelected(View... views){
		for (View view : views) {
			view.setSelected(false);
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * For example, angle 0 gives 1000000 / 2222.2222 = 450, angle 180 gives about 230.6, rounded
	 * to 231, and angle 360 gives about 155.0, so the clamps act only on angles outside 0 to 360.
	 */
	private int getCCTValue(float f) {
		// maps the ring angle [0, 360] to a mired value, clamped to [155, 450]
		int r = Math.round(1000000f / (f * 11.748375f + 2222.2222f));
		
		if (r>450) {
			r = 450;
		} else if (r < 155) {
			r = 155;
		}
		return r;
	}
}
