/*
 * Has the gateway scan for Wi-Fi networks and join one. initData starts the scan through UdpClient
 * with mHandler. On success the handler copies the shared static wifi_list and shows each SSID.
 * Clicking a row opens a dialog for the password, then sends the SSID, password and encryption
 * type to the gateway. Handler messages close the HomeActivity progress indicator and report a
 * failed scan or a successful connection.
 */
package com.lorralix.easyhome.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.client.CmdContents;
import com.lorralix.easyhome.client.UdpClient;
import com.lorralix.easyhome.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 网关连接家里的路由器: 网关扫描wifi, 选一个输入密码后连接
 */
public class NetWorkFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	// 网关扫描到的wifi, 每行: 信道,SSID,BSSID,加密方式,信号
	public static ArrayList<String> wifi_list = new ArrayList<String>();
	private View mView;
	private ListView mLv_wifi;
	private ArrayList<String> mWifis = new ArrayList<String>();
	private ArrayList<String> mSsids = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;
	private Connect2WifiDialog mDialog;

	/**
	 * mWifis holds the full lines in the same order as mSsids, so one list position indexes both.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case CmdContents.MSG_WSCAN_SUCCESS:
					HomeActivity.dismiss();
					mWifis.clear();
					// Copied into this fragment's own list, so the rows change only when a new
					// scan result arrives.
					mWifis.addAll(wifi_list);
					mSsids.clear();
					for (String wifi : mWifis) {
						// Field 1 of each comma-separated line is the SSID; a line whose second
						// field is Home shows Home.
						mSsids.add(wifi.split(",")[1]);
					}
					// mSsids is the adapter's backing list, so this redraws the rows.
					mAdapter.notifyDataSetChanged();
					break;
				case CmdContents.MSG_WSCAN_FAIL:
					HomeActivity.dismiss();
					ToastUtils.toastOneSelectDialog((HomeActivity) homeActivity, R.string.nowifi);
					break;
				case CmdContents.MSG_WIFI_CONNECT_SUCCESS:
					HomeActivity.dismiss();
					ToastUtils.toastOneSelectDialog((HomeActivity) homeActivity, R.string.connect_success);
					break;
			}
		}
	};

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_network, null);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		UdpClient.scanWifi(mHandler);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		mView.findViewById(R.id.network_iv_back).setOnClickListener(this);
		mLv_wifi = (ListView) mView.findViewById(R.id.network_lv_wifi);
		mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, mSsids);
		mLv_wifi.setAdapter(mAdapter);
		mLv_wifi.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.network_iv_back:
				back();
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Fields 1 and 3 give the SSID and encryption type sent to the gateway, and the dialog
		// starts with an empty password.
		final String[] wifi = mWifis.get(position).split(",");
		mDialog = new Connect2WifiDialog(wifi[1], "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = mDialog.getPwd();
				mDialog.dismiss();
				// The progress indicator stays up until a handler message or back dismisses it.
				HomeActivity.show();
				UdpClient.connectWifi(wifi[1], pwd, wifi[3], mHandler);
			}
		});
		mDialog.show(getFragmentManager());
	}

	@Override
	public void back() {
		// Also dismissed here, so leaving during a scan or connect does not leave the indicator
		// up.
		HomeActivity.dismiss();
		getActivity().getSupportFragmentManager().popBackStack();
	}
}
