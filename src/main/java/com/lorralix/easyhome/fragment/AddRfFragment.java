/*
 * Lets the user pick an RF lamp type for the current room, then inserts a lamp record and returns
 * to the previous screen. TYPES and NAMES are parallel arrays read by list position, so they must
 * keep the same order and length. The new lamp takes the first free RF slot from 0 to 7, stored in
 * the zigbee node id field.
 */
package com.lorralix.easyhome.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.db.LampsDao;

import java.util.ArrayList;

/**
 * 往当前房间添加一个RF灯: 选灯的类型, 存到数据库
 */
public class AddRfFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View mView;
	private ListView mLv_types;
	private LampsDao mLampsDao;
	// 可以添加的RF灯类型和名称
	private static final int[] TYPES = { LampsInfo.RGBW, LampsInfo.RGB, LampsInfo.CCT, LampsInfo.DIM,
			LampsInfo.RGBCCT, LampsInfo.RGBWCCT };
	/**
	 * NAMES[i] labels TYPES[i], and the list shows these strings in this order.
	 */
	private static final int[] NAMES = { R.string.rgbw, R.string.rgb, R.string.cct, R.string.dim,
			R.string.rgbcct, R.string.rgbwcct };

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_addrf, null);
		return mView;
	}

	@Override
	public void initData() {
		super.initData();
		mLampsDao = new LampsDao(context);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		mView.findViewById(R.id.addrf_iv_back).setOnClickListener(this);
		mLv_types = (ListView) mView.findViewById(R.id.addrf_lv_types);
		String[] names = new String[NAMES.length];
		for (int i = 0; i < NAMES.length; i++) {
			names[i] = getString(NAMES[i]);
		}
		mLv_types.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		mLv_types.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addrf_iv_back:
			back();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// RF灯在房间里的编号0~7(机器号1<<编号), 取第一个没用过的
		boolean[] used = new boolean[8];
		// A slot counts as taken for each lamp returned by query() with lamp_type 1 (RF) and a
		// node id below 8.
		ArrayList<LampsInfo> lamps = mLampsDao.query();
		for (LampsInfo lamp : lamps) {
			if (lamp.getLamp_type() == 1 && lamp.getLamp_zigbee_nodeid() < 8) {
				used[lamp.getLamp_zigbee_nodeid()] = true;
			}
		}
		int nodeid = 0;
		// The scan stops at slot 7. Example: slots 0 and 1 taken gives nodeid 2, and the lamp is
		// named "<type name> 3".
		while (nodeid < 7 && used[nodeid]) {
			nodeid++;
		}
		LampsInfo lampsInfo = new LampsInfo();
		// The room comes from the global Constents.currentRoomId, so it must be set before this
		// screen opens.
		lampsInfo.setRoom_id(Constents.currentRoomId);
		lampsInfo.setLamp_type(1);
		lampsInfo.setLamp_rf_type(TYPES[position]);
		lampsInfo.setLamp_zigbee_nodeid(nodeid);
		lampsInfo.setLamp_name(getString(NAMES[position]) + " " + (nodeid + 1));
		mLampsDao.insert(lampsInfo);
		back();
	}

	@Override
	public void back() {
		// Pops this fragment from the activity's back stack.
		getActivity().getSupportFragmentManager().popBackStack();
	}

}
