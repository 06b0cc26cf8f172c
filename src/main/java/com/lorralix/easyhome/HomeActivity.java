/*
 * Hosts the app's main screen and exposes most of its behaviour through static members, so
 * clients, fragments and utilities reach it through the static instance set in onCreate. Creation
 * decodes the default device icons, fills the 1..64 number pool and installs HomeFragment. Resume
 * starts a device scan that shows the progress overlay, and connectSocketHandler hides the overlay
 * again as connection messages arrive. When message 262 arrives and the addGroup preference allows
 * it, a background thread gives each room a random group id and sends one add-group packet per
 * zigbee lamp. The remaining helpers show dialogs and popups, read the Wi-Fi address, keep a
 * persistent random identifier and probe network reachability.
 */
package com.lorralix.easyhome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.DeviceInfo;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.Client;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.client.UdpClient;
import com.lorralix.easyhome.db.GroupDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.domain.ActivateInfo;
import com.lorralix.easyhome.domain.UserGateway;
import com.lorralix.easyhome.fragment.HomeFragment;
import com.lorralix.easyhome.fragment.OneSelectDialog;
import com.lorralix.easyhome.interfaces.BackHandledFragment;
import com.lorralix.easyhome.interfaces.IBackHandled;
import com.lorralix.easyhome.utils.GetDeviceUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.PhotosUtils;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.utils.PrintUtils;
import com.lorralix.easyhome.utils.ProductUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeActivity extends FragmentActivity implements IBackHandled {
	/**
	 * Default icons are decoded once in onCreate and shared statically; they stay null until the
	 * activity has been created.
	 */
	public static Bitmap defaultLampBitmap;
	public static Bitmap defaultRoomBitmap;
	public static Bitmap defaultControlBitmap;
	public static Bitmap defaultCurtainBitmap;
	public static Bitmap defaultOutletBitmap;
	/**
	 * The shared device list is only cleared by scanDevice and appended to by RListener in this
	 * class; scanDevice skips the clear while it is null.
	 */
	public static ArrayList<DeviceInfo> mDeviceInfos;
	/**
	 * The fragment that receives back presses; onBackPressed calls it directly, so a fragment must
	 * register through setSelectedFragment before the first back press.
	 */
	private BackHandledFragment mBackHandedFragment;
	private static final String NO_DEVICE_FOUND_DIALOG_TAG = "NO_DEVICE_FOUND_DIALOG_TAG";
	/**
	 * Set in onCreate; every static helper below reads it, so none of them may run before the
	 * activity is created.
	 */
	public static HomeActivity instance ;
	/**
	 * MAC addresses from the last gateway response with status 200; RListener replaces this with a
	 * new list each time rather than clearing it.
	 */
	public static ArrayList<String> mGetmacfromremote =new ArrayList<String>(); 
	/**
	 * Progress overlay found in onCreate; show and dismiss toggle it, and both popups use it as
	 * their anchor.
	 */
	public static RelativeLayout home_progress;



	/**
	 * When false, the next onResume skips the scan; onResume then sets it back to true, so
	 * clearing it suppresses exactly one rescan.
	 */
	public static boolean isScan=true;

	public static PhotosUtils mPhotosUtils ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_home);
		home_progress=(RelativeLayout) findViewById(R.id.tabhost_progress);
		// The loop runs i from 1 while i < 65, so the shared pool holds 1 through 64 inclusive.
		Constents.number = new ArrayList<Integer>();
		for (int i=1;i<65;i++){
			Constents.number.add(i);
		}
		mPhotosUtils=new PhotosUtils(this);
		// Product 0 selects one room picture; any other product value selects the other.
		if(ProductUtils.getProduct()==0){
			defaultRoomBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.room_roompic_1);
		}else{
			defaultRoomBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.evn_room_image);
		}
		defaultLampBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.control_lighting_default_icon);
		defaultControlBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.control_remote_control_default_icon);
		defaultCurtainBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.control_curtain_default_icon);
		defaultOutletBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.control_outlet_default_icon);
		NextOrPreUtil.setNextOrPre(this, new HomeFragment(), R.id.contents);
	}

	public static ActivateInfo activate;

	public static ActivateInfo duanxian;
	public static String active_mac;
	/**
	 * Of the handled messages, 1537, 257, 256 and 263 hide the overlay, while 262 shows it for the
	 * duration of the grouping thread.
	 */
	public static void dismiss(){
		home_progress.setVisibility(View.GONE);
	}
	public static void show(){
		home_progress.setVisibility(View.VISIBLE);
	}
	/**
	 * 关闭Dialog *
	 */
	public static void dismissNoDeviceFoundDialogs() {
		// dismissAllowingStateLoss lets the dialog close even after state has been saved, which
		// matters because onPause calls this.
		Fragment prev = instance.getSupportFragmentManager().findFragmentByTag(NO_DEVICE_FOUND_DIALOG_TAG);
		if(prev != null){
			((OneSelectDialog)prev).dismissAllowingStateLoss();    // 关闭Dialog
		}
	}
	private static OneSelectDialog oneSelectDialog;
	/**
	 * Closing any earlier dialog found by the tag first keeps at most one no-device dialog on
	 * screen; the local variable here shadows the static field, which keeps whatever the overloads
	 * below last stored.
	 */
	public static void toast(){
		// 防止Dialog重复弹出
		dismissNoDeviceFoundDialogs();
		OneSelectDialog oneSelectDialog = new OneSelectDialog(R.string.nodevice);
		FragmentManager ft = instance.getSupportFragmentManager();
		oneSelectDialog.show(ft, NO_DEVICE_FOUND_DIALOG_TAG);

	}
	/**
	 * Unlike toast(), these overloads close nothing first and use an empty tag, so repeated calls
	 * stack dialogs that dismissNoDeviceFoundDialogs cannot find.
	 */
	public static void toast(String message){
		oneSelectDialog = new OneSelectDialog(message);
		FragmentManager ft = instance.getSupportFragmentManager();
		oneSelectDialog.show(ft, "");
	}
	public static void toast(int messageid){
		oneSelectDialog = new OneSelectDialog(instance.getResources().getString(messageid));
		FragmentManager ft = instance.getSupportFragmentManager();
		oneSelectDialog.show(ft, "");
	}
	public static boolean isdeviceFragmentshow=false;
	protected void onResume() {
		super.onResume();
		// The scan and the serial-number restore run only when isScan is true; the overlay shown
		// by scanDevice is hidden later by connectSocketHandler, not here.
		if(isScan){
			home_progress.setVisibility(View.VISIBLE);
		home_progress.setVisibility(View.GONE);
		super.onResume();
		scanDevice();
		
		// Restores the value that onStop saves, defaulting to 0 when nothing has been saved yet.
		Constents.currentSerial_number = PreferenceUtils.getInt(instance,
				"currentSerial_number", 0);
		}
		isScan=true;
	};
	@Override
	protected void onStart() {
		super.onStart();
		// The heartbeat is sent on every start, regardless of isScan.
		Client.send_heartbeat();//发送心跳
	};
	public static void scanDevice(){
		
		// UdpClient receives the activity as its context before the scan is started, and the
		// overlay stays visible until a connection message hides it.
		show();
		if (mDeviceInfos!=null)mDeviceInfos.clear();
		UdpClient.context=instance;
		Client.scan_device();
		
	}
	public static String getIp(){
		 WifiManager wifiManager = (WifiManager) instance.getApplicationContext().getSystemService(instance.WIFI_SERVICE);
         // The Wi-Fi address is held as an int and formatted into dotted form, so a missing
         // address comes out as 0.0.0.0.
         return  Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
	}
	public static long getImei(){
		// A stored value below 1000, including the default 0 on first run, triggers a fresh draw
		// from 0..16777215 that repeats until it reaches 1000 and is then saved, so later calls
		// return the same number; for example, a draw of 0.5 gives round(8388607.5) = 8388608.
		int r = PreferenceUtils.getInt(HomeActivity.instance, "random", 0);
		if(r<1000){
			r =(int)Math.round(Math.random()*16777215);
			while(r < 1000){
				r =(int)Math.round(Math.random()*16777215);
			}
			PreferenceUtils.putInt(HomeActivity.instance, "random", r);
		}
		return r;
	}
	protected void onPause() {
		super.onPause();
		dismissNoDeviceFoundDialogs();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Saving the serial number here is what lets onResume restore it.
		PreferenceUtils.putInt(instance, "currentSerial_number", Constents.currentSerial_number);
	}
	
	/**
	 * =====================================
	 * 处理连接状态消息
	 * =====================================
	 */
	public static Handler connectSocketHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only these codes are acted on; any other what value, including 0, 1, 2 and -1 posted
			// by the listeners below, reaches no case and does nothing.
			switch(msg.what){
			case 1537:
				System.out.println("  progress by  dorf");
				dismiss();

				break;
			case 257://连接失败
				System.out.println("  progress by  dorf   bu bubu");
				dismiss();
				try {
					// Any exception from showing the dialog is swallowed, so the logging after it
					// still runs.
					toast();
				} catch (Exception e) {
				}
				PrintUtils.print("shibai !!!");
				break;
			case 256://连接成功
				System.out.println("  progress by  connect");
				dismiss();
				TcpClient.init();
				// The refresh runs only while isdeviceFragmentshow is set, so
				// currentDeviceFragment is touched only then.
				if (isdeviceFragmentshow) Constents.currentDeviceFragment.refresh();

				System.out.println(UdpClient.selected_device_list);
				PrintUtils.print("cheng gong  !!!");

				  break;
			  case 262://首次为zigbee灯按房间加组
				  // The addGroup preference defaults to true and is cleared only after
				  // initZigbeeRoomData returns, so grouping repeats on later 262 messages until
				  // one run finishes; it runs off the main thread because it sleeps 500 ms per
				  // lamp, and it posts 263 to hide the overlay.
				  if(PreferenceUtils.getBoolean(instance,"addGroup",true)){
					  show();
					  new Thread(new Runnable() {
						  @Override
						  public void run() {
							  initZigbeeRoomData();
							  PreferenceUtils.putBoolean(instance,"addGroup",false);
							  connectSocketHandler.sendEmptyMessage(263);
						  }
					  }).start();

				  }

				break;
				  case 263://加组完成
					  dismiss();
				    break;
			}
		};
	};

	private static int getGroupId(List<Integer> list) {
		// Keeps drawing until the id is not already in the list; the 1..65534 range keeps the
		// expected number of redraws low for a small list.
		int id = getRandomGroupId();
		while (list.contains(id)){
			id = getRandomGroupId();
		}
		return id;
	}

	private static int getRandomGroupId() {
		// Math.round of random times 65534 yields 0..65534; the clamps turn 0 into 1, so the
		// result always lies in 1..65534.
		int id = (int)(Math.round(Math.random()*65534));
		if(id >= 65534){
			id = 65534;
		}
		if(id <= 0){
			id = 1;
		}
		return id;
	}

	private static void initZigbeeRoomData() {
		// Each room of the current type first gets a group id that is unique within this run,
		// saved through GroupDao and kept in a room-to-group map. Lamps with type 0 and rf type
		// below 10 are then kept, and each kept lamp whose room is in the map gets one add-group
		// packet built from its zigbee node id. For example, two rooms and five matching lamps
		// give five packets over about 2.5 s.
		RoomDao roomDao = new RoomDao(instance);
		GroupDao groupDao =new GroupDao(instance);
		List<RoomInfo> roomInfos = roomDao.queryRoombyType(Constents.current_type);

		Map<Integer ,Integer> rooms = new HashMap<>();
		List<Integer> existIds = new ArrayList<>();
		for (RoomInfo roomInfo : roomInfos){
			int id = getGroupId(existIds);
			roomInfo.setGroupId(id);
			existIds.add(id);
			groupDao.insert(roomInfo.getRoom_id() ,id);
			rooms.put(roomInfo.getRoom_id() ,id);
		}
		//获取所有灯
		LampsDao lampsDao = new LampsDao(instance);
		List<LampsInfo> lampsInfos = lampsDao.queryAll();
		//只保留zigbee灯
		List<LampsInfo> zigbeeLamps = new ArrayList<>();
		for (LampsInfo lampsInfo : lampsInfos){
			if(lampsInfo.getLamp_type() == 0 && lampsInfo.getLamp_rf_type() < 10){
				zigbeeLamps.add(lampsInfo);
			}
		}
		//遍历zigbee加组
		for (LampsInfo lampsInfo : zigbeeLamps){
			Integer id = rooms.get(lampsInfo.getRoom_id());
			if(id == null){
				// Lamps in rooms outside the current type have no map entry and are skipped
				// without sending anything.
				continue;
			}

			byte[] str = ZigbeeData.getAddGroupID(lampsInfo.getLamp_zigbee_nodeid() ,id);
			TcpClient.send_data_zig(str);
			try {
				// The pause spaces out packets sent over the same TCP client; an interrupt is only
				// printed, and the loop moves on to the next lamp.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Volley success listener that parses the JSON body into UserGateway and branches on its
	 * status field.
	 */
	class RListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println("register---->"+response.toString());
			Gson gson = new Gson();
			UserGateway userGateway=gson.fromJson(response.toString(), UserGateway.class);
			int status=userGateway.status;
			switch (status) {
			case 200:
				// Each remote gateway MAC goes into the new list, and gateways missing from the
				// local scan are appended as remote entries with islocal 1 and manager and online
				// flags taken from values equal to 1; for example, local [A] and remote [A, B]
				// give mGetmacfromremote [A, B] and append only B.
				List<UserGateway.Gateways> gatewayslist=userGateway.gateways;
				ArrayList<String> local_mac=GetDeviceUtils.getmacfromlocal(UdpClient.device_list);
				mGetmacfromremote=new ArrayList<String>();
				Iterator<UserGateway.Gateways> gateways_itor=gatewayslist.iterator();
				while (gateways_itor.hasNext()) {
					UserGateway.Gateways g = gateways_itor.next();
					mGetmacfromremote.add(g.mac);
					if (!local_mac.contains(g.mac)) {
						DeviceInfo remote_device_info=new DeviceInfo();
						remote_device_info.setMac(g.mac);
						remote_device_info.setIp("www.rgbw.hk");
						remote_device_info.setIslocal(1);

						remote_device_info.setManeger(g.is_manager == 1);
						remote_device_info.setOnline(g.is_online == 1);
						mDeviceInfos.add(remote_device_info);
					}
				}
				connectSocketHandler.sendEmptyMessage(0);
				break;
			case 401:
				connectSocketHandler.sendEmptyMessage(1);
				break;
			case 500:
				connectSocketHandler.sendEmptyMessage(2);
				break;
			}
		}
	}

	class RerrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("register----error>"+error.getMessage());
			// Every Volley failure posts -1, whatever the cause.
			connectSocketHandler.sendEmptyMessage(-1);
		}
	}

	public static boolean isLocalEmpty(){
		HashMap<String, DeviceInfo> localdeviceinfo=GetDeviceUtils.getdevicemapfromlocal(UdpClient.device_list);
		// True when the local device map is null or has no entries.
		if (localdeviceinfo==null ||localdeviceinfo.size()<=0) {
			return true;
		}
		return false;

	}
	//点击监听回退键
	@Override
	public void setSelectedFragment(BackHandledFragment mBackHandedFragment) {
		this.mBackHandedFragment = mBackHandedFragment;
	}
	@Override
	public void onBackPressed() {
		// The system's default back handling never runs here; the registered fragment decides what
		// a back press does.
		mBackHandedFragment.onBackPressed();
	}

	/**
	 * Inflates popup_menu centred over the overlay, focusable and closed by an outside touch;
	 * cancel closes it and rescans, while confirm closes it and opens LoginActivity.
	 */
	public static void showpopup(String tishi) {
		final PopupWindow popupWindow;
		View view =View.inflate(instance, R.layout.popup_menu, null);
		popupWindow =new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);//是否启用焦点
		popupWindow.setOutsideTouchable(true);//是否外部点击消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));//设置背景图
		popupWindow.showAtLocation(home_progress, Gravity.CENTER,0, 0);//显示在某个控件 的位置
		final TextView dialog_ttitle=(TextView) view.findViewById(R.id.dialog_ttitle);//标题
		dialog_ttitle.setText(tishi);
		final View dialog_cancel=view.findViewById(R.id.dialog_cancel);//取消
		final View dialog_confirm=view.findViewById(R.id.dialog_confirm);//确定
		dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				scanDevice();
			}
		});
		dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent intent = new Intent(instance,LoginActivity.class);
				instance.startActivity(intent);

			}
		});
	}

	/**
	 * Same popup as showpopup, but cancel only closes it, while confirm closes it and rescans.
	 */
	public static void showpopup2(String tishi) {
		final PopupWindow popupWindow;
		View view =View.inflate(instance, R.layout.popup_menu, null);
		popupWindow =new PopupWindow(view,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);//是否启用焦点
		popupWindow.setOutsideTouchable(true);//是否外部点击消失
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));//设置背景图
		popupWindow.showAtLocation(home_progress, Gravity.CENTER,0, 0);//显示在某个控件 的位置
		final TextView dialog_ttitle=(TextView) view.findViewById(R.id.dialog_ttitle);//标题
		dialog_ttitle.setText(tishi);
		final View dialog_cancel=view.findViewById(R.id.dialog_cancel);//取消
		final View dialog_confirm=view.findViewById(R.id.dialog_confirm);//确定
		dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		dialog_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				scanDevice();

			}
		});
	}

	//网络
	public static boolean netConnected(){
		// Returns true only when an active network exists and reports itself available, and false
		// when no ConnectivityManager is returned.
		Context context=HomeActivity.instance;
		ConnectivityManager conMan = (ConnectivityManager)
		context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan!=null) {
			System.out.println("当前网络   ");
			NetworkInfo activeInfo = conMan.getActiveNetworkInfo();
			System.out.println(activeInfo != null && activeInfo.isAvailable());
			return activeInfo != null && activeInfo.isAvailable();
		}else {
		return false;
		}
	}
	public static boolean ping() {
		try {
			String url="192.168.0.171";
			String str = "ping "+ url +" -n " + 3+" -w " +5000;
			// The process output is read to the end before waitFor, so a full output pipe cannot
			// block the child; only exit status 0 counts as success, and IO or interrupt errors
			// return false.
			Process p = Runtime.getRuntime().exec(str);
			InputStream mInputStream = p.getInputStream();
			BufferedReader inBr = new BufferedReader(new InputStreamReader(
					mInputStream));
			String lineStr;
			StringBuffer sb = new StringBuffer();
			while ((lineStr = inBr.readLine()) != null) {
				System.out.println("接受的——ping单独——————》 "+lineStr);
				sb.append(lineStr);
			}
			int status = p.waitFor();
			if (status == 0) {
				return true;
			}
		} catch (IOException e) {
		} catch (InterruptedException e) {
		}
		return false;
	}
	public static boolean ping(String url,final int count,final int busynum){
		Runtime runtime = Runtime.getRuntime();
		// Success is judged by reply lines rather than by exit status: each output line containing
		// TTL= and digits adds 1, and the result is true only when the total equals count, so
		// three requests with two replies give false.
		String cmd ="ping " + url +" -n " + count +" -w " +busynum;
		BufferedReader buffreader =null;
		boolean canNetWork =false;
		System.out.println(cmd);
		try{
			Process process = runtime.exec(cmd);
			if(process==null){
				System.out.println("kong空空空空空空");
				return false;
			}
			buffreader =new BufferedReader(new InputStreamReader(process.getInputStream()));
			String result ="";
			int okNum = 0;
			while((result=buffreader.readLine())!=null){
				System.out.println("接受的————————》 "+result);
				int check_result = getCheckResult(result);
				okNum+=check_result;
			}
			System.out.println("接受的————————connectedCount》 "+okNum);
			if(okNum==count){
				canNetWork =true;
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Any failure while starting or reading the process returns false, and the finally
			// block still closes the reader.
			return false;

		}
		finally{
			if (buffreader != null) {
				try {
					buffreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return canNetWork;
	}
	private static int getCheckResult(String line) {
		// The pattern is compiled again on every call; the match ignores case, so ttl=64 also
		// counts.
		Pattern pattern = Pattern.compile("(TTL=\\d+)",
				Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(line);
		return matcher.find() ? 1 : 0;
	}

	private static boolean checkInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each network type's info is null-checked before its state is read; either mobile or
		// Wi-Fi being CONNECTED gives true.
		if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED
				|| cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else
			return false;
	}


	public static void remoteScan(){
	}
}
