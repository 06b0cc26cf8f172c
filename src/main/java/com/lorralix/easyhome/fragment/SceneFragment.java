/*
 * Shows the current room's scenes as a list and lets the user recall or save a scene, rename it,
 * or set its picture from the camera or the gallery. onCreate finds the room and its type,
 * initData loads the scenes and splits them by scene type into zigbee, RF and Z-Wave lists, and
 * setAdapter shows one of these lists according to the room type. A row click stores the row index
 * in the static currentPosition and posts a code to the static mHandler, which sends the matching
 * command over TcpClient on a pool thread. Z-Wave commands go to one node at a time; each reply,
 * arriving as message 7, decides the next send.
 */
package com.lorralix.easyhome.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lorralix.easyhome.CameraActivity;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.SceneInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.crop.CropImageActivity;
import com.lorralix.easyhome.db.GroupDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SceneDao;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.factory.ThreadPoolProxyFactory;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.SceneDataUtils;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;
import com.lorralix.easyhome.view.EditDialog;
import com.lorralix.easyhome.view.MySlidingRemoveView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SceneFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * All scenes of the room as returned by SceneDao; initData splits them into the three typed
	 * lists below.
	 */
	private  ArrayList<SceneInfo> mData= new ArrayList<SceneInfo>();
	private  ArrayList<SceneInfo> mRfData= new ArrayList<SceneInfo>();
	private View mView;
	private ListView mLv;
	/**
	 * Static so the static mHandler can refresh the list that is on screen.
	 */
	private static SeceneAdapter mAdapter;
	private static SeceneZigbeeAdapter mZingbeeAdapter;
	/**
	 * Room type: 0 shows zigbee scenes, 1 shows RF scenes and any other value shows Z-Wave scenes,
	 * as chosen in setAdapter.
	 */
	private static  int mType;
	private  ArrayList<SceneInfo> mZigbeeData;
	private  ArrayList<SceneInfo> mZwaveData;
	private RoomInfo mRoomInfo;
	/**
	 * Scene whose picture is being changed; set by an Edit click and read in onActivityResult and
	 * by message 0.
	 */
	private static SceneInfo mCurrentSceneInfo;
	private static Uri mImageUri;
	private SceneDao mDao;
	private LampsDao mLampsDao;
	private ZwaveDao mZwaveDao;
	private ZwaveAdapter mZwaveAdapter;
	/**
	 * Handler codes 9 and 8 hide and show HomeActivity's progress indicator.
	 */
	private static final int dismissProgeress = 9;
	private static final int showProgeress = 8;
	/**
	 * Index of the last clicked row, read later by background runnables; -1 until a row is
	 * clicked.
	 */
	static int currentPosition=-1;
	/**
	 * Z-Wave nodes still to receive the current command; the head is the node most recently sent
	 * to.
	 */
	private static ArrayList<ZwaveInfo> mzsenddata ;
	/**
	 * True for a save and false for a recall; tells message 7 whether to build save_scene or
	 * use_scene frames for the next node.
	 */
	private static boolean saveZwaveScene=false;
	private static ArrayList<LampsInfo> mZigbeeLamp;
	private static ArrayList<ZwaveInfo> mZwaveLamp;
	/**
	 * Zigbee group of the current room, used as the address of recall and store frames.
	 */
	static int mRoom_GroupId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mRoomInfo = (RoomInfo) bundle.getSerializable("scene");	
		}
		// Falls back to the room from RoomDao when no "scene" argument was passed.
		if(mRoomInfo==null){
			mRoomInfo =  new RoomDao(context).queryById();
		}

		// mType must be set here, before initEvent calls setAdapter.
		mType = mRoomInfo.getType();
		System.out.println("scene  mtype "+mType);
		System.out.println("scene  "+"Constents.currentRoomId "+Constents.currentRoomId);
	}

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_scene, null);
		return mView;
	}

	@Override
	public void initData() {
		System.out.println("init dara a a dsa scene");
		super.initData();		
		mLampsDao = new LampsDao(context);
		mZwaveDao = new ZwaveDao(context);
		mDao = new SceneDao(context);
		mData= new ArrayList<SceneInfo>();
		mData = mDao.queryById();
		System.out.println("init dara a a dsa scene size(  "+mData.size());
		mRfData = new ArrayList<SceneInfo>();
		mZigbeeData = new ArrayList<SceneInfo>();
		mZwaveData = new ArrayList<SceneInfo>();
		// Each scene goes to exactly one list: scene type 0 to zigbee, 1 to RF, and any other
		// value to Z-Wave.
		for(SceneInfo info : mData){
			if(info.getScene_type() == 0){
				mZigbeeData.add(info);
				//zigbee
				ArrayList<LampsInfo> lamps = mLampsDao.query();
				// The zigbee lamp list and the group id are rebuilt for every zigbee scene, so
				// they hold the result of the last pass.
				mZigbeeLamp = new ArrayList<LampsInfo>();
				for(LampsInfo l: lamps){
					if(l.lamp_type==0)
					mZigbeeLamp.add(l);
				}
				mRoom_GroupId=new GroupDao(context).queryByRoomId(Constents.currentRoomId);
			}else if(info.getScene_type() == 1){
				mRfData.add(info);
			}else{
				mZwaveData.add(info);
				new ZwaveDao(context);
				// Takes RoomFragment's static list by reference; messages 5 and 6 clone it before
				// removing nodes.
				ArrayList<ZwaveInfo> lamps = RoomFragment.mZwaveLampData;
				mZwaveLamp = lamps;
				
			}
	
		}
	}

	@Override
	public void initEvent() {
		super.initEvent();
		init();
		initEvents();
	}
		
	private void init() {
		mView.findViewById(R.id.secene_iv_back).setOnClickListener(this);
		mView.findViewById(R.id.secene_iv_info).setOnClickListener(this);
		
		
		mLv = (ListView) mView.findViewById(R.id.secene_lv);
	}
	
	private void initEvents() {
		setAdapter();
	}
	private void setAdapter() {
		// The room type, not the scene type, picks the list: a room of type 1 shows only its RF
		// scenes, even if zigbee scenes were also loaded.
		if(mType==0){
			mZingbeeAdapter = new SeceneZigbeeAdapter();
			mLv.setAdapter(mZingbeeAdapter);
		}else if(mType==1){
			mAdapter = new SeceneAdapter();
			mLv.setAdapter(mAdapter);
			
		
		}else{
			System.out.println(" scene here ");
			mZwaveAdapter = new ZwaveAdapter();
			mLv.setAdapter(mZwaveAdapter);
			
		}
	}
	
	/**
	 * Lists RF scenes; rows are addressed only by position, since getItem and getItemId return
	 * null and 0.
	 */
	class SeceneAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return mRfData.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when one is given; all three adapters inflate the same row
			// layout.
			View view = convertView;
			if (view == null) {
				view = View.inflate(context, R.layout.item_scene_edit , null);
			}
			final SceneInfo info = mRfData.get(position);
			System.out.println("sceneInfo.getRoom_id() "+ info.getRoom_id());
			System.out.println("sceneInfo.getScene_id() "+ info.getScene_id());
			final MySlidingRemoveView srv = (MySlidingRemoveView) view.findViewById(R.id.srv_test);
			ImageView iv = (ImageView) view.findViewById(R.id.scene_iv_pic);
			String scene_picurl = info.getScene_picurl();
			// A null or empty picture url shows the default bitmap.
			if(TextUtils.isEmpty(scene_picurl)){
				iv.setImageBitmap(HomeActivity.defaultRoomBitmap);
			}else{
				HomeActivity.mPhotosUtils.display(
						iv, scene_picurl, HomeActivity.defaultRoomBitmap);
			}
			
			TextView tv = (TextView) view.findViewById(R.id.scene_tv_name);
			tv.setText(info.getScene_name());
			TextView save = (TextView) view.findViewById(R.id.scene_save);
			TextView edit = (TextView) view.findViewById(R.id.scene_edit);
			// Sliding-row click recalls the scene through message 1; the captured position, not
			// the listener's argument, is used.
			srv.setOnClickListener2(new MySlidingRemoveView.OnClickListener2() {
				@Override
				public void onClick(int position1) {
					currentPosition = position;
					mHandler.sendEmptyMessage(1);
				}
			});
			// Save posts message 2 after closing the slide animation.
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPosition = position;
					srv.closeDeleteAnim();
					mHandler.sendEmptyMessage(2);
				}
			});
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					srv.closeDeleteAnim();
					mCurrentSceneInfo=info;
					// Picture name is the prefix plus the scene id, so scene id 3 gives rf_scene3.
					Constents.pic_name="rf_scene"+mCurrentSceneInfo.getScene_id();
					clickZigbeeEdit(info);
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Same row handling as the RF adapter, over the zigbee scenes and with handler codes 3 and 4.
	 */
	class SeceneZigbeeAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return mZigbeeData.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = View.inflate(context, R.layout.item_scene_edit , null);
			}
			final SceneInfo info = mZigbeeData.get(position);
			final MySlidingRemoveView srv = (MySlidingRemoveView) view.findViewById(R.id.srv_test);
			ImageView iv = (ImageView) view.findViewById(R.id.scene_iv_pic);
			String scene_picurl = info.getScene_picurl();
			if(TextUtils.isEmpty(scene_picurl)){
				iv.setImageBitmap(HomeActivity.defaultRoomBitmap);
			}else{
				HomeActivity.mPhotosUtils.display(
						iv, scene_picurl, HomeActivity.defaultRoomBitmap);
			}
			TextView tv = (TextView) view.findViewById(R.id.scene_tv_name);
			tv.setText(info.getScene_name());
			TextView save = (TextView) view.findViewById(R.id.scene_save);
			TextView edit = (TextView) view.findViewById(R.id.scene_edit);
			srv.setOnClickListener2(new MySlidingRemoveView.OnClickListener2() {
				@Override
				public void onClick(int position1) {
					currentPosition = position;
					mHandler.sendEmptyMessage(3);
				}
			});
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					srv.closeDeleteAnim();
					currentPosition = position;
					mHandler.sendEmptyMessage(4);
				}
			});
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					srv.closeDeleteAnim();
					mCurrentSceneInfo=info;
					// Picture name uses the zigbee_scene prefix, e.g. zigbee_scene3.
					Constents.pic_name="zigbee_scene"+mCurrentSceneInfo.getScene_id();
					clickZigbeeEdit(info);
				}
			});
			return view;
		}

	}
	
	
	/**
	 * Same row handling again, over the Z-Wave scenes and with handler codes 5 and 6.
	 */
	class ZwaveAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return mZwaveData.size(); 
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = View.inflate(context, R.layout.item_scene_edit , null);
			}
			final SceneInfo info = mZwaveData.get(position);
			final MySlidingRemoveView srv = (MySlidingRemoveView) view.findViewById(R.id.srv_test);
			ImageView iv = (ImageView) view.findViewById(R.id.scene_iv_pic);
			String scene_picurl = info.getScene_picurl();
			if(TextUtils.isEmpty(scene_picurl)){
				iv.setImageBitmap(HomeActivity.defaultRoomBitmap);
			}else{
				HomeActivity.mPhotosUtils.display(
						iv, scene_picurl, HomeActivity.defaultRoomBitmap);
			}
			
			TextView tv = (TextView) view.findViewById(R.id.scene_tv_name);
			tv.setText(info.getScene_name());
			TextView save = (TextView) view.findViewById(R.id.scene_save);
			TextView edit = (TextView) view.findViewById(R.id.scene_edit);
			
			// Recall goes through message 5, which starts the node-by-node send.
			srv.setOnClickListener2(new MySlidingRemoveView.OnClickListener2() {
				@Override
				public void onClick(int position1) {
					System.out.println("555555");
					currentPosition = position;
					mHandler.sendEmptyMessage(5);
				}
			});
			// Save goes through message 6.
			save.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					srv.closeDeleteAnim();
					System.out.println("66666666");
					currentPosition = position;
					mHandler.sendEmptyMessage(6);
				}
			});
			edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					srv.closeDeleteAnim();
					mCurrentSceneInfo=info;
					// Picture name uses the zwave_scene prefix.
					Constents.pic_name="zwave_scene"+mCurrentSceneInfo.getScene_id();
					clickZigbeeEdit(info);
				}
			});
			return view;
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.secene_iv_back:
			back();
			break;
		default:
			break;
		}
	}
	/**
	 * Shared Edit dialog for all three adapters: choice 1 opens NameFragment in mode 2 with the
	 * scene under key "2", 2 opens the camera, 3 opens the gallery and 4 only closes; the dialog
	 * is dismissed after any choice.
	 */
	private void clickZigbeeEdit(final SceneInfo sceneInfo) {
		EditDialog dialog = new EditDialog(context);
		dialog.setOnEditClickListener(new EditDialog.OnEditClickListener() {
			@Override
			public void onClick(int type) {
				switch (type) {
					case 1:
						System.out.println("111name");
						NameFragment nf=new NameFragment();
						Bundle b=new Bundle();
						b.putInt("namefragment", 2);
						b.putSerializable("2",  sceneInfo);
						nf.setArguments(b);
						NextOrPreUtil.setNext(homeActivity, nf, R.id.contents);
						break;
					case 2:
						System.out.println("222camera");
						// The camera opens at once when permission is held, otherwise only after
						// the request reports that all asked permissions were granted; a denial
						// does nothing.
						if (XXPermissions.isHasPermission(context, "android.permission.CAMERA")) {
							goToCamera();
						}else{
							XXPermissions.with(getActivity())
									.permission("android.permission.CAMERA")
									.request(new OnPermission() {
										public void hasPermission(List<String> granted, boolean all) {
											if (all == true) {
												goToCamera();
											}
											
										}
										public void noPermission(List<String> denied, boolean quick) {
										}
									});
						}
						
						break;
					case 3:
						System.out.println("333album");
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setType("image/*");
						// The gallery result comes back as request 1 and is then sent to the crop
						// screen as request 2.
						startActivityForResult(intent, 1);
						break;
					case 4:
						System.out.println("444cancel");
						break;
					default:
						break;
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	
	/**
	 * Static handler shared by the adapters, the pool threads and, for message 7, reply handling;
	 * it runs messages on the looper of the thread that created it.
	 */
	public static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Refreshes the zigbee or RF list after a picture change; Z-Wave rooms are refreshed
			// in onActivityResult instead.
			case 0:
				String str = mImageUri.toString();
				mCurrentSceneInfo.setScene_picurl(str);
				if(mType==0){
					mZingbeeAdapter.notifyDataSetChanged();
				}else if(mType==1){
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(
						new Runnable() {
							public void run() {
								// Sends the -1 frame, waits 500 ms, then sends the frame for the
								// clicked row; currentPosition is read when the runnable runs, not
								// when the message was posted.
								TcpClient.send_data((byte) Constents.currentRoomId, (byte) -1, SceneDataUtils.getSceneData(-1));
								SystemClock.sleep(500);
								TcpClient.send_data((byte) Constents.currentRoomId, (byte) -1, SceneDataUtils.getSceneData(SceneFragment.currentPosition));
							}
						});
				break;
			case 2:
				ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(
						new Runnable() {
							public void run() {
								// Same two-frame sequence with -2 first, for saving.
								TcpClient.send_data((byte) Constents.currentRoomId, (byte) -1, SceneDataUtils.getSceneData(-2));
								SystemClock.sleep(500);
								TcpClient.send_data((byte) Constents.currentRoomId, (byte) -1, SceneDataUtils.getSceneData(SceneFragment.currentPosition));
							}
						});
				break;
			case 3:
				// Shows progress, sends one recall frame to the room group with the row index as
				// scene number (row 2 gives scene 2), and hides progress after a fixed 1 s without
				// waiting for a reply.
				mHandler.sendEmptyMessage(showProgeress);
				ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(
						new Runnable() {
							public void run() {
								TcpClient.send_data_zig(ZigbeeData.getRecallScene(mRoom_GroupId, (byte) SceneFragment.currentPosition, true));
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mHandler.sendEmptyMessage(dismissProgeress);
								}
						});
				
				break;
			case 4:
				mHandler.sendEmptyMessage(showProgeress);
				ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(
						new Runnable() {
							public void run() {
								// Store works like recall, with a store frame.
								TcpClient.send_data_zig(ZigbeeData.getStoreScene(mRoom_GroupId, (byte) SceneFragment.currentPosition, true));
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mHandler.sendEmptyMessage(dismissProgeress);
								}
						});
				
				
				
				break;
			case 5:
				mHandler.sendEmptyMessage(showProgeress);
				// Cleared so that message 7 continues with recall frames.
				saveZwaveScene = false;
				ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(
						new Runnable() {
							public void run() {
								
								mzsenddata= new ArrayList<ZwaveInfo>();
								Constents.zwave_enum = GetEnums.zwaveEnums.zwave_scene;
								// Cloned so that removing acknowledged nodes in message 7 leaves
								// RoomFragment's list unchanged.
								mzsenddata = (ArrayList<ZwaveInfo>) mZwaveLamp.clone();
								if(mzsenddata!=null&&mzsenddata.size()>0){
									System.out.println("po-->"+SceneFragment.currentPosition);
									// The cast binds to currentPosition before the +1, so Z-Wave
									// scene numbers start at 1: row 0 sends scene 1.
									byte[] sendBuffer = ZwaveSendDataUtils.use_scene(mzsenddata.get(0).getNodeId(),getFuncIdUtils.getFuncId(), (byte)SceneFragment.currentPosition+1);
									TcpClient.send_data_zwave(sendBuffer);
								}
								
							}
						});
				
				
				break;
			case 6:
				// Set before the send so that message 7 continues with save frames.
				saveZwaveScene = true;
				mHandler.sendEmptyMessage(showProgeress);
				ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(
						new Runnable() {
							public void run() {
								mzsenddata= new ArrayList<ZwaveInfo>();
								Constents.zwave_enum = GetEnums.zwaveEnums.zwave_scene;
								mzsenddata = (ArrayList<ZwaveInfo>) mZwaveLamp.clone();
								if(mzsenddata!=null&&mzsenddata.size()>0){
									byte[] sendBuffer = ZwaveSendDataUtils.save_scene(mzsenddata.get(0).getNodeId(),getFuncIdUtils.getFuncId(), (byte)SceneFragment.currentPosition+1);
									TcpClient.send_data_zwave(sendBuffer);
								}
								
							}
						});
				
				break;

			// Handles the reply to the last Z-Wave send. On "00" the head node is removed and the
			// next node is sent; an empty list hides progress. Any other reply resends to the same
			// head node. With nodes A, B and C, three "00" replies send B, then C, then dismiss; a
			// non-"00" reply after B resends to B.
			case 7: {
				Bundle b = msg.getData();
				String c = b.getString("scene");
				System.out.println("scene     -> "+c);
			    if(saveZwaveScene){
					if(c.equals("00")){
						if(mzsenddata.size()>0){
							mzsenddata.remove(0);
						}
						if(mzsenddata.size()>0){
							byte[] zwave_in = ZwaveSendDataUtils.save_scene(mzsenddata.get(0).getNodeId(),getFuncIdUtils.getFuncId(), (byte)SceneFragment.currentPosition+1);
							System.out.println("zwave_in     -> "+zwave_in.length);
							// zwave_enum is set before every Z-Wave send, as in messages 5 and 6.
							Constents.zwave_enum = GetEnums.zwaveEnums.zwave_scene;

							TcpClient.send_data_zwave(zwave_in);
						}else {
							mHandler.sendEmptyMessage(dismissProgeress);
						}

					}else{
						if(mzsenddata.size()>0){
							byte[] zwave_in = ZwaveSendDataUtils.save_scene(mzsenddata.get(0).getNodeId(),getFuncIdUtils.getFuncId(), (byte)SceneFragment.currentPosition+1);
							Constents.zwave_enum = GetEnums.zwaveEnums.zwave_scene;

							TcpClient.send_data_zwave(zwave_in);
						}

					}
				}
			    else{

					if(c.equals("00")){
						if(mzsenddata.size()>0){
							mzsenddata.remove(0);
						}
						if(mzsenddata.size()>0){
							byte[] zwave_in = ZwaveSendDataUtils.use_scene(mzsenddata.get(0).getNodeId(),getFuncIdUtils.getFuncId(), (byte)SceneFragment.currentPosition+1);
							Constents.zwave_enum = GetEnums.zwaveEnums.zwave_scene;
							TcpClient.send_data_zwave(zwave_in);
						}else {
							mHandler.sendEmptyMessage(dismissProgeress);
						}
					}else{
						if(mzsenddata.size()>0){
							byte[] zwave_in = ZwaveSendDataUtils.use_scene(mzsenddata.get(0).getNodeId(),getFuncIdUtils.getFuncId(), (byte)SceneFragment.currentPosition+1);
							Constents.zwave_enum = GetEnums.zwaveEnums.zwave_scene;

							TcpClient.send_data_zwave(zwave_in);
						}

					}

				}

				break;
			}
			// Codes 8 and 9 show and hide the progress indicator in HomeActivity.
			case 8:
				HomeActivity.show();
				break;
			case 9:
				HomeActivity.dismiss();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * The camera result returns as request 4.
	 */
	private void goToCamera() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CameraActivity.class);
		this.startActivityForResult(intent, 4);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("  dao   zhe   le   s>>>>>>>>>>>>>>>>>>>>>>>>>");
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The gallery result is passed to the crop screen with request code 2; isScan is cleared
		// on return.
		case 1:
			HomeActivity.isScan = false;
			if(data!=null){
				Intent intent = new Intent(context, CropImageActivity.class);
				intent.setData(data.getData());
				startActivityForResult(intent, 2);
			}
	
			break;
		case 2:
			HomeActivity.isScan = false;
			if(data!=null){
				// Message 0 is only queued here; the list refresh it performs reads mImageUri and
				// mCurrentSceneInfo, which the next lines set.
				mHandler.sendEmptyMessage(0);
				mImageUri = data.getData();
				String str = mImageUri.toString();
				mCurrentSceneInfo.setScene_picurl(str);
				// Stores the new picture url in the scene database.
				mDao.updateScene(mCurrentSceneInfo);
				// Message 0 refreshes only room types 0 and 1, so a Z-Wave list is refreshed
				// directly here.
				if(mType!=0&&mType!=1){
					mZwaveAdapter.notifyDataSetChanged();
				}
			}
	
			break;
		// The camera result is applied like a cropped image, without a crop step.
		case 4:
			if(data!=null){
				mHandler.sendEmptyMessage(0);
				mImageUri = data.getData();
				String str = mImageUri.toString();
				mCurrentSceneInfo.setScene_picurl(str);
				mDao.updateScene(mCurrentSceneInfo);
				if(mType!=0&&mType!=1){
					mZwaveAdapter.notifyDataSetChanged();
				}
			}
			
			break;

		default:
			break;
		}
	}
	@Override
	public void back() {
		EventBus.getDefault().post("back");
		getActivity().getSupportFragmentManager().popBackStack();
		HomeActivity.dismiss();
	}
}
