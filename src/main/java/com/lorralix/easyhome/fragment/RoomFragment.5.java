package com.lorralix.easyhome.fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.view.EXZigSlidingRemoveView;

import java.util.ArrayList;

public class RoomFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    static int mZCurrentOpenedGroup = -1;
    public static ArrayList<LampsInfo> mZigbeeLampData = new ArrayList<LampsInfo>();
    private static ArrayList<LampsInfo> mZigbeeControlData = new ArrayList<LampsInfo>();
    private TwoSelectDialog dialog;
    class ZwaveAdapter extends BaseExpandableListAdapter implements View.OnClickListener{



        @Override
        public int getGroupTypeCount() {
            return 3;
        }

        @Override
        public int getChildrenCount(int i) {
            return 2;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        @Override
        public void onClick(View view) {
            System.out.println("d\u951f\u65a4\u62f7\u524d \u951f\u65a4\u62f7 item  ->" + mZCurrentOpenedGroup);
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
            bundle.putInt("groupid", i+1);
            bundle.putSerializable("bind", zwaveInfo);
            bindZwaveFragment.setArguments(bundle);
            NextOrPreUtil.setNext(RoomFragment.this, bindZwaveFragment, R.id.contents);
        }

        @Override
        public Object getChild(int i, int i1) {
            return null;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public long getGroupId(int i) {
            return 0;
        }
    }
    class ExZigbeeAdapter extends BaseExpandableListAdapter implements View.OnClickListener
    {
        // Layout: header, lamps (plus their separator), controls (plus their separator), footer.
        @Override
        public int getGroupCount() {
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
                if (groupPosition == mZigbeeLampData.size() + 1){
                    return super.getGroupType(groupPosition);
                } else if(mZigbeeControlData.get(groupPosition - (mZigbeeLampData.size() + 2)).isOnline()){
                    return 2;
                } else {
                    return 0;
                }
            } else {
                if(mZigbeeControlData.get(groupPosition - (mZigbeeLampData.size() + 1)).isOnline()){
                    return 2;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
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

    }

    class GroupHolder {
        ImageView iv_lamppic;
        TextView tv_reset;
        TextView tv_edit;
        TextView tv_moveout;
        ImageView iv_jaintou;
        TextView tv_lampname;
        TextView tv_name;
        EXZigSlidingRemoveView ex_slv;
        ImageView iv_onoff;
        View view;
    }

    class ChildHolder {

    }
    class  NoClick implements  View.OnClickListener{

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
}
