/*
 * Shows the devices of one room in an ExpandableListView and lets the user switch, dim, recolour,
 * rename, rephotograph, reset or remove them. The room's type (zigbee, RF or zwave) picks one of
 * three inner adapters and decides whether a scan request goes out through TcpClient when the page
 * loads. Scan replies come back as messages on mRoomHandler. The handler keeps the devices that
 * are already stored in the database, splits them into static lamp and control lists, and tells
 * the current adapter to redraw. Most of this state is held in static fields, so the handler, the
 * adapters and their listeners all read the same lists, flags and expanded-group indexes. init
 * reads info and currentType, so datainit has to run before it, as initEvent arranges. Control
 * gestures update the model object, persist the value through a DAO, and send a command frame
 * through TcpClient.
 */
package com.lorralix.easyhome.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lorralix.easyhome.CameraActivity;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Colors;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.bean.ZigbeeReceiveInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.crop.CropImageActivity;
import com.lorralix.easyhome.db.BindNewDao;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveEventsDao;
import com.lorralix.easyhome.db.ZwaveStatusDao;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.ControlUtils;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils2;
import com.lorralix.easyhome.utils.HandleZwaveDataUtils;
import com.lorralix.easyhome.utils.MachineUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.utils.RfStandarData;
import com.lorralix.easyhome.utils.SendZigbeeDataUtils;
import com.lorralix.easyhome.utils.ToastUtils2;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;
import com.lorralix.easyhome.view.CircleView;
import com.lorralix.easyhome.view.ColorPickerView;
import com.lorralix.easyhome.view.EXZigSlidingRemoveView;
import com.lorralix.easyhome.view.EditDialog;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;
import com.lorralix.easyhome.view.RfDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示房间内/room中的灯
 * 房间信息的fragment
 */
