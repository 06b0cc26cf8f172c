/*
 * Lists the rooms of the current network type (read from preferences into Constents.current_type)
 * and lets the user switch a whole room on or off, open it, rename it, change its picture, delete
 * it, or add a new room from the list footer. Rooms, DAOs and the click target (mRoom_id,
 * mRoom_GroupId, mType) live in static fields, so the static handler can reach them. A row tap
 * stores the target and then posts message 1 (off) or 2 (on), which a pool thread turns into
 * Zigbee, RF or Z-Wave commands. Z-Wave lamps are queued in mZwaveLampData and advanced by the
 * zwaveAllOnOffOk and zwaveAllOnOfffail messages. The adapter reads mDatas, so initData must have
 * filled it before any row is drawn.
 */
package com.lorralix.easyhome.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lorralix.easyhome.CameraActivity;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.SceneInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.crop.CropImageActivity;
import com.lorralix.easyhome.db.BindNewDao;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.GroupDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SceneDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveEventsDao;
import com.lorralix.easyhome.db.ZwaveStatusDao;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.factory.ThreadPoolProxyFactory;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.utils.ProductUtils;
import com.lorralix.easyhome.utils.SendWeekDataUtils;
import com.lorralix.easyhome.utils.ToastUtils;
import com.lorralix.easyhome.utils.UriToBitmap;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;
import com.lorralix.easyhome.view.EditDialog;
import com.lorralix.easyhome.view.MyHomeListView;
import com.lorralix.easyhome.view.MySlidingRemoveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {
	private View view;
	private MyHomeListView home_lv;
	/**
	 * Holds the delete confirmation dialog currently shown, so both NoClick and the confirm
	 * listener can dismiss it; a new one replaces it on each delete tap.
	 */
	private TwoSelectDialog dialog;
	ImageView iv_view;
	private static GroupDao mGroupDao;
	/**
	 * Uri of the last cropped or camera picture; handler message 0 reads it, so it must be set
	 * before that message is handled.
	 */
	private static Uri mImageUri;
	/**
	 * Room whose edit menu was opened last; clickEdit sets it, and the picture results write their
	 * new url into it.
	 */
	static RoomInfo mCurrentRoomInfo;

	/**
	 * Rooms of the current type in adapter order; row positions index straight into this list, and
	 * reloads replace the whole list.
	 */
	private static ArrayList<RoomInfo> mDatas;

	static LampsDao lampsDao;
	static ZwaveDao zwaveDao;
	static ZwaveStatusDao zwaveStatusDao;

	 /**
	  * Handler message codes; 0 to 3 are used as bare numbers (picture update, off, on, add room),
	  * and 4 and 5 show or hide HomeActivity's progress display.
	  */
	 public static final int showProgeress = 4;
	 public static final int dismissProgeress = 5;

	/**
	 * Queue of Z-Wave lamps still to be switched in the current all on/off run; the head entry is
	 * the lamp whose command was sent last.
	 */
	static ArrayList<ZwaveInfo> mZwaveLampData=new ArrayList<ZwaveInfo>();
	public static final int zwaveAllOnOffOk=6;
	public static final int zwaveAllOnOfffail=7;
	/**
	 * Direction of the current Z-Wave run, true for on; the ok and fail messages use it to choose
	 * send_on or send_off.
	 */
	private static boolean isZwaveOn;

	/**
	 * Time of the last unconfirmed back press, compared against WAIT_TIME in back().
	 */
	private long TOUCH_TIME=0;
	private static final long WAIT_TIME=1500L;

	private static final int REQUESTCODE_ALBUM = 1;
	private static final int REQUESTCODE_CROPIMAGE = 2;
	private static final int REQUESTCODE_IMG = 4;

	/**
	 * Set in onCreate so the static handler and insertScenes can call getString.
	 */
	private static HomeFragment homeFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 写业务逻辑
		super.onCreate(savedInstanceState);
		System.out.println("homefragment oncreate");
		// Created here because handler message 2 uses lampsDao without creating it first.
		lampsDao=new LampsDao(context);
		homeFragment = this;
	}
	
	@Override
	public View initView() {
		// 写各个控件加载
		System.out.println("homefragment nitview");
		view = View.inflate(context, R.layout.fragment_home, null);
		return view;
	}

	private static RoomDao dao;
	private static HomeAdapter homeAdapter;
	@Override
	public void initData() {
		System.out.println("homefragment initdata");
		Constents.current_type = PreferenceUtils.getInt(context, "current_type");
		dao = new RoomDao(context);
		mGroupDao = new GroupDao(context);

		// Zigbee rooms also need their group id from GroupDao; other types are read as stored.
		if (Constents.current_type == Constents.zigbee_type) {

			initZigbeeRoomData();
		} else {
			mDatas = dao.queryRoombyType(Constents.current_type);

			if(Constents.current_type==Constents.rf_type){
				updateRfId();
			}
		}

		super.initData();
	}

	/**
	 * One-time RF migration guarded by the preference flag: each room's lamps get node ids
	 * numbered from 0 in query order, so a room with three lamps gets 0, 1 and 2. The flag is
	 * written after the loop, so the renumbering repeats on later starts until it has been
	 * written.
	 */
	private void updateRfId() {
		Boolean update = PreferenceUtils.getBoolean(context, "updateRfIdsV36", false);
		if (!update) {

			for (RoomInfo info : mDatas) {
				ArrayList<LampsInfo> lampsList = lampsDao.query(info.getRoom_id());
				for (int i = 0; i < lampsList.size(); i++) {

					LampsInfo lampsInfo = lampsList.get(i);
					lampsInfo.setLamp_zigbee_nodeid(i);
					lampsDao.update(lampsInfo, SqliteDBHelper.LAMP_ZIGBEE_NODEID,i);
				}
			}

			PreferenceUtils.putBoolean(context,"updateRfIdsV36",true);

		}

	}

	/**
	 * Reloads mDatas and copies each room's group id from GroupDao's room-to-group map; a room
	 * with no map entry keeps the group id it was loaded with.
	 */
	private static void initZigbeeRoomData(){

		mDatas=dao.queryRoombyType(Constents.current_type);
		Map<Integer,Integer> roomAndgroupId= mGroupDao.queryAll();
		List<Integer> groupIdList=mGroupDao.queryAllGroupiId();
		for (RoomInfo roomInfo:mDatas){
			// Map.get returns null for a room with no mapping; the null check stops an unboxing
			// failure in setGroupId.
			Integer groupId=roomAndgroupId.get(roomInfo.getRoom_id());
			if (groupId!=null){
				roomInfo.setGroupId(groupId);
			}
		}


	}
	@Override
	public void initEvent() {
		// 事件的添加
		super.initEvent();
		init();
	}

	

	@SuppressWarnings("deprecation")
	private void init() {
		view.findViewById(R.id.home_iv_lamps).setOnClickListener(
				new HomeClickListener());
		view.findViewById(R.id.home_iv_home).setOnClickListener(
				new HomeClickListener());
		view.findViewById(R.id.home_iv_memu).setOnClickListener(
				new HomeClickListener());

		// The footer is added before setAdapter, so the row after the last room is the add-room
		// item.
		home_lv = (MyHomeListView) view.findViewById(R.id.home_lv_homes);
		TextView foot_v =(TextView) View.inflate(context, R.layout.item_add, null);
		home_lv.addFooterView(foot_v);
		homeAdapter = new HomeAdapter();
		home_lv.setAdapter(homeAdapter);
		home_lv.setOnItemClickListener(new HomeOnItemClickListener());
	}

	class HomeOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			System.out.println("neng dian  ma ?"+position);
			// the footer item sits after the last room and adds a new room
			if(position==homeAdapter.getCount()){
				// Message 3 is handled by the static handler, which creates, stores and lists the
				// new room.
				handler.sendEmptyMessage(3);
			}
		}
	}

	/**
	 * Builds one row per entry of mDatas; clicks work from the row position and the captured
	 * RoomInfo, not from getItem or getItemId.
	 */
	class HomeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			// Recycled rows reuse the ViewHolder stored in the view's tag; only new rows inflate
			// the layout.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_lv, null);
				holder.tv_delete=(TextView) view.findViewById(R.id.delete);
				holder.tv_edit=(TextView) view.findViewById(R.id.edit);
				holder.tv_name = (TextView) view
						.findViewById(R.id.item_home_name);
				holder.iv_pic = (ImageView) view
						.findViewById(R.id.item_home_pic);
				holder.iv_pic.setTag(position);
				holder.rl = (RelativeLayout) view
						.findViewById(R.id.item_home_power);
				holder.msrv=(MySlidingRemoveView) view.findViewById(R.id.srv_test);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();

			}
			if(ProductUtils.getProduct()==0){
				 holder.iv_pic.setBackgroundResource(R.drawable.room_roompic_1);
			}else{
				 holder.iv_pic.setBackgroundResource(R.drawable.evn_room_image);
			}

			final RoomInfo info = mDatas.get(position);
			System.out.println("room id  = "+info.getRoom_id());
			holder.tv_name.setText(info.getRoomName());
			System.out.println("info.getPic_url()   "+info.getPic_url());
			holder.iv_pic.setTag(info.getPic_url());
			// A null or empty url shows the default room bitmap without starting a load.
			if (info.getPic_url() == null || info.getPic_url().equals("")) {
				holder.iv_pic.setImageBitmap(HomeActivity.defaultRoomBitmap);
			}else{
				HomeActivity.mPhotosUtils.display(holder.iv_pic, info.getPic_url(), HomeActivity.defaultRoomBitmap);

			}
			// Selected means off: an on room draws unselected, and the toggle below flips both the
			// view state and isOn together.
			holder.rl.setSelected(!info.isOn());
			final RelativeLayout v = holder.rl;
			final MySlidingRemoveView msrv=holder.msrv;
			// Page 0 toggles power and page 1 opens the room. The static target fields are set
			// first because the worker thread started by messages 1 and 2 reads them.
			msrv.setOnClickListener2(new MySlidingRemoveView.OnClickListener2() {
				@Override
				public void onClick(int pageNo) {

					mRoom_id = info.getRoom_id();
					System.out.println("click   on off  --->"+mRoom_id);
					mRoom_GroupId = info.getGroupId();
					// Group id 0 counts as unknown, so it is looked up in GroupDao by room id.
					if (mRoom_GroupId == 0) {
						mRoom_GroupId = mGroupDao.queryByRoomId(mRoom_id);
					}

					mType = info.getType();
					switch (pageNo) {
						case 0:
							// Example: an on room is unselected; a tap selects it, saves isOn
							// false and posts message 1, which sends the off command.
							if (!v.isSelected()) {
								v.setSelected(true);
								info.setOn(false);
								dao.updateRoom(info);

								handler.sendEmptyMessage(1);

							} else {
								v.setSelected(false);
								info.setOn(true);
								dao.updateRoom(info);
								handler.sendEmptyMessage(2);
							}
							break;

						case 1:

							RoomFragment roomFragment = new RoomFragment();
							Bundle bundle = new Bundle();

							// The "bundle" entry names the key under which the RoomInfo itself is
							// stored.
							String roomInfo = "roomInfo";

							bundle.putString("bundle", roomInfo);

							bundle.putSerializable(roomInfo, info);

							roomFragment.setArguments(bundle);

							NextOrPreUtil.setNext(HomeFragment.this,roomFragment,R.id.contents);

							break;
					}
				}
			});

			holder.tv_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					msrv.closeDeleteAnim();
					// Picture name is built from the room id, e.g. room 7 gives "room7".
					Constents.pic_name="room"+info.getRoom_id();
					clickEdit(info);
				}
			});
			holder.tv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					String title = getString(R.string.suredeleteroom);
					// Product 0 names the room in the title; other products use the generic
					// question.
					if(ProductUtils.getProduct()==0){
						title = getString(R.string.deleteroom) + " ";
						title = title + mDatas.get(position).getRoomName();
					}
					msrv.closeDeleteAnim();
					dialog = new TwoSelectDialog(title, new NoClick(), new View.OnClickListener() {


						@Override
						public void onClick(View v) {
							dialog.dismiss();
							final RoomInfo info=mDatas.get(position);

							int roomId=info.getRoom_id();
							String sroomid=""+roomId;
							dao.deleteRoom(sroomid);
							mGroupDao.delete(roomId);
							mDatas.remove(position);
							homeAdapter.notifyDataSetChanged();
							//----------------delete lamps;--------------
							if(lampsDao==null){
								lampsDao=new LampsDao(context);
							}
							lampsDao.deleteLampByRoomId(sroomid);
							//-----------delete events;
							EventDao eventDao=new EventDao(context);
							// Events are read before they are deleted, because the RF delete
							// commands below are built from them.
							ArrayList<EventInfo> delEventList=eventDao.querybyroomid(roomId);
							eventDao.deleteEventByRoomId(sroomid);

							// For RF rooms each type 1 event gets one delete command built from
							// room id and serial number, and all are sent together in one
							// send_data2 call, even when the list is empty.
							if (Constents.current_type == Constents.rf_type) {

								ArrayList<byte[]> commandsList=new ArrayList<>();
								for(EventInfo eventInfo:delEventList){
									if(eventInfo.getEvent_type()==1){

										byte[] command = SendWeekDataUtils.getDeleteData(roomId,eventInfo.getEvent_serial_number());
										commandsList.add(command);
									}

								}
								TcpClient.send_data2(commandsList);
							}

							SceneDao sceneDao=new SceneDao(context);
							sceneDao.deleteSceneByRoomId(sroomid);
							//delete bind;
							BindNewDao bindNewDao=new BindNewDao(context);
							bindNewDao.deleteBindByRoomId(sroomid);
							if(zwaveDao==null){
								zwaveDao=new ZwaveDao(context);
							}
							zwaveDao.deleteLampByRoomId(sroomid);

							ZwaveEventsDao zwaveEventsDao=new ZwaveEventsDao(context);
							zwaveEventsDao.deleteEventByRoomId(sroomid);
							int groupId = info.getGroupId();
							// Same group-id fallback as the toggle; zigbee_enum is reset to its
							// default before the command goes out.
							byte[] deleteData = ZigbeeData.getDeleteGroupIdByGroupId(groupId == 0 ? mGroupDao.queryByRoomId(info.getRoom_id()) : groupId);
							Constents.zigbee_enum=ZigbeeEnums.zigbee_default;
							TcpClient.send_data_zig(deleteData);
						}
					});
					dialog.show(getFragmentManager(), null);
				}
			});
			return view;
		}
	}
	class ViewHolder{
		RelativeLayout rl;
		ImageView iv_pic;
		TextView tv_name;
		MySlidingRemoveView msrv;
		TextView tv_delete;
		TextView tv_edit;
	}
	class HomeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.home_iv_home:
				System.out.println("home_iv_home");
				break;
			case R.id.home_iv_memu:
				SettingFragment set = new SettingFragment();
				NextOrPreUtil.setNext(HomeFragment.this,set,R.id.contents);
				break;
			case R.id.home_iv_lamps:// 所有灯
				// AllZigbeeFragment reads this static type, so it is set before the fragment is
				// shown.
				AllZigbeeFragment.currenttype = 0;
				NextOrPreUtil.setNext(HomeFragment.this,new AllZigbeeFragment(), R.id.contents);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Written by a row tap on the UI thread and read by the pool thread started for messages 1 and
	 * 2; a later tap overwrites them.
	 */
	private static int mRoom_id;
	private static int mRoom_GroupId;
	private static int mType;
	/**
	 * The no-argument Handler binds to the looper of the thread that initialises this class; all
	 * of the fragment's message codes go through it.
	 */
	public static Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Writes the new picture url into the edited room, refreshes the photo cache entry
				// and redraws the rows.
				String uriStr=mImageUri.toString();
				mCurrentRoomInfo.setPic_url(uriStr);
				HomeActivity.mPhotosUtils.update(uriStr);
				homeAdapter.notifyDataSetChanged();
				break;
			case 1:
				// Switch-off runs on a pool thread. Type 0 sends a Zigbee group-off and keeps the
				// progress display up for one second. Type 1 sends a fixed RF payload addressed to
				// the room id cast to a byte, so id 300 goes out as 44. Any other type switches
				// Z-Wave lamps one by one.
				ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(
						new Runnable() {
							@Override
							public void run() {
								if (mType == 0) {
									handler.sendEmptyMessage(showProgeress);
									System.out.println("mRoom_GroupId = "+mRoom_GroupId);
									byte[] data = ZigbeeData.getOffData(mRoom_GroupId,true);
									TcpClient.send_data_zig(data);
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									handler.sendEmptyMessage(dismissProgeress);
								} else if (mType == 1) {
									TcpClient.send_data((byte) mRoom_id, (byte) 0xff, new byte[]{0x02, 0x0a, (byte) 0x8f});
								}else{

									handler.sendEmptyMessage(showProgeress);
									isZwaveOn=false;
									System.out.println();
									Constents.zwave_enum= GetEnums.zwaveEnums.zwave_allonoff;
									if(zwaveDao==null){
										zwaveDao=new ZwaveDao(context);
									}
									// Clearing first drops lamps left over from an earlier run
									// that never finished.
									mZwaveLampData.clear();
									ArrayList<ZwaveInfo> infos=zwaveDao.query(mRoom_id);
									for (ZwaveInfo info:infos){
										// Only entries with hint 1 and device type 0 are queued.
										if(info.getHint()==1&&info.getDevicetype()==0){
											mZwaveLampData.add(info);
										}
									}


									if(zwaveStatusDao==null){
										zwaveStatusDao=new ZwaveStatusDao(context);
									}
									// Stored status is set to 0 for every queued lamp before any
									// command is acknowledged.
									for (ZwaveInfo info :mZwaveLampData){
										zwaveStatusDao.updateStatus(info.getLampId(),0);
									}
									// With no matching lamps the progress display closes at once;
									// otherwise it stays until the queue drains.
									if(mZwaveLampData.size()>0){
										TcpClient.send_data_zwave(ZwaveSendDataUtils.send_off(mZwaveLampData.get(0).getNodeId(),getFuncIdUtils.getFuncId()));
									}else{
										handler.sendEmptyMessage(dismissProgeress);
									}
								}
							}
						});
				break;
			case 2:
				// Switch-on mirrors message 1 with on commands and stored status 1;
				// SystemClock.sleep waits the second without throwing InterruptedException.
				ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(
						new Runnable() {
							@Override
							public void run() {
								ArrayList<LampsInfo> lampsInfosZigbeeAndZwave = new ArrayList<LampsInfo>();
								ArrayList<LampsInfo> lampsInfosZigbee = new ArrayList<LampsInfo>();
								ArrayList<LampsInfo> infos=lampsDao.query(mRoom_id);
								for (LampsInfo l:infos){
									if(l.getLamp_type()==0){
										lampsInfosZigbee.add(l);
									}else{
										lampsInfosZigbeeAndZwave.add(l);
									}
								}

								if (mType == 0) {
									handler.sendEmptyMessage(showProgeress);
									byte[] data = ZigbeeData.getOnData(mRoom_GroupId,true);
									TcpClient.send_data_zig(data);
									SystemClock.sleep(1000);
									handler.sendEmptyMessage(dismissProgeress);
								} else if (mType == 1) {
									TcpClient.send_data((byte) mRoom_id, (byte) 0xff, new byte[]{0x02, 0x0a, (byte) 0x90});
								}else{
									handler.sendEmptyMessage(showProgeress);
									isZwaveOn=true;
									System.out.println();
									Constents.zwave_enum= GetEnums.zwaveEnums.zwave_allonoff;
									if(zwaveDao==null){
										zwaveDao=new ZwaveDao(context);
									}
									mZwaveLampData.clear();
									ArrayList<ZwaveInfo> zwaveInfos=zwaveDao.query(mRoom_id);
									for (ZwaveInfo info:zwaveInfos){
										if(info.getHint()==1&&info.getDevicetype()==0){
											mZwaveLampData.add(info);
										}
									}

									if(zwaveStatusDao==null){
										zwaveStatusDao=new ZwaveStatusDao(context);
									}
									for (ZwaveInfo info :mZwaveLampData){
										zwaveStatusDao.updateStatus(info.getLampId(),1);
									}
									if(mZwaveLampData.size()>0){
										TcpClient.send_data_zwave(ZwaveSendDataUtils.send_on(mZwaveLampData.get(0).getNodeId(),getFuncIdUtils.getFuncId()));
									}else{
										handler.sendEmptyMessage(dismissProgeress);
									}
								}

							}
						});
				break;

			case 3:
				// RF homes are limited to 8 rooms; the ninth add shows a dialog instead.
				if(Constents.current_type==Constents.rf_type){
					if(mDatas.size()>=8){
						HomeActivity ctx=(HomeActivity)homeActivity;
						ToastUtils.toastOneSelectDialog(ctx,R.string.rf_enough);
						return;
					}
				}

				RoomInfo rm = new RoomInfo();
				rm.setRoomName(homeFragment.getString(R.string.defaultRoomName));
				rm.setOn(true);
				rm.setPic_url(null);
				rm.setType(Constents.current_type);
				if(Constents.current_type == Constents.zigbee_type){
					List<RoomInfo> zigbeeRooms=dao.queryRoombyType(Constents.current_type);
					// Keeps the Zigbee room count below the 65534 group ids that getGroupId can
					// draw from.
					if(zigbeeRooms.size()>=65534){

						return;
					}
					List<Integer> groupIdList=mGroupDao.queryAllGroupiId();
					int randomGroupId=getGroupId(groupIdList);
					System.out.println(""+randomGroupId );
					rm.setGroupId(randomGroupId);
					// The row id returned by insertRoom is the new room id used for the group
					// mapping.
					long roomid=dao.insertRoom(rm);
					mGroupDao.insert((int)roomid,randomGroupId);
					initZigbeeRoomData();
				}else{
					long roomid=dao.insertRoom(rm);
					System.out.println("roomid ="+roomid);
					mDatas = dao.queryRoombyType(Constents.current_type);
				}


				homeAdapter.notifyDataSetChanged();
				// insertScenes takes the last entry of the reloaded list as the new room.
				insertScenes();
				break;


			case showProgeress:
				HomeActivity.show();
				break;
			case dismissProgeress:
				HomeActivity.dismiss();
				break;


			// Z-Wave lamps are switched one at a time; each acknowledgement sends the next command
			case zwaveAllOnOffOk:
				System.out.println("******************************************************");
				// On an acknowledgement the head lamp is done and is removed. Example: with lamps
				// A, B and C queued, A was sent first; ok sends B, ok sends C, and the next ok
				// empties the queue and closes the progress display.
				if(isZwaveOn){
					if(mZwaveLampData.size()>0){
						mZwaveLampData.remove(0);
					}
					if(mZwaveLampData.size()>0){
						TcpClient.send_data_zwave(ZwaveSendDataUtils.send_on(mZwaveLampData.get(0).getNodeId(),getFuncIdUtils.getFuncId()));
					}else{
						handler.sendEmptyMessage(dismissProgeress);
					}
				}else{
					if(mZwaveLampData.size()>0){
						mZwaveLampData.remove(0);
					}
					if(mZwaveLampData.size()>0){
						TcpClient.send_data_zwave(ZwaveSendDataUtils.send_off(mZwaveLampData.get(0).getNodeId(),getFuncIdUtils.getFuncId()));
					}else{
						handler.sendEmptyMessage(dismissProgeress);
					}
				}

				break;
			case zwaveAllOnOfffail:
				System.out.println("******************************************************");

				// On failure the queue is left as it is and the same head lamp gets the command
				// again.
				if(isZwaveOn){
					if(mZwaveLampData.size()>0){
						TcpClient.send_data_zwave(ZwaveSendDataUtils.send_on(mZwaveLampData.get(0).getNodeId(),getFuncIdUtils.getFuncId()));
					}
				}else{
					if(mZwaveLampData.size()>0){
						TcpClient.send_data_zwave(ZwaveSendDataUtils.send_off(mZwaveLampData.get(0).getNodeId(),getFuncIdUtils.getFuncId()));
					}
				}

				break;

			}
		};
	};
	private static SceneDao mSceneDao ;
	/**
	 * Gives the newest room 32 default scenes: 12 of type 0, 8 of type 1 and 12 of type 2,
	 * numbered from 1 within each type. mDatas must not be empty.
	 */
	private static void insertScenes() {
		System.out.println("mDatassize  === "+mDatas.size());
		RoomInfo rm = mDatas.get(mDatas.size() -1);
		int room_id = rm.getRoom_id(); 
		System.out.println("room_id  add=== "+room_id);
		mSceneDao = new SceneDao(context);
		for (int i = 0; i < 12; i++) {
			SceneInfo s = new SceneInfo();
			s.setRoom_id(room_id);
			s.setScene_name(homeFragment.getString(R.string.zigbee) + " " + homeFragment.getString(R.string.scene) + (i + 1));
			s.setScene_type(0);
			s.setScene_picurl(null);
			mSceneDao.insertScene(s);
		}
		for (int i = 0; i < 8; i++) {
			SceneInfo s = new SceneInfo();
			s.setRoom_id(room_id);
			s.setScene_name(homeFragment.getString(R.string.wifi) + " " + homeFragment.getString(R.string.scene) + (i + 1));
			s.setScene_type(1);
			s.setScene_picurl(null);
			mSceneDao.insertScene(s);
		}

		for (int i = 0; i < 12; i++) {
			SceneInfo s = new SceneInfo();
			s.setRoom_id(room_id);
			s.setScene_name(homeFragment.getString(R.string.zwave) + " " + homeFragment.getString(R.string.scene) + (i + 1));
			s.setScene_type(2);
			s.setScene_picurl(null);
			mSceneDao.insertScene(s);
		}
	}

	private List<Integer> getUsedGroupId(List<RoomInfo> mDatas) {

		ArrayList<Integer> usedList = new ArrayList<>();
		for (RoomInfo info : mDatas) {
			usedList.add(info.getGroupId());
		}
		return usedList;
	}

	private static int getRandomGroupId(){

		// Math.random is in [0,1), so the rounded value is 0 to 65534; 0 becomes 1, giving 1 to
		// 65534. Example: 0.5 gives 32767.
		int id = (int) Math.round(Math.random()*65534);
		if (id >= 65534) {
			id = 65534;
		}
		if (id <= 0) {
			id = 1;
		}
		return id;
	}
	/**
	 * Draws again until the id is not in the used list; the loop only ends once an unused id comes
	 * up.
	 */
	private static int getGroupId(List<Integer> list){
		int ranId=getRandomGroupId();
		while(list.contains(ranId)){
			ranId=getRandomGroupId();

		}
		return ranId;


	}


	/**
	 * Menu choice 1 opens renaming, 2 the camera, 3 the picture picker, and 4 does nothing; the
	 * menu closes after any choice.
	 */
	private void clickEdit(final RoomInfo roomInfo) {
		mCurrentRoomInfo = roomInfo;
		final EditDialog editDialog = new EditDialog(context);
		editDialog.setOnEditClickListener(new EditDialog.OnEditClickListener() {
			@Override
			public void onClick(int position) {
				switch (position) {
				case 4:
					System.out.println("");

					break;
				case 3:
					System.out.println("");
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setType("image/*");
					startActivityForResult(intent, REQUESTCODE_ALBUM);
					break;
				case 2:
					System.out.println("");
					// With camera permission already granted the camera opens directly; otherwise
					// it opens only when every requested permission is granted, and denial does
					// nothing.
					if (XXPermissions.isHasPermission(context, Manifest.permission.CAMERA)){
						gotoCamera();
					} else {
						XXPermissions.with(getActivity())
								.permission(Manifest.permission.CAMERA)
								.request(new OnPermission() {
									@Override
									public void hasPermission(List<String> granted, boolean all) {
										if (all) {
											gotoCamera();
										}
									}

									@Override
									public void noPermission(List<String> denied, boolean never) {

									}
								});
					}
					break;

				case 1:
					System.out.println("");
					NameFragment editNameActivity = new NameFragment();
					Bundle bundle = new Bundle();
					String position2 = "namefragment";
					// NameFragment gets mode 0 under "namefragment" and the room under key "0".
					bundle.putInt(position2, 0);
					bundle.putSerializable("0", roomInfo);
					editNameActivity.setArguments(bundle);
					NextOrPreUtil.setNext(HomeFragment.this,editNameActivity,R.id.contents);

					break;
				}
				editDialog.dismiss();
			}
		});
		editDialog.show();

	}

	private void gotoCamera() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CameraActivity.class);
		startActivityForResult(intent, REQUESTCODE_IMG);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUESTCODE_ALBUM:
			HomeActivity.isScan=false;
			// A picked picture is passed straight on to CropImageActivity, whose result comes back
			// as REQUESTCODE_CROPIMAGE.
			if (data != null) {
				
				Intent corpIntent=new Intent(context, CropImageActivity.class);
				Uri imageUri=data.getData();
				corpIntent.setData(imageUri);

				UriToBitmap.decodeUriAsBitmap(data.getData(),context);
				
				startActivityForResult(corpIntent,REQUESTCODE_CROPIMAGE);
				
			}
			break;
		case REQUESTCODE_CROPIMAGE:
			HomeActivity.isScan=false;
			if (data != null) {
				// Message 0 is only queued here; with the handler on the main looper it runs after
				// this method returns, when mImageUri and the room url are already set.
				handler.sendEmptyMessage(0);
				mImageUri=data.getData();
					String uriStr=mImageUri.toString();
					mCurrentRoomInfo.setPic_url(uriStr);
					dao.updateRoom(mCurrentRoomInfo);					
				}
			break;
		case REQUESTCODE_IMG:
			System.out.println("REQUESTCODE_IMG");
			if (data != null) {
				handler.sendEmptyMessage(0);
				mImageUri=data.getData();
					String uriStr=mImageUri.toString();
					mCurrentRoomInfo.setPic_url(uriStr);
					dao.updateRoom(mCurrentRoomInfo);
				}
			break;
		}
	}

	@Override
	public void onPause() {
		System.out.println("   onpause   ");
		super.onPause();

	}

	@Override
	public void onStop() {
		System.out.println("   onStop   ");

		super.onStop();
	}


	@Override
	public void onDestroy() {
		System.out.println("   onDestroy   ");
		super.onDestroy();

	}

	/**
	 * Dismisses the delete confirmation without deleting anything.
	 */
	class NoClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}

	/**
	 * Two back presses within WAIT_TIME finish the activity. Example: a press at time t stores t
	 * and shows a toast; a second press at t+1000 ms is under 1500 and finishes, while one at
	 * t+2000 ms shows the toast again and starts a new window.
	 */
	@Override
	public void back() {
		System.out.println("  home  back  !!!");
		if(System.currentTimeMillis()-TOUCH_TIME<WAIT_TIME){

			((HomeActivity)getActivity()).finish();

		}else{
			TOUCH_TIME=System.currentTimeMillis();
			Toast.makeText(context, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
		}
	}
}
