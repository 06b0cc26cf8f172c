/*
 * Shows one room as an animated expandable list of lights, with a header popup that switches the
 * room between Zigbee and RF modes. initData loads the room from the fragment arguments or from
 * RoomDao and sets the static isZigbeeType flag. For Zigbee rooms it also sends a scan request
 * through TcpClient and schedules a delayed message to HomeActivity. initEvent then finds the
 * views, chooses the adapter for the current mode and attaches listeners; init reads info and
 * isZigbeeType, which initData sets. Scan replies and status reports reach the static mHandler,
 * which updates static lamp lists and refreshes whichever adapter is active, so all this state is
 * shared through static fields rather than through the instance.
 */
package com.lorralix.easyhome.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.UriToBitmap;
import com.lorralix.easyhome.view.AnimatedExpandableListView;
import com.lorralix.easyhome.view.AnimatedExpandableListView.AnimatedExpandableListAdapter;
import com.lorralix.easyhome.view.EXSlidingRemoveView;
import com.lorralix.easyhome.view.EXSlidingRemoveView.OnClickListener2;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the swipe layout's refresh listener; init registers it.
 */
public class Room_animation extends BaseFragment implements OnRefreshListener {

	private View mView;
	private ImageView iv_back;
	private TextView tv_roomname;
	/**
	 * Static so the static mHandler and other instances can reach it without a fragment reference.
	 */
	private static ImageView iv_info;
	private RelativeLayout rl_change;
	private static ImageView iv_rf;
	private ImageView iv_room;
	private TextView tv_rf;
	private TextView iv_refresh;
	RoomInfo info;
	private AnimatedExpandableListView exlv;
	/**
	 * Static because the static mHandler calls notifyDataSetChanged on it; setAdapter replaces it
	 * on every call.
	 */
	private static ExRfAdapter exRfAdapter;
	private static ExZigbeeAdapter exZigbeeAdapter;
	private TextView footvView;
	/**
	 * Rebuilt on each new scan result from the received lamps whose rf_type is below 10.
	 */
	public static ArrayList<LampsInfo> mZigbeeLampData = new ArrayList<LampsInfo>();
	ArrayList<LampsInfo> mZigbeeData;
	RoomDao roomDao;
	static LampsDao lampDao;
	private EventDao mEventDao;
	private static MySwipeRefreshLayout mSwipeLayout;

	/**
	 * Index of the expanded RF group, or -1 when none is open. It is seeded from
	 * Constents.currentOpenedIndex and written back before leaving for the scene or info screens,
	 * so the same group reopens on return.
	 */
	static int mCurrentOpenedGroup = -1;
	static int mZCurrentOpenedGroup = -1;
	static boolean isZigbeeType;

	private TwoSelectDialog dialog;
	/**
	 * Tracks the state of the mode popup icon; doRf_zig flips it and the popup's dismiss listener
	 * flips it back.
	 */
	static boolean isOpen;

	/*SAVE CURRENT LAMPINFO*/
	static LampsInfo mCurrentLampInfo;
	/**
	 * Read by message 0; if it is null, that message changes nothing.
	 */
	private static Uri mImageUri;
	/**
	 * Every Zigbee lamp found by scans, at most once per source id; initdatas replaces it with an
	 * empty list.
	 */
	private static ArrayList<LampsInfo> mZigbeeReceiveData;
	/**
	 * Received entries with rf_type 10 or above; they are marked online when added.
	 */
	private static ArrayList<LampsInfo> mZigbeeControlData = new ArrayList<LampsInfo>();
	ArrayList<LampsInfo> mRfData;