public class RoomFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Static so the handler and the adapters can reach it; initdatas creates a new instance each
	 * time the page loads its data.
	 */
	static ZwaveDao zwaveDao;
	/**
	 * Used to drop the stored events of a zigbee or RF lamp when that lamp is deleted or moved out
	 * of the room.
	 */
	private EventDao mEventDao;
	/**
	 * URI of the last cropped or camera picture; onActivityResult sets it, and handler message 0
	 * reads it to update the row picture.
	 */
	private static Uri mImageUri;
	/**
	 * Info icon; RoomOnClickListener opens the RF help dialog when it is clicked.
	 */
	private static ImageView iv_info;
	private  TextView tv_roomname;
	private  ImageView iv_back;
	private  ImageView iv_room;
	private  RelativeLayout rl_change;
	/**
	 * Shows the room's radio type; for zigbee rooms a click opens the group control page.
	 */
	private  TextView tv_rf;
	/**
	 * Footer row of the list that opens the add-device page; setFootView decides whether it is
	 * attached.
	 */
	private  TextView footvView;
	/**
	 * Static so the popup listeners can swap its background between the two drawables that track
	 * isOpen.
	 */
	private static  ImageView iv_rf;
	/**
	 * Despite the name this is the scene entry (room_tv_scene); a click on it runs doScene.
	 */
	private  TextView iv_refresh;
	/**
	 * Inline group control panel for zigbee rooms; DoZigbeeGroupControl toggles it against the
	 * device list.
	 */
	private LinearLayout ll_zigbeeGroup;
	private LinearLayout ll_zigbeeColorGroup;
	/**
	 * Colour and CCT section of the group panel, hidden while the group run mode is on.
	 */
	private LinearLayout ll_zigbeeCctGroup;
	/**
	 * Speed section of the group panel, shown only while the group run mode is on.
	 */
	private LinearLayout ll_zigbeeSpeedGroup;
	
	private TextView tv_groupR;
	private TextView tv_groupG;
	private TextView tv_groupB;
	private TextView tv_groupBr;
	private TextView tv_groupSpeed;
	/**
	 * The three group RGB sliders run 0..255; sendGroupSeekRgb turns their values into hue,
	 * saturation and brightness frames.
	 */
	private SeekBar sb_groupR;
	private SeekBar sb_groupG;
	private SeekBar sb_groupB;
	/**
	 * Group brightness slider in percent; it also scales the preview colours of both group
	 * pickers.
	 */
	private SeekBar sb_groupBr;
	/**
	 * Group run speed in percent; it is scaled to a 1..254 byte before sending.
	 */
	private SeekBar sb_groupSpeed;
	/**
	 * Hue picker for the whole group; it sends only when the finger lifts.
	 */
	private ColorPickerView groupColorPick;
	/**
	 * Second picker in CCT mode; its position is converted to a mired value by getCCTValue.
	 */
	private ColorPickerView groupCctPick;
	private ImageView iv_groupColorBg;
	private ImageView iv_groupCctBg;
	private ImageView iv_groupSbColorCctBg;
	/**
	 * The run toggle of the group panel; its selected state means the group is running.
	 */
	private ImageView iv_groupRun;
	/**
	 * Static because the adapters pass it to each sliding row and switch off its pull-to-refresh
	 * while a slider or picker is dragged.
	 */
	private  static MySwipeRefreshLayout mSwipeLayout;
	
	/**
	 * Static so handler message 0 can refresh the RF list after a picture change.
	 */
	private static ExRfAdapter exRfAdapter;
	/**
	 * Static so the zigbee scan messages can redraw the list; a null value makes those messages
	 * return early.
	 */
	private  static ExZigbeeAdapter exZigbeeAdapter;
	/**
	 * The room type now on screen; the handler, the footer click and onRefresh branch on it, and
	 * the type popup changes it.
	 */
	private  static int currentType;
	/**
	 * Shared by every adapter and handler branch that needs to collapse or expand a row.
	 */
	private  static ExpandableListView exlv;
	/**
	 * The zwave on/off reply succeeded: the progress view is hidden and the saved frame is
	 * dropped.
	 */
	public final static int MSG_ONOFF_OK = 257;
	/**
	 * The zwave on/off reply failed: the saved frame in currentZWaveDate is sent again.
	 */
	public final static int MSG_ONOFF_FAIL = 258;
	/**
	 * Static so reset and scan messages can redraw the zwave list.
	 */
	private static ZwaveAdapter mZwaveAdapter;
	/**
	 * Root view from initView; init looks up its widgets in it.
	 */
	private View mView;

	// flag for if adapter is zigbee
	static boolean isZigbeeType;
	/**
	 * Public and static so code outside this page can post scan results here; each onCreate
	 * replaces it with a handler bound to the main looper.
	 */
	public static Handler mRoomHandler;
	/**
	 * Every zwave device accepted from scans since the last refresh, deduplicated by node id; the
	 * lamp and control lists are rebuilt from it.
	 */
	private static ArrayList<ZwaveInfo> mZwaveReceiveData;
	/**
	 * Every zigbee device accepted from scans since the last refresh, deduplicated by zigbee
	 * source id; message 4 updates online and on/off state in it.
	 */
	private static ArrayList<LampsInfo> mZigbeeReceiveData;
	/**
	 * Zigbee devices with rf type below 10 shown as lamps; ExZigbeeAdapter places them after its
	 * first header row.
	 */
	public static ArrayList<LampsInfo> mZigbeeLampData = new ArrayList<LampsInfo>();
	/**
	 * Zigbee devices with rf type 10 or above shown as controls; they sit after the lamps and
	 * their separator row.
	 */
	private static ArrayList<LampsInfo> mZigbeeControlData = new ArrayList<LampsInfo>();
	/**
	 * Zwave devices with devicetype 0 and hint 1; they fill the lamp part of ZwaveAdapter's group
	 * list.
	 */
	public static ArrayList<ZwaveInfo> mZwaveLampData = new ArrayList<ZwaveInfo>();
	/**
	 * Zwave devices with devicetype 1 and hint 1; they fill the control part of ZwaveAdapter's
	 * group list.
	 */
	private static ArrayList<ZwaveInfo> mZwaveControlData = new ArrayList<ZwaveInfo>();
	/**
	 * Scratch flag for the duplicate checks in messages 6 and 514; the handler sets it back to
	 * false after using it.
	 */
	static boolean iscontained = false;

	/**
	 * Lamp whose name or picture the edit dialog is changing; onActivityResult writes the new
	 * picture URI into it.
	 */
	static LampsInfo mCurrentLampInfo;
	/**
	 * Zwave device being edited; handler message 0 copies the new picture URI into it for zwave
	 * rooms.
	 */
	public static ZwaveInfo mCurrentZwaveInfo;
	/**
	 * Expanded row of the RF or zwave list, or -1; it is restored from
	 * Constents.currentOpenedIndex so a return from a sub-page reopens the same row.
	 */
	static int mCurrentOpenedGroup = -1;
	/**
	 * Expanded row of the zigbee or zwave list, or -1; the bind buttons read it to know which
	 * device was opened.
	 */
	static int mZCurrentOpenedGroup = -1;
	/**
	 * -1 while no zwave reset reply has arrived; handler message 7 stores 0 or 1, and the reset
	 * timer reads and clears it.
	 */
	static int reset_result = -1;
	/**
	 * Row position of the zwave device whose reset is pending, or -1; message 7 uses it to remove
	 * the row after a successful reset.
	 */
	static int zwave_groupposition = -1;
	/**
	 * Lamp id of the zwave device whose reset is pending; message 7 deletes it and its events from
	 * the database.
	 */
	static int zwave_lampId = -1;
	/**
	 * Gate for message 6: a zwave scan result is applied only while this is true, and applying it
	 * sets it back to false.
	 */
	public static boolean refreshable = false;
	/**
	 * When false, the next showRfDialog call skips the dialog and sets this back to true.
	 */
	public static boolean show = true;

	/**
	 * The room being shown, taken from the arguments or from roomDao; its type and group id drive
	 * most branches.
	 */
	RoomInfo info;
	/**
	 * Delete confirmation of an RF lamp; NoClick and the confirm listener both dismiss it.
	 */
	private TwoSelectDialog dialog;
	/**
	 * Reads the fallback room and saves the type chosen in the popup.
	 */
	RoomDao roomDao;
	/**
	 * Static so the handler and the adapters' listeners share one lamp DAO.
	 */
	static LampsDao lampDao;
	ArrayList<LampsInfo> mRfData; // 传递rf灯组
	/**
	 * Zigbee lamps (lamp_type 0) from the database, filled by qurydb.
	 */
	ArrayList<LampsInfo> mZigbeeData;
	/**
	 * Zwave devices of the current room read by qurydb.
	 */
	private ArrayList<ZwaveInfo> mZwaveData;
	/**
	 * Tracks whether the type popup or group panel is open; doRf_zig, DoZigbeeGroupControl and the
	 * popup's dismiss listener each flip it.
	 */
	static boolean isOpen;
	ToggleButton tb1;
	ToggleButton tb2;
	List<LampsInfo> zigbeeDatas;
	/**
	 * Rebuilt on each ZwaveAdapter.getGroupCount call and holds placeholder rows as well as
	 * devices, so group positions index into it.
	 */
	List<ZwaveInfo> zwaveDatas;
	/**
	 * Run mode for the next zwave start_run frame; it goes 1..7 and then wraps to 1.
	 */
	private int zwave_runmode = 1;
	ImageView iv_onoff = null;
	/**
	 * Last zwave on or off frame; MSG_ONOFF_FAIL sends it again and MSG_ONOFF_OK clears it.
	 */
	byte[] currentZWaveDate = null;
	/**
	 * Set to false by a "back" event; datainit then skips a single reload and sets it back to
	 * true.
	 */
	boolean refresh = true;

	/**
	 * One listener class routes the header clicks by view id; ids without a case, such as the room
	 * name, do nothing.
	 */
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
				// The type label only reacts in zigbee rooms; RF and zwave rooms ignore the click.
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

	@Override
	public View initView() {
		// The root is kept in mView because init looks up every widget from it later.
		mView = View.inflate(context, R.layout.fragment_room, null);
		return mView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers getback for the "back" event; onDestroy unregisters it.
		EventBus.getDefault().register(this);

		// Bound to the main looper, so messages posted from socket or timer threads still run on
		// the UI thread where the lists and adapters may be touched.
		mRoomHandler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				// Filled by a zwave scan; it stays null when parsing throws.
				HashMap<Integer, ZwaveInfo> map = null;
				switch (msg.what) {
				case MSG_ONOFF_OK:
					HomeActivity.dismiss();
					// Clearing the frame stops a later failure reply from resending an old
					// command.
					currentZWaveDate = null;
					break;
				case MSG_ONOFF_FAIL:
					// The frame is not cleared here, so each further failure reply sends it again
					// until a success arrives.
					if(currentZWaveDate!=null){
						TcpClient.send_data_zwave(currentZWaveDate);
					}
					break;

				// reset
				case 7:
					// Reset replies matter only while a zwave room is shown; in other room types
					// the message is ignored.
					if (currentType == Constents.zwave_type) {

						if (mZwaveAdapter == null) {
							break;
						}
						Bundle data = msg.getData();
						// The result comes in the "reset" extra: 0 removes the device, 1 only
						// redraws the list.
						reset_result = data.getInt("reset");
						
						// Message 1537 is the same one delay() posts, sent here right after the
						// reset reply arrives.
						HomeActivity.connectSocketHandler
								.sendEmptyMessage(1537);
						if (reset_result == 0) {

							// -1 means no reset was started from this page, so nothing is removed;
							// this returns without clearing the other reset fields.
							if (zwave_groupposition == -1) {
								return;
							}
							// deleteLamp returns -1 on failure; the row and the events are removed
							// only after a successful delete.
							int deleteLamp = zwaveDao.deleteLamp(zwave_lampId
									+ "");
							if (deleteLamp != -1) {
								ZwaveEventsDao zwaveEventsDao = new ZwaveEventsDao(
										context);
								zwaveEventsDao
										.deleteEventByLampId(zwave_lampId + "");
								// zwaveDatas holds a blank row, the lamps, a blank row, the
								// controls and a trailing blank row, so positions 1..lampCount map
								// to lamp index position - 1.
								if (zwave_groupposition > 0
										&& zwave_groupposition < mZwaveLampData
												.size() + 1) {
									// The expanded row is collapsed before removal so the list
									// does not keep an expanded index that now points at a
									// different device.
									if (mZCurrentOpenedGroup == zwave_groupposition) {
										exlv.collapseGroup(mZCurrentOpenedGroup);
										mZCurrentOpenedGroup = -1;
									}
									mZwaveLampData.remove(zwave_groupposition - 1);
								} else {
									if (mZCurrentOpenedGroup == zwave_groupposition) {
										exlv.collapseGroup(mZCurrentOpenedGroup);
										mZCurrentOpenedGroup = -1;
									}
									// With 2 lamps the controls start at position 4 (0 blank, 1-2
									// lamps, 3 blank), so position 4 maps to control index 4 - 2 -
									// 2 = 0; without lamps the first control is at position 1.
									if (mZwaveLampData.size() > 0) {
										mZwaveControlData.remove(zwave_groupposition
												- mZwaveLampData.size() - 2);
									} else {
										mZwaveControlData.remove(zwave_groupposition - 1);
									}
								}
								
							} else {
								System.out.println("shi bai ");
							}
	
							mZwaveAdapter.notifyDataSetChanged();
						} else if (reset_result == 1) {
							mZwaveAdapter.notifyDataSetChanged();
						}
						// The pending reset is cleared in both result cases so the next reply is
						// not applied to this row.
						zwave_groupposition = -1;

					}
					break;
					
				case 5:
					// onRefresh posts this message at once, so the pull-to-refresh spinner stops
					// as soon as the rescan has been requested.
					mSwipeLayout.setRefreshing(false);
					break;

				case 6:
					// Zwave scan results are ignored unless a zwave room is shown.
					if (currentType != Constents.zwave_type) {
						break;
					}
					if (mZwaveAdapter == null) {
						return;
					}
					
						Bundle data2 = msg.getData();
						byte[] allscan = data2.getByteArray("allscan");

						try {
							// The raw "allscan" bytes are parsed into devices keyed by an integer;
							// a parse exception is printed and leaves map null.
							map = HandleZwaveDataUtils.handleEveryScan(allscan);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Without the refreshable gate a late or repeated scan reply would clear
						// and rebuild the lists again.
						if(refreshable==false){
							return;
						}else{
							// The received list starts empty for this scan, so the duplicate check
							// below only sees devices from this reply.
							mZwaveReceiveData.clear();
							refreshable = false;
							ArrayList<ZwaveInfo> list = new ArrayList<ZwaveInfo>();
							if (map == null) {
								return;
							} else {
								list.addAll(map.values());
								// Each scanned device is matched by node id with a stored one;
								// only devices already in the database are shown, and unknown ones
								// are only logged.
								for (int i = 0; i < list.size(); i++) {
									ZwaveInfo zwaveInfo = list.get(i);
									int nodeId = zwaveInfo.getNodeId();
									ZwaveInfo mZwaveInfos = zwaveDao
											.queryById(nodeId);
									if (mZwaveInfos != null) {
										// The stored row is overwritten with the scanned values
										// under its existing lamp id and then read back, so the
										// row keeps the stored name and picture.
										zwaveDao.update(zwaveInfo, mZwaveInfos.getLampId());							
										ZwaveInfo zwaveInfo2 = zwaveDao.queryById( nodeId);
										zwaveInfo2.getDevicetype();
										System.out.println("----->\u951f\u65a4\u62f7 \u951f\u65a4\u62f7");
									
										// A device already in the received list is not added
										// twice.
										for(ZwaveInfo zwaveinfo : mZwaveReceiveData ){
											if(zwaveinfo.getNodeId() == zwaveInfo2.getNodeId()){
												iscontained = true;
												break;
											}
										}
										System.out.println(iscontained);
										if(!iscontained){	
											// Fresh list objects are built from the whole received
											// list; only devices with hint 1 are shown, devicetype
											// 0 as lamps and 1 as controls.
											mZwaveLampData = new ArrayList<ZwaveInfo>();  
											mZwaveControlData = new ArrayList<ZwaveInfo>();	 
										mZwaveReceiveData.add(zwaveInfo2);	
										for(ZwaveInfo zwaveinfo : mZwaveReceiveData ){
											if(zwaveinfo.getHint() == 1){
												switch(zwaveinfo.getDevicetype()){
												case 0:
													mZwaveLampData.add(zwaveinfo);
													break;
												case 1:
													mZwaveControlData.add(zwaveinfo);
													break;
												}
											}
                                          }
										}
									
									} else {
										System.out.println("zwave mei zhao dao ");
									}
									// The adapter is notified for every scanned device, so rows
									// appear one at a time while the loop runs.
									mZwaveAdapter.notifyDataSetChanged();
									mZwaveAdapter.notifyDataSetChanged();
									iscontained = false;
								}
							}																	
					}
					break;
				case 3:
					// Zigbee scan messages are dropped when the shown room is not zigbee.
					if (!isZigbeeType) {
						break;
					}
					if (exZigbeeAdapter == null) {
						return;
					}
					Bundle data3 = msg.getData();
					
					ArrayList lamp =  (ArrayList)data3.getSerializable("allzigbee"); 
					// The raw bytes in "allzigbees" go to HandleZigbeeDataUtils2 together with
					// this handler; the "allzigbee" list read just above is not used.
					HandleZigbeeDataUtils2.handleEveryScanZigbeeReceive((byte[])data3.getSerializable("allzigbees"), mRoomHandler);
					break;
				case 4:
					if (!isZigbeeType) {
						break;
					}
					if (exZigbeeAdapter == null) {
						return;
					}
					
					if (isZigbeeType) {
						Bundle data1 = msg.getData();
						// The reply arrives as a hex string under the key "0611", two characters
						// per byte.
						String str611 = data1.getString("0611");
						// source id is the 3 bytes starting at hex offset 4
						int i = (HandleZigbeeDataUtils.getInteger(str611.substring(4, 6)) << 16)
								| (HandleZigbeeDataUtils.getInteger(str611.substring(6, 8)) << 8)
								| (HandleZigbeeDataUtils.getInteger(str611.substring(8, 10)));
						
						// Only devices already received from a scan are updated; an unknown source
						// id changes nothing.
						for(LampsInfo li : mZigbeeReceiveData){
							
							if(li.getLamp_zigbee_sourceid() == i){
								
								li.setOnline(true);
								// Characters 32..34 hold one status byte: 1 means on, any other
								// value off; the device is also marked online.
								li.setLamp_status(HandleZigbeeDataUtils.getInteger(str611.substring(32, 34)) == 1);
							}
						}
						
						
					}
					exZigbeeAdapter.notifyDataSetChanged();
					break;
				case 514:
					if (!isZigbeeType) {
						break;
					}
					if (exZigbeeAdapter == null) {
						return;
					}
					// The scan info carries the zigbee source id; 0 means no usable device, so the
					// message is dropped.
					int srouceid = ((ZigbeeReceiveInfo) msg.getData().getSerializable("zigbee_scan")).getSrouceid();
					if (srouceid == 0) {
						return;
					}
					// The stored lamp is looked up by that source id; a device missing from the
					// database is not shown.
					LampsInfo lampsInfo = lampDao.queryById(srouceid);
					if (lampsInfo != null) {
						for(LampsInfo li : mZigbeeReceiveData){
							if(li.getLamp_zigbee_sourceid() == lampsInfo.getLamp_zigbee_sourceid()){
								iscontained = true;
								break;
							}
						}
						System.out.println(iscontained);
						// On a new device both shown lists are rebuilt from the whole received
						// list: rf type below 10 as lamps, 10 or above as controls.
						if(!iscontained){
							mZigbeeLampData = new ArrayList<LampsInfo>();
							mZigbeeControlData = new ArrayList<LampsInfo>();
							mZigbeeReceiveData.add(lampsInfo);
							for(LampsInfo li : mZigbeeReceiveData){
								if(li.getLamp_rf_type() < 10){
									mZigbeeLampData.add(li);
								} else {
									// Controls are marked online as soon as a scan finds them,
									// while lamps stay offline until a message 4 status reply
									// arrives.
									li.setOnline(true);
									mZigbeeControlData.add(li);
								}
							}
						}
					}
					exZigbeeAdapter.notifyDataSetChanged();
					iscontained = false;
					break;
				//change image
				case 0:
					// onActivityResult posts this message before it assigns mImageUri, but the
					// handler runs only after that method returns, so it reads the new URI.
					String current = mImageUri.toString();
					// The picture goes to the model object the current adapter draws: the lamp for
					// zigbee and RF, the zwave device otherwise.
					if(isZigbeeType){
						mCurrentLampInfo.setLamp_picurl(current);
						exZigbeeAdapter.notifyDataSetChanged();
					}else{
						if(currentType == Constents.rf_type){
							mCurrentLampInfo.setLamp_picurl(current);
							exRfAdapter.notifyDataSetChanged();
						}else{
							mCurrentZwaveInfo.setLamp_picurl(current);
							mZwaveAdapter.notifyDataSetChanged();
						}
						
					}
					break;
				
				default:
					break;
				}
			}

		};
	}

	private void initdatas() {
		// The expanded RF or zwave row saved before leaving the page is restored here.
		mCurrentOpenedGroup = Constents.currentOpenedIndex;
		roomDao = new RoomDao(context);
		lampDao = new LampsDao(context);
		zwaveDao = new ZwaveDao(context);
		mEventDao = new EventDao(context);
		// The arguments name their payload key under "bundle"; only the key "roomInfo" is read as
		// a room.
		Bundle extras = getArguments();
		if (extras != null) {
			String key = extras.getString("bundle");
			if(key.equals("roomInfo")){
				info = (RoomInfo) extras.getSerializable(key);
				// The room id and group id are published in Constents because the DAOs and command
				// frames elsewhere read them.
				Constents.currentRoomId = info.getRoom_id();
				Constents.currentRoomGroupId = info.getGroupId();
				
			}
		}
		System.out.println("Roomfragmnet on create "+Constents.currentRoomId);
		if (info == null) {

			// Without a room argument the room comes from roomDao.queryById with no parameters.
			info = roomDao.queryById();
		}
		// All scan and display lists start empty on each load, so stale devices from another room
		// are not shown before the new scan replies.
		mZwaveReceiveData = new ArrayList<ZwaveInfo>();
		mZigbeeReceiveData = new ArrayList<LampsInfo>();
		mZigbeeLampData = new ArrayList<LampsInfo>();
		mZigbeeControlData = new ArrayList<LampsInfo>();
		mZwaveControlData = new ArrayList<ZwaveInfo>();
		mZwaveLampData = new ArrayList<ZwaveInfo>();
	}

	private void datainit() {
		
		// A "back" event makes this call only re-arm the flag and keep the current lists instead
		// of reloading and rescanning.
		if(!refresh){
			refresh = true;
			return;
		}
		initdatas();
		// Zigbee and zwave rooms show the progress view, send a scan request and post 1537 two
		// seconds later; RF rooms send no scan and may show the help dialog.
		if (info.getType() == Constents.zigbee_type) {
			isZigbeeType = true;
			currentType = Constents.zigbee_type;
			HomeActivity.show();
			send();
			delay();
		} else if (info.getType() == Constents.rf_type) {
			isZigbeeType = false;
			currentType = Constents.rf_type;
			showRfDialog();

		} else if (info.getType() == Constents.zwave_type) {
			isZigbeeType = false;
			currentType = Constents.zwave_type;
			HomeActivity.show();
			send_zwave();
			delay();
		}
		// qurydb runs after the type is set and before init, because setFootView in init reads the
		// RF count it stores.
		super.initData();
		qurydb();
	}

	
	private void showRfDialog() {
		// The show flag lets one call skip the dialog; it is set back to true so the next call
		// behaves normally.
		if(!show){
			show = true;
		return; 
		}
		// A true "isfirst_53" preference suppresses the dialog.
		if(PreferenceUtils.getBoolean(context, "isfirst_53")){
			return;
		}
		 
		// The local variable hides the static show field; it holds the "show_rf_dialog_53"
		// preference, which is true until the user cancels the dialog.
		boolean show = PreferenceUtils.getBoolean(context, "show_rf_dialog_53",true);
		if (show){
			showDialog();
		}	
	}
    
	RfDialog rfDialog;
	private void showDialog() {

		// A new dialog is made for each call; the field keeps the last one.
		rfDialog = new RfDialog(context);
		rfDialog.show();
		rfDialog.setOnEditClickListener(new RfDialog.OnRfDialogClickListener(){
			@Override
			public void onClickOk() {
			}
			@Override
			public void onClickCancel() {
				// Cancel stores false so later RF rooms stop opening the dialog by themselves.
				PreferenceUtils.putBoolean(context, "show_rf_dialog_53", false);
			}
			@Override
			public void onClickTip() {
				// Each tip button opens a web page with ACTION_VIEW under request code 257, and
				// onActivityResult only clears HomeActivity.isScan for that code.
				Uri webpage = Uri.parse("https://youtu.be/97c6zL7Ka9Y");
				Intent intent = new Intent(Intent.ACTION_VIEW,webpage);
				startActivityForResult(intent, 257);
			}
			@Override
			public void onClickTip2() {
				Uri webpage2 = Uri.parse("https://youtu.be/7XsxohqPlbw");
				Intent intent = new Intent(Intent.ACTION_VIEW,webpage2);
				startActivityForResult(intent, 257);
			}

			
		});
		
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println("onActivityCreated");
	}

	private void delay() {
		// A new Timer is made on each call; it fires once after 2000 ms on its own thread and
		// posts 1537 to connectSocketHandler.
		Timer t = new Timer();
		t.schedule(new TimerTask() {
			@Override
			public void run() {
				HomeActivity.connectSocketHandler
						.sendEmptyMessage(1537);
			}
		}, 2000);
	}
	// 初始化数据
	public void qurydb() {
		// The lamp table is split by lamp_type: 0 goes to the zigbee list, 1 to the RF list, and
		// other types are skipped.
		mRfData = new ArrayList<LampsInfo>();
		mZigbeeData = new ArrayList<LampsInfo>();
		mZwaveData = new ArrayList<ZwaveInfo>();
		List<LampsInfo> zigbeeDatas = lampDao.query();
		for (LampsInfo lampsInfo : zigbeeDatas) {
			if (lampsInfo.getLamp_type() == 0) {
				mZigbeeData.add(lampsInfo);
			} else if (lampsInfo.getLamp_type() == 1) {
				mRfData.add(lampsInfo);
			} 
		}
		// setFootView reads this count to hide the add row once the room holds 8 RF lamps.
		Constents.currentRfSize = mRfData.size();
		// Zwave devices are queried by room id; other lamp types come from the full lamp table.
		mZwaveData = zwaveDao.query(Constents.currentRoomId);
	}

	@Override
	public void initEvent() {

		// The data has to load first because init reads info and currentType, and initEvents needs
		// the widgets init finds.
		datainit();
		super.initEvent();
		init();
		initEvents();

	}


	@Override
	public void onResume() {

		super.onResume();
		// The zigbee and zwave expanded index is cleared, since the list is rebuilt collapsed on
		// return.
		mZCurrentOpenedGroup = -1;
		Constents.isSendSurrentTime = true;
		
	}

	private void initEvents() {

		// initEvents must follow init because these fields are only assigned there.
		iv_back.setOnClickListener(new RoomOnClickListener());
		tv_roomname.setOnClickListener(new RoomOnClickListener());
		iv_info.setOnClickListener(new RoomOnClickListener());
		tv_rf.setOnClickListener(new RoomOnClickListener());
		iv_refresh.setOnClickListener(new RoomOnClickListener());

	}

	private void init() {
		// The swipe layout is static, and the sliding rows get it through setSr so they can pause
		// pull-to-refresh during drags.
		mSwipeLayout = (MySwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSwipeLayout.setDrawingCacheBackgroundColor(0xff0000ff);
		mSwipeLayout.setVisibility(View.VISIBLE);
		iv_back = (ImageView) mView.findViewById(R.id.room_iv_back);
		tv_roomname = (TextView) mView.findViewById(R.id.room_tv_roomname);
		// The header shows the room name and picture; a null picture URL falls back to the default
		// room bitmap.
		tv_roomname.setText(info.getRoomName());
		iv_info = (ImageView) mView.findViewById(R.id.room_iv_info);
		rl_change = (RelativeLayout) mView.findViewById(R.id.room_rl_change);
		iv_room = (ImageView) mView.findViewById(R.id.room_iv_roompic);
		if (info.getPic_url() == null) {
			iv_room.setImageBitmap(HomeActivity.defaultRoomBitmap);
		} else {
			HomeActivity.mPhotosUtils.display(iv_room, info.getPic_url(), HomeActivity.defaultRoomBitmap);
		}
		iv_rf = (ImageView) mView.findViewById(R.id.room_iv_rf);
		tv_rf = (TextView) mView.findViewById(R.id.room_tv_rf);
		// Only zigbee rooms show the type arrow and wire the inline group panel; RF rooms show the
		// info icon.
		if (info.getType() == Constents.zigbee_type) {
			iv_rf.setVisibility(View.VISIBLE);
			tv_rf.setText(R.string.zigbee);
			initZigbeeGroupControl();
		} else if (info.getType() == Constents.rf_type) {
			tv_rf.setText(R.string.wifi);
			iv_rf.setVisibility(View.GONE);
			iv_info.setVisibility(View.VISIBLE);
		} else if (info.getType() == Constents.zwave_type) {
			iv_rf.setVisibility(View.GONE);
			tv_rf.setText(R.string.zwave);
		}
		iv_refresh = (TextView) mView.findViewById(R.id.room_tv_scene);
		exlv = (ExpandableListView) mView.findViewById(R.id.room_exlv_rf);
		// A new footer view is made each time init runs; setFootView removes and re-adds it so the
		// list holds a single copy.
		footvView = (TextView) View.inflate(context, R.layout.item_add, null);
		setFootView();
		setAdapter();
		footvView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add page matches the shown room type; for RF the saved expanded row is
				// cleared first.
				if (currentType == Constents.zigbee_type) {
					NextOrPreUtil.setNext(RoomFragment.this, new AddZigbeeFragment(), R.id.contents);
				} else if (currentType == Constents.rf_type) {
					Constents.currentOpenedIndex = -1;
					NextOrPreUtil.setNext(RoomFragment.this, new AddRfFragment(), R.id.contents);
				} else {
					NextOrPreUtil.setNext(RoomFragment.this, new AddZwaveFragment(), R.id.contents);
				}
			}
		});
	}

    private void initZigbeeGroupControl() {
        // The group panel widgets live in the page layout itself, not in list rows, and each
        // command addresses the room's group id with the group flag set to true.
        ll_zigbeeGroup = (LinearLayout) mView.findViewById(R.id.ll_zigbeeGroup);
        ll_zigbeeCctGroup = (LinearLayout) mView.findViewById(R.id.RGBW_ll_rgb);
        ll_zigbeeSpeedGroup = (LinearLayout) mView.findViewById(R.id.ZRGBW_item_run);
        ll_zigbeeColorGroup = (LinearLayout) mView.findViewById(R.id.zigbee_ll_rgb);

        iv_groupRun = (ImageView) mView.findViewById(R.id.RGBW_run);
        iv_groupColorBg = (ImageView) mView.findViewById(R.id.RGBW_iv_bg);
        iv_groupCctBg = (ImageView) mView.findViewById(R.id.RGBW_iv_rgb);
        iv_groupSbColorCctBg = (ImageView) mView.findViewById(R.id.zigbee_iv_rgb);

        groupColorPick = (ColorPickerView) mView.findViewById(R.id.RGBW_tv_zidingyi);
        groupCctPick = (ColorPickerView) mView.findViewById(R.id.cct_zidingyi);
        groupCctPick.setRGBMode(false);

        sb_groupBr = (SeekBar) mView.findViewById(R.id.RGBW_br);
        sb_groupR = (SeekBar) mView.findViewById(R.id.zigbee_r);
        sb_groupG = (SeekBar) mView.findViewById(R.id.zigbee_g);
        sb_groupB = (SeekBar) mView.findViewById(R.id.zigbee_b);
        sb_groupSpeed = (SeekBar) mView.findViewById(R.id.sb_speed);
        tv_groupSpeed = (TextView) mView.findViewById(R.id.tv_sb_speed);
        tv_groupBr = (TextView) mView.findViewById(R.id.RGBW_tv_br);
        tv_groupR = (TextView) mView.findViewById(R.id.zigbee_tv_r);
        tv_groupG = (TextView) mView.findViewById(R.id.zigbee_tv_g);
        tv_groupB = (TextView) mView.findViewById(R.id.zigbee_tv_b);

        iv_groupRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.show();
                // Selected means running: a click stops the run and shows the colour and CCT
                // sections, otherwise it starts the run and shows the speed section.
                if (iv_groupRun.isSelected()) {
                    iv_groupRun.setSelected(false);
                    ll_zigbeeCctGroup.setVisibility(View.VISIBLE);
                    ll_zigbeeSpeedGroup.setVisibility(View.GONE);
                    ll_zigbeeColorGroup.setVisibility(View.VISIBLE);
                    // Speed percent becomes 0..255 and is clamped to 1..254: 0% gives 1, 50% gives
                    // 127, 100% gives 254.
                    float speed = (sb_groupSpeed.getProgress() / 100f) * 255;
                    if (speed < 1) speed = 1;
                    if (speed > 254) speed = 254;
                    TcpClient.send_data_zig(ZigbeeData.getStopRunData(info.getGroupId(), (byte) speed, true));
                } else {
                    iv_groupRun.setSelected(true);
                    ll_zigbeeCctGroup.setVisibility(View.GONE);
                    ll_zigbeeSpeedGroup.setVisibility(View.VISIBLE);
                    ll_zigbeeColorGroup.setVisibility(View.GONE);

                    float speed = (sb_groupSpeed.getProgress() / 100f) * 255;
                    if (speed < 1) speed = 1;
                    if (speed > 254) speed = 254;
                    TcpClient.send_data_zig(ZigbeeData.getStartRunData(info.getGroupId(), (byte) speed, true));
                }
                // Message 263 goes to connectSocketHandler one second after each group command.
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });

        groupColorPick.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, int bright) {
                // Touching the colour picker leaves run mode on screen: the run toggle is cleared
                // and the colour sections shown, though no stop frame is sent.
                iv_groupRun.setSelected(false);
                ll_zigbeeCctGroup.setVisibility(View.VISIBLE);
                ll_zigbeeSpeedGroup.setVisibility(View.GONE);
                ll_zigbeeColorGroup.setVisibility(View.VISIBLE);
                // The preview is the picked colour scaled by the brightness percent.
                int mColor = ColorAddValue.getColor(color, sb_groupBr.getProgress() / 100f);
                iv_groupColorBg.setBackgroundColor(mColor);
            }

            @Override
            public void onStopChange(int color, int bright) {
                HomeActivity.show();
                float[] hsv = new float[3];
                // Hue (0..360) is multiplied by Constents.h and saturation (0..1) by 254, and both
                // go out as bytes; full saturation gives 254.
                Color.colorToHSV(color, hsv);
                float v_h = hsv[0] * Constents.h;
                float v_s = hsv[1] * 254;
                byte[] mRGBdata = ZigbeeData.getRgbData(info.getGroupId(), (byte) v_h, (byte) v_s, true);
                TcpClient.send_data_zig(mRGBdata);
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });

        groupCctPick.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color, int bright) {
                int mCctCOlor = ColorAddValue.getColor(color, sb_groupBr.getProgress() / 100f);
                iv_groupCctBg.setBackgroundColor(mCctCOlor);
            }

            @Override
            public void onStopChange(int color, int bright) {
                HomeActivity.show();
                // getCCTValue maps the picker position to mired, which is sent as a high and a low
                // byte; position 100 gives 294, sent as 1 and 38.
                int progress = getCCTValue(bright);
                TcpClient.send_data_zig(ZigbeeData.getCCTData(info.getGroupId(), (byte) ((progress >> 8) & 0xff), (byte) (progress & 0xff), true));
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });
        sb_groupBr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label updates while dragging, but the frame is sent only on release.
                tv_groupBr.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();

                // Percent becomes 0..255, so 40% sends 102 and 100% sends 255, which fits the byte
                // cast as 0xFF.
                float br = (sb_groupBr.getProgress() / 100f) * 255;
                TcpClient.send_data_zig(ZigbeeData.getBrData(info.getGroupId(), (byte) br, true));
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });
        sb_groupR.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each RGB slider updates its label and the combined preview while dragging, and
                // sends the group frames on release.
                tv_groupR.setText(progress + "");
                setGroupSbBg();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();
                sendGroupSeekRgb();
                // The RGB sliders wait 2500 ms before posting 263, longer than the 1000 ms used by
                // the other group controls.
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 2500L);
            }
        });
        sb_groupG.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_groupG.setText(progress + "");
                setGroupSbBg();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();
                sendGroupSeekRgb();
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 2500L);
            }
        });
        sb_groupB.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_groupB.setText(progress + "");
                setGroupSbBg();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();
                sendGroupSeekRgb();
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 2500L);
            }
        });
        sb_groupSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tv_groupSpeed.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                HomeActivity.show();
                // Unlike the run toggle this multiplies by 254 with only a lower clamp of 1: 100%
                // sends 254, 0% sends 1.
                float speed = (sb_groupSpeed.getProgress() / 100f) * 254;
                if (speed < 1) speed = 1;
                TcpClient.send_data_zig(ZigbeeData.getStartRunData(info.getGroupId(), (byte) speed, true));
                HomeActivity.connectSocketHandler.sendEmptyMessageDelayed(263, 1000L);
            }
        });
    }

    private void setGroupSbBg() {
        // The slider values are 0..255 and are used as is for the preview colour.
        int color = Color.rgb(sb_groupR.getProgress(), sb_groupG.getProgress(), sb_groupB.getProgress());
        iv_groupSbColorCctBg.setBackgroundColor(color);
    }

    private void sendGroupSeekRgb() {
        int r = sb_groupR.getProgress();
        int g = sb_groupG.getProgress();
        int b = sb_groupB.getProgress();

        float[] hsv = new float[3];
        // RGB becomes HSV: hue and saturation go into the colour frame, value times 255 into the
        // brightness frame, and both are sent together; pure red 255,0,0 gives h 0, s 254 and
        // brightness 255.
        Color.RGBToHSV(r, g, b, hsv);
        float h = hsv[0] * Constents.h;
        float s = hsv[1] * 254;
        System.out.println("hsv s=  " + s);
        System.out.println("hsv h=  " + h);
        byte[] mRGBdata = ZigbeeData.getRgbData(info.getGroupId(), (byte) h, (byte) s, true);

        float v = hsv[2] * 255;
        byte[] mBr = ZigbeeData.getBrData(info.getGroupId(), (byte) v, true);
        TcpClient.send_data_zigGroup(mBr, mRGBdata);
    }


    public void send() {
        // Asks the zigbee gateway for all device data; the replies come back as scan messages on
        // mRoomHandler.
        TcpClient.send_data_zig(new ZigbeeData().getAllData());
    }

    public void send_zwave() {
        // The pending zwave operation is marked as a scan in Constents.zwave_enum before the scan
        // frame is queued.
        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_scan;
        TcpClient.send_data_zwaveDelay(ZwaveSendDataUtils.zwave_scanDevice());
    }

    private void setFootView() {
        if (currentType == Constents.rf_type) {
            //rf达到8个就不能添加新设备
            if (Constents.currentRfSize == 8) {
                // removeFooterView returns false when the footer is absent, so removing first
                // keeps at most one footer attached.
                exlv.removeFooterView(footvView);
            } else {
                exlv.removeFooterView(footvView);
                exlv.addFooterView(footvView);
            }
        } else {
            exlv.removeFooterView(footvView);
            exlv.addFooterView(footvView);
        }

    }

    private void setAdapter() {
        // A new adapter is made on each call, so a type change or reload starts from the current
        // static lists.
        if (currentType == Constents.zigbee_type) {
            exZigbeeAdapter = new ExZigbeeAdapter();
            exlv.setAdapter(exZigbeeAdapter);
            // Zigbee rows are opened by the list itself, so the expand listener records the row
            // the bind buttons need.
            exlv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    mZCurrentOpenedGroup = groupPosition;
                }
            });
        } else if (currentType == Constents.rf_type) {
            exRfAdapter = new ExRfAdapter();
            exlv.setAdapter(exRfAdapter);
            // RF and zwave lists reopen the row saved in mCurrentOpenedGroup and scroll to it.
            if (mCurrentOpenedGroup != -1) {
                exlv.expandGroup(mCurrentOpenedGroup);
                exlv.setSelectedGroup(mCurrentOpenedGroup);
            }
        } else {
            mZwaveAdapter = new ZwaveAdapter();
            exlv.setAdapter(mZwaveAdapter);
            if (mCurrentOpenedGroup != -1) {
                exlv.expandGroup(mCurrentOpenedGroup);
                exlv.setSelectedGroup(mCurrentOpenedGroup);
            }
        }
    }


    public void doScene() {

        SceneFragment sceneFragment = new SceneFragment();
        // The expanded row is saved so this page can reopen it after returning from the scene
        // page.
        Constents.currentOpenedIndex = mCurrentOpenedGroup;
        Bundle bundle = new Bundle();
        // The scene page receives the whole room under the key "scene".
        bundle.putSerializable("scene", info);
        sceneFragment.setArguments(bundle);
        NextOrPreUtil.setNext(this, sceneFragment, R.id.contents);
    }

    public void doRf_zig(View view) {
        // Opens the type popup and flips isOpen together with the arrow icon; the popup's dismiss
        // listener flips them again.
        clickItemView(view);
        if (!isOpen) {
            isOpen = !isOpen;
            iv_rf.setBackgroundResource(R.drawable.lamp_change_1);
        } else {
            isOpen = !isOpen;
            iv_rf.setBackgroundResource(R.drawable.room_change_2);
        }
    }

    public void toZigbeeGroupControl() {
        // A synthetic lamp carries the room's group id as its node id and rf type 1, so the group
        // control page addresses the whole group like a single RGB lamp.
        LampsInfo lamp = new LampsInfo();
        lamp.setLamp_zigbee_nodeid(info.getGroupId());
        lamp.setLamp_rf_type(1);
        LampZigbeeGroupControlFragment groupControlFragment = new LampZigbeeGroupControlFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LampsInfo", lamp);
        groupControlFragment.setArguments(bundle);
        NextOrPreUtil.setNext(this, groupControlFragment, R.id.contents);
    }

    public void DoZigbeeGroupControl() {
        // Shows either the inline group panel or the device list, and hides the other.
        if (!isOpen) {
            isOpen = !isOpen;
            iv_rf.setBackgroundResource(R.drawable.lamp_change_1);
            ll_zigbeeGroup.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.INVISIBLE);
        } else {
            isOpen = !isOpen;
            iv_rf.setBackgroundResource(R.drawable.room_change_2);
            ll_zigbeeGroup.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void clickItemView(View view) {
        View contentView = View.inflate(context, R.layout.popup_lamptype, null);
        //创建popupWindow  第二个宽高，表示该popup显示的宽度高度
        int width = view.getWidth();
        // The popup is as wide as the view it drops down from and as tall as its content.
        final PopupWindow window = new PopupWindow(contentView, width, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        //从哪个控件下显示popupwindow  距离左方距离   距离下方距离
        window.showAsDropDown(view, 0, 0);
        //zigbee控件的控制
        contentView.findViewById(R.id.pop_zigbee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Choosing zigbee saves the new type to the room row, clears the zigbee lists,
                // rebuilds footer and adapter and starts a zigbee scan.
                mRoomHandler.sendEmptyMessage(1);
                iv_rf.setBackgroundResource(R.drawable.room_change_2);
                info.setType(Constents.zigbee_type);
                tv_rf.setText("Zigbee");
                isZigbeeType = true;
                currentType = Constents.zigbee_type;
                roomDao.updateRoom(info);
                mZigbeeReceiveData.clear();
                mZigbeeControlData.clear();
                mZigbeeLampData.clear();

                setFootView();
                setAdapter();
                HomeActivity.show();
                send();
                delay();
                mZCurrentOpenedGroup = -1;
            }
        });
        contentView.findViewById(R.id.pop_rf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Choosing RF sends no scan; the RF list comes from mRfData, which qurydb filled
                // when the page loaded.
                mRoomHandler.sendEmptyMessage(2);
                iv_rf.setBackgroundResource(R.drawable.room_change_2);
                info.setType(Constents.rf_type);
                tv_rf.setText("RF");
                isZigbeeType = false;
                currentType = Constents.rf_type;
                roomDao.updateRoom(info);
                HomeActivity.show();
                delay();
                setFootView();
                setAdapter();
                mCurrentOpenedGroup = -1;
            }
        });

        contentView.findViewById(R.id.pop_zwave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // Choosing zwave clears the zwave lists and sends a zwave scan after the new
                // adapter is set.
                mRoomHandler.sendEmptyMessage(2);
                iv_rf.setBackgroundResource(R.drawable.room_change_2);
                info.setType(Constents.zwave_type);
                tv_rf.setText("Z-Wave");
                isZigbeeType = false;
                currentType = Constents.zwave_type;
                roomDao.updateRoom(info);
                mZwaveReceiveData.clear();
                mZwaveControlData.clear();
                mZwaveLampData.clear();
                HomeActivity.show();
                setFootView();
                setAdapter();
                send_zwave();

                delay();
                mZCurrentOpenedGroup = -1;
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing by choice or by an outside touch flips isOpen and resets the arrow
                // icon.
                isOpen = !isOpen;
                iv_rf.setBackgroundResource(R.drawable.room_change_2);
            }
        });
    }

    private void sendSeekRgb(SeekBar sbR, SeekBar sbG, SeekBar sbB, int id) {
        int r = sbR.getProgress();
        int g = sbG.getProgress();
        int b = sbB.getProgress();
        Color.rgb(r, g, b);

        float[] hsv = new float[3];
        Color.RGBToHSV(r, g, b, hsv);
        float h = hsv[0] * Constents.h;
        float s = hsv[1] * 254;
        System.out.println("hsv s=  " + s);
        System.out.println("hsv h=  " + h);
        byte[] mRGBdata = ZigbeeData.getRgbData(id, (byte) h, (byte) s, false);

        float v = hsv[2] * 255;
        byte[] mBr = ZigbeeData.getBrData(id, (byte) v, false);
        TcpClient.send_zig_intervals(mBr, mRGBdata);
    }

    // Maps the picker position to a mired value, limited to 155..450
    private int getCCTValue(int color) {
        // Worked values: position 0 gives 1000000 / 2222.2 = 450, position 100 gives 294, position
        // 200 gives 219, and positions above about 360 fall below 155 and are clamped to it.
        float dig3 = 2222.2222f;
        float dig4 = 11.748375f;
        int cct = Math.round(1000000 / (dig4 * color + dig3));
        if (cct > 450) {
            cct = 450;
        } else if (cct < 155) {
            cct = 155;
        }
        return cct;
    }

    @Subscribe
    public void getback(String value) {
        // An EventBus string "back" makes the next datainit keep the current lists instead of
        // reloading.
        if (value.equals("back")) {
            System.out.println("back $value");
            refresh = false;
        }
    }

    /**
     * Row views keep their looked-up widgets in this holder through setTag; the zigbee offline row
     * uses view for its offline overlay.
     */
    class GroupHolder {
        TextView tv_name;
        ImageView iv_onoff;
        View view;
        TextView tv_lampname;
        ImageView iv_lamppic;
        ImageView iv_jaintou;
        TextView tv_edit;
        TextView tv_moveout;
        TextView tv_reset;
        EXZigSlidingRemoveView ex_slv;
    }

    private void clickEdit(final LampsInfo lampsInfo) {
        // The caller sets mCurrentLampInfo right after this call returns, which is before the user
        // can pick a choice, so the result handlers see the right lamp.
        EditDialog editDialog = new EditDialog(context);
        editDialog.setOnEditClickListener(new EditDialog.OnEditClickListener() {
            @Override
            public void onClick(int pos) {
                switch (pos) {
                    // Choice 1 opens the name page with the lamp under key "1", choice 2 the
                    // camera, choice 3 the gallery.
                    case 1:
                        // 名称被点击
                        NameFragment nameFragment = new NameFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("namefragment", 1);
                        bundle.putSerializable("1", lampsInfo);
                        nameFragment.setArguments(bundle);
                        NextOrPreUtil.setNext(RoomFragment.this, nameFragment, R.id.contents);
                        break;
                    case 2:
                        // 拍照被点击
                        if (XXPermissions.isHasPermission(context, Manifest.permission.CAMERA)) {
                            goToCamera();
                        } else {
                            XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA).request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        goToCamera();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {

                                }
                            });

                        }
                        break;
                    case 3:
                        // 从手机相册选择图片
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setType("image/*");
                        RoomFragment.this.startActivityForResult(intent, 1);
                        break;
                }
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    private void goToCamera() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CameraActivity.class);
        // Camera results come back under request code 4 and are stored without cropping.
        startActivityForResult(intent, 4);
    }


    private void Toast(String toast) {
        ToastUtils2.showToast(context, toast);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A picked image goes straight on to the crop screen; a cancelled pick returns
                // null data and stops here.
                HomeActivity.isScan = false;
                if (data != null) {
                    Intent intent = new Intent(context, CropImageActivity.class);
                    Uri uri = data.getData();
                    intent.setData(uri);
                    startActivityForResult(intent, 2);
                }
                break;
            case 2:
                HomeActivity.isScan = false;
                // The cropped URI is stored in the model and then in the database.
                if (data != null) { // 获取剪裁后图片
                    mRoomHandler.sendEmptyMessage(0);
                    Uri resultUri = data.getData();
                    mImageUri = resultUri;
                    String resultUriString = resultUri.toString();
                    mCurrentLampInfo.setLamp_picurl(resultUriString);
                    // Lamp type 2 marks a zwave device wrapped by the zwave edit button, so its
                    // picture goes to the zwave table by lamp id.
                    if (mCurrentLampInfo.getLamp_type() == 2) {
                        zwaveDao.update(mCurrentLampInfo.getLamp_id(), SqliteDBHelper.ZWAVE_LAMPPIC, mCurrentLampInfo.getLamp_picurl());
                    } else
                        lampDao.update(mCurrentLampInfo, SqliteDBHelper.LAMP_PICURL, mCurrentLampInfo.getLamp_picurl());
                }
                break;

            case 4:
                // The camera result is handled like a crop result; a null intent means nothing was
                // taken.
                if (data != null) {
                    mRoomHandler.sendEmptyMessage(0);
                    Uri resultUri = data.getData();
                    mImageUri = resultUri;
                    String resultUriString = resultUri.toString();
                    mCurrentLampInfo.setLamp_picurl(resultUriString);
                    if (mCurrentLampInfo.getLamp_type() == 2) {
                        zwaveDao.update(mCurrentLampInfo.getLamp_id(), SqliteDBHelper.ZWAVE_LAMPPIC, mCurrentLampInfo.getLamp_picurl());
                    } else
                        lampDao.update(mCurrentLampInfo, SqliteDBHelper.LAMP_PICURL, mCurrentLampInfo.getLamp_picurl());
                }
                break;

            case 257:
                HomeActivity.isScan = false;
                break;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void back() {
        // The saved expanded row is cleared so the room list does not reopen a row on the next
        // visit.
        Constents.currentOpenedIndex = -1;
        HomeActivity.dismiss();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onRefresh() {
        // The received lists are cleared so the new scan replies are not treated as duplicates.
        mZigbeeReceiveData.clear();
        mZwaveReceiveData.clear();
        HomeActivity.show();
        delay();
        // The spinner is stopped right away instead of waiting for replies, which keep arriving
        // through the handler.
        mRoomHandler.sendEmptyMessage(5);
        // Zigbee and zwave rooms get new empty display lists and a rescan; RF rooms only get the
        // delayed 1537 message.
        if (currentType == Constents.zigbee_type) {
            mZigbeeLampData = new ArrayList<>();
            mZigbeeControlData = new ArrayList<>();
            exZigbeeAdapter.notifyDataSetChanged();
            send();
        } else if (currentType != Constents.rf_type) {
            mZwaveLampData = new ArrayList<>();
            mZwaveControlData = new ArrayList<>();
            mZwaveAdapter.notifyDataSetChanged();
            send_zwave();
        }
    }

	// Fills the child rows of the zwave device groups with their controls and listeners.
    class ZwaveAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
        /**
         * Holds each zwave device's on/off state by lamp id; getGroupView reads it to draw the
         * switch.
         */
        ZwaveStatusDao zwaveStatusDao = new ZwaveStatusDao(context);

        @Override
        public int getGroupCount() {
            // The list is rebuilt on each count request: a blank row before the lamps, a blank row
            // before the controls and a final blank row, so 2 lamps and 1 control give 6 rows.
            zwaveDatas = new ArrayList<>();
            if (mZwaveLampData != null && mZwaveLampData.size() != 0) {
                ZwaveInfo info1 = new ZwaveInfo();
                info1.setName("");
                zwaveDatas.add(info1);
                zwaveDatas.addAll(mZwaveLampData);
            }
            if (mZwaveControlData != null && mZwaveControlData.size() != 0) {
                ZwaveInfo info1 = new ZwaveInfo();
                info1.setName("");
                zwaveDatas.add(info1);
                zwaveDatas.addAll(mZwaveControlData);
            }

            ZwaveInfo info3 = new ZwaveInfo();
            info3.setName("");
            zwaveDatas.add(info3);
            return zwaveDatas.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Works from the list built by the latest getGroupCount call.
            return zwaveDatas.get(groupPosition);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A row whose type is -1 is drawn as a padded text row with the placeholder's empty
            // name.
            if (getGroupType(groupPosition) == -1) {
                final ZwaveInfo group = (ZwaveInfo) getGroup(groupPosition);
                TextView tv = new TextView(context);
                tv.setText(group.getName());
                tv.setPadding(4, 4, 4, 4);
                tv.setOnClickListener(this);
                return tv;
            } else {
                final ZwaveInfo zwaveInfo = (ZwaveInfo) getGroup(groupPosition);
                final GroupHolder holder;
                // A recycled text row from a placeholder cannot be reused for a device, so a
                // device row is inflated instead.
                if (convertView == null || convertView instanceof TextView) {
                    holder = new GroupHolder();
                    convertView = View.inflate(context, R.layout.item_ex_zigbee, null);
                    holder.tv_name = (TextView) convertView.findViewById(R.id.group_tv_name);
                    holder.tv_lampname = (TextView) convertView.findViewById(R.id.group_tv_lampsname);
                    holder.iv_onoff = (ImageView) convertView.findViewById(R.id.group_iv_kaiguan);
                    holder.iv_lamppic = (ImageView) convertView.findViewById(R.id.group_iv_lamppic);
                    holder.iv_jaintou = (ImageView) convertView.findViewById(R.id.group_iv_rf);
                    holder.tv_edit = (TextView) convertView.findViewById(R.id.groupzig_edit);
                    holder.tv_moveout = (TextView) convertView.findViewById(R.id.groupzig_move);
                    holder.tv_reset = (TextView) convertView.findViewById(R.id.groupzig_reset);
                    convertView.setTag(holder);
                } else {
                    holder = (GroupHolder) convertView.getTag();
                }
                String zwave_name = "";
                // The device type string is mapped to a generic class and then a specific kind,
                // which picks the hidden type label.
                ZwaveInfo.LampGeneric generic = zwaveInfo.getLampGeneric2(zwaveInfo.getType());
                ZwaveInfo.LampSpecific lampSpecific = zwaveInfo.getLampSpecific2(generic);
                switch (lampSpecific) {
                    case RGB:
                        zwave_name = "RGB";
                        break;
                    case RGBW:
                        zwave_name = "RGBW";
                        break;
                    case RGBCCT:
                        zwave_name = "RGBCCT";
                        break;

                    case CCT:
                        zwave_name = "CCT";
                        break;

                    case DIM:
                        // Dimmer-only devices are given white as their colour so previews show
                        // plain brightness.
                        zwaveInfo.setColor(0xFFFFFFFF);
                        zwave_name = "DIM";
                        break;
                    case ONOFF:
                        zwave_name = "ON/OFF";
                        break;
                    default:
                        break;
                }
                holder.tv_name.setText(zwave_name);
                holder.tv_name.setVisibility(View.GONE);
                int status = zwaveStatusDao.queryStatus(zwaveInfo.getLampId());
                // A stored status of 1 draws the switch unselected, so selected means off.
                if (status == 1) {
                    holder.iv_onoff.setSelected(false);
                } else {
                    holder.iv_onoff.setSelected(true);
                }
                holder.tv_lampname.setText(zwaveInfo.getName());
                String lamp_picurl = zwaveInfo.getLamp_picurl();
                if (TextUtils.isEmpty(lamp_picurl)) {
                    // Without a stored picture the default bitmap depends on the device class:
                    // lamp for 0, control for 1.
                    switch (zwaveInfo.getDevicetype()) {
                        case 0:
                            holder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                            break;
                        case 1:
                            holder.iv_lamppic.setImageBitmap(HomeActivity.defaultControlBitmap);
                            break;
                    }
                } else {
                    switch (zwaveInfo.getDevicetype()) {
                        case 0:
                            HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl,
                                    HomeActivity.defaultLampBitmap);
                            break;
                        case 1:
                            HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl,
                                    HomeActivity.defaultControlBitmap);
                            break;
                    }
                }

                // Controls hide the switch; when they report a battery level other than -1 the
                // switch image shows a battery icon instead.
                if (zwaveInfo.getDevicetype() == 1) {
                    holder.tv_name.setVisibility(View.GONE);
                    holder.iv_onoff.setVisibility(View.GONE);
                    if (zwaveInfo.getBattery() != -1) {
                        holder.iv_onoff.setVisibility(View.VISIBLE);
                        // battery icons are consecutive resources starting at this id
                        holder.iv_onoff.setImageResource(2131230817 + zwaveInfo.getBattery());
                    }
                }

                final EXZigSlidingRemoveView msrv = (EXZigSlidingRemoveView) convertView.findViewById(R.id.exzigsrv_test);
                // The sliding row gets the swipe layout so it can pause pull-to-refresh while the
                // row is dragged.
                msrv.setSr(mSwipeLayout);
                final ImageView iv_on_off = holder.iv_onoff;
                msrv.setOnClickListenerz(new EXZigSlidingRemoveView.OnClickListenerz() {
                    @Override
                    public void onClick(final int type) {
                        switch (type) {
                            case 0: // the picture opens or closes the device's panel (as Room_animation's rows did)
                                // Only one row stays open: the previous row is collapsed before
                                // the new one is expanded.
                                if (mZCurrentOpenedGroup == groupPosition) {
                                    exlv.collapseGroup(groupPosition);
                                    mZCurrentOpenedGroup = -1;
                                } else {
                                    exlv.collapseGroup(mZCurrentOpenedGroup);
                                    exlv.expandGroup(groupPosition);
                                    mZCurrentOpenedGroup = groupPosition;
                                }
                                break;
                            case 1:
                                HomeActivity.show();
                                // The default operation is recorded first; on/off clicks then
                                // switch it to zwave_onoff.
                                Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                                int lamptype = zwaveInfo.getDevicetype();
                                // Only lamps react to the switch; controls ignore type 1 clicks.
                                if (lamptype == 0) {
                                    // Unselected means on, so this click sends off, stores status
                                    // 0 and keeps the frame for a resend on failure.
                                    if (!iv_on_off.isSelected()) {
                                        iv_on_off.setSelected(true);

                                        byte[] offdata = ZwaveSendDataUtils.send_off(
                                                zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId());
                                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_onoff;
                                        TcpClient.send_data_zwave(offdata);
                                        currentZWaveDate = offdata;
                                        int on = zwaveStatusDao.updateStatus(zwaveInfo.getLampId(), 0);
                                        System.out.println(zwaveInfo.getNodeId() + "ggggggggg status " + on);
                                    } else {
                                        // Selected means off, so this click sends on and stores
                                        // status 1.
                                        iv_on_off.setSelected(false);
                                        byte[] ondata = ZwaveSendDataUtils.send_on(zwaveInfo.getNodeId(),
                                                getFuncIdUtils.getFuncId());
                                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_onoff;
                                        TcpClient.send_data_zwave(ondata);
                                        currentZWaveDate = ondata;
                                        zwaveStatusDao.updateStatus(zwaveInfo.getLampId(), 1);
                                    }
                                }
                                break;

                            case 2:
                                if (zwaveInfo.getDevicetype() == 0) {
                                    // Plain on/off lamps have no control page; other lamps open
                                    // the zwave lamp page and controls the zwave control page.
                                    ZwaveInfo.LampSpecific lampSpecific2 = zwaveInfo.getLampSpecific2(zwaveInfo.getLampGeneric2(zwaveInfo.getType()));
                                    if (lampSpecific2 != ZwaveInfo.LampSpecific.ONOFF) {
                                        LampZwaveControlFragment lampControlFragment = new LampZwaveControlFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("LampsInfo", zwaveInfo);
                                        lampControlFragment.setArguments(bundle);
                                        NextOrPreUtil.setNext(RoomFragment.this, lampControlFragment, R.id.contents);
                                    }
                                } else {
                                    ZwaveControlFragment lampControlFragment = new ZwaveControlFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("LampsInfo", zwaveInfo);
                                    lampControlFragment.setArguments(bundle);
                                    NextOrPreUtil.setNext(RoomFragment.this, lampControlFragment, R.id.contents);
                                }
                                break;
                        }
                    }
                });

                // 编辑
                holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        msrv.closeDeleteAnim();
                        // A LampsInfo wrapper with lamp type 2 lets onActivityResult write the new
                        // picture into the zwave table.
                        LampsInfo lampsInfo = new LampsInfo();
                        lampsInfo.setLamp_name(zwaveInfo.getName());
                        lampsInfo.setLamp_picurl(zwaveInfo.getLamp_picurl());
                        lampsInfo.setLamp_type(2);
                        lampsInfo.setLamp_id(zwaveInfo.lampId);
                        // The picture file is named after the zwave lamp id with a "zwave" prefix.
                        Constents.pic_name = "zwave" + zwaveInfo.lampId;
                        clickEdit(lampsInfo);
                        mCurrentZwaveInfo = zwaveInfo;
                        mCurrentLampInfo = lampsInfo;
                    }
                });

                // 移除
                holder.tv_moveout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msrv.closeDeleteAnim();
                        // Despite its label this deletes the device from the zwave table and then
                        // drops its events.
                        int del = zwaveDao.deleteLamp(zwaveInfo.getLampId() + "");
                        if (del == -1) {
                            Toast("delete failed");
                            System.out.println("shi bai ");
                        } else {
                            // Uses the same position mapping as handler message 7, and the row is
                            // collapsed first if it is open.
                            if (groupPosition > 0 && groupPosition < mZwaveLampData.size() + 1) {
                                if (mZCurrentOpenedGroup == groupPosition) {
                                    exlv.collapseGroup(mZCurrentOpenedGroup);
                                    mZCurrentOpenedGroup = -1;
                                }
                                mZwaveLampData.remove(groupPosition - 1);
                            } else {
                                if (mZCurrentOpenedGroup == groupPosition) {
                                    exlv.collapseGroup(mZCurrentOpenedGroup);
                                    mZCurrentOpenedGroup = -1;
                                }
                                if (mZwaveLampData.size() > 0) {
                                    mZwaveControlData.remove(groupPosition - mZwaveLampData.size() - 2);
                                } else {
                                    mZwaveControlData.remove(groupPosition - 1);
                                }
                            }
                            ZwaveEventsDao zwaveEventsDao = new ZwaveEventsDao(context);
                            zwaveEventsDao.deleteEventByLampId(zwaveInfo.getLampId() + "");
                        }
                        // The list is redrawn whether or not the delete worked.
                        mZwaveAdapter.notifyDataSetChanged();
                    }
                });

                // reset
                holder.tv_reset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position and lamp id are stored for handler message 7, which removes
                        // the row once the reset reply reports success.
                        zwave_groupposition = groupPosition;
                        zwave_lampId = zwaveInfo.getLampId();
                        msrv.closeDeleteAnim();
                        Constents.zwave_enum = GetEnums.zwaveEnums.zwave_reset;
                        HomeActivity.show();
                        // The reset frame is sent with a new function id after the operation is
                        // marked as zwave_reset.
                        TcpClient.send_data_zwave(ZwaveSendDataUtils.zwave_in(zwaveInfo.getNodeId(), getFuncIdUtils.getFuncId()));
                        Timer timer = new Timer();
                        // 定义timetask对象
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                // If no reply has arrived after 10 seconds, 1537 is posted to
                                // connectSocketHandler; otherwise the stored result is cleared for
                                // the next reset.
                                if (reset_result == -1) {
                                    HomeActivity.connectSocketHandler.sendEmptyMessage(1536 + 1);
                                } else {
                                    reset_result = -1;
                                }
                            }
                        };
                        timer.schedule(task, 10000);
                    }
                });
                return convertView;
            }
        }

        @Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View v, ViewGroup parent) {

            // Placeholder rows have no device, so their children are empty views.
            final ZwaveInfo zwaveInfo = (ZwaveInfo) getGroup(groupPosition);
            if(zwaveInfo==null){
                return new View(context);
            }
            final int nodeId = zwaveInfo.getNodeId();

			View view;
            System.out.println("zwavu nodeid " + nodeId+
            "            childPosition =" +childPosition);
            // Type 1 rows get the group button panel and type 0 rows the lamp panel; other types
            // fall through to the passed view.
            final int type = getGroupType(groupPosition);

            switch (type){
                case 1:
                    // Only the first child of a control has content; the second child is an empty
                    // view.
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
                        String productId = zwaveInfo.getProductId();
                        // The picture comes from the product id and the number of group buttons
                        // from the related value.
                        int pic = ControlUtils.getZwaveControlPic(productId);
                        System.out.println("zwave productid===> "+productId);
                        controlPic.setImageResource(pic);
                        int number = ControlUtils.getZwaveControlGroupNumbers(related);

                        // Buttons 1..number are shown and the rest hidden; numbers outside 1..6
                        // keep the layout as inflated.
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
                        // The panel is inflated fresh for each call, and sliders and pickers are
                        // set before their listeners are attached, so restoring state sends no
                        // frames.
                        view = View.inflate(context, R.layout.item_exzwave_child_rgbw, null);
                        final ImageView iv_bg = (ImageView) view
                                .findViewById(R.id.zwave_iv_bg);
                        final LinearLayout ll_zidingyi = (LinearLayout) view
                                .findViewById(R.id.zwave_ll_zidingyi);
                        final ColorPickerView cv = (ColorPickerView) view
                                .findViewById(R.id.zwave_tv_zidingyi);
                        final ImageButton ibtn_run = (ImageButton) view
                                .findViewById(R.id.zwave_run);
                        // A stored run value of 1 draws the run button selected.
                        ibtn_run.setSelected(zwaveInfo.getRun() == 1);


                        final RelativeLayout rl_w = (RelativeLayout) view
                                .findViewById(R.id.zwave_rl_w);
                        final TextView tv_w = (TextView) view
                                .findViewById(R.id.zwave_tv_w);
                        final SeekBar sb_w = (SeekBar) view
                                .findViewById(R.id.zwave_w);
                        int w = zwaveInfo.getW();
                        tv_w.setText(w + "%");
                        // W is a percent value; the send code converts it to 0..255.
                        sb_w.setProgress(w);

                        final int br = zwaveInfo.getBr();
                        // Brightness percent as a fraction, used to scale the preview colours; 80
                        // gives 0.8.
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

                        String lampgeneric = zwaveInfo.getType();
                        final ZwaveInfo.LampGeneric lampGeneric = zwaveInfo
                                .getLampGeneric2(lampgeneric);
                        final ZwaveInfo.LampSpecific lampSpecific_c = zwaveInfo
                                .getLampSpecific2(lampGeneric);
                        // Sections are shown by lamp kind: RGB types show the RGB or run section,
                        // CCT types the temperature picker, dimmers only brightness.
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
                                // On/off-only lamps get an empty child view; the listeners below
                                // are still attached to the widgets of the replaced layout.
                                view = new View(context);
                                break;
                            default:
                                break;
                        }

                        ibtn_run.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Selected means running: a click stops the run, stores 0, shows
                                // the static section and resends the stored colour.
                                if (ibtn_run.isSelected()) {
                                    ibtn_run.setSelected(false);
                                    zwaveInfo.setRun(0);
                                    zwaveDao.update(zwaveInfo,
                                            SqliteDBHelper.ZWAVE_RUN, 0);

                                    String lampgeneric = zwaveInfo.getType();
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
                                    // W percent becomes 0..255 and warm white takes the rest: 40%
                                    // gives 102 and 153.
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

                                    String lampgeneric = zwaveInfo.getType();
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

                                    // Starting sends the current run mode and then the speed; the
                                    // mode advances after each start and wraps from 7 to 1.
                                    TcpClient.send_data_zwave(ZwaveSendDataUtils
                                            .start_run(zwaveInfo.getNodeId(),
                                                    getFuncIdUtils.getFuncId(),
                                                    zwave_runmode));
                                    // Speed percent becomes 1..255: 50% gives 127 and 0% is raised
                                    // to 1.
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
                                // On release the colour is saved and the run mode turned off in
                                // both the model and the database.
                                mSwipeLayout.setSlidingable(true);
                                zwaveInfo.setColor(color);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_COLOR, color);
                                zwaveInfo.setRun(0);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_RUN, 0);
                                if (lampSpecific_c == ZwaveInfo.LampSpecific.CCT) {
                                    System.out.println("zhe这儿发送cct");
                                    // The factor is 255/360, so a picker progress of 360 sends 255
                                    // warm and 0 cold, and 180 sends 127 and 128.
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
                                // While the picker is dragged, pull-to-refresh is paused and the
                                // run section hidden; nothing is sent until release.
                                mSwipeLayout.setSlidingable(false);
                                ibtn_run.setSelected(false);
                                ll_run.setVisibility(View.GONE);

                                int br = sb_br.getProgress();
                                // A brightness of 0 is treated as 1 for the preview so the colour
                                // does not turn black.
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
                                // Releasing the W slider stores W, turns the run mode off and
                                // sends W with its warm complement as a CCT frame.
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
                                // Brightness is stored as 1..100, with 0 raised to 1.
                                int br = sb_br.getProgress();
                                if (br == 0) {
                                    br = 1;
                                }
                                zwaveInfo.setBr(br);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_BR, br);

                                // The sent value is 99% of the stored one with a minimum of 1: 100
                                // sends 99, 1 sends 1.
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

                                // While dragging, both previews are rescaled by the new
                                // brightness; nothing is sent until release.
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
                                // On release one colour channel is stored and all three channels
                                // are sent with the stored W and its warm complement.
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
                                // The preview uses the slider values directly, without the
                                // brightness scale.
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
                                // The speed percent is stored and sent as 1..255.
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
                                // The CCT picker stores its colour and sends warm and cold values
                                // with the same 255/360 scale as the CCT lamp picker.
                                zwaveInfo.setCct(color);
                                zwaveDao.update(zwaveInfo,
                                        SqliteDBHelper.ZWAVE_CCT, color);
                                int warmValue = (int) (mProgress * 0.7083333f);
                                TcpClient.send_data_zwave(ZwaveSendDataUtils
                                        .send_cct(zwaveInfo.getNodeId(),
                                                getFuncIdUtils.getFuncId(), 255 - warmValue,
                                                warmValue));
                            }

                            @Override
                            public void onColorChanged(int color, int mProgress) {
                                mSwipeLayout.setSlidingable(false);
                                // The preview is scaled by brightness, with a minimum of 1%.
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
                        // The second child opens the device's event page and saves the expanded
                        // row for the return.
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
                        // getChildrenCount returns 2, so the list asks only for children 0 and 1
                        // and this branch returns the passed view.
                        return v;
                    }
            }
            return v;
		}

        @Override
        public int getGroupType(int groupPosition) {
            // The device class is the row type, and placeholders report whatever devicetype a new
            // ZwaveInfo holds.
            return zwaveDatas.get(groupPosition).getDevicetype();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public int getGroupTypeCount() {
            // Three row types cover the values getGroupType reports.
            return 3;
        }

        @Override
        public int getChildrenCount(int i) {
            // Every row has two children: the control or lamp panel and the event row.
            return 2;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        @Override
        public void onClick(View view) {
            System.out.println("d\u951f\u65a4\u62f7\u524d \u951f\u65a4\u62f7 item  ->" + mZCurrentOpenedGroup);
          // The group buttons carry no position, so the opened device is taken from
          // mZCurrentOpenedGroup.
          switch (view.getId()){
              case R.id.con_group_1:
                  ToBindZwaveFragment(1);
                  break;
              case R.id.con_group_2:
                  ToBindZwaveFragment(2);
                  break;
              case R.id.con_group_3:
                  ToBindZwaveFragment(3);
                  break;
              case R.id.con_group_4:
                  ToBindZwaveFragment(4);
                  break;
              case R.id.con_group_5:
                  ToBindZwaveFragment(5);
                  break;
              case  R.id.con_group_6:
                  ToBindZwaveFragment(6);
                  break;


          }
        }
        private void ToBindZwaveFragment(int i){
            ZwaveInfo zwaveInfo = (ZwaveInfo)getGroup(mZCurrentOpenedGroup);
            BindZwaveFragment bindZwaveFragment = new BindZwaveFragment();
            Bundle bundle = new Bundle();
            // The bind page receives i + 1 as its group id, so the first button sends 2.
            bundle.putInt("groupid", i+1);
            bundle.putSerializable("bind", zwaveInfo);
            bindZwaveFragment.setArguments(bundle);
            NextOrPreUtil.setNext(RoomFragment.this, bindZwaveFragment, R.id.contents);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    class ChildHolder {

    }
    class  NoClick implements  View.OnClickListener{

        /**
         * Cancel button of the delete confirmation dialog.
         */
        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
    /**
     * zigbee代码
     */
    class ExZigbeeAdapter extends BaseExpandableListAdapter implements View.OnClickListener{
        // Layout: header, lamps (plus their separator), controls (plus their separator), footer.
        @Override
        public int getGroupCount() {
            // Each non-empty part adds its rows plus one separator, and one more row is added at
            // the end: 2 lamps and 3 controls give 3 + 4 + 1 = 8, and an empty room gives 1.
            int count = 0;
            if (mZigbeeLampData != null && mZigbeeLampData.size() != 0) {
                count += mZigbeeLampData.size() + 1;
            }
            if (mZigbeeControlData != null && mZigbeeControlData.size() != 0) {
                count += mZigbeeControlData.size() + 1;
            }
            return count + 1;
        }

        @Override
        public int getGroupType(int groupPosition) {
            // Placeholder rows return BaseExpandableListAdapter's default type 0; device rows
            // return 1 for an online lamp, 2 for an online control and 0 when offline.
            if (groupPosition == 0){
                return super.getGroupType(groupPosition);
            } else if (groupPosition == getGroupCount() - 1){
                return super.getGroupType(groupPosition);
            } else if (groupPosition > 0 && groupPosition < mZigbeeLampData.size() + 1){
                if (mZigbeeLampData.get(groupPosition - 1).isOnline()){
                    return 1;
                } else {
                    return 0;
                }
            } else if (mZigbeeLampData.size() > 0) {
                // With lamps present the row after the last lamp is the control separator, and
                // controls begin one row later.
                if (groupPosition == mZigbeeLampData.size() + 1){
                    return super.getGroupType(groupPosition);
                } else if(mZigbeeControlData.get(groupPosition - (mZigbeeLampData.size() + 2)).isOnline()){
                    return 2;
                } else {
                    return 0;
                }
            } else {
                // Without lamps there is no lamp separator, so position 1 is the first control.
                if(mZigbeeControlData.get(groupPosition - (mZigbeeLampData.size() + 1)).isOnline()){
                    return 2;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Placeholder rows have no device and return null, which getChildView turns into an
            // empty child.
            if (groupPosition == 0){
                return null;
            } else if (groupPosition == getGroupCount() - 1){
                return null;
            } else if (groupPosition > 0 && groupPosition < mZigbeeLampData.size() + 1) {
                return mZigbeeLampData.get(groupPosition - 1);
            } else if (mZigbeeLampData.size() > 0) {
                if (groupPosition == mZigbeeLampData.size() + 1) {
                    return null;
                } else {
                    return mZigbeeControlData.get(groupPosition - (mZigbeeLampData.size() + 2));
                }
            } else {
                return mZigbeeControlData.get(groupPosition - (mZigbeeLampData.size() + 1));
            }
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupHolder holder;
            View view = convertView;
            // The last row and the separators are drawn as padded text rows with no text.
            if(groupPosition == getGroupCount() - 1) {
                TextView view1 = new TextView(context);
                view1.setPadding(4, 4, 4, 4);
                view1.setOnClickListener(this);
                return view1;
            }
            if (mZigbeeLampData.size() > 0) {
                if (groupPosition == mZigbeeLampData.size()+1){
                    TextView view1 = new TextView(context);
                    view1.setPadding(4, 4, 4, 4);
                    view1.setOnClickListener(this);
                    return view1;
                }
                if (groupPosition == 0) {
                    TextView view1 = new TextView(context);
                    view1.setPadding(4, 4, 4, 4);
                    view1.setOnClickListener(this);
                    return view1;
                }
            }else {
                if (groupPosition == 0) {
                    TextView view1 = new TextView(context);
                    view1.setPadding(4, 4, 4, 4);
                    view1.setOnClickListener(this);
                    return view1;
                }
            }
            // Past the placeholder checks the position belongs to a lamp or a control.
            final LampsInfo lampsInfo = (LampsInfo) getGroup(groupPosition);
            final int nodeid = lampsInfo.getLamp_zigbee_nodeid();
            int groupType = getGroupType(groupPosition);
            System.out.println("groupType=" + groupType);
            switch (groupType) {
                // Offline devices use the reset layout, whose overlay marks them as unreachable.
                case 0: {
                    String name = "";
                    if (convertView == null
                            || (convertView instanceof TextView)) {
                        holder = new GroupHolder();
                        view = View.inflate(getActivity(), R.layout.item_ex_zigbeereset, null);
                        holder.tv_name = (TextView) view
                                .findViewById(R.id.group_tv_name);
                        holder.tv_lampname = (TextView) view
                                .findViewById(R.id.group_tv_lampsname);
                        holder.iv_onoff = (ImageView) view
                                .findViewById(R.id.group_iv_kaiguan);
                        holder.iv_lamppic = (ImageView) view
                                .findViewById(R.id.group_iv_lamppic);
                        holder.iv_jaintou = (ImageView) view
                                .findViewById(R.id.group_iv_rf);
                        holder.tv_reset = (TextView) view
                                .findViewById(R.id.groupzig_reset);
                        holder.view = view.findViewById(R.id.room_unonline);
                        view.setTag(holder);
                    } else {
                        holder = (GroupHolder) convertView.getTag();
                    }

                    holder.view.setVisibility(View.VISIBLE);
                    // Selected draws the switch as off, the inverse of the stored status.
                    holder.iv_onoff.setSelected(!lampsInfo.isLamp_status());
                    switch (lampsInfo.getLamp_rf_type()) {
                        case 0:
                            name = getString(R.string.rgbw);
                            break;
                        case 1:
                            name = getString(R.string.rgb);
                            break;
                        case 2:
                            name = getString(R.string.cct);
                            break;
                        case 3:
                            name = getString(R.string.dim);
                            break;
                        case 4:
                            name = getString(R.string.zigbee_switch);
                            break;
                        case 5:
                            name = getString(R.string.rgbcct);
                            break;
                    }
                    holder.tv_name.setText(name);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.tv_lampname.setText(lampsInfo.getLamp_name());
                    //灯的图片赋值
                    String lamp_picurl = lampsInfo.getLamp_picurl();
                    if(TextUtils.isEmpty(lamp_picurl)){
                        holder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                    }else{
                        HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl, HomeActivity.defaultLampBitmap);
                    }

                    final EXZigSlidingRemoveView msrv = (EXZigSlidingRemoveView) view.findViewById(R.id.exzigsrv_test);
                    msrv.setSr(mSwipeLayout);
                    // Any touch on an offline row opens the lamp control page.
                    msrv.setOnClickListenerz(new EXZigSlidingRemoveView.OnClickListenerz() {
                        @Override
                        public void onClick(int type) {
                            LampControlFragment lcf = new LampControlFragment();
                            Bundle arguments = new Bundle();
                            arguments.putSerializable("LampsInfo", lampsInfo);
                            lcf.setArguments(arguments);
                            NextOrPreUtil.setNext(RoomFragment.this, lcf, R.id.contents);
                        }

                    });

                    holder.tv_reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            // Lamps (rf type below 10) get a delete frame with 255, a frame that
                            // leaves all groups and the reset frame in one send; controls get only
                            // the reset frame.
                            byte[] bs_reset = ZigbeeData.getResetData(lampsInfo.getLamp_zigbee_nodeid());

                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteAllGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                byte[] dataz = SendZigbeeDataUtils.getZigDeleteData(lampsInfo.getLamp_zigbee_nodeid(), 255);
                                TcpClient.send_data_zig(new byte[][] {dataz, bs_deletegroup, bs_reset});
                            }else{
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_reset);
                            }

                            // The row is deleted from the database, removed from its display list
                            // by the usual position mapping, and its events are dropped.
                            int result = lampDao.deleteLamp(lampsInfo.getLamp_id() + "");
                            if (result != -1) {
                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - mZigbeeLampData.size() - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }
                                }
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                            }
                            // The list is redrawn whether or not the delete worked.
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
                }
                case 1: {
                    String name = "";
                    if (convertView == null
                            || (convertView instanceof TextView)) {
                        holder = new GroupHolder();
                        view = View.inflate(getActivity(), R.layout.item_ex_zigbee, null);
                        holder.tv_name = (TextView) view
                                .findViewById(R.id.group_tv_name);
                        holder.tv_lampname = (TextView) view
                                .findViewById(R.id.group_tv_lampsname);
                        holder.iv_onoff = (ImageView) view
                                .findViewById(R.id.group_iv_kaiguan);
                        holder.iv_lamppic = (ImageView) view
                                .findViewById(R.id.group_iv_lamppic);
                        holder.iv_jaintou = (ImageView) view
                                .findViewById(R.id.group_iv_rf);
                        holder.tv_edit = (TextView) view
                                .findViewById(R.id.groupzig_edit);
                        holder.tv_moveout = (TextView) view
                                .findViewById(R.id.groupzig_move);
                        holder.tv_reset = (TextView) view
                                .findViewById(R.id.groupzig_reset);
                        view.setTag(holder);
                    } else {
                        holder = (GroupHolder) convertView.getTag();
                    }

                    final ImageView ivOnOff = holder.iv_onoff;
                    // Online lamps draw the stored on/off state on the switch.
                    ivOnOff.setSelected(!lampsInfo.isLamp_status());
                    switch (lampsInfo.getLamp_rf_type()) {
                        case 0:
                            name = getString(R.string.rgbw);
                            break;
                        case 1:
                            name = getString(R.string.rgb);
                            break;
                        case 2:
                            name = getString(R.string.cct);
                            break;
                        case 3:
                            name = getString(R.string.dim);
                            break;
                        case 4:
                            name = getString(R.string.zigbee_switch);
                            break;
                    }
                    holder.tv_name.setText(name);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.tv_lampname.setText(lampsInfo.getLamp_name());
                    //灯的图片赋值
                    String lamp_picurl = lampsInfo.getLamp_picurl();
                    if(TextUtils.isEmpty(lamp_picurl)){
                        holder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                    }else{
                        HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl, HomeActivity.defaultLampBitmap);
                    }

                    final EXZigSlidingRemoveView msrv = (EXZigSlidingRemoveView) view.findViewById(R.id.exzigsrv_test);
                    msrv.setSr(mSwipeLayout);
                    msrv.setOnClickListenerz(new EXZigSlidingRemoveView.OnClickListenerz() {
                        @Override
                        public void onClick(int type) {
                            switch (type) {
                                case 1:
                                    // Unselected means on: the click flips the stored status,
                                    // saves it as 1 or 0 and sends off; the other branch sends on.
                                    if(!ivOnOff.isSelected()){
                                        ivOnOff.setSelected(true);
                                        lampsInfo.setLamp_status(!lampsInfo.isLamp_status());
                                        lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status()?1:0);
                                        byte[] dataoff = ZigbeeData.getOffData(nodeid,false);
                                        TcpClient.send_data_zig(dataoff);
                                    }else{
                                        ivOnOff.setSelected(false);
                                        lampsInfo.setLamp_status(!lampsInfo.isLamp_status());
                                        lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status()?1:0);
                                        byte[] dataon = ZigbeeData.getOnData(nodeid,false);
                                        TcpClient.send_data_zig(dataon);
                                    }
                                    break;
                                case 2:
                                    // Type 2 opens the full lamp control page with the lamp under
                                    // "LampsInfo".
                                    LampControlFragment lcf = new LampControlFragment();
                                    Bundle arguments = new Bundle();
                                    arguments.putSerializable("LampsInfo", lampsInfo);
                                    lcf.setArguments(arguments);
                                    NextOrPreUtil.setNext(RoomFragment.this, lcf, R.id.contents);
                                    break;

                                default:
                                    break;
                            }
                        }
                    });

                    holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            // The picture file is named after the lamp id with a "zigbee" prefix.
                            Constents.pic_name = "zigbee"+lampsInfo.getLamp_id();
                            clickEdit(lampsInfo);
                            mCurrentLampInfo = lampsInfo;
                        }
                    });

                    holder.tv_moveout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            // Moving out keeps the lamp in the database with room id -1; lamps
                            // also get a frame that removes them from the room's group.
                            int result = lampDao.update(lampsInfo, SqliteDBHelper.ROOM_ID, -1);
                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_deletegroup);
                            }
                            if (result != -1) {
                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }

                                }
                                // The lamp's events are dropped when it leaves the room.
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                            }
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });

                    holder.tv_reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            // Reset uses the same frame sequence as the offline row and then
                            // deletes the lamp from the database.
                            byte[] bs_reset = ZigbeeData.getResetData(lampsInfo.getLamp_zigbee_nodeid());

                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteAllGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                byte[] dataz = SendZigbeeDataUtils.getZigDeleteData(lampsInfo.getLamp_zigbee_nodeid(), 255);
                                TcpClient.send_data_zig(new byte[][] {dataz, bs_deletegroup, bs_reset});
                            }else{
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_reset);
                            }

                            int result = lampDao.deleteLamp(lampsInfo.getLamp_id() + "");
                            if (result != -1) {

                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }
                                }
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                            }
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });

                    break;
                }
                case 2:
                    String name = "";
                    if (convertView == null
                            || (convertView instanceof TextView)) {
                        holder = new GroupHolder();
                        view = View.inflate(getActivity(), R.layout.item_ex_zigbee, null);
                        holder.tv_name = (TextView) view
                                .findViewById(R.id.group_tv_name);
                        holder.tv_lampname = (TextView) view
                                .findViewById(R.id.group_tv_lampsname);
                        holder.iv_onoff = (ImageView) view
                                .findViewById(R.id.group_iv_kaiguan);
                        holder.iv_lamppic = (ImageView) view
                                .findViewById(R.id.group_iv_lamppic);
                        holder.iv_jaintou = (ImageView) view
                                .findViewById(R.id.group_iv_rf);
                        holder.tv_edit = (TextView) view
                                .findViewById(R.id.groupzig_edit);
                        holder.tv_moveout = (TextView) view
                                .findViewById(R.id.groupzig_move);
                        holder.tv_reset = (TextView) view
                                .findViewById(R.id.groupzig_reset);
                        view.setTag(holder);
                    } else {
                        holder = (GroupHolder) convertView.getTag();
                    }
                    // The switch is hidden for controls and shown only for rf type 11.
                    holder.iv_onoff.setVisibility(View.GONE);
                    final ImageView ivOnOff = holder.iv_onoff;
                    ivOnOff.setSelected(!lampsInfo.isLamp_status());
                    if(lampsInfo.getLamp_rf_type() == 11){
                        holder.iv_onoff.setVisibility(View.VISIBLE);
                    }
                    //设备图片
                    Bitmap bm = HomeActivity.defaultControlBitmap;
                    // The default picture depends on the control kind: 10 control, 11 outlet, 12
                    // curtain.
                    switch (lampsInfo.getLamp_rf_type()) {
                        case 0:
                            name = getString(R.string.rgbw);
                            break;
                        case 1:
                            name = getString(R.string.rgb);
                            break;
                        case 2:
                            name = getString(R.string.cct);
                            break;
                        case 3:
                            name = getString(R.string.dim);
                            break;
                        case 4:
                            name = getString(R.string.zigbee_switch);
                            break;
                        case 10:
                            bm = HomeActivity.defaultControlBitmap;
                            break;
                        case 11:
                            bm = HomeActivity.defaultOutletBitmap;
                            break;
                        case 12:
                            bm = HomeActivity.defaultCurtainBitmap;
                            break;
                    }
                    holder.tv_name.setText(name);
                    holder.tv_name.setVisibility(View.GONE);
                    holder.tv_lampname.setText(lampsInfo.getLamp_name());
                    String lamp_picurl = lampsInfo.getLamp_picurl();
                    if(TextUtils.isEmpty(lamp_picurl)){
                        holder.iv_lamppic.setImageBitmap(bm);
                    }else{
                        HomeActivity.mPhotosUtils.display(holder.iv_lamppic, lamp_picurl, bm);
                    }
                    final EXZigSlidingRemoveView msrv = (EXZigSlidingRemoveView) view.findViewById(R.id.exzigsrv_test);
                    msrv.setSr(mSwipeLayout);

                    msrv.setOnClickListenerz(new EXZigSlidingRemoveView.OnClickListenerz() {
                        @Override
                        public void onClick(int type) {
                            switch (type) {
                                case 1:
                                    // Only rf type 11 answers the switch, flipping, storing and
                                    // sending on/off like a lamp.
                                    if(lampsInfo.getLamp_rf_type() == 11){
                                        if(!ivOnOff.isSelected()){
                                            ivOnOff.setSelected(true);
                                            lampsInfo.setLamp_status(!lampsInfo.isLamp_status());
                                            lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status()?1:0);
                                            byte[] dataoff = ZigbeeData.getOffData(nodeid,false);
                                            TcpClient.send_data_zig(dataoff);
                                        }else{
                                            ivOnOff.setSelected(false);
                                            lampsInfo.setLamp_status(!lampsInfo.isLamp_status());
                                            lampDao.update(lampsInfo, SqliteDBHelper.LAMP_STATUS, lampsInfo.isLamp_status()?1:0);
                                            byte[] dataon = ZigbeeData.getOnData(nodeid,false);
                                            TcpClient.send_data_zig(dataon);
                                        }
                                    }
                                    break;
                                case 2:
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("LampsInfo", lampsInfo);
                                    // Type 10 opens the control page, 12 the motor page, and 11
                                    // has no page.
                                    switch (lampsInfo.getLamp_rf_type()){
                                        case 10:
                                            ControlFragment controlFrag = new ControlFragment();
                                            controlFrag.setArguments(bundle);
                                            NextOrPreUtil.setNext(RoomFragment.this, controlFrag, R.id.contents);
                                            break;
                                        case 11:
                                            break;
                                        case 12:
                                            MotorControlFragment motorControlFrag = new MotorControlFragment();
                                            motorControlFrag.setArguments(bundle);
                                            NextOrPreUtil.setNext(RoomFragment.this, motorControlFrag, R.id.contents);
                                            break;
                                    }

                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                    holder.tv_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            Constents.pic_name = "zigbee"+lampsInfo.getLamp_id();
                            clickEdit(lampsInfo);
                            mCurrentLampInfo = lampsInfo;
                        }
                    });

                    holder.tv_moveout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            // Moving out a control sets its room id to -1 and also deletes its
                            // stored bindings and events.
                            int result = lampDao.update(lampsInfo, SqliteDBHelper.ROOM_ID, -1);
                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_deletegroup);
                            }
                            if (result != -1) {
                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - mZigbeeLampData.size() - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }

                                }
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                                BindNewDao bedao = new BindNewDao(context);
                                bedao.deleteBindByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                                System.out.println("shi bai ");
                            }
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });
                    holder.tv_reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            msrv.closeDeleteAnim();
                            byte[] bs_reset = ZigbeeData.getResetData(lampsInfo.getLamp_zigbee_nodeid());


                            if (lampsInfo.getLamp_rf_type() < 10){
                                byte[] bs_deletegroup = ZigbeeData.getDeleteAllGroupId(lampsInfo.getLamp_zigbee_nodeid(), Constents.currentRoomGroupId);
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                byte[] dataz = SendZigbeeDataUtils.getZigDeleteData(lampsInfo.getLamp_zigbee_nodeid(), 255);
                                TcpClient.send_data_zig(new byte[][] {dataz, bs_deletegroup, bs_reset});
                            }else{
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(bs_reset);
                            }

                            // Reset deletes the control and its bindings and events after sending
                            // the reset frame.
                            int result = lampDao.deleteLamp(lampsInfo.getLamp_id() + "");
                            if (result != -1) {
                                if (groupPosition > 0 && groupPosition < mZigbeeLampData.size()+1) {
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    mZigbeeLampData.remove(groupPosition - 1);
                                }else{
                                    if (mZCurrentOpenedGroup == groupPosition) {
                                        exlv.collapseGroup(groupPosition);
                                        mZCurrentOpenedGroup = -1;
                                    }
                                    if(mZigbeeLampData.size()>0){
                                        mZigbeeControlData.remove(groupPosition - mZigbeeLampData.size() - 2);
                                    }else{
                                        mZigbeeControlData.remove(groupPosition - 1);
                                    }
                                }
                                mEventDao.deleteEventByLampId(lampsInfo.getLamp_id()+"");
                                BindNewDao bedao = new BindNewDao(context);
                                bedao.deleteBindByLampId(lampsInfo.getLamp_id()+"");
                            } else {
                                Toast("delete failed");
                                System.out.println("shi bai ");
                            }
                            exZigbeeAdapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Placeholder rows get an empty child.
            LampsInfo lampinfo = (LampsInfo) getGroup(groupPosition);
            if (lampinfo == null) {
                return new View(context);
            }
            final LampsInfo lamp = lampinfo;
            final int nodeid = lamp.getLamp_zigbee_nodeid();
            int type = getGroupType(groupPosition);
            switch (type) {

                case 0:
                case 1:
                    // Child 0 holds the colour panel for online and offline lamps alike; child 1
                    // holds the event row.
                    if (childPosition == 0) {
                        convertView = View.inflate(context,
                                R.layout.item_exzig_child_rgbw, null);
                        final ImageView iv_bg = (ImageView) convertView
                                .findViewById(R.id.RGBW_iv_bg);
                        final ImageView ivRgb = (ImageView) convertView.findViewById(R.id.RGBW_iv_rgb);
                        LinearLayout llZidingyi = (LinearLayout) convertView
                                .findViewById(R.id.RGBW_ll_zidingyi);
                        RelativeLayout rlBr = (RelativeLayout) convertView.findViewById(R.id.rl_br);

                        final ColorPickerView pickerZidingyi = (ColorPickerView) convertView
                                .findViewById(R.id.RGBW_tv_zidingyi);
                        final ImageButton rgbw_ib_run = (ImageButton) convertView
                                .findViewById(R.id.RGBW_run);
                        int lamp_rgbw_br = lamp.getLamp_rgbw_br();
                        final SeekBar sbBr = (SeekBar) convertView.findViewById(R.id.RGBW_br);
                        final TextView tvBr = (TextView) convertView
                                .findViewById(R.id.RGBW_tv_br);
                        // Values are restored before the listeners are attached, so binding the
                        // row sends no frames.
                        sbBr.setProgress(lamp_rgbw_br);
                        tvBr.setText(lamp_rgbw_br + "%");
                        final LinearLayout ll_rgb = (LinearLayout) convertView.findViewById(R.id.RGBW_ll_rgb);
                        final ColorPickerView cctPicker = (ColorPickerView) convertView.findViewById(R.id.cct_zidingyi);
                        cctPicker.setRGBMode(false);
                        final LinearLayout RGBW_item_run = (LinearLayout) convertView
                                .findViewById(R.id.ZRGBW_item_run);
                        int lamp_rgbw_speed = lamp.getLamp_rgbw_speed();
                        final SeekBar sb_speed = (SeekBar) convertView
                                .findViewById(R.id.sb_speed);
                        final TextView tv_speed = (TextView) convertView.findViewById(R.id.tv_sb_speed);
                        sb_speed.setProgress(lamp_rgbw_speed);
                        tv_speed.setText(lamp_rgbw_speed + "%");
                        int lamp_rgbw = lamp.getLamp_rgbw();

                        // The colour preview uses the stored colour scaled by stored brightness;
                        // the CCT preview uses lamp_rgbw_r, which here holds the CCT picker
                        // colour.
                        iv_bg.setBackgroundColor(ColorAddValue.getColor(lamp_rgbw, lamp_rgbw_br / 100f));
                        pickerZidingyi.setColor(lamp_rgbw);
                        int lamp_rgbw_r = lamp.getLamp_rgbw_r();
                        ivRgb.setBackgroundColor(ColorAddValue.getColor(lamp_rgbw_r, lamp_rgbw_br / 100f));
                        cctPicker.setColor(lamp_rgbw_r);
                        rgbw_ib_run.setSelected(lamp.getLamp_rgbw_run() == 1);
                        final LinearLayout layout4 = (LinearLayout) convertView.findViewById(R.id.zigbee_ll_rgb);
                        final TextView tv_r = (TextView) convertView.findViewById(R.id.zigbee_tv_r);
                        final TextView tv_g = (TextView) convertView.findViewById(R.id.zigbee_tv_g);
                        final TextView tv_b = (TextView) convertView.findViewById(R.id.zigbee_tv_b);
                        final SeekBar seekBar_r = (SeekBar) convertView.findViewById(R.id.zigbee_r);
                        final SeekBar seekBar_g = (SeekBar) convertView.findViewById(R.id.zigbee_g);
                        final SeekBar seekBar_b = (SeekBar) convertView.findViewById(R.id.zigbee_b);
                        final ImageView zigbee_iv_bg = (ImageView) convertView.findViewById(R.id.zigbee_iv_rgb);
                        final int rf_type = lamp.getLamp_rf_type();
                        // Type 2 (CCT) turns the main picker into a temperature picker, type 3
                        // (dimmer) keeps only brightness, and type 4 (switch) hides the whole
                        // panel.
                        switch (rf_type) {
                            case 2:
                                pickerZidingyi.setRGBMode(false);
                                pickerZidingyi.setColor(lamp_rgbw);
                                rgbw_ib_run.setVisibility(View.INVISIBLE);
                                ll_rgb.setVisibility(View.GONE);
                                RGBW_item_run.setVisibility(View.GONE);
                                layout4.setVisibility(View.GONE);
                                break;
                            case 3:
                                llZidingyi.setVisibility(View.GONE);
                                ll_rgb.setVisibility(View.GONE);
                                RGBW_item_run.setVisibility(View.GONE);
                                layout4.setVisibility(View.GONE);
                                break;
                            case 4:
                                rlBr.setVisibility(View.GONE);
                                llZidingyi.setVisibility(View.GONE);
                                ll_rgb.setVisibility(View.GONE);
                                iv_bg.setVisibility(View.GONE);
                                RGBW_item_run.setVisibility(View.GONE);
                                layout4.setVisibility(View.GONE);
                                break;
                        }
                        seekBar_r.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                // On release the status is saved and the RGB values are sent once
                                // more.
                                mSwipeLayout.setSlidingable(true);
                                lampDao.update(lamp, SqliteDBHelper.LAMP_STATUS, lamp.isLamp_status() ? 1 : 0);
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b, nodeid);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // Each step of the drag updates the preview and sends through
                                // sendSeekRgb, which uses the interval sender; the lamp is marked
                                // on.
                                int color = Color.rgb(seekBar_r.getProgress(),
                                        seekBar_g.getProgress(),
                                        seekBar_b.getProgress());
                                zigbee_iv_bg.setBackgroundColor(color);
                                tv_r.setText(progress + "");
                                lamp.setLamp_status(true);
                                if(iv_onoff != null){
                                    iv_onoff.setSelected(false);
                                }else{
                                    System.out.println("wei kong ");
                                }
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b,
                                        nodeid);
                            }
                        });
                        seekBar_g.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                lampDao.update(lamp, SqliteDBHelper.LAMP_STATUS, lamp.isLamp_status() ? 1 : 0);
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b, nodeid);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                int color = Color.rgb(seekBar_r.getProgress(),
                                        seekBar_g.getProgress(),
                                        seekBar_b.getProgress());
                                zigbee_iv_bg.setBackgroundColor(color);
                                tv_g.setText(progress + "");
                                lamp.setLamp_status(true);
                                if(iv_onoff != null){
                                    iv_onoff.setSelected(false);
                                }
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b,
                                        nodeid);
                            }
                        });
                        seekBar_b.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                lampDao.update(lamp, SqliteDBHelper.LAMP_STATUS, lamp.isLamp_status() ? 1 : 0);
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b, nodeid);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                int color = Color.rgb(seekBar_r.getProgress(),
                                        seekBar_g.getProgress(),
                                        seekBar_b.getProgress());
                                zigbee_iv_bg.setBackgroundColor(color);
                                tv_b.setText(progress + "");
                                lamp.setLamp_status(true);
                                if(iv_onoff != null){
                                    iv_onoff.setSelected(false);
                                }
                                sendSeekRgb(seekBar_r, seekBar_g, seekBar_b,
                                        nodeid);
                            }
                        });

                        rgbw_ib_run.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (rgbw_ib_run.isSelected()) {
                                    // Stopping the run stores 0 and sends a stop frame with the
                                    // current speed.
                                    lamp.setLamp_rgbw_run(0);
                                    lampDao.update(lamp, SqliteDBHelper.LAMP_RGBW_RUN, 0);
                                    rgbw_ib_run.setSelected(false);
                                    ll_rgb.setVisibility(View.VISIBLE);
                                    RGBW_item_run.setVisibility(View.GONE);

                                    // speed percent scaled to 1..254
                                    float speedValue = sb_speed.getProgress() / 100f * 255f;
                                    if (speedValue < 1) {
                                        speedValue = 1;
                                    }
                                    if (speedValue > 254) {
                                        speedValue = 254;
                                    }
                                    // Speed 100% is clamped to 254 and 0% raised to 1 before the
                                    // byte cast.
                                    byte[] stopRunData = ZigbeeData.getStopRunData(nodeid, (byte) speedValue,false);

                                    TcpClient.send_data_zig(stopRunData);

                                } else {
                                    // Starting the run stores 1, shows the speed section and sends
                                    // a start frame with the same clamped speed.
                                    rgbw_ib_run.setSelected(true);
                                    lamp.setLamp_rgbw_run(1);
                                    lampDao.update(lamp, SqliteDBHelper.LAMP_RGBW_RUN, 1);
                                    ll_rgb.setVisibility(View.GONE);
                                    RGBW_item_run.setVisibility(View.VISIBLE);

                                    float speedValue = sb_speed.getProgress() / 100f * 255f;
                                    if (speedValue < 1) {
                                        speedValue = 1;
                                    }
                                    if (speedValue > 254) {
                                        speedValue = 254;
                                    }
                                    byte[] stopRunData = ZigbeeData.getStartRunData(nodeid, (byte) speedValue,false);

                                    TcpClient.send_data_zig(stopRunData);
                                }

                            }
                        });
                        pickerZidingyi.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                            @Override
                            public void onStopChange(int color, int kelvinValue) {
                                mSwipeLayout.setSlidingable(true);
                                byte[] rgbData;
                                // On release RGB and RGBW lamps store the raw colour and send hue
                                // and saturation; CCT lamps store it and send a mired value.
                                switch (rf_type){
                                    case 0:
                                    case 1:
                                        lamp.setLamp_rgbw(color);
                                        lampDao.update(lamp,
                                                SqliteDBHelper.LAMP_RGBW, color);
                                        float[] hsv = new float[3];
                                        Color.colorToHSV(color, hsv);
                                        float h = hsv[0] * Constents.h;
                                        float S = hsv[1] * 254.0f;

                                        rgbData = ZigbeeData.getRgbData(nodeid,
                                                (byte) h, (byte) S,false);

                                        TcpClient.send_data_zig(rgbData);

                                        break;
                                    case 2:
                                        lamp.setLamp_rgbw(color);
                                        lampDao.update(lamp,
                                                SqliteDBHelper.LAMP_RGBW, color);
                                        int kelvinValue1 = getCCTValue(kelvinValue);
                                        int highValue = (kelvinValue1 >> 8) & 0xff;
                                        int lowValue = kelvinValue1 & 0xff;

                                        rgbData = ZigbeeData.getCCTData(nodeid, (byte) highValue, (byte) lowValue,false);
                                        TcpClient.send_data_zig(rgbData);

                                        break;
                                }

                            }

                            @Override
                            public void onColorChanged(int color, int kelvinValue) {

                                mSwipeLayout.setSlidingable(false);
                                // Dragging the picker hides the run section and sends through the
                                // interval sender; unlike release it stores the colour scaled by
                                // brightness.
                                rgbw_ib_run.setSelected(false);
                                RGBW_item_run.setVisibility(View.GONE);
                                int bright = sbBr.getProgress();

                                byte[] rgbData;
                                int color3 = ColorAddValue.getColor(color,
                                        bright / 100f);

                                iv_bg.setBackgroundColor(color3);
                                switch (rf_type){
                                    case 0:
                                    case 1:
                                        lamp.setLamp_rgbw(color3);
                                        lampDao.update(lamp,
                                                SqliteDBHelper.LAMP_RGBW, color3);
                                        float[] hsv = new float[3];
                                        Color.colorToHSV(color3, hsv);
                                        float h = hsv[0] * Constents.h;
                                        float S = hsv[1] * 254.0f;

                                        rgbData = ZigbeeData.getRgbData(nodeid,
                                                (byte) h, (byte) S,false);

                                        TcpClient.send_zig_interval(rgbData);

                                        break;
                                    case 2:
                                        lamp.setLamp_rgbw(color3);
                                        lampDao.update(lamp,
                                                SqliteDBHelper.LAMP_RGBW, color3);
                                        int kelvinValue1 = getCCTValue(kelvinValue);
                                        int highValue = (kelvinValue1 >> 8) & 0xff;
                                        int lowValue = kelvinValue1 & 0xff;

                                        rgbData = ZigbeeData.getCCTData(nodeid, (byte) highValue, (byte) lowValue,false);
                                        TcpClient.send_zig_interval(rgbData);

                                        break;
                                }

                            }
                        });
                        sbBr.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                // On release the brightness percent is stored and sent as 0..255:
                                // 50% gives 127.
                                int progress = sbBr.getProgress();
                                lamp.setLamp_rgbw_br(progress);
                                lampDao.update(lamp,
                                        SqliteDBHelper.LAMP_RGBW_BR, progress);

                                int brightValue = (int) (progress / 100f * 255f);

                                byte[] brData = ZigbeeData.getBrData(nodeid, (byte) brightValue,false);
                                lampDao.update(lamp, SqliteDBHelper.LAMP_STATUS, lamp.isLamp_status() ? 1 : 0);

                                TcpClient.send_data_zig(brData);

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tvBr.setText(progress + "%");
                                // While dragging both previews are rescaled and brightness frames
                                // go through the interval sender; the lamp is marked on.
                                int lamp_rgbw1 = lamp.getLamp_rgbw();
                                int lamp_rgbw_r = ColorAddValue.getColor(
                                        lamp_rgbw1, progress / 100f);
                                iv_bg.setBackgroundColor(lamp_rgbw_r);

                                int rgb_r = lamp.getLamp_rgbw_r();
                                int lamp_rgbw_r1 = ColorAddValue.getColor(
                                        rgb_r, progress / 100f);
                                ivRgb.setBackgroundColor(lamp_rgbw_r1);

                                // 50% gives 127 and 100% gives 255, sent as 0xFF.
                                byte brightValue = (byte) (int) (progress / 100f * 255f);

                                byte[] brData = ZigbeeData.getBrData(nodeid,brightValue,false);

                                lamp.setLamp_status(true);
                                if(iv_onoff != null){
                                    iv_onoff.setSelected(false);
                                }
                                TcpClient.send_zig_interval(brData);
                            }
                        });
                        cctPicker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
                            @Override
                            public void onStopChange(int color, int kelvinValue) {
                                mSwipeLayout.setSlidingable(true);
                                // The CCT picker colour is stored in lamp_rgbw_r and the mired
                                // value is sent; position 200 gives 219, sent as 0 and 219.
                                lamp.setLamp_rgbw_r(color);
                                lampDao.update(lamp,
                                        SqliteDBHelper.LAMP_RGBW_R, color);

                                int kelvinValue1 = getCCTValue(kelvinValue);
                                int highValue = (kelvinValue1 >> 8) & 0xff;
                                int lowValue = kelvinValue1 & 0xff;

                                byte[] rgbData = ZigbeeData.getCCTData(nodeid, (byte) highValue, (byte) lowValue,false);
                                TcpClient.send_data_zig(rgbData);
                            }

                            @Override
                            public void onColorChanged(int rgb, int kelvinValue) {
                                // While dragging, the preview is scaled by brightness and mired
                                // frames go through the interval sender.
                                mSwipeLayout.setSlidingable(false);
                                int bright = sbBr.getProgress();
                                int color = ColorAddValue.getColor(rgb,
                                        bright / 100f);
                                ivRgb.setBackgroundColor(color);

                                int kelvinValue1 = getCCTValue(kelvinValue);
                                int highValue = (kelvinValue1 >> 8) & 0xff;
                                int lowValue = kelvinValue1 & 0xff;

                                byte[] rgbData = ZigbeeData.getCCTData(nodeid, (byte) highValue, (byte) lowValue,false);
                                TcpClient.send_zig_interval(rgbData);
                            }
                        });
                        sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(true);
                                int progress = sb_speed.getProgress();
                                // Release and drag both send start-run frames with the speed
                                // scaled to 254 and a minimum of 1: 50% gives 127.
                                float scale = progress / 100f;
                                float rgbValue = 254 * scale;
                                if(rgbValue < 1){

                                    rgbValue = 1;
                                }

                                byte[] rgbCMDData = ZigbeeData.getStartRunData(nodeid, (byte) rgbValue,false);

                                TcpClient.send_data_zig(rgbCMDData);

                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                                mSwipeLayout.setSlidingable(false);
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                tv_speed.setText(progress + "%");
                                float scale = progress / 100f;
                                float rgbValue = 254 * scale;
                                if(rgbValue < 1){

                                    rgbValue = 1;
                                }

                                byte[] rgbCMDData = ZigbeeData.getStartRunData(nodeid, (byte) rgbValue,false);

                                TcpClient.send_zig_interval(rgbCMDData);
                            }
                        });

                    } else {
                        // further child rows open the event page
                        convertView = View.inflate(context, R.layout.item_room_event, null);
                        // The event page receives the lamp under "events".
                        convertView.findViewById(R.id.room_event).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventFragment rf = new EventFragment();
                                Bundle args = new Bundle();
                                args.putSerializable("events", lamp);
                                rf.setArguments(args);
                                NextOrPreUtil.setNext(RoomFragment.this, rf, R.id.contents);
                            }
                        });
                    }

                    break;
                case 2:
                    // For controls child 0 shows the model picture and its group buttons, and the
                    // second child is an empty view.
                    if (childPosition == 0) {
                        convertView = View.inflate(context,
                                R.layout.item_child_control, null);
                        ImageView control_pic = (ImageView) convertView
                                .findViewById(R.id.control_pic);
                        LinearLayout control_groups = (LinearLayout) convertView
                                .findViewById(R.id.control_groups);
                        TextView group_1 = (TextView) convertView
                                .findViewById(R.id.con_group_1);
                        TextView group_2 = (TextView) convertView
                                .findViewById(R.id.con_group_2);
                        TextView group_3 = (TextView) convertView
                                .findViewById(R.id.con_group_3);
                        TextView group_4 = (TextView) convertView
                                .findViewById(R.id.con_group_4);
                        TextView group_5 = (TextView) convertView
                                .findViewById(R.id.con_group_5);
                        TextView group_6 = (TextView) convertView
                                .findViewById(R.id.con_group_6);
                        group_1.setOnClickListener(this);
                        group_2.setOnClickListener(this);
                        group_3.setOnClickListener(this);
                        group_4.setOnClickListener(this);
                        group_5.setOnClickListener(this);
                        group_6.setOnClickListener(this);

                        String rf_model = lamp.getLamp_zigbee_modleid();

                        // The model id string picks both the picture and the number of group
                        // buttons.
                        int controlPic = ControlUtils.getControlPic(rf_model);
                        int controlGroupNumbers = ControlUtils
                                .getControlGroupNumbers(rf_model);
                        control_pic.setImageResource(controlPic);
                        // Buttons 1..number are shown and the rest hidden; other counts keep the
                        // layout as inflated.
                        switch (controlGroupNumbers) {
                            case 1:
                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.GONE);
                                group_3.setVisibility(View.GONE);
                                group_4.setVisibility(View.GONE);
                                group_5.setVisibility(View.GONE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 2:

                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.GONE);
                                group_4.setVisibility(View.GONE);
                                group_5.setVisibility(View.GONE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 3:
                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.VISIBLE);
                                group_4.setVisibility(View.GONE);
                                group_5.setVisibility(View.GONE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 4:

                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.VISIBLE);
                                group_4.setVisibility(View.VISIBLE);
                                group_5.setVisibility(View.GONE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 5:
                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.VISIBLE);
                                group_4.setVisibility(View.VISIBLE);
                                group_5.setVisibility(View.VISIBLE);
                                group_6.setVisibility(View.GONE);
                                break;
                            case 6:

                                group_1.setVisibility(View.VISIBLE);
                                group_2.setVisibility(View.VISIBLE);
                                group_3.setVisibility(View.VISIBLE);
                                group_4.setVisibility(View.VISIBLE);
                                group_5.setVisibility(View.VISIBLE);
                                group_6.setVisibility(View.VISIBLE);
                                break;

                            default:
                                break;
                        }
                    } else {
                        convertView = new View(context);
                    }
                    break;

                default:
                    break;
            }
            return convertView;
        }
		
		@Override
		public boolean hasStableIds() {
			// Group ids are 0 with unstable ids, so the list tracks rows only by position.
			return false;
		}
		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		@Override
		public int getGroupTypeCount() {
			// Three types match the 0, 1 and 2 that getGroupType returns.
			return 3;
		}
		@Override
		public void onClick(View v) {
			System.out.println("d锟斤拷前 锟斤拷 item  ->" + mZCurrentOpenedGroup);
			// Each group button opens the bind page with its own number as the group id.
			switch (v.getId()) {
			case R.id.con_group_1:
				ToBindFragment(1);
				break;
			case R.id.con_group_2:
				ToBindFragment(2);
				break;
			case R.id.con_group_3:
				ToBindFragment(3);
				break;
			case R.id.con_group_4:
				ToBindFragment(4);
				break;
			case R.id.con_group_5:
				ToBindFragment(5);
				break;
			case R.id.con_group_6:
				ToBindFragment(6);
				break;
			default:
				break;
			}
		}

		private void ToBindFragment(int groupid) {
			// The opened row is read from mZCurrentOpenedGroup, which the expand listener set up
			// in setAdapter keeps current.
			LampsInfo bind = (LampsInfo) getGroup(mZCurrentOpenedGroup);
			BindFragment next = new BindFragment();
			
			Bundle args = new Bundle();
			args.putInt("groupid", groupid);
			args.putSerializable("bind", bind);
			
			next.setArguments(args);
			NextOrPreUtil.setNext(RoomFragment.this, next, R.id.contents);
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Every row has a panel child and an event child; placeholders turn them into empty
			// views.
			return 2;
		}

	}
	class ExRfAdapter extends BaseExpandableListAdapter {

		
		@Override
		public int getGroupCount() {
			// RF rows map one to one onto mRfData positions, with no header or separator rows.
			if(mRfData==null){
				return 0;
			}
			return mRfData.size();
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A row is inflated on each call, so listeners never point at a recycled lamp.
			View view = View.inflate(getActivity(), R.layout.item_ex_group_delete, null);
			final LampsInfo rfInfo = mRfData.get(groupPosition);
			ImageView pic = (ImageView) view.findViewById(R.id.group_iv_lamppic);
			if(rfInfo.getLamp_picurl() == null){
				pic.setImageBitmap(HomeActivity.defaultLampBitmap);
			}else{
				HomeActivity.mPhotosUtils.display(pic, rfInfo.getLamp_picurl(), HomeActivity.defaultLampBitmap);
			}
			TextView name = (TextView) view.findViewById(R.id.group_tv_name);
			TextView lampsname = (TextView) view.findViewById(R.id.group_tv_lampsname);
			final ImageView iv_on_off = (ImageView) view.findViewById(R.id.group_iv_kaiguan);
			final EXZigSlidingRemoveView msrv = (EXZigSlidingRemoveView)view.findViewById(R.id.srv_test);
			msrv.setSr(mSwipeLayout);
			String typetext = null;
			int lamp_rf_type = rfInfo.getLamp_rf_type();
			
			// Types 4 and above 6 get no label; the label is hidden anyway.
			if (lamp_rf_type==0) {
				typetext = context.getString(R.string.rgbw);
			} else if (lamp_rf_type==1) {
				typetext = context.getString(R.string.rgb);
			} else if (lamp_rf_type==2) {
				typetext = context.getString(R.string.cct);
			} else if (lamp_rf_type==3) {
				typetext = context.getString(R.string.dim);
			} else if (lamp_rf_type==5) {
				typetext = context.getString(R.string.rgbcct);
			} else if(lamp_rf_type==6){
				typetext = context.getString(R.string.rgbwcct);
			}
			
			lampsname.setText(rfInfo.getLamp_name());
			name.setText(typetext);
			name.setVisibility(View.GONE);
			
			// Selected draws the switch as off, the inverse of the stored status.
			iv_on_off.setSelected(!rfInfo.isLamp_status());
			
			msrv.setOnClickListenerz(new EXZigSlidingRemoveView.OnClickListenerz() {
				@Override
				public void onClick(int type) {
					switch (type) {
					case 0:	// the lamp's picture opens or closes its panel (as Room_animation's ExRfAdapter did)
						if (mCurrentOpenedGroup == groupPosition) {
							exlv.collapseGroup(groupPosition);
							mCurrentOpenedGroup = -1;
						} else {
							exlv.collapseGroup(mCurrentOpenedGroup);
							exlv.expandGroup(groupPosition);
							mCurrentOpenedGroup = groupPosition;
						}
						break;
					case 1:	// toggle the lamp on or off
						if(!iv_on_off.isSelected()){
							iv_on_off.setSelected(true);
							rfInfo.setLamp_status(!rfInfo.isLamp_status());
							//开启数据库中灯的状态
							lampDao.update(rfInfo, SqliteDBHelper.LAMP_STATUS, rfInfo.isLamp_status()?1:0);
							
							//开灯
							byte b = (byte) (rfInfo.getLamp_zigbee_nodeid() * 3 + 146);
							byte[] data = new byte[] { 0x02, 0x0a, b };
							// The machine id comes from the node id, and the room id is cast to a
							// byte.
							byte machineId = MachineUtils.getMachineId(rfInfo.getLamp_zigbee_nodeid());
							TcpClient.send_data((byte)Constents.currentRoomId, machineId, data);
							
						}else{
							iv_on_off.setSelected(false);
							rfInfo.setLamp_status(!rfInfo.isLamp_status());
							//关闭数据库中灯的状态
							lampDao.update(rfInfo,SqliteDBHelper.LAMP_STATUS, rfInfo.isLamp_status()?1:0);
							
							//关灯
							byte b = (byte) (rfInfo.getLamp_zigbee_nodeid() * 3 + 147);
							byte[] data = new byte[] { 0x02, 0x0a, b };
							byte machineId = MachineUtils.getMachineId(rfInfo.getLamp_zigbee_nodeid());
							TcpClient.send_data((byte)Constents.currentRoomId, machineId, data);
							
						}
						break;
					case 2:
						/**
						 * ----------------------------enter lamp control page-------------------------------------
						 */
						LampControlFragment nextf = new LampControlFragment();
						Bundle bundle = new Bundle();
						bundle.putSerializable("LampsInfo", rfInfo);
						nextf.setArguments(bundle);
						NextOrPreUtil.setNext(RoomFragment.this, nextf, R.id.contents);
						break;
					}
				}
			});
			
			//点击编辑
			((TextView)view.findViewById(R.id.group_edit)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The open row is saved so it is reopened after the edit pages return.
					Constents.currentOpenedIndex = mCurrentOpenedGroup;
					
					msrv.closeDeleteAnim();
					
					//用灯Id命名照片
					Constents.pic_name = rfInfo.getLamp_id()+"";
					mCurrentLampInfo = rfInfo;
					clickEdit(rfInfo);
				}
			});
			
			//兼容灯具
			((TextView)view.findViewById(R.id.group_learning)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					msrv.closeDeleteAnim();
					
					// Sends the on frame and the off frame for the node in a single call.
					int nodeId = rfInfo.getLamp_zigbee_nodeid();
					System.out.println("" + nodeId);
					TcpClient.send_data((byte)Constents.currentRoomId,
							MachineUtils.getMachineId(nodeId), new byte[] {
									0x02, 0x0a, (byte) (nodeId * 3 + 146)
							}, new byte[] {
								0x02, 0x0a, (byte) (nodeId * 3 + 147)
					});
				}
			});
			
			//点击删除
			((TextView)view.findViewById(R.id.group_delete)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting needs a confirmation; the second listener is the confirm button.
					String content = RoomFragment.this.getString(R.string.deleteroom) + " " ;
					msrv.closeDeleteAnim();
					/**
					 * ----------------------------delete an Rf lamp-------------------------------------
					 */
					dialog = new TwoSelectDialog(content, 
							new NoClick(), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									
									//delete the lamp in database
									int number = lampDao.deleteLamp(rfInfo.getLamp_id()+"");
									if (number != -1) {
										mRfData.remove(groupPosition);
										Constents.currentRfSize = mRfData.size();
										mEventDao.deleteEventByLampId(rfInfo.getLamp_id()+"");
									}
									exRfAdapter.notifyDataSetChanged();
									setFootView();
								}
							});
					dialog.show(getFragmentManager(), null);
					msrv.closeDeleteAnim();
				}
			});
			
			return view;
		}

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
			// The row's lamp is read from mRfData by position because getGroup returns null here.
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
				// A stored run value other than 0 draws the run button selected.
				if (lampsInfo.getLamp_rgbw_run() == 0) {
					rgbw_ib_run.setSelected(false);
				} else {
					rgbw_ib_run.setSelected(true);
				}

				// rgbw w 灯光
				RelativeLayout rgbw_rl_w = (RelativeLayout) view.findViewById(R.id.RGBW_rl_w);
				rgbw_sb_w = (SeekBar) view.findViewById(R.id.RGBW_w);
				int w_progress = lampsInfo.getLamp_rgbw_w();
				// Every value is restored before the listeners are attached, so binding the row
				// sends nothing.
				rgbw_sb_w.setProgress(w_progress);
				rgbw_tv_w = (TextView) view.findViewById(R.id.RGBW_tv_w);
				rgbw_tv_w.setText(w_progress + "%");
				// rgbw亮度
				rgbw_sb_br = (SeekBar) view.findViewById(R.id.RGBW_br);
				int br_progress = lampsInfo.getLamp_rgbw_br();
				rgbw_sb_br.setProgress(br_progress);
				rgbw_tv_br = (TextView) view.findViewById(R.id.RGBW_tv_br);
				// The colour preview is the stored colour scaled by stored brightness.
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

				// Runmode 0 (standard) hides the custom mode choices and 1 (custom) shows them;
				// other values leave the buttons as inflated.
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
				// An empty, null or "0,0,0,0,0" colour string prompts the user to pick colours.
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

				// Stored modes 0..3 map to jump, fade, mixfade and strobe.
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

				// Type 0 shows everything, type 1 hides W, type 2 shows only the temperature
				// picker and brightness, and type 3 only brightness.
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

				// This runs after the type block, so with run 0 the RGB section is made visible
				// again whatever the type block set.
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
						// Stopping the run resends the stored colour scaled by the stored
						// brightness through send_color.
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
									// The standard mode steps 1..10 here: 10 becomes 11 and wraps
									// to 1.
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
						// Here 10 wraps to 0, while the run button wraps it to 1.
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
						// While dragging, the preview uses stored brightness and each step sends
						// to the lamp; only release stores the colour.
						int color1 = ColorAddValue.getColor(pickedColor, (float) lampsInfo.getLamp_rgbw_br() / 100);
						rgbw_iv_bg.setBackgroundColor(color1);
						if (lampsInfo.getLamp_rf_type() == 0) {
							rgbw_ib_run.setSelected(false);
							lampsInfo.setLamp_rgbw_run(0);
							lampDao.update(lampsInfo, SqliteDBHelper.LAMP_RGBW_RUN, 0);
							rgbw_ll_rgb.setVisibility(View.VISIBLE);
							RGBW_item_run.setVisibility(View.GONE);
							// RGBW lamps get the raw picked colour, RGB lamps the colour already
							// scaled by brightness, and both turn the run mode off.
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
							// CCT lamps get a 0..32 step from the picker angle: 0 gives 32, 180
							// gives 16, 360 gives 0.
							float slideValue = (360 - h) / 360.0F * 32.0F;
							byte[] datas = new byte[]{0x08, 0x36, (byte) Math.round(slideValue)};
							TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas);
						}
					}

					@Override
					public void onStopChange(int pickedColor, int h) {
						mSwipeLayout.setSlidingable(true);
						// The raw picked colour is stored on release, not the brightness-scaled
						// one.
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
						// W percent becomes 0..255 rounded, so 50% sends 128; it is stored only on
						// release.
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
						// The preview is rescaled while dragging, and the sent value depends on
						// the lamp type.
						float a = (float) progress / 100;
						color = ColorAddValue.getColor(color, a);
						rgbw_iv_bg.setBackgroundColor(color);
						int rf_type = lampsInfo.getLamp_rf_type();
						// 发送的亮度值最小为1
						switch (rf_type) {
							case 0:
							case 1:
								// RGB and RGBW lamps use a 1..64 scale: 50% sends 32 and 0% sends
								// 1.
								byte[] datas0 = new byte[]{0x08, 0x4C, (byte) Math.round(Math.max(a * 64.0F, 1.0F))};
								TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas0);
								break;

							case 2:
								// CCT lamps use the same 1..64 scale with a different command
								// byte.
								byte[] datas2 = new byte[]{0x08, 0x33, (byte) Math.round(Math.max(a * 64.0F, 1.0F))};
								TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas2);
								break;

							case 3:
								// Dimmers use a 1..255 scale: 50% sends 128.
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
						// Each step stores the channel and sends all three channels, so the
						// database is written throughout the drag.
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
						// Speed is stored only on release.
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
						// Speed is sent during the drag as a 0..10 step: 45% sends 5 and 100%
						// sends 10.
						byte[] datas = new byte[]{0x08, 0x22, (byte) Math.round(progress / 100.0F * 10.0F)};
						TcpClient.send_data((byte) Constents.currentRoomId, MachineUtils.getMachineId(lampsInfo.getLamp_zigbee_nodeid()), datas);
					}
				});

				// 静态与动态模式选择
				runModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Custom resends the stored colour mode; standard advances the standard
						// mode one step, wrapping 10 to 0, and sends it.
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
						// Each choice stores and sends its mode number: jump 0, fade 1, mixfade 2,
						// strobe 3.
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
				// The second child opens the event page and saves the expanded row for the return.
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
			// Two children per lamp: the control panel and the event row.
			return 2;
		}

		@Override
		public Object getGroup(int arg0) {
			// Returns null; getGroupView and getChildView read mRfData directly.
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
}
