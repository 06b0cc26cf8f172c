package com.lorralix.easyhome.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZigbeeReceiveInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveEventsDao;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils2;
import com.lorralix.easyhome.utils.HandleZwaveDataUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.view.ColorPickerView;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;
import com.lorralix.easyhome.view.RfDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class RoomFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener{

	static ZwaveDao zwaveDao;
	private EventDao mEventDao;
	private static Uri mImageUri;
	private static ImageView iv_info;
	private  TextView tv_roomname;
	private  ImageView iv_back;
	private  ImageView iv_room;
	private  RelativeLayout rl_change;
	private  TextView tv_rf;
	private  TextView footvView;
	private static  ImageView iv_rf;
	private  TextView iv_refresh;
	private LinearLayout ll_zigbeeGroup;
	private LinearLayout ll_zigbeeColorGroup;
	private LinearLayout ll_zigbeeCctGroup;
	private LinearLayout ll_zigbeeSpeedGroup;
	
	private TextView tv_groupR;
	private TextView tv_groupG;
	private TextView tv_groupB;
	private TextView tv_groupBr;
	private TextView tv_groupSpeed;
	private SeekBar sb_groupR;
	private SeekBar sb_groupG;
	private SeekBar sb_groupB;
	private SeekBar sb_groupBr;
	private SeekBar sb_groupSpeed;
	private ColorPickerView groupColorPick;
	private ColorPickerView groupCctPick;
	private ImageView iv_groupColorBg;
	private ImageView iv_groupCctBg;
	private ImageView iv_groupSbColorCctBg;
	private ImageView iv_groupRun;
	private  static MySwipeRefreshLayout mSwipeLayout;
	
	private static ExRfAdapter exRfAdapter;
	private  static ExZigbeeAdapter exZigbeeAdapter;
	private  static int currentType;
	private  static ExpandableListView exlv;
	public final static int MSG_ONOFF_OK = 257;
	public final static int MSG_ONOFF_FAIL = 258;
	private static ZwaveAdapter mZwaveAdapter;
	private View mView;

	// flag for if adapter is zigbee
	static boolean isZigbeeType;
	public static Handler mRoomHandler;
	private static ArrayList<ZwaveInfo> mZwaveReceiveData;
	private static ArrayList<LampsInfo> mZigbeeReceiveData;
	public static ArrayList<LampsInfo> mZigbeeLampData = new ArrayList<LampsInfo>();
	private static ArrayList<LampsInfo> mZigbeeControlData = new ArrayList<LampsInfo>();
	public static ArrayList<ZwaveInfo> mZwaveLampData = new ArrayList<ZwaveInfo>();
	private static ArrayList<ZwaveInfo> mZwaveControlData = new ArrayList<ZwaveInfo>();
	static boolean iscontained = false;

	static LampsInfo mCurrentLampInfo;
	public static ZwaveInfo mCurrentZwaveInfo;
	static int mCurrentOpenedGroup = -1;
	static int mZCurrentOpenedGroup = -1;
	static int reset_result = -1;
	static int zwave_groupposition = -1;
	static int zwave_lampId = -1;
	public static boolean refreshable = false;
	public static boolean show = true;

	RoomInfo info;
	private TwoSelectDialog dialog;
	RoomDao roomDao;
	static LampsDao lampDao;
	ArrayList<LampsInfo> mRfData;
	ArrayList<LampsInfo> mZigbeeData;
	private ArrayList<ZwaveInfo> mZwaveData;
	static boolean isOpen;
	ToggleButton tb1;
	ToggleButton tb2;
	List<LampsInfo> zigbeeDatas;
	List<ZwaveInfo> zwaveDatas;
	private int zwave_runmode = 1;
	ImageView iv_onoff = null;
	byte[] currentZWaveDate = null;
	boolean refresh = true;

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

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_room, null);
		return mView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);

		mRoomHandler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				HashMap<Integer, ZwaveInfo> map = null;
				switch (msg.what) {
				case MSG_ONOFF_OK:
					HomeActivity.dismiss();
					currentZWaveDate = null;
					break;
				case MSG_ONOFF_FAIL:
					if(currentZWaveDate!=null){
						TcpClient.send_data_zwave(currentZWaveDate);
					}
					break;

				// reset
				case 7:
					if (currentType == Constents.zwave_type) {

						if (mZwaveAdapter == null) {
							break;
						}
						Bundle data = msg.getData();
						reset_result = data.getInt("reset");
						
						HomeActivity.connectSocketHandler
								.sendEmptyMessage(1537);
						if (reset_result == 0) {

							if (zwave_groupposition == -1) {
								return;
							}
							int deleteLamp = zwaveDao.deleteLamp(zwave_lampId
									+ "");
							if (deleteLamp != -1) {
								ZwaveEventsDao zwaveEventsDao = new ZwaveEventsDao(
										context);
								zwaveEventsDao
										.deleteEventByLampId(zwave_lampId + "");
								if (zwave_groupposition > 0
										&& zwave_groupposition < mZwaveLampData
												.size() + 1) {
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
						zwave_groupposition = -1;

					}
					break;
					
				case 5:
					mSwipeLayout.setRefreshing(false);
					break;

				case 6:
					if (currentType != Constents.zwave_type) {
						break;
					}
					if (mZwaveAdapter == null) {
						return;
					}
					
						Bundle data2 = msg.getData();
						byte[] allscan = data2.getByteArray("allscan");

						try {
							map = HandleZwaveDataUtils.handleEveryScan(allscan);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if(refreshable==false){
							return;
						}else{
							mZwaveReceiveData.clear();
							refreshable = false;
							ArrayList<ZwaveInfo> list = new ArrayList<ZwaveInfo>();
							if (map == null) {
								return;
							} else {
								list.addAll(map.values());
								for (int i = 0; i < list.size(); i++) {
									ZwaveInfo zwaveInfo = list.get(i);
									int nodeId = zwaveInfo.getNodeId();
									ZwaveInfo mZwaveInfos = zwaveDao
											.queryById(nodeId);
									if (mZwaveInfos != null) {
										zwaveDao.update(zwaveInfo, mZwaveInfos.getLampId());							
										ZwaveInfo zwaveInfo2 = zwaveDao.queryById( nodeId);
										zwaveInfo2.getDevicetype();
										System.out.println("----->\u951f\u65a4\u62f7 \u951f\u65a4\u62f7");
									
										for(ZwaveInfo zwaveinfo : mZwaveReceiveData ){
											if(zwaveinfo.getNodeId() == zwaveInfo2.getNodeId()){
												iscontained = true;
												break;
											}
										}
										System.out.println(iscontained);
										if(!iscontained){	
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
									mZwaveAdapter.notifyDataSetChanged();
									mZwaveAdapter.notifyDataSetChanged();
									iscontained = false;
								}
							}																	
					}
					break;
				case 3:
					if (!isZigbeeType) {
						break;
					}
					if (exZigbeeAdapter == null) {
						return;
					}
					Bundle data3 = msg.getData();
					
					ArrayList lamp =  (ArrayList)data3.getSerializable("allzigbee"); 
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
						String str611 = data1.getString("0611");
						// source id is the 3 bytes starting at hex offset 4
						int i = (HandleZigbeeDataUtils.getInteger(str611.substring(4, 6)) << 16)
								| (HandleZigbeeDataUtils.getInteger(str611.substring(6, 8)) << 8)
								| (HandleZigbeeDataUtils.getInteger(str611.substring(8, 10)));
						
						for(LampsInfo li : mZigbeeReceiveData){
							
							if(li.getLamp_zigbee_sourceid() == i){
								
								li.setOnline(true);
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
					int srouceid = ((ZigbeeReceiveInfo) msg.getData().getSerializable("zigbee_scan")).getSrouceid();
					if (srouceid == 0) {
						return;
					}
					LampsInfo lampsInfo = lampDao.queryById(srouceid);
					if (lampsInfo != null) {
						for(LampsInfo li : mZigbeeReceiveData){
							if(li.getLamp_zigbee_sourceid() == lampsInfo.getLamp_zigbee_sourceid()){
								iscontained = true;
								break;
							}
						}
						System.out.println(iscontained);
						if(!iscontained){
							mZigbeeLampData = new ArrayList<LampsInfo>();
							mZigbeeControlData = new ArrayList<LampsInfo>();
							mZigbeeReceiveData.add(lampsInfo);
							for(LampsInfo li : mZigbeeReceiveData){
								if(li.getLamp_rf_type() < 10){
									mZigbeeLampData.add(li);
								} else {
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
					String current = mImageUri.toString();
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
		mCurrentOpenedGroup = Constents.currentOpenedIndex;
		roomDao = new RoomDao(context);
		lampDao = new LampsDao(context);
		zwaveDao = new ZwaveDao(context);
		mEventDao = new EventDao(context);
		Bundle extras = getArguments();
		if (extras != null) {
			String key = extras.getString("bundle");
			if(key.equals("roomInfo")){
				info = (RoomInfo) extras.getSerializable(key);
				Constents.currentRoomId = info.getRoom_id();
				Constents.currentRoomGroupId = info.getGroupId();
				
			}
		}
		System.out.println("Roomfragmnet on create "+Constents.currentRoomId);
		if (info == null) {

			info = roomDao.queryById();
		}
		mZwaveReceiveData = new ArrayList<ZwaveInfo>();
		mZigbeeReceiveData = new ArrayList<LampsInfo>();
		mZigbeeLampData = new ArrayList<LampsInfo>();
		mZigbeeControlData = new ArrayList<LampsInfo>();
		mZwaveControlData = new ArrayList<ZwaveInfo>();
		mZwaveLampData = new ArrayList<ZwaveInfo>();
	}

	private void datainit() {
		
		if(!refresh){
			refresh = true;
			return;
		}
		initdatas();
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
			currentType = Constents.zwave_type;
			HomeActivity.show();
			send_zwave();
			delay();
		}
		super.initData();
		qurydb();
	}

	
	private void showRfDialog() {
		if(!show){
			show = true;
		return; 
		}
		if(PreferenceUtils.getBoolean(context, "isfirst_53")){
			return;
		}
		 
		boolean show = PreferenceUtils.getBoolean(context, "show_rf_dialog_53",true);
		if (show){
			showDialog();
		}	
	}
    
	RfDialog rfDialog;
	private void showDialog() {

		rfDialog = new RfDialog(context);
		rfDialog.show();
		rfDialog.setOnEditClickListener(new RfDialog.OnRfDialogClickListener(){
			@Override
			public void onClickOk() {
			}
			@Override
			public void onClickCancel() {
				PreferenceUtils.putBoolean(context, "show_rf_dialog_53", false);
			}
			@Override
			public void onClickTip() {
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
		Constents.currentRfSize = mRfData.size();
		mZwaveData = zwaveDao.query(Constents.currentRoomId);
	}

	@Override
	public void initEvent() {

		datainit();
		super.initEvent();
		init();
		initEvents();

	}


	@Override
	public void onResume() {

		super.onResume();
		mZCurrentOpenedGroup = -1;
		Constents.isSendSurrentTime = true;
		
	}

	private void initEvents() {

		iv_back.setOnClickListener(new RoomOnClickListener());
		tv_roomname.setOnClickListener(new RoomOnClickListener());
		iv_info.setOnClickListener(new RoomOnClickListener());
		tv_rf.setOnClickListener(new RoomOnClickListener());
		iv_refresh.setOnClickListener(new RoomOnClickListener());

	}

	private void init() {
		mSwipeLayout = (MySwipeRefreshLayout) mView.findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSwipeLayout.setDrawingCacheBackgroundColor(0xff0000ff);
		mSwipeLayout.setVisibility(View.VISIBLE);
		iv_back = (ImageView) mView.findViewById(R.id.room_iv_back);
		tv_roomname = (TextView) mView.findViewById(R.id.room_tv_roomname);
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
		footvView = (TextView) View.inflate(context, R.layout.item_add, null);
		setFootView();
		setAdapter();
		footvView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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
}