	/**
	 * Scratch flag for message 3; it is reset to false after each scan result that reaches the
	 * adapter refresh.
	 */
	static boolean iscontained = false;
	// 0: lamp picture changed, 3: zigbee scan result, 4: zigbee status report, 5: stop refreshing
	public static Handler mHandler = new Handler(context.getMainLooper()) {
		// Runs on the main looper, so it may touch views; msg.what selects the update.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 applies the new picture URI to mCurrentLampInfo, then redraws only the
				// adapter for the current mode.
				if (mImageUri == null) {
					break;
				}
				String uri = mImageUri.toString();
				mCurrentLampInfo.setLamp_picurl(uri);
				if (isZigbeeType) {
					exZigbeeAdapter.notifyDataSetChanged();
				} else {
					exRfAdapter.notifyDataSetChanged();
				}
				break;
			case 3:
				if (isZigbeeType) {
					// A null adapter means the list has not been built, so the message is dropped.
					if (exZigbeeAdapter == null) {
						return;
					}
					Bundle bundle = msg.getData();
					ArrayList<String> all = (ArrayList<String>) bundle
							.getSerializable("allzigbee");
					// The scan arrives as a string list under "allzigbee"; a source id of 0 is
					// dropped without a refresh.
					ZigbeeData scan = HandleZigbeeDataUtils.getScan(all);
					int srouceid = scan.getSrouceid();
					if (srouceid == 0) {
						System.out.println("return     ----");
						return;
					} 
					System.out.println("room----------------------------------------------"+srouceid);
					// Only devices already stored in LampsDao are added; for unknown ids the
					// adapter is still refreshed.
					LampsInfo info = lampDao.queryById(srouceid);
					if (info != null) {
						System.out.println("----->\ufffd\ufffd \ufffd\ufffd");
						// Sets iscontained if the source id is already listed, so repeated replies
						// from one device add it only once.
						for (LampsInfo l : mZigbeeReceiveData) {
							if (l.getLamp_zigbee_sourceid() == info.getLamp_zigbee_sourceid()) {
								iscontained = true;
							}
						}
						System.out.println(iscontained);
						if (!iscontained) {
							// Both lists are replaced with new objects and refilled from the whole
							// received list, so code holding the previous list objects will not
							// see the new partition.
							mZigbeeLampData = new ArrayList<LampsInfo>();
							mZigbeeControlData = new ArrayList<LampsInfo>();
							mZigbeeReceiveData.add(info);
							for (LampsInfo l : mZigbeeReceiveData) {
								// Entries with rf_type below 10 count as lamps; 10 and above count
								// as control devices.
								if (l.getLamp_rf_type() < 10) {
									mZigbeeLampData.add(l);
								} else {
									l.setOnline(true);
									mZigbeeControlData.add(l);
								}
							}
						}
					} else {
						System.out.println("\u00fb  \ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					}
					exZigbeeAdapter.notifyDataSetChanged();
					iscontained = false;
				}
				break;
			case 4:
				if (isZigbeeType) {
					if (exZigbeeAdapter == null) {
						return;
					}
					Bundle bundle = msg.getData();
					// Message 4 expects a string under "0611" at least 34 characters long, or
					// substring throws.
					String data = bundle.getString("0611");
					int srouceid = HandleZigbeeDataUtils.getInteger(data.substring(4,6));
					int srouceids = HandleZigbeeDataUtils.getInteger(data.substring(6,8));
					int srouceidz = HandleZigbeeDataUtils.getInteger(data.substring(8,10));
					// Three two-character fields are packed high to low into one id, e.g. values
					// 1, 2 and 3 give (1<<16)|(2<<8)|3 = 66051; each must fit in 8 bits or it
					// overlaps its neighbour.
					int sourceid = (srouceid<<16) | (srouceids<<8) | srouceidz;
					for (LampsInfo info : mZigbeeReceiveData) {
						if(info .getLamp_zigbee_sourceid() ==sourceid){
							info.setOnline(true);
							// Every matching lamp goes online; its status is on only when
							// characters 32–34 convert to 1.
							int i = HandleZigbeeDataUtils.getInteger(data.substring(32,34));
							info.setLamp_status(i == 1);
						}
					}
					exZigbeeAdapter.notifyDataSetChanged();
					
				} 
				break;
				case 5:		
					// Message 5 stops the refresh spinner; mSwipeLayout is only set once init has
					// run.
					mSwipeLayout.setRefreshing(false);	
					break;

			default:
				break;
			}
		};
	};

