/*
 * Shows and edits the timed events of one lamp, kept in a database through EventDao and split into
 * a zigbee list (event_type 0) and an rf list (any other type). initData reads the lamp from the
 * arguments or the database, loads its events and splits them. initEvent then wires the views,
 * resends the lamp's state for lamp_type 1, installs the adapter matching the lamp type and
 * rebuilds the footers. initData must run before initEvent, since the latter reads lampInfo,
 * mLamp_type and the split lists. Adding, toggling and deleting events update the database, then
 * send a command through TcpClient addressed with the static ids held in Constents.
 */
package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.MachineUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.ProductUtils;
import com.lorralix.easyhome.utils.RfStandarData;
import com.lorralix.easyhome.utils.SendDayDataUtils;
import com.lorralix.easyhome.utils.SendWeekDataUtils;
import com.lorralix.easyhome.utils.SendZigbeeDataUtils;
import com.lorralix.easyhome.utils.ToastUtils2;
import com.lorralix.easyhome.view.CircleView;
import com.lorralix.easyhome.view.EventSlidingRemoveView;

import java.util.ArrayList;

public class EventFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Lamp whose events are shown; taken from the "events" argument, or from lampDao.queryById()
	 * when no arguments were given.
	 */
	LampsInfo lampInfo;
	/**
	 * Size of whichever list was last changed by an add or delete.
	 */
	private int total;
	/**
	 * Every event of the current lamp as loaded from the database; getData splits it into the two
	 * lists below.
	 */
	private ArrayList<EventInfo> mData;
	private ArrayList<EventInfo> mZigbeeData;
	private ArrayList<EventInfo> mRfData;

	/**
	 * Root view inflated in initView; init looks up the buttons and the list inside it.
	 */
	private View mView;
	EventDao eventDao;
	LampsDao lampDao;
	/**
	 * Snapshot of the current time taken once in initData; rows compare one-shot events against
	 * this moment, not against the time they are drawn.
	 */
	private Time mTime;
	private ListView lv_event;
	private TextView footvView;
	/**
	 * Adapter for rf events, used when mLamp_type is not 0.
	 */
	private EventAdapter mAdapter;
	/**
	 * Adapter for zigbee events, used when mLamp_type is 0.
	 */
	private EventZigbeeAdapter mZigbeeAdapter;
	private LinearLayout mClearall;

	/**
	 * Short day names indexed by the digits stored in an event's week string.
	 */
	private String[] mShortWeeks;
	/**
	 * Copy of the lamp type: 0 selects the zigbee adapter and serial numbers 1 to 64; any other
	 * value selects the rf adapter and 1 to 16.
	 */
	private int mLamp_type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Resolves which lamp is shown and publishes its ids into the static Constents fields that the
	 * command builders read.
	 */
	private void initdatas() {
		lampDao = new LampsDao(context);
		Bundle bundle = getArguments();
		if (bundle != null) {
			LampsInfo lampInfos = (LampsInfo) bundle.getSerializable("events");
			// The argument is read without a null check, so callers must supply a LampsInfo under
			// "events".
			Constents.currentLampId = lampInfos.getLamp_id();
			Constents.currentNodeId = lampInfos.getLamp_zigbee_nodeid();
			lampInfo = lampInfos;
			// The current-time sync is sent only for lamp_type 0, and the flag stays set until
			// onPause clears it.
			Constents.isSendSurrentTime = lampInfo.getLamp_type() == 0;
			if (Constents.isSendSurrentTime) {
				TcpClient.send_data_zig(ZigbeeData
						.sendCurrentTime(Constents.currentNodeId));
			}

		} else {
			System.out.println("bundle null");
		}

		// Also covers a bundle that was given but held no lamp; the node id is then read again
		// below so it matches the lamp from the database.
		if (lampInfo == null) {
			lampInfo = lampDao.queryById();
		}

		eventDao = new EventDao(context);
		mLamp_type = lampInfo.getLamp_type();
		Constents.currentNodeId = lampInfo.getLamp_zigbee_nodeid();
		System.out.println("mLamp_type  " + mLamp_type);
		System.out.println("currentLampId   =: " + Constents.currentLampId
				+ "  \tConstents.currentNodeId  =" + Constents.currentNodeId);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the time-sync flag raised in initdatas once the screen is no longer in front.
		Constents.isSendSurrentTime = false;
	}

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_event, null);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		// Loaded before any row is drawn, because getRepeatWeeks indexes into this array.
		mShortWeeks = context.getResources().getStringArray(R.array.shortweeks);
		initdatas();
		// Events are queried by lamp id, so other lamps' events never reach the lists; only the
		// serial-number scans look at all lamps.
		mData = eventDao.query(lampInfo.getLamp_id());
		total = mData.size();
		getData();
		mTime = new Time();
		// Rows use this moment to decide whether a one-shot event has already passed.
		mTime.setToNow();

	}

	// 根据灯的状态发送指令
	private void initlampStatus() {
		// Collects the packets so they go out together, in order, through TcpClient.send_data2.
		ArrayList<byte[]> mDatas = new ArrayList<byte[]>();
		if (lampInfo.isIson()) {
			// The on/off byte is derived from the node id, with +147 for on and +146 for off.
			// Example: node 2 gives 2*3+147 = 153 (0x99).
			byte type = (byte) (lampInfo.getLamp_zigbee_nodeid() * 3 + 147);
			byte[] data_on = TcpClient
					.getSend_data((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(lampInfo
									.getLamp_zigbee_nodeid()), new byte[] {
									(byte) 0x02, (byte) 0x0A, type });

			System.out.println("$data_on " + data_on.length);
			System.out.println("$data_on "+TcpClient.getStringByBytes(data_on));
			// Logs each byte as two-digit hex; the & 0xFF keeps negative bytes from printing as
			// sign-extended values.
			for (byte b : data_on) {
				String hex = Integer.toHexString(b & 0xFF);
				if (hex.length() == 1) {
					hex = '0' + hex;
				}
				System.out.println("$data_onbbbbbbbb-hex-> " + hex);
			}
			// 发送亮度

			byte[] data_br = new byte[12];

			float br;
			// Brightness is a 0–100 percentage scaled to the device range: 0–64 for rf types 0–2
			// and 0–255 for type 3. Results of 1 or less become 1, so even 0% sends level 1.
			// Example: 50% on type 0 gives 32; 1% gives 0.64, which is raised to 1.
			switch (lampInfo.lamp_rf_type) {
			case 0:// rgbw
			case 1:// rgb
				br = (lampInfo.getLamp_rgbw_br() / 100f) * 64;
				byte b = (byte) Math.round(br <= 1 ? 1 : br);
				data_br = TcpClient
						.getSend_data((byte) Constents.currentRoomId,
								MachineUtils.getMachineId(lampInfo
										.getLamp_zigbee_nodeid()), new byte[] {
										(byte) 0x08, (byte) 0x4C, b });
				break;
			case 2:// 双色温
				br = (lampInfo.getLamp_rgbw_br() / 100f) * 0x40;
				byte b1 = (byte) Math.round(br <= 1 ? 1 : br);
				data_br = TcpClient
						.getSend_data((byte) Constents.currentRoomId,
								MachineUtils.getMachineId(lampInfo
										.getLamp_zigbee_nodeid()), new byte[] {
										(byte) 0x08, (byte) 0x33, b1 });
				break;
			// On type 3, 100% gives 255, which the byte cast stores as 0xFF.
			case 3:
				br = (lampInfo.getLamp_rgbw_br() / 100f) * 255;
				byte b21 = (byte) Math.round(br <= 1 ? 1 : br);
				data_br = TcpClient
						.getSend_data((byte) Constents.currentRoomId,
								MachineUtils.getMachineId(lampInfo
										.getLamp_zigbee_nodeid()), new byte[] {
										(byte) 0x08, (byte) 0x38, b21 });
				break;
			default:
				break;
			}

			// Run mode: the lamp replays a preset instead of a fixed colour. The packet order is
			// on, mode, white (rf type 0 only), then brightness.
			if (lampInfo.lamp_rgbw_run == 1) {
				System.out.println("$value  rgbw  run");
				// White channel scaled from a percentage to 0–255. Example: 40% gives round(102.0)
				// = 102.
				byte data_br1 = (byte) Math.round(lampInfo.getLamp_rgbw_w()
						/ (float) 100 * 255);
				byte[] data_w1 = TcpClient.getSend_data(
						(byte) Constents.currentRoomId, MachineUtils
								.getMachineId(lampInfo.getLamp_zigbee_nodeid()),
						new byte[] { (byte) 0x08, (byte) 0x4B, data_br1 });
				// Run mode 0 sends a standard-pattern packet from lamp_rgbw_standermode; any other
				// value sends the colour-mode packet for lamp_rgbw_mode.
				if (lampInfo.getLamp_rgbw_runmode() == 0) {// 渐变模式
					byte[] data_standar = RfStandarData
							.getStandar((byte) Constents.currentRoomId,
									MachineUtils.getMachineId(lampInfo
											.getLamp_zigbee_nodeid()),
									lampInfo.getLamp_rgbw_standermode());
					mDatas.add(data_on);
					mDatas.add(data_standar);
					if (lampInfo.getLamp_rf_type() == 0) {
						mDatas.add(data_w1);
					}
					mDatas.add(data_br);
					TcpClient.send_data2(mDatas);
				} else {// flash 模式
					byte[] data_color = TcpClient.get_data_modle(
							(byte) Constents.currentRoomId, MachineUtils
									.getMachineId(lampInfo
											.getLamp_zigbee_nodeid()),
							lampInfo.getLamp_rgbw_mode());
					mDatas.add(data_on);
					mDatas.add(data_color);
					if (lampInfo.getLamp_rf_type() == 0) {
						mDatas.add(data_w1);
					}
					mDatas.add(data_br);
					TcpClient.send_data2(mDatas);
				}
			} else {
				// Static colour: the packet contents depend on rf type, but the on packet always
				// goes first and brightness last.
				switch (lampInfo.lamp_rf_type) {
				case 0:
					byte data_br2 = (byte) Math.round(lampInfo
							.getLamp_rgbw_w() / (float) 100 * 255);
					byte[] data_w = TcpClient
							.getSend_data((byte) Constents.currentRoomId,
									MachineUtils.getMachineId(lampInfo
											.getLamp_zigbee_nodeid()),
									new byte[] { (byte) 0x08, (byte) 0x4B,
											data_br2 });
					// The stored colour is an ARGB int; only red, green and blue are sent, and
					// alpha is dropped.
					int rgba = lampInfo.getLamp_rgbw();
					int red = Color.red(rgba);
					int green = Color.green(rgba);
					int blue = Color.blue(rgba);

					byte[] data_rgba = TcpClient.get_rgbData(
							(byte) Constents.currentRoomId, MachineUtils
									.getMachineId(lampInfo
											.getLamp_zigbee_nodeid()),
							new byte[] { (byte) red, (byte) green, (byte) blue });
					mDatas.add(data_on);
					mDatas.add(data_rgba);
					mDatas.add(data_w);
					mDatas.add(data_br);
					for (byte[] bb : mDatas) {

						System.out.println("$value  rgbw "
								+ TcpClient.getStringByBytes(bb));
					}
					TcpClient.send_data2(mDatas);
					break;
				case 1:
					int rgb = lampInfo.getLamp_rgbw();

					red = Color.red(rgb);
					green = Color.green(rgb);
					blue = Color.blue(rgb);

					byte[] data_rgb = TcpClient.get_rgbData(
							(byte) Constents.currentRoomId, MachineUtils
									.getMachineId(lampInfo
											.getLamp_zigbee_nodeid()),
							new byte[] { (byte) red, (byte) green, (byte) blue });
					mDatas.add(data_on);
					mDatas.add(data_rgb);
					mDatas.add(data_br);
					System.out.println("$value  rgb");
					TcpClient.send_data2(mDatas);
					break;
				case 2:
					int cctrgb = lampInfo.getLamp_rgbw();
					// 获取颜色对应的色温 cct
					float[] cctHSV = new float[3];
					Color.colorToHSV(cctrgb, cctHSV);
					// The colour-temperature hue (0–360) is scaled to 0–32. Example: a hue of 180
					// gives round(16.0) = 16.
					float rgbcctHue = SendDayDataUtils.getCCTHue(cctrgb);
					byte data_cct_data = (byte) Math
							.round((rgbcctHue / (float) 360) * 32);
					// This packet is addressed through Constents.currentOpenedIndex, while the
					// others use the lamp's node id.
					byte[] data_cct = TcpClient.getSend_data(
							Constents.currentRoomId, MachineUtils
									.getMachineId(Constents.currentOpenedIndex),
							new byte[] { (byte) 0x08, (byte) 0x36,
									data_cct_data });
					mDatas.add(data_on);
					mDatas.add(data_cct);
					mDatas.add(data_br);
					System.out.println("$value  ccr");
					TcpClient.send_data2(mDatas);
					break;
				// Dimmer lamps take only on and brightness.
				case 3:
					mDatas.add(data_on);
					mDatas.add(data_br);
					System.out.println("$value  dim");
					TcpClient.send_data2(mDatas);
					break;
				default:
					break;
				}
			}
		} else {
			// Off state: only the on/off packet with the +146 byte is sent, as a single array.
			byte type = (byte) (lampInfo.getLamp_zigbee_nodeid() * 3 + 146);
			byte[] data_on = TcpClient
					.getSend_data((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(lampInfo
									.getLamp_zigbee_nodeid()), new byte[] {
									(byte) 0x02, (byte) 0x0A, type });
			mDatas.add(data_on);
			TcpClient.send_data2(data_on);
			System.out.println("$value  off ");

		}

	}

	// 取出未使用的 zigbee 事件序号(1-64)
	private ArrayList<Integer> getUnusedNumber() {
		// Scans the events of every lamp, because zigbee serial numbers are shared across all of
		// them.
		ArrayList<EventInfo> alls = eventDao.queryAll();
		ArrayList<EventInfo> zigbee = new ArrayList<EventInfo>();
		ArrayList<Integer> serial_numbers = new ArrayList<Integer>();
		for (EventInfo e : alls) {
			if (e.getEvent_type() == 0) {
				zigbee.add(e);
				serial_numbers.add(e.getEvent_serial_number());
			}
		}
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		// Candidates are 1 to 64 in ascending order, so after the used numbers are removed,
		// element 0 is the lowest free one. Example: used {1, 2, 4} leaves [3, 5, …, 64]. The
		// result is empty when all 64 are taken.
		for (int i = 1; i < 65; i++) {
			arrayList.add(i);
		}
		// removeAll compares Integer values, so every copy of a used number is dropped, duplicates
		// included.
		arrayList.removeAll(serial_numbers);
		return arrayList;
	}

	// 取出未使用的 rf 事件序号(1-16)
	private ArrayList<Integer> getRfUnusedNumber() {
		// Same scan as getUnusedNumber, but for rf events (type exactly 1) and the range 1 to 16.
		ArrayList<EventInfo> alls = eventDao.queryAll();
		System.out.println("alllllllll----> " + alls.size());
		ArrayList<EventInfo> zigbee = new ArrayList<EventInfo>();
		ArrayList<Integer> serial_numbers = new ArrayList<Integer>();
		for (EventInfo e : alls) {
			System.out.println("aserial number   ----> "
					+ e.getEvent_serial_number());
			if (e.getEvent_type() == 1) {
				zigbee.add(e);
				serial_numbers.add(e.getEvent_serial_number());
			}
		}
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		for (int i = 1; i < 17; i++) {
			arrayList.add(i);
		}
		arrayList.removeAll(serial_numbers);
		return arrayList;
	}

	/**
	 * Rebuilds both lists from mData. Every type other than 0 goes to the rf list, so a mismatch
	 * here would make rows vanish from the adapter in use.
	 */
	private void getData() {
		mZigbeeData = new ArrayList<EventInfo>();
		mRfData = new ArrayList<EventInfo>();
		for (EventInfo info : mData) {
			if (info.getEvent_type() == 0) {
				mZigbeeData.add(info);
			} else {
				mRfData.add(info);
			}
		}
	}

	@Override
	public void initEvent() {
		super.initEvent();
		// Views are looked up first because initEvents needs lv_event.
		init();
		// Only lamps of type 1 get their stored state resent when this screen opens.
		if (lampInfo.lamp_type == 1) {
			System.out.println("$value   走");
			initlampStatus();
		}
		initEvents();
	}

	private void init() {
		mView.findViewById(R.id.event_iv_back).setOnClickListener(this);
		mView.findViewById(R.id.event_iv_info).setOnClickListener(this);
		mView.findViewById(R.id.event_clearall).setOnClickListener(this);
		lv_event = (ListView) mView.findViewById(R.id.event_lv);
	}

	/**
	 * Installs the adapter, inflates the two footers, and attaches the add and clear-all handlers.
	 */
	private void initEvents() {
		setAdapter();
		footvView = (TextView) View.inflate(context, R.layout.item_add, null);
		mClearall = (LinearLayout) View.inflate(context,
				R.layout.item_clearall, null);
		setFootView();

		// No position check is made, so any item click that reaches the list creates a new event,
		// filled from the lamp's current settings.
		lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("ddd" + position);

				EventInfo info = new EventInfo();
				info.setLamp_id(lampInfo.getLamp_id());
				info.setRoom_id(Constents.currentRoomId);
				info.setLamp_rgbw_mode(lampInfo.getLamp_rgbw_mode());

				// The serial number is the lowest free one in the lamp type's range. When none is
				// left, a toast is shown and nothing is stored.
				if (mLamp_type != 0) {// rf
					ArrayList<Integer> rfUnusedNumber2 = getRfUnusedNumber();
					if (rfUnusedNumber2.size() > 0) {
						info.setEvent_serial_number(rfUnusedNumber2.get(0));
					} else {
						ToastUtils2.showToastLong(context,
								getString(R.string.cannot_add_event));
						return;
					}
				} else {
					ArrayList<Integer> unusedNumber2 = getUnusedNumber();
					if (unusedNumber2.size() > 0) {
						info.setEvent_serial_number(unusedNumber2.get(0));
					} else {
						ToastUtils2.showToastLong(context,
								getString(R.string.cannot_add_event));
						return;
					}
				}

				info.setEvent_name("");
				// The event type copies the lamp type, which is what getData and the serial-number
				// scans later filter on.
				info.setEvent_type(lampInfo.getLamp_type());
				info.setEvent_rf_type(lampInfo.getLamp_rf_type());
				info.setEvent_rgbw_speed(lampInfo.getLamp_rgbw_speed());

				// Event mode: 0 if the lamp is off, 1 if it runs a pattern, 2 for a static colour.
				// The row views switch on the same values.
				if (lampInfo.isLamp_status()) {
					if (lampInfo.getLamp_rgbw_run() == 1) {
						info.setEvent_mode(1);
					} else {
						info.setEvent_mode(2);
					}
				} else {
					info.setEvent_mode(0);
				}
				info.setEvent_iswork(false);
				// An empty week string marks a one-shot event; the rows treat it as "no repeat".
				info.setEvent_week("");
				Time mTime = new Time();
				mTime.setToNow();

				String time = mTime.year + "\ufffd\ufffd " + (mTime.month + 1) + "\ufffd\ufffd "
						+ mTime.monthDay + "\ufffd\ufffd " + mTime.hour + "h "
						+ mTime.minute + "m " + mTime.second;
				System.out.println(time);
				// Converts the 24-hour clock to the 12-hour form stored on events. Example: hour 0
				// becomes 12 AM, 12 becomes 12 PM, and 15 becomes 3 PM.
				if (mTime.hour >= 12) {
					info.setEvent_ampm(1);
					if (mTime.hour == 12) {
						info.setEvent_hour(12);
					} else {
						info.setEvent_hour(mTime.hour - 12);
					}
				} else {
					info.setEvent_ampm(0);
					if (mTime.hour == 0) {
						info.setEvent_hour(12);
					} else {
						info.setEvent_hour(mTime.hour);
					}
				}

				info.setEvent_minute(mTime.minute);
				info.setEvent_onoff(lampInfo.isLamp_status());
				info.setEvent_rgbw(lampInfo.getLamp_rgbw());
				info.setEvent_rgbw_w(lampInfo.getLamp_rgbw_w());
				info.setEvent_rgbw_br(lampInfo.getLamp_rgbw_br());
				info.setEvent_rgbw_run(lampInfo.getLamp_rgbw_run());
				// insert returns -1 on failure. The reload just below replaces mData in either
				// case, so the lists always mirror the database.
				long insert = eventDao.insert(info);
				if (insert != -1) {// 插入成功
					mData.add(info);
					total = mData.size();
				} else {
					System.out.println("tianjia   shibai ");
				}
				mData = eventDao.query(lampInfo.getLamp_id());
				getData();
				// Only the adapter attached for this lamp type is notified; the other one may
				// never have been created.
				if (mLamp_type == 0) {
					mZigbeeAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetChanged();
				}
				// Re-evaluated after each add, so the add footer disappears once the last free
				// serial number is used.
				setFootView();

			}
		});
		// Clear-all handler: asks for confirmation, then deletes this type's events from the
		// database and tells the device to drop them.
		View.OnClickListener mTwoSelectDialogListenerL = new View.OnClickListener() {
			private TwoSelectDialog mTwoSelectDialog;

			@Override
			public void onClick(View v) {
				String msg;
				if (mLamp_type == 0) {
					msg = getString(R.string.deleteallzigevents);
				} else {
					msg = getString(R.string.deleteallrfevents);
				}
				mTwoSelectDialog = new TwoSelectDialog(msg,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mTwoSelectDialog.dismiss();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								System.out.println("clear all diann ji ");
								if (mLamp_type == 0) {
									// getdeleteEcents scans every lamp, so this removes all zigbee
									// events in the database, not only those of the current lamp.
									boolean deleteALLEventByid = eventDao
											.deleteALLEventByid(getdeleteEcents());
									byte[] zigDeleteDataAll = SendZigbeeDataUtils
											.getZigDeleteDataAll();
									// The delete-all command is sent whatever the database result;
									// the local list is cleared only if the database delete
									// succeeded.
									TcpClient.send_data2(zigDeleteDataAll);
									if (deleteALLEventByid) {
										mZigbeeData.clear();
									}
									mZigbeeAdapter.notifyDataSetChanged();
								} else {

									boolean deleteALLEventByid = eventDao
											.deleteALLEventByid(getRfdeleteEcents());
									// The rf delete-all packet is addressed by the current room
									// id.
									byte[] zigDeleteDataAll = SendWeekDataUtils
											.getDeleteAllData(Constents.currentRoomId);
									TcpClient.send_data2(zigDeleteDataAll);
									if (deleteALLEventByid) {
										mRfData.clear();
									}
									mAdapter.notifyDataSetChanged();
								}

								setFootView();
								mTwoSelectDialog.dismiss();
							}
						});
				mTwoSelectDialog.show(homeActivity.getSupportFragmentManager(),
						null);
			}
		};

		mClearall.setOnClickListener(mTwoSelectDialogListenerL);
	}

	/**
	 * Returns events of every lamp whose type equals mLamp_type; it is only called when that type
	 * is 0.
	 */
	private ArrayList<EventInfo> getdeleteEcents() {
		ArrayList<EventInfo> alls = eventDao.queryAll();
		ArrayList<EventInfo> arrayList = new ArrayList<EventInfo>();
		for (EventInfo eventInfo : alls) {
			if (eventInfo.getEvent_type() == mLamp_type) {
				arrayList.add(eventInfo);
			}
		}
		return arrayList;
	}

	/**
	 * Returns every rf (type 1) event in the database, across all lamps.
	 */
	private ArrayList<EventInfo> getRfdeleteEcents() {
		ArrayList<EventInfo> alls = eventDao.queryAll();
		ArrayList<EventInfo> arrayList = new ArrayList<EventInfo>();
		for (EventInfo eventInfo : alls) {
			if (eventInfo.getEvent_type() == 1) {
				arrayList.add(eventInfo);
			}
		}
		return arrayList;
	}

	/**
	 * Adapters are created lazily and kept, so returning to this screen reuses the same instance.
	 */
	private void setAdapter() {
		if (mLamp_type == 0) {
			if (mZigbeeAdapter == null)
				mZigbeeAdapter = new EventZigbeeAdapter();
			lv_event.setAdapter(mZigbeeAdapter);
		} else {
			if (mAdapter == null)
				mAdapter = new EventAdapter();
			lv_event.setAdapter(mAdapter);
		}
	}

	/**
	 * Each footer is removed before it is added, so repeated calls never stack duplicates.
	 * Clear-all is re-added last so it stays below the add footer.
	 */
	private void setFootView() {
		System.out.println("setfoot");
		if (mLamp_type == 0) {
			// The add footer is shown only while a free serial number remains in the lamp type's
			// range.
			if (getUnusedNumber().size() == 0) {
				lv_event.removeFooterView(footvView);
			} else {
				lv_event.removeFooterView(footvView);
				lv_event.addFooterView(footvView);
			}
		} else {
			if (getRfUnusedNumber().size() == 0) {
				lv_event.removeFooterView(footvView);
			} else {
				lv_event.removeFooterView(footvView);
				lv_event.addFooterView(footvView);
			}
		}

		lv_event.removeFooterView(mClearall);
		lv_event.addFooterView(mClearall);
	}

	@Override
	public void onClick(View v) {
		// Only the back button acts; the other two ids just log.
		switch (v.getId()) {
		case R.id.event_iv_back:
			back();
			break;
		case R.id.event_iv_info:
			System.out.println("event info");
			break;
		case R.id.event_clearall:
			System.out.println("event_clearall");
			break;
		}

	}

	/**
	 * Zigbee rows. getItem and getItemId are not used for lookup; rows read mZigbeeData by
	 * position directly.
	 */
	class EventZigbeeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mZigbeeData.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			View view1;
			// Reuses the recycled row but re-binds every listener, so the closures always capture
			// the current position and event.
			if (view == null) {
				view1 = View.inflate(context, R.layout.item_event, null);
			} else {
				view1 = view;
			}
			final EventInfo eventInfo = mZigbeeData.get(position);

			TextView tv_am_pm = (TextView) view1.findViewById(R.id.tv_am_pm);

			TextView tv_time = (TextView) view1.findViewById(R.id.tv_time);
			// Product 1 shows 24-hour time via get24Hour; other products show the stored 12-hour
			// value with an AM/PM label.
			if (ProductUtils.getProduct() == 1) {// 24小时格式
				tv_am_pm.setVisibility(View.GONE);
				tv_time.setText(String.format("%02d", get24Hour(eventInfo))
						+ ":"
						+ String.format("%02d", eventInfo.getEvent_minute()));
			} else {// AM PM 格式
				if (eventInfo.getEvent_ampm() == 1) {
					tv_am_pm.setText("PM");
				} else {
					tv_am_pm.setText("AM");
				}
				tv_time.setText(eventInfo.getEvent_hour() + ":"
						+ String.format("%02d", eventInfo.getEvent_minute()));
			}

			TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
			tv_name.setText(eventInfo.getEvent_name());
			TextView tv_repeat = (TextView) view1.findViewById(R.id.tv_repeat);
			CircleView cv = (CircleView) view1.findViewById(R.id.event_item_cv);

			TextView event_tv_run = (TextView) view1
					.findViewById(R.id.event_tv_run);

			TextView event_tv_off = (TextView) view1
					.findViewById(R.id.event_tv_off);

			// Mode 0 shows the off label, 1 the run label, and 2 a circle painted with the stored
			// colour dimmed by the brightness percentage.
			switch (eventInfo.getEvent_mode()) {
			case 0:// 关
				event_tv_off.setVisibility(View.VISIBLE);
				event_tv_run.setVisibility(View.GONE);
				cv.setVisibility(View.GONE);
				break;
			case 1:// 运行模式
				event_tv_off.setVisibility(View.GONE);
				event_tv_run.setVisibility(View.VISIBLE);
				cv.setVisibility(View.GONE);
				break;
			case 2:// 颜色
				event_tv_off.setVisibility(View.GONE);
				event_tv_run.setVisibility(View.GONE);
				cv.setVisibility(View.VISIBLE);
				// 获取最终颜色
				float br = eventInfo.getEvent_rgbw_br() / (float) 100;
				int color = ColorAddValue
						.getColor(eventInfo.getEvent_rgbw(), br);
				int gethue = SendZigbeeDataUtils.gethue(eventInfo
						.getEvent_rgbw());
				System.out.println(eventInfo.getEvent_rgbw()
						+ " <<<<cctcct\u026b\ufffd\ufffd\u05b5 = = " + gethue + "    cct == "
						+ SendZigbeeDataUtils.getCCTValue(gethue));
				cv.setPaintColor(color);
				break;
			}

			final ImageView iv_toggle = (ImageView) view1
					.findViewById(R.id.event_iv_toggle);
			iv_toggle.setSelected((eventInfo.isEvent_iswork()));

			// One-shot events whose time is earlier than the mTime snapshot are switched off and
			// saved, so just drawing a row can write to the database.
			if (eventInfo.getEvent_week().equals("")) {
				tv_repeat.setText(getString(R.string.norepeat));
				if (mTime.toMillis(true) > getEventMillis(eventInfo)) {
					iv_toggle.setSelected(false);
					eventInfo.setEvent_iswork(false);
					eventDao.update(eventInfo, SqliteDBHelper.EVENT_ISWORK, 0);
				}
			} else {
				tv_repeat.setText(getRepeatWeeks(eventInfo));
			}
			final EventSlidingRemoveView msrv = (EventSlidingRemoveView) view1
					.findViewById(R.id.srv_test);
			msrv.setOnClickListener2(new EventSlidingRemoveView.OnClickListener2() {

				@Override
				public void onClick(int position1) {
					switch (position1) {
					case 0:
						// Stores the 1-based row in shared static state before the time editor
						// opens.
						Constents.currentEventPosition = (position + 1);
						System.out.println("00000");

						EventTimeFragment.flag = false;
						EventTimeFragment mtime = new EventTimeFragment();
						Bundle bundle1 = new Bundle();
						bundle1.putSerializable("time", eventInfo);
						bundle1.putSerializable("ecolorslamp", lampInfo);
						mtime.setArguments(bundle1);
						NextOrPreUtil.setNext(EventFragment.this,
								mtime, R.id.contents);
						break;
					// Both directions save the new flag and then resend the event, day or week
					// form, in slot position+1. The receiving side learns the state from the
					// event's iswork field.
					case 1:// toggle
						Constents.currentEventPosition = (position + 1);
						System.out.println("11111");
						if (iv_toggle.isSelected()) {
							iv_toggle.setSelected(false);
							eventInfo.setEvent_iswork(false);
							eventDao.update(eventInfo,
									SqliteDBHelper.EVENT_ISWORK, 0);
							if (TextUtils.isEmpty(eventInfo.getEvent_week())) {
								SendZigbeeDataUtils.sendZigbeeDayData(
										Constents.currentNodeId, eventInfo,
										position + 1, context);
							} else {

								SendZigbeeDataUtils.sendZigbeeWeekData(
										Constents.currentNodeId, eventInfo,
										position + 1);
							}
						} else {
							iv_toggle.setSelected(true);
							eventInfo.setEvent_iswork(true);
							eventDao.update(eventInfo,
									SqliteDBHelper.EVENT_ISWORK, 1);
							// 发送指令事件
							if (TextUtils.isEmpty(eventInfo.getEvent_week())) {// 一次事件
								SendZigbeeDataUtils.sendZigbeeDayData(
										Constents.currentNodeId, eventInfo,
										position + 1, context);
							} else {
								SendZigbeeDataUtils.sendZigbeeWeekData(
										Constents.currentNodeId, eventInfo,
										position + 1);
							}
						}
						break;
					case 2:
						System.out.println("22222");
						EventColorsFragment eventcolors = new EventColorsFragment();
						Bundle bundle2 = new Bundle();
						bundle2.putSerializable("ecolors", eventInfo);
						bundle2.putSerializable("ecolorslamp", lampInfo);
						eventcolors.setArguments(bundle2);
						NextOrPreUtil.setNext(EventFragment.this,
								eventcolors, R.id.contents);
						break;
					}

				}
			});

			TextView event_delete = (TextView) view1
					.findViewById(R.id.event_delete);
			event_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					msrv.closeDeleteAnim();
					System.out.println("delete" + position);
					// Deletes by event id; -1 means failure, and then neither the list nor the
					// device is changed.
					int i = eventDao.deleteEvent(""
							+ mZigbeeData.get(position).getEvent_id());
					if (i != -1) {// 删除成功
						mZigbeeData.remove(position);
						// 发送删除服务器指令
						byte[] zigDeleteData = SendZigbeeDataUtils
								.getZigDeleteData(Constents.currentNodeId,
										eventInfo.getEvent_serial_number());
						TcpClient.send_data(zigDeleteData);
						total = mZigbeeData.size();
					} else {
						System.out.println("shan chu shibai");
					}
					mZigbeeAdapter.notifyDataSetChanged();
					setFootView();
				}
			});
			return view1;
		}
	}

	/**
	 * rf rows. A fresh row is inflated on every call, with no recycling.
	 */
	class EventAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mRfData.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			View view1 = View.inflate(context, R.layout.item_event, null);

			final EventInfo eventInfo = mRfData.get(position);

			TextView tv_am_pm = (TextView) view1.findViewById(R.id.tv_am_pm);

			TextView tv_time = (TextView) view1.findViewById(R.id.tv_time);
			if (ProductUtils.getProduct() == 1) {// 24小时格式
				tv_am_pm.setVisibility(View.GONE);
				tv_time.setText(String.format("%02d", get24Hour(eventInfo))
						+ ":"
						+ String.format("%02d", eventInfo.getEvent_minute()));
			} else {// AM PM 格式
				if (eventInfo.getEvent_ampm() == 1) {
					tv_am_pm.setText("PM");
				} else {
					tv_am_pm.setText("AM");
				}
				tv_time.setText(eventInfo.getEvent_hour() + ":"
						+ String.format("%02d", eventInfo.getEvent_minute()));
			}

			TextView tv_name = (TextView) view1.findViewById(R.id.tv_name);
			tv_name.setText(eventInfo.getEvent_name());
			TextView tv_repeat = (TextView) view1.findViewById(R.id.tv_repeat);
			CircleView cv = (CircleView) view1.findViewById(R.id.event_item_cv);

			TextView event_tv_run = (TextView) view1
					.findViewById(R.id.event_tv_run);

			TextView event_tv_off = (TextView) view1
					.findViewById(R.id.event_tv_off);

			switch (eventInfo.getEvent_mode()) {
			case 0:// 关
				event_tv_off.setVisibility(View.VISIBLE);
				event_tv_run.setVisibility(View.GONE);
				cv.setVisibility(View.GONE);
				break;
			case 1:// 运行模式
				event_tv_off.setVisibility(View.GONE);
				event_tv_run.setVisibility(View.VISIBLE);
				cv.setVisibility(View.GONE);
				break;
			case 2:// 颜色
				event_tv_off.setVisibility(View.GONE);
				event_tv_run.setVisibility(View.GONE);
				cv.setVisibility(View.VISIBLE);
				// 获取最终颜色
				float br = eventInfo.getEvent_rgbw_br() / (float) 100;
				int color = ColorAddValue
						.getColor(eventInfo.getEvent_rgbw(), br);
				cv.setPaintColor(color);
				break;
			}

			final ImageView iv_toggle = (ImageView) view1
					.findViewById(R.id.event_iv_toggle);
			iv_toggle.setSelected((eventInfo.isEvent_iswork()));

			if (eventInfo.getEvent_week().equals("")) {
				tv_repeat.setText(getString(R.string.norepeat));
				if (mTime.toMillis(true) > getEventMillis(eventInfo)) {
					iv_toggle.setSelected(false);
					eventInfo.setEvent_iswork(false);
					int update = eventDao.update(eventInfo,
							SqliteDBHelper.EVENT_ISWORK, 0);
					System.out.println("rf  updata  " + update);
				}
			} else {
				tv_repeat.setText(getRepeatWeeks(eventInfo));
			}

			final EventSlidingRemoveView msrv = (EventSlidingRemoveView) view1
					.findViewById(R.id.srv_test);
			msrv.setOnClickListener2(new EventSlidingRemoveView.OnClickListener2() {

				@Override
				public void onClick(int position1) {
					switch (position1) {
					case 0:
						Constents.currentEventItem = (position + 1);

						EventTimeFragment.flag = false;
						EventTimeFragment mtime = new EventTimeFragment();

						Bundle bundle1 = new Bundle();
						bundle1.putSerializable("time", eventInfo);
						bundle1.putSerializable("ecolorslamp", lampInfo);
						mtime.setArguments(bundle1);
						NextOrPreUtil.setNext(EventFragment.this,
								mtime, R.id.contents);
						break;
					case 1:// toggle
						Constents.currentEventItem = (position + 1);
						// Slot number = (index+1)*8 − (8 − (position+1)), which equals index*8 +
						// position + 1. Example: index 1 and position 2 give 16 − 5 = 11.
						int serialnumber = (Constents.currentOpenedIndex + 1)
								* 8 - (8 - (position + 1));

						System.out.println("  serial_number     = "
								+ eventInfo.getEvent_serial_number());

						// As with zigbee, both directions save the flag and resend the event,
						// using the computed slot instead of the serial number.
						if (iv_toggle.isSelected()) {
							iv_toggle.setSelected(false);
							eventInfo.setEvent_iswork(false);
							eventDao.update(eventInfo,
									SqliteDBHelper.EVENT_ISWORK, 0);
							byte[] data = null;
							if (TextUtils.isEmpty(eventInfo.getEvent_week())) {// 一次事件
								data = SendDayDataUtils
										.getDayDate(
												lampInfo.getLamp_zigbee_nodeid(),
												eventInfo, serialnumber,
												context);
							} else {

								data = SendWeekDataUtils
										.getWeekData(
												lampInfo.getLamp_zigbee_nodeid(),
												eventInfo, serialnumber,
												context);

							}
							TcpClient.send_data2(data);
						} else {
							iv_toggle.setSelected(true);
							eventInfo.setEvent_iswork(true);
							eventDao.update(eventInfo,
									SqliteDBHelper.EVENT_ISWORK, 1);
							byte[] data = null;
							if (TextUtils.isEmpty(eventInfo.getEvent_week())) {// 一次事件
								data = SendDayDataUtils
										.getDayDate(
												lampInfo.getLamp_zigbee_nodeid(),
												eventInfo, serialnumber,
												context);
							} else {

								data = SendWeekDataUtils
										.getWeekData(
												lampInfo.getLamp_zigbee_nodeid(),
												eventInfo, serialnumber,
												context);

							}
							TcpClient.send_data2(data);
						}
						break;
					case 2:
						Constents.currentEventItem = (position + 1);
						EventColorsFragment eventcolors = new EventColorsFragment();
						Bundle bundle2 = new Bundle();
						bundle2.putSerializable("ecolors", eventInfo);
						bundle2.putSerializable("ecolorslamp", lampInfo);
						eventcolors.setArguments(bundle2);
						NextOrPreUtil.setNext(EventFragment.this,
								eventcolors, R.id.contents);
						break;
					}

				}
			});

			TextView event_delete = (TextView) view1
					.findViewById(R.id.event_delete);
			event_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					msrv.closeDeleteAnim();
					System.out.println("delete" + position);
					int i = eventDao.deleteEvent(""
							+ mRfData.get(position).getEvent_id());
					if (i != -1) {// 删除成功
						mRfData.remove(position);
						// 发送删除服务器指令
						TcpClient.send_data2(SendWeekDataUtils.getDeleteData(
								Constents.currentRoomId,
								eventInfo.getEvent_serial_number()));

						total = mRfData.size();
					} else {
						System.out.println("shan chu shibai");
					}
					mAdapter.notifyDataSetChanged();
					setFootView();
				}
			});

			return view1;
		}
	}

	/**
	 * Converts the stored 12-hour form to 0–23. Example: 12 AM gives 0, 12 PM gives 12, 3 PM gives
	 * 15.
	 */
	private int get24Hour(EventInfo eventInfo) {
		int hour;

		int ampm = eventInfo.getEvent_ampm();
		int eventHour = eventInfo.getEvent_hour();

		if (ampm == 0) {
			if (eventHour == 12) {
				hour = 0;
			} else {
				hour = eventHour;
			}
		} else {
			if (eventHour == 12) {
				hour = 12;
			} else {
				hour = eventHour + 12;
			}

		}
		return hour;
	}

	/**
	 * The week string is a comma-terminated list of day digits, such as "1,3,". split drops the
	 * trailing empty piece, so it becomes ["1", "3"] and then "Mon, Wed"-style names from
	 * mShortWeeks. Only the exact string "0,1,2,3,4,5,6," collapses to "every day"; a non-digit
	 * piece would throw NumberFormatException.
	 */
	private String getRepeatWeeks(EventInfo eInfo) {
		String rt = "";
		String week = eInfo.getEvent_week();
		if (TextUtils.isEmpty(week))
			return getString(R.string.none);
		if (week.equals("0,1,2,3,4,5,6,")) {
			return getString(R.string.everyday);
		}
		String[] weeks = week.split(",");
		for (int i = 0; i < weeks.length; i++) {
			if (i == weeks.length - 1) {
				rt += mShortWeeks[Integer.parseInt(weeks[i])];
			} else {
				rt += mShortWeeks[Integer.parseInt(weeks[i])] + ", ";
			}
		}
		return rt;
	}

	/**
	 * Builds the absolute time of a one-shot event from its stored date and 12-hour time. The same
	 * hour conversion as get24Hour is used.
	 */
	public long getEventMillis(EventInfo eventInfo) {
		Time timer = new Time();
		int hour;

		int ampm = eventInfo.getEvent_ampm();
		int eventHour = eventInfo.getEvent_hour();

		if (ampm == 0) {
			if (eventHour == 12) {
				hour = 0;
			} else {
				hour = eventHour;
			}
		} else {
			if (eventHour == 12) {
				hour = 12;
			} else {
				hour = eventHour + 12;
			}

		}

		// Time.set takes a 0-based month, hence the −1 on the stored 1-based month; toMillis(true)
		// ignores the daylight-saving flag.
		timer.set(eventInfo.getEvent_second(), eventInfo.getEvent_minute(),
				hour, eventInfo.getEvent_day(), eventInfo.getEvent_month() - 1,
				eventInfo.getEvent_year());
		return timer.toMillis(true);
	}

	@Override
	public void back() {
		// Pops this fragment off the activity's back stack, returning to the previous screen.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int i = msg.what;
		}
	};

}
