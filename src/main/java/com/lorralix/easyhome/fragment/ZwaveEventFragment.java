/*
 * Lists the scheduled events stored for one Z-Wave lamp and lets the user add, edit, switch on or
 * off, delete or clear them. initData first resolves the lamp, either from the "events" argument
 * or from the lamp id held in Constents, and then loads that lamp's events from ZwaveEventsDao
 * into mData. initEvent wires the header buttons, the two footers and the adapter. A list item
 * click builds a new event from the lamp's current state, using the lowest free serial number in
 * 1..64, stores it and reloads mData. EventAdapter draws each event and handles its swipe actions,
 * which write to the database and send commands through TcpClient or ZwaveSendDataUtils.
 * Constents.currentLampId, currentNodeId and currentEventItem are shared static values that this
 * class sets.
 */
package com.lorralix.easyhome.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.ZwaveEventInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveEventsDao;
import com.lorralix.easyhome.utils.ColorAddValue;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.ProductUtils;
import com.lorralix.easyhome.utils.ToastUtils2;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.view.CircleView;
import com.lorralix.easyhome.view.EventSlidingRemoveView;

import java.util.ArrayList;

public class ZwaveEventFragment extends BaseFragment implements View.OnClickListener {


    private EventAdapter mAdapter;
    /**
     * Events of the current lamp that EventAdapter draws. Adding an event replaces this list with
     * a fresh query, while deleting one or clearing all changes it in place.
     */
    private ArrayList<ZwaveEventInfo> mData;
    private ListView lv_event;
    /**
     * Add footer. A click on it reaches onItemClick, and setFootView shows it only while a serial
     * number is still free.
     */
    private TextView footvView;
    /**
     * Clear-all footer. It has its own click listener, which asks for confirmation and then
     * deletes every event.
     */
    private LinearLayout mClearall;
    ZwaveDao lampDao;
    /**
     * Short weekday names, looked up by the day numbers stored in an event's week string.
     */
    private String[] mShortWeeks;
    /**
     * Set once in initData. One-off events whose time is earlier than this snapshot are switched
     * off when their row is drawn.
     */
    private Time mTime;
    private View mView;
    /**
     * Lamp whose events are shown. New events copy its type, colour, brightness and run settings.
     */
    ZwaveInfo zwaveInfo;
    ZwaveEventsDao zwaveeventDao;

    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            }
        }

        ;
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Resolves the current lamp and creates the DAOs. initData calls it first because zwaveInfo
     * and zwaveeventDao are used right after. With arguments, it also updates the shared Constents
     * ids and sends the controller the packet built by ZwaveSendDataUtils.setTime.
     */
    private void initdatas() {
        lampDao = new ZwaveDao(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            zwaveInfo = (ZwaveInfo) bundle.getSerializable("events");
            Constents.currentLampId = zwaveInfo.getLampId();
            Constents.currentNodeId = zwaveInfo.getNodeId();
            TcpClient.send_data_zwave(ZwaveSendDataUtils.setTime());
        } else {
            System.out.println("bundle null");
        }
        // Covers both a missing bundle and a bundle whose "events" entry was null. In those cases
        // the lamp is read from the database by the lamp id left in Constents.
        if (zwaveInfo == null) {
            zwaveInfo = lampDao.queryBylampId(Constents.currentLampId);
        }
        zwaveeventDao = new ZwaveEventsDao(context);
        // Sets the node id again so it also matches a lamp that was loaded from the database.
        Constents.currentNodeId = zwaveInfo.getNodeId();

        System.out.println("currentLampId   =: " + Constents.currentLampId + "  \tConstents.currentNodeId  =" + Constents.currentNodeId);

    }

    @Override
    public View initView() {
        mView = View.inflate(context,
                R.layout.fragment_event, null);
        return mView;
    }

    @Override
    public void initData() {
        super.initData();
        // Must come before the query below, which needs zwaveeventDao and zwaveInfo.
        initdatas();
        // getRepeatWeeks uses this array by index, so it needs an entry for every day number that
        // can appear in a week string.
        mShortWeeks = context.getResources().getStringArray(R.array.shortweeks);
        // Loads only this lamp's events. Serial numbers, by contrast, are checked across the
        // events of all lamps.
        mData = zwaveeventDao.query(zwaveInfo.getLampId());
        System.out.println("mdata size) = " + mData.size());
        mTime = new Time();
        mTime.setToNow();
    }

    /**
     * Returns, in ascending order, the serial numbers 1 to 64 that no stored event of any lamp
     * uses. For example, if events hold 1, 2 and 5, the result starts 3, 4, 6, so the next event
     * gets 3. An empty result means all 64 are taken, which blocks adding and hides the add
     * footer.
     */
    private ArrayList<Integer> getUnusedNumber() {
        ArrayList<ZwaveEventInfo> list = zwaveeventDao.queryAll();
        //已经存在的number
        ArrayList<Integer> list1 = new ArrayList<Integer>();
        for (ZwaveEventInfo s : list) {
            list1.add(s.getZevent_serial_number());

        }
        //所有的 number
        ArrayList<Integer> list2 = new ArrayList<Integer>();
        // The bound of 65 makes the range 1 to 64 inclusive.
        for (int i = 1; i < 65; i++) {
            list2.add(i);
        }
        // removeAll removes every copy of each taken number, so duplicate serials in the table
        // still free nothing extra.
        list2.removeAll(list1);
        return list2;
    }

    /**
     * Returns every stored event of every lamp. The empty list created first is replaced by the
     * query result.
     */
    private ArrayList<ZwaveEventInfo> getdelete() {
        ArrayList<ZwaveEventInfo> zwaveeventInfos = new ArrayList<>();
        zwaveeventInfos = zwaveeventDao.queryAll();
        return zwaveeventInfos;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // init must run before initEvents, because initEvents needs lv_event, which init assigns.
        init();
        initEvents();
    }

    private void init() {
        mView.findViewById(R.id.event_iv_back).setOnClickListener(this);
        mView.findViewById(R.id.event_iv_info).setOnClickListener(this);
        mView.findViewById(R.id.event_clearall).setOnClickListener(this);
        lv_event = (ListView) mView.findViewById(R.id.event_lv);
    }

    private void initEvents() {
        //foot view
        footvView = (TextView) View.inflate(context,
                R.layout.item_add, null);

        mClearall = (LinearLayout) View.inflate(context,
                R.layout.item_clearall, null);

        // Footers are attached before setAdapter, and setFootView refreshes them after each add or
        // delete.
        setFootView();

        setAdapter();
        lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                System.out.println("ddd" + position);
                ZwaveEventInfo zwaveeventInfo = new ZwaveEventInfo();
                zwaveeventInfo.setLamp_id(zwaveInfo.getLampId());
                zwaveeventInfo.setRoom_id(Constents.currentRoomId);

                int msg = 1;
                // Maps the lamp's specific kind to an event lamp-type code: RGB is 1, CCT is 2,
                // DIM is 3, RGBCCT is 4, ONOFF is 5, and anything else is 0.
                ZwaveInfo.LampSpecific lampSpecific = zwaveInfo.getLampSpecific2(zwaveInfo.getLampGeneric2(zwaveInfo.getType()));
                switch (lampSpecific) {
                    case CCT:
                        msg = 2;
                        break;
                    case DIM:
                        msg = 3;
                        break;
                    case RGB:
                        msg = 1;
                        break;
                    case ONOFF:
                        msg = 5;
                        break;
                    case RGBCCT:
                        msg = 4;
                        break;
                    default:
                        msg = 0;
                        break;
                }
                zwaveeventInfo.setZevent_lamptype(msg);

                // Uses the lowest free serial number. When none is free, a toast is shown and
                // nothing is stored.
                ArrayList<Integer> ite = getUnusedNumber();
                if (ite.size() > 0) {
                    zwaveeventInfo.setZevent_serial_number(ite.get(0));
                    zwaveeventInfo.setZevent_name("");
                    zwaveeventInfo.setZeventtype(zwaveInfo.getType());
                    zwaveeventInfo.setZevent_supchannel(zwaveInfo.getSupchannel());
                    // Sets the mode from the lamp state: 0 when the lamp is off, 1 when it is on
                    // and run equals 1, and 2 when it is on otherwise. EventAdapter shows mode 0
                    // as off text, mode 1 as run text and mode 2 as a colour circle.
                    if(zwaveInfo.isStatus()){
                        if(zwaveInfo.getRun()==1){
                            zwaveeventInfo.setZevent_mode(1);
                        }else{
                            zwaveeventInfo.setZevent_mode(2);
                        }
                    }else{
                        zwaveeventInfo.setZevent_mode(0);

                    }
                    // A new event starts disabled and with an empty week string, so it is shown as
                    // a one-off event.
                    zwaveeventInfo.setZevent_iswork(false);
                    zwaveeventInfo.setZevent_week("");
                    Time t = new Time();
                    t.setToNow();
                    String time = t.year + "\ufffd\ufffd " + (t.month + 1) + "\ufffd\ufffd " + t.monthDay + "\ufffd\ufffd " + t.hour + "h " + t.minute + "m " + t.second;
                    System.out.println(time);
                    // Converts the 24-hour clock to a 12-hour hour plus an AM/PM flag. Hour 0
                    // becomes 12 AM, 12 becomes 12 PM, 15 becomes 3 PM and 9 stays 9 AM. getHour
                    // and getEventMillis reverse this.
                    if (t.hour >= 12) {
                        zwaveeventInfo.setZevent_ampm(1);
                        if (t.hour == 12) {
                            zwaveeventInfo.setZevent_hour(12);
                        } else {
                            zwaveeventInfo.setZevent_hour(t.hour - 12);
                        }
                    } else {
                        zwaveeventInfo.setZevent_ampm(0);
                        if (t.hour == 0) {
                            zwaveeventInfo.setZevent_hour(12);
                        } else {
                            zwaveeventInfo.setZevent_hour(t.hour);
                        }
                    }
                    zwaveeventInfo.setZevent_minute(t.minute);
                    zwaveeventInfo.setZevent_onoff(zwaveInfo.isStatus());
                    zwaveeventInfo.setZevent_color(zwaveInfo.getColor());
                    zwaveeventInfo.setZevent_sendcolor(zwaveInfo.getColor());
                    zwaveeventInfo.setZevent_cct(zwaveInfo.getCct());
                    zwaveeventInfo.setZevent_w(zwaveInfo.getW());
                    zwaveeventInfo.setZevent_br(zwaveInfo.getBr());
                    zwaveeventInfo.setZevent_r(zwaveInfo.getR());
                    zwaveeventInfo.setZevent_g(zwaveInfo.getG());
                    zwaveeventInfo.setZevent_b(zwaveInfo.getB());
                    zwaveeventInfo.setZevent_run(zwaveInfo.getRun());
                    zwaveeventInfo.setZevent_run_model(zwaveInfo.getRun_model());
                    zwaveeventInfo.setZevent_speed(zwaveInfo.getSpeed());
                    // A result of -1 is treated as a failed insert, and the event is then left out
                    // of the list.
                    long l = zwaveeventDao.insert(zwaveeventInfo);
                    if (l != -1) {
                        mData.add(zwaveeventInfo);
                    } else {
                        System.out.println("tianjia   shibai ");
                    }
                    // Reloading from the database replaces the list, so the rows carry what was
                    // actually stored. This works because the adapter reads mData on every draw.
                    mData = zwaveeventDao.query(zwaveInfo.getLampId());
                    mAdapter.notifyDataSetChanged();
                    // Checks again whether the add footer should stay now that one more serial
                    // number is in use.
                    setFootView();
                } else {

                    ToastUtils2.showToast(BaseFragment.context, getString(R.string.cannot_add_event));
                }
            }
        });

        mClearall.setOnClickListener(new View.OnClickListener() {

            // Kept as a field of the listener so the two button callbacks can dismiss the dialog
            // that onClick creates.
            private TwoSelectDialog mTwoSelectDialog;

            @Override
            public void onClick(View v) {
                String msg = getString(R.string.deleteallzwaveevents);
                mTwoSelectDialog = new TwoSelectDialog(msg, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mTwoSelectDialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sends the controller the delete-all packet, then empties the whole event
                        // table, including other lamps' events, and clears the shown list.
                        TcpClient.send_data_zwave(ZwaveSendDataUtils.getzwave_deleteAll());
                        SqliteDBHelper mDBHelper = new SqliteDBHelper(context);
                        SQLiteDatabase db = mDBHelper.getWritableDatabase();
                        db.execSQL("delete from " + SqliteDBHelper.ZEVENT_TABLE);

                        mData.clear();
                        mTwoSelectDialog.dismiss();
                        mAdapter.notifyDataSetChanged();

                    }
                });
                mTwoSelectDialog.show(homeActivity.getSupportFragmentManager(),
                        null);
            }
        });
    }

    /**
     * Draws the rows of mData. getCount reads the field each time, so replacing mData followed by
     * notifyDataSetChanged is enough to refresh the list. Rows are reached through mData by
     * position, not through getItem or getItemId.
     */
    class EventAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            System.out.println("zou\ufffd\ufffd\ufffd\ufffd");
            View view;
            // Reuses a recycled row when one is given. Its listeners and visibilities are all set
            // again below for the new position.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_event, null);
            } else {
                view = convertView;
            }

            final ZwaveEventInfo zwaveeventInfo = mData.get(position);
            TextView mtv_am_pm = (TextView) view.findViewById(R.id.tv_am_pm);
            TextView mtv_time = (TextView) view.findViewById(R.id.tv_time);
            // When getProduct returns 1, the time is shown on a 24-hour clock through getHour.
            // Otherwise it is shown as a 12-hour time with an AM/PM label. For example, hour 12
            // with ampm 0 and minute 5 shows "00:05" in the first case and "12:05" with "AM" in
            // the second.
            if (ProductUtils.getProduct() == 1) {// 如果是第一个成品 只显示24小时 不显示AM PM
                mtv_am_pm.setVisibility(View.GONE);
                int hour = getHour(zwaveeventInfo);
                String time1 = String.format("%02d", hour);
                String time2 = String.format("%02d", zwaveeventInfo
                        .getZevent_minute());
                mtv_time.setText(time1 + ":" + time2);
            } else {
                if (zwaveeventInfo.getZevent_ampm() == 1) {
                    mtv_am_pm.setText("PM");
                } else {
                    mtv_am_pm.setText("AM");
                }
                String time = String.format("%02d", zwaveeventInfo
                        .getZevent_minute());
                mtv_time.setText(zwaveeventInfo.getZevent_hour() + ":" + time);
            }

            TextView mtv_name = (TextView) view.findViewById(R.id.tv_name);
            mtv_name.setText(zwaveeventInfo.getZevent_name());

            final TextView mtv_repeat = (TextView) view
                    .findViewById(R.id.tv_repeat);
            final CircleView cv = (CircleView) view
                    .findViewById(R.id.event_item_cv);

            final TextView event_tv_run = (TextView) view.findViewById(R.id.event_tv_run);
            final TextView event_tv_off = (TextView) view.findViewById(R.id.event_tv_off);

            // Mode 2 shows only the colour circle, mode 1 only the run text and mode 0 only the
            // off text. Any other value leaves the recycled row's visibilities unchanged.
            int currentMode = zwaveeventInfo.getZevent_mode();
            switch (currentMode) {
                case 2:
                    event_tv_off.setVisibility(View.GONE);
                    event_tv_run.setVisibility(View.GONE);
                    cv.setVisibility(View.VISIBLE);

                    // Turns brightness 0..100 into a factor, so a brightness of 50 gives 0.5. The
                    // factor is applied to the stored send colour through ColorAddValue.getColor.
                    float br = zwaveeventInfo.getZevent_br() / 100f;
                    cv.setPaintColor(ColorAddValue.getColor(
                            zwaveeventInfo.getZevent_sendcolor(), br));

                    break;
                case 1:
                    event_tv_off.setVisibility(View.GONE);
                    event_tv_run.setVisibility(View.VISIBLE);
                    cv.setVisibility(View.GONE);


                    break;
                case 0:
                    event_tv_off.setVisibility(View.VISIBLE);
                    event_tv_run.setVisibility(View.GONE);
                    cv.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
            final ImageView iv_toggle = (ImageView) view
                    .findViewById(R.id.event_iv_toggle);
            iv_toggle.setSelected(zwaveeventInfo.isZevent_iswork());

            // 星期重复
            if (zwaveeventInfo.getZevent_week().equals("")) {
                mtv_repeat.setText(getString(R.string.norepeat));

                // If the event's date and time are earlier than mTime, the event is switched off
                // in the row, in the object and in the database every time the row is drawn. No
                // command is sent to the controller for this.
                if (mTime.toMillis(true) > getEventMillis(zwaveeventInfo)) {// 超过该时间单次事件则取消工作 更改本地状态
                    // 更改列表上显示状态
                    iv_toggle.setSelected(false);
                    // 更改数据库中状态
                    zwaveeventInfo.setZevent_iswork(false);
                    zwaveeventDao.update(zwaveeventInfo,
                            SqliteDBHelper.ZEVENT_ISWORK, 0);
                }
            } else {

                mtv_repeat.setText(getRepeatWeeks(zwaveeventInfo));
            }

            final EventSlidingRemoveView msrv = (EventSlidingRemoveView) view
                    .findViewById(R.id.srv_test);

            // Swipe actions by index: 0 opens the time editor, 1 switches the event on or off, and
            // 2 opens the colour editor. Each action first stores the row's 1-based position in
            // Constents.currentEventItem.
            msrv.setOnClickListener2(new EventSlidingRemoveView.OnClickListener2() {

                @Override
                public void onClick(int index) {

                    switch (index) {
                        case 0:
                            Constents.currentEventItem = position + 1;
                            ZwaveEventTimeFragment.flag=false;
                            ZwaveEventTimeFragment fragment = new ZwaveEventTimeFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("time", zwaveeventInfo);
                            fragment.setArguments(bundle);
                            NextOrPreUtil.setNext(ZwaveEventFragment.this,
                                    fragment, R.id.contents);
                            break;

                        case 1:

                            Constents.currentEventItem = position + 1;
                            // The toggle's selected state decides which way to switch. In both
                            // directions, the new state is written to ZEVENT_ISWORK as 1 or 0 and
                            // the updated event is sent through sendZwave.
                            if (iv_toggle.isSelected()) {
                                iv_toggle.setSelected(false);
                                // 更改数据库中状态
                                zwaveeventInfo.setZevent_iswork(false);
                                zwaveeventDao.update(zwaveeventInfo,
                                        SqliteDBHelper.ZEVENT_ISWORK, 0);
                                //发送命令
                                ZwaveSendDataUtils.sendZwave(Constents.currentNodeId, zwaveeventInfo, context);
                            } else {
                                iv_toggle.setSelected(true);
                                // 更改数据库中状态
                                zwaveeventInfo.setZevent_iswork(true);
                                zwaveeventDao.update(zwaveeventInfo,
                                        SqliteDBHelper.ZEVENT_ISWORK, 1);
                                // 发送命令
                                ZwaveSendDataUtils.sendZwave(Constents.currentNodeId, zwaveeventInfo, context);
                            }
                            break;
                        case 2:
                            Constents.currentEventItem = position + 1;
                            ZwaveEventColorsFragment fragment1 = new ZwaveEventColorsFragment();
                            Bundle bundle1 = new Bundle();
                            bundle1.putSerializable("zecolors", zwaveeventInfo);
                            // The colour editor receives both the event and the lamp, so it knows
                            // the lamp's settings as well as the event's.
                            bundle1.putSerializable("zecolorslamp", zwaveInfo);
                            fragment1.setArguments(bundle1);
                            NextOrPreUtil.setNext(ZwaveEventFragment.this,
                                    fragment1, R.id.contents);
                            break;
                        default:
                            break;
                    }
                }
            });


            TextView deleteText = (TextView) view
                    .findViewById(R.id.event_delete);
            // Closes the slide, then deletes the event by its stored id. The row is removed from
            // mData and the delete packet is sent only when deleteEvent does not return -1. The
            // position used here is the one captured when this row was last drawn.
            deleteText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    msrv.closeDeleteAnim();
                    System.out.println("delete" + position);
                    // 删除数据库中的对应字段
                    long l = zwaveeventDao.deleteEvent(""
                            + mData.get(position).getZevent_id());
                    if (l != -1) {
                        //删除
                        mData.remove(position);
                        TcpClient.send_data_zwave(ZwaveSendDataUtils.getzwave_delete(Constents.currentNodeId, zwaveeventInfo));
                    } else {
                        System.out.println("shan chu shibai");
                    }

                    // The refresh and the footer update run even when the delete failed.
                    mAdapter.notifyDataSetChanged();
                    setFootView();
                }
            });

            return view;
        }

    }

    /**
     * Creates the adapter only once, so later calls reattach the same instance.
     */
    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = new EventAdapter();
        }
        lv_event.setAdapter(mAdapter);
    }

    /**
     * Each footer is removed before it is added, so it appears at most once. The clear-all footer
     * is always added last, so it stays below the add footer. The add footer is left out only when
     * getUnusedNumber is empty, meaning all 64 serial numbers are used.
     */
    private void setFootView() {
        System.out.println("setfoot");
        if (getUnusedNumber().size() == 0) {
            lv_event.removeFooterView(footvView);
        } else {
            lv_event.removeFooterView(footvView);
            lv_event.addFooterView(footvView);
        }
        lv_event.removeFooterView(mClearall);
        lv_event.addFooterView(mClearall);
    }

    @Override
    public void onClick(View v) {

        // Handles the header buttons. Back pops the back stack, while info and the header
        // clear-all only log. The clear-all footer has its own listener.
        switch (v.getId()) {
            case R.id.event_iv_back:
                back();
                break;
            case R.id.event_iv_info:
                System.out.println("event info");
                break;
            case R.id.event_clearall:
                System.out.println("event_clearall");
                break;

            default:
                break;
        }
    }

    /**
     * Builds the repeat text from the week string, a list of day numbers each followed by a comma.
     * For example, "1,3,5," splits into 1, 3 and 5, because split drops the trailing empty part,
     * giving mShortWeeks[1], [3] and [5] joined by ", ". Only the exact string "0,1,2,3,4,5,6,"
     * gives the every-day text.
     */
    private String getRepeatWeeks(ZwaveEventInfo zwaveeventInfo) {
        String weeksStr = zwaveeventInfo.getZevent_week();
        if (TextUtils.isEmpty(weeksStr)) {
            return getString(R.string.none);
        } else if (weeksStr.equals("0,1,2,3,4,5,6,")) {
            return getString(R.string.everyday);
        } else {
            String weeksStrList[] = weeksStr.split(",");

            String msg = "";
            for (int i = 0; i < weeksStrList.length; i++) {
                if (i == (weeksStrList.length - 1)) {
                    msg = msg
                            + mShortWeeks[Integer.parseInt(weeksStrList[i])];
                } else {
                    msg = msg
                            + mShortWeeks[Integer.parseInt(weeksStrList[i])]
                            + ", ";
                }
            }
            return msg;
        }
    }

    /**
     * Returns the event's start time in epoch milliseconds. The 12-hour hour is converted back to
     * 24-hour form the same way getHour does it, for example 7 with ampm 1 becomes 19. The date
     * comes from the stored day, month and year, where the 1-based month is reduced by one for
     * Time, and seconds are set to 0.
     */
    public long getEventMillis(ZwaveEventInfo zwaveeventInfo) {
        Time time = new Time();
        int ap = zwaveeventInfo.getZevent_ampm();
        int hour = zwaveeventInfo.getZevent_hour();
        if (ap == 0) {
            if (hour == 12) {
                hour = 0;
            }

        } else {
            if (hour == 12) {
                hour = 12;
            } else {
                hour = hour + 12;
            }
        }
        time.set(0, zwaveeventInfo.getZevent_minute(), hour,
                zwaveeventInfo.getZevent_day(),
                zwaveeventInfo.getZevent_month() - 1,
                zwaveeventInfo.getZevent_year());
        return time.toMillis(true);
    }

    @Override
    public void back() {
        // Returns to the previous screen by popping the activity's fragment back stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Converts the stored 12-hour hour and AM/PM flag into a 24-hour hour. 12 AM gives 0, 5 AM
     * stays 5, 12 PM stays 12 and 5 PM gives 17.
     */
    private int getHour(ZwaveEventInfo zwaveeventInfo) { // AM PM -> 24h
        int ap = zwaveeventInfo.getZevent_ampm();
        int hour = zwaveeventInfo.getZevent_hour();
        if (ap == 0) {
            if (hour == 12) {
                hour = 0;
            }

        } else {
            if (hour == 12) {
                hour = 12;
            } else {
                hour = hour + 12;
            }
        }

        return hour;
    }
}