	/**
	 * The "bundle" argument names the key holding the room; only "roomInfo" is recognised, and it
	 * also sets Constents.currentRoomId. When arguments exist, that key must be present. Without a
	 * room, queryById() supplies one. The Zigbee lists are emptied so each new fragment starts
	 * with no scan results.
	 */
	private void initdatas() {
		mCurrentOpenedGroup = Constents.currentOpenedIndex;
		roomDao = new RoomDao(context);
		lampDao = new LampsDao(context);
		mEventDao = new EventDao(context);
		System.out.println("Roomfragmnet on create");
		Bundle bundle = getArguments();
		if (bundle != null) {
			String string = bundle.getString("bundle");
			if (string.equals("roomInfo")) {
				info = (RoomInfo) bundle.getSerializable(string);
				Constents.currentRoomId = info.getRoom_id();
			}
		}
		if (info == null) {
			info = roomDao.queryById();
		}
		mZigbeeReceiveData = new ArrayList<LampsInfo>();
		mZigbeeLampData = new ArrayList<LampsInfo>();
		mZigbeeControlData = new ArrayList<LampsInfo>();
	}

	@Override
	public View initView() {
		// Inflated without a parent; init finds every view inside mView.
		mView = View.inflate(context, R.layout.fragment_room_animation, null);
		return mView;
	}

	@Override
	public void initData() {
		initdatas();
		// Zigbee rooms show HomeActivity's indicator, broadcast a scan and schedule the follow-up
		// at once; RF rooms only clear the flag.
		if (info.getType() == Constents.zigbee_type) {
			isZigbeeType = true;
			HomeActivity.show();
			send();
			delay();
		}else{
			isZigbeeType = false;;
		}
		super.initData();
		qurydb();
	}

