/*
 * Lists gateway devices, with local ones from UdpClient.device_list first and remote ones from
 * HomeActivity.mDeviceInfos after them, under sticky "local" and "remote" headers. Lets the user
 * choose one online device as the active gateway, rename it, or bind and unbind it through a web
 * service. onResume rebuilds the list and the selection, and lastIndex holds the selected row for
 * both the row tap handler and doConfirm. doConfirm saves the chosen mac and reconnects TcpClient,
 * or closes the socket when nothing is selected. A bind or unbind sets mBindIndex and requset and
 * sends a Volley request; RListener turns the reply's status into a Handler message, and the
 * Handler shows a toast and updates the row.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.DeviceInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.client.UdpClient;
import com.lorralix.easyhome.domain.Gateway;
import com.lorralix.easyhome.utils.GetDeviceUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.utils.ToastUtils2;
import com.lorralix.easyhome.utils.VolleyUtils;
import com.lorralix.easyhome.view.AddzigbeeSlidingRemoveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DeviceFragment extends BaseFragment implements OnClickListener {

	View mView;
	private ImageView mIv_back;
	private StickyListHeadersListView mLv_device;
	private ArrayList<DeviceInfo> mGetdevicefromlocal;
	/**
	 * -1 means no row is selected; any other value is an index into mGetdevicefromlocal.
	 */
	int lastIndex = -1;
	private Button mBtn_confirm;
	/**
	 * Row of the bind/unbind request in flight; Handler cases 0 and 4 update this row.
	 */
	private int mBindIndex;
	/**
	 * 1 for bind, 2 for unbind. RListener reads this field to interpret the reply, so only the
	 * most recent request's type is kept.
	 */
	private int requset;
	private MyAdapter mMyAdapter;
	private TwoSelectDialog mDialog;

	@Override
	public View initView() {

		mView = View.inflate(context, R.layout.fragment_device, null);
		return mView;
	}

	@Override
	public void initData() {
		// Cleared again in doConfirm.
		HomeActivity.isdeviceFragmentshow = true;
		super.initData();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		mIv_back = (ImageView) mView.findViewById(R.id.device_iv_back);

		mLv_device = (StickyListHeadersListView) mView
				.findViewById(R.id.device_mac);
		mBtn_confirm = (Button) mView.findViewById(R.id.device_btn_con);
		mBtn_confirm.setOnClickListener(this);
		mIv_back.setOnClickListener(this);
		mView.findViewById(R.id.device_tv_done).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Reset so that the selection is worked out from scratch on every resume, including a
		// refresh.
		lastIndex = -1;
		System.out.println("device fragment onresume");
		super.onResume();

		Constents.currentDeviceFragment = this;

		// Local devices come first and remote ones are appended. getHeaderId groups rows by
		// islocal, so keeping each kind contiguous gives one header per kind.
		mGetdevicefromlocal = GetDeviceUtils.getdevicefromlocal(
				UdpClient.device_list, HomeActivity.mGetmacfromremote);
		if (HomeActivity.mDeviceInfos != null) {
			mGetdevicefromlocal.addAll(HomeActivity.mDeviceInfos);
		}

		System.out.println("\u7481\u60e7\ue62c\u9428\u5246ize  = " + mGetdevicefromlocal.size());

		String mac = PreferenceUtils.getString(context, "devicemac", "");

		for (int i = 0; i < mGetdevicefromlocal.size(); i++) {
			// The display name is stored in preferences under the mac, which is where
			// DeviceNameFragment saves it; when no name is stored, the app name is used.
			String name = PreferenceUtils.getString(context, mGetdevicefromlocal.get(i)
					.getMac(), getString(R.string.app_name));
			mGetdevicefromlocal.get(i).setName(name);
			// Only an online device matching the saved mac is preselected. If that mac appears
			// twice online, both rows are marked selected and lastIndex ends on the later one.
			if (mGetdevicefromlocal.get(i).getMac().equals(mac)
					&& mGetdevicefromlocal.get(i).isOnline()) {
				mGetdevicefromlocal.get(i).setSelected(true);
				lastIndex = i;
			}
		}

		// No saved device online: fall back to the first online one
		if (lastIndex == -1) {
			for (int i = 0; i < mGetdevicefromlocal.size(); i++) {
				if (mGetdevicefromlocal.get(i).isOnline()) {
					mGetdevicefromlocal.get(i).setSelected(true);
					lastIndex = i;
					break;
				}
			}
		}

		// A new adapter is built on each resume so the list shows the rebuilt data.
		mMyAdapter = new MyAdapter();
		mLv_device.setAdapter(mMyAdapter);
	}

	class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter,
			OnClickListener {

		@Override
		public int getCount() {
			return mGetdevicefromlocal.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read from mGetdevicefromlocal by position, so getItem and getItemId are not
			// used for lookup.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = null;
			Holder holder = null;
			// A new row is inflated only when there is no view to recycle; a recycled view brings
			// its Holder through the tag.
			if (convertView == null) {
				holder = new Holder();
				view = View.inflate(context, R.layout.item_device, null);
				holder.tv_name = (TextView) view.findViewById(R.id.device_name);
				holder.tv_mac = (TextView) view.findViewById(R.id.device_mac);
				holder.iv_select = (ImageView) view
						.findViewById(R.id.device_selected);
				holder.tv_offline = (TextView) view
						.findViewById(R.id.device_offline);
				holder.tv_edit = (TextView) view.findViewById(R.id.device_edit);
				holder.tv_bind = (TextView) view.findViewById(R.id.device_bind);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (Holder) view.getTag();
			}
			final DeviceInfo deviceInfo = mGetdevicefromlocal.get(position);
			holder.tv_name.setText(deviceInfo.getName());
			holder.tv_mac.setText(deviceInfo.getMac());
			holder.iv_select.setSelected(deviceInfo.isSelected());
			// islocal 0 marks a local device, whose label follows its bind state; a remote device
			// always offers unbind.
			if (deviceInfo.getIslocal() == 0) {
				if (deviceInfo.isBind()) {
					holder.tv_bind.setText(R.string.unbind);
				} else {
					holder.tv_bind.setText(R.string.bind);
				}
			} else {
				holder.tv_bind.setText(R.string.unbind);
			}
			final AddzigbeeSlidingRemoveView msrv = (AddzigbeeSlidingRemoveView) view
					.findViewById(R.id.device_info);

			// Offline rows show the offline label instead of the selection mark and cannot be
			// selected.
			if (!deviceInfo.isOnline()) {
				holder.tv_offline.setVisibility(View.VISIBLE);
				holder.iv_select.setVisibility(View.GONE);
			} else {
				holder.tv_offline.setVisibility(View.GONE);
				holder.iv_select.setVisibility(View.VISIBLE);
			}

			final ImageView iv = holder.iv_select;
			msrv.setOnClickListener2(new AddzigbeeSlidingRemoveView.OnClickListener2() {
				@Override
				public void onClick(int istop) {
					if (!deviceInfo.isOnline()) {
						return;
					}

					// With nothing selected, the tapped row's mark is toggled and the row becomes
					// lastIndex. Only this row's view changes, so no full refresh is made.
					if (lastIndex == -1) {
						if (iv.isSelected()) {

							System.out.println("\u6434\u65c7\ue1da\u59d8\u6b4c\u7e59\u6d93\u5d84\u7d30\u74a7\u62cc\u7e56\u95b2\ufffd-----------");
							iv.setSelected(!iv.isSelected());
							deviceInfo.setSelected(iv.isSelected());
							lastIndex = position;
						} else {
							iv.setSelected(!iv.isSelected());
							deviceInfo.setSelected(iv.isSelected());
							lastIndex = position;
						}
					} else {
						// Moves the selection. For example, with lastIndex 2, tapping row 5 clears
						// row 2, marks row 5 and sets lastIndex to 5. Tapping the row that is
						// already selected changes nothing. The refresh then redraws every mark
						// from the data.
						if (lastIndex != position) {
							deviceInfo.setSelected(true);
							mGetdevicefromlocal.get(lastIndex).setSelected(
									false);
							lastIndex = position;
						}
						notifyDataSetChanged();
					}
				}
			});

			holder.tv_edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The slid-open row is closed before navigating away.
					msrv.closeDeleteAnim();
					DeviceNameFragment mDeviceNameFragment = new DeviceNameFragment();
					Bundle b = new Bundle();
					b.putSerializable("device", deviceInfo);
					mDeviceNameFragment.setArguments(b);
					NextOrPreUtil.setNext(DeviceFragment.this,
							mDeviceNameFragment, R.id.contents);
				}
			});

			holder.tv_bind.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Each Handler branch calls HomeActivity.dismiss() after the reply arrives.
					HomeActivity.show();
					mBindIndex = position;
					// The default is unbind (2). Only a local device that is not yet bound
					// switches to bind (1), and its mac is first sent over TCP through
					// ZigbeeData.sendMac, before the web request.
					int request = 2;
					msrv.closeDeleteAnim();
					if (deviceInfo.getIslocal() == 0) {
						if (!deviceInfo.isBind()) {
							request = 1;
							TcpClient.send_data_zig(ZigbeeData.sendMac(deviceInfo.getMac()));
						}
					}
					bindOrUnbind(deviceInfo, request);
				}
			});

			return view;
		}

		@Override
		public View getHeaderView(int position, View convertView,
				ViewGroup parent) {
			TextView textView = new TextView(context);

			// setPadding takes pixels, not dp.
			textView.setPadding(4, 4, 4, 4);

			textView.setOnClickListener(this);

			DeviceInfo deviceInfo = mGetdevicefromlocal.get(position);
			int islocal = deviceInfo.getIslocal();
			// islocal 0 shows the local header and 1 the remote header; any other value leaves the
			// header empty.
			switch (islocal) {
			case 0:
				textView.setText(context.getResources().getString(
						R.string.local));
				break;
			case 1:
				textView.setText(context.getResources().getString(
						R.string.remote));
				break;
			}
			return textView;
		}

		@Override
		public long getHeaderId(int position) {
			// The header id equals islocal, so consecutive rows with the same kind share one
			// sticky header.
			return mGetdevicefromlocal.get(position).getIslocal();
		}

		@Override
		public void onClick(View v) {

		}

	}

	class Holder {
		TextView tv_name;
		TextView tv_mac;
		TextView tv_offline;
		ImageView iv_select;
		TextView tv_edit;
		TextView tv_bind;
	}

	@Override
	public void onClick(View v) {
		// The back icon, the done text and the confirm button all end in doConfirm.
		switch (v.getId()) {
		case R.id.device_iv_back:
			doConfirm();
			break;
		case R.id.device_tv_done:
			doConfirm();
			break;
		case R.id.device_btn_con:
			doConfirm();
			break;
		}
	}

	private void doConfirm() {
		// With a selected row, its mac is saved for the next onResume and the TCP client is
		// reinitialised; with no selection, the socket is closed.
		if (lastIndex != -1) {
			PreferenceUtils.putString(context, "devicemac",
					mGetdevicefromlocal.get(lastIndex).getMac());
			TcpClient.init();
		} else {
			TcpClient.socket_close();

		}
		HomeActivity.isdeviceFragmentshow = false;
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@Override
	public void back() {
		System.out.println("sddsdasdavsdvs");
		doConfirm();

	}

	/**
	 * Re-runs onResume directly, including super.onResume, to rebuild the list and the selection.
	 */
	public void refresh() {
		System.out.println("refreshd  devidefragnment");
		onResume();
	}

	// reuest: 1 binds the gateway, 2 unbinds it
	public void bindOrUnbind(DeviceInfo deviceInfo, int reuest) {
		// Stored before sending because RListener needs it to interpret the reply; tag carries the
		// same value as text.
		this.requset = reuest;
		Map<String, String> map = new HashMap<String, String>();
		String token = PreferenceUtils.getString(context, "token", "");
		map.put("token", token);
		map.put("tag", reuest + "");
		map.put("mac", deviceInfo.getMac());
		map.put("nickname", deviceInfo.getName());
		VolleyUtils.getRequest(map, "https://service.example/easyhome/gateway",
				new RListener(), new RerrorListener());

	}

	class RListener implements Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println("register---->" + response.toString());
			Gson gson = new Gson();
			// Status mapping: for a bind, 200 gives message 0; for an unbind, 200 gives 4. For
			// both, 400 gives 1, 401 gives 2 and 500 gives 3. Any other status sends no message.
			Gateway gateway = gson.fromJson(response.toString(), Gateway.class);
			switch (requset) {
			case 1:
				switch (gateway.status) {
				case 200:
					mHandler.sendEmptyMessage(0);
					break;
				case 400:
					mHandler.sendEmptyMessage(1);
					break;
				case 401:
					mHandler.sendEmptyMessage(2);
					break;
				case 500:
					mHandler.sendEmptyMessage(3);
					break;
				}
				break;

			case 2:
				switch (gateway.status) {
				case 200:
					mHandler.sendEmptyMessage(4);
					break;
				case 400:
					mHandler.sendEmptyMessage(1);
					break;
				case 401:
					mHandler.sendEmptyMessage(2);
					break;
				case 500:
					mHandler.sendEmptyMessage(3);
					break;
				}
				break;
			}
		}
	}

	public void Toast(int resid) {
		ToastUtils2.showToastLong(context, context.getString(resid));
	}

	public void Toast(String message) {

		ToastUtils2.showToastLong(context, message);
	}

	/**
	 * A Handler built with no Looper argument is tied to the thread that creates the fragment. Its
	 * codes are -1 for a network error, 0 for a bind success, 1 to 3 for status errors and 4 for
	 * an unbind success.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				HomeActivity.dismiss();
				Toast(R.string.neterror);
				break;
			case 0:
				HomeActivity.dismiss();
				Toast(R.string.bindsuccess);
				// mBindIndex is the row whose bind control was tapped.
				mGetdevicefromlocal.get(mBindIndex).setBind(true);
				mMyAdapter.notifyDataSetChanged();
				break;
			case 1:
				HomeActivity.dismiss();
				Toast(R.string.macerror);
				break;
			case 2:
				HomeActivity.dismiss();
				// A 401 reply clears the saved token and email.
				PreferenceUtils.putString(context, "token", "");
				PreferenceUtils.putString(context, "email", "");
				Toast(R.string.bindtokenerror);
				break;
			case 3:
				HomeActivity.dismiss();
				Toast(R.string.bindothererror);
				break;
			case 4:
				HomeActivity.dismiss();
				Toast(R.string.unbindsuccess);
				mGetdevicefromlocal.get(mBindIndex).setBind(false);
				// After an unbind, HomeActivity rescans for devices before the list is redrawn.
				HomeActivity.scanDevice();
				mMyAdapter.notifyDataSetChanged();
				break;
			}

		}

	};

	class RerrorListener implements ErrorListener {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			System.out.println("register----error>" + volleyError.getMessage());
			// Any Volley failure is reported as code -1.
			mHandler.sendEmptyMessage(-1);
		}
	}
}
