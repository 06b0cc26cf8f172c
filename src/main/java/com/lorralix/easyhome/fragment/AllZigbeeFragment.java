/*
 * Lists every device the hub reports for the current radio type and lets the user identify, reset,
 * hide or move each one. Scan requests go out through TcpClient, and replies come back as Messages
 * on the static allZidbeeHandler. The handler merges them into static lists that the three
 * adapters read, so the handler and the adapter code share state only through those static fields.
 * Saved records from LampsDao and ZwaveDao are joined with live scan results by node id to show
 * names, rooms and pictures. onCreate must run before initData, which needs the DAOs, and initView
 * before initEvent, which looks up views in the inflated layout.
 */
package com.lorralix.easyhome.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.bean.ZigbeeReceiveInfo;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.db.GroupDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils;
import com.lorralix.easyhome.utils.HandleZigbeeDataUtils2;
import com.lorralix.easyhome.utils.HandleZwaveDataUtils;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.PrintUtils;
import com.lorralix.easyhome.utils.SendZigbeeDataUtils;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;
import com.lorralix.easyhome.view.AllzigbeeSlidingRemoveView;
import com.lorralix.easyhome.view.MyHomeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AllZigbeeFragment extends BaseFragment {
    private View mView;

    private ImageView iv_back, iv_refresh;
    private TextView tv_rf;
    private MyHomeListView lv_allzigbee;
    /**
     * Static so the static handler can refresh it; it is null until initEvents runs, and every
     * zigbee case in the handler checks it first.
     */
    private static ZigbeeAdapter mZigbeeAdapter;
LampsDao mLampsDao;
RoomDao mRoomDao;
ArrayList<LampsInfo> mRfData;
    private GroupDao mGroupDao;
    /**
     * Selects the list shown. initEvents and onResume treat 0 as zigbee, 1 as RF and 2 as zwave,
     * while initData and doRefresh compare it with the Constents type constants. It is copied from
     * Constents.current_type when the class loads and again in onCreate.
     */
    public static int currenttype= Constents.current_type;

   /**
    * Every zigbee device seen in replies since the last reset, of any type; the two lists below
    * are rebuilt from it and are what ZigbeeAdapter actually draws.
    */
   static ArrayList<ZigbeeReceiveInfo> mZigbeeReceiveData;
   /**
    * Holds entries whose lamp type is below 10, and the control list holds the rest. Both are
    * replaced with fresh lists, not cleared, whenever a new device arrives.
    */
   static ArrayList<ZigbeeReceiveInfo> mZigbeeLampData=new ArrayList<>();
   static ArrayList<ZigbeeReceiveInfo> mZigbeeControlData=new ArrayList<>();
    /**
     * Saved zigbee lamps keyed by node id, rebuilt by getMap; getView uses it to find the stored
     * name, room and picture for a scanned device.
     */
    private static SparseArray<LampsInfo> mSparseArray;

    /**
     * Scratch flag for the duplicate check in the handler; it is set during the search and set
     * back to false after each message, so the next scan starts clean.
     */
    static boolean iscontained=false;
    /**
     * Gate for handler case 2: a zwave scan result replaces the list only while this is true, and
     * the handler clears it after one use.
     */
    public static boolean refreshable=false;

    //处理扫描、状态和复位的回复
    public static Handler allZidbeeHandler=new Handler(BaseFragment.context.getMainLooper()){
        // The handler runs on the main looper of BaseFragment.context, so every case below
        // executes on the UI thread and may touch the adapters directly. That context must already
        // be set when this class is first loaded, because the handler is built in a static
        // initializer.
        @Override
        public void handleMessage(Message msg) {
            // Codes 0 and 514 add one scanned zigbee device, 1 updates online and on/off state, 2
            // replaces the zwave list, 3 reports a zwave reset result, and 513 carries raw zigbee
            // scan bytes.
            switch (msg.what){
                case 0:
                    if(mZigbeeAdapter!=null){
                        // The payload is a serialized list. getMap refreshes the node id lookup
                        // first so the new row can show its saved name as soon as it is drawn.
                        ArrayList data = (ArrayList) msg.getData().getSerializable("allzigbee");
                        getMap();
                        ZigbeeReceiveInfo scan = HandleZigbeeDataUtils.getScan(data);
                        // Devices are matched by source id, so a second reply from a device
                        // already listed changes nothing.
                        for(ZigbeeReceiveInfo info : mZigbeeReceiveData){
                            if(info.getSrouceid()==scan.getSrouceid()){
                                iscontained=true;
                                break;
                            }
                        }
                        // For a new device the lamp and control lists are rebuilt from the full
                        // receive list, split at lamp type 10. Types below 10 go to the lamp
                        // section and 10 or more to the control section, matching the two sections
                        // ZigbeeAdapter lays out.
                        if(!iscontained){
                            mZigbeeLampData=new ArrayList<>();
                            mZigbeeControlData=new ArrayList<>();
                            mZigbeeReceiveData.add(scan);
                            for(ZigbeeReceiveInfo info : mZigbeeReceiveData){
                                if(info.getLampType()<10){
                                    mZigbeeLampData.add(info);
                                }else {
                                    mZigbeeControlData.add(info);
                                }
                            }
                            System.out.println("mZigbeeReceiveData   "+mZigbeeReceiveData.size());
                            mZigbeeAdapter.notifyDataSetChanged();
                        }
                        iscontained=false;
                    }
                    break;
                case 1:
                    if(mZigbeeAdapter!=null){
                        String data = msg.getData().getString("0611");
                        // The source id is three two-character fields of the reply string at
                        // offsets 4, 6 and 8, joined high to low. If getInteger yields 1, 2 and 3
                        // for them, the id is (1<<16)|(2<<8)|3 = 66051. The on/off value is read
                        // from offset 32.
                        int sourceId = HandleZigbeeDataUtils.getInteger(data.substring(4,6))<<16
                                |HandleZigbeeDataUtils.getInteger(data.substring(6,8))<<8
                                |HandleZigbeeDataUtils.getInteger(data.substring(8,10));
                        // Every listed device with that source id is marked online, which switches
                        // its row from the grey OFF layout to an active one on the next
                        // notifyDataSetChanged.
                        for(ZigbeeReceiveInfo info : mZigbeeReceiveData){
                            if(info.getSrouceid()==sourceId){
                                info.setOnline(true);
                                info.setOn_off(HandleZigbeeDataUtils.getInteger(data.substring(32,34)));
                            }
                        }
                        mZigbeeAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // qurydb_zwave runs first so mZwavemap matches the database before rows are
                    // drawn. The scan bytes are parsed even when refreshable is false, but the
                    // list is replaced only when it is true.
                    if(mZwaveAdapter!=null){
                        qurydb_zwave();
                        HashMap<Integer,ZwaveInfo> map = HandleZwaveDataUtils.handleEveryScan(msg.getData().getByteArray("allscan"));
                        if(!refreshable){
                            return;
                        }
                        refreshable=false;
                        // The parsed map is keyed by node id, so each node appears once; fenlei
                        // then assigns header groups and sorts outlets, sensors and hidden devices
                        // in that order.
                        mZwaveReceiveData.clear();
                        mZwaveReceiveData.addAll(map.values());
                        fenlei();
                        mZwaveAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    // Message 1537 goes to HomeActivity.connectSocketHandler on every reset reply,
                    // before the adapter check; delay and the reset timeout send the same message.
                    HomeActivity.connectSocketHandler.sendEmptyMessage(1537);
                    if(mZwaveAdapter!=null){
                        reset_result=msg.getData().getInt("reset");
                        // A result of 0 with a recorded row removes that row, and deletes its
                        // saved record by the lamp id taken when reset was pressed. zwave_position
                        // is cleared in every case, so a later reply cannot remove another row.
                        if(reset_result==0&&zwave_position!=-1){
                            mZwaveReceiveData.remove(zwave_position);
                            mZwaveDao.deleteLamp(""+zwave_lampId);
                            mZwaveAdapter.notifyDataSetChanged();
                        }
                        zwave_position=-1;
                        mZwaveAdapter.notifyDataSetChanged();
                    }
                    break;
                case 513:
                    if(mZigbeeAdapter!=null){
                        // The raw scan bytes and this handler go to HandleZigbeeDataUtils2; getMap
                        // is refreshed first, as in case 0.
                        byte[] data = (byte[]) msg.getData().getSerializable("allzigbees");
                        getMap();
                        HandleZigbeeDataUtils2.handleEveryScanZigbeeReceive(data,allZidbeeHandler);
                    }
                    break;
                case 514:
                    if(mZigbeeAdapter!=null){
                        // Same merge as case 0, but the payload is an already parsed
                        // ZigbeeReceiveInfo instead of a list to decode.
                        ZigbeeReceiveInfo scan = (ZigbeeReceiveInfo) msg.getData().getSerializable("zigbee_scan");
                        for(ZigbeeReceiveInfo info : mZigbeeReceiveData){
                            if(info.getSrouceid()==scan.getSrouceid()){
                                iscontained=true;
                                break;
                            }
                        }
                        if(!iscontained){
                            mZigbeeLampData=new ArrayList<>();
                            mZigbeeControlData=new ArrayList<>();
                            mZigbeeReceiveData.add(scan);
                            for(ZigbeeReceiveInfo info : mZigbeeReceiveData){
                                if(info.getLampType()<10){
                                    mZigbeeLampData.add(info);
                                }else {
                                    mZigbeeControlData.add(info);
                                }
                            }
                            System.out.println("mZigbeeReceiveData   "+mZigbeeReceiveData.size());
                            mZigbeeAdapter.notifyDataSetChanged();
                        }
                        iscontained=false;
                    }
                    break;
            }
        }
    };

    /**
     * HomeActivity.show and delay run before super.onCreate; delay posts message 1537 to
     * HomeActivity after two seconds. All lists are created empty here, so the static handler
     * finds non-null lists for any reply that arrives afterwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        HomeActivity.show();
        delay();
        super.onCreate(savedInstanceState);
        mLampsDao=new LampsDao(context);
        mRoomDao=new RoomDao(context);
        mGroupDao= new GroupDao(context);
        mZwaveDao= new ZwaveDao(context);
        mZigbeeReceiveData=new ArrayList<>();
        mZwaveReceiveData=new ArrayList<>();
        mZigbeeLampData=new ArrayList<>();
        mZigbeeControlData=new ArrayList<>();
        currenttype= Constents.current_type;
    }

    /**
     * Only inflates the layout; init looks up the views later, so mView must be set before
     * initEvent runs.
     */
    @Override
    public View initView() {
        mView =View.inflate(context, R.layout.fragment_allzigbee,null);
        return mView;
    }



    /**
     * Loads saved lamps into mZigbeeData and mRfData. For zigbee or zwave it also sends a scan
     * whose replies reach allZidbeeHandler, while RF has no scan and its list comes only from the
     * database.
     */
    @Override
    public void initData() {
        qurydb();
        if(currenttype==Constents.zigbee_type){
            send();
        }else if(currenttype==Constents.zwave_type){
            qurydb_zwave();
            sendzwave();
        }
        super.initData();
    }

    /**
     * Rebuilds the lookup from mZigbeeData, which qurydb must have filled first; if two saved
     * lamps share a node id the later one wins, since put overwrites.
     */
    private static void getMap() {
        mSparseArray = new SparseArray<LampsInfo>();
        for(LampsInfo info : mZigbeeData){
            int nodeId = info.getLamp_zigbee_nodeid();
            mSparseArray.put(nodeId,info);
        }
    }


    /**
     * Splits every saved lamp by lamp type: 0 goes to the zigbee list and any other value to the
     * RF list. Both lists are new on each call.
     */
    public void qurydb(){
        mRfData=new ArrayList<>();
        mZigbeeData=new ArrayList<>();
        ArrayList<LampsInfo> queryAll = mLampsDao.queryAll();
        for(LampsInfo info :queryAll){
            if(info.getLamp_type()==0){
                mZigbeeData.add(info);
            }else {
                mRfData.add(info);
            }
        }
    }
    static ArrayList<LampsInfo> mZigbeeData;


    /**
     * Reloads the saved zwave devices, keyed by node id, into mZwavemap; ZwaveAdapter looks up
     * each scanned node there to decide whether it is already saved.
     */
    public static void qurydb_zwave() {
        mZwavemap = mZwaveDao.queryAllmap();
        for(Map.Entry<Integer,ZwaveInfo> entry : mZwavemap.entrySet()){
            int nodeId = entry.getKey();
            ZwaveInfo info = entry.getValue();
            int hint =info.getHint();
        }
    }

    /**
     * init must run first, because initEvents uses the views it looks up.
     */
    @Override
    public void initEvent() {
        super.initEvent();
        init();
        initEvents();

    }
    /**
     * Kept across fragment instances: initEvents creates a new ZwaveAdapter only when this is
     * null, and setZwave replaces it.
     */
    private static ZwaveAdapter mZwaveAdapter;
    private static RfAdapter mRfAdapter;
    /**
     * All views come from the layout inflated in initView. Both the plain list and the sticky
     * header list exist, and initEvents shows one of them.
     */
    private void init() {
        iv_back = (ImageView) mView.findViewById(R.id.all_iv_back);
        iv_refresh = (ImageView) mView.findViewById(R.id.all_iv_refersh);
        tv_rf = (TextView) mView.findViewById(R.id.all_tv_rf);
        lv_allzigbee = (MyHomeListView) mView.findViewById(R.id.all_lv_zigbee);
        mStlv_allzwave = (StickyListHeadersListView) mView.findViewById(R.id.all_zwavelist);
    }

    /**
     * A new ZigbeeAdapter is made each time, but an existing zwave adapter is reused. Case values
     * 0, 1 and 2 pick the title and which of the two lists is visible; case 1 calls doRf, which
     * builds the RF adapter from the database.
     */
    private void initEvents() {
        iv_back.setOnClickListener(new AllOnClickListener());
        iv_refresh.setOnClickListener(new AllOnClickListener());
        mZigbeeAdapter = new ZigbeeAdapter();
        if(mZwaveAdapter==null){
            mZwaveAdapter = new ZwaveAdapter();}
        switch (currenttype){
            case 0:
                tv_rf.setText(getString(R.string.zigbee));
                lv_allzigbee.setVisibility(View.VISIBLE);
                mStlv_allzwave.setVisibility(View.GONE);
                lv_allzigbee.setAdapter(mZigbeeAdapter);
                break;
            case 1:
                tv_rf.setText(getString(R.string.wifi));
                lv_allzigbee.setVisibility(View.VISIBLE);
                mStlv_allzwave.setVisibility(View.GONE);
                doRf();
                break;
            case 2:
                tv_rf.setText(getString(R.string.zwave));
                lv_allzigbee.setVisibility(View.GONE);
                mStlv_allzwave.setVisibility(View.VISIBLE);
                mStlv_allzwave.setAdapter(mZwaveAdapter);
                break;
        }
    }

    /**
     * The full switch runs only when another type is showing. It sends a zwave scan, clears the
     * parse map kept in HandleZwaveDataUtils, starts from an empty list and attaches a new
     * adapter. The delayed 1537 message is posted in either case.
     */
    private void doZwave() {
        if(currenttype!=2) {
            mStlv_allzwave.setVisibility(View.VISIBLE);
            lv_allzigbee.setVisibility(View.GONE);
            HomeActivity.show();
            sendzwave();
            HandleZwaveDataUtils.mZwaveReceivemap.clear();
            currenttype = 2;
            mZwaveReceiveData=new ArrayList<>();
            qurydb_zwave();
            setZwave();
        }
        delay();
    }

    /**
     * A new adapter is attached so the sticky list rebinds all rows and headers from
     * mZwaveReceiveData.
     */
    private void setZwave() {
        mZwaveAdapter = new ZwaveAdapter();
        mStlv_allzwave.setAdapter(mZwaveAdapter);
    }

    /**
     * RF devices are not scanned; setRf rebuilds the list from the database.
     */
    public void doRf() {
        System.out.println("currnttypr    = " + currenttype);
        mStlv_allzwave.setVisibility(View.GONE);
            lv_allzigbee.setVisibility(View.VISIBLE);
            HomeActivity.show();
        setRf();
        delay();
    }

    /**
     * Posts message 1537 to HomeActivity.connectSocketHandler from a Timer thread after 2000 ms;
     * each call creates its own Timer.
     */
    private void delay() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                HomeActivity.connectSocketHandler.sendEmptyMessage(1537);
            }
        },2000);
    }

    /**
     * qurydb runs before the adapter is made so getCount sees the fresh mRfData.
     */
    private void setRf() {
        qurydb();
        mRfAdapter = new RfAdapter();
        lv_allzigbee.setAdapter(mRfAdapter);
    }

    /**
     * The node lookup is rebuilt on each resume so rows show saved data that may have changed
     * while another fragment was on top. For zwave the saved map is reloaded for the same reason
     * before the rows are redrawn.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMap();
        switch (currenttype){
            case 0:
                if(mZigbeeAdapter!=null){
                    mZigbeeAdapter.notifyDataSetChanged();}
                break;
            case 1:
                if(mRfAdapter!=null){
                    mRfAdapter.notifyDataSetChanged();}
                break;
            case 2:
                qurydb_zwave();
                if(mZwaveAdapter!=null){
                    mZwaveAdapter.notifyDataSetChanged();}
                break;
        }
    }

    /**
     * Same switch as doZwave, for zigbee. When zigbee is not already shown, it sends a scan,
     * empties the lists, reloads saved lamps and attaches a new adapter.
     */
    public void doZigbee() {
        if(currenttype!=0) {
            mStlv_allzwave.setVisibility(View.GONE);
            lv_allzigbee.setVisibility(View.VISIBLE);
            HomeActivity.show();
            send();
            mZigbeeReceiveData=new ArrayList<>();
            mZigbeeLampData=new ArrayList<>();
            mZigbeeControlData=new ArrayList<>();
            qurydb();
            setZigbee();
        }
        delay();
    }

    private void setZigbee() {

        mZigbeeAdapter = new ZigbeeAdapter();
        lv_allzigbee.setAdapter(mZigbeeAdapter);
    }

    /**
     * One listener class serves both toolbar icons and dispatches on view id.
     */
    class AllOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.all_iv_back:
                    back();
                    break;
                case R.id.all_iv_refersh:
                        doRefresh();
                    break;
            }
        }
    }
    private StickyListHeadersListView mStlv_allzwave;


    /**
     * Restarts the listing for the current type. For zigbee the scan is sent before the lists are
     * emptied. When this runs from the click listener it is on the main thread, so the handler on
     * the same looper cannot process a reply until the lists are empty. Zwave also clears the
     * parse map in HandleZwaveDataUtils so earlier results are not reused.
     */
    public void doRefresh() {
        if(currenttype== Constents.zigbee_type){
            HomeActivity.show();
            send();
            mZigbeeReceiveData=new ArrayList<>();
            mZigbeeLampData=new ArrayList<>();
            mZigbeeControlData=new ArrayList<>();
            qurydb();
            setZigbee();
            delay();
        }else if(currenttype==Constents.rf_type){
            HomeActivity.show();
            setRf();
            delay();
        }else if(currenttype==Constents.zwave_type){
            qurydb_zwave();
            HomeActivity.show();
            HandleZwaveDataUtils.mZwaveReceivemap.clear();
            sendzwave();
            mZwaveReceiveData=new ArrayList<>();
            setZwave();
            delay();
        }
    }

    /**
     * Sets the shared Constents.zigbee_enum to zigbee_scan before the scan frame from
     * ZigbeeData.getAllData goes out; back sets it to zigbee_default again.
     */
    public void send() {

        Constents.zigbee_enum= ZigbeeEnums.zigbee_scan;
        TcpClient.send_data_zig(new ZigbeeData().getAllData());
    }

    /**
     * Same pattern for zwave: the mode flag is set to zwave_scan, then the scan frame is sent
     * through the delayed zwave send.
     */
    public void sendzwave() {
        Constents.zwave_enum= GetEnums.zwaveEnums.zwave_scan;
        TcpClient.send_data_zwaveDelay(ZwaveSendDataUtils.zwave_scanDevice());
    }

    /**
     * Resets the zigbee mode flag that send set, then pops this fragment off the back stack.
     */
    @Override
    public void back() {
        Constents.zigbee_enum= ZigbeeEnums.zigbee_default;
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Result of the last zwave reset: -1 while waiting, otherwise the value from handler case 3.
     * The ten-second timer in the reset click reads it and clears it.
     */
    static int reset_result=-1;
    /**
     * List row of the zwave device being reset, or -1 when no reset is pending.
     */
    static int zwave_position=-1;
    /**
     * Saved lamp id of that device, used to delete its database record on success; it keeps its
     * previous value when the device was never saved.
     */
    static int zwave_lampId=-1;
    public static void update(ZigbeeReceiveInfo info) {
    }

     /**
      * Lays the zigbee devices out as a blank header row, the lamp rows, a second blank header
      * row, then the control rows; the second header is left out when there are no lamps. With 2
      * lamps and 3 controls the count is 7: position 0 is a header, 1 and 2 are lamps 0 and 1, 3
      * is a header, and 4 to 6 are controls 0 to 2.
      */
     class ZigbeeAdapter extends BaseAdapter implements View.OnClickListener{

        /**
         * ONLINE is used for lamps that answered, OFF for anything offline, and CONTROL_ONLINE for
         * controls that answered. Header rows never use these layouts.
         */
        private static final int VIEWTYPE_MAX = 3;
        private static final int ONLINE = 1;
        private static final int OFF = 0;
        private static final int CONTROL_ONLINE = 2;

        @Override
        public int getViewTypeCount() {
            return VIEWTYPE_MAX;
        }

        /**
         * Header positions get BaseAdapter's default type 0, the same value as OFF. getView
         * returns a plain TextView for them before the type is used, which is why the recycle
         * checks below reject TextView convert views.
         */
        @Override
        public int getItemViewType(int position) {
            if(position==0){
                return super.getItemViewType(position);
            }else if(position>0&&position<(mZigbeeLampData.size()+1)){
                return mZigbeeLampData.get(position-1).isOnline()?ONLINE:OFF;
            }else {
                // Without lamps the controls start at position 1; with lamps they start after the
                // second header, at position lamps + 2.
                if(mZigbeeLampData.size()>0){
                if(position==(mZigbeeLampData.size()+1)){
                    return super.getItemViewType(position);
                }if(mZigbeeControlData.get(position-(mZigbeeLampData.size()+2)).isOnline()){

                    return CONTROL_ONLINE;
                }}else {
                    if(mZigbeeControlData.get(position-(mZigbeeLampData.size()+1)).isOnline()){

                        return CONTROL_ONLINE;
                    }
                }
                return OFF;
            }
        }

        /**
         * Each non-empty section adds its items plus one header. For example, 3 lamps and no
         * controls give 4, no lamps and 2 controls give 3, and both empty give 0.
         */
        @Override
        public int getCount() {
            int count=0;
            if(mZigbeeLampData != null&&mZigbeeLampData.size()!=0){
                count=mZigbeeLampData.size();
                count++;
            }
            if(mZigbeeControlData != null&&mZigbeeControlData.size()!=0){
                count+=mZigbeeControlData.size()+1;
                return count;
            }else {
                return count;
            }

        }

        /**
         * Returns null for header rows; otherwise it maps the position into the lamp or control
         * list with the same offsets as getItemViewType.
         */
        @Override
        public Object getItem(int position) {
            if(position==0){
                return null;
            }else if(position >0&&position<(mZigbeeLampData.size()+1)){
                return mZigbeeLampData.get(position-1);
            }else {
                if(mZigbeeLampData.size()>0) {
                    if (position == (mZigbeeLampData.size() + 1)) {
                        return null;

                    }
                    return mZigbeeControlData.get(position - (mZigbeeLampData.size() + 2));
                }
                else {

                    return mZigbeeControlData.get(position - (mZigbeeLampData.size() + 1));
                }
            }
        }

        /**
         * Lamp rows return their index in the lamp list; headers and control rows all return 0.
         */
        @Override
        public long getItemId(int position) {
            if(position>0&&position<(mZigbeeLampData.size()+1)){
                return position-1;
            }
            return 0;
        }

        /**
         * Header positions get a new clickable padded TextView on every call and are never
         * recycled. For device rows the saved LampsInfo is found by node id in mSparseArray. A
         * null result means the device is not saved, so its model id is shown instead of a name.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view=convertView;
            if(mZigbeeLampData.size()>0){
                if(position==mZigbeeLampData.size()+1){
                    TextView tv = new TextView(context);
                    tv.setPadding(4, 4, 4, 4);
                    tv.setOnClickListener(this);
                    return tv;}
                if(position==0){
                    TextView tv = new TextView(context);
                    tv.setPadding(4, 4, 4, 4);
                    tv.setOnClickListener(this);
                    return tv;
                }
            }else {
                if(position==0){
                    TextView tv = new TextView(context);
                    tv.setPadding(4, 4, 4, 4);
                    tv.setOnClickListener(this);
                    return tv;
                }
            }
            // getItem cannot return null here, because every header position has already returned
            // above.
            final ZigbeeReceiveInfo zigbeeReceiveInfo= (ZigbeeReceiveInfo) getItem(position);
            final int nodeid = zigbeeReceiveInfo.getNodeid();
            final LampsInfo lampsInfo = mSparseArray.get(nodeid);
            int type = getItemViewType(position);
            PrintUtils.print("zigbeeviewtype = " + type);
            String channelname="";
            // The three cases differ in layout. ONLINE adds the check button, OFF shows a grey
            // overlay and only reset, and CONTROL_ONLINE has reset and move but no check.
            switch (type){
                case ONLINE:
                    ZigbeeHolder mHolder = null;
                    if(convertView!=null&& !(convertView instanceof TextView)){ //无需创建新视图,重复使用已存在的视图对象
                        mHolder = (ZigbeeHolder)convertView.getTag();
                    }else{   //创建新的视图对象
                        mHolder = new ZigbeeHolder();
                        view = View.inflate(context, R.layout.item_allzigbee, null);
                        mHolder.tv_check = (TextView) view.findViewById(R.id.allzig_check);
                        mHolder.iv_lamppic = (ImageView) view.findViewById(R.id.z_iv_lamppic);
                        mHolder.tv_name = (TextView) view.findViewById(R.id.z_tv_name);
                        mHolder.tv_lampname= (TextView) view.findViewById(R.id.z_tv_lampsname);
                        mHolder.tv_roomname= (TextView) view.findViewById(R.id.z_tv_room);
                        mHolder.tv_reset= (TextView) view.findViewById(R.id.allzig_reset);
                        mHolder.tv_moveto= (TextView) view.findViewById(R.id.allzig_move);
                        view.setTag(mHolder);
                    }
                    // The sliding row is read from the current view on each bind. Every button
                    // listener is replaced on each bind so it captures this row's position, node
                    // id and saved lamp.
                    final AllzigbeeSlidingRemoveView msrv_test = (AllzigbeeSlidingRemoveView) view.findViewById(R.id.allsrv_test);
                    msrv_test.setOnClickListener2(new AllzigbeeSlidingRemoveView.OnClickListener2() {
                        @Override
                        public void onClick(int i) {


                        }
                    });
                    // Lamp types 0 to 4 map to localized type names and type 10 shows the model
                    // id; any other type leaves channelname empty.
                    int devicetype=zigbeeReceiveInfo.getLampType();
                    switch (devicetype) {
                        case 0:
                            channelname=context.getString(R.string.rgbw);
                            break;
                        case 1:
                            channelname=context.getString(R.string.rgbcct);
                            break;
                        case 2:
                            channelname=context.getString(R.string.cct);
                            break;
                        case 3:
                            channelname=context.getString(R.string.dim);
                            break;
                        case 4:
                            channelname=context.getString(R.string.zigbee_switch);
                            break;
                        case 10:
                            channelname=zigbeeReceiveInfo.getModleid();
                            break;
                    }
                    mHolder.tv_name.setText(channelname);

                    if(lampsInfo!=null){
                        mHolder.tv_lampname.setText(lampsInfo.getLamp_name());
                        System.out.println("id-->"+lampsInfo.getRoom_id());
                        // The room is looked up on every bind; a missing room leaves the room text
                        // unchanged.
                        RoomInfo queryById = mRoomDao.queryById(lampsInfo.getRoom_id());
                        if(queryById!=null) {
                            mHolder.tv_roomname.setText(queryById.getRoomName());
                        }
                        String picurl=lampsInfo.getLamp_picurl();
                        // A saved picture path is loaded through HomeActivity.mPhotosUtils with
                        // the default lamp bitmap as fallback; without a path the default is set
                        // directly.
                        if(!TextUtils.isEmpty(picurl)){
                            HomeActivity.mPhotosUtils.display(mHolder.iv_lamppic, picurl, HomeActivity.defaultLampBitmap);
                        }else {
                            mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                        }
                    }else {
                        // Unsaved devices show their model id in the name field; this branch does
                        // not set the picture.
                        mHolder.tv_lampname.setText(zigbeeReceiveInfo.getModleid());
                    }
                    // Identify action: sends off and then on to the node with the mode flag at
                    // zigbee_default. SystemClock.sleep holds the thread running the click for one
                    // second between the two frames.
                    mHolder.tv_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("tv_check +"+position);
                            msrv_test.closeDeleteAnim();
                            {
                                //先关后开,让灯闪烁以便识别
                                Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                               TcpClient.send_data_zig(ZigbeeData.getOffData(nodeid, false));
                                SystemClock.sleep(1000);
                               TcpClient.send_data_zig(ZigbeeData.getOnData(nodeid, false));
                            }

                        }
                    });
                    mHolder.tv_reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("reset +"+position);
                            msrv_test.closeDeleteAnim();
                            // Reset sends all its frames in one call. For a saved device with rf
                            // type under 10, these are a delete frame for the node with 0xff, a
                            // frame removing the node from its room's group id from GroupDao, then
                            // the reset frame. Otherwise only the delete and reset frames are
                            // sent.
                            byte[] rese = ZigbeeData.getResetData(nodeid);
                            if(lampsInfo!=null&&lampsInfo.getLamp_rf_type()<10){
                                int queryByRoomId = mGroupDao.queryByRoomId(lampsInfo.getRoom_id());
                                byte[] deleteData = ZigbeeData.getDeleteAllGroupId(nodeid,queryByRoomId);
                                Constents.zigbee_enum= ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(SendZigbeeDataUtils.getZigDeleteData(lampsInfo.getLamp_zigbee_nodeid(),0xff), deleteData,rese);
                            }else {
                                byte[] deleteData = SendZigbeeDataUtils.getZigDeleteData(nodeid, 0xFF);
                                Constents.zigbee_enum= ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(deleteData,rese);}
                            // The row is removed by position, using the list sizes at click time:
                            // position - 1 in the lamp section, and position - (lamps + 2) or
                            // position - 1 for controls. Only the lamp and control lists change
                            // here; mZigbeeReceiveData keeps the device.
                            if(position>0&&position<(mZigbeeLampData.size()+1)){
                                mZigbeeLampData.remove(position-1);
                            }else {
                                if(mZigbeeLampData.size()>0) {
                                    mZigbeeControlData.remove(position - (mZigbeeLampData.size() + 2));
                                }
                                else {

                                    mZigbeeControlData.remove(position - (mZigbeeLampData.size() + 1));
                                }
                            }
                            mZigbeeAdapter.notifyDataSetChanged();
                            // The saved record, if any, is deleted by lamp id after the row is
                            // gone.
                            if(lampsInfo!=null){
                                mLampsDao.deleteLamp(""+lampsInfo.getLamp_id());
                            }

                        }
                    });
                    // Move opens MoveToFragment with isInRoom true and the saved LampsInfo when
                    // the device is saved, otherwise with false and the scanned ZigbeeReceiveInfo.
                    mHolder.tv_moveto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("tv_moveto +"+position);
                            msrv_test.closeDeleteAnim();
                            MoveToFragment fragment = new MoveToFragment();
                            Bundle bundle=new Bundle();
                            if(lampsInfo==null){
                                bundle.putBoolean("isInRoom",false);
                                bundle.putSerializable("moveto",zigbeeReceiveInfo);
                            }else {
                                bundle.putBoolean("isInRoom",true);
                                bundle.putSerializable("moveto",lampsInfo);
                            }
                            fragment.setArguments(bundle);
                            NextOrPreUtil.setNext(homeActivity, fragment, R.id.contents);
                        }
                    });

                    break;
                // Offline rows reuse ZigbeeHolder and fill iv_gray, but leave tv_check and
                // tv_moveto null, so only the reset listener is attached.
                case OFF:
                    mHolder = null;
                    if(convertView!=null&& !(convertView instanceof TextView)){ //无需创建新视图,重复使用已存在的视图对象
                        mHolder = (ZigbeeHolder)convertView.getTag();
                    }else{   //创建新的视图对象
                        mHolder = new ZigbeeHolder();
                        view = View.inflate(context, R.layout.item_allzigbeereset, null);
                        mHolder.iv_lamppic = (ImageView) view.findViewById(R.id.z_iv_lamppic);
                        mHolder.tv_name = (TextView) view.findViewById(R.id.z_tv_name);
                        mHolder.tv_lampname= (TextView) view.findViewById(R.id.z_tv_lampsname);
                        mHolder.tv_roomname= (TextView) view.findViewById(R.id.z_tv_room);
                        mHolder.tv_reset= (TextView) view.findViewById(R.id.allzig_reset);
                        mHolder.iv_gray=view.findViewById(R.id.unonline);
                        view.setTag(mHolder);
                    }
                    // The grey overlay is made visible on every bind of this layout. The name
                    // field is hidden below, so the channel name set into it is not shown.
                    mHolder.iv_gray.setVisibility(View.VISIBLE);
                    final AllzigbeeSlidingRemoveView msrvs_test = (AllzigbeeSlidingRemoveView) view.findViewById(R.id.allsrv_test);
                    msrvs_test.setOnClickListener2(new AllzigbeeSlidingRemoveView.OnClickListener2() {
                        @Override
                        public void onClick(int i) {


                        }
                    });
                    // Same type naming as ONLINE, with types 11 and 12 also showing the model id,
                    // which covers offline controls.
                    int devicetype1=zigbeeReceiveInfo.getLampType();
                    switch (devicetype1) {
                        case 0:
                            channelname=getString(R.string.rgbw);
                            break;
                        case 1:
                            channelname=getString(R.string.rgbcct);
                            break;
                        case 2:
                            channelname=getString(R.string.cct);
                            break;
                        case 3:
                            channelname=getString(R.string.dim);
                            break;
                        case 4:
                            channelname=getString(R.string.zigbee_switch);
                            break;
                        case 10:
                            channelname=zigbeeReceiveInfo.getModleid();
                            break;
                        case 11:
                            channelname=zigbeeReceiveInfo.getModleid();
                            break;
                        case 12:
                            channelname=zigbeeReceiveInfo.getModleid();
                            break;
                    }
                    mHolder.tv_name.setText(channelname);
                    mHolder.tv_name.setVisibility(View.GONE);
                    if(lampsInfo!=null){
                        mHolder.tv_lampname.setText(lampsInfo.getLamp_name());
                        System.out.println("id-->"+lampsInfo.getRoom_id());
                        RoomInfo queryById = mRoomDao.queryById(lampsInfo.getRoom_id());
                        if(queryById!=null) {
                            mHolder.tv_roomname.setText(queryById.getRoomName());
                        }
                        String picurl=lampsInfo.getLamp_picurl();
                        if(!TextUtils.isEmpty(picurl)){
                            HomeActivity.mPhotosUtils.display(mHolder.iv_lamppic, picurl, HomeActivity.defaultLampBitmap);
                        }else {
                            mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                        }
                    }else {
                        mHolder.tv_lampname.setText(zigbeeReceiveInfo.getModleid());
                    }

                    // Same reset sequence and row removal as in the ONLINE case.
                    mHolder.tv_reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            msrvs_test.closeDeleteAnim();
                            byte[] rese = ZigbeeData.getResetData(nodeid);
                            if(lampsInfo!=null&&lampsInfo.getLamp_rf_type()<10){
                                int queryByRoomId = mGroupDao.queryByRoomId(lampsInfo.getRoom_id());
                                byte[] deleteData = ZigbeeData.getDeleteAllGroupId(nodeid,queryByRoomId);
                                Constents.zigbee_enum= ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(SendZigbeeDataUtils.getZigDeleteData(lampsInfo.getLamp_zigbee_nodeid(),0xff), deleteData,rese);
                            }else {
                                byte[] deleteData = SendZigbeeDataUtils.getZigDeleteData(nodeid, 0xFF);
                                Constents.zigbee_enum= ZigbeeEnums.zigbee_default;
                                TcpClient.send_data_zig(deleteData,rese);}
                            if(position>0&&position<(mZigbeeLampData.size()+1)){
                                mZigbeeLampData.remove(position-1);
                            }else {
                                if(mZigbeeLampData.size()>0) {
                                    mZigbeeControlData.remove(position - (mZigbeeLampData.size() + 2));
                                }
                                else {

                                    mZigbeeControlData.remove(position - (mZigbeeLampData.size() + 1));
                                }
                            }
                            mZigbeeAdapter.notifyDataSetChanged();
                            if(lampsInfo!=null){
                                mLampsDao.deleteLamp(""+lampsInfo.getLamp_id());
                            }

                        }
                    });
                    break;
                case CONTROL_ONLINE:
                    mHolder = null;
                    if(convertView!=null&& !(convertView instanceof TextView)){ //无需创建新视图,重复使用已存在的视图对象
                        mHolder = (ZigbeeHolder)convertView.getTag();
                    }else{   //创建新的视图对象
                        mHolder = new ZigbeeHolder();
                        view = View.inflate(context, R.layout.item_allzigbeenocheck, null);
                        mHolder.iv_lamppic = (ImageView) view.findViewById(R.id.z_iv_lamppic);
                        mHolder.tv_name = (TextView) view.findViewById(R.id.z_tv_name);
                        mHolder.tv_lampname= (TextView) view.findViewById(R.id.z_tv_lampsname);
                        mHolder.tv_roomname= (TextView) view.findViewById(R.id.z_tv_room);
                        mHolder.tv_reset= (TextView) view.findViewById(R.id.allzig_reset);
                        mHolder.tv_moveto= (TextView) view.findViewById(R.id.allzig_move);
                        view.setTag(mHolder);
                    }

                    final AllzigbeeSlidingRemoveView msrvs_test1 = (AllzigbeeSlidingRemoveView) view.findViewById(R.id.allsrv_test);
                    msrvs_test1.setOnClickListener2(new AllzigbeeSlidingRemoveView.OnClickListener2() {
                        @Override
                        public void onClick(int i) {


                        }
                    });

                    // Online controls pick their default picture by lamp type: 10 gives the
                    // control bitmap, 11 the outlet bitmap and 12 the curtain bitmap. Any other
                    // type keeps the control bitmap.
                    Bitmap defaultControlBitmap1 = HomeActivity.defaultControlBitmap;
                    switch (zigbeeReceiveInfo.getLampType()) {
                        case 10:
                            defaultControlBitmap1 = HomeActivity.defaultControlBitmap;
                            break;
                        case 11:
                            defaultControlBitmap1 = HomeActivity.defaultOutletBitmap;
                            break;
                        case 12:
                            defaultControlBitmap1 = HomeActivity.defaultCurtainBitmap;
                            break;
                    }
                    mHolder.iv_lamppic.setImageBitmap(defaultControlBitmap1);
                    mHolder.tv_name.setVisibility(View.GONE);


                    if(lampsInfo!=null){
                        mHolder.tv_lampname.setText(lampsInfo.getLamp_name());
                        System.out.println("id-->"+lampsInfo.getRoom_id());
                        RoomInfo queryById = mRoomDao.queryById(lampsInfo.getRoom_id());
                        if(queryById!=null) {
                            mHolder.tv_roomname.setText(queryById.getRoomName());
                        }
                        String picurl=lampsInfo.getLamp_picurl();
                        if(!TextUtils.isEmpty(picurl)){

                            // A saved picture still falls back to the type-specific default chosen
                            // above rather than the lamp bitmap.
                            HomeActivity.mPhotosUtils.display(mHolder.iv_lamppic, picurl,defaultControlBitmap1);
                        }else {
                            mHolder.iv_lamppic.setImageBitmap(defaultControlBitmap1);
                        }
                    }else {
                        mHolder.tv_lampname.setText(zigbeeReceiveInfo.getModleid());
                    }
                    mHolder.tv_reset.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("reset +"+position);
                            msrvs_test1.closeDeleteAnim();
                            // Controls are reset with the reset frame alone; no delete frames are
                            // sent and the mode flag is left as it is.
                            TcpClient.send_data_zig(ZigbeeData.getResetData(nodeid));
                            if(position>0&&position<(mZigbeeLampData.size()+1)){
                                mZigbeeLampData.remove(position-1);
                            }else {
                                if(mZigbeeLampData.size()>0) {
                                    mZigbeeControlData.remove(position - (mZigbeeLampData.size() + 2));
                                }
                                else {

                                    mZigbeeControlData.remove(position - (mZigbeeLampData.size() + 1));
                                }
                            }
                            mZigbeeAdapter.notifyDataSetChanged();
                            if(lampsInfo!=null){
                                mLampsDao.deleteLamp(""+lampsInfo.getLamp_id());
                            }

                        }
                    });
                    // Same move action as the lamp rows, with the saved record preferred over the
                    // scanned one.
                    mHolder.tv_moveto.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            System.out.println("tv_moveto +"+position);
                            msrvs_test1.closeDeleteAnim();
                            MoveToFragment fragment = new MoveToFragment();
                            Bundle bundle=new Bundle();
                            if(lampsInfo==null){
                                bundle.putBoolean("isInRoom",false);
                                bundle.putSerializable("moveto",zigbeeReceiveInfo);
                            }else {
                                bundle.putBoolean("isInRoom",true);
                                bundle.putSerializable("moveto",lampsInfo);
                            }
                            fragment.setArguments(bundle);
                            NextOrPreUtil.setNext(homeActivity, fragment, R.id.contents);
                        }
                    });

                    break;
            }
            return view;
        }

         @Override
         public void onClick(View view) {

         }
     }

    /**
     * Shared by all three zigbee layouts; fields a layout does not fill stay null.
     */
    class ZigbeeHolder{
        TextView tv_check,tv_reset,tv_moveto,tv_name,tv_lampname,tv_roomname;
        ImageView iv_lamppic;
        View iv_gray;
    }


    /**
     * Saved zwave devices by node id, reloaded by qurydb_zwave; a row whose node is absent here is
     * treated as unsaved.
     */
    private static HashMap<Integer,ZwaveInfo> mZwavemap;


    /**
     * Draws mZwaveReceiveData directly, one row per entry, with sticky headers grouped by
     * three_type: 0 and 1 are visible devices and 2 holds hidden ones. The list must stay sorted
     * by three_type, which fenlei ensures, because the sticky header list starts a new header
     * wherever the header id changes between consecutive rows.
     */
    class ZwaveAdapter extends BaseAdapter implements StickyListHeadersAdapter,View.OnClickListener
        {

            private static final int VIEW_TYPE_COUNT = 2;

            @Override
            public int getViewTypeCount() {
                return VIEW_TYPE_COUNT;
            }


            /**
             * three_type 0 and 1 use the full item layout with hide, move and reset; 2 uses the
             * display layout, whose only action restores the device.
             */
            @Override
            public int getItemViewType(int position) {
                ZwaveInfo zwaveInfo = mZwaveReceiveData.get(position);
                if(zwaveInfo.getThree_type()==0||zwaveInfo.getThree_type()==1){
                    return 0;
                }else {
                    return 1;
                }
            }

            @Override
            public int getCount() {
                if(mZwaveReceiveData!=null){
                    return mZwaveReceiveData.size();
                }else {
                    return 0;
                }
            }

            /**
             * getItem returns null and getItemId returns 0; rows read mZwaveReceiveData by
             * position directly.
             */
            @Override
            public Object getItem(int position) {
                return null;

            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            /**
             * zwaveInfo is the scanned entry and zwaveInfo2 is the saved record for the same node,
             * or null when the node is not saved. Saved name, room and picture win over scanned
             * values.
             */
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View view =convertView;
                final ZwaveInfo zwaveInfo = mZwaveReceiveData.get(position);
                final int nodeId = zwaveInfo.getNodeId();
                System.out.println("所有的 +》"+nodeId);
                final ZwaveInfo zwaveInfo2 = mZwavemap.get(nodeId);
                int type = getItemViewType(position);
                switch (type){
                    case 0:
                        ZwaveHolder mHolder = null;
                        if(convertView!=null&& !(convertView instanceof TextView)){ //无需创建新视图,重复使用已存在的视图对象
                            mHolder = (ZwaveHolder)convertView.getTag();
                        }else{   //创建新的视图对象
                            mHolder = new ZwaveHolder();
                            view = View.inflate(context, R.layout.item_allzwave, null);
                            mHolder.tv_hint= (TextView) view.findViewById(R.id.allzwave_hint);
                            mHolder.iv_lamppic = (ImageView) view.findViewById(R.id.z_iv_lamppic);
                            mHolder.tv_name = (TextView) view.findViewById(R.id.z_tv_name);
                            mHolder.tv_lampname= (TextView) view.findViewById(R.id.z_tv_lampsname);
                            mHolder.tv_roomname= (TextView) view.findViewById(R.id.z_tv_room);
                            mHolder.iv_battery= (ImageView) view.findViewById(R.id.z_iv_battery);
                            mHolder.tv_reset= (TextView) view.findViewById(R.id.allzwave_reset);
                            mHolder.tv_moveto= (TextView) view.findViewById(R.id.allzwave_move);
                            view.setTag(mHolder);
                        }

                        if(zwaveInfo2!=null){
                            mHolder.tv_lampname.setText(zwaveInfo2.getName());
                            System.out.println("id-->"+zwaveInfo2.getRoomId());
                   RoomInfo queryById = mRoomDao.queryById(zwaveInfo2.getRoomId());
                            if(queryById!=null) {
                                mHolder.tv_roomname.setText(queryById.getRoomName());
                            }
                            String picurl=zwaveInfo2.getLamp_picurl();
                            if(!TextUtils.isEmpty(picurl)){
                                // Device type 0 uses the lamp bitmap as default and type 1 the
                                // control bitmap; other types leave the picture unchanged.
                                switch (zwaveInfo2.getDevicetype()) {
                                    case 0:
                                        HomeActivity.mPhotosUtils.display(mHolder.iv_lamppic, picurl,HomeActivity.defaultLampBitmap);
                                        break;
                                    case 1:
                                        HomeActivity.mPhotosUtils.display(mHolder.iv_lamppic, picurl,HomeActivity.defaultControlBitmap);
                                        break;
                                }
                            }else {
                                switch (zwaveInfo2.getDevicetype()) {
                                    case 0:
                                        mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                                        break;
                                    case 1:
                                        mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultControlBitmap);
                                        break;
                                }
                            }
                        }else{
                            mHolder.tv_lampname.setText(zwaveInfo.getName());
                            switch (zwaveInfo.getDevicetype()) {
                                case 0:
                                    mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                                    break;
                                case 1:
                                    mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultControlBitmap);
                                    break;
                            }
                        }
                        // Type 0 shows its name in the type field; type 1 hides that field and
                        // shows a battery icon when a level is known. The icon id is
                        // R.drawable.battery plus the level, so the drawable for each level has to
                        // follow it in id order. A level of -1 leaves the icon as it was.
                        switch (mZwaveReceiveData.get(position).getDevicetype()){
                            case 0:
                                mHolder.tv_name.setText(zwaveInfo.getName());
                                break;
                            case 1:
                                mHolder.tv_name.setVisibility(View.GONE);
                                if(zwaveInfo.getBattery()!=-1){
                                    mHolder.iv_battery.setImageResource(R.drawable.battery+zwaveInfo.getBattery());
                                    mHolder.iv_battery.setVisibility(View.VISIBLE);
                                }
                                break;
                        }

                        final AllzigbeeSlidingRemoveView msrv_test = (AllzigbeeSlidingRemoveView) view.findViewById(R.id.allsrv_test);
                        msrv_test.setOnClickListener2(new AllzigbeeSlidingRemoveView.OnClickListener2() {
                            @Override
                            public void onClick(int i) {

                            }
                        });
                        // Hide sets hint to 0 and stores it, inserting the scanned device if it
                        // was not saved, or else updating ZWAVE_HINT. The entry then moves to the
                        // end with three_type 2, which places it in the hidden group that fenlei
                        // also puts last.
                        mHolder.tv_hint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msrv_test.closeDeleteAnim();
                                zwaveInfo.setHint(0);
                                if(zwaveInfo2==null){
                                    mZwaveDao.insert(zwaveInfo);
                                }else {
                                    mZwaveDao.update(zwaveInfo2,SqliteDBHelper.ZWAVE_HINT,0);
                                }
                                mZwaveReceiveData.remove(zwaveInfo);
                                zwaveInfo.setThree_type(2);
                                mZwaveReceiveData.add(zwaveInfo);
                                qurydb_zwave();
                                mZwaveAdapter.notifyDataSetChanged();
                            }
                        });

                        // Move opens MoveToZwaveFragment with the saved record when there is one,
                        // otherwise with the scanned entry, and sets isInRoom to match.
                        mHolder.tv_moveto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msrv_test.closeDeleteAnim();
                                MoveToZwaveFragment fragment = new MoveToZwaveFragment();
                                Bundle bundle=new Bundle();
                                if(zwaveInfo2==null){
                                    bundle.putBoolean("isInRoom",false);
                                    bundle.putSerializable("moveto",zwaveInfo);
                                }else {
                                    bundle.putBoolean("isInRoom",true);
                                    bundle.putSerializable("moveto",zwaveInfo2);
                                }
                                fragment.setArguments(bundle);
                                NextOrPreUtil.setNext(homeActivity, fragment, R.id.contents);
                            }
                        });

                        // Reset records the row and saved lamp id for handler case 3, sets the
                        // zwave mode flag to zwave_reset, and sends the frame built by zwave_in
                        // with a fresh function id. After 10 seconds the timer sends message 1537
                        // if no result has arrived; otherwise it sets reset_result back to -1 for
                        // the next reset.
                        mHolder.tv_reset.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msrv_test.closeDeleteAnim();
                                zwave_position=position;
                                Constents.zwave_enum= GetEnums.zwaveEnums.zwave_reset;
                                if(zwaveInfo2!=null) {
                                    zwave_lampId = zwaveInfo2.getLampId();
                                }
                                HomeActivity.show();
                                    TcpClient.send_data_zwave(ZwaveSendDataUtils.zwave_in(nodeId, getFuncIdUtils.getFuncId()));
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        if(reset_result==-1){
                                            HomeActivity.connectSocketHandler.sendEmptyMessage(1537);
                                        }else {
                                            reset_result=-1;
                                        }
                                    }
                                },10000);
                            }
                        });
                        break;
                    // Hidden devices use the display layout; tv_hint here is bound to the
                    // allzwave_display button.
                    case 1:
                        mHolder = null;
                        if(convertView!=null&& !(convertView instanceof TextView)){ //无需创建新视图,重复使用已存在的视图对象
                            mHolder = (ZwaveHolder)convertView.getTag();
                        }else{   //创建新的视图对象
                            mHolder = new ZwaveHolder();
                            view = View.inflate(context, R.layout.item_allzwavedisplay, null);
                            mHolder.tv_hint= (TextView) view.findViewById(R.id.allzwave_display);
                            mHolder.iv_lamppic = (ImageView) view.findViewById(R.id.z_iv_lamppic);
                            mHolder.tv_name = (TextView) view.findViewById(R.id.z_tv_name);
                            mHolder.tv_lampname= (TextView) view.findViewById(R.id.z_tv_lampsname);
                            mHolder.tv_roomname= (TextView) view.findViewById(R.id.z_tv_room);
                            view.setTag(mHolder);
                        }

                        if(zwaveInfo2!=null){
                            mHolder.tv_lampname.setText(zwaveInfo2.getName());
                            System.out.println("id-->"+zwaveInfo2.getRoomId());
                            RoomInfo queryById = mRoomDao.queryById(zwaveInfo2.getRoomId());
                            if(queryById!=null) {
                                mHolder.tv_roomname.setText(queryById.getRoomName());}
                            String picurl=zwaveInfo2.getLamp_picurl();
                            if(!TextUtils.isEmpty(picurl)){
                                switch (zwaveInfo2.getDevicetype()) {
                                    case 0:
                                        HomeActivity.mPhotosUtils.display(mHolder.iv_lamppic, picurl,HomeActivity.defaultLampBitmap);
                                        break;
                                    case 1:
                                        HomeActivity.mPhotosUtils.display(mHolder.iv_lamppic, picurl,HomeActivity.defaultControlBitmap);
                                        break;
                                }
                            }else {
                                switch (zwaveInfo2.getDevicetype()) {
                                    case 0:
                                        mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                                        break;
                                    case 1:
                                        mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultControlBitmap);
                                        break;
                                }
                            }
                        }else{
                            mHolder.tv_lampname.setText(zwaveInfo.getName());
                            switch (zwaveInfo.getDevicetype()) {
                                case 0:
                                    mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
                                    break;
                                case 1:
                                    mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultControlBitmap);
                                    break;
                            }
                        }
                        switch (mZwaveReceiveData.get(position).getDevicetype()){
                            case 0:
                                mHolder.tv_name.setText(zwaveInfo.getName());
                                break;
                            case 1:
                                mHolder.tv_name.setVisibility(View.GONE);
                                break;
                        }

                        final AllzigbeeSlidingRemoveView msrv_test1 = (AllzigbeeSlidingRemoveView) view.findViewById(R.id.allsrv_test);
                        msrv_test1.setOnClickListener2(new AllzigbeeSlidingRemoveView.OnClickListener2() {
                            @Override
                            public void onClick(int i) {
                            }
                        });
                        // Restore deletes a saved record by node id when its lamp id is 0, and
                        // otherwise updates it to hint 1. The entry's three_type is set back to
                        // its device type, and fenlei re-sorts the list so the row leaves the
                        // hidden group.
                        mHolder.tv_hint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                msrv_test1.closeDeleteAnim();
                                if(zwaveInfo2.getLampId()==0){
                                    mZwaveDao.deleteLampbynodeid(""+zwaveInfo2.getNodeId());
                                }else {
                                    mZwaveDao.update(zwaveInfo2,SqliteDBHelper.ZWAVE_HINT,1);
                                }
                                zwaveInfo.setHint(1);
                                zwaveInfo.setThree_type(zwaveInfo.getDevicetype());
                                qurydb_zwave();
                                fenlei();
                                mZwaveAdapter.notifyDataSetChanged();
                            }
                        });
                        break;

                }
                return view;
            }

            /**
             * Headers are blank padded TextViews, created new on every call.
             */
            @Override
            public View getHeaderView(int position, View convertView, final ViewGroup parent) {

                TextView tv=new TextView(context);
                tv.setPadding(4,4,4,4);
                tv.setOnClickListener(this);
                int three_type = mZwaveReceiveData.get(position).getThree_type();

                return tv;
            }

            /**
             * The header id is three_type, so there is one header each for the outlet, sensor and
             * hidden groups.
             */
            @Override
            public long getHeaderId(int position) {
                return mZwaveReceiveData.get(position).getThree_type();

            }

            @Override
            public void onClick(View v) {

            }

        }



    /**
     * Zwave rows in display order; refresh replaces the list and fenlei re-sorts it in place.
     */
    static ArrayList<ZwaveInfo> mZwaveReceiveData;

     /**
      * Used by both zwave layouts; the display layout leaves tv_reset, tv_moveto and iv_battery
      * null.
      */
     class ZwaveHolder{
        TextView tv_hint,tv_reset,tv_moveto,tv_name,tv_lampname,tv_roomname;
        ImageView iv_lamppic,iv_battery;
    }

    private HashMap<Integer,ZwaveInfo> mHintZwavemap;
    private static ZwaveDao mZwaveDao;

    /**
     * Sorts mZwaveReceiveData into three groups and sets each entry's three_type. An entry with no
     * saved record, or with a saved hint other than 0, goes to outlets (0) when its device type is
     * 0 and to sensors (1) otherwise. A saved hint of 0 sends it to the hidden group (2). The list
     * is refilled in that order, keeping each group's earlier order, with one queryBynodeId call
     * per entry.
     */
    private static void fenlei() {
        ArrayList<ZwaveInfo> outlets=new ArrayList<>();
        ArrayList<ZwaveInfo> sensors=new ArrayList<>();
        ArrayList<ZwaveInfo> hints=new ArrayList<>();
        for (ZwaveInfo info : mZwaveReceiveData){
            ZwaveInfo zwaveInfo = mZwaveDao.queryBynodeId(info.getNodeId());
            if(zwaveInfo==null||zwaveInfo.getHint()!=0){
                if(info.getDevicetype()==0){
                    info.setThree_type(0);
                    outlets.add(info);
                }else {
                    info.setThree_type(1);
                    sensors.add(info);
                }}else {
                info.setThree_type(2);
                hints.add(info);
            }

 }
        mZwaveReceiveData.clear();
        mZwaveReceiveData.addAll(outlets);
        mZwaveReceiveData.addAll(sensors);
        mZwaveReceiveData.addAll(hints);
    }

    /**
     * Shows only the saved RF lamps from mRfData, with no actions; views are recycled through
     * RfHolder.
     */
    class RfAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            if(mRfData==null){
                return 0;
            }
            return mRfData.size();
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
            View view =convertView;
            RfHolder mHolder = null;
            if (view == null) {
                mHolder = new RfHolder();
                view = View.inflate(context, R.layout.allzigbee_content, null);
                mHolder.iv_lamppic = (ImageView) view.findViewById(R.id.z_iv_lamppic);
                mHolder.tv_name = (TextView) view.findViewById(R.id.z_tv_name);
                mHolder.tv_lampname= (TextView) view.findViewById(R.id.z_tv_lampsname);
                mHolder.tv_roomname= (TextView) view.findViewById(R.id.z_tv_room);
                view.setTag(mHolder);
            }else{
                //使用视图容器
                mHolder = (RfHolder)view.getTag();
            }

            LampsInfo lampsInfo = mRfData.get(position);
            String name=null;
            int lamp_type = lampsInfo.getLamp_rf_type();
            // rf types 0 to 3 map to localized names; any other type passes null to setText.
            switch (lamp_type){
                case 0:
                    name=context.getString(R.string.rgbw);
                    break;
                case 1:
                    name=context.getString(R.string.rgb);
                    break;
                case 2:
                    name=context.getString(R.string.cct);
                    break;
                case 3:
                    name=context.getString(R.string.dim);
                    break;
            }

            mHolder.tv_name.setText(name);
          mHolder.tv_lampname.setText(lampsInfo.getLamp_name());
            String picurl = lampsInfo.getLamp_picurl();
            // A null or empty picture path falls back to the default lamp bitmap.
            if(picurl!=null&&!"".equals(picurl)){
            HomeActivity.mPhotosUtils.display(mHolder.iv_lamppic, picurl, HomeActivity.defaultLampBitmap);}else {
                mHolder.iv_lamppic.setImageBitmap(HomeActivity.defaultLampBitmap);
            }
            // The room is looked up on every bind; a missing room leaves the recycled room text
            // unchanged.
            int room_id = lampsInfo.getRoom_id();
          RoomInfo roomInfo = mRoomDao.queryById(room_id);
          if(roomInfo!=null){
            mHolder.tv_roomname.setText(roomInfo.getRoomName());
          }
            return view;
        }
    }

    /**
     * Holds the allzigbee_content views so recycled rows skip findViewById.
     */
    class RfHolder{
         TextView  tv_name,tv_lampname,tv_roomname;
        ImageView iv_lamppic;
    }
}