	/**
	 * A one-shot Timer sends what 1537 to HomeActivity.connectSocketHandler after 2000 ms, on the
	 * timer's own thread; each call creates a new Timer.
	 */
	private void delay() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				HomeActivity.connectSocketHandler.sendEmptyMessage(1537);
			}
		}, 2000);
	}

	/**
	 * Splits every stored lamp by type: 0 goes to Zigbee, any other value to RF. It stores the RF
	 * count in Constents.currentRfSize, which setFootView reads, so this must run before init for
	 * the footer to match.
	 */
	public void qurydb() {
		mRfData = new ArrayList<LampsInfo>();
		mZigbeeData = new ArrayList<LampsInfo>();
		ArrayList<LampsInfo> query = lampDao.query();
		for (LampsInfo l : query) {
			if (l.getLamp_type() == 0) {
				mZigbeeData.add(l);
			} else {
				mRfData.add(l);
			}
		}
		Constents.currentRfSize = mRfData.size();
	}

	@Override
	public void initEvent() {
		// init must come first because initEvents attaches listeners to views that init looks up.
		super.initEvent();
		init();
		initEvents();
	}

	private void initEvents() {
		iv_back.setOnClickListener(new RoomOnClickListener());
		tv_roomname.setOnClickListener(new RoomOnClickListener());
		iv_info.setOnClickListener(new RoomOnClickListener());
		tv_rf.setOnClickListener(new RoomOnClickListener());
		iv_refresh.setOnClickListener(new RoomOnClickListener());
	}

	private void init() {
		mSwipeLayout = (MySwipeRefreshLayout) mView
				.findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		mSwipeLayout.setDrawingCacheBackgroundColor(Color.BLUE);
		iv_back = (ImageView) mView.findViewById(R.id.room_iv_back);
		tv_roomname = (TextView) mView.findViewById(R.id.room_tv_roomname);
		tv_roomname.setText(info.getRoomName());
		iv_info = (ImageView) mView.findViewById(R.id.room_iv_info);
		rl_change = (RelativeLayout) mView.findViewById(R.id.room_rl_change);
		iv_room = (ImageView) mView.findViewById(R.id.room_iv_roompic);
		// Falls back to the default room picture when there is no URL or the URI cannot be
		// decoded.
		if (info.getPic_url() == null) {
			iv_room.setBackgroundResource(R.drawable.room_roompic_1);
		} else {
			Bitmap decodeUriAsBitmap = UriToBitmap.decodeUriAsBitmap(
					Uri.parse(info.getPic_url()), context);
			if (decodeUriAsBitmap == null) {
				iv_room.setBackgroundResource(R.drawable.room_roompic_1);
			} else {
				iv_room.setImageBitmap(decodeUriAsBitmap);
			}
		}
		iv_rf = (ImageView) mView.findViewById(R.id.room_iv_rf);

		tv_rf = (TextView) mView.findViewById(R.id.room_tv_rf);
		if (info.getType() == Constents.zigbee_type) {
			tv_rf.setText("Zigbee");
		} else {
			tv_rf.setText("RF");
		}
		iv_refresh = (TextView) mView.findViewById(R.id.room_tv_scene);
		exlv = (AnimatedExpandableListView) mView
				.findViewById(R.id.room_exlv_anim);
		footvView = (TextView) View.inflate(context, R.layout.item_add, null);
		setFootView();
		setAdapter();
		footvView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The footer opens the add screen for the current mode; the RF path resets
				// currentOpenedIndex so no group is expanded on return.
				if (isZigbeeType) {
					System.out.println("vvvvvvv");
					NextOrPreUtil.setNext(Room_animation.this, new AddZigbeeFragment(), R.id.contents);
				} else {
					Constents.currentOpenedIndex = -1;
					NextOrPreUtil.setNext(Room_animation.this, new AddRfFragment(), R.id.contents);
				}
			}
		});
	}

	/**
	 * Sends the getAllData string of a default ZigbeeData through TcpClient.
	 */
	public void send() {
		ZigbeeData z = new ZigbeeData();
		String allData = z.getAllData();
		TcpClient.send_data_zig(allData);
	}

	
	private void setFootView() {
		System.out.println("setfoot");
		// With 8 RF lamps the add footer is hidden. Otherwise it is removed before being added, so
		// repeated calls never add it twice.
		if (Constents.currentRfSize == 8) {
			exlv.removeFooterView(footvView);
		} else {
			exlv.removeFooterView(footvView);
			exlv.addFooterView(footvView);
		}
	}

	/**
	 * Builds a new adapter on each call and stores it in the static field the handler uses; in RF
	 * mode it re-expands and selects the saved group.
	 */
	private void setAdapter() {
		if (isZigbeeType) {
			exZigbeeAdapter = new ExZigbeeAdapter();
			exlv.setAdapter(exZigbeeAdapter);
		}else{
			exRfAdapter = new ExRfAdapter();
			exlv.setAdapter(exRfAdapter);
			if (mCurrentOpenedGroup != -1) {
				exlv.expandGroup(mCurrentOpenedGroup);;
				exlv.setSelectedGroup(mCurrentOpenedGroup);
			}
		}
	}

	/**
	 * Reports zero groups, so a Zigbee room shows only the footer.
	 */
	class ExZigbeeAdapter extends AnimatedExpandableListAdapter {

		@Override
		public int getRealChildrenCount(int groupPosition) {
			return 0;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			return null;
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
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return 0;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			return null;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	/**
	 * Fixed at 10 groups with 2 children each: child 0 uses the RGBW control layout and child 1
	 * the event layout. Views are inflated on every call; convertView is not reused.
	 */
	class ExRfAdapter extends AnimatedExpandableListAdapter {

		@Override
		public int getRealChildrenCount(int groupPosition) {
			return 2;
		}

		@Override
		public View getRealChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (childPosition == 0) {
				convertView = View.inflate(context,
						R.layout.item_ex_child_rgbw, null);
			} else {
				convertView = View.inflate(context,R.layout.item_room_event, null);
			}
			return convertView;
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
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return 10;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Each row's EXSlidingRemoveView is given the swipe layout through setSr.
			convertView = View.inflate(getActivity(),R.layout.item_ex_group_delete, null);
			EXSlidingRemoveView srv_test = (EXSlidingRemoveView) convertView.findViewById(R.id.srv_test);
			srv_test.setSr(mSwipeLayout);
			srv_test.setOnClickListener2(new OnClickListener2() {	
				@Override
				public void onClick(int viewId) {
					// 2: the group row itself was clicked, toggle its expansion
					if (viewId == 2) {
						// Keeps at most one group open. For example, with group 2 open, clicking 5
						// collapses 2, then selects and expands 5 and records 5. Clicking 5 again
						// collapses it and stores -1.
						if (mCurrentOpenedGroup == -1) {
							exlv.expandGroupWithAnimation(groupPosition);
							exlv.setSelectedGroup(groupPosition);
							mCurrentOpenedGroup = groupPosition;
						} else if (mCurrentOpenedGroup == groupPosition) {
							exlv.collapseGroupWithAnimation(mCurrentOpenedGroup);
							mCurrentOpenedGroup = -1;
						} else {
							exlv.collapseGroupWithAnimation(mCurrentOpenedGroup);
							exlv.setSelectedGroup(groupPosition);
							exlv.expandGroupWithAnimation(groupPosition);
							mCurrentOpenedGroup = groupPosition;
						}
					}

				}
			});
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}

	/**
	 * Saves the open group, then passes the room to SceneFragment under "scene".
	 */
	public void doScene() {
		SceneFragment sf = new SceneFragment();
		Constents.currentOpenedIndex = mCurrentOpenedGroup;
		Bundle mbundle = new Bundle();
		mbundle.putSerializable("scene", info);
		sf.setArguments(mbundle);
		NextOrPreUtil.setNext(this, sf, R.id.contents);
	}

	/**
	 * Shows the popup, then flips isOpen and the icon. The dismiss listener flips isOpen back, so
	 * a full open and dismiss cycle restores its value.
	 */
	public void doRf_zig(View view) {
		clickItemView(view);
		if (!isOpen) {
			isOpen = !isOpen;
			iv_rf.setBackgroundResource(R.drawable.lamp_change_1);
		} else {
			isOpen = !isOpen;
			iv_rf.setBackgroundResource(R.drawable.room_change_2);
		}
	}

	private void clickItemView(View view) {
		View contentView = View.inflate(context, R.layout.popup_lamptype, null);
		int width = view.getWidth();
		// The popup matches the anchor's width; being focusable and outside-touchable with a
		// background set, it closes on an outside tap.
		final PopupWindow window = new PopupWindow(contentView, width, LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.showAsDropDown(view, 0, 0);
		contentView.findViewById(R.id.pop_zigbee).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				mHandler.sendEmptyMessage(1);
				iv_rf.setBackgroundResource(R.drawable.room_change_2);
				// Switching to Zigbee saves the type, rebuilds the adapter, empties the lamp and
				// control lists and repeats the scan exactly as initData does.
				info.setType(Constents.zigbee_type);
				tv_rf.setText("Zigbee");
				isZigbeeType = true;
				roomDao.updateRoom(info);
				setAdapter();
				mZigbeeControlData.clear();
				mZigbeeLampData.clear();
				HomeActivity.show();
				send();
				delay();
			}
		});
		contentView.findViewById(R.id.pop_rf).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
				mHandler.sendEmptyMessage(2);
				iv_rf.setBackgroundResource(R.drawable.room_change_2);
				// Switching to RF saves the type and rebuilds the adapter, which restores the
				// saved open group.
				info.setType(Constents.rf_type);
				tv_rf.setText("RF");
				isZigbeeType = false;
				roomDao.updateRoom(info);
				setAdapter();
			}
		});
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every dismissal, including the one after a choice, toggles isOpen and resets the
				// icon.
				isOpen = !isOpen;
				iv_rf.setBackgroundResource(R.drawable.room_change_2);
			}
		});
	}

	class RoomOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.room_iv_back:
				back();
				break;

			case R.id.room_tv_rf:
				// The popup is anchored to rl_change rather than to the tapped view.
				doRf_zig(rl_change);
				break;
			case R.id.room_tv_scene:
				doScene();
				break;
			case R.id.room_iv_info:
				// Saves the open group so it is restored after returning from InfoFragment.
				Constents.currentOpenedIndex = mCurrentOpenedGroup;
				NextOrPreUtil.setNext(Room_animation.this, new InfoFragment(),
						R.id.contents);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Empty here, so the back arrow's click has no effect in this class.
	 */
	@Override
	public void back() {
	}

	/**
	 * Empty here; the spinner is cleared only when mHandler receives message 5.
	 */
	@Override
	public void onRefresh() {
	}
}
