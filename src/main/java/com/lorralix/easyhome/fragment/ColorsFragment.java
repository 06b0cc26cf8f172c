/*
 * Lets the user pick up to five colors for a lamp from a fixed palette grid, shows the picks in
 * five circle slots, and on back saves and sends them. The picks live in listcolor, a five-slot
 * list where 0 marks an empty slot; grid clicks fill slot total-1 and removals close the gap, so
 * picks stay at the front. Going back posts a message to mHandler, which stores the comma-joined
 * slots in the lamp row and posts a ColorsEvent. It then starts a thread that sends each picked
 * color over TCP, then two mode commands, before signalling HomeActivity and popping the fragment.
 */
package com.lorralix.easyhome.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Colors;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.event.ColorsEvent;
import com.lorralix.easyhome.utils.MachineUtils;
import com.lorralix.easyhome.view.CircleView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ColorsFragment extends BaseFragment implements View.OnClickListener {

	private View mView;
	private RelativeLayout rl_progress;
	private LampsInfo lampInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// lampInfo is only set when arguments exist; handleMessage later passes it to
			// dao.update.
			lampInfo = (LampsInfo) bundle.getSerializable("lamp");
			mColors.setColors(lampInfo.getLamp_rgbw_color());
		}
		// setcolors and handleMessage read indices 0 to 4, so this list needs at least five
		// entries.
		listcolor = mColors.getColorArray();
		// total is the count of picked colors; it bounds the send loop and picks the next free
		// slot.
		total = mColors.getSize();
		dao = new LampsDao(context);
	}

	@Override
	public View initView() {
		mView = View.inflate(context, R.layout.fragment_colors, null);

		return mView;
	}

	@Override
	public void initData() {
		super.initData();

	}

	private CircleView color_1, color_2, color_3, color_4, color_5;
	private GridView color_gv;

	@Override
	public void initEvent() {
		super.initEvent();

		// init runs first because initEvents uses color_gv, which init looks up.
		init();
		initEvents();
	}

	private void init() {
		mView.findViewById(R.id.color_iv_back).setOnClickListener(this);
		rl_progress = (RelativeLayout) mView.findViewById(R.id.color_progress);

		mView.findViewById(R.id.color_tv_clear).setOnClickListener(this);

		color_gv = (GridView) mView.findViewById(R.id.color_gv);

		color_1 = (CircleView) mView.findViewById(R.id.color_1);
		color_2 = (CircleView) mView.findViewById(R.id.color_2);
		color_3 = (CircleView) mView.findViewById(R.id.color_3);
		color_4 = (CircleView) mView.findViewById(R.id.color_4);
		color_5 = (CircleView) mView.findViewById(R.id.color_5);

		setcolors();
	}

	/**
	 * A slot holding 0 paints color value 0 in its circle.
	 */
	private void setcolors() {
		color_1.setPaintColor(listcolor.get(0));
		color_2.setPaintColor(listcolor.get(1));
		color_3.setPaintColor(listcolor.get(2));
		color_4.setPaintColor(listcolor.get(3));
		color_5.setPaintColor(listcolor.get(4));
	}

	LampsDao dao;
	private MyAdapter adapter;

	private void initEvents() {
		adapter = new MyAdapter();
		color_gv.setAdapter(adapter);
		color_gv.setOnItemClickListener(new ItemClick());
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.color_iv_back:
				// back() only posts the save message; the fragment is popped later by mHandler
				// once sending is done.
				HomeActivity.show();
				back();
				break;

			case R.id.color_tv_clear:
				doClear();
				break;
			default:
				break;
		}
	}

	Colors mColors = new Colors();
	ArrayList<Integer> listcolor = new ArrayList<Integer>();
	int total = 0;

	private void doback() {
		mHandler.sendEmptyMessage(0);
	}

	/**
	 * Built with the fragment, so handleMessage runs on that thread's looper; the message code is
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 保存到数据库
			String colors = listcolor.get(0) + "," + listcolor.get(1) + ","
					+ listcolor.get(2) + "," + listcolor.get(3) + ","
					+ listcolor.get(4);
			dao.update(lampInfo, SqliteDBHelper.LAMP_RGBW_COLOR, colors);
			EventBus.getDefault().post(new ColorsEvent(colors));

			// Sending runs on its own thread so the sleeps between commands do not block the
			// handler's thread.
			new Thread() {
				@Override
				public void run() {
					// Only the first total slots are sent, 500 ms apart; e.g. total 3 sends slots
					// 0 to 2 over about 1.5 s.
					for (int i = 0; i < total; i++) {
						int p = listcolor.get(i);
						TcpClient.send_color((byte) Constents.currentRoomId, p,
								MachineUtils.getMachineId(Constents.currentOpenedIndex));
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// After a further 500 ms pause, mode 0x5B is sent, then 0x00 one second later.
					TcpClient.send_data_modle((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(Constents.currentOpenedIndex),
							0x5B);

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					TcpClient.send_data_modle((byte) Constents.currentRoomId,
							MachineUtils.getMachineId(Constents.currentOpenedIndex),
							0x00);

					// Posted through mHandler so the back-stack pop runs on the handler's thread,
					// 2 s after the last command; isAdded skips the pop if the fragment is already
					// detached.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							HomeActivity.connectSocketHandler.sendEmptyMessage(1537);
							if (isAdded()) {
								getActivity().getSupportFragmentManager().popBackStack();
							}

						}
					}, 2000);
				}
			}.start();

			
		}
	};

	private void doClear() {
		for (int i = 0; i < listcolor.size(); i++) {
			listcolor.set(i, 0);
		}

		// Resetting total makes the next pick go into slot 0.
		total = 0;
		setcolors();
		// The grid redraws with no cell selected, since getView derives selection from listcolor.
		adapter.notifyDataSetChanged();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Constents.COLORS.length;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				view = View.inflate(context, R.layout.item_color, null);
				holder = new ViewHolder();
				holder.cv = (CircleView) view.findViewById(R.id.item_cv);
				holder.iv = (TextView) view.findViewById(R.id.iv_black);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			int color = Color.parseColor(Constents.COLORS[position]);
			holder.cv.setPaintColor(color);
			// Selection is recomputed from listcolor on every bind, so recycled cells never keep a
			// stale mark.
			if (listcolor.contains(color)) {
				holder.iv.setSelected(true);
			} else {
				holder.iv.setSelected(false);
			}
			return view;
		}
	}

	class ViewHolder {
		TextView iv;
		CircleView cv;
	}

	/**
	 * One pass that swaps each 0 one step right; e.g. [A,0,B,C,0] becomes [A,B,0,C,0] at i=1 and
	 * [A,B,C,0,0] at i=2, which closes the single gap one removal leaves.
	 */
	private ArrayList<Integer> sortColor(ArrayList<Integer> list) {
		for (int i = 0; i < 4; i++) {
			if (list.get(i) == 0) {
				Integer temp = list.get(i);
				list.set(i, list.get(i + 1));
				list.set(i + 1, temp);
			}
		}

		return list;
	}

	class ItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			System.out.println("color  + = " + position);
			TextView imageview = (TextView) view.findViewById(R.id.iv_black);
			CircleView cv = (CircleView) view.findViewById(R.id.item_cv);

			// The cell's own selected state decides whether this click removes or adds its color.
			if (imageview.isSelected()) {
				System.out.println("sss");
				imageview.setSelected(false);

				total = total - 1;
				int color = Color.parseColor(Constents.COLORS[position]);
				// Every slot equal to the color is cleared before sortColor compacts the list.
				for (int i = 0; i < 5; i++) {
					if (listcolor.get(i) == color) {
						listcolor.set(i, 0);
					}
				}
				listcolor=sortColor(listcolor);

			} else {
				System.out.println("uuuu");
				total = total + 1;

				// e.g. with five picked, total becomes 6, is rolled back to 5, and only the dialog
				// appears.
				if (total >= 6) {
					total = total - 1;
					OneSelectDialog dialog = new OneSelectDialog(context
							.getResources().getString(R.string.nomorecolor));
					dialog.show(getFragmentManager(), "");
				} else {
					imageview.setSelected(true);
					// e.g. total going from 2 to 3 stores the color in slot 2.
					listcolor.set(total - 1, Color.parseColor(Constents.COLORS[position]));
				}
			}

			// Only the circles are refreshed; the clicked cell's mark was already set directly.
			setcolors();
		}
	}

	@Override
	public void back() {
		doback();// 保存
	}

}
