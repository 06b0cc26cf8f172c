package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.utils.MachineUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.view.EXSlidingRemoveView;
import com.lorralix.easyhome.view.MySwipeRefreshLayout;

import java.util.ArrayList;

/**
 * 房间信息的fragment
 * 
 */
public class RoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	RoomInfo info;
	
   ArrayList<LampsInfo> mRfData;
	static LampsInfo mCurrentLampInfo;
	private static ExRfAdapter exRfAdapter;
	static LampsDao lampDao;
	private static MySwipeRefreshLayout mSwipeLayout;
	
	static int mCurrentOpenedGroup = -1;
	static int mZCurrentOpenedGroup = -1;
	private EventDao mEventDao;
	private TwoSelectDialog dialog;
	
	public static boolean show = true;
	
	class NoClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
	class ExZigbeeAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
		
		@Override
		public boolean hasStableIds() {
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
			return 3;
		}
		@Override
		public void onClick(View v) {
			System.out.println("d锟斤拷前 锟斤拷 item  ->" + mZCurrentOpenedGroup);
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
			return 2;
		}

	}
	class ExRfAdapter extends BaseExpandableListAdapter {

		
		@Override
		public int getGroupCount() {
			if(mRfData==null){
				return 0;
			}
			return mRfData.size();
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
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
			final EXSlidingRemoveView msrv = (EXSlidingRemoveView)view.findViewById(R.id.srv_test);
			msrv.setSr(mSwipeLayout);
			String typetext = null;
			int lamp_rf_type = rfInfo.getLamp_rf_type();
			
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
			
			iv_on_off.setSelected(!rfInfo.isLamp_status());
			
			msrv.setOnClickListener2(new EXSlidingRemoveView.OnClickListener2() {
				@Override
				public void onClick(int type) {
					switch (type) {
					case 1:	// toggle the lamp on or off
						if(!iv_on_off.isSelected()){
							iv_on_off.setSelected(true);
							rfInfo.setLamp_status(!rfInfo.isLamp_status());
							//开启数据库中灯的状态
							lampDao.update(rfInfo, SqliteDBHelper.LAMP_STATUS, rfInfo.isLamp_status()?1:0);
							
							//开灯
							byte b = (byte) (rfInfo.getLamp_zigbee_nodeid() * 3 + 146);
							byte[] data = new byte[] { 0x02, 0x0a, b };
							byte[] machineId = MachineUtils.getMachineId(rfInfo.getLamp_zigbee_nodeid());
							TcpClient.send_data((byte)Constents.currentRoomId, machineId, data);
							
						}else{
							iv_on_off.setSelected(false);
							rfInfo.setLamp_status(!rfInfo.isLamp_status());
							//关闭数据库中灯的状态
							lampDao.update(rfInfo,SqliteDBHelper.LAMP_STATUS, rfInfo.isLamp_status()?1:0);
							
							//关灯
							byte b = (byte) (rfInfo.getLamp_zigbee_nodeid() * 3 + 147);
							byte[] data = new byte[] { 0x02, 0x0a, b };
							byte[] machineId = MachineUtils.getMachineId(rfInfo.getLamp_zigbee_nodeid());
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
					
					int nodeId = rfInfo.getLamp_zigbee_nodeid();
					System.out.println("" + nodeId);
					TcpClient.send_data((byte)Constents.currentRoomId,
							MachineUtils.getMachineId(nodeId), new byte[] {
									
							}, new byte[] {
								
					});
				}
			});
			
			//点击删除
			((TextView)view.findViewById(R.id.group_delete)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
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
	}
	
}
