package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Colors;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.MachineUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.RfStandarData;
import com.lorralix.easyhome.view.CircleView;
import com.lorralix.easyhome.view.ColorPickerView;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;

import java.util.ArrayList;

// Room screen: the expandable list adapter that builds the lamp rows and their controls,
// and the click handler for the room screen's buttons.
public class RoomFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	private static MySwipeRefreshLayout mSwipeLayout;

	ArrayList<LampsInfo> mRfData; // 传递rf灯组
	RoomInfo info;
	static int mCurrentOpenedGroup = -1;
	static LampsDao lampDao = null;



	class ExRfAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int arg0, int arg1) {
			return null;
		}

		@Override
		public long getChildId(int arg0, int arg1) {
			return 0;
		}

		@Override
		public View getChildView(final int position, int child_position, boolean arg2, View arg3,
								 ViewGroup parent) {
			View view = null;
			final LampsInfo lampsInfo = mRfData.get(position);
			if (child_position == 0) {
				view = View.inflate(context, R.layout.item_ex_child_rgbw, null);
				final ImageButton rgbw_ib_run;
				final LinearLayout rgbw_ll_rgb;
				final LinearLayout RGBW_item_run;
				final SeekBar rgbw_r;
				final SeekBar rgbw_g;
				final SeekBar rgbw_b;
				final SeekBar rgbw_sb_w;
				final TextView rgbw_tv_w;
				final SeekBar rgbw_sb_br;
				final TextView rgbw_tv_br;
				final TextView tv_r;
				final TextView tv_g;
				final TextView tv_b;
				final TextView tv_speed;
				final SeekBar sb_speed;
				final ImageView rgbw_iv_bg;
				final ImageView rgbw_iv_rgb;
				final LinearLayout rgbw_item_run;

				rgbw_iv_bg = (ImageView) view.findViewById(R.id.RGBW_iv_bg);
				final ColorPickerView rgbw_picker_sb = (ColorPickerView) view.findViewById(R.id.RGBW_tv_zidingyi);
				rgbw_ib_run = (ImageButton) view.findViewById(R.id.RGBW_run);
				if (lampsInfo.getLamp_rgbw_run() == 0) {
					rgbw_ib_run.setSelected(false);
				} else {
					rgbw_ib_run.setSelected(true);
				}

				// rgbw w 灯光
				RelativeLayout rgbw_rl_w = (RelativeLayout) view.findViewById(R.id.RGBW_rl_w);
				rgbw_sb_w = (SeekBar) view.findViewById(R.id.RGBW_w);
				int w_progress = lampsInfo.getLamp_rgbw_w();
				rgbw_sb_w.setProgress(w_progress);
				rgbw_tv_w = (TextView) view.findViewById(R.id.RGBW_tv_w);
				rgbw_tv_w.setText(w_progress + "%");
				// rgbw亮度
				rgbw_sb_br = (SeekBar) view.findViewById(R.id.RGBW_br);
				int br_progress = lampsInfo.getLamp_rgbw_br();
				rgbw_sb_br.setProgress(br_progress);
				rgbw_tv_br = (TextView) view.findViewById(R.id.RGBW_tv_br);
				rgbw_iv_bg.setBackgroundColor(ColorAddValue.getColor(lampsInfo.getLamp_rgbw(), (float) lampsInfo.getLamp_rgbw_br()/100));
				rgbw_tv_br.setText(br_progress + "%");

				rgbw_ll_rgb = (LinearLayout) view.findViewById(R.id.RGBW_ll_rgb);
				rgbw_item_run = (LinearLayout) view.findViewById(R.id.RGBW_item_run);
				RGBW_item_run = rgbw_item_run;
				final LinearLayout rgbw_ll_zidingyi = (LinearLayout) view.findViewById(R.id.RGBW_ll_zidingyi);// 自定义显示区间
				rgbw_iv_rgb = (ImageView) view.findViewById(R.id.RGBW_iv_rgb);
				rgbw_r = (SeekBar) view.findViewById(R.id.RGBW_r);
				int r_progress = lampsInfo.getLamp_rgbw_r();
				rgbw_r.setProgress(r_progress);
				tv_r = (TextView) view.findViewById(R.id.tv_r);
				tv_r.setText(r_progress + "");
				rgbw_g = (SeekBar) view.findViewById(R.id.RGBW_g);
				int g_progress = lampsInfo.getLamp_rgbw_g();
				rgbw_g.setProgress(g_progress);
				tv_g = (TextView) view.findViewById(R.id.tv_g);
				tv_g.setText(g_progress + "");
				rgbw_b = (SeekBar) view.findViewById(R.id.RGBW_b);
				int b_progress = lampsInfo.getLamp_rgbw_b();
				rgbw_b.setProgress(b_progress);
				tv_b = (TextView) view.findViewById(R.id.tv_b);
				tv_b.setText(b_progress + "");
				rgbw_iv_rgb.setBackgroundColor(Color.rgb(lampsInfo.getLamp_rgbw_r(), lampsInfo.getLamp_rgbw_g(), lampsInfo.getLamp_rgbw_b()));

				final CircleView circle1 = (CircleView) view.findViewById(R.id.RGRW_circleView1);
				final CircleView circle2 = (CircleView) view.findViewById(R.id.RGRW_circleView2);
				final CircleView circle3 = (CircleView) view.findViewById(R.id.RGRW_circleView3);
				final CircleView circle4 = (CircleView) view.findViewById(R.id.RGRW_circleView4);
				final CircleView circle5 = (CircleView) view.findViewById(R.id.RGRW_circleView5);
				Colors c = new Colors();
				// 计算颜色
				c.setColors(lampsInfo.getLamp_rgbw_color());
				circle1.setPaintColor(c.getColor1());
				circle2.setPaintColor(c.getColor2());
				circle3.setPaintColor(c.getColor3());
				circle4.setPaintColor(c.getColor4());
				circle5.setPaintColor(c.getColor5());
				final RadioGroup modeGroup = (RadioGroup) view.findViewById(R.id.rg_mode);
				final RadioGroup runModeGroup = (RadioGroup) view.findViewById(R.id.rg_runmode);
				final RadioButton standerButton = (RadioButton) view.findViewById(R.id.stander);
				final RadioButton customButton = (RadioButton) view.findViewById(R.id.custom);

				int runmode = lampsInfo.getLamp_rgbw_runmode();
				switch (runmode) {
					case 0:
						standerButton.setChecked(true);
						modeGroup.setVisibility(View.INVISIBLE);
						break;

					case 1:
						customButton.setChecked(true);
						modeGroup.setVisibility(View.VISIBLE);
						break;

					default:
						break;
				}

				final TextView customText = (TextView) view.findViewById(R.id.tv_custom);
				if (lampsInfo.getLamp_rgbw_color() == null || lampsInfo.getLamp_rgbw_color().equals("") || lampsInfo.getLamp_rgbw_color().equals("0,0,0,0,0")) {
					customText.setText(getString(R.string.selectcolor));
				} else {
					customText.setText("");
				}
				customText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 开启颜色选择界面
						customButton.setChecked(true);
						lampsInfo.setLamp_rgbw_runmode(1);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUNMODE, 1);

						modeGroup.setVisibility(View.VISIBLE);

						ColorsFragment fragment = new ColorsFragment();
						Constents.currentOpenedIndex = mCurrentOpenedGroup;
						// 传入Lamps对象
						Bundle data = new Bundle();
						data.putSerializable("lamp", lampsInfo);
						fragment.setArguments(data);

						TcpClient.send_data_modle((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), 0x5A);

						NextOrPreUtil.setNext(RoomFragment.this, fragment,
								R.id.contents);
					}

				});

				// 调光速度
				sb_speed = (SeekBar) view.findViewById(R.id.sb_speed);
				int speed_progress = lampsInfo.getLamp_rgbw_speed();
				sb_speed.setProgress(speed_progress);
				tv_speed = (TextView) view.findViewById(R.id.tv_sb_speed);
				tv_speed.setText(speed_progress + "%");
				// 模式选择
				final RadioButton jumpButton = (RadioButton) view.findViewById(R.id.jump);
				final RadioButton fadeButton = (RadioButton) view.findViewById(R.id.fade);
				final RadioButton mixfadeButton = (RadioButton) view.findViewById(R.id.mixfade);
				final RadioButton strobeButton = (RadioButton) view.findViewById(R.id.strobe);

				int mode = lampsInfo.getLamp_rgbw_mode();
				switch (mode) {
					case 0:
						jumpButton.setChecked(true);
						break;

					case 1:
						fadeButton.setChecked(true);
						break;

					case 2:
						mixfadeButton.setChecked(true);
						break;

					case 3:
						strobeButton.setChecked(true);
						break;

					default:
						break;
				}

				if (lampsInfo.getLamp_rf_type() == 0) {
					rgbw_picker_sb.setColor(lampsInfo.getLamp_rgbw());
				} else if (lampsInfo.getLamp_rf_type() == 1) {
					rgbw_rl_w.setVisibility(View.GONE);
					rgbw_picker_sb.setColor(lampsInfo.getLamp_rgbw());
				} else if (lampsInfo.getLamp_rf_type() == 2) {
					rgbw_rl_w.setVisibility(View.GONE);
					rgbw_ib_run.setVisibility(View.INVISIBLE);
					rgbw_ll_rgb.setVisibility(View.GONE);
					rgbw_picker_sb.setRGBMode(false);
					rgbw_picker_sb.setColor(lampsInfo.getLamp_rgbw());
				} else if (lampsInfo.getLamp_rf_type() == 3) {
					rgbw_ll_zidingyi.setVisibility(View.GONE);
					rgbw_rl_w.setVisibility(View.GONE);
					rgbw_ll_rgb.setVisibility(View.GONE);
				}

				if (lampsInfo.getLamp_rgbw_run() == 0) {// 0OFF1ON
					rgbw_ib_run.setSelected(false);
					rgbw_ll_rgb.setVisibility(View.VISIBLE);
					rgbw_item_run.setVisibility(View.GONE);
				} else if (lampsInfo.getLamp_rgbw_run() == 1) {
					rgbw_ib_run.setSelected(true);
					rgbw_ll_rgb.setVisibility(View.GONE);
					rgbw_item_run.setVisibility(View.VISIBLE);
				}
				rgbw_ib_run.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (rgbw_ib_run.isSelected()) {
							rgbw_ib_run.setSelected(false);
							rgbw_ll_rgb.setVisibility(View.VISIBLE);
							RGBW_item_run.setVisibility(View.GONE);
							lampsInfo.setLamp_rgbw_run(0);
							lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 0);
							float bright = (float) lampsInfo.getLamp_rgbw_br() / 100;
							int color = ColorAddValue.getColor(lampsInfo.getLamp_rgbw(), bright);
							rgbw_iv_bg.setBackgroundColor(color);
							TcpClient.send_color((byte) Constents.currentRoomId, color, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()));
						} else {
							rgbw_ib_run.setSelected(true);
							rgbw_ll_rgb.setVisibility(View.GONE);
							RGBW_item_run.setVisibility(View.VISIBLE);
							lampsInfo.setLamp_rgbw_run(1);
							lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 1);

							// 发送当前模式指令
							int rgbw_runmode = lampsInfo.getLamp_rgbw_runmode();
							switch (rgbw_runmode) {
								case 0:
									int standerMode = lampsInfo.getLamp_rgbw_standermode() + 1;
									if (standerMode == 11) {
										standerMode = 1;
									}
									lampsInfo.setLamp_rgbw_standermode(standerMode);
									lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_STANDERMODE, standerMode);
									RfStandarData.sendStandar(Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), lampsInfo.getLamp_rgbw_standermode());
									break;

								case 1:
									TcpClient.send_data_modle((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), lampsInfo.getLamp_rgbw_mode());
									break;

								default:
									break;
							}
						}
					}
				});

				standerButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("stander   .onclick");
						standerButton.setChecked(true);
						modeGroup.setVisibility(View.INVISIBLE);
						lampsInfo.setLamp_rgbw_runmode(0);
						int standerMode = lampsInfo.getLamp_rgbw_standermode() + 1;
						if (standerMode == 11) {
							standerMode = 0;
						}
						lampsInfo.setLamp_rgbw_standermode(standerMode);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUNMODE, 0);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_STANDERMODE, standerMode);
						RfStandarData.sendStandar(Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), standerMode);
					}
				});

				rgbw_picker_sb.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {

					@Override
					public void onColorChanged(int pickedColor, int h) {
						mSwipeLayout.setSlidingable(false);
						int color1 = ColorAddValue.getColor(pickedColor, (float) lampsInfo.getLamp_rgbw_br() / 100);
						rgbw_iv_bg.setBackgroundColor(color1);
						if (lampsInfo.getLamp_rf_type() == 0) {
							rgbw_ib_run.setSelected(false);
							lampsInfo.setLamp_rgbw_run(0);
							lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 0);
							rgbw_ll_rgb.setVisibility(View.VISIBLE);
							RGBW_item_run.setVisibility(View.GONE);
							int r = Color.red(pickedColor);
							int g = Color.green(pickedColor);
							int b = Color.blue(pickedColor);
							byte[] rgbs = {(byte) (r), (byte) (g), (byte) (b)};
							TcpClient.send_rgbData((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), rgbs);
						} else if (lampsInfo.getLamp_rf_type() == 1) {
							rgbw_ib_run.setSelected(false);
							lampsInfo.setLamp_rgbw_run(0);
							lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 0);
							rgbw_ll_rgb.setVisibility(View.VISIBLE);
							RGBW_item_run.setVisibility(View.GONE);
							// rgb灯光按照带亮度的颜色设置
							int r = Color.red(color1);
							int g = Color.green(color1);
							int b = Color.blue(color1);
							byte[] rgbs = {(byte) r, (byte) g, (byte) b};
							TcpClient.send_rgbData((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), rgbs);
						} else if (lampsInfo.getLamp_rf_type() == 2) {
							float slideValue = (360 - h) / 360.0F * 32.0F;
							byte[] datas = new byte[]{0x08, 0x36, (byte) Math.round(slideValue)};
							TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas);
						}
					}

					@Override
					public void onStopChange(int pickedColor, int h) {
						mSwipeLayout.setSlidingable(true);
						lampsInfo.setLamp_rgbw(pickedColor);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW, pickedColor);
					}
				});

				rgbw_sb_w.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(true);
						lampsInfo.setLamp_rgbw_w(rgbw_sb_w.getProgress());
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_W, rgbw_sb_w.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(false);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {
						rgbw_tv_w.setText(progress + "%");
						byte lightValue = (byte) Math.round(progress / 100.0F * 255.0F);
						byte[] datas = new byte[]{0x08, 0x4B, lightValue};
						TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas);
					}
				});

				rgbw_sb_br.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(true);
						lampsInfo.setLamp_rgbw_br(rgbw_sb_br.getProgress());
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_BR, rgbw_sb_br.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(false);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						rgbw_tv_br.setText(progress + "%");
						int color = lampsInfo.getLamp_rgbw();
						float a = (float) progress / 100;
						color = ColorAddValue.getColor(color, a);
						rgbw_iv_bg.setBackgroundColor(color);
						int rf_type = lampsInfo.getLamp_rf_type();
						// 发送的亮度值最小为1
						switch (rf_type) {
							case 0:
							case 1:
								byte[] datas0 = new byte[]{0x08, 0x4C, (byte) Math.round(Math.max(a * 64.0F, 1.0F))};
								TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas0);
								break;

							case 2:
								byte[] datas2 = new byte[]{0x08, 0x33, (byte) Math.round(Math.max(a * 64.0F, 1.0F))};
								TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas2);
								break;

							case 3:
								byte[] datas1 = new byte[]{0x08, 0x38, (byte) Math.round(Math.max(a * 255.0F, 1.0F))};
								TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas1);
								break;

							default:
								break;
						}
					}
				});

				rgbw_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(true);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(false);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {
						tv_r.setText(progress + "");
						int r = progress;
						int g = rgbw_g.getProgress();
						int b = rgbw_b.getProgress();
						int color = Color.rgb(r, g, b);
						rgbw_iv_rgb.setBackgroundColor(color);
						lampsInfo.setLamp_rgbw_r(r);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_R, r);

						byte[] rgbs = {(byte) r, (byte) g, (byte) b};
						TcpClient.send_rgbData((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), rgbs);
					}
				});

				rgbw_g.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(true);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(false);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {
						tv_g.setText(progress + "");
						int r = rgbw_r.getProgress();
						int g = progress;
						int b = rgbw_b.getProgress();
						int color = Color.rgb(r, g, b);
						rgbw_iv_rgb.setBackgroundColor(color);
						lampsInfo.setLamp_rgbw_g(g);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_G, g);
						byte[] rgbs = {(byte) r, (byte) g, (byte) b};
						TcpClient.send_rgbData((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), rgbs);
					}
				});
				rgbw_b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(true);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(false);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
												  boolean fromUser) {
						tv_b.setText(progress + "");
						int r = rgbw_r.getProgress();
						int g = rgbw_g.getProgress();
						int b = progress;
						int color = Color.rgb(r, g, b);
						rgbw_iv_rgb.setBackgroundColor(color);
						lampsInfo.setLamp_rgbw_b(b);
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_B, b);
						byte[] rgbs = {(byte) r, (byte) g, (byte) b};
						TcpClient.send_rgbData((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), rgbs);
					}
				});

				sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(true);
						lampsInfo.setLamp_rgbw_speed(sb_speed.getProgress());
						lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_SPEED, sb_speed.getProgress());
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mSwipeLayout.setSlidingable(false);
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {
						tv_speed.setText(progress + "%");
						byte[] datas = new byte[]{0x08, 0x22, (byte) Math.round(progress / 100.0F * 10.0F)};
						TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas);
					}
				});

				// 静态与动态模式选择
				runModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.custom:
								modeGroup.setVisibility(View.VISIBLE);
								lampsInfo.setLamp_rgbw_runmode(1);
								lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUNMODE, 1);
								TcpClient.send_data_modle((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), lampsInfo.getLamp_rgbw_mode());
								break;

							case R.id.stander:
								System.out.println("stander    ________-----");
								modeGroup.setVisibility(View.INVISIBLE);
								lampsInfo.setLamp_rgbw_runmode(0);
								int standerMode = lampsInfo.getLamp_rgbw_standermode() + 1;
								if (standerMode == 11) {
									standerMode = 0;
								}
								lampsInfo.setLamp_rgbw_standermode(standerMode);
								lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUNMODE, 0);
								lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_STANDERMODE, standerMode);
								RfStandarData.sendStandar(Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), standerMode);
								break;

							default:
								break;
						}
					}
				});

				// 颜色模式选择
				modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case R.id.fade:// fade
								lampsInfo.setLamp_rgbw_mode(1);
								lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_MODE, 1);
								TcpClient.send_data_modle((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), 1);
								break;

							case R.id.jump:// jump
								lampsInfo.setLamp_rgbw_mode(0);
								lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_MODE, 0);
								TcpClient.send_data_modle((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), 0);
								break;

							case R.id.mixfade:// mixfade
								lampsInfo.setLamp_rgbw_mode(2);
								lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_MODE, 2);
								TcpClient.send_data_modle((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), 2);
								break;

							case R.id.strobe:// strobe
								lampsInfo.setLamp_rgbw_mode(3);
								lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_MODE, 3);
								TcpClient.send_data_modle((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), 3);
								break;

							default:
								break;
						}
					}
				});

			} else {
				view = View.inflate(context, R.layout.item_room_event, null);
				view.findViewById(R.id.room_event).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 传递到下个界面
						Constents.currentOpenedIndex = mCurrentOpenedGroup;
						EventFragment evFragment = new EventFragment();
						Bundle data = new Bundle();
						data.putSerializable("events", lampsInfo);
						evFragment.setArguments(data);
						NextOrPreUtil.setNext(RoomFragment.this,
								evFragment,
								R.id.contents);
					}
				});
			}
			return view;
		}

		@Override
		public int getChildrenCount(int arg0) {
			return 2;
		}

		@Override
		public Object getGroup(int arg0) {
			return null;
		}

		@Override
		public long getGroupId(int arg0) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	class RoomOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.room_iv_back:
					back();
					break;

				case R.id.room_iv_info:
					showDialog();
					break;

				case R.id.room_tv_rf:
					if (info.getType() == Constents.zigbee_type) {
						toZigbeeGroupControl();
					}
					break;

				case R.id.room_tv_scene:
					doScene();
					break;

				default:
					break;
			}

		}
	}

}
