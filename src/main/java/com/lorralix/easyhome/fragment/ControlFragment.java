/*
 * Shows a remote-control screen for one lamp, which arrives in the fragment arguments under
 * "LampsInfo". initData uses the lamp's zigbee model id to look up, through ControlUtils, a
 * picture resource and a number of groups. initEvent then puts up that picture and a horizontal
 * list with one numbered item per group, so it depends on initData having run first. Tapping an
 * item opens BindFragment for that group and this lamp, and tapping the background goes back.
 */
package com.lorralix.easyhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.utils.ControlUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;

import org.greenrobot.eventbus.EventBus;

public class ControlFragment  extends BaseFragment{

	View mView;
	
	private int controlPic;
	private ImageView controlBg,iv_controlPic ;
	private RecyclerView rcv;
	private Adapter adapter;
	/**
	 * Used as the adapter's item count, so zero groups gives an empty list.
	 */
	private int controlGroupNumbers;//region number
	private LampsDao lampsDao;
	LampsInfo lampsInfo;
	
	interface OnItemClickListener {  
        void onItemClick(int position);  
    } 
	
	 @Override  
    public void onCreate(Bundle savedInstanceState) { 
		  super.onCreate(savedInstanceState);  
		  // Requires arguments that hold a serialized LampsInfo under "LampsInfo"; initData and
		  // ToBindFragment both read this field.
		  lampsInfo = (LampsInfo) getArguments().getSerializable("LampsInfo");
		  
	 }
	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_remotecontrol, null);
		return mView;
	}
	@Override
	public void initData() {
		super.initData();
		
			String zigbee_modleid = lampsInfo.getLamp_zigbee_modleid();
			// The picture and the group count both come from the same model id.
			controlPic = ControlUtils.getControlPic(zigbee_modleid);
			controlGroupNumbers = ControlUtils.getControlGroupNumbers(zigbee_modleid);
		}
	
	@Override
	public void initEvent() {
		super.initEvent();
		controlBg =  (ImageView) mView.findViewById(R.id.iv_controlBg);
		controlBg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				back();
				
			}
		});
		iv_controlPic =  (ImageView) mView.findViewById(R.id.iv_controlPic);
		// controlPic must already have been set by initData.
		iv_controlPic.setImageResource(controlPic);
		rcv=  (RecyclerView) mView.findViewById(R.id.rcv);
		rcv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		adapter = new Adapter();
		rcv.setAdapter(adapter);
		adapter.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// Converts the 0-based adapter position to the 1-based group id shown on the item;
				// e.g. the third item has position 2, shows "3" and sends groupid 3.
				ToBindFragment(position+1);
				
			}
		});
	}
	
	 @Override
	public void back() {
		 // The "back" event is posted before this fragment is popped, so subscribers hear it while
		 // the fragment is still on the stack.
		 EventBus.getDefault().post("back");  
		 getActivity().getSupportFragmentManager().popBackStack();
		
	}
	 private void ToBindFragment(int position) {

			BindFragment mBindFragment = new BindFragment();
			Bundle b = new Bundle();
			// BindFragment gets the group under "groupid" and the lamp under "bind".
			b.putInt("groupid", position);
			b.putSerializable("bind", lampsInfo);
			mBindFragment.setArguments(b);
			
			NextOrPreUtil.setNext(this, mBindFragment, R.id.contents);
	}
	
	class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {

		OnItemClickListener onItemClickListener;  

	    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {  
	        this.onItemClickListener = onItemClickListener;  
	    } 
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_newgroup,
					parent, false);

			ViewHolder holder = new ViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {

			// The listener is read at bind time, so rows bound while it is still null get no click
			// handler.
			if (onItemClickListener != null) {
		         holder.itemView.setOnClickListener(new OnClickListener() {  
		             @Override  
		             public void onClick(View v) {  
		                 // position is the value captured when this row was bound.
		                 onItemClickListener.onItemClick(position);   
		             }  
		         });  
		     }  

			// Prefixing "" makes setText take a string; an int argument would be treated as a
			// resource id.
			holder.tv_number.setText(""+(position+1));

		}

		@Override
		public int getItemCount() {
			return controlGroupNumbers;
		}

		class ViewHolder extends RecyclerView.ViewHolder {
            TextView tv_number;
			public ViewHolder(View v) {
				super(v);
				tv_number = (TextView) v.findViewById(R.id.tv_groupNumber);
				
			}
			}
	}
	

	
}
