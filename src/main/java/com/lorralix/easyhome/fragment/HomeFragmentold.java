/*
 * Lists the rooms of the device type stored under "current_type" in preferences, and lets the user
 * add, rename, re-picture and delete rooms and switch every light in a room on or off. List row
 * callbacks copy the chosen room into shared fields (mRoom_id, mRoom_GroupId, mType,
 * mCurrentRoomInfo) and post a message code to the handler. The handler updates the list directly,
 * or it hands work to a pool thread that sends commands through TcpClient and posts codes 4 and 5
 * back to show and hide progress. init needs the view built by initView, and the adapter reads
 * mDatas, which initData loads.
 */
package com.lorralix.easyhome.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.lorralix.easyhome.CameraActivity;
import com.lorralix.easyhome.HomeActivity;
import com.lorralix.easyhome.R;
import com.lorralix.easyhome.bean.Constents;
import com.lorralix.easyhome.bean.EventInfo;
import com.lorralix.easyhome.bean.LampsInfo;
import com.lorralix.easyhome.bean.RoomInfo;
import com.lorralix.easyhome.bean.SceneInfo;
import com.lorralix.easyhome.bean.ZigbeeData;
import com.lorralix.easyhome.bean.ZwaveInfo;
import com.lorralix.easyhome.client.TcpClient;
import com.lorralix.easyhome.crop.CropImageActivity;
import com.lorralix.easyhome.db.BindNewDao;
import com.lorralix.easyhome.db.EventDao;
import com.lorralix.easyhome.db.GroupDao;
import com.lorralix.easyhome.db.LampsDao;
import com.lorralix.easyhome.db.RoomDao;
import com.lorralix.easyhome.db.SceneDao;
import com.lorralix.easyhome.db.SqliteDBHelper;
import com.lorralix.easyhome.db.ZwaveDao;
import com.lorralix.easyhome.db.ZwaveEventsDao;
import com.lorralix.easyhome.db.ZwaveStatusDao;
import com.lorralix.easyhome.enums.GetEnums;
import com.lorralix.easyhome.enums.ZigbeeEnums;
import com.lorralix.easyhome.factory.ThreadPoolProxyFactory;
import com.lorralix.easyhome.utils.NextOrPreUtil;
import com.lorralix.easyhome.utils.PreferenceUtils;
import com.lorralix.easyhome.utils.ProductUtils;
import com.lorralix.easyhome.utils.SendWeekDataUtils;
import com.lorralix.easyhome.utils.ToastUtils;
import com.lorralix.easyhome.utils.UriToBitmap;
import com.lorralix.easyhome.utils.ZwaveSendDataUtils;
import com.lorralix.easyhome.utils.getFuncIdUtils;
import com.lorralix.easyhome.view.EditDialog;
import com.lorralix.easyhome.view.MyHomeListView;
import com.lorralix.easyhome.view.MySlidingRemoveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragmentold extends BaseFragment {

    ImageView iv_view;

    /**
     * Message codes for showing and hiding the progress indicator; they share the handler's switch
     * with codes 0 to 3, so they must stay distinct from them.
     */
    private final int showProgeress = 4;
    private final int dismissProgeress = 5;
    /**
     * Rooms of the current type in list order, and the only data the adapter reads. Reloads
     * replace the whole list, so the adapter always reads this field rather than keeping its own
     * copy.
     */
    private ArrayList<RoomInfo> mDatas;
    private HomeAdapter homeAdapter;
    private RoomDao dao;
    private SceneDao mSceneDao;
    private MyHomeListView home_lv;
    /**
     * Delete confirmation dialog; it is kept in a field so the confirm listener and NoClick can
     * both dismiss it.
     */
    private TwoSelectDialog dialog;
    LampsDao lampsDao;
    /**
     * Set by a row's power click just before message 1 or 2 is posted; the background runnables
     * read these fields only when they actually run.
     */
    private int mRoom_id;
    /**
     * Picks the switching path in messages 1 and 2: 0 sends one group command, 1 sends one
     * send_data frame for the room, and any other value sends one command per node.
     */
    private int mType;
    /**
     * Group id used for the group on and off commands; a value of 0 is treated as unset and is
     * looked up in GroupDao at click time.
     */
    private int mRoom_GroupId;
    private GroupDao mGroupDao;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; the pool runnables post codes 4 and 5 here so that progress UI changes
     * happen on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Code 0 follows a crop or camera result and shows the new picture. mImageUri
                    // is already assigned by the time this runs, because onActivityResult assigns
                    // it before the posted message is handled.
                    String imageUriStr = mImageUri.toString();
                    mCurrentRoomInfo.setPic_url(imageUriStr);
                    HomeActivity.mPhotosUtils.update(imageUriStr);
                    homeAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Switching off runs on a pool thread because each path can sleep for a second
                    // or more between sends.
                    ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (mType == 0) {

                                handler.sendEmptyMessage(showProgeress);
                                System.out.println("mRoom_GroupId = " + mRoom_GroupId);
                                // Turns the whole Zigbee group off in one command; the 1000 ms
                                // sleep keeps the progress indicator up while the devices react.
                                TcpClient.send_data_zig(ZigbeeData.getOffData(mRoom_GroupId, true));
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                handler.sendEmptyMessage(dismissProgeress);
                            } else if (mType == 1) {
                                // An empty payload is sent with the room id cast to a byte, so
                                // only the low 8 bits go out; for example, room 300 is sent as 44.
                                byte data[] = new byte[]{};
                                TcpClient.send_data((byte) mRoom_id, (byte) 0xff, data);
                            } else {
                                handler.sendEmptyMessage(showProgeress);
                                // Codes -2 and -3 to connectSocketHandler bracket the burst of
                                // per-node commands.
                                HomeActivity.connectSocketHandler.sendEmptyMessage(-2);
                                System.out.println("");
                                Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                                ZwaveDao zwaveDao = new ZwaveDao(context);
                                ArrayList<ZwaveInfo> zwlist = new ArrayList<ZwaveInfo>();
                                ArrayList<ZwaveInfo> zwavelist = zwaveDao.query(mRoom_id);
                                for (ZwaveInfo info : zwavelist) {
                                    // Only nodes with hint 1 and device type 0 are switched; all
                                    // other nodes in the room are left alone.
                                    if (info.getHint() == 1 && info.getDevicetype() == 0) {
                                        zwlist.add(info);
                                    }
                                }
                                for (ZwaveInfo aa : zwlist) {
                                    System.out.println("" + aa.getNodeId());
                                    TcpClient.send_data_zwave(ZwaveSendDataUtils.send_off(aa.getNodeId(), getFuncIdUtils.getFuncId()));
                                    // 500 ms between nodes, so four matching nodes take about two
                                    // seconds; the stored status for the room is then set to 0
                                    // (off) in a single update.
                                    SystemClock.sleep(500);
                                }
                                ZwaveStatusDao zwaveStatusDao = new ZwaveStatusDao(context);
                                zwaveStatusDao.updateStatusbyroomid(mRoom_id, 0);
                                HomeActivity.connectSocketHandler.sendEmptyMessage(-3);
                                handler.sendEmptyMessage(dismissProgeress);
                            }
                        }
                    });
                    break;
                case 2:

                    // Same three paths as code 1, but with on commands; the Z-Wave path stores
                    // status 1.
                    ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<LampsInfo> all_list = new ArrayList<LampsInfo>();
                            ArrayList<LampsInfo> rf_list = new ArrayList<LampsInfo>();
                            ArrayList<LampsInfo> lists = lampsDao.query(mRoom_id);
                            for (LampsInfo info : lists) {
                                if (info.getLamp_type() == 0) {
                                    rf_list.add(info);
                                } else {
                                    all_list.add(info);
                                }
                            }
                            if (mType == 0) {
                                handler.sendEmptyMessage(showProgeress);
                                TcpClient.send_data_zig(ZigbeeData.getOnData(mRoom_GroupId, true));
                                SystemClock.sleep(1000);
                                handler.sendEmptyMessage(dismissProgeress);

                            } else if (mType == 1) {
                                byte data[] = new byte[]{};
                                TcpClient.send_data((byte) mRoom_id, (byte) 0xff, data);
                            } else {
                                handler.sendEmptyMessage(showProgeress);
                                HomeActivity.connectSocketHandler.sendEmptyMessage(-2);
                                System.out.println("");
                                Constents.zwave_enum = GetEnums.zwaveEnums.zwave_default;
                                ZwaveDao zwaveDao = new ZwaveDao(context);
                                ArrayList<ZwaveInfo> zwlist = new ArrayList<ZwaveInfo>();
                                ArrayList<ZwaveInfo> zwavelist = zwaveDao.query(mRoom_id);
                                for (ZwaveInfo info : zwavelist) {

                                    if (info.getHint() == 1 && info.getDevicetype() == 0) {
                                        zwlist.add(info);
                                    }

                                }
                                for (ZwaveInfo aa : zwlist) {
                                    System.out.println("" + aa.getNodeId());
                                    TcpClient.send_data_zwave(ZwaveSendDataUtils.send_on(aa.getNodeId(), getFuncIdUtils
                                            .getFuncId()));
                                    SystemClock.sleep(500);
                                }
                                ZwaveStatusDao zwaveStatusDao = new ZwaveStatusDao(context);
                                zwaveStatusDao.updateStatusbyroomid(mRoom_id, 1);
                                HomeActivity.connectSocketHandler.sendEmptyMessage(-3);
                                handler.sendEmptyMessage(dismissProgeress);
                            }

                        }
                    });
                    break;
                case 3:
                    // RF rooms are capped at 8; the ninth add shows a dialog and creates nothing.
                    if (Constents.current_type == Constents.rf_type) {
                        if (mDatas.size() >= 8) {
                            ToastUtils.toastOneSelectDialog((HomeActivity) homeActivity, R.string.rf_enough);
                            return;
                        }
                    }
                    RoomInfo roomInfo = new RoomInfo();
                    roomInfo.setRoomName(getString(R.string.defaultRoomName));
                    roomInfo.setOn(true);
                    roomInfo.setPic_url(null);
                    roomInfo.setType(Constents.current_type);
                    // Zigbee rooms get a random group id that is not yet used, then a
                    // room-to-group row linking it to the new room id.
                    if (Constents.current_type == Constents.zigbee_type) {
                        //同种类型最大数量为 0xfffe
                        List<RoomInfo> datas = dao.queryRoombyType(Constents.current_type);
                        int size = datas.size();
                        // The cap equals the number of distinct values getRandomGroupId can return
                        // (1 to 0xfffe).
                        if (size >= 0xfffe) {
                            return;
                        }
                        List<Integer> allGroupId = mGroupDao.queryAllGroupiId();
                        int result = getGroupId(allGroupId);
                        System.out.println("" + result);
                        roomInfo.setGroupId(result);
                        // insertRoom returns the new row id, and that id is stored, narrowed to
                        // int, as the room id in the group table.
                        long insertRoom = dao.insertRoom(roomInfo);
                        mGroupDao.insert((int) insertRoom, result);
                        // The reload brings the new room in with its group id filled from the
                        // group table.
                        initZigbeeRoomData();
                    } else {
                        dao.insertRoom(roomInfo);
                        mDatas = dao.queryRoombyType(Constents.current_type);
                    }
                    // mDatas was replaced above, and the adapter reads the field on each call, so
                    // this refresh shows the new list.
                    homeAdapter.notifyDataSetChanged();
                    // insertScenes takes the last room in mDatas as the new one, so it must run
                    // after the reload.
                    insertScenes();
                    break;
                case dismissProgeress:
                    HomeActivity.dismiss();
                    break;
                case showProgeress:
                    HomeActivity.show();
                    break;
            }
        }
    };
    private long TOUCH_TIME = 0;
    private static final long WAIT_TIME = 1500;
    RoomInfo mCurrentRoomInfo;
    private Uri mImageUri;

    /**
     * Reloads the rooms of the current type and fills each room's group id from the room-to-group
     * map. Rooms with no entry in the map keep whatever group id RoomInfo already had.
     */
    private void initZigbeeRoomData() {
        mDatas = dao.queryRoombyType(Constents.current_type);
        Map<Integer, Integer> roomIdGroupIds = mGroupDao.queryAll();
        List<Integer> groupIds = mGroupDao.queryAllGroupiId();
        for (RoomInfo roomInfo : mDatas) {
            Integer groupId = roomIdGroupIds.get(roomInfo.getRoom_id());
            if (groupId != null) {
                roomInfo.setGroupId(groupId);
            }
        }
    }

    private View view;

    /**
     * Draws random ids until one is missing from allGroupId. With 100 ids in use, a draw collides
     * with a chance of about 100 in 65534, so there is almost always just one draw.
     */
    private int getGroupId(List<Integer> allGroupId) {
        int result = getRandomGroupId();
        while (allGroupId.contains(result)) {
            result = getRandomGroupId();
        }
        return result;
    }

    /**
     * Collects the group id of each room in order, including zeros and duplicates.
     */
    private List<Integer> getUsedGroupId(List<RoomInfo> datas) {
        List<Integer> usedGroupId = new ArrayList<Integer>();
        for (RoomInfo roomInfo :
                datas) {
            usedGroupId.add(roomInfo.getGroupId());
        }
        return usedGroupId;
    }

    private int getRandomGroupId() {
        // Math.random() gives [0,1), so the rounded product lies in 0 to 0xfffe. Zero is lifted to
        // 1; for example, 0.000001 * 65534 is about 0.07, which rounds to 0 and becomes 1.
        int random = (int) Math.round(Math.random() * 0xfffe);
        if (random >= 0xfffe) {
            random = 0xfffe;
        }
        if (random <= 0) {
            random = 1;
        }
        return random;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("homefragment oncreate");
        // Created here, before initData, because updateRfId and the handler's switching code use
        // it.
        lampsDao = new LampsDao(context);
    }

    @Override
    public View initView() {
        System.out.println("homefragment nitview");
        // The inflated root is kept in the view field for init to look up the child views.
        view = View.inflate(context, R.layout.fragment_home, null);
        return view;
    }

    @Override
    public void initData() {
        System.out.println("homefragment initdata");
        // Loads the selected device type into the shared Constents.current_type, which the add,
        // delete and reload paths read later.
        Constents.current_type = PreferenceUtils.getInt(context, "current_type");
        dao = new RoomDao(context);
        mGroupDao = new GroupDao(context);
        if (Constents.current_type == Constents.zigbee_type) {
            initZigbeeRoomData();

        } else {
            mDatas = dao.queryRoombyType(Constents.current_type);
            if (Constents.current_type == Constents.rf_type) {
                // RF rooms also get their lamp ids renumbered once.
                updateRfId();
            }

        }
        super.initData();

    }

    /**
     * Numbers each room's lamps by their query order, 0, 1, 2 and so on, into the Zigbee node id
     * field; a room with three lamps gets 0, 1 and 2. The preference flag is set only after every
     * room is done, so this runs once per installation.
     */
    private void updateRfId() {
        boolean updateRfIdsV36 = PreferenceUtils.getBoolean(context, "updateRfIdsV36", false);
        if (!updateRfIdsV36) {
            for (RoomInfo info : mDatas) {
                ArrayList<LampsInfo> lampsInfos = lampsDao.query(info.getRoom_id());
                for (int i = 0; i < lampsInfos.size(); i++) {
                    LampsInfo lampsInfo = lampsInfos.get(i);
                    lampsInfo.setLamp_zigbee_nodeid(i);
                    lampsDao.update(lampsInfo, SqliteDBHelper.LAMP_ZIGBEE_NODEID, i);
                }
            }
            PreferenceUtils.putBoolean(context, "updateRfIdsV36", true);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        // All three header buttons are handled by HomeClickListener, which switches on the view
        // id.
        view.findViewById(R.id.home_iv_lamps).setOnClickListener(new HomeClickListener());
        view.findViewById(R.id.home_iv_home).setOnClickListener(new HomeClickListener());
        view.findViewById(R.id.home_iv_memu).setOnClickListener(new HomeClickListener());

        home_lv = (MyHomeListView) view.findViewById(R.id.home_lv_homes);
        TextView add_lv = (TextView) View.inflate(context, R.layout.item_add, null);
        // The footer is added before setAdapter, which older ListView versions require. It sits
        // after every room row, so its position equals getCount().
        home_lv.addFooterView(add_lv);
        homeAdapter = new HomeAdapter();
        home_lv.setAdapter(homeAdapter);
        home_lv.setOnItemClickListener(new HomeOnItemClickListener());

    }

    /**
     * 为新增的房间预设场景
     */
    private void insertScenes() {
        System.out.println("mDatassize  === " + mDatas.size());
        int room_id = mDatas.get(mDatas.size() - 1).getRoom_id();
        System.out.println("room_id  add=== " + room_id);
        mSceneDao = new SceneDao(context);

        // Type 0 scenes use the Zigbee label.
        for (int i = 0; i < 12; i++) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setRoom_id(room_id);
            sceneInfo.setScene_name(getString(R.string.zigbee) + " " + getString(R.string.scene) + (i + 1));
            sceneInfo.setScene_type(0);
            sceneInfo.setScene_picurl(null);
            mSceneDao.insertScene(sceneInfo);
        }
        // Type 1 scenes use the Wi-Fi label.
        for (int i = 0; i < 8; i++) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setRoom_id(room_id);
            sceneInfo.setScene_name(getString(R.string.wifi) + " " + getString(R.string.scene) + (i + 1));
            sceneInfo.setScene_type(1);
            sceneInfo.setScene_picurl(null);
            mSceneDao.insertScene(sceneInfo);
        }
        // Type 2 scenes use the Z-Wave label.
        for (int i = 0; i < 12; i++) {
            SceneInfo sceneInfo = new SceneInfo();
            sceneInfo.setRoom_id(room_id);
            sceneInfo.setScene_name(getString(R.string.zwave) + " " + getString(R.string.scene) + (i + 1));
            sceneInfo.setScene_type(2);
            sceneInfo.setScene_picurl(null);
            mSceneDao.insertScene(sceneInfo);
        }

    }

    /**
     * 弹窗
     */
    private void clickEdit(final RoomInfo roomInfo) {
        // Kept so that onActivityResult knows which room gets the new picture. Choices 1 to 4 are
        // rename, camera, gallery and cancel, and the dialog closes after any of them.
        mCurrentRoomInfo = roomInfo;
        final EditDialog editDialog = new EditDialog(context);
        editDialog.setOnEditClickListener(new EditDialog.OnEditClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 1://更换名称
                        System.out.println("");
                        NameFragment nameFragment = new NameFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("namefragment", 0);//1:用于room界面,0表示用于home界面
                        bundle.putSerializable(0 + "", roomInfo);//标识命名的哪个fragment
                        nameFragment.setArguments(bundle);
                        NextOrPreUtil.setNext(HomeFragmentold.this, nameFragment, R.id.contents);
                        break;
                    case 2://调用照相机
                        System.out.println("");
                        // Without camera permission, one is requested first; the camera opens only
                        // if every requested permission is granted, and a denial does nothing.
                        if (XXPermissions.isHasPermission(context, Manifest.permission.CAMERA)) {
                            gotoCamera();
                        } else {
                            XXPermissions.with(getActivity())
                                    .permission(Manifest.permission.CAMERA)
                                    .request(new OnPermission() {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean all) {
                                            if (all) {
                                                gotoCamera();
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                        }
                                    });
                        }

                        break;
                    case 3://调用相册
                        System.out.println("");
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setType("image/*"); // 开启Pictures画面Type设定为image
                        // Request code 1 is the gallery pick; onActivityResult passes its result
                        // on to the crop screen under code 2.
                        startActivityForResult(intent, 1);
                        break;
                    case 4://取消
                        System.out.println("");
                        break;
                }
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }

    /**
     * 打开camera
     */
    private void gotoCamera() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CameraActivity.class);
        // Request code 4 is the camera; its result is stored the same way as a cropped image.
        startActivityForResult(intent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://照片
                HomeActivity.isScan = false;
                if (data != null) {
                    Intent intent = new Intent(context, CropImageActivity.class);
                    intent.setData(data.getData());
                    UriToBitmap.decodeUriAsBitmap(data.getData(), context);
                    startActivityForResult(intent, 2);
                }
                break;
            case 2://裁剪后的图片
                HomeActivity.isScan = false;
                if (data != null) {

                    // Message 0 is posted before mImageUri is assigned; the handler reads the
                    // field only when the message is processed, after this method returns.
                    handler.sendEmptyMessage(0);
                    mImageUri = data.getData();
                    String imageUriStr = mImageUri.toString();
                    mCurrentRoomInfo.setPic_url(imageUriStr);
                    // The picture URL is written to the database here; message 0 only updates the
                    // in-memory room and the cache.
                    dao.updateRoom(mCurrentRoomInfo);

                }
                break;
            case 4://相机
                System.out.println("REQUESTCODE_IMG");
                if (data != null) {
                    handler.sendEmptyMessage(0);
                    mImageUri = data.getData();

                    String imageUriStr = mImageUri.toString();
                    mCurrentRoomInfo.setPic_url(imageUriStr);
                    dao.updateRoom(mCurrentRoomInfo);

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        System.out.println("   onpause   ");
        super.onPause();
    }

    @Override
    public void onStop() {
        System.out.println("   onStop   ");
        super.onStop();

    }

    @Override
    public void onDestroy() {
        System.out.println("   onDestroy   ");
        super.onDestroy();
    }

    @Override
    public void back() {
        System.out.println("  home  back  !!!");
        // A second back press within 1500 ms closes the activity. For example, presses at 0 s and
        // 1.2 s exit, while presses at 0 s and 2 s show the toast again and restart the timer.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            ((HomeActivity) getActivity()).finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            Toast.makeText(context, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * home数据适配器
     */
    class HomeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            View view;
            // Rows are recycled through a ViewHolder stored in the row's tag, and the child views
            // are looked up only when a row is first inflated.
            if (convertView == null) {
                vh = new ViewHolder();
                view = View.inflate(context, R.layout.item_lv, null);
                vh.tv_delete = (TextView) view.findViewById(R.id.delete);
                vh.tv_edit = (TextView) view.findViewById(R.id.edit);
                vh.tv_name = (TextView) view.findViewById(R.id.item_home_name);
                vh.iv_pic = (ImageView) view.findViewById(R.id.item_home_pic);
                // This tag is replaced by the picture URL on every bind further down.
                vh.iv_pic.setTag(position);
                vh.rl = (RelativeLayout) view.findViewById(R.id.item_home_power);
                vh.msrv = (MySlidingRemoveView) view.findViewById(R.id.srv_test);
                view.setTag(vh);
            } else {
                view = convertView;
                vh = (ViewHolder) view.getTag();
            }

            // Product 0 and other products use different background images behind the room
            // picture.
            if (ProductUtils.getProduct() == 0) {
                vh.iv_pic.setBackgroundResource(R.drawable.room_roompic_1);
            } else {
                vh.iv_pic.setBackgroundResource(R.drawable.evn_room_image);
            }
            final RoomInfo info = mDatas.get(position);
            System.out.println("room id  = " + info.getRoom_id());
            vh.tv_name.setText(info.getRoomName());
            System.out.println("info.getPic_url()   " + info.getPic_url());
            vh.iv_pic.setTag(info.getPic_url());
            // Rooms with a non-empty picture URL load it through mPhotosUtils, with the default
            // bitmap as fallback; other rooms show the default bitmap directly.
            if (info.getPic_url() != null && !info.getPic_url().equals("")) {
                HomeActivity.mPhotosUtils.display(vh.iv_pic, info.getPic_url(), HomeActivity.defaultRoomBitmap);
            } else {
                vh.iv_pic.setImageBitmap(HomeActivity.defaultRoomBitmap);
            }

            // A selected power area means the room is off; the click handler flips the selection
            // and isOn together.
            vh.rl.setSelected(!info.isOn());
            final RelativeLayout v = vh.rl;
            final MySlidingRemoveView msrv = vh.msrv;
            //灯泡控制
            vh.msrv.setOnClickListener2(new MySlidingRemoveView.OnClickListener2() {
                @Override
                public void onClick(int key) {
                    // Copies this row's room into the shared fields read by the handler's
                    // switching code.
                    mRoom_id = info.getRoom_id();
                    System.out.println("click   on off  --->" + mRoom_id);
                    mRoom_GroupId = info.getGroupId();
                    if (mRoom_GroupId == 0) {
                        mRoom_GroupId = mGroupDao.queryByRoomId(mRoom_id);
                    }
                    mType = info.getType();
                    // key 0 is the power area, and key 1 opens the room's detail fragment with the
                    // RoomInfo in its bundle.
                    if (key == 0) {//关灯
                        if (!v.isSelected()) {
                            v.setSelected(true);
                            info.setOn(false);
                            dao.updateRoom(info);
                            // The new state is saved before the command is queued, so the stored
                            // state changes even if sending fails.
                            handler.sendEmptyMessage(1);
                        } else {//开灯
                            v.setSelected(false);
                            info.setOn(true);
                            dao.updateRoom(info);
                            handler.sendEmptyMessage(2);
                        }
                    } else if (key == 1) {

                        RoomFragment roomFragment = new RoomFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle", "roomInfo");
                        bundle.putSerializable("roomInfo", info);
                        roomFragment.setArguments(bundle);
                        NextOrPreUtil.setNext(HomeFragmentold.this, roomFragment, R.id.contents);
                    }

                }
            });
            //编辑
            vh.tv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msrv.closeDeleteAnim();
                    // Sets the shared picture name to "room" plus the id, so room 7 gives "room7".
                    Constents.pic_name = "room" + info.getRoom_id();
                    clickEdit(info);
                }
            });
            //删除
            vh.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str = getString(R.string.suredeleteroom);
                    // Product 0 names the room in the prompt; other products use the generic text.
                    if (ProductUtils.getProduct() == 0) {
                        str = getString(R.string.deleteroom) + " " + mDatas.get(position).getRoomName();
                    }
                    msrv.closeDeleteAnim();
                    dialog = new TwoSelectDialog(str, new NoClick(), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Uses the position captured when the row was bound; the in-memory row
                            // and the list are updated first, then related data is cleared.
                            RoomInfo removeRoomInfo = mDatas.get(position);
                            int roomId = removeRoomInfo.getRoom_id();
                            String roomId0 = roomId + "";
                            dao.deleteRoom(roomId0);
                            mGroupDao.delete(roomId);
                            mDatas.remove(position);
                            homeAdapter.notifyDataSetChanged();

                            LampsDao lampsDao = new LampsDao(context);
                            lampsDao.deleteLampByRoomId(roomId0);
                            EventDao eventDao = new EventDao(context);
                            // For RF rooms, a delete command is built for each type 1 event. The
                            // events must be read before deleteEventByRoomId removes them, because
                            // the commands need their serial numbers.
                            if (Constents.current_type == Constents.rf_type) {
                                //发送删除rf事件指令，须在删除事件记录之前读取
                                ArrayList<EventInfo> eventInfos = eventDao.querybyroomid(roomId);
                                ArrayList<byte[]> alls = new ArrayList<byte[]>();
                                for (EventInfo evenInfo : eventInfos) {
                                    if (evenInfo.getEvent_type() == 1) {
                                        byte[] deleteData = SendWeekDataUtils.getDeleteData(roomId, evenInfo.getEvent_serial_number());
                                        alls.add(deleteData);
                                    }
                                }
                                TcpClient.send_data2(alls);
                            }
                            // Removes the room's events, scenes, bindings, Z-Wave nodes and Z-Wave
                            // events, each keyed by the room id as a string.
                            eventDao.deleteEventByRoomId(roomId0);
                            SceneDao sceneDao = new SceneDao(context);
                            sceneDao.deleteSceneByRoomId(roomId0);
                            BindNewDao bindDao = new BindNewDao(context);
                            bindDao.deleteBindByRoomId(roomId0);
                            ZwaveDao zwaveDao = new ZwaveDao(context);
                            zwaveDao.deleteLampByRoomId(roomId0);
                            ZwaveEventsDao zwaveEventsDao = new ZwaveEventsDao(context);
                            zwaveEventsDao.deleteEventByRoomId(roomId0);

                            // The group id comes from the removed room, with 0 falling back to a
                            // lookup, and a Zigbee command then removes that group.
                            int removeGroupId = removeRoomInfo.getGroupId();
                            if (removeGroupId == 0) {
                                removeGroupId = mGroupDao.queryByRoomId(removeRoomInfo.getRoom_id());
                            }
                            byte[] deleteGroupCmd = ZigbeeData.getDeleteGroupIdByGroupId(removeGroupId);
                            Constents.zigbee_enum = ZigbeeEnums.zigbee_default;
                            TcpClient.send_data_zig(deleteGroupCmd);
                        }

                    });
                    dialog.show(getFragmentManager(), null);
                }
            });
            return view;
        }
    }

    /**
     * 房间列表项的控件
     */
    class ViewHolder {
        MySlidingRemoveView msrv;
        TextView tv_delete;
        TextView tv_edit;
        RelativeLayout rl;
        TextView tv_name;
        ImageView iv_pic;

    }

    /**
     * 取消
     */
    class NoClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    /**
     * item点击事件
     */
    class HomeOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            System.out.println("neng dian  ma ?" + position);
            // 点击列表底部的添加项时新增房间
            if (position == homeAdapter.getCount()) {
                handler.sendEmptyMessage(3);
            }

        }
    }

    /**
     * 功能模块的点击事件！！！
     */
    class HomeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.home_iv_lamps:
                    AllZigbeeFragment.currenttype = 0;
                    NextOrPreUtil.setNext(HomeFragmentold.this, new AllZigbeeFragment(), R.id.contents);
                    break;
                case R.id.home_iv_home:
                    System.out.println("home_iv_home");
                    break;
                case R.id.home_iv_memu:
                    NextOrPreUtil.setNext(HomeFragmentold.this, new SettingFragment(), R.id.contents);
                    break;
                default:
                    break;
            }
        }
    }

}
