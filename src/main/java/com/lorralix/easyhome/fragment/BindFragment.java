/*
 * Shows one Zigbee lamp's binding screen: every lamp from RoomFragment.mZigbeeLampData is listed
 * under an unbound or a bound header, and tapping a row asks the gateway over TcpClient to bind or
 * unbind it for the current group. initData rebuilds both lists from the bindings stored in
 * BindNewDao, then schedules a message that hides the progress overlay after two seconds. The
 * static handler reads the gateway's reply, flips the tapped row, updates the database and moves
 * the lamp between the lists. Lists, the tapped row and the source lamp sit in static fields so
 * that the static handler can reach them.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.BindInfo;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.BindNewDao;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BindFragment extends BaseFragment {

    private View mView;
    private ListView mLv_bind;

    private ArrayList<BindInfo> mBinddata;
    /**
     * Rebuilt by initdatas on every initData; the adapter reads both lists on each layout pass, so
     * they must exist before the list is drawn.
     */
    private static ArrayList<LampsInfo> bind;
    private static ArrayList<LampsInfo> unBind;
    private static RelativeLayout mProgress;
    private static BindAdapter mAdapter;
    private static int mGroupid;
    /**
     * The lamp whose bindings are edited, passed in the "bind" argument; its node id is the source
     * of every request and its lamp id keys the stored rows.
     */
    private static LampsInfo mLampsInfo;
    private static BindNewDao mBindDao;
    /**
     * The lamp and row Holder from the last tap; the handler applies the next matching reply to
     * them, so one pending request is tracked at a time.
     */
    private static LampsInfo mBindinfo;
    private static Holder mTag;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before the adapter is used, since it creates the DAO and the two lists and reads
     * the group and source lamp from the arguments.
     */
    private void initdatas() {
        mBindDao = new BindNewDao(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mGroupid = arguments.getInt("groupid");
            mLampsInfo = (LampsInfo) arguments.getSerializable("bind");

        }

        bind = new ArrayList<>();
        unBind = new ArrayList<>();
    }

    @Override
    public View initView() {
        mView = View.inflate(context, R.layout.fragment_bind, null);

        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        initdatas();
        // Stored bindings for this source lamp and group; each row holds the node id of a lamp
        // bound to it.
        mBinddata = mBindDao.queryById(mLampsInfo.getLamp_id(), mGroupid);
        ArrayList<LampsInfo> mZigbeeLampData = RoomFragment.mZigbeeLampData;
        System.out.println(mBinddata.size() + "           size   " + mZigbeeLampData.size());
        // The lamp objects are shared with RoomFragment and keep their flag from earlier screens,
        // so every flag is cleared before the stored bindings are applied.
        for (LampsInfo info : mZigbeeLampData) {
            info.setLamp_zigbee_isbind(false);
        }
        // A lamp is marked bound when its node id equals any stored node id, e.g. stored ids {5,
        // 9} mark the lamps with node ids 5 and 9 and no others.
        for (int i = 0; i < mBinddata.size(); i++) {
            int node = mBinddata.get(i).getBind_lamp_nodeid();
            System.out.println("issssssssd       " + node);
            for (int j = 0; j < mZigbeeLampData.size(); j++) {
                LampsInfo lampsInfo = mZigbeeLampData.get(j);
                System.out.println(lampsInfo.getLamp_zigbee_nodeid() + "  issssssssd       " + node);
                if (lampsInfo.getLamp_zigbee_nodeid() == node) {
                    lampsInfo.setLamp_zigbee_isbind(true);
                }
            }
        }

        // Each lamp lands in exactly one list, in RoomFragment's order.
        for (LampsInfo info : mZigbeeLampData) {
            if (info.isLamp_zigbee_isbind()) {
                bind.add(info);
            } else {
                unBind.add(info);
            }
        }
        // The overlay is hidden after a fixed wait rather than when loading ends, since loading
        // above runs synchronously.
        delay();
    }

    private void delay() {
        // A new Timer per call; its task runs once on the timer's own thread, so the UI change is
        // passed to the handler on the main looper as message 10.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(10);

            }
        }, 2000);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        inti();
    }

    private void inti() {
        // Needs mView from initView, so initView must run first.
        mProgress = (RelativeLayout) mView.findViewById(R.id.bind_progress);
        mView.findViewById(R.id.bind_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doback();
            }
        });

        mLv_bind = (ListView) mView.findViewById(R.id.bind_lv);
        mAdapter = new BindAdapter();
        mLv_bind.setAdapter(mAdapter);
        mLv_bind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProgress.setVisibility(View.VISIBLE);
                // The tapped lamp is kept so the handler can move it between lists once the
                // gateway confirms.
                mBindinfo = (LampsInfo) mAdapter.getItem(position);

                mTag = (Holder) view.getTag();
                // The check mark shows the current state: a checked row sends an unbind request,
                // an unchecked one a bind request, each built from source node, target node and
                // group.
                if (mTag.iv_select.isSelected()) {
                    System.out.println("      unbind     ");
                    TcpClient.send_data_zig(ZigbeeData.getUnbindData(mLampsInfo.getLamp_zigbee_nodeid(), mBindinfo.getLamp_zigbee_nodeid(), mGroupid));

                } else {
                    System.out.println("      bind     ");

                    TcpClient.send_data_zig(ZigbeeData.getBindData(mLampsInfo.getLamp_zigbee_nodeid(), mBindinfo.getLamp_zigbee_nodeid(), mGroupid));

                }


                // Local state is left unchanged here; the row only flips when the handler gets a
                // matching reply.
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Rows are laid out as: unbound header at 0, unbound lamps at 1..u, bound header at u+1, then
     * bound lamps; with no unbound lamps the bound header takes position 0.
     */
    class BindAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {

            // Each non-empty list adds its size plus one header, e.g. 2 unbound and 3 bound give 3
            // + 4 = 7 rows; both empty give 0.
            int count = 0;
            if (unBind != null &&unBind.size()!=0) {
                count = count+unBind.size() + 1;
            }
            if (bind != null&&bind.size()!=0) {
                count = count+ 1+bind.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Header positions return null; with 2 unbound lamps, position 3 is the bound header
            // and position 4 maps to bind.get(4 - 4) = bind.get(0).
            if (position == 0) {
                return null;
            } else if (position > 0 && position < unBind.size() + 1) {
                return unBind.get(position - 1);
            } else {
                if (unBind.size() > 0) {
                    if (position == unBind.size() + 1) {
                        return null;
                    } else {
                        return bind.get(position - (unBind.size() + 2));
                    }
                } else {
                    return bind.get(position - (unBind.size() + 1));
                }
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Header rows are plain TextViews built fresh each time, labelled with the unbind or
            // bind string depending on which list follows.
            if (unBind.size() > 0) {
                if (position == unBind.size() + 1) {

                    TextView textView = new TextView(context);
                    textView.setText(context.getResources().getString(R.string.bind));
                    textView.setPadding(4, 4, 4, 4);
                    textView.setBackgroundColor(Color.BLACK);
                    textView.setOnClickListener(this);
                    return textView;
                }
                if (position == 0) {
                    TextView textView = new TextView(context);
                    textView.setText(context.getResources().getString(R.string.unbind));
                    textView.setBackgroundColor(Color.BLACK);
                    textView.setPadding(4, 4, 4, 4);
                    textView.setOnClickListener(this);
                    return textView;
                }
            } else {
                if (position == 0) {
                    TextView textView = new TextView(context);
                    textView.setText(context.getResources().getString(R.string.bind));
                    textView.setBackgroundColor(Color.BLACK);
                    textView.setPadding(4, 4, 4, 4);
                    textView.setOnClickListener(this);
                    return textView;
                }
            }


            LampsInfo lampsInfo = (LampsInfo) getItem(position);
            Holder holder;
            // A recycled header TextView carries no Holder tag, so it is replaced by a freshly
            // inflated item row instead of being reused.
            if (convertView == null || convertView instanceof TextView) {
                holder = new Holder();
                convertView = View.inflate(context, R.layout.item_bind, null);

                holder.tv_name = (TextView) convertView.findViewById(R.id.bind_tv_name);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.bind_iv_select);

                convertView.setTag(holder);
            } else {

                holder = (Holder) convertView.getTag();
            }

            holder.tv_name.setText(lampsInfo.getLamp_name());
            holder.iv_select.setSelected(lampsInfo.isLamp_zigbee_isbind());

            return convertView;
        }

        @Override
        public void onClick(View v) {

        }
    }

    class Holder {
        TextView tv_name;
        ImageView iv_select;
    }
    /**
     * Message 10 only hides the overlay; any other message is treated as a bind reply whose text
     * sits under the "bind" key.
     */
    public static Handler handler = new Handler(context.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10) {
                mProgress.setVisibility(View.GONE);

            } else {
                if (mAdapter != null) {
                    System.out.println("-----------bind! shu  ju----------");
                    String receivedata = msg.getData().getString("bind");
                    if (receivedata != null) {
                        // Three two-character fields at offsets 4, 6 and 8 are each converted and
                        // packed high to low, e.g. values 1, 2, 3 give 0x010203 = 66051.
                        String sb = receivedata.substring(4, 6);
                        String sbsb = receivedata.substring(6, 8);
                        String sbsbsb = receivedata.substring(8, 10);
                        int node = HandleZigbeeDataUtils.getInteger(sb) << 16 | HandleZigbeeDataUtils.getInteger(sbsb) << 8 | HandleZigbeeDataUtils.getInteger(sbsbsb);
                        int endpoint = HandleZigbeeDataUtils.getInteger(receivedata.substring(28, 30));

                            // Only a reply whose node equals the source lamp's source id and whose
                            // endpoint field is 1 is applied; others are ignored and the overlay
                            // stays up.
                            if (node == mLampsInfo.getLamp_zigbee_sourceid() && endpoint == 1) {
                                // The row's current check state decides the direction, mirroring
                                // the request sent on tap: checked means the unbind was confirmed.
                                if (mTag.iv_select.isSelected()) {
                                    mTag.iv_select.setSelected(false);
                                    mBindinfo.setLamp_zigbee_isbind(false);
                                    // Ids are passed as strings; the row is found by source lamp
                                    // id, bound node id and group.
                                    mBindDao.deleteBindByLamp_nodeId(mLampsInfo.getLamp_id() + "", mBindinfo.getLamp_zigbee_nodeid() + "", mGroupid);

                                    bind.remove(mBindinfo);
                                    unBind.add(mBindinfo);
                                } else {
                                    mTag.iv_select.setSelected(true);
                                    mBindinfo.setLamp_zigbee_isbind(true);
                                    BindInfo bindInfo = new BindInfo();
                                    bindInfo.setGroup(mGroupid);
                                    bindInfo.setRoom_id(Constents.currentRoomId);
                                    bindInfo.setLamp_id(mLampsInfo.getLamp_id());
                                    bindInfo.setBind_lamp_nodeid(mBindinfo.getLamp_zigbee_nodeid());
                                    // The stored row records group, current room, source lamp and
                                    // bound node id, which initData later matches by node id.
                                    mBindDao.insertBind(bindInfo);
                                    unBind.remove(mBindinfo);

                                    bind.add(mBindinfo);
                                }
                                mAdapter.notifyDataSetChanged();
                                mProgress.setVisibility(View.GONE);
                            }
                    }

                }
            }


        }
    };


    /**
     * Popping the back stack returns to the screen that opened this fragment.
     */
    protected void doback() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void back() {
        doback();
    }
}
